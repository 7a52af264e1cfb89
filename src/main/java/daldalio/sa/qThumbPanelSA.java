/*
 * Lays out and drives a grid of byte cells, one row per analysis entry and one column per dataset
 * column, framed by column labels, row labels, a per-row FDR strip, a class indicator strip, class
 * info and optional GO columns. init creates the sub-components, then setClassInfo derives the
 * column order from a vector, setupinfo maps each entry to its dataset row, and setDisplayRange
 * pushes data to the sub-components before setDimensions places them. The layout methods add each
 * component and its scrollbar on their first run and only move them on later runs; row-side
 * components are registered as vertical slaves of the thumbnail, column-side ones as horizontal
 * slaves. setNewRun swaps in a new set of entries and repeats the row path, and getGifObj paints
 * every piece into one image.
 */
package daldalio.sa;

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
import daldalio.common.qUtils;
import daldalio.common.qVector;
import daldalio.common.rowInfo;
import daldalio.common.thumbNail;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.event.MouseEvent;

class qThumbPanelSA extends qResultPanel {

	//Width for FDR column
	private final int kFDRInfoWd = 40;
	//Height for class index row
	private final int kClassIndHt = 5;
	//Gap between class info and ref image above col info
	private final int kClassIndGap = 3;

	//The raw data used for thumby display
	private byte[][]        mData;
	
	//The info global to the run
	private qSAInfo[]       mCurSAInfo;
	/**
	 * In class-results mode this stays the vector given to init; otherwise setClassInfo replaces
	 * it with the dataset vector chosen by index.
	 */
	private qVector		    mVector;  //The vector being used for the current run
	
	/**
	 * One class index per column; in class-results mode with a nonzero selection it is rebuilt as
	 * 0 for the chosen class and 1 for every other class.
	 */
	private int[]           mClassIndexes;
	private String[]        mClassNames;
	/**
	 * Only filled when not in class-results mode, and only handed on for 'v' vectors.
	 */
	private float[]         mClassValues;
	
	//Dimensions of thumby display
	private int             mCurSet = -1;
	/**
	 * setDisplayRange overwrites mNumRows, so it must never exceed the length of mRowOrder.
	 */
	private int             mNumRows, mNumCols;

    //Order to use for putting rows
	private int[]           mRowOrder;
	/**
	 * Copy of the first mNumRows entries of mRowOrder; this is the array the thumbnail and row
	 * info receive.
	 */
	private int[]           mCurRowOrder;

	//Order to use for putting col
	private int[]           mColOrder;

	//Size of class thumbs and scatter plots
	private int             mCelWidth, mCelHeight;

	//Component to contain output
	private thumbNail       mThumbNail;
	private colInfo         mColInfo;
	private rowInfo			mRowInfo;
	private qClassInfo 	    mClassInfo;
	private qClassInd 	    mClassInd;
	private qPalette        mPalette;
	private qRowFDR			mRowFDR;

	private thumbNail       mAverageThumb;

	//Scrollbars and their widths and heights
	public  int             mVertSliderWd;
	/**
	 * The six scrollbars stay null until the first setDimensions / setClassInfoDimensions call
	 * creates them.
	 */
	public  int             mHorizSliderHt;

	public  Scrollbar       mSliderDataVert;
	public  Scrollbar       mSliderDataHoriz;
	public  Scrollbar       mSliderInfoHoriz;
	public  Scrollbar       mSliderColInfoVert;
	public  Scrollbar       mSliderGOLabelsVert;

	public  Scrollbar       mSliderClassInfoVert;

	//Flag indicating if class outcomes are used
	private boolean         mClassResults   = false;

	public  int             mMinColInfoHt;
	public  int             mMinRowInfoWd;

    //Constraints for lower right and lower left
	private qConstraints    mScrollThumbHConstr;
	/**
	 * Kept so later layout passes can move an existing scrollbar with setRect instead of adding it
	 * again.
	 */
	private qConstraints    mScrollThumbVConstr;
	private qConstraints    mScrollRowInfoHConstr;
	private qConstraints    mScrollGOLabelsVConstr;
	private qConstraints    mScrollColInfoVConstr;
	private qConstraints    mScrollClassInfoVConstr;


	/**
	 * Cells and sliders start at 10 px, row info at least 200 px wide and column info at least 70
	 * px tall; the sub-components are only created in init, which must run before the other
	 * methods.
	 */
	qThumbPanelSA(qResult iParent, Globals iGlobals, int iWidth, int iHeight) {
		super(iParent, iGlobals, iWidth, iHeight);
		mCelWidth   = 10;
		mCelHeight  = 10;
		mVertSliderWd  = 10;
		mHorizSliderHt = 10;
		mMinRowInfoWd  = 200;
		mMinColInfoHt  = 70;

		setBackground (Globals.kBackColor);
		setSize (iWidth, iHeight);
	}

	public int[] getColOrder() {
		return mColOrder;
	}

	public int[] getRowOrder() {
		// Taken from the thumbnail, not mRowOrder, so it is whatever order the thumbnail currently
		// holds.
		return mThumbNail.getRowOrder();
	}

	public int[] getSelRows() {
		return mThumbNail.getSelRows();
	}
	
	//SelectRows highlights a range of rows.  Assumes contiguous
	public void selectRows(int iFirstRow, int iLastRow) {
		int          lNumVisibleRows;
		Rectangle    lRect;
		int          lCurFirstRow, lCurOffset;
		
		mThumbNail.selectRows(iFirstRow, iLastRow);
		
		//Now make sure the range is visible (roughly)
		lRect = mThumbNail.getRect();
		// With a 200 px thumbnail and 10 px cells, 20 rows are visible; an offset of 150 makes row
		// 15 the first visible row, so the window is rows 15 to 34.
		lNumVisibleRows = (int) lRect.getHeight() / mCelHeight;
		
		lCurOffset   = mThumbNail.getVertOffset();
		lCurFirstRow = lCurOffset / mCelHeight;
		
		// Scroll only when the first selected row is outside that window. For row 50 the target is
		// (50 - 10) * 10 = 400, centring it; it is clamped to at least 0 and at most (100 - 20) *
		// 10 = 800 for 100 rows, then slider and thumbnail get the same value so they stay in
		// step.
		if ((iFirstRow < lCurFirstRow)  ||
			(iFirstRow > lCurFirstRow + lNumVisibleRows - 1)) {
			//Need to scroll
			lCurOffset = (iFirstRow - lNumVisibleRows / 2) * mCelHeight;
			lCurOffset = Math.max(0, lCurOffset);
			lCurOffset = Math.min(lCurOffset, mNumRows * mCelHeight - lNumVisibleRows * mCelHeight);
			mSliderDataVert.setValue(lCurOffset);
			mThumbNail.setOffsetY(lCurOffset);
		}
	}

	//Refresh the info box so that all current data
	//pickup any changed user data.
	public boolean refreshRowInfo() {
		// With no rows the row info is left alone and false is returned.
		if (mNumRows > 0) {
			mRowInfo.setData();
			return true;
		}
		
		return false;
	}

	/**
	 * Only records the size the layout methods read; layout is redone only when iUpdate is true.
	 */
	public void setSize(int iWidth, int iHeight, boolean iUpdate) {
		mWidth  = iWidth;
		mHeight = iHeight;

		if (iUpdate)
			setDimensions();
	}

	public void configGO() {
		int[] lCurRowList, lCurSelList;
		
		lCurRowList = mThumbNail.getRowOrder();
		lCurSelList = mThumbNail.getSelRows();	
		
		configGO(lCurRowList, lCurSelList, "Delta Range", mRowInfo);
	}
	
	/**
	 * Does nothing unless the panel has GO data.
	 */
	public void setGOData() {
		int[] lCurRowList, lCurSelList;
		
		if (mIsGOData) {
			lCurRowList = mThumbNail.getRowOrder();
			lCurSelList = mThumbNail.getSelRows();	
			
			setGOData(lCurRowList, lCurSelList, true);
		}
	}

	/**
	 * Replaces only the cell data; row and column orders are kept.
	 */
	public void setNewThumbData(byte[][] iData) {
		mData = iData;
		mThumbNail.setNewData(mData);
	}

	//Set the dimensions for whatever is accepted here
	public void setClassInfoDimensions() {
		try {
			int lColInfoHeight, lThumbWidth;

			lColInfoHeight = mColInfo.getVisibleHeight();
			lThumbWidth    = mThumbNail.getVisibleWidth();

			int       lGOInfoWidth = mIsGOData ? mGOInfo.getFullWidth() : 0;
		
			// The 5 px class index strip sits at the top of the 8 px band that setDimensions
			// leaves between the column info and the thumbnail, spanning the thumbnail's visible
			// width.
			Rectangle lClassIndRect  = new Rectangle(0, lColInfoHeight, lThumbWidth, kClassIndHt);

			//Class index resides under thumb and class info
			if (mClassInd.objectInContainer()) {
				mClassInd.setRect(lClassIndRect);
			}
			else {
				mClassInd.addToObject(this, lClassIndRect);
				// Slaved horizontally so the strip scrolls with the thumbnail's columns.
				mThumbNail.addHorizSlave(mClassInd);
			}

			// Class info sits right of the thumbnail, the column-info slider, the GO columns and
			// the GO slider; with an 800 px panel, 500 px thumbnail, 10 px sliders and no GO it
			// starts at 520 and is 280 px wide.
			int       lClassInfoLeft     = lThumbWidth + mVertSliderWd * 2 + lGOInfoWidth;
			int       lClassInfoWidth    = mWidth - lClassInfoLeft;
			// Never taller than the visible column info, so it shares the top band with it.
			int       lClassInfoHeight   = Math.min(mClassInfo.getFullHeight(), mColInfo.getVisibleHeight());

			// When the full height does not fit, the width loses a slider width for the scrollbar
			// at the right edge; in the example a full height of 120 against 70 visible gives 270
			// px.
			if (mClassInfo.getFullHeight() > lClassInfoHeight)
				lClassInfoWidth         -= mVertSliderWd;

			Rectangle lClassInfoRect       = new Rectangle(lClassInfoLeft, 0, lClassInfoWidth, lClassInfoHeight);
			Rectangle lClassInfoVScrlrRect = new Rectangle(mWidth - mVertSliderWd, 0, mVertSliderWd, lClassInfoHeight);

			if (mClassInfo.objectInContainer()) {
				mClassInfo.setRect(lClassInfoRect);
				mScrollClassInfoVConstr.setRect(lClassInfoVScrlrRect);
			}
			else {
				mSliderClassInfoVert = new Scrollbar(Scrollbar.VERTICAL);
				mScrollClassInfoVConstr = new qConstraints(lClassInfoVScrlrRect);
				add (mSliderClassInfoVert, mScrollClassInfoVConstr);
				mClassInfo.setVertScrollbar(mSliderClassInfoVert, mCelHeight);
				mClassInfo.addToObject(this, lClassInfoRect);
			}
			// Makes the container lay out the components just added or moved.
			validate();
		}		
		catch (Exception e) {
			// Errors are printed and swallowed, so the layout may be left partly applied.
			e.printStackTrace();
		}
	}

	public void setDimensions () {
		try {
			int       lColInfoFullHeight = mColInfo.getFullHeight();
			// Thumbnail width is always cells times cell width; the visible width is derived
			// below.
			int       lThumbFullWidth    = mNumCols * mCelWidth;
			int       lThumbFullHeight   = mThumbNail.getFullHeight();
			int       lRowInfoFullWidth  = mRowInfo.getFullWidth();

			int       lGOInfoWidth       = mIsGOData ? mGOInfo.getFullWidth() : 0;
			// The GO area takes its own width plus a slider width, because the GO labels get their
			// own vertical scrollbar.
			int       lGOEffectWidth     = mIsGOData ? (lGOInfoWidth + mVertSliderWd) : 0;

			int       lBottomScrollersHt = 0;
			int       lClassInfoHeight   = 0;
			
			// The 8 px band between column info and thumbnail that holds the class index strip.
			lClassInfoHeight = 8;
			
			//Implemented class info
			int       lInfoGap           = 2;
			// Row info takes whatever the full thumbnail leaves, but at least mMinRowInfoWd. With
			// an 800 px panel, 100 columns of 10 px and no GO: max(200, 800 - 1000 - 10 - 40 - 2)
			// = 200, so row info starts at 800 - 200 - 10 = 590.
			int       lRowInfoWd         = Math.max(mMinRowInfoWd, mWidth - lThumbFullWidth - mVertSliderWd -	kFDRInfoWd - lInfoGap - lGOEffectWidth);
			int       lInfoLeft          = mWidth - lRowInfoWd - mVertSliderWd;
			boolean   lIsInfoHScroller   = lRowInfoWd < lRowInfoFullWidth;
			
			// Same example: min(1000, 800 - 200 - 10 - 40 - 2) = 548, so the thumbnail needs a
			// horizontal scrollbar; the FDR strip then covers 548 to 588 and the 2 px gap reaches
			// 590.
			int       lThumbWidth		 = Math.min(lThumbFullWidth,  mWidth - lRowInfoWd - mVertSliderWd -	kFDRInfoWd - lInfoGap - lGOEffectWidth);
			
			boolean   lIsThumbHScroller  = lThumbWidth    < lThumbFullWidth;

			// Both horizontal scrollbars share one bottom band, reserved if either of them is
			// needed.
			if (lIsThumbHScroller || lIsInfoHScroller) {
				lBottomScrollersHt = mHorizSliderHt;
			}

		
			//below ht covers everything thats ht isnt based on what is shown
			int lBelowHt        = lThumbFullHeight + lClassInfoHeight + lBottomScrollersHt + kClassIndHt;
			// Column info gets the height left after everything below it at full size, but at
			// least mMinColInfoHt and at most its full height. With a 600 px panel and a 400 px
			// thumbnail: 600 - (400 + 8 + 10 + 5) = 177, so a 120 px column info keeps 120 and the
			// thumbnail starts at 128.
			int lColInfoHeight	= Math.min(lColInfoFullHeight, Math.max(mMinColInfoHt, mHeight - lBelowHt));
			boolean   lIsColVScroller	= lColInfoHeight < lColInfoFullHeight;
						
			int lThumbTop       = lColInfoHeight + lClassInfoHeight;
			int lThumbHeight    = mHeight - lThumbTop - lBottomScrollersHt;
			
			boolean lIsThumbVScroller = lThumbHeight < lThumbFullHeight;

			Rectangle lThumbRect   = new Rectangle(0, lThumbTop, lThumbWidth, lThumbHeight);
			Rectangle lHScrlrRect  = new Rectangle(0, mHeight - mHorizSliderHt, lThumbWidth, mHorizSliderHt);
			// The vertical scrollbar sits at the panel's right edge beside the row info, aligned
			// with the thumbnail's rows.
			Rectangle lVScrlrRect  = new Rectangle(mWidth - mVertSliderWd, lThumbTop, mVertSliderWd, lThumbHeight);

			// On the first pass the components are not yet in the container, so they and their
			// scrollbars are created and added; later passes only move them.
			if (mThumbNail.objectInContainer()) {
				mThumbNail.setRect(lThumbRect);
				mScrollThumbHConstr.setRect(lHScrlrRect);
				mScrollThumbVConstr.setRect(lVScrlrRect);
			}
			else {
				mSliderDataHoriz = new Scrollbar(Scrollbar.HORIZONTAL);
				mScrollThumbHConstr = new qConstraints(lHScrlrRect);
				add (mSliderDataHoriz, mScrollThumbHConstr);
				mThumbNail.setHorizScrollbar(mSliderDataHoriz, mCelWidth);

				mSliderDataVert = new Scrollbar(Scrollbar.VERTICAL);
				mScrollThumbVConstr = new qConstraints(lVScrlrRect);
				add (mSliderDataVert, mScrollThumbVConstr);
				mThumbNail.setVertScrollbar(mSliderDataVert, mCelHeight);

				mThumbNail.addToObject(this, lThumbRect);
			}

			Rectangle lColInfoRect       = new Rectangle(0, 0, lThumbWidth, lColInfoHeight);
			// The column-info scrollbar sits just right of the visible thumbnail, above the GO and
			// FDR columns.
			Rectangle lColVScrlrRect     = new Rectangle(lThumbWidth, 0, mVertSliderWd, lColInfoHeight);

			if (mColInfo.objectInContainer()) {
				mColInfo.setRect(lColInfoRect);
				mScrollColInfoVConstr.setRect(lColVScrlrRect);
			}
			else {
				mSliderColInfoVert = new Scrollbar(Scrollbar.VERTICAL);
				mScrollColInfoVConstr = new qConstraints(lColVScrlrRect);
				add (mSliderColInfoVert, mScrollColInfoVConstr);
				mColInfo.setVertScrollbar(mSliderColInfoVert, mCelHeight);
				mColInfo.addToObject(this, lColInfoRect);
				// Slaved horizontally so the column labels follow the thumbnail's horizontal
				// scrolling.
				mThumbNail.addHorizSlave(mColInfo);
			}			

			Rectangle lRowInfoRect       = new Rectangle(lInfoLeft,	lThumbTop,	lRowInfoWd,	lThumbHeight);
			Rectangle lRowInfoHSliderRect= new Rectangle(lInfoLeft,	mHeight-mHorizSliderHt,	lRowInfoWd,	mHorizSliderHt);

			if (mRowInfo.objectInContainer()) {
				mRowInfo.setRect(lRowInfoRect);
				mScrollRowInfoHConstr.setRect(lRowInfoHSliderRect);
			}
			else {
				mSliderInfoHoriz = new Scrollbar(Scrollbar.HORIZONTAL);
				mScrollRowInfoHConstr = new qConstraints(lRowInfoHSliderRect);
				add (mSliderInfoHoriz, mScrollRowInfoHConstr);
				// Row info scrolls horizontally in steps of 8 rather than the cell size.
				mRowInfo.setHorizScrollbar(mSliderInfoHoriz, 8);
				mRowInfo.addToObject(this, lRowInfoRect);
				mThumbNail.addVertSlave(mRowInfo);
			}		

			//set fdr to left
			int    lFDRLeft = lThumbWidth + lGOEffectWidth;
			Rectangle lFDRRect  = new Rectangle(lFDRLeft, lThumbTop, 
					kFDRInfoWd, lThumbHeight);
			
			if (mRowFDR.objectInContainer()) {
				mRowFDR.setRect(lFDRRect);
			}
			else {
				mRowFDR.addToObject(this, lFDRRect);
				mThumbNail.addVertSlave(mRowFDR);
			}		

			if (mIsGOData) {
				// GO labels fill the top band over the GO column, one slider width right of the
				// thumbnail, with their own vertical scrollbar right of them.
				int lGOLabelsLeft 		 = lThumbWidth + mVertSliderWd; //Add in info vSlider
				Rectangle lGOLablesRect  = new Rectangle(lGOLabelsLeft, 0, lGOInfoWidth, lThumbTop);
				
				int lSliderLeft			 = lGOLabelsLeft + lGOInfoWidth;
				Rectangle lGOLabelsVSliderRect = new Rectangle(lSliderLeft, 0, mVertSliderWd, lThumbTop);
				
				
				if (mGOLabels.objectInContainer()) {
					mGOLabels.setRect(lGOLablesRect);
					mScrollGOLabelsVConstr.setRect(lGOLabelsVSliderRect);
				}
				else {
					mSliderGOLabelsVert = new Scrollbar(Scrollbar.VERTICAL);
					mScrollGOLabelsVConstr = new qConstraints(lGOLabelsVSliderRect);
					add (mSliderGOLabelsVert, mScrollGOLabelsVConstr);
					mGOLabels.setVertScrollbar(mSliderGOLabelsVert, mCelHeight);
					mGOLabels.addToObject(this, lGOLablesRect);
				}
				
				// The GO info column sits under its labels and, as a vertical slave, scrolls with
				// the thumbnail's rows.
				Rectangle lGOInfoRect = new Rectangle(lGOLabelsLeft,lThumbTop, lGOInfoWidth, lThumbHeight);
				
				if (mGOInfo.objectInContainer()) {
					mGOInfo.setRect(lGOInfoRect);
				}
				else {
					mGOInfo.addToObject(this, lGOInfoRect);
					mThumbNail.addVertSlave(mGOInfo);
				}
			}
						

			// Runs last because it reads the visible sizes of the column info and thumbnail placed
			// above.
			setClassInfoDimensions();
			
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean setupinfo() {
		try {
			int       i;
			// Each entry's mOrigIndex becomes the dataset row at that display position; if
			// mRowOrder is shorter than mCurSAInfo, the exception is caught and false is returned.
			int       lNumRows = mCurSAInfo.length;
	
			for (i=0; i<lNumRows; i++)
				mRowOrder[i] = mCurSAInfo[i].mOrigIndex;
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	//Set up class info values anad colOrder using existing data set and vector
	public void setClassInfo(int lNum, boolean iFlagTellObjs) {
		try {
			// Class-results mode never changes this default, so the class indicator and class info
			// are always treated as 'c' there.
			char                 lVectorType = 'c';
			int                  i;

			//If combining classes need to build things differently
			//This is a bit of a kludge
			if (mClassResults) {
				// In class-results mode 0 shows every class; k > 0 keeps class k - 1 against the
				// rest. With indexes {0, 2, 1, 2} and k = 3 the new indexes are {1, 0, 1, 0} and
				// the names are that class's name and "Other Classes".
				if (lNum == 0) {
					mClassIndexes = mVector.getClassIndexes();
					mClassNames   = mVector.getClassNames();
					mColOrder     = qUtils.getOrderList(mClassIndexes, mClassNames.length-1);
				}
				else {
					int[] lClassOrder = mVector.getClassIndexes();
					String[] lClassNames = mVector.getClassNames();
					mClassIndexes = new int[mNumCols];
					for (i=0; i<mNumCols; i++) {
						if (lClassOrder[i] == lNum-1)
							mClassIndexes[i] = 0;
						else
							mClassIndexes[i] = 1;
					}
				mClassNames = new String[] {lClassNames[lNum - 1], "Other Classes"};
				mColOrder = qUtils.getOrderList(mClassIndexes, mClassNames.length - 1);
				}
			}
			else{


			// Otherwise lNum is a position in the dataset's vector list, and that vector replaces
			// mVector.
			String[] lVectorList = mDataset.getVectors(false);
			mVector            = mDataset.getVector(lVectorList[lNum]);
	
			lVectorType   = mVector.getType();

			mClassIndexes = mVector.getClassIndexes();
			mClassValues  = mVector.getFloatValues();

			mClassNames   = mVector.getClassNames();
			// The order is built per vector type: 'c' from class indexes up to the last name, 'v'
			// from the float values, 'p' from indexes up to half their count minus one, 'r' up to
			// their count minus one; any other type keeps the previous column order and the
			// vector's own names.
			if (lVectorType == 'c') {
				mColOrder = qUtils.getOrderList(mClassIndexes, mClassNames.length - 1);
				mClassNames = mVector.getClassNames();
			}
			else if (lVectorType == 'v') {
				mColOrder = qUtils.getOrderList(mVector.getFloatValues());
				mClassNames = new String[] { "Shape Values" };
			}
			else if (lVectorType == 'p') {
				mColOrder = qUtils.getOrderList(mClassIndexes, mClassIndexes.length / 2 - 1);
				mClassNames = new String[] { "Paired Values" };
			}
			else if (lVectorType == 'r') {
				mColOrder = qUtils.getOrderList(mClassIndexes, mClassIndexes.length - 1);
				mClassNames = new String[] { "Replicant Values" };
			}			
		   }
			// When false, only this panel's fields and layout change and the sub-components keep
			// their old order.
			if (iFlagTellObjs) {
				mThumbNail.setColOrder(mColOrder);
				// Shape vectors send their float values to the indicator; every other type sends
				// class indexes.
				if (lVectorType == 'v')
					mClassInd.setColValues(mColOrder, mClassValues);
				else
					mClassInd.setColOrder(mColOrder, mClassIndexes);

				mColInfo.setColOrder(mColOrder);
				
				mClassInfo.setData(mClassNames, lVectorType);
			}
			
			// Class info is re-laid each time because its names were just replaced.
			setClassInfoDimensions();
		}
		catch (Exception e) {
			e.printStackTrace();
		}		
	}

	public void setNewDisplayVector(int iVectNum) {
		setClassInfo(iVectNum, true);
	}

	/**
	 * In class-results mode the set number is also the class selector: 0 shows all classes, k
	 * compares class k - 1 with the rest. mRowOrder is sized before setupinfo fills it, and
	 * setupinfo must come before setDisplayRange copies it.
	 */
	public void setNewRun(qSAInfo[] iCurSAInfo, int iCurSet) {
		mCurSet     = iCurSet;
		mCurSAInfo  = iCurSAInfo;
		mNumRows    = mCurSAInfo.length;
		mRowOrder   = new int[mNumRows];
		//Set up row info for the new run
		setupinfo();
		if (mClassResults == true)
			setClassInfo(mCurSet, true);
		
		setDisplayRange(true, mNumRows);
		tellScrollers("ResetPosns", null);
	}

	/**
	 * Image height is the thumbnail's saved height (all rows or the selected ones), plus the 5 px
	 * indicator and 3 px gap, plus a top band as tall as the tallest of column info, class info
	 * and GO labels. Width is the full thumbnail plus the wider of the row side (GO, FDR, row
	 * info) and the class side.
	 */
	public qGifObj getGifObj(boolean iGetSelected) {
		try
		{
			int       lClassIndHeight       = kClassIndHt + kClassIndGap;
			int       lClassInfoHeight = mClassInfo.getFullHeight();
		
			int       lThumbHeight, lHeight;

			lHeight = lThumbHeight   = mThumbNail.getSaveHeight(iGetSelected);
			lHeight += lClassIndHeight;

			int       lColInfoHeight   = mColInfo.getFullHeight();
			int       lTopHeight       = Math.max(lColInfoHeight, lClassInfoHeight);
			
			if(mIsGOData) lTopHeight = Math.max(lTopHeight,mGOLabels.getFullHeight());
			
			lHeight += lTopHeight;

			int       lInfoGap         = 2;
			int       lThumbWidth, lWidth;
			//Width is thumb width plus the wider of the row side (info, FDR, GO) and class info
			lWidth = lThumbWidth  = mNumCols      * mCelWidth;
			int		  lClassWidth	   = mClassInfo.getFullWidth();
			int       lRowWidth        = mRowInfo.getFullWidth();
			int		  lFDRWidth		   = mRowFDR.getFullWidth();
			int		  lGOWidth		   = mIsGOData ? mGOInfo.getFullWidth() : 0;

			//add in row info plus FDR plus GO labels 
			lWidth += Math.max((lRowWidth + lFDRWidth + lInfoGap + lGOWidth), lGOWidth + lInfoGap + lClassWidth);

			//Make the canvas
			qGifObj lGifObj  = new qGifObj(lWidth, lHeight, true);

			//Add the thumbnail image.  Have to add at top of thumb nail
			int lTop = (lHeight - lThumbHeight);

			//call thumby picture
			int[] lStartFin = mThumbNail.addImage(lGifObj, 0, lTop, iGetSelected);
			// Same start and finish rows as the thumbnail keep FDR and row info lined up with the
			// drawn rows; left to right the order is thumbnail, GO, FDR, row info, with no 2 px
			// gap here.
			mRowFDR.addImage(lGifObj, lThumbWidth + lGOWidth, lTop, lStartFin[0], lStartFin[1]);
			mRowInfo.addImage(lGifObj, lThumbWidth + lGOWidth + lFDRWidth, lTop, lStartFin[0], lStartFin[1]);
			// The indicator goes directly under the top band, inside the 8 px reserved above the
			// thumbnail.
			mClassInd.addImage(lGifObj, 0, lTopHeight);
	
			if(mIsGOData) {
				mGOInfo.addImage(lGifObj, lThumbWidth , lTop, lStartFin[0], lStartFin[1]);
				// GO labels are bottom-aligned to the thumbnail's top edge.
				int lGOLabelsTop = (lTop - mGOLabels.getFullHeight()); //Bottom justify for GO labels 
				mGOLabels.addImage(lGifObj, lThumbWidth, lGOLabelsTop);
							}
			// Column info is bottom-aligned to the lower edge of the top band.
			mColInfo.addImage(lGifObj, 0, lTopHeight - lColInfoHeight);
			// Class info starts at the top, 2 px right of the GO column.
			mClassInfo.addImage(lGifObj, lThumbWidth + lGOWidth + 2, 
					                  0);

			return lGifObj;
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		// Any failure while building the image returns null.
		return null;
	}


	public boolean init(dataSet iDataset, qPalette iPalette, qSAInfo[] iSAInfo, qVector iVector, boolean iClassResults) {
		super.init(iDataset);
		try {
			    mClassResults = iClassResults;
			    mCurSAInfo    = iSAInfo;
			    mDataset      = iDataset;
			    mVector       = iVector;	
			    mPalette      = iPalette;
	        	
			    //Get thumb data using the current normalize settings
			    mData         = mDataset.getThumbData(false, ((qResult) mParent).getNormalizeSettings());
			    // mParent must be a qResult, since the normalize settings come from it.
			    mNumRows      = mCurSAInfo.length;  //Only displays rows after filter
			    mNumCols      = mDataset.getColCnt();
			    mRowOrder     = new int[mNumRows];
			    
			    ((qResult)mParent).getNormalizeSettings();
	
				// Create the sub objects
			    mThumbNail        = new thumbNail(this, mGlobals, mCelWidth, mCelHeight, mPalette);
			    mRowFDR			  = new qRowFDR(this, mGlobals, Color.white, kFDRInfoWd, mCelWidth/2);
			    mRowInfo          = new rowInfo(this, mGlobals, mCelHeight);
			    mColInfo          = new colInfo(this, mGlobals, mCelWidth);
			    // GO components are only built when the panel has GO data; the labels report
			    // clicks to this panel's mouseClicked.
			    if(mIsGOData) {
			    	mGOLabels = new qGOLabels(this, mGlobals, mRowData.getGOCats());
			    	mGOLabels.setNumCols(mNumGOCols);
					mGOLabels.addMouseListener(this);
			    	mGOInfo = new qGOInfoCol(this, mGlobals, mCelHeight, mRowData);
			    	mGOInfo.setNumCols(mNumGOCols);
			    }
			    mClassInfo        = new qClassInfo(this, mGlobals, mCelHeight);
			    mClassInd         = new qClassInd(this, mGlobals, mCelWidth, kClassIndHt);

	            // Class-results mode starts with all classes; otherwise the given vector is
	            // located by name in the dataset.
	            if (mClassResults)
	            	setClassInfo(0, true);
	            else
	                setClassInfo(mDataset.getVectorInd(mVector.mName), true);

            	mClassInfo.setPalette(mGlobals.getCategoryPalette());
            	mClassInd.setPalette(mGlobals.getCategoryPalette());
            	

	            setupinfo();  //must be done before setDisplayRange
	            // Column labels take the column order setClassInfo just produced.
	            mColInfo.setData(mDataset.getColList(), mColOrder);
	            
	            setDisplayRange(false, mNumRows);
	            return true;
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public int getDisplayRowCount() {
		return mNumRows;
	}

	public void setDisplayRange(boolean iShow, int iNumRows) {		
		int i;

		mNumRows     = iNumRows;
		// Copies the first iNumRows entries of mRowOrder; a count above its length throws here, as
		// nothing in this method catches it.
		mCurRowOrder = new int[mNumRows];
		for (i=0; i<mNumRows; i++) {
			mCurRowOrder[i] = mRowOrder[i];
		}

		mThumbNail.setData(mData, mCurRowOrder, mColOrder);
		mRowInfo.setData (mDataset.getRowData(), mCurRowOrder);
		mRowFDR.setData(mCurSAInfo, mNumRows);
		
		// GO data is refreshed before layout, then setDimensions places everything and column info
		// is scrolled back.
		setGOData();

		setDimensions();
		
		mColInfo.resetVertPosn();
	}

    public void mouseClicked(MouseEvent iEvent) {
    	// Clicks on any other source, or with a different GO selection type, are ignored.
    	Object iSrc = iEvent.getSource();
    	    	
    	//A click on the GO labels clears a category selection (type 2)
    	if( (iSrc == mGOLabels) && (mTypeGOSel == 2)) { 
    		mTypeGOSel = 0;
    		setGOData();
    	} 
    }
    
    
	public boolean handleMsg(String iMsgID, String[] iArgList) {
		//Rows were selected; refresh the GO data for the selection.
		if (iMsgID.equals ("rowsSel")) {
			setGOData();
		}		
		else if (iMsgID.equals ("NewPalette")) {
		    // A new palette only goes to the thumbnail; every other message goes to the
		    // superclass, and true is returned in all cases.
		    mThumbNail.newPalette();
		}
		else
			super.handleMsg(iMsgID, iArgList);
		return true;
	}

}
