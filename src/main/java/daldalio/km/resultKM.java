/*
 * Shows a K-Means clustering result as a window with three framed areas: a line graph at the top
 * left, a column of cluster buttons at the top right and a thumbnail panel of rows below. init
 * takes the clusters from the jKM object and builds the panels, buttons and menus, and
 * setDimensions followed by setSizes lays them out. The choice of cluster goes through
 * setCurCluster, which keeps the buttons, the thumbnail panel and the graph on the same cluster,
 * with -1 meaning All Clusters. Actions on a selection (new vector, GO and info pages) turn
 * thumbnail positions into original dataset rows. In a single-cluster view a position maps through
 * the thumbnail row order, while in the All Clusters view the selection is a range of clusters
 * whose rows are joined together.
 */
package daldalio.km;

import com.borland.jbcl.layout.VerticalFlowLayout;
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

import java.awt.Button;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.ScrollPane;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Hashtable;

public class resultKM extends qResult {

  /**
   * Height in pixels of both the graph area and the button area; the thumbnail area starts below
   * it unless graphs are hidden.
   */
  private final int kGraphHeight = 200;
  /**
   * Fixed width of the button column; the graph takes whatever width remains.
   */
  private final int kButtonsWidth = 200;
  /**
   * Vertical gap between the stacked cluster buttons.
   */
  private final int kButtonGap = 3;

  /**
   * Label of the first button; actionPerformed compares labels against it to choose the -1 (All
   * Clusters) view, and it also titles saved bitmaps.
   */
  private final String kAllClusterLabel = "All Clusters";

  /**
   * Thumbnail data fetched by setNormalize for the current normalize mode and handed to the
   * thumbnail panel.
   */
  private byte[][] mData;

  private jKM mKMObj;

  /**
   * One entry per cluster; the array index is the cluster number used by the buttons, search and
   * export.
   */
  private clusterKM[] mClusterInfo;
  private int mNumClusters;
  /**
   * Index of the shown cluster, or -1 for the All Clusters view; it starts at -1, matching the All
   * Clusters button lit in init.
   */
  private int mCurCluster = -1;
  /**
   * Name of the shown class vector; init sets it to the first class vector and it stays null when
   * there are none, so copy2Clip then skips the vector row.
   */
  private String mCurVector;
  /**
   * Normalize mode passed to getThumbData; setNormalize refetches only when it changes.
   */
  private int mNormalize = 0;

  private qThumbPanelKM mThumbPanel;
  private qGraphKM mGraphPanel;
  private ScrollPane mButtonPane;
  /**
   * Index 0 is the All Clusters button and index i + 1 the button of cluster i, so setButtonOnOff
   * adds one to a cluster number.
   */
  private Button[] mButtons;

  /**
   * Class vector names from the dataset; each becomes a check box item in the Display Vectors
   * menu.
   */
  private String[] mClassList;

  /**
   * True when at least one class vector exists; it gates the vector menu and its handling in
   * itemStateChanged.
   */
  private boolean mIsClassVectors = false;

  /* Show/Hide Toggles */
  private boolean mHideGraphs = false;

  /* Drawing related UI variables */
  private int mFrameThickness = 3;
  /**
   * Colors of the frames that paint draws around the three areas.
   */
  private Color[] mFrameColors;

  /* Searchpage related stuff */
  private int mLastSrchCluster = 0;
  /**
   * Together with mLastSrchCluster, the cluster and row position of the last search hit; -1 means
   * the next scan starts at row 0 of that cluster, so repeated searches for one string step
   * through the matches.
   */
  private int mLastSrchPosn = -1;

  /* Rectangles for the subcomponents */
  private Rectangle mThumbRect, mGraphRect, mButtonRect;

  /* Constraints for the various different components */
  private XYConstraints mThumbConstr, mGraphConstr, mButtonConstr;

  private Menu mIconVectors;
  /**
   * Collects the vector menu's check box items for addCheckBoxMenuItem and setCheckedMenuItem.
   */
  private Hashtable mMenuGrpVectors;

  /**
   * Sets the result type to KM, which saveResults uses to find the result path and which is passed
   * to the subset dialog and the GO page; panels are built only later by init.
   */
  public resultKM(baseInterface iParent, Globals iGlobals, int iWidth,
                  int iHeight, String iID, boolean iIsNew) {
    super(iParent, iGlobals, iWidth, iHeight, iID, iIsNew);
    mType = "KM";
    mFrameColors = Globals.kFrameColors;
  }

  /**
   * Disposes the jKM object and both panels and drops the references; it needs init to have run,
   * since init creates mKMObj and the panels.
   */
  public void dispose() {
    super.dispose();
    mDataset = null;
    mData = null;
    mFrameColors = null;
    mKMObj.dispose();
    mKMObj = null;
    mClusterInfo = null;
    mIconVectors = null;
    mIconNorm = null;
    mMenuGrpVectors = null;
    mMenuGrpNorm = null;
    mThumbPanel.dispose();
    mThumbPanel = null;
    mGraphPanel.dispose();
    mGraphPanel = null;
  }

  /**
   * Ignores its arguments: layout is recomputed from mWidth and mHeight and then applied to the
   * components.
   */
  public void resized(int iWidth, int iHeight) {
    setDimensions();
    setSizes();
  }

  public int getNormalizeSettings() {
    return mNormalize;
  }

  public void paint(Graphics iGraphics) {
    // Make sure we don't paint if we are in the process of being disposed
    if (mDisposed == true)
      return;

    super.paint(iGraphics);

    // The area rectangles are shifted by the window insets minus one pixel before each frame is
    // drawn around them.
    int lTopOffset = getInsets().top - 1;
    int lLeftOffset = getInsets().left - 1;

    // getBounds returns a new Rectangle, so translating it leaves the stored area rectangle
    // unchanged.
    Rectangle lRect = mThumbRect.getBounds();
    lRect.translate(lLeftOffset, lTopOffset);
    qUtils.addFrame(iGraphics, mFrameThickness, lRect, mFrameColors);

    lRect = mGraphRect.getBounds();
    lRect.translate(lLeftOffset, lTopOffset);
    qUtils.addFrame(iGraphics, mFrameThickness, lRect, mFrameColors);

    lRect = mButtonRect.getBounds();
    lRect.translate(lLeftOffset, lTopOffset);
    qUtils.addFrame(iGraphics, mFrameThickness, lRect, mFrameColors);
  }

  /**
   * Worked example with width 800, height 600 and frame 3, graphs shown: thumbnail top 3 + 200 + 6
   * = 209, height 600 - 209 - 3 = 388, width 794; graph width 800 - 200 - 12 = 588; buttons start
   * at 588 + 9 = 597 and end at 797.
   */
  public void setDimensions() {
    int lThumbTop = mFrameThickness;

    // When graphs are shown the thumbnail area starts below the graph row plus two frame widths;
    // the graph and button rectangles are computed either way.
    if (mHideGraphs == false) lThumbTop += kGraphHeight + mFrameThickness * 2;

    int lThumbHeight = mHeight - lThumbTop - mFrameThickness;
    int lThumbWidth = mWidth - mFrameThickness * 2;
    mThumbRect = new Rectangle(mFrameThickness, lThumbTop, lThumbWidth,
                               lThumbHeight);

    int lGraphWidth = mWidth - kButtonsWidth - mFrameThickness * 4;
    mGraphRect = new Rectangle(mFrameThickness, mFrameThickness, lGraphWidth,
                               kGraphHeight);

    int lButtonLeft = lGraphWidth + mFrameThickness * 3;
    mButtonRect = new Rectangle(lButtonLeft, mFrameThickness, kButtonsWidth,
                                kGraphHeight);
  }

  public void refreshRowInfo() {
    // Lays out again only when the thumbnail panel reports that its row information changed.
    if (mThumbPanel.refreshRowInfo() == true) setSizes();
  }

  public void configGO() {
    mThumbPanel.configGO();
  }

  /**
   * Places each of the three components at its rectangle and resizes it; it reads the rectangles
   * and panels, so setDimensions and init must have run first. Exceptions are printed, not
   * rethrown.
   */
  public void setSizes() {
    try {

      /* Setup Thumbnail Panel Fields */
      mThumbConstr = setObjPosition(mThumbConstr, mThumbPanel, mThumbRect);
      Globals.alert(3,
                    "mThumbConstr: " +
                    String.valueOf(String.valueOf(mThumbConstr.toString())));
      mThumbPanel.setSize(mThumbRect.width, mThumbRect.height, true);

      /* Setup Graph Panel Fields */
      mGraphConstr = setObjPosition(mGraphConstr, mGraphPanel, mGraphRect);
      Globals.alert(3,
                    "mGraphConstr: " +
                    String.valueOf(String.valueOf(mGraphConstr.toString())));
      mGraphPanel.setSize(mGraphRect.width, mGraphRect.height);

      /* Setup Button Panel Fields */
      mButtonConstr = setObjPosition(mButtonConstr, mButtonPane, mButtonRect);
      Globals.alert(3,
                    "mButtonConstr: " +
                    String.valueOf(String.valueOf(mButtonConstr.toString())));

      // Get everything lined up and redrawn!
      validate();
      
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Builds the display from the clusters in iKMObj and returns false, after printing the stack
   * trace, if any step throws. Order matters: setDimensions must run before the thumbnail panel is
   * created because that panel is sized from mThumbRect, and the graph takes its column order from
   * the already initialized thumbnail panel.
   */
  public boolean init(dataSet iDataset, jKM iKMObj) {
    super.init(iDataset);

    try {
      mKMObj = iKMObj;

      mClusterInfo = mKMObj.getClusterInfo();

      mNumClusters = mClusterInfo.length;

      /*  Initialize all the various panels and their information */

      setTitle("K-Means Display: "+String.valueOf(mDataset.getName()));

      // Only class vectors are listed; with none, lVector stays null and no vector menu is built.
      mClassList = mDataset.getVectors(true);

      qVector lVector = null;

      if (mClassList.length > 0) {
        mIsClassVectors = true;
        mCurVector = mClassList[0];
        lVector = mDataset.getVector(mCurVector);
      }

      setDimensions();

      mThumbPanel = new qThumbPanelKM(this, mGlobals, mThumbRect.width,
                                      mThumbRect.height);
      mThumbPanel.init(mDataset, mPaletteObj, mClusterInfo, lVector,
                       mIsClassVectors);

      // The graph gets the clusters and the adjusted data, and uses the thumbnail panel's column
      // order so both show columns in the same sequence.
      mGraphPanel = new qGraphKM(this, mGlobals);
      mGraphPanel.setData(mClusterInfo, mDataset.getAdjData(true));
      mGraphPanel.setColOrder(mThumbPanel.getColOrder());

      /* Tool Bar Panel */
      mButtonPane = new ScrollPane();
      Panel lButtonPanel = new Panel();
      mButtonPane.add(lButtonPanel );
      VerticalFlowLayout lButtonLayout = new VerticalFlowLayout();
      lButtonLayout.setVgap(kButtonGap);
      lButtonPanel.setLayout(lButtonLayout);

      // One extra slot holds the All Clusters button at index 0.
      mButtons = new Button[mNumClusters + 1];

      /* Setup Cluster Information Buttons */
      Button lCurButton = new Button(kAllClusterLabel);
      mButtons[0] = lCurButton;
      this.addListener("ListActionB", lCurButton, this);
      lButtonPanel.add(lCurButton);
      // Lights the All Clusters button to match the starting mCurCluster of -1; each cluster
      // button below starts off.
      setButtonOnOff(-1, true);

      for (int i = 0; i < mNumClusters; i++) {
        lCurButton = new Button("Cluster "+String.valueOf(i));
        lButtonPanel.add(lCurButton);
        mButtons[i + 1] = lCurButton;
        this.addListener("ListActionB", lCurButton, this);
        setButtonOnOff(i, false);
      }

      // Layout runs only now, once the thumbnail panel, graph panel and button pane all exist.
      setSizes();
      
      addMenuItem(mIconAction, "Graph to Bitmap", 0);

      if (mIsClassVectors) {
        mIconVectors = new Menu("Display Vectors");
        mMenuBar.add(mIconVectors);
        mMenuGrpVectors = new Hashtable();

        for (int i = 0; i < mClassList.length; i++) {
          addCheckBoxMenuItem(mIconVectors, mMenuGrpVectors, mClassList[i]);
        }

        // The first vector is checked, matching mCurVector set above.
        setCheckedMenuItem(mMenuGrpVectors, mClassList[0]);
      }

      this.addHelpMenu();

      return true;

    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
  }

  /* Search Stuff */
  public void search(String iSrchStr, boolean iSrchVisible,
                     boolean iSrchCaseSens) {

    /* detect if this is a newly initalized search */
    if (mLastSearchStr == null || !mLastSearchStr.equals(iSrchStr)) {
      // A new or changed search string restarts at row 0 of cluster 0.
      mLastSrchCluster = 0;
      mLastSrchPosn = -1;
    }

    // A cluster chosen in the view takes priority: after a switch to another cluster the search
    // restarts at the top of that cluster. In the All Clusters view (-1) the previous position is
    // kept.
    if ((mCurCluster >= 0) && (mCurCluster != mLastSrchCluster)) {
      mLastSrchPosn = -1;
      mLastSrchCluster = mCurCluster;
    }

    // Where this search began, so a full pass without a hit can be detected.
    int lStartSrchCluster = mLastSrchCluster;
    int lStartSrchPosn = mLastSrchPosn;

    qRowData lRowData = mDataset.getRowData();

    boolean lNotFound = true;

    while (lNotFound) {
      int[] lClusterList = mClusterInfo[mLastSrchCluster].getRowList();

      // Positions index the cluster's row list; the original row number stored there is what the
      // row data searches.
      for (int i = mLastSrchPosn + 1; i < lClusterList.length; i++) {
        if (lRowData.search(iSrchStr, lClusterList[i], iSrchVisible,
                            iSrchCaseSens) == true) {
          mLastSrchPosn = i;
          lNotFound = false;

          /* Make sure that the Cluster is in view. */
          if (mLastSrchCluster != mCurCluster)
            setCurCluster(mLastSrchCluster);

          // The hit is selected by its position in the cluster, after setCurCluster has made that
          // cluster the shown one, including when leaving the All Clusters view.
          mThumbPanel.selectRows(mLastSrchPosn, mLastSrchPosn);
          break;
        }
      }

      /* Get the next cluster and increase counter if the name wasnt found */
      if (lNotFound == true) {
        // Clusters wrap around: with 3 clusters, cluster 2 is followed by cluster 0.
        if (++mLastSrchCluster >= mNumClusters) {
          mLastSrchCluster = 0;
        }

        mLastSrchPosn = -1;

        /* Are we all the way through without a match? */
        if ((mLastSrchCluster == lStartSrchCluster) &&
            (mLastSrchPosn == lStartSrchPosn)) {
          // Example with 3 clusters: a fresh search from cluster 1 (position -1) that finds
          // nothing scans clusters 1, 2 and 0 and stops on returning to 1. A repeated search begun
          // after a hit at position 4 in cluster 1 instead rescans cluster 1 from row 0 and stops
          // on reaching cluster 2.
          lNotFound = false;
        } else if (mLastSrchCluster == lStartSrchCluster) {
          // Back at a search that began inside this cluster: its rows up to the last hit are
          // searched too, and the search ends at the next cluster.
          lStartSrchPosn = -1;
          lStartSrchCluster = (lStartSrchCluster + 1) % mNumClusters;
        }
      }
    }
  }

  /* Function to create a new vector of values for the current selection/cluster */
  public String makeVector() {
    // getSelRows gives a {first, last} position pair, or null when nothing is selected.
    int[] lUserSel = mThumbPanel.getSelRows();

    if (lUserSel == null)
      return "There must be rows selected to use this feature!";

    // Make list of rows selected normalize to OrigRowOrder; in the All Clusters view the
    // selection is of clusters.
    int[] lRowOrder = mThumbPanel.getRowOrder();

    // The range is inclusive, so {5, 7} covers 3 positions. In the All Clusters view the range
    // names clusters and getClusterRows supplies their rows, so the mapping loop below is skipped.
    int lRowCnt = (lUserSel[1] - lUserSel[0] + 1);
    int[] lRows = (mCurCluster < 0) ? getClusterRows(lUserSel) : new int[lRowCnt];

    int j = 0;

    for (int i = lUserSel[0]; (i <= lUserSel[1]) && (mCurCluster >= 0); i++, j++) {
      lRows[j] = lRowOrder[i];
    }

    // Averages each column over the chosen rows; the tab-joined averages go to the main panel as a
    // new vector for this dataset.
    float[] lAvgValues = mDataset.getColumnAvgValues(lRows);

    // Convert average values to string list
    String lValues = qUtils.join(lAvgValues, '\t');

    Globals.gMainPanel.handleMsg("AddVector",
                                 new String[] { mDataset.getRefnum(), "1",
                                                lValues });

    // null signals success; a string is returned only as an error message.
    return null;
  }

  /* Function to allow selection of specific clusters to export to a new dataset */
  public String makeSubDataset() {
    /* Lets get a cluster selection list from the user */
    qSubset lSubset = new qSubset(mDataset, this.mType);

    /* create the string array for the clusters */
    String[] lClusterNames = new String[mNumClusters];

    for (int i = 0; i < mNumClusters; i++)
      lClusterNames[i] = "Cluster "+String.valueOf(i);

    // The dialog starts on the current cluster (-1 in the All Clusters view); when selectGroups
    // returns false nothing is created and null is returned.
    boolean lRetVal = lSubset.selectGroups(lClusterNames, mCurCluster,
                                           "Cluster Name");

    if (lRetVal == true) {
      boolean[] lSelClusters = lSubset.getSelectionList();
      boolean lInclude = lSubset.getIsInclude();
      boolean lUseSelected = lSubset.getUseSelected();

      String lDatasetName = lSubset.getDatasetName();
      String lInfo = lSubset.getDatasetInfo();

      int[] lSelectedRows = null;

      if (lUseSelected == true)
        lSelectedRows = mThumbPanel.getSelRows();

      int lNumBase = mDataset.getRowCnt();

      // Mask over every dataset row; a row is exported when its entry ends up true.
      boolean[] lGoodList = new boolean[lNumBase];

      for (int i = 0; i < lNumBase; i++)
        lGoodList[i] = false;

      // In exclude mode the mask starts with the rows from getFilteredList and the selected
      // clusters' rows are then cleared; in include mode it starts empty and those rows are set.
      // For example, including cluster 0 with rows {2, 5} gives the row list {2, 5}.
      if (lInclude == false) {
        int[] lFilteredList = mKMObj.getFilteredList();

        for (int i = 0; i < lFilteredList.length; i++)
          lGoodList[lFilteredList[i]] = true;
      }

      int lNumUsed = 0;

      for (int i = 0; i < mNumClusters; i++) {
        if (lSelClusters[i] == true) {
          lNumUsed++;
          int[] lNumList = mClusterInfo[i].getRowList();
          int lNumListSize = lNumList.length;

          // The selected range indexes positions in the cluster's row list, so only the shown
          // cluster can use it.
          if ((i == mCurCluster) && (lUseSelected == true) &&
              (lSelectedRows != null)) {
            // The selection is a first/last row range within the cluster
            for (int j = lSelectedRows[0]; j <= lSelectedRows[1]; j++)
              lGoodList[lNumList[j]] = lInclude;
          } else {
            for (int j = 0; j < lNumListSize; j++)
              lGoodList[lNumList[j]] = lInclude;
          }
        }
      }

      int lCount = 0;

      // Two passes: the first counts rows to size the array, the second collects the row numbers
      // in ascending order.
      for (int i = 0; i < lNumBase; i++)
        if (lGoodList[i] == true)
          lCount++;

      int[] lRowList = new int[lCount];
      int lCurInd = 0;

      for (int i = 0; i < lNumBase; i++)
        if (lGoodList[i] == true)
          lRowList[lCurInd++] = i;

      // lNumUsed counts the selected clusters; both it and the resulting row count must be
      // nonzero.
      if ((lNumUsed > 0) && (lCount > 0)) {

        int[] lColList = lSubset.getSelectedColumns();

        this.creatNewDataset(mDataset, lDatasetName, lInfo, lRowList,
                             lColList);

      } else {
        return "You didn't select any Clusters or no rows resulted from your selection!";
      }
    }

    return null;
  }

  public void itemStateChanged(ItemEvent iEvt) {
    MenuItem lMenuItem = (MenuItem) iEvt.getSource();
    String iLabel = lMenuItem.getLabel();

    /* Is this menu item a vector to display toggle??? */
    if (mIsClassVectors) {
      // Only labels equal to a class vector name change the display; every event is still passed
      // to the base class afterwards.
      for (int i = 0; i < mClassList.length; i++) {
        if (mClassList[i].equals(iLabel)) {
          setCheckedMenuItem(mMenuGrpVectors, iLabel);

          /* Change vector Display */
          mCurVector = iLabel;
          mThumbPanel.setNewDisplayVector(mCurVector);
          // The graph follows the thumbnail panel's new column order so both keep showing columns
          // in the same sequence.
          int[] lColOrder = mThumbPanel.getColOrder();
          mGraphPanel.setColOrder(lColOrder);
          break;
        }
      }
    }

    // Handle here only the base class's stuff...
    super.itemStateChanged(iEvt);
  }

  public void paletteChanged() {
    // A palette change only needs the thumbnail panel to redraw.
    mThumbPanel.handleMsg("NewPalette", null);
  }

  /**
   * Returns the page from generateGOStatsPage, or an error message if any step throws.
   */
  public String launchGOStatPage() {

    try {
      // Get the selected row range
      int[] lSelRange = mThumbPanel.getSelRows();
      int[] lRowList;

      /* Make a list of row numbers to use */
      if (lSelRange != null) {
        // Full cluster selection
        if (mCurCluster == -1) {
          // In the All Clusters view the selection is a cluster range, which getClusterRows
          // expands to those clusters' rows.
          lRowList = getClusterRows(lSelRange);
        } else {
          // Positions map through the thumbnail row order: {2, 4} gives rowOrder[2], rowOrder[3]
          // and rowOrder[4].
          int[] lClusterRows = mThumbPanel.getRowOrder();
          int lRowCnt = lSelRange[1] - lSelRange[0] + 1;

          lRowList = new int[lRowCnt];

          int i = 0;

          for (int j = lSelRange[0]; i < lRowCnt; i++, j++)
            lRowList[i] = lClusterRows[j];
        }
      } else {
        // Without a selection the whole view is used: the dataset's remaining rows for All
        // Clusters, or every row of the shown cluster.
        if (mCurCluster == -1) {
          lRowList = mDataset.getRemainList();
        } else {
          lRowList = (mClusterInfo[mCurCluster]).getRowList();
        }
      }

      // Ok lets generate the GO statistics page
      qRowData lRowData = mDataset.getRowData();

      /* Determine what GO Types are being shown */
      int lGOTypes = mDataset.getGOShowTypes();

      return lRowData.generateGOStatsPage(lRowList, mType, lGOTypes);
    } catch (Exception iExc) {
      iExc.printStackTrace();
    }

    return "There was an error while trying to Create GO Statistics page!";
  }

  /* Rows of the clusters selected in the All Clusters view, {first, last} cluster */
  private int[] getClusterRows(int[] iSelRange) {
    // Sizes the result from each cluster's row count, then copies that many entries from each row
    // list in cluster order. For example, clusters {1, 2} with 3 and 4 rows give 7 rows, cluster
    // 1's first.
    int lRowCnt = 0;

    for (int i = iSelRange[0]; i <= iSelRange[1]; i++) {
      lRowCnt += mClusterInfo[i].getRowCount();
    }

    int[] lRowList = new int[lRowCnt];

    int lCurInd = 0;

    for (int i = iSelRange[0]; i <= iSelRange[1]; i++) {
      int lCurRowCnt = mClusterInfo[i].getRowCount();
      int[] lCurRowList = mClusterInfo[i].getRowList();

      for (int j = 0; j < lCurRowCnt; j++)
        lRowList[lCurInd++] = lCurRowList[j];
    }
    return lRowList;
  }

  /**
   * Without a selection only an alert is shown and no page is generated.
   */
  public void launchInfoPage() {
    // Get the selected row range
    int[] lSelRange = mThumbPanel.getSelRows();

    /* Make a list of row numbers to use */
    if (lSelRange != null) {
      int[] lRowOrder = mThumbPanel.getRowOrder();
      int lRowCnt = lSelRange[1] - lSelRange[0] + 1;
      int[] lRowList = (mCurCluster < 0) ? getClusterRows(lSelRange) : new int[lRowCnt];

      int i = lSelRange[0];

      // Maps thumbnail positions to original row numbers. For example, the selection {5, 7} yields
      // lRowOrder[5..7]. In the All Clusters view the selected clusters' rows are used.
      for (int j = 0; (j < lRowCnt) && (mCurCluster >= 0); j++, i++)
        lRowList[j] = lRowOrder[i];

      String lTitle = "Info for "+String.valueOf(mDataset.getName()) +
                      " from K-Means";
      mDataset.getRowData().generateInfoPage(lRowList, lTitle);
    } else {
      String lInfoStr = "You must select some rows to get information";
      qAlert lCheckDialog = new qAlert("Launch Info page", lInfoStr, false);
      lCheckDialog.show();
    }
  }

  /**
   * Returns null when no file path is given, a success message when printBitmap succeeds, and the
   * error message otherwise, including when the thumbnail panel gives no image.
   */
  public String SaveGif(boolean iSaveSel) {
    try {
      /* Get an GifObj for the Cluster Image thats showing */
      qGifObj lGifObj = mThumbPanel.getGifObj(iSaveSel);
      String lFilename;

      // The default file name shows whether only the selection or the whole image is saved.
      if (iSaveSel == true)
        lFilename = "KM_Select.gif";
      else
        lFilename = "KM_All.gif";

      String lClustStr;

      if (mCurCluster < 0)
        lClustStr = kAllClusterLabel;
      else
        lClustStr = "Cluster "+String.valueOf(mCurCluster);

      /* Make the file chooser and get the file path */
      if (lGifObj != null) {
        String lOutText = "KM: "+String.valueOf(mDataset.getName()) + " : " +
                          String.valueOf(lClustStr);
        qFilepath lFilePathObj = new qFilepath("Get Gif Path");
        String lFilePath = lFilePathObj.getFileName(lFilename);

        if (lFilePath != null) {
          lGifObj.setInfoText(lOutText);
          if (lGifObj.printBitmap(lFilePath))
            return "The Bitmap was successfully saved!";
        } else {
          return null;
        }
      }
    } catch (Exception iExc) {
      iExc.printStackTrace();
    }

    return "There was an error while trying to save the bitmap!";
  }

  // Builds a gif file representation of the line plot
  public void SaveGraphGif() {

    try {
      int lWidth = mGraphRect.width;
      // Renders the graph panel into an off-screen image the size of the graph area, then wraps it
      // as a single-image gif.
      Image lImage = createImage(mGraphRect.width,mGraphRect.height);
      Graphics lGraphics = lImage.getGraphics();

      mGraphPanel.paint(lGraphics);

      qGifObj lGifObj = new qGifObj(mGraphRect.width, mGraphRect.height, true);
      lGifObj.addImage(lImage, mGraphRect.width, mGraphRect.height, 0, 0);

      String lFilename = "KM_Graph.gif";

      /* Get Cluster Type String for Info text */
      String lClustStr;

      if (mCurCluster < 0)
        lClustStr = kAllClusterLabel;
      else
        lClustStr = "Cluster "+String.valueOf(mCurCluster);

      if (lGifObj != null) {
        String lOutText = "KM: "+String.valueOf(mDataset.getName()) + " : " +
                          String.valueOf(lClustStr);
        qFilepath lFilePathObj = new qFilepath("Get Gif Path");
        String lFilePath = lFilePathObj.getFileName(lFilename);

        if (lFilePath != null) {
          lGifObj.setInfoText(lOutText);
          // Unlike SaveGif, no outcome is returned; failures only print a stack trace.
          lGifObj.printBitmap(lFilePath);
        }
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Writes the rows of the shown cluster, or of every cluster, as tab-separated text: a column
   * title row, an optional class vector row, a header row of the chosen row fields plus original
   * column indexes, then one line per row. Returns null when the column dialog returns nothing,
   * otherwise a success or error message.
   */
  public String copy2Clip(boolean iIsToClip) {
    boolean[] lRetInfo = null;
    PrintStream lPrintStream = null;

    try {

      qRowData lRowData = mDataset.getRowData();
      String[] lAvailFullNames = lRowData.getFullFieldNameList();
      boolean[] lDefNameList = lRowData.getCurDisplayIndexes();

      // Show qCopyToClip and get list of columns user selected from available
      String lTitle;

      if (iIsToClip == true)
        lTitle = "Copy to Clipboard information";
      else
        lTitle = "Copy to File information";

      String lDefFileName = "SaveClipKM.txt";

      qCopyToClip lQryWin = new qCopyToClip(iIsToClip, lTitle,
                                            lAvailFullNames, lDefNameList,
                                            lDefFileName);
      lRetInfo = lQryWin.show();

      if (lRetInfo != null) {
        boolean iCopySel = lQryWin.getUseSelected();
        // A file stream is opened in both modes; for the clipboard it uses the path from
        // getBSPath, and lines collect in the string instead of being printed to the stream.
        String lCurPath = Globals.gDataInfo.getBSPath();

        if (iIsToClip == false) 
          lCurPath = lQryWin.getFilePath();

        File lFile = new File(lCurPath);

        if (!(lFile.exists()))
          lFile.createNewFile();

        FileOutputStream lFileOutput = new FileOutputStream(lCurPath);
        lPrintStream = new PrintStream(lFileOutput, true);

        // Count the row information fields the user selected
        int lRowInfoFieldCnt = 0;

        for (int i = 0; i < lRetInfo.length; i++)
          if (lRetInfo[i] == true)
            lRowInfoFieldCnt++;

        // One tab per chosen row field pads the title and vector rows so they sit above the data
        // columns; with 2 fields chosen, the title row starts with two tabs.
        String lRowInfo = "";

        for (int i = 0; i < lRowInfoFieldCnt; i++) {
          lRowInfo += "\t";
        }

        int[] lUserSel = mThumbPanel.getSelRows();

        // Only the selected rows of the current cluster are copied when asked
        // for; otherwise all rows of the shown cluster(s) are copied
        String lClipStr = "";
        int lFirstRow = -1;
        int lLastRow = -1;

        // A partial range applies only in a single-cluster view; in the All Clusters view lLastRow
        // is reset for each cluster so every cluster is written whole.
        if ((mCurCluster >= 0) && (iCopySel == true)) {
          int[] lSelRange = mThumbPanel.getSelRows();

          if (lSelRange != null) {
            lFirstRow = lSelRange[0];
            lLastRow = lSelRange[1];
          } else {
            Globals.alert(0,
                          "Saving all Rows in Current Cluster, this selection is for selected Rows!");
          }
        }

        int lNumCols = mDataset.getColCnt();
        int[] lColOrder = mThumbPanel.getColOrder();

        // Without a column order from the panel, columns keep dataset order 0 to n-1.
        if (lColOrder == null) {
          lColOrder = new int[lNumCols];

          for (int i = 0; i < lNumCols; i++)
            lColOrder[i] = i;
        }

        String[] lColTitles = mDataset.getColList();
        String lValueStr;

        lClipStr += lRowInfo;

        // Titles are printed in display order, so lColOrder needs an entry for each column title.
        for (int i = 0; i < lColTitles.length; i++)
          lClipStr += "\t"+String.valueOf(lColTitles[lColOrder[i]]);

        if (iIsToClip == true) {
          lClipStr += "\n";
        } else {
          lPrintStream.println(lClipStr);
          lClipStr = "";
        }

        /* Lets write out the current vector information if any is selected **/
        if (mCurVector != null) {
          qVector lVecter = mDataset.getVector(mCurVector);
          String[] lVectorTitles = lVecter.getClassNames();
          int[] lVectorIndexes = lVecter.getClassIndexes();

          lClipStr += lRowInfo;

          for (int i = 0; i < lColOrder.length; i++) {
            // Each displayed column's class index picks its class name, giving the class of every
            // column in display order.
            lClipStr += "\t"+String.valueOf(lVectorTitles[lVectorIndexes[lColOrder[i]]]);
          }

          if (iIsToClip == true) {
            lClipStr += "\n";
          } else {
            lPrintStream.println(lClipStr);
            lClipStr = "";
          }
        }

        // Ok now print baseColumn Header data...
        lClipStr += lRowData.getCopyToHeader(lRetInfo);

        // The last header row lists each displayed column's original index.
        for (int i = 0; i < lColTitles.length; i++)
          lClipStr += "\t"+(String.valueOf(lColOrder[i]));

        if (iIsToClip == true)
          lClipStr += "\n";
        else {
          lPrintStream.println(lClipStr);
          lClipStr = "";
        }

        /* Lets figure out how many Times we are going to work thru the data */
        int lLoopCount = 1;

        // The All Clusters view writes every cluster, each preceded by a CLUSTER n line.
        if (mCurCluster < 0)
          lLoopCount = mClusterInfo.length;

        /* This will save out one or all the clusters and rows as needed */
        for (int lCurLoop = 0; lCurLoop < lLoopCount; lCurLoop++) {

          clusterKM lCurCluster;

          /* If doing all clusters write out cluster header here */
          if (mCurCluster < 0) {
            if (iIsToClip == true)
              lClipStr += "CLUSTER "+String.valueOf(lCurLoop) + "\n";
            else {
              lPrintStream.println("CLUSTER "+String.valueOf(lCurLoop));
              lClipStr = "";
            }

            lCurCluster = mClusterInfo[lCurLoop];

            lLastRow = -1;
          } else {

            lCurCluster = mClusterInfo[mCurCluster];
          }

          // If lastRow < 0 then print all rows for cluster
          int[] lRowOrder = lCurCluster.getRowList();

          // A negative lLastRow means no selection range applies, so positions 0 to length-1 of
          // the cluster are all written.
          if (lLastRow < 0) {
            lFirstRow = 0;
            lLastRow = lRowOrder.length - 1;
          }

          int lCurOrigRow;
          float[] lCurRow;
          float[][] lRowValues = mDataset.getAdjData(true);

          for (int i = lFirstRow; i <= lLastRow; i++) {
            // Now get rowData
            lCurOrigRow = lRowOrder[i];
            lClipStr += lRowData.getCopyToData(lCurOrigRow, lRetInfo);

            // Now get Float values for row and print out, adjusting
            // lCurColumn to lColOrder[lCurColumn] in lRowValues[i][lCurColumn]
            lValueStr = "";
            lCurRow = lRowValues[lCurOrigRow];

            for (int j = 0; j < lColOrder.length; j++) {
              // Truncates rather than rounds to three decimals and leaves exponent forms alone:
              // 0.123456 becomes 0.123, 1.5E-4 stays as is, and 2.5 is already short enough.
              String lCurValue = String.valueOf(lCurRow[lColOrder[j]]);
              int lDecIndex;

              /* Truncate to 3 decimal places */
              if (((lDecIndex = lCurValue.indexOf(".")) > 0) &&
                  (lCurValue.indexOf('E') < 0) &&
                  (lCurValue.length() > (lDecIndex + 4)))
                lCurValue = lCurValue.substring(0, lDecIndex + 4);

              lValueStr += "\t"+String.valueOf(lCurValue);
            }

            lClipStr += lValueStr;

            if (iIsToClip == true)
              lClipStr += "\n";
            else {
              lPrintStream.println(lClipStr);
              lClipStr = "";
            }
          }
        }

        // Write out to Clipboard
        if (iIsToClip == true)
          copyToClipboard(lClipStr);

        lPrintStream.close();
        lFileOutput.close();

        if (iIsToClip == true)
          return "The information was successfully saved to the Clipboard!";
        else
          return "The information was successfully saved to the file!";
      }

      return null;
    } catch (Exception e) {
      e.printStackTrace();

      if (lPrintStream != null)
        lPrintStream.close();
    }

    if (iIsToClip == true)
      return "Unknown error while saving information to the Clipboard!";
    else
      return "Unknown error while saving information to the file!";
  }

  /**
   * Refetches thumbnail data only when the mode changes, so repeated calls with the same mode do
   * nothing.
   */
  public void setNormalize(int iNormalize) {
    if (mNormalize != iNormalize) {
      mNormalize = iNormalize;
      mData = mDataset.getThumbData(false, mNormalize);
      mThumbPanel.setNewThumbData(mData);
    }
  }

  /**
   * The shown cluster (-1 for All Clusters) is changed here: it relights the buttons and tells
   * both panels, and does nothing if that cluster is already shown.
   */
  public void setCurCluster(int iNewCluster) {
    if (mCurCluster != iNewCluster) {
      /* Turn off the old Cluster Button */
      if (mCurCluster >= 0)
        setButtonOnOff(mCurCluster, false);

      mCurCluster = iNewCluster;

      setButtonOnOff(mCurCluster, true);
      mThumbPanel.setCurCluster(mCurCluster);
      mGraphPanel.setCurCluster(mCurCluster);
    }
  }

  /**
   * iButtonNum is a cluster number or -1 for All Clusters; adding one indexes both the button
   * array and the category palette. When on, the palette color fills the background with black
   * text, or white text for All Clusters; when off, the palette color becomes the text on light
   * gray.
   */
  public void setButtonOnOff(int iButtonNum, boolean iOn) {
    Color[] lPalette = mGlobals.getCategoryPalette();
    Color iButtonColor = lPalette[iButtonNum + 1];
    Button iButton = mButtons[iButtonNum + 1];

    if (iOn == true) {
      iButton.setBackground(iButtonColor);

      if (iButtonNum >= 0)
        iButton.setForeground(Color.black);
      else
        iButton.setForeground(Color.white);
    } else {
      iButton.setForeground(iButtonColor);

      if (iButtonNum >= 0)
        iButton.setBackground(Color.lightGray);
      else
        iButton.setBackground(Color.lightGray);
    }
  }

  /**
   * Button and menu labels choose the action: labels starting with Cluster carry the number after
   * the eight-character prefix, so Cluster 12 selects cluster 12; any other label goes to the base
   * class.
   */
  public void actionPerformed(ActionEvent iEvt) {
    Object lCurItem = iEvt.getSource();
    String iLabel = "";

    // What is the label of the selected menu item?
    if (lCurItem.getClass() == (new MenuItem()).getClass()) {
      MenuItem lMenuItem = (MenuItem) lCurItem;
      iLabel = lMenuItem.getLabel();
    } else if (lCurItem.getClass() == (new Button()).getClass()) {
      Button lButton = (Button) lCurItem;
      iLabel = lButton.getLabel();
    }

    if (iLabel == kAllClusterLabel)
      setCurCluster(-1);
    else if (iLabel.startsWith("Cluster"))
      setCurCluster(Integer.parseInt(iLabel.substring(8, iLabel.length())));
    else if (iLabel == "Graph to Bitmap") {
      SaveGraphGif();// ok lets try to save the line plot...
    }
    else
      super.actionPerformed(iEvt);
  }

  /**
   * jKM writes its results under the dataset's KM result path and returns the run settings, which
   * the dataset records; the result is false when no settings come back.
   */
  public boolean saveResults() {
    String lResultPath = mDataset.getResultPath(mType, "");
    Hashtable lRunSettings = mKMObj.saveInfo(lResultPath);

    if (lRunSettings != null)
      return mDataset.setSavedResult(mType, "", lRunSettings);
    return false;
  }


  /**
   * Adds no messages of its own; every message goes to the base class.
   */
  public boolean handleMsg(String iMsgID, String[] iArgList) {

    return super.handleMsg(iMsgID,iArgList);
  }
}
