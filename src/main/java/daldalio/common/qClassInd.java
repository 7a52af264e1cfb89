/*
 * Paints a strip of coloured columns, one per item, in a scrollable pane. In index mode each
 * column takes a palette colour chosen by the item's class index; in value mode it takes a blue
 * shade scaled between the smallest and largest value. Each setter stores the data, sets the width
 * to columns times column width and raises a redraw flag, so the next paint refills the image
 * once.
 */
package daldalio.common;

import java.awt.Color;
import java.awt.Graphics;

public class qClassInd extends qScroller implements baseInterface
{
	private int 			mColWidth;
	private int[]			mIndexes;
	private int[]			mColOrder;
	private Color[]			mPalette;
	private boolean 		mRedraw = true;
	private boolean			mIsIndexes;
	private float[]			mColValues;
	private float			mMinVal;
	private float			mMaxVal;

	public qClassInd (qResultPanel iParent, Globals iGlobals, int iColWidth, int iHeight)
	{
		super(iParent, iGlobals, Color.white);
		mName = "qClassInd";
		mColWidth	= iColWidth;
		
		setFullHeight (iHeight);
		mIsIndexes = true;
	}

	public void setPalette (Color[] iPalette)
	{
		mPalette = iPalette;
	}
	
	public void dispose ()
	{
		super.dispose();
		mColOrder = null;
		mIndexes  = null;		
		mPalette  = null;
	}

	public void setColOrder (int[] iColOrder)
	{
		setColOrder(iColOrder, mIndexes);		
	}
	public void setColOrder (int[] iColOrder, int[] iIndexes)
	{
		mColOrder = iColOrder;
		mIndexes  = iIndexes;
		mRedraw	  = true;
		mIsIndexes = true;
		
		setFullWidth (iColOrder.length*mColWidth);
		repaint();		
	}

	public void setColValues (int[] iColOrder, float[] iValues)
	{
		mColOrder 	= iColOrder;
		mColValues	= iValues;
		mIsIndexes 	= false;
		
		setFullWidth (iColOrder.length*mColWidth);
		mRedraw	 	= true;
		
		// get min and max values
		mMinVal = mMaxVal = mColValues[0];
		for (int i=1; i < mColValues.length; i++){
			float lCurVal = mColValues[i];
			if (lCurVal < mMinVal)
				mMinVal = lCurVal;
			else if (lCurVal > mMaxVal)
				mMaxVal = lCurVal;
		}
		
		repaint();		
	}
	
	public void setData(int[] iIndexes, Color[] iPalette, int[] iColOrder)
	{
		mColOrder = iColOrder;
		mIndexes  = iIndexes;
		mPalette  = iPalette;
		
		setFullWidth (iIndexes.length*mColWidth);
		mIsIndexes = true;
		// Clearing the image makes paint request a fresh one at the new size.
		mDrawImage = null;
		mRedraw = true;
		repaint();
	}
	
	public void paint (Graphics g)
	{
		if (mRedraw) 
		{
			mRedraw = false;
			if (mDrawImage == null)
				newImage (getFullWidth(), getFullHeight(), true);
			Graphics lGraphics = mDrawImage.getGraphics();
			int lHeight  = getFullHeight();

			if (mIsIndexes) 
			{
				for (int i=0; i < mIndexes.length; i++) 
				{
					// Palette slot 0 is skipped: class index k uses colour k+1, and column i shows
					// the item at position i of the order.
					lGraphics.setColor (mPalette[ mIndexes[mColOrder[i]]+1 ]);
					lGraphics.fillRect (i*mColWidth, 0, mColWidth, lHeight);
				}
			}
			else 
			{
				float lValRange = mMaxVal - mMinVal;
				for (int i=0; i < mColValues.length; i++)
				{
					// Green falls from 255 at the minimum to 105 at the maximum: with values 2 to
					// 10, a value of 6 gives 255 - 75 = 180.
					int lValue = 255-(int)(150*(mColValues[mColOrder[i]]-mMinVal)/lValRange);
					lGraphics.setColor (new Color(0, lValue, 255));
					lGraphics.fillRect (i*mColWidth, 0, mColWidth, lHeight);
				}				
			}
			lGraphics.dispose();
		}
		super.paint (g);
	}
	
}
