package daldalio.main;

import daldalio.common.Globals;
import daldalio.common.baseInterface;
import daldalio.common.colInfo;
import daldalio.common.dataSet;
import daldalio.common.qConstraints;
import daldalio.common.qGifObj;
import daldalio.common.qResultPanel;
import daldalio.common.qUtils;
import daldalio.common.rowInfo;
import daldalio.common.thumbNail;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Scrollbar;

/**
Control/container object for thumbnail components in the CC results panel.
 <p>
The qThumbPanelCC class holds
a rowInfo object, a colInfo object, a legend object and a thumbnail object.
Each of these is drawn in a rectangle on the panel. The column info sits
above the thumbnail, the row info to the right of it and the legend above
the row info. The thumbnail, column info and row info each get their own
scrollbar.

 @see colInfo
 @see rowInfo
 @see thumbNail
 @see dataSet
 */
class qThumbPanelCC extends qResultPanel {
   private final int kMinLegendHt = 60;   //minimum height for legend obj
   private final int kMinLegendWd = 120;  //minimum width for legend object

   private final int kClassIndHt = 5;     //pixel height for a class indicator bar
   private final int kClassIndGap = 3;    //pixel gap between class indicator bars

   /**
    * Palette indexes 0 through 19 hold the value scale, and the two special colors sit just past
    * it at 20 and 21.
    */
   private final int kPaletteCntNorm = 20;  // number of colors in normal palette
   private final int kPalIndNoVals = 20;  // index into palette for missing value
   private final int kPalIndOneValue = 21;  // index into palette for some but not all missing values

   //global objects
   /** dataSet for this class **/
   public dataSet mDataset;
    /** Global object for this class **/
   public Globals mGlobals;
    /** parent interface object **/
   public baseInterface mParent;

   //local width,height
    /** width **/
   public int mWidth;      //width of drawing area
    /** height **/
   public int mHeight;     //height of drawing area

   //thumbnail cell width and height

   private int mCelWidth;   //local cell width in pixels
   private int mCelHeight;  //local cell height in pixels

   /** colInfo object **/
   private colInfo mColInfo;

   /** thumbNail object **/
   private thumbNail mThumbNail;

   /** rowInfo object **/
   private rowInfo mRowInfo;

   /** Legend object **/
   private qLegendCC mLegend;

   public int mVertSliderWd;           //width of vertical slider

   public int mHorizSliderHt;          //height of horizontal slider

   //minimum sizes for vertical & horizontal children information display
   public int mMinColInfoHt;          //min ht required for column card display
   public int mMinRowInfoWd;          //min wd for row information display

   public float mCutOffValue;         //values at or above this get the top palette color

   /**
    * -1 matches no ordering type, so the first genRowOrder call always builds an order.
    */
   private int mInfoType = -1; //type of row information

     /** data for current line set **/
   private float[][] mStats;      //lines of statistics for current control stats & result
   private float mMaxValue;       //max value
   private byte[][] mIndexes;     //indexes into palette
   private int[] mRowOrder, mColOrder;
   private qPaletteCC mPaletteObj;
   private Color[] mPalette;
   private int mNumCols, mNumRows;
   private String[] mColumnNames;
   private boolean mResetCol = true;
   /**
    * Rows ordered by clamped average value. It is built once and reused by every later ordering.
    */
   private int[] mValueOrderList;

   /** scrollbar for colInfo object **/
   public Scrollbar mSliderColInfoVert;

   /** Scrollbar for rowInfo object header **/
   public Scrollbar mSliderInfoHoriz;
    /** vertical scrollbar for heatmap thumbnail **/
   public Scrollbar mSliderDataVert;
    /** horizontal scrollbar for heatmap thumbnail **/
   public Scrollbar mSliderDataHoriz;
    /** Vertical scrollbar for class indicator display **/
   public Scrollbar mSliderClassInfoVert;


   //constraints for each object in the Panel
   private qConstraints mVThumScrollConstr;
   private qConstraints mHThumScrollConstr;
   private qConstraints mColInfoScrollConstr;
   private qConstraints mRowInfoScrollConstr;
   private qConstraints mScrollClassInfoVConstr;

   //qThumbPanelCC:qThumbPanelCC
    /** display a set of microarray data obj into a panel
        @param iParent interface obj for parent display obj to report to
        @param iGlobals Globals obj controlling the display
        @param iWidth width of the viewing rectangle,
        @param iHeight height of the viewing rectangle
    **/
    qThumbPanelCC(baseInterface iParent, Globals iGlobals, int iWidth, int iHeight) {
       super(iParent, iGlobals, iWidth, iHeight);

       setSize(iWidth, iHeight);

       mGlobals = iGlobals;
       mWidth = iWidth;
       mHeight = iHeight;
       mCelWidth = 10;
       mCelHeight = 10;

       mVertSliderWd = 10;
       mHorizSliderHt = 10;
       // Evaluates to 200, so the row info is always at least as wide as the legend minimum.
       mMinRowInfoWd = Math.max(kMinLegendWd, 200);
       mMinColInfoHt = 70;
   }

   /** cleans up storage, called when object no longer in use **/
   public void dispose() {
      // Any exception, such as one from calling this before init has created the children, is
      // printed and stops the remaining cleanup.
      try {
         mThumbNail.dispose();
         mThumbNail = null;
         mColInfo.dispose();
         mColInfo = null;
         mRowInfo.dispose();
         mRowInfo = null;
         if (mSliderDataVert != null) { remove(mSliderDataVert); }
         if (mSliderDataHoriz != null) { remove(mSliderDataHoriz); }         
         if (mSliderInfoHoriz != null) { remove(mSliderInfoHoriz); }
         if (mSliderColInfoVert != null) { remove(mSliderColInfoVert); }
         mSliderColInfoVert = null;
         mSliderInfoHoriz = null;
         mSliderDataHoriz = null;
         mSliderDataVert = null;
         mSliderClassInfoVert = null;
         mColOrder = null;
         mPalette = null;
      } catch (Exception e) { e.printStackTrace(); }
   }

   /**
    * Lays out all children in the panel. The first call creates the scrollbars and adds each
    * child; later calls only move the existing rectangles, so it can be called again after a
    * resize or reorder.
    */
   public void setDimensions() {
      try {
         int lThumbFullWidth = mThumbNail.getFullWidth();
         int lThumbFullHeight = mThumbNail.getFullHeight();
         int lRowInfoFullWd = mRowInfo.getFullWidth();
         int lColInfoFullHt = mColInfo.getFullHeight();
         // Row info takes whatever width the full thumbnail leaves, but never less than
         // mMinRowInfoWd. With mWidth 800, a 400 pixel thumbnail and a 10 pixel slider, it gets
         // 390 and the thumbnail keeps all 400.
         int lRowInfoWd = Math.max(mMinRowInfoWd, mWidth - lThumbFullWidth - mVertSliderWd);
         boolean lFlagRowInfoSlider = lRowInfoWd < lRowInfoFullWd;
         int lThumbWidth = mWidth - lRowInfoWd - mVertSliderWd;
         boolean lFlagDataHorizSlider = lThumbWidth < lThumbFullWidth;
         // One bottom strip is reserved when either the thumbnail or the row info needs horizontal
         // scrolling, so both scrollbars share the same height.
         int lBottomScrollersHt = ((lFlagRowInfoSlider) || (lFlagDataHorizSlider)) ? mHorizSliderHt : 0;           
         int lBelowHt = lThumbFullHeight+lBottomScrollersHt;
         // Column info gets the room left above a full-height thumbnail, clamped between
         // mMinColInfoHt and its own full height.
         int lColInfoHt = Math.min(lColInfoFullHt, Math.max(mMinColInfoHt, mHeight - lBelowHt));
         // Keeps at least kMinLegendHt above the thumbnail for the legend, even when the column
         // info is shorter.
         int lThumbTop = Math.max(lColInfoHt, kMinLegendHt);
         int lThumbHeight = mHeight - lThumbTop - lBottomScrollersHt;
         Rectangle lThumbRect = new Rectangle(0, lThumbTop, lThumbWidth, lThumbHeight); 
         Rectangle lHScrlrRect = new Rectangle(0, mHeight - mHorizSliderHt, lThumbWidth, mHorizSliderHt);
         // The thumbnail's vertical scrollbar sits at the far right edge, past the row info.
         Rectangle lVScrlrRect = new Rectangle(mWidth - mVertSliderWd, lThumbTop, mVertSliderWd, lThumbHeight);
         // Only the first pass creates the scrollbars and constraints, so the constraint fields
         // exist before any later setRect call on them.
         if (mThumbNail.objectInContainer()) {
            mThumbNail.setRect(lThumbRect);
            mHThumScrollConstr.setRect(lHScrlrRect);
            mVThumScrollConstr.setRect(lVScrlrRect);
         }
         else {
            mSliderDataHoriz = new Scrollbar(Scrollbar.HORIZONTAL);
            mHThumScrollConstr = new qConstraints(lHScrlrRect);
            add(mSliderDataHoriz,mHThumScrollConstr);
            mThumbNail.setHorizScrollbar(mSliderDataHoriz, mCelWidth);

            mSliderDataVert = new Scrollbar(Scrollbar.VERTICAL);
            mVThumScrollConstr = new qConstraints(lVScrlrRect);
            add(mSliderDataVert,mVThumScrollConstr);
            mThumbNail.setVertScrollbar(mSliderDataVert, mCelHeight);
            mThumbNail.addToObject(this, lThumbRect);
         }
         // Column info sits directly on top of the thumbnail and shares its width, so the columns
         // line up.
         int lColInfoTop = lThumbTop - lColInfoHt;
         Rectangle lColInfoRect = new Rectangle(0, lColInfoTop, lThumbWidth, lColInfoHt);
         Rectangle lColVScrlrRect = new Rectangle(lThumbWidth, lColInfoTop, mVertSliderWd, lColInfoHt);
         if (mColInfo.objectInContainer()) {
            mColInfo.setRect(lColInfoRect);
            mColInfoScrollConstr.setRect(lColVScrlrRect);
         }
         else {
            mSliderColInfoVert = new Scrollbar(Scrollbar.VERTICAL);
            mColInfoScrollConstr = new qConstraints(lColVScrlrRect);
            add(mSliderColInfoVert,mColInfoScrollConstr);
            mColInfo.setVertScrollbar(mSliderColInfoVert,mCelHeight);
            mColInfo.addToObject(this, lColInfoRect);
            // Registered as a horizontal slave so that horizontal scrolling of the thumbnail moves
            // the column cards with it.
            mThumbNail.addHorizSlave(mColInfo);
         }

         // Legend fills the corner above the row info, right of the column info scrollbar.
         Rectangle lLegendRect = new Rectangle(lThumbWidth + mVertSliderWd, 0, lRowInfoWd - mVertSliderWd, lThumbTop);
         if (mLegend.objectInContainer()) { 
            mLegend.setRect(lLegendRect); 
         }
         else { mLegend.addToObject(this, lLegendRect); }

         Rectangle lRowInfoRect = new Rectangle(lThumbWidth, lThumbTop,
                                                lRowInfoWd, lThumbHeight);
         Rectangle lRowInfoHSliderRect = new Rectangle(lThumbWidth, mHeight - mHorizSliderHt,
                                                lRowInfoWd, mHorizSliderHt);
         if (mRowInfo.objectInContainer()) {
            mRowInfo.setRect(lRowInfoRect);
            mRowInfoScrollConstr.setRect(lRowInfoHSliderRect);
         }
         else {
            mSliderInfoHoriz = new Scrollbar(Scrollbar.HORIZONTAL);
            mRowInfoScrollConstr = new qConstraints(lRowInfoHSliderRect);
            add(mSliderInfoHoriz, mRowInfoScrollConstr);
            mRowInfo.setHorizScrollbar(mSliderInfoHoriz,8);
            mRowInfo.addToObject(this, lRowInfoRect);
            // Row info follows the thumbnail's vertical scrolling so the labels stay beside their
            // rows.
            mThumbNail.addVertSlave(mRowInfo);
         }   
         validate();
      } catch (Exception e) { e.printStackTrace(); }
   }

   /** Force a row to appear in the display, and add to the selected rows list if the row is in range 
       @param iFirstRow index with first row of range of rows to set selected
       @param iLastRow index with last row of range of rows to set selected
   **/   
   public void selectRows(int iFirstRow, int iLastRow) {
      // Scrolls the least amount that brings iFirstRow into view: to the top if it is above, to
      // the bottom if it is below. iLastRow does not affect scrolling. With 10 pixel cells, a 100
      // pixel view and offset 50, rows 5 to 14 show; selecting row 20 moves the offset to 110,
      // showing rows 11 to 20.
      mThumbNail.selectRows(iFirstRow, iLastRow);
      int lVisibleRows = mThumbNail.getRect().height/mCelHeight;
      int lOffset = mThumbNail.getOffsetY();
      int lFirstVisRow = lOffset/mCelHeight;
      int lLastVisRow = lFirstVisRow + lVisibleRows - 1;
      int lNewOffset = lOffset;
      if (iFirstRow < lFirstVisRow) { lNewOffset = iFirstRow * mCelHeight; }
      else if (iFirstRow > lLastVisRow) { lNewOffset = (iFirstRow - lVisibleRows + 1) * mCelHeight; }
      // Slider and thumbnail offset are set together so they stay in step.
      if (lNewOffset != lOffset) { 
         mSliderDataVert.setValue(lNewOffset);
         mThumbNail.setOffsetY(lNewOffset);
      }
   }   

   /**
    * Builds an image of the whole data, not just the visible part: column info on top, the
    * thumbnail below it and row info to its right, all at full size. Returns null if any step
    * throws.
    */
   public qGifObj getGifObj(boolean iGetSelected) {
      int[] lStartFin;
      qGifObj lGifObj;

      try {
         int lThumbHeight;
         int lHeight = lThumbHeight = mThumbNail.getSaveHeight(iGetSelected);  //height of clear display area
         int lColInfoHeight = mColInfo.getFullHeight();
         lHeight += lColInfoHeight;

         int lTopHeight = lColInfoHeight;

         int lThumbWidth;
         int lWidth = lThumbWidth = mNumCols * mCelWidth;
         int lRowWidth = mRowInfo.getFullWidth();
         lWidth += lRowWidth;
         
         lGifObj = new qGifObj(lWidth, lHeight, true);
         int lTop = lHeight - lThumbHeight;
         // The thumbnail reports the row range it drew, so the row info draws labels for the same
         // rows.
         lStartFin = mThumbNail.addImage(lGifObj, 0, lTop, iGetSelected);
         mRowInfo.addImage(lGifObj, lThumbWidth, lTop, lStartFin[0], lStartFin[1]);
         // lTopHeight equals lColInfoHeight, so the column info is drawn at the top edge.
         mColInfo.addImage(lGifObj, 0, lTopHeight - lColInfoHeight);

         return lGifObj;
      } catch (Exception e) {
         e.printStackTrace();
      }
      return null;
   }

   /** set the data for the panel.
       @param iDataset dataSet object that contains column indexes
       @param iStats object from main control holding the selected stat values for each row
       @param iColIndexes list of column indexes for statistic, with position matching values in iStats
       @return true if operation completes successfully
   **/    
   public boolean init(dataSet iDataset, float[][] iStats, int[] iColIndexes) {
      super.init(iDataset);
      try {
         mDataset = iDataset;
         mStats = iStats;
         // Column count comes from the first stats row. Every row of iStats must be at least this
         // long, and there must be at least getRowCnt() rows.
         mNumCols = mStats[0].length;  //number of cols in incoming stats lines
         mNumRows = mDataset.getRowCnt();
         mColumnNames = new String[mNumCols];
         String[] lColNames = mDataset.getColList();
         // Each name goes to the stats position given by iColIndexes. If an index repeats, the
         // first name wins, and positions that no index names stay null.
         for (int i=0; i<iColIndexes.length; i++) {
            if (mColumnNames[iColIndexes[i]] == null) {
               mColumnNames[iColIndexes[i]] = lColNames[i]; 
            }
         }
         mPaletteObj = new qPaletteCC();
         mPaletteObj.generatePalette(kPaletteCntNorm, kPalIndOneValue, kPalIndNoVals);
         // Must run before the first row order, since ordering uses the cutoff and max value
         // computed here.
         genHeatmapInds();
         mRowOrder = genRowOrder(0);

         mThumbNail = new thumbNail(this, mGlobals, mCelWidth, mCelHeight, mPaletteObj);
         mRowInfo = new rowInfo(this, mGlobals, mCelHeight);
         mColInfo = new colInfo(this, mGlobals, mCelWidth);
         
         mLegend = new qLegendCC(this, mGlobals);
         mLegend.init(mPaletteObj.getPalette(), kPalIndOneValue, kPaletteCntNorm);

         mColInfo.setData(mColumnNames, mColOrder);

         // genRowOrder(0) already ran above, so this call gets the cached order and only hands
         // data to the children.
         setThumbData(0, false);  //orders rows

         // Layout needs the children's data to know their full sizes.
         setDimensions();

         mColInfo.resetVertPosn();
         return true;
      } catch (Exception e) {
         e.printStackTrace();
      }
      return false;
   }

   /**
    * Returns rows in display order for lType. Type 0 groups rows by how many cells are missing or
    * among the top values; type 1 is plain average order. Asking for the current type returns the
    * cached order; any other type returns null.
    */
   public int[] genRowOrder(int lType) {
      try {
         if (mInfoType == lType) { return mRowOrder; }
         mInfoType = lType;
         if (mValueOrderList == null) {
            // Missing values are negative and skipped, and others are clamped at mCutOffValue so
            // outliers do not dominate the average. Rows with no values get mMaxValue.
            float[] lAvgValList = new float[mNumRows];
            for (int i=0; i<mNumRows; i++) {
               float[] lCurRow = mStats[i];
               int lNumVals = 0;
               float lCurVal, lCurAvg = 0;
               for (int j=0; j<mNumCols; j++) {
                  lCurVal = lCurRow[j];
                  if (lCurVal >= 0) {
                     if (lCurVal > mCutOffValue) { lCurVal = mCutOffValue; }
                     lCurAvg += lCurVal;
                     lNumVals++;
                  }
               }
               if (lNumVals == 0) { lAvgValList[i] = mMaxValue; }
               else { lAvgValList[i] = lCurAvg/lNumVals; }
            }
            mValueOrderList = qUtils.getOrderListD(lAvgValList);
            lAvgValList = null;
         }

         if (mInfoType == 0){  //group by top 5% value
            // Keeps the mNumRows/20 largest values of the whole matrix (at least one), and the
            // smallest of them is the threshold. With 400 rows this is the 20th largest cell value.
            topPercentile lPercentile = new topPercentile(Math.max(1, mNumRows/20));
            for (int i=0; i<mNumRows; i++) {
               for (int j=0; j<mNumCols; j++) {
                  lPercentile.addEntry(mStats[i][j]);
               }
            }
            float lPctBotValue = lPercentile.getPercentileValue();
      
            int[] lPctCountList = new int[mNumRows];
            for (int i=0; i<mNumRows; i++) { 
               int lCurCount = 0;
               float[] lCurRow = mStats[i];
               for (int j=0; j<mNumCols; j++) {
                  float lCurVal = lCurRow[j];
                  if (lCurVal < 0) { lCurCount++; }  //missing val
                  else if (lCurVal >= lPctBotValue) { lCurCount++; }
               }
               lPctCountList[i] = lCurCount;
            }
            int[] lFinalOrderList = new int[mNumRows];
            int lLastCnt = 0;
            int lCurCount = 0;
            // Walks counts from mNumCols down to 0, so rows with the most flagged cells come
            // first. Within a count, rows keep mValueOrderList order. Every count lies in that
            // range, so each row is placed exactly once.
            for (int i=mNumCols; i>=0; i--) {
               for (int j=0; j<mNumRows; j++) { 
                  int lCurIndex = mValueOrderList[j];
                  if (lPctCountList[lCurIndex] == i) { lFinalOrderList[lCurCount++] = lCurIndex; }
               }
               lLastCnt = lCurCount;
            }
            return lFinalOrderList;
         }
         else if (mInfoType == 1) { return mValueOrderList; }
      } catch (Exception e) { e.printStackTrace(); }
      return null;
   }


   /**
    * Maps each stat to a palette index. Mean and standard deviation use only non-negative values.
    */
   public void genHeatmapInds() {
      try {
         mMaxValue = 0;
         double lMeanValue = 0, lSDValue;
         int lCount = 0;        //set to number of heatmap entries
         for (int i=0; i<mNumRows; i++) {
            float[] lCurRow = mStats[i];
            for (int j=0; j<mNumCols; j++) {
               float lCurValue = lCurRow[j];
               if (lCurValue > mMaxValue) { mMaxValue = lCurValue; }
               if (lCurValue >= 0) { 
                  lCount++;
                  lMeanValue += lCurValue; 
               }
            }
         }
         lMeanValue /= lCount;

         lSDValue = 0;
         for (int i=0; i<mNumRows; i++) {
            float[] lCurRow = mStats[i];
            for (int j=0; j<mNumCols; j++) {
               float lCurValue = lCurRow[j];
               if (lCurValue >= 0) { 
                  lSDValue += (lCurValue - lMeanValue)*(lCurValue - lMeanValue); 
               }
            }
         }
         lSDValue = Math.sqrt(lSDValue/lCount);
         // Cutoff is mean plus five standard deviations; mean 2 and SD 1.5 give 9.5.
         mCutOffValue = (float) (lMeanValue + 5 * lSDValue);

         mIndexes = new byte[mNumRows][mNumCols];
         int lMaxIndex = kPaletteCntNorm - 1;
         for (int i=0; i<mNumRows; i++) {
            float[] lCurRow = mStats[i];
            for (int j=0; j<mNumCols; j++) {
               float lCurValue = lCurRow[j];
               // Below -1.5 means no values, and between -1.5 and 0 means some missing. Scaled
               // values span 0 to 19; with cutoff 10, a value of 5 gives 5*19/10 = 9.5, truncated
               // to 9.
               if (lCurValue < -1.5) { mIndexes[i][j] = kPalIndNoVals; } 
               else if (lCurValue < 0) { mIndexes[i][j] = kPalIndOneValue; }
               else if (lCurValue >= mCutOffValue) { mIndexes[i][j] = (byte)lMaxIndex; }
               else { mIndexes[i][j] = (byte)(int) (lCurValue * lMaxIndex / mCutOffValue); }
            }
         }
      } catch (Exception e) { e.printStackTrace(); }
   }

   /** set the thumbnail and row info data, ordering the rows by the given type.
       @param iType row ordering type (0 = grouped by count of top 5% values, 1 = by average value)
       @param iUpdate if true, lays out the panel again
   **/    
   public void setThumbData(int iType, boolean iUpdate) {
      // The same row order goes to both thumbnail and row info so their rows match.
      mRowOrder = genRowOrder(iType);

      mThumbNail.setData(mIndexes, mRowOrder, mColOrder);
      mRowInfo.setData(mDataset.getRowData(), mRowOrder);
      if (iUpdate) { setDimensions(); }
   }

   /** accessor method to get the current ordering of the thumbnail
      @return the ordering of the thumbnails as an array of list indexes
   **/
   public int[] getRowOrder() { 
      return mThumbNail.getRowOrder(); 
   }

   /** accessor method to get the selected rows of the thumbnail
      @return the selected rows as reported by the thumbnail
   **/
   public int[] getSelRows() { 
      return mThumbNail.getSelRows(); 
   }

    /** hands the message (e.g. "ShowRowInfo" from the row info) to the parent; always returns true **/   
   public boolean handleMsg(String iMsgID, String[] iArgList) {
      return super.handleMsg(iMsgID, iArgList);
   }
}
