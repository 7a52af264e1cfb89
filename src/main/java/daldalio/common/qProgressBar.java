/*
 * Panel that draws the percentage as text with a bar beneath it. setStatus stores the value and
 * asks for a repaint, and paint draws the outline and fills it in proportion.
 */
package daldalio.common;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Panel;

/**
*Draws a percentage progress bar
*/
class qProgressBar extends Panel
{
	private final Color		kStatusColor = Color.red;		

	private Globals			mGlobals;
	private int				mWidth,mHeight,mPercent;	
	private int				mTextPosn=-1,mIndTop;
		
	qProgressBar(Globals	iGlobals,int	iWidth,int iHeight,Color	iBackColor)
	{
		super();
		mGlobals = iGlobals;
		
		mWidth = iWidth;
		mHeight = iHeight;
		mPercent = 0;
		setBackground(iBackColor);
	}

	public void setStatus(int	iPercent)
	{
		mPercent = iPercent;
		repaint();	
	}
	
	public void paint(Graphics	iGraphics)
	{
		// Set font
		iGraphics.setFont(Globals.gFont);
		// The text baseline and the bar's top edge come from the font metrics on the first paint
		// and are cached afterwards.
		if(mTextPosn == -1)
			{
				FontMetrics lFM = iGraphics.getFontMetrics();
				mTextPosn = lFM.getAscent();
				mIndTop = mTextPosn + lFM.getDescent();
			
			}
		iGraphics.drawString(String.valueOf(mPercent) + "%",0,mTextPosn);
		
		iGraphics.drawRect(0,mIndTop,mWidth,mHeight - mIndTop);
		// Integer fill width, so at 40% of a width of 200 the fill is 80 pixels wide.
		int lDist = (mPercent * mWidth)/100;
		iGraphics.fillRect(0,mIndTop,lDist,mHeight - mIndTop);
	}
	
}
