/*
 * Tests the SOM run and its cancellation, the hex-map neighbour offsets and the k-means stop flag,
 * each against a fresh fixture that setUp starts and loads with the small.txt template and
 * tearDown stops. The run tests open the SOM settings, press Run and then read private fields of
 * the result, panel and watcher by name through qFixture, so renaming those fields breaks these
 * tests.
 */
package daldalio;

import static org.junit.Assert.*;

import daldalio.common.Globals;
import daldalio.common.baseInterface;
import daldalio.common.qStatus;
import daldalio.km.jKM;
import daldalio.som.jSOM;
import daldalio.som.resultSOM;

import java.awt.Container;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * A5 SOM (restricted, sent as "IsAnalytic" {"SOM"}) and Cancel in the status window of a run.
 */
public class somTest
{
	/**
	 * Rebuilt before every test, so no panel, results or run watchers carry over between tests.
	 */
	private qFixture mFix;
	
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
	
	@Test
	public void somRunOpensResult() throws Exception
	{
		qDialogs.press(mFix.showSettings("SOM"), "Run");
		resultSOM lResult = (resultSOM)mFix.waitResult(resultSOM.class);
		// The node grid is read from the result's private "mSOMObj" field.
		Object[][] lNodes = ((jSOM)qFixture.get(lResult, "mSOMObj")).getNodeInfo();
		assertEquals(3, lNodes.length);
		// The row counts of all nodes are summed; the test expects them to total 12.
		int lRows = 0;
		for (Object[] lLine : lNodes)
			for (Object lNode : lLine)
				lRows += (Integer)qFixture.call(lNode, "getRowCnt");
		assertEquals(12, lRows);
	}
	
	@Test
	public void cancelStopsRun() throws Exception
	{
		Container lSettings = mFix.showSettings("SOM");
		// The third field of the settings is set to 100000000; the progress text checked below
		// must end with that same number, and so large a value keeps the run going long enough to
		// cancel.
		qDialogs.setText(lSettings, 2, "100000000");
		qDialogs.press(lSettings, "Run");
		// once the run has started
		Object lWatcher = ((Hashtable)qFixture.get(mFix.mPanel, "mRunWatchers")).values().iterator().next();
		for (int i = 0; i < 200 && qFixture.get(lWatcher, "mAnalytic") == null; i++)
			Thread.sleep(50);
		// its progress text gives the number of iterations (A5)
		java.awt.Label lText = (java.awt.Label)qDialogs.waitFor("Run Analysis:SOM").getComponent(0);
		for (int i = 0; i < 200 && !lText.getText().startsWith("Completing"); i++)
			Thread.sleep(50);
		assertTrue(lText.getText(), lText.getText().endsWith(" of 100000000"));
		qDialogs.press("Run Analysis:SOM", "Cancel");
		qDialogs.press("User Stoppage", "OK");
		// A cancelled run must leave nothing in the panel's results.
		assertTrue(((Hashtable)qFixture.get(mFix.mPanel, "mResults")).isEmpty());
	}
	
	/** The stopped run disposes the status window from its own thread while Cancel is handled **/
	@Test
	public void cancelLetsTheRunCloseItsStatus() throws Exception
	{
		// A one-element array lets the anonymous classes reach the status window, which is only
		// built after them.
		final qStatus[] lStatus = new qStatus[1];
		final Thread lRun = new Thread() { public void run() { lStatus[0].dispose(); } };
		lStatus[0] = new qStatus(new baseInterface() {
			public boolean handleMsg(String iMsgID, String[] iArgList) {
				// Cancel's handler starts a second thread that disposes the status and waits for
				// it at most 300 ms, so if dispose blocked on the handling thread the handler
				// would still return and the 3-second join below would find that thread alive.
				lRun.start();
				try { lRun.join(300); } catch (InterruptedException e) { }
				return true;
			}
		}, mFix.mGlobals, "1", "Run Analysis:test", true);
		qDialogs.press("Run Analysis:test", "Cancel");
		lRun.join(3000);
		assertFalse(lRun.isAlive());
	}
	
	/** On a hex map (odd rows half a cell right) distance 1 is the six cells around, for even and odd rows **/
	@Test
	public void hexNeighbours() throws Exception
	{
		jSOM lSOM = new jSOM(mFix.mGlobals, mFix.mPanel, Globals.gCurDataset);
		// For 10,10 (an even row) the six neighbours lean left, with -1 offsets above and below;
		// for 9,9 (an odd row) they lean right, with +1 offsets.
		assertEquals(cells(-1,-1, 0,-1, -1,0, 1,0, -1,1, 0,1), cells(lSOM.getHoodOffsets('h', 1, 10, 10)));
		assertEquals(cells(0,-1, 1,-1, -1,0, 1,0, 0,1, 1,1), cells(lSOM.getHoodOffsets('h', 1, 9, 9)));
	}
	
	/**
	 * Turns flat x,y pairs into sorted "x,y" strings so the comparison ignores the order of the
	 * offsets.
	 */
	private static List<String> cells(int... iXY)
	{
		List<String> lList = new ArrayList<String>();
		for (int i = 0; i < iXY.length; i += 2) lList.add(iXY[i] + "," + iXY[i + 1]);
		Collections.sort(lList);
		return lList;
	}
	
	/**
	 * Flattens an array of {x, y} rows into the pairs form above.
	 */
	private static List<String> cells(int[][] iOffsets)
	{
		int[] lXY = new int[iOffsets.length * 2];
		for (int i = 0; i < iOffsets.length; i++) {
			lXY[i * 2] = iOffsets[i][0];
			lXY[i * 2 + 1] = iOffsets[i][1];
		}
		return cells(lXY);
	}
	
	/** Cancel calls stopRunning(), which k-means obeys **/
	@Test
	public void kMeansStops() throws Exception
	{
		Hashtable lSettings = new Hashtable();
		lSettings.put("ClustCnt", "3");
		jKM lKM = new jKM(mFix.mGlobals, mFix.mPanel, Globals.gCurDataset);
		// The stop is asked for before doKM starts, so doKM is expected to return false.
		lKM.stopRunning();
		assertFalse(lKM.doKM(lSettings));
	}
}
