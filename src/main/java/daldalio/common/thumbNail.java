/*
 * Draws a grid of coloured cells, one per byte of a two-dimensional matrix, with rows and columns
 * placed by order arrays and each byte used as an index into the qPalette colours. Only the rows
 * in view are rendered into a cached image, which is redrawn when the first visible row changes or
 * when mFlagDrawWhole is set by new data, a new palette or new orders. Pressing, shift-pressing
 * and dragging select a range of rows; paint copies the cached image into a second buffer and
 * outlines the range there, and releasing the mouse sends the range to the parent as "rowsSel".
 * addImage and getSaveHeight export either all rows or just the selection to a qGifObj.
 */
package daldalio.common;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public class thumbNail extends qScroller implements baseInterface,
		MouseMotionListener, MouseListener {
	private int mColWidth;
	private int mRowHeight;
	private int mRowOrder[];
	private int mColOrder[];
	private qPalette mPaletteObj;
	/**
	 * Byte matrix indexed by row index and data column; rows are reached through mRowOrder,
	 * columns through mColOrder.
	 */
	private byte mData[][];
	private int mNumCols;
	private int mNumRows;
	private int mMaxDrawRows;
	private int mMaxDrawCols;
	private Graphics mGraphics;
	/**
	 * Starting at -1 makes the first paint always draw the cached image.
	 */
	private int mLastFirstRow = -1;

	/**
	 * Set by anything that changes the picture, cleared by paint after the cached image is
	 * redrawn.
	 */
	private boolean mFlagDrawWhole;

	/**
	 * Copy of the cached image with the selection outline drawn on top; used only while a
	 * selection is shown.
	 */
	public Image mBufferImage;
	private Graphics mBufferGraphics;


	private boolean mShowHilited = false;
	/**
	 * Drag start and end rows in display order; they may be in either order, so every reader takes
	 * their min and max.
	 */
	private int mDragStart;
	private int mDragLast;

	private Rectangle mSelectRect;		// Clip region to hilighted portion when drawn
	
	/**
	 * Reset to -1 each time the cached image is redrawn.
	 */
	private int mHiliteFirstRow;		// Row for which hilite drawn down
	private int mHiliteLastRow;

	public thumbNail(baseInterface iParent, Globals iGlobals, int iColWidth,
			int iRowHeight, qPalette iPaletteObj) {
		super(iParent, iGlobals, Color.white);
		mName = "thumbNail";
		mColWidth = iColWidth;
		mRowHeight = iRowHeight;
		mPaletteObj = iPaletteObj;

		addMouseListener(this);
		addMouseMotionListener(this);
	}

	public void dispose() {
		super.dispose();

		mGraphics = null;
		mPaletteObj = null;
		mData = null;
		mRowOrder = null;
		mColOrder = null;
	}

	// / A new palette has been loaded; forces the whole image to be redrawn
	public void newPalette() {
		mFlagDrawWhole = true;
		repaint();
	}

	public int[] getColOrder() {

		return mColOrder;
	}

	public int[] getRowOrder() {

		return mRowOrder;
	}

	public void resetPosns() {
		mShowHilited = false;
		super.resetPosns();
	}
	
	public int[] getSelRows() {
		// Returns the selection as {first, last} display rows with first <= last, or null when
		// nothing is selected.
		if (mShowHilited) {
			int lFirst = Math.min(mDragLast, mDragStart);
			int lLast = Math.max(mDragLast, mDragStart);
			return new int[] {lFirst, lLast};
		}
		else return null;
	}

	public int getSaveHeight(boolean iGetSelected) {
		int lHeight = mNumRows * mRowHeight;
		if (iGetSelected && mShowHilited)
			lHeight = (Math.abs(mDragLast - mDragStart) + 1) * mRowHeight;
		return lHeight;
	}

	// / Add images to already open gifObj stream
	// /
	// / Returns starting and ending row of the images drawn
	// / If only selected rows are needed then the height is restricted
	// /
	// / @param iGetSelected Retrieve only the selected parts (if exists)
	public int[] addImage(qGifObj iGifObj, int lPosnX, int lPosnY,
			boolean iGetSelected) {
		try {

			// Without a shown selection all rows are drawn; with no rows this returns {0, -1}.
			int lNumToDraw = mNumRows;
			int lStartRow = 0, lEndRow = mNumRows - 1;
			if (iGetSelected && mShowHilited) {
				lStartRow = Math.min(mDragLast, mDragStart);
				lEndRow = Math.max(mDragLast, mDragStart);
				lNumToDraw = (lEndRow - lStartRow) + 1;
			}

			// Draw in chunks of at most 1000 rows to keep the image size
			// bounded
			int lNumDrawRows = Math.min(lNumToDraw, 1000);
			int lDrawHeight = lNumDrawRows * mRowHeight;
			int lDrawWidth = getFullWidth();
			// Without rows (an empty cluster or node) there is nothing to draw.
			if (lNumToDraw <= 0) return new int[] {lStartRow, lEndRow};
			Image lImage = createImage(lDrawWidth, lDrawHeight);

			Graphics lGraphics = lImage.getGraphics();

			int lLastDrawRow;
			// Chunks of at most 1000 rows reuse one image, each placed below the previous one; the
			// returned pair is the display range that was written, or null after a printed
			// failure.
			for (int lCurStartRow = lStartRow; lCurStartRow <= lEndRow; lCurStartRow += lNumDrawRows) {
				lLastDrawRow = Math.min(lCurStartRow + lNumDrawRows - 1,
						lEndRow);

				drawImage(lGraphics, lCurStartRow, lLastDrawRow);

				// Draw each small image part
				int lCurHeight = (lLastDrawRow - lCurStartRow + 1) * mRowHeight;
				iGifObj.addImage(lImage, lDrawWidth, lCurHeight, lPosnX, lPosnY);
				lPosnY += lCurHeight;
			}

			return new int[] {lStartRow, lEndRow};
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public void selectRows(int iStartRow, int iLastRow) {
		mDragStart = iStartRow;
		mDragLast = iLastRow;
		mShowHilited = true;
		repaint();
	}

	public void unselectRows() {
		// Does not repaint, so the outline remains until the next paint.
		mShowHilited = false;
	}

	/**
	 * Returns one row holding, for each of the first mNumCols data columns in data order (not
	 * mColOrder), the mean of the rows whose order entry is not negative; integer division
	 * truncates, so values 10 and 11 give 10, and with no such rows every mean is 0.
	 */
	public byte[][] getAverageVals() {
		int lSums[] = new int[mNumCols];
		for (int i = 0; i < mNumCols; i++)
			lSums[i] = 0;
		int lCount = 0;
		int lCurRowInd;

		for (int i = 0; i < mNumRows; i++) {
			lCurRowInd = mRowOrder[i];
			if (lCurRowInd >= 0) {

				byte lCurRow[] = mData[lCurRowInd];
				for (int j = 0; j < mNumCols; j++) {
					// Summing into ints keeps totals of many byte values from wrapping.
					lSums[j] += lCurRow[j];
				}
				lCount++;
			}
		}

		byte lRetVals[][] = new byte[1][mNumCols];
		for (int j = 0; j < mNumCols; j++)
			lRetVals[0][j] = (lCount > 0) ? (byte) (lSums[j] / lCount)
					: (byte) 0;
		return lRetVals;
	}

	// / Override the standard scroller to calculate new drawable height for
	// image
	public void setRect(Rectangle iRect) {
		super.setRect(iRect);
		mMaxDrawRows = (getVisibleHeight() / mRowHeight) + 1;
		mDrawImage = null;
	}

	public void setNewData(byte[][] iData) {
		mData = iData;
		mFlagDrawWhole = true;
		repaint();
	}

	/**
	 * Row iFirstRow is drawn at the top of the graphics; a row whose order entry is negative is
	 * filled across all columns with Globals.kNoRowInfoColor.
	 */
	public void drawImage(Graphics iGraphics, int iFirstRow, int iLastRow) {
		if (iGraphics != null) {

			try {
				int lCurY = 0;
				int lIndex;
				int lCurRowInd;
				Color lPalette[] = mPaletteObj.getPalette();

				for (int i = iFirstRow; i <= iLastRow; i++) {
					lCurRowInd = mRowOrder[i];
					if (lCurRowInd >= 0) {
						for (int j = 0; j < mNumCols; j++) {
							// The stored byte itself is the palette index; any exception from this
							// loop is printed and stops drawing for this call.
							lIndex = mData[lCurRowInd][mColOrder[j]];
							iGraphics.setColor(lPalette[lIndex]);
							iGraphics.fillRect(j * mColWidth, lCurY, mColWidth,
									mRowHeight);
						}
					} else {
						iGraphics.setColor(Globals.kNoRowInfoColor);
						iGraphics.fillRect(0, lCurY, mNumCols * mColWidth,
								mRowHeight);
					}
					lCurY += mRowHeight;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Paint the image onto the screen, drawn portion determined by offsets and
	 * clipping matrix
	 * 
	 * @param g
	 *            the internal drawing object
	 */

	public void paint(Graphics g) {
		// Nothing is drawn without rows, e.g. for an empty cluster or node.
		if ((mData != null) && (mNumRows > 0)) {
			int lImageWidth = getFullWidth();
			if (mDrawImage == null) {
				int lImageHeight = Math.min(mNumRows * mRowHeight,
						getVisibleHeight() + mRowHeight);
				newImage(lImageWidth, lImageHeight, false);
				// mGraphics stays tied to this image so later redraws reuse it, and the buffer
				// image is made the same size for the selection copy.
				mGraphics = mDrawImage.getGraphics();
				mFlagDrawWhole = true; // New image - draw whole thing
				mBufferImage = createImage(lImageWidth, lImageHeight);
				mBufferGraphics = mBufferImage.getGraphics();
			}

			int lFirstRow = mOffsetY / mRowHeight;
			int lLastRow = Math.min(mNumRows - 1, lFirstRow + mMaxDrawRows);

			if (lFirstRow != mLastFirstRow || mFlagDrawWhole) {
				mFlagDrawWhole = false;
				drawImage(mGraphics, lFirstRow, lLastRow);
				mLastFirstRow = lFirstRow;
				mHiliteFirstRow = -1;	mHiliteLastRow = -1;
			}

			int lOffsetY = -(mOffsetY % mRowHeight);

			if (mShowHilited) {
				int lFirst = Math.min(mDragLast, mDragStart);
				int lLast = Math.max(mDragLast, mDragStart);
				int lRange = (lLast - lFirst) + 1;
				int lFirstUpdate = ((mHiliteFirstRow == -1) ||
						(lFirst < mHiliteFirstRow)) ? lFirst : mHiliteFirstRow;
				int lLastUpdate = ((mHiliteLastRow == -1) ||
						(lLast > mHiliteLastRow)) ? lLast : mHiliteLastRow;

				int lWidth = getVisibleWidth();
				int lHeight = getVisibleHeight();
				// Copies the cached image into the buffer over a black background before the
				// outline is added, so earlier outlines do not stay in the buffer.
				mBufferGraphics.drawImage(mDrawImage, 0, lOffsetY,
						mOffsetX + lWidth, lHeight - lOffsetY, 0, lOffsetY,
						mOffsetX + lWidth, lHeight - lOffsetY, Color.black,
						this);
				
				// A selection wholly above or below the rows in view leaves the buffer as a plain
				// copy.
				if (lFirst > lLastRow || lLast < lFirstRow)
					;	// Offscreen so just leave with fresh paint
				else {
					mBufferGraphics.setColor(mPaletteObj.getHiliteColor());
					// Subtract one so the line is not drawn at the bottom of the next grouping
					mBufferGraphics.drawRect(0, (lFirst - lFirstRow) * mRowHeight,
							mImageWd - 1, lRange * mRowHeight - 1);
					System.out.println("Rect: 0, " + (lFirst * mRowHeight) + ", " + (mImageWd- 1) + ", " + (lRange * mRowHeight - 1));
				
				}
				
				g.drawImage(mBufferImage, -mOffsetX, lOffsetY, this);
			} else
				g.drawImage(mDrawImage, -mOffsetX, lOffsetY, this);
		}
	}

	public Rectangle getSelectRect() {
		int lFirst = Math.min(mDragLast, mDragStart);
		int lLast = Math.max(mDragLast, mDragStart);
		int lRange = (lLast - lFirst) + 1;
		// Gives the selection in view coordinates, so scrolling by mOffsetY moves it up; it spans
		// the visible width.
		return new Rectangle(0, lFirst * mRowHeight - mOffsetY,
				getVisibleWidth(), lRange * mRowHeight);
	}

	public void setColOrder(int iColOrder[]) {
		mFlagDrawWhole = true;
		if (iColOrder != null) {
			mColOrder = iColOrder;
			mNumCols = mColOrder.length;
		} else {
			// A null order means the identity order over the columns of the first data row, so
			// mData must already hold at least one row.
			mNumCols = mData[0].length;
			mColOrder = new int[mNumCols];
			for (int i = 0; i < mNumCols; i++) {
				mColOrder[i] = i;
			}
		}

		setFullWidth(mNumCols * mColWidth);

		repaint();
	}

	public void setRowOrder(int iRowOrder[]) {
		mFlagDrawWhole = true;
		if (iRowOrder != null) {
			mRowOrder = iRowOrder;
			mNumRows = mRowOrder.length;
		} else {
			// A null order means the identity order over all data rows, so mData must already be
			// set.
			mNumRows = mData.length;
			mRowOrder = new int[mNumRows];
			for (int i = 0; i < mNumRows; i++) {
				mRowOrder[i] = i;
			}
		}

		setFullHeight(mNumRows * mRowHeight);
		repaint();
	}

	public void setData(byte[][] iData, int iRowOrder[], int iColOrder[]) {
		try {
			mShowHilited = false;
			mFlagDrawWhole = true;
			// Data is stored before the orders because a null order is built from mData's size.
			mData = iData;
			setRowOrder(iRowOrder);
			setColOrder(iColOrder);

			repaint();
			requestFocus();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void mousePressed(MouseEvent iEvent) {
		// Shift-click extends the range if just selected
		boolean lShiftDown = ((iEvent.getModifiers() & InputEvent.SHIFT_MASK) != 0);

		// The scroll offset is added in pixels, then the row is clamped to the rows shown.
		int lRow = Math.min(mNumRows - 1, Math.max(0, (mOffsetY + iEvent.getY()) / mRowHeight));
		// Shift moves only the end of a shown selection; otherwise a new one-row selection starts
		// at the clicked row.
		if (mShowHilited && lShiftDown)
			mDragLast = lRow;
		else {
			mShowHilited = true;
			mDragStart = lRow;
			mDragLast = mDragStart;
		}
	
		repaint();
	}

	public void mouseDragged(MouseEvent iEvent) {
		if (mShowHilited) {
			int lNewLast = Math.min(mNumRows - 1, Math.max(0, (mOffsetY + iEvent.getY()) / mRowHeight));
			
			if (lNewLast != mDragLast) {
				mDragLast = lNewLast;
				Rectangle lLastRect = mSelectRect; // New rect will be
													// generated
				mSelectRect = getSelectRect();
				Rectangle lClipRect = lLastRect == null ? mSelectRect
						: lLastRect.union(mSelectRect);
				repaint(lClipRect.x, lClipRect.y, lClipRect.width,
						lClipRect.height);
			}
		}
	}

	public void mouseReleased(MouseEvent evt) {
		if (mShowHilited) {
			int lFirst = Math.min(mDragStart, mDragLast);
			int lLast = Math.max(mDragStart, mDragLast);

			// Sent even when start and end are equal, e.g. after a plain click selects one row.
			mParent.handleMsg("rowsSel", new String[] { String.valueOf(lFirst),
					String.valueOf(lLast) });
		}
	}

	public void mouseEntered(MouseEvent evt) {
	}

	public void mouseExited(MouseEvent evt) {
	}

	public void mouseClicked(MouseEvent iEvent) {
	}

	public void mouseMoved(MouseEvent evt) {
	}
}
