/*
 * Draws a grid of colored columns, one per entry in the GO index list, with a black bar in each
 * row whose original row matches that column's GO index according to mRowData.checkRowGOIndex.
 * setNumCols sets the width, setRect sets how many rows fit, and setData supplies the GO indexes
 * and the display-to-original row order. paint renders only the visible rows into the cached
 * mDrawImage and offsets it by the scroll position. addImage renders any row range in chunks into
 * a GIF object.
 */
package daldalio.common;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

public class qGOInfoCol	extends qScroller
						implements baseInterface
{
	private int mRowHeight;		// Row height

	private int mColWidth;		// Column width

	private Color mIndColor;	// Color of indicator bars

	private int[] mRowOrder;	// The current row order

	private qRowData mRowData;	// Handle to row data

	private int mFirstRow;

	private int mNumRows;		// Number of rows to display

	private int mMaxDrawRows;	// Max. number of rows actually visible

	private int lLastOffsetY;

	private int mGOIndexes[];	// Indexes into mRowData's mGOs vector to draw

	private int mNumColumns;	// Number of columns

	private Color[] mPalette;	// Background colors of the columns

	public qGOInfoCol(	qResultPanel iParent,
						Globals iGlobals,
						int iRowHeight,
						qRowData iData	)
	{
		super(iParent, iGlobals, Color.white);
		mName = "qGOInfoCol";
		mRowHeight = iRowHeight;	
		mIndColor = Color.black;
		mPalette = Globals.getGOPalette();
		mColWidth = 10;
		mRowData = iData;
	}

	public void dispose()
	{
		super.dispose();
		mGOIndexes = null;
		mRowOrder = null;
		mPalette = null;
		mRowData = null;
	}

	public void setRect(Rectangle iRect)
	{
		super.setRect(iRect);
		// One extra row covers rows cut off at the top and bottom while scrolling; e.g. visible
		// height 95 with row height 10 gives 95/10+1 = 10.
		mMaxDrawRows = getVisibleHeight() / mRowHeight + 1;
		mDrawImage = null;
	}

	// Set number of columns in this ScrollObj
	public void setNumCols(int iNumColumns)
	{
		mNumColumns = iNumColumns;
		// With the fixed 10-pixel column width, 5 columns give a full width of 50.
		setFullWidth(iNumColumns * mColWidth);
		mDrawImage = null;
	}

	public boolean addImage(qGifObj iGifObj, int lPosnX, int lPosnY, int iStartRow, int iLastRow)
	{
		Graphics lGraphics = null;
		try
		{
			int lNumToDraw = iLastRow - iStartRow + 1;
			// The image is allocated once at the first chunk's height and reused for every chunk;
			// e.g. 2500 rows give chunks of 1000, 1000 and 500.
			int lNumDrawRows = Math.min(lNumToDraw, 1000);	// Draw at most 1000 rows per image
			int lDrawHeight = lNumDrawRows * mRowHeight;
			int lDrawWidth = getFullWidth();
			Image lImage = createImage(lDrawWidth, lDrawHeight);
			lGraphics = lImage.getGraphics();
			int lLastDrawRow, lCurHeight;
			for (int lCurStartRow = iStartRow; lCurStartRow <= iLastRow; lCurStartRow += lNumDrawRows)
			{				
				lLastDrawRow = Math.min(lCurStartRow + lNumDrawRows - 1, iLastRow);
				lCurHeight = (lLastDrawRow - lCurStartRow + 1) * mRowHeight;
				drawImage(lGraphics, lCurStartRow, lLastDrawRow, mImageWd, lCurHeight);
				iGifObj.addImage(lImage, lDrawWidth, lCurHeight, lPosnX, lPosnY);
				// Each chunk is placed directly below the previous one in the GIF.
				lPosnY += lCurHeight;
			}
			return true;
		}
		catch (Exception e)
		{
			// Any failure returns false, and the finally block still disposes the graphics.
			e.printStackTrace();
		}
		finally
		{
			if (lGraphics != null)
			{
				lGraphics.dispose();
			}
		}
		return false;
	}
	
	/**
	 * Row bars always start at y=0 for iFirstRow, so the caller must map iFirstRow to the image
	 * top.
	 */
	public void drawImage(Graphics iGraphics, int iFirstRow, int iLastRow, int iImageWidth, int iImageHeight)
	{
		if (iGraphics != null)
		{
			int lPosnX = 0;
			for (int i = 0; i < mNumColumns; i++)
			{
				// mPalette is indexed by column, so it needs at least mNumColumns entries.
				iGraphics.setColor(mPalette[i]);
				iGraphics.fillRect(lPosnX,0,mColWidth,iImageHeight);

				iGraphics.setColor(mIndColor);
				if  (mGOIndexes != null && i < mGOIndexes.length)
				{
					int lPosnY = 0;
					int lCurIndex = mGOIndexes[i];
					for (int j=iFirstRow; j <= iLastRow; j++)
					{
						// Negative entries in mRowOrder draw no bar but still advance by one row
						// height.
						int lOrigRow = mRowOrder[j];	
						if (lOrigRow >= 0)
						{
							if (mRowData.checkRowGOIndex(lOrigRow, lCurIndex))
							{
								// The bar is inset one pixel on each side so the background color
								// separates neighbouring cells.
								iGraphics.fillRect(lPosnX+1,lPosnY+1,mColWidth-2,mRowHeight-2);
							}
						}
						lPosnY += mRowHeight;
					}
				}
				lPosnX += mColWidth;
			}
		}
	}

	public void paint(Graphics g)
	{
		if (mNumColumns > 0 && mNumRows > 0)
		{
			// Height is capped at one row more than is visible; e.g. 500 rows of height 10 with
			// visible height 95 give min(5000,105) = 105.
			int lImageHeight = Math.min(mNumRows * mRowHeight,getVisibleHeight() + mRowHeight);
			int lImageWidth = getFullWidth();

			if (mDrawImage == null)
			{
				newImage(lImageWidth, lImageHeight, false);
			}
			Graphics lGraphics = mDrawImage.getGraphics();

			int lFirstRow = mOffsetY / mRowHeight;
			int lLastRow = Math.min(mNumRows - 1, lFirstRow + mMaxDrawRows);
			
			drawImage(lGraphics, lFirstRow, lLastRow, lImageWidth, lImageHeight);
			lGraphics.dispose();
			int lOffsetY = -(mOffsetY % mRowHeight);			
			g.drawImage(mDrawImage, -mOffsetX, lOffsetY, this);
		}
	}
	
	// Set the row data to be drawn
	public void setData(int[] iGOIndexes, int[] iRowOrder)
	{
		mGOIndexes = iGOIndexes;
		// A null row order keeps the previous order, row count and cached image, and replaces only
		// the GO indexes.
		if (iRowOrder != null)
		{
			mRowOrder = iRowOrder;
			mNumRows = mRowOrder.length;
			mDrawImage = null;
		}
		// E.g. 300 rows of height 10 give a scrollable height of 3000.
		setFullHeight(mNumRows * mRowHeight);
		repaint();
	}
	
}
