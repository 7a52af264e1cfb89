/*
 * Internal node of the row dendrogram, laid out like qColNode turned sideways: distance maps to x
 * and children stack vertically. Because leaves are numbered in left-to-right tree order, each
 * subtree covers a contiguous index range. getLowIndex descends through child 1 and getHighIndex
 * through child 2 to find its ends. Drawing colors branches by whether their leaves fall in a
 * selected index range.
 */
package daldalio.hc;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

class qRowNode extends qRowPoint
{
  public qRowPoint mChild1;
  public qRowPoint mChild2;
  public float mDistance;

  /**
   * Minimum horizontal pixel gap kept between a node and each child.
   */
  static int mMinOffset;

  qRowNode(float iDistance)
  {
    mIsPoint = false;
    mDistance = iDistance;
  }
    
  public void dispose()
  {
    mChild2 = null;
    mChild1 = null;
  }
  
    
  public void setParentNode(qRowNode iParent)
  {
    mParent = iParent;
    mChild1.setParentNode(this);
    mChild2.setParentNode(this);
  }

  public void adjustPosn(int iOffset)
  {
    mPosn.x += iOffset;
    mChild1.adjustPosn(iOffset);
    mChild2.adjustPosn(iOffset);
  }
  
  /**
   * For a subtree over leaves 4, 5 and 6 this yields [4, 6]; this holds only when leaves are
   * numbered in tree order.
   */
  public void getPointRange(int iLowHigh[])
  {
    iLowHigh[0] = mChild1.getLowIndex();
    iLowHigh[1] = mChild2.getHighIndex();
  }

  public int getLowIndex()
  {
    return(mChild1.getLowIndex());
  }

  public int getHighIndex()
  {
    return(mChild2.getHighIndex());
  }

  /**
   * The colors are the static fields of qRowPoint, so they apply to every row leaf and node.
   */
  public void setStaticValues(Color iColorDef, Color iColorSel, int iMinOffset)
  {
    mColorDef = iColorDef;
    mColorSel = iColorSel;
    mMinOffset = iMinOffset;
  }
  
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
   * With width 100, min 0, range 10 and distance 2.5, x is 75; the clamps keep it at least
   * mMinOffset left of each child.
   */
  public Point setPosn(float iRange, float iMin, int iRowHeight, int iMaxWidth)
  {
    try
    {
      Point lChildPosn1 = mChild1.setPosn(iRange,iMin,iRowHeight,iMaxWidth);
      Point lChildPosn2 = mChild2.setPosn(iRange,iMin,iRowHeight,iMaxWidth);
      int lPosnY = (lChildPosn1.y + lChildPosn2.y)/2;
      int lPosnX = iMaxWidth - (int)((mDistance-iMin)*iMaxWidth/iRange);
      lPosnX = Math.min(lPosnX,lChildPosn1.x - mMinOffset);
      lPosnX = Math.min(lPosnX,lChildPosn2.x - mMinOffset);
      mPosn = new Point(lPosnX,lPosnY);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return(mPosn);
  }
    
  /**
   * Draws children first and notes the color each leaves set. If child 2 changed it from child
   * 1's, the branches mix selected and unselected leaves and revert to the default color;
   * otherwise they keep the shared color.
   */
  public Point draw(Graphics iGraphics, int iSelMin, int iSelMax, int vOffset, int iMinY, int iMaxY)
  {
    try
    {
      Point lChildPosn1 = mChild1.draw(iGraphics,iSelMin,iSelMax,vOffset,iMinY,iMaxY);
      Color lColor1 = mCurColor;
      Point lChildPosn2 = mChild2.draw(iGraphics,iSelMin,iSelMax,vOffset,iMinY,iMaxY);
      if (lColor1 != mCurColor)
      {
	mCurColor = mColorDef;
	iGraphics.setColor(mCurColor);
      }
      if ((lChildPosn1.y < iMaxY) || (lChildPosn2.y > iMinY))
      {
	// vOffset shifts only the drawn y values, so stored positions stay unscrolled.
	iGraphics.drawLine(mPosn.x,lChildPosn1.y + vOffset, lChildPosn1.x,lChildPosn1.y + vOffset);
	iGraphics.drawLine(mPosn.x,lChildPosn2.y + vOffset, lChildPosn2.x,lChildPosn2.y + vOffset);
	iGraphics.drawLine(mPosn.x,lChildPosn1.y + vOffset, mPosn.x,lChildPosn2.y + vOffset);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return(mPosn);
  }  
  
}
