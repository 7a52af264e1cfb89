/*
 * An AWT panel that renders a titled two-axis chart into an offscreen image cached in mImage and
 * copies it to the screen in paint. drawGraph draws the title, axis bars, captions and labelled
 * ticks, and records the tick origins and spans in the mHAxis and mVAxis fields. setLabels must
 * supply both arrays before the first paint, each with at least two entries, because tick spacing
 * divides by length minus one. setSize and redrawGraph drop the cached image so the next paint
 * rebuilds it.
 */
package daldalio.common;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;

/**
 * A class for generating a graph from data that may be passed in.
 */

public class qGraph extends Panel {
	public int mAxisLineWd = 4;
	public int mAxisTickLen = 8;
	public int mDistToEnds = 15;
	public int mDistToAxisH = 30;
	public int mDistToAxisV = 40;
	public int mDistToTextH = 1;
	public int mDistToTextV = 3;
	public String mTextH = "Horizontal Axis";
	public String mTextV = "Vertical Axis";
	public int mTitleFontSize = 18;
	public int mAxisFontSize = 14;
	public int mTickFontSize = 8;
	public Color mGraphLineColors = Color.black;
	public Color mAxisTextColors = Color.black;
	public Color mTickTextColors = Color.black;
	public boolean mDisposed = false;
	public int mWidth;
	public int mHeight;
	public Image mImage;
	public Globals mGlobals;
	public String mTitle;
	/**
	 * paint calls drawInfo while this is true, and drawInfo clears it, so it runs once per
	 * invalidation.
	 */
	public boolean drawInfo = true;
	public String[] mVAxisLabels;
	public String[] mHAxisLabels;
    /**
     * Filled in by drawGraph. Vertical ticks go upward from mVAxisStartY over mVAxisDistY pixels,
     * and horizontal ticks go right from mHAxisStartX over mHAxisDistX pixels.
     */
    public int mVAxisStartY;
    public int mVAxisDistY;
    public int mHAxisStartX;
    public int mHAxisDistX;

	public qGraph(Globals iGlobals, String iTitle) {
		mGlobals = iGlobals;
		mTitle = iTitle;
	}
	
	public void dispose() {
		mVAxisLabels = null;
		mHAxisLabels = null;
		mImage = null;
		mGlobals = null;
		mDisposed = true;
	}

	public int getDistAxisX() {
		return mHAxisDistX;
	}

	public void setAxisLabels(String iTextH, String iTextV) {
		mTextH = iTextH;
		mTextV = iTextV;
	}
	
	public void drawGraph() {
		if (mImage == null) {
			mImage = createImage(mWidth, mHeight);
		}
		
		Graphics lGraphics = mImage.getGraphics();
	    lGraphics.setFont(Globals.getFont(mTitleFontSize, true));
	    FontMetrics lFM = lGraphics.getFontMetrics();
	    int lTitleLeft = mWidth / 2 - lFM.stringWidth(mTitle) / 2;
	    int lTitleTop = 2 + lFM.getAscent();
	    lGraphics.drawString(mTitle, lTitleLeft, lTitleTop);
	    
	    lGraphics.setColor(mGraphLineColors);
        
	    // For a 400 by 300 panel, the vertical bar is 251 long from y 15, the horizontal bar is
	    // 345 long from x 40, and its top is at y 266.
	    int lVLineLen = mHeight - mDistToEnds - mDistToAxisH - mAxisLineWd;
	    int lHLineLen = mWidth - mDistToEnds - mDistToAxisV;
	    int lHLineTop = mHeight - mDistToAxisH - mAxisLineWd;
	    lGraphics.fillRect(mDistToAxisV, mDistToEnds, mAxisLineWd, lVLineLen);
	    lGraphics.fillRect(mDistToAxisV, lHLineTop, lHLineLen, mAxisLineWd);
	    lGraphics.setFont(Globals.getFont(mAxisFontSize, false));
	    lFM = lGraphics.getFontMetrics();
	    int lFontHeight = lFM.getHeight();

	    // Reduces to half the leading plus the ascent, which is the baseline offset from the top
	    // of a text line.
	    int lFontOffset = (lFontHeight - (lFM.getHeight() - lFM.getLeading())) 
	    	/ 2 + lFM.getAscent();
	    int lTopPosn = mDistToEnds + ((lVLineLen - lFontHeight * mTextV.length()) /
	    	2) + lFontOffset;
	    
	    for (int i = 0; i < mTextV.length(); i++) {
	        lGraphics.drawString(mTextV.substring(i, i + 1), mDistToTextV, lTopPosn);
	        lTopPosn += lFontHeight;
	    }
	    int lStringWidth = lFM.stringWidth(mTextH);
	    int lLeftPosn = mDistToAxisV + mAxisLineWd + (lHLineLen - lStringWidth) / 2;
	    lGraphics.drawString(mTextH, lLeftPosn, mHeight - mDistToTextH - 
	    	lFontHeight + lFontOffset);
	    
	    lGraphics.setFont(Globals.getFont(mTickFontSize, false));
	    lFM = lGraphics.getFontMetrics();
	    // Ticks sit two bar widths in from the axis. In the 400 by 300 example, horizontal ticks
	    // start at x 48 and span 337, so five labels fall at 48, 132, 216, 300 and 385.
	    mHAxisStartX = mDistToAxisV + 2 * mAxisLineWd;
	    mHAxisDistX = lHLineLen - 2 * mAxisLineWd;
	    drawHLineTicks(lGraphics, lFM, lHLineTop);
	    // In the same example, vertical ticks start at y 262 and span 243, so four labels fall at
	    // 262, 181, 100 and 19.
	    mVAxisStartY = mDistToEnds + lVLineLen - mAxisLineWd;
	    mVAxisDistY = lVLineLen - 2 * mAxisLineWd;
	    drawVLineTicks(lGraphics, lFM, lVLineLen);
	    lGraphics.dispose();
	}
	
	public void drawVLineTicks(Graphics iGraphics, FontMetrics iFM, 
	    int iHLineLen) {
	    int lFontHeight = iFM.getHeight();
	    int lFontOffset = (lFontHeight - (iFM.getHeight() - iFM.getLeading())) 
	    	/ 2 + iFM.getAscent();
		iGraphics.setColor(mTickTextColors);
	    // Each label is right-aligned to the tick's left end and centred vertically on the tick.
	    int lTickLeft = mDistToAxisV + mAxisLineWd - mAxisTickLen - 1;
	    for (int i = 0; i < mVAxisLabels.length; i++) {
	        int lCurPosn = mVAxisStartY - i * mVAxisDistY / (mVAxisLabels.length - 1);
	        iGraphics.drawLine(lTickLeft, lCurPosn, 
	        	lTickLeft + mAxisTickLen, lCurPosn);
	        int lTextLeft = lTickLeft - iFM.stringWidth(mVAxisLabels[i]);
	        iGraphics.drawString(mVAxisLabels[i], lTextLeft, lCurPosn - 
	        	lFontHeight / 2 + lFontOffset);
	    }
	}
	
	public void drawHLineTicks(Graphics iGraphics, FontMetrics iFM, 
		int iHLineTop) {
	    int lFontHeight = iFM.getHeight();
	    int lFontOffset = (lFontHeight - (iFM.getHeight() - iFM.getLeading())) 
	    	/ 2 + iFM.getAscent();
	    int lTickBottom = iHLineTop + mAxisTickLen;
	    for (int i = 0; i < mHAxisLabels.length; i++) {
	        int lCurPosn = mHAxisStartX + i * mHAxisDistX / (mHAxisLabels.length - 1);
	        iGraphics.drawLine(lCurPosn, iHLineTop, lCurPosn, iHLineTop + 
	        	mAxisTickLen);
	        int lTextLeft = lCurPosn - iFM.stringWidth(mHAxisLabels[i]) / 2;
	        iGraphics.drawString(mHAxisLabels[i], lTextLeft, lTickBottom + lFontOffset);
	    }
	}
	
	public void drawInfo() {
		// Clears the flag paint checks, so this runs only once until redrawInfo, redrawGraph or a
		// size change sets it again.
		drawInfo = false;
	}
	
	public void redrawInfo() {
		drawInfo = true;
	}
	
	public void redrawGraph() {
		mImage = null;
		drawInfo = true;
		repaint();
	}
	
	public void paint(Graphics g) {
		if ( ! mDisposed) {
			if (mImage == null) {
				drawGraph();
			}
			if (drawInfo) {
				drawInfo();
			}
			g.drawImage(mImage,0,0,this);	
		}
	}
	
	public void setLabels(String[] iVAxisLabels, String[] iHAxisLabels) {
		mVAxisLabels = iVAxisLabels;
		mHAxisLabels = iHAxisLabels;
	}

	public void setSize(int iWidth, int iHeight) {
		// Only a real change discards the cached image, so repeated calls with the same size keep
		// it.
		if (mHeight != iHeight || mWidth != iWidth) {
			mHeight = iHeight;
			mWidth = iWidth;
			drawInfo = true;
			mImage = null;
		}
	}
}
