/*
 * Renders column labels as vertical text in a scrollable pane. setData stores the labels and their
 * order, sizes the pane (width is columns times column width, height is the widest label in
 * pixels) and flags a rebuild. The next paint draws each label rotated a quarter turn
 * counter-clockwise into a square scratch image and copies that into the pane's own image before
 * the inherited painting runs. resetPosns scrolls to the bottom edge when the full height exceeds
 * the visible height.
 */
package daldalio.common;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;

public class colInfo extends qScroller implements baseInterface
{
	private int 		mColWidth;
	private Color 		mFontColor;

	private int[]		mColOrder;
	private String[]	mColData;
	private int			mFirstCol;
	private int			mNumCols;
	private int			mMaxDrawCols;
	/**
	 * Set whenever labels or order change; paint clears it and rebuilds the bitmap once, so
	 * repeated paints reuse the image.
	 */
	private boolean		lGenGraphics = false;

	public colInfo (baseInterface iParent, Globals iGlobals, int iColWidth)
	{
		super(iParent, iGlobals, Color.white);
		mName = "colInfo";
		mColWidth	= iColWidth;
		mFontColor	= Color.black;
	}

	public void dispose ()
	{
		super.dispose();
		mColOrder = null;
		mColData  = null;
	}

	public void paint(Graphics iGraphics)
	{
		// create bitmap to display string correctly
		if (lGenGraphics) {
			lGenGraphics = false;
			makeBitmap();
		}
		super.paint (iGraphics);
	}

	public void makeBitmap()
	{
		// Draw the rotated text into a square image, then copy it into the display image
		if (mColData == null) return;
		
		int lImageHeight = getFullHeight();
		int lImageWidth  = getFullWidth();
		// The scratch image is square so the text, laid out along the height before rotation, fits
		// whichever dimension is larger.
		int lMaxSize 	 = Math.max(lImageWidth, lImageHeight);
		Image lTempImage = createImage (lMaxSize, lMaxSize);
		if (lTempImage != null)
		{
			Graphics2D lGraphics  = (Graphics2D)lTempImage.getGraphics();
			lGraphics.setFont (Globals.gFont);
			FontMetrics lFM = lGraphics.getFontMetrics();
			// Baseline that centres one line of text across a column: with a 20-pixel column, a
			// 14-pixel line and ascent 11, the offset is 3 + 11 = 14.
			int lFontOffset = (mColWidth - (lFM.getHeight() - lFM.getLeading())) / 2 + lFM.getAscent();

			lGraphics.setColor (Color.white);
			lGraphics.fillRect (0, 0, lMaxSize, lMaxSize);
			lGraphics.setColor (mFontColor);

			// Translating down by the image height, then rotating by -90 degrees, maps string x to
			// rising screen y from the bottom edge and string y to screen x, so each label reads
			// bottom to top.
			AffineTransform affTrans = AffineTransform.getTranslateInstance (0, lImageHeight);
			lGraphics.transform (affTrans);
			lGraphics.transform (AffineTransform.getRotateInstance (-Math.PI/2));
			
			int lPosnY = 0;
			int lPosnX = lFontOffset; 
			for (int i=0; i < mNumCols; i++)
			{
				// After rotation the first coordinate runs up the column and the second steps
				// across to the next column.
				lGraphics.drawString (mColData[mColOrder[i]], lPosnY, lPosnX);
				lPosnX += mColWidth;
			}
			Image lImage  = newImage (lImageWidth, lImageHeight, false);
			Graphics lNewGraphics = lImage.getGraphics();
			lNewGraphics.drawImage (lTempImage, 0, 0, this);
			lNewGraphics.dispose();
			lGraphics.dispose();
		}
	}


	public void resetPosns()
	{
		super.resetPosns();		
		resetVertPosn();		
	}

		
	public void resetVertPosn()
	{
		int lFullHeight = getFullHeight();
		int lVisHeight = getVisibleHeight();

		if (lFullHeight > lVisHeight) {
			// Shows the bottom of the labels, where the rotated text begins; when everything fits,
			// the offset is left alone.
			setOffsetY (lFullHeight - lVisHeight);
			setVertScrollbarPosn (lFullHeight - lVisHeight);
		}
	}	

	public void setColOrder (int[] iColOrder)
	{
		if (iColOrder != null) {
			mColOrder = iColOrder;
			mNumCols = mColOrder.length;
		} else {
			mNumCols = mColData.length;
			mColOrder = new int[mNumCols];
			for (int i=0; i<mNumCols; i++)
				mColOrder[i] = i;
		}	
		lGenGraphics = true;
		repaint();
	}
	public void setData(String[] iData, int[] iColOrder)
	{
		mColData  = iData;
		setColOrder(iColOrder);
		setFullWidth(mNumCols * mColWidth);

		// Rotated labels need as much height as the widest label string is long.
		FontMetrics lFM = getFontMetrics(Globals.gFont);
		int lFullHeight = 0;
		for (int i=0; i < mNumCols; i++)
			lFullHeight = Math.max(lFullHeight, lFM.stringWidth(mColData[mColOrder[i]]));
		
		setFullHeight (lFullHeight);
		lGenGraphics = true;
	}
}
