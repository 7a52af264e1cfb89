package daldalio;

import daldalio.common.Globals;
import daldalio.common.dataSet;
import daldalio.common.qDataInfo;
import daldalio.common.qMenuBar;
import daldalio.common.qResult;
import daldalio.main.infoPanel;
import daldalio.main.mainPanel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Hashtable;
import java.util.function.UnaryOperator;

/**
 * Test fixture: builds the main window as the start does, behind the expiry
 * check.  It sets by reflection what mainPanel.init() sets before its check
 * and never calls init().  Tests run with the working folder target/home,
 * which is emptied and filled from the repo's home/ first.
 */
public class qFixture
{
	public Globals   mGlobals;
	public Frame     mFrame;
	public mainPanel mPanel;
	public qMenuBar  mMenuBar;
	public infoPanel mInfoPanel;
	
	/** The home folder (the working folder) of this test run **/
	public static File gHome = new File(".").getAbsoluteFile();
	
	public static qFixture start() throws Exception
	{
		freshHome();
		qFixture lFix = new qFixture();
		lFix.mGlobals = new Globals();
		lFix.mFrame = new Frame("DaldaLio");
		lFix.mFrame.setSize(lFix.mGlobals.kAppWidth, lFix.mGlobals.kAppHeight);
		lFix.mPanel = new mainPanel(lFix.mGlobals, lFix.mFrame, lFix.mGlobals.kAppWidth, lFix.mGlobals.kAppHeight);
		Globals.gMainPanel = lFix.mPanel;
		lFix.mFrame.add(lFix.mPanel);
		
		// What init() sets before its expiry check
		qDataInfo lDataInfo = new qDataInfo(lFix.mGlobals);
		set(lFix.mPanel, "mDataInfo", lDataInfo);
		Globals.gDataInfo = lDataInfo;
		Globals.loadLookupInfo(null);
		lFix.mPanel.setBackground(Globals.kMainColor);
		lFix.mPanel.setLayout(new BorderLayout());
		lFix.mInfoPanel = new infoPanel(lFix.mPanel, lFix.mGlobals);
		lFix.mInfoPanel.showInfo(true);
		set(lFix.mPanel, "mInfoPanel", lFix.mInfoPanel);
		lFix.mPanel.add(lFix.mInfoPanel, BorderLayout.NORTH);
		lFix.mPanel.setPanel(null, -1);
		
		lFix.mMenuBar = new qMenuBar(lFix.mPanel, lFix.mGlobals);
		lFix.mMenuBar.init();
		lFix.mPanel.setMenubar(lFix.mMenuBar);
		lFix.mFrame.setMenuBar(lFix.mMenuBar);
		lFix.mFrame.setVisible(true);
		lFix.mFrame.validate();
		return lFix;
	}
	
	/** Closes every window left open **/
	public void stop()
	{
		for (Window lWin : Window.getWindows()) {
			try {
				lWin.dispose();
			} catch (Exception e) {
				// a window the program disposed already
			}
		}
		Globals.gCurDataset = null;
	}
	
	public static void set(Object iObj, String iField, Object iValue) throws Exception
	{
		Field lField = iObj.getClass().getDeclaredField(iField);
		lField.setAccessible(true);
		lField.set(iObj, iValue);
	}
	
	public static Object get(Object iObj, String iField) throws Exception
	{
		Class lClass = iObj.getClass();
		while (true) {
			try {
				Field lField = lClass.getDeclaredField(iField);
				lField.setAccessible(true);
				return lField.get(iObj);
			} catch (NoSuchFieldException e) {
				lClass = lClass.getSuperclass();
				if (lClass == null) throw e;
			}
		}
	}
	
	/** Calls a method with int or boolean arguments, whatever its access **/
	public static Object call(Object iObj, String iMethod, Object... iArgs) throws Exception
	{
		Class[] lTypes = new Class[iArgs.length];
		for (int i = 0; i < iArgs.length; i++)
			lTypes[i] = (iArgs[i] instanceof Boolean) ? boolean.class : int.class;
		Class lClass = iObj.getClass();
		while (true) {
			try {
				java.lang.reflect.Method lMethod = lClass.getDeclaredMethod(iMethod, lTypes);
				lMethod.setAccessible(true);
				return lMethod.invoke(iObj, iArgs);
			} catch (NoSuchMethodException e) {
				lClass = lClass.getSuperclass();
				if (lClass == null) throw e;
			}
		}
	}
	
	/** Empties the home folder and copies in what the repo's home/ ships **/
	public static void freshHome() throws Exception
	{
		File[] lList = gHome.listFiles();
		if (lList != null)
			for (File lFile : lList) delete(lFile);
		copy(new File(System.getProperty("basedir", "../.."), "home"), gHome);
	}
	
	private static void copy(File iFrom, File iTo) throws Exception
	{
		if (iFrom.isDirectory()) {
			iTo.mkdirs();
			for (File lFile : iFrom.listFiles())
				copy(lFile, new File(iTo, lFile.getName()));
		}
		else
			Files.copy(iFrom.toPath(), iTo.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}
	
	private static void delete(File iFile)
	{
		File[] lList = iFile.listFiles();
		if (lList != null)
			for (File lFile : lList) delete(lFile);
		iFile.delete();
	}
	
	/** Imports a template-format file ("From Template"), returning the new current dataset **/
	public dataSet importTemplate(String iPath) throws Exception
	{
		Thread lJob = qDialogs.start(new Runnable() { public void run() {
			mPanel.handleMsg("From Template", null);
		} });
		qDialogs.answerFile("Load Dataset", iPath);
		qDialogs.join(lJob);
		qDialogs.sync();
		return Globals.gCurDataset;
	}
	
	/** Imports a copy of a test data file, its dataset renamed to iName and its text edited **/
	public dataSet importCopy(String iData, String iName, UnaryOperator<String> iEdit) throws Exception
	{
		File lFile = new File(gHome, iName + ".txt");
		String lText = new String(Files.readAllBytes(new File(data(iData)).toPath()));
		String lOldName = "\t" + iData.substring(0, iData.indexOf('.'));
		Files.write(lFile.toPath(), iEdit.apply(lText.replace(lOldName, "\t" + iName)).getBytes());
		return importTemplate(lFile.getPath());
	}
	
	/** The panel the main window shows **/
	public Container center()
	{
		return (Container)((BorderLayout)mPanel.getLayout()).getLayoutComponent(BorderLayout.CENTER);
	}
	
	/** Shows the settings panel of an analytic ("IsAnalytic"), returning it **/
	public Container showSettings(String iName) throws Exception
	{
		mPanel.handleMsg("IsAnalytic", new String[]{iName});
		qDialogs.sync();
		return center();
	}
	
	/** Sends a message to the main window on a job thread, as it may open a modal dialog **/
	public Thread send(final String iMsg, final String[] iArgs)
	{
		return qDialogs.start(new Runnable() { public void run() {
			mPanel.handleMsg(iMsg, iArgs);
		} });
	}
	
	/** Waits for an open result window of the given class **/
	public qResult waitResult(Class iClass) throws Exception
	{
		long lEnd = System.currentTimeMillis() + qDialogs.kWaitMS;
		while (System.currentTimeMillis() < lEnd) {
			for (Object lHash : ((Hashtable)get(mPanel, "mResults")).values())
				for (Object lWin : ((Hashtable)lHash).values())
					if (iClass.isInstance(lWin)) {
						qDialogs.sync();
						return (qResult)lWin;
					}
			Thread.sleep(100);
		}
		throw new AssertionError("no result window, shown: " + qDialogs.shownTitles());
	}
	
	/** A file of the test data (src/test/resources/data) **/
	public static String data(String iName)
	{
		return new File(System.getProperty("basedir", "../.."), "src/test/resources/data/" + iName).getAbsolutePath();
	}
}
