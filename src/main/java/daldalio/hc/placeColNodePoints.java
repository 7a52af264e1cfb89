/*
 * Turns a binary tree of jNode records into qColNode and qColPoint objects, visiting the first
 * child before the second. Each leaf gets the next point index, and its item index is written to
 * the output order list at that position. Counters and arrays are static, so the instances made
 * for each subtree share them. init resets the counters and must come before addNode.
 */
package daldalio.hc;

class placeColNodePoints {
  static int mCurNodeIndex;
  static int mCurPointIndex;
  static qColPoint[] mColPoints;
  static qColNode[] mColNodes;
  static jNode[] mRefNodes;
  static int[] mOutOrderList;
  
  public void init(jNode[] iRefNodes, qColPoint[] iPoints, qColNode[] iNodes, int[] iOutOrderList) {
    mCurNodeIndex = 0; mCurPointIndex = 0;
    mRefNodes = iRefNodes; mColPoints = iPoints; mColNodes = iNodes;
    mOutOrderList = iOutOrderList;
  }

  public void dispose() {
    mColPoints = null; mColNodes = null; mRefNodes = null;
  }
  
  /**
   * A negative child value v refers to node -1 - v, e.g. -1 is node 0 and -3 is node 2.
   */
  public qColNode addNode(int lCurIndex) {
    jNode lCurNode = mRefNodes[lCurIndex];
    int lNodeIndex = mCurNodeIndex++;
    qColNode lCurColNode = new qColNode(lCurNode.mDist);
    mColNodes[lNodeIndex] = lCurColNode;
    int lItemIndex1 = lCurNode.mItemA;
    int lItemIndex2 = lCurNode.mItemB;
    if (lItemIndex1 >= 0) {
      qColPoint lColPoint = new qColPoint(mCurPointIndex);
      mColPoints[mCurPointIndex] = lColPoint;
      mOutOrderList[mCurPointIndex] = lItemIndex1;
      lCurColNode.mChild1 = lColPoint;
      mCurPointIndex++;
    } else { // a Node
      placeColNodePoints lPNP = new placeColNodePoints();
      lCurColNode.mChild1 = lPNP.addNode(-1-lItemIndex1);
    }
    if (lItemIndex2 >= 0) {
      qColPoint lColPoint = new qColPoint(mCurPointIndex);
      mColPoints[mCurPointIndex] = lColPoint;
      mOutOrderList[mCurPointIndex] = lItemIndex2;
      lCurColNode.mChild2 = lColPoint;
      mCurPointIndex++;
    } else {
      placeColNodePoints lPNP = new placeColNodePoints();
      lCurColNode.mChild2 = lPNP.addNode(-1-lItemIndex2);
    }
    return lCurColNode;
  }
}
