/*
 * Turns a binary merge tree, stored as an array of jNode records, into linked qRowNode and
 * qRowPoint objects held in arrays the caller supplies. All state is static, so the new instances
 * made during recursion share one pair of counters and one set of arrays. Call init first, then
 * addNode on the root record, then dispose. Leaves get consecutive indexes in left-to-right tree
 * order, and mOutOrderList maps each index back to the original item.
 */
package daldalio.hc;

class placeNodePoints
{
  static int mCurNodeIndex;	// The index of the next node we're placing.
  /**
   * Next free slot in mRowPoints and mOutOrderList, which is also the next leaf's display
   * position.
   */
  static int mCurPointIndex;
  static qRowNode[] mRowNodes;
  static qRowPoint[] mRowPoints;
  static jNode[] mRefNodes;
  static int[] mOutOrderList;
  
  
  placeNodePoints()
  {
  }		// Empty constructor.
  
  /**
   * Resets both counters, so each build starts filling at slot 0; mRowNodes needs a slot per merge
   * record reached and mRowPoints a slot per leaf.
   */
  public void init(jNode iRefNodes[],qRowPoint iPoints[],qRowNode iNodes[], int iOutOrderList[])
  {
    mCurNodeIndex = 0;
    mCurPointIndex = 0;
    mRefNodes = iRefNodes;
    mRowPoints = iPoints;
    mRowNodes = iNodes;
    mOutOrderList = iOutOrderList;
  }
  
  /**
   * Clears only the static references; the built objects stay in the caller's arrays.
   */
  public void dispose()
  {
    mRowPoints = null;
    mRowNodes = null;
    mRefNodes = null;
    mOutOrderList = null;
  }
  
  /**
   * Builds the subtree for reference record lCurIndex depth-first, child 1 before child 2, and
   * returns its root.
   */
  public qRowNode addNode(int lCurIndex)
  {
    int lItemIndex1;
    int lItemIndex2;
    jNode lCurNode = mRefNodes[lCurIndex];
    
    // The slot is claimed before recursing, so a parent always precedes its descendants and the
    // first call's node lands at index 0.
    int lNodeIndex = mCurNodeIndex++;
    qRowNode lCurRowNode = new qRowNode(lCurNode.mDist);
    mRowNodes[lNodeIndex] = lCurRowNode;
    
    lItemIndex1 = lCurNode.mItemA;
    lItemIndex2 = lCurNode.mItemB;
    if (lItemIndex1 >= 0)
    { // this is data point 1
      qRowPoint lRowPoint = new qRowPoint(mCurPointIndex);
      mRowPoints[mCurPointIndex] = lRowPoint;
      // Records which original item sits at this display position.
      mOutOrderList[mCurPointIndex] = lItemIndex1;
      lCurRowNode.mChild1 = lRowPoint;
      ++mCurPointIndex;
    } else
    { // this is a node
      // A fresh instance still shares the static counters, so numbering carries on.
      placeNodePoints lPNP = new placeNodePoints();
      // A negative item encodes a record index as -1 - k: -1 gives record 0, -3 gives record 2.
      lCurRowNode.mChild1 = lPNP.addNode(-1 - lItemIndex1);
    }
    // Now do child 2.
    if (lItemIndex2 >= 0)
    { // this is data point 2
      qRowPoint lRowPoint = new qRowPoint(mCurPointIndex);
      mRowPoints[mCurPointIndex] = lRowPoint;
      mOutOrderList[mCurPointIndex] = lItemIndex2;
      lCurRowNode.mChild2 = lRowPoint;
      ++mCurPointIndex;
    } else
    { // this is a node
      placeNodePoints lPNP = new placeNodePoints();
      lCurRowNode.mChild2 = lPNP.addNode(-1 - lItemIndex2);
    }
    return(lCurRowNode);
  }
  
}
