package daldalio;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.TextComponent;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Test helper that answers the program's modal dialogs: it finds a shown
 * Dialog or FileDialog by title, sets its file or fields and presses its
 * buttons.  A job that opens a modal dialog is run with start(), the test
 * thread answers it, then join() waits for the job.
 */
public class qDialogs
{
	public static final long kWaitMS = 20000;
	
	/** Runs a job on its own thread; an exception in it is rethrown by join() **/
	public static Thread start(final Runnable iJob)
	{
		final Throwable[] lErr = new Throwable[1];
		Thread lThread = new Thread() {
			public void run() {
				try { iJob.run(); } catch (Throwable t) { t.printStackTrace(); lErr[0] = t; }
			}
		};
		lThread.setName("job");
		lThread.start();
		return lThread;
	}
	
	public static void join(Thread iJob) throws Exception
	{
		iJob.join(kWaitMS * 3);
		if (iJob.isAlive())
			throw new AssertionError("job still running, windows: " + shownTitles());
	}
	
	public static List<String> shownTitles()
	{
		List<String> lList = new ArrayList<String>();
		for (Window lWin : Window.getWindows())
			if (lWin.isShowing() && lWin instanceof Dialog) lList.add(((Dialog)lWin).getTitle());
		return lList;
	}
	
	/** Waits for a shown dialog whose title starts with the given text **/
	public static Dialog waitFor(String iTitle) throws Exception
	{
		long lEnd = System.currentTimeMillis() + kWaitMS;
		while (System.currentTimeMillis() < lEnd) {
			Dialog lDialog = find(iTitle);
			if (lDialog != null) {
				sync();
				return lDialog;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog '" + iTitle + "', shown: " + shownTitles());
	}
	
	public static Dialog find(String iTitle)
	{
		for (Window lWin : Window.getWindows())
			if (lWin instanceof Dialog && lWin.isShowing() && ((Dialog)lWin).getTitle() != null
				&& ((Dialog)lWin).getTitle().startsWith(iTitle))
				return (Dialog)lWin;
		return null;
	}
	
	/** Answers a file dialog with the given path, or cancels it for null **/
	public static void answerFile(String iTitle, String iPath) throws Exception
	{
		final FileDialog lDialog = (FileDialog)waitFor(iTitle);
		if (iPath != null) {
			File lFile = new File(iPath).getAbsoluteFile();
			lDialog.setDirectory(lFile.getParent() + File.separator);
			lDialog.setFile(lFile.getName());
		}
		else
			lDialog.setFile(null);
		EventQueue.invokeAndWait(new Runnable() { public void run() { lDialog.setVisible(false); } });
	}
	
	/** Presses the button with this label in the dialog of this title **/
	public static void press(String iTitle, String iLabel) throws Exception
	{
		press(waitFor(iTitle), iLabel);
	}
	
	public static void press(Container iWin, String iLabel) throws Exception
	{
		final Button lButton = (Button)findComp(iWin, Button.class, iLabel, 0);
		if (lButton == null) throw new AssertionError("no button " + iLabel);
		EventQueue.invokeAndWait(new Runnable() { public void run() {
			lButton.dispatchEvent(new ActionEvent(lButton, ActionEvent.ACTION_PERFORMED, lButton.getActionCommand()));
		} });
	}
	
	/** Presses a button on a job thread, for a button that opens a modal dialog **/
	public static Thread pressLater(final Container iWin, final String iLabel)
	{
		return start(new Runnable() { public void run() {
			try { press(iWin, iLabel); } catch (Exception e) { throw new RuntimeException(e); }
		} });
	}
	
	/** Presses a button whose job shows an alert, answers the alert with OK, and waits for the job **/
	public static void pressAndOK(Container iWin, String iLabel, String iAlert) throws Exception
	{
		Thread lJob = pressLater(iWin, iLabel);
		press(iAlert, "OK");
		join(lJob);
	}
	
	/** Sets the n-th text field or area of a window **/
	public static void setText(Container iWin, int iIndex, String iText) throws Exception
	{
		TextComponent lText = (TextComponent)findComp(iWin, TextComponent.class, null, iIndex);
		lText.setText(iText);
	}
	
	/** Sets the n-th checkbox of a window, telling its listeners **/
	public static void check(Container iWin, String iLabel, final boolean iState) throws Exception
	{
		final Checkbox lBox = (Checkbox)findComp(iWin, Checkbox.class, iLabel, 0);
		EventQueue.invokeAndWait(new Runnable() { public void run() {
			lBox.setState(iState);
			lBox.dispatchEvent(new ItemEvent(lBox, ItemEvent.ITEM_STATE_CHANGED, lBox.getLabel(),
				iState ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
		} });
	}
	
	/** Selects an item of the n-th choice of a window, telling its listeners **/
	public static void choose(Container iWin, int iIndex, final String iItem) throws Exception
	{
		final Choice lChoice = (Choice)findComp(iWin, Choice.class, null, iIndex);
		EventQueue.invokeAndWait(new Runnable() { public void run() {
			lChoice.select(iItem);
			lChoice.dispatchEvent(new ItemEvent(lChoice, ItemEvent.ITEM_STATE_CHANGED, iItem, ItemEvent.SELECTED));
		} });
	}
	
	/** Finds the n-th component of a class, or the first with this label **/
	public static Component findComp(Container iWin, Class iClass, String iLabel, int iIndex)
	{
		List<Component> lList = new ArrayList<Component>();
		collect(iWin, iClass, lList);
		for (Component lComp : lList) {
			if (iLabel == null) {
				if (iIndex-- == 0) return lComp;
			}
			else if ((lComp instanceof Button && iLabel.equals(((Button)lComp).getLabel()))
				|| (lComp instanceof Checkbox && iLabel.equals(((Checkbox)lComp).getLabel())))
				return lComp;
		}
		return null;
	}
	
	private static void collect(Container iCont, Class iClass, List<Component> iList)
	{
		for (Component lComp : iCont.getComponents()) {
			if (iClass.isInstance(lComp)) iList.add(lComp);
			if (lComp instanceof Container) collect((Container)lComp, iClass, iList);
		}
	}
	
	/** Lets the event queue empty **/
	public static void sync() throws Exception
	{
		EventQueue.invokeAndWait(new Runnable() { public void run() { } });
		Thread.sleep(100);
		EventQueue.invokeAndWait(new Runnable() { public void run() { } });
	}
}
