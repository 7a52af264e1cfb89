package daldalio.km;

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

/**
 * Thumbnail panel for K-Means results, laid out like the SOM one: column info on top, the class
 * indicator strip below it, the heat map under that, then optional GO columns and row info to the
 * right. "All Clusters" (cluster -1) shows one average row per cluster; cluster i shows its rows
 * in the order of clusterKM.getRowList().
 */
class qThumbPanelKM extends qResultPanel {
	private final int kClassIndHt = 5;
	private final int kClassIndGap = 3;

	// Data specific to qThumbPanelKM.
	private byte[][] mData;
	private clusterKM[] mClusterInfo;
	/**
	 * -2 is never a valid cluster, so the setCurCluster(-1) call in init() always builds the
	 * averages view. -1 means averages are shown; 0 and up is a cluster index.
	 */
	private int mCurCluster = -2;
	private int mNumCols;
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
	private boolean mIsClassInfo;

	private int mVertSliderWd;
	private int mHorizSliderHt;
	private int mMinColInfoHt;
	private int mMinRowInfoWd;
	private Scrollbar mSliderDataVert, mSliderDataHoriz, mSliderInfoHoriz, mSliderColInfoVert;
	private Scrollbar mSliderGOLabelsVert, mSliderClassInfoVert;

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

	qThumbPanelKM(	resultKM iParent,
					Globals iGlobals,
					int iWidth,
					int iHeight )
	{
		super(iParent,iGlobals,iWidth,iHeight);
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
// Clean up after yourself. Assumes init() has run.

	public void dispose()
	{
		super.dispose();
		mThumbNail.dispose();
		mThumbNail = null;
		mColInfo.dispose();
		mColInfo = null;
		mRowInfo.dispose();
		mRowInfo = null;
		if( mClassInfo != null )
			mClassInfo.dispose();
		if( mClassInd != null )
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
		mSliderDataVert = null;
		mSliderDataHoriz = null;
		mSliderInfoHoriz = null;
		mSliderColInfoVert = null;
		mSliderGOLabelsVert = null;
		mSliderClassInfoVert = null;

		mData = null;
		mColOrder = null;
		mClusterInfo = null;
	}

/////////////////////////////////////////////////////////////////////////
//
// Access to current row and column ordering. In the averages view the row order lists the
// clusters, with -1 for an empty one.

	public int[] getRowOrder()
	{
		return( mThumbNail.getRowOrder() );
	}

	public int[] getSelRows()
	{
		return( mThumbNail.getSelRows() );
	}

	public int[] getColOrder()
	{
		return(mColOrder);
	}

	public void selectRows( int iFirstRow, int iLastRow )
	{
		mThumbNail.selectRows( iFirstRow, iLastRow );
		// When the first row is out of view, scroll it to the middle of the view, keeping the
		// offset between 0 and the last full page.
		int lNumVisibleRows = mThumbNail.getVisibleHeight() / mCelHeight;
		int lCurFirstRow = mThumbNail.getVertOffset() / mCelHeight;
		if( (iFirstRow < lCurFirstRow) || (iFirstRow > (lCurFirstRow + lNumVisibleRows - 1)) ) {
			int lMaxOffset = Math.max(0, mThumbNail.getFullHeight() - mThumbNail.getVisibleHeight());
			int lOffset = (iFirstRow - (lNumVisibleRows / 2)) * mCelHeight;
			lOffset = Math.min(lMaxOffset, Math.max(0, lOffset));
			mThumbNail.setOffsetY( lOffset );
		}
		// As for a selection made with the mouse.
		setGOData();
	}

	public boolean refreshRowInfo()
	{
		// Row info shows data rows only while a single cluster is shown.
		if( mCurCluster >= 0 ) {
			mRowInfo.setData();
			return(true);
		} else
			return(false);
	}

/////////////////////////////////////////////////////////////////////////
//
// Set dimensions of thumbnail

	public void setSize( int iWidth, int iHeight, boolean iUpdate )
	{
		mWidth = iWidth;
		mHeight = iHeight;
		if( iUpdate ) {
			setDimensions();
		}
	}

//////////////////////////////////////////////////
//
// Configure GO data. In the averages view the thumbnail rows are clusters, so the dialog gets
// all clustered rows, and the rows of the selected clusters as the selection.

	public void configGO()
	{
		int[] lCurRowList = mThumbNail.getRowOrder();
		int[] lCurSelList = mThumbNail.getSelRows();
		if( mCurCluster < 0 ) {
			int lNumClusters = mClusterInfo.length;
			// lStarts[i] is the position of cluster i's first row in the joined list.
			int[] lStarts = new int[lNumClusters+1];
			for( int i=0; i<lNumClusters; i++ )
				lStarts[i+1] = lStarts[i] + mClusterInfo[i].getRowList().length;
			lCurRowList = new int[lStarts[lNumClusters]];
			for( int i=0; i<lNumClusters; i++ ) {
				int[] lRowList = mClusterInfo[i].getRowList();
				System.arraycopy( lRowList, 0, lCurRowList, lStarts[i], lRowList.length );
			}
			if( lCurSelList != null ) {
				lCurSelList = new int[] { lStarts[lCurSelList[0]], lStarts[lCurSelList[1]+1] - 1 };
				// Only empty clusters selected.
				if( lCurSelList[1] < lCurSelList[0] )
					lCurSelList = null;
			}
		}
		configGO( lCurRowList, lCurSelList, "Cluster", mRowInfo );
	}

//////////////////////////////////////////////////
//
// Called when GO Cats change, including selection changes. The averages view shows no GO data.

	public void setGOData()
	{
		if( mIsGOData ) {
			int[] lCurRowList = mThumbNail.getRowOrder();
			int[] lCurSelList = mThumbNail.getSelRows();
			setGOData( lCurRowList, lCurSelList, (mCurCluster >= 0) );
		}
	}

//////////////////////////////////////////////////////////////////////////
//
// Called when user selects a different normalized data object.

	public void setNewThumbData(byte[][] iData)
	{
		mData = iData;
		if( mCurCluster >= 0 )
			mThumbNail.setNewData( mData );
		else
			mThumbNail.setNewData( getClusterAvgs() );
	}

//////////////////////////////////////////////////////////////////////////
//
// Set Dimensions (justification, rectangles, etc.) of class info.

	private void setClassInfoDimensions()
	{
		try {
			int lColInfoHeight = mColInfo.getVisibleHeight();
			int lThumbWidth = mThumbNail.getVisibleWidth();
			int lGOInfoWidth = (mIsGOData) ? mGOInfo.getFullWidth() : 0;
			Rectangle lClassIndRect = new Rectangle( 0, lColInfoHeight, lThumbWidth, kClassIndHt );
			// Attached on the first call only; the strip follows the thumbnail's horizontal
			// scrolling.
			if( mClassInd.objectInContainer() ) {
				mClassInd.setRect( lClassIndRect );
			} else {
				mClassInd.addToObject(this,lClassIndRect);
				mThumbNail.addHorizSlave(mClassInd);
			}

			// Class info sits right of the column info and GO labels, never taller than the
			// column info band; when cut off it gives up a slider width for its scroller.
			int lClassInfoLeft = lThumbWidth + mVertSliderWd*2 + lGOInfoWidth;
			int lClassInfoWidth = mWidth - lClassInfoLeft;
			int lClassInfoHeight = Math.min(mClassInfo.getFullHeight(),lColInfoHeight);
			if( mClassInfo.getFullHeight() > lClassInfoHeight )
				lClassInfoWidth -= mVertSliderWd;
			Rectangle lClassInfoRect = new Rectangle( lClassInfoLeft, 0, lClassInfoWidth, lClassInfoHeight );
			Rectangle lClassInfoVScrlrRect = new Rectangle( mWidth-mVertSliderWd, 0, mVertSliderWd, lClassInfoHeight );
			if( mClassInfo.objectInContainer() ) {
				mClassInfo.setRect( lClassInfoRect );
				mScrollClassInfoVConstr.setRect(lClassInfoVScrlrRect);
			} else {
				mSliderClassInfoVert = new Scrollbar(Scrollbar.VERTICAL);
				mScrollClassInfoVConstr = new qConstraints(lClassInfoVScrlrRect);
				add(mSliderClassInfoVert, mScrollClassInfoVConstr);
				mClassInfo.setVertScrollbar( mSliderClassInfoVert, mCelHeight );
				mClassInfo.addToObject( this, lClassInfoRect );
			}
			validate();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

//////////////////////////////////////////////////////////////////////////
//
// Set Dimensions (justification, rectangles, etc.) of all objects.

	public void setDimensions()
	{
		try {
			int lColInfoFullHeight = mColInfo.getFullHeight();
			int lThumbFullWidth = mNumCols*mCelWidth;
			int lThumbFullHeight = mThumbNail.getFullHeight();
			int lRowInfoFullWidth = mRowInfo.getFullWidth();
			int lGOInfoWidth = (mIsGOData) ? mGOInfo.getFullWidth() : 0;
			int lGOEffectWidth = (mIsGOData) ? lGOInfoWidth+mVertSliderWd : 0;
			int lClassIndHeight = (mIsClassInfo) ? kClassIndHt : 0;

			// Row info gets what the full thumbnail leaves, but never less than mMinRowInfoWd;
			// the thumbnail then shrinks and scrolls.
			int lInfoWidth = Math.max(mMinRowInfoWd,mWidth - lThumbFullWidth - mVertSliderWd - lGOEffectWidth);
			int lThumbWidth = Math.min(lThumbFullWidth,mWidth - lInfoWidth - mVertSliderWd - lGOEffectWidth);
			// One shared bottom band holds both horizontal scrollers.
			int lBottomScrollersHt = 0;
			if( (lThumbWidth < lThumbFullWidth) || (lInfoWidth < lRowInfoFullWidth) )
				lBottomScrollersHt = mHorizSliderHt;
			// Column info shrinks to leave room for the full thumbnail, but never below
			// mMinColInfoHt and never above its own full height.
			int lBelowHt = lThumbFullHeight + lClassIndHeight + kClassIndGap + lBottomScrollersHt;
			int lColInfoHeight = Math.min(lColInfoFullHeight,Math.max(mMinColInfoHt,mHeight - lBelowHt));
			int lThumbTop = lColInfoHeight + lClassIndHeight + kClassIndGap;
			int lThumbHeight = mHeight - lThumbTop - lBottomScrollersHt;

			// Scrollbars and constraints are built on the first layout; afterwards only their
			// rectangles change. Scroll units are one cell.
			Rectangle lThumbRect = new Rectangle( 0, lThumbTop, lThumbWidth, lThumbHeight );
			Rectangle lHScrlrRect = new Rectangle( 0, mHeight-mHorizSliderHt, lThumbWidth, mHorizSliderHt );
			Rectangle lVScrlrRect = new Rectangle( mWidth-mVertSliderWd, lThumbTop, mVertSliderWd, lThumbHeight );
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
				mThumbNail.addHorizSlave(mColInfo);
			}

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
				mRowInfo.setHorizScrollbar( mSliderInfoHoriz, 8 );
				mRowInfo.addToObject( this, lRowInfoRect );
				mThumbNail.addVertSlave(mRowInfo);
			}

			if( mIsGOData ) {
				int lGOLabelsLeft = lThumbWidth + mVertSliderWd;
				Rectangle lGOLabelsRect = new Rectangle( lGOLabelsLeft, 0, lGOInfoWidth, lThumbTop );
				Rectangle lGOLabelsVSliderRect = new Rectangle( lGOLabelsLeft+lGOInfoWidth, 0, mVertSliderWd, lThumbTop );
				if( mGOLabels.objectInContainer() ) {
					mGOLabels.setRect( lGOLabelsRect );
					mScrollGOLabelsVConstr.setRect(lGOLabelsVSliderRect);
				} else {
					mSliderGOLabelsVert = new Scrollbar(Scrollbar.VERTICAL);
					mScrollGOLabelsVConstr = new qConstraints(lGOLabelsVSliderRect);
					add(mSliderGOLabelsVert, mScrollGOLabelsVConstr);
					mGOLabels.setVertScrollbar( mSliderGOLabelsVert, mCelHeight );
					mGOLabels.addToObject(this,lGOLabelsRect);
				}
				Rectangle lGOInfoRect = new Rectangle( lGOLabelsLeft, lThumbTop, lGOInfoWidth, lThumbHeight );
				if( mGOInfo.objectInContainer() ) {
					mGOInfo.setRect( lGOInfoRect );
				} else {
					mGOInfo.addToObject(this,lGOInfoRect);
					mThumbNail.addVertSlave(mGOInfo);
				}
			}

			if( mIsClassInfo ) {
				setClassInfoDimensions();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

/////////////////////////////////////////////////////////////////////////
//
// Get data to be saved to disk: the top band (tallest of column info, class info and GO
// labels), the class strip, then the thumbnail with GO columns and row info to its right.

	public qGifObj getGifObj( boolean iGetSelected )
	{
		try {
			int lHeight, lThumbHeight, lWidth, lThumbWidth;
			int lClassInfoHeight = 0;
			int lClassWidth = 0;

			lHeight = lThumbHeight = mThumbNail.getSaveHeight( iGetSelected );
			if( mIsClassInfo ) {
				lHeight += kClassIndHt + kClassIndGap;
				lClassInfoHeight = mClassInfo.getFullHeight();
				lClassWidth = mClassInfo.getFullWidth();
			}
			int lColInfoHeight = mColInfo.getFullHeight();
			int lTopHeight = Math.max(lColInfoHeight, lClassInfoHeight);
			if( mIsGOData )
				lTopHeight = Math.max(lTopHeight, mGOLabels.getFullHeight());
			lHeight += lTopHeight;
			lWidth = lThumbWidth = mNumCols * mCelWidth;
			int lGOWidth = (mIsGOData) ? mGOInfo.getFullWidth() : 0;
			lWidth += Math.max(mRowInfo.getFullWidth() + lGOWidth, (mIsClassInfo) ? lGOWidth + 2 + lClassWidth : 0);

			qGifObj lGifObj = new qGifObj( lWidth, lHeight, true );
			int lTop = lHeight - lThumbHeight;
			int[] lStartFin = mThumbNail.addImage( lGifObj, 0, lTop, iGetSelected );
			mRowInfo.addImage( lGifObj, lThumbWidth + lGOWidth, lTop, lStartFin[0], lStartFin[1] );
			if( mIsGOData ) {
				mGOInfo.addImage( lGifObj, lThumbWidth, lTop, lStartFin[0], lStartFin[1] );
				mGOLabels.addImage( lGifObj, lThumbWidth, lTop - mGOLabels.getFullHeight() );
			}
			mColInfo.addImage( lGifObj, 0, lTopHeight-lColInfoHeight );
			if( mIsClassInfo ) {
				mClassInd.addImage( lGifObj, 0, lTopHeight );
				mClassInfo.addImage( lGifObj, lThumbWidth + lGOWidth + 2, 0 );
			}
			return(lGifObj);
		} catch (Exception e) {
			e.printStackTrace();
			return(null);
		}
	}

//////////////////////////////////////////////////////////////////////////
//
// Set data and dimensions of image.

	public boolean init( dataSet iDataset, qPalette iPalette, clusterKM[] iClusterInfo, qVector iVector, boolean iIsClassVectors )
	{
		super.init(iDataset);
		try {
			mIsClassInfo = iIsClassVectors;
			mClusterInfo = iClusterInfo;
			mVector = iVector;
			mData = mDataset.getThumbData(false,((qResult)mParent).getNormalizeSettings());
			mNumCols = mDataset.getColCnt();
			mThumbNail = new thumbNail(this, mGlobals, mCelWidth, mCelHeight, iPalette);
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
				// Fills mClassNames, mClassIndexes and mColOrder; layout follows in setCurCluster.
				setClassInfo(mVector.getName(),false);
				mClassInfo.setData(mClassNames,mGlobals.getCategoryPalette());
				mClassInd.setData(mClassIndexes,mGlobals.getCategoryPalette(),mColOrder);
			}
			// Without class vectors mColOrder is null, meaning dataset order.
			mColInfo.setData( mDataset.getColList(), mColOrder );
			setCurCluster(-1);
			return(true);
		} catch (Exception e) {
			e.printStackTrace();
			return(false);
		}
	}

//////////////////////////////////////////////////
//
// Called when user selects a cluster, or -1 for "All Clusters".

	public boolean setCurCluster( int iCurCluster )
	{
		if( mCurCluster != iCurCluster ) {
			mCurCluster = iCurCluster;
			try {
				if( mCurCluster >= 0 ) {
					int[] lRowOrder = mClusterInfo[mCurCluster].getRowList();
					mThumbNail.setData( mData, lRowOrder, mColOrder );
					mRowInfo.setData( mDataset.getRowData(), lRowOrder );
				} else {
					// One row per cluster; an empty cluster has no average, and its -1 entry
					// makes the thumbnail draw it in the no-row colour.
					int lNumClusters = mClusterInfo.length;
					int[] lAvgOrder = new int[lNumClusters];
					String[] lRowNames = new String[lNumClusters];
					for( int i=0; i<lNumClusters; i++ ) {
						lAvgOrder[i] = (mClusterInfo[i].getRowList().length > 0) ? i : -1;
						lRowNames[i] = "Cluster " + i + ((lAvgOrder[i] >= 0) ? " Average" : " (empty)");
					}
					mThumbNail.setData( getClusterAvgs(), lAvgOrder, mColOrder );
					mRowInfo.setData( lRowNames, null );
				}
				// Row count and thumbnail height changed, so GO data and layout are redone and
				// the scroll positions reset.
				setGOData();
				setDimensions();
				tellScrollers("ResetPosns",null);
				return(true);
			} catch (Exception e) {
				e.printStackTrace();
				return(false);
			}
		}
		return(true);
	}

//////////////////////////////////////////////////
//
// One row per cluster holding the column averages of the cluster's rows in mData. Sums go
// into ints and integer division truncates toward zero. An empty cluster keeps a row of zeros,
// which is never drawn.

	private byte[][] getClusterAvgs()
	{
		byte[][] lAvgs = new byte[mClusterInfo.length][mNumCols];
		for( int i=0; i<mClusterInfo.length; i++ ) {
			int[] lRowList = mClusterInfo[i].getRowList();
			int lNumRows = lRowList.length;
			if( lNumRows == 0 )
				continue;
			int[] lSums = new int[mNumCols];
			for( int j=0; j<lNumRows; j++ ) {
				byte[] lCurVals = mData[lRowList[j]];
				for( int k=0; k<mNumCols; k++ )
					lSums[k] += lCurVals[k];
			}
			for( int k=0; k<mNumCols; k++ )
				lAvgs[i][k] = (byte)(lSums[k] / lNumRows);
		}
		return(lAvgs);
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
// Sets class names, indexes and the column order grouped by class index.

	private void setClassInfo(String iVectorName, boolean iFlagTellObjs)
	{
		try {
			mVector = mDataset.getVector(iVectorName);
			mClassIndexes = mVector.getClassIndexes();
			mClassNames = mVector.getClassNames();
			mColOrder = getVectorColOrder(iVectorName, mDataset);
			// Only after a later vector change are the built components updated.
			if( iFlagTellObjs ) {
				mThumbNail.setColOrder(mColOrder);
				mClassInd.setColOrder(mColOrder,mClassIndexes);
				mColInfo.setColOrder(mColOrder);
				mClassInfo.setData(mClassNames);
				setClassInfoDimensions();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

//////////////////////////////////////////////////
//
// GO labels clicked while in GO selection mode 2; reset the mode to 0.

	public void mouseClicked(MouseEvent iEvent)
	{
		if( (iEvent.getSource() == mGOLabels) && (mTypeGOSel == 2) ) {
			mTypeGOSel = 0;
			setGOData();
		}
	}

//////////////////////////////////////////////////
//
// Handles row selection and palette change messages; others (e.g. "ShowRowInfo" from row info)
// go to the parent.

	public boolean handleMsg( String iMsgID, String[] iArgList )
	{
		if( iMsgID.equals("rowsSel") ) {
			setGOData();
		} else if( iMsgID.equals("NewPalette") ) {
			mThumbNail.newPalette();
		} else
			super.handleMsg(iMsgID,iArgList);
		return(true);
	}
}
