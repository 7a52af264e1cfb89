/*
 * Lays out and drives a panel for self-organizing map (SOM) results. It shows a grid of coloured
 * data cells, with column info above, row info to the right, optional GO columns and labels, and
 * an optional class-indicator strip and class legend. init must run first: it builds the
 * components, derives the column order from the class vector when class vectors are on, and opens
 * the all-nodes view through setCurNode(-1). setCurNode switches between the member rows of one
 * node and a table of per-node averages, then calls setDimensions. The first call to setDimensions
 * creates the scrollbars, and later calls only move them. The thumbnail is the scroll master:
 * column info and the class strip follow it horizontally, and row info and GO info follow it
 * vertically. getGifObj draws the same pieces into one image for saving.
 */
package daldalio.som;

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

class qThumbPanelSOM extends qResultPanel {
//////////////////////////////////////////////////////////////////////////
//
// qThumbPanelSOM -- thumbnail panel for SOM node results.
//
//////////////////////////////////////////////////////////////////////////
	private final int kClassIndHt = 5;
	/**
	 * Gap in pixels left above the thumbnail in the on-screen layout and counted in the saved
	 * image height.
	 */
	private final int kClassIndGap = 3;

	// Data specific to qThumbPanelSOM.
	private byte[][] mData;
	/**
	 * SOM grid stored as [row][column]; node number n maps to [n / mNodeGridX][n % mNodeGridX].
	 */
	private nodeSOM[][] mNodeInfo;
	private qVector mVector;
	private int[] mClassIndexes; // Indexes for current display vector.
	private String[] mClassNames; // Ordered by class.
	private int mNumNodes;
	private int mNodeGridX;
	private int mNodeGridY;
	/**
	 * -1 means the all-nodes average view and values of 0 or more mean a single node. Starting at
	 * -2 makes the setCurNode(-1) call in init differ from the current value, so that call
	 * actually builds the first view.
	 */
	private int mCurNode = -2;
	private boolean mIsClassData;
	
	// Copies of dataset dimensions and ordering.
	private int mNumRows;
	private int mMaxRows;
	private int mNumCols;
	private int[] mRowOrder;
	private int[] mColOrder;
	
	// Cell dimensions.
	private int mCelWidth;
	private int mCelHeight;	
	
	// Various components.
    private thumbNail mThumbNail;
    private colInfo mColInfo;
    private rowInfo mRowInfo;
    private qClassInfo mClassInfo;
    private qClassInd mClassInd;
    private qPalette mPalette;
    private thumbNail mAverageThumb;

    /**
     * Width of vertical scrollbars and height of horizontal scrollbars, in pixels, used by every
     * layout calculation.
     */
    public	int mVertSliderWd;
	public	int mHorizSliderHt;
	public	Scrollbar mSliderDataVert, mSliderDataHoriz, mSliderInfoHoriz, mSliderColInfoVert;
	public	Scrollbar mSliderGOLabelsVert, mSliderClassInfoVert;
	/**
	 * Taken from iIsClassVectors in init; decides whether the class strip and class legend are
	 * created, placed and saved.
	 */
	private boolean mIsClassInfo;
	private boolean mIsClassVectors = false;
	public	int mMinColInfoHt;
	public  int mMinRowInfoWd;	
	
	// Geometry Constraints for layout.
	private qConstraints mScrollThumbHConstr;
	private qConstraints mScrollThumbVConstr;
	private qConstraints mScrollRowInfoHConstr;
	private qConstraints mScrollGOLabelsVConstr;
	private qConstraints mScrollColInfoVConstr;
	private qConstraints mScrollClassInfoVConstr;
	
//////////////////////////////////////////////////
//	
// Constructor.
	
	qThumbPanelSOM(		qResult iParent,
		 				Globals iGlobals,
						int iWidth,
						int iHeight )
	{
		super(iParent,iGlobals,iWidth,iHeight);
		// Default cell size is 10 by 10 pixels. The row-info width and column-info height set
		// below are lower bounds that setDimensions keeps when space is short.
		mCelWidth = 10;
		mCelHeight = 10;
		mVertSliderWd = 10;
		mHorizSliderHt = 10;
		mMinRowInfoWd = 200;
		mMinColInfoHt = 70;
		setBackground(Globals.kBackColor);    
		setSize(iWidth, iHeight);
	}

//////////////////////////////////////////////////
//
// Clean up after yourself.

	public void dispose()
	{
		// thumbNail, colInfo and rowInfo are always built by init, but class info and the class
		// strip exist only when class vectors are on, hence the null checks.
		super.dispose();
		
		mThumbNail.dispose();
		mThumbNail = null;
		mColInfo.dispose();
		mColInfo = null;
		mRowInfo.dispose();
		mRowInfo = null;
			
		if(mClassInfo != null)
			mClassInfo.dispose();
		if(mClassInd != null)
			mClassInd.dispose();
		mClassInfo = null;
		mClassInd = null;
		
		if( mSliderDataVert != null )
			remove(mSliderDataVert);
		if( mSliderDataHoriz != null )
			remove(mSliderDataHoriz);
		if( mSliderInfoHoriz != null )
			remove(mSliderInfoHoriz);
		if( mSliderColInfoVert != null )
			remove(mSliderColInfoVert);
		if( mSliderGOLabelsVert != null )
			remove(mSliderGOLabelsVert);
		if( mSliderClassInfoVert != null )
			remove(mSliderClassInfoVert);

		mSliderColInfoVert = null;
		mSliderInfoHoriz = null;
		mSliderDataHoriz = null;
		mSliderDataVert = null;
		mSliderClassInfoVert = null;
		mSliderGOLabelsVert = null;
		
		mData = null;
		mColOrder = null;
		mRowOrder = null;
		mNodeInfo = null;
		mPalette = null;
	}

/////////////////////////////////////////////////////////////////////////
//
// Access to current row and column ordering.

	public int[] getRowOrder()
	{
		return( mThumbNail.getRowOrder() );
	}

	public int[] getSelRows()
	{
		return( mThumbNail.getSelRows() );
	}

	public void selectRows( int iFirstRow, int iLastRow )
	{
		mThumbNail.selectRows( iFirstRow, iLastRow );
		//Handle Scrolling here.
		// Now make sure first row is visible.
		int lNumVisibleRows = (int)(mThumbNail.getRect().getHeight()) / mCelHeight;
		int lCurOffset = mThumbNail.getVertOffset();
		int lCurFirstRow = lCurOffset / mCelHeight;
		// Example: cell height 10 and thumbnail height 200 give 20 visible rows. At offset 0 the
		// first visible row is 0, so selecting row 35 falls outside rows 0 to 19 and triggers a
		// scroll.
		if( (iFirstRow < lCurFirstRow) || (iFirstRow > (lCurFirstRow + lNumVisibleRows - 1)) ) {
			// Then we must scroll to get this row to the middle of the display list.
			lCurOffset = (iFirstRow - (lNumVisibleRows / 2)) * mCelHeight;
			lCurOffset = Math.max(0,lCurOffset);
			lCurOffset = Math.min(lCurOffset,mSliderDataVert.getMaximum());
			mSliderDataVert.setValue(lCurOffset);
			mThumbNail.setOffsetY( lCurOffset );
		}
	}

	public boolean refreshRowInfo()
	{
		// Row info is refreshed only in single-node view; the averages view holds made-up row
		// names, so false is returned there.
		if( mCurNode >= 0 ) {
			mRowInfo.setData();
			return(true);
		} else
			return(false);
	}

	public int[] getColOrder()
	{
		// Returns the panel's own array; setClassInfo replaces it with a new array rather than
		// editing it in place.
		return(mColOrder);
	}

/////////////////////////////////////////////////////////////////////////
//
// Set dimensions of thumbnail

	public void setSize( int iWidth, int iHeight, boolean iUpdate )
	{
		// Only stores the size; the layout is recomputed just when iUpdate is true.
		mWidth = iWidth;
		mHeight = iHeight;
		if( iUpdate ) {
			setDimensions();
		}
	}
	
//////////////////////////////////////////////////
//
// Configure GO data.
	
	public void configGO()
	{
		int[] lCurRowList = mThumbNail.getRowOrder();
		int[] lCurSelList = mThumbNail.getSelRows();	
		// Passes the thumbnail's current row order and selection, the label "Node" and the
		// row-info component to the base panel's GO setup.
		configGO( lCurRowList, lCurSelList, "Node", mRowInfo );
	}
	
//////////////////////////////////////////////////
//
// Called when GO Cats change, including selection changes.
	
	public void setGOData()
	{
		if( mIsGOData ) {
			int[] lCurRowList = mThumbNail.getRowOrder();
			int[] lCurSelList = mThumbNail.getSelRows();	
			// The last argument is true only while a single node is shown.
			setGOData( lCurRowList, lCurSelList, (mCurNode >= 0) );
		}
	}

//////////////////////////////////////////////////////////////////////////
//
// Called when user selects a different normalized data object. The all-nodes view shows the
// node averages of the new data.
	
	public void setNewThumbData(byte[][] iData)
	{
		mData = iData;
		if( mCurNode >= 0 )
			mThumbNail.setNewData( mData );
		else {
			// The averages depend on mData, so they are rebuilt from the new data. Node i maps to
			// grid cell [i / mNodeGridX][i % mNodeGridX]; for example, with a grid 4 wide, node 6
			// is [1][2].
			byte[][] lNodeAvgs = new byte[mNumNodes][mNumCols];
			for( int i=0; i<mNumNodes; i++ )
				getClassAvgs( mNodeInfo[i/mNodeGridX][i%mNodeGridX].getRowList(), lNodeAvgs[i] );
			mThumbNail.setNewData( lNodeAvgs );
		}
	}

//////////////////////////////////////////////////////////////////////////
//
// Set Dimensions (justification, rectangles, etc.) of class info.

	public void setClassInfoDimensions()
	{
		try {
			int lColInfoHeight = mColInfo.getVisibleHeight();
			int lThumbWidth = mThumbNail.getVisibleWidth();
			int lGOInfoWidth = (mIsGOData) ? mGOInfo.getFullWidth() : 0;
			// The class strip sits just under the visible column info and spans the visible
			// thumbnail width.
			Rectangle lClassIndRect =new Rectangle( 0, lColInfoHeight, lThumbWidth, kClassIndHt );		
			if( mClassInd.objectInContainer() ) {
				mClassInd.setRect( lClassIndRect );
			} else {
				mClassInd.addToObject(this,lClassIndRect);
				// Made a horizontal slave so the strip scrolls in step with the data columns.
				mThumbNail.addHorizSlave(mClassInd);
			}

			// Position the class info object.
			int lClassInfoLeft = lThumbWidth + mVertSliderWd*2 + lGOInfoWidth;
			int lClassInfoWidth = mWidth - lClassInfoLeft;
			// Height is capped at the visible column-info height. If the full legend is taller,
			// for example 150 against 70, the width shrinks by one scrollbar (480 becomes 470) and
			// the scrollbar sits at the panel's right edge.
			int lClassInfoHeight = Math.min(mClassInfo.getFullHeight(),mColInfo.getVisibleHeight());
			// We apportion any space that will require scrollers.
			if( mClassInfo.getFullHeight() > lClassInfoHeight )
				lClassInfoWidth -= mVertSliderWd;
			Rectangle   lClassInfoRect = new Rectangle(                 lClassInfoLeft, 0, lClassInfoWidth, lClassInfoHeight );
			Rectangle   lClassInfoVScrlrRect = new Rectangle(           mWidth-mVertSliderWd, 0, mVertSliderWd, lClassInfoHeight );
			if( mClassInfo.objectInContainer() ) {
				mClassInfo.setRect( lClassInfoRect );
				mScrollClassInfoVConstr.setRect(lClassInfoVScrlrRect);				
			} else {
				// The first call creates the legend scrollbar and its constraint; later calls only
				// move them.
				mSliderClassInfoVert = new Scrollbar(Scrollbar.VERTICAL);
				mScrollClassInfoVConstr = new qConstraints(lClassInfoVScrlrRect);
				add(mSliderClassInfoVert, mScrollClassInfoVConstr);            
				mClassInfo.setVertScrollbar( mSliderClassInfoVert, mCelHeight );
				mClassInfo.addToObject( this, lClassInfoRect );				
			}
			validate();
		}  catch (Exception e)    {
			e.printStackTrace();
		} 		
	}
	
//////////////////////////////////////////////////////////////////////////
//
// Set Dimensions (justification, rectangles, etc.) of all objects.
	
	public void setDimensions()
	{
		try{
			int lColInfoFullHeight = mColInfo.getFullHeight();
			// Full data width is the column count times the cell width, for example 50 columns *
			// 10 = 500.
			int lThumbFullWidth = mNumCols*mCelWidth;
			int lThumbFullHeight = mThumbNail.getFullHeight();
			int lRowInfoFullWidth = mRowInfo.getFullWidth();
			int lGOInfoWidth = (mIsGOData) ? mGOInfo.getFullWidth() : 0;
			// GO space includes the scrollbar of the GO labels.
			int lGOEffectWidth = (mIsGOData) ? lGOInfoWidth+mVertSliderWd : 0;
			
			int lBottomScrollersHt = 0;
			int lClassInfoHeight = 0;
			if( mIsClassInfo )
				lClassInfoHeight = kClassIndHt;
			
			// Calculate info area width now to see if it will leave data with a scroller.
			int lInfoWidth = Math.max(mMinRowInfoWd,mWidth - lThumbFullWidth - mVertSliderWd - lGOEffectWidth);
			int lInfoLeft = mWidth - lInfoWidth - mVertSliderWd;
			boolean lIsInfoHScroller = lInfoWidth < lRowInfoFullWidth;
			int lThumbWidth = Math.min(lThumbFullWidth,mWidth - lInfoWidth - mVertSliderWd - lGOEffectWidth);
			boolean lIsThumbHScroller = lThumbWidth < lThumbFullWidth;
			if( lIsThumbHScroller || lIsInfoHScroller )
				lBottomScrollersHt = mHorizSliderHt;
			// Height needed below the column info to show every data row. The column info gets the
			// rest, capped at its full height but at least mMinColInfoHt. Example: height 600,
			// rows 300, gap 3 and no scroller give below 303 and column info min(full, max(70,
			// 297)).
			int lBelowHt = lThumbFullHeight + kClassIndGap + lBottomScrollersHt;
			if( mIsClassInfo )
				lBelowHt += kClassIndHt;
			int lColInfoHeight = Math.min(lColInfoFullHeight,
				Math.max(mMinColInfoHt,(mHeight - (lBelowHt))));
			// Data starts below the column info, the class strip (when shown) and the gap.
			int lThumbTop = lColInfoHeight + lClassInfoHeight + kClassIndGap;
			int lThumbHeight = mHeight - lThumbTop - lBottomScrollersHt;
			// Create objects.
			Rectangle lThumbRect = new Rectangle(   0, lThumbTop, lThumbWidth, lThumbHeight );
			Rectangle lHScrlrRect = new Rectangle(  0, mHeight-mHorizSliderHt, lThumbWidth, mHorizSliderHt );
			// The data's vertical scrollbar sits at the panel's right edge, past the row info.
			Rectangle lVScrlrRect = new Rectangle(  mWidth-mVertSliderWd, lThumbTop, mVertSliderWd, lThumbHeight );
			// objectInContainer tells the first layout, which creates scrollbars and adds
			// components, from later ones that only resize.
			if( mThumbNail.objectInContainer() ) {
				mThumbNail.setRect( lThumbRect );
				mScrollThumbHConstr.setRect(lHScrlrRect);
				mScrollThumbVConstr.setRect(lVScrlrRect);
			} else {
				mSliderDataHoriz = new Scrollbar(Scrollbar.HORIZONTAL);
				mScrollThumbHConstr = new qConstraints(lHScrlrRect);
				add(mSliderDataHoriz, mScrollThumbHConstr);            
				mThumbNail.setHorizScrollbar( mSliderDataHoriz, mCelWidth );
				mSliderDataVert = new Scrollbar(Scrollbar.VERTICAL);
				mScrollThumbVConstr = new qConstraints(lVScrlrRect);
				add(mSliderDataVert, mScrollThumbVConstr);            
				mThumbNail.setVertScrollbar( mSliderDataVert, mCelHeight );
				mThumbNail.addToObject( this, lThumbRect );
			}

			Rectangle lColInfoRect = new Rectangle( 0, 0, lThumbWidth, lColInfoHeight );
			// The column-info scrollbar sits just right of the visible data, in the same column as
			// the GO-label scrollbar offset used below.
			Rectangle lColVScrlrRect = new Rectangle( lThumbWidth, 0, mVertSliderWd, lColInfoHeight );
			if( mColInfo.objectInContainer() ) {
				mColInfo.setRect(lColInfoRect);
				mScrollColInfoVConstr.setRect(lColVScrlrRect);				
			} else {
				mSliderColInfoVert = new Scrollbar(Scrollbar.VERTICAL);
				mScrollColInfoVConstr = new qConstraints(lColVScrlrRect);
				add(mSliderColInfoVert, mScrollColInfoVConstr);            
				mColInfo.setVertScrollbar( mSliderColInfoVert, mCelHeight );
				mColInfo.addToObject( this, lColInfoRect );			
				// Column info follows the data's horizontal scrolling so column labels stay over
				// their cells.
				mThumbNail.addHorizSlave(mColInfo);
			}
			

			// Row info sits right of the data and any GO columns, aligned with the data rows.
			int lRowInfoLeft = lThumbWidth + lGOEffectWidth;
			Rectangle lRowInfoRect = new Rectangle( lRowInfoLeft, lThumbTop, lInfoWidth, lThumbHeight );
			Rectangle lRowInfoHSliderRect = new Rectangle( lRowInfoLeft, mHeight-mHorizSliderHt, lInfoWidth, mHorizSliderHt );
			if( mRowInfo.objectInContainer() ) {
				mRowInfo.setRect( lRowInfoRect );
				mScrollRowInfoHConstr.setRect( lRowInfoHSliderRect );				
			} else {
				mSliderInfoHoriz = new Scrollbar(Scrollbar.HORIZONTAL);
				mScrollRowInfoHConstr = new qConstraints(lRowInfoHSliderRect);
				add(mSliderInfoHoriz, mScrollRowInfoHConstr);            
				// Row info scrolls horizontally in steps of 8 pixels rather than a cell width.
				mRowInfo.setHorizScrollbar( mSliderInfoHoriz, 8 );
				mRowInfo.addToObject( this, lRowInfoRect );
				// Row info follows the data's vertical scrolling so each label stays beside its
				// row.
				mThumbNail.addVertSlave(mRowInfo);
			} 
			
			if( mIsGOData ) {				
				// GO labels fill the band above the data, starting past the column-info scrollbar,
				// with their own scrollbar on the right.
				int lGOLabelsLeft = lThumbWidth + mVertSliderWd;
				Rectangle lGOLablesRect =new Rectangle(lGOLabelsLeft,0,lGOInfoWidth,lThumbTop);
				{
					int lSliderLeft = lGOLabelsLeft+lGOInfoWidth;
					Rectangle lGOLabelsVSliderRect =new Rectangle(lSliderLeft,0,mVertSliderWd,lThumbTop);
					if( mGOLabels.objectInContainer() ) {	
						mGOLabels.setRect( lGOLablesRect );	
						mScrollGOLabelsVConstr.setRect(lGOLabelsVSliderRect);
					} else {						
						mSliderGOLabelsVert = new Scrollbar(Scrollbar.VERTICAL);
						mScrollGOLabelsVConstr = new qConstraints(lGOLabelsVSliderRect);
						add(mSliderGOLabelsVert, mScrollGOLabelsVConstr);            
						mGOLabels.setVertScrollbar( mSliderGOLabelsVert, mCelHeight );
						mGOLabels.addToObject(this,lGOLablesRect);
					}
				}
				Rectangle lGOInfoRect = new Rectangle( lGOLabelsLeft, lThumbTop, lGOInfoWidth, lThumbHeight );
				if( mGOInfo.objectInContainer() ) {
					mGOInfo.setRect( lGOInfoRect );
				} else {
					mGOInfo.addToObject(this,lGOInfoRect);
					// GO info follows vertical scrolling so its cells line up with the data rows.
					mThumbNail.addVertSlave(mGOInfo);
				}
			}
			
			//Set postion of classInfo.
			if( mIsClassInfo ) {
				// Placed last because it reads the visible sizes of the data and column info set
				// just above.
				setClassInfoDimensions();
			}
		} catch (Exception e)  {
			e.printStackTrace();
		}
	}
	
/////////////////////////////////////////////////////////////////////////
//
// Get data to be saved to disk.

	public qGifObj getGifObj( boolean iGetSelected )
	{
		try {
			int lWidth, lHeight;
			int lThumbHeight, lThumbWidth;
			int lRowWidth = 0;
			int lClassWidth = 0;
			int lClassInfoHeight = 0;
			int lClassIndHeight = 0;
			int lColInfoHeight;
			int lTopHeight;
			int lGOLabelsTop, lGOWidth, lTop;
			
			// Basic, non justified heights and widths.
			// Height
			lHeight = lThumbHeight = mThumbNail.getSaveHeight( iGetSelected );
			if( mIsClassInfo ) {
				lClassIndHeight = kClassIndHt + kClassIndGap;
				lHeight += lClassIndHeight;
				lClassInfoHeight = mClassInfo.getFullHeight();
			}
			lColInfoHeight = mColInfo.getFullHeight();
			// The top band is as tall as the tallest of column info, class legend and GO labels.
			lTopHeight = Math.max(lColInfoHeight, lClassInfoHeight);
			if( mIsGOData ) {
				lTopHeight = Math.max(lTopHeight, mGOLabels.getFullHeight()); 
			}
			lHeight += lTopHeight;
			// Width
			lWidth = lThumbWidth = mNumCols * mCelWidth;
			lRowWidth = mRowInfo.getFullWidth();
			if( mIsClassInfo ) {
				lClassWidth = mClassInfo.getFullWidth();
			}
			lGOWidth = (mIsGOData) ? mGOInfo.getFullWidth() : 0;
			// Right-hand width is row info plus GO columns, or GO columns, the 2-pixel gap and
			// class info (drawn there) if that is wider.
			lWidth += Math.max(lRowWidth + lGOWidth, (mIsClassInfo) ? lGOWidth + 2 + lClassWidth : 0);
			// Get GIF object.
			qGifObj lGifObj = new qGifObj( lWidth, lHeight, true );
			// Now adjust positions in GIF object.
			lTop = lHeight - lThumbHeight;
			// The returned start and finish rows let row info and GO info draw exactly the rows
			// the thumbnail drew.
			int[] lStartFin = mThumbNail.addImage( lGifObj, 0, lTop, iGetSelected );
			mRowInfo.addImage( lGifObj, lThumbWidth + lGOWidth, lTop, lStartFin[0], lStartFin[1] );
			if( mIsClassInfo ) {
				// The class strip is drawn right under the top band.
				mClassInd.addImage( lGifObj, 0, lTopHeight );
			}
			if( mIsGOData ) {
				mGOInfo.addImage( lGifObj, lThumbWidth, lTop, lStartFin[0], lStartFin[1] );			
				// GO labels end where the data rows begin, above the GO columns.
				lGOLabelsTop = lTop - mGOLabels.getFullHeight();
				mGOLabels.addImage( lGifObj, lThumbWidth, lGOLabelsTop );			
			}
			// Column info is bottom-aligned in the top band so it touches the class strip or the
			// data.
			mColInfo.addImage( lGifObj, 0, lTopHeight-lColInfoHeight );
			if( mIsClassInfo ) {
				// The class legend goes at the top right, 2 pixels past the GO columns, matching
				// the width reserved above.
				mClassInfo.addImage( lGifObj, lThumbWidth + lGOWidth + 2, 0 );
			}
			
			return(lGifObj);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure while building the image yields null.
			return(null);
		}
	}

//////////////////////////////////////////////////////////////////////////
//
// Set data and dimensions of image.

	public boolean init( dataSet iDataset, qPalette iPalette, nodeSOM[][] iNodeInfo, qVector iVector, boolean iIsClassVectors )
	{
		super.init(iDataset);
		try {
			mIsClassInfo = iIsClassVectors;
			mNodeInfo = iNodeInfo;
			// Grid size comes from the node array, so it must have at least one row.
			mNodeGridX = mNodeInfo[0].length;
			mNodeGridY = mNodeInfo.length;
			mNumNodes = mNodeGridX*mNodeGridY;
			mDataset = iDataset;
			mVector = iVector;
			mPalette = iPalette;
			// Data rows are fetched with the parent result's normalization settings.
			mData = mDataset.getThumbData(false,((qResult)mParent).getNormalizeSettings());
			// The row count equals the node count, matching the all-nodes average view.
			mNumRows = mNumNodes;
			mNumCols = mDataset.getColCnt();
			((qResult)mParent).getNormalizeSettings();
		    mThumbNail = new thumbNail(this, mGlobals, mCelWidth, mCelHeight, mPalette);
		    mRowInfo = new rowInfo(this, mGlobals, mCelHeight);
			mColInfo = new colInfo(this, mGlobals, mCelWidth);
			if( mIsGOData ) {
				mGOLabels = new qGOLabels( this, mGlobals, mRowData.getGOCats() );
				mGOLabels.setNumCols(mNumGOCols);
				mGOLabels.addMouseListener( this );
				mGOInfo = new qGOInfoCol( this, mGlobals, mCelHeight, mRowData );
				mGOInfo.setNumCols(mNumGOCols);
			}
			if( mIsClassInfo ) {
				mClassInfo = new qClassInfo(this, mGlobals, mCelHeight);
				mClassInd = new qClassInd(this, mGlobals, mCelWidth, kClassIndHt);    
				// With false, only the class arrays and column order are computed; the two lines
				// below pass that data to the new components themselves.
				setClassInfo(mVector.getName(),false);
				mClassInfo.setData(mClassNames,mGlobals.getCategoryPalette());
				mClassInd.setData(mClassIndexes,mGlobals.getCategoryPalette(),mColOrder);
			}
			mColInfo.setData( mDataset.getColList(), mColOrder );
			// Because mCurNode starts at -2, this builds the averages view and runs the first
			// layout.
			setCurNode(-1);
			return(true);
		} catch (Exception e)    {
			 e.printStackTrace();
			 return( false );   
		}
	}

//////////////////////////////////////////////////
//
// Called when user selects a display node.
	
	public boolean setCurNode( int iCurNode )
	{
		// Reselecting the shown node does nothing and still reports success.
		if( mCurNode != iCurNode ) {
			mCurNode = iCurNode;
			try {
				if( mCurNode >= 0 ) {
					// A node's member rows become the row order shown by the data cells and row
					// info.
					mRowOrder = mNodeInfo[mCurNode/mNodeGridX][mCurNode%mNodeGridX].getRowList();
					mThumbNail.setData( mData, mRowOrder, mColOrder );
					mRowInfo.setData( mDataset.getRowData(), mRowOrder );
				} else {
					mRowOrder = null;
					byte[][] lNodeAvgs = new byte[mNumNodes][mNumCols];
					String[] lRowNames = new String[mNumNodes];
					int lCurIndex;
					for( int i=0; i<mNodeGridY; i++ ) {
						for( int j=0; j<mNodeGridX; j++ ) {
							lCurIndex = i*mNodeGridX + j;
							// Each node gets one synthetic row of averages, labelled for example
							// "Node row:1, col:2 Average".
							getClassAvgs( mNodeInfo[i][j].getRowList(), lNodeAvgs[lCurIndex] );
							lRowNames[lCurIndex] = "Node row:" + i + ", col:" + j + " Average";
						}
					}
					// A null row order means the average rows are shown in node order.
					mThumbNail.setData( lNodeAvgs, null, mColOrder );
					mRowInfo.setData( lRowNames, null );
				}
				// The node change alters which rows the GO data refers to, changes the layout and
				// invalidates the scroll positions, so all three are refreshed.
				setGOData();
				setDimensions();
				tellScrollers("ResetPosns",null);
				return(true);
			} catch ( Exception e ) {
				e.printStackTrace();
				return(false);
			}
		}
		return(true);
	}

//////////////////////////////////////////////////
//
// get avg values for the node's rows.
	
	public boolean getClassAvgs( int[] iRowList, byte[] iLoadList )
	{
		try {
			// Sums are kept in ints so adding many byte values cannot overflow.
			int[] lAvgValues = new int[mNumCols];
			for( int i=0; i<mNumCols; i++ ) {
				lAvgValues[i] = 0;
			}
			int lNumRows = iRowList.length;
			byte[] lCurVals;
			for( int i=0; i<lNumRows; i++ ) {
				// Row numbers in iRowList index into mData, the full data set.
				lCurVals = mData[iRowList[i]];
				for( int j=0; j<mNumCols; j++ ) {
					lAvgValues[j] += lCurVals[j];
				}
			}
			for( int i=0; i<mNumCols; i++ ) {
				// Integer division truncates; for example 10, 20 and 25 sum to 55, and 55 / 3 =
				// 18. An empty row list divides by zero, which the catch turns into false and
				// leaves iLoadList unchanged.
				iLoadList[i] = (byte)(lAvgValues[i] / lNumRows);
			}
			return(true);
		} catch ( Exception e ) {
			e.printStackTrace();
			return(false);
		} 
	}

//////////////////////////////////////////////////
//
// Called when user selects a different vector in the vector dialog.

	public void setNewDisplayVector(String iVectorName)
	{
		setClassInfo(iVectorName,true);
	}

//////////////////////////////////////////////////
//
// Called on class selection. Sets column order grouped by class index (0 to n-1).

	public void setClassInfo(String iVectorName, boolean iFlagTellObjs)
	{
		try {
			qVector lVector = mDataset.getVector(iVectorName);
			mClassIndexes = lVector.getClassIndexes();
			mClassNames = lVector.getClassNames();
			// Columns are grouped by class while keeping their original order within each class.
			// Example: class indexes [1, 0, 1, 0] with two class names give order [1, 3, 0, 2].
			mColOrder = new int[mNumCols];
			int lCurInd = 0;
			for( int i=0; i<mClassNames.length; i++ ) {
				for( int j=0; j<mNumCols; j++ ) {
					if( mClassIndexes[j] == i ) {
						mColOrder[lCurInd++] = j;
					}
				}
			}
			// When asked, the new order is pushed to the data cells, class strip, column info and
			// legend, and the legend is laid out again.
			if( iFlagTellObjs ) {
				mThumbNail.setColOrder(mColOrder);
				mClassInd.setColOrder(mColOrder,mClassIndexes);
				mColInfo.setColOrder(mColOrder);
				mClassInfo.setData(mClassNames);
				setClassInfoDimensions();
			}
		} catch (Exception e)    {
			 e.printStackTrace(); 
		}		
	}

	//////////////////////////////////////////////////
	//
	// Handle needed mouse events in components.
	
		public void mouseClicked(MouseEvent iEvent)
		{
		// Check if anyone clicked here.
			Object iSrc = iEvent.getSource();
		
		// GO labels clicked while in GO selection mode 2; reset the mode to 0.
		if(( iSrc == mGOLabels ) && ( mTypeGOSel == 2 )) {
			// A click on the GO labels in GO selection mode 2 resets the mode to 0 and refreshes
			// the GO display.
			mTypeGOSel = 0;
			setGOData();
		}
        }
		
	//////////////////////////////////////////////////
	//
	// Handles row selection and palette change messages.
	
		public boolean handleMsg(	String iMsgID,
									String[] iArgList )
		{
			// Row selection refreshes GO data, a palette change recolours the data cells, and
			// other messages go to the base panel; true is always returned.
			if( iMsgID.equals("rowsSel") )
			{
				setGOData();
			} else if( iMsgID.equals("NewPalette") ) {
				mThumbNail.newPalette();
			} else
				super.handleMsg(iMsgID,iArgList);
			
			return(true);
		}	
}
