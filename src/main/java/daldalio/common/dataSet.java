package daldalio.common;

import daldalio.windows.qAlert;
import daldalio.windows.qImportInfo;
import daldalio.windows.qImportRowInfo;
import daldalio.windows.qImportSimple;
import daldalio.windows.qRowInfoOrderWin;
import daldalio.windows.qTemplate;
import daldalio.windows.qWinExpData;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
* Class for keeping and maintaining all current dataset level information.
* Also handles all global level operations on a dataset.
*/

public class dataSet
	implements	baseInterface {

	// Constants
	private final String kFileExtInfo = ".inf";
	private final String kFileExtDatO = ".dat";
	private final String kFileExtDatA = ".dta";
	private final String kFileExtRow = ".row";
	private final String kFileExtCall = ".cal";
	private final String kFileExtCol = ".col";

	/**
	 * These labels must match the literal labels that writeDataset writes.
	 */
	private final String kNameName = "Name:";
	private final String kNameInfo = "Info:";
	private final String kNameType = "ChipType:";
	private final String kNameModel = "ChipModel:";
	private final String kNameRowtype = "RowType:";
	private final String kNameRowCnt = "Row Count:";
	private final String kNameColCnt = "Col Count:";
	private final String kNameGOCols = "GO Cols:";
	private final String kNameGOTypes = "GO Types:";
	private final String kNameVectCnt = "Num Vectors:";
	/**
	 * Default lead column count.
	 */
	private final int kFirstDataCol = 4;

	/**
	 * These select the line layout in writeExportRow and are not written as text themselves.
	 */
	public final static String kIOFldName = "Name";
	public final static String kIOFldInfo = "Information";
	public final static String kIOFldType = "Type of Data";
	public final static String kIOFldRType = "RowType";
	public final static String kIOFldModel = "Model Number";
	public final static String kIOFldDataCol = "Lead Col Count";
	public final static String kIOFldColNms = "Column Names";
	public final static String kIOFldData = "Data";
	public final static String kIOFldVectCl = "Class";
	public final static String kIOFldVectSh = "Shape";
	public final static String kIOFldVectPr = "Pair";
	public final static String kIOFldVectDp = "Replicates";
	public final static String kIOFldDataHdr = "HdrDt";

	public final static String kNoModelStr = "n/a";

	//  Variable for keeping track of Dataset references
	private qFilter mFilter;
	private Globals mGlobals;	// Link to the Globals Object

	private String mFilePath; // Stored directory path
	private String mFileName;
	private String mRefnum;   // Internal reference number for the dataset (same as filename normally)
	public Hashtable mSettings; // Hash on settings for each analytical windows
	public Hashtable mSavedResults; // Hash showing which results are saved for the current dataset

	// Basic Dataset Info
	private String mName;         // Name of the current dataset
	private int mRowType;         // Rowtype (0 - other / 1 - gene / 2 - drug)
	private int mChipType;        // Chip Type (0 - other / 1 - cDNA / 2 - affy)
	private String mChipModel;    // Chip model number
	private String mInformation;  // User entered string of information about the dataset

	private boolean mDataAdjusted = false; // True when the original data is preprocessed
	private boolean mRedoThumb = true;
	private boolean mCurrentIsBase = true;

	private boolean mIsCallData = false;  // True when there are call values available

	private Hashtable mAdjustHash;	// Required information to preprocess the data

	// Data sizes, sets
	private int mNumCols;                 // count of passed data columns
	private int mNumRows;                 // count of passed data rows
	private int mLeadCols;                // Number of leading meta columns
	private int mNumGOCols = 7;
	private int mShowGOTypes = 7;

	private String[] mColList;            // list of the column names, indexable with column count

	private Hashtable mVectors; // Hashtable of qVectors defined on the dataset

	private char[][] mCalls;		 // Call values - one for each experiment, one row for each Probe Set (when available)
	private float[][] mData;		 // original data array

	private float[][] mAdjData;		 // adjusted data array (only present if mDataAdjusted == true)

	private boolean mAffyNotAdjust;
	private int mValRange;

	private qRowData mRowData;			// Row info - one for each Probe Set (when available)
	private boolean mIsRowDataLoaded = false;

	// Missing value variables
	private long mMissingData[][]; // Array of binary (1 bit per column) for each row to show / allow missing data skips

	// Normalization variables - used by ConvertData to store how the data was converted and stored;
	private int mUsedNormType = -1;
	/**
	 * Together with mUsedNormType, this records which build mThumbData holds.
	 */
	private boolean mUsedOrig = false;

	// Holder for the currently used, ready for display, normalized data
	private byte[][] mThumbData;			// normalized thumb data

	// constructors
	public dataSet(Globals iGlobals) {

		// Only this constructor creates mSettings; the other one leaves it null until readDataset
		// creates it.
		mSettings = new Hashtable();
		init(iGlobals);
	}

	public dataSet (Globals iGlobals, String iRef) {

		init(iGlobals);
		// Give the curDataset the passed reference number
		mRefnum = iRef;
	}


	public void dispose() {
		mData = null;
		mAdjData = null;
		mCalls = null;
		mThumbData = null;
		if (mVectors != null) mVectors.clear();
		if (mSettings != null) mSettings.clear();
		if (mAdjustHash != null) mAdjustHash.clear();
		if (mSavedResults != null) mSavedResults.clear();
		if (mRowData != null) mRowData.dispose();
		mRowData = null;
	}

	public Hashtable getVectorHash() {

		return mVectors;
	}

	public int getChipType() {

		return mChipType;
	}

	public void setAnalyticSettings(String iAnalytic, Hashtable iHash) {
	  // Saves the passed hash as the settings for the analytic;
	  if (iHash != null && iAnalytic != null) mSettings.put(iAnalytic, iHash);
	  return;
  }

	public Hashtable getAnalyticSettings(String iAnalytic) {

		// Returns the stored settings hash for the passed analytic
	  // Null if unfound
	  return (Hashtable) mSettings.get(iAnalytic);
  }

  public qFilter getFilter() {
	  if (mFilter == null) {
		  // Instatiate a filter object
		  mFilter = new qFilter(mGlobals, this);
	  }
	  return mFilter;
  }

  public void archiveDataset() {
	  // Attempts to create an archive of the current dataset

	  try {
		  String lPath = Globals.gDataInfo.getDataPath(mRefnum);

		  // have the result list, use to create a names list of folders to
		  String[] lResultFolders = getSavedResults();
		  // One folder per saved result, plus "SAM", which is always included.
		  String[] lTotalFolders = new String[lResultFolders.length + 1];
		  for (int i=0; i < lResultFolders.length; i++) {
			  // Chop of the rest of the entry for a renamed result;
			  String[] lList = qUtils.parseString(lResultFolders[i], '\t');
			  // The last tab field of the key is the vector name, or the type when there is none.
			  lTotalFolders[i] = lList[lList.length - 1];
		  }
		  lTotalFolders[lResultFolders.length] = "SAM";

		  // Attempt to archive the current dataset
		  boolean lArchResult = qZipFiles.zipDir(
			  lPath, "SaveDataset", lTotalFolders, mName);
		  if (lArchResult) Globals.showAlertBox("Archive successfully create!\n", "Archive Saved");

	  } catch (Exception e) {
		  e.printStackTrace();
	  }
  }

	public boolean loadArchive(String iDestPath, String iRefNum) {
	  // loads the zipped archive into a new dataset
      boolean lIsGood = false;

      try {
		  boolean lGoodLoad = qZipFiles.zipToDir(iDestPath, iRefNum);
		  if (lGoodLoad) {
			  // Now read the dataset
			  lGoodLoad = readDataset(iDestPath, iRefNum);
			  // An unreadable dataset is not registered, and its unpacked folder is removed as
			  // on a cancel below.
			  if (!lGoodLoad) {
				  deleteDataset(iDestPath, iRefNum);
				  return false;
			  }

			  // If the loaded dataset name already exists
			  while (!Globals.gDataInfo.isGoodName(mName)) {
				  // Chose a different name, or exit;
				  String lCurString = "Current name already in use, please provide unique name.";
				  qAlert lDialog = new qAlert(
					  "New Dataset name", lCurString, true, "Dataset Name:", mName);
				  String lNewName = lDialog.show(true);

				  // if no new name specified, remove the unpacked folder and return false
				  if(lNewName == null) {
					  deleteDataset(iDestPath, iRefNum);
					  return false;
				  }
				  mName = lNewName;

			  }
			  // Rewritten under iRefNum so the stored name and the reference match.
			  mRefnum = iRefNum;

			  writeDataset(iDestPath, iRefNum);
			  lIsGood = true;
		  }

      } catch (Exception e) {
		  e.printStackTrace();
      }
	  // return indicator of a good/bad operation
	  return lIsGood;
  }

  /**
   * iNewValues must be iRowList.length rows by iColList.length columns and is kept by reference,
   * not copied. Adjusted data and calls are not carried over.
   */
  public boolean createCombDataset(dataSet iParentSet, String iName, String iInfo, int[] iRowList, int[] iColList,
		  float[][] iNewValues) {
	  // Creates a dataset object from the selected rows and columns of the parent,
	  // using the passed values as its data.

	  boolean lIsGood = false;

	  try {
		  mName = iName;
		  mChipType = iParentSet.getChipType();
		  mInformation = iInfo;

		  // Set the number of columns
		  mNumCols = iColList.length;

		  // Copy the columnn names for all new smaller elements
		  String[] lParentColList = iParentSet.getColList();
		  mColList = new String[mNumCols];
		  for (int i=0; i< mNumCols; i++) mColList[i] = lParentColList[iColList[i]];

		  // Set the numebr of rows (by definition the length of iRowList)
		  mNumRows = iRowList.length;

		  mRowData = new qRowData(iParentSet.getRowData(), iRowList);
		  mIsRowDataLoaded = true;

		  // Use the passed values as the data
		  mData = iNewValues;

		  // For each vector in the parent
		  Hashtable lParentVectors = iParentSet.getVectorHash();
		  Enumeration lKeys = lParentVectors.keys();
		  while (lKeys.hasMoreElements()) {
			  String lName = (String) lKeys.nextElement();

			  qVector lVector = (qVector) lParentVectors.get(lName);
			  // Replicate vectors are not copied
			  if (lVector.getType() != 'r') {

				  qVector lNewVector = new qVector(lName, lVector.getType());
				  if (lNewVector.createSubVector(lVector, iColList)) {
					  mVectors.put(lName, lNewVector);
				  }
			  }
		  }
		  lIsGood = true;
	  } catch (Exception e) {
		  e.printStackTrace();
	  }
	  return lIsGood;
  }

	/**
	 * Copies values from the parent's original data; adjusted data, calls and settings are not
	 * carried over.
	 */
	public boolean createSubset(dataSet iParentSet, String iName, String iInfo, int[] iRowList, int[] iColList) {
		// Creates a dataset object that is a subset of the passed dataset

		boolean lIsGood = false;
		try {
			mName = iName;
			mChipType = iParentSet.getChipType();
			mInformation = iInfo;

			// Set the number of columns
			mNumCols = iColList.length;

			// Copy the columnn names for all new smaller elements
			String[] lParentColList = iParentSet.getColList();
			mColList = new String[mNumCols];
			for (int i=0; i< mNumCols; i++) mColList[i] = lParentColList[iColList[i]];

			// Set the numebr of rows (by definition the length of iRowList)
			mNumRows = iRowList.length;

      mRowData = new qRowData(iParentSet.getRowData(), iRowList);
			mIsRowDataLoaded = true;

			// Now copy all of the values across to the new match objects
			mData = new float[mNumRows][mNumCols];

			float[][] lParentData = iParentSet.getRealData();

			for (int i=0; i < mNumRows; i++) {
				for (int j=0; j < mNumCols; j++) {
					// iRowList and iColList index into the parent, so rows {3,7} and cols {0,2}
					// give a 2 by 2 set.
					mData[i][j] = lParentData[iRowList[i]][iColList[j]];
				}
			}

			// For each vector in the parent
			Hashtable lParentVectors = iParentSet.getVectorHash();
			Enumeration lKeys = lParentVectors.keys();
			while (lKeys.hasMoreElements()) {
				String lName = (String) lKeys.nextElement();

				qVector lVector =  (qVector) lParentVectors.get(lName);
				qVector lNewVector = new qVector(lName, lVector.getType());

				if (lNewVector.createSubVector(lVector, iColList)) {
					mVectors.put(lName, lNewVector);
				}
			}
			lIsGood = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lIsGood;
	}

	/**
	 * Returns mFilePath/type[/vector]/type, creating the directory first. For example, "/d", "SAM"
	 * and "v1" make directory "/d/SAM/v1" and return "/d/SAM/v1/SAM".
	 */
	public String getResultPath(String iType, String iVectorName) {
		// Returns the unique directory parth for this analytic type
		if (mFilePath == null) {
			// Need to init the file name'
			Globals.gMainPanel.handleMsg("Save Dataset", new String[]{mRefnum});
		}
		String lPath = getResultDirectory(iType, iVectorName);
		// Attempt to create the directory, do nothing if unsuccessful
		File lNewPath= new File(lPath);
		if (!lNewPath.exists()) {
		  // create it, including any necessary, but nonexisting parent directory
		  lNewPath.mkdirs();
		}
		lPath += Globals.gFolderSep + iType;
		return lPath;
	}

	public int getGOColCnt() {

		return mNumGOCols;
	}

	public void setGOColCnt(int iNumGOCols) {

		mNumGOCols = iNumGOCols;
	}

	public int getGOShowTypes() {

		return mShowGOTypes;
	}

	public void setGOShowTypes(int iShowGOTypes) {

		mShowGOTypes = iShowGOTypes;
	}

	public String getResultDirectory(String iType, String iVectorName) {

		// Returns the unique directory parth for this analytic type
		String lPath = mFilePath + Globals.gFolderSep + iType;
		// An empty vector name means no subfolder; a null name throws.
		if (iVectorName.length() > 0) lPath += Globals.gFolderSep + iVectorName;
		return lPath;
	}

	public boolean setSavedResult(String iType, String iVectorName, Hashtable iSettings) {

		// If not already set, Add the passed name to the saved results list
		// that saves which analytics have been saved with this dataset
		String lName = iType;
		// Saved-result keys are the type, or the type, a tab and the vector name. deleteResult and
		// archiveDataset split them on the tab.
		if (iVectorName.length() > 0) lName += '\t' + iVectorName;
		// The first save wins: settings passed for an existing key are dropped, but the save
		// message is still sent.
		if (mSavedResults.get(lName) == null) {
			// Need to store the result
			mSavedResults.put(lName, qUtils.hashToString(iSettings, '\t'));
		}
		return Globals.gMainPanel.handleMsg("Save Dataset", new String[]{mRefnum});
	}

	public boolean deleteDataset(String iFilePath, String iRefNum) {
		// attempts to delete any files that work for this fold
		try {
			// Get the list of results for this dataset
			String []lResults = getSavedResults();

			// Have the case of the no saved results for the dataset
			if (lResults != null) {
				for (int i=0; i < lResults.length; i++) {
					// Delete each result without saving the dataset
					deleteResult(lResults[i], false);
				}
			}
			File lNewPath = new File(iFilePath);
			File[] lFileList = lNewPath.listFiles();
			for (int i=0; i < lFileList.length; i++){
				// Delete the files named after this dataset's reference
				String []iCheck = qUtils.parseString(lFileList[i].getName(), '.');
				// Deletes every file whose name before the first '.' equals iRefNum, such as
				// "ds1.inf" and "ds1.dat". If the directory is missing, listFiles returns null,
				// which throws and returns false.
				if (iCheck[0].equals(iRefNum))
					lFileList[i].delete();
			}
			// delete the directory
			lNewPath.delete();

			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public boolean deleteResult(String iName, boolean iSave) {
		// Removes the indicated result from the results list and
		// the results folder;
		try {
			String[] lParts = qUtils.parseString(iName, '\t');
			String lVector = lParts.length > 1 ? lParts[1] : "";

			// Clear the name from the list of saved results
			mSavedResults.remove(iName);

			// The entry is removed before the files are deleted, so it is gone from the list even
			// if deletion fails.
			if (iSave) Globals.gMainPanel.handleMsg("Save Dataset", new String[]{mRefnum});

			// Delete the files of the result directory
			String lPath = getResultDirectory(lParts[0], lVector);

			File lNewPath = new File(lPath);

			File[] lFileList = lNewPath.listFiles();
			for (int i=0; i < lFileList.length; i++) {
				// Only files are removed. File.delete on a non-empty subfolder, and then on this
				// folder, returns false without throwing.
				lFileList[i].delete();
			}

			// delete the directory, and the type folder of a vector's result once it is empty
			lNewPath.delete();
			if (lVector.length() > 0) lNewPath.getParentFile().delete();

			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public String[] getSavedResults() {

		// Returns the names of the saved results for this dataset
		String[] lTempList = new String[mSavedResults.size()];
		Enumeration lEnum = mSavedResults.keys();
		int lCount = 0;
		while (lEnum.hasMoreElements())
			lTempList[lCount++] = (String) lEnum.nextElement();

		return lTempList;
	}

	public String[] getSavedList(String iType) {

		// Returns the names of the saved results of the passed type for this dataset
		String[] lTempList = new String[100];
		Enumeration lEnum = mSavedResults.keys();
		int lCount = 0;
		while (lEnum.hasMoreElements()) {
			String lCurStr = (String) lEnum.nextElement();
			// This is a prefix match, so a type also matches any key that starts with it. The
			// buffer holds at most 100 matches.
			if (lCurStr.startsWith(iType) ) {
				lTempList[lCount++] = lCurStr;
			}
		}
		System.out.println(
			"dataset::getSavedResults: numSaved - " + mSavedResults.size() + ", numFound - " + lCount);
		String []lRetList = new String[lCount];
		for (int i=0; i < lCount; i++) lRetList[i] = lTempList[i];

		return lRetList;
	}

	public int[] getFilteredList() {
		// regets the list, if needed
		return getFilter().getFilteredList();
	}

	public int[] getRemainList() {
		// gets the list, but updates the curDataset
		// need to know if it was updated prior to regetting.
		qFilter lFilter = getFilter();
		// Store the filter state since the getRemainList always makes it true.
		boolean lFilterRun = lFilter.getFilterRun();

		int lRemainList[] = lFilter.getRemainList();
		// If the filter wasn't run yet, force the save of the dataset
		if (!lFilterRun) Globals.gMainPanel.handleMsg("Save Dataset", new String[]{mRefnum});
		return lRemainList;
	}

	public boolean checkPreProc(Hashtable iPreProcSettings, baseInterface iMessageTarget) {

		// set the filter values, instantiating the filter, if needed
		if (mDataAdjusted && qUtils.compareHashes(mAdjustHash, iPreProcSettings)) {
			// Saved hash, nothing to do
			return true;
		} else {
			// The new settings are stored before the run; a run that leaves no rows clears
			// mDataAdjusted, so the next check runs again.
			mAdjustHash= iPreProcSettings;

			// set the filter values, instantiate if needed
			qFilter lFilter = getFilter();
			lFilter.setFilterValues(mAdjustHash);
			boolean lFilterRun = lFilter.getFilterRun();
			int lRemainCnt = lFilter.doPreProc(iMessageTarget);

			// If the filter wasn't run yet, force the save of the dataset
			if (!lFilterRun) Globals.gMainPanel.handleMsg("Save Dataset", new String[]{mRefnum});
			if (lRemainCnt > 0) {
				return true;
			} else {
				mDataAdjusted = false;
				return false;
			}
		}
	}

	public void init(Globals iGlobals) {
		// Set the Globals
		mGlobals = iGlobals;

		// Lead columns default to kFirstDataCol. mValRange 50 gives thumbnail bytes 0..100 with 50
		// standing for zero.
		mLeadCols = kFirstDataCol;
		mValRange = 50;
		mVectors = new Hashtable();
		mSavedResults = new Hashtable();
	}

	public String getRefnum() {

		return mRefnum;
	}

	public void setRefnum(String iRefNum) {
	  // Record the reference number
	  mRefnum = iRefNum;
	}

	public String getName() {

	  // Return the dataset name
	  return mName;
  	}

 	public String getInformation() {

 	  // Return the dataset information
 	  return mInformation;
 	}

	public int getColCnt() {

	  return mNumCols;
  	}

	public int getRowCnt() {

	  return mNumRows;
  	}

	public float[][] getRealData() {
  		return mData;
 	}

	/**
	 * Marks thumbnails for rebuild; convertData rebuilds them on its next call.
	 */
	public void setDataAdjustHash(Hashtable iAdjustHash) {

	  mAdjustHash = iAdjustHash;
	  mDataAdjusted = true;
	  mRedoThumb = true;
  	}

	public String[] getVectors(boolean iOnlyClass) {
		// Returns a list of the names vectors stored with the current dataset
		qHash lList = new qHash(50);

		// cycle through the vector hashtable collecting the names
		Enumeration lKeys = mVectors.keys();
		while (lKeys.hasMoreElements()) {
			String lCurKey = (String) lKeys.nextElement();
			qVector lCurVector = (qVector) mVectors.get(lCurKey);
			// Class and replicate vectors are always listed, others only when iOnlyClass is false.
			// The order follows Hashtable enumeration, so indexes from getVectorInd hold only
			// while mVectors is unchanged.
			if (lCurVector.mType == 'c') {
				lList.getIndex(lCurKey);
			} else if (lCurVector.mType == 'r') {
				// Replicate vectors are always listed
				lList.getIndex(lCurKey);
			} else if (!iOnlyClass) {
				lList.getIndex(lCurKey);
			}
		}
		return lList.getList();
	}

	public boolean addClassVector(String iName, String[] iClassList, int[] iClassInds) {

		// Add a class vector with the passed name, class names and class indexes
		try {
			qVector lNewVector = new qVector(iName, 'c');
			lNewVector.setClassNames(iClassList);
			lNewVector.setClassIndexes(iClassInds);
			mVectors.put(iName, lNewVector);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public boolean addShapeVector(String iName, float[] iValueList) {

		try {
			// Add the shape vector with the passed name and values
			qVector lNewVector = new qVector(iName, 'v');
			lNewVector.setFloatValues(iValueList);
			mVectors.put(iName, lNewVector);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public float[] getColumnAvgValues(int[] lRowList) {

		// Returns an array the length of the column count.
		// To each column's index must be added the average value
		// of the specified rows
		//
		// Assuming more rows than columns, sum the rows then average
		try {
			// Averages mAdjData, not mData, so lRowList holds rows of mAdjData and missing
			// sentinels are summed in as values. An empty list gives 0/0, which is NaN in every
			// column; a null mAdjData returns null.
			float[] lRetList = new float[mNumCols];

			// Clear the list
			for (int j = 0; j < mNumCols; j++) lRetList[j] = (float) 0.0;

			// Add each row's values
			int lNumRows = lRowList.length;
			for (int i = 0; i < lNumRows; i++) {
				float[] lCurRowList = mAdjData[lRowList[i]];
				for (int j = 0; j < mNumCols; j++) {
					lRetList[j] += lCurRowList[j];
				}
			}

			// Division time
			for (int j = 0; j < mNumCols; j++)
				lRetList[j] = lRetList[j] / lNumRows;

			return lRetList;

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Returns -1 when the name is absent.
	 */
	public int getVectorInd(String iName) {
		// Returns the current index of the given vector name
		String[] iVectorList = getVectors(false);
		for (int i = 0; i < iVectorList.length; i++) {
			if (iName.equals(iVectorList[i])) return i;
		}
		return -1;
	}

	public qVector getVector(String iName) {
		// Get a vecot by name
		return (qVector) mVectors.get(iName);
	}

	public qVector getReplicatesVector() {
		return getVector("Replicates");
	}

	public boolean getIsGOData() {
		// Triggers the lazy row-info load first.
		getRowData();
		if (mRowData != null) return mRowData.getIsGOData();
		return false;
	}

	public boolean getIsReplVector() {
		return mVectors.containsKey("Replicates");
	}

	public boolean getDataAdjusted() {

		return mDataAdjusted;
	}

	public Hashtable getDataAdjustHash() {

		return mAdjustHash;
	}

	public float[][] getAdjData(boolean iRealDataIfNotAvail) {

		if (mAdjData != null) return mAdjData;
		if (iRealDataIfNotAvail) return mData;
		// With no adjusted data and no fallback, a zero-filled array is created and kept, so later
		// calls and writeDataset see it.
		mAdjData = new float[mNumRows][mNumCols];
		return mAdjData;
	}

	public qRowData getRowData() {

		// Marked as loaded before reading, so a failed read is not retried.
		if (!mIsRowDataLoaded) {
			mIsRowDataLoaded = true;
			String lFileBase = mFilePath + Globals.gFolderSep + mFileName;
			// Open and read the file information into memory
			mRowData = new qRowData(mNumRows);
			mRowData.readRowInfo(lFileBase);
		}
		return mRowData;
	}

	public String[] getColList() {

		return mColList;
	}

	public byte[][] getThumbData(boolean iUseOrig, int iNormalizeType) {

	  // Create and maintain a stored copy of the normalized data
		return convertData(iUseOrig, iNormalizeType);
	}

	public boolean loadDataset() {
		// Reads in the specified file using the importer speced, and returns a good or bad return code.

		boolean lGood = false;
		qImportInfo lStatus = null;
		mAffyNotAdjust = true;

		// Start a filedialog to get the filename, exiting if cancel
		qFileDialog lFileDialog = new qFileDialog();

		String lFilePath = lFileDialog.getFilePath("Load Dataset", true, "");
		if (lFilePath == null) return false;

		// Check if that file exists
		File lInputfile = new File(lFilePath);
		if (lInputfile.exists() && lInputfile.isFile()) {

			if (lFilePath != null) {
				lStatus = new qImportInfo(this, "Import Dataset Status",
					"Loading" + lFilePath, false);
				lStatus.show();

				String lErrorStr = "";

				FileReader lFileRdr = null;
				BufferedReader lReader = null;
				try {
					lFileRdr = new FileReader(lFilePath);
					lReader = new BufferedReader(lFileRdr);
				} catch (Exception iExc) {
					iExc.printStackTrace();
					lStatus.addError("An error occured while trying to open File");
					return false;
				}

				// lCurMode and lReqComplete are only ever assigned string literals and are
				// compared with ==, which works because literals are interned. Assigning a built
				// or read string would make every comparison fail.
				String lCurStr;
				String lCurMode = "start";
				// Header lines must come in the order Name, Type of Data, RowType, Lead Col Count,
				// Column Names. Each step checks that the previous one set lReqComplete and logs
				// an error otherwise. Information and Model Number lines may appear anywhere.
				String lReqComplete = "none";
				int lDataCheckSize = 0;
				// Rows are buffered in blocks of 5000, up to 12 blocks, or 60000 rows. One more
				// row indexes past lDataList; that throws inside the per-line try and is reported
				// as a line error.
				int lDataPartSize = 5000;
				int lDataPartCnt = 12;
				int lCurPart = 0;
				int lDataCnt = 0;
				int lCurLine = 0;

				float[][][] lDataList = new float[lDataPartCnt][][];
				String[][][] lInfoList = new String[lDataPartCnt][][];
				Vector lCallList = new Vector();
				String[] lRowFieldList = null;
				int[] lRowFieldCols = null;


				try {
					while ((lCurStr = lReader.readLine()) != null) {
						try {

							lCurLine++;

							String[] lCurLineArr = qUtils.parseStringTrim(lCurStr, '\t');
							int lCurCnt = 0;

							// Data mode is tested first, so once data starts, every line with more
							// than two fields is a data row, even one that begins with "# ".
							// Shorter lines drop through to the header checks.
							if (lCurMode == "Data" && lCurLineArr.length > 2) {
								// What info type is this and read it if we are expecting it
								if (lDataCnt % 100 == 0) {
									//  Periodinc updates and error logging
									if (lDataCnt % lDataPartSize == 0) {
										// A new block is allocated only inside the every-100-rows
										// check. This works because 5000 is a multiple of 100; a
										// block size that is not would leave blocks unallocated.
										lCurPart = lDataCnt / lDataPartSize;
										lDataList[lCurPart] = new float[lDataPartSize][];
										lInfoList[lCurPart] = new String[lDataPartSize][];
									}
									lStatus.addComment("Reading data row " + lDataCnt);
								}

								// A data row needs at least lead plus column fields, plus the
								// column count again with call data. For example, 4 lead columns
								// and 10 columns with calls need 24 fields. Shorter rows are
								// logged and skipped, and the logged error makes the import fail.
								if (lCurLineArr.length >= lDataCheckSize) {
									// Real data

									int lDataOffset = 1;
									// With call data, values and calls alternate, so stepping by 2
									// from mLeadCols reads the values; each call follows its value.
									if (mIsCallData) lDataOffset =2;

									float[] lCurRowData = new float[mNumCols];
									char[] lCurRowCalls = new char[mNumCols];

									int i = 0;
									int j = mLeadCols;
									while (i < mNumCols) {
										String lCurVal = lCurLineArr[j].trim();
										int lCurLen = lCurVal.length();
										// Any entry that starts with "N" or is empty is stored as
										// the missing sentinel, which convertData skips. Other
										// unparsable text throws and fails the whole line.
										if (lCurVal.startsWith("N")) {
											lCurRowData[i] = -9.999999E06F;
										} else {
											// Handle negative or floating numbers
											if (lCurLen > 0) {
												lCurRowData[i] = (Float.parseFloat(lCurVal));
											} else {
												lCurRowData[i] = -9.999999E06F;
											}
										}
										// A blank call is kept as a space
										if (mIsCallData) lCurRowCalls[i] = (lCurLineArr[j + 1] + " ").charAt(0);
										i++;
										j += lDataOffset;
									}
									// Write the data to the current array
									lDataList[lCurPart][lDataCnt % lDataPartSize] = lCurRowData;
									lCallList.addElement(lCurRowCalls);
									// Store the row information
									String[] lCurRowInfo = new String[lRowFieldList.length];
									// The lead fields whose header matched a row info field are kept
									// and handed to qRowData after reading.
									for (int i1 =0; i1 < lRowFieldList.length; i1++) lCurRowInfo[i1] = lCurLineArr[lRowFieldCols[i1]];
									lInfoList[lCurPart][lDataCnt % lDataPartSize]
										= lCurRowInfo;

									lDataCnt++;
								} else {
									String lError = "There was an error in the data at line " + lDataCnt;
									lError += "\nNot enough data columns, found " + lCurLineArr.length
										+ ", Expected " + lDataCheckSize;
									lError += "\nLine Info: " + lCurStr;
									lStatus.addError(lError);
									lErrorStr += lError + "\n";
								}
							} else if (lCurStr.startsWith("# Name") && lCurMode == "start") {

								lStatus.addComment("Reading Dataset Name");
								if (lCurLineArr.length > 1) {
									mName = lCurLineArr[1];
									lReqComplete = "Name";
								}
								// Check that it is a unique/good name
								while (!Globals.gDataInfo.isGoodName(mName)) {
									String lCurString = "Current name already in use, please provide unique name or hit cancel to quit import.";
									qAlert lDialog = new qAlert("Alert!  Duplicate name!", lCurString, true, "Dataset Name:", mName);
									String lNewName = lDialog.show(true);
									// if no new name specified, stop trying to import
									if (lNewName == null) {
										lFileRdr.close();
										lReader.close();
										return false;
									}
									mName = lNewName;
									}
							} else if (lCurStr.startsWith("# Type of Data")) {

								lStatus.addComment("Reading Chip Type");
								if (lReqComplete == "Name") {
									if (lCurLineArr.length > 1) {
										// The chip type must be a single character, such as "2".
										// Longer text is an error and leaves lReqComplete at
										// "Name", so every later header step also reports an
										// error.
										if (lCurLineArr[1].length() == 1) {
											mChipType = Integer.parseInt(lCurLineArr[1]);
											lReqComplete = "Type of Data";
										} else {
											String lError = "Bad Chiptype <" + lCurLineArr[1]+">"
												+ " requires a number!";
											lStatus.addError(lError);
											lErrorStr += lError + "\n";
									    }
									}
								} else {
									String lError = "There was no Dataset Name!";
									lStatus.addError(lError);
									lErrorStr += lError + "\n";
								}
							} else if (lCurStr.startsWith("# RowType")) {

							  lStatus.addComment("Reading Row Type");
							  if (lReqComplete == "Type of Data") {
							    if (lCurLineArr.length > 1) {
								    if (lCurLineArr[1].length() == 1) {
									    mRowType = Integer.parseInt(lCurLineArr[1]);
									    lReqComplete = "RowType";
							    	} else {
									    String lError = "Bad Row Type <" + lCurLineArr[1]+">"
									    	+ " requires a number!";
									    lStatus.addError(lError);
									    lErrorStr += lError + "\n";
							    	}
							    }
							  } else {
							    String lError = "There was no Type of Data!";
							    lStatus.addError(lError);
								lErrorStr += lError + "\n";
							  }
							} else if (lCurStr.startsWith("# Lead Col Count")) {

							  lStatus.addComment("Reading Lead Column Count");
							  if (lReqComplete == "RowType") {
							    if (lCurLineArr.length > 1) {
								    if (lCurLineArr[1].length() > 0) {
									    mLeadCols = Integer.parseInt(lCurLineArr[1]);
									    lReqComplete = "Lead Col Count";
								    } else {
								    	String lError = "Lead Column Count must be specified!";
									    lStatus.addError(lError);
									    lErrorStr += lError + "\n";
							    	}
							    	}
							  	} else {
								    String lError = "There was no ChipType!";
								    lStatus.addError(lError);
									lErrorStr += lError + "\n";
							  	}
							} else if (lCurStr.startsWith("# Information")) {

								lStatus.addComment("Reading Information");
								if (lCurLineArr.length > 1) mInformation = lCurLineArr[1];

							} else if (lCurStr.startsWith("# Model Number")) {

								lStatus.addComment("Reading Model Number");
								// "n/a" in any case (the value the template writes) leaves
								// mChipModel unset, and exportDataset then omits the model line.
								if (lCurLineArr.length > 1 &&
									lCurLineArr[1].length() > 0 &&
									!lCurLineArr[1].equalsIgnoreCase("n/a")) {

									mChipModel = lCurLineArr[1];
								}
							} else if (lCurStr.startsWith("# Column Names")) {

								lStatus.addComment("Reading Column Names");
								if (lReqComplete == "Lead Col Count") {
									// With calls the field after the first column name is empty
									if (lCurLineArr[mLeadCols + 1].length() == 0) mIsCallData = true;

									// With calls each column takes two fields, so 4 lead fields
									// plus 20 more give 10 columns, and names are read from every
									// other field.
									if (mIsCallData)
										mNumCols = (lCurLineArr.length - mLeadCols) / 2;
									else
										mNumCols = lCurLineArr.length - mLeadCols;

									lCurMode = "Column Names";
									mColList = new String[mNumCols];
									if (mIsCallData) {
										for (int i = mLeadCols, j = 0; j < mNumCols; j++) {
											mColList[j] = lCurLineArr[i];
											i += 2;
										}
									} else {
										for (int i = mLeadCols, j = 0; j < mNumCols; j++)
										mColList[j] = lCurLineArr[i++];
									}
									lReqComplete = "Column Names";
								} else {
									String lError = "There was no valid Lead column count specified!";
									lStatus.addError(lError);
									lErrorStr += lError + "\n";
								}

							} else if (lCurStr.startsWith("# ") && lCurMode == "Column Names") {

								// Switch the Processing to data mode
								lStatus.addComment("Starting to read Data");
								// This first "# " line after the column names is the data header.
								// lDataCheckSize set here is the minimum field count for each data
								// row.
								if (lReqComplete == "Column Names") {
									lCurMode = "Data";
									lDataCheckSize = mNumCols + mLeadCols;
									if (mIsCallData) lDataCheckSize += mNumCols;

									int lNumFields = 0;
									lRowFieldCols = new int[mLeadCols];
									String[] lTempFieldList = new String[Globals.gRowInfoAbbrToNum.size()];
									// Parse the header line for row info.
									for (int i = 0; i < mLeadCols; i++ ) {
										String lCurInfoHdr = lCurLineArr[i];
										// Strips the leading "#" and blanks from the first header
										// field before matching; "# " alone leaves it empty.
										if (i == 0) lCurInfoHdr = lCurInfoHdr.substring(1).trim();

										// Now attempt to match the header to an actual known field abbreviation
										if (lCurInfoHdr.length() > 1) {
										  for (int j = 0; j < Globals.gRowInfoAbbrToNum.size(); j++) {
											String lCurAbbr = (String) Globals.gRowInfoAbbrToNum.elementAt(j);
											// if it is found
											if (lCurInfoHdr.startsWith(lCurAbbr)) {
											  lRowFieldCols[lNumFields] = i;
											  lTempFieldList[lNumFields++] = lCurAbbr;
											  break;
										    }
										  }
										}
									}
									// Allocate the proper memory amount and copy the parsed strings
									lRowFieldList = new String[lNumFields];
									for (int i = 0; i < lNumFields; i++) {
										lRowFieldList[i] = lTempFieldList[i];
									}
								} else {
									String lError = "There was no valid Experiement names specified!";
									lStatus.addError(lError);
									lErrorStr += lError + "\n";
								}
							} else if (lCurMode == "Column Names" && lCurLineArr.length > 2) {

							    // Any other line of three or more fields before the data header is
							    // a vector: field 1 is its type, field 2 its name, and its values
							    // start at mLeadCols.
							    String lVectType = lCurLineArr[1];
							    String lVectorName = lCurLineArr[2];
								lStatus.addComment("Reading Vector " + lVectorName);
							    String[] lVectorList;

								int lLineArrLen = lCurLineArr.length;
								if (mIsCallData) {
									lVectorList = new String[mNumCols];
									int i = mLeadCols;
							    	for (int j = 0; j < mNumCols; j++) {
										if (i < lLineArrLen) lVectorList[j] = lCurLineArr[i];
										i +=2;
									}
									// With calls the field count is halved before the check, so 24
									// fields give 12, which passes for 10 columns. Positions past
									// the end of the line stay null in lVectorList.
									lLineArrLen /= 2;
							    } else {
									lVectorList = new String[mNumCols];
									int i = mLeadCols;
							    	for (int j = 0; j < mNumCols; j++) {
										if (i < lLineArrLen) lVectorList[j] = lCurLineArr[i];
										i++;
									}
							    }
								if (lLineArrLen >= mNumCols) {
									// Types are matched by prefix, so "Class Vector" and
									// "Replicates Vector" from writeExportRow match "Class" and
									// "Repl".
									if (lVectType.startsWith("Class")) {

										// Use a vector class object to handle the background class stuff
										int[] lLookup = new int[mNumCols];
										qHash lHash = new qHash(lLookup.length);
										for (int i = 0; i < mNumCols; i++) {
											lLookup[i] = lHash.getIndex(lVectorList[i]);
										}
										String[] lKeys = lHash.getList();
										qVector lCurVector = new qVector(lVectorName, 'c');
										mVectors.put(lVectorName, lCurVector);
										lCurVector.setClassIndexes(lLookup);
										lCurVector.setClassNames(lKeys);
									} else if (lVectType.startsWith("Shape")) {
										float[] lValues = qUtils.parseFloatVals(lVectorList, 0);
										qVector lCurVector = new qVector(lVectorName, 'v');
										mVectors.put(lVectorName, lCurVector);
										lCurVector.setFloatValues(lValues);
							    	} else if (lVectType.startsWith("Pair")) {
										int[] lValues = qUtils.parseIntVals(lVectorList, 0);
										qVector lCurVector = new qVector(lVectorName, 'p');
										mVectors.put(lVectorName, lCurVector);
										lCurVector.setClassIndexes(lValues);
									} else if (lVectType.startsWith("Repl")) {
										int[] lValues = qUtils.parseIntVals(lVectorList, 0);
										// Stored as "Replicates" whatever the file names it, the
										// key getReplicatesVector and getIsReplVector look up.
										qVector lCurVector = new qVector("Replicates", 'r');
										mVectors.put("Replicates", lCurVector);
										lCurVector.setClassIndexes(lValues);
							    	} else {
										String lError = "Unrecognized Vector type: " + lVectType
											+ ", for Vector: " + lVectorName;
										lStatus.addError(lError);
										lErrorStr += lError + "\n";
									}
								} else {
									String lError = "The following support vector didn't have enough columns: "
										+ lVectorName;
									lStatus.addError(lError);
									lErrorStr += lError + "\n";
								}
							}
						} catch (Exception iExc) {
							// got some error in the line, kill it, telling the user the line, then continue
							iExc.printStackTrace();
							String lError = "An unhandled error occured on line " + lCurLine;
							if (lCurMode == "Data")
								lError += " - Likely invalid char in values";
							lError += "\nLine Contents:" + lCurStr;
							lStatus.addError(lError);
							lErrorStr += lError + "\n";
						}

					} // end of the while !end loop
				} catch (Exception iExc) {
					String lError = "An error occured while trying to read from the file";
					lStatus.addError(lError);
					lErrorStr += lError + "\n";
					try { lReader.close(); } catch (Exception iCloseExc) { iCloseExc.printStackTrace(); }
					return false;
				}
				try {
					// Close the opened connections
					lFileRdr.close();
					lReader.close();
					lStatus.addComment("Close opened connections");

					// mNumRows is the count of accepted data rows, not of file lines.
					mNumRows = lDataCnt;
					mData = new float[mNumRows][mNumCols];
					if (mIsCallData) mCalls = new char[mNumRows][mNumCols];
					mRowData = new qRowData(lRowFieldList, mNumRows);

					// One bit per column. mNumCols / 64 + 1 gives one long for 63 columns and two
					// for 64.
					int lNumLongs = mNumCols / 64 + 1;
					mMissingData = new long[mNumRows][lNumLongs];
					for (int i=0; i<mNumRows; i++) {
						for (int j=0; j<lNumLongs; j++)
							mMissingData[i][j] = 0x0000000000000000L;
					}
					int[] lImportFieldOrderList = mRowData.getImportFieldOrderList();

					// Copy all the data and row info
					Vector iGOLookupVector = new Vector();
					for (int curPosn=0; curPosn < mNumRows; curPosn++) {
						if (curPosn >= mNumRows -1) {
							System.out.println("CurPosn:" + curPosn+" , mNumRows:" + mNumRows +" , size:" + lDataCnt);
						}
						String[] lCurLineInfo
							= lInfoList[curPosn / lDataPartSize][curPosn % lDataPartSize];
						mRowData.addInfo(curPosn, lCurLineInfo, lImportFieldOrderList, iGOLookupVector);
						// Row arrays are shared, not copied, so clearing the blocks below only
						// drops the block references.
						mData[curPosn] = lDataList[curPosn / lDataPartSize][curPosn % lDataPartSize];
						if (mIsCallData) mCalls[curPosn] = (char[])lCallList.elementAt(curPosn);
					}
					// clear the temporary arrays
					for (int i=0; i < lDataPartCnt; i++) {
						if (lDataList[i] != null)
							for (int j=0; j < lDataList[i].length; j++ ) {
								lDataList[i][j] = null;
								lInfoList[i][j] = null;
							}
					}

					// Any error logged while reading makes the import fail, even though mData and
					// mRowData have already been replaced. mIsRowDataLoaded is set only on
					// success.
					if (lErrorStr.length() > 0) {
						lStatus.addComment(">> There were fatal errors in the Import! <<");
					} else {
						lGood = true;
						lStatus.addComment("Import completed Successfully!");
						mIsRowDataLoaded = true;
					}
				} catch (Exception iExc) {
					iExc.printStackTrace();
					lStatus.addError("An unknown error occured during final processing stage");
					return false;
				}
			}
			return lGood;
		} else {
			return false;
		}
	}

	public static void exportTemplate() {
	  // Writes an empty template fileto the selected path
	  // Must have all of its header stuff filled out

	  boolean lIsGood = false;  // True unless an error occurs during output writing
	  boolean lCancelled = false;  // true if the export information screen was cancelled

	  try {

	      qTemplate lExportSpecWin = new qTemplate("DaldaLioTemplate.txt");
	      boolean[] lRowInfoFields = lExportSpecWin.show();

		  if (lRowInfoFields != null) {

			  String lOutputPath = lExportSpecWin.getSavePath();
			  boolean lIsCallData = lExportSpecWin.getIsCallData();

			  File lFile = new File(lOutputPath);
			  if (lFile.exists() == false) {
				  lFile.createNewFile();
			  }

			  FileOutputStream lFileOutput = new FileOutputStream(lOutputPath);
			  PrintStream lPrintStream = new PrintStream(lFileOutput, true);

			  // Count the selected row info fields; at least 3 lead columns are used
			  int lRowInfoListCnt = 0;
			  for (int i=0; i < lRowInfoFields.length; i++) {
				  if (lRowInfoFields[i]) lRowInfoListCnt++;
			  }

			  // There is one lead column per selected row-info field plus the weight column, and
			  // never fewer than 3. writeExportRow always places column names and vector values
			  // after three fixed fields.
			  int lLeadColCnt = lRowInfoListCnt + 1;
			  if (lLeadColCnt < 3) lLeadColCnt = 3;

			  // Write out basic information about the Dataset

			  writeExportRow(lPrintStream, kIOFldName, lLeadColCnt, "Dataset Name", "");

			  int lChipType = lExportSpecWin.getChipType();
			  writeExportRow(lPrintStream, kIOFldType, lLeadColCnt, String.valueOf(lChipType), "");

			  writeExportRow(lPrintStream, kIOFldModel, lLeadColCnt, kNoModelStr, "");

			  int lRowType = lExportSpecWin.getRowType();
			  writeExportRow(lPrintStream, kIOFldRType, lLeadColCnt, String.valueOf(lRowType), "");

			  writeExportRow(lPrintStream, kIOFldDataCol, lLeadColCnt, "", "");

			  writeExportRow(lPrintStream, kIOFldInfo, lLeadColCnt, "Dataset Information", "");

			  // Write only 10 columns
			  String lColInfo = "";
			  for (int i=0; i < 10; i++) {
				  // With call data each name is followed by an empty field, so the names line up
				  // with the value/call pairs.
				  if (i > 0) lColInfo += '\t';
				  lColInfo += "ColName" + String.valueOf(i);

				  if (lIsCallData) lColInfo += '\t';
			  }
			  writeExportRow(lPrintStream, kIOFldColNms, lLeadColCnt, lColInfo, "");

			  // write the requested number of each type of vector
			  String[] lVectorTypes = {"Classification", "Shape", "Pairs"};
			  String[] lVectorDes = {kIOFldVectCl, kIOFldVectSh, kIOFldVectPr};
			  int[] lVectorCnts = lExportSpecWin.getVectorCounts();

			  int lCurCnt = 0;
			  for (int i=0; i < lVectorTypes.length; i++) {
				  for (int j=0; j< lVectorCnts[i]; j++)
					  writeExportRow(lPrintStream, lVectorDes[i], lLeadColCnt, "name" + String.valueOf(lCurCnt++), "");
			  }
			  if (lExportSpecWin.getIsReplCols())
				  writeExportRow(lPrintStream, kIOFldVectDp, lLeadColCnt, "Replicates", "");

			  String lDataHeader = qRowData.getExportHeader(lRowInfoFields);

			  // Pad the header so the weight lands in the last lead column
			  for (int i=Math.max(lRowInfoListCnt, 1) + 1; i < lLeadColCnt; i++) {
				  lDataHeader += '\t';
			  }

			  // Write out one description column for each value column
			  String lValueStr = "";
			  // There are 40 sample value headers, independent of the 10 sample column names.
			  for (int i=0; i < 40; i++) {
				  if (i> 0) lValueStr += '\t';
				  lValueStr += "val";
				  if (lIsCallData)
					  lValueStr += "\tcall";

			  }
			  writeExportRow(lPrintStream, kIOFldDataHdr, lLeadColCnt, lDataHeader, lValueStr);

			  // Close and save the file
			  lPrintStream.close();
			  lFileOutput.close();

			  lIsGood = true;

		  } else {
			  // There was a cancel on the choose info filds
			  lCancelled = true;
		  }
	  } catch (Exception e) {
	      e.printStackTrace();
	  }

	  // If not cancelled, print the appropriate mesages
	  if (!lCancelled) {
		  String lMessageText =
			  lIsGood ? "Template successfully created!\n" : "There was an error during the creation of the Template!";
		  Globals.showAlertBox(lMessageText, "Template creation");
	  }
	}

	public void exportDataset() {
	  // Saves the current dataset with selected info to the selected path.

	  boolean lIsGood = false;  // True unless an error occurs during output writing
	  boolean lCancelled = false;  // true if the export information screen was cancelled

	  FileOutputStream lFileOutput = null;
	  try {
		qRowData lRowData = getRowData();
	  	String[] lFieldNameList = lRowData.getFullFieldNameList();
	  	qWinExpData lWinExpData = new qWinExpData(this, "SaveDataset.txt", lFieldNameList);
		boolean[] lInfoList = lWinExpData.show();

		if (lInfoList != null) {
			new qFileDialog();
		  	String lOutputPath = lWinExpData.getSavePath();

		  	if (lOutputPath != null) {

			  	File lFile = new File(lOutputPath);
			  	if (lFile.exists() == false) {
				  	lFile.createNewFile();
			  	}

			  	lFileOutput = new FileOutputStream(lOutputPath);
			  	PrintStream lPrintStream = new PrintStream(lFileOutput, true);

			  	// Compute how many columns there will be
			  	int lRowInfoListCnt = 0;
			  	for (int i=0; i < lInfoList.length; i++) {
				  if (lInfoList[i]) lRowInfoListCnt++;
				}
				// Write out the rest, starting with some setup info
				int lLeadColCnt = lRowInfoListCnt + 1;
				if (lLeadColCnt < 3) lLeadColCnt = 3;

				writeExportRow(lPrintStream, kIOFldName, lLeadColCnt, mName, "");
				writeExportRow(lPrintStream, kIOFldType, lLeadColCnt, String.valueOf(mChipType), "");

				if (mChipModel != null)
					writeExportRow(lPrintStream, kIOFldModel, lLeadColCnt, mChipModel, "");

				writeExportRow(lPrintStream, kIOFldRType, lLeadColCnt, String.valueOf(mRowType), "");

				writeExportRow(lPrintStream, kIOFldDataCol, lLeadColCnt, "", "");

				writeExportRow(lPrintStream, kIOFldInfo, lLeadColCnt, mInformation, "");

				String lColInfo = "";
				for (int i=0, j=mColList.length; i < j; i++) {
					if (i > 0) lColInfo += '\t';
					lColInfo += mColList[i];
					if (mIsCallData) lColInfo += '\t';
				}
				writeExportRow(lPrintStream, kIOFldColNms, lLeadColCnt, lColInfo, "");

				Enumeration lKeys = mVectors.keys();
				while (lKeys.hasMoreElements()) {
				  qVector lCurVector =
					   (qVector) mVectors.get(lKeys.nextElement());
				  char lVectType = lCurVector.getType();
				  // Vectors of any other type get an empty descriptor, and writeExportRow writes
				  // nothing for them.
				  String lVectDes = "";
				  if (lVectType == 'c') lVectDes = kIOFldVectCl;
				  else if (lVectType == 'v') lVectDes = kIOFldVectSh;
				  else if (lVectType == 'p') lVectDes = kIOFldVectPr;
				  else if (lVectType == 'r') lVectDes = kIOFldVectDp;
				  String lVectStr2 = lCurVector.getExportString(mIsCallData);
				  String lVectName = lCurVector.getName();
				  writeExportRow(lPrintStream, lVectDes, lLeadColCnt, lVectName, lVectStr2);
			  	}
			  	String lDataHeader = qRowData.getExportHeader(lInfoList);
				// Add the right number of tabs
				String lDataAddStr = "";
				// Pads from the selected fields (at least one, possibly empty) up to lLeadColCnt - 1
				// so the weight lands in the last lead column. One selected field gives lead 3, one
				// blank, and the weight at index 2.
				for (int i=Math.max(lRowInfoListCnt, 1) + 1; i < lLeadColCnt; i++) {
					lDataHeader += '\t';
					lDataAddStr += '\t';
				}

				// Write out one description column for each value column
				String lValueStr = "";
				for (int i=0; i < mNumCols; i++) {
					if (i> 0) lValueStr += '\t';
					lValueStr += "val";
					if (mIsCallData)
						lValueStr += "\tcall";
				}
				writeExportRow(lPrintStream, kIOFldDataHdr, lLeadColCnt, lDataHeader, lValueStr);

				// Writing out the real data
				String lFileDelimStr = "\t";
				for (int i=0, j = mNumRows; i<j; i++) {
					// write the row information, then the values
					String lRowString = lRowData.getExportStr(i, lInfoList);
					// Every row gets a weight of 1 after its row info.
					lRowString += lFileDelimStr + lDataAddStr + "1";
					for (int k=0; k < mNumCols; k++) {

						// Exports mData, the original values; missing entries are written as the
						// sentinel.
						lRowString += lFileDelimStr + mData[i][k];

						// mCalls must be filled whenever mIsCallData is set.
						if(mIsCallData) lRowString += lFileDelimStr + mCalls[i][k];
					}
					lPrintStream.println(lRowString);
				}

				// Close and save the file
				lPrintStream.close();
				lFileOutput.close();

				// The print stream keeps a write failure to itself until asked
				lIsGood = !lPrintStream.checkError();
			}
		} else {
			// There was a cancel on the choose info filds
			lCancelled = true;
		}
	  } catch (Exception e) {
		e.printStackTrace();
		if (lFileOutput != null) try { lFileOutput.close(); } catch (Exception iCloseExc) { iCloseExc.printStackTrace(); }
	  }
	  // If not cancelled, print the appropriate mesages
	  if (!lCancelled) {
		  String lMessageText =
			  lIsGood ? "Dataset successfully exported!\n" : "There was an error during the Export of the Dataset!";
		  Globals.showAlertBox(lMessageText, "Dataset exportation");
	  }
	}

	public static void writeExportRow(PrintStream iPrtStr, String iType, int iLeadColumnCnt, String iStr1, String  iStr2) {

		if (iType.equals(kIOFldName)) {
	  		// These prefixes are what loadDataset matches with startsWith. The text in parentheses
	  		// after them is ignored on import.
	  		iPrtStr.println("# Name" + '\t' + iStr1);
		} else if (iType.equals(kIOFldType)) {
	  		iPrtStr.println("# Type of Data (0 - other/ 1 - cDNA / 2 - affy)" + '\t' + iStr1);
		} else if (iType.equals(kIOFldRType)) {
	  		iPrtStr.println("# RowType (0 - other/ 1 - gene / 2 - drug)" + '\t' + iStr1);
		} else if (iType.equals(kIOFldModel)) {
	  		iPrtStr.println("# Model Number (Chip)" + '\t' + iStr1);
		} else if (iType.equals(kIOFldInfo)) {
	  		iPrtStr.println("# Information" + '\t' + iStr1);
		} else if (iType.equals(kIOFldDataCol)) {
	  		// The count written here becomes mLeadCols in loadDataset, so it must match how the
	  		// data rows are laid out.
	  		iPrtStr.println("# Lead Col Count (Don't Change!)" + '\t' + iLeadColumnCnt);
		} else if (iType.equals(kIOFldColNms)) {
			// Three fixed fields are followed by one empty field for each lead column past three,
			// so names start at index iLeadColumnCnt. For example, 5 gives two blanks and names at
			// index 5, where loadDataset starts reading from mLeadCols.
			String lColInfo = "# Column Names" + '\t' + "Vector Type" + '\t' + "Vector Name";
			for (int i=4; i <= iLeadColumnCnt; i++) lColInfo += '\t';
			lColInfo += '\t' + iStr1;
			iPrtStr.println(lColInfo);
	  	} else if (iType.equals(kIOFldVectCl) || iType.equals(kIOFldVectSh)
		  		|| iType.equals(kIOFldVectPr) || iType.equals(kIOFldVectDp)) {
	  		// The leading tab leaves field 0 empty, so the type lands in field 1 and the name in
	  		// field 2, as loadDataset reads them. The values are padded like the column names.
	  		String lVectInfo = "\t" + iType + " Vector" + '\t' + iStr1;
			for (int i=4; i <= iLeadColumnCnt; i++) lVectInfo += '\t';
			lVectInfo += '\t' + iStr2;
	  		iPrtStr.println(lVectInfo);
	  	} else if (iType.equals(kIOFldDataHdr)) {
	  		// The loader strips "# " from the first field, and the weight column fills the last
	  		// lead slot.
	  		String lDataHdr = "# " + iStr1 + '\t' + "Weight(Leave blank if none)" + '\t' + iStr2;
	  		iPrtStr.println(lDataHdr);
	  	}
  	}

  /**
   * Writes files that share base path plus file name: .inf header, .dat original values, .dta
   * adjusted values, .col column names and .cal calls, with row info written by qRowData.
   * readDataset expects .inf lines in exactly this order.
   */
  public boolean writeDataset(String lFilePath, String iFileName) {
	  // This routine will store a text version of the current dataset
	  // in the passed path, using the passed name.

	  FileOutputStream lFileOutput = null;
	  try {
	  	// Copying over the passed file path
	  	mFilePath = lFilePath;
	  	mFileName = iFileName;

	  	String lFileBase = mFilePath + Globals.gFolderSep + mFileName;

		// Create the info file if needed
      	String lCurPath = lFileBase + kFileExtInfo;
	  	File lFile = new File(lCurPath);
	  	if (lFile.exists() == false) {
		  	lFile.createNewFile();
	  	}

		// Create the FileOutputStream and printStream Objects
	  	lFileOutput = new FileOutputStream(lCurPath);
	  	PrintStream lPrintStream = new PrintStream(lFileOutput, true);

	  	// Write out each value of interest
	  	// Store version #
	  	lPrintStream.println("1.29b");
		// Store Dataset info
	  	lPrintStream.println("Name:" + "\t" + mName);
	  	lPrintStream.println("Info:" + "\t" + (mInformation == null ? "" : mInformation));
	  	lPrintStream.println("ChipType:" + "\t" + mChipType);
	  	if (mChipModel != null) lPrintStream.println("ChipModel:" + "\t" + mChipModel);

	  	lPrintStream.println("RowType:" + "\t" + mRowType);
	  	// Store basics
	  	lPrintStream.println("Row Count:" + "\t" + mNumRows);
	  	lPrintStream.println("Col Count:" + "\t" + mNumCols);

	  	lPrintStream.println("GO Cols:" + "\t" + mNumGOCols);
	  	lPrintStream.println("GO Types:" + "\t" + mShowGOTypes);

	  	// Store the vectors, first type and name, then the data
	  	int lNumVectors = mVectors.size();
	  	// Num Vectors must be the last key line, because readDataset stops scanning keys there and
	  	// then reads exactly three lines per vector.
	  	lPrintStream.println("Num Vectors:" + "\t" + lNumVectors);
	  	// iterate through the vectors Hashtable storing each vector to the file naming it with the first line
	  	Enumeration lKeys = mVectors.keys();
		 while (lKeys.hasMoreElements()) {
			String lName = (String)lKeys.nextElement();
			qVector lCurVector = (qVector) mVectors.get(lName);

			// Writes the type char, then the name; getSaveStrings supplies the two lines that
			// follow.
			lPrintStream.println(lCurVector.mType + "\t" + lName);

			String[] lInfoStrings = lCurVector.getSaveStrings();
			lPrintStream.println(lInfoStrings[0]);
			lPrintStream.println(lInfoStrings[1]);
	  	}

	  	// Saving the preadjusted data info
	  	String lAdjust = mDataAdjusted ? "1" : "0";
	  	lPrintStream.println("Adjusted Data:" + "\t" + lAdjust);
	  	// Only write out data adjusted stuff if needed
	  	if (mDataAdjusted) {
		  	String lAdjStr = qUtils.hashToString(mAdjustHash, '\t');
		  	lPrintStream.println(lAdjStr);
	  	}

	  	// Saving the analytic settings
	  	if (mSettings == null) {
			// A count is followed by name and hash line pairs. Each entry is read back as one
			// line, so a value containing a line break would shift everything after it.
			lPrintStream.println("0");
	  	} else {
			int lNumSettings = mSettings.size();
	  	  	lPrintStream.println(lNumSettings);

		  	// iterate through seeting hashes, getting keys and converted strings
		  	lKeys = mSettings.keys();
		  	while (lKeys.hasMoreElements()) {
		  	  	String lName = (String)lKeys.nextElement();
		  	  	lPrintStream.println(lName);

				String lInfo =
			  		qUtils.hashToString((Hashtable) mSettings.get(lName), '\t');
		  	  	lPrintStream.println(lInfo);
		  	}
	  	}

	  	// Saving SavedResults
	  	if (mSavedResults == null) {
			lPrintStream.println("0");
	  	} else {
			int lNumSavings = mSavedResults.size();
	  	  	lPrintStream.println(lNumSavings);

		  	// iterate through the saved results, writing keys and values
		  	lKeys = mSavedResults.keys();
		  	while (lKeys.hasMoreElements()) {
		  	  	String lName = (String)lKeys.nextElement();
		  	  	lPrintStream.println(lName);
		  	  	lPrintStream.println(mSavedResults.get(lName));
		  	}
	  	}

	  	// close the streams
	  	lPrintStream.close();
	  	lFileOutput.close();

	  	// Storing the data
	  	lCurPath = lFileBase + kFileExtDatO;

	  	lFile = new File(lCurPath);
	  	if (lFile.exists() == false) {
		  	lFile.createNewFile();
	  	}

	  	lFileOutput = new FileOutputStream(lCurPath);
	  	lPrintStream = new PrintStream(lFileOutput, true);

	  	for (int i = 0; i < mNumRows; i++) {
			lPrintStream.println(qUtils.join(mData[i], '\t'));
	    }
	  	// close the streams
	  	lPrintStream.close();
	  	lFileOutput.close();

	  	// If there is preadjusted data, also store that
	  	if (mAdjData != null) {
			// Storing the data
	  	  	lCurPath = lFileBase + kFileExtDatA;

	  	  	lFile = new File(lCurPath);
	  	  	if (lFile.exists() == false) {
	  		  	lFile.createNewFile();
	    	}
	  	  	lFileOutput = new FileOutputStream(lCurPath);
	  	  	lPrintStream = new PrintStream(lFileOutput, true);

	  	  	for (int i = 0; i < mNumRows; i++) {
			  	lPrintStream.println(qUtils.join(mAdjData[i], '\t'));
	      	}
		  	// close the streams
		  	lPrintStream.close();
		  	lFileOutput.close();
	  	}

	  	// Row info is written only if it was loaded; otherwise the existing row file is left as it
	  	// is.
	  	if (mIsRowDataLoaded) {
        	  mRowData.writeRowData(lFileBase);
	  	}

	  	// And storing the column names
	  	lCurPath = lFileBase + kFileExtCol;

	  	lFile = new File(lCurPath);
	  	if (lFile.exists() == false) {
		  	lFile.createNewFile();
	  	}

	  	lFileOutput = new FileOutputStream(lCurPath);
	  	lPrintStream = new PrintStream(lFileOutput, true);

	  	for (int i = 0; i < mNumCols; i++) {
			lPrintStream.println(mColList[i]);
	    }
	  	// close the streams
	  	lPrintStream.close();
	  	lFileOutput.close();

	  	// Storing the call data
	  	if (mIsCallData && mCalls != null) {

		  	lCurPath = lFileBase + kFileExtCall;

		  	lFile = new File(lCurPath);
		  	if (lFile.exists() == false) {
			  	lFile.createNewFile();
		  	}

		  	lFileOutput = new FileOutputStream(lCurPath);
		  	lPrintStream = new PrintStream(lFileOutput, true);

		  	for (int i = 0; i < mNumRows; i++) {
				lPrintStream.println(qUtils.join(mCalls[i], '\t'));
	  		}
		  	// close the streams
		  	lPrintStream.close();
		  	lFileOutput.close();
	  	}

		return true;
	  } catch (Exception e) {
		  e.printStackTrace();
		  if (lFileOutput != null) try { lFileOutput.close(); } catch (Exception iCloseExc) { iCloseExc.printStackTrace(); }
		  return false;
	  }
  	}

  	public boolean readDataset(String lFilePath, String iFileName) {
	  // This routine will read the dataset stored in the indicated file and
	  // populate this curdataset class;

	  BufferedReader lReader = null;
	  try {
		mFilePath = lFilePath;
	  	mFileName = iFileName;
     	String lFileBase = mFilePath + Globals.gFolderSep + mFileName;

      	String lCurPath = lFileBase + kFileExtInfo;
	  	File lFile = new File(lCurPath);

		FileReader lFileRdr = new FileReader(lCurPath);
		lReader = new BufferedReader(lFileRdr);

	  	int lNumVectors = 0;

	  	String lCurStr;
	  	String[] lCurLineArr;
	  	String lCurItem;
	  	char lVectType;      // Char to hold the current vector classification code
	  	String lVectName;    // String for holding the current vector name
	  	String lVect;        // Actual line containing the values of the current vector
	  	String lVectSup;     // Any associated other information (classes and their values or excluded values)

	  	// Read the first verion line and ignore
	  	lReader.readLine();
	  	// Read the dataset basic info
	  	boolean lContinue = true;
	  	// Key lines may come in any order, and unknown lines are ignored, but scanning stops at
	  	// "Num Vectors:". A key line with no tab-separated value throws and fails the read.
	  	while (lContinue && ((lCurStr = lReader.readLine()) != null)) {

		  	lCurLineArr = qUtils.parseString(lCurStr, '\t');
		  	lCurItem = lCurLineArr[0];
		  	if (lCurItem.equals(kNameName)) {
			  	mName = lCurLineArr[1];
		  	} else if (lCurItem.equals(kNameInfo)) {
			  	mInformation = lCurLineArr[1];
		  	} else if (lCurItem.equals(kNameType)) {
			  	mChipType = Integer.parseInt(lCurLineArr[1]);
		  	} else if (lCurItem.equals(kNameModel)) {
			  	mChipModel = lCurLineArr[1];
		  	} else if (lCurItem.equals(kNameRowtype)) {
			  	mRowType = Integer.parseInt(lCurLineArr[1]);
		  	} else if (lCurItem.equals(kNameRowCnt)) {
		  		mNumRows = Integer.parseInt(lCurLineArr[1]);
		  	} else if (lCurItem.equals(kNameColCnt)) {
			  	mNumCols = Integer.parseInt(lCurLineArr[1]);
		  	} else if (lCurItem.equals(kNameGOCols)) {
			  	mNumGOCols = Integer.parseInt(lCurLineArr[1]);
		  	} else if (lCurItem.equals(kNameGOTypes)) {
			  	mShowGOTypes = Integer.parseInt(lCurLineArr[1]);
		  	} else if (lCurItem.equals(kNameVectCnt)) {
			  	lContinue = false;
			  	lNumVectors = Integer.parseInt(lCurLineArr[1]);
		  	}
	  	}
	  	boolean lIsGood = true;
	  	// Read in the vectors
	  	for (int i=0; i < lNumVectors; i++) {
		  	// Read and convert the information lines
		  	lVectType = 'c';
		  	lVectName = "default";
		  	lVect = "default";
		  	lVectSup = "default";

		  	lIsGood = true;
		  	if ((lCurStr = lReader.readLine()) != null) {
			  	lCurLineArr = qUtils.parseString(lCurStr, '\t');
			  	// Only 'c' uses both lines (indexes, then class names), and 's' uses values and
			  	// survival calls. 'v', 'p' and 'r' use the first line only; other types get no
			  	// values.
			  	lVectType = (lCurLineArr[0]).charAt(0);
			  	lVectName = lCurLineArr[1];
		  	} else {
			  	System.out.println("dataSet::readDataset:Vector " + i + ", bad info line");
			  	lIsGood = false;
		  	}
		  	if ((lCurStr = lReader.readLine()) != null) {
					lVect = lCurStr;
		  	} else {
			  	System.out.println("dataSet::readDataset:Vector " + i + ", bad vector line");
			  	lIsGood = false;
		  	}
		  	if ((lCurStr = lReader.readLine()) != null) {
					lVectSup = lCurStr;
		  	} else {
			  	System.out.println("dataSet::readDataset:Vector " + i + ", bad vector support line");
			  	lIsGood = false;
			}

			// Adding the new vector to the Hashtables
			qVector lCurVector = new qVector(lVectName, lVectType);
			mVectors.put(lVectName, lCurVector);

			// Converting the data to the desired form
			if (lIsGood) {
			  	// Class Vectors
			  	if (lVectType == 'c') {

					int[] lLookup = qUtils.parseInt(lVect, '\t');
					lCurVector.setClassIndexes(lLookup);

					String[] lClassNames = qUtils.parseString(lVectSup, '\t');
					lCurVector.setClassNames(lClassNames);

			  	}
			  	// Survival Vectors
			 	else if (lVectType == 's') {

					float[] lValues = qUtils.parseFloat(lVect, '\t');
					int[] lSurv = qUtils.parseInt(lVectSup, '\t');
					lCurVector.setFloatValues(lValues);
					lCurVector.setSurvCalls(lSurv);

			  	} else if (lVectType == 'v' ) {
					// Shape Vectors
					float[] lValues = qUtils.parseFloat(lVect, '\t');
					lCurVector.setFloatValues(lValues);
				} else if (lVectType == 'p') {
					// Pairs
					int[] lValues = qUtils.parseInt(lVect, '\t');
					lCurVector.setClassIndexes(lValues);
				} else if (lVectType == 'r') {
					// Replicates
					int[] lValues = qUtils.parseInt(lVect, '\t');
					lCurVector.setClassIndexes(lValues);
			  	}
			}
	  	}
	  	// If it is preadjusted, read those values
	  	if ((lCurStr = lReader.readLine()) != null) {

	  	  	lCurLineArr = qUtils.parseString(lCurStr, '\t');

	  	  	// The flag line is "Adjusted Data:" plus a tab and 0 or 1; field 1 starting with "1"
	  	  	// marks the data as adjusted.
	  	  	if ((lCurLineArr[1]).startsWith("1")) mDataAdjusted = true;
	  	  	else mDataAdjusted = false;
	  	} else {
	  	  	System.out.println("dataSet::readDataset: bad data adjustment line");
	  	  	lIsGood = false;
		}
	  	if (mDataAdjusted) {
			if ((lCurStr = lReader.readLine()) != null) {

				mAdjustHash = qUtils.stringToHash(lCurStr, '\t');

				// The filter receives the stored adjustment settings so it starts in the same
				// state as when saved.
				mFilter = getFilter();
				mFilter.setFilterValues(mAdjustHash);

	  	    } else {
	  	  	  System.out.println("dataSet::readDataset: bad data adjustment line");
	  	  	  lIsGood = false;
	  	  	}
		}
	  	// read the number of settings, and for each read name and setting hash
	  	if ((lCurStr = lReader.readLine()) != null) {
	  	  	int lNumSettings = Integer.parseInt(lCurStr);

		  	// Initializing the setting hash here
		  	mSettings = new Hashtable();

		  	for (int i=0; i < lNumSettings; i++) {

		  	  	String lName = lReader.readLine();
		  	  	lCurStr = lReader.readLine();
			  	Hashtable lHash = qUtils.stringToHash(lCurStr, '\t');

			  	mSettings.put(lName, lHash);
			}
	  	} else {
	  	  	System.out.println("dataSet::readDataset: bad Analytical settings line");
	  	  	lIsGood = false;
	  	}

	  	// read the number of savings, and for each read the saved name and value
	  	if ((lCurStr = lReader.readLine()) != null) {
	  	  	int lNumSavings = Integer.parseInt(lCurStr);

	  	  	for (int i=0; i < lNumSavings; i++) {
		  	  	String lName = lReader.readLine();
		  	  	String lSettings = lReader.readLine();
				mSavedResults.put(lName, lSettings);
			}
	  	} else {
	  	  	System.out.println("dataSet::readDataset: bad Analytical settings line");
	  	  	lIsGood = false;
	  	}

	  	// Close the connection to the stored file
		lReader.close();
		lFileRdr.close();


	  	// Read in the orig data file
	  	lCurPath = lFileBase + kFileExtDatO;
	  	lFile = new File(lCurPath);

		lFileRdr = new FileReader(lCurPath);
		lReader = new BufferedReader(lFileRdr);

	  	// mNumRows and mNumCols from .inf size the arrays. A short file leaves the trailing rows
	  	// zero, and a short line throws.
	  	mData = new float[mNumRows][mNumCols];
	  	for (int i=0; i < mNumRows; i++) {
		  	if ((lCurStr = lReader.readLine()) != null) {

			  	String[] lCurList = qUtils.parseString(lCurStr, '\t');
			  	for (int j =0; j < mNumCols; j++) {
					mData[i][j] = Float.parseFloat(lCurList[j]);
			  	}
		  	} else {
			  	System.out.println("dataSet::readDataset:Data line " + i + " - Bad data");
		  	}
		}

	  	lReader.close();
	  	lFileRdr.close();

	  	// If the data is adjusted, read that file
	  	if (mDataAdjusted) {
	  		lCurPath = lFileBase + kFileExtDatA;
	  		lFile = new File(lCurPath);

			lFileRdr = new FileReader(lCurPath);
			lReader = new BufferedReader(lFileRdr);

	  	  	mAdjData = new float[mNumRows][mNumCols];
	  	  	for (int i=0; i < mNumRows; i++) {
				if ((lCurStr = lReader.readLine()) != null) {
			  		String[] lCurList = qUtils.parseString(lCurStr, '\t');
			  		for (int j =0; j < mNumCols; j++) {
						mAdjData[i][j] = Float.parseFloat(lCurList[j]);
				  	}
		  	  	} else {
		  	  	  System.out.println("dataSet::readDataset:Data line " + i + " - Bad data");
		  	  	}
			}
	  	  	lReader.close();
	  	  	lFileRdr.close();
		}

		// Read in the column names
	  	lCurPath = lFileBase + kFileExtCol;
		lFileRdr = new FileReader(lCurPath);
		lReader = new BufferedReader(lFileRdr);

	  	mColList = new String[mNumCols];
	  	for (int i=0; i < mNumCols; i++) {
		  	if ((lCurStr = lReader.readLine()) != null) {
			  	mColList[i] = lCurStr;
		  	} else {
			  	System.out.println("dataSet::readDataset:Col Data col " + i + " - Bad data");
		  	}
		}
		lReader.close();
	  	lFileRdr.close();


	  	// Lastly, reading in the calls, if they exist
	  	lCurPath = lFileBase + kFileExtCall;
		lFile = new File(lCurPath);
      	mIsCallData = lFile.exists();

		if (mIsCallData) {
	  	    mCalls = new char[mNumRows][mNumCols];

		  	lFileRdr = new FileReader(lCurPath);
			lReader = new BufferedReader(lFileRdr);
			for (int i=0; i < mNumRows; i++) {
			  	if ((lCurStr = lReader.readLine()) != null) {

				  	String[] lCurList = qUtils.parseString(lCurStr, '\t');
				  	for (int j =0; j < mNumCols; j++) {
						// Only the first character of each call field is kept.
						mCalls[i][j] = (lCurList[j]).charAt(0);
				  	}
			  	} else {
				  	System.out.println("dataSet::readDataset:Call Data row " + i + " - Bad data");
			  	}
			}
			lReader.close();
			lReader.close();
	  	}

	  	return lIsGood;
	  } catch (Exception e) {
		  e.printStackTrace();
		  if (lReader != null) try { lReader.close(); } catch (Exception iCloseExc) { iCloseExc.printStackTrace(); }
		  return false;
	  }
  	}

	public boolean writeRowInfo() {
		// Rewrites the row info file

		String lSavePath = Globals.gDataInfo.getDataPath(mRefnum)
			+ Globals.gFolderSep +  mRefnum;
		// Rewrites row info only when it is loaded and returns false otherwise. The path is the
		// data folder plus the reference number.
		if (mIsRowDataLoaded) {
			return mRowData.writeRowDataSafe(lSavePath);
		} else {
			return false;
		}
	}

	public void setRowInfo() {
		// Lets the user reorder the row info and saves it

		try {
			qRowData lRowData = getRowData();
		    qRowInfoOrderWin lRowInfoSet = new qRowInfoOrderWin(lRowData);

			boolean lRetVal = lRowInfoSet.show();

			// If set, then rewrite the values to the file
			if (lRetVal == true) {
				// The refresh and the message happen even if the write failed.
				boolean lWriteRet = writeRowInfo();

				// Refresh after update
		  		Globals.gMainPanel.handleMsg("RefrRowInfo", new String[]{mRefnum});
				String lMessageText =
					lWriteRet ? "Row Info Successfully updated" : "Row Info Updated but failed to save";
				Globals.showAlertBox(lMessageText, "Row Info Update");
			}
		} catch (Exception iExc) {
			iExc.printStackTrace();
		}
	}

	public boolean handleMsg(String iMsgID, String[] iArgList) {
		// Compared by reference, so callers must pass the same literal, not a built string. Always
		// returns true.
		if (iMsgID == "ImportAddlInfo") {
			qRowData lRowData = getRowData();
			qImportRowInfo lImportWin = new qImportRowInfo(lRowData);
			boolean lWasGood = lImportWin.show();
			if (lWasGood) {
				writeRowInfo();
			}
		}
		return true;
	}

  public byte[][] convertData(boolean iUseOrig, int iNormalizeType) {

	// Values below this bound count as missing. The loaders store missing entries as
	// -9.999999E06F, and adding 1 keeps that exact value strictly below the bound.
	float lMissingValue = -9.999999E06F + 1;
	// Checks the current type versus the passed, and if they
	// differ, creates or obtains the other data array and converts
	// the data

	// Check the current status of affairs
	if (mThumbData != null && !mRedoThumb && mUsedNormType == iNormalizeType && mUsedOrig == iUseOrig) {
	  return mThumbData;

	} if (mData != null) {
	  // Convert the data, using the passed conversion type, and using the
	  // original data (if iUseOrig) or the adjusted data (if !iUseOrig)

	 	try {
		  float[][] lData;
		  // Adjusted values are used only when the data is flagged as adjusted and the caller did
		  // not ask for the original. In that case mAdjData must already be loaded.
		  if (!(mDataAdjusted && !iUseOrig)) lData = mData;
		  else lData = mAdjData;

		  float lMaxVal = 0;

		  // Output bytes run from 0 to 2 * mValRange, which is 0..100 with the default of 50, and
		  // mValRange stands for zero. Missing entries get the literal 50, which is the midpoint
		  // only while mValRange stays 50.
		  mThumbData = new byte[mNumRows][mNumCols];
		  mUsedNormType = iNormalizeType;
		  mUsedOrig = iUseOrig;
		  mRedoThumb = false;

		  // Type 1 scales each row on its own: the row's midpoint maps to mValRange, and its min
		  // and max map to the two ends. Example: min 2 and max 10 give subtract 6 and divide 4,
		  // so 8 becomes 0.5 and byte 75, and 2 becomes -1 and byte 0.
		  if (iNormalizeType == 1) {

			lMaxVal = 1;
			for (int i=0 ; i < mNumRows; i++) {
				// Compute current min and max, seeded from the first value that isn't missing
				int lFirst = 0;
				while ((lFirst < mNumCols - 1) && (lData[i][lFirst] < lMissingValue)) lFirst++;
				float lMax = lData[i][lFirst];
				float lMin = lMax;

				for (int j=0; j < mNumCols; j++) {
					float lCurVal = lData[i][j];
					if (lCurVal < lMissingValue) {
						// skip missing values
					} else if (lCurVal > lMax) {
						lMax = lCurVal;
					} else if (lCurVal < lMin) {
						lMin = lCurVal;
					}
				}
				// In a constant row the range is 0, so every value becomes 0/0 = NaN. NaN fails
				// both the < 0 and > 0 tests, so it is written as mValRange.
				float lCurRange = lMax - lMin;
				float lSubtract = lMin + (lCurRange/2);
				float lDivide = lCurRange / 2;
				int lNewVal;

				for (int j=0; j < mNumCols; j++) {
					// handle missing data
					float lCurVal = lData[i][j];
					if (lCurVal < lMissingValue) {
						mThumbData[i][j] = 50;
					} else {

						lCurVal = (lCurVal - lSubtract) / lDivide;

						if (lCurVal < 0) {
							lNewVal = mValRange - (int) (mValRange *(Math.abs(lCurVal / lMaxVal)));
							// Clamping keeps negatives in 0..mValRange and positives in
							// mValRange..2*mValRange, so the byte cast never wraps (100 fits in a
							// byte).
							mThumbData[i][j] = (byte) Math.max(0, Math.min(mValRange, lNewVal));
						} else if (lCurVal > 0) {
							lNewVal = mValRange + (int) (mValRange * (lCurVal / lMaxVal));
							mThumbData[i][j] = (byte) Math.max(mValRange, Math.min((mValRange * 2), lNewVal));
						} else {
							mThumbData[i][j] = (byte) mValRange;
						}
					}
				}
		  	}

		  } else {
			// Find the maximum absolute value
			for (int i=0 ; i < mNumRows; i++) {
				for (int j=0; j < mNumCols; j++) {
					float lCurVal = lData[i][j];
					// handle missing data
					if (lCurVal > lMissingValue) {
						lCurVal = Math.abs(lCurVal);
						if (lCurVal > lMaxVal) {
							lMaxVal = lCurVal;
						}
					}
				}
		  	}

			// Normalized value = value ^ power / max value ^ power
			double lPower = 1.0;

			// Type n uses the n-th root (0.333 for 3, 0.1667 for 6). Any other type, including 0,
			// 5 and 7, keeps power 1.0 and takes the linear branch below.
			if (iNormalizeType == 2) lPower = 0.5;
			else if (iNormalizeType == 3) lPower = 0.333;
			else if (iNormalizeType == 4) lPower = 0.25;
			else if (iNormalizeType == 6) lPower = 0.1667;
			else if (iNormalizeType == 8) lPower = 0.125;

			if (lPower < 1.0) {
				// Roots compress large values. With max 100 and type 2, value 25 becomes 5/10 =
				// 0.5 and byte 75, and -25 gives byte 25.
				float lSubtract = (float) Math.pow(lMaxVal, lPower);
				int lNewVal;
				float lCurVal;

				for (int i=0; i < mNumRows; i++) {
					for (int j=0; j < mNumCols; j++) {
					  lCurVal = lData[i][j];

					  // handle missing data
					  if (lCurVal < lMissingValue) {
					  	mThumbData[i][j] = 50;
					  } else {
					  	if (lCurVal < 0) {
							// power the positive value of the current value
							lCurVal = (float) Math.pow(Math.abs(lCurVal),lPower);
							// Find the indexes for the current value
							lNewVal = mValRange - (int)(mValRange * lCurVal/lSubtract);
							mThumbData[i][j] = (byte) Math.max(0, Math.min(mValRange, lNewVal));
					  	} else if (lCurVal > 0) {
							lCurVal= (float)(Math.pow(lCurVal,lPower));
							// Find the indexes for the current value
							lNewVal = mValRange  + (int)(mValRange * (lCurVal/lSubtract));
							mThumbData[i][j] = (byte) Math.max(mValRange, Math.min((mValRange * 2), lNewVal));
					  	} else {
						mThumbData[i][j] = (byte) mValRange;
					  	}
					  }
					}
		      	}
		  	} else {
				// standard or linked linear scaling
				int lNewVal1;
				// Linear scaling maps value/max onto mValRange. With max 100, 50 gives 75 and -100
				// gives 0. If every value is zero or missing, lMaxVal stays 0, but zeros take the
				// middle branch and never divide.
				float lCurVal;

				for (int i=0; i < mNumRows; i++) {
					for (int j=0; j < mNumCols; j++) {
					  lCurVal = lData[i][j];

					  // handle missing data
					  if (lCurVal < lMissingValue) {
					  	mThumbData[i][j] = 50;
					  } else if (lCurVal < 0) {
							lNewVal1 = mValRange - (int)(mValRange * Math.abs(lCurVal)/lMaxVal);
							mThumbData[i][j] = (byte) Math.max(0, Math.min(mValRange, lNewVal1));
						} else if (lCurVal > 0) {
							lNewVal1= mValRange  + (int)(mValRange * (lCurVal/lMaxVal));
							mThumbData[i][j] = (byte) Math.max(mValRange, Math.min((mValRange * 2), lNewVal1));
						} else {
							mThumbData[i][j] = (byte) mValRange;
						}
					}
		        }
		  	}
		  }
		  return mThumbData;

	  	} catch (Exception e) {
		  e.printStackTrace();
	  	}
	}
	// return nothing if the conversion didn't run
	return null;
  }

	public boolean loadDatasetCust() {
		// Reads in the file chosen in the simple import dialog, and returns a good or bad return code.

		boolean lGood = false;
		qImportInfo lStatus = null;
		mAffyNotAdjust = true;

		qImportSimple lDialog = new qImportSimple();
		boolean lReturn = lDialog.show();
		if (!lReturn) return false;

		String lFilePath = lDialog.getInputFile();

		// Check if that file exists
		File lInputfile = new File(lFilePath);
		if (lInputfile.exists() && lInputfile.isFile()) {

			if (lFilePath != null) {
				lStatus = new qImportInfo(this, "Import Dataset Status",
					"Loading" + lFilePath, false);
				lStatus.show();

				String lErrorStr = "";

				FileReader lFileRdr = null;
				BufferedReader lReader = null;
				try {
					lFileRdr = new FileReader(lFilePath);
					lReader = new BufferedReader(lFileRdr);
				} catch (Exception iExc) {
					iExc.printStackTrace();
					lStatus.addError("An error occured while trying to open File");
					return false;
				}

				String lCurStr;
				int lFirstDataRow = lDialog.getFirstDataRow() ;
				// The dialog's first data column is 1-based, so the lead columns are the ones
				// before it; column 3 gives 2 lead columns.
				mLeadCols = lDialog.getFirstDataCol() - 1;

				char lVectorType = lDialog.getVectorType();
				boolean lIsVector = (lVectorType != 'n');

				mName = lDialog.getDatasetName();
				mChipType = lDialog.getChipType();
				mIsCallData = lDialog.getIsCallData();

				String lCurMode = "start";
				String lReqComplete = "none";
				int lDataCheckSize = 0;
				int lDataPartSize = 5000;
				int lDataPartCnt = 12;
				int lCurPart = 0;
				int lDataCnt = 0;
				int lCurLine = 0;

				float[][][] lDataList = new float[lDataPartCnt][][];
				String[][][] lInfoList = new String[lDataPartCnt][][];
				Vector lCallList = new Vector();


				try {
					while ((lCurStr = lReader.readLine()) != null) {
						try {

							lCurLine++;

							String[] lCurLineArr = qUtils.parseStringTrim(lCurStr, '\t');
							int lCurCnt = 0;

							// Tested first, so lFirstDataRow must be past the name line; a chosen
							// vector's line (line 2) is not read as data.
							if (lCurLine >= lFirstDataRow && lCurLineArr.length > 2 && !(lIsVector && lCurLine == 2)) {
								// What info type is this and read it if we are expecting it
								if (lDataCnt % 100 == 0) {
									//  Periodinc updates and error logging
									if (lDataCnt % lDataPartSize == 0) {
										lCurPart = lDataCnt / lDataPartSize;
										lDataList[lCurPart] = new float[lDataPartSize][];
										lInfoList[lCurPart] = new String[lDataPartSize][];
									}
									lStatus.addComment("Reading data row " + lDataCnt);
								}

								if (lCurLineArr.length >= lDataCheckSize) {
									// Real data

									int lDataOffset = 1;
									if (mIsCallData) lDataOffset =2;

									float[] lCurRowData = new float[mNumCols];
									char[] lCurRowCalls = new char[mNumCols];

									int i = 0;
									int j = mLeadCols;
									while (i < mNumCols) {
										String lCurVal = lCurLineArr[j].trim();
										int lCurLen = lCurVal.length();
										if (lCurVal.startsWith("N")) {
											lCurRowData[i] = -9.999999E06F;
										} else {
											// Handle negative or floating numbers
											if (lCurLen > 0) {
												lCurRowData[i] = (Float.parseFloat(lCurVal));
											} else {
												lCurRowData[i] = -9.999999E06F;
											}
										}
										// A blank call is kept as a space
										if (mIsCallData) lCurRowCalls[i] = (lCurLineArr[j + 1] + " ").charAt(0);
										i++;
										j += lDataOffset;
									}
									// Write the data to the current array
									lDataList[lCurPart][lDataCnt % lDataPartSize] = lCurRowData;
									lCallList.addElement(lCurRowCalls);
									// Store the row information
									String[] lCurRowInfo = new String[mLeadCols];
									for (int i1 =0; i1 < mLeadCols; i1++) lCurRowInfo[i1] = lCurLineArr[i1];
									lInfoList[lCurPart][lDataCnt % lDataPartSize]
										= lCurRowInfo;

									lDataCnt++;
								} else {
									String lError = "There was an error in the data at line " + lDataCnt;
									lError += "\nNot enough data columns, found " + lCurLineArr.length
										+ ", Expected " + lDataCheckSize;
									lError += "\nLine Info: " + lCurStr;
									lStatus.addError(lError);
									lErrorStr += lError + "\n";
								}
							} else if (lCurLine == 1) {
								// Assume that the 1st line is just the column names
								lStatus.addComment("Reading Column Names");

								// Assume that all columns after the lead columns are data columns
								if (mIsCallData)
									mNumCols = (lCurLineArr.length - mLeadCols) / 2;
								else
									mNumCols = lCurLineArr.length - mLeadCols;

								// Unlike loadDataset, the call fields are not added to this
								// minimum.
								lDataCheckSize = mNumCols + mLeadCols;

								lCurMode = "Column Names";
								mColList = new String[mNumCols];
								if (mIsCallData) {
									for (int i = mLeadCols, j = 0; j < mNumCols; j++) {
										mColList[j] = lCurLineArr[i];
										i += 2;
									}
								} else {
									for (int i = mLeadCols, j = 0; j < mNumCols; j++)
										mColList[j] = lCurLineArr[i++];
								}
							} else if (lIsVector && lCurLine == 2 && lCurLineArr.length > 2) {

							    // The vector must be on line 2. Only class 'c' and shape 'v' types
							    // are built; others are ignored.
							    String lVectorName = lDialog.getVectorName();
								lStatus.addComment("Reading Vector " + lVectorName);
							    String[] lVectorList;

								int lLineArrLen = lCurLineArr.length;
								if (mIsCallData) {
									lVectorList = new String[mNumCols];
									int i = mLeadCols;
							    	for (int j = 0; j < mNumCols; j++) {
										if (i < lLineArrLen) lVectorList[j] = lCurLineArr[i];
										i +=2;
									}
									lLineArrLen /= 2;
							    } else {
									lVectorList = new String[mNumCols];
									int i = mLeadCols;
							    	for (int j = 0; j < mNumCols; j++) {
										if (i < lLineArrLen) lVectorList[j] = lCurLineArr[i];
										i++;
									}
							    }
								if (lLineArrLen >= mNumCols) {
									if (lVectorType == 'c') {

										int[] lLookup = new int[mNumCols];
										qHash lHash = new qHash(lLookup.length);
										for (int i = 0; i < mNumCols; i++) {
											lLookup[i] = lHash.getIndex(lVectorList[i]);
										}
										String[] lKeys = lHash.getList();
										qVector lCurVector = new qVector(lVectorName, 'c');
										mVectors.put(lVectorName, lCurVector);
										lCurVector.setClassIndexes(lLookup);
										lCurVector.setClassNames(lKeys);
									} else if (lVectorType == 'v') {
										float[] lValues = qUtils.parseFloatVals(lVectorList, 0);
										qVector lCurVector = new qVector(lVectorName, 'v');
										mVectors.put(lVectorName, lCurVector);
										lCurVector.setFloatValues(lValues);
							    	}
								} else {
									String lError = "The vector didn't have enough columns: "
										+ lVectorName;
									lStatus.addError(lError);
									lErrorStr += lError + "\n";
								}
							}
						} catch (Exception iExc) {
							// got some error in the line, kill it, telling the user the line, then continue
							iExc.printStackTrace();
							String lError = "An unhandled error occured on line " + lCurLine;
							if (lCurMode == "Data")
								lError += " - Likely invalid char in values";
							lError += "\nLine Contents:" + lCurStr;
							lStatus.addError(lError);
							lErrorStr += lError + "\n";
						}

					} // end of the while !end loop
				} catch (Exception iExc) {
					String lError = "An error occured while trying to read from the file";
					lStatus.addError(lError);
					lErrorStr += lError + "\n";
					return false;
				}
				try {
					// Close the opened connections
					lFileRdr.close();
					lReader.close();
					lStatus.addComment("Close opened connections");

					mNumRows = lDataCnt;
					mData = new float[mNumRows][mNumCols];
					if (mIsCallData) mCalls = new char[mNumRows][mNumCols];

					String lFieldType1 = lDialog.getFirstInfoType();
					int lFieldPosn = lDialog.getFirstInfoCol();

					String lFieldType2 = lDialog.getSecondInfoType();
					boolean lIsTwoFields = !lFieldType2.equals("None");

					String []lFieldList = lIsTwoFields ?
						new String[] {lFieldType1, lFieldType2} :
						new String[] {lFieldType1};

					mRowData = new qRowData(lFieldList, mNumRows);

					int lFieldPosn2 = lDialog.getSecondInfoCol();

					// The dialog's column positions are 1-based.
					int []lRowPosnList = lIsTwoFields ?
						new int[] {lFieldPosn-1, lFieldPosn2-1} :
						new int[] {lFieldPosn-1};

					int lNumLongs = mNumCols / 64 + 1;
					mMissingData = new long[mNumRows][lNumLongs];
					for (int i=0; i<mNumRows; i++) {
						for (int j=0; j<lNumLongs; j++)
							mMissingData[i][j] = 0x0000000000000000L;
					}
					int[] lImportFieldOrderList = mRowData.getImportFieldOrderList();

					// Copy all the data and row info
					Vector iGOLookupVector = new Vector();
					for (int curPosn=0; curPosn < mNumRows; curPosn++) {
						if (curPosn >= mNumRows -1) {
							System.out.println("CurPosn:" + curPosn+" , mNumRows:" + mNumRows +" , size:" + lDataCnt);
						}
						String[] lCurLineInfo
							= lInfoList[curPosn / lDataPartSize][curPosn % lDataPartSize];
						// Here addInfo takes the column positions chosen in the dialog instead of
						// a lookup vector.
						mRowData.addInfo(curPosn, lCurLineInfo, lImportFieldOrderList, lRowPosnList);
						mData[curPosn] = lDataList[curPosn / lDataPartSize][curPosn % lDataPartSize];
						if (mIsCallData) mCalls[curPosn] = (char[])lCallList.elementAt(curPosn);
					}
					// clear the temporary arrays
					for (int i=0; i < lDataPartCnt; i++) {
						if (lDataList[i] != null)
							for (int j=0; j < lDataList[i].length; j++ ) {
								lDataList[i][j] = null;
								lInfoList[i][j] = null;
							}
					}

					if (lErrorStr.length() > 0) {
						lStatus.addComment(">> There were fatal errors in the Import! <<");
					} else {
						lGood = true;
						lStatus.addComment("Import completed Successfully!");
						mIsRowDataLoaded = true;
					}
				} catch (Exception iExc) {
					iExc.printStackTrace();
					lStatus.addError("An unknown error occured during final processing stage");
					return false;
				}
			}
			return lGood;
		} else {
			return false;
		}
	}
}
