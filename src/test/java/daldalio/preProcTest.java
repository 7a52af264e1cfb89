package daldalio;

import static org.junit.Assert.*;

import daldalio.common.Globals;
import daldalio.common.dataSet;
import daldalio.km.resultKM;
import daldalio.main.preProcPanel;
import daldalio.main.qDistrGraph;

import java.awt.Container;
import java.awt.Label;
import java.awt.image.BufferedImage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * A1 pre-processing on gaps.txt: the three patterns of small.txt (row c3 missing its third
 * value) and two flat rows f0 and f1 (f1 missing its first value).
 */
public class preProcTest
{
	private qFixture mFix;
	private dataSet mDataset;
	
	@Before
	public void setUp() throws Exception
	{
		mFix = qFixture.start();
		mDataset = mFix.importTemplate(qFixture.data("gaps.txt"));
	}
	
	@After
	public void tearDown()
	{
		mFix.stop();
	}
	
	/** Shows the panel, sets the given keys and presses a button; returns the panel **/
	private preProcPanel preProc(String iButton, String... iValues) throws Exception
	{
		mFix.mPanel.handleMsg("Pre-processing", null);
		qDialogs.sync();
		preProcPanel lPanel = (preProcPanel)mFix.center();
		for (int i = 0; i < iValues.length; i += 2)
			lPanel.setItemValue(iValues[i], iValues[i + 1]);
		qDialogs.press(lPanel, iButton);
		qDialogs.sync();
		return lPanel;
	}
	
	private String label(preProcPanel iPanel, String iField) throws Exception
	{
		return ((Label)qFixture.get(iPanel, iField)).getText();
	}
	
	/** Runs KM with 3 clusters and returns its result window, other than iOld **/
	private resultKM runKM(Object iOld) throws Exception
	{
		Container lSettings = mFix.showSettings("KM");
		qDialogs.setText(lSettings, 0, "3");
		qDialogs.press(lSettings, "Run");
		return (resultKM)savedResultTest.newResult(mFix, resultKM.class, iOld);
	}
	
	@Test
	public void panelSettingsReachTheRun() throws Exception
	{
		preProcPanel lPanel = preProc("Calculate Remaining", "chFlSD", "1");
		assertEquals("12/14", label(lPanel, "mLabelFiltRemain"));
		qDialogs.press(lPanel, "Do Pre-processing");
		assertEquals("Pre-Processing completed successfully!", label(lPanel, "mActionLabel"));
		// Mean centred; c3's missing value is the mean of its ten nearest live rows (by hand)
		float[][] lAdj = mDataset.getAdjData(false);
		assertEquals(-2.605f, lAdj[0][0], 0.001f);
		assertEquals(-0.8538f, lAdj[3][2], 0.001f);
		
		// Leaving the panel keeps its settings for the chip type, and the run uses them
		resultKM lResult = runKM(null);
		assertEquals("1", Globals.gCurPreProcSettings[0].get("chFlSD"));
		int lRows = 0;
		for (Object lCluster : (Object[])qFixture.get(lResult, "mClusterInfo"))
			lRows += (Integer)qFixture.call(lCluster, "getRowCount");
		assertEquals(12, lRows);
	}
	
	/** After a good run: a run on no rows closes its progress window, and fails again when repeated **/
	@Test
	public void noRemainingRowIsAnError() throws Exception
	{
		runKM(null);
		preProcPanel lPanel = preProc("Do Pre-processing", "chFlSD", "1", "vFlSD", "100");
		assertEquals("Error during Pre-Processing!", label(lPanel, "mActionLabel"));
		assertEquals("0/14", label(lPanel, "mLabelFiltRemain"));
		Container lSettings = mFix.showSettings("KM");
		for (int i = 0; i < 2; i++) {
			qDialogs.press(lSettings, "Run");
			qDialogs.sync();
			assertNull(qDialogs.find("Run Analysis"));
		}
		assertFalse(mDataset.checkPreProc(Globals.gCurPreProcSettings[0], null));
	}
	
	/** Min/max filter with a missing first value, no adjustment, imputation off **/
	@Test
	public void eachSettingIsApplied() throws Exception
	{
		preProcPanel lPanel = preProc("Do Pre-processing", "ChFlMM", "1", "grDa", "chDaNo");
		assertEquals("12/14", label(lPanel, "mLabelFiltRemain"));
		assertArrayEquals(mDataset.getRealData()[0], mDataset.getAdjData(false)[0], 0);
		
		// the settings a run applies, without imputation
		Globals.gCurPreProcSettings[0].remove("grImp");
		mDataset.checkPreProc(Globals.gCurPreProcSettings[0], null);
		assertTrue(mDataset.getAdjData(false)[3][2] < -9999998);
	}
	
	/** A result run after new pre-processing shows thumbnails of the new adjusted data **/
	@Test
	public void newSettingsGiveNewThumbnails() throws Exception
	{
		resultKM lResult = runKM(null);
		preProc("Do Pre-processing", "grDa", "chDaNo");
		lResult = runKM(lResult);
		byte[][] lThumbs = (byte[][])qFixture.get(qFixture.get(lResult, "mThumbPanel"), "mData");
		// No adjustment keeps every value positive, above the middle byte 50
		for (int i = 0; i < 12; i++)
			for (int j = 0; j < 6; j++)
				assertTrue(i + "," + j, lThumbs[i][j] > 50);
	}
	
	/** The distribution graph of values far below zero (small.txt's as -4613 to -4074) has a few
	 * ticks (steps of 1000), not one per unit **/
	@Test
	public void distributionOfNegativeValues() throws Exception
	{
		mFix.importCopy("small.txt", "neg", t -> t.replaceAll("\t(\\d)\\.(\\d\\d)", "\t-4$1$2"));
		mFix.mPanel.handleMsg("View Dataset Info", null);
		qDialogs.sync();
		qDistrGraph lGraph = (qDistrGraph)qDialogs.findComp(mFix.center(), qDistrGraph.class, null, 0);
		lGraph.paint(lGraph.getGraphics());
		BufferedImage lImage = new BufferedImage(lGraph.mWidth, lGraph.mHeight, BufferedImage.TYPE_INT_RGB);
		lImage.getGraphics().drawImage(lGraph.mImage, 0, 0, null);
		// the ticks below the horizontal axis, above their labels
		int lY = lGraph.mHeight - lGraph.mDistToAxisH + 2;
		int lTicks = 0;
		for (int x = lGraph.mHAxisStartX; x <= lGraph.mHAxisStartX + lGraph.mHAxisDistX; x++)
			if ((lImage.getRGB(x, lY) & 0xffffff) == 0) lTicks++;
		assertEquals(5, lTicks);
	}
}
