/*
 * Draws one legend entry: a small icon in the given color, followed by the label in black after "-
 * ". The constructor fixes shape, color and text, and paint picks the icon from the shape code.
 */
package daldalio.som;

import daldalio.common.Globals;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;

class legendObj extends Canvas {

    /**
     * Shape codes passed to the constructor; a code matching none of them draws only the text.
     */
    public static int kShapeLine = 0;
    public static int kShapeSquare = 1;
    public static int kShapeGraph = 2;
    public static int kShapePoly = 3;
    public static int kShapeSquareF = 4;

    private int mShape;
    private Color mColor;
    private String mText;


    legendObj(int iShape, Color iColor, String iText) {
        mShape = iShape;
        mColor = iColor;
        mText = iText;
    }


    public void paint(Graphics iGraphics) {
        // The icon fits a square whose side is the component height, and the text starts 3 pixels
        // to its right.
        int lShapeWidth = getHeight();
        iGraphics.setColor(mColor);
        if (mShape == kShapeLine) {
            iGraphics.drawLine(0, lShapeWidth / 2, lShapeWidth, lShapeWidth / 2);
        } else if (mShape == kShapeSquare) {
            iGraphics.drawRect(0, 0, lShapeWidth, lShapeWidth - 1);
        } else if (mShape == kShapeSquareF) {
            iGraphics.fillRect(0, 0, lShapeWidth, lShapeWidth);
        } else if (mShape == kShapeGraph) {
            // Graph icon: a four-segment zigzag that starts and ends on the midline.
            iGraphics.drawLine(0, lShapeWidth / 2, lShapeWidth / 4, lShapeWidth / 4);
            iGraphics.drawLine(lShapeWidth / 4, lShapeWidth / 4, lShapeWidth / 2, lShapeWidth * 3 / 4);
            iGraphics.drawLine(lShapeWidth / 2, lShapeWidth * 3 / 4, lShapeWidth * 3 / 4, lShapeWidth / 2);
            iGraphics.drawLine(lShapeWidth * 3 / 4, lShapeWidth / 2, lShapeWidth, lShapeWidth / 2);
        } else if (mShape == kShapePoly) {
            // Six edges forming a flat-topped hexagon.
            iGraphics.drawLine(0, lShapeWidth / 2, lShapeWidth / 4, 0);
            iGraphics.drawLine(lShapeWidth / 4, 0, lShapeWidth * 3 / 4, 0);
            iGraphics.drawLine(lShapeWidth * 3 / 4, 0, lShapeWidth, lShapeWidth / 2);
            iGraphics.drawLine(lShapeWidth, lShapeWidth / 2, lShapeWidth * 3 / 4, lShapeWidth - 1);
            iGraphics.drawLine(lShapeWidth * 3 / 4, lShapeWidth - 1, lShapeWidth / 4, lShapeWidth - 1);
            iGraphics.drawLine(lShapeWidth / 4, lShapeWidth - 1, 0, lShapeWidth / 2);
        }
        int lLeft = lShapeWidth + 3;

        iGraphics.setColor(Color.black);
        iGraphics.setFont(Globals.getFont(12, false));
        int lFontOffset = Globals.getFontOffset(iGraphics);
        // The text's y position comes from Globals.getFontOffset.
        iGraphics.drawString("- " + mText, lLeft, lFontOffset);
    }
}
