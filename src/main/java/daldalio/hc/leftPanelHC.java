/*
 * Lays out and drives a cluster result view made of a heat-map thumbnail of the data matrix, a row
 * dendrogram to its left, an optional column dendrogram above it and an optional second matrix to
 * its right. init runs first: the dendrograms return the row and column orders, the thumbnail
 * takes both orders, and setDimensions then places every piece and the scrollbars from the current
 * width and height. The row dendrogram and the second thumbnail are registered as vertical slaves
 * of the main thumbnail. The horizontal scrollbar moves the main and top scroll panes together.
 * Selection, palette and data changes are passed on to each piece.
 */
package daldalio.hc;

import com.borland.jbcl.layout.XYLayout;

import daldalio.common.Globals;
import daldalio.common.dataSet;
import daldalio.common.qClassInd;
import daldalio.common.qClassInfo;
import daldalio.common.qConstraints;
import daldalio.common.qGifObj;
import daldalio.common.qPalette;
import daldalio.common.qResult;
import daldalio.common.qResultPanel;
import daldalio.common.qVector;
import daldalio.common.thumbNail;

import java.awt.Color;
import java.awt.Component;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.ScrollPane;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

class leftPanelHC extends qResultPanel implements AdjustmentListener {
  /**
   * Height of the class indicator strip above the second thumbnail; getGifObj draws that strip
   * this many pixels above the thumbnail top.
   */
  private final int kClassIndHt = 5;
  /**
   * Horizontal gap before the second thumbnail, added to its width in every width sum.
   */
  private final int kParDataGap = 3;
  /**
   * Frame inset, subtracted twice (once per edge) from usable widths and heights.
   */
  private final int kFrameWidth = 2;
  private jClusterHC mClusterObj;
  private byte[][] mData; 
  private int mNumRows;
  private int mNumCols;
  /**
   * Row display order returned by the left dendrogram and passed to the thumbnail.
   */
  private int mRowOrder[];
  /**
   * Column order from the top dendrogram, or null when columns are not clustered; only in that
   * case can setColOrder replace it.
   */
  private int mColOrder[];
  /**
   * Cell sizes in pixels; scroll increments and the row-offset arithmetic in selectRows depend on
   * them.
   */
  private int mCelWidth = 3;
  private int mCelHeight = 3;
  private thumbNail mThumbNail;
  private leftDendigramHC mLeftDendigram;
  private topDendigramHC mTopDendigram;
  private ScrollPane mScrollPane;
  private ScrollPane mTopScrollPane;
  private Panel mScrollPanel; 
  private Panel mTopScrollPanel; 
  private qPalette mPalette;
  private Color mPaletteDend[];
  public int mVertSliderWd = 10;
  public int mHorizSliderHt = 10;
  public Scrollbar mSliderDataVert;
  public Scrollbar mSliderDataHoriz;
  /**
   * Height of the top dendrogram strip, 0 without column clustering; everything below it is offset
   * by this value.
   */
  public int mTopDendHeight;
  /**
   * Maps a main-data row index to the matching row index in the second dataset.
   */
  private int[] mParDataLookup;
  private boolean mIsTopDendigram = false;
  /**
   * Set by setDimensions and read by show to decide whether to position the horizontal bar.
   */
  private boolean mIsBottomScroller = false;
  /**
   * Constraints are kept so that later setDimensions calls move existing components instead of
   * adding them again.
   */
  private qConstraints mMainConstr;
  private qConstraints mTopConstr;
  private qConstraints mTopFillerConstr;
  private qConstraints mScrollBotConstr;
  private qConstraints mScrollRtThumbConstr;

  /**
   * The child views are not created here; init builds them.
   */
  leftPanelHC(qResult iParent, Globals iGlobals, int iWidth, int iHeight) {
    super(iParent, iGlobals, iWidth, iHeight);
    setSize(iWidth, iHeight);
  }

  /**
   * mThumbNail and mLeftDendigram are dereferenced without checks, so init must have succeeded;
   * the top dendrogram and the sliders are checked because they exist only with column clustering
   * or after layout.
   */
  public void dispose() {
    super.dispose();
    mThumbNail.dispose();
    mThumbNail = null;
    mLeftDendigram.dispose();
    mLeftDendigram = null;
    if (mTopDendigram != null)
      mTopDendigram.dispose();
    mTopDendigram = null;
    if (mSliderDataVert != null)
      remove(mSliderDataVert);
    mSliderDataVert = null;
    if (mSliderDataHoriz != null) 
      remove(mSliderDataHoriz);
    mSliderDataHoriz = null;
    mData = null;
    mColOrder = null;
    mRowOrder = null;
    mClusterObj = null;
    mPalette = null;
    mPaletteDend = null;
  }
  
  public int[] getRowOrderList() {
    return mRowOrder;
  }

  public int[] getColOrderList() {
    return mColOrder;
  }

  /**
   * With iUpdate false the new size is only stored and takes effect at the next setDimensions
   * call.
   */
  public void setSize(int iWidth, int ipHeight, boolean iUpdate) {
    mWidth = iWidth;
    mHeight = ipHeight;
    if (iUpdate)
      setDimensions();
  }
  
  /**
   * Width needed to avoid horizontal scrolling: thumbnail, left dendrogram, second thumbnail plus
   * gap, the vertical slider when the full height exceeds mHeight, and both frame edges; e.g. 300
   * + 80 + 0 + 0 + 4 = 384.
   */
  public int getIdealWidth() {
    int lThumbWidth = mThumbNail.getFullWidth();
    int lDendWidth = mLeftDendigram.getFullWidth();
    int lThumbFullHeight = mThumbNail.getFullHeight();
    boolean lIsRightScroller = mTopDendHeight + lThumbFullHeight + mHorizSliderHt > mHeight;
    int lScrollWidth = lIsRightScroller ? mVertSliderWd : 0;
    int lParThumbWidth = mIsParDataset ? mParThumb.getFullWidth() + kParDataGap : 0;
    return lThumbWidth + lDendWidth + lScrollWidth + lParThumbWidth + 2*kFrameWidth;
  }  

  /**
   * Attaches a second dataset drawn to the right of the main thumbnail, aligned row for row with
   * the main display order; any exception is printed and swallowed.
   */
  public void addParDataset(dataSet iDataset, String iVectorName, byte[][] iParData, int[] iParDataLookup) {
    try {
      mParDataset = iDataset;
      mParData = iParData;
      mParDataLookup = iParDataLookup;
      mIsParDataset = true;
      mParThumb = new thumbNail(this, mGlobals, mCelWidth, mCelHeight, mPalette);
      // Each displayed main row is mapped through the lookup, so if row order entry 5 is 7 and
      // lookup[7] is 2, display row 5 of the second thumbnail shows its row 2; negative entries
      // stay -1.
      int[] lRowOrder = mThumbNail.getRowOrder();
      int[] lParRowOrder = new int[mNumRows];
      for (int i = 0; i < mNumRows; i++) {
        int lCurInd;
        if ((lCurInd = lRowOrder[i]) >= 0)
          lParRowOrder[i] = mParDataLookup[lCurInd];
        else
          lParRowOrder[i] = -1;
      }
      // The named vector supplies the second dataset's column order; without a name the order is
      // null.
      int[] lColOrder = (iVectorName != null) ? getVectorColOrder(iVectorName, mParDataset) : null;
      mParThumb.setData(mParData, lParRowOrder, lColOrder);

      // The class indicator strip needs both the top strip to live in and a vector to take class
      // indexes from.
      if (mIsTopDendigram && (iVectorName != null)) {
        int[] lIndexes = mParDataset.getVector(iVectorName).getClassIndexes();
        mParClassInd = new qClassInd(this, mGlobals, mCelWidth, mThumbNail.getVisibleHeight());
        mParClassInd.setData(lIndexes, mGlobals.getCategoryPalette(), lColOrder);
      }
      setDimensions();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  /**
   * Undoes addParDataset and disposes mParThumb without a null check, so it must follow a
   * successful addParDataset.
   */
  public void remParDataset(boolean iUpdate) {
		mIsParDataset = false;
    mParThumb.dispose();
    mParThumb = null;
    if (mParClassInd != null) {
      mParClassInd.dispose();
      mParClassInd = null;
    }
    mParData = null;
    mParVector = null;
    if (iUpdate)
      setDimensions();
  }
  
	/**
	 * Decides the scrollers first: the vertical one from heights, then its width feeds the
	 * horizontal test, whose height then shrinks the thumbnail area. E.g. height 400, top strip
	 * 60, thumbnail 500, slider 10: 570 > 400 so a vertical bar appears.
	 */
	public void setDimensions() {
    try {
      int lThumbFullWidth = mThumbNail.getFullWidth();
      int lThumbFullHeight = mThumbNail.getFullHeight();
      int lLeftDendFullWidth = mLeftDendigram.getFullWidth();
      int lParThumbWidth = mIsParDataset ? mParThumb.getFullWidth() + kParDataGap : 0;
      boolean lIsRightScroller = mTopDendHeight + lThumbFullHeight + mHorizSliderHt > mHeight;
      int lRightScrollerWd = lIsRightScroller ? mVertSliderWd : 0;
      mIsBottomScroller = lThumbFullWidth + lLeftDendFullWidth + lRightScrollerWd + lParThumbWidth > mWidth;
      int lBottomScrollerHt = mIsBottomScroller ? mHorizSliderHt : 0;
      // With a horizontal bar in the example above, 400 - 60 - 10 = 330 pixels remain for the
      // thumbnail area.
      int lThumbHeight = mHeight - mTopDendHeight - lBottomScrollerHt;
      int lInfoWidth = mWidth - lRightScrollerWd;
      
      // The main scroll pane sits below the top strip and fills the width not taken by the
      // vertical slider.
      mMainConstr = setObjPosition(this, mMainConstr, mScrollPane, 0, mTopDendHeight,
                                   lInfoWidth, lThumbHeight);
      Globals.alert(3, "mMainConstr: " + mMainConstr.toString());
      mMainConstr.setHeight(lThumbHeight);

      if (mIsBottomScroller) { // HORIZ SCROLLBAR Setup
        int lScrollWidth = lInfoWidth - 2*kFrameWidth;
        int lBottomScrollTop = mHeight - mHorizSliderHt;
        // The bar's maximum is the full content width and its visible amount is the viewport
        // width, so its value is directly the pixel x that adjustmentValueChanged applies to the
        // panes.
        int lScrollFullWidth = lThumbFullWidth + lLeftDendFullWidth + lParThumbWidth + kParDataGap;
        if (mSliderDataHoriz == null)
          mSliderDataHoriz = new Scrollbar(Scrollbar.HORIZONTAL);
        mScrollBotConstr = setScrollbarPosn(mScrollBotConstr, mSliderDataHoriz, kFrameWidth, lBottomScrollTop,
                                            lScrollWidth, mHorizSliderHt, lScrollWidth, 
                                            lScrollFullWidth, mCelWidth);
        Globals.alert(3, "mScrollBotConstr: " + mScrollBotConstr.toString());
      }
      // Children of mScrollPanel use panel coordinates; the thumbnail starts right after the left
      // dendrogram, and the frame is removed from its height.
      int lThumbAdjustHt = lThumbHeight - 2*kFrameWidth;
      Rectangle lThumbRect = new Rectangle(lLeftDendFullWidth, 0,
                                           lThumbFullWidth, lThumbAdjustHt);
      Rectangle lVScrlrRect = new Rectangle(mWidth - mVertSliderWd, mTopDendHeight,
                                            mVertSliderWd, lThumbHeight);
      // On the first call the vertical scrollbar is created and given to the thumbnail with the
      // cell height as its unit; later calls only move the rectangles.
      if (mThumbNail.objectInContainer()) {
        mThumbNail.setRect(lThumbRect);
        mScrollRtThumbConstr.setRect(lVScrlrRect);
      } else {
        mSliderDataVert = new Scrollbar(Scrollbar.VERTICAL);
        mScrollRtThumbConstr = new qConstraints(lVScrlrRect);
        add(mSliderDataVert, mScrollRtThumbConstr);
        mThumbNail.setVertScrollbar(mSliderDataVert, mCelHeight);
        mThumbNail.addToObject(mScrollPanel, lThumbRect);
      }
        
      Rectangle lLeftDendRect = new Rectangle(0, 0,
                                               lLeftDendFullWidth, lThumbAdjustHt);
      if (mLeftDendigram.objectInContainer())
        mLeftDendigram.setRect(lLeftDendRect);
      else {
        mLeftDendigram.addToObject(mScrollPanel, lLeftDendRect);
        // As a vertical slave the dendrogram stays row-aligned when the thumbnail scrolls
        // vertically.
        mThumbNail.addVertSlave(mLeftDendigram);
      }
      
      if (mIsParDataset) {
        int lParLeft = lThumbRect.x + lThumbRect.width + kParDataGap;
        Rectangle lParThumbRect = new Rectangle(lParLeft, 0,
                                                lParThumbWidth, lThumbHeight);
        if (mParThumb.objectInContainer())
          mParThumb.setRect(lParThumbRect);
        else {
          mParThumb.addToObject(mScrollPanel, lParThumbRect);
          mThumbNail.addVertSlave(mParThumb);
        }
      }
       
      // A filler panel as wide as the left dendrogram sits in the top strip so the top dendrogram
      // lines up over the thumbnail columns.
      if (mIsTopDendigram) {
        mTopConstr = setObjPosition(this, mTopConstr, mTopScrollPane, 0, 0,
                                    lInfoWidth, mTopDendHeight);
        mTopFillerConstr = setObjPosition(mTopScrollPanel, mTopFillerConstr, new Panel(), 0, 0,
                                          lLeftDendFullWidth, mTopDendHeight);
        Rectangle lTopDendRect = new Rectangle(lLeftDendFullWidth, 0,
                                               lThumbFullWidth, mTopDendHeight);
        if (mTopDendigram.objectInContainer())
          mTopDendigram.setRect(lTopDendRect);
        else
          mTopDendigram.addToObject(mTopScrollPanel, lTopDendRect);
        
        // The class indicator sits in the top strip directly above the second thumbnail.
        if (mIsParDataset && (mParClassInd != null)) {
          int lParLeft = lLeftDendFullWidth + lThumbFullWidth;
          Rectangle lParClassIndRect = new Rectangle(lParLeft, 0,
                                                     lParThumbWidth, mTopDendHeight);
          if (mParClassInd.objectInContainer())
            mParClassInd.setRect(lParClassIndRect);
          else 
            mParClassInd.addToObject(mTopScrollPanel, lParClassIndRect);
        }
      }
      // Invalidating, then validating, makes the XY layout reapply the changed constraints.
      mScrollPane.invalidate();
      validate();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * On first use iObj is added to iParent with new constraints; later the same constraint object
   * is changed in place. The caller must store the returned constraint and pass it back, or the
   * component is added again.
   */
  private qConstraints setObjPosition(Panel iParent, qConstraints iConstr, Component iObj,
                                      int iLeft, int iTop,
                                      int iWidth, int iHeight) {
    if (iConstr == null) {
      iConstr = new qConstraints(iLeft, iTop, iWidth, iHeight);
      iParent.add(iObj, iConstr);
    } else {
      iConstr.setX(iLeft); iConstr.setY(iTop);
      iConstr.setWidth(iWidth);
      iConstr.setHeight(iHeight);
    }
    iObj.repaint();
    return iConstr;
  }

  /**
   * The listener is added only on first placement (null constraint), so repeated layouts don't
   * register duplicates; every call resets the range.
   */
  private qConstraints setScrollbarPosn(qConstraints iConstr, Scrollbar iObj,
                                       int iLeft, int iTop,
                                       int iWidth, int iHeight,
                                       int iBlockSz, int iMaxValue, int iIncr) {

    if (iConstr == null) {
      addListener("ListAdjustemnt", iObj, this);
    }
    iConstr = setObjPosition(this, iConstr, iObj, iLeft, iTop, iWidth, iHeight);
    setSliderInfo(iObj, iBlockSz, iMaxValue, iIncr);
    iObj.setVisible(true);
    return iConstr;
  }

  /**
   * Value 0, visible amount equal to the block step, range 0 to iTargetSize; an AWT scrollbar then
   * reaches at most iTargetSize minus the visible amount, e.g. 800 - 500 = 300.
   */
  private void setSliderInfo(Scrollbar iScrollBar, int iBlockIncr,
                             int iTargetSize, int iUnitIncr) {
    iScrollBar.setValues(0, iBlockIncr, 0, iTargetSize);
    iScrollBar.setBlockIncrement(iBlockIncr);
    iScrollBar.setUnitIncrement(iUnitIncr);
  }

  /**
   * Composes the whole view, not only the visible part, into one image. The top band takes the
   * taller of the top dendrogram and the class info, and everything else is drawn below it. E.g.
   * 100 columns × 3 + 80 + (50 + 3) gives width 433 and places the second thumbnail at x 383.
   * Returns null on failure.
   */
  public qGifObj getGifObj() {
    try {
      qClassInfo lClassInfoObj = ((resultHC) mParent).getClassInfoObj();
      int lThumbHeight;
      int lHeight = lThumbHeight = mThumbNail.getSaveHeight(false);
      int lDendHeight = mIsTopDendigram ? mTopDendigram.getFullHeight() : 0;
      int lClassInfoHeight = lClassInfoObj != null ? lClassInfoObj.getFullHeight() : 0;
      int lTopHeight = Math.max(lDendHeight, lClassInfoHeight);
      lHeight += lTopHeight;
      int lThumbWidth;
      int lWidth = lThumbWidth = mNumCols*mCelWidth;
      int lLeftDendWidth;
      lWidth += lLeftDendWidth = mLeftDendigram.getFullWidth();
      lWidth += (mIsParDataset) ? mParThumb.getFullWidth() + kParDataGap : 0;
      qGifObj lGifObj = new qGifObj(lWidth, lHeight, true);
      mLeftDendigram.addImage(lGifObj, 0, lTopHeight);
      mThumbNail.addImage(lGifObj, lLeftDendWidth, lTopHeight, false);
      int lParLeft = lLeftDendWidth + lThumbWidth + kParDataGap;
      if (mIsParDataset)
        mParThumb.addImage(lGifObj, lParLeft, lTopHeight, false);
      if (mIsTopDendigram) {
        // The top dendrogram is bottom-aligned inside the top band.
        mTopDendigram.addImage(lGifObj, lLeftDendWidth, lTopHeight - lDendHeight);
        if (mIsParDataset && (mParClassInd != null)) {
          int lParTop = lTopHeight - kClassIndHt;
          mParClassInd.addImage(lGifObj, lParLeft, lParTop);
        }
      }
      if (lClassInfoObj != null)
        lClassInfoObj.addImage(lGifObj, 0, 0);
      return lGifObj;
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Order matters: the top dendrogram yields the column order, the left dendrogram the row order,
   * the thumbnail needs both, and setDimensions needs all three. mNumCols is read from the first
   * data row, so iData must have a row. Returns false on any exception.
   */
  public boolean init(dataSet iDataset, qPalette iPalette, jClusterHC iClusterObj, byte[][] iData, qVector iVector ) {
    try {
      mDataset = iDataset;
      mPalette = iPalette;
      mData = iData;
      mClusterObj = iClusterObj;
      mNumRows = mClusterObj.getNumRows();
      mNumCols = mData[0].length;
      setLayout(new XYLayout());

      mScrollPane = new ScrollPane(ScrollPane.SCROLLBARS_NEVER);
      mScrollPanel = new Panel(new XYLayout());
      mScrollPane.add(mScrollPanel);
      
      // Column clustering alone decides whether the top strip exists; without it the strip height
      // is 0 and the column order is null.
      mIsTopDendigram = iClusterObj.isColumnClusters();
      if (mIsTopDendigram) {
        mTopScrollPane = new ScrollPane(ScrollPane.SCROLLBARS_NEVER);
        mTopScrollPanel = new Panel(new XYLayout());
        mTopScrollPane.add(mTopScrollPanel);
        mTopDendigram = new topDendigramHC(this, mGlobals, mCelWidth);
        mColOrder = mTopDendigram.setData(iClusterObj.getColNodes(), iDataset);
        if (iVector != null)
          mTopDendigram.setClassIndexes(iVector.getClassIndexes());
        
        mTopDendHeight = mTopDendigram.getFullHeight();
      } else {
        mTopDendHeight = 0;
        mColOrder = null;
      }
      mLeftDendigram = new leftDendigramHC(this, mGlobals, mCelHeight);
      mRowOrder = mLeftDendigram.setData(iClusterObj);

      mThumbNail = new thumbNail(this, mGlobals, mCelWidth, mCelHeight, mPalette);
      mThumbNail.setData(mData, mRowOrder, mColOrder);
      
      setDimensions();
      return true;
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
  }

  /**
   * Ignored with a top dendrogram, whose tree fixes the column order.
   */
  public void setColOrder(int[] iColOrder) {
    if (!mIsTopDendigram) {
      mColOrder = iColOrder;
      mThumbNail.setColOrder(mColOrder);
    }
  }

  /**
   * The class indicator takes the order the thumbnail reports back, so both stay aligned.
   */
  public void setParColOrder(int[] iColOrder) {
    mParColOrder = iColOrder;
    mParThumb.setColOrder(iColOrder);
    if (mParClassInd != null)
      mParClassInd.setColOrder(mParThumb.getColOrder());
  }
  
  /**
   * Asks for the maximum position, which AWT clamps to the rightmost view; if the thumbnail alone
   * is wider than the panel it instead scrolls past the dendrogram so the thumbnail starts at the
   * left edge.
   */
  public void show() {
    if (mIsBottomScroller) {
      int lPosn  = mSliderDataHoriz.getMaximum();
      if (mThumbNail.getFullWidth() > mWidth)
        lPosn = mLeftDendigram.getFullWidth();
      mSliderDataHoriz.setValue(lPosn);
      mScrollPane.setScrollPosition(lPosn,0);
      if (mTopScrollPane != null)
        mTopScrollPane.setScrollPosition(lPosn, 0);
    }
  }

  public void setNewThumbData(byte[][] iData) {
    mData = iData;
    mThumbNail.setNewData(mData);
  }

  public void setParThumbData(byte[][] iData) {
    mParData = iData;
    mParThumb.setNewData(mParData);
  }

  /**
   * With a top dendrogram the vector only recolours its class indexes; otherwise the given column
   * order is applied to the thumbnail.
   */
  public void setCurVector(qVector iVector, int[] lColOrder) {
    if (mTopDendigram != null)
      mTopDendigram.setClassIndexes(iVector.getClassIndexes());
    else
      setColOrder(lColOrder);
  }

  public void setCurParVector(int[] lColOrder) {
    setParColOrder(lColOrder);
  }

  /**
   * Only the horizontal bar is handled here; both panes get the same x so the top dendrogram stays
   * above its columns.
   */
  public void adjustmentValueChanged(AdjustmentEvent iEvent) {
    Object lSource = iEvent.getSource();
    int lNewVal = iEvent.getValue();
    if (lSource == mSliderDataHoriz) {
      Point lCurPoint = mScrollPane.getScrollPosition();
      mScrollPane.setScrollPosition(lNewVal, lCurPoint.y);
      mScrollPane.repaint();
      if (mIsTopDendigram) {
        mTopScrollPane.setScrollPosition(lNewVal, lCurPoint.y);
        mTopScrollPane.repaint();
      }
    }
  }

  /**
   * The range is snapped by the dendrogram, selected everywhere and reported, then scrolled into
   * view. With cells 3 px high and a 300 px view, 100 rows are visible; at offset 150, rows 50–149
   * show. Row 20 gives offset 60; row 200 gives (200 - 50) × 3 = 450, which centres it. Returns
   * the snapped range.
   */
  public int[] selectRows(int iFirstRow, int iLastRow) {
    int[] lNewRange = mLeftDendigram.getValidRange(iFirstRow, iLastRow);
    int lFirstRow = lNewRange[0];
    int lLastRow = lNewRange[1];
    mLeftDendigram.selectRows(lFirstRow, lLastRow);
    mThumbNail.selectRows(lFirstRow, lLastRow);
    mParent.handleMsg("rowsSel", new String[] { String.valueOf(lFirstRow), String.valueOf(lLastRow) });
    int lVisibleRows = mThumbNail.getRect().height / mCelHeight;
    int lOffset = mThumbNail.getOffsetY();
    int lFirstVisRow = lOffset / mCelHeight;
    int lLastVisRow = lFirstVisRow + lVisibleRows - 1;
    int lNewOffset = lOffset;
    if (lFirstRow < lFirstVisRow)
      lNewOffset = lFirstRow*mCelHeight;
    else if (lFirstRow > lLastVisRow)
      lNewOffset = (lFirstRow - lVisibleRows/2)*mCelHeight;
    if (lNewOffset != lOffset) {
      mSliderDataVert.setValue(lNewOffset);
      mThumbNail.setOffsetY(lNewOffset);
    }
    if (mIsParDataset)
      mParThumb.selectRows(lFirstRow, lLastRow);
    return new int[] {lFirstRow, lLastRow};
  }

  public int[] getSelRows() {
    return mThumbNail.getSelRows();
  }

  /**
   * Always returns true; messages it doesn't handle go to the base panel.
   */
  public boolean handleMsg(String iMsgID, String[] iArgList) {
    if (iMsgID.equals("rowsSel")) {
      int lFirstRow = Integer.parseInt(iArgList[0]);
      int lLastRow = Integer.parseInt(iArgList[1]);
      selectRows(lFirstRow, lLastRow);
    } else if (iMsgID.equals("NewPalette")) {
      mThumbNail.newPalette();
      if (mIsParDataset)
        mParThumb.newPalette();
    } else
      super.handleMsg(iMsgID, iArgList);
    return true;
  }
}
