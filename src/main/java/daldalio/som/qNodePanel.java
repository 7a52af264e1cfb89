/*
 * Draws a whole SOM grid as a panel of qNodeSOM shapes and turns clicks into node-selection
 * messages for the parent. The constructor registers the panel with its parent. init then reads
 * the node grid from the jSOM object and computes the shared scales, the largest absolute value
 * and the largest row count. setPanelSize must run after init, because it uses the grid to build
 * one shape per node in row-major order for a square or hexagonal layout. paint and mouseClicked
 * walk that shape array, and the column order lives in static state shared by every qNodeSOM.
 */
package daldalio.som;

import daldalio.common.Globals;
import daldalio.common.baseInterface;
import daldalio.common.qResult;

import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

class qNodePanel extends Panel implements baseInterface, MouseListener {
	public Globals mGlobals;
	public baseInterface mParent;
	private jSOM mSOMObj;
	private int mWidth;
	private int mHeight;
	private char mVectorType;
	
	private nodeSOM[][] mNodeInfo;
	private int mGridSizeX;
	private int mGridSizeY;
	private int mNumNodes;
	/**
	 * -1 means no node is selected; otherwise an index into mSOMNodes, where the node at row i,
	 * column j is i * mGridSizeX + j.
	 */
	private int mCurNode=-1;
	private qNodeSOM[] mSOMNodes;
	private float mMaxVal;
	private int mNumCols;
	private int mMaxRows;
	private boolean mDisposed = false;
	
	/**
	 * The parent is cast to qResult to register this panel under "ListMouse", so it must be one.
	 */
	qNodePanel(baseInterface iParent, Globals iGlobals, jSOM iSOMObj) {
		this.mParent = iParent;
		this.mGlobals = iGlobals;
		this.mSOMObj = iSOMObj;
		((qResult)this.mParent).addListener("ListMouse",this,this);
	}

	/**
	 * Drops references and sets mDisposed, which makes paint draw nothing from then on.
	 */
	public void dispose() {
		mGlobals = null;
		mParent = null;
		mSOMObj = null;
		mNodeInfo = null;
		mSOMNodes = null;		
		mDisposed = true;
	}
	
	public void setColOrder(int[] iColOrder) {
		// A null order becomes the identity order; for example, 4 columns gives {0,1,2,3}.
		if ( iColOrder == null ) {
			iColOrder = new int[ mNumCols ];
			for (int i=0; i<mNumCols; i++) {
				iColOrder[i] = i;
			}
		}
		// The order is stored statically in qNodeSOM, so it applies to every node of every panel
		// at once.
		qNodeSOM.setColOrder(iColOrder);
		repaint();
	}

	public boolean init( int iNumCols, int[] iColOrder) {
		try {
			mNumCols = iNumCols;
			mNodeInfo = mSOMObj.getNodeInfo();
			// The grid is indexed [row][column], and the width is taken from the first row, so an
			// empty grid throws here and init returns false.
			mGridSizeX = mNodeInfo[0].length;
			mGridSizeY = mNodeInfo.length;
			mNumNodes = mGridSizeX * mGridSizeY;
			mMaxVal = 0;
			mMaxRows = 0;
			
			for (int i=0; i<mGridSizeY; i++) {
				for (int j=0; j<mGridSizeX; j++) {
					nodeSOM lCurNode;
					float[] lCurVector;
					float lCurValue;
					lCurNode = (nodeSOM)mNodeInfo[i][j];
					lCurVector = (float[])lCurNode.getNodeVector();
					// Only the first mNumCols entries count. For example, vectors {0.5,-2} and
					// {1,1.5} give mMaxVal 2, which later scales every graph to the same height.
					for (int k=0; k<mNumCols; k++) {
						if ( (lCurValue = Math.abs(lCurVector[k])) > mMaxVal) {
							mMaxVal = lCurValue;
						}
					}
					// mMaxRows becomes the full height of the row-count bar in each node.
					if ( lCurNode.getRowCnt() > mMaxRows) {
						mMaxRows = lCurNode.getRowCnt();
					}
				}				
			}

			this.setColOrder(iColOrder);
			return true;
		} 
		catch(Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public boolean setPanelSize( int iWidth, int iHeight ) {
		int i, j;
		int lNodeLeft, lNodeTop, lNodeWidth, lNodeHeight; 
		int lCurNodeNum, lCurNodeLeft, lCurNodeTop; 
		int lHexOffsetY, lNodeOffsetY;
		char lGridType;
		Rectangle lRect; 
		this.mWidth = iWidth;
		this.mHeight = iHeight;
		try {
			// Shapes are rebuilt on each resize, so new ones start unhighlighted while mCurNode
			// keeps its value.
			mSOMNodes = new qNodeSOM[mNumNodes];		
			lGridType = mSOMObj.getGridType();
			if ( lGridType == 's' ) {
				// Integer division leaves a remainder that is split into equal margins; for
				// example, width 103 over 10 cells gives cells 10 wide and a left margin of 1.
				// Each rectangle is one pixel smaller because drawRect covers width+1 pixels, so
				// the frames fit inside their cells.
				lNodeWidth = mWidth / mGridSizeX;
				lNodeLeft = (mWidth - (lNodeWidth * mGridSizeX)) / 2;
				lNodeHeight = mHeight / mGridSizeY;
				lNodeTop = (mHeight - (lNodeHeight * mGridSizeY)) / 2;
				lCurNodeNum = 0;
				for (i=0; i<mGridSizeY; i++) {
					for (j=0; j<mGridSizeX; j++) {
						lCurNodeLeft = lNodeLeft + (j * lNodeWidth);
						lCurNodeTop = lNodeTop + (i * lNodeHeight);
						lRect = new Rectangle( lCurNodeLeft, lCurNodeTop, lNodeWidth-1, lNodeHeight-1 );
						mSOMNodes[lCurNodeNum++] = new qNodeSOM( mNodeInfo[i][j], lRect, lGridType, 0 );
					}
				}
			}
			else if ( lGridType == 'h' ) {
				float lBodyPercent = 0.625f; // % of smaller side which is for the body of the shape (w/o pointed ends)  
				// Room is made for half an extra cell because odd rows shift right by half a cell.
				// For example, width 210 over 4 columns gives cells 46 wide and a left margin of
				// (210-184-23)/2 = 1.
				lNodeWidth = (int)(mWidth / (mGridSizeX + 0.5) );
				lNodeLeft = (mWidth - (int)(lNodeWidth * mGridSizeX) - (lNodeWidth / 2)) / 2;
				// vertical distance between rows; rows overlap by the pointed ends
				lNodeOffsetY = (int)((float)mHeight / (mGridSizeY + ((1.0 - lBodyPercent)/2.0)));
				// The body takes 2b/(1+b) of the row step, with b = 0.625, and the rest becomes
				// the tip height. For example, height 300 over 5 rows gives a step of 57, a body
				// of 43 and a tip offset of 14.
				lNodeHeight = (int)(lNodeOffsetY * ((lBodyPercent * 2.0) / (1.0 + lBodyPercent)));
				lHexOffsetY = lNodeOffsetY - lNodeHeight;
				// Starting one tip height down keeps the first row's upper tip, which sits above
				// its rectangle, inside the panel; in the example above the top is 14.
				lNodeTop = lHexOffsetY + ((mHeight - (mGridSizeY * lNodeOffsetY) - lHexOffsetY) / 2);
				lCurNodeNum = 0;
				for (i=0; i<mGridSizeY; i++) {
					lCurNodeLeft = lNodeLeft;
					// Odd rows shift right by half a cell so their tips interlock with the rows
					// above and below.
					if ( i % 2 == 1 ) {
						lCurNodeLeft += lNodeWidth / 2;
					}
					for (j=0; j<mGridSizeX; j++) {
						lRect = new Rectangle( lCurNodeLeft, lNodeTop, lNodeWidth, lNodeHeight );
						mSOMNodes[lCurNodeNum++] = new qNodeSOM(mNodeInfo[i][j], lRect, lGridType, lHexOffsetY);
						lCurNodeLeft += lNodeWidth;
					}
					lNodeTop += lNodeOffsetY;
				}
			}
			else {
				Globals.alert(1, "resultSOM::qNodePanel::Unrecognized grid type: " + lGridType);
			}

			return true;
		} 
		catch(Exception e) {
			e.printStackTrace();
		}
		return false;				
	}

	/**
	 * Clears the old highlight before setting the new one; -1 leaves nothing highlighted. Indexes
	 * must fit the array from the last setPanelSize.
	 */
	public void setCurNode( int iCurNode ) {
		if (mCurNode >= 0) {
			mSOMNodes[mCurNode].setCurNode(false);
		}
		mCurNode = iCurNode;
		if (mCurNode >= 0) {
			mSOMNodes[mCurNode].setCurNode(true);
		}
		repaint();
	}

	public void paint(Graphics iGraphics) {
		int i;
		if ( mDisposed == false ) {
			super.paint(iGraphics);
			try {
				// Every node receives the same maximum value and row count, so all graphs and bars
				// share one scale.
				for (i=0;i<mNumNodes; i++ ) {
					mSOMNodes[i].draw(iGraphics, mMaxVal, mMaxRows);
				}
			}
			catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
		
	/**
	 * Does not change the selection itself; it only sends NodeSel to the parent, with -1 when the
	 * clicked node is already current. The loop does not stop at the first hit, so a point inside
	 * two shapes sends a message for each.
	 */
	public void mouseClicked(MouseEvent iEvt) {
		int i;
		Point lPoint = new Point(iEvt.getX(), iEvt.getY());
		for (i=0; i<mNumNodes; i++) {
			if ( mSOMNodes[i].checkMouseClick(lPoint)) {
				if ( i == mCurNode ) {
					mParent.handleMsg("NodeSel", new String[]{String.valueOf(-1)});
				}
				else {
					mParent.handleMsg("NodeSel", new String[]{String.valueOf(i)});
				}
			}
		}
	}

	public void mouseEntered(MouseEvent iEvt) {
	}

	public void mouseExited(MouseEvent iEvt) {
	}

	public void mousePressed(MouseEvent iEvt) {
	}

	public void mouseReleased(MouseEvent iEvt) {
	}

	/**
	 * Ignores every message and always reports true.
	 */
	public boolean handleMsg(String iMsgID, String[] iArgList ) {
		return true;
	}

}
