/*
 * Drives the main window's dataset jobs end to end through a fixture that builds the window and
 * imports small.txt before each test and closes everything after. A menu choice is simulated by
 * calling the item's action listeners on the event thread and then letting the queue drain. A job
 * that opens a modal dialog runs on its own thread while the test thread answers the dialog and
 * then joins the job. Checks read the static state in Globals, the files written under the home
 * folder, and datasets read back from disk. The window test samples screen colours with a Robot.
 */
package daldalio;

import static org.junit.Assert.*;

import daldalio.common.Globals;
import daldalio.common.dataSet;
import daldalio.common.qDataInfo;
import daldalio.common.resultGenInfo;
import daldalio.dataSet.qDatasetPanel;
import daldalio.main.qDistrGraph;

import java.awt.CheckboxMenuItem;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Robot;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Dataset jobs of the main window: D3-D7, D12-D19 and D22.
 */
public class mainWindowTest
{
	/**
	 * Rebuilt for each test by setUp, so no window or dataset outlives a test.
	 */
	private qFixture mFix;
	/**
	 * The dataset imported from small.txt in setUp; it is the current dataset when each test
	 * begins.
	 */
	private dataSet mData;
	
	@Before
	public void setUp() throws Exception
	{
		// start empties the home folder and refills it from the shipped files, so every test sees
		// the same primary.inf and lookup files.
		mFix = qFixture.start();
		mData = mFix.importTemplate(qFixture.data("small.txt"));
	}
	
	@After
	public void tearDown()
	{
		// Besides disposing windows, this clears the static Globals.gCurDataset, which would
		// otherwise carry into the next test.
		mFix.stop();
	}
	
	/** The item of this label in a menu bar, at any depth **/
	static MenuItem item(MenuBar iBar, String iPath)
	{
		// The path is split on "/": the first part names a top menu, and each later part names an
		// item of the menu found before it. The loops never break, so with duplicate labels the
		// last one wins. A missing last part gives null; a missing middle part throws
		// NullPointerException on getItemCount.
		Menu lMenu = null;
		String[] lParts = iPath.split("/");
		for (int i = 0; i < iBar.getMenuCount(); i++)
			if (iBar.getMenu(i).getLabel().equals(lParts[0])) lMenu = iBar.getMenu(i);
		// A Menu is a MenuItem, so a one-part path, or a path ending at a submenu such as
		// "File/Close Dataset", returns the menu itself.
		MenuItem lItem = lMenu;
		for (int j = 1; j < lParts.length; j++) {
			// Every part but the last must name a submenu, or this cast throws.
			lMenu = (Menu)lItem;
			lItem = null;
			for (int i = 0; i < lMenu.getItemCount(); i++)
				if (lMenu.getItem(i).getLabel().equals(lParts[j])) lItem = lMenu.getItem(i);
		}
		return lItem;
	}
	
	/** Chooses a menu item as a click does, on the event thread **/
	static void choose(final MenuItem iItem) throws Exception
	{
		// invokeAndWait blocks until the listeners return, and an exception thrown by a listener
		// reaches the caller wrapped in InvocationTargetException, which the quit test relies on.
		EventQueue.invokeAndWait(new Runnable() { public void run() {
			for (ActionListener lListener : iItem.getActionListeners())
				lListener.actionPerformed(new ActionEvent(iItem, ActionEvent.ACTION_PERFORMED, iItem.getLabel()));
		} });
		// Lets events posted by the listeners run before the test checks their effects.
		qDialogs.sync();
	}
	
	/**
	 * Reads the dataset afresh from the folder that Globals.gDataInfo gives for the reference, so
	 * assertions see what was written to disk, not the object in memory; the test fails if the
	 * read returns false.
	 */
	dataSet saved(String iRef)
	{
		dataSet lData = new dataSet(mFix.mGlobals, iRef);
		assertTrue(lData.readDataset(Globals.gDataInfo.getDataPath(iRef), iRef));
		return lData;
	}
	
	/**
	 * Paths are taken relative to the home folder of the run.
	 */
	static List<String> lines(String iPath) throws Exception
	{
		return Files.readAllLines(new File(qFixture.gHome, iPath).toPath());
	}
	
	/** D3 Open, D5 Select and D6 Close from the File menu **/
	@Test
	public void openSelectClose() throws Exception
	{
		// Importing a second dataset makes callset current, so the next step can select small
		// back.
		mFix.importTemplate(qFixture.data("ds-calls.txt"));
		MenuBar lBar = mFix.mMenuBar;
		choose(item(lBar, "File/Select Dataset/small"));
		// Selecting returns the very object imported in setUp, not a fresh read.
		assertSame(mData, Globals.gCurDataset);
		
		// The current one and not the last: the other becomes current
		choose(item(lBar, "File/Close Dataset/small"));
		assertEquals("callset", Globals.gCurDataset.getName());
		assertNull(item(lBar, "File/Select Dataset/small"));
		assertTrue(mFix.center() instanceof qDatasetPanel);
		
		// The last one: no dataset, the splash panel
		choose(item(lBar, "File/Close Dataset/callset"));
		assertNull(Globals.gCurDataset);
		// This path ends at the Close Dataset submenu, which is disabled once no dataset is open.
		assertFalse(item(lBar, "File/Close Dataset").isEnabled());
		assertEquals("daldalio.main.qSplash", mFix.center().getClass().getName());
		
		choose(item(lBar, "File/Open Dataset/small"));
		dataSet lOpen = Globals.gCurDataset;
		assertEquals("small", lOpen.getName());
		// Open reads the dataset from disk, giving a new object whose second data row must match
		// the file.
		assertNotSame(mData, lOpen);
		assertArrayEquals(new float[]{5.71f, 5.2f, 3.86f, 2.84f, 2.3f, 0.98f}, lOpen.getRealData()[1], 0.0001f);
		assertNotNull(item(lBar, "File/Close Dataset/small"));
		assertTrue(mFix.center() instanceof qDatasetPanel);
	}
	
	@Test
	public void saveDataset() throws Exception
	{
		// The vector is added in memory only; saved("d0") shows that Save Dataset wrote it to the
		// folder d0 that the first import received.
		mData.addShapeVector("dose", new float[]{1, 1, 2, 2, 3, 3});
		choose(item(mFix.mMenuBar, "File/Save Dataset"));
		assertArrayEquals(new float[]{1, 1, 2, 2, 3, 3}, saved("d0").getVector("dose").getFloatValues(), 0f);
	}
	
	/** D7 from the dataset panel's button **/
	@Test
	public void deleteDataset() throws Exception
	{
		// Pressed on a job thread because the button opens a modal confirm dialog; the job stays
		// inside the press until both dialogs are answered, hence the join at the end.
		Thread lJob = qDialogs.pressLater(mFix.center(), "Delete Dataset");
		qDialogs.press("Confirm Delete Dataset", "OK");
		Dialog lDone = qDialogs.waitFor("Confirmation");
		assertEquals("The Dataset was successfully removed!",
			((TextArea)qDialogs.findComp(lDone, TextArea.class, null, 0)).getText());
		qDialogs.press(lDone, "OK");
		qDialogs.join(lJob);
		
		// Deleting removes both the dataset's folder and its line in primary.inf.
		assertFalse(new File(qFixture.gHome, "d0").exists());
		assertFalse(lines("primary.inf").contains("d0\tsmall"));
		assertNull(item(mFix.mMenuBar, "File/Open Dataset/small"));
		assertNull(Globals.gCurDataset);
	}
	
	/** D12: primary.inf holds the datasets and settings, read at the next start **/
	@Test
	public void saveSetup() throws Exception
	{
		// Changed in memory before saving, so the file must carry the new value.
		Globals.gCurPreProcSettings[0].put(Globals.kFieldFiltStandDev, "0.42");
		choose(item(mFix.mMenuBar, "File/Save Setup"));
		assertTrue(lines("primary.inf").contains("d0\tsmall"));
		
		// A new qDataInfo reads primary.inf as the next start would, and the check on
		// gSavedPreProcSettings shows that this read also fills the static saved settings.
		qDataInfo lNext = new qDataInfo(mFix.mGlobals);
		assertEquals("small", lNext.getDataList().get("d0"));
		assertEquals("0.42", Globals.gSavedPreProcSettings[0].get(Globals.kFieldFiltStandDev));
	}
	
	@Test
	public void quit() throws Exception
	{
		// Opens a result window so that Quit has a window to close.
		mFix.mPanel.handleMsg("View Current Dataset", null);
		final resultGenInfo lWin = (resultGenInfo)mFix.waitResult(resultGenInfo.class);
		// An array so the anonymous class can write it; -1 means checkExit was never called, and
		// only the first status is kept.
		final int[] lStatus = { -1 };
		// checkPermission allows everything so that only exit is caught; checkExit throws so the
		// JVM keeps running, and since this happens in a listener, choose rethrows it as
		// InvocationTargetException.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission iPerm) { }
			public void checkExit(int iStatus) {
				if (lStatus[0] == -1) lStatus[0] = iStatus;
				throw new startTest.exitCalled(iStatus);
			}
		});
		try {
			choose(item(mFix.mMenuBar, "File/Quit"));
			// Reached only if Quit returns without asking to exit.
			fail("no exit");
		} catch (java.lang.reflect.InvocationTargetException e) {
			assertTrue(e.getCause() instanceof startTest.exitCalled);
		} finally {
			// Removing the manager lets later code exit normally.
			System.setSecurityManager(null);
		}
		assertEquals(0, lStatus[0]);
		// Closing the datasets closed their result windows
		assertFalse(lWin.isVisible());
	}
	
	/** D14: the choice is saved to lookupsU.dat and read at the next start **/
	@Test
	public void fieldInfoUrls() throws Exception
	{
		choose(item(mFix.mMenuBar, "File/Preferences/Field Info Urls"));
		Dialog lWin = qDialogs.waitFor("Lookup URL Edit Interface");
		qDialogs.choose(lWin, 0, "UniGene Cluster ID");
		qDialogs.choose(lWin, 1, "Gene ID");
		// Presses the button on a job thread, answers the alert of this title with OK, and joins
		// the job.
		qDialogs.pressAndOK(lWin, "Save Current Lookup Choice", "Update Field Target");
		// A new lookup, then renamed, can be chosen at once
		qDialogs.setText(lWin, 1, "New");
		qDialogs.pressAndOK(lWin, "Save New Lookup", "Add Target Url");
		// The second Choice holds the lookups; a saved new lookup is appended at its end, and a
		// rename replaces that entry in place.
		Choice lLookups = (Choice)qDialogs.findComp(lWin, Choice.class, null, 1);
		assertEquals("New", lLookups.getItem(lLookups.getItemCount() - 1));
		qDialogs.setText(lWin, 1, "Renamed");
		qDialogs.pressAndOK(lWin, "Update Cur Lookup", "Update Target Url");
		assertEquals("Renamed", lLookups.getItem(lLookups.getItemCount() - 1));
		qDialogs.press(lWin, "Close Window");
		
		assertTrue(new File(qFixture.gHome, "lookupsU.dat").isFile());
		// Reloading as a start does must find lookupsU.dat and give field 12 the lookup chosen
		// above.
		Globals.loadLookupInfo(null);
		assertEquals(2, Globals.gRowInfoLookup.getLookupIndex(12));
		assertEquals("https://www.ncbi.nlm.nih.gov/gene/", Globals.gRowInfoLookup.getPath(12));
	}
	
	/** D14 with no lookups file: no field has a lookup, and the editor opens **/
	@Test
	public void fieldInfoUrlsNoFile() throws Exception
	{
		// The test fails here if the shipped lookups.dat is absent.
		assertTrue(new File(qFixture.gHome, "lookups.dat").delete());
		Globals.loadLookupInfo(null);
		assertNull(Globals.gRowInfoLookup.getPath(0));
		choose(item(mFix.mMenuBar, "File/Preferences/Field Info Urls"));
		Dialog lWin = qDialogs.waitFor("Lookup URL Edit Interface");
		assertEquals("None Selected", ((Choice)qDialogs.findComp(lWin, Choice.class, null, 1)).getSelectedItem());
		qDialogs.press(lWin, "Close Window");
	}
	
	/** D15: separator, shown fields and their order, kept in the row file **/
	@Test
	public void rowInfoDisplay() throws Exception
	{
		mFix.mPanel.handleMsg("View Current Dataset", null);
		// get walks superclasses to reach private fields; the row label width is measured before
		// the change so it can be compared after.
		Object lRowInfo = qFixture.get(qFixture.get(mFix.waitResult(resultGenInfo.class), "mThumbPanel"), "mRowInfo");
		int lWidth = ((java.awt.Rectangle)qFixture.call(lRowInfo, "getRect")).width;
		// Sent on a job thread because the job ends with the modal "Row Info Update" alert.
		Thread lJob = mFix.send("Row Info Display", null);
		Dialog lWin = qDialogs.waitFor("Set Row Info");
		qDialogs.choose(lWin, 0, "Character: ';'");
		qDialogs.press(lWin, ">>");
		qDialogs.press(lWin, "up");
		qDialogs.press(lWin, "Make Changes");
		qDialogs.press("Row Info Update", "OK");
		qDialogs.join(lJob);
		
		// After these presses the third line of the row file holds the chosen separator and then
		// the shown fields in order, and row 1's info joins those fields with the separator.
		assertEquals(";\tcloneID\tName", lines("d0/d0.row").get(2));
		assertEquals("c1;gene 1", saved("d0").getRowData().getRowInfo(1));
		// The open Dataset Display measures and lays out its row labels again
		assertTrue(((java.awt.Rectangle)qFixture.call(lRowInfo, "getRect")).width > lWidth);
	}
	
	/** D16: the query IDs file out, a row info file in **/
	@Test
	public void importRowInfo() throws Exception
	{
		// The outer job stays in its press while the import window is open; each inner button also
		// runs on a job thread because it opens a file dialog.
		Thread lJob = qDialogs.pressLater(mFix.center(), "Import Row Info From Internet");
		Dialog lWin = qDialogs.waitFor("Row Info Import Window");
		File lQuery = new File(qFixture.gHome, "query.txt");
		Thread lStep = qDialogs.pressLater(lWin, "Save Query File");
		// answerFile sets the directory and file name and hides the dialog, which ends its modal
		// show.
		qDialogs.answerFile("Export File", lQuery.getPath());
		qDialogs.press("Query Data Export", "OK");
		qDialogs.join(lStep);
		// The first three lines of the query file are the clone IDs in row order.
		assertEquals(Arrays.asList("c0", "c1", "c2"), Files.readAllLines(lQuery.toPath()).subList(0, 3));
		
		lStep = qDialogs.pressLater(lWin, "Import New Information");
		qDialogs.answerFile("Select Data File", qFixture.data("ds-rowinfo.txt"));
		qDialogs.press("Row Data Import", "OK");
		qDialogs.join(lStep);
		qDialogs.join(lJob);
		
		dataSet lSaved = saved("d0");
		assertEquals("1003", lSaved.getRowData().getRowInfoValue(4, 2));
		assertEquals("Xq28", lSaved.getRowData().getRowInfoValue(5, 11));
		assertNull(lSaved.getRowData().getRowInfoValue(4, 1));
	}
	
	/** D17 from the dataset panel: a class vector with the user's classes **/
	@Test
	public void addClassVector() throws Exception
	{
		Thread lJob = qDialogs.pressLater(mFix.center(), "Add Vector");
		Dialog lWin = qDialogs.waitFor("Create Vector");
		qDialogs.setText(lWin, 0, "phase");
		for (String lClass : new String[]{"early", "late"}) {
			qDialogs.setText(lWin, 1, lClass);
			qDialogs.press(lWin, "Add");
		}
		// Choices: type, sort, class edit, then one a column (sorted by "group": s1..s6)
		String[] lSet = {"late", "early", "early", "late", "late", "early"};
		// Choice 3 + i is the class choice of the i-th column as the dialog shows them.
		for (int i = 0; i < 6; i++) qDialogs.choose(lWin, 3 + i, lSet[i]);
		qDialogs.pressAndOK(lWin, "Save Vector", "Vector added");
		qDialogs.join(lJob);
		
		dataSet lSaved = saved("d0");
		assertArrayEquals(new String[]{"early", "late"}, lSaved.getVector("phase").getClassNames());
		// Indexes point into the sorted class names, early = 0 and late = 1, so late, early,
		// early, late, late, early gives 1, 0, 0, 1, 1, 0.
		assertArrayEquals(new int[]{1, 0, 0, 1, 1, 0}, lSaved.getVector("phase").getClassIndexes());
		assertTrue(Arrays.asList(lSaved.getVectors(true)).contains("phase"));
	}
	
	/** D17 sorted by name, with a name past "z", after a class is deleted: every column gets its class **/
	@Test
	public void addClassVectorByName() throws Exception
	{
		// The copy is named "names" and its column s3 becomes "~s3"; '~' sorts after letters, so
		// by name that column is shown last, and the import gets the folder d1.
		mFix.importCopy("small.txt", "names", t -> t.replace("\ts3", "\t~s3"));
		Thread lJob = qDialogs.pressLater(mFix.center(), "Add Vector");
		Dialog lWin = qDialogs.waitFor("Create Vector");
		qDialogs.setText(lWin, 0, "phase");
		qDialogs.choose(lWin, 1, "Name");
		for (String lClass : new String[]{"early", "late", "gone"}) {
			qDialogs.setText(lWin, 1, lClass);
			qDialogs.press(lWin, "Add");
		}
		// the deleted class's Delete goes with it
		qDialogs.choose(lWin, 2, "Edit Class: gone");
		qDialogs.press(lWin, "Delete");
		// Once the class is deleted, its Delete button is gone from the dialog.
		assertNull(qDialogs.findComp(lWin, java.awt.Button.class, "Delete", 0));
		// rows by name: s1 s2 s4 s5 s6, then the renamed s3
		String[] lSet = {"late", "early", "late", "late", "early", "early"};
		for (int i = 0; i < 6; i++) qDialogs.choose(lWin, 3 + i, lSet[i]);
		qDialogs.pressAndOK(lWin, "Save Vector", "Vector added");
		qDialogs.join(lJob);
		
		assertArrayEquals(new int[]{1, 0, 0, 1, 1, 0}, saved("d1").getVector("phase").getClassIndexes());
	}
	
	/** D17 from a result window's message, preset shape values; an empty one is refused **/
	@Test
	public void addShapeVectorPreset() throws Exception
	{
		Thread lJob = mFix.send("AddVector", new String[]{"d0", "1", "0.5\t1\t1.5\t2\t2.5\t3"});
		Dialog lWin = qDialogs.waitFor("Create Vector");
		qDialogs.setText(lWin, 0, "dose");
		// Text field 3 holds the third preset value; empty, it is refused with the "Bad Char!"
		// alert, and "4" then replaces 1.5 in the saved vector.
		qDialogs.setText(lWin, 3, "");
		qDialogs.pressAndOK(lWin, "Save Vector", "Bad Char!");
		qDialogs.setText(lWin, 3, "4");
		qDialogs.pressAndOK(lWin, "Save Vector", "Vector added");
		qDialogs.join(lJob);
		
		assertArrayEquals(new float[]{0.5f, 1, 4, 2, 2.5f, 3}, saved("d0").getVector("dose").getFloatValues(), 0f);
	}
	
	/** D18: info, saved results with View and Delete, buttons, distribution graph **/
	@Test
	public void viewDatasetInfo() throws Exception
	{
		// A saved result with empty settings, listed on the panel as K-Means.
		mData.setSavedResult("KM", "", new Hashtable());
		choose(item(mFix.mMenuBar, "View/View Dataset Info"));
		Container lPanel = mFix.center();
		assertTrue(lPanel instanceof qDatasetPanel);
		assertEquals("Small test dataset", ((TextArea)qDialogs.findComp(lPanel, TextArea.class, null, 0)).getText());
		Label lResult = (Label)qDialogs.findComp(lPanel, Label.class, null, 1);
		assertEquals("K-Means", lResult.getText());
		for (String lButton : new String[]{"View", "Delete", "Import Row Info From Internet", "Delete Dataset", "Add Vector"})
			assertNotNull(lButton, qDialogs.findComp(lPanel, java.awt.Button.class, lButton, 0));
		assertNotNull(qDialogs.findComp(lPanel, qDistrGraph.class, null, 0));
	}
	
	/** D19: the window and its Show menu **/
	@Test
	public void viewCurrentDataset() throws Exception
	{
		// A clone, so the current settings stay unchanged; checkPreProc applies the standard
		// deviation filter at 2.0 to mData.
		Hashtable lSettings = (Hashtable)Globals.gCurPreProcSettings[0].clone();
		lSettings.put(Globals.kCheckFiltStandDev, "1");
		lSettings.put(Globals.kFieldFiltStandDev, "2.0");
		assertTrue(mData.checkPreProc(lSettings, null));
		int lRemain = mData.getRemainList().length;
		
		choose(item(mFix.mMenuBar, "View/View Current Dataset"));
		resultGenInfo lWin = (resultGenInfo)mFix.waitResult(resultGenInfo.class);
		assertTrue(lWin.isShowing());
		Object lThumb = qFixture.get(lWin, "mThumbPanel");
		assertEquals(lRemain, ((int[])qFixture.call(lThumb, "getRowOrder")).length);
		
		// Original shows all 12 rows, Adjusted shows the remaining rows and Filtered out shows the
		// rest; with 9 remaining, that is 12, 9 and 3.
		int[] lExpect = {12, lRemain, 12 - lRemain};
		String[] lShow = {"Original Data", "Adjusted Data", "Filtered out Data"};
		for (int i = 0; i < 3; i++) {
			final CheckboxMenuItem lItem = (CheckboxMenuItem)item(lWin.getMenuBar(), "Show/" + lShow[i]);
			assertTrue(lItem.isEnabled());
			// setState alone tells no listener, so the item listeners are called directly on the
			// event thread.
			EventQueue.invokeAndWait(new Runnable() { public void run() {
				lItem.setState(true);
				for (ItemListener lListener : lItem.getItemListeners())
					lListener.itemStateChanged(new ItemEvent(lItem, ItemEvent.ITEM_STATE_CHANGED, lItem.getLabel(), ItemEvent.SELECTED));
			} });
			qDialogs.sync();
			assertEquals(lShow[i], lExpect[i], ((int[])qFixture.call(lThumb, "getRowOrder")).length);
		}
	}
	
	/** Waits until the screen shows this colour at the point **/
	static void waitColor(Robot iRobot, int iX, int iY, Color iColor) throws Exception
	{
		// Polls every 100 ms up to kWaitMS; the final assert reports the colour actually seen.
		long lEnd = System.currentTimeMillis() + qDialogs.kWaitMS;
		while (!iRobot.getPixelColor(iX, iY).equals(iColor) && System.currentTimeMillis() < lEnd)
			Thread.sleep(100);
		assertEquals(iColor, iRobot.getPixelColor(iX, iY));
	}
	
	/**
	 * Drains the event queue, then waits so the window has been repainted before its colour is
	 * sampled.
	 */
	static Color settle(Robot iRobot, int iX, int iY) throws Exception
	{
		qDialogs.sync();
		Thread.sleep(500);
		return iRobot.getPixelColor(iX, iY);
	}
	
	/** D22: Windows menu brings a result window to the front, its Main Window the main one **/
	@Test
	public void showWindowAndMainWindow() throws Exception
	{
		mFix.mPanel.handleMsg("View Current Dataset", null);
		resultGenInfo lWin = (resultGenInfo)mFix.waitResult(resultGenInfo.class);
		Robot lRobot = new Robot();
		// This point must fall inside both windows; the assertNotEquals below checks that the two
		// windows show different colours there.
		int lX = mFix.mFrame.getX() + 400, lY = mFix.mFrame.getY() + 300;
		mFix.mFrame.toFront();
		Color lMain = settle(lRobot, lX, lY);
		lWin.toFront();
		Color lResult = settle(lRobot, lX, lY);
		assertNotEquals(lMain, lResult);
		// The main window is brought back to the front so that the Windows menu choice has
		// something to change.
		mFix.mFrame.toFront();
		settle(lRobot, lX, lY);
		
		// The Windows menu item for a result window carries that window's title.
		choose(item(mFix.mMenuBar, "Windows/" + lWin.getTitle()));
		waitColor(lRobot, lX, lY, lResult);
		choose(item(lWin.getMenuBar(), "Windows/Main Window"));
		waitColor(lRobot, lX, lY, lMain);
	}
}
