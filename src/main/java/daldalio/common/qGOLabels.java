package daldalio.common;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.util.Vector;

/**
 * Column headers that show GO category names rotated to read bottom-up, each with a type-colored
 * bar at the bottom.
 */
public class qGOLabels	extends qScroller
			            implements baseInterface
{
	private final String kTextNotAvail = "n/a";	// Text displayed when no GO info available
	
	private final int kTypeIndHt = 4;	// Width of color indicator bar on left of rotated text

	private Color mFontColor;	// Color of text to be drawn

	private int mColWidth;		// Column width

	private Vector mGOCats;		// List of all GO category names

	private Color[] mPalette;

	private int[] mLabelIndexes;	// Indexes into mGOCats of the labels to display	
	
	private boolean mRedraw;	// Flag set when data changes

	private int mNumCols; 		// Number of columns

	public qGOLabels(qResultPanel iParent,
					 Globals iGlobals,
					 Vector iGOCats)
	{
		super(iParent, iGlobals, Color.white);

		mRedraw = true;
		mName = "qGOLabels";
		mFontColor = Color.black;
		mGOCats = iGOCats;
		mColWidth = 10;
		mPalette = Globals.getGOPalette();
	}

	public void dispose()
	{
		super.dispose();
		mLabelIndexes = null;
		mGOCats = null;
	}

	// Set number of columns in this ScrollObj
	public void setNumCols(int iNumColumns)
	{
		mNumCols = iNumColumns;
		setFullWidth(iNumColumns * mColWidth);
		mRedraw = true;
		
		repaint();
	}


	public void resetPosns()
	{
		super.resetPosns();
		resetVertPosn();
	}

	// Reset top of rotated text to bottom of clipping rectangle
	public void resetVertPosn()
	{
		int lFullHeight = getFullHeight();
		int lVisHeight = getVisibleHeight();
		
		if (lFullHeight > lVisHeight)
		{
			// When the content fits in the view, the offset is left unchanged.
			setOffsetY(lFullHeight - lVisHeight);
			setVertScrollbarPosn(lFullHeight - lVisHeight);
		}
	}
	
	public void setData(int[] iLabelIndexes)
	{
		mLabelIndexes = iLabelIndexes;
		mRedraw = true;
		
		FontMetrics lFM = getFontMetrics(Globals.gFont);
		// The height starts at the visible height, so it is never shorter than the view. It then
		// grows to the longest name plus the type bar.
		int lFullHeight = getVisibleHeight();
		
		if (mLabelIndexes != null)
		{
			// Only the first mNumCols labels are measured, so setNumCols must be called before
			// setData.
			for (int i = 0; i < mLabelIndexes.length && i < mNumCols; i++)
			{
				String lName = ((qGOCats)mGOCats.get(mLabelIndexes[i])).getName();
				lFullHeight = Math.max(lFullHeight, lFM.stringWidth(lName));
			}
			lFullHeight += kTypeIndHt;
		}
		else
		{
			lFullHeight = Math.max(lFullHeight, lFM.stringWidth(kTextNotAvail));
		}
		setFullHeight(lFullHeight);
		resetVertPosn();	// Reset top of rotated text to bottom of clipping area

		repaint();
	}
	
	public void makeBitmap()
	{
		if (mNumCols > 0)
		{	
			int lImageHeight = getFullHeight();
			int lImageWidth = getFullWidth();
			int lMaxSize = Math.max(lImageWidth, lImageHeight);
			
			// The scratch image is square, and only lImageWidth by lImageHeight of it is copied at
			// the end.
			Image lTempImage = createImage(lMaxSize, lMaxSize);
		
			if (lTempImage != null)
			{
				Graphics2D lGraphics = (Graphics2D)lTempImage.getGraphics();
				lGraphics.setFont(Globals.gFont);
				
				// Get adjustment so text will be drawn vertically centered
				FontMetrics lFM = lGraphics.getFontMetrics();
				// Centers the glyph height in the column and adds the ascent to reach the
				// baseline. Width 10, height 9, leading 1 and ascent 7 give 1 + 7 = 8.
				int lFontOffset = (mColWidth - (lFM.getHeight() - lFM.getLeading()))/2 + lFM.getAscent();
							
				lGraphics.setColor(Color.white);
				lGraphics.fillRect(0,0,lMaxSize,lMaxSize);

				// A text point (x, y) lands at (y, height - x). Text therefore runs upward from
				// the bottom edge, and text y moves right across columns.
				AffineTransform affTrans = AffineTransform.getTranslateInstance(0, lImageHeight);
				lGraphics.transform(affTrans);			
				lGraphics.transform(AffineTransform.getRotateInstance(-Math.PI/2));
				
				int lPosnY = 0;
				int lPosnX = 0;
				int lType;
				
				String lText;
				
				for (int i = 0; i < mNumCols; i++)
				{
					if (mLabelIndexes != null && i < mLabelIndexes.length)
					{
						lType = ((qGOCats)mGOCats.get(mLabelIndexes[i])).getType();
						// A negative type means the category has no type and gets the no-type
						// color.
						if (lType >= 0)
						{
							lGraphics.setColor(Globals.gColorsGOTypes[lType]);
						}
						else
						{
							lGraphics.setColor(Globals.gColorsGONoType);
						}
						lGraphics.fillRect(0, lPosnX, kTypeIndHt, mColWidth);
					}
					// Columns without a label show "n/a" and get no type bar.
					lText = (mLabelIndexes != null && i < mLabelIndexes.length) ? ((qGOCats)mGOCats.get(mLabelIndexes[i])).getName() : kTextNotAvail;
					lGraphics.setColor(mFontColor);
					lGraphics.drawString(lText, lPosnY + kTypeIndHt, lPosnX + lFontOffset);
					lPosnX += mColWidth;
				}
				
				Image lImage = newImage(lImageWidth, lImageHeight, false);
		  		Graphics lNewGraphics = lImage.getGraphics();
		  		lNewGraphics.drawImage(lTempImage,0,0,this);
		  		lNewGraphics.dispose();
		  		lGraphics.dispose();
			}
		}
	}

	public void paint(Graphics iGraphics)
	{
		if (mRedraw)
		{
			// The bitmap is rebuilt only after data or the column count changes.
			mRedraw = false;
			makeBitmap();
		}
		super.paint(iGraphics);
	}
}
