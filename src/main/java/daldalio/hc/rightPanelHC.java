package daldalio.hc;

import daldalio.common.Globals;
import daldalio.common.colInfo;
import daldalio.common.dataSet;
import daldalio.common.qClassInd;
import daldalio.common.qClassInfo;
import daldalio.common.qConstraints;
import daldalio.common.qGOInfoCol;
import daldalio.common.qGOLabels;
import daldalio.common.qGifObj;
import daldalio.common.qPalette;
import daldalio.common.qResult;
import daldalio.common.qResultPanel;
import daldalio.common.qVector;
import daldalio.common.rowInfo;
import daldalio.common.thumbNail;

import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.event.MouseEvent;

class rightPanelHC extends qResultPanel {
	//------------------- Global constants: ------------------------
	
	private final int kParDataGap = 10;		// Horiz Gap between cur & par datasets
	private final int kClassIndHt = 5;		// Height of separate class indicator
	private final int kClassIndGapHt = 2;	// Gap between class indicator & thumb
	private final int kMinClassInfoWidth = 50;// Min width of class info display allowed
	
	//------------------- Object parameters: ------------------------
	private byte[][] mData;					// The data as an array of byte objects
	private jClusterHC mClusterObj;			// Clustering object for managing column clusters
	private int mNumRows;					// number of displayed rows
	private int mNumCols;					// number of columns
	private int[] mRowOrder;				// list of rows in display order
	private int[] mColOrder;				// defines display order of columns
	private qVector mCurVector;				// current vector for tagging column groups
	private int mCelWidth;					// Width of cel in pixels.
	private int mCelHeight;					// Height of cel in pixels.
	private thumbNail mThumbNail;			// The primary microarray display
	private colInfo mColInfo; 				// Column ID block above thumb microarray
	private rowInfo mRowInfo; 				// Row info block beside thumb microarray
	private qClassInfo mClassInfo;			// The class info display (if there is one)
	private qClassInd mClassInd;			// The class indicator display (if there is one)
	private qPalette mPalette;				// Type of palette to be used
	private topDendigramHC mTopDendigram;	// The Dendigram associated with the Primary dataset
	private thumbNail mAverageThumb;		// Average values for current Primary data
	public int mVertSliderWd;				// Width of all vertical scrollbars.
	public int mHorizSliderHt;				// Height of all horizontal scrollbars.
	public Scrollbar mSliderDataVert;		// Scrollbar for the thumb data image.
	public Scrollbar mSliderDataHoriz;		// Horizontal Scrollbar
	public Scrollbar mSliderInfoHoriz;		// Horizontal Scrollbar
	public Scrollbar mSliderColInfoVert;	// Scrollbar for column info display.
	public Scrollbar mSliderGOLabelsVert;	// vertical slider for GO labels
	public Scrollbar mSliderClassInfoVert;	// Vertical scrollbar for class info
	public int mTopDendHeight;				// Heigth of the dendigram at top
	private int mClusterType;				// Indicates clustering of columns to be done
	private boolean mIsClassInfo;			// True if a Vector is defined
	private boolean mIsTopDendigram;		// True if top Dendigram has been defined
	private boolean mIsRows;				// True if data rows have been loaded
	private boolean mSortByClass;			// True to sort data by the class grouping
	public int mMinColInfoHt;				// Min height of column display allowed
	public int mMinRowInfoWd;				// Min width of row info display
	private int mStartRow;					// Start of row display
	private int mEndRow;					// End of row display
	private int[] mCurrentRowOrder;			// List of indexes to current display rows

	// Objects for control of the Parent (secondary) dataset:
	private topDendigramHC mParTopDend;		// Dendigram for the secondary dataset
	private int mParDendType;				// Dendigram clustering method to be used.
	
	private qConstraints mScrollThumbHConstr;// Horiz Scrollbar for data thumb
	private qConstraints mScrollThumbVConstr;// Vertical Scrollbar for data thumb
	private qConstraints mScrollGOLabelsVConstr; // Vertical scroller for gene ontology labels
	
	private qConstraints mScrollRowInfoHConstr; // Horizontal Scrollbar for Row Info
	private qConstraints mScrollColInfoVConstr; // Vertical Scrollbar for Col Info
	private qConstraints mScrollClassInfoVConstr; // Vertical scroller for Class Info
	//-------------------------------- Object Creation --------------------------------
/**
 * Constructor
 */
	rightPanelHC(qResult iParent, Globals iGlobals, int iWidth, int iHeight) {
		super(iParent, iGlobals, iWidth, iHeight);
		mTopDendHeight = 0;
		mClusterType = 0;
		mParDendType = 0;
		mCelWidth = 10;
		mCelHeight = 10;
		mVertSliderWd = 10;
		mHorizSliderHt = 10;
		mMinRowInfoWd = 200;
		mMinColInfoHt = 70;
		
		setSize(iWidth, iHeight);
	}
/**
 * Destroys the object for removal by the garbarge collector.
 */
	public void dispose() {
		super.dispose();
		mThumbNail.dispose();
		mColInfo.dispose();
		mRowInfo.dispose();
		mThumbNail = null;
		mColInfo = null;
		mRowInfo = null;
		mCurVector = null;
		if (mParThumb != null) mParThumb.dispose();
		mParThumb = null;
		if (mParAvgThumb != null) mParAvgThumb.dispose();
		mParAvgThumb = null;
		if (mTopDendigram != null) mTopDendigram.dispose();
		mTopDendigram = null;
		if (mParTopDend != null) mParTopDend.dispose();
		mParTopDend = null;
		if (mClassInfo != null) mClassInfo.dispose();
		if (mClassInd != null) mClassInd.dispose();
		if (mParClassInfo != null) mParClassInfo.dispose();
		if (mParClassInd != null) mParClassInd.dispose();
		mParClassInfo = null;
		mClassInfo = null;
		mClassInd = null;

		// Scrollbars are removed from the container before their references are dropped.
		if (mSliderDataVert != null) remove(mSliderDataVert);
		if (mSliderDataHoriz != null) remove(mSliderDataHoriz);
		if (mSliderInfoHoriz != null) remove(mSliderInfoHoriz);
		if (mSliderColInfoVert != null) remove(mSliderColInfoVert);
		if (mSliderGOLabelsVert != null) remove(mSliderGOLabelsVert);
		if (mSliderClassInfoVert != null) remove(mSliderClassInfoVert);
		mSliderColInfoVert = null;
		mSliderInfoHoriz = null;
		mSliderDataHoriz = null;
		mSliderDataVert = null;
		mSliderClassInfoVert = null;
		mSliderGOLabelsVert = null;
		mData = null;
		mCurrentRowOrder = null;
		mColOrder = null;
		mRowOrder = null;
		mClusterObj = null;
	}
/**
 * Returns the current column order list for the main data
 * @return
 */
	public int[] getColOrderList() {
		return mColOrder;
	}
/**
 * Returns the reference to the current class info object
 * @return
 */
	public qClassInfo getClassInfoObj() {
		return mClassInfo;
	}
/**
 * Returns the current row order list for the main data
 * @return
 */
	public int[] getRowOrder() {
		return mThumbNail.getRowOrder();
	}
/**
 * Returns the current selection array.
 * @return
 */
	public int[] getSelRows() {
		return mThumbNail.getSelRows();
	}
/**
 * Causes the RowInfo object to update itself's data/annotations.  Returns
 * true if data rows are loaded, false otherwise.
 * @return
 */
	public boolean refreshRowInfo() {
		if (mIsRows) {
			mRowInfo.setData();
			return true;
		} else {
			return false;
		}
	}

/**
 * Selects the range of rows given and resets the display so at least the first
 * selected row is visible.
 */
	public void selectRows(int iFirstRow, int iLastRow) {
		mThumbNail.selectRows(iFirstRow, iLastRow);
		// E.g. a thumb 200 high with cels of 10 shows 20 rows; at offset 100 rows 10 to 29 are
		// visible.
		int lVisibleRows = mThumbNail.getRect().height / mCelHeight;
		int lOffset = mThumbNail.getOffsetY();
		int lFirstVisRow = lOffset / mCelHeight;
		int lLastVisRow = lFirstVisRow + lVisibleRows - 1;
		int lNewOffset = lOffset;
		// A row above the view becomes the top row; for row 5 the offset becomes 50.
		if (iFirstRow < lFirstVisRow) {
			lNewOffset = iFirstRow * mCelHeight;
		} else if (iFirstRow > lLastVisRow) {
			// A row below the view is centred; for row 50 the offset becomes (50-10)*10 = 400.
			// This cannot go negative, since the row is then at least lVisibleRows.
			lNewOffset =  (iFirstRow - lVisibleRows/2) * mCelHeight;
		}
		// The scrollbar and the thumb offset are set together so they agree.
		if (lNewOffset != lOffset) {
			mSliderDataVert.setValue(lNewOffset);
			mThumbNail.setOffsetY(lNewOffset);
		}

	}
/**
 * Sets the panel dimensions to the specified value, updating the
 * associated physical layout only if requested.  This allows setting up the
 * elements of this container without the disruptive flicker caused by
 * changing the display size as individual components are activated.
 */
	public void setSize(int iWidth, int iHeight, boolean iUpdate) {
		mWidth = iWidth;
		mHeight = iHeight;
		// With iUpdate false no layout happens until setDimensions is called.
		if (iUpdate) setDimensions();
	}
/**
 * Configures the Gene Ontology display for the current rows and selection.
 */
	public void configGO() {
		int[] lCurRowList = mThumbNail.getRowOrder();
		int[] lCurSelList = mThumbNail.getSelRows();
		configGO( lCurRowList, lCurSelList, "Node", mRowInfo);
	}
/**
 * Causes GO data to be reloaded or deleted as appropriate for current settings
 * and to be redisplayed.
 */
	public void setGOData() {
		if (mIsGOData) {
			int[] lCurRowList = mThumbNail.getRowOrder();
			int[] lCurSelList = mThumbNail.getSelRows();
			setGOData(lCurRowList, lCurSelList, mIsRows);
		}
	}
/**
 * Sets the parent Dendigram method to as indicated.  Must be one of the
 * Dendigram clustering methods.
 */
	public void setParDend(int iParDendType) {
		if (mParDendType != iParDendType) {
			mParDendType = iParDendType;
			// Re-applies the stored row range if rows are shown, so the parent dendrogram is rebuilt
			// for it.
			setDisplayRange(mIsRows, mStartRow, mEndRow);
		}
	}
/**
 * This method converts a list of row indexes in the primary dataset into
 * the equivalent row indexes in the parent dataset, returned as a new
 * list.  The parent row list may be in a different order than the primary.
 * @param lRowOrder
 * @return
 */
	public int[] getParRowOrder(int[] lRowOrder) {
		// The result parallels the input; e.g. lookup {3,0,2} maps rows {2,0} to {2,3}. Every
		// primary index given must be within the lookup.
		int lCount = lRowOrder.length;
		int[] lRetOrder = new int[lCount];
		for (int i = 0; i < lCount; i++) {
			lRetOrder[i] = mParDataLookup[lRowOrder[i]];
		}
		return lRetOrder;
	}
/**
 * Sets the required parameters for an associated dataset, for display
 * comparative with the primary dataset.
 * @param iDataset		Data set object of the loaded data
 * @param iVectorName	Name of vector for class grouping of the parent columns,
 * 						null if none.
 * @param iParData		2-D array of byte data for display, parallels data
 * @param iParDendType	Method for column sort indicated by dendigram.
 * @param iParDataLookup	Array for converting from primary rows to parent rows
 */
	public void addParDataset(dataSet iDataset, String iVectorName, byte[][] iParData,
							  int iParDendType, int[] iParDataLookup) {
		try {
			mParDataset = iDataset;
			mParData = iParData;
			mParDendType = iParDendType;
			mParDataLookup = iParDataLookup;
			// The parent column count comes from its first row, so iParData needs at least one
			// row.
			mParNumCols = mParData[0].length;
			mIsParDataset = true;
			if (iVectorName != null) mParVector = iDataset.getVector(iVectorName);
			mParThumb = new thumbNail(this, mGlobals, mCelWidth, mCelHeight, mPalette);
			mParColOrder = (iVectorName != null) ? getVectorColOrder(iVectorName, iDataset) : null;
			mParColInfo= new colInfo(this, mGlobals, mCelWidth);
			mParColInfo.setData(mParDataset.getColList(), mParColOrder);
			mParAvgThumb = new thumbNail(this, mGlobals, mCelWidth, mCelHeight, mPalette);
			// Parent rows follow the primary thumb's current rows through the lookup; without
			// rows there are none yet.
			int[] lRowOrder = mThumbNail.getRowOrder();
			int[] lParRowOrder = null;
			if (mIsRows) lParRowOrder = getParRowOrder(lRowOrder);
			
			mParTopDend = new topDendigramHC(this, mGlobals, mCelWidth);
			if (mIsRows && mParDendType != 0) {
				float[][] lParData = mParDataset.getAdjData(true);
				int lType = mParDendType - 1;
				jNode[] lNodes = mClusterObj.ClusterCols(lParData, lParRowOrder,
								mNumRows, mParNumCols,lType, false);
				// The dendrogram order replaces the vector order only when rows are loaded and a
				// dendrogram type is set.
				if (mParDendType != 0) {
					mParColOrder = mParTopDend.setData(lNodes, iDataset);
					if (mParVector != null) mParTopDend.setClassIndexes(mParVector.getClassIndexes());
				}
			}
			if (iVectorName != null) {
				if (mParDendType == 0) 
					mParColOrder = getVectorColOrder(iVectorName, iDataset);
				int[] lIndexes = mParVector.getClassIndexes();
				mParClassInd = new qClassInd(this, mGlobals, mCelWidth, kClassIndHt);
				mParClassInd.setData(lIndexes, mGlobals.getCategoryPalette(), mParColOrder);
				mParClassInfo = new qClassInfo(this, mGlobals, mCelHeight);
				mParClassInfo.setData(mParVector.getClassNames(), mGlobals.getCategoryPalette());
			}
			if (mParVector != null) {
				mIsParClassInfo = true;
				mParClassInfo = new qClassInfo(this, mGlobals, mCelHeight);
				mParClassInfo.setData(mParVector.getClassNames(), mGlobals.getCategoryPalette());
			}
			// Without rows the parent thumbs stay empty until setDisplayRange fills them.
			if (mIsRows) {
				mParThumb.setData(mParData, lParRowOrder, mParColOrder);
				mParAvgThumb.setData(mParThumb.getAverageVals(), null, mParColOrder);
			}
			setDimensions();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

/**
 * Removes ParDataset optional data from the display.  The change is not
 * displayed until setDimensions() is called.  If iUpdate is true,
 * this is done otherwise the user must call it later.
 */
	public void remParDataset(boolean iUpdate) {
		// Thumbs and column info are disposed without a null check, so a parent dataset must have
		// been added.
		mIsParDataset = false;
		mIsParClassInfo = false;
		mParThumb.dispose();
		mParThumb = null;
		mParAvgThumb.dispose();
		mParAvgThumb = null;
		if (mParClassInd != null) {
			mParClassInd.dispose();
			mParClassInd = null;
		}
		if (mParClassInfo != null) {
			mParClassInfo.dispose();
			mParClassInfo = null;
			// The class info scroller exists only with the class info, so it is removed in the
			// same branch.
			remove(mParSliderClassInfoVert);
			mParSliderClassInfoVert = null;
		}
		mParColInfo.dispose();
		mParColInfo = null;
		remove(mParSliderColInfoVert);
		mParSliderColInfoVert = null;
		remove(mParSliderDataHoriz);
		mParSliderDataHoriz = null;
		if (mParTopDend != null) {
			mParTopDend.dispose();
			mParTopDend = null;
		}
		mParData = null;
		mParVector = null;
		// With iUpdate false the layout keeps its old space until setDimensions is called.
		if (iUpdate) setDimensions();
	}
/**
 * This method handles the resizing and redisplay of the components
 * defined for this object.  It is normally called whenever the amount of
 * data being displayed exceeds the available space, or when the panel size
 * changes.
 *
 * Changes in the size of the thumbnail display cause a possible need for
 * the scrollbars to appear or disappear.  When they do, it can cause the
 * width of the various sections to change.  These problems are handled by
 * the code below.
 *
 * Uses these parameters to define layout of right panel:
 * 	mWidth		- The width of the display area, set by panel width
 * 	mHeight		- The height of the display area, set by the parent
 *					  (pane)s height
 * 	mColInfo	- object with info on column being displayed at top
 *	mThumbNail	- Thumb display of main data
 *	mAverageThumb- thumbNail object with average for each columm at top
 *	mRowinfo	- Row info display at right of main data
 *	mClassInfo	- 2nd set of class categories, to right of mRowinfo
 *	mGOInfo		- Gene Ontology numeric data, to right of data, if present
 *	mGOLabels	- Gene Ontology label section, above the GO data, if present
 *  mIsGOData	- true if gene ontology information is being displayed
 *	mIsParDataset- true if parent data is to be displayed
 *	mParThumb	- The thumbnail for the parent dataset, if defined
 *	mParColInfo	- Column labels for parent thumbnail, if defined
 *	mParTopDend	- The top dendigram for the parent data
 *	mParAvgThumb- thumbNail object with average for each col of the parent data
 *	mParClassInd- Class index display, if requested.  Between column labels & thumb.
 *	kParDataGap	- Horizontal blank space between thumbnails of current data and
 *				  the parent data.
 * To make sure the displays all move together as the user moves between the
 * image parts, they are all set up as peers of this container.  They are
 * hooked together by identifying some as Vertical Slaves, and others as
 * Horizontal sslaves.
 */
 public void setDimensions() {
	try{
	int lColInfoFullHeight = mColInfo.getFullHeight();
	int lParColInfoFullHt = (mIsParDataset) ? mParColInfo.getFullHeight() : 0;
	int lTopDendHeight = (mIsTopDendigram) ? mTopDendigram.getFullHeight() : 0;
	int lParDendHt = (mParDendType > 0 && mParTopDend != null) ? mParTopDend.getFullHeight() : 0;
	// Reserves 2 pixels of gap, or 7 when a class indicator line is drawn.
	int lClassIndHeight = (mClassInd == null) ? kClassIndGapHt : kClassIndHt + kClassIndGapHt;
	int lParClassIndHt = (mParClassInd == null) ? kClassIndGapHt : kClassIndHt + kClassIndGapHt;
	int lGOInfoWidth = (mIsGOData) ? mGOInfo.getFullWidth() : 0;
	int lGOEffectWidth = (mIsGOData) ? lGOInfoWidth + mVertSliderWd : 0;
	int lParThumbFullWidth = (mIsParDataset) ? mParColInfo.getFullWidth() + kParDataGap : 0;
	int lThumbFullWidth = mColInfo.getFullWidth();
	int lClassInfoWidth = (mIsClassInfo) ? Math.max(kMinClassInfoWidth, mClassInfo.getFullWidth()) : 0;
	int lThumbFullHeight = 0;
	int lRowInfoFullWidth = 0;
	int lAvgColIndHeight = 0;	// Height of average thumb -> thumb gap
	int lBottomScrollersHt = 0;
	if (mIsRows) {
		lThumbFullHeight = mThumbNail.getFullHeight();
		lRowInfoFullWidth = mRowInfo.getFullWidth();
		lAvgColIndHeight = mCelHeight + 2 * kClassIndGapHt;
	} 
	// Without parent data the row info may shrink to 150 pixels.
	int lMinRowInfoWd = (mIsParDataset) ? mMinRowInfoWd : 150;

	getIdealWidth();
	// Row info gets what is left after the primary thumb, the parent thumb with its gap, the GO
	// block with its scroller and two vertical scrollers, but never less than lMinRowInfoWd.
	int lInfoWidth = Math.max(lMinRowInfoWd, mWidth - lThumbFullWidth - mVertSliderWd * 2
							  - lParThumbFullWidth - lGOEffectWidth);
	// Then capped at its full width, yet kept at least as wide as the class info. E.g. width 1000,
	// thumb 400 and sliders 10 leave 1000-400-20 = 580, capped at a full row info width of 300;
	// the thumbs then get 1000-300-20 = 680, capped at 400.
	lInfoWidth = Math.max(lClassInfoWidth, Math.min(lInfoWidth, lRowInfoFullWidth));
	boolean lIsInfoHScroller = lInfoWidth < lRowInfoFullWidth;
	// Remaining width is allocated between curData & ParData.
	int lRemainWidth = mWidth - lInfoWidth - mVertSliderWd*2 - lGOEffectWidth;
		// With parent data a further vertical scroller slot is taken out of the thumb width.
		if (mIsParDataset) lRemainWidth -= mVertSliderWd;
	// The width left for the thumbs is split in proportion to their full widths; e.g. 600 pixels
	// with full widths 400 and 210 gives the primary 600*400/610 = 393 and the parent 207. Each
	// side is then capped at its full width.
	int lThumbWidth = (lRemainWidth * lThumbFullWidth) / (lThumbFullWidth + lParThumbFullWidth);
	lThumbWidth = Math.min(lThumbFullWidth, lThumbWidth);
	int lParThumbWidth = (mIsParDataset) ? lRemainWidth - lThumbWidth : 0;
	lParThumbWidth = Math.min(lParThumbFullWidth, lParThumbWidth);
	boolean lIsThumbHScroller = lThumbWidth < lThumbFullWidth;		
	// One horizontal scroller strip is reserved along the bottom whenever either the thumb or the
	// row info scrolls, so the bottom edges of both stay level.
	if (lIsThumbHScroller || lIsInfoHScroller)
		lBottomScrollersHt = mHorizSliderHt;
	int lBelowHt = lThumbFullHeight + lAvgColIndHeight + lBottomScrollersHt + lClassIndHeight;
	int lColInfoTop = lTopDendHeight;
	// Column info takes the height left above the rows, never less than mMinColInfoHt nor more
	// than its full height; a vertical scroller covers any shortfall.
	int lColInfoHeight = Math.min(lColInfoFullHeight, Math.max(mMinColInfoHt, mHeight - lColInfoTop - lBelowHt));
	boolean lIsColVScroller = lColInfoHeight < lColInfoFullHeight;		
	// Now fit the two column info displays horizontally:
	int lParBelowHt = lThumbFullHeight + lAvgColIndHeight + lBottomScrollersHt + lParClassIndHt;
	int lParColInfoTop = (mIsParDataset) ? lParDendHt : 0;
	int lParColInfoHt = (mIsParDataset) ? Math.min(lParColInfoFullHt, 
								 Math.max(mMinColInfoHt, mHeight - lParColInfoTop - lParBelowHt)) : 0;
	// Both thumbnails must start at the same y so their rows line up, so the average row goes
	// below whichever column block ends lower. E.g. dendrogram 40 + column info 60 + class
	// indicator 7 = 107 on the primary side, against parent column info 80 + gap 2 = 82, puts both
	// average rows at 107.
	int lAvgThumbTop = Math.max(lColInfoTop + lColInfoHeight + lClassIndHeight,
							   lParColInfoTop + lParColInfoHt + lParClassIndHt);	// Align vertically
	// After alignment each column block is regrown to fill down to the shared line, capped at its
	// full height, and its top moved so it ends right above its class indicator. In the example a
	// parent block of full height 80 keeps 80 and its top moves to 107-2-80 = 25.
	lColInfoHeight = Math.min(lColInfoFullHeight, lAvgThumbTop - lClassIndHeight - lTopDendHeight);
	lColInfoTop = lAvgThumbTop - lClassIndHeight - lColInfoHeight;
	lParColInfoHt = Math.min(lParColInfoFullHt, lAvgThumbTop - lParClassIndHt - lParDendHt);
	lParColInfoTop = lAvgThumbTop - lParClassIndHt - lParColInfoHt;
	// The average row is one cel high and is followed by the gap before the data rows start.
	int lThumbTop = lAvgThumbTop + mCelHeight + kClassIndGapHt;
	int lThumbHeight = mHeight - lThumbTop - lBottomScrollersHt;
	boolean lIsThumbVScroller = lThumbHeight < lThumbFullHeight;		
	// Class info boxes span the taller column block plus the taller dendrogram, so they end level
	// with the lowest column labels.
	int lClassInfoHeight = Math.max(lColInfoHeight, lParColInfoHt) + Math.max(lTopDendHeight, lParDendHt);
	int lLeftPosn = 0;
	
	if (mIsTopDendigram) {		// re-allocate dendigram space:
		int lTopDendTop = lColInfoTop - lTopDendHeight;
		Rectangle lTopDendRect = new Rectangle(lLeftPosn, lTopDendTop, lThumbWidth, lTopDendHeight);
		if (mTopDendigram.objectInContainer()) {
			mTopDendigram.setRect(lTopDendRect);
		} else {
			mTopDendigram.addToObject(this, lTopDendRect);
			mColInfo.addHorizSlave(mTopDendigram);
		}
	
	}
	if (mClassInd != null) {		// Process Class Indicator line, if present
		int lClassIndTop = lAvgThumbTop - lClassIndHeight;
		Rectangle lClassIndRect = new Rectangle(0, lClassIndTop, lThumbWidth, kClassIndHt);
		if (mClassInd.objectInContainer()) {
			mClassInd.setRect(lClassIndRect);
		} else {
			mClassInd.addToObject(this, lClassIndRect);
			mThumbNail.addHorizSlave(mClassInd);
		}
	}
	// allocate current Col Info display space:
	Rectangle lColInfoRect = new Rectangle(lLeftPosn, lColInfoTop, lThumbWidth, lColInfoHeight);
	Rectangle lColVScrlrRect = new Rectangle(lThumbWidth, lColInfoTop, mVertSliderWd, lColInfoHeight);
	Rectangle lHScrlrRect = new Rectangle(lLeftPosn, mHeight - mHorizSliderHt, lThumbWidth, mHorizSliderHt);
	// On the first call the scrollbars are created and linked; later calls only move the
	// rectangles. Column info owns the primary horizontal scrollbar, and the dendrogram, thumb,
	// average row and class indicator follow it as slaves.
	if (mColInfo.objectInContainer()) {
		mColInfo.setRect(lColInfoRect);
		mScrollColInfoVConstr.setRect(lColVScrlrRect);
		mScrollThumbHConstr.setRect(lHScrlrRect);
	} else {
		mSliderColInfoVert = new Scrollbar(Scrollbar.VERTICAL);
		mScrollColInfoVConstr = new qConstraints(lColVScrlrRect);
		add(mSliderColInfoVert, mScrollColInfoVConstr);
		mColInfo.setVertScrollbar(mSliderColInfoVert, mCelHeight);
		mSliderDataHoriz = new Scrollbar(Scrollbar.HORIZONTAL);
		mScrollThumbHConstr = new qConstraints(lHScrlrRect);
		add(mSliderDataHoriz, mScrollThumbHConstr);
		mColInfo.setHorizScrollbar(mSliderDataHoriz, mCelWidth);
		mColInfo.addToObject(this, lColInfoRect);
	} 
	// Set var data thumbnail and rowinfo to proper sizes.
	Rectangle lThumbRect = new Rectangle(lLeftPosn, lThumbTop, lThumbWidth, lThumbHeight);
	// The data vertical scrollbar sits at the right edge of the panel, not beside the thumb.
	Rectangle lVScrlrRect = new Rectangle(mWidth - mVertSliderWd, lThumbTop, mVertSliderWd, lThumbHeight);
	if (mThumbNail.objectInContainer()) {
		mThumbNail.setRect(lThumbRect);
		mScrollThumbVConstr.setRect(lVScrlrRect);
	} else {
		mColInfo.addHorizSlave(mThumbNail);
		mSliderDataVert = new Scrollbar(Scrollbar.VERTICAL);
		mScrollThumbVConstr = new qConstraints(lVScrlrRect);
		mThumbNail.setVertScrollbar(mSliderDataVert, mCelHeight);
		add(mSliderDataVert, mScrollThumbVConstr);
		mThumbNail.addToObject(this, lThumbRect);	
	}

	// Now place the average thumb above the thumbData portion:
	Rectangle lAvgThumbRect = new Rectangle(lLeftPosn, lAvgThumbTop, lThumbWidth,
											mCelHeight);
	if (mAverageThumb.objectInContainer()) {
		mAverageThumb.setRect(lAvgThumbRect);
	} else {
		mAverageThumb.addToObject(this, lAvgThumbRect);
		mColInfo.addHorizSlave(mAverageThumb);
	}
	
	// Now do the par data:
	lLeftPosn += lThumbWidth + mVertSliderWd;
	if (mIsParDataset) {
		int lColInfoSldrLeft = lLeftPosn + lParThumbWidth;
		Rectangle lParColInfoRect = new Rectangle(lLeftPosn, lParColInfoTop,
												  lParThumbWidth, lParColInfoHt);
		Rectangle lParColVScrlrRect = new Rectangle(lColInfoSldrLeft, lParColInfoTop,
										mVertSliderWd, lParColInfoHt);
		Rectangle lParHScrlrRect = new Rectangle(lLeftPosn, mHeight - mHorizSliderHt, lParThumbWidth, mHorizSliderHt);
		if (mParColInfo.objectInContainer()) {
			mParColInfo.setRect(lParColInfoRect);
			mParScrollColInfoVConstr.setRect(lParColVScrlrRect);
			mParScrollThumbHConstr.setRect(lParHScrlrRect);
		} else {
			mParSliderColInfoVert = new Scrollbar(Scrollbar.VERTICAL);
			mParScrollColInfoVConstr = new qConstraints(lParColVScrlrRect);
			add(mParSliderColInfoVert, mParScrollColInfoVConstr);
			mParColInfo.setVertScrollbar(mParSliderColInfoVert, mCelHeight);
			mParSliderDataHoriz = new Scrollbar(Scrollbar.HORIZONTAL);
			mParScrollThumbHConstr = new qConstraints(lParHScrlrRect);
			add(mParSliderDataHoriz, mParScrollThumbHConstr);
			mParColInfo.setHorizScrollbar(mParSliderDataHoriz, mCelWidth);
			mParColInfo.addToObject(this, lParColInfoRect);
		}
		
		Rectangle lParThumbRect = new Rectangle(lLeftPosn, lThumbTop, lParThumbWidth, lThumbHeight);
		if (mParThumb.objectInContainer()) {
			mParThumb.setRect(lParThumbRect);
			mScrollThumbVConstr.setRect(lVScrlrRect);
		} else {
			mParColInfo.addHorizSlave(mParThumb);
			// The parent thumb scrolls vertically with the primary thumb so rows stay matched, but
			// horizontally with its own column labels.
			mThumbNail.addVertSlave(mParThumb);
			mParThumb.addToObject(this, lParThumbRect);
		}
		// Now place the ParAverage thumb above the par thumb
		Rectangle lParAvgThumbRect = new Rectangle(lLeftPosn, lAvgThumbTop, lParThumbWidth,
												mCelHeight);
		if (mParAvgThumb.objectInContainer()) {
			mParAvgThumb.setRect(lParAvgThumbRect);
		} else {
			mParAvgThumb.addToObject(this, lParAvgThumbRect);
			mParColInfo.addHorizSlave(mParAvgThumb);
		}
		if (mParDendType > 0) {		// re-allocate dendigram space:
			int lDendTop = lParColInfoTop - lParDendHt;
			Rectangle lParTopDendRect = new Rectangle(lLeftPosn, lDendTop, lParThumbWidth, lParDendHt);
			if (mParTopDend.objectInContainer()) {
				mParTopDend.setRect(lParTopDendRect);
			} else {
				mParTopDend.addToObject(this, lParTopDendRect);
				mParColInfo.addHorizSlave(mParTopDend);
			}
		} else if (mParTopDend.objectInContainer()){
			mParTopDend.unlinkObject();
		}

		if (mParClassInd != null) {		// Process Class Indicator line, if present
			int lClassIndTop = lAvgThumbTop - lParClassIndHt ;
			Rectangle lParClassIndRect = new Rectangle(lLeftPosn, lClassIndTop, lParThumbWidth, kClassIndHt);
			if (mParClassInd.objectInContainer()) {
				mParClassInd.setRect(lParClassIndRect);
			} else {
				mParClassInd.addToObject(this, lParClassIndRect);
				mParColInfo.addHorizSlave(mParClassInd);
			}
		}
		lLeftPosn += lParThumbWidth + mVertSliderWd;
	}
	
	// Now do the GOLabels section, if data available:
	if (mIsGOData) {
			// the labels will be fit into the full vertical height as possible, starting at top
		Rectangle lGOLablesRect = new Rectangle(lLeftPosn, 0, lGOInfoWidth, lThumbTop);

		int lSliderLeft = lLeftPosn + lGOInfoWidth;
		Rectangle lGOLabelsVSliderRect = new Rectangle(lSliderLeft, 0,
													   mVertSliderWd, lThumbTop);
		if (mGOLabels.objectInContainer()) {
			mGOLabels.setRect(lGOLablesRect);
			mScrollGOLabelsVConstr.setRect(lGOLabelsVSliderRect);
		} else {
			mSliderGOLabelsVert = new Scrollbar(Scrollbar.VERTICAL);
			mScrollGOLabelsVConstr = new qConstraints(lGOLabelsVSliderRect);
			add(mSliderGOLabelsVert, mScrollGOLabelsVConstr);
			mGOLabels.setVertScrollbar(mSliderGOLabelsVert, mCelHeight);
			mGOLabels.addToObject(this, lGOLablesRect);
		}
			// Now do the GO Data block
		Rectangle lGOInfoRect = new Rectangle(lLeftPosn, lThumbTop,
											lGOInfoWidth, lThumbHeight);
		// The GO data is a vertical slave of the primary thumb, so its rows scroll with the data
		// rows.
		if (mGOInfo.objectInContainer()) {
			mGOInfo.setRect(lGOInfoRect);
		} else {
			mGOInfo.addToObject(this, lGOInfoRect);
			mThumbNail.addVertSlave(mGOInfo);
		}
	}
	// Now do the rowInfo object for a data set:
	lLeftPosn += lGOEffectWidth;
	Rectangle lRowInfoRect = new Rectangle(lLeftPosn, lThumbTop, lInfoWidth, lThumbHeight);
	Rectangle lRowInfoHSliderRect = new Rectangle(lLeftPosn, mHeight - mHorizSliderHt, lInfoWidth,
							mHorizSliderHt);
	if (mRowInfo.objectInContainer()) {
		mRowInfo.setRect(lRowInfoRect);
		mScrollRowInfoHConstr.setRect(lRowInfoHSliderRect);
	} else {
		mSliderInfoHoriz = new Scrollbar(Scrollbar.HORIZONTAL);
		mScrollRowInfoHConstr = new qConstraints(lRowInfoHSliderRect);
		add(mSliderInfoHoriz, mScrollRowInfoHConstr);
		mRowInfo.setHorizScrollbar(mSliderInfoHoriz, 8);
		mRowInfo.addToObject(this, lRowInfoRect);
		// Row info is a vertical slave of the primary thumb, so its labels stay on the same rows.
		mThumbNail.addVertSlave(mRowInfo);
	}
	
	// Now handle the parent class configuration, if any:
	int lParClassInfoLeft = mWidth;
	if (mIsParClassInfo) {
		int lParClassInfoWidth;
		// Parent class info takes the right half of the space past lLeftPosn; e.g. width 1000 and
		// left 600 put it at 800, 200 wide, less 10 when its content is taller than the box and
		// needs the scroller.
		lParClassInfoLeft = (mWidth + lLeftPosn)/2;
		lParClassInfoWidth = mWidth - lParClassInfoLeft;
		if (mParClassInfo.getFullHeight() > lClassInfoHeight) lParClassInfoWidth -= mVertSliderWd;
		Rectangle lClassInfoRect = new Rectangle(lParClassInfoLeft, 0, lParClassInfoWidth,
												 lClassInfoHeight);
		Rectangle lClassInfoVScrlrRect = new Rectangle(mWidth - mVertSliderWd, 0, mVertSliderWd,
													   lClassInfoHeight);
		if (mParClassInfo.objectInContainer()) {
			mParClassInfo.setRect(lClassInfoRect);
			mParScrollClsInfVConstr.setRect(lClassInfoVScrlrRect);
		} else {
			mParSliderClassInfoVert = new Scrollbar(Scrollbar.VERTICAL);
			mParScrollClsInfVConstr = new qConstraints(lClassInfoVScrlrRect);
			add(mParSliderClassInfoVert, mParScrollClsInfVConstr);
			mParClassInfo.setVertScrollbar(mParSliderClassInfoVert, mCelHeight);
			mParClassInfo.addToObject(this, lClassInfoRect);
		}
	} 
	if(mIsClassInfo) {
		// Primary class info fills from lLeftPosn up to the parent class info, or to the panel
		// edge when there is none; its scroller sits just left of that boundary.
		int lClassInfoDisplWidth = lParClassInfoLeft - lLeftPosn;
		if (mClassInfo.getFullHeight() > lClassInfoHeight) lClassInfoDisplWidth -= mVertSliderWd;
		Rectangle lClassInfoRect = new Rectangle(lLeftPosn, 0, lClassInfoDisplWidth, lClassInfoHeight);
		Rectangle lClassInfoVScrlrRect = new Rectangle(lParClassInfoLeft - mVertSliderWd, 0, mVertSliderWd, lClassInfoHeight);
		if (mClassInfo.objectInContainer()) {
			mClassInfo.setRect(lClassInfoRect);
			mScrollClassInfoVConstr.setRect(lClassInfoVScrlrRect);
		} else {
			mSliderClassInfoVert = new Scrollbar(Scrollbar.VERTICAL);
			mScrollClassInfoVConstr = new qConstraints(lClassInfoVScrlrRect);
			add(mSliderClassInfoVert, mScrollClassInfoVConstr);
			mClassInfo.setVertScrollbar(mSliderClassInfoVert, mCelHeight);
			mClassInfo.addToObject(this, lClassInfoRect);
		}
	} 
	validate();
	} catch (Exception e) {
		e.printStackTrace();
	}
 }

/**
 * Sets the specified vector as the current parent vector.  This should only
 * be called if a parent dataset with its AverageThumb is to be processed.
 * Returns the column order list of the parallel data.
 * @param Vector indicating the new current class names
 */
 public int[] setCurParVector(qVector iVector) {
	mParVector = iVector;
	// With a parent dendrogram the column order is kept and only the class colours change.
	if (mParDendType > 0) mParTopDend.setClassIndexes(mParVector.getClassIndexes());
	if (mIsParClassInfo) {
		if (mParDendType == 0) {
			mParColOrder = getVectorColOrder(mParVector.getName(), mParDataset);
			mParThumb.setColOrder(mParColOrder);
			mParColInfo.setColOrder(mParColOrder);
			mParAvgThumb.setColOrder(mParColOrder);
		}
		mParClassInd.setData(mParVector.getClassIndexes(), mGlobals.getCategoryPalette(), mParColOrder);
		mParClassInfo.setData(mParVector.getClassNames(), mGlobals.getCategoryPalette());
	}
	setDimensions();
	return mParColOrder;
 }
/**
 * Sets whether the microarray columns are sorted by the vector column order.
  */
 public int[] setSortByVector(boolean iSortByClass) {
	mSortByClass = iSortByClass;
	System.out.println("RightPanel::setSortByVector:: " + String.valueOf(iSortByClass));
	// Re-applies the current vector so the new sort setting takes effect.
	return setCurVector(mCurVector);
 }
 
/**
 * Sets the specified vector as the current primary vector.  This should only
 * be called if a dataset & its AverageValues are setup, and this has been done
 * prior to this call. Returns the column order list that was created in the process.
 * @param Vector indicating the new current class names
  */
 public int[] setCurVector(qVector iVector) {
	mCurVector = iVector;
	// With a dendrogram the column order stays the dendrogram's and only the class colours change.
	if (mIsTopDendigram) {
		mTopDendigram.setClassIndexes(mCurVector.getClassIndexes());
	} else if(mIsClassInfo) {
		if (mSortByClass) {
			mColOrder = getVectorColOrder(mCurVector.getName(), mDataset);
		} else {
			mColOrder = null;
		}
		mThumbNail.setColOrder(mColOrder);
		// A null order lets the thumb choose its own, which is read back so column info and
		// average row match it.
		if (mColOrder == null) mColOrder = mThumbNail.getColOrder();
		mColInfo.setColOrder(mColOrder);
		mAverageThumb.setColOrder(mColOrder);
	}
	// mClassInd and mClassInfo exist only when init was given a vector.
	mClassInd.setData(mCurVector.getClassIndexes(), mGlobals.getCategoryPalette(), mColOrder);
	mClassInfo.setData(iVector.getClassNames(), mGlobals.getCategoryPalette());
	setDimensions();
	return mColOrder;
 }
 
	public void setNewThumbData(byte[][] iData) {
		// The data is stored even without rows, so a later setDisplayRange uses it.
		mData = iData;
		if (mIsRows) {
			mThumbNail.setNewData(mData);
			// The average row is recomputed from the thumb's new data.
			mAverageThumb.setNewData(mThumbNail.getAverageVals());
		}
	}
	public void setParThumbData(byte[][] iData) {
		mParData = iData;
		mParThumb.setNewData(mParData);
		mParAvgThumb.setNewData(mParThumb.getAverageVals());
	}

 public int getIdealWidth() {
	int lThumbWidth = mNumCols * mCelWidth;
	int lGOWidth = (mIsGOData) ? mGOInfo.getFullWidth() : 0;
	int lRowWidth = (mIsRows) ? mRowInfo.getFullWidth() : 0;
	int lClassWidth = (mIsClassInfo) ? mClassInfo.getFullWidth() : 0;
	int lParClassWidth = (mIsParClassInfo) ? mParClassInfo.getFullWidth() : 0;
	// Class infos sit side by side above the row info, so the right area is the wider of the two;
	// e.g. 80 + 120 = 200 against row info 300 gives 300.
	int lRightWidth = Math.max(lClassWidth + lParClassWidth, lRowWidth);
	int lParThumbWidth = (mIsParDataset) ? mParThumb.getFullWidth() + kParDataGap : 0;
	int lTotalWidth = lThumbWidth + lGOWidth + lParThumbWidth + lRightWidth;
	return lTotalWidth;
 }


/**
 * Packages a screen dump of this container & all of its contents into
 * a Gif image of appropriate size for the contents, and returns the
 * Gif object.  Returns a null if there is a problem with the component.
 * If iGetSelected is true, then gif will only show currently selected rows.
 */
	public qGifObj getGifObj(boolean iGetSelected) {
	try {
		int lThumbHeight = (mIsRows) ? mThumbNail.getSaveHeight(iGetSelected) : 0;
		// The average row is one cel high plus 2 pixels of gap.
		int lAveThumbHt = (mIsRows) ? mCelHeight + 2 : 0;
		int lColInfoHeight = mColInfo.getFullHeight();
		int lDendHeight = (mIsTopDendigram) ? mTopDendigram.getFullHeight() : 0;
		int lClassIndHeight = (mClassInd == null) ? kClassIndGapHt : kClassIndHt + kClassIndGapHt;
		int lClassInfoHeight = (mIsClassInfo) ? mClassInfo.getFullHeight() : 0;
		int lGOLabelHt = (mIsGOData) ? mGOLabels.getFullHeight() : 0;

		int lTopHeight = Math.max(lColInfoHeight + lDendHeight + lClassIndHeight,
								  lClassInfoHeight);
		// GO labels end at the thumb top and may reach up through the average row, so only their
		// part above it adds to the top height.
		lTopHeight = Math.max(lTopHeight, lGOLabelHt - lAveThumbHt);
		int lColInfoBot = lTopHeight - lClassIndHeight;
		int lClassIndTop = lColInfoBot;
		int lHeight = lThumbHeight + lTopHeight + lAveThumbHt;
		
		int lThumbWidth = mNumCols * mCelWidth;
		int lGOWidth = (mIsGOData) ? mGOInfo.getFullWidth() : 0;
		int lRowWidth = (mIsRows) ? mRowInfo.getFullWidth() : 0;
		int lClassWidth = (mIsClassInfo) ? mClassInfo.getFullWidth() : 0;
		int lRightWidth = Math.max(lRowWidth, lClassWidth);
		int lWidth = lThumbWidth + lGOWidth + lRightWidth;
		
		int lParThumbWidth = (mIsParDataset) ? mParColInfo.getFullWidth() : 0;
		lParThumbWidth = 0;
		int lParDendTop = 0;
		int lParColInfoTop = 0;
		if (mIsParDataset) {
			lParThumbWidth = mParColInfo.getFullWidth();
			int lParDendHt = (mParDendType > 0 && mParTopDend != null) ? 
									mParTopDend.getFullHeight() : 0;
			int lParClassIndHt = (mParClassInd == null) ? kClassIndGapHt : kClassIndHt + kClassIndGapHt;
			int lParColInfoFullHt = (mIsParDataset) ? mParColInfo.getFullHeight() : 0;
			int lParClassInfoHt = (mParClassInfo != null) ? mParClassInfo.getFullHeight() : 0;
			int lParTopHt = lParDendHt + lParClassIndHt + lParColInfoFullHt;
			// When the parent's column block is taller, the image grows and the top region grows
			// by the same difference.
			if (lParTopHt > lTopHeight) {
				lHeight += lParTopHt - lTopHeight;
				lTopHeight =  lParTopHt;
			}
			// The parent class indicator sits right above the average row, as on screen.
			lClassIndTop = lTopHeight - lParClassIndHt;
			// The parent block is aligned to end at the bottom of the top region.
			lParDendTop = lTopHeight - lParTopHt;
			lParColInfoTop = lParDendTop + lParDendHt;

			lWidth += lParThumbWidth + kParDataGap;
			// See if there is room for ParClassInfo on right side:
			int lParClassInfoWd = (mParClassInfo != null) ? mParClassInfo.getFullWidth() : 0;
			int lDiff = 0;
			if (lClassWidth + lParClassInfoWd > lRightWidth) {
				lDiff = Math.max(lRowWidth, lClassWidth + lParClassInfoWd) - lRightWidth;
				lWidth += lDiff;
				lRightWidth += lDiff;
			}
		} 
		
		int lDendTop = lTopHeight - lColInfoHeight - lDendHeight - lClassIndHeight;
		int lColInfoTop = lDendTop + lDendHeight;

		qGifObj lGifObj = new qGifObj(lWidth, lHeight, true);

		// Now add all of the various components.
		int lRowInfoLeft = lThumbWidth + lGOWidth + lParThumbWidth + ((mIsParDataset) ? kParDataGap : 0);
		int lAveThumbTop = lTopHeight;
		int lThumbTop = lTopHeight + lAveThumbHt;
		if (mIsRows) {
			int[] lStartFin = mThumbNail.addImage(lGifObj, 0, lThumbTop,
														  iGetSelected);
			mRowInfo.addImage(lGifObj, lRowInfoLeft, lThumbTop,
							  lStartFin[0], lStartFin[1]);
			mAverageThumb.addImage(lGifObj, 0, lAveThumbTop);
			if (mIsGOData) mGOInfo.addImage(lGifObj, lRowInfoLeft-lGOWidth, lThumbTop,
												lStartFin[0], lStartFin[1]);
		}
		if (mIsGOData) mGOLabels.addImage(lGifObj, lRowInfoLeft-lGOWidth, 
					lTopHeight + lAveThumbHt - lGOLabelHt);
		mColInfo.addImage(lGifObj, 0, lColInfoTop);

		// Now add other optional objects:
		if (mIsTopDendigram) mTopDendigram.addImage(lGifObj, 0, lDendTop);
		if (mIsClassInfo) mClassInfo.addImage(lGifObj, lRowInfoLeft + 2, 0);
		if (mIsClassInfo) mClassInd.addImage(lGifObj, 0, lColInfoTop + lColInfoHeight);
		if (mIsParDataset) {
			int lParLeft = lThumbWidth + kParDataGap;
			mParColInfo.addImage(lGifObj, lParLeft, lParColInfoTop);
			if (mParDendType > 0) mParTopDend.addImage(lGifObj, lParLeft, lParDendTop);
			if (mParClassInd != null)
				mParClassInd.addImage(lGifObj, lParLeft,	lClassIndTop);
			if (mParClassInfo != null) {
				// Parent class info is aligned to the right edge of the image.
				int lParClassInfoLeft = lGifObj.getWidth() - mParClassInfo.getFullWidth() ;
				System.out.println("Printing class info: left - " + String.valueOf(lParClassInfoLeft));
				mParClassInfo.addImage(lGifObj, lParClassInfoLeft, 0);
			}
			if (mIsRows) {
				// The parent thumb takes the primary selection only while drawing and gets its
				// own selection back afterwards, so the saved image shows matching rows without
				// altering the display.
				int[] lParSel = null;
				if (iGetSelected) {
					int[] lSel = mThumbNail.getSelRows();
					lParSel = mParThumb.getSelRows();
					if (lParSel != null) lParSel = new int[] {lParSel[0], lParSel[1]};
					if (lSel != null) mParThumb.selectRows(lSel[0], lSel[1]);
				}
				mParThumb.addImage(lGifObj, lThumbWidth + kParDataGap, lThumbTop, iGetSelected);
				mParAvgThumb.addImage(lGifObj, lThumbWidth + kParDataGap, lAveThumbTop);
				if (iGetSelected) {
					if (lParSel != null) mParThumb.selectRows(lParSel[0], lParSel[1]);
					else mParThumb.unselectRows();
				}
			}
		}
		return lGifObj;
	} catch (Exception e) {
		e.printStackTrace();
		// Any failure while building the image yields null.
		return null;
	}
 }


/**
 * Initializes this object into mainpane for use for a given data set.
 * Note that creation of the object does not define data array, or
 * column order, etc.  This must be done by calling this method.
 * The argument passed is an array of byte fields
 * for display of the data.  Also passes the full dataset object for reference
 * to labels, etc.
 * @param iDataset The dataset object of data being used for display.
 * @param iPalette The palette class to be used for the main data display.
 * @param iClusterObj The clustering object defining the column clusters.
 * @param iData Byte data to be displayed.
 * @param iRowOrder Pointer to array specifying ordering of rows
 * @param iVector Current vector to be used for class grouping of columns
 * @param iSortByClass True if columns are to be resorted by the class members
 * 					as indicated by vector.
 */
	public boolean init(dataSet iDataset, qPalette iPalette, jClusterHC iClusterObj, 
						byte[][] iData, int[] iRowOrder, qVector iVector, 
						boolean iSortByClass) {
		super.init(iDataset);
		try {
			mDataset = iDataset;
			mPalette = iPalette;
			mData = iData;
			mRowOrder = iRowOrder;
			mClusterObj = iClusterObj;
			mCurVector = iVector;
			mSortByClass = iSortByClass;
			
			((qResult)mParent).getNormalizeSettings();
			// The column count comes from the first row, so iData needs at least one row.
			mNumCols = mData[0].length;
			mIsTopDendigram = iClusterObj.isColumnClusters();
			if (mIsTopDendigram) {
				mTopDendigram = new topDendigramHC(this, mGlobals, mCelWidth);
				// A column dendrogram fixes the column order; the vector order below is used only
				// without one.
				mColOrder = mTopDendigram.setData(iClusterObj.getColNodes(), iDataset);
				mTopDendHeight = mTopDendigram.getHeight();
				if (iVector != null) mTopDendigram.setClassIndexes(mCurVector.getClassIndexes());
			} else {
				mTopDendHeight = 0;
			}

			if (iVector != null) {
				mIsClassInfo = true;
				if (!mIsTopDendigram) 
					mColOrder = getVectorColOrder(mCurVector.getName(), mDataset);
				mClassInd = new qClassInd(this, mGlobals, mCelWidth, kClassIndHt);
				mClassInd.setData(mCurVector.getClassIndexes(), mGlobals.getCategoryPalette(), mColOrder);
				mClassInfo = new qClassInfo(this, mGlobals, mCelHeight);
				mClassInfo.setData(mCurVector.getClassNames(), mGlobals.getCategoryPalette());
			} else {
				if (!mIsTopDendigram) mColOrder = null;
			}
			// GO displays are built before setDimensions, which reads them whenever mIsGOData is
			// set.
			if (mIsGOData) {
				mGOLabels = new qGOLabels(this, mGlobals, mRowData.getGOCats());
				mGOLabels.setNumCols(mNumGOCols);
				mGOLabels.addMouseListener(this);
				mGOInfo = new qGOInfoCol(this, mGlobals, mCelHeight, mRowData);
				mGOInfo.setNumCols(mNumGOCols);
			}

			mColInfo = new colInfo(this, mGlobals, mCelWidth);
			mColInfo.setData(mDataset.getColList(), mColOrder);
			

			mAverageThumb = new thumbNail(this, mGlobals, mCelWidth, mCelHeight, mPalette);
			mThumbNail = new thumbNail(this, mGlobals, mCelWidth, mCelHeight, mPalette);
			mRowInfo = new rowInfo(this, mGlobals, mCelHeight);
			// No rows yet, so the first layout has an empty thumb area; rows arrive through
			// setDisplayRange.
			mIsRows = false;						// No data rows installed
			setDimensions();
			setGOData(); 
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	/**
	 * Sets up the display for the given clustering method in local column order (meaning only
	 * the mData within current set of rows are used for ordering columns). 
	 * iClusterType 0 restores the column order of the cluster object's column nodes;
	 * other types require re-calculation, and re-display of the data.
	 */
		public void setColClusterLocal(int iClusterType) {
			if (mClusterType != iClusterType) {
				mClusterType = iClusterType;
				// Type 0 restores the order from the cluster object's full column nodes. This uses
				// mTopDendigram, which init creates only when column clusters exist.
				if (mClusterType == 0) {
					mColOrder = mTopDendigram.setData(mClusterObj.getColNodes(), mDataset);
					if (mIsClassInfo) mTopDendigram.setClassIndexes(mCurVector.getClassIndexes());
				}
				// Without rows only the type is stored; it takes effect at the next
				// setDisplayRange.
				if (mIsRows)		// Data present, reset rows
					setDisplayRange(true, mStartRow, mEndRow);
			}
		}
	/**
	 * This method should be called in response to a change in the row
	 * display range, as follows:
	  * @param iShow - False if no rows to show.  In that case, rest of fields ignored.
	  * @param iStartRow - Index of first row to be displayed
	  * @param iEndRow - Index of last row to be displayed
	 */
		public void setDisplayRange(boolean iShow, int iStartRow, int iEndRow) {
			mIsRows = iShow;
			if (mIsRows) {
				mStartRow = iStartRow;
				mEndRow = iEndRow;
				// The end row is inclusive; start 5 and end 14 give 10 rows taken from
				// mRowOrder[5..14], so iEndRow must be within mRowOrder.
				mNumRows = (iEndRow - iStartRow) + 1;
				mCurrentRowOrder = new int[mNumRows];
				for (int i=0; i<mNumRows; i++) {
					mCurrentRowOrder[i] = mRowOrder[i+mStartRow];
				}
				// A nonzero type reclusters the columns on the rows in view only, when a column
				// dendrogram exists; ClusterCols receives the type less one.
				if (mClusterType != 0 && mIsTopDendigram) {
					int lType = mClusterType - 1;
					jNode[] lNodes = mClusterObj.ClusterCols((mDataset.getAdjData(true)),
															 mCurrentRowOrder, mNumRows, mNumCols, lType, false);
					mColOrder = mTopDendigram.setData(lNodes, mDataset);
					if (mIsClassInfo) mTopDendigram.setClassIndexes(mCurVector.getClassIndexes());
				} else { 
					// With no dendrogram a null order lets the thumb use its default; with one,
					// the order from its last setData is kept.
					if (!mIsTopDendigram) mColOrder = null;
				}
				mThumbNail.setData(mData, mCurrentRowOrder, mColOrder);
				mRowInfo.setData(mDataset.getRowData(), mCurrentRowOrder);
				mAverageThumb.setData(mThumbNail.getAverageVals(), null, mColOrder);
				mColInfo.setColOrder(mColOrder);
				// The class indicator takes the thumb's order because mColOrder may be null here.
				if (mClassInd != null) mClassInd.setColOrder(mThumbNail.getColOrder());
								
				// Now handle the par dataset if such there be:
				if (mIsParDataset) {
					// Parent rows follow the primary's current rows through the lookup, so both
					// thumbs show matching rows in the same order.
					int[] lParRowOrder = getParRowOrder(mCurrentRowOrder);
					if (mParDendType > 0) {
						int lType = mParDendType - 1;
						float[][] lParData = mParDataset.getAdjData(true);
						jNode[] lNodes = mClusterObj.ClusterCols(lParData, lParRowOrder,
										mNumRows, mParNumCols,lType, false);
						mParColOrder = mParTopDend.setData(lNodes, mParDataset);
						if (mIsParClassInfo) mParTopDend.setClassIndexes(mParVector.getClassIndexes());
					} else {
						if (mIsParClassInfo)
							mParColOrder= getVectorColOrder(mParVector.getName(), mParDataset);
						else
							mParColOrder = null;
					}
					mParThumb.setData(mParData, lParRowOrder, mParColOrder);
					mParAvgThumb.setData(mParThumb.getAverageVals(), null, mParColOrder);
					mParColInfo.setColOrder(mParColOrder);
					if (mIsParClassInfo) mParClassInd.setColOrder(mParColOrder);
				}		
			}
			// GO data follows the new rows before the layout is computed, and scroller positions
			// are reset only after the new layout.
			setGOData();
			setDimensions();
			tellScrollers("ResetPosns", null);
		}
/**
* This handles mouse clicks for the gene ontology labels.
*/
	 public void mouseClicked(MouseEvent iEvent) {
		Object iSrc = iEvent.getSource();
		if (iSrc == mGOLabels && mTypeGOSel == 2) {
			mTypeGOSel = 0;
			setGOData();
		}
	 }
/**
 * This method handles messages sent from one or another object associated
 * with this container.  This version is relevant to the following messages:
 *		"rowsSel" - Identifies new row selection for primary thumb
 * 		"NewPalette" - The display palette has been changed.
 * Other messages are passed on to the parent class.
 */
	public boolean handleMsg(String iMsgID, String[] iArgList) {
		if (iMsgID.equals("rowsSel")) {
			setGOData();
			if (mIsParDataset) {
				// Arguments are the first and last row indexes as decimal strings; both thumbs get
				// the same selection.
				int lFirstRow = Integer.parseInt((iArgList[0]));
				int lLastRow = Integer.parseInt((iArgList[1]));
				mParThumb.selectRows(lFirstRow, lLastRow);
				mThumbNail.selectRows(lFirstRow, lLastRow);
			}
		} else if (iMsgID.equals("NewPalette")) {
			 mThumbNail.newPalette();
			 mAverageThumb.newPalette();
			 if (mIsParDataset) {
				mParThumb.newPalette();
				mParAvgThumb.newPalette();
			 }
		} else {
			super.handleMsg(iMsgID, iArgList);
		}
		// Every message is reported as handled.
		return true;
	 
	}

}
