/*
 * Draws one map node inside a rectangle given by the panel. Each node draws a frame, square or
 * six-sided, that turns green when current, and a blue bar scaled by its row count. It also draws
 * a red line graph of its vector around a grey zero line. The column order and column count are
 * static and shared by every node, so setColOrder must be called before any draw. checkMouseClick
 * hit-tests the same rectangle or polygon that is drawn.
 */
package daldalio.som;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;

class qNodeSOM {
	public final static Color kFrameColor = Color.darkGray;
	public final static Color kCurFrameColor = Color.green;
	public final static Color kGraphColor = Color.red;
	public final static Color kZeroLnColor = Color.lightGray;
	public final static Color kQtyColor = Color.blue;
	/**
	 * Pixel width of the row-count bar, reserved at the left of the rectangle.
	 */
	public final int kQtyWidth = 5;
	
	private float[] mVector;
	private static int[] mColOrder;
	private static int mNumCols;
	private int mNumRows;
	private char mShapeType; // 's' for square, 'h' for hexagonal
	private Rectangle mRect;
	private Polygon mPolygon;
	/**
	 * Height of the pointed tips that stick out above and below the rectangle in hexagonal mode.
	 */
	private int mHexOffset;
	private boolean mIsCurFrame = false;
	
	qNodeSOM( nodeSOM iNodeInfo, Rectangle iRect, char iShapeType, int iOffsetV ) {
		this.mVector = iNodeInfo.getNodeVector();
		this.mNumRows = iNodeInfo.getRowCnt();
		this.mRect = iRect;
		this.mShapeType = iShapeType;
		this.mHexOffset = iOffsetV;
		if ( mShapeType=='h' ) {
			makePolygon( mRect, mHexOffset );
		}
	}

	public void dispose() {
		mVector = null;
		// Because mColOrder is static, this clears the column order for all nodes, not just this
		// one.
		mColOrder = null;
	}
	
	public void setCurNode( boolean iIsCurFrame ) {
		this.mIsCurFrame = iIsCurFrame;
	}
	
	public boolean checkMouseClick( Point iPt ) {
		if (this.mShapeType=='s') {
			return this.mRect.contains(iPt);
		}
		else if (this.mShapeType=='h') {
			return this.mPolygon.contains(iPt);
		}
		// Any shape type other than 's' or 'h' never registers a hit.
		return false;
	}
	
	public static void setColOrder(int[] iColOrder) {
		qNodeSOM.mColOrder = iColOrder;
		mNumCols = mColOrder.length;
	}
	
	public void draw(Graphics iGraphics, float iMaxVal, int iTotalCnt) {
		float lNodeVal;
		int lLeft, lGraphLeft, lGraphWidth, lValWidth, lTop, lBottom, lCenterY, lValueHeight, lLineHt, lCurX, lCurY, lLastX=0, lLastY=0;
		int i;

		if ( mIsCurFrame ) {
			iGraphics.setColor(kCurFrameColor);
		}
		else {
			iGraphics.setColor(kFrameColor);
		}
		if ( mShapeType == 's') {
			iGraphics.drawRect( mRect.x, mRect.y, mRect.width, mRect.height );
		}
		else {
			iGraphics.drawPolygon( mPolygon );
		}
		
		lLeft = mRect.x;
		lTop = mRect.y;
		lBottom = lTop + mRect.height;
		// draw the # of utilized genes
		lLineHt = mNumRows * (mRect.height - 1) / iTotalCnt;
		iGraphics.setColor(kQtyColor);
		iGraphics.fillRect( lLeft+1, lBottom-lLineHt, kQtyWidth, lLineHt);
		// draw the graph of the values
		lGraphWidth = mRect.width - 1 - kQtyWidth;
		// When each column gets at least one whole pixel, the graph is trimmed to a multiple of
		// that and centred right of the bar. For example, width 50 and 9 columns give 4 pixels
		// each, a graph 36 wide and an offset of 5+(50-5-36-1)/2 = 9.
		lValWidth = lGraphWidth / mNumCols;
		if ( lValWidth >= 1 ) {
			lGraphWidth = lValWidth * mNumCols;
			lGraphLeft = (lLeft + kQtyWidth + ((mRect.width - kQtyWidth - lGraphWidth - 1)/2));
		}
		else {
			lGraphLeft = lLeft + kQtyWidth;
		}
		// The zero line sits halfway down, and the usable swing is reduced by 2 pixels to keep the
		// curve off the frame.
		lValueHeight = (mRect.height - 1) / 2;
		lCenterY = lTop + lValueHeight + 1;
		lValueHeight -= 2;
		iGraphics.setColor(kZeroLnColor);
		iGraphics.drawLine( lGraphLeft, lCenterY, lGraphLeft+lGraphWidth, lCenterY  );
		
		iGraphics.setColor(kGraphColor);
		for ( i=0; i<mNumCols; i++ ) {
			// Points are spread at i*w/(n-1), so the first column lands on the left edge and the
			// last on the right edge.
			lCurX = lGraphLeft + (i * lGraphWidth / (mNumCols - 1));
			lNodeVal = mVector[mColOrder[i]];
			// A value of plus or minus iMaxVal reaches the full lValueHeight; positive values go
			// up because screen y grows downward.
			lCurY = lCenterY-(int)(lNodeVal * lValueHeight / iMaxVal);		
			if ( i > 0 ) {
				// When two columns fall on the same x, no segment is drawn and the point's y
				// becomes the average, so the next segment starts from the midpoint.
				if ( lCurX == lLastX ) {
					lCurY = (lCurY+lLastY)/2;
				}
				else {
					iGraphics.drawLine( lLastX, lLastY, lCurX, lCurY );
				}
			}
			lLastX = lCurX;
			lLastY = lCurY;
		}

	}

	/**
	 * Vertices run bottom-left, top-left, top tip at the centre, top-right, bottom-right, bottom
	 * tip, all taken from the node's rectangle.
	 */
	private void makePolygon( Rectangle iRect, int iHexOffset ) {
		int lLeft, lTop, lRight, lBottom, lCenter;
		int[] lPosnsX, lPosnsY;
		
		lLeft = mRect.x;
		lRight = lLeft + mRect.width;
		lTop = mRect.y;
		lBottom = lTop + mRect.height;
		lCenter = (lRight + lLeft) / 2;

		lPosnsX = new int[6];
		lPosnsY = new int[6];
		lPosnsX[0] = lLeft;
		lPosnsY[0] = lBottom;
		lPosnsX[1] = lLeft;
		lPosnsY[1] = lTop;
		lPosnsX[2] = lCenter;
		lPosnsY[2] = lTop - iHexOffset;
		lPosnsX[3] = lRight;
		lPosnsY[3] = lTop;
		lPosnsX[4] = lRight;
		lPosnsY[4] = lBottom;
		lPosnsX[5] = lCenter;
		lPosnsY[5] = lBottom + iHexOffset;
		
		mPolygon = new Polygon( lPosnsX, lPosnsY, 6 );
	}
}
