package daldalio.common;

import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.event.MouseEvent;

// This is a non interactive panelTN.
// It will carry out all displayes as in PanelTN but will not have selectable data.
class qThumbPanelGI extends qResultPanel {

  // Static constants
  private final int kClassIndHt = 5;  // Height of vector indication column.
  private final int kClassIndGap = 3;  // Space between the Vector information section

  // Globals
  private int mUseOrig = 1;  // If 0, use the original file, if 1, use expression filtered, if 2, use everything.
  private int mCelWidth = 10;  // Width of a column
  private int mCelHeight = 10; // Height of a row
  private qPalette mPalette;   // Use for the thumbnail colors.
  private colInfo mColInfo;    // Info to see when hove over a column.
  private thumbNail mThumbNail; // Display the thumbnail
  private rowInfo mRowInfo;    // Display the (single column of) row information.
  private qResultPanel mPanel; // Parent meadia panel
  public int mVertSliderWd = 10; // Width of the vertical sliders
  public int mHorizSliderHt = 10; // Height of the horizontal sliders
  public int mMinColInfoHt;  // Minimum height of the column info
  public int mMinRowInfoWd = 200; // MInimum width of the rowinfo data
  private boolean mIsClassInfo; // If this is to show class info
  private int mNumCols;         // The number of columns to show (based on classifiers)
  private qVector mVector;      // The current classifier vector
  private int[] mClassIndexes;  // The vector reduced indexes for each column
  private String[] mClassNames; // The category names for the current classifier vector.
  private qClassInfo mClassInfo; // The class info object, to list the class names and label rows
  private qClassInd mClassInd;   // The class indicator object, to color the column indicators
  private int[] mColOrder;      // Order of columns based on class (remains constant based on changes in the thumbnail order)

  // Other objects
  public Scrollbar mSliderColInfoVert;  // Vertical Scroller for the column info panel
  public Scrollbar mSliderGOLabelsVert; // Vertical Scroller for the GOLabels panel
  public Scrollbar mSliderInfoHoriz;                    // Horizontal Scroller for the row info panel
  public Scrollbar mSliderDataVert;                     // Vertical Scroller for the the data
  public Scrollbar mSliderDataHoriz;                    // Horizontal Scroller for the the data
  public Scrollbar mSliderClassInfoVert; // Vertical Scroller for the the Vector classifier information

  // Layout constraints for various slide bars
  private qConstraints mVThumScrollConstr;
  private qConstraints mHThumScrollConstr;
  private qConstraints mColInfoScrollConstr;
  private qConstraints mScrollGOLabelsVConstr;
  private qConstraints mRowInfoScrollConstr;
  private qConstraints mScrollClassInfoVConstr;

  //////////////////////////////////////////////////////////////////////
  // FUNC:  Constructor
  // VISI: Package
  // CALLED_BY: Parent obkect
  // CALLS: Super class.
  // USES:  iGlobals: The global paramter object
  //        iWidth: The initial width of the media view
  //        iHeight:  The initial height of the media view
  // PMOD:  All class globals.
  // ALGO:  Call supper-class.
  // NOTE:  None
  //////////////////////////////////////////////////////////////////////
  qThumbPanelGI(qResult iParent, Globals iGlobals, int iWidth, int iHeight) {
    super(iParent, iGlobals, iWidth, iHeight);
    mMinColInfoHt = 70;
  }

  ///////////////////////////////////////////////////////////////////////////////
  // FUNC:  dispose
  // VISI: Public interface
  // CALLED_FM: Controller object
  // CALLS: mThumbNail.dispose, mColInfo.dispose, mClassInfo.dispose, mClassInd.dispose, remove (for remove the vertical scrollars)
  // USES:  None
  // PMOD:  All the private variables.
  // ALGO:  Call low level dispose operators for the sub-objects, remove the scrollbars, then set to null.
  // NOTE:  None.
  ///////////////////////////////////////////////////////////////////////////////
  public void dispose() {
    super.dispose();
    mThumbNail.dispose();
    mThumbNail = null;
    mColInfo.dispose();
    mColInfo = null;
    mRowInfo.dispose();
    mRowInfo = null;
    if (mClassInfo != null) {
      mClassInfo.dispose();
    }
    if (mClassInd != null) {
      mClassInd.dispose();
    }
    mClassInfo = null;
    mClassInd = null;
    if (mSliderDataVert != null) {
      remove(mSliderDataVert);
    }
    if (mSliderDataHoriz != null) {
      remove(mSliderDataHoriz);
    }
    if (mSliderInfoHoriz != null) {
      remove(mSliderInfoHoriz);
    }
    if (mSliderColInfoVert != null) {
      remove(mSliderColInfoVert);
    }
    if (mSliderGOLabelsVert != null) {
      remove(mSliderGOLabelsVert);
    }
    if (mSliderClassInfoVert != null) {
      remove(mSliderClassInfoVert);
    }
    mSliderColInfoVert = null;
    mSliderInfoHoriz = null;
    mSliderDataHoriz = null;
    mSliderDataVert = null;
    mSliderClassInfoVert = null;
    mSliderGOLabelsVert = null;
    mColOrder = null;
    mClassIndexes = null;
    mVector = null;
    mPalette = null;
    mClassNames = null;
  }

  ///////////////////////////////////////////////////////////////////////////////
  // FUNC:  setClassInfoDimensions
  // VISI:  Over-ride.
  // CALLED_BY: This function called from setDimension when the classVectors are shown.
  // USES:  Nothing, but the variables for the thumbnail and row info Panels, the scroller bar, and the class info panels and scroller.
  // PMOD:  All the variables associated with the classInfo panel and its associated scroller.
  // ALGO:  For the part of the information about the class, place the rectangles for the class index and then for the class info.
  //        Then if new or update existing rectangles and constraints for the objects.
  // NOTE:  None.
  ///////////////////////////////////////////////////////////////////////////////
  public void setClassInfoDimensions() {
    try {
      int lColInfoHeight = mColInfo.getVisibleHeight();
      int lThumbWidth = mThumbNail.getVisibleWidth();
      int lGOInfoWidth = mIsGOData ? mGOInfo.getFullWidth() : 0;

      // Modify or create clas indicators.
      Rectangle lClassIndRect = new Rectangle(0, lColInfoHeight, lThumbWidth, kClassIndHt);
      if (mClassInd.objectInContainer()) {
        mClassInd.setRect(lClassIndRect);
      } else {
        mClassInd.addToObject(this, lClassIndRect);
        mThumbNail.addHorizSlave(mClassInd);
      }

      // Since this class info object is at the far end and add
      // allow room for the vertical scroller.
      int lClassInfoLeft = lThumbWidth + 2 * mVertSliderWd + lGOInfoWidth;
      int lClassInfoWidth = mWidth - lClassInfoLeft;  // Lave room for the horiz. scroller to work.
      int lClassInfoHeight = Math.min(mClassInfo.getFullHeight(), mColInfo.getVisibleHeight());
      if (mClassInfo.getFullHeight() > lClassInfoHeight) {  // If needs to scroll, protect the classInfo Col.
        lClassInfoWidth -= mVertSliderWd;
      }
      Rectangle lClassInfoRect = new Rectangle(lClassInfoLeft, 0,
                                               lClassInfoWidth, lClassInfoHeight);

      Rectangle lClassInfoVScrlrRect = new Rectangle(mWidth - mVertSliderWd, 0,
          mVertSliderWd, lClassInfoHeight);

      // classInfo panel and associated scrollers.
      if (mClassInfo.objectInContainer()) {
        mClassInfo.setRect(lClassInfoRect);
        mScrollClassInfoVConstr.setRect(lClassInfoVScrlrRect);
      } else {
        mSliderClassInfoVert = new Scrollbar(Scrollbar.VERTICAL);
        mClassInfo.setVertScrollbar(mSliderClassInfoVert, mCelHeight);
        mScrollClassInfoVConstr = new qConstraints(lClassInfoVScrlrRect);
        add(mSliderClassInfoVert, mScrollClassInfoVConstr);
        mClassInfo.addToObject(this, lClassInfoRect);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  ///////////////////////////////////////////////////////////////////////////////
  // FUNC:  setDimensions
  // VISI:  Over-ride.
  // CALLED_BY: This function called from the init or SetSize object.
  // USES:  Nothing, but the variables for the thumbnail and row info Panels, the scroller bar, and the class info panels and scroller.
  // PMOD:  All the variables associated with the classInfo panel and its associated scroller.
  // ALGO:  For the part of the information about the class, place the rectangles for the class index and then for the class info.
  //        Then if new or update existing rectangles and constraints for the objects.
  ///////////////////////////////////////////////////////////////////////////////
  public void setDimensions() {

    try {
      // Get full widths and heights of the 4 lower parts
      // These may or may not be filled by the visible part of the information.

      int lThumbFullWidth = mThumbNail.getFullWidth();
      int lThumbFullHeight = mThumbNail.getFullHeight();
      int lRowInfoFullWd = mRowInfo.getFullWidth();
      int lColInfoFullHt = mColInfo.getFullHeight();
      int lClassInfoHeight = mIsClassInfo ? kClassIndHt : 0;
      int lGOInfoWidth = mIsGOData ? mGOInfo.getFullWidth() : 0;
      int lGOEffectWidth = mIsGOData ? lGOInfoWidth + mVertSliderWd : 0;

      // To find the full width of the thumbnail, we will need to find the minimum
      // rowInfoWidth to be displayed.
      int lRowInfoWd = Math.min(lRowInfoFullWd,
                                Math.max(mMinRowInfoWd,
                                         mWidth - lThumbFullWidth - mVertSliderWd - lGOEffectWidth));
      boolean lFlagRowInfoSlider = lRowInfoWd < lRowInfoFullWd;
      int lThumbWidth = Math.min(lThumbFullWidth, mWidth - lRowInfoWd -
                                 mVertSliderWd - lGOEffectWidth);
      boolean lFlagDataHorizSlider = lThumbWidth < lThumbFullWidth;
      int lBottomScrollersHt =
          lFlagRowInfoSlider || lFlagDataHorizSlider ? mHorizSliderHt : 0;
      int lBelowHt = lThumbFullHeight + lBottomScrollersHt;
      if (mIsClassInfo) {
        lBelowHt += 8;  // This needs to be looked at. It is really part of the classInfo setting
      }
      int lColInfoHt = Math.min(lColInfoFullHt,
                                Math.max(mMinColInfoHt, mHeight - lBelowHt));

      // Find the top parts coordinates and width
      int lThumbHeight = mHeight - lColInfoHt - lBottomScrollersHt;
      int lThumbTop = lColInfoHt;
      if (mIsClassInfo) {  // With a classInfo part, we must adjust the positioning of the dataThumbNail part
        lThumbHeight -= 8;
        lThumbTop += 8;
      }

      // Create by modifying two scroller bars and the thumbnail.
      // associated with the 4th dimension in a qConstraints.
      Rectangle lThumbRect = new Rectangle(0, lThumbTop,
                                           lThumbWidth, lThumbHeight);
      Rectangle lHScrlrRect = new Rectangle(0, mHeight - mHorizSliderHt,
                                            lThumbWidth, mHorizSliderHt);
      Rectangle lVScrlrRect = new Rectangle(mWidth - mVertSliderWd, lThumbTop,
                                            mVertSliderWd, lThumbHeight);
      if (mThumbNail.objectInContainer()) {
        mThumbNail.setRect(lThumbRect);
        mHThumScrollConstr.setRect(lHScrlrRect);
        mVThumScrollConstr.setRect(lVScrlrRect);
      } else {
        // Add the data slider components
        mSliderDataHoriz = new Scrollbar(Scrollbar.HORIZONTAL);
        mHThumScrollConstr = new qConstraints(lHScrlrRect);
        add(mSliderDataHoriz, mHThumScrollConstr);
        mThumbNail.setHorizScrollbar(mSliderDataHoriz, mCelWidth);

        mSliderDataVert = new Scrollbar(Scrollbar.VERTICAL);
        mVThumScrollConstr = new qConstraints(lVScrlrRect);
        add(mSliderDataVert, mVThumScrollConstr);
        mThumbNail.setVertScrollbar(mSliderDataVert, mCelHeight);
        // Add thumbNail
        mThumbNail.addToObject(this, lThumbRect);
      }

      // Do the same, for the colInfo Object and its associated scroller.
      Rectangle lColInfoRect = new Rectangle(0, 0,
                                             lThumbWidth, lColInfoHt);
      Rectangle lColVScrlrRect = new Rectangle(lThumbWidth, 0,
                                               mVertSliderWd, lColInfoHt);
      if (mColInfo.objectInContainer()) {
        mColInfo.setRect(lColInfoRect);
        mColInfoScrollConstr.setRect(lColVScrlrRect);
      } else {
        mSliderColInfoVert = new Scrollbar(Scrollbar.VERTICAL);
        mColInfoScrollConstr = new qConstraints(lColVScrlrRect);
        add(mSliderColInfoVert, mColInfoScrollConstr);
        mColInfo.setVertScrollbar(mSliderColInfoVert, mCelHeight);
        mColInfo.addToObject(this, lColInfoRect);
        mThumbNail.addHorizSlave(mColInfo);
      }

      // Now do the same for the row Information and its associated scrollers.
      int lRowInfoLeft = lThumbWidth + lGOEffectWidth;
      Rectangle lRowInfoRect = new Rectangle(lRowInfoLeft, lThumbTop,
                                             lRowInfoWd, lThumbHeight);
      Rectangle lRowInfoHSliderRect =
          new Rectangle(lRowInfoLeft, mHeight - mHorizSliderHt,
                        lRowInfoWd, mHorizSliderHt);
      if (mRowInfo.objectInContainer()) {
        mRowInfo.setRect(lRowInfoRect);
        mRowInfoScrollConstr.setRect(lRowInfoHSliderRect);
      } else {
        // Put out the horizontal scroller so we have complete access.
        // Based on the character size for now, we will set the precision to 8 pixels
        // at a time.
        mSliderInfoHoriz = new Scrollbar(Scrollbar.HORIZONTAL);
        mRowInfoScrollConstr = new qConstraints(lRowInfoHSliderRect);
        add(mSliderInfoHoriz, mRowInfoScrollConstr);
        mRowInfo.setHorizScrollbar(mSliderInfoHoriz, 8);
        mRowInfo.addToObject(this, lRowInfoRect);
        mThumbNail.addVertSlave(mRowInfo);
      }

      // If we have GO information, set the panels for the labels and the information.
      if (mIsGOData) {

        // Top Panel (Label Panel must be modified)
        int lGOLabelsLeft = lThumbWidth + mVertSliderWd;
        Rectangle lGOLablesRect = new Rectangle(lGOLabelsLeft, 0,
                                                lGOInfoWidth, lThumbTop);

        // Scroller for Top panel.
        int lSliderLeft = lGOLabelsLeft + lGOInfoWidth;
        Rectangle lGOLabelsVSliderRect = new Rectangle(lSliderLeft, 0,
            mVertSliderWd, lThumbTop);

        // Now add to current constraint if it exists,
        if (mGOLabels.objectInContainer()) {
          mGOLabels.setRect(lGOLablesRect);
          mScrollGOLabelsVConstr.setRect(lGOLabelsVSliderRect);
        } else {
          // add the scrollbar for the GOLabels
          mSliderGOLabelsVert = new Scrollbar(Scrollbar.VERTICAL);
          mScrollGOLabelsVConstr = new qConstraints(lGOLabelsVSliderRect);
          add(mSliderGOLabelsVert, mScrollGOLabelsVConstr);
          mGOLabels.setVertScrollbar(mSliderGOLabelsVert, mCelHeight);
          mGOLabels.addToObject(this, lGOLablesRect);
        }

        // Bottom Panel -
        // set parameters for new rectangle and then add it to existing or new constraints.
        Rectangle lGOInfoRect = new Rectangle(lGOLabelsLeft, lThumbTop,
            lGOInfoWidth, lThumbHeight);
        if (mGOInfo.objectInContainer()) {
          mGOInfo.setRect(lGOInfoRect);
        } else {
          mGOInfo.addToObject(this, lGOInfoRect);
          mThumbNail.addVertSlave(mGOInfo);
        }
      }

      // Now that we have the mainPanels completed, we need to set the parameters for
      // displaying the CClassification info.
      if (mIsClassInfo) {
        setClassInfoDimensions();
      }

      // Invalidate and refresh positions and sizes.
      mThumbNail.invalidate();
      tellScrollers("ResetPosns", null);
      validate();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  //////////////////////////////////////////////////////////////////////
  // FUNC:  getColOrder
  // VISI: public interface
  // CALLED_FRM: Owner object
  // CALLS: None
  // USES:  None.
  // PMOD:  None.
  // ALGO:  Return the class based column order.
  // NOTE:  None.
  //////////////////////////////////////////////////////////////////////
  public int[] getColOrder() {
    return mColOrder;
  }

  ///////////////////////////////////////////////////////////////////////////////
  // FUNC:  selectRows
  // VISI: public interface
  // CALLED_FRM: Owner object
  // CALLS: None
  // USES:  iFirstRow, iLastRow: The rows on this view that are to be selected.
  // PMOD:  The rows, on both the thumbnail and the rowinfo are selected.  The positions of both rows and columns are adjusted to
  //        that the specified rows are visible.
  // ALGO:  Call the selectRows for the thumbnail, then if the first selected row is not visible,
  //        move the vertical scroller and the thumbnail offset so that it is.
  ///////////////////////////////////////////////////////////////////////////////
  public void selectRows(int iFirstRow, int iLastRow) {
    mThumbNail.selectRows(iFirstRow, iLastRow);
    // See if the rows is displayed.
    int lVisibleRows = mThumbNail.getRect().height / mCelHeight;
    int lOffset = mThumbNail.getOffsetY();
    int lFirstVisRow = lOffset / mCelHeight;
    int lLastVisRow = lFirstVisRow + lVisibleRows - 1;
    int lNewOffset = lOffset;
    if (iFirstRow < lFirstVisRow) {
      lNewOffset = iFirstRow * mCelHeight;
    } else if (iFirstRow > lLastVisRow) {
      lNewOffset = (iFirstRow - lVisibleRows + 1) * mCelHeight;
    }
    if (lNewOffset != lOffset) {
      mSliderDataVert.setValue(lNewOffset);
      mThumbNail.setOffsetY(lNewOffset);
    }
  }
  
  //////////////////////////////////////////////////////////////////////
  // FUNC:  setSize
  // VISI:  public interface
  // CALLED_FROM: Object that owns this object.
  // USES:  iWidth, iHeight: The new width and height.
  //        iUpdate: if true, update positions of internal components
  // PMOD:  position parameters of this object and the various components.
  // ALGO:  Resposition the whole panel and its components.
  // NOTE:  Here is where all the complicated placements of dimensions takes part.
  //////////////////////////////////////////////////////////////////////
  public void setSize(int iWidth, int iHeight, boolean iUpdate) {
    mWidth = iWidth;
    mHeight = iHeight;
    if (iUpdate) {
      setDimensions();
    }
  }

  //////////////////////////////////////////////////////////////////////
  // FUNC:  configGO
  // VISI:  public
  // CALLED_FROM:  Other objects.
  // CALLS:  configGO of the super class
  // USES:  The thumbnail's current row order and selected rows, and mRowInfo.
  // ALGO:  Get the current row order and selection and configure the GO data with a "Set" command.
  //////////////////////////////////////////////////////////////////////
  public void configGO() {
    int[] lCurRowList = mThumbNail.getRowOrder();
    int[] lCurSelList = mThumbNail.getSelRows();
    configGO(lCurRowList, lCurSelList, "Set", mRowInfo);
  }

  //////////////////////////////////////////////////////////////////////
  // FUNC:  setGOData:  Allows the object to recreate the GOLabels and GOInfoCam based on the data passed into the rowInfo.
  // VISI:  public
  // CALLED_BY: configGO, and various functions that change the Ordering Information
  // CALLS:  setGOData of the super class
  // USES:  The thumbnail's current row order and selected rows.
  // PMOD:  None.
  // ALGO:  Call low level data setters if their exists GO info.
  // NOTE:  None.
  //////////////////////////////////////////////////////////////////////
  public void setGOData() {
    if (mIsGOData) {
      int[] lCurRowList = mThumbNail.getRowOrder();
      int[] lCurSelList = mThumbNail.getSelRows();
      setGOData(lCurRowList, lCurSelList, true);
    }
  }

  ///////////////////////////////////////////////////////////////////////////////
  // FUNC:  getGifObj
  // VISI:  public interface.
  // CALLED_BY: Anyone wishing to record the thumbNail object as an image.
  // CALLS:  mThumbNail.getSaveHeight, mClassInfo.addImage, mThumbNail.addImage, mClassInd.addImage, mColInfo.addImage,
  //         mRowInfo.addImage, mGOInfo.addImage, mGOLabels.addimage
  // USES:  None
  // PMOD:   None.
  // ALGO:  Computes a total height and width for the Gif object, then creates the object and then adds each of the camera views.
  ///////////////////////////////////////////////////////////////////////////////
  public qGifObj getGifObj(boolean iGetSelected) {

    // Add up the height of the components.
    try {

      // For the height, add the thumbNail height to the maximum of the top heights.
      int lThumbHeight;
      int lHeight = lThumbHeight = mThumbNail.getSaveHeight(iGetSelected);
      int lClassInfoHeight = 0, lClassIndHeight = 0;
      if (mIsClassInfo) {
        lClassIndHeight = 8;
        lHeight += 8;
        lClassInfoHeight = mClassInfo.getFullHeight();
      }
      int lColInfoHeight = mColInfo.getFullHeight();
      int lTopHeight = Math.max(lColInfoHeight, lClassInfoHeight);
      if (mIsGOData) {
        lTopHeight = Math.max(lTopHeight, mGOLabels.getFullHeight());
      }
      lHeight += lTopHeight;

      // Add up the width of the components.
      int lThumbWidth;
      int lWidth = lThumbWidth = mNumCols * mCelWidth;
      int lRowWidth = 0, lClassWidth = 0;
      lRowWidth = mRowInfo.getFullWidth();
      if (mIsClassInfo) {
        lClassWidth = mClassInfo.getFullWidth();
      }
      int lGOWidth = mIsGOData ? mGOInfo.getFullWidth() : 0;
      lWidth += Math.max(lRowWidth + lGOWidth, mIsClassInfo ? lGOWidth + 2 + lClassWidth : 0);

      // Now create the new object
      qGifObj lGifObj = new qGifObj(lWidth, lHeight, true);

      // Now add the images.
      int lTop = lHeight - lThumbHeight;
      int[] lStartFin = mThumbNail.addImage(lGifObj, 0, lTop, iGetSelected);
      mRowInfo.addImage(lGifObj, lThumbWidth + lGOWidth, lTop, lStartFin[0], lStartFin[1]);
      if (mIsClassInfo) {
        mClassInd.addImage(lGifObj, 0, lTopHeight);
      }
      if (mIsGOData) {
        mGOInfo.addImage(lGifObj, lThumbWidth, lTop, lStartFin[0], lStartFin[1]);
        int lGOLabelsTop = lTop - mGOLabels.getFullHeight();
        mGOLabels.addImage(lGifObj, lThumbWidth, lGOLabelsTop);
      }
      mColInfo.addImage(lGifObj, 0, lTopHeight - lColInfoHeight);
      if (mIsClassInfo) {
        mClassInfo.addImage(lGifObj, lThumbWidth + lGOWidth + 2, 0);
      }
      return lGifObj;

    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  //////////////////////////////////////////////////////////////////////
  // FUNC:  init
  // VISI:  public interface.
  // CALLED_BY: THe creater of the current object.
  // CALLS:  dataSet.getColList, other methods in this object.
  // USES: iDataset:  The dataSet extracting information from.
  //       iPalette:  The palette to use for the thumbnail
  //       iIsClassVectors: If true, then there will be classVecors to set the classificaiton display.
  // PMOD:  All variables in this class.
  // ALGO:  Call low level instantiators, extracting the right information from the dataSet.
  //        Then calls setDimensions to set initial sizes and positions.
  // NOTE:  Note, the creator must call this method.  If not, exceptions will be thrown.
  //////////////////////////////////////////////////////////////////////
  public boolean init(dataSet iDataset, qPalette iPalette, boolean iIsClassVectors) {
    // Call super class to deal with parent mGlobals.
    super.init(iDataset);
    // Do other tasks
    try {
      // Save and create data objects.
      mPalette = iPalette;
      mIsClassInfo = iIsClassVectors;
      mNumCols = mDataset.getColCnt();
      mThumbNail = new thumbNail(this, mGlobals, mCelWidth, mCelHeight, mPalette);
      mRowInfo = new rowInfo(this, mGlobals, mCelHeight);
      mColInfo = new colInfo(this, mGlobals, mCelWidth);
      setRowInfoData();
      if (mIsGOData) {
        mGOLabels = new qGOLabels(this, mGlobals, mRowData.getGOCats());
        mGOLabels.setNumCols(mNumGOCols);
        mGOLabels.addMouseListener(this);
        mGOInfo = new qGOInfoCol(this, mGlobals, mCelHeight, mRowData);
        mGOInfo.setNumCols(mNumGOCols);
      }
      if (mIsClassInfo) {
        mClassInfo = new qClassInfo(this, mGlobals, mCelHeight);
        mClassInd = new qClassInd(this, mGlobals, mCelWidth, kClassIndHt);
        setClassInfo(0, false);
        mClassInfo.setData(mClassNames, mGlobals.getCategoryPalette());
        mClassInd.setData(mClassIndexes, mGlobals.getCategoryPalette(), mColOrder);
      }
      mColInfo.setData(mDataset.getColList(), mColOrder);

      setThumbData();
      setGOData();
      setDimensions();
      mColInfo.setMaxV();
      return true;
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
  }

  //////////////////////////////////////////////////////////////////////
  // FUNC:  getCurData
  // VISI:  public interface.
  // CALLED_FRM:  The PTU class that needs to deal with the data.
  // CALLS:   nothing else
  // USES:  none
  // MOD:   Nothing.
  // ALGO:  Based on the current show information to the thumbnail, return the correct set of data
  // NOTE:  None.
  //////////////////////////////////////////////////////////////////////
  public float[][] getCurData() {

    if (mUseOrig != 1) {
      return mDataset.getRealData();  // Use original data columns
    } else {
      return mDataset.getAdjData(true); // Use full data just the  columns.

    }
  }

  //////////////////////////////////////////////////////////////////////
  // FUNC:  setThumbData
  // CALLED_BY:  init, changedShow
  // CALLS:      thumbNail.setData
  // USES:       None.
  // PMOD:       None
  // VISI:       None.
  // ALGO:       Call Getthumbail with needed parameters, the set these data in the thumbNail object.
  // NOTE:       None.
  //////////////////////////////////////////////////////////////////////
  public void setThumbData() {
    byte[][] lData;
    boolean lDefaultOrig = mUseOrig != 1;
    lData =
        mDataset.getThumbData(lDefaultOrig,
                              ( (resultGenInfo) mParent).getNormalizeSettings());

    if (mUseOrig == 0) {
      mThumbNail.setData(lData, null, mColOrder);
    } else if (mUseOrig == 1) {
      int[] lRowList = mDataset.getFilter().getRemainList();
      mThumbNail.setData(lData, lRowList, mColOrder);
    } else if (mUseOrig == 2) {
      int[] lRowList = mDataset.getFilter().getFilteredList();
      mThumbNail.setData(lData, lRowList, mColOrder);
    }
  }

  // Set the row info data for the rows chosen by the current show setting.
  public void setRowInfoData() {
    qRowData lRowData = mDataset.getRowData();
    if (mUseOrig == 0) {
      mRowInfo.setData(lRowData, null);
    } else if (mUseOrig == 1) {
      int[] lRowList = mDataset.getFilter().getRemainList();
      mRowInfo.setData(lRowData, lRowList);
    } else if (mUseOrig == 2) {
      int[] lRowList = mDataset.getFilter().getFilteredList();
      mRowInfo.setData(lRowData, lRowList);
    }
  }

  //////////////////////////////////////////////////////////////////////
  // FUNC:  setNormalize
  // VISI:  Public interface.
  // CALLED_BY: Parent window.
  // USES:  iNormalize: The new normalization value.
  // PMOD:  None.
  // ALGO:  call set ThumbDAta and then repaint on the thumbnail
  // NOTE:  None.
  //////////////////////////////////////////////////////////////////////
  public void setNormalize(int iNormalize) {
    setThumbData();
    mThumbNail.repaint();
  }

  //////////////////////////////////////////////////////////////////////
  // FUNC:  changeShow
  // VISI:  public interface.
  // CALLED_FRM:  The parent window class.
  // CALLS:  setThumbData, setRowInfoData, setGOData, setDimensions
  // USES:  iNewValue: The new values.
  // PMOD:  The values of all globals in this class.
  // ALGO:  Since the cameras hold the picture, easy to change in either direction.
  // NOTE:  None.
  //////////////////////////////////////////////////////////////////////
  public void changeShow(int iNewValue) {
    if (mUseOrig != iNewValue) {
      mUseOrig = iNewValue;
      setThumbData();
      setRowInfoData();
      setGOData();
      setDimensions();  // Because we may have to admit scrollbars.
      tellScrollers("ResetPosns", null); // Because we may have to change posns.
      validate();
      mRowInfo.repaint();
      mThumbNail.repaint();
    }
  }

  //////////////////////////////////////////////////////////////////////
  // FUNC:  getRowOrder
  // VISI: Public interface
  // CALLED_FROM:  Owner window of this pane.
  // CALLS:  mThumbNail.getRoOrder
  // USES:  Nothing.
  // PMOD:  Nothing.
  // ALGO:  Get the row information from the thumbnail
  // NOTE:  None.
  //////////////////////////////////////////////////////////////////////
  public int[] getRowOrder() {
    return mThumbNail.getRowOrder();
  }

  //////////////////////////////////////////////////////////////////////
  // FUNC:  getSelRows
  // VISI: Public interface
  // CALLED_FROM:  Owner window of this pane.
  // CALLS:  mThumbNail.getSel Rows
  // USES:  Nothing.
  // PMOD:  Nothing.
  // ALGO:  Get the selected information from the thumbnail
  // NOTE:  None.
  //////////////////////////////////////////////////////////////////////
  public int[] getSelRows() {
    return mThumbNail.getSelRows();
  }

  //////////////////////////////////////////////////////////////////////
  // FUNC: setNewDisplayVector
  // VISI: public method
  // CALLED_BY: Clients of this interface
  // CALLS:  setClassInfo
  // USES:  iVectNum: The number of the vector to display
  // PMOD;   None.
  // ALGO:   Just call setClass Info to do the real work.
  // NOTE:   None.
  //////////////////////////////////////////////////////////////////////
  public void setNewDisplayVector(int iVectNum) {
    setClassInfo(iVectNum, true);
  }

  ///////////////////////////////////////////////////////////////////////////////
  // FUNC: setClassInfo
  // VISI:  public method
  // CALLED_BY: setNewDisplayVector, init.
  // CALLS:  setColOrder and setData of the sub-objects, setClassInfoDimensions
  // USES:  lNum: The number in the vector list for the vector to use.
  //        iFlagTellObjs: If true, pass the new column order to the sub-objects.
  // PMOD:  Class info for the vector signal, classIndexes, mClassNames, mColOrder.
  // ALGO:  Go through the class definitions vs the colummns and reorder the column list so the
  //        columns are grouped by class.  Then, if needed, tell the other objects.
  // NOTE:  None.
  //////////////////////////////////////////////////////////////////////
  public void setClassInfo(int lNum, boolean iFlagTellObjs) {
    try {
      String[] lVectorList = mDataset.getVectors(true);
      qVector lVector = mDataset.getVector(lVectorList[lNum]);

      mClassIndexes = lVector.getClassIndexes();
      mClassNames = lVector.getClassNames();

      // Reset columns
      mColOrder = new int[mNumCols];
      int lCurInd = 0;
      for (int i = 0; i < mClassNames.length; i++) {
        for (int j = 0; j < mNumCols; j++) {
          if (mClassIndexes[j] == i) {
            mColOrder[lCurInd++] = j;
          }
        }
      }
      if (iFlagTellObjs) {
        // Tell objects of this new information
        mThumbNail.setColOrder(mColOrder);
        mClassInd.setColOrder(mColOrder, mClassIndexes);
        mColInfo.setColOrder(mColOrder);
		mClassInfo.setData(mClassNames);
        setClassInfoDimensions();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  //////////////////////////////////////////////////////////////////////
  // FUNC:  mouseClicked
  // VISI: Public
  // CALLED_BY: Objects that the listener acts upon (added with addMouseListener)
  // CALLS: setGOData
  // USES:  iEvent: The mouseEvent that contains the information about the click
  // PMOD:  mTypeGOSel
  // ALGO:  If the click is on the GO labels while one combo cell is selectable,
  //        turn that off and set the new data.
  // NOTE:  None.
  //////////////////////////////////////////////////////////////////////
  public void mouseClicked(MouseEvent iEvent) {

    // Routine handles mouse hits on GOCats, to allow one to restrict selection to a specific cell.
    Object iSrc = iEvent.getSource();
    if (iSrc == mGOLabels) {
      if (mTypeGOSel == 2) {
        mTypeGOSel = 0;
        setGOData();
      }
    }
  }

  ///////////////////////////////////////////////////////////////////////////////
  // FUNC: handleMsg
  // VISI: public interface
  // CALLED BY: qController object
  // CALLS: setGOData, mThumbNail.newPalette
  // USES:  iMsgID: The message ID sent by the controller
  //        iArgList: The message arguments (not needed)
  // PMOD:  None.
  // ALGO:  If the message is a row selection or a new palette, handle it locally.  Otherwise allow the super class
  //        carry on.
  ///////////////////////////////////////////////////////////////////////////////
  public boolean handleMsg(String iMsgID, String[] iArgList) {
    if (iMsgID.equals("rowsSel")) {
      setGOData();
    } else if (iMsgID.equals("NewPalette")) {
      mThumbNail.newPalette();  // this palette is the one being used for the functional viewer
    } else {
      super.handleMsg(iMsgID, iArgList);
    }
    return true;
  }
}
