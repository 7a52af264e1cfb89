/*
 * Shows a scrollable column of text with one line per row, taking the text either from a qRowData
 * source or from a plain string array, and placing rows by an order array. Either setData overload
 * picks the mode and the order, then the no-argument setData measures the widest string to set the
 * scroll width and forces a redraw. paint renders only the rows in view into a cached image,
 * redraws that image only when the vertical offset changes, and shifts it by the part-row
 * remainder. addImage writes a range of rows into a qGifObj in chunks, and clicks in data mode
 * report the clicked order entry to the parent as "ShowRowInfo".
 */
package daldalio.common;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public class rowInfo extends qScroller implements baseInterface, MouseListener {
    private int mRowHeight;
    private Color mFontColor;
    /**
     * Maps display position to a row index in mRowData or mDisplayStrings; in data mode a negative
     * entry leaves that row blank.
     */
    private int mRowOrder[];
    private qRowData mRowData;
    private int mFirstRow;
    private int mNumRows;
    private int mMaxDrawRows;
	/**
	 * Vertical offset the cached image was last drawn for; paint compares it with mOffsetY to
	 * decide whether to redraw.
	 */
	private int lLastOffsetY;
    
    /**
     * Selects which source drawImage, setData and mouseClicked read: mDisplayStrings when true,
     * mRowData when false.
     */
    private boolean mIsJustStrings;
    private String mDisplayStrings[];

    
    public rowInfo(baseInterface iParent, Globals iGlobals, int iRowHeight) {
        super(iParent, iGlobals, Color.white);
        mName = "rowInfo";
        mRowHeight = iRowHeight;
        mFontColor = Color.black;
    	
        addMouseListener(this);
    }

    public void setRect(Rectangle iRect) {
        super.setRect(iRect);
        // The extra row covers a part-row at the bottom, e.g. a visible height of 95 with rows of
        // 10 gives 10 rows; clearing mDrawImage makes paint build an image sized to the new view.
        mMaxDrawRows = getVisibleHeight() / mRowHeight + 1;
        mDrawImage = null;
    }

    public boolean addImage(qGifObj iGifObj, int lPosnX, int lPosnY, int iStartRow, int iLastRow) {
       try {
       // Draw in chunks of at most 1000 rows to keep the image size bounded
            int lNumToDraw = iLastRow - iStartRow + 1;
            int lNumDrawRows = Math.min(lNumToDraw, 1000);
            int lDrawHeight = lNumDrawRows * mRowHeight;
            int lDrawWidth = getFullWidth();
            // Without rows (an empty cluster or node) there is nothing to draw.
            if (lNumToDraw <= 0) return true;
            // One image of at most 1000 rows is reused for every chunk, and each chunk passes only
            // its own height to the gif object.
            Image lImage = createImage(lDrawWidth, lDrawHeight);
           
           Graphics lGraphics = lImage.getGraphics();
           
           // For rows 0 to 2499 the chunks are 0-999, 1000-1999 and 2000-2499, the last one
           // passing 500 rows of height while each chunk is placed below the previous one.
           for (int lCurStartRow=iStartRow; lCurStartRow <= iLastRow; lCurStartRow += lNumDrawRows) {
             int lLastDrawRow = Math.min(lCurStartRow + lNumDrawRows - 1, iLastRow);
       
           // Draw each small image part
             int lCurHeight = (lLastDrawRow - lCurStartRow + 1) * mRowHeight;
            drawImage(lGraphics, lCurStartRow, lLastDrawRow, lDrawWidth, lCurHeight);
            iGifObj.addImage(lImage, lDrawWidth, lCurHeight, lPosnX, lPosnY);
            lPosnY += lCurHeight;
        }
 
        return true;
       } catch (Exception e) {
           e.printStackTrace();
           // Any failure is printed and reported to the caller as false.
           return false;
       }
   }
 
    /**
     * Row iFirstRow is drawn at the top of the graphics, and each row's baseline sits lFontOffset
     * below the row's top so the text stays inside it.
     */
    public void drawImage(Graphics iGraphics, int iFirstRow, int iLastRow, int iImageWidth, int iImageHeight) {
        if (iGraphics != null) {
            int lRowIndex;
            iGraphics.setFont(Globals.gFont);
            int lFontOffset = Globals.getFontOffset(iGraphics);
            iGraphics.setColor(mBackColor);
            iGraphics.fillRect(0, 0, iImageWidth, iImageHeight);
            iGraphics.setColor(mFontColor);
            int lPosnY = lFontOffset;
            for (int i = iFirstRow; i <= iLastRow; i++) {
                // In string mode, the row order indexes mDisplayStrings as it does the row data.
                if (mIsJustStrings)
                    iGraphics.drawString(mDisplayStrings[mRowOrder[i]], 0, lPosnY);
                else {
                    lRowIndex = mRowOrder[i];
                    if (lRowIndex >= 0) 
                        iGraphics.drawString(mRowData.getRowInfo(lRowIndex), 0, lPosnY);
                }
                lPosnY += mRowHeight;
            }
        }
    }

    public void paint(Graphics g) {
        // Nothing is drawn without rows, e.g. for an empty cluster or node.
        if (((!mIsJustStrings && mRowData != null) || (mIsJustStrings && mDisplayStrings != null)) && (mNumRows > 0)) {
            // The cached image holds at most the visible height plus one row, enough for a partly
            // scrolled top and bottom row.
            int lImageHeight = Math.min(mNumRows * mRowHeight, getVisibleHeight() + mRowHeight);
            int lImageWidth = getFullWidth();

            if (mDrawImage==null) {
            	newImage(lImageWidth, lImageHeight, false);
            	// Sentinel so that the fresh image is always drawn on this pass.
            	lLastOffsetY = -999;	// Ensure it is a new value
            	}
            
            if (lLastOffsetY != mOffsetY) {
                lLastOffsetY = mOffsetY;	// Prepare for next time through
                Graphics lGraphics = mDrawImage.getGraphics();
                // With an offset of 25 and rows of 10 the first row is 2 and lOffsetY below is -5,
                // so the image is drawn five pixels up and hides the top half of row 2.
                int lFirstRow = mOffsetY / mRowHeight;
                int lLastRow = Math.min(mNumRows - 1, lFirstRow + mMaxDrawRows);
                drawImage(lGraphics, lFirstRow, lLastRow, lImageWidth, lImageHeight);
                lGraphics.dispose();
                }

            int lOffsetY = -(mOffsetY % mRowHeight);
            g.drawImage(mDrawImage, -mOffsetX, lOffsetY, this);
        }
    }
    
    public void setData() {
        FontMetrics lFM = getFontMetrics(Globals.gFont);
        // A width of at least 10 is kept even when there are no rows or all strings are empty.
        int lFullWidth = 10;	// Force it to have a minimum size
        int lRowIndex;
        if (mIsJustStrings)
            for (int i=0; i < mNumRows; i++)
                lFullWidth = Math.max(lFullWidth, lFM.stringWidth(mDisplayStrings[mRowOrder[i]]));
        else
            for (int i=0; i < mNumRows; i++) {
                lRowIndex = mRowOrder[i];
                if (lRowIndex >= 0)
                     lFullWidth = Math.max(lFullWidth, lFM.stringWidth(mRowData.getRowInfo(lRowIndex)));
                }
        
        setFullWidth(lFullWidth);
        // Forces the next paint to redraw the cached image even if the scroll offset has not
        // changed.
        lLastOffsetY = -9999999;	// Force redraw
        invalidate();
        repaint();
        requestFocus();
    } 

    public void setData(qRowData iData, int iRowOrder[]) {
        mIsJustStrings = false;
        mRowData = iData;
        if (iRowOrder != null)
            mRowOrder = iRowOrder;
        else {
            // A null order means the identity order 0..count-1; in both branches the row count is
            // the length of the order array.
            mNumRows = mRowData.getRowCount();
            mRowOrder = new int[mNumRows];
            for (int i=0; i < mNumRows; i++)
                mRowOrder[i] = i;
            }
        mNumRows = mRowOrder.length;
        setFullHeight(mNumRows * mRowHeight);
        setData();
    }
    
    public void setData(String iInfoStrings[], int iRowOrder[]) {
        mIsJustStrings = true;
        mDisplayStrings = iInfoStrings;
        if (iRowOrder != null)
            mRowOrder = iRowOrder;
        else {
            // Same identity fallback as the data overload, sized to the string array.
            mNumRows = mDisplayStrings.length;
            mRowOrder = new int[mNumRows];
            for (int i=0; i < mNumRows; i++)
                mRowOrder[i] = i;
            }
        mNumRows = mRowOrder.length;
        setFullHeight(mNumRows * mRowHeight);
        setData();

    }
    
	public void mouseClicked(MouseEvent iEvent) {
		if (!mIsJustStrings) {
			// The scroll offset is added in pixels to give the list position. The value reported
			// is the order entry, which can be negative. Clicks are ignored in string mode.
			int lRow = (mOffsetY + iEvent.getY()) / mRowHeight;
			if (lRow < mNumRows)
				mParent.handleMsg("ShowRowInfo", new String[] {String.valueOf(mRowOrder[lRow])});
		}
	}

	public void mouseReleased(MouseEvent evt) {}
	public void mousePressed(MouseEvent evt) {}
	public void mouseEntered(MouseEvent evt) {}
	public void mouseExited(MouseEvent evt) {}

	public void mouseMoved(MouseEvent evt) {}
}
