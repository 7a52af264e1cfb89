package daldalio.main;

import daldalio.common.Globals;
import daldalio.common.baseInterface;
import daldalio.common.dataSet;
import daldalio.common.qDataInfo;
import daldalio.common.qGOSelection;
import daldalio.common.qMenuBar;
import daldalio.common.qResult;
import daldalio.common.qUtils;
import daldalio.common.resultGenInfo;
import daldalio.dataSet.qDatasetPanel;
import daldalio.hc.jClusterHC;
import daldalio.hc.resultHC;
import daldalio.km.jKM;
import daldalio.km.resultKM;
import daldalio.sa.jSA;
import daldalio.sa.resultSA;
import daldalio.som.jSOM;
import daldalio.som.resultSOM;
import daldalio.windows.qAlert;
import daldalio.windows.qGOSrchWin;
import daldalio.windows.qMakeVectorWin;
import daldalio.windows.qTargUrlEditWin;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class acts a a general Panel for the application.
 * <p>
 * Depending on the type of activity, it puts up an appropriate sub-panel.
 * </p>
 */
public class mainPanel extends Panel
    implements baseInterface, KeyListener
{
	
	static final int
		kPnlTypeNone     = -1,
		kPnlTypeSplash   =  0,
		kPnlTypePreProc  =  1,
		kPnlTypeAppSet   =  2,
		kPnlTypeDataset  =  3,
		kPnlTypeColComb  =  4,
		kPnlTypeBatch    =  5;
	
	/** Frame (Parent of main win) **/
	private Frame mParent;
	
	private int mWidth;
	private int mHeight;
	
	/** holds GlobalVariables for applet **/
	private Globals mGlobals;
	
	/** Menu bar for main window **/
	private qMenuBar mMenuBar;
	
	private resultGenInfo mResultGenInfo;
	
	/** Panel for dataset info at top of display **/
	private infoPanel mInfoPanel;
	
	/** Panel for pre-processing **/
	private preProcPanel mPreProcPanel;
	
	/** Panel for Analytic applictaion settings **/
	private appSetPanel mAppSetPanel;
	
	/** Panel for displaying the current dataset **/
	private qDatasetPanel mDatasetPanel;
	
	/** Panel for Combining replicated columns **/
	private qColCombPanel mCombinePanel;
	
	/** Panel for Batch Runs **/
	private qBatchPanel mBatchPanel;
	
	/** Pointer to the DataInfo object for managing info **/
	private qDataInfo mDataInfo;
	
	/** Indication of the current display panel (kPnlType...) **/
	private int mCurPanelType;
	
	/** Hashtable of open datasets **/
	private Hashtable mOpenDatasets;
	
	/** Hashtable of open result windows **/
	private Hashtable mResults;
	
	/** Hashtable of open run watchers (keyed by runID **/
	private Hashtable mRunWatchers;
	
	/** Name of the analytic whose settings panel is shown (used for help) **/
	private String mAnalyticDisplay;
	
	/** Thread to manage various timed activities (like checking for hints) **/
	private qTimerObj mCurThread;
	
	private qSplash mSplashPanel;
	
	/**
	 * Constructor Method:
	 * <p>Standard Constructor method for all classes.
	 */
	public mainPanel( Globals iGlobals,
					  Frame   iParent,
					  int     iWidth,
					  int     iHeight )
	{
		// Starting at kPnlTypeNone makes the first setPanel call remove nothing.
		mCurPanelType = kPnlTypeNone;
		mGlobals = iGlobals;
		mParent  = iParent;
		mWidth   = iWidth;
		mHeight  = iHeight;
		
		mOpenDatasets  = new Hashtable();
		mRunWatchers   = new Hashtable();
		mResults = new Hashtable();
		
		addKeyListener( this );
	}
	
	public void setMenubar( qMenuBar iMenuBar )
	{
		mMenuBar = iMenuBar;
	}
	
	/**
	 * Initialization method:
	 * <p>
	 * Method to Initialize all portions of the main panel.  We only do it here
	 * so that construction of the class does not do heavy duty processing.
	 * </p>
	 * @return Returns true if everything was successfully initialized...
	 */
	public boolean init()
	{
		try
		{
			// We create the data info object to grab saved info
			// (like analysis settings and previously saved datasets).
			mDataInfo = new qDataInfo(mGlobals);
			// Published globally before lookup info and panels are loaded; handleMsg reaches it
			// through Globals.gDataInfo for archives and hints.
			Globals.gDataInfo = mDataInfo;
			
			// We load up all the various lookup info that we need to draw
			// ordering of analytics, types of analytics, datatypes (gene name, etc)
			// etc.
			Globals.loadLookupInfo(null);
			
			// We set the color and layout of the main window.
			setBackground(Globals.kMainColor);
			setLayout(new BorderLayout());
			
			// The Info Panel provides the basic information about the dataset
			// that is currently loaded.
			mInfoPanel = new infoPanel(this, mGlobals);
			mInfoPanel.showInfo( true );
			// The info panel stays in NORTH. Panels later added by setPanel use add(Component),
			// which BorderLayout places in CENTER.
			add(mInfoPanel, BorderLayout.NORTH);

			// The beta release stops working after a fixed date.
			GregorianCalendar lCal = new GregorianCalendar(2008,11,26);
			// Past the cutoff, the alert is shown and quit() exits the process, so the hint timer
			// is never created.
			if ( System.currentTimeMillis() > lCal.getTime().getTime() ) {
				qAlert lDialog = new qAlert( "Usage Period Expired",
							  "The usage period of this Beta release has Expired.  Please to go www.vendor.example to download the newest version.",
							  false );
				lDialog.show(false);
				quit();
			}
			else {
				// The timer is given this panel and the message name "CheckHint", which handleMsg
				// routes to checkHint(false).
				mCurThread = new qTimerObj(this, "CheckHint", 1000);
			}
			// Put up the splash panel that displays the logo for the application.
			setPanel( null, kPnlTypeNone );
			
			
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	/**
	 * Registers a run watcher under the given run ID.
	 */
	public void addRunWatcher( qRunWatcher iWatcher, String iID )
	{
		mRunWatchers.put(iID, iWatcher);
	}
	
	public qRunWatcher getRunWatcher( String iID )
	{
		return(qRunWatcher)mRunWatchers.get(iID);
	}
	
	public void removeRunWatcher( String iID )
	{
		mRunWatchers.remove(iID);
	}
	
	public void runBatch( Vector iRunList )
	{
		try {
			String     lRunID = Globals.getRunID();
			dataSet lCurDataset = Globals.gCurDataset;
			qRunWatcher lRunWatcher = new qRunWatcher( mGlobals, lCurDataset, lRunID, iRunList );
			lRunWatcher.startup();
			// Registered after startup under its run ID, so that newAnalytic can remove it when
			// the result arrives.
			addRunWatcher( lRunWatcher, lRunID );
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Runs the named analytic on the current dataset with its last settings.
	 *
	 * @param iToolName Name of the analytic to be run.
	 */
	public void runAnalytic( String iToolName )
	{
		try {
			String     lRunID = Globals.getRunID();
			// Null if the analytic has no stored settings; the null is passed on to the watcher.
			Hashtable lSettings = (Hashtable)Globals.gAnalyticLastSettings.get(iToolName);
			dataSet lCurDataset = Globals.gCurDataset;
			qRunWatcher lRunWatcher = new qRunWatcher( this, mGlobals, lRunID, iToolName, lCurDataset, lSettings );
			
			int lCurChiptype = lCurDataset.getChipType();
			// The pre-processing settings array is indexed by chip type, so the dataset's chip
			// type must be a valid index.
			Hashtable lPreProcSettings = Globals.gCurPreProcSettings[lCurChiptype];
			
			// The watcher is built before the check because checkPreProc receives it. It is
			// started and registered only if the check passes; otherwise its window is closed.
			boolean lGoodPreProc = lCurDataset.checkPreProc( lPreProcSettings, lRunWatcher );
			
			if (lGoodPreProc) {
			
				lRunWatcher.startup();
				addRunWatcher( lRunWatcher, lRunID );
			}
			else {
				lRunWatcher.closeStatus();
				Globals.alert(0, "mainPanel::runAnalytic: Pre-proc error in running analytic!");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	// ------------------------------------------------------------
	// Stuff for managing the Datasets...
	// ------------------------------------------------------------
	public boolean newDataset( dataSet iNewDataset )
	{
		boolean lIsGood = false;
		try {
			// gCurDataset is set first because "View Dataset Info" below builds its panel from the
			// current dataset.
			Globals.gCurDataset = iNewDataset;
			mInfoPanel.setInfo(iNewDataset);
			mMenuBar.handleMsg("isDataset", new String[0] );
			
			saveDataset( iNewDataset );
			
			// Read only after saveDataset, which assigns a refnum to a dataset that has none. If
			// no refnum was obtained, Hashtable.put rejects the null key, and the exception is
			// caught so that false is returned.
			String lRefNum = iNewDataset.getRefnum();
			
			mOpenDatasets.put( lRefNum, iNewDataset );
			
			this.handleMsg("View Dataset Info", null );
			
			String lDataName = iNewDataset.getName();
			mMenuBar.addDataset(lRefNum, lDataName );
			mMenuBar.openDataset(lRefNum, lDataName );
			
			mParent.toFront();
			lIsGood = true;
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		
		return lIsGood;
	}
	
	/**
	 * Method to allow the deleting of a specific dataset
	 *
	 * @param iDataRef refnum for the dataset to be deleted.
	 */
	public void deleteDataset( String iDataRef )
	{
		try {
			String lDelText = "Are you sure you want to delete the current dataset?\n";
			lDelText += "Click on <OK> Button do Delete the Dataset, Click on <Cancel> to cancel";
			qAlert lAlert = new qAlert( "Confirm Delete Dataset", lDelText, true );
	
			boolean lRetVal = lAlert.show();
			
			if (lRetVal) {
				// Closing first removes the dataset's result windows and menu entries before its
				// files are deleted.
				handleMsg("Close Dataset", new String[]{iDataRef} );
				// We load the dataset and then tell it to delete itself
				String lPath = mDataInfo.getDataPath( iDataRef );
				boolean lRetDataset = false;
				if ( lPath != null ) {
					// A fresh copy is read from disk to perform the deletion, since closing
					// disposed the open instance.
					dataSet lDelDataset = new dataSet( mGlobals, iDataRef );
					lDelDataset.readDataset( lPath, iDataRef );
					
					lRetDataset = lDelDataset.deleteDataset( lPath, iDataRef );
				}
				else {
					Globals.alert(0, "Error getting Dataset Path for dataref:"+iDataRef);
				}
				// The menu entry and stored info are removed even when the path lookup failed.
				mMenuBar.removeDataset( iDataRef );
				
				boolean lRetDataInfo = mDataInfo.mRemoveDataset( iDataRef );
				String lResultText;
				
				// A failed info removal is reported ahead of a failed directory cleanup.
				if ( !lRetDataInfo )
					lResultText = "There was an error removing the Dataset!";
				else if ( !lRetDataset )
					lResultText = "The Dataset was removed, but there was an error cleaning up the Directory!";
				else
					lResultText = "The Dataset was successfully removed!";
				Globals.showAlertBox( lResultText, "Confirmation" );
			}
		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void addVector( String lDatasetRef, int lVectorType, float[] lVectorList )
	{
		// May read the dataset from disk and open it in the menu if it isn't already open.
		dataSet lDataset = getDataset( lDatasetRef );
		if (lDataset != null) {
			qMakeVectorWin lVectorWin = new qMakeVectorWin( lDataset, lVectorType, lVectorList );
			boolean lRetVal = lVectorWin.show();
			
			if (lRetVal) {
				int    lType   = lVectorWin.getVectorType();
				String lName   = lVectorWin.getVectorName();
				// Type 0 is a class vector, type 1 a shape vector
				if (lType == 0) {
					String[] lClassList = lVectorWin.getClassNames();
					int[]    lClassInds = lVectorWin.getClassIndexes();
					
					if (lDataset.addClassVector(lName, lClassList, lClassInds)) {
						if ( saveDataset(lDataset) ) {
							Globals.showAlertBox( "New Vector successfully added and saved!", "Vector added" );
						}
						else {
							Globals.showAlertBox( "New Vector successfully added but not saved!", "Vector added" );
						}
					
					}
					else {
						Globals.showAlertBox( "Error saving new Vector!", "Error Alert" );
					}
				}
				else if (lType == 1) {
					float[] lValueList = lVectorWin.getShapeValues();
					
					if (lDataset.addShapeVector(lName, lValueList)) {
						if ( saveDataset(lDataset) ) {
							Globals.showAlertBox( "New Vector successfully added and saved!", "Vector added" );
						}
						else {
							Globals.showAlertBox( "New Vector successfully added but not saved!", "Vector added" );
						}
					
					}
					else {
						Globals.showAlertBox( "Error saving new Vector!", "Error Alert" );
					}
				}
			} // Dialogue executed...
		}
	}
	
	public void doHelp()
	{
		// Help topic follows the panel being shown; the analytic settings panel uses the name
		// saved in mAnalyticDisplay.
		if ( mCurPanelType == kPnlTypePreProc)
			Globals.showHelp( "Base", "#Data_Adjustment" );
		else if ( mCurPanelType == kPnlTypeAppSet )
			Globals.showHelp( mAnalyticDisplay, "#Run_Settings" );
		else if ( mCurPanelType == kPnlTypeDataset )
			Globals.showHelp( "Base", "#Dataset_Display" );
		else if ( mCurPanelType == kPnlTypeColComb )
			Globals.showHelp( "ReplicateComb", "#Replicate_Comb" );
		else
			Globals.showHelp( "Base", "" );
	}
	
	public void loadSavedResult(String iAnalytic, String iVector)
	{
		// Each branch reads the saved result and gives the window a fresh run ID. It then
		// registers the window under the current dataset's refnum.
		if ( iAnalytic.equals("SAM") ) {
			dataSet lDataset = Globals.gCurDataset;
			String lResultPath = lDataset.getResultPath( iAnalytic, iVector);
			
			jSA lSA = new jSA(mGlobals, this, lDataset);
			lSA.readInfo( lResultPath );
			
			String lRunID = Globals.getRunID();
			resultSA lResult = new resultSA(this, mGlobals, 800, 600, lRunID, false);
			
			lResult.init( lDataset, lSA );
			
			lResult.show();
			newAnalytic( lResult, lRunID, lDataset.getRefnum() );
		
		} else if ( iAnalytic.equals("HC")) {
			dataSet lDataset = Globals.gCurDataset;
			String lResultPath = lDataset.getResultPath( iAnalytic, iVector);
			
			jClusterHC lJCluster = new jClusterHC( mGlobals, this, lDataset );
			lJCluster.readInfo( lResultPath );
			
			String lRunID = Globals.getRunID();
			
			resultHC lResult = new resultHC(this, mGlobals, 800, 600, lRunID, false);
			
			lResult.init( lDataset, lJCluster );
			
			lResult.show();
			newAnalytic( lResult, lRunID, lDataset.getRefnum() );
		
		} else if ( iAnalytic.equals("SOM")) {
			dataSet lDataset = Globals.gCurDataset;
			String lResultPath = lDataset.getResultPath( iAnalytic, iVector);
			
			jSOM lSOM = new jSOM(mGlobals, this, lDataset);
			lSOM.readInfo( lResultPath );
			
			String lRunID = Globals.getRunID();
			resultSOM lResult = new resultSOM(this, mGlobals, 800, 600, lRunID, false);
			
			lResult.init( lDataset, lSOM );
			
			lResult.show();
			newAnalytic( lResult, lRunID, lDataset.getRefnum() );
		}
		else if ( iAnalytic.equals("KM")) {
			dataSet lDataset = Globals.gCurDataset;
			String lResultPath = lDataset.getResultPath( iAnalytic, iVector);
			
			jKM lKM = new jKM(mGlobals, this, lDataset);
			lKM.readInfo( lResultPath );
			
			String lRunID = Globals.getRunID();
			resultKM lResult = new resultKM(this, mGlobals, 800, 600, lRunID, false);
			
			lResult.init( lDataset, lKM );
			
			lResult.show();
			newAnalytic( lResult, lRunID, lDataset.getRefnum() );
		}
		else {
			System.out.println("mainPanel::loadSavedResult:Unrecognized Analytic:"+iAnalytic);
		}
	}
	
	public void tellResults( String iDatasetRef, String iMessage, String[] iArgList )
	{
		Enumeration lDatasetEnum = mResults.keys();
		
		while (lDatasetEnum.hasMoreElements()) {
			String lRef = (String)lDatasetEnum.nextElement();
			// A null dataset refnum sends the message to results of every dataset.
			if (iDatasetRef != null) { if ( !lRef.equals( iDatasetRef ) ) continue; }
			
			Hashtable lDatasetHash = (Hashtable)mResults.get(lRef);
			
			Enumeration lResultEnum = lDatasetHash.elements();
			while( lResultEnum.hasMoreElements() ) {
				qResult lResult = (qResult)lResultEnum.nextElement();
				lResult.handleMsg(iMessage, iArgList);
			}
		}
	}
	
	public void newAnalytic( baseInterface iResultWin, String iRunID, String iDatasetRef )
	{
		// The watcher for this run ID is dropped once its result window is registered. For loaded
		// results and info windows no watcher exists, and the removal does nothing.
		removeRunWatcher( iRunID );
		
		// mResults maps a dataset refnum to a table that maps run ID to result window.
		Hashtable lDatasetHash = (Hashtable)mResults.get(iDatasetRef);
		
		if (lDatasetHash == null) {
			lDatasetHash = new Hashtable();
			mResults.put( iDatasetRef, lDatasetHash );
		}
		lDatasetHash.put( iRunID, iResultWin );
		// The result window must be a Frame; its title labels the menu entry.
		mMenuBar.addResult( ((Frame)iResultWin).getTitle(), iRunID );
		
	}
	
	/**
	 * Returns the dataset with the given refnum, reading it from disk if it
	 * is not open yet.
	 *
	 * @param iDatasetRef refnum of the dataset.
	 * @return The dataset, or null if it couldn't be found or read.
	 */
	public dataSet getDataset( String iDatasetRef ){
		try {
			dataSet lRetDataset = (dataSet)mOpenDatasets.get( iDatasetRef );
			// Datasets are opened lazily: read from the data path, cached in mOpenDatasets and
			// added to the menu.
			if (lRetDataset == null) {
				// We need to open up this dataset...
				String lPath = mDataInfo.getDataPath( iDatasetRef );
				if ( lPath != null ) {
					lRetDataset = new dataSet( mGlobals, iDatasetRef );
					lRetDataset.readDataset( lPath,  iDatasetRef );
					mOpenDatasets.put( iDatasetRef, lRetDataset );
					mMenuBar.openDataset( iDatasetRef, lRetDataset.getName() );
				}
			}
			
			return lRetDataset;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	
	/** The specs are kept by dataset refnum, in <home>/GOInfo/<ref>.inf **/
	public void makeGOSpecs(){
		String lRef = Globals.gCurDataset.getRefnum();
		qGOSelection lGOSel = mDataInfo.getGOSelection( lRef );
		qGOSrchWin lInfoWin = new qGOSrchWin( (lGOSel != null) ? lGOSel.getSrchInfo() : null, Globals.gCurDataset );
		
		boolean lResult = lInfoWin.show();
	
		if (lResult) {
			lInfoWin.getGOSrchInfo().setRef( lRef );
			mDataInfo.saveGOSelection( new qGOSelection( lInfoWin.getGOSrchInfo() ) );
		}
		
	}
	
	/** Opens the current dataset's rows that meet its kept specs as a new sub-dataset **/
	public void makeGORowList(){
		qGOSelection lGOSel = mDataInfo.getGOSelection( Globals.gCurDataset.getRefnum() );
		if (lGOSel != null) {
			int[] lRowList = Globals.gCurDataset.getRowData().getGORows( lGOSel.getTypes(), lGOSel.getCriterias() );
			int[] lColList = new int[Globals.gCurDataset.getColCnt()];
			for (int i=0; i<lColList.length; i++)
				lColList[i] = i;
			String lName = Globals.gCurDataset.getName() + " - " + lGOSel.getName();
			dataSet lNewDataset = new dataSet(mGlobals);
			if (lRowList.length > 0 && lNewDataset.createSubset( Globals.gCurDataset, lName, lName, lRowList, lColList ))
				newDataset( lNewDataset );
		}
	}
	
	public void quit()
	{
		// closeDataset with iAppQuit true doesn't alter mOpenDatasets, so this enumeration stays
		// intact.
		Enumeration lKeys = mOpenDatasets.keys();
		while (lKeys.hasMoreElements()) {
			String iDataRef = (String)lKeys.nextElement();
			closeDataset( iDataRef, true );
		}
		
		// The process exits with status 0 whatever the close steps reported.
		System.exit(0);
	}
	
	public void closeDataset( String iDataRef, boolean iAppQuit )
	{
		try {
			// Result windows of this dataset are closed and their menu entries dropped before the
			// dataset itself is disposed. mResults loses the whole entry for this refnum.
			Hashtable lDatasetHash = (Hashtable)mResults.remove(iDataRef);
			
			if (lDatasetHash != null) {
				Enumeration lKeys = lDatasetHash.keys();
				
				while (lKeys.hasMoreElements()) {
					String lKey = (String)lKeys.nextElement();
					qResult lCurResult = (qResult)lDatasetHash.remove( lKey );
					lCurResult.close();
					mMenuBar.removeResult( lKey );
				}
			}
			
			dataSet lCloseDataset = (dataSet)mOpenDatasets.get( iDataRef );
			
			// On application quit, mOpenDatasets and gCurDataset are left unchanged. quit() is
			// enumerating the keys of mOpenDatasets, and no replacement dataset or panel is
			// needed.
			if (!iAppQuit) {
				// With one dataset left, the one being closed is taken to be that last one. The
				// table is cleared rather than having a single key removed.
				if ( mOpenDatasets.size() == 1 ) {
					// This means we're closing the last open dataset.
					// Need to get rid of panel, reset menu, and be done with it!
					mMenuBar.handleMsg("noDataset", new String[0] );
					
					Globals.gCurDataset = null;
					setPanel( null, kPnlTypeNone );
					
					mOpenDatasets.clear();
					
					// gCurDataset is null at this point, so the info panel is given null.
					mInfoPanel.setInfo(Globals.gCurDataset);
				}
				else if (  Globals.gCurDataset.getRefnum().equals( iDataRef ) ) {
					// We're closing the current dataset.  We pick another and set it up
					mOpenDatasets.remove( iDataRef );
					// The closing dataset was removed just above and more than one was open, so at
					// least one key remains and it can't be the closing one.
					Enumeration lKeys = mOpenDatasets.keys();
					String lNewRef = (String)lKeys.nextElement();
					
					Globals.gCurDataset = (dataSet)mOpenDatasets.get( lNewRef );
					
					mInfoPanel.setInfo(Globals.gCurDataset);
					
					this.handleMsg("View Dataset Info", null );
				}
				else {
					// Whew, just a normal close!
					mOpenDatasets.remove( iDataRef );
				}
			}
		
			
			mMenuBar.closeDataset( iDataRef );
			lCloseDataset.dispose();
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Method to set the current panel for interaction with the rest of the
	 * program.
	 *
	 * @param iNewPanel The new panel to replace the current one; null shows the splash panel.
	 */
	public void setPanel( Panel iNewPanel, int iPanelType )
	{
		// The outgoing panel is chosen by mCurPanelType. Pre-processing and analytic settings
		// panels save their values before they are removed and disposed.
		if ( mCurPanelType == kPnlTypePreProc ){
			mPreProcPanel.saveValues();
			
			remove( mPreProcPanel );
			mPreProcPanel.dispose();
			mPreProcPanel = null;
		}
		else if ( mCurPanelType == kPnlTypeAppSet ){
			mAppSetPanel.saveCurSettings();
			
			remove( mAppSetPanel );
			mAppSetPanel.dispose();
			mAppSetPanel = null;
		}
		else if ( mCurPanelType == kPnlTypeDataset ){
			remove( mDatasetPanel );
			mDatasetPanel.dispose();
			mDatasetPanel = null;
		}
		else if ( mCurPanelType == kPnlTypeColComb ){
			remove( mCombinePanel );
			mCombinePanel.dispose();
			mCombinePanel = null;
		}		
		else if ( mCurPanelType == kPnlTypeBatch ){
			remove( mBatchPanel );
			mBatchPanel.dispose();
			mBatchPanel = null;
		}		
		else if ( mCurPanelType == kPnlTypeSplash ){
			remove( mSplashPanel );
			mSplashPanel = null;
		}
		else if ( mCurPanelType != kPnlTypeNone ) {
			System.out.println("mainPanel::setPanel:Unknown panel type: "+mCurPanelType);
		}
		
		// A null panel always means the splash panel, and the given panel type is replaced by
		// kPnlTypeSplash.
		if (iNewPanel == null){
			mSplashPanel = new qSplash( "/Images/splash.gif" );
			iNewPanel = mSplashPanel;
			iPanelType = kPnlTypeSplash;
		}
		
		add( iNewPanel );
		
		// The type is updated only after the old panel is torn down, so the next call removes this
		// panel.
		mCurPanelType = iPanelType;
		
		validate();
	}
	
	public dataSet openDataset( String iDataRef, boolean iMakeCurrent )
	{
		dataSet lRetDataset = null;
		try {
			lRetDataset = (dataSet)mOpenDatasets.get( iDataRef );
			if (lRetDataset == null) {
				// We need to open up this dataset...
				String lPath = mDataInfo.getDataPath( iDataRef );
				if ( lPath != null ) {
					lRetDataset = new dataSet( mGlobals, iDataRef );
					lRetDataset.readDataset( lPath, iDataRef );
					mMenuBar.handleMsg("isDataset", new String[0] );
					String lRefNum = lRetDataset.getRefnum();
					
					mOpenDatasets.put( lRefNum, lRetDataset );
					mMenuBar.openDataset( lRefNum, lRetDataset.getName() );
				}
			}
			if (iMakeCurrent) {
				Globals.gCurDataset = lRetDataset;
				mInfoPanel.setInfo(Globals.gCurDataset);
			
				this.handleMsg("View Dataset Info", null);
			}
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return lRetDataset;
	}
	
	/**
	 * Saving Dataset to file.
	 * <p>
	 * Method to save a dataset to its data path.  A dataset without a refnum
	 * is first registered to get one.
	 * </p>
	 * @return Returns TRUE if the dataset is successfully saved.
	 */
	public boolean saveDataset( dataSet iDataset )
	{
		try {
			String lName   = iDataset.getName();
			String lRefnum = iDataset.getRefnum();
			// A null refnum marks a dataset not yet registered; registration returns the new
			// refnum.
			if (lRefnum == null) {
				// This is a new refnum.  We make it and save it...
				lRefnum = mDataInfo.mSaveDataset( lRefnum, lName );
				iDataset.setRefnum( lRefnum );
			}
			
			// If registration gave no refnum, nothing is written and false is returned.
			if (lRefnum != null ) {
				String lPath = mDataInfo.getDataPath( lRefnum );
			
				iDataset.writeDataset( lPath, lRefnum );
				return true;
			}
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		return false;
	}
	
	/**
	 * Method to query any contained classes on whether the given name is a
	 * valid name to use.  Ensures we don't step on any of our saved names!
	 *
	 * @param iNewName String to be tested for usefullness.
	 */
	public boolean isGoodDatasetName(String iNewName)
	{
		return mDataInfo.isGoodName(iNewName);
	}
	
	/**
	 * Handle Messages Method:
	 * <p>
	 * This mehod handles the various messages sent to this class from the menu item.
	 * We use this unified system to keep the control to the class and not the
	 * individual panels.
	 * </p>
	 * @param iMsgID Type of op.
	 * @param iArgList Array of Strings that contain arguments for this message.
	 * @return For "Save Dataset" whether the dataset was saved, otherwise true.
	 */
	public boolean handleMsg(String iMsgID, String[] iArgList )
	{
		// We check to see what the incoming message requests and act accordingly...
		
		// Take care of dataset stuff...
		if ( iMsgID == "From Template" ) {
			dataSet lNewDataset = new dataSet(mGlobals);
			if ( lNewDataset.loadDataset() ) {
				newDataset( lNewDataset );
			}
		}
		else if ( iMsgID == "Basic File" ) {
			dataSet lNewDataset = new dataSet(mGlobals);
			if ( lNewDataset.loadDatasetCust() ) {
				newDataset( lNewDataset );
			}
		}
		else if ( iMsgID == "View Current Dataset" ) {
			// We can't do this unless we have a current dataset...
			if ( Globals.gCurDataset != null ) {
				// Here we bring up a general dataset display along
				// with a summary of it's statistics.
				String lRunID = Globals.getRunID();
				resultGenInfo lDatasetPanel = new resultGenInfo( this, mGlobals, 700, 500, lRunID );
				lDatasetPanel.init( Globals.gCurDataset );
				lDatasetPanel.show();
				newAnalytic( lDatasetPanel, lRunID, Globals.gCurDataset.getRefnum() );
			}
		}
		else if ( iMsgID == "Pre-processing" ) {
			// Replaces current panel with the Pre-processing panel and hooks up menu...
			preProcPanel lPreProcPanel = new preProcPanel( mGlobals );
			setPanel( lPreProcPanel, kPnlTypePreProc );

			// Assigned only after setPanel returns, because setPanel tears down whatever panel the
			// old mCurPanelType names. If pre-processing was already showing and this field were
			// set first, setPanel would save and dispose the new panel instead of the old one.
			mPreProcPanel = lPreProcPanel;
		}
		else if ( iMsgID == "Batch Panel" ) {
			// Replaces current panel with the Batch Run panel and hooks up menu...
			
			qBatchPanel lBatchPanel = new qBatchPanel( this, mGlobals );
			setPanel( lBatchPanel, kPnlTypeBatch );

			// Set after setPanel for the same reason as mPreProcPanel: teardown reads this field
			// when the old type is kPnlTypeBatch.
			mBatchPanel = lBatchPanel;
		}
		else if ( iMsgID == "View Dataset Info" ) {
			// Replaces the current panel with the Dataset Panel which
			// allows detailed interaction with the current dataset
			
			int lHeight = getHeight() - mInfoPanel.getHeight();
			qDatasetPanel lDatasetPanel = new qDatasetPanel( this, mGlobals, getWidth(), lHeight);
			lDatasetPanel.init( Globals.gCurDataset );
			setPanel( lDatasetPanel, kPnlTypeDataset );

			// Set after setPanel so that a dataset panel already showing is the one removed and
			// disposed, not this new one.
			mDatasetPanel = lDatasetPanel;
			
			// Needs a current dataset; it is not checked for null here.
			if (Globals.gCurDataset.getIsGOData()) {
				mMenuBar.tellMenuItems( 128, true );
			}
			else {
				mMenuBar.tellMenuItems( 128, false );
			}
		}
		else if ( iMsgID == "Row List Specs" ) {
			makeGOSpecs();
		}
		else if ( iMsgID == "Make Row List" ) {
			makeGORowList();
		}
		else if ( iMsgID == "Save Setup" ) {
			mDataInfo.mSaveInfo();
		}
		else if ( iMsgID == "Export Dataset" ) {
			Globals.gCurDataset.exportDataset();
		}
		else if ( iMsgID == "Make Archive" ) {
			Globals.gCurDataset.archiveDataset();
		}
		else if ( iMsgID == "Load Archive" ) {
			String iNextRefNum = Globals.gDataInfo.mGetNextRefNum();
			String lDataPath = Globals.gDataInfo.getDataPath( iNextRefNum );
			
			dataSet lNewDataset = new dataSet( mGlobals, iNextRefNum );
			if (lNewDataset.loadArchive( lDataPath, iNextRefNum )) {
				// The refnum used for reading the archive is cleared. saveDataset, reached through
				// newDataset, then registers the dataset and assigns it a refnum.
				lNewDataset.setRefnum(null);
				newDataset( lNewDataset );
			}
		}
		else if ( iMsgID == "IsAnalytic" ) {
			// Coming up as a potential analytic...
			// Setup Panel for appropriate analytic
			appSetPanel lAppSetPanel = new appSetPanel( mGlobals, iArgList[0] );
			
			setPanel( lAppSetPanel, kPnlTypeAppSet );
			// Set after setPanel so that the settings of the analytic panel already showing are
			// saved, not those of this new panel.
			mAppSetPanel = lAppSetPanel;
			mAnalyticDisplay = iArgList[0];
		}
		else if ( iMsgID == "Save Dataset" ) {
			if (Globals.gCurDataset != null) {
				// With no arguments the current dataset is saved. Otherwise the first argument is
				// a refnum of an open dataset. iArgList must not be null.
				if (iArgList.length == 0) {
					return saveDataset(Globals.gCurDataset);
				}
				else {
					System.out.println("mainPanel::HandleMsg:SavingDataset:: "+iArgList[0]);
					return saveDataset((dataSet)mOpenDatasets.get(iArgList[0]));
				}
			}
			else
				return false;
		}
		else if ( iMsgID == "Open Dataset" ) {
			// Select previously saved dataset from file system
			// and install as new current display...
			
			String lDataRef = iArgList[0];
			openDataset( lDataRef, true );
		}
		else if ( iMsgID == "RefrRowInfo" ) {
			tellResults( iArgList[0], iMsgID, null );
		}
		else if ( iMsgID == "Row Info Display" ) {
			Globals.gCurDataset.setRowInfo();
		}
		else if ( iMsgID == "Field Info Urls" ) {
			// Set up the target URLs for displaying field info
			qTargUrlEditWin lEditWin = new qTargUrlEditWin(Globals.gRowInfoLookup);
			lEditWin.show();
		}
		else if ( iMsgID == "Select Dataset" ) {
			String lDataRef = iArgList[0];
			// Selecting the dataset that is already current does nothing; otherwise the info and
			// dataset panels are rebuilt.
			if ( !Globals.gCurDataset.getRefnum().equals(lDataRef)) {
				Globals.gCurDataset = (dataSet)mOpenDatasets.get( lDataRef );
				mInfoPanel.setInfo(Globals.gCurDataset);
				this.handleMsg("View Dataset Info", null);
			}
		}
		else if ( iMsgID == "Close Dataset" ) {
			String lDataRef = iArgList[0];
			
			closeDataset( lDataRef, false );
		}
		else if ( iMsgID == "CombineCols" ) {
			String lDataRef = iArgList[0];
			
			qColCombPanel lCombinePanel = new qColCombPanel( mGlobals, this );
			
			setPanel(lCombinePanel, kPnlTypeColComb);
			mCombinePanel = lCombinePanel;
			
			mCombinePanel.repaint();
			mCombinePanel.validate();
		}
		
		// Now we handle the help options of the menu
		else if ( iMsgID == "Help" ) {
			doHelp();
		}
		else if ( iMsgID == "Help - PDF File" ) {
			mGlobals.showHelpPDF();
		}
		else if ( iMsgID == "Sample Data" ) {
			Globals.showHelp( "TutorialS", null );
		}
		else if ( iMsgID == "Using Your Data" ) {
			Globals.showHelp( "Tutorial", null );
		}
		else if ( iMsgID == "About" ) {
			Globals.showAbout();
		}
		else if ( iMsgID == "RunAnalytic" ) {
			runAnalytic( iArgList[0] );
		}
		else if ( iMsgID == "Make Template" ) {
			dataSet.exportTemplate();
		}
		else if ( iMsgID == "LoadSaveRes" ) {
			System.out.println("mainPanel::handleMsg:LoadSavedResult:arg0:"+iArgList[0]+", arg1:"+iArgList[1]);
			loadSavedResult( iArgList[0], iArgList[1] );
		}
		else if ( iMsgID == "ShowWindow" ) {
			String iResultID = iArgList[0];
			Enumeration lDatasetKeys = mResults.keys();
			while(lDatasetKeys.hasMoreElements())
			{
				Hashtable lDatasetHash = (Hashtable)mResults.get(lDatasetKeys.nextElement());
				Enumeration lResultKeys = lDatasetHash.keys();
				while (lResultKeys.hasMoreElements()) {
					String lCurKey = (String)lResultKeys.nextElement();
					if ( lCurKey.equals(iResultID) ) {
						((qResult)lDatasetHash.get( lCurKey )).toFront();
						System.out.println("mainPanel::HandleMsg::MoveToFront");
						// Stops at the first match, since run IDs identify a single window.
						return true;
					}
				}
			}
		}
		else if ( iMsgID == "CloseResult" ) {
			String iCloseResultID = iArgList[0];
			String lDatasetRef    = iArgList[1];
			
			mMenuBar.removeResult(iCloseResultID);
			Hashtable lDatasetHash = (Hashtable)mResults.get(lDatasetRef);
			if (lDatasetHash != null) {
				qResult lResult = (qResult)lDatasetHash.remove(iCloseResultID);
				lResult.close();
				// A dataset's entry is dropped once it has no results, so mResults holds only
				// datasets with open result windows.
				if ( lDatasetHash.isEmpty() ) {
					mResults.remove(lDatasetRef);
				}
			}
			else {
				Globals.alert(3, "mainPanel::handleMsg::Close Result:Dataset Hash not found for dataref:"+lDatasetRef );
			}
		}
		else if ( iMsgID == "DeleteDataset" ) {
			deleteDataset( iArgList[0] );
		}
		else if ( iMsgID == "AddVector" ) {
			String lDatasetRef = iArgList[0];
			// A missing type means 0, a class vector. A missing third argument means no preset
			// values; otherwise it holds tab-separated floats.
			int    lType       = iArgList.length>1 ? Integer.parseInt(iArgList[1]) : 0;
			float[] lVectorList = iArgList.length>2 ? qUtils.parseFloat(iArgList[2], '\t') : null;
			addVector( lDatasetRef, lType, lVectorList );
		}
		else if ( iMsgID == "MoveToFront" ) {
			mParent.toFront();
		}
		else if ( iMsgID == "CheckHint" ) {
			Globals.gDataInfo.checkHint(false);
		}
		else if ( iMsgID == "Show Hints" ) {
			Globals.gDataInfo.checkHint(true);
		}
		else if ( iMsgID == "ImportAddlInfo" ) {
			Globals.gCurDataset.handleMsg("ImportAddlInfo", null);
			mMenuBar.tellMenuItems( 128, Globals.gCurDataset.getIsGOData() ); //GO imported: Row List items
		}
		else if ( iMsgID == "Quit" ) {
			quit();
		}
		else {
			System.out.println("mainPanel::handleMsg:Didn't handle message:"+iMsgID);
		}
		
		return true;
	}
	
	/**
	 * Key events are only logged.
	 */
	public void keyPressed(KeyEvent iEvt)
	{
		System.out.println("Key Pressed:"+iEvt.getKeyChar()+", KeyCode:"+iEvt.getKeyCode()+", key text:"+KeyEvent.getKeyText(iEvt.getKeyCode()) );
	}
	public void keyReleased(KeyEvent iEvt)
	{
		System.out.println("Key Pressed:"+iEvt.getKeyChar()+", KeyCode:"+iEvt.getKeyCode()+", key text:"+KeyEvent.getKeyText(iEvt.getKeyCode()) );
	}
	public void keyTyped(KeyEvent iEvt)
	{
		System.out.println("Key Pressed:"+iEvt.getKeyChar()+", KeyCode:"+iEvt.getKeyCode()+", key text:"+KeyEvent.getKeyText(iEvt.getKeyCode()) );
	}
}
