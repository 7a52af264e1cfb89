/*
 * Leaf of the column dendrogram and the base class of qColNode, which overrides the recursive
 * methods. A leaf sits at the bottom edge in the middle of column mIndex, and its class index
 * picks its palette color.
 */
package daldalio.hc;

import java.awt.Graphics;
import java.awt.Point;
import java.util.Stack;

class qColPoint
{
  public int mIndex;
  public boolean mIsPoint = true;
  public qColNode mParent;
  public Point mPosn;
  /**
   * Palette index; 0 until setClassInd is called.
   */
  public int mClassInd = 0;

  qColPoint() {}
  
  qColPoint(int iIndex)
  {
    mIndex = iIndex;
  }

  public void dispose()
  {
    mParent = null;
  }
  
  public int getClassInd()
  {
    return(mClassInd);
  }

  public void setClassInd(int iClassInd)
  {
    mClassInd = iClassInd;
  }

  public void getMinMax(float iMinMaxVals[])
  { // Called first to establish the min and max.
    return;
  }  

  /**
   * Pushes ancestors nearest first and root last, stopping at the root's null parent.
   */
  public void addToParentStack(Stack iParentStack)
  {
    if (mParent != null)
    {
      iParentStack.push(mParent);
      mParent.addToParentStack(iParentStack);
    }
  }
  
  public void adjustPosn(int iOffset)
  {
    mPosn.y += iOffset;
  }
  
  public void setParentNode(qColNode iParent)
  {
    mParent = iParent;
  }

  public qColNode getParentNode()
  {
    return(mParent);
  }
  
  public Point getPosn()
  {
    return(mPosn);
  }
  
  /**
   * Leaves draw nothing; the position is returned for the parent's lines.
   */
  public Point draw(Graphics iGraphics)
  {
    return(mPosn);
  }

  public Point setPosn(float iRange, float iMin, int iColWidth, int iMaxHeight)
  {
    // For mIndex 3 and width 10, x is 35; distance range and minimum are unused.
    mPosn = new Point((mIndex * iColWidth) + (iColWidth/2),iMaxHeight);
    return(mPosn);
  }
  
}
