package daldalio.hc;

import com.borland.jbcl.layout.XYConstraints;

import daldalio.common.Globals;
import daldalio.common.baseInterface;
import daldalio.common.dataSet;
import daldalio.common.qClassInfo;
import daldalio.common.qFilepath;
import daldalio.common.qGifObj;
import daldalio.common.qResult;
import daldalio.common.qRowData;
import daldalio.common.qUtils;
import daldalio.common.qVector;
import daldalio.windows.qAlert;
import daldalio.windows.qCopyToClip;
import daldalio.windows.qSubset;

import java.awt.Graphics;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Displays HC results for a Dataset and manages interaction between the 
 * two main panels - left and right.<br><br>
 */
public class resultHC extends qResult {
	//Dimensions of the main window
	private final int kMinPanelWidth = 20; // smallest dimension allowed for a panel
	
	//The Dataset being viewed
	private dataSet mDataset;
	//Current normalized data of Dataset
	private byte[][] mData;
	private int mNormalize = 0;
	private jClusterHC mClusterObj;
	private String[] mVectorList; // list of Vector names
	private String mCurVector; //name of current Vector for class sorting
	/**
	 * A value of -1 makes the next search start at the top; otherwise this is the display position
	 * of the last hit.
	 */
	private int mLastSrchPosn = -1;
	/**
	 * 0 is default, 1 is maximize left and 2 is maximize right, as in setWindowSplit.
	 */
	private int mCurrentSplit = 0;
	private boolean mSortByClass = false;
	
	//Left and Right panels
	private int mLeftPanelWidth; // Width for left panel
	private int mRightPanelWidth; // Width for the right panel
	private leftPanelHC mLeftPanel;
	private rightPanelHC mRightPanel;
	private XYConstraints mLeftPanelConstr;
	private XYConstraints mRightPanelConstr;
	//Menus for classes, window splitting and the right panel
	private Menu mIconClass;
	/**
	 * Each table maps a menu label to its check box menu item, with one table per group of
	 * mutually exclusive choices.
	 */
	private Hashtable mMenuGrpClass;
	private Hashtable mMenuGrpClassSort;
	private Menu mIconSplit;
	private Hashtable mMenuGrpSplit;
	private Menu mIconRightPanel;
	private Hashtable mMenuGrpRtPanel;
	//Parallel Vars
	private Hashtable mMenuGrpParDend;
	private Menu mMenuParDend;
	private MenuItem mMenuParDendNo;
	private Menu mMenuParDendPrs;
	private Menu mMenuParDendEuc;
	private int mParDendType = 0; // type of parallel dendrogram - NONE, PEARS, EUCL
	private Hashtable mMenuGrpParClass;
	private Menu mMenuParClasses;
	private qVector mParVector;

	/**Constructor
	*/
	public resultHC(baseInterface iParent, Globals iGlobals, int iWidth, int iHeight, 
			String iID, boolean iIsNew) {
		super(iParent, iGlobals, iWidth, iHeight, iID, iIsNew);
		mType = "HC";
	}
	
	/**
	*Dispose of stuff
	*/
	public void dispose() {
		super.dispose();
		// Parallel data is removed before the panels are disposed, since removal calls into both
		// panels.
		if (mIsParDataset) {
			remParDataset(false);
		}
		mDataset = null;
		mData = null;
		mClusterObj.dispose();
		mClusterObj = null;
		mVectorList = null;
		mCurVector = null;
		mLeftPanel.dispose();
		mRightPanel.dispose();
	}
	
	/**
	*Resized event - reapply the current split
	*/
	public void resized(int iWidth, int iHeight) {
		// Reapplies the stored split with an immediate update; the size arguments are not used
		// here.
		setWindowSplit(mCurrentSplit, true);
	}

	/**
	*gets the normalize settings for thumbnails
	*@return int for normalize type - NORMALIZE_NONE, NORMALIZE_ROWS, NORMALIZE_COLUMNS
	*/
	public int getNormalizeSettings() {
		return mNormalize;
	}
	
	/**
	*get the current ClassInfo object
	*@return current ClassInfo object from the right panel
	*/
	public qClassInfo getClassInfoObj() {
		return mRightPanel.getClassInfoObj();
	}
	
	/**
	*changes the width of the left panel and resets the right panel
	*@param iSizeLeft the new width of left panel
	*/
	public void setDimensions(int iSizeLeft) {
		//Size the two main panels
		mLeftPanelWidth = iSizeLeft;
		// The two panel widths always add up to mWidth.
		mRightPanelWidth = mWidth - mLeftPanelWidth;
	}

	/**
	*Refresh the detailed information panel
	*/
	public void refreshRowInfo() {
		if (mRightPanel.refreshRowInfo()) {
			setSizes();
		}
	}
	
	/**
	*Configure right panel for GO searches
	*/
	public void configGO() {
		mRightPanel.configGO();
	}
	
	/**
	*Set the size of all panels
	*/
	public void setSizes() {
		setSizes(true);
	}
	
	public void setSizes(boolean iUpdate) {
		try {
			//Set sizes on the panels
			if (mLeftPanelConstr == null) {
				mLeftPanelConstr = new XYConstraints(0, 0, mLeftPanelWidth, mHeight);
				add(mLeftPanel, mLeftPanelConstr);
			} else {
				mLeftPanelConstr.setWidth(mLeftPanelWidth);
				mLeftPanelConstr.setHeight(mHeight);
			}
			if (mRightPanelConstr == null) {
				mRightPanelConstr = new XYConstraints(mLeftPanelWidth, 0, mRightPanelWidth, mHeight);
				add(mRightPanel, mRightPanelConstr);
			} else {
				mRightPanelConstr.setX(mLeftPanelWidth);
				mRightPanelConstr.setWidth(mRightPanelWidth);
				mRightPanelConstr.setHeight(mHeight);
			}
			// A false iUpdate lets init size the panels without redrawing them.
			mLeftPanel.setSize(mLeftPanelWidth, mHeight, iUpdate);
			mRightPanel.setSize(mRightPanelWidth, mHeight, iUpdate);
			validate();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	*Initialize the panel - called right after the constructor
	*@param iDataset the Dataset
	*@param iClusterObj the jClusterHC object
	*@return true for successful initialization, false otherwise
	*/
	public boolean init(dataSet iDataset, jClusterHC iClusterObj) {
		super.init(iDataset);
		try {
			//Set member variables
			mDataset = iDataset;
			mClusterObj = iClusterObj;
			
			//Set the title
			setTitle("Hierarchical: ".concat(String.valueOf(mDataset.getName())));	
			
			//Size the two main panels
			setWindowSplit(0, false);
	
			//Construct the panels
			mLeftPanel = new leftPanelHC(this, mGlobals, mLeftPanelWidth, mHeight);
			mRightPanel = new rightPanelHC(this, mGlobals, mRightPanelWidth, mHeight);
			setSizes(false);
	
			// allocate the vectors
			mVectorList = mDataset.getVectors(true); // get vector names
			qVector lVector = null;
			// Class sorting is turned on only when the Dataset has at least one Vector; otherwise
			// a null Vector is passed and mCurVector stays null.
			if (mVectorList.length > 0) {
				mCurVector = mVectorList[0]; // set current Vector to first one in list
				lVector = mDataset.getVector(mCurVector);
				mSortByClass = true;
			}
			
			// normal Data
			mData = mDataset.getThumbData(false, mNormalize);

			//Initialize the panels and get row ordering list from the left panel	
			//It will be used in the right panel
			mLeftPanel.init(mDataset, mPaletteObj, mClusterObj, mData, lVector);
			// The left panel must be initialized first: its row ordering drives the right panel,
			// whose column order is then handed back to the left panel.
			int[] lRowOrderList = mLeftPanel.getRowOrderList();
			mRightPanel.init(mDataset, mPaletteObj, mClusterObj, mData, lRowOrderList, lVector, mSortByClass);
			int[] lColOrder = mRightPanel.getColOrderList();
			mLeftPanel.setColOrder(lColOrder);

			//Set the initial window split - default
			setWindowSplit(0, false);	
			setSizes(false);
	
			// set up vector menus
			if (mVectorList.length > 0) {
				mIconClass = new Menu("Classes");
				mMenuBar.add(mIconClass);
				mMenuGrpClass = new Hashtable(); // create empty Hashtable
				//Create choices for the menu
				for (int i = 0; i < mVectorList.length; i++) {
					addCheckBoxMenuItem(mIconClass, mMenuGrpClass, mVectorList[i]);
				}
				setCheckedMenuItem(mMenuGrpClass, mVectorList[0]);
				//Create a menu item for Sorting by Vector
				mIconClass.addSeparator();
				mMenuGrpClassSort = new Hashtable();
				addCheckBoxMenuItem(mIconClass, mMenuGrpClassSort, "No Sort");
				addCheckBoxMenuItem(mIconClass, mMenuGrpClassSort, "Sort by Class");
				setCheckedMenuItem(mMenuGrpClassSort, "Sort by Class");
			}
			
			//Create the menu items for the main menu items
			//Setup Split control
			mIconSplit = new Menu("Split");
			mMenuBar.add(mIconSplit);
			//Create choices for the menu
			mMenuGrpSplit = new Hashtable(); // create empty Hashtable
			addCheckBoxMenuItem(mIconSplit, mMenuGrpSplit, "Default");
			addCheckBoxMenuItem(mIconSplit, mMenuGrpSplit, "Maximize Left");
			addCheckBoxMenuItem(mIconSplit, mMenuGrpSplit, "Maximize Right");
			setCheckedMenuItem(mMenuGrpSplit, "Default");
			
			//Create local options for local column clustering
			if (mClusterObj.isColumnClusters()) {
				mIconRightPanel = new Menu("Right Panel");
				mMenuBar.add(mIconRightPanel);
				mMenuGrpRtPanel = new Hashtable(); // create empty Hashtable
				addCheckBoxMenuItem(mIconRightPanel, mMenuGrpRtPanel, "Col Cluster - Same");
				addCheckBoxMenuItem(mIconRightPanel, mMenuGrpRtPanel, "Col Clust - Local Pears");
				addCheckBoxMenuItem(mIconRightPanel, mMenuGrpRtPanel, "Col Clust - Local Eucl");
				setCheckedMenuItem(mMenuGrpRtPanel, "Col Cluster - Same");
			}
			
			// parallel dataset menus
			if (Globals.kHasDualDataset) {
				mIconParallel = new Menu("Parallel");
				mMenuBar.add(mIconParallel);
				addMenuItem(mIconParallel, "Load Dataset", 0); // choice for loading a dataset for parallel viewing
				mMenuRemPar = addMenuItem(mIconParallel, "Remove Dataset", 0); // remove parallel
				mMenuRemPar.setEnabled(false); // initially disabled
				mMenuGrpParDend = new Hashtable(); // create empty Hashtable
				mMenuParDend = addMenu(mIconParallel, "Dendrogram"); // --Dendrogram
				addCheckBoxMenuItem(mMenuParDend, mMenuGrpParDend, "No Col Cluster");
				addCheckBoxMenuItem(mMenuParDend, mMenuGrpParDend, "Col Clust - Pearsons");
				addCheckBoxMenuItem(mMenuParDend, mMenuGrpParDend, "Col Clust - Euclidian");
				setCheckedMenuItem(mMenuGrpParDend, "No Col Cluster");
				mMenuParDend.setEnabled(false);
				mMenuGrpParClass = new Hashtable(); // create empty Hashtable
				mMenuParClasses = addMenu(mIconParallel, "Classes"); //---Classes
				mMenuParClasses.setEnabled(false);
			}
			addHelpMenu();
			
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	*Search for a string in the Row information elements to highlight elements
	*@param iSrchStr string to search for
	*@param iSrchVisible flag for searching the visible fields
	*@param iSrchCaseSens true for case sensitive search
	*/
	public void search(String iSrchStr, boolean iSrchVisible, boolean iSrchCaseSens) {
		//Start at the beginning if this is a new search, otherwise start from the row
		//after the last row found if still in the selected rows
		if (mLastSearchStr == null || !mLastSearchStr.equals(iSrchStr)) {
			mLastSrchPosn = -1; // search starts at very beginning
		}
		int[] lSelRows = mLeftPanel.getSelRows(); // current selection Range
		if (lSelRows != null) {
			// A remembered position outside the current selection is dropped, and the scan begins
			// at the first selected row, since the loop starts one past mLastSrchPosn.
			if ((mLastSrchPosn < lSelRows[0]) || (mLastSrchPosn > lSelRows[1])) {
				mLastSrchPosn = lSelRows[0] - 1; //search starts with first selected row
			}
		}
		int lStartSrchPosn = mLastSrchPosn;
		qRowData lRowData = mDataset.getRowData();
		int[] lOrderList = mLeftPanel.getRowOrderList(); // current order of data display
		int i;
		boolean lNotFound = true;
		while (lNotFound) {
			for (i = mLastSrchPosn + 1; i < lOrderList.length; i++) {
				if (lRowData.search(iSrchStr, lOrderList[i], iSrchVisible, iSrchCaseSens)) {
					mLastSrchPosn = i; // found this one
					lNotFound = false; // found at least one so stop searching
					// found, display the row
					if ((lSelRows == null) || (mLastSrchPosn < lSelRows[0]) || (mLastSrchPosn > lSelRows[1])) {
						lSelRows = mLeftPanel.selectRows(mLastSrchPosn, mLastSrchPosn);
					}
					// The right panel shows only the selected range, so its row index is relative
					// to the range start. A hit at display position 12 with the range starting at
					// 10 selects right row 2.
					int lSelRightRow = mLastSrchPosn - lSelRows[0];
					mRightPanel.selectRows(lSelRightRow, lSelRightRow);
					break; // stop searching
				}
			}
			// Wraps around at most once. A scan that started mid-list is retried from the top, and
			// a scan that already started from -1 ends the search with nothing newly selected.
			if (lNotFound) {
				// if the search did not start at the very beginning, start over once
				if (mLastSrchPosn >= 0) {
					mLastSrchPosn = -1; // start over
				} else {
					lNotFound = false; // no more searching this search
				}
			}
		}
	}
	
	/**
	*Add a display of a parallel dataset
	*/
	public boolean addParDataset() {
		// Only one parallel Dataset is shown at a time. An existing one is removed first, which
		// also empties its class menu.
		if (mIsParDataset) {
			remParDataset(false);
		}
		
		// get a dataset
		dataSet lDataset = getAddDataset();
		if (lDataset != null) {
			//clear the last dend
			mParDendType = 0;
			//otherwise, save the dataset and set that we do have one
			mParDataset = lDataset;
			mIsParDataset = true;

			// submit parallel dataset to panels
			mParClassList = mParDataset.getVectors(true);
			byte[][] lParData = mParDataset.getThumbData(false, mNormalize);
			String lVectorName = null;
			// The first parallel Vector is used when there is one, otherwise null.
			if (mParClassList.length > 0) {
				lVectorName = mParClassList[0];
			}
			mLeftPanel.addParDataset(mParDataset, lVectorName, lParData, mParLookup);
			mRightPanel.addParDataset(mParDataset, lVectorName, lParData, mParDendType, mParLookup);
			// The right panel computes the parallel column order and the left panel follows it.
			int[] lColOrder = mRightPanel.getParColOrder();
			mLeftPanel.setParColOrder(lColOrder);
		
			// activate menu items
			mMenuParDend.setEnabled(true);
			mMenuParClasses.setEnabled(true);
			if (mParClassList.length > 0) {
				for (int i = 0; i < mParClassList.length; i++) {
					addCheckBoxMenuItem(mMenuParClasses, mMenuGrpParClass, mParClassList[i]); // add menu item
				}
				setCheckedMenuItem(mMenuGrpParClass, mParClassList[0]);
			}
			
			return true;
		} else {
			return false;
		}
	}
	
	/**
	*paints the results view
	*@param iGraphics Graphics object
	*/
	public void paint(Graphics iGraphics) {
		// Painting is skipped once the view is disposed.
		if (!mDisposed) {
			super.paint(iGraphics);
		}
	}
	
	/**
	*Remove parallel dataset
	*@param iUpdate flag to tell the display to update immediately
	*/
	public void remParDataset(boolean iUpdate) {
		mIsParDataset = false;
		mParDataset = null;
		mLeftPanel.remParDataset(iUpdate);
		mRightPanel.remParDataset(iUpdate);
		
		// disable menu items
		mMenuParDend.setEnabled(false);
		mMenuParClasses.setEnabled(false);
		// Emptied so the next parallel Dataset builds its own class menu.
		clearCheckboxMenu(mMenuParClasses, mMenuGrpParClass);
	}
	
	/**
	*Create a qVector from the selected Rows
	*@return error if incapable, null for successful
	*/
	public String makeVector() {
		int[] lUserSel = mRightPanel.getSelRows();
		if (lUserSel == null) {
			return "There must be rows selected in the right panel to use this feature!";
		}
		//get row ordering
		int[] lRowOrder = mRightPanel.getRowOrder();

		//Get the values
		int lRowCnt = lUserSel[1] - lUserSel[0] + 1;
		int[] lRows = new int[lRowCnt];
		for (int i = lUserSel[0], j = 0; i <= lUserSel[1]; i++, j++) {
			lRows[j] = lRowOrder[i];
		}
		float[] lAvgValues = mDataset.getColumnAvgValues(lRows);
		String lValues = qUtils.join(lAvgValues, '\t');
		
		//Send the message
		Globals.gMainPanel.handleMsg("AddVector", new String[] {mDataset.getRefnum(), "1", lValues});
		return null;
	}
	
	/**
	*Create a sub-dataset from the selected Rows
	*/
	public String makeSubDataset() {
		int[] lClusterRows = mLeftPanel.getSelRows();
		if (lClusterRows == null) {
			return "A cluster must be selected before creating a Sub-Dataset";
		}
		int[] lSelectedRows = mRightPanel.getSelRows();
		boolean lIsSelRows = (lSelectedRows != null);
		
		//Launch the creation window
		qSubset lSubset = new qSubset(mDataset, mType);
		boolean lRetVal = lSubset.selectCluster(lIsSelRows);
		
		//now actually create the Dataset from Rows and columns
		if (lRetVal) {
			boolean lInclude = lSubset.getIsInclude();
			boolean lUseSelected = lSubset.getUseSelected(); // should the values from the selected Rows be used for sub-cluster?
			String lDatasetName = lSubset.getDatasetName();
			String lInfo = lSubset.getDatasetInfo();
			int[] lColOrder = mLeftPanel.getRowOrderList(); // mapping table of user ordered Row to real Dataset Row
			int lNumBase = mDataset.getRowCnt();
			boolean[] lGoodList = new boolean[lNumBase];
			int i;
			for (i = 0; i < lNumBase; i++) {
				lGoodList[i] = false; // start all false
			}

			// In exclude mode every row left after filtering starts as kept, and the cluster or
			// selection rows below are then cleared. In include mode only those rows end up set.
			if (!lInclude) {
				int[] lFilteredList = mClusterObj.getFilteredList();
				for (i = 0; i < lFilteredList.length; i++) {
					lGoodList[lFilteredList[i]] = true; // start all false, then filtered to true if not include
				}
			}
			int lClusterFirst, lClusterCount, lSelFirst, lSelCount;
			if (lUseSelected) {
				// Cluster rows to use are based on subset of selected rows
				lSelFirst = lSelectedRows[0];
				lSelCount = lSelectedRows[1] - lSelFirst + 1;
				lClusterFirst = lClusterRows[0];
				for (i = 0; i < lSelCount; i++) {
					// Right panel selection positions count from the start of the cluster, so the
					// display position is the cluster start plus the selection offset. With the
					// cluster at 40 and a selection of 3..5, this marks display positions 43..45,
					// each mapped through lColOrder to a real Dataset row.
					lGoodList[lColOrder[lClusterFirst + lSelFirst + i]] = lInclude; // set to inclusion flag
				}
			} else {
				// the current cluster is what is included or not included
				lClusterFirst = lClusterRows[0];
				lClusterCount = lClusterRows[1] - lClusterFirst + 1;
				for (i = 0; i < lClusterCount; i++) {
					lGoodList[lColOrder[lClusterFirst + i]] = lInclude; // set to inclusion flag
				}
			}
			// Two passes, counting and then filling, so lRowList is sized exactly and lists
			// Dataset rows in ascending order.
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
			int[] lColList = lSubset.getSelectedColumns();
			creatNewDataset(mDataset, lDatasetName, lInfo, lRowList, lColList);
		}
		return null;
	}


	/**
	*Set different windows for the split: iWindowSplit=0 for default, 1 for maximize left, 2 for maximize right
	*@param iWindowSplit type of split - 0=default, 1=maximize left, 2=maximize right
	*@param iUpdate true=update/repaint the screen, false=wait
	*/
	public void setWindowSplit(int iWindowSplit, boolean iUpdate) {
		int lLeftIdealSize;
		int lRightIdealSize;
		int lLeftSize;
		mCurrentSplit = iWindowSplit;

		// get ideal size for the left panel
		lLeftIdealSize = 0;
		// Before the panels are constructed the ideal left width is 0.
		if (mLeftPanel != null) {
			lLeftIdealSize = mLeftPanel.getIdealWidth();
		}
		
		if (iWindowSplit == 0) { // default
			//Size the two main panels
			lLeftSize = Math.min(mWidth / 3, lLeftIdealSize);
			// With a 900 wide window the left panel gets 300 and the right 600; the left ideal
			// width is not applied in this mode.
			setDimensions(mWidth / 3); // left panel gets one third of the width
		} else if (iWindowSplit == 1) { // maximize left
			//Size the two main panels
			lLeftSize = Math.min(lLeftIdealSize, mWidth - kMinPanelWidth); // either the ideal left or the minimum right
			setDimensions(lLeftSize);
		} else if (iWindowSplit == 2) { // maximize right
			// Needs the right panel to exist; init only uses split 0 before the panels are built.
			lRightIdealSize = mRightPanel.getIdealWidth();
			//Size the two main panels
			lLeftSize = Math.max(mWidth - lRightIdealSize, kMinPanelWidth); // left must have at least the minimum
			lLeftSize = Math.min(lLeftSize, lLeftIdealSize); // not larger than ideal
			setDimensions(lLeftSize);
		}
		if (iUpdate) {
			setSizes();
		}
	}
	
	/**
	*Handle changes to the checkbox menus for the list of items
	*@param iEvt Menu selection event
	*/
	public void itemStateChanged(ItemEvent iEvt) {
		MenuItem lMenuItem = (MenuItem)iEvt.getSource();
		String iLabel = lMenuItem.getLabel();

		// Menu items are matched by label, so these strings must stay identical to those created
		// in init.
		if (iLabel.equals("Default")) { // set window to default
			setCheckedMenuItem(mMenuGrpSplit, iLabel);
			setWindowSplit(0, true);
		} else if (iLabel.equals("Maximize Left")) { // maximize left
			setCheckedMenuItem(mMenuGrpSplit, iLabel);
			setWindowSplit(1, true);
		} else if (iLabel.equals("Maximize Right")) { // maximize right
			setCheckedMenuItem(mMenuGrpSplit, iLabel);
			setWindowSplit(2, true);
		} else if (iLabel.equals("Col Cluster - Same")) { // same column clustering as the left panel
			setCheckedMenuItem(mMenuGrpRtPanel, iLabel);
			mRightPanel.setColClusterLocal(0);
		} else if (iLabel.equals("Col Clust - Local Pears")) { // local Pearson column clustering
			setCheckedMenuItem(mMenuGrpRtPanel, iLabel);
			mRightPanel.setColClusterLocal(1);
		} else if (iLabel.equals("Col Clust - Local Eucl")) { // local Euclidian column clustering
			setCheckedMenuItem(mMenuGrpRtPanel, iLabel);
			mRightPanel.setColClusterLocal(2);
		} else if (iLabel.equals("No Col Cluster")) { // turn off dendrogram
			setCheckedMenuItem(mMenuGrpParDend, iLabel);
			mParDendType = 0;
			mRightPanel.setParDend(mParDendType);
			// update dendrogram ordering in left panel
			int[] lColOrder = mRightPanel.getParColOrder();
			mLeftPanel.setParColOrder(lColOrder);
		} else if (iLabel.equals("Col Clust - Pearsons")) { // Pearson dendrogram
			setCheckedMenuItem(mMenuGrpParDend, iLabel);
			mParDendType = 1;
			mRightPanel.setParDend(mParDendType);
			// update dendrogram ordering in left panel
			int[] lColOrder = mRightPanel.getParColOrder();
			mLeftPanel.setParColOrder(lColOrder);
		} else if (iLabel.equals("Sort by Class")) { // sort by vector
			mSortByClass = true;
			setCheckedMenuItem(mMenuGrpClassSort, iLabel);
			//update all Panels for new order
			int[] lColOrder = mRightPanel.setSortByVector(mSortByClass);
			mLeftPanel.setColOrder(lColOrder);
		} else if (iLabel.equals("No Sort")) { // unselect sorting by vector
			mSortByClass = false;
			setCheckedMenuItem(mMenuGrpClassSort, iLabel);
			int[] lColOrder = mRightPanel.setSortByVector(mSortByClass);
			mLeftPanel.setColOrder(lColOrder);
		} else if (iLabel.equals("Col Clust - Euclidian")) {
			setCheckedMenuItem(mMenuGrpParDend, iLabel);
			mParDendType = 2;
			mRightPanel.setParDend(mParDendType);
			// update dendrogram ordering in left panel
			int[] lColOrder = mRightPanel.getParColOrder();
			mLeftPanel.setParColOrder(lColOrder);
		} else {
			// might be an item in the sub menus
			if ((mMenuGrpClass != null) && (mMenuGrpClass.size() > 0)) {
				Enumeration lEnum = mMenuGrpClass.keys();
				String lCurVector;
				while (lEnum.hasMoreElements()) {
					lCurVector = (String)lEnum.nextElement();
					if (lMenuItem.equals(mMenuGrpClass.get(lCurVector))) { // vector changed
						setCurVector(lCurVector);
					}
				}
			}
			if ((mMenuGrpParClass != null) && (mMenuGrpParClass.size() > 0)) {
				Enumeration lEnum = mMenuGrpParClass.keys();
				String lCurVector;
				while (lEnum.hasMoreElements()) {
					lCurVector = (String)lEnum.nextElement();
					if (lMenuItem.equals(mMenuGrpParClass.get(lCurVector))) {
						setCurParVector(lCurVector);
					}
				}
			}
			//call super to handle changes
			super.itemStateChanged(iEvt);
		}
	}
	
	
	/**
	*Handle an updated palette
	*/
	public void paletteChanged() {
		//update both panels with the new palette
		mLeftPanel.handleMsg("NewPalette", null);
		mRightPanel.handleMsg("NewPalette", null);
	}

 	/**
	 * launch a GO tabbed table for the Rows
	 */
	public String launchGOStatPage() {
		try {
			// create list of Rows to check
			int[] lSelRange = mLeftPanel.getSelRows(); // get selected range in left panel
			int[] lRowList;
			// Priority order: a right panel selection within the left cluster, then the whole left
			// cluster, then every row left after filtering. The right panel selection is consulted
			// only when a left range exists.
			if (lSelRange != null) {
				lSelRange = mRightPanel.getSelRows(); // see if selected range in right panel
				if (lSelRange != null) {
					// get the selected Rows in the order they are being shown in the right panel
					int[] lClusterRows = mRightPanel.getRowOrder(); // cluster-ordered Row indexes
					int lRowCnt = lSelRange[1] - lSelRange[0] + 1;
					lRowList = new int[lRowCnt];
					int i;
					int j;
					for (i = 0, j = lSelRange[0]; i < lRowCnt; i++, j++) {
						lRowList[i] = lClusterRows[j];
					}
				} else {
					// there is a range selected in the left panel, but all are included
					lRowList = mRightPanel.getRowOrder(); // get all rows in this cluster
				}
			} else {
				// no range in left panel, there might be filtering
				lRowList = mDataset.getRemainList(); // all Rows left after filtering
			}

			qRowData lRowData = mDataset.getRowData();
			int lGOTypes = mDataset.getGOShowTypes();
			return lRowData.generateGOStatsPage(lRowList, mType, lGOTypes);
		} catch (Exception iExc) {
			iExc.printStackTrace();
			return "There was an error while trying to Create GO Statistics page!";
		}
	}
	
	/**
	 * launch a detailed information page for the Rows
	 */
	public void launchInfoPage() {
		// Find which Rows were selected
		int[] lSelRange = mRightPanel.getSelRows();
		if (lSelRange != null) {
			getSelectedRows: {
				// Selected right panel positions are mapped through the right panel row order to
				// Dataset rows.
				int[] lRowOrder = mRightPanel.getRowOrder();

				// get info for the Rows
				int lFirstRowInd = lSelRange[0];
				int lLastRowInd = lSelRange[1];
				int lRowCnt = lLastRowInd - lFirstRowInd + 1;
				int j;
				int[] lRowList = new int[lRowCnt];
				for (j = 0, lFirstRowInd = lSelRange[0]; j < lRowCnt; j++, lFirstRowInd++) {
					lRowList[j] = lRowOrder[lFirstRowInd];
				}
				String lTitle = "Info for " + mDataset.getName() +
								" from Hierarchical Clustering";
				mDataset.getRowData().generateInfoPage(lRowList, lTitle);
			}
		} else {
			String lInfoStr = "You must select some rows to get information";
			qAlert lCheckDialog = new qAlert("Launch Info page", lInfoStr, false);
			lCheckDialog.show();
		}
	}

	/**
	 * Save the results in the current gif, either large or selected rows portion
	 * @param iSaveSel true for saving selected Rows gif, false for large picture
	 */
	public String SaveGif(boolean iSaveSel) {
	    String iFilename;
		try {
			//Get the gif
			qGifObj lGifObj;
			if (iSaveSel) {
			    lGifObj = mRightPanel.getGifObj(iSaveSel);
			    iFilename="HC_Select.gif"; // default file name;
			}
			else
			{
			    lGifObj = mLeftPanel.getGifObj();
			    iFilename="HC_Large.gif"; // default file name;
			}
			// A null gif object ends in the error message; a cancelled file chooser returns null.
			if (lGifObj != null) {
				String lOutText = "HC: ".concat(String.valueOf(mDataset.getName()));

				//Save file
				qFilepath lFilePathObj = new qFilepath("Get Gif Path"); // file chooser object
				String lFilePath = lFilePathObj.getFileName(iFilename);	//path and file name of file to save to
				if (lFilePath != null) {
					lGifObj.setInfoText(lOutText);
					return lGifObj.printBitmap(lFilePath) ? "The Bitmap was successfully saved!" : "There was an error while trying to save the bitmap!";
				}
				return null;
			}
		} catch (Exception iExc) {
			iExc.printStackTrace();
		}
		return "There was an error while trying to save the bitmap!";
	}

   /**
 	* Copy the selected Rows to the Clipboard or a text file
 	* @param iIsToClip true for Clipboard log, false for text file log
 	* @return error or success message string, null if cancelled
 	*/
	public String copy2Clip(boolean iIsToClip) {
		boolean[] lRetInfo = null;
		FileOutputStream lFileOutput = null;
		PrintStream lPrintStream = null;
		try {
			// get selected range in left panel, it MUST be set
			int[] lSelRange = mLeftPanel.getSelRows();
			
			if (lSelRange != null) {
				qRowData lRowData = mDataset.getRowData();
				String[] lAvailFullNames = lRowData.getFullFieldNameList();
				boolean[] lDefNameList;
				lDefNameList = lRowData.getCurDisplayIndexes();
				String lTitle;
				if (iIsToClip) {
					lTitle = "Copy to Clipboard information";
				} else {
					lTitle = "Copy to File information";
				}
				String lDefFileName = "SaveClipHC.txt"; // default file name -> change for each view
	
				qCopyToClip lQryWin = new qCopyToClip(iIsToClip, lTitle, lAvailFullNames, lDefNameList, lDefFileName);
				lRetInfo = lQryWin.show();
	
				if (lRetInfo != null) { // logic for handling uses input and saving the list of Rows
					// get the Row info selected in qCopyToClip
					boolean iCopySel = lQryWin.getUseSelected();
					String lCurPath = Globals.gDataInfo.getBSPath();
					if (!iIsToClip) {
						lCurPath = lQryWin.getFilePath();
					}
					
					// assign output stream
					File lFile = new File(lCurPath);
					if (!lFile.exists()) {
						lFile.createNewFile();
					}
					lFileOutput = new FileOutputStream(lCurPath); // create a fileoutputStream 
					lPrintStream = new PrintStream(lFileOutput, true);
	
					// get field count
					int lRowInfoFieldCnt = 0;
					for (int i = 0; i < lRetInfo.length; i++) {
						if (lRetInfo[i]) { // i-th elements selected
							lRowInfoFieldCnt++;
						}
					}

					// logic for tab creation in texts
					String lRowInfo = "";
					for (int i = 0; i < lRowInfoFieldCnt; i++) {
						lRowInfo = lRowInfo + "\t";
					}

					String lClipStr = "";
					int lFirstRow = lSelRange[0];
					int lLastRow = lSelRange[1];

					// select rows,either selected or all 
					if (iCopySel) {
						int[] lSelRange2 = mRightPanel.getSelRows();
						if (lSelRange2 != null) {
							// Right panel indexes are offsets into the left selection. With left
							// rows 100..150 and right rows 5..9, the output covers display rows
							// 105..109.
							lLastRow = lFirstRow + lSelRange2[1];
							lFirstRow += lSelRange2[0];
						} else {
							Globals.alert(0, "Saving all Rows in right Panel, this selection is for selected Rows in right panel!");
						}
					}
		
	
					// print initial info in clipboard
					int lNumCols = mDataset.getColCnt();
					int[] lColOrder = mRightPanel.getColOrderList();
					// Without a right panel column order, the columns are written in their natural
					// order 0..n-1.
					if (lColOrder == null) { // default to the natural column order
						lColOrder = new int[lNumCols];
						for (int i = 0; i < lNumCols; i++) {
							lColOrder[i] = i;
						}
					}
					
					// Column titles
					String[] lColTitles = mDataset.getColList();
					// lRowInfo holds one tab per chosen row field, so the column titles sit over
					// the data columns that follow the row information.
					lClipStr += lRowInfo;
					for (int i = 0; i < lNumCols; i++) {
						lClipStr += "\t" + lColTitles[lColOrder[i]];
					}
					// For the Clipboard all lines build up in lClipStr and are copied at the end;
					// for a file each line is printed and the buffer emptied.
					if (iIsToClip) {
						lClipStr += "\n";
					} else {
						lPrintStream.println(lClipStr);
						lClipStr = "";
					}
					
	
					// Vector class names
					if (mCurVector != null) {
						qVector lVecter = mDataset.getVector(mCurVector);
						String[] lVectorTitles = lVecter.getClassNames();
						int[] lVectorIndexes = lVecter.getClassIndexes();
						lClipStr += lRowInfo;
						for (int i = 0; i < lNumCols; i++) {
							// Each column's class name is looked up through that column's class
							// index, taken in displayed column order.
							lClipStr += "\t" + lVectorTitles[lVectorIndexes[lColOrder[i]]];
						}
						if (iIsToClip) {
							lClipStr += "\n";
						} else {
							lPrintStream.println(lClipStr);
							lClipStr = "";
						}
					}
	
					// column numbers
					lClipStr += lRowData.getCopyToHeader(lRetInfo);
					for (int i = 0; i < lNumCols; i++) {
						lClipStr += "\t" + lColOrder[i];
					}
					if (iIsToClip) {
						lClipStr += "\n";
					} else {
						lPrintStream.println(lClipStr);
						lClipStr = "";
					}
	
					String lValueStr;
					float[] lCurRow;
					int[] lRowOrder = mLeftPanel.getRowOrderList(); // mapping table of user ordered Row to real Dataset Row
					float[][] lRowValues = mDataset.getAdjData(true);
					for (int i = lFirstRow; i <= lLastRow; i++) {
						// lRowOrder maps a display position to the real Dataset row, which indexes
						// both the row information and the values.
						int lCurOrigRow = lRowOrder[i];
	
						// print Row info
						lClipStr += lRowData.getCopyToData(lCurOrigRow, lRetInfo);
	
						// print Row data
						lValueStr = "";
						lCurRow = lRowValues[lCurOrigRow];
	
						for (int j = 0; j < lNumCols; j++) {
							String lCurValue = String.valueOf(lCurRow[lColOrder[j]]);
							int lDecIndex = 0;
							// Values are cut, not rounded, to three decimals when a point appears
							// after the first character, so 2.71828 becomes 2.718.
							if (((lDecIndex = lCurValue.indexOf(".")) > 0) && (lCurValue.indexOf('E') < 0)) {
								if (lCurValue.length() > lDecIndex+4) {
								    lCurValue = lCurValue.substring(0, lDecIndex+4); // 3 decimal places max
								}
							}
							lValueStr += "\t" + lCurValue;
						}
						lClipStr += lValueStr;
						if (iIsToClip) {
							lClipStr += "\n";
						} else {
							lPrintStream.println(lClipStr);
							lClipStr = "";
						}
					} // all selected Rows printed
					
					// put in clipboard if appropriate
					if (iIsToClip) {
						copyToClipboard(lClipStr);
					}
					
					// close output stream
					lPrintStream.close();
					lFileOutput.close();

					if (iIsToClip) {
						return "The information was successfully saved to the Clipboard!";
					} else {
						return "The information was successfully saved to the file!";
					}
		
				}
			} else {
				return "You have to select Rows from the left panel, first!";
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (iIsToClip) { 
				return "Unknown error while saving information to the Clipboard!";
			} else {
				return "Unknown error while saving information to the file!";
			}
		} finally {
			if (lPrintStream != null) {
				lPrintStream.close();
			} else if (lFileOutput != null) {
				try {
					lFileOutput.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return null;
    }

	/**
	 * Receive the new value for data normalization and apply to this object
	 * @param iNormalize integer denoting the normalization option (NORMALIZE_NONE, NORMALIZE_ROWS, or NORMALIZE_COLUMNS)
	 */
	public void setNormalize(int iNormalize) {
		// Thumbnail data is fetched again only when the setting changes, and a parallel Dataset is
		// refreshed with the same setting.
		if (mNormalize != iNormalize) {
			mNormalize = iNormalize;
			// get normalized data
			mData = mDataset.getThumbData(false, mNormalize);
			//update panels
			mRightPanel.setNewThumbData(mData);
			mLeftPanel.setNewThumbData(mData);
			if (mIsParDataset) {
				byte[][] lData = mParDataset.getThumbData(false, mNormalize);
				mRightPanel.setParThumbData(lData);
				mLeftPanel.setParThumbData(lData);
			}
		}
	}
	

	/**
	*Receive new class suggestions for parallel - in the form of a qVector
	*@param iVectorName new Vector to use
	*/
	public void setCurParVector(String iVectorName) {
		mParVector = mParDataset.getVector(iVectorName);
		setCheckedMenuItem(mMenuGrpParClass, iVectorName);
		// The menu check moves even when the name has no Vector; the panels are updated only for a
		// Vector that is found.
		if (mParVector != null) {
			int[] lColOrder = mRightPanel.setCurParVector(mParVector);
			mLeftPanel.setCurParVector(lColOrder);
		}
	}
	
	/**
	*Receive new class suggestions - in the form of a qVector
	*@param iVectorName name of the qVector to use
	*/
	public void setCurVector(String iVectorName) {
		mCurVector = iVectorName;
		setCheckedMenuItem(mMenuGrpClass, iVectorName);
		qVector lVector = mDataset.getVector(iVectorName);
		if (lVector != null) {
			int[] lColOrder = mRightPanel.setCurVector(lVector);
			//Send the new column ordering to the left panel
			mLeftPanel.setCurVector(lVector, lColOrder);
		}
	}

	/**
	*Handle menu actions - passed on to the parent class
	*@param iEvt Menu action event
	*/
	public void actionPerformed(ActionEvent iEvt) {
		MenuItem lMenuItem = (MenuItem)iEvt.getSource();
		lMenuItem.getLabel();
		super.actionPerformed(iEvt);
	}

	/**
	*Save the results for this dataset
	*@return true for successful save, false otherwise
	*/
	public boolean saveResults() {
		//Get a path for this save
		String lResultPath = mDataset.getResultPath(mType, "");
		// A null from saveInfo means nothing is recorded and false is returned.
		Hashtable lRunSettings = mClusterObj.saveInfo(lResultPath);
		if (lRunSettings != null) {
			return(mDataset.setSavedResult(mType, "", lRunSettings));
		}
		return false;
	}

   
	/**
	*Handle a message - call parent class for handling
	*@param iMsgID ID of the message - handles 'rowsSel' specifically
	*@param iArgList message argument list
	*@return true for a listened to message, false otherwise
	*/
	public boolean handleMsg(String iMsgID, String[] iArgList) {
		// for messages
		if (iMsgID == "rowsSel") { // user selected Row of elements
			// enable Rows in the row panel
			// range is cluster positions
			int lFirstRow = Integer.parseInt(iArgList[0]);
			int lLastRow = Integer.parseInt(iArgList[1]);
			mRightPanel.setDisplayRange(true, lFirstRow, lLastRow);
			return true;
		} else {
			return super.handleMsg(iMsgID, iArgList); // parent settings
		}
    }

	/**
	*Show the panel and all its child windows
	*/
	public void show() {
		super.show();
		// show the left panel so that scroll bars, if needed are displayed appropriately
		mLeftPanel.show();
	}

}
