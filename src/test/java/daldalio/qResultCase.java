package daldalio;

import static org.junit.Assert.*;

import daldalio.common.Globals;
import daldalio.common.qResult;

import java.awt.CheckboxMenuItem;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.TextComponent;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;

/**
 * Shared steps of the result window tests (R1-R10): imports small.txt, runs an analytic from its
 * settings panel and drives the result window's menus as a user would.
 */
public abstract class qResultCase
{
	protected qFixture mFix;
	
	@Before
	public void setUp() throws Exception
	{
		mFix = qFixture.start();
		mFix.importTemplate(qFixture.data("small.txt"));
	}
	
	@After
	public void tearDown()
	{
		mFix.stop();
	}
	
	/** small.txt where gene 0's s3 is 0.0001 below its row mean: centred, Java writes it as
	 * -1.0E-4 or so **/
	protected void importExponent() throws Exception
	{
		mFix.importCopy("small.txt", "tiny", t -> t.replace("\t2.03\t2.92\t", "\t2.03\t3.54988\t"));
	}
	
	/** Gene 0's s3 as copied from importExponent's data, which must not lose its exponent **/
	protected static void assertGene0Exponent(String[] iLines)
	{
		String lGene0 = null;
		for (String lLine : iLines)
			if (lLine.startsWith("0\tgene 0\t")) lGene0 = lLine;
		assertEquals(-1e-4, Float.parseFloat(lGene0.split("\t")[4]), 1e-5);
	}
	
	/** Runs an analytic with its settings panel, the first text field set if given **/
	protected qResult run(String iName, Class iClass, String iFirstField) throws Exception
	{
		Container lSettings = mFix.showSettings(iName);
		if (iFirstField != null)
			qDialogs.setText(lSettings, 0, iFirstField);
		qDialogs.press(lSettings, "Run");
		mFix.waitResult(iClass);
		// the current dataset's window
		for (Object lWin : ((Hashtable)((Hashtable)qFixture.get(mFix.mPanel, "mResults")).get(Globals.gCurDataset.getRefnum())).values())
			if (iClass.isInstance(lWin))
				return (qResult)lWin;
		throw new AssertionError("no result of the current dataset");
	}
	
	protected static MenuItem item(qResult iResult, String iLabel)
	{
		MenuBar lBar = iResult.getMenuBar();
		for (int i = 0; i < lBar.getMenuCount(); i++) {
			MenuItem lItem = find(lBar.getMenu(i), iLabel);
			if (lItem != null) return lItem;
		}
		throw new AssertionError("no menu item " + iLabel);
	}
	
	private static MenuItem find(Menu iMenu, String iLabel)
	{
		for (int i = 0; i < iMenu.getItemCount(); i++) {
			MenuItem lItem = iMenu.getItem(i);
			if (iLabel.equals(lItem.getLabel())) return lItem;
			if (lItem instanceof Menu && find((Menu)lItem, iLabel) != null) return find((Menu)lItem, iLabel);
		}
		return null;
	}
	
	/** Chooses a menu item on its own thread (it may open a modal dialog); join() waits for it **/
	public static Thread menu(final qResult iResult, String iLabel)
	{
		final MenuItem lItem = item(iResult, iLabel);
		return qDialogs.start(new Runnable() { public void run() {
			if (lItem instanceof CheckboxMenuItem) {
				((CheckboxMenuItem)lItem).setState(true);
				iResult.itemStateChanged(new ItemEvent((CheckboxMenuItem)lItem, ItemEvent.ITEM_STATE_CHANGED,
					lItem.getLabel(), ItemEvent.SELECTED));
			}
			else
				iResult.actionPerformed(new ActionEvent(lItem, ActionEvent.ACTION_PERFORMED, lItem.getLabel()));
		} });
	}
	
	/** Chooses a menu item that opens no dialog **/
	protected static void choose(qResult iResult, String iLabel) throws Exception
	{
		qDialogs.join(menu(iResult, iLabel));
		qDialogs.sync();
	}
	
	/** Save Results, then the result is listed among the dataset's saved results **/
	protected static void saveResult(qResult iResult, String iName) throws Exception
	{
		Thread lJob = menu(iResult, "Save Results");
		qDialogs.press("Save Result", "OK");
		qDialogs.join(lJob);
		assertTrue(Arrays.asList(iResult.mDataset.getSavedResults()).contains(iName));
	}
	
	/** Search with the search dialog, visible fields **/
	protected static void search(qResult iResult, String iText) throws Exception
	{
		Thread lJob = menu(iResult, "Search");
		Dialog lDialog = qDialogs.waitFor("Search");
		qDialogs.setText(lDialog, 0, iText);
		qDialogs.press(lDialog, "Search");
		qDialogs.join(lJob);
	}
	
	/** Copy to Clip of the selected rows, or with the given boxes ticked, returning the clipboard's lines **/
	protected static String[] copyToClip(qResult iResult, String... iChecks) throws Exception
	{
		Thread lJob = menu(iResult, "Copy to Clip");
		Dialog lDialog = qDialogs.waitFor("Copy to Clipboard");
		for (String lCheck : iChecks)
			qDialogs.check(lDialog, lCheck, true);
		qDialogs.press(lDialog, "Copy to Clipboard");
		qDialogs.press("Save to Clipboard Results", "OK");
		qDialogs.join(lJob);
		String lClip = (String)Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
		return lClip.split("\n");
	}
	
	/** Saves a bitmap with a menu item, answering the file dialog and the alert (if any) **/
	protected static BufferedImage saveGif(qResult iResult, String iLabel, String iAlert) throws Exception
	{
		File lFile = new File(qFixture.gHome, iLabel.replace(' ', '_') + ".gif");
		Thread lJob = menu(iResult, iLabel);
		qDialogs.answerFile("Get Gif Path", lFile.getPath());
		if (iAlert != null)
			qDialogs.press(iAlert, "OK");
		qDialogs.join(lJob);
		BufferedImage lImage = ImageIO.read(lFile);
		assertNotNull(iLabel + " wrote no GIF", lImage);
		return lImage;
	}
	
	/** Launch Info Page, answering its file dialog, returning the page **/
	protected static String infoPage(qResult iResult) throws Exception
	{
		File lFile = new File(qFixture.gHome, "Info.html");
		Thread lJob = menu(iResult, "Launch Info Page");
		qDialogs.answerFile("Select html file name", lFile.getPath());
		qDialogs.join(lJob);
		return new String(Files.readAllBytes(lFile.toPath()));
	}
	
	/** Create Vector (restricted): the values AddVector gives the vector dialog, which is cancelled **/
	protected static List<String> makeVector(qResult iResult) throws Exception
	{
		Thread lJob = menu(iResult, "Create Vector");
		Dialog lDialog = qDialogs.waitFor("Create Vector");
		List<String> lValues = new ArrayList<String>();
		for (int i = 1; qDialogs.findComp(lDialog, TextComponent.class, null, i) != null; i++)
			lValues.add(((TextComponent)qDialogs.findComp(lDialog, TextComponent.class, null, i)).getText());
		qDialogs.press(lDialog, "Cancel");
		qDialogs.join(lJob);
		return lValues;
	}
	
	/** A mouse press and release on a component, at y **/
	protected static void press(final Component iComp, final int iY) throws Exception
	{
		EventQueue.invokeAndWait(new Runnable() { public void run() {
			iComp.dispatchEvent(new MouseEvent(iComp, MouseEvent.MOUSE_PRESSED, 0, 0, 5, iY, 1, false));
			iComp.dispatchEvent(new MouseEvent(iComp, MouseEvent.MOUSE_RELEASED, 0, 0, 5, iY, 1, false));
		} });
		qDialogs.sync();
	}
	
	/** A mouse click on a component, at y **/
	protected static void click(final Component iComp, final int iY) throws Exception
	{
		EventQueue.invokeAndWait(new Runnable() { public void run() {
			iComp.dispatchEvent(new MouseEvent(iComp, MouseEvent.MOUSE_CLICKED, 0, 0, 5, iY, 1, false));
		} });
		qDialogs.sync();
	}
}
