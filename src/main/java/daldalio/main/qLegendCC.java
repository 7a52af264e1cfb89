/*
 * Paints the legend panel for a colour palette on a black background. A strip of gradient cells
 * along the bottom is marked at both ends. Two swatches above it stand for the single-value and
 * no-value colours, and the title is centred at the top. init must supply the palette and the
 * indices of those two colours before paint runs.
 */
package daldalio.main;

import daldalio.common.Globals;
import daldalio.common.baseInterface;
import daldalio.common.qScroller;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;

class qLegendCC extends qScroller
{
	private final int kCelHeight = 8;
	private final Color kTextColor = Color.white;

	public Color[] mPalette;
	public int mOneValInd, mNoValInd;

	qLegendCC (baseInterface iParent, Globals iGlobals)
	{
		super(iParent, iGlobals, Color.black);
	}

	public void init (Color[] iPalette, int iOneValInd, int iNoValInd)
	{
		mPalette = iPalette;
		mOneValInd = iOneValInd;
		mNoValInd = iNoValInd;
	}

	public void paint (Graphics iGraphics)
	{
		int lHeight = getVisibleHeight();
		int lWidth = getVisibleWidth();

		// All palette entries but the last two form the strip, so the palette needs more than two
		// colours.
		int lNumEntries = mPalette.length - 2;
		// Width of each little box.
		int lCelWidth = (lWidth - 2) / lNumEntries;
		// Because of casting to int, may not fill the panel:
		int lMainWidth = lCelWidth * lNumEntries;
		// Example: width 203 with 20 entries gives cells 10 wide, a 200-pixel strip and a left
		// offset of 1. The offset centres the strip in the space left after integer division.
		int lLeftOffset = (lWidth - lMainWidth) / 2;
		// The strip sits 3 pixels above the bottom edge.
		int lCurY = lHeight - kCelHeight - 3;
		int lCurX = lLeftOffset;
		for (int i=0; i < lNumEntries; i++)
		{
			iGraphics.setColor( mPalette[i] );
			iGraphics.fillRect( lCurX, lCurY, lCelWidth, kCelHeight );
			lCurX += lCelWidth;
		}

		iGraphics.setColor(kTextColor);
		// White outline one pixel wider than the strip on each side.
		iGraphics.drawRect(lLeftOffset - 1, lCurY, lMainWidth + 2, kCelHeight);

		iGraphics.setFont(Globals.gFont);
		FontMetrics lFM = iGraphics.getFontMetrics();
		// Baseline offset that centres a line of text in a cell kCelHeight high.
		int lFontOffset =
			( kCelHeight - (lFM.getHeight() - lFM.getLeading()) )/2
				+ lFM.getAscent();

		// Mark the ends:
		int lLineHeight = 5;
		lCurY -= lLineHeight;
		lCurX = lLeftOffset + lCelWidth / 2;
		iGraphics.drawLine(lCurX, lCurY, lCurX, lCurY + lLineHeight);
		// End markers rise 5 pixels from the centres of the first and last cells, and each label's
		// baseline rests on its marker's top.
		iGraphics.drawString("Min SD/mean", lLeftOffset, lCurY);
		lCurX = lLeftOffset + lMainWidth - lCelWidth / 2;
		iGraphics.drawLine(lCurX, lCurY, lCurX, lCurY + lLineHeight);
		// Right-justify this one:
		String lCurStr = "SD/mean > 5*SD";
		int lStringWidth = lFM.stringWidth(lCurStr);
		// Right-aligns the label with the strip's right edge.
		lCurX = lLeftOffset + lMainWidth - lStringWidth;
		iGraphics.drawString( lCurStr, lCurX, lCurY);

		// Draw the no-value and one-value boxes:
		lCurX = lLeftOffset;
		// The single-value swatch sits 20 pixels above the labels, and the no-value swatch 13
		// pixels above that, both at the strip's left edge.
		lCurY -= 20;

		iGraphics.setColor(mPalette[mOneValInd]);
		iGraphics.fillRect(lCurX, lCurY, lCelWidth, kCelHeight);
		// Draw a short line beside it.
		int lLineLeft = lCurX + lCelWidth + 2;
		int lLineWidth = 5;
		int lLineTop = lCurY + kCelHeight / 2;
		iGraphics.setColor(kTextColor);
		iGraphics.drawLine(lLineLeft, lLineTop,
			lLineLeft + lLineWidth, lLineTop);
		iGraphics.drawString("Single Value",
			lLineLeft + lLineWidth + 2, lCurY + lFontOffset);

		lCurY -= 13;
		iGraphics.setColor(mPalette[mNoValInd]);
		iGraphics.fillRect(lCurX, lCurY, lCelWidth, kCelHeight);
		// Draw a short line beside it.
		lLineTop = lCurY + kCelHeight / 2;
		iGraphics.setColor(kTextColor);
		iGraphics.drawLine(lLineLeft, lLineTop,
			lLineLeft + lLineWidth, lLineTop);
		iGraphics.drawString("No Value",
			lLineLeft + lLineWidth + 2, lCurY + lFontOffset);

		// Draw the legend name:
		lCurStr = "LEGEND";
		lCurX = lWidth / 2 - lFM.stringWidth(lCurStr) / 2;
		// The title's baseline is placed as if centring it in a kCelHeight-high row 2 pixels below
		// the top.
		lCurY = lFontOffset + 2;
		iGraphics.drawString(lCurStr, lCurX, lCurY);
	}
}
