package daldalio.common;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Panel;
import java.awt.geom.AffineTransform;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.PrintStream;
import java.util.Vector;

//***************************************************************************
//*****  class qRowData ******************************
//class to encapsulate Row Data for GeneRow application
// maintains info for all fields (perhaps rarely used)
// also display list for ctrlRowDisplay
public class qRowData {

	private final String kFileExtRow = ".row";
	private final String kFileExtGO = ".god";
	private final String kFileExtRowSave = ".rws";
	private final String kFileExtGOSave = ".gds";
	private final int kMaxGOInGraph = 60;
	private final int kMaxGOHeight = 200; //used for display by row
	private final int kMaxGeneWidth = 200;
	private final int kMaxGraphWidth = 800;
	/**
	 * Width of the type colour bar at the start of each GO label. It is also added to the label
	 * height.
	 */
	private final int kGOTypeIndHt = 6;
	
	public int 			mFieldCnt;
	public int 			mMaxFields;
	public int 			mNumRows;
	public boolean[] 	mFieldList;
	public String[][]	mInfoList; //list of info by fieldnum to array, like ratios (or lookup entries) - if mIsGenOntologyInfo, doesn't contain GO info
	public int[] 		mRowInfo;	//list of fields for current display
	public char 		mRowInfoDelim;	//current row displaying delimeter
	//GO specific data
	public boolean 		mIsGenOntologyInfo;
	public Vector 				mGeneOntCats;
	public qGeneOntology[][]	mOntologyList;
	public boolean[] 			mCurCopyFieldList;
	//Database data
	public Vector 		mGOSources;
	
	public int[] 			mImportFieldOrder;

	public qRowData()
	{	
		init();
	}
	
	/**
	 * After this, most accessors throw until init() runs again. mGOSources and mImportFieldOrder
	 * are kept.
	 */
	public void dispose()
	{
		mCurCopyFieldList = null;
		mFieldList = null;
		mInfoList = null;
		mRowInfo = null;
		mGeneOntCats = null;
		mOntologyList = null;
	}
	
	/**
	 * Each entry of iFieldStrings must be a known field abbreviation; an unknown one gives index
	 * -1 and throws. mFieldCnt and mNumRows are set before init(), which changes neither of them.
	 */
	qRowData(String[] iFieldStrings, int iNumRows)
	{
		int i, lCurInd;
		
		mFieldCnt = iFieldStrings.length;
		mNumRows = iNumRows;
		
		mImportFieldOrder = new int[mFieldCnt];
		
		init();
		
		for (i=0; i<mFieldCnt; i++) {
			lCurInd = Globals.gRowInfoAbbrToNum.indexOf(iFieldStrings[i]);	
			mInfoList[lCurInd] = new String[mNumRows];
			mFieldList[lCurInd] = true;
			mImportFieldOrder[i] = lCurInd;
		}		
		mIsGenOntologyInfo = mFieldList[Globals.gRowInfoGeneOntInd];
		mOntologyList = new qGeneOntology[mNumRows][];
		
		mRowInfoDelim = Globals.gRowInfoDefDelim;
		// Display starts with a single field, the first present one in gRowInfoPrefOrder. If none
		// is present none is shown.
		mRowInfo = new int[0];
		for (i=0; i<Globals.gRowInfoPrefOrder.length; i++)
			if (mFieldList[Globals.gRowInfoPrefOrder[i]]) {
				mRowInfo = new int[]{Globals.gRowInfoPrefOrder[i]};
				break;
			}
	}

	public int[] getImportFieldOrderList()
	{
		return mImportFieldOrder;
	}
	
	/**
	 * mNumRows is set before init(), which does not reset it.
	 */
	qRowData(int iNumRows)
	{	
		try {
			mNumRows = iNumRows;
			init();						
		} catch (Exception iExc) {  iExc.printStackTrace(); }
	}

	/**
	 * Builds a copy holding only the parent rows listed in iRowList, in that order; an index
	 * listed twice is copied twice. init() runs first for mMaxFields and fresh GO vectors. The
	 * field list and info list are then replaced.
	 */
	qRowData(qRowData iParentData, int[] iRowList)
	{	
		try {
			mNumRows = iRowList.length; //expect iNumRows>0, duh
			init();			//create a column for everything, stupid me
			
			mFieldCnt = iParentData.mFieldCnt;
			mFieldList = (boolean[]) iParentData.mFieldList.clone();
			mRowInfoDelim = iParentData.mRowInfoDelim;
			mRowInfo = (int[]) iParentData.mRowInfo.clone();
			int lInfoListSize = Globals.gRowInfoNumToAbbr.size();
			mInfoList = new String[lInfoListSize][];
			
			for (int i=0; i<lInfoListSize; i++)
				if (mFieldList[i]) { //the GO slot is copied as well; the GO info itself is the ontology list below
					mInfoList[i] = new String[mNumRows];
					String[] lParentInfoList = iParentData.mInfoList[i];
					for (int j=0; j<mNumRows; j++)
						mInfoList[i][j] = lParentInfoList[iRowList[j]]; //copy only the filterd rows
				}
			
			mIsGenOntologyInfo = iParentData.getIsGOData();
			
			if (mIsGenOntologyInfo) {
				// When the parent has no source vector, the empty one from init() is kept.
				if (iParentData.mGOSources != null)
					mGOSources = (Vector)iParentData.mGOSources.clone();
				// *** ARGH, GOSources are used throughout the data set, while GeneOntCats list has to be cleaned up!
				
					//copy Ontology list
				mOntologyList = new qGeneOntology[mNumRows][];
				
				for (int i=0; i<mNumRows; i++) {
					qGeneOntology[] lTempOntList = iParentData.mOntologyList[iRowList[i]];
					if (lTempOntList != null) {
						qGeneOntology[] lNewOntList = new qGeneOntology[lTempOntList.length];
						for (int j=0; j<lTempOntList.length; j++) {
							// Each entry is copied rather than shared because the loop further
							// down rewrites mTermLookup in place; sharing the objects would
							// renumber the parent's lookups as well.
							lNewOntList[j] = new qGeneOntology(lTempOntList[j]); //yeah, this means we aren't really in C++ anymore
						}
						mOntologyList[i] = lNewOntList;
					}
				}
				//Ok, this is an ugly mess, but necessary - we have to reconcile the GO strings for the lost rows
				Vector lSrcGOCats = iParentData.mGeneOntCats;
				int lSrcCnt = lSrcGOCats.size();
				boolean[] lLookupPresent = new boolean[lSrcCnt];
				for (int i=0; i<lSrcCnt; i++)
					lLookupPresent[i] = false;
				
				//find out which entries exist (or were filtered)
				for (int i=0; i<mNumRows; i++) {
					qGeneOntology[] lTempOntList = mOntologyList[i];
					if (lTempOntList != null) {
						for (int j=0; j<lTempOntList.length; j++)
							lLookupPresent[lTempOntList[j].mTermLookup] = true;
					}
				}
				//create new GO Cats array
				mGeneOntCats = new Vector();
				int j = 0;
				int[] lTranslateList = new int[lSrcCnt];
				//now copy valid (or all) entries into new GO Array
				for (int i=0; i<lSrcCnt; i++)
					if (lLookupPresent[i]) {
						// Categories are taken in ascending parent index, so the new indexes keep
						// the parent's relative order. Slots of lTranslateList for unused
						// categories stay 0 and are never read, because no kept entry points at
						// them.
						mGeneOntCats.addElement(((qGOCats)lSrcGOCats.elementAt(i)).clone());
						lTranslateList[i] = j++;
					}
					
				//finally - change the Ontology list to point to the proper entries
				for (int i=0; i<mNumRows; i++) {					
					qGeneOntology[] lTempOntList = mOntologyList[i];
					if (lTempOntList != null) {
						for (int j1=0; j1<lTempOntList.length; j1++)
							lTempOntList[j1].mTermLookup = lTranslateList[lTempOntList[j1].mTermLookup];
					}
				} //end ontology array update
			} //end new array copy
		} catch(Throwable e) {
			// Unlike the other constructors, this one does not swallow failures: any Throwable,
			// checked or not, propagates unchanged to the caller.
			throw rethrow(e);
		}
	}

	public boolean[] getFieldList()
	{
		return mFieldList;
	}
	
//  ***** Gene Ontology Import info ******
	public boolean getIsGOData()
	{
		return mIsGenOntologyInfo;
	}
	
	public Vector getGOCats()
	{
		return mGeneOntCats;
	}
	
	public String[] getGOLabels()
	{
		int lNumLabels = mGeneOntCats.size();
		String[] lRetStr = new String[lNumLabels];
		for (int i=0; i<lNumLabels; i++)
			lRetStr[i] = ((qGOCats)mGeneOntCats.elementAt(i)).getName();
		return lRetStr;
	}

	/**
	 * "all", in any case, returns every label. A type not found in gRowInfoGOTypes also gives -1
	 * and so returns every label as well.
	 */
	public Vector getGOLabels(String iType)
	{
		int lType = 0;
		if (iType.equalsIgnoreCase("all")) {
			lType = -1;
		} else
			lType = Globals.gRowInfoGOTypes.indexOf(iType);
		
		int lNumLabels = mGeneOntCats.size();
		Vector lRetList = new Vector();
		for (int i=0; i<lNumLabels; i++) {
			qGOCats lCurCat = (qGOCats)mGeneOntCats.elementAt(i);
			if (lType == -1 || lCurCat.getType() == lType)
				lRetList.add(lCurCat.getName());
		}
		return lRetList;
	}
	
	/**
	 * Backs up the existing .row and .god files, writes, and then either deletes the backups or
	 * copies them back. Only files that existed before the call are restored.
	 */
	public boolean writeRowDataSafe(String iFilePath)
	{
		try {
			File lFile = new File(iFilePath + kFileExtRow);
			if (lFile.exists())
				qUtils.CopyFile(lFile, (new File(iFilePath + kFileExtRowSave)));
			lFile = new File(iFilePath + kFileExtGO);
			if (lFile.exists())
				qUtils.CopyFile(lFile, (new File(iFilePath + kFileExtGOSave)));
			
			boolean lWasGood = writeRowData(iFilePath);
			if (lWasGood) {
				lFile = new File(iFilePath + kFileExtRowSave);
				if (lFile.exists())
					lFile.delete();
				lFile = new File(iFilePath + kFileExtGOSave);
				if (lFile.exists())
					lFile.delete();
			} else { //restore originals and delete new copies
				lFile = new File(iFilePath + kFileExtRowSave);
				if (lFile.exists()) {
					qUtils.CopyFile(lFile, (new File(iFilePath + kFileExtRow)));
					lFile.delete();
				}
				lFile = new File(iFilePath + kFileExtGOSave);
				if (lFile.exists()) {
					qUtils.CopyFile(lFile, (new File(iFilePath + kFileExtGO)));
					lFile.delete();
				}
				String lError = "There was an error in writing the new Row Data, Row information files reverted!";
				Globals.showAlertBox(lError, "Row Information write error");					
			}
			return lWasGood;
		} catch (Exception iExc) {  iExc.printStackTrace(); }		
		return false;
	}
	
	//writes *.row and *.god files based on iFilePath pathname (minus extensions)
	public boolean writeRowData(String iFilePath)
	{
		try {
			
			String lCurPath = iFilePath + kFileExtRow;
			File lFile = new File(lCurPath);
			if (!lFile.exists())
				lFile.createNewFile();
			FileOutputStream lFileOutput = new FileOutputStream(lCurPath);
			PrintStream lPrintStream = new PrintStream(lFileOutput, true);
			
			lPrintStream.println("1.29b");
			lPrintStream.println(getSaveHeader());
			lPrintStream.println(getRowInfoSettings());
			
			for (int i=0; i<mNumRows; i++) {
				lPrintStream.println(getExportStr(i)); //just dump this row's info
			}
			
			lPrintStream.close();	//close and write to begin with!
			lFileOutput.close();
			
			if (mIsGenOntologyInfo) {
				lCurPath = iFilePath + kFileExtGO; //add *.god if there are GO issues
				lFile = new File(lCurPath);
				if (!lFile.exists())
					lFile.createNewFile();				
				lFileOutput = new FileOutputStream(lCurPath);
				lPrintStream = new PrintStream(lFileOutput, true);

				//first write lookup vector, one per line
				int lLookupSize = mGeneOntCats.size();
				lPrintStream.println(lLookupSize);
				for (int i=0; i<lLookupSize; i++)
					lPrintStream.println(((qGOCats)mGeneOntCats.elementAt(i)).getInfoStr());

				lPrintStream.println(qGeneOntology.getSourcesStr(mGOSources));
				
				//write number of lines then ontology list, one per line in tab delim list of {lookupnum,score}
				lPrintStream.println(String.valueOf(mNumRows));

				for (int i=0; i<mNumRows; i++) {
					qGeneOntology[] lCurList = mOntologyList[i];
					String lCurStr = "";
					if (lCurList != null) {
						int lNumEntries = lCurList.length;
						for (int j=0; j<lNumEntries; j++) {
							if (j > 0)
								lCurStr += '\t';
							lCurStr += lCurList[j].getInfoStr(); //use mGeneOntCats as lookup!
						}
					}
					lPrintStream.println(lCurStr);
				}
				
				lPrintStream.close();	//close and write to begin with!
				lFileOutput.close();
			}
			
			return true;
		} catch (Exception iExc) {  iExc.printStackTrace(); }		
		return false;
	}
	
	
	//looks for files *.row, *.god in iFilePath (others if ability added later)
	public boolean readRowInfo(String lFilePath)
	{
	  FileReader lFileRdr = null;
	  try {

		String lCurPath = lFilePath + kFileExtRow;
		lFileRdr = new FileReader(lCurPath);
		BufferedReader lReader = new BufferedReader(lFileRdr);
		
			//first, read headers to determine infolist formatting
		lReader.readLine(); //verison, not important, yet
			//next lines indicate each row by row
		String lFieldsHeader = lReader.readLine();
		String[] lFieldList = qUtils.parseString(lFieldsHeader, '\t');
		mFieldList = new boolean[mMaxFields];
		mFieldCnt = 0;
		for (int i=0; i<mMaxFields; i++) {
			mFieldList[i] = lFieldList[i].startsWith("1");
			if (mFieldList[i]) {
				mFieldCnt++;
				mInfoList[i] = new String[mNumRows];
			}
		}
					
		String lRowInfoSetStr = lReader.readLine();
		String[] lRowInfoSettings = qUtils.parseString(lRowInfoSetStr, '\t');
		// The delimiter is the first character of the first column.
		mRowInfoDelim = lRowInfoSettings[0].charAt(0);
		int lRowInfoSize = lRowInfoSettings.length - 1;
		mRowInfo = new int[lRowInfoSize];
		for (int i=0; i<lRowInfoSize; i++) {
			mRowInfo[i] = Globals.gRowInfoAbbrToNum.indexOf(lRowInfoSettings[i+1]);
		}
				
		//now read the rest queued
		String lCurStr;
		int lCurRow = 0;
		while (lCurRow < mNumRows && (lCurStr = lReader.readLine()) != null) {
			addInfo(lCurRow++, lCurStr);
		}
		
		if (lCurRow < mNumRows)
			Globals.alert(0, "qRowData::readRowInfo:Not enough rows, got: " + lCurRow + ", Expected: "+mNumRows);
		
		lReader.close(); //close *.row
		lFileRdr.close();
	  
		lCurPath = lFilePath + kFileExtGO;
		File lCheckFile = new File(lCurPath);
		if (lCheckFile.exists()) { //parse GO info here
			mIsGenOntologyInfo = true;
			lFileRdr = new FileReader(lCurPath);
			lReader = new BufferedReader(lFileRdr);
			
			//read number of lookup strings
			int lNumLookups = Integer.parseInt(lReader.readLine());
			mGeneOntCats = new Vector();
			for (int i=0; i<lNumLookups; i++)
				mGeneOntCats.addElement(new qGOCats(lReader.readLine()));
			
			qGeneOntology.setSources(mGOSources, lReader.readLine());
			
			//read number of lines, then one line per mNumRows
			int lNumRows = Integer.parseInt(lReader.readLine());
			int lLineNum = 0;
			if (lNumRows < mNumRows)
				Globals.alert(0, "qRowData::readRowData:Number of read GO Rows is less than expected");
			else if (lNumRows > mNumRows) {
				// Extra GO lines are ignored, so the list stays mNumRows long. An empty line
				// leaves that row's list null.
				lNumRows = mNumRows;
				Globals.alert(0, "qRowData::readRowData:Number of read GO Rows is more than expected");
			}
			
			//initialize return array
			mOntologyList = new qGeneOntology[mNumRows][];
			
			while (lLineNum < lNumRows && (lCurStr = lReader.readLine()) != null) {
				if (lCurStr.length() > 0) { //empty lists are ok
					String[] lGOList = qUtils.parseString(lCurStr, '\t');
					int lNumGOEntries = lGOList.length;
					qGeneOntology[] lCurGOArray = new qGeneOntology[lNumGOEntries];
					mOntologyList[lLineNum] = lCurGOArray;
					for (int i=0; i<lNumGOEntries; i++)
						lCurGOArray[i] = new qGeneOntology(lGOList[i]);
				}
				lLineNum++;
			}
			
			lReader.close(); //close *.god
			lFileRdr.close();				
		} //end check for *.god

		return true;
	  } catch (Exception iExc) {  iExc.printStackTrace(); }		
	  if (lFileRdr != null)
		try { lFileRdr.close(); } catch (Exception iCloseExc) {}
	  return false;
	}
	
    /**
     * Resets only the per-field arrays and the GO vectors. mNumRows, mFieldCnt, mRowInfo,
     * mOntologyList and mIsGenOntologyInfo are left as they are. Every per-field array is indexed
     * by global field number, 0 to mMaxFields-1.
     */
    public void init()
    {
    	try {
    		mMaxFields = Globals.gRowInfoNumToAbbr.size();
    		mFieldList = new boolean[mMaxFields];
    		for (int i=0; i<mMaxFields; i++)
    			mFieldList[i] = false; //set to true when new info gotten
    		mInfoList = new String[mMaxFields][];
    		
    		mGOSources = new Vector();
    		mGeneOntCats = new Vector();
    		
    	} catch (Exception iExc) {  iExc.printStackTrace(); }			
    }
	
	/**
	 * Returns flat pairs of field number and name for each present query field. For example, with
	 * query fields 2 and 5 present the result is {"2", name of 2, "5", name of 5}.
	 */
	public String[] getIDFields()	//simple but rather long filter for analyzing querydata
	{
		int lNumPoss = Globals.gRowInfoQueryNums.length;
		String[] lTempList = new String[lNumPoss*2]; //for name and field number
		int lCnt = 0;
		for (int i=0; i<lNumPoss; i++) {
			int lPosn = Globals.gRowInfoQueryNums[i];
			if (mFieldList[lPosn]) { //this field present?
				lTempList[lCnt] = String.valueOf(lPosn);
				lTempList[lCnt+1] = (String)Globals.gRowInfoNumToName.elementAt(lPosn);
				lCnt += 2;
			}
		}
		String[] lRetStr = new String[lCnt];
		for (int i=0; i<lCnt; i++)
			lRetStr[i] = lTempList[i];
		return lRetStr;
	}
	
	public int[] getRowInfoList()
	{
		return mRowInfo;
	}
	
	public void setRowInfoList(int[] iRowInfo)
	{
		mRowInfo = iRowInfo;
	}
	
	public char getRowInfoSep()
	{
		return mRowInfoDelim;
	}
	
	
	public void setRowInfoSep(char iRowInfoDelim)
	{
		mRowInfoDelim = iRowInfoDelim;
	}
	
	public int getRowCount()
	{
		return mNumRows;
	}

	/**
	 * Slots of absent fields are null, so positions stay equal to field numbers.
	 */
	public String[] getFullFieldNameList()
	{
		String[] lFieldNames = new String[mMaxFields];
		for (int i=0; i<mMaxFields; i++)
			if (mFieldList[i])
				lFieldNames[i] = (String)Globals.gRowInfoNumToName.elementAt(i);
		return lFieldNames;
	}
	
	/**
	 * Built once from mRowInfo and then cached. The getCopyTo methods replace the cache with the
	 * caller's own array.
	 */
	public boolean[] getCurDisplayIndexes() //should move to qRowDisplay, or should put into QRowData? does need to be secret
	{
		if ( mCurCopyFieldList == null ) {
			mCurCopyFieldList = new boolean[mMaxFields];
			for (int i=0; i<mMaxFields; i++)
				mCurCopyFieldList[i] = false;
			for (int i=0; i<mRowInfo.length; i++)
				mCurCopyFieldList[mRowInfo[i]] = true;
		}
		return mCurCopyFieldList;
	}
	
	//returns Header info for a tab delimited field list
	public String getCopyToHeader(boolean[] iList)
	{
		mCurCopyFieldList = iList;
		String[] lFullNameList = getFullFieldNameList();
		String lRetStr = "Original Row Number";
		for (int i=0; i<mMaxFields; i++)
			if (iList[i])
				lRetStr = lRetStr + '\t' + lFullNameList[i];
		return lRetStr;
	}

	//returns tab delimiterd list of data for the given fields
	public String getCopyToData(int iRowNum, boolean[] iList)
	{
		// iList must cover mMaxFields, and every selected field needs an allocated column. A null
		// value is appended as the text "null". The row number is written as given, counting from
		// 0.
		mCurCopyFieldList = iList;
		String lRetStr = String.valueOf(iRowNum);
		for (int i=0; i<mMaxFields; i++)
			if (iList[i])
				lRetStr = lRetStr + '\t' + mInfoList[i][iRowNum];
		return lRetStr;
	}
	
	/**
	 * The term itself is not lowercased, so a case-insensitive search needs a lowercase iTerm.
	 */
	public boolean search(String iTerm, int iIndex, boolean iVisibleOnly, boolean iCaseSensitive) //looks for iTerm in a given row
	{
		if (iVisibleOnly) {
			String iString;
			for (int i=0; i<mRowInfo.length; i++) {
				iString = mInfoList[mRowInfo[i]][iIndex];
				if ( iString != null ) {
					if ( ! iCaseSensitive )
						iString = iString.toLowerCase();
					if ( iString.indexOf(iTerm) >= 0 )
						return true;
				}
			}
		} else { //if not visible only, check ALL user fields
			String iString;
			for (int i=0; i<mMaxFields; i++)
				if (mFieldList[i]) {
					iString = mInfoList[i][iIndex];
					if ( iString != null ) {
						if ( ! iCaseSensitive )
							iString = iString.toLowerCase();
						if ( iString.indexOf(iTerm) >= 0 )
							return true;
					}
				}
		}
		return false;
	}

	/**
	 * Each string must be a field number; a NumberFormatException is not caught here.
	 */
	public void setRowInfo(String[] iList, char iDelim)
	{
		mRowInfo = new int[iList.length];
		for (int i=0; i<iList.length; i++)
			mRowInfo[i] = Integer.parseInt(iList[i]);
		mRowInfoDelim = iDelim;
	}

	/**
	 * Null or skipped values still get their delimiter. For example, fields A and B with ';' and B
	 * null give "a;".
	 */
	public String getRowInfo(int iIndex)
	{
		String lRetStr = "";
		String lCurStr;
		for (int i = 0; i<mRowInfo.length; i++) {
			if (i > 0)
				lRetStr += String.valueOf(mRowInfoDelim);
			lCurStr = (mRowInfo[i] != Globals.gRowInfoGeneOntInd) ? mInfoList[mRowInfo[i]][iIndex] : null; //future: may list GO annos to fill out array! (when is list too long?)
			if (lCurStr != null)
				lRetStr += lCurStr;
		}
		return lRetStr;
	}
	
	/**
	 * One "1" or "0" per global field, tab separated. For example, four fields with 0 and 2
	 * present give "1\t0\t1\t0".
	 */
	public String getSaveHeader()
	{
		String lRetStr = "";
		for (int i=0; i<mMaxFields; i++) {
			if (i>0)
				lRetStr += '\t';
			lRetStr += mFieldList[i] ? "1" : "0";
		}
		return lRetStr;
	}
	
	public String getRowInfoSettings()
	{
		String lRowInfoSet = "" + mRowInfoDelim;
		for (int i = 0; i<mRowInfo.length; i++) {
			lRowInfoSet += "\t"+ (String)Globals.gRowInfoNumToAbbr.elementAt(mRowInfo[i]);
		}
		return lRowInfoSet;
	}
	
	//stores the entries of the given columns into their fields
	public void addInfo(int iCurIndex, String[] iInfo, int[] iFieldOrder, int[] iColIndexes)
	{
		int lNumEntries = iFieldOrder.length;
		for (int i=0; i<lNumEntries; i++) {
			int lCurFieldInd = iFieldOrder[i];
			String lCurEntry = iInfo[iColIndexes[i]];
			if (lCurEntry.length() > 0) { //ignore no info strings
				mInfoList[lCurFieldInd][iCurIndex] = lCurEntry;
			}
		}
	}

	public void addInfo(int iCurIndex, String[] iInfo, int[] iFieldOrder, Vector iTempGOCats)
	{//first see if field is Gene Ontology.  If it is, then addGOInfo()
		int lNumEntries = iFieldOrder.length;
		for (int i=0; i<lNumEntries; i++) {
			int lCurFieldInd = iFieldOrder[i];
			String lCurEntry = iInfo[i];
			if (lCurEntry.length() > 0) { //ignore no info strings
				// GO text counts as full format if it holds the full separator or starts with one
				// of the three lowercase type prefixes. GO entries are always overwritten.
				if (lCurFieldInd == Globals.gRowInfoGeneOntInd) {
					boolean lIsFull = false;
					if (lCurEntry.indexOf(Globals.gStanfordGOFullSep) > -1)
						lIsFull = true;
					else if (lCurEntry.startsWith("biological proc"))
						lIsFull = true;
					else if (lCurEntry.startsWith("molecular func"))
						lIsFull = true;
					else if (lCurEntry.startsWith("cellular com"))
						lIsFull = true;
					addGOInfo(iCurIndex, lCurEntry, iTempGOCats, true, lIsFull);
				} else
					mInfoList[lCurFieldInd][iCurIndex] = lCurEntry;
			}
		}
	}
	
	/**
	 * Cells must follow ascending field number over present fields, with the GO field left out.
	 * Empty cells still use up a position, and surplus cells are ignored.
	 */
	public void addInfo(int iCurIndex, String iInfo) //assume all info is present, and in the same order (or order has been changed)
	{
	    String[] lInfo = qUtils.parseString(iInfo, '\t');
		int lNumFields = lInfo.length;
		int lCurPosn = 0;
		
		for (int i=0; i<mMaxFields && lCurPosn < lNumFields; i++) {
			if (mFieldList[i]) {
				if (i != Globals.gRowInfoGeneOntInd) { //if it is the Gene Ontology field, we wait to process
					if (lInfo[lCurPosn].length() > 0)
						mInfoList[i][iCurIndex] = lInfo[lCurPosn];
					lCurPosn++;
				}
			}
		}
	}

	// known current viable formats:
	// GO:0003673{gene_ontology}	GO:0012502{PMID:10806204}	GO:0012501{PMID:10806204}	GO:0016265{PMID:11600029}	GO:0006915	GO:0006916	GO:0006917	GO:0006917	GO:0006917	GO:0006917	GO:0012501	GO:0016264	GO:0005634	GO:0004871	GO:0006469	GO:0005515	GO:0005515	GO:0006468
	// abbrev{Stanford Labels} NOTE on next 'real' IF format find, must normalize data to stanford + DBs
	// abbrev "(" info ")" (abbrev ["&" abbrev]+)* ;in GNF-ISH
    // abbreviation is characters before the first '(', bracketed info is "info" type
    // if an '&' exists, then there are multiple confidence statements
	public void addGOInfo(int iCurIndex, String iGOInfo, Vector iTempGOCats, boolean iOverwrite, boolean iIsFull) //iTempGOCats is temp as it may include categories that aren't used in info
	{
		try {
			if (iGOInfo.length() > 0) {
				if (!iIsFull) {
					String[] lGOList = qUtils.parseStringTrim(iGOInfo, Globals.gStanfordGOAbbrSep);
					if (lGOList.length > 0) {
						int lNumNew = lGOList.length;
						int[] lIndexList = new int[lNumNew];
						String[] lName = new String[1];
						for (int j=0; j<lGOList.length; j++) {
							String lCurTerm = lGOList[j];
							int lGOLookupIndex = iTempGOCats.indexOf(lCurTerm);
							if (lGOLookupIndex == -1) {
								lGOLookupIndex = iTempGOCats.size();
								iTempGOCats.addElement(lCurTerm);
								lName[0] = lGOList[j];
								mGeneOntCats.addElement(new qGOCats(lName, true));
							}
							lIndexList[j] = lGOLookupIndex;
						}
						
						//mOntologyList[iCurIndex] can be null as we read things in, but afterwards should always have something
						if (mOntologyList[iCurIndex] == null || iOverwrite) {
							qGeneOntology[] lCurGOList = new qGeneOntology[lNumNew];
							mOntologyList[iCurIndex] = lCurGOList;
							for (int j=0; j<lNumNew; j++)
								lCurGOList[j] = new qGeneOntology(lIndexList[j]);
						} else { //no overwrite - merge with existing entries
							qGeneOntology[] lCurGOList = mOntologyList[iCurIndex];
							int lNumOld = lCurGOList.length;
							boolean[] lSameInd = new boolean[lNumNew];
							for (int j=0; j<lNumNew; j++)
								lSameInd[j] = false;
							int lSame = 0;
							for (int j=0; j<lNumOld; j++)
								for (int k=0; k<lNumNew; k++)
									if (lCurGOList[j].mTermLookup == lIndexList[k]) {
										if (!lSameInd[k])
											lSame++;
										lSameInd[k] = true;
									}
							if (lSame < lNumNew) { //lose completely same entries
								qGeneOntology[] lNewGOList = new qGeneOntology[lNumOld + (lNumNew - lSame)];
								mOntologyList[iCurIndex] = lNewGOList;
								//now add old and non-same GO entries
								int lCurInd = 0;
								for (int j=0; j<lNumOld; j++)
									lNewGOList[lCurInd++] = lCurGOList[j];
								for (int j=0; j<lNumNew; j++)
									if (!lSameInd[j])
										lNewGOList[lCurInd++] = new qGeneOntology(lIndexList[j]);
							}							
						}
					}
				} else { //====== isFull chunk
					String[] lGOList = parseFullGO(iGOInfo);
					if (lGOList.length > 0) {
						int lNumNew = 0; //entries of 3 or fewer fields are left out
						int[] lIndexList = new int[lGOList.length];
						String[][] lGOListInfo = new String[lGOList.length][]; //2D array-arghI, want String[][] in gene ontology class!
						for (int j=0; j<lGOList.length; j++) {
							String[] lGoInfoList = qUtils.parseStringTrim(lGOList[j], Globals.gStanfordGOInfoSep); //always return a valid array
							if (lGoInfoList.length > 3) {
								// In the full format the second field after splitting is the term
								// key, and the whole split array goes to the category and entry
								// constructors.
								String lCurTerm = lGoInfoList[1];
								int lGOLookupIndex = iTempGOCats.indexOf(lCurTerm);
								if (lGOLookupIndex == -1) {
									lGOLookupIndex = iTempGOCats.size();
									iTempGOCats.addElement(lCurTerm);
									mGeneOntCats.addElement(new qGOCats(lGoInfoList, true));
								}
								lGOListInfo[lNumNew] = lGoInfoList;
								lIndexList[lNumNew++] = lGOLookupIndex;
							} else
								System.out.println("GOIMport::ShortList: '"+lGOList[j]+"'");
						}
						
						//mOntologyList[iCurIndex] can be null as we read things in, but afterwards should always have something
						if (mOntologyList[iCurIndex] == null || iOverwrite) {
							qGeneOntology[] lCurGOList = new qGeneOntology[lNumNew];
							mOntologyList[iCurIndex] = lCurGOList;
							for (int j=0; j<lNumNew; j++)
								lCurGOList[j] = new qGeneOntology(mGOSources, lIndexList[j], lGOListInfo[j]);
						} else { //no overwrite - check for existing entries to UPDATE
							qGeneOntology[] lCurGOList = mOntologyList[iCurIndex];
							int lNumOld = lCurGOList.length;
							boolean[] lSameInd = new boolean[lNumNew];
							for (int j=0; j<lNumNew; j++)
								lSameInd[j] = false;
							int lSame = 0;
							for (int j=0; j<lNumOld; j++)
								for (int k=0; k<lNumNew; k++)
									if (lCurGOList[j].mTermLookup == lIndexList[k]) {
										if (!lSameInd[k])
											lSame++;
										lSameInd[k] = true;
										if (j >= lCurGOList.length || j >= lGOListInfo.length)
											System.out.println("qRowData::addGOInfo:: j: "+j+", lCurGOList len: "+lCurGOList.length
													+", lGOListInfo len: "+lGOListInfo.length+", iCurIndex: "+iCurIndex);
										lCurGOList[j].addUpdateInfo(mGOSources, lGOListInfo[k]);
									}
							if (lSame < lNumNew) { //lose completely same entries
								qGeneOntology[] lNewGOList = new qGeneOntology[lNumOld + (lNumNew - lSame)];
								mOntologyList[iCurIndex] = lNewGOList;
								//now add old and non-same GO entries
								int lCurInd = 0;
								for (int j=0; j<lNumOld; j++)
									lNewGOList[lCurInd++] = lCurGOList[j];
								for (int j=0; j<lNumNew; j++)
									if (!lSameInd[j])
										lNewGOList[lCurInd++] = new qGeneOntology(mGOSources, lIndexList[j], lGOListInfo[j]);
							}							
						}
					}
				} //end else (full GO import)
			} //end if string Length is > 0
		} catch (Exception iExc) {  iExc.printStackTrace(); }			
	} //end method addGOInfo()
	
	public String[] getFieldInfoList(int iIndex)
	{
		return mInfoList[iIndex];
	}
	
	//generates an array of indexes in this qRowData that match (or are closests to) the indexes in iBaseRowData
	public int[] getMatchRows(qRowData iBaseRowData, int iMatchFieldInd)
	{
		try {
			int lBaseRowCnt = iBaseRowData.getRowCount();
			int[] lRetList = new int[lBaseRowCnt];
			
			String[] lFields = mInfoList[iMatchFieldInd];
			String[] lBaseFields = iBaseRowData.getFieldInfoList(iMatchFieldInd);
			
			for (int i=0; i<lBaseRowCnt; i++) {
				String lCurLookup = lBaseFields[i];
				lRetList[i] = -1;
				for (int j=0; j<mNumRows; j++) {
					if (lCurLookup != null && lCurLookup.equals(lFields[j])) {
						lRetList[i] = j;
						break;
					}
				}
			}
			return lRetList;
		} catch (Exception iExc) {  iExc.printStackTrace(); }		
		return null;
	}
	
	/**
	 * Each selected field is written as abbr(name), tab separated.
	 */
	public static String getExportHeader(boolean[] iFieldList)
	{
		try {
			String iStr;
			iStr = "";
			for (int i=0; i<iFieldList.length; i++) {
				if (iFieldList[i]) {
					if (iStr.length() > 0)
						iStr += '\t';
					iStr += Globals.gRowInfoNumToAbbr.elementAt(i) + "("+ Globals.gRowInfoNumToName.elementAt(i) + ")";
				}
			}
			return iStr;
		} catch (Exception iExc) {  iExc.printStackTrace(); }		
		return null;
	}

	// ++++++++++++++++++++++++++++++++++
	// ++++ uses GO extended functionality
	public int[] getGOCounts(int[] iRowList, int iGOTypes)
	{
		try {
			if (mIsGenOntologyInfo) {
				boolean[] lTypeList = new boolean[3];
				for (int i=0; i<3; i++) //first convert to bool values
					if (( iGOTypes & (1<<i) ) > 0)
						lTypeList[i] = true;
					else
						lTypeList[i] = false;
						
				int lNumGO = mGeneOntCats.size();
				int[] lRetCnts = new int[lNumGO];
				for (int i=0; i<lNumGO; i++)
					lRetCnts[i] = 0;
				int lRowCnt = iRowList.length;
				for (int i=0; i<lRowCnt; i++) {
					qGeneOntology[] lCurList = mOntologyList[iRowList[i]];
					if (lCurList != null) {
						for (int j=0; j<lCurList.length; j++) {
							int lLookup = lCurList[j].mTermLookup;
							int lType = ((qGOCats)mGeneOntCats.get(lLookup)).getType();
							if (lType < 0 || lTypeList[lType]) //categories without a type (short format) always count
								lRetCnts[lLookup]++; //if selecting specific types those not selected aren't added
						}
					}
				}					
				return lRetCnts;
			}
		} catch (Exception iExc) {  iExc.printStackTrace(); }		
		return null;
	}

	// ++++++++++++++++++++++++++++++++++
	// ++++ returns null  otherwise return a failure string to display
	public String generateGOStatsPage(int[] iRowList, String iTitle, int iGOTypes)
	{
		try {
			qFileDialog lFileDialog = new qFileDialog();
			String lOutputPath = lFileDialog.getFilePath("Select html file name", false, "GOStats.html");
			if (lOutputPath != null)
			{
				if (mIsGenOntologyInfo) {
					String lHtml;
					int i, j;
					int lNumDiff = 0;
					// ====> having big concerns over efficiency
					// step 1: count uses of each GO class and output to screen
					int lRowCnt = iRowList.length;
					int[] lGOUseCounts = getGOCounts(iRowList, iGOTypes); //wow, is that ugly to read

					int lTotalGOCnt = mGeneOntCats.size();
					// some GO Terms won't be used, so condense the list
					String[] lGONames = new String[lTotalGOCnt];
					int[] lGOCounts = new int[lTotalGOCnt];
					for (i=0; i<lTotalGOCnt; i++)
						if (lGOUseCounts[i] > 0 ) {
							lGOCounts[lNumDiff] = lGOUseCounts[i];
							lGONames[lNumDiff++] = ((qGOCats)mGeneOntCats.get(i)).getName();
						}
					
					// step 2: condense into arrays of GO classes names.  More than 5 or so probably too many, and perhaps names that appear identical or similar
					// "Sample" categories will be the first two words of the label
					//create a hash list of one and two word labels
					qHash lNewHash = new qHash(lTotalGOCnt);
					//create list of first two words of each GO class - may want to change to create specific trees at some point
					//	Poss options: specified level of hierarchy as top lookups, or condense into tree (with different kind of categorization info)
					for (i=0; i<lNumDiff; i++) {
						String[] lParsed = qUtils.parseString(lGONames[i], ' ');
						if (lParsed.length>1 && !lParsed[1].equalsIgnoreCase("to") && !lParsed[1].equalsIgnoreCase("of")) {
							String lCurString = lParsed[0]+' '+lParsed[1]; //this may be better done as a qHash object, but that may be over kill
							if (!lNewHash.contains(lCurString))
							{
								//now find out if it contains 1+ GO Terms and store (unique only)
								int lCount = 0;
								for (j=0; j<lNumDiff; j++) {
									if (lGONames[j].indexOf(lCurString) > -1)
										lCount++;
								}
								if (lCount > 1)
									lNewHash.getIndex(lCurString);
							}
						}
					} //end building possible sample class names
					String[] lTwoList = lNewHash.getList();
					int lTwoNum = lTwoList.length;					
					int[] lTwoCounts = new int[lTwoNum];
					int[] lTwoCountsGene = new int[lTwoNum];
					
					//GO Type support: same conversion as in getGOCounts
					boolean[] lTypeList = new boolean[3];
					for (i=0; i<3; i++) //first convert to bool values
						if (( iGOTypes & (1<<i) ) > 0)
							lTypeList[i] = true;
						else
							lTypeList[i] = false;							
					int lNumGO = mGeneOntCats.size();
					int[] lRetCnts = new int[lNumGO];
					for (i=0; i<lNumGO; i++)
						lRetCnts[i] = 0;

					//now step through the list and find out how many instances there are
					for (int k=0; k<lTwoNum; k++) { //each item
						String lCurString = lTwoList[k];
						lTwoCounts[k] = 0;
						int lLocalCnt = 0;
						for (i=0; i<lRowCnt; i++) { //each added data line 
							int lGeneCnt = 0;
							qGeneOntology[] lCurList = mOntologyList[iRowList[i]];
							if (lCurList != null) {
								for (j=0; j<lCurList.length; j++) { //look at each category in the row
									qGOCats lCurCat = (qGOCats)mGeneOntCats.get(lCurList[j].mTermLookup);
									if (lCurCat.getType() < 0 || lTypeList[lCurCat.getType()]) //GO Type support
										if (lCurCat.getName().indexOf(lCurString)>-1) //and see if it contains the target
											lGeneCnt++;
								}
							}
							if (lGeneCnt>0)
								lLocalCnt++;
							// lTwoCounts counts matching annotations, while lTwoCountsGene counts
							// rows with at least one match.
							lTwoCounts[k] += lGeneCnt;
						} //end each row (gene)
						lTwoCountsGene[k] = lLocalCnt;
					} //end checking each word to see which are most frequent

					// step 3: output GO Classes from one sample data set (a two word list)
					//	JAbstract set: Cellular component	Background	apoptosis	function	response	stress	biological process	cell growth/maintenance	cytoplasm	protein metabolism	behavior	transport	development	

					int lTotalCnt = lNumDiff + lTwoNum;
					boolean[] lGOAvail = new boolean[lTotalCnt];
					for (i=0; i<lTotalCnt; i++)
						lGOAvail[i] = true;
					int[] lCounts = new int[lTotalCnt];
					for (i=0; i<lNumDiff; i++)
						lCounts[i] = lGOCounts[i];
					for (i=0, j=lNumDiff; i<lTwoNum; i++, j++)
						lCounts[j] = lTwoCounts[i];						
					//now find list by most occurrences
					int lCurCnt = -1;
					int lCurNum = 0;
					int[] lOrder = new int[lTotalCnt];
					for (i=0; i<lTotalCnt; i++) {
						lCurCnt = -1;
						for (j=0; j<lTotalCnt; j++)
							if (lGOAvail[j] && lCounts[j]>lCurCnt) //if first to find >0, then just pick it
							{
								lCurNum = j;
								lCurCnt = lCounts[j];
							}
						lOrder[i] = lCurNum;
						lGOAvail[lCurNum] = false;
					}
					
					//now output to file
					String lBasePath = qUtils.getBaseFilepath(lOutputPath);
					
					FileOutputStream lFileOutput = new FileOutputStream(lOutputPath);
					PrintStream lPrintStream = new PrintStream(lFileOutput, true);
	
					String lTitle = "DaldaLio Gene Ontology Statistics Report from " + iTitle;
					lPrintStream.print(Globals.getHTMLString(true, lTitle));	// print immediately, then go to next line
					lHtml = "<p>Number of Gene Rows: "+lRowCnt+"</p>\n";
					lHtml += "<table width='608' border='1' cellspacing='0' cellpadding='0'>\n";
					lHtml += "  <tr bgcolor='#CCCCFF'>\n";
					lHtml += "    <td width='362'><b>Type</b></td>\n";
					lHtml += "    <td width='127' align='CENTER'><b>Num Instances </b></td>\n";
					lHtml += "    <td width='111' align='CENTER'><b>Num Genes</b></td>\n";
					lHtml += "  </tr>\n";
					lPrintStream.print(lHtml);	// print immediately, then go to next line
					
					int lCurInd;
					for (i=0; i<lTotalCnt; i++) {
						String lName;
						int lFullCnt, lFullGeneCnt;
						lCurInd = lOrder[i];
						if (lCurInd < lNumDiff) { //GO Categories
							// A single category shows its annotation count in both columns.
							lFullCnt = lFullGeneCnt = lGOCounts[lCurInd];
							lName = escapeHtml(lGONames[lCurInd]);
						} else { //'contains' words
							lCurInd -= lNumDiff;
							lFullCnt = lTwoCounts[lCurInd];
							lFullGeneCnt = lTwoCountsGene[lCurInd];
							lName = "contains '"+escapeHtml(lTwoList[lCurInd])+"'";
						}
						lHtml = "  <tr>\n    <td width='362'>"+lName+"</td>\n";
						lHtml += "    <td width='127' align='CENTER'>"+lFullCnt+"</td>\n";
						lHtml += "    <td width='111' align='CENTER'>"+lFullGeneCnt+"</td>\n";
						lHtml += "  </tr>\n";
						lPrintStream.print(lHtml);	// print immediately, then go to next line						
					}
					
					lPrintStream.print("</table>"); //close table
					lPrintStream.print(Globals.getHTMLString(false, null));
					lPrintStream.close();
					lFileOutput.close();
					
					String iFileUrl = Globals.getFileUrl(lOutputPath);
					Globals.launchBrowser(iFileUrl, "_blank");
				} else {
					return "No Gene Ontology information available!";
				}				
			}  //end path exists
		} catch (Exception iExc) {  iExc.printStackTrace(); }		
		return null;
	}

	// ++++++++++++++++++++++++++++++++++
	// ++++ returns null if successful, otherwise return a failure string to display
	public String generateInfoPage(int[] iRowList, String iTitle)
	{
		try {
			qFileDialog lFileDialog = new qFileDialog();
			String lOutputPath = lFileDialog.getFilePath("Select html file name", false, "Info.html");
			if (lOutputPath != null)
			{
				String lBasePath = qUtils.getBaseFilepath(lOutputPath);

				int lNumGenes = iRowList.length;
				String[] lGeneNames = new String[lNumGenes];
				for (int i=0; i<lNumGenes; i++)
					lGeneNames[i] = getRowInfo(iRowList[i]);

				String lGraphString = "";
				if (mIsGenOntologyInfo) {				
					// At most kMaxGOInGraph categories are shown. The mask 7 selects all three GO
					// types.
					int[] lGOList = getTopGOIndexes(iRowList, kMaxGOInGraph, null, 7);
					// NEW <<<< needs to only put top onto graph, and list ALL to html. that or separate web page's data subsets

					// optimize later, at this point I just want the damn thing to work (and I don't want to learn another image lib)
					//**** abstract image creation step into qGifObj later ****
					Font lGraphFont = Globals.getFont();
					Panel lImageSrcPanel = (Panel)Globals.gMainPanel;
					FontMetrics lFM = lImageSrcPanel.getFontMetrics(lGraphFont);

					int i, j;
					// sort by type
					int lNumGONames = lGOList.length;
					int[] lGOTypes = new int[lNumGONames];
					String[] lGONames = new String[lNumGONames];
					int lGOTypeCnt = Globals.gRowInfoGOTypes.size();
					int lCurInd = 0;					
					int[] lTempGOList = new int[lNumGONames];
					
					// Reorder the chosen categories grouped by type index, so each type's columns
					// sit together, those without a type (-1) first. Within a type, the count order
					// from getTopGOIndexes is kept.
					for (i=-1; i<lGOTypeCnt; i++)
						for (j=0; j<lNumGONames; j++) {
							qGOCats lCurGOCat = (qGOCats)mGeneOntCats.elementAt(lGOList[j]);
							if (lCurGOCat.getType() == i) { //first type of the list
								lGOTypes[lCurInd] = i;
								lGONames[lCurInd] = lCurGOCat.getName();
								lTempGOList[lCurInd++] = lGOList[j];
							}
						}

					lGOList = lTempGOList;
					
					int lCurLen = 0, lGONameLen = 0;
					for (i=0; i<lNumGONames; i++)						
						if ((lCurLen = lFM.stringWidth(lGONames[i])) > lGONameLen)
							lGONameLen = lCurLen;
					// Label height is the widest name plus the type colour bar, capped at
					// kMaxGOHeight. Longer names are clipped.
					lGONameLen += kGOTypeIndHt;
					if (lGONameLen > kMaxGOHeight)
						lGONameLen = kMaxGOHeight;
					
					int lCelWidth = 10;
					int lGOWidth = lNumGONames*lCelWidth;
					int lGeneNameLen = 0;
					for (i=0; i<lNumGenes; i++)						
						if ((lCurLen = lFM.stringWidth(lGeneNames[i])) > lGeneNameLen)
							lGeneNameLen = lCurLen;
					// Cap the total width by shrinking the gene-name column, but never below
					// kMaxGeneWidth. For example, 60 GO columns take 600 px; names of 300 px would
					// give 900 px, so the name column becomes max(200, 200) = 200 and the graph is
					// 800 px wide. With 30 columns and names of 600 px it becomes max(500, 200) =
					// 500.
					if (lGeneNameLen + lGOWidth > kMaxGraphWidth)
						lGeneNameLen = Math.max(kMaxGraphWidth - lGOWidth, kMaxGeneWidth);
					int lCelHeight = 10;
					
					int lGraphWidth = lGeneNameLen + lGOWidth;
					int lGraphHeight = lGONameLen + lNumGenes*lCelHeight;
					
					Image lImage = lImageSrcPanel.createImage(lGraphWidth, lGraphHeight);
					Graphics lGraphics = lImage.getGraphics();

					Color lColorOddCol = new Color(225, 255, 219); //odd indexes changes color (instead of 'cross-hatch'
					Color lColorOddRow = lColorOddCol;
					Color lColorDual = new Color(193, 255, 219);
					
					lGraphics.setColor(Color.white);
					lGraphics.fillRect(0, 0, lGeneNameLen, lGONameLen);
					
					// The label image is square so it fits both the column run and the label
					// height once rotated.
					int lMaxGOSize = Math.max(lGONameLen, lGOWidth);
					Image lGOImage = ((Panel)Globals.gMainPanel).createImage(lMaxGOSize, lMaxGOSize);
					Graphics2D lGraphics2D = (Graphics2D)lGOImage.getGraphics();
					
					lGraphics2D.setFont(lGraphFont);
					
					// Translate down by the label height, then rotate by -90 degrees, so text runs
					// bottom-to-top. In rotated space, x moves up the header and y moves right
					// across columns. This is why the drawString arguments below look swapped.
					AffineTransform affTrans = AffineTransform.getTranslateInstance(0, lGONameLen);
					lGraphics2D.transform(affTrans);
					lGraphics2D.transform(AffineTransform.getRotateInstance(-Math.PI/2.0));
					int lPosnX, lPosnY;
					lPosnY = 0;
					lPosnX = Globals.getFontOffset(lGraphics2D);
					Color lCurColor;
				
					for (i=0; i<lNumGONames; i++) {
						lCurColor = i%2 == 0 ? lColorOddCol : Color.white;
						lGraphics2D.setColor(lCurColor);
	  						//all GO Labels will be written with i%2==0, another way to do selection (deselection will be grey)
						lGraphics2D.fillRect(0, i*lCelWidth, lGONameLen, lCelWidth); //make a shaded (light?) rect
						lGraphics2D.setColor(lGOTypes[i] >= 0 ? Globals.gColorsGOTypes[lGOTypes[i]] : Globals.gColorsGONoType);
						lGraphics2D.fillRect(0, i*lCelWidth, kGOTypeIndHt, lCelWidth); //make a colored rect (should use global for these colored shapes
							// ALERT, should redo with a separate array for these
						lGraphics2D.setColor(Color.black);
						lGraphics2D.drawString(lGONames[i], lPosnY+kGOTypeIndHt, lPosnX);
						lPosnX += lCelWidth;
					}
					//now scale as an object into image
					lGraphics.setFont(lGraphFont);
					// The square label image may reach below the header. The cell grid drawn
					// afterwards covers that part, so the grid must be drawn after this step.
					lGraphics.drawImage(lGOImage, lGeneNameLen, 0, lImageSrcPanel);
					int lFontOffset = Globals.getFontOffset(lGraphics);
					lPosnY = lGONameLen;
					for (i=0; i<lNumGenes; i++) {
						lCurColor = i%2 == 0 ? lColorOddRow : Color.white;
						lGraphics.setColor(lCurColor);
						lGraphics.fillRect(0, lPosnY, lGeneNameLen, lCelHeight);
						lGraphics.setColor(Color.black);
						lGraphics.drawString(lGeneNames[i], 0, lPosnY + lFontOffset);
						lPosnY += lCelHeight;
					}					
					
					lPosnY = lGONameLen;					
					for (i=0; i<lNumGenes; i++) {
						lPosnX = lGeneNameLen; //<<<<
						for (j=0; j<lNumGONames; j++) {
							Color lBackColor = i%2 == 0 ? ( j%2 == 0 ? lColorDual : lColorOddRow ) :
								( j%2 == 0 ? lColorOddCol : Color.white);
							lGraphics.setColor(lBackColor);
							lGraphics.fillRect(lPosnX, lPosnY, lCelWidth, lCelHeight);
							if (checkRowGOIndex(iRowList[i], lGOList[j])) {
								lGraphics.setColor(Color.black);
								lGraphics.fillOval(lPosnX+1, lPosnY+1, lCelWidth-2, lCelHeight-2); //inside								
							}
							lPosnX += lCelWidth;
						}
						lPosnY += lCelHeight;
					}
					
					// The legend is drawn last, over the white top-left corner above the gene
					// names.
					lPosnY = lFontOffset; //reset and pad a bit
					lGraphics.setColor(Color.black);
					//now need to add comprehensive legend
					lGraphics.drawString("Gene Ontology Types Legend", 0, lPosnY+lFontOffset);
					int lRectHt = lCelHeight/2;
					int lOffsetToRect =(lCelHeight-lRectHt)/2; //center rect
					lCurInd = 0;
					for (i=0; i<lGOTypeCnt; i++) {
						lPosnY += lCelHeight;
						lGraphics.setColor(Globals.gColorsGOTypes[i]);
						lGraphics.fillRect(0, lPosnY+lOffsetToRect, lRectHt, lRectHt);
						lGraphics.setColor(Color.black);
						String lCurType = (String)Globals.gRowInfoGOTypes.elementAt(i);
						lGraphics.drawString(" - "+lCurType, lRectHt, lPosnY+lFontOffset);							
					}
					
					String lGraphPath = lBasePath + ".gif";
					qGifObj lGifObj = new qGifObj(lGraphWidth, lGraphHeight, false);
					lGifObj.addImage(lImage, lGraphWidth, lGraphHeight, 0,0);
					lGifObj.printBitmap(lGraphPath);
					
					// The page refers to the image by relative name, so the .gif and the html must
					// stay in the same directory.
					String iFileUrl = "./"+qUtils.getBaseFilename(lOutputPath)+".gif";
					
					lGraphString = "      <tr>\n        <td align='center'><img src='"+iFileUrl+"' width='"+lGraphWidth+"' height='"+lGraphHeight+"' usemap='#Map' border='0'><br>"+
						"<h6>Click on Gene Descriptions for more info</h6>"+
							"<map name='Map'>";

					// Each map area covers one gene row of the name column and links to the
					// "Gene"+i anchor written below. Row heights and anchor names must stay in
					// step with the drawing loop.
					lPosnY = lGONameLen;
					for (i=0; i<lNumGenes; i++) {
						lGraphString += "<area shape='rect' coords='0,"+lPosnY+","+lGeneNameLen+","+(lPosnY + lCelHeight - 1)+"' href='#Gene"+i+"'>";
						lPosnY += lCelHeight;
					}
					
					lGraphString += "      </map></td>\n    </tr>"; //3 lines total				
				}
				
				FileOutputStream lFileOutput = new FileOutputStream(lOutputPath);
				PrintStream lPrintStream = new PrintStream(lFileOutput, true);

				lPrintStream.println(Globals.getHTMLString(true, iTitle));
				if (mIsGenOntologyInfo)
					lPrintStream.println(lGraphString);
				
				for (int i=0; i<lNumGenes; i++) { //added La for back to top linking
					String lCurStr = "      <tr>\n        <td><br><b>"+escapeHtml(lGeneNames[i])+"</b>";
					//anchor for graph linking
					if (mIsGenOntologyInfo)
						lCurStr += "<a name='Gene"+i+"'></a>";
					lCurStr += "<br>\n";
					int lGeneNum = iRowList[i];
					
					for (int j=0; j<mMaxFields; j++)
						if (mFieldList[j])
							if (j==Globals.gRowInfoGeneOntInd) {
								String[] lGOInfoList = getGOInfoStrings(lGeneNum);
								if (lGOInfoList != null) {
									lCurStr += "      <b>GOInfo:</b><br>\n";
									int lNumEntries = lGOInfoList.length;
									for (int k=0; k<lNumEntries; k++) {
										lCurStr += "        &nbsp;&nbsp;"+escapeHtml(lGOInfoList[k])+"<br>\n";
									}
								}
							} else {
								String lCurVal = getRowInfoValue(j, lGeneNum);
								if (lCurVal != null) {
									lCurStr += "      <b>"+Globals.gRowInfoNumToName.elementAt(j)+":</b>&nbsp;"+escapeHtml(lCurVal);
									
									String[] lInfo = Globals.gRowInfoLookup.getPathInfo(j, lCurVal);
									if (lInfo != null)
										lCurStr += "<a href='"+escapeHtml(lInfo[1])+"' target='_blank'>"+"["+escapeHtml(lInfo[0])+"] </a>";
									
									lCurStr += "<br>\n";
								}
							}
					// add line to move to top if you like
					lCurStr += "        <center><a href='#top'>-back to top-</a></center></td>\n      </tr>";
					lPrintStream.println(lCurStr);
				}
				
				lPrintStream.println(Globals.getHTMLString(false, null));
				
				lPrintStream.close();
				lFileOutput.close();
				
				String iFileUrl = Globals.getFileUrl(lOutputPath);
				Globals.launchBrowser(iFileUrl, "_blank");
			} //end if file path isn't null
		} catch (Exception iExc) {  iExc.printStackTrace(); }		
		// Returns null on success, on a cancelled dialog and on any caught exception alike.
		return null;
	}
	
	public String[] getGOInfoStrings(int iRowNum)
	{
		qGeneOntology[] lCurList = mOntologyList[iRowNum];
		if (lCurList != null) {
			int lNumEntries = lCurList.length;
			String[] lRetList = new String[lNumEntries];
			for (int i=0; i<lNumEntries; i++) {
				lRetList[i] = lCurList[i].getFullInfoStr(mGeneOntCats, mGOSources);
			}
			return lRetList;
		}
		return null;
	}

	public String getRowInfoValue(int iFieldNum, int iRowNum)
	{
		if (mInfoList[iFieldNum] != null)
			return mInfoList[iFieldNum][iRowNum];
		return null;
	}
	
	//in:  iNumToGet (the number currently needed), iExcludeList (an array of indexes created already
	//NEW <<< would like to find top GO categories at each ontology level
	public int[] getTopGOIndexes(int[] iRowList, int iNumToGet, int[] iExcludeLst, int iGOTypes)
	{
		try {
			//this function created with blocks of eventual new functions (those listed above)
			int[] lGOCounts = getGOCounts(iRowList, iGOTypes);

			if (lGOCounts != null) {
				int lNumGO = mGeneOntCats.size();
				boolean[] lAvail = new boolean[lNumGO];
				int i, j;
				for (i=0; i<lNumGO; i++)
					lAvail[i] = true;
					
				if (iExcludeLst != null)
					for (i=0; i<iExcludeLst.length; i++)
						lAvail[iExcludeLst[i]] = false;
				
				int lCurInd, lCurVal, lCurMax;
				int[] lRetList = new int[iNumToGet];
				
				// now simply find the highest number of instances for the data set, based on remaining data
					
				for (i=0; i<iNumToGet; i++) { //limited by iNumToGet (raw plot or other factor), not size of unique GO terms
					lCurMax = 0;
					lCurInd = -1;
					for (j=0; j<lNumGO; j++)									
						if ((lCurVal = lGOCounts[j]) > lCurMax) {
							if (lAvail[j]) {
								lCurInd = j;
								lCurMax = lCurVal;
							}
						}
							//stop once no remaining category has any instances
					if (lCurInd >= 0) {
						lRetList[i] = lCurInd;
						lAvail[lCurInd] = false; //can't use twice!!! (cpleted like alot of things discovered in trials then done afterward
					} else {
						int[] lTempList = new int[i];
						for (j=0; j<i; j++)
							lTempList[j] = lRetList[j];
						return lTempList;
					}
				}
				return lRetList;
			}
		} catch (Exception iExc) {  iExc.printStackTrace(); }			
		return null;
	}
	
	// rows whose GO annotations of the types in iGOTypes (mask as in getGOCounts) meet every
	// criterion {action, text} of qGOSrchInfo: Contains / Starts need an annotation that matches,
	// NotContains / NotStarts need none
	public int[] getGORows(int iGOTypes, Vector iCriteria)
	{
		int[] lRows = new int[mNumRows];
		int lCnt = 0;
		for (int i=0; i<mNumRows; i++) {
			boolean lIsGood = true;
			for (int j=0; j<iCriteria.size() && lIsGood; j++) {
				String[] lCriteria = (String[])iCriteria.get(j);
				boolean lIsStarts = lCriteria[0].endsWith(qGOSrchInfo.kActionStarts);
				boolean lFound = false;
				for (int k=0; mOntologyList[i] != null && k<mOntologyList[i].length; k++) {
					qGOCats lCurCat = (qGOCats)mGeneOntCats.get(mOntologyList[i][k].mTermLookup);
					if (lCurCat.getType() < 0 || (iGOTypes & Globals.gGOTypeFlags[lCurCat.getType()]) > 0)
						lFound |= lIsStarts ? lCurCat.getName().startsWith(lCriteria[1]) : lCurCat.getName().indexOf(lCriteria[1]) >= 0;
				}
				boolean lIsNot = lCriteria[0].equals(qGOSrchInfo.kActionNotCont) || lCriteria[0].equals(qGOSrchInfo.kActionNotStarts);
				lIsGood = (lFound != lIsNot);
			}
			if (lIsGood)
				lRows[lCnt++] = i;
		}
		int[] lRetRows = new int[lCnt];
		System.arraycopy(lRows, 0, lRetRows, 0, lCnt);
		return lRetRows;
	}
	
	public boolean checkRowGOIndex(int iRow, int iGOIndex)
	{ //search for index in a row's qGeneOntology array
		qGeneOntology[] iRowList = mOntologyList[iRow];
		if (iRowList != null) {
			for (int i=0; i<iRowList.length; i++)
				if (iRowList[i].mTermLookup == iGOIndex)
					return true;
		}
		return false;
	}

	/**
	 * Writes one ID per line and skips rows without an ID. iIDField's column must be allocated.
	 */
	public boolean exportQueryData(String iPath, int iIDField)
	{
		try {
			File lFile = new File(iPath);
			if (!lFile.exists())
				lFile.createNewFile();
			FileOutputStream lFileOutput = new FileOutputStream(iPath);
			PrintStream lPrintStream = new PrintStream(lFileOutput, true);

			String[] lFieldSet = mInfoList[iIDField];
			String lCurInfo;
			for (int i=0; i<mNumRows; i++) {
				if ((lCurInfo = lFieldSet[i]) != null) { //if ID exists in row, output it, else skip
					lPrintStream.println(lCurInfo);
				}
			}
			lPrintStream.close();
			lFileOutput.close();
			return true;
		} catch (Exception iExc) {  iExc.printStackTrace(); }		
		return false;
	}
	
	// **** Oops, found serious error.  Applies to gene Id incorrectly mapping some things (ID's) but also should we be allowing imports for
	//	modifying existing rows?
	public boolean importFieldData(String iPath, int iIDField, boolean iOverwrite)
	{
		FileReader lFileRdr = null;
		try {
			String lCurStr = null;
			lFileRdr = new FileReader(iPath);
			BufferedReader lReader = new BufferedReader(lFileRdr);
			
			//skip any html, so that we can read the very first line
			boolean lPastPossHtml = false;
			// The header is the first line that does not start with '<'. A line that starts with
			// '<' but does not end with '>' is cut after its last '>' and the rest is used as the
			// header. An empty line here makes charAt throw, and the method returns false.
			while (!lPastPossHtml && (lCurStr = lReader.readLine()) != null) { //get 'abbr'
				if ( lCurStr.charAt(0) != '<' )
					lPastPossHtml = true;
				else if (!lCurStr.endsWith(">")) { //multi-lined html (ug), but may drown HTML to defualt subroutine, leaving some
					int lLastPosn = lCurStr.lastIndexOf(">");
					lCurStr = lCurStr.substring(lLastPosn+1);
					lPastPossHtml = true;
				}
			}
			
			String[] lCurLineArr = qUtils.parseStringTrim(lCurStr, '\t'); //no arrays for you!

			/* Poss things to add here: all the data
			  //	NOMIM	Entrez(CHR)	GenBank	Accession	Chromosomal position	Protein	Motifs	Description	Sequence
			*/
			int lImportColCount = lCurLineArr.length;
			int[] lIndexArr = new int[lImportColCount]; //needs to be same size as line, but skip first one (ID)

			// *** alert WE MAY have problems here <<< ****
			// Problem:			
			//  Error: qRowData:: lGOLookupIndex == -1<br>String: '<font color='#FF0000'><tt>lookup entry '<b>phosphorylation(248300.51,12.98&<br>5163.2,63.7)</b>' doesn't match </tt></font>"
			// possible solution and how to reproduce (or work around it), possible caching bug
			
			Vector lTempGOCats = new Vector(); //lookup for GO comparisons with previous (or new) lookups
				// We need to add the current GO info into the current import check
			int lNumGO = mGeneOntCats.size();
			for (int i=0; i<lNumGO; i++)
				lTempGOCats.addElement(((qGOCats)mGeneOntCats.elementAt(i)).getName()); //just add non-qGOCats indexes

			String lAbbrev = lCurLineArr[0];
			int lIDField = Globals.gRowInfoAbbrToNum.indexOf(lAbbrev);
			int lNum;
			// A recognized ID abbreviation in the first header column overrides the iIDField
			// passed in.
			if (lIDField >= 0 && lIDField != iIDField) {
				iIDField = lIDField;  // only if not already set...
				//alert?  Id field doesn't match
			}

			// A column named by gStanfordGOAbbr counts as short format only while no GO column has
			// been seen yet. A GO field abbreviation switches to full format, and lIsFullGO then
			// applies to every GO column in the file.
			int lGODataType = 0; //0: none, 1: short format, 2: full format
			for (int i=1; i<lImportColCount; i++) { //ignore id field
				lAbbrev = lCurLineArr[i];
				if ((lNum = Globals.gRowInfoAbbrToNum.indexOf(lAbbrev)) >= 0) {
					lIndexArr[i] = lNum;
					if (lNum == Globals.gRowInfoGeneOntInd) {
						lGODataType = 2;
					} else {
						if (!mFieldList[lNum])
							mInfoList[lNum] = new String[mNumRows]; //add to field info array
					}
				} else if (lAbbrev.equalsIgnoreCase(Globals.gStanfordGOAbbr) &&
							lGODataType == 0) {
					lIndexArr[i] = Globals.gRowInfoGeneOntInd; //possible field to import! //NEW <<< Abstract out gene ontology handling
					lGODataType = 1;
				}
				else
					lIndexArr[i] = -1;
			}
			if (lGODataType != 0) {
				if (mOntologyList == null)
					mOntologyList = new qGeneOntology[mNumRows][];
				if (!mFieldList[Globals.gRowInfoGeneOntInd])
					mInfoList[Globals.gRowInfoGeneOntInd] = new String[mNumRows]; //flagged present below, like the other fields
			}
			
			// The ID field's column must already be allocated, or the first matching line fails
			// and the import returns false.
			String[] lLookupField = mInfoList[iIDField];
			int lCurIndex = 0; //absolute count of lines in rows-probably should initialize / reset back to iStartRow if no match
			int lNoMatchCnt = 0;
			
			boolean lIsFullGO = (lGODataType == 2);
			
			int lCurLineColCount; //captures columns present in current tab delimeted line (importing from html sometimes causes the variable count)
			while ((lCurStr = lReader.readLine()) != null) {
				// Lines of 5 characters or fewer are treated as blank. Cells beyond the header's
				// column count are ignored.
				if (lCurStr.length()>5) { //check for repyed blank lines at end of html (arghI), or truely blank ones
					lCurLineArr = qUtils.parseStringTrim(lCurStr, '\t');
					lCurLineColCount = lCurLineArr.length; 
					if (lCurLineColCount>lImportColCount)
						lCurLineColCount = lImportColCount; //don't read past open or close columns
					
					if (lCurLineColCount > 1 && !lCurLineArr[1].startsWith(Globals.gStanfordMCStart)) {
						String lCurID = lCurLineArr[0]; //never null -necessary for id'ing rows
						
						// The search resumes at the row of the previous match and wraps round to
						// row 0, so an import whose lines follow the row order needs only one
						// pass and one in another order still finds every row. ID comparison
						// ignores case.
						int lTries;
						for (lTries=0; lTries<mNumRows; lTries++, lCurIndex = (lCurIndex+1) % mNumRows) {
							String lCurCheckID = lLookupField[lCurIndex];
							if (lCurCheckID != null)
								if (lCurCheckID.equalsIgnoreCase(lCurID))
									break;
						}
						if (lTries == mNumRows) { //match not found!
							lNoMatchCnt++;
						} else { //match found, go on
							if (lCurIndex==6)
								lCurIndex=6;
							for (int i=1; i<lCurLineColCount; i++) {
								int lCurField = lIndexArr[i];
								if (lCurField >= 0) { //only catches and stores import info
									String lCurEntry = lCurLineArr[i];
									if (lCurField == Globals.gRowInfoGeneOntInd) {
										addGOInfo(lCurIndex, lCurEntry, lTempGOCats, iOverwrite, lIsFullGO);
									} else if ((iOverwrite || mInfoList[lCurField][lCurIndex] == null) && lCurEntry.length()>0)
										mInfoList[lCurField][lCurIndex] = lCurLineArr[i];
								}
							}
						} //end grouping
					} //end checking for delim line (with multi concat must be careful to ignore these)
				} //end check for complete row (all system treat multiConcat as blank lines, most appropriate move)
			} //end looping each importable line
			lReader.close();
			lFileRdr.close();
							
			if (lGODataType > 0)
				mIsGenOntologyInfo = true; //extra flag check (why not set earlier?)
			// Fields are flagged present only after all lines are read, so the check at the column
			// setup above still sees the state from before the import.
			for (int i=1; i<lImportColCount; i++)
				if (lIndexArr[i]> -1)
					mFieldList[lIndexArr[i]] = true; //update field list  (in case mProcAlert is false and we delete)
			return true;
		} catch (Exception iExc) {  iExc.printStackTrace();
			if (lFileRdr != null)
				try { lFileRdr.close(); } catch (Exception iCloseExc) {}
		}
		return false;
	}
	
	/**
	 * Present fields in ascending order, GO left out, tab separated, with nulls as empty text.
	 * This is the layout addInfo(int, String) reads back.
	 */
	public String getExportStr(int iNumber)
	{
		String lOutStr = "";
		String lCurVal;
		for (int i=0; i<mMaxFields; i++)
			if (mFieldList[i] && i != Globals.gRowInfoGeneOntInd) {
				if (lOutStr.length() >0 )
					lOutStr += '\t';
				if (mInfoList[i] == null) {
					String lTemp = "";
				}
				if ((lCurVal = mInfoList[i][iNumber]) != null)
					lOutStr += lCurVal;
			}
		return lOutStr;
	}
	
	public String getExportStr(int iNumber, boolean[] iFieldList)
	{
		String lOutStr = "";
		String lCurVal;
		for (int i=0; i<mMaxFields; i++)
			if (iFieldList[i]) {
				if (lOutStr.length() >0 )
					lOutStr += '\t';
				if ((lCurVal = mInfoList[i][iNumber]) != null) //field may be null
					lOutStr += lCurVal;
			}
		return lOutStr;
	}
	
	/**
	 * Pieces between separators. A trailing separator gives no empty piece, a leading or doubled
	 * one does, and an empty string gives an empty array.
	 */
	public String[] parseFullGO(String iGOStr)
	{
		int lCurPosn = 0;
		String[] lTempStr = new String[iGOStr.length() + 1];
		int lStrCnt = 0;
		int lFindPosn;
		
		while ((lFindPosn = iGOStr.indexOf(Globals.gStanfordGOFullSep, lCurPosn)) >= 0) {
			lTempStr[lStrCnt++] = iGOStr.substring(lCurPosn, lFindPosn);
			lCurPosn = lFindPosn + Globals.gStanfordGOFullSep.length(); //skip past the separator
			//control check needed: add bracketed info 'if s contains' before proceeding?
		}
		if (lCurPosn < iGOStr.length()) { //catch trailing string without a separator
			lTempStr[lStrCnt++] = iGOStr.substring(lCurPosn, iGOStr.length());
		}
		String[] lRetArr = new String[lStrCnt];
		for (int i=0; i<lStrCnt; i++)
			lRetArr[i] = lTempStr[i];
		return lRetArr;
	}

	//encodes text for inclusion in html content or quoted attributes
	private static String escapeHtml(String iText)
	{
		if (iText == null)
			return null;
		StringBuilder lOut = new StringBuilder(iText.length());
		for (int i=0; i<iText.length(); i++) {
			char c = iText.charAt(i);
			switch (c) {
				case '&': lOut.append("&amp;"); break;
				case '<': lOut.append("&lt;"); break;
				case '>': lOut.append("&gt;"); break;
				case '"': lOut.append("&quot;"); break;
				case '\'': lOut.append("&#39;"); break;
				default: lOut.append(c);
			}
		}
		return lOut.toString();
	}

	//rethrows any throwable unchanged, without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable iThrown) throws T
	{
		// The cast to T is unchecked and erased, so a checked exception leaves here without being
		// declared. This method never returns normally; the RuntimeException return type only lets
		// callers write "throw rethrow(e)" so flow analysis sees the throw.
		throw (T) iThrown;
	}
} //**** end class qRowData ****
//***************************************************************************
