/*
 * Internal node of the column dendrogram, holding two children and a merge distance; every
 * operation recurses through both children. topDendigramHC calls getMinMax, then setStaticValues
 * and setPosn, then adjustPosn if needed, then setParentNode. Drawing colors each branch by the
 * class index that draw passes upward. The offset and palette are static, so setting them through
 * any node sets them for all.
 */
package daldalio.hc;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

class qColNode extends qColPoint
{
  public qColPoint mChild1;
  public qColPoint mChild2;
  public float mDistance;

  /**
   * Minimum vertical pixel gap kept between a node and each child.
   */
  static int mMinOffset;
  /**
   * Indexed by class index; index 0 is used where the children's classes differ.
   */
  static Color[] mPalette;

  qColNode(float iDistance)
  {
    mIsPoint = false;
    mDistance = iDistance;
  }
    
  /**
   * Clearing the static palette affects every column node, not just this one.
   */
  public void dispose()
  {
    mPalette = null;
    mChild2 = null;
    mChild1 = null;
  }
  
    
  /**
   * Wires parent links down the whole subtree; passing null at the root leaves the root's parent
   * null.
   */
  public void setParentNode(qColNode iParent)
  {
    mParent = iParent;
    mChild1.setParentNode(this);
    mChild2.setParentNode(this);
  }

  public void adjustPosn(int iOffset)
  {
    mPosn.y += iOffset;
    mChild1.adjustPosn(iOffset);
    mChild2.adjustPosn(iOffset);
  }
  
  public void setStaticValues(int iMinOffset, Color iPalette[])
  {
    mMinOffset = iMinOffset;
    mPalette = iPalette;
  }
  
  /**
   * The caller seeds the array; leaves add nothing, so only node distances count.
   */
  public void getMinMax(float iMinMaxVals[])
  { // Called first to establish the min and max.
    mChild1.getMinMax(iMinMaxVals);
    mChild2.getMinMax(iMinMaxVals);
    if (mDistance < iMinMaxVals[0])
    {
      iMinMaxVals[0] = mDistance;
    }
    if (mDistance > iMinMaxVals[1])
    {
      iMinMaxVals[1] = mDistance;
    }
  }  

  /**
   * Children are placed first; x is their midpoint and y maps distance linearly so iMin sits at
   * iMaxHeight. With height 50, min 0, range 10 and distance 4, y is 30, and a child at y 30
   * pushes it to 29. If iRange is 0, 0/0 is NaN, which casts to 0.
   */
  public Point setPosn(float iRange, float iMin, int iColWidth, int iMaxHeight)
  {
    try
    {
      Point lChildPosn1 = mChild1.setPosn(iRange,iMin,iColWidth,iMaxHeight);
      Point lChildPosn2 = mChild2.setPosn(iRange,iMin,iColWidth,iMaxHeight);
      int lPosnX = (lChildPosn1.x + lChildPosn2.x)/2;
      int lPosnY = iMaxHeight - (int)((mDistance-iMin)*iMaxHeight/iRange);
      // Keeps a node at least mMinOffset above each child, so y can go negative near the root.
      lPosnY = Math.min(lPosnY,lChildPosn1.y - mMinOffset);
      lPosnY = Math.min(lPosnY,lChildPosn2.y - mMinOffset);
      mPosn = new Point(lPosnX,lPosnY);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return(mPosn);
  }
    
  /**
   * Draws children first, then takes their shared class index, or 0 if they differ, so a parent
   * can inherit it.
   */
  public Point draw(Graphics iGraphics)
  {
    try
    {
      Point lChildPosn1 = mChild1.draw(iGraphics);
      Point lChildPosn2 = mChild2.draw(iGraphics);
      int lChildIndex1 = mChild1.getClassInd();
      int lChildIndex2 = mChild2.getClassInd();
      if (lChildIndex1 == lChildIndex2)
      {
	mClassInd = lChildIndex1;
      }
      else
      {
	mClassInd = 0;
      }      
      // Two vertical lines from each child up to this node's height, then two horizontal halves
      // meeting at this node's x, each in its child's color.
      mDrawLine(iGraphics,lChildIndex1,lChildPosn1.x,lChildPosn1.y,lChildPosn1.x,mPosn.y);
      mDrawLine(iGraphics,lChildIndex2,lChildPosn2.x,lChildPosn2.y,lChildPosn2.x,mPosn.y);
      mDrawLine(iGraphics,lChildIndex1,lChildPosn1.x,mPosn.y,mPosn.x,mPosn.y);
      mDrawLine(iGraphics,lChildIndex2,mPosn.x,mPosn.y,lChildPosn2.x,mPosn.y);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return(mPosn);
  }
  
  private void mDrawLine(Graphics iGraph, int iIndex, int iPtAx, int iPtAy, int iPtBx, int iPtBy)
  {
    iGraph.setColor(mPalette[iIndex]);
    iGraph.drawLine(iPtAx,iPtAy,iPtBx,iPtBy);
  }
  
}
