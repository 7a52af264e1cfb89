package daldalio.hc;

import static org.junit.Assert.*;

import daldalio.qDialogs;
import daldalio.qFixture;
import daldalio.savedResultTest;
import daldalio.common.Globals;

import java.awt.Checkbox;
import java.awt.Container;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * HC results of small.txt checked by hand, and a reopened HC result.
 */
public class hcTest
{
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
	
	private resultHC runHC(String iLinkage) throws Exception
	{
		Container lSettings = mFix.showSettings("HC");
		qDialogs.choose(lSettings, 0, iLinkage);
		qDialogs.press(lSettings, "Run");
		return (resultHC)mFix.waitResult(resultHC.class);
	}
	
	/** Single linkage merges at the smallest distance between members (1000 * (1 - r), by hand) **/
	@Test
	public void singleLinkageMergesAtSmallestDistance() throws Exception
	{
		jNode[] lNodes = ((jClusterHC)qFixture.get(runHC("Single"), "mClusterObj")).getRowNodes();
		float[] lDists = {1.179f, 1.368f, 2.145f, 3.638f, 3.991f, 4.959f, 6.641f, 8.109f, 11.52f, 88.057f, 1829.635f};
		assertEquals(lDists.length, lNodes.length);
		for (int i = 0; i < lDists.length; i++)
			assertEquals("node " + i, lDists[i], lNodes[i].mDist, 0.01f);
		// rows 5 and 8 merge first
		assertEquals(13, lNodes[0].mItemA + lNodes[0].mItemB);
		assertEquals(40, lNodes[0].mItemA * lNodes[0].mItemB);
	}
	
	/** Column distances leave out rows missing from the list (-1); with anti-correlated columns
	 *  grouped a flat column stays 1000 from the others instead of merging first **/
	@Test
	public void columnDistancesOfMissingRowsAndFlatColumn() throws Exception
	{
		Container lSettings = mFix.showSettings("HC");
		// the third box: Group Anti-Correlated Columns
		((Checkbox)qDialogs.findComp(lSettings, Checkbox.class, null, 2)).setState(true);
		qDialogs.press(lSettings, "Run");
		jClusterHC lRun = (jClusterHC)qFixture.get(mFix.waitResult(resultHC.class), "mClusterObj");
		
		float[][] lData = Globals.gCurDataset.getAdjData(true);
		int[] lRows = lRun.getFilteredList();
		int[] lRowsMissing = Arrays.copyOf(lRows, lRows.length + 1);
		lRowsMissing[lRows.length] = -1;
		jNode[] lCols = lRun.ClusterCols(lData, lRows, lRows.length, 6, 0, false);
		jNode[] lColsMissing = lRun.ClusterCols(lData, lRowsMissing, lRowsMissing.length, 6, 0, false);
		for (int i = 0; i < lCols.length; i++)
			assertEquals("node " + i, lCols[i].mDist, lColsMissing[i].mDist, 0.001f);
		
		// column 0 is flat: columns 1 and 2 (r = 1) merge first, column 0 last at 1000
		float[][] lFlat = {{1, 1, 2}, {1, 2, 4}, {1, 3, 6}};
		jNode[] lFlatNodes = lRun.ClusterCols(lFlat, new int[]{0, 1, 2}, 3, 3, 0, false);
		assertEquals(3, lFlatNodes[0].mItemA + lFlatNodes[0].mItemB);
		assertEquals(1000f, lFlatNodes[1].mDist, 0.01f);
	}
	
	/** A reopened result clusters columns again with the linkage it was run with **/
	@Test
	public void reopenedResultKeepsLinkage() throws Exception
	{
		resultHC lResult = runHC("Complete");
		assertTrue(lResult.saveResults());
		jClusterHC lRun = (jClusterHC)qFixture.get(lResult, "mClusterObj");
		mFix.mPanel.handleMsg("LoadSaveRes", new String[]{"HC", ""});
		jClusterHC lOpened = (jClusterHC)qFixture.get(savedResultTest.newResult(mFix, resultHC.class, lResult), "mClusterObj");
		assertEquals(lRun.getRowNodes()[10].mDist, lOpened.getRowNodes()[10].mDist, 0.001f);
		
		float[][] lData = Globals.gCurDataset.getAdjData(true);
		int[] lRows = lRun.getFilteredList();
		jNode[] lCols = lRun.ClusterCols(lData, lRows, lRows.length, 6, 0, false);
		jNode[] lColsOpened = lOpened.ClusterCols(lData, lRows, lRows.length, 6, 0, false);
		for (int i = 0; i < lCols.length; i++)
			assertEquals("node " + i, lCols[i].mDist, lColsOpened[i].mDist, 0.001f);
	}
}
