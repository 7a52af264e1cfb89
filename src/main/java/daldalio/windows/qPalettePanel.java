package daldalio.windows;

import daldalio.common.Globals;
import daldalio.common.qPalette;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Panel;

/**
Panel that draws a palette as a horizontal color bar with "min", "med"
and "max" markers above it.
*/

class qPalettePanel extends Panel
{
    /**
     * Only the numeric constants below affect layout; the three label texts are drawn as given.
     */
    private final String kMaxText   = "max";
    private final String kMinText   = "min";
    private final String kMedText   = "med";

    private final int kLineHeight   = 3;
    private final int kTopOffset    = 0;
    private final int kLeftOffset   = 3;

    /**
     * The loop below reads this many palette entries, so the palette must hold at least 101
     * colors; a shorter one ends the drawing in the catch below.
     */
    private final int kNumColors    = 101;

    private qPalette mPaletteObj;

    private int mWidth;
    private int mHeight;

    qPalettePanel(qPalette iPaletteObj, int iWidth, int iHeight)
    {
        mPaletteObj = iPaletteObj;
        mWidth = iWidth;
        mHeight = iHeight;

        setSize(iWidth, iHeight);
    }

    public void paint(Graphics iGraphics)
    {
        try {
            Font lFont = Globals.getFont();
            iGraphics.setFont(lFont);
            FontMetrics lFM = iGraphics.getFontMetrics();
            // get the font height
            int lFontHt = (lFM.getAscent()+lFM.getDescent());
            // Putting the baseline at the ascent places the top of the text at kTopOffset.
            int lFontPosn = lFM.getAscent()+kTopOffset;
            // color width
            int lColorWidth = mWidth/kNumColors;
            // get the palette width
            int lGraphWidth = kNumColors*lColorWidth;

            // position of the left and right edges of the graph
            int lGraphLeft = ((mWidth-lGraphWidth)/2)-kLeftOffset;
            // Integer division drops the remainder. With mWidth 350, each color is 3 pixels wide,
            // the bar is 303, its left edge is (47/2)-3 = 20 and its right edge is 322. Below 101
            // pixels the color width is 0 and no bar is drawn.
            int lGraphRight = lGraphLeft+(lGraphWidth-1);
            // top position in the graph
            // height of the graph itself
            int lGraphTop = lFontHt+kLineHeight+kTopOffset;
            int lGraphHeight = (mHeight-lGraphTop);
            // top to the tick marks
            int lTicTop = lFontHt+kTopOffset;

            // draw in the "min" marker
            // center the horizontal location over the tic's position
            int lMinWidth = lFM.stringWidth(kMinText);
            // Clamped at 0 so the label never starts left of the panel.
            int lMinLeft = Math.max(0, (lGraphLeft-(lMinWidth/2)));
            iGraphics.drawString(kMinText, lMinLeft, lFontPosn);
            iGraphics.drawLine(lGraphLeft, lTicTop, lGraphLeft, lGraphTop);
            // center the middle string over the tic's position
            int lMedWidth = lFM.stringWidth(kMedText);
            int lGraphCenter = lGraphLeft+(lGraphWidth/2);
            int lMedLeft = Math.max(0, (lGraphCenter-lMedWidth/2));
            iGraphics.drawString(kMedText, lMedLeft, lFontPosn);
            iGraphics.drawLine(lGraphCenter, lTicTop, lGraphCenter, lGraphTop);
            // center the max string over the tic's position
            int lMaxWidth = lFM.stringWidth(kMaxText);
            // The smaller value keeps the whole "max" label inside the panel, ending kLeftOffset
            // pixels before the right border.
            int lMaxLeft = Math.min(lGraphRight-(lMaxWidth/2), (mWidth-kLeftOffset-lMaxWidth));
            iGraphics.drawString(kMaxText, lMaxLeft, lFontPosn);
            iGraphics.drawLine(lGraphRight, lTicTop, lGraphRight, lGraphTop);
            // draw filled rects
            Color[] lPalette = mPaletteObj.getPalette();
            int lLeft = lGraphLeft;
            for (int i = 0; i < kNumColors; i++) {
                iGraphics.setColor(lPalette[i]);
                iGraphics.fillRect(lLeft, lGraphTop, lColorWidth, lGraphHeight);
                lLeft += lColorWidth;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
