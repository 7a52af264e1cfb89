/*
 * Runs batches of analytics and reopens saved results through the dataset panel, checking what is
 * saved and what Delete removes. Each test starts its own fixture and imports its data, and
 * tearDown stops it. runBatch presses Run and polls the current dataset's saved results. newResult
 * polls the fixture's result tables for a window other than the one already open, so a reopened
 * result can be told apart from the run that saved it.
 */
package daldalio;

import static org.junit.Assert.*;

import daldalio.common.Globals;
import daldalio.common.dataSet;
import daldalio.common.qResult;
import daldalio.hc.jClusterHC;
import daldalio.hc.resultHC;
import daldalio.km.resultKM;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Container;
import java.io.File;
import java.util.Hashtable;

import org.junit.After;
import org.junit.Test;

/**
 * A7 Batch Panel (restricted, sent as a message) and A8 saved results: View and Delete in the
 * dataset panel.
 */
public class savedResultTest
{
	private qFixture mFix;
	
	@After
	public void tearDown()
	{
		mFix.stop();
	}
	
	/** Waits for a result window of the class, other than iOld, among the fixture's results **/
	public static qResult newResult(qFixture iFix, Class iClass, Object iOld) throws Exception
	{
		// Polls up to 200 times at 100 ms, about 20 seconds, before failing. The outer table holds
		// one table of windows for each dataset, and each of them is searched.
		for (int i = 0; i < 200; i++) {
			for (Object lHash : ((Hashtable)qFixture.get(iFix.mPanel, "mResults")).values())
				for (Object lWin : ((Hashtable)lHash).values())
					if (iClass.isInstance(lWin) && lWin != iOld) {
						qDialogs.sync();
						return (qResult)lWin;
					}
			Thread.sleep(100);
		}
		throw new AssertionError("no new result window");
	}
	
	/** Runs the batch of the checked entries and waits for its saved results **/
	private dataSet runBatch(int iCount) throws Exception
	{
		qDialogs.press(mFix.center(), "Run");
		// Waits up to 600 polls of 100 ms. The loop stops once the count reaches iCount, and the
		// assertion then requires exactly that count, so an extra saved result also fails.
		for (int i = 0; i < 600 && Globals.gCurDataset.getSavedResults().length < iCount; i++)
			Thread.sleep(100);
		assertEquals(iCount, Globals.gCurDataset.getSavedResults().length);
		return Globals.gCurDataset;
	}
	
	@Test
	public void batchSavesEachCheckedAnalytic() throws Exception
	{
		mFix = qFixture.start();
		mFix.importTemplate(qFixture.data("multi.txt"));
		mFix.mPanel.handleMsg("Batch Panel", null);
		qDialogs.sync();
		// SAM is offered for the class and shape vectors, not for the pair vector
		assertNotNull(qDialogs.findComp(mFix.center(), Checkbox.class, null, 5));
		assertNull(qDialogs.findComp(mFix.center(), Checkbox.class, null, 6));
		runBatch(6);
		
		mFix.mPanel.handleMsg("View Dataset Info", null);
		qDialogs.sync();
		int lViews = 0;
		for (int i = 0; qDialogs.findComp(mFix.center(), Button.class, null, i) != null; i++)
			if ("View".equals(((Button)qDialogs.findComp(mFix.center(), Button.class, null, i)).getLabel())) lViews++;
		assertEquals(6, lViews);
		assertEquals(3, Globals.gCurDataset.getSavedList("SAM").length);
	}
	
	@Test
	public void batchRunsOnPreProcessedData() throws Exception
	{
		mFix = qFixture.start();
		mFix.importTemplate(qFixture.data("gaps.txt"));
		Globals.gCurPreProcSettings[0].put("chFlSD", "1");
		mFix.mPanel.handleMsg("Batch Panel", null);
		qDialogs.sync();
		qDialogs.press(mFix.center(), "Select None");
		qDialogs.check(mFix.center(), null, true);
		runBatch(1);
		
		mFix.mPanel.handleMsg("LoadSaveRes", new String[]{"HC", ""});
		resultHC lResult = (resultHC)mFix.waitResult(resultHC.class);
		assertEquals(12, ((jClusterHC)qFixture.get(lResult, "mClusterObj")).getFilteredList().length);
	}
	
	@Test
	public void savedResultReopensAndDeletes() throws Exception
	{
		mFix = qFixture.start();
		dataSet lDataset = mFix.importTemplate(qFixture.data("small.txt"));
		Container lSettings = mFix.showSettings("KM");
		qDialogs.setText(lSettings, 0, "3");
		qDialogs.press(lSettings, "Run");
		resultKM lRun = (resultKM)mFix.waitResult(resultKM.class);
		assertTrue(lRun.saveResults());
		
		mFix.mPanel.handleMsg("View Dataset Info", null);
		qDialogs.sync();
		qDialogs.press(mFix.center(), "View");
		resultKM lOpened = (resultKM)newResult(mFix, resultKM.class, lRun);
		Object[] lRunClusters = (Object[])qFixture.get(lRun, "mClusterInfo");
		Object[] lClusters = (Object[])qFixture.get(lOpened, "mClusterInfo");
		// Three clusters, as set in the settings field. The reopened result must give each cluster
		// the same rows in the same order as the run that saved it.
		for (int i = 0; i < 3; i++)
			assertArrayEquals((int[])qFixture.call(lRunClusters[i], "getRowList"), (int[])qFixture.call(lClusters[i], "getRowList"));
		
		File lFolder = new File(lDataset.getResultDirectory("KM", ""));
		assertTrue(lFolder.exists());
		qDialogs.press(mFix.center(), "Delete");
		// Delete takes the result off the dataset's list and also removes its folder on disk.
		assertEquals(0, lDataset.getSavedResults().length);
		assertFalse(lFolder.exists());
	}
}
