/*
 * Holds the per-directory state of the program: the datasets as reference to name, counters for
 * new references, hint progress, per-chip-type preprocessing settings and the last analytic
 * settings, all kept in a tab-separated text file in the working directory. The constructor reads
 * that file line by line in a fixed order, or seeds default preprocessing settings when the file
 * is absent, and then loads GO selections from the .inf files in the GOInfo folder. Dataset
 * changes and hint updates rewrite the whole file through mSaveInfo, whose write order must match
 * the constructor's read order. Errors are printed rather than thrown, so callers may be left with
 * partly loaded state.
 */
package daldalio.common;

import daldalio.windows.qHintWin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Hashtable;

public class qDataInfo {
	/**
	 * The extension is used both to find selection files when loading and to name them when
	 * saving, so the two stay in step.
	 */
	public static final String kExtGOSel = ".inf";

	private Globals mGlobals;

	private final String mInfoFileName = "primary.inf";
	private final String mBSFileName = "temp.tmp";
	private String mBasePath;
	/**
	 * Keyed by dataset reference, for example d3; each value also carries the display name.
	 */
	private Hashtable mDatasetInfo;  // qDatasetInfo
	/**
	 * Acts as a set of display names: every value is "1" and only the keys are checked, by
	 * isGoodName.
	 */
	private Hashtable mDatasetNames; // String
	private Hashtable mGOSelections; // qGOSelection
	/**
	 * Only mSaveDataset advances this counter, and it is saved to the file so references are not
	 * reused between runs; a value of 4 gives the next dataset d4.
	 */
	private int mNextDataNum = 0;
	private int mNextSubNum = 0;
	private int mHint = 0;
	private boolean mHintShow = true;


	public qDataInfo(Globals iGlobals) {
		mGlobals = iGlobals;
		mDatasetNames = new Hashtable();
		try {
			String   lCurStr;
			String[] lInfo;

			// Set before any path is built, because every path getter here and in qFileDialog
			// joins parts with this separator.
			Globals.gFolderSep = File.separatorChar;

			mDatasetInfo = new Hashtable();
			mGOSelections = new Hashtable();

			// The base path is the current working directory.
			File lTestFile = new File(".");
			mBasePath = lTestFile.getCanonicalPath();
			System.out.println("BasePath:" + mBasePath);
			System.out.println("AbsolutePath:" + lTestFile.getAbsolutePath());
			
			File lInfoFile = new File(mBasePath + Globals.gFolderSep + mInfoFileName);
			if (!lInfoFile.exists()) {
				// Can't find the file, so presumably this is the first time GeniePilot been run
				// So read all the default values for the prepros...
				for (int i=0; i<Globals.kChipTypes.length; i++) {
					Globals.gCurPreProcSettings[i] = Globals.getPPDefaultValues(i);
				}
			} else {
				// Existing 'primary.inf' found, get info...
				FileReader lFileRdr = new FileReader(lInfoFile);
				BufferedReader lReader = new BufferedReader(lFileRdr);
				// The finally closes both readers even when parsing throws; the exception then
				// reaches the outer catch, and whatever was read before it is kept.
				try {

				int lRemainLines = 0;
				boolean lFirstLine = true;

				//1. Read version 
				String lVersion = lReader.readLine();
				//2. datafile and subfileref #'s
				lCurStr = lReader.readLine();
				// The second line holds two tab-separated integers; a missing or non-numeric value
				// throws and ends the load.
				lInfo = qUtils.parseString(lCurStr, '\t');
				mNextDataNum = Integer.parseInt(lInfo[0]);
				mNextSubNum  = Integer.parseInt(lInfo[1]);
				
				//3. Hints...
				lCurStr = lReader.readLine();
				lInfo = qUtils.parseString(lCurStr, '\t');
				mHint = Integer.parseInt(lInfo[0]);
				// A hint line with only an index, such as "7", leaves hints on; "7\t0" turns them
				// off.
				mHintShow = (lInfo.length > 1) ? "1".equals(lInfo[1]) : true;

				// Both ANOVA lines written by mSaveInfo are consumed here so that the dataset
				// count is read from the right line.
				String lAnova1Settings = lReader.readLine();
				String lAnova2Settings = lReader.readLine();

				//4. Read in number of datasets
				lCurStr = lReader.readLine();
				lInfo = qUtils.parseString(lCurStr, '\t');
				int lNumDatasets = Integer.parseInt(lInfo[0]);
				for (int i=0; i<lNumDatasets; i++) {
					lCurStr = lReader.readLine();
					lInfo = qUtils.parseString(lCurStr, '\t');
					// Each dataset line is "ref\tname", and the constructor takes the reference
					// first.
					qDatasetInfo lDatasetInfo = new qDatasetInfo(lInfo[0], lInfo[1]);
					mDatasetNames.put(lDatasetInfo.mName, "1");
					mDatasetInfo.put(lInfo[0], lDatasetInfo);
				}
					
				//5. Preprocessing Settings...
				//First get the # of strings, then the strings themselves.
				lCurStr = lReader.readLine();
				// Each index read here must exist in the global preprocessing arrays, or the
				// assignment throws.
				int lNumPreProcs = Integer.parseInt(lCurStr);
				for(int i=0; i< lNumPreProcs; i++) {
					lCurStr = lReader.readLine();
					Globals.gSavedPreProcSettings[i] = (Hashtable)qUtils.stringToHash(lCurStr, '\t');
					// Current and saved settings end up as the same Hashtable object, so changing
					// one changes the other until mSaveInfo assigns them again.
					Globals.gCurPreProcSettings[i] = Globals.gSavedPreProcSettings[i];
				}
				
				//6. Previous analytical settings
				//First get the number of lables, then the lables and settings
				lCurStr = lReader.readLine();
				int lNumSettings = Integer.parseInt(lCurStr);
				// Each setting takes two lines: its label, then its tab-separated values.
				for (int i=0; i< lNumSettings; i++) {
					String lSettingName = lReader.readLine();
					lCurStr = lReader.readLine();
					Hashtable lCurSettings = qUtils.stringToHash(lCurStr, '\t');
					(Globals.gAnalyticLastSettings).put(lSettingName, lCurSettings);
				}
				} finally {
					lReader.close();
					lFileRdr.close();
				}
			}
			// Runs on a first run as well, but is skipped if reading the info file threw.
			getGOSelections();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Adds each selection file in the GOInfo folder, keyed by its reference; a file with a
	 * reference already held replaces that entry, and earlier entries are never cleared.
	 */
	public void getGOSelections() {
		try {
			String lFilePath;
			String lGOPath = getGOFolderPath();

			String[] lList = qUtils.getFileList(lGOPath, kExtGOSel); 
			if (lList != null) {
				for(int i=0; i<lList.length; i++) {
					lFilePath = lGOPath + Globals.gFolderSep + lList[i];
					qGOSelection lCurGOSel = new qGOSelection(lFilePath);
					mGOSelections.put(lCurGOSel.getRef(), lCurGOSel);
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}


	public void saveGOSelection(qGOSelection iGOSelection) {
		try {

			// Write each GOSelection's info to its own file with the name <GOref#>.inf

			String lFilePath;
			String lGOPath = getGOFolderPath();

			// Keeps the one passed in, then writes every held selection to <ref>.inf.
			mGOSelections.put(iGOSelection.getRef(), iGOSelection);
			// If one write throws, the selections not yet written are skipped.
			Enumeration lEnum = mGOSelections.elements();
			while(lEnum.hasMoreElements()) {
				qGOSelection lGOSel = (qGOSelection)lEnum.nextElement();
				// The file is named from the reference, so getGOSelections can read it back under
				// the same key.
				lFilePath = lGOPath + Globals.gFolderSep + lGOSel.getRef() + kExtGOSel;
				lGOSel.writeInfo(lFilePath);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}


	public qGOSelection getGOSelection(String iRef) {
		// Returns null for an unknown reference.
		return (qGOSelection)mGOSelections.get(iRef);
	}


	public void checkHint(boolean iOverRide) {

		if(mHintShow || iOverRide) {
			String lHintPath = getBasePath() + Globals.gFolderSep + "Help" + Globals.gFolderSep + "Hints.txt";

			qHintWin lHintWin = new qHintWin(lHintPath, mHint);
			// Stores the index after the one shown, so the next call goes on from there; if show
			// returns 3, mHint becomes 4. The result is then saved right away.
			mHint = lHintWin.show() +1;
			mHintShow = lHintWin.getShowNextTime();
			mSaveInfo();
		}
	}


	public String getBSPath() {
		return mBasePath + Globals.gFolderSep + mBSFileName;
	}
	
	
	public String getBasePath() {
		return mBasePath;
	}


	public boolean isGoodName(String iNewName) {
		// Names are matched exactly and case-sensitively; true means no dataset has this name yet.
		String lNum = (String)mDatasetNames.get(iNewName);
		return (lNum == null);
	}

	public String getGOFolderPath() {
		return mBasePath + Globals.gFolderSep + "GOInfo";
	}

	/**
	 * A dataset's workspace folder sits directly under the base path and is named by its
	 * reference.
	 */
	public String getDataPath(String iDataRef) {
		return mBasePath + Globals.gFolderSep + iDataRef;
	}

	/**
	 * Builds a new reference-to-name table, so callers can change it without touching the stored
	 * datasets; returns null if building it fails.
	 */
	public Hashtable getDataList() {
		try {
			Hashtable lRetHash = new Hashtable();
			String lCurKey;
			qDatasetInfo lCurDataInfo;
			Enumeration lKeyEnum = mDatasetInfo.keys();
			while(lKeyEnum.hasMoreElements()) {
				lCurKey = (String)lKeyEnum.nextElement();
				lCurDataInfo = (qDatasetInfo)mDatasetInfo.get(lCurKey);
				lRetHash.put(lCurKey, lCurDataInfo.mName);
			} 
			return lRetHash;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	
	/**
	 * Removes the dataset from both maps and saves the file; its folder on disk is left in place.
	 * An unknown reference raises an alert and returns false.
	 */
	public boolean mRemoveDataset(String iDatasetRef) {
		boolean lIsGood = false;
		try {
			qDatasetInfo lDatasetInfo = (qDatasetInfo)mDatasetInfo.remove(iDatasetRef);
			if (lDatasetInfo != null) {
				mDatasetNames.remove(lDatasetInfo.mName);
				mSaveInfo();
				lIsGood = true;
			} else {
				Globals.alert(0, "Error removing Dataset from Dataset list:" + iDatasetRef);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		return lIsGood;
	}

	/**
	 * Shows the reference the next new dataset would get without using up the counter.
	 */
	public String  mGetNextRefNum() {
		return "d" + mNextDataNum;
	}

	public String mSaveDataset(String iDatasetRef, String iDatasetName) {
		try {
			// A null reference creates a dataset: a counter of 4 yields d4, leaves the counter at
			// 5, and creates the folder d4. Otherwise the existing dataset is renamed. Name
			// uniqueness is not checked here.
			if (iDatasetRef == null) {
				iDatasetRef = "d" + mNextDataNum++;
				qDatasetInfo lDatasetInfo = new qDatasetInfo(iDatasetRef, iDatasetName);
				mDatasetInfo.put(iDatasetRef, lDatasetInfo);
				mDatasetNames.put(iDatasetName, "1");
				// Now create a new workspace folder
				File lInfoFile = new File(getDataPath(iDatasetRef));
				lInfoFile.mkdirs();						
			} else {
				// An unknown reference gives null here, so the rename throws; the exception is
				// printed, nothing is saved, and the reference is returned unchanged.
				qDatasetInfo lDatasetInfo = (qDatasetInfo)mDatasetInfo.get(iDatasetRef);
				mDatasetNames.remove(lDatasetInfo.mName);
				lDatasetInfo.mName = iDatasetName;
				mDatasetNames.put(iDatasetName, "1");
			}
			mSaveInfo();
		} catch(Exception e) {
			e.printStackTrace();
		}
		return iDatasetRef;
	}

	public void mSaveInfo() {
		try {
			String lPath = mBasePath + Globals.gFolderSep + mInfoFileName;
			// Opening the stream empties the existing file; every section is then written again in
			// the order the constructor reads them.
			FileOutputStream lFileOutput = new FileOutputStream(lPath);
			PrintStream lPrintStream = new PrintStream(lFileOutput, true);

			// Version #
			lPrintStream.println("1.29b");

			// Next File and SubFile Numbers
			lPrintStream.println("" + mNextDataNum + '\t' + mNextSubNum);
			// Hinting
			String lHintYes = mHintShow ? "1" : "0";
			lPrintStream.println("" + mHint + '\t' + lHintYes);
	
			// Single Factor ANOVA
			lPrintStream.println("0");
			// Double Factor ANOVA
			lPrintStream.println("0");

			// # of Datasets
			int lNumDatasets = mDatasetInfo.size();
			lPrintStream.println("" + lNumDatasets);
	
			// Datasets...
			String lCurKey;
			qDatasetInfo lCurDataInfo;
			Enumeration lKeyEnum = mDatasetInfo.keys();
			while(lKeyEnum.hasMoreElements()) {
				lCurKey = (String)lKeyEnum.nextElement();
				lCurDataInfo = (qDatasetInfo)mDatasetInfo.get(lCurKey);
				lPrintStream.println("" + lCurKey + '\t' + lCurDataInfo.mName);
			} 

			// Preprocesing settings
			// First, the # of strings to read in....
			int lNumChipTypes = Globals.kChipTypes.length;
			lPrintStream.println("" + lNumChipTypes);
			for (int i=0; i<lNumChipTypes; i++) {
				Hashtable lPreProcSettings;
				if (Globals.gCurPreProcSettings[i] != null) {
					lPreProcSettings = Globals.gCurPreProcSettings[i];
				} else {
					lPreProcSettings = Globals.getPPDefaultValues(i);
				}
				Globals.gSavedPreProcSettings[i] = lPreProcSettings;
				if (lPreProcSettings != null) {
					lPrintStream.println(qUtils.hashToString(lPreProcSettings, '\t'));
				} else {
					lPrintStream.println("");
				}
			}
			
			// Previous Analytical settings
			Hashtable lAnalyticalSet = (Hashtable)Globals.gAnalyticLastSettings;
			int lSettingsCnt =  lAnalyticalSet.size();
			// Writes a count, then a label line and a values line for each setting, matching the
			// pairs the constructor reads.
			lPrintStream.println("" + lSettingsCnt);
			lKeyEnum = lAnalyticalSet.keys();
			while(lKeyEnum.hasMoreElements()) {
				lCurKey = (String)lKeyEnum.nextElement();
				lPrintStream.println(lCurKey);
				Hashtable lCurHash = (Hashtable)lAnalyticalSet.get(lCurKey);
				String lStr = qUtils.hashToString(lCurHash, '\t');
				lPrintStream.println(lStr);
			}
			lPrintStream.close();
			lFileOutput.close();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
