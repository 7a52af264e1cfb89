/*
 * Builds the application's AWT menu bar and turns menu clicks into string messages for the
 * parent's handleMsg. Nearly every item is made through addMenuItem, which records it in
 * mMenuItems under its value and registers this bar as its listener. Its flag bits decide how
 * actionPerformed routes it. Dataset and result-window items are added and removed at run time as
 * datasets are listed, opened and closed and as results appear. init must run before any other
 * method, because the tables and submenus they use are created there.
 */
package daldalio.common;

import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;

/**
*This class provides the main menu bar
*/

public class qMenuBar extends MenuBar implements baseInterface,ActionListener
{
	private Menu		mMenuFile,mMenuFileNew,mMenuView,mMenuAction,mMenuWindows;
	private Menu		mMenuRowList,mMenuOpen,mMenuClose,mMenuSelect,mMenuHelp;
	
	/**
	 * mMenuItems maps each item's value string to the item built by addMenuItem, and a repeated
	 * value replaces the earlier entry. mResultList maps run IDs to the Windows items made by
	 * addResult, which are kept out of mMenuItems and so out of tellMenuItems.
	 */
	private Hashtable	mMenuItems,mResultList;
	baseInterface		mParent;
	private Globals		mGlobals;
	private int			mOffFlags;
	
	// Item flags: 0x01 analytic, 0x02 needs dataset, 0x04 open dataset, 0x08 select dataset,
	// 0x10 close dataset, 0x20 result window, 0x40 never turned off
	public qMenuBar(baseInterface iParent,Globals iGlobals)
	{
		super();
		mParent = iParent;
		mGlobals = iGlobals;
		mOffFlags = 0x40;
	}
	
	/**
	 * Returns false if any step throws; the stack trace is printed and the bar may be left partly
	 * built.
	 */
	public boolean init()
	{
		boolean lRet = true;
		try
			{
				mMenuItems = new Hashtable();
				mResultList = new Hashtable();
				
				// File
				mMenuFile = new Menu("File");
				add(mMenuFile);
				
					// Dataset
						mMenuFileNew = new Menu("New Dataset");
						mMenuFile.add(mMenuFileNew);
					
							addMenuItem(mMenuFileNew,"From Template","From Template",0);
							addMenuItem(mMenuFileNew,"Basic File","Basic File",0);
								
						mMenuOpen = new Menu("Open Dataset");
						mMenuFile.add(mMenuOpen);
						
							// Each key is a dataset reference used as the item value, and each
							// entry is the display label; Hashtable enumeration gives no fixed
							// menu order.
							Hashtable lDataHash = Globals.gDataInfo.getDataList();
							
							if(lDataHash != null && !lDataHash.isEmpty())
							{
								Enumeration lKeyEnum = lDataHash.keys();
								while(lKeyEnum.hasMoreElements())
								{
									String lRef = (String)lKeyEnum.nextElement();
									String lName = (String)lDataHash.get(lRef);
									// If no datasets are listed, the submenu is disabled until
									// addDataset turns it back on.
									addMenuItem(mMenuOpen,lName,lRef,0x04);
								}
							}
							else
								mMenuOpen.setEnabled(false);
						
						addMenuItem(mMenuFile,"Save Dataset","Save Dataset", 0x02);
					
						mMenuSelect = new Menu("Select Dataset");
						mMenuFile.add(mMenuSelect);
							mMenuSelect.setEnabled(false);
					
						Menu lDatasetAction = new Menu("Dataset");
						mMenuFile.add(lDatasetAction);
					
							addMenuItem(lDatasetAction,"Make Template","Make Template",0);	
							addMenuItem(lDatasetAction,"Export Dataset","Export Dataset",(0x02 | 0x40));
							addMenuItem(lDatasetAction,"Make Archive","Make Archive",(0x02 | 0x40));
							addMenuItem(lDatasetAction,"Load Archive","Load Archive",0);
					
						mMenuClose = new Menu("Close Dataset");
						mMenuFile.add(mMenuClose);
							mMenuClose.setEnabled(false);
								
					mMenuFile.addSeparator();
						
						mMenuRowList = new Menu("Row List");
						mMenuFile.add(mMenuRowList);

							addMenuItem(mMenuRowList,"Row List Specs","Row List Specs",(0x80 | 0x02));
							addMenuItem(mMenuRowList,"Make Row List","Make Row List",(0x80 | 0x02));
							
					mMenuFile.addSeparator();
	
						Menu lPrefMenu = new Menu("Preferences");
						mMenuFile.add(lPrefMenu);
							
							addMenuItem(lPrefMenu,"Field Info Urls","Field Info Urls",0);	
							addMenuItem(lPrefMenu,"Row Info Display","Row Info Display",0x02);
						
					addMenuItem(mMenuFile,"Save Setup","Save Setup",0);
					
					mMenuFile.addSeparator();
						
					addMenuItem(mMenuFile,"Quit","Quit",0);

				// View
				mMenuView = new Menu("View");
				add(mMenuView);
					
					addMenuItem(mMenuView,"View Current Dataset","View Current Dataset",0x02);
					addMenuItem(mMenuView,"View Dataset Info","View Dataset Info",0x02);
			
				// Action
				mMenuAction = new Menu("Action");
				add(mMenuAction);

					addMenuItem(mMenuAction,"Pre-processing","Pre-processing",0x02);
					mMenuAction.addSeparator();
					addMenuItem(mMenuAction,"Batch Panel","Batch Panel",(0x02 | 0x40));
					mMenuAction.addSeparator();

					int	lAnalyticFlags = (0x02 | 0x01);
					addMenuItem(mMenuAction,"Hierarchical","HC",lAnalyticFlags);
					addMenuItem(mMenuAction,"K-Means","KM",lAnalyticFlags);
					addMenuItem(mMenuAction,"SOM","SOM",(lAnalyticFlags | 0x40));
					addMenuItem(mMenuAction,"SAM","SAM",(lAnalyticFlags | 0x40));					

				// Windows
				mMenuWindows = new Menu("Windows");
				add(mMenuWindows);
					
				// Help
				mMenuHelp = new Menu("Help");
				add(mMenuHelp);
					
					Menu lTutorialsMenu = new Menu("Tutorials");
					mMenuHelp.add(lTutorialsMenu);
						
						addMenuItem(lTutorialsMenu,"Sample Data","Sample Data",0);
						addMenuItem(lTutorialsMenu,"Using Your Data","Using Your Data",0);

					addMenuItem(mMenuHelp,"Help","Help",0);
					addMenuItem(mMenuHelp,"Help - PDF File","Help - PDF File",0);
					addMenuItem(mMenuHelp,"Show Hints","Show Hints",0);
					addMenuItem(mMenuHelp,"About","About",0);

					// Items with bit 0x02 start disabled; the parent later sends "isDataset" to
					// enable them.
					handleMsg("noDataset",new String[0]);
			}
		catch (Exception e)
			{
				e.printStackTrace();
				lRet = false;
			}
		return(lRet);	
	}
	
	public void addResult(String	iName,String	iRunID)
	{
		qMenuItem 		lMenuItem = new qMenuItem(iName,iRunID,0x20);
		mMenuWindows.add(lMenuItem);
		lMenuItem.addActionListener(this);
		mResultList.put(iRunID,lMenuItem);
	}
	
	public void removeResult(String	iRunID)
	{
		qMenuItem	lMenuItem = (qMenuItem)mResultList.get(iRunID);
		if(lMenuItem != null)
			mMenuWindows.remove(lMenuItem);
		else
			Globals.alert(2,"qMenuBar::removeResult:Result Item Not found" + iRunID);		
	}
	
	public void removeDataset(String iDataref)
	{
		removeMenuItem(mMenuOpen,iDataref);
	}
	
	/**
	 * Re-enables the Open submenu, which init may have disabled when the list was empty.
	 */
	public void addDataset(String	iDataref,String	iName)
	{		
		mMenuOpen.setEnabled(true);
		addMenuItem(mMenuOpen,iName,iDataref,0x04);
	}
	
	public void openDataset(String	iDataref,String	iName)
	{
		mMenuClose.setEnabled(true);
		// The "c" and "s" prefixes keep three distinct mMenuItems keys for one dataset, so its
		// open, close and select items do not overwrite each other; for example, reference D1
		// gives D1, cD1 and sD1.
		addMenuItem(mMenuClose,iName,"c" + iDataref,0x10);
		mMenuSelect.setEnabled(true);
		addMenuItem(mMenuSelect,iName,"s" + iDataref,0x08);
	}
	
	public void closeDataset(String	iDataref)
	{
		// Removes both the close and select entries; each submenu is disabled once its last item
		// is gone, and a missing entry only raises an alert.
		qMenuItem lMenuItem = (qMenuItem)mMenuItems.remove("c" + iDataref);
		if(lMenuItem != null)
		{
			mMenuClose.remove(lMenuItem);
			if(mMenuClose.getItemCount() == 0)
				mMenuClose.setEnabled(false);
		}
		else
			Globals.alert(3,"qMenuBar::closeDataset::lMenuItem for Close is null");
		lMenuItem = (qMenuItem)mMenuItems.remove("s" + iDataref);
		if(lMenuItem != null)
		{
			mMenuSelect.remove(lMenuItem);
			if(mMenuSelect.getItemCount() == 0)
				mMenuSelect.setEnabled(false);
		}
		else
			Globals.alert(3,"qMenuBar::closeDataset::lMenuItem for Select is null");				
	}
		
	public void actionPerformed(ActionEvent	iEvt)
	{
		// Only sources whose class is exactly qMenuItem are handled; other sources are ignored.
		if(iEvt.getSource().getClass() == (new qMenuItem()).getClass())
		{
			qMenuItem lMenuItem = (qMenuItem)iEvt.getSource();
			
			// Bits are tested in a fixed order (0x01, then 0x04, 0x08, 0x10, 0x20), so the first
			// match wins. An item with none of them, such as "Save Dataset" with flags 0x02, sends
			// its own value as the message ID.
			if((lMenuItem.getFlags() & 0x01) > 0)
				mParent.handleMsg("IsAnalytic",new String[]{lMenuItem.getValue()});
			else if((lMenuItem.getFlags() & 0x04) > 0)
				mParent.handleMsg("Open Dataset", new String[]{lMenuItem.getValue(),lMenuItem.getLabel()});
			else if((lMenuItem.getFlags() & 0x08) > 0)
			{
				// strip the "s" prefix
				String lDatasetRef = lMenuItem.getValue();
				// Drops the one-character prefix added in openDataset, so "sD1" becomes "D1".
				lDatasetRef = lDatasetRef.substring(1);
				mParent.handleMsg("Select Dataset", new String[]{lDatasetRef,lMenuItem.getLabel()});
			}
			else if((lMenuItem.getFlags() & 0x10) > 0)
			{
				// strip the "c" prefix
				String lDatasetRef = lMenuItem.getValue();
				lDatasetRef = lDatasetRef.substring(1);
				mParent.handleMsg("Close Dataset", new String[]{lDatasetRef,lMenuItem.getLabel()});
			}
			else if((lMenuItem.getFlags() & 0x20) > 0)
			{
				String lRunID = lMenuItem.getValue();
				mParent.handleMsg("ShowWindow", new String[]{lRunID});
			}
			else
				mParent.handleMsg(lMenuItem.getValue(),new String[0]);
		}
	}
	
	/**
	 * Returns the item so callers can keep it, but every lookup in this class goes through
	 * mMenuItems by value.
	 */
	public qMenuItem addMenuItem(Menu	iOwner,String iString,String iValue,int	iFlags)
	{
		qMenuItem lMenuItem = new qMenuItem(iString,iValue,iFlags);
		iOwner.add(lMenuItem);
		lMenuItem.addActionListener(this);
		mMenuItems.put(iValue,lMenuItem);
		// Any item carrying 0x40 is disabled here, and tellMenuItems skips such items, so nothing
		// in this class enables them again.
		lMenuItem.turnOnOff(0x40,false,0);
		
		return(lMenuItem);
	}
	
	public void removeMenuItem(Menu	iOwner,String iMenuRef)
	{
		// The item is removed from the owner menu using the table entry, so the reference must
		// match the value the item was added under.
		qMenuItem lMenuItem = (qMenuItem)mMenuItems.remove(iMenuRef);
		iOwner.remove(lMenuItem);
	}
	
	public void tellMenuItems(int	iFlag,boolean	iTurnOnOff)
	{
		// Applies to every recorded item that has iFlag, skipping those with 0x40.
		for(Enumeration lMenuItems = mMenuItems.elements();lMenuItems.hasMoreElements();)
			((qMenuItem)lMenuItems.nextElement()).turnOnOff(iFlag,iTurnOnOff,0x40);
	}
	
	public boolean	handleMsg(String	iMsgID,String[]	iArgList)
	{
		// Only the literal IDs "isDataset" and "noDataset" have an effect, enabling or disabling
		// the 0x02 items; every call returns true.
		if(iMsgID == "isDataset")
			tellMenuItems(0x02,true);
		else if(iMsgID == "noDataset")
			tellMenuItems(0x02,false);
		
		return(true);
	}
}
