/*
 * Leaf of the row dendrogram and the base class of qRowNode. It sits at the right edge in the
 * middle of row mIndex. Its draw call draws nothing but sets the color for its parent's lines. The
 * static colors are shared by all row objects, and mCurColor tracks the last color set so setColor
 * runs only when it changes.
 */
package daldalio.hc;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.util.Stack;

class qRowPoint
{
  public int mIndex;
  public boolean mIsPoint = true;
  public qRowNode mParent;
  public Point mPosn;

  /**
   * Colors for unselected and selected branches, set through qRowNode.setStaticValues.
   */
  static Color mColorDef;
  static Color mColorSel;
  /**
   * Last color given to the Graphics, compared by reference.
   */
  static Color mCurColor;

  qRowPoint() {}
  
  qRowPoint(int iIndex)
  {
    mIndex = iIndex;
  }

  public void dispose()
  {
    mParent = null;
  }
  
  /**
   * A leaf's range is its own index at both ends.
   */
  public int getLowIndex()
  {
    return(mIndex);
  }

  public int getHighIndex()
  {
    return(mIndex);
  }
  
  public void getMinMax(float iMinMaxVals[])
  { // Called first to establish the min and max.
    return;
  }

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
    mPosn.x += iOffset;
  }
  
  public void setParentNode(qRowNode iParent)
  {
    mParent = iParent;
  }

  public qRowNode getParentNode()
  {
    return(mParent);
  }
  
  public Point getPosn()
  {
    return(mPosn);
  }
  
  public Point draw(Graphics iGraphics, int iSelMin, int iSelMax, int vOffset, int iMinY, int iMaxY)
  {
    // The range is inclusive: with selection 2 to 5, leaf 5 is selected.
    if ((mIndex >= iSelMin) && (mIndex <= iSelMax))
    {// Draw line for labels:
      if (mCurColor != mColorSel)
      {
	mCurColor = mColorSel;
	iGraphics.setColor(mCurColor);
      }
    }
    else
    {
      if (mCurColor != mColorDef)
      {
	mCurColor = mColorDef;
	iGraphics.setColor(mCurColor);
      }
    }
    
    return(mPosn);
  }

  public Point setPosn(float iRange, float iMin, int iRowHeight, int iMaxWidth)
  {
    // For mIndex 2 and row height 12, y is 30; the distance arguments are unused.
    mPosn = new Point(iMaxWidth,(mIndex * iRowHeight) + (iRowHeight/2));
    return(mPosn);
  }
  
}
