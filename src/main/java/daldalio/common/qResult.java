/*
 * Provides a base results frame for one dataset. init builds the File, Action, Palette and
 * Normalize menus, and addHelpMenu appends Windows and Help. Each item added through addMenuItem
 * or addCheckBoxMenuItem reports back to this frame, so actionPerformed and itemStateChanged
 * choose what to do by the item's label. Many actions call methods that here return a
 * not-implemented message or do nothing, so overriding them gives the real behaviour. Listener
 * registrations are recorded so dispose can undo them, and row info windows are tracked in three
 * maps that tie each window to its Windows-menu entry. init must run before addHelpMenu, which
 * must run before any info window is opened.
 */
package daldalio.common;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import daldalio.main.mainPanel;
import daldalio.windows.qAlert;
import daldalio.windows.qInfoWin;
import daldalio.windows.qPalWindow;
import daldalio.windows.qParFieldsWin;
import daldalio.windows.qTargUrlEditWin;
import daldalio.windows.qWinSelDataset;
import daldalio.windows.qWindowAdapter;

import java.awt.Button;
import java.awt.CheckboxMenuItem;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Enumeration;
import java.util.Hashtable;

public class qResult extends Frame
implements baseInterface, ActionListener, ItemListener, ClipboardOwner, WindowListener, ComponentListener
{

	public String mType, mID, mTitle;
	public int mWidth, mHeight;
	public baseInterface mParent;
	public Globals mGlobals;
	public dataSet mDataset;
	public qPalette mPaletteObj;
	/**
	 * Private and set only here, so init always builds the Palette menu and palette object.
	 */
	private boolean mIsPalette = true;
	/**
	 * Together with mAllowSave, decides whether close asks to save before the frame goes away.
	 */
	public boolean mIsNewDataset = false;
	
	public qPalWindow mPalWindow;
	public boolean mShown = false;
	public boolean mAllowSave = true;
	public boolean mDisposed = false;
	public boolean mSrchVisible = true;
	public boolean mSrchCaseSens = false;
	public String mLastSearchStr = "";
	
	/**
	 * Keyed by the requestor object, so a second registration on the same object replaces the
	 * stored record for it.
	 */
	public Hashtable mListeners;
	public MenuBar mMenuBar;
	public Menu mIconFile, mIconAction, mIconPalette, mIconNorm, mIconWin,
		mIconHelp;
	/**
	 * mInfoWindows maps a reference string to its info window, mInfoWinLookup maps that window to
	 * its menu item, and mInfoMenuLookup maps the item back to the window; removeInfoWin keeps all
	 * three in step.
	 */
	public Hashtable mMenuGrpPalette, mMenuGrpNorm, mInfoWindows,
		mInfoWinLookup, mInfoMenuLookup;
	/**
	 * Next info-window reference; it only grows, so numbers are not reused after a window closes.
	 */
	public int mCurInfoWinRef = 0;
	
	public boolean mIsParDataset;
	public Menu mIconParallel;
	public MenuItem mMenuRemPar;
	public dataSet mParDataset;
	public String[] mParClassList;
	/**
	 * Row lookup into the added dataset, filled by getAddDataset; it is the identity mapping when
	 * both datasets' rows correspond one to one.
	 */
	public int[] mParLookup;
	
	public qResult(baseInterface iParent, Globals iGlobals, int iWidth, 
			       int iHeight, String iID, boolean iIsNew)
	{
		mGlobals = iGlobals;
		mID = iID;
		// The content size is the frame size less fixed margins until componentResized recomputes
		// it from the real insets, e.g. an 800 by 600 frame starts at 792 by 554.
		mWidth = iWidth-8;
		mHeight = iHeight-46;
		mParent = iParent;
		mIsNewDataset = iIsNew;
		
		setSize(iWidth, iHeight);

		mListeners = new Hashtable();
 		// Both registrations use this frame as requestor, so mListeners keeps only the later
 		// ListComponent record for it.
 		addListener("ListWindow", this, this);
 		addListener("ListComponent", this, this);
		mInfoWindows = new Hashtable();
		mInfoWinLookup = new Hashtable();
		mInfoMenuLookup = new Hashtable();
	}
	
	public void dispose()
	{
		// Runs first; it sets mListeners to null, so any later removeListener call returns at
		// once.
		killListeners();

		// Closing each info window entry clears its menu item and reverse lookup before the maps
		// are dropped.
		Enumeration lWinEnum = mInfoWindows.keys();
		while (lWinEnum.hasMoreElements())
			removeInfoWin((String)lWinEnum.nextElement());
		
		mInfoMenuLookup = null;
		mInfoWinLookup = null;
		mInfoWindows = null;
		
		mIconParallel = null;
		mIconHelp = null;
		mIconWin = null;
		mIconPalette = null;
		mIconAction = null;
		mIconFile = null;
		mMenuBar = null;

		mMenuRemPar = null;
		mParDataset = null;
		mParClassList = null;
		mMenuGrpPalette = null;
		mParent = null;
		mDataset = null;
		mPaletteObj = null;
		mPalWindow = null;

		// Marks the frame as torn down for code that still holds a reference after the fields were
		// nulled.
		mDisposed = true;
		super.dispose();
	}
	
	public void show()
	{
		super.show();
		
		// componentResized ignores events until this flag is set, so layout only follows resizes
		// of a visible frame.
		mShown = true; 
	}

	public void showInfoWin(int iRowInd)
	{
		try {
			// Post-increment: the first window gets 0, the next 1, and the counter moves on even
			// if building the window fails.
			int lRefNum = mCurInfoWinRef++;
			qInfoWin lInfoWin = 
				new qInfoWin(this, mDataset.getRowData(), iRowInd, lRefNum);
			// The key is the decimal string of the reference, which is the form removeInfoWin and
			// the InfoWinClose message expect.
			mInfoWindows.put(String.valueOf(lRefNum), lInfoWin);
			lInfoWin.show();

			// Needs mIconWin from addHelpMenu; if it is still null the resulting exception is
			// caught and printed below.
			MenuItem lInfoMenuItem = addMenuItem(mIconWin, 
					"Info Window "+String.valueOf(lRefNum), 0);
			mIconWin.add(lInfoMenuItem);
			// Both directions are stored so a closing window can find its menu item and a chosen
			// menu item can find its window.
			mInfoWinLookup.put(lInfoWin, lInfoMenuItem);
			mInfoMenuLookup.put(lInfoMenuItem, lInfoWin);
			
		} catch (Exception e) { e.printStackTrace(); }
	}
	
	public void removeInfoWin(String iInfoWinRef)
	{
		// An unknown or already removed reference returns here with nothing changed; the window
		// itself is not disposed here.
		Object lInfoWin = mInfoWindows.remove(iInfoWinRef);
		if (lInfoWin == null) return;
		MenuItem lMenuItem = (MenuItem)mInfoWinLookup.remove(lInfoWin);
		if (lMenuItem != null)
		{
			mIconWin.remove(lMenuItem);
			mInfoMenuLookup.remove(lMenuItem);
		}
	}
	
	public void removeListener(Object iRequestor)
	{
		// Null after killListeners, so late calls during teardown do nothing.
		if (mListeners == null) return;
		qListenerInfo lListenerInfo = 
			(qListenerInfo)mListeners.remove(iRequestor);
		if (lListenerInfo == null) return;

		String lType = lListenerInfo.mType;
		// The type string stored at registration decides which AWT remove call undoes it; the
		// strings must match those in addListener exactly.
		if (lType.equals("ListWindow"))	
			((Window)lListenerInfo.mObject).
				removeWindowListener((WindowListener)lListenerInfo.mTarget);
		else if (lType.equals("ListComponent"))	
			((Component)lListenerInfo.mObject).
				removeComponentListener((ComponentListener)lListenerInfo.mTarget);
		else if (lType.equals("ListAdjustemnt"))	
			((Scrollbar)lListenerInfo.mObject).
				removeAdjustmentListener((AdjustmentListener)lListenerInfo.mTarget);
		else if (lType.equals("ListMouse"))	
			((Component)lListenerInfo.mObject).
				removeMouseListener((MouseListener)lListenerInfo.mTarget);
  		else if (lType.equals("ListFocus"))	
  			((Component)lListenerInfo.mObject).
  				removeFocusListener((FocusListener)lListenerInfo.mTarget);
  		else if (lType.equals("ListActionB"))
  			((Button)lListenerInfo.mObject).
				removeActionListener((ActionListener)lListenerInfo.mTarget);
	}

	public void addListener(String iType, Object iRequestor, Object iTarget) 
	{
		// Casts the requestor and target to the types the chosen listener kind needs, so a
		// mismatched pair throws ClassCastException.
		if (iType.equals("ListWindow"))	
			((Window)iRequestor).addWindowListener((WindowListener)iTarget);
		else if (iType.equals("ListComponent"))	
			((Component)iRequestor).addComponentListener((ComponentListener)iTarget);
		else if (iType.equals("ListAdjustemnt"))	
			((Scrollbar)iRequestor).addAdjustmentListener((AdjustmentListener)iTarget);
		else if (iType.equals("ListMouse"))	
			((Component)iRequestor).addMouseListener((MouseListener)iTarget);
  		else if (iType.equals("ListFocus"))	
  			((Component)iRequestor).addFocusListener((FocusListener)iTarget);
  		else if (iType.equals("ListActionB"))
  			((Button)iRequestor).addActionListener((ActionListener)iTarget);
  		else if (iType.equals("ListActionM"))
  			((MenuItem)iRequestor).addActionListener((ActionListener)iTarget);
  		else if (iType.equals("ListItemCB"))
  			((CheckboxMenuItem)iRequestor).addItemListener((ItemListener)iTarget);
  		else return;

  		// Only successful registrations reach here, so every record in mListeners names a listener
  		// that was really added.
  		mListeners.put(iRequestor, 
  				new qListenerInfo(iType, iRequestor, iTarget));
	}
	
	public void killListeners()
	{
		// Walks the keys while removeListener deletes entries from the same table, then drops the
		// table.
		Enumeration lEnum = mListeners.keys();
		while (lEnum.hasMoreElements())
			removeListener(lEnum.nextElement());
		mListeners = null;
	}

	public String getID()
	{	return mID;	}
	
	public String getType_2()
	{	return mType;	}

	public boolean init(dataSet iDataset)
	{
		try {
			// Set before the menus are built because the Preferences menu asks this dataset
			// whether it holds GO data.
			mDataset = iDataset;
			setLayout(new XYLayout());
	        mMenuBar = new MenuBar();
	        setMenuBar(mMenuBar);
	        mIconFile = new Menu("File");
	        mMenuBar.add(mIconFile);
	        if (mAllowSave)
		       	addMenuItem(mIconFile, "Save Results", 0);
	        Menu lPrefMenu = new Menu("Preferences");
	        mIconFile.add(lPrefMenu);
	       	addMenuItem(lPrefMenu, "Row Info Display", 0);
	       	addMenuItem(lPrefMenu, "Field Info Urls", 0);
	       	if (mDataset.getRowData().getIsGOData())
	       		addMenuItem(lPrefMenu, "Gene Ontology Display", 0);
	       	addMenuItem(mIconFile, "Close", 0);

	        mIconAction = new Menu("Action");
	       	addMenuItem(mIconAction, "Search", 0);
	       	addMenuItem(mIconAction, "Search Again", 0);
	       	mIconAction.addSeparator();
	       	// Flag 0x40 starts these items disabled.
	       	addMenuItem(mIconAction, "Make Sub-Dataset", 0x40);
	       	addMenuItem(mIconAction, "Create Vector", 0x40);
	       	mIconAction.addSeparator();
	       	addMenuItem(mIconAction, "Launch Info Page", 0);
	       	addMenuItem(mIconAction, "Generate GO Statistics", 0);
	       	mIconAction.addSeparator();
	       	addMenuItem(mIconAction, "Copy to Clip", 0);
	       	addMenuItem(mIconAction, "Copy to File", 0x40);
	       	addMenuItem(mIconAction, "Save Sel to Bitmap", 0);
	       	addMenuItem(mIconAction, "Save All to Bitmap", 0);
	        
	        mMenuBar.add(mIconAction);
	        if (mIsPalette)
	        {
	        	// Copies the globally current palette, and Red-Green is checked below as the
	        	// initial choice.
	        	mPaletteObj = new qPalette(Globals.gCurPalette);
		        mIconPalette = new Menu("Palette");
		        mMenuBar.add(mIconPalette);
		        mMenuGrpPalette  = new Hashtable();
		        addCheckBoxMenuItem(mIconPalette, mMenuGrpPalette, "Red-Green");
		        addCheckBoxMenuItem(mIconPalette, mMenuGrpPalette, "Yellow-Blue");
		        addCheckBoxMenuItem(mIconPalette, mMenuGrpPalette, "Gray Scale");
		        mIconPalette.addSeparator();
		        addMenuItem(mIconPalette, "Show Palette", 0);
		        setCheckedMenuItem(mMenuGrpPalette, "Red-Green");
	        }        
	        mIconNorm = new Menu("Normalize");
	        mMenuBar.add(mIconNorm);
	        mMenuGrpNorm  = new Hashtable();
	        addCheckBoxMenuItem(mIconNorm, mMenuGrpNorm, "Norm");
	        addCheckBoxMenuItem(mIconNorm, mMenuGrpNorm, "NoNorm");
	        addCheckBoxMenuItem(mIconNorm, mMenuGrpNorm, "NoNorm - sqrt");
	        addCheckBoxMenuItem(mIconNorm, mMenuGrpNorm, "NoNorm - 1/3 pwr");
	        addCheckBoxMenuItem(mIconNorm, mMenuGrpNorm, "NoNorm - 1/4 pwr");
	        addCheckBoxMenuItem(mIconNorm, mMenuGrpNorm, "NoNorm - 1/6 pwr");
	        addCheckBoxMenuItem(mIconNorm, mMenuGrpNorm, "NoNorm - 1/8 pwr");
	        // NoNorm is checked first, matching setNormalize code 0 and the 0 from
	        // getNormalizeSettings.
	        setCheckedMenuItem(mMenuGrpNorm, "NoNorm");
	        
	        // Any exception while building menus is printed and reported by returning false.
	        return true;
		} catch (Exception e) { e.printStackTrace(); return false; }
}

	public void addHelpMenu()
	{
		try {
			// Uses mMenuBar from init, so calling this first throws a NullPointerException that is
			// caught and printed.
			mIconWin = new Menu("Windows");
	        mMenuBar.add(mIconWin);
	       	addMenuItem(mIconWin, "Main Window", 0);
			mIconHelp = new Menu("Help");
	        mMenuBar.add(mIconHelp);
	       	addMenuItem(mIconHelp, "Help", 0);
	       	addMenuItem(mIconHelp, "Help - PDF File", 0);
	       	addMenuItem(mIconHelp, "Show Hints", 0);
	       	addMenuItem(mIconHelp, "About", 0);
		} catch (Exception e) {	e.printStackTrace(); } 
	}
	
	public int getNormalizeSettings()
	{
		return 0;
	}
	
    /**
     * Treats the table as a radio group: the named item is checked and all others cleared, and a
     * name not in the table clears every item.
     */
    public void setCheckedMenuItem(Hashtable iList, String iName)
    {
    	Enumeration lKeys = iList.keys();
		while (lKeys.hasMoreElements())
		{
			String lCurKey = (String)lKeys.nextElement();
			if (iName.equals(lCurKey))
				((CheckboxMenuItem)iList.get(lCurKey)).setState(true);
			else
				((CheckboxMenuItem)iList.get(lCurKey)).setState(false);
		}
    }

	public void creatNewDataset(dataSet iDataset, String iDatasetName, 
	                            String iInfo, int[] iRowList, int[] iColList)
	{
		dataSet lNewDataset = new dataSet(mGlobals);
		boolean lRetVal = lNewDataset.createSubset(iDataset, iDatasetName, 
		                                           iInfo, iRowList, iColList);
		if (lRetVal)
		{
			// The parent must be a mainPanel here, otherwise the cast throws; the alert text
			// reports whether the parent accepted the new dataset.
			boolean lRet = ((mainPanel)mParent).newDataset(lNewDataset);
			String lInfoStr = lRet ? "The dataset was successfully added!" 
							   : "There was an error adding the Dataset!";
			qAlert lAlert = new qAlert("Dataset Creation status", lInfoStr, false);
			lAlert.show();
		} else {
			String lInfoString = "There was an unknown error during the creation of the new Dataset";
			qAlert lAlert = new qAlert("Dataset Creation status", lInfoString, false);
			lAlert.show();
		}   
	}
	
	public XYConstraints setObjPosition(XYConstraints iConstr,
			                            Component iObj, int iLeft, int iTop, 
							            int iWidth, int iHeight )
	{
		// With no constraints the component is added with new ones; otherwise the existing object
		// is changed in place, and the caller keeps the returned constraints to pass back on the
		// next call.
		if (iConstr == null)
		{
			iConstr = new XYConstraints(iLeft, iTop, iWidth, iHeight);
			add(iObj, iConstr);
		} else {
			iConstr.setX(iLeft); iConstr.setY(iTop); 
			iConstr.setWidth(iWidth); iConstr.setHeight(iHeight);
		}
		iObj.repaint();
		
		return iConstr;
	}

	public void showHelp()
	{
		Globals.showHelp(mType, "");
	}

	public void setDimensions(){}
	public void configGO()	{}
	public void setSizes(){}

	public XYConstraints setObjPosition( XYConstraints iConstr, 
			                             Component iObj, Rectangle iRect )
	{
		return setObjPosition( iConstr, iObj, iRect.x,  iRect.y, 
				   			   iRect.width, iRect.height );
	}

	public CheckboxMenuItem addCheckBoxMenuItem(Menu iOwner, Hashtable iList, String iString)
	{
		// The label is also the key in iList, so two items with the same label leave only the
		// later one in the table.
		CheckboxMenuItem lMenuItem = new CheckboxMenuItem(iString);
		iOwner.add(lMenuItem);
		iList.put(iString, lMenuItem);
		addListener("ListItemCB", lMenuItem, this);
		return lMenuItem;
	}

	/**
	 * Removes each checkbox's listener record and menu entry, then empties the table so the group
	 * can be rebuilt.
	 */
	public void clearCheckboxMenu(Menu iOwner, Hashtable iList)
	{
		Enumeration lEnum = iList.keys();
		while (lEnum.hasMoreElements())
		{
			String lKey = (String)lEnum.nextElement();
			CheckboxMenuItem lMenuItem = (CheckboxMenuItem)iList.get(lKey);
			removeListener(lMenuItem);
			iOwner.remove(lMenuItem);
		}
		iList.clear();
	}
	
	public MenuItem addMenuItem(Menu iOwner, String iString, int iFlag)
	{
		MenuItem lMenuItem = new MenuItem(iString);
		iOwner.add(lMenuItem);
		addListener("ListActionM", lMenuItem, this);
		// flag 0x40 adds the item disabled
		if ((iFlag & 0x40) > 0)
			lMenuItem.setEnabled(false);
		return lMenuItem;
	}
	
	public Menu addMenu(Menu iOwner, String iString)
	{
		Menu lMenu = new Menu(iString);
		iOwner.add(lMenu);
		// Registers as ListActionM, so the submenu is recorded in mListeners like an ordinary
		// item.
		addListener("ListActionM", lMenu, this);
		return lMenu;
	}

	public void close()
	{
		if (mPalWindow != null)
		{
			mPalWindow.dispose();
			mPalWindow = null;
		}
		// The save prompt must come before dispose, because dispose nulls mDataset and the message
		// reads its name.
		if (mIsNewDataset && mAllowSave)
		{
			String lMessageText = "Closing "+mType+" for "+
										mDataset.getName()+"\n";
			lMessageText += "Would you like to save this result before it's closed?";
			qAlert lCheckDialog = 
				new qAlert("Closing result", lMessageText, true);
			// The qAlert created with true returns whether the user confirmed; only then is
			// saveResults called.
			boolean lSaveResult = lCheckDialog.show();
			if (lSaveResult) saveResults();
		}
		
		dispose();
		setVisible(false);
	}
	
	public void actionPerformed(ActionEvent iEvt)
	{
		// Labels decide the action, so renaming a menu item in init or addHelpMenu means changing
		// the matching test here.
		MenuItem lMenuItem = (MenuItem)iEvt.getSource();
		String iLabel = (String)lMenuItem.getLabel();
		if	(iLabel == "Close")
			mParent.handleMsg("CloseResult", new String[] {mID, mDataset.getRefnum()});
		else if (iLabel == "Save Results")
		{
			if (saveResults())
			{
				Globals.showAlertBox("Result successfully saved!", "Save Result");
				// After a successful save close no longer asks to save again.
				mAllowSave = false;
			} else Globals.showAlertBox("There was an error while saving " +
										 "the result!", "Save Result");
		} else if (iLabel == "Row Info Display")
			mDataset.setRowInfo();
		else if (iLabel == "Gene Ontology Display")
			configGO();
		else if (iLabel == "Field Info Urls")
		{
			qTargUrlEditWin lEditWin = new qTargUrlEditWin(Globals.gRowInfoLookup);
			lEditWin.show();
		} else if (iLabel == "Copy to Clip")
		{
			String lRetStr = copy2Clip(true);
			if (lRetStr != null)
			{
				qAlert lCheckDialog = 
					new qAlert("Save to Clipboard Results", lRetStr, false);
				lCheckDialog.show();
			}
		} else if (iLabel == "Copy to File")
		{
			String lRetStr = copy2Clip(false);
			if (lRetStr != null)
			{
				qAlert lCheckDialog = 
					new qAlert("Save to file Results", lRetStr, false);
				lCheckDialog.show();
			}
		} else if (iLabel == "Save Sel to Bitmap")
		{
			String lRetStr = SaveGif(true);
			if (lRetStr != null)
			{
				qAlert lCheckDialog = 
					new qAlert("Save Selected to Gif Results", lRetStr, false);
				lCheckDialog.show();
			} 
		} else if (iLabel == "Save All to Bitmap")
		{
			String lRetStr = SaveGif(false);
			if (lRetStr != null)
			{
				qAlert lCheckDialog = 
					new qAlert("Save All to Gif Results", lRetStr, false);
				lCheckDialog.show();
			}
		} else if (iLabel.equals("Show Palette"))
			showPalette();
		else if (iLabel == "Make Sub-Dataset")
		{
			String lRetStr = makeSubDataset();
			if (lRetStr != null)
			{
				qAlert lCheckDialog = 
					new qAlert("Make Sub Dataset", lRetStr, false);
				lCheckDialog.show();
			}
		} else if (iLabel == "Create Vector")
		{
			String lRetStr = makeVector();
			if (lRetStr != null)
			{
				qAlert lCheckDialog = 
					new qAlert("Make new Vector", lRetStr, false);
				lCheckDialog.show();
			}			
		} else if (iLabel == "Help")
			showHelp();
		else if (iLabel == "Launch Info Page")
			launchInfoPage();
		else if (iLabel == "Generate GO Statistics")
		{
			String lRetStr = launchGOStatPage();
			if (lRetStr != null)
			{
				qAlert lCheckDialog = 
					new qAlert("GO Statistics Page", lRetStr, false);
				lCheckDialog.show();
			}
		} else if (iLabel == "Help - PDF File")
			mGlobals.showHelpPDF();
		else if (iLabel == "Show Hints")
			Globals.gMainPanel.handleMsg("Show Hints", null);
		else if (iLabel == "About")
			Globals.showAbout();
		else if (iLabel == "Main Window")
			mParent.handleMsg("MoveToFront", null);
		else if (iLabel == "Search")
		{
			qSearch lSrchObj = new qSearch(mLastSearchStr, mSrchVisible, mSrchCaseSens);
			String iRetStr = lSrchObj.show();
			if ((iRetStr != null) && (iRetStr.length() > 0))
			{
				mSrchVisible = lSrchObj.getSearchVisible();
				mSrchCaseSens = lSrchObj.getIsCaseSensitive();
				// Case-insensitive searches are lowercased before searching and before being
				// stored, so Search Again reuses the lowered text.
				if (!mSrchCaseSens)
					iRetStr = iRetStr.toLowerCase();
				search(iRetStr, mSrchVisible, mSrchCaseSens);
				mLastSearchStr = iRetStr;
			}
		} else if (iLabel == "Load Dataset")
		{
			// Remove Dataset is enabled only after a parallel dataset was added successfully.
			if (addParDataset())
				mMenuRemPar.setEnabled(true);
		} else if (iLabel == "Remove Dataset")
		{
			if (mIsParDataset) remParDataset(true);
			mIsParDataset = false;
			mMenuRemPar.setEnabled(false);
		} else if (iLabel == "Search Again")
			search(mLastSearchStr, mSrchVisible, mSrchCaseSens);
		else if (mInfoMenuLookup.get(lMenuItem) != null)
			((qWindowAdapter)mInfoMenuLookup.get(lMenuItem)).toFront();
	}
	
	public boolean addParDataset()
	{
		return false;
	}

	public void remParDataset(boolean iUpdate)
	{		
	}
	
	public dataSet getAddDataset()
	{
		// The dialog returns the chosen dataset reference, or null when nothing was chosen.
		qWinSelDataset lDialog = new qWinSelDataset(this,mDataset.getRefnum());
		String lDataRef = lDialog.show();
		if (lDataRef == null) return null;
		
		dataSet lDataset = ((mainPanel)mParent).openDataset(lDataRef, false);
		
		// Fields usable for matching are those present in both datasets, collected in order into
		// lFieldIndexes.
		boolean[] lBaseFieldList = mDataset.getRowData().getFieldList();
		boolean[] lParFieldList = lDataset.getRowData().getFieldList();

		int lTotalCnt = lBaseFieldList.length;
		int[] lFieldIndexes = new int[lTotalCnt];
		int lMatchCnt = 0;
		// field 9 is never offered for matching
		for (int i=0; i < lTotalCnt; i++)
			if (lBaseFieldList[i] && lParFieldList[i] && (i != 9))
				lFieldIndexes[lMatchCnt++] = i;
		
		int lBaseRowCnt = mDataset.getRowCnt();
		int lParRowCnt = lDataset.getRowCnt();
		

		// Without a common field the datasets can only be paired row by row, which needs equal row
		// counts; e.g. 0 common fields with 120 and 150 rows fails here.
		if ((lMatchCnt <= 0) && (lBaseRowCnt != lParRowCnt))
		{
			Globals.showAlertBox("There is nothing to match these "+
					 "Datasets", "Error in Matching Datasets");
			return null;
		}

		// Trims the collected indexes to exactly lMatchCnt entries for the field window.
		int[] lIndexes = new int[lMatchCnt];
		for (int i=0; i < lMatchCnt; i++)
			lIndexes[i] = lFieldIndexes[i];
		
		qParFieldsWin lFieldsWin = 
			new qParFieldsWin(this, lIndexes, lBaseRowCnt == lParRowCnt);
		// The result is an index into lIndexes, lMatchCnt for row-by-row pairing, or negative for
		// cancel; e.g. with fields {2,5}, 1 matches rows on field 5 and 2 pairs row i with row i.
		int lRetVal = lFieldsWin.show();
		if (lRetVal < 0) return null;

		// if both datasets have the same # of rows then we don't need
		// to match the fields
		if (lRetVal == lMatchCnt)
		{
			 mParLookup = new int[lParRowCnt];
			 for (int i=0; i <lParRowCnt; i++)
			 	 mParLookup[i] = i;
		} else if (lRetVal >= 0)
			mParLookup = lDataset.getRowData().getMatchRows(mDataset.getRowData(), lIndexes[lRetVal]);
		
		boolean lDataAdj = lDataset.getDataAdjusted();
		// When the added data is not adjusted, the user must confirm in the dialog or nothing is
		// returned.
		if (!lDataAdj)
		{
			String lMessageText = "The data in this Dataset hasn't been " +
					"pre-processed!  ";
			lMessageText += "This means that it won't display the same as " +
							"your current data.  ";
			lMessageText += "You can pre-process this data then load it again " +
					"or click <ok> to view it anyways.";
			qAlert lCheckDialog = 
				new qAlert("Data not pre-processed", lMessageText, true);
			boolean lGotOK = lCheckDialog.show();
			if (!lGotOK) return null;
		}
		return lDataset;
	}

	public String makeSubDataset()
	{
		return "This feature isn't currently implemented for this result!";
	}
	
	public String makeVector()
	{
		return "This feature isn't currently implemented for this result!";
	}

	public void search(String iSrchStr, boolean iSrchVisible, boolean iSrchCaseSens) {}
	public void launchInfoPage() {}

	public String launchGOStatPage()
	{
		return "This feature isn't currently implemented for this result!";
	}

	public String copy2Clip(boolean iCopySel) 
	{
		return "This feature isn't currently implemented for this result!";
	}

	public String SaveGif(boolean iSaveSel) 
	{
		return "This feature isn't currently implemented for this result!";
	}
	
	/**
	 * Returns the file name picked in the dialog, or null if building or showing the dialog
	 * throws.
	 */
	public String getGifFilepath(String iDefFilename)
	{
		try {
			qFilepath lFileDialog = new qFilepath("Select file name");
			String lFilename = lFileDialog.getFileName(iDefFilename);
			return lFilename;
		} catch (Exception e) { e.printStackTrace(); return null; } 
	}
	
	public boolean saveResults()
	{
		return false;
	}

	public void showPalette()
	{
		// At most one palette window at a time; handleMsg clears the field when it reports
		// ClosePalette.
		if (mPalWindow == null)
		{
			mPalWindow = new qPalWindow(this, mPaletteObj);		
			mPalWindow.show();
		}
	}
	
	public void setNormalize(int iNormalizeType){}
	
	public void itemStateChanged(ItemEvent iEvt)
	{
		// Normalize labels map to codes 1 for Norm, 0 for NoNorm, 2 for sqrt and 3, 4, 6 or 8 for
		// the matching fractional power.
		MenuItem lMenuItem = (MenuItem)iEvt.getSource();
		String iLabel = (String)lMenuItem.getLabel();
		if (iLabel.equals("Norm"))
		{
			setCheckedMenuItem(mMenuGrpNorm, iLabel);
			setNormalize(1);
		} else if (iLabel.equals("NoNorm"))
		{
			setCheckedMenuItem(mMenuGrpNorm, iLabel);
			setNormalize(0);
		} else if (iLabel.equals("NoNorm - sqrt"))
		{
			setCheckedMenuItem(mMenuGrpNorm, iLabel);
			setNormalize(2);
		} else if (iLabel.equals("NoNorm - 1/3 pwr"))
		{
			setCheckedMenuItem(mMenuGrpNorm, iLabel);
			setNormalize(3);
		} else if (iLabel.equals("NoNorm - 1/4 pwr"))
		{
			setCheckedMenuItem(mMenuGrpNorm, iLabel);
			setNormalize(4);
		} else if (iLabel.equals("NoNorm - 1/6 pwr"))
		{
			setCheckedMenuItem(mMenuGrpNorm, iLabel);
			setNormalize(6);
		} else if (iLabel.equals("NoNorm - 1/8 pwr"))
		{
			setCheckedMenuItem(mMenuGrpNorm, iLabel);
			setNormalize(8);
		} else if (mMenuGrpPalette.get(iLabel) != null)
		{	
			setCheckedMenuItem(mMenuGrpPalette, iLabel);
			mPaletteObj.genThumbPalette(iLabel);
			paletteChanged();
			if (mPalWindow != null)
				mPalWindow.newPalette();
		}
	}
	
	public void paletteChanged()
	{
	}

	public boolean copyToClipboard(String iString)
	{
		try {
		    Clipboard lClipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		    StringSelection lString = new StringSelection(iString);
		    // Passes this frame as clipboard owner; its lostOwnership does nothing.
		    lClipboard.setContents(lString, this);
		    return true;
		} catch (Exception e) { e.printStackTrace(); return false; }

	}

    public void lostOwnership(Clipboard iClip, Transferable iContents) {}

    public boolean handleMsg(String iMsgID, String[] iArgList)
	{
    	// Only ClosePalette reports true; the other messages are handled but the method still
    	// returns false.
    	if (iMsgID.equals("ClosePalette"))
    	{
    		mPalWindow = null;
    		return true;
    	}
    	if (iMsgID == "InfoWinClose")
			removeInfoWin(iArgList[0]);
		else if (iMsgID == "ShowRowInfo")
			showInfoWin(Integer.parseInt(iArgList[0]));
		else if (iMsgID == "RefrRowInfo")
			refreshRowInfo();
		return false;
	}
    
    public void resized(int iWidth, int iHeight)
    {

    }

    public void refreshRowInfo()
    {
    }

    // --- Component Listener stuff
    
	public void componentResized(ComponentEvent iEvt)
	{
		if (mShown)
		{
			Insets lInsets = getInsets();
			// Uses the real insets, replacing the fixed margins used by the constructor.
			mWidth = getWidth() - lInsets.left - lInsets.right;
			mHeight = getHeight() - lInsets.top - lInsets.bottom;
			resized(mWidth, mHeight);
		}
	}

	public void componentHidden(ComponentEvent iEvt) {}
	public void componentMoved(ComponentEvent iEvt) {}
	public void componentShown(ComponentEvent iEvt) {}

	// --- window Listener stuff

	public void windowClosing(WindowEvent iEvt) 
	{
		// Sends the same CloseResult message as the Close menu item, with this frame's ID and the
		// dataset's reference number.
		mParent.handleMsg("CloseResult", new String[] {mID, mDataset.getRefnum()});
	}
	
	public void windowActivated(WindowEvent iEvt) {}
	public void windowClosed(WindowEvent iEvt) {}
	public void windowDeactivated(WindowEvent iEvt) {}
	public void windowDeiconified(WindowEvent iEvt) {}
	public void windowIconified(WindowEvent iEvt) {}
	public void windowOpened(WindowEvent iEvt) {}

}
