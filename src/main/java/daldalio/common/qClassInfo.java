/*
 * Lists names one per row in a scrollable pane, each optionally preceded by a colour swatch. The
 * setData overloads store the names, optionally with palette and type, set the height to rows
 * times row height and discard the image. The next paint measures the widest name, sets the width
 * and draws the whole list once. Swatches appear only for type 'c'.
 */
package daldalio.common;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class qClassInfo extends qScroller implements baseInterface
{
	private int 			mRowHeight;
	private Color 			mFontColor;
	private static int		mRectLead = 2;
	private static int		mRectTail = 2;
	private static int 		mRectWidth;
	private static int 		mRectHeight;
	private String[] 		mNames;
	private Color[]			mPalette;
	private char			mVectorType;

	public qClassInfo (qResultPanel iParent, Globals iGlobals, int iRowHeight)
	{
		super(iParent, iGlobals, Color.white);
		mName = "qClassInfo";
		mFontColor	= Color.black;
		mRowHeight  = iRowHeight;
		// Swatches are two thirds of the row height with integer division, e.g. 10 pixels for a
		// 15-pixel row.
		mRectWidth  = mRowHeight*2/3;
		mRectHeight = mRowHeight*2/3;
		mVectorType = 'c';
	}

	public void setPalette (Color[] iPalette)
	{
		mPalette = iPalette;
	}
	
	public void dispose ()
	{
		super.dispose();
		mNames = null;
		mPalette = null;
	}

	public void setData(String[] iNames, Color[] iPalette, char iType)
	{
		mPalette = iPalette;
		setData(iNames, iType);
	}
	public void setData(String[] iNames, Color[] iPalette)
	{
		mPalette = iPalette;
		setData(iNames);
	}
	public void setData(String[] iNames)
	{
		mNames = iNames;
		mDrawImage = null;
        setFullHeight (mNames.length*mRowHeight);
		repaint();
	}
	public void setData(String[] iNames, char iType)
	{
		mVectorType = iType;
		setData(iNames);
	}
	
	public void paint (Graphics g)
	{
		if (mDrawImage == null) 
		{
			boolean lIsClassVector = mVectorType=='c';

			FontMetrics lFM = getFontMetrics(Globals.gFont);
			int lFullWidth = 0;
			for (int i=0; i < mNames.length; i++)
				lFullWidth  = Math.max(lFullWidth, lFM.stringWidth(mNames[i]));
			
			// Text is pushed right past lead, swatch and tail, e.g. 2 + 10 + 2 = 14 pixels;
			// without swatches it starts at the left edge.
			int lTextLead = lIsClassVector ? mRectLead+mRectWidth+mRectTail : 0;
			lFullWidth += lTextLead;
			setFullWidth (lFullWidth);			
			int lImageHeight  = getFullHeight ();
			newImage (lFullWidth, lImageHeight, false);

			Graphics lGraphics  = mDrawImage.getGraphics();
			lGraphics.setFont (Globals.gFont);
			int lFontOffset    = (mRowHeight - (lFM.getHeight() - lFM.getLeading())) / 2 + lFM.getAscent();			
			lGraphics.setColor (mBackColor);
			lGraphics.fillRect (0, 0, lFullWidth, lImageHeight);
			// Centres the swatch vertically within its row.
			int lRectTopOffset = (mRowHeight - mRectHeight) / 2;

			for (int i=0; i < mNames.length; i++)
			{
				if (lIsClassVector) 
				{
					// Palette slot 0 is skipped, so row i uses colour i+1, the same offset
					// qClassInd applies to class indexes.
					lGraphics.setColor (mPalette[i+1]);
					lGraphics.fillRect (mRectLead, i*mRowHeight+lRectTopOffset, mRectWidth, mRectHeight);
				}

				lGraphics.setColor (mFontColor);
				lGraphics.drawString (mNames[i], lTextLead, i*mRowHeight+lFontOffset); 
			}
			lGraphics.dispose();
		}
		super.paint(g);
	}

}
