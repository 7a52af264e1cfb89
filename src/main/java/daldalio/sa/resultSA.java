/*
 * Shows the result of an SA run as a window with a thumbnail of ranked rows, an FDR graph and a
 * score graph, and a slider that picks a delta cutoff. init reads per-run qSAInfo and qDeltaValues
 * arrays from the jSA object, computes the layout rectangles, builds the three panels and the
 * menus, and show then loads run 0. setNewRun derives the displayed arrays with setCurSAInfo,
 * hands them to every panel and resets the slider. setNewDelta asks the score graph how many rows
 * a delta keeps and passes that count to the thumbnail and the FDR graph. Search, copy, subset and
 * export code then read mCurSAInfo through the row positions and selection the thumbnail panel
 * reports.
 */
package daldalio.sa;

import com.borland.jbcl.layout.XYConstraints;

import daldalio.common.Globals;
import daldalio.common.baseInterface;
import daldalio.common.dataSet;
import daldalio.common.qFilepath;
import daldalio.common.qGifObj;
import daldalio.common.qResult;
import daldalio.common.qRowData;
import daldalio.common.qUtils;
import daldalio.common.qVector;
import daldalio.windows.qAlert;
import daldalio.windows.qCopyToClip;
import daldalio.windows.qSubset;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.event.ActionEvent;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Hashtable;

/**
 * The fields mCurRun, mCurDisplayType, mCurSAInfo, mCurDeltaValues and mCurNumRows describe what
 * is on screen, and the export and search methods index mCurSAInfo with thumbnail positions, so
 * they must change together through setNewRun and setNewDelta.
 */
public class resultSA extends qResult implements AdjustmentListener {

  /**
   * Pixel height shared by the FDR and score graph areas; it is added to the thumbnail's top
   * offset only while graphs are shown.
   */
  private final int kGraphHeight = 200;
  private final int kDeltaSliderHeight = 15;
  /**
   * Width kept at the right of the slider strip for the delta label; the scrollbar gets the rest
   * of the strip.
   */
  private final int kDeltaIndWidth = 200;

  /**
   * Highest delta index: the slider maximum is kMaxDelta + kDeltaBlockSize with a visible amount
   * of kDeltaBlockSize, so an AWT scrollbar can only reach 109 - 10 = 99.
   */
  private final int kMaxDelta = 99;
  private final int kDeltaBlockSize = 10;

  /**
   * Thumbnail data from the dataset for the current normalize setting, reloaded only in
   * setNormalize.
   */
  private byte[][] mData;
  private jSA mSAObj;
  private char mVectorType;
  private String mVectorName;

  /**
   * Indexed by run, then by position in that run's ranked order.
   */
  private qSAInfo[][] mSAInfo;
  private qSAInfo[] mCurSAInfo;
  /**
   * 0 shows every row, 1 only rows whose mCorrelated is true, 2 only rows whose mCorrelated is
   * false.
   */
  private int mCurDisplayType = 0;

  /**
   * Indexed by run, then by delta index; each entry holds a delta value and mIndex, the last row
   * position kept at that delta.
   */
  private qDeltaValues[][] mDeltaValues;
  private qDeltaValues[] mCurDeltaValues;

  private int mRunCount;
  /**
   * Starts at -1 so the first setNewRun(0, false) from show is never skipped by the unchanged-run
   * check.
   */
  private int mCurRun = -1;
  /**
   * Number of leading rows of mCurSAInfo kept by the current delta, as returned by the score
   * graph; copy2Clip exports only these rows.
   */
  private int mCurNumRows;
  /**
   * Name of the vector shown across the columns when results are not per class; copy2Clip uses it
   * for its class row.
   */
  private String mCurVector;
  private int mCurDelta = 0;
  private int mNormalize = 0;

  private Panel mMainPanel;
  private qThumbPanelSA mThumbPanel;
  private qFDRGraphSA mFDRGraphPanel;
  private qScoreGraphSA mScoreGraphPanel;
  private Scrollbar mSlider;
  private Label mDeltaInd;

  /**
   * Vector names of the dataset, filled only for non-class results and listed in the Display
   * Vectors menu.
   */
  private String[] mClassList;
  /**
   * Menu labels for runs; position i in this array is run i, so a menu pick maps straight to a run
   * index.
   */
  private String[] mResultList;

  private boolean mHideGraphs = false;
  /**
   * True when the analysed vector has type 'c', in which case each run belongs to one class and
   * the menu switches runs instead of display vectors.
   */
  private boolean mClassResults = false;

  private int mFrameThickness = 3;

  private Color[] mFrameColors;

  /**
   * Search state: the run and display type the last search ran on, and the position of its last
   * match in mCurSAInfo (-1 for none).
   */
  private int mLastSrchRun = -1;
  private int mLastSrchType = 0;
  private int mLastSrchPosn = -1;

  private int mFDRWidth = 200;

  /**
   * Layout rectangles in window coordinates without insets, recomputed by setDimensions on each
   * resize.
   */
  private Rectangle mThumbRect;
  private Rectangle mGraphFDRRect;
  private Rectangle mGraphScoreRect;
  private Rectangle mSliderRect;
  private Rectangle mSliderObjRect;
  private Rectangle mDeltaIndRect;

  /**
   * Constraints returned by setObjPosition and passed back on the next layout; a null value marks
   * the first layout of that component.
   */
  private XYConstraints mThumbConstr;
  private XYConstraints mGraphFDRConstr;
  private XYConstraints mSliderConstr;
  private XYConstraints mGraphScoreConstr;
  private XYConstraints mDeltaIndConstr;

  private Menu mIconClass;
  private Hashtable mMenuGrpClass;
  private Menu mIconVectors;
  private Hashtable mMenuGrpVectors;
  private Menu mIconDisplay;
  private Hashtable mMenuGrpDisplay;

  /**
   * mType "SAM" is later used as the key for saved results, subset creation and the GO statistics
   * page.
   */
  public resultSA(baseInterface iParent, Globals iGlobals, int iWidth, int iHeight, String iID, boolean iIsNew) {
    super(iParent, iGlobals, iWidth, iHeight, iID, iIsNew);
    mType = "SAM";
    mFrameColors = Globals.kFrameColors;
  }

  /**
   * Rectangles must be recomputed before setSizes moves the components into them.
   */
  public void resized(int w, int h) {
    setDimensions();
    setSizes();
  }

  public int getNormalizeSettings() {
    return mNormalize;
  }

  /**
   * Draws a frame around the thumbnail and, while graphs are shown, around both graphs and the
   * slider strip.
   */
  public void paint(Graphics g) {

    if (mDisposed) {
      return;
    }

    super.paint(g);

    int lTopOffset = getInsets().top -1;
    int lLeftOffset = getInsets().left -1;

    // getBounds returns a new Rectangle, so translating it by the insets less one pixel leaves the
    // stored layout untouched.
    Rectangle lRect = mThumbRect.getBounds();
    lRect.translate(lLeftOffset, lTopOffset);

    qUtils.addFrame(g,  mFrameThickness, lRect, mFrameColors);

    if (!mHideGraphs) {

      lRect = mGraphScoreRect.getBounds();
      lRect.translate(lLeftOffset, lTopOffset);
      qUtils.addFrame(g,  mFrameThickness, lRect, mFrameColors);

      lRect = mGraphFDRRect.getBounds();
      lRect.translate(lLeftOffset, lTopOffset);
      qUtils.addFrame(g,  mFrameThickness, lRect, mFrameColors);

      lRect = mSliderRect.getBounds();
      lRect.translate(lLeftOffset, lTopOffset);
      qUtils.addFrame(g,  mFrameThickness, lRect, mFrameColors);

    }


  }

  /**
   * Lays the window out from the top: slider strip, then the graphs if shown, then the thumbnail
   * filling the rest. With a frame of 3, a width of 800 and a height of 600, the thumbnail starts
   * at 15 + 9 + 200 + 6 = 230, is 600 - 230 - 3 = 367 high and 794 wide.
   */
  public void setDimensions() {

    int lThumbTop = kDeltaSliderHeight + (mFrameThickness * 3);

    if (!mHideGraphs) {
      lThumbTop += kGraphHeight + (mFrameThickness * 2);
    }

    int lThumbHeight = mHeight - lThumbTop - mFrameThickness;

    int lThumbWidth = mWidth - (mFrameThickness * 2);

    mThumbRect = new Rectangle(mFrameThickness, lThumbTop, lThumbWidth, lThumbHeight);

    // Graph rectangles are only recomputed while graphs are shown; otherwise the earlier values
    // stay.
    if (!mHideGraphs) {

      int lGraphsTop = kDeltaSliderHeight + (mFrameThickness * 3);

      // The score graph sits right of the FDR graph with one frame width between them; at width
      // 800 it starts at 200 + 9 = 209 and is 800 - 209 - 3 = 588 wide.
      int lScoreLeft = mFDRWidth + (mFrameThickness * 3);
      int lScoreWidth = mWidth - lScoreLeft - mFrameThickness;
      mGraphScoreRect = new Rectangle(lScoreLeft, lGraphsTop, lScoreWidth, kGraphHeight);

      mGraphFDRRect = new Rectangle(mFrameThickness, lGraphsTop, mFDRWidth, kGraphHeight);

    }

    // Slider
    mSliderRect = new Rectangle(mFrameThickness, mFrameThickness, lThumbWidth, kDeltaSliderHeight);

    // The scrollbar gets the strip width less the label width, 794 - 200 = 594 in the example
    // above, and the label starts right after it at 597.
    int lRectObjWidth = lThumbWidth - kDeltaIndWidth;

    mSliderObjRect = new Rectangle(mFrameThickness, mFrameThickness, lRectObjWidth, kDeltaSliderHeight);

    int lDeltaIndLeft = mFrameThickness + lRectObjWidth;
    mDeltaIndRect = new Rectangle(lDeltaIndLeft, mFrameThickness, kDeltaIndWidth, kDeltaSliderHeight);

  }

  /**
   * The thumbnail panel reports whether its row info change needs a new layout; only then are the
   * components repositioned.
   */
  public void refreshRowInfo() {

    boolean lRefresh = mThumbPanel.refreshRowInfo();

    if (lRefresh) {
      setSizes();
    }

  }

  public void configGO() {

    mThumbPanel.configGO();

  }

  /**
   * Every component must already exist, since each one is positioned from its rectangle; init
   * calls this only after mDeltaInd is created. Any exception is printed and the layout is left as
   * far as it got.
   */
  public void setSizes() {

    try {

      mThumbConstr = setObjPosition(mThumbConstr, mThumbPanel, mThumbRect);
      Globals.alert(3, "mThumbConstr: " + mThumbConstr.toString());
      mThumbPanel.setSize(mThumbRect.width, mThumbRect.height, true);

      mGraphFDRConstr = setObjPosition(mGraphFDRConstr, mFDRGraphPanel, mGraphFDRRect);
      Globals.alert(3, "mGraphFDRConstr: " + mGraphFDRConstr.toString());
      mFDRGraphPanel.setSize(mGraphFDRRect.width, mGraphFDRRect.height);

      mGraphScoreConstr = setObjPosition(mGraphScoreConstr, mScoreGraphPanel, mGraphScoreRect);
      Globals.alert(3, "mGraphScoreConstr: " + mGraphScoreConstr.toString());
      mScoreGraphPanel.setSize(mGraphScoreRect.width, mGraphScoreRect.height);

      // The scrollbar is created on the first layout only; later layouts just move it and reset
      // its range and value to mCurDelta.
      if (mSlider == null) {
        mSlider = new Scrollbar(Scrollbar.HORIZONTAL);
      }

      mSliderConstr = setScrollbarPosn(mSliderConstr, mSlider, mSliderObjRect, kDeltaBlockSize, kMaxDelta + kDeltaBlockSize, 1, mCurDelta);

      mDeltaIndConstr = setObjPosition(mDeltaIndConstr, mDeltaInd, mDeltaIndRect);

      // Makes the container lay out again with the new constraints.
      validate();

    }
    catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * Only the slider's events are handled here; its value is used directly as the delta index.
   */
  public void adjustmentValueChanged(AdjustmentEvent iEvent) {

    Object lSource = iEvent.getSource();
    int lNewVal = iEvent.getValue();

    if (lSource == mSlider) {
      setNewDelta(lNewVal);
    }

  }

  /**
   * The score graph turns the delta index into a count of leading rows, the thumbnail shows that
   * many rows, and the FDR graph marks the last one, at count - 1.
   */
  public void setNewDelta(int iCurDelta) {

    mCurDelta = iCurDelta;
    mCurNumRows = mScoreGraphPanel.setNewDelta(mCurDelta);
    mThumbPanel.setDisplayRange(true, mCurNumRows);
    mFDRGraphPanel.setDeltaRow(mCurNumRows - 1);
    // Setting the value keeps the slider in step when the delta comes from search or a percent
    // message instead of the slider itself.
    mSlider.setValue(iCurDelta);
    // Reads the full run's arrays; the filtered arrays built by setCurSAInfo copy the same mDelta
    // values, so the label is the same for every display type.
    float lCurDeltaVal = mDeltaValues[mCurRun][mCurDelta].mDelta;
    String lDeltaStr = String.valueOf(lCurDeltaVal);
    // Plain decimals are cut to six characters, so 0.123456 shows as 0.1234 and 12.345678 as
    // 12.345; values in E notation are left whole so the exponent is not lost.
    if (lDeltaStr.length() > 5 && lDeltaStr.indexOf('E') < 0) {
      lDeltaStr = lDeltaStr.substring(0, 6);
    }
    mDeltaInd.setText("Cur Delta: " + lDeltaStr);
    validate();

  }

  /**
   * Positions the scrollbar and resets its range; the adjustment listener is added only when
   * iConstr is null, so it is registered once, on the first layout.
   */
  private XYConstraints setScrollbarPosn(XYConstraints iConstr, Scrollbar iObj, Rectangle iRect, int iBlockSz, int iMaxValue,
                                int iIncr, int iInitValue) {

    if (iConstr == null) {
      addListener("ListAdjustemnt", iObj, this);
    }

    iConstr = setObjPosition(iConstr, iObj, iRect);

    setSliderInfo(iObj, iBlockSz, iMaxValue, iIncr, iInitValue);
    iObj.setVisible(true);

    return iConstr;

  }

  /**
   * setValues takes value, visible amount, minimum and maximum in that order; the visible amount
   * equals the block increment, one slider page.
   */
  private void setSliderInfo(Scrollbar iScrollBar, int iBlockIncr, int iTargetSize, int iUnitIncr, int iInitValue) {
    iScrollBar.setValues(iInitValue, iBlockIncr, 0, iTargetSize);
    iScrollBar.setBlockIncrement(iBlockIncr);
    iScrollBar.setUnitIncrement(iUnitIncr);
  }

  /**
   * Selection gives first and last positions in display order; these are mapped through the
   * thumbnail's row order to dataset rows, so a selection of 2 to 4 yields the three rows at
   * lRowOrder[2], lRowOrder[3] and lRowOrder[4].
   */
  public void launchInfoPage() {

    int[] lSelRange = mThumbPanel.getSelRows();

    if (lSelRange != null) {

      int[] lRowOrder = mThumbPanel.getRowOrder();

      int lRowCnt = (lSelRange[1] - lSelRange[0]) + 1;

      int[] lRowList = new int[lRowCnt];

      int i, j;
      for (i = lSelRange[0], j = 0; j < lRowCnt; j++, i++) {
        lRowList[j] = lRowOrder[i];
      }

      String lTitle = "Info for " + mDataset.getName() + " from SA";

      qRowData lRowData = mDataset.getRowData();
      lRowData.generateInfoPage(lRowList, lTitle);

    }
    else {

      String lInfoStr = "You must select some rows to get information";
      qAlert lCheckDialog = new qAlert("Launch Info page", lInfoStr, false);
      lCheckDialog.show();

    }

  }

  /**
   * Returns a status message, or null when the user cancels the file dialog; iSaveSel chooses
   * between the selected rows and the whole thumbnail.
   */
  public String SaveGif(boolean iSaveSel) {

    try {

      qGifObj lGifObj = mThumbPanel.getGifObj(iSaveSel);

      String lFilename;

      if (iSaveSel) {
        lFilename = "SA_Select.gif";
      }
      else {
        lFilename = "SA_All.gif";
      }

      String lClustStr;

      // Runs above 0 are named by number in the caption text; run 0 is named Base Vector.
      if (mCurRun > 0) {
        lClustStr = "Run " + mCurRun;
      }
      else {
        lClustStr = "Base Vector";
      }

      if (lGifObj != null) {

        String lOutText = "SA: " + mDataset.getName() + " : " + lClustStr;

        qFilepath lFilePathObj = new qFilepath("Get Gif Path");
        String lFilePath = lFilePathObj.getFileName(lFilename);

        if (lFilePath != null) {

          lGifObj.setInfoText(lOutText);
          String lInfoStr = lGifObj.printBitmap(lFilePath) ? "The Bitmap was successfully saved!" : "There was an error while trying to save the bitmap!";

          return lInfoStr;

        }

        return null;

      }
    }
    catch (Exception iExc) {
      iExc.printStackTrace();
    }

    String lErrStr = "There was an error while trying to save the bitmap!";

    return lErrStr;

  }

  /**
   * Builds one GIF with the FDR graph on the left, a 4-pixel blue divider, and the score graph on
   * the right. A single offscreen image as wide as the wider graph is painted with each graph in
   * turn and handed to addImage before the next paint draws over it. With graphs 200 and 588 wide,
   * the GIF is 792 wide and the score graph starts at x = 204.
   */
  public void SaveGraphGif() {

    try {

      int lDivideWidth = 4;

      int lWidth = mGraphFDRRect.width + mGraphScoreRect.width + lDivideWidth;

      qGifObj lGifObj = new qGifObj(lWidth, mGraphFDRRect.height, true);

      int lImageWidth = Math.max(mGraphFDRRect.width, mGraphScoreRect.width);

      Image lImage = createImage(lImageWidth, mGraphFDRRect.height);

      Graphics lGraphics = lImage.getGraphics();

      // Left Graph
      mFDRGraphPanel.paint(lGraphics);
      lGifObj.addImage(lImage, mGraphFDRRect.width, mGraphFDRRect.height, 0 , 0);

      // Right Graph
      mScoreGraphPanel.paint(lGraphics);
      int lLeft = mGraphFDRRect.width + lDivideWidth;
      lGifObj.addImage(lImage, mGraphScoreRect.width, mGraphScoreRect.height, lLeft, 0);

      // Divider between the two graphs
      lGraphics.setColor(Color.blue);

      // The divider is drawn into the image's left edge and added at x = mGraphFDRRect.width,
      // filling the gap between the two graphs.
      lGraphics.fillRect(0, 0, lDivideWidth, mGraphFDRRect.height);

      lGifObj.addImage(lImage, lDivideWidth, mGraphScoreRect.height, mGraphFDRRect.width, 0);

      String lFilename;

      lFilename = "SA_Graphs.gif";

      String lClustStr;

      if (mCurRun > 0) {
        lClustStr = "Run " + mCurRun;
      }
      else {
        lClustStr = "Base Vector";
      }

      if (lGifObj != null) {

        String lOutText = "SA: " + mDataset.getName() + " : " + lClustStr;

        qFilepath lFilePathObj = new qFilepath("Get Gif Path");
        String lFilePath = lFilePathObj.getFileName(lFilename);

        if (lFilePath != null) {
          lGifObj.setInfoText(lOutText);
          lGifObj.printBitmap(lFilePath);
        }
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * Returns false if the run index is out of range or any other exception occurs, leaving the
   * previous current arrays in place.
   */
  public boolean setCurSAInfo(int iCurRun) {

    boolean lRetVal = true;

    int lCnt;
    int i, j;

    try {

      qSAInfo[] lCurInfo = mSAInfo[iCurRun];
      qDeltaValues[] lCurDeltas = mDeltaValues[iCurRun];

      // Type 0 shares the run's arrays themselves. Types 1 and 2 build a new array holding only
      // correlated rows, or only rows that are not correlated, and deltas indexing into it.
      if (mCurDisplayType == 0) {
        mCurSAInfo = lCurInfo;
        mCurDeltaValues = lCurDeltas;
      }
      else {

        // Type 1 keeps rows marked correlated and type 2 keeps the others.
        boolean lCorrCheck = (mCurDisplayType == 1) ? true : false;

        int lBaseSize = lCurInfo.length;

        lCnt = 0;

        for (i = 0; i < lBaseSize; i++) {
          if (lCurInfo[i].mCorrelated == lCorrCheck) {
            lCnt ++;
          }
        }

        mCurSAInfo = new qSAInfo[lCnt];

        j = 0;

        for (i = 0; i < lBaseSize; i++) {
          if (lCurInfo[i].mCorrelated == lCorrCheck) {
            mCurSAInfo[j++] = lCurInfo[i];
          }
        }

        // Each delta's last row in the full run becomes the last kept row up to it (at least the
        // first one, as in the full run).
        mCurDeltaValues = new qDeltaValues[lCurDeltas.length];
        // Worked case: correlated flags T, F, T, T, F and a delta whose mIndex is 3 keep rows 0, 2
        // and 3 for type 1, giving 3 rows and a new index of 2; when no row up to mIndex is kept,
        // the index becomes 0.
        for (i = 0; i < lCurDeltas.length; i++) {
          lCnt = 0;
          for (j = 0; j <= lCurDeltas[i].mIndex; j++) {
            if (lCurInfo[j].mCorrelated == lCorrCheck) {
              lCnt ++;
            }
          }
          mCurDeltaValues[i] = new qDeltaValues(lCurDeltas[i].mDelta, Math.max(0, lCnt - 1));
        }

      }

    }
    catch (Exception e) {
      e.printStackTrace();
      return false;
    }

    return lRetVal;

  }

  /**
   * Order matters here: the layout must exist before the thumbnail panel is sized from mThumbRect,
   * run 0 must be loaded before the panels receive data, and setSizes needs every component, the
   * label included. Returns false after printing any exception.
   */
  public boolean init(dataSet iDataset, jSA iSAObj) {

    super.init(iDataset);

    try {

      mSAObj = iSAObj;

      mSAInfo = mSAObj.getSAInfo();
      mDeltaValues = mSAObj.getDeltaInfo();

      setTitle("SA Results: " + mDataset.getName());

      qVector lVector = mSAObj.getVector();

      mVectorType = lVector.getType();
      mVectorName = lVector.getName();

      mRunCount = mSAObj.getRunCount();

      // Default run list is just the vector's name, used when there is a single run.
      mResultList = new String[] {lVector.mName};

      if (mVectorType == 'c') {

        mClassResults = true;

        // With more than one class run, entry 0 is the full vector and class k appears at entry k
        // + 1, matching run indexes.
        if (mRunCount > 1) {

          mResultList = new String[mRunCount];

          mResultList[0] = "Full: " + lVector.mName;

          String[] lClassList = lVector.getClassNames();

          for (int i = 0; i < lClassList.length; i++) {

            mResultList[i + 1] = lClassList[i];

          }

        }

      }
      else {
        // Non-class results offer every dataset vector as a column display vector instead of a run
        // list.
        mClassList = mDataset.getVectors(false);
      }

      setDimensions();
      setCurSAInfo(0);

      mThumbPanel = new qThumbPanelSA(this, mGlobals, mThumbRect.width, mThumbRect.height);

      mThumbPanel.init(mDataset, mPaletteObj, mCurSAInfo, lVector, mClassResults);

      mFDRGraphPanel = new qFDRGraphSA(this, mGlobals);
      mFDRGraphPanel.setData(mCurSAInfo);

      mScoreGraphPanel = new qScoreGraphSA(this, mGlobals);
      mScoreGraphPanel.setData(mCurSAInfo, mDeltaValues[0]);

      mDeltaInd = new Label("", Label.CENTER);

      setSizes();

      addMenuItem(mIconAction, "Graphs to Bitmap", 0);

      if (mClassResults) {
        mIconClass = new Menu("Classes");
        mMenuBar.add(mIconClass);
        mMenuGrpClass = new Hashtable();
        for (int i = 0; i < mResultList.length; i++) {
          addCheckBoxMenuItem(mIconClass, mMenuGrpClass, mResultList[i]);
        }
        // The first entry starts checked because show loads run 0.
        setCheckedMenuItem(mMenuGrpClass, mResultList[0]);
      }
      else {
        mIconVectors = new Menu("Display Vectors");
        mMenuBar.add(mIconVectors);
        mMenuGrpVectors = new Hashtable();
        for (int i = 0; i < mClassList.length; i++) {
          addCheckBoxMenuItem(mIconVectors, mMenuGrpVectors, mClassList[i]);
        }
        setCheckedMenuItem(mMenuGrpVectors, mVectorName);
        mCurVector = mVectorName;
      }

      mIconDisplay = new Menu("Display");
      mMenuBar.add(mIconDisplay);
      mMenuGrpDisplay = new Hashtable();
      addCheckBoxMenuItem(mIconDisplay, mMenuGrpDisplay, "All Data");
      addCheckBoxMenuItem(mIconDisplay, mMenuGrpDisplay, "Correlated Data");
      addCheckBoxMenuItem(mIconDisplay, mMenuGrpDisplay, "Anti-Corr Data");
      setCheckedMenuItem(mMenuGrpDisplay, "All Data");

      addHelpMenu();

      return true;

    }
    catch (Exception e) {
      e.printStackTrace();
    }

    return false;

  }

  /**
   * Loading run 0 after showing the window fills the panels and sets the slider to kMaxDelta.
   */
  public void show() {

    super.show();

    setNewRun(0, false);

  }

  /**
   * The run is reloaded only when it changes, unless iForce is set; display type changes force it
   * because the run stays the same while the rows differ.
   */
  public void setNewRun(int iCurRun, boolean iForce) {

    if (iCurRun != mCurRun || iForce) {

      mCurRun = iCurRun;

      setCurSAInfo(mCurRun);

      mScoreGraphPanel.setData(mCurSAInfo, mCurDeltaValues);
      mFDRGraphPanel.setData(mCurSAInfo);

      mThumbPanel.setNewRun(mCurSAInfo, iCurRun);

      // Each new run starts at the highest delta index, kMaxDelta.
      setNewDelta(kMaxDelta);

    }

  }

  /**
   * Finds the next row after the last match whose row data matches the string, wrapping to the
   * start once. The first pass scans from the last match to the end; if nothing is found and there
   * was an earlier match, the second pass scans from row 0 up to that match. With 10 rows and a
   * last match at 6, a miss in rows 7 to 9 leads to a scan of rows 0 to 6; if that also misses,
   * the position resets to -1.
   */
  public void search(String iSrchStr, boolean iSrchVisible, boolean iSrchCaseSens) {

    // A different search string restarts the scan from the first row.
    if (mLastSearchStr == null || !mLastSearchStr.equals(iSrchStr)) {
      mLastSrchPosn = -1;
    }

    // A new run or display type shows other rows, so the scan restarts before the first one.
    if (mCurRun != mLastSrchRun || mCurDisplayType != mLastSrchType) {
      mLastSrchPosn = -1;
      mLastSrchRun = mCurRun;
      mLastSrchType = mCurDisplayType;
    }

    int lStartSrchPosn = mLastSrchPosn;

    qRowData lRowData = mDataset.getRowData();
    qSAInfo[] lSAInfoList = mCurSAInfo;

    boolean lNotFound = true;
    int lLastIndex = lSAInfoList.length - 1;

    while (lNotFound) {

      int i;
      for (i = mLastSrchPosn + 1; i <= lLastIndex; i++) {

        if (lRowData.search(iSrchStr, lSAInfoList[i].mOrigIndex, iSrchVisible, iSrchCaseSens)) {

          mLastSrchPosn = i;

          lNotFound = false;

          qDeltaValues[] lDeltaValues = mCurDeltaValues;

          int j;

          // Widen the delta so the found row is inside the displayed range
          if (mLastSrchPosn > lDeltaValues[mCurDelta].mIndex) {

            // Stepping toward index 0 picks the nearest delta whose last kept row reaches the
            // match, which then becomes the displayed delta.
            for (j = mCurDelta; j >= 0; j--) {

              if (lDeltaValues[j].mIndex >= mLastSrchPosn) {
                setNewDelta(j);
                break;
              }

            }

          }

          mThumbPanel.selectRows(mLastSrchPosn, mLastSrchPosn);

          break;

        }

      }

      // Stop when the pass reached the end from the start (position -1) or already covered the
      // last row; otherwise narrow the next pass to end at the previous match.
      if (lNotFound) {

        if (lLastIndex == mLastSrchPosn) {
          lNotFound = false;
        }
        else if (mLastSrchPosn == -1) {
          lNotFound = false;
        }
        else {
          lLastIndex = mLastSrchPosn;
        }

        mLastSrchPosn = -1;

      }

    }

  }

  /**
   * Averages each column over the selected rows and sends them, tab-joined, as a new vector
   * message with the dataset refnum. Returns null on success or a message when nothing is
   * selected.
   */
  public String makeVector() {

    int[] lUserSel = mThumbPanel.getSelRows();

    if (lUserSel != null) {

      int i, j;

      int[] lRowOrder = mThumbPanel.getRowOrder();

      int lRowCnt = (lUserSel[1] - lUserSel[0]) + 1;

      int[] lRows = new int[lRowCnt];

      // Selection positions are mapped through the thumbnail's row order to dataset row indexes.
      for (i = lUserSel[0], j = 0; i <= lUserSel[1]; i++, j++) {
        lRows[j] = lRowOrder[i];
      }

      float[] lAvgValues = mDataset.getColumnAvgValues(lRows);

      String lValues = qUtils.join(lAvgValues, '\t');

      Globals.gMainPanel.handleMsg("AddVector", new String[] {mDataset.getRefnum(), "1", lValues});

    }
    else {
      return "There must be rows selected to use this feature!";
    }

    return null;

  }

  /**
   * Builds a new dataset from rows of the chosen runs, optionally limited by an FDR cutoff, and
   * either includes those rows or removes them from the filtered rows. Rows end up in ascending
   * dataset order. Always returns null; an empty result shows an alert instead.
   */
  public String makeSubDataset() {

    qSubset lSubset = new qSubset(mDataset, mType);

    // Check if any rows selected
    int[] lUserSel = mThumbPanel.getSelRows();
    boolean lIsSelected = (lUserSel != null);

    // The FDR offered in the dialog is 25 by default, or the FDR of the last selected row when
    // there is a selection.
    float lDefaultFDR = 25;

    if (lIsSelected) {
      lDefaultFDR = mCurSAInfo[lUserSel[1]].getFDR();
    }

    String[] lRunList = (mClassResults) ? mResultList : null;

    boolean lRetVal = lSubset.selectSigRows(lRunList, mCurRun, lIsSelected, lDefaultFDR, "Run");

    if (lRetVal) {

      boolean[] lSelRuns = lSubset.getSelectionList();

      boolean lInclude = lSubset.getIsInclude();

      boolean lQuerySel = lSubset.getUseSelected();

      String lDatasetName = lSubset.getDatasetName();
      String lInfo = lSubset.getDatasetInfo();

      boolean lUseFDR = lSubset.getUseFDR();

      float lFDR = lSubset.getFDR();

      int lNumBase = mDataset.getRowCnt();

      boolean[] lGoodList = new boolean[lNumBase];

      int i, j;

      for (i = 0; i < lNumBase; i++) {
        lGoodList[i] = false;
      }

      // In exclude mode every row of the jSA filtered list starts included and matching rows are
      // then cleared; in include mode all rows start excluded.
      if (!lInclude) {

        // Set the filtered rows as included
        int[] lFilteredList = mSAObj.getFilteredList();

        for (i = 0; i < lFilteredList.length; i++) {
          lGoodList[lFilteredList[i]] = true;
        }

      }

      for (i = 0; i < mRunCount; i++) {

        // With a single run it is always scanned, whatever the selection list holds.
        if (mRunCount == 1 || lSelRuns[i]) {

          // setCurSAInfo overwrites mCurSAInfo for each run and applies the current display type
          // to it, so the displayed run is restored after the loop.
          setCurSAInfo(i);

          qSAInfo[] lCurSAInfo = mCurSAInfo;

          int lStartRow = 0;
          int lLastRow = lCurSAInfo.length - 1;

          // A user row selection narrows only the currently displayed run, and only when the user
          // kept "Use Selected". Other selected runs are scanned from their first row.
          if (i == mCurRun) {
            if (lIsSelected && lQuerySel) {
              lStartRow = lUserSel[0];
              lLastRow = lUserSel[1];
            }

          }

          // The scan stops at the first row whose FDR exceeds the limit; rows after it are not
          // looked at. For a run with FDRs 1, 2, 30 and a limit of 25, only the first two rows are
          // marked.
          for (j = lStartRow; j <= lLastRow; j++) {
            if (lUseFDR) {
              if (lCurSAInfo[j].getFDR() > lFDR) {
                break;
              }
            }
            lGoodList[lCurSAInfo[j].getOrigIndex()] = lInclude;
          }

        }

      }

      // Restores the arrays of the displayed run, which the loop above replaced.
      setCurSAInfo(mCurRun);

      int lCount = 0;

      for (i = 0; i < lNumBase; i++) {
        if (lGoodList[i]) {
          lCount++;
        }
      }

      int[] lRowList = new int[lCount];

      int lCurInd = 0;

      for (i = 0; i < lNumBase; i++) {
        if (lGoodList[i]) {
          lRowList[lCurInd++] = i;
        }
      }

      // Columns come from the dialog's selection; the new dataset is only created when at least
      // one row qualifies.
      if (lCount > 0) {

        int[] lColList = lSubset.getSelectedColumns();

        creatNewDataset(mDataset, lDatasetName, lInfo, lRowList, lColList);

      }
      else {

        String lText = "No Rows fit the parameters!";

        qAlert lAlert = new qAlert("No New Dataset Created", lText, false);

        lAlert.show();

      }

    }

    return null;

  }

  /**
   * Display labels set the display type and force a reload of the current run; other labels either
   * pick a run by its position in mResultList or, for non-class results, a column display vector
   * by its position in mClassList.
   */
  public void itemStateChanged(ItemEvent iEvt) {

    MenuItem lMenuItem = (MenuItem) iEvt.getSource();

    String iLabel = lMenuItem.getLabel();

    if (iLabel == "All Data") {
      setCheckedMenuItem(mMenuGrpDisplay, iLabel);
      mCurDisplayType = 0;
      setNewRun(mCurRun, true);
      super.itemStateChanged(iEvt);
      return;
    }
    else if (iLabel == "Correlated Data") {
      setCheckedMenuItem(mMenuGrpDisplay, iLabel);
      mCurDisplayType = 1;
      setNewRun(mCurRun, true);
      super.itemStateChanged(iEvt);
      return;
    }
    else if (iLabel == "Anti-Corr Data") {
      setCheckedMenuItem(mMenuGrpDisplay, iLabel);
      mCurDisplayType = 2;
      setNewRun(mCurRun, true);
      super.itemStateChanged(iEvt);
      return;
    }

    // Run labels reload only if the run differs, since no display change is involved.
    if (mClassResults) {

      for (int i = 0; i < mResultList.length; i++) {

        if (mResultList[i].equals(iLabel)) {

          setCheckedMenuItem(mMenuGrpClass, iLabel);

          setNewRun(i, false);

          break;

        }

      }

    }
    else {

      for (int i = 0; i < mClassList.length; i++) {

        if (mClassList[i].equals(iLabel)) {

          setCheckedMenuItem(mMenuGrpVectors, iLabel);

          // The thumbnail receives the vector's index in mClassList, the same order the menu was
          // built in.
          mThumbPanel.setNewDisplayVector(i);

          mCurVector = iLabel;

          break;

        }

      }

    }

    super.itemStateChanged(iEvt);

  }

  /**
   * Palette changes only affect the thumbnail, which is told to repaint with the new palette.
   */
  public void paletteChanged() {

    mThumbPanel.handleMsg("NewPalette", null);

  }

  /**
   * Uses the selected rows if any, otherwise the rows currently displayed under the delta, in both
   * cases mapped through the thumbnail's row order to dataset rows.
   */
  public String launchGOStatPage() {

    try {

      int[] lSelRange = mThumbPanel.getSelRows();

      int[] lRowList;

      int[] lRowOrder = mThumbPanel.getRowOrder();

      int lNumRows = mThumbPanel.getDisplayRowCount();

      if (lSelRange != null) {

        int lRowCnt = (lSelRange[1] - lSelRange[0]) + 1;

        lRowList = new int[lRowCnt];

        for (int i = 0, j = lSelRange[0]; i < lRowCnt; i++, j++) {
          lRowList[i] = lRowOrder[j];
        }

      }
      else {

        lRowList = new int[lNumRows];

        for (int i = 0; i < lNumRows; i++) {
          lRowList[i] = lRowOrder[i];
        }

      }

      qRowData lRowData = mDataset.getRowData();
      int lGOTypes = mDataset.getGOShowTypes();
      String lStatus = lRowData.generateGOStatsPage(lRowList, mType, lGOTypes);

      return lStatus;

    }
    catch (Exception iExc) {
      iExc.printStackTrace();
    }

    return "There was an error while trying to Create GO Statistics page!";

  }

  /**
   * Exports the displayed rows with their chosen row-info fields and values, either to the
   * clipboard or to a file. Output order is the column titles, the class rows when a vector
   * applies, the row-info header with column indexes, then one line per row. In file mode each
   * line is printed as soon as it is built; in clipboard mode lines are joined with newlines and
   * copied at the end. Returns a status message, or null when the dialog is cancelled.
   */
  public String copy2Clip(boolean iIsToClip) {

    boolean[] lRetInfo = null;
    PrintStream lPrintStream = null;

    try {

      qRowData lRowData = mDataset.getRowData();
      String[] lAvailFullNames = lRowData.getFullFieldNameList();
      boolean[] lDefNameList = lRowData.getCurDisplayIndexes();

      String lTitle;

      if (iIsToClip) {
        lTitle = "Copy to Clipboard information";
      }
      else {
        lTitle = "Copy to File information";
      }

      String lDefFileName = "SaveClipSA.txt";

      qCopyToClip lQryWin = new qCopyToClip(iIsToClip, lTitle, lAvailFullNames, lDefNameList, lDefFileName);

      lRetInfo = lQryWin.show();

      if (lRetInfo != null) {

        boolean iCopySel = lQryWin.getUseSelected();

        String lCurPath = Globals.gDataInfo.getBSPath();

        if (!iIsToClip) {
          lCurPath = lQryWin.getFilePath();
        }

        File lFile = new File(lCurPath);

        FileOutputStream lFileOutput;

        if (!lFile.exists()) {
          lFile.createNewFile();
        }

        lFileOutput = new FileOutputStream(lCurPath);
        lPrintStream = new PrintStream(lFileOutput, true);

        int lRowInfoFieldCnt = 0;
        int i;
        int j;

        // One column is padded per chosen row-info field, so header lines before the row data line
        // up with the data lines below.
        for (i = 0; i < lRetInfo.length; i++) {
          if (lRetInfo[i]) {
            ++lRowInfoFieldCnt;
          }
        }

        String lRowInfo = "";

        for (i = 0; i < lRowInfoFieldCnt; i++) {
          lRowInfo += "\t";
        }

        String lClipStr = "";

        int lCurOrigRow;
        String lCurValue;
        String lValueStr;

        int lFirstRow = 0;
        // By default only the rows kept by the current delta are exported; a selection replaces
        // this range with its first and last positions.
        int lLastRow = mCurNumRows - 1;

        if (iCopySel) {

          int[] lSelRange2 = mThumbPanel.getSelRows();

          if (lSelRange2 != null) {
            lFirstRow += lSelRange2[0];
            lLastRow = lSelRange2[1];
          }
          else {

            Globals.alert(0, "Saving all Rows in Current Cluster, this selection is for selected Rows!");

          }

        }

        int lNumCols = mDataset.getColCnt();

        int[] lColOrder = mThumbPanel.getColOrder();

        // Without a column order from the thumbnail, columns are exported in dataset order.
        if (lColOrder == null) {

          lColOrder = new int[lNumCols];

          for (i = 0; i < lNumCols; i++) {
            lColOrder[i] = i;
          }

        }

        String[] lColTitles = mDataset.getColList();

        lClipStr += lRowInfo;

        for (i = 0; i < lColTitles.length; i++) {

          lClipStr += "\t" + lColTitles[lColOrder[i]];

        }

        if (iIsToClip) {
          lClipStr += "\n";
        }
        else {
          lPrintStream.println(lClipStr);
          lClipStr = "";
        }

        if (mClassResults) {

          qVector lVector = mSAObj.getVector();

          String[] lVectorTitles = lVector.getClassNames();
          int[] lVectorIndexes = lVector.getClassIndexes();

          // For a class run, columns of that run's class, at class index mCurRun - 1, are named
          // after it and all others are labelled Other; run 2 therefore marks class index 1.
          if (mCurRun > 0) {

            lClipStr += lRowInfo;
            lClipStr += "Current Run Vector";

            int lCurVectorIndex = mCurRun - 1;

            for (i = 0; i < lColOrder.length; i++) {

              if (lVectorIndexes[lColOrder[i]] == lCurVectorIndex) {
                lClipStr += "\t" + lVectorTitles[lCurVectorIndex];
              }
              else {
                lClipStr += "\t" + "Other";
              }

            }

            if (iIsToClip) {
              lClipStr += "\n";
            }
            else {
              lPrintStream.println(lClipStr);
              lClipStr = "";
            }

          }

          lClipStr += lRowInfo;
          lClipStr += "Full Classification Vector";

          for (i = 0; i < lColOrder.length; i++) {
            lClipStr += "\t" + lVectorTitles[lVectorIndexes[lColOrder[i]]];
          }

          if (iIsToClip) {
            lClipStr += "\n";
          }
          else {
            lPrintStream.println(lClipStr);
            lClipStr = "";
          }

        }
        else if (mCurVector != null) {

          qVector lVecter = mDataset.getVector(mCurVector);

          String[] lVectorTitles = lVecter.getClassNames();
          int[] lVectorIndexes = lVecter.getClassIndexes();

          lClipStr += lRowInfo;

          for (i = 0; i < lColOrder.length; i++) {
            lClipStr += "\t" + lVectorTitles[lVectorIndexes[lColOrder[i]]];
          }

          if (iIsToClip) {
            lClipStr += "\n";
          }
          else {
            lPrintStream.println(lClipStr);
            lClipStr = "";
          }

        }

        lClipStr += lRowData.getCopyToHeader(lRetInfo);

        for (i = 0; i < lColTitles.length; i++) {
          lClipStr += "\t" + lColOrder[i];
        }

        if (iIsToClip) {
          lClipStr += "\n";
        }
        else {
          lPrintStream.println(lClipStr);
          lClipStr = "";
        }

        qSAInfo[] lSAInfo = mCurSAInfo;
        // Rows of the current array are looked up in the dataset by their mOrigIndex, so the
        // export follows the displayed ranking.
        float[][] lRowValues = mDataset.getAdjData(true);

        for (i = lFirstRow; i <= lLastRow; i++) {

          lCurOrigRow = lSAInfo[i].mOrigIndex;

          lClipStr += lRowData.getCopyToData(lCurOrigRow, lRetInfo);

          lValueStr = "";
          float[] lCurRow = lRowValues[lCurOrigRow];

          for (j = 0; j < lColOrder.length; j++) {

            lCurValue = String.valueOf(lCurRow[lColOrder[j]]);

            int lDecIndex;

            // Keep at most three decimal places
            if ((lDecIndex = lCurValue.indexOf(".")) > 0) {

              if (lCurValue.length() > lDecIndex + 4 && lCurValue.indexOf('E') < 0) {
                lCurValue = lCurValue.substring(0, lDecIndex + 4);
              }

            }

            lValueStr += "\t" + lCurValue;

          }

          lClipStr += lValueStr;

          if (iIsToClip) {
            lClipStr += "\n";
          }
          else {
            lPrintStream.println(lClipStr);
            lClipStr = "";
          }

        }

        if (iIsToClip) {
          copyToClipboard(lClipStr);
        }

        lPrintStream.close();
        lFileOutput.close();

        if (iIsToClip) {
          return "The information was successfully saved to the Clipboard!";
        }
        else {
          return "The information was successfully saved to the file!";
        }

      }
    }
    catch (Exception e) {
      e.printStackTrace();
      if (iIsToClip) {
        return "Unknown error while saving information to the Clipboard!";
      }
      else {
        return "Unknown error while saving information to the file!";
      }
    }
    finally {
      // Closes the stream on every exit, including when an exception has already produced the
      // error message.
      if (lPrintStream != null) {
        lPrintStream.close();
      }
    }

    return null;

  }

  /**
   * Thumbnail data is reloaded only when the setting actually changes.
   */
  public void setNormalize(int iNormalize) {

    if (mNormalize != iNormalize) {

      mNormalize = iNormalize;

      mData = mDataset.getThumbData(false, mNormalize);

      mThumbPanel.setNewThumbData(mData);

    }

  }

  /**
   * Only the Graphs to Bitmap item added in init is handled here; every other item goes to the
   * superclass.
   */
  public void actionPerformed(ActionEvent iEvt) {

    MenuItem lMenuItem = (MenuItem) iEvt.getSource();

    String iLabel = lMenuItem.getLabel();

    if (iLabel == "Graphs to Bitmap") {
      SaveGraphGif();
    }
    else {
      super.actionPerformed(iEvt);
    }

  }

  /**
   * Picks the delta whose kept row count is closest to a percentage of run 0's row count. For 1000
   * rows at 25 percent the target is 250; the scan stops at the first delta whose mIndex is at
   * most 250 and takes the previous delta if it is strictly closer, so 230 after 260 picks the
   * earlier delta at distance 10 over the one at 20. If no delta reaches the target, kMaxDelta is
   * used.
   */
  public void selectDeltaByRowPercent(int iRowPercent) {

    int lRowCount = (mSAInfo[0].length * iRowPercent) / 100;

    qDeltaValues[] lDeltaValues = mDeltaValues[mCurRun];

    int i;

    for (i = 0; i < lDeltaValues.length; i++) {

      if (lDeltaValues[i].mIndex <= lRowCount) {

        int lDistance = Math.abs(lDeltaValues[i].mIndex - lRowCount);
        int lClosestInd = i;

        if (i > 0) {
          if (lDistance > Math.abs(lDeltaValues[i - 1].mIndex - lRowCount)) {
            lClosestInd = i - 1;
          }
        }

        setNewDelta(lClosestInd);

        break;

      }
      else if (i == lDeltaValues.length - 1) {

        setNewDelta(kMaxDelta);

        break;

      }

    }

  }

  /**
   * The jSA object writes its results under the dataset's result path for this type and vector and
   * returns its run settings; those are recorded in the dataset, and false is returned if saving
   * produced no settings.
   */
  public boolean saveResults() {

    String lResultPath = mDataset.getResultPath(mType, mVectorName);

    Hashtable lRunSettings = mSAObj.saveInfo(lResultPath);

    if (lRunSettings != null) {

      return mDataset.setSavedResult(mType, mVectorName, lRunSettings);

    }

    return false;

  }


  /**
   * PercentSel carries a whole-number percentage as its first argument; a non-numeric value makes
   * Integer.parseInt throw NumberFormatException. Every other message goes to the superclass.
   */
  public boolean handleMsg(String iMsgID, String[] iArgList) {

    if (iMsgID.equals("PercentSel")) {

      int lPercentSel = Integer.parseInt(iArgList[0]);

      selectDeltaByRowPercent(lPercentSel);

      return true;

    }

    return super.handleMsg(iMsgID, iArgList);

  }

}
