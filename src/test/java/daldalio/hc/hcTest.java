package daldalio.hc;

import static org.junit.Assert.*;

import daldalio.qDialogs;
import daldalio.qFixture;
import daldalio.savedResultTest;
import daldalio.common.Globals;

import java.awt.Container;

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
