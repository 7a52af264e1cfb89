package daldalio;

import static org.junit.Assert.*;

import daldalio.common.Globals;
import daldalio.common.dataSet;
import daldalio.som.resultSOM;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * R1-R7 and R10 on a SOM result (restricted analytic, run from its settings panel) of small.txt:
 * all nodes shows one average row a node, a node its rows.
 */
public class somResultTest extends qResultCase
{
	private resultSOM mResult;
	private Object mThumb;
	
	private void runSOM() throws Exception
	{
		mResult = (resultSOM)run("SOM", resultSOM.class, null);
		mThumb = qFixture.get(mResult, "mThumbPanel");
	}
	
	private Object[][] nodes() throws Exception
	{
		return (Object[][])qFixture.get(mResult, "mNodeInfo");
	}
	
	private int[] rows(int iNode) throws Exception
	{
		Object[][] lNodes = nodes();
		return (int[])qFixture.call(lNodes[iNode / lNodes[0].length][iNode % lNodes[0].length], "getRowList");
	}
	
	/** The node with most rows (the map starts at random) **/
	private int biggest() throws Exception
	{
		int lBig = 0;
		for (int i = 1; i < nodes().length * nodes()[0].length; i++)
			if (rows(i).length > rows(lBig).length) lBig = i;
		return lBig;
	}
	
	private void clickNode(int iNode) throws Exception
	{
		Object lPanel = qFixture.get(mResult, "mNodePanel");
		Object lNode = ((Object[])qFixture.get(lPanel, "mSOMNodes"))[iNode];
		Rectangle lRect = (Rectangle)qFixture.get(lNode, "mRect");
		((Component)lPanel).dispatchEvent(new java.awt.event.MouseEvent((Component)lPanel,
			java.awt.event.MouseEvent.MOUSE_CLICKED, 0, 0, (int)lRect.getCenterX(), (int)lRect.getCenterY(), 1, false));
		qDialogs.sync();
	}
	
	@Test
	public void nodesSearchAndCopy() throws Exception
	{
		runSOM();
		int lBig = biggest();
		clickNode(lBig);
		assertEquals(lBig, qFixture.get(mResult, "mCurNode"));
		assertArrayEquals(rows(lBig), (int[])qFixture.call(mThumb, "getRowOrder"));
		clickNode(lBig);
		assertEquals(-1, qFixture.get(mResult, "mCurNode"));
		
		search(mResult, "gene 1");
		int lNode = (Integer)qFixture.get(mResult, "mCurNode");
		int lHit = rows(lNode)[((int[])qFixture.call(mThumb, "getSelRows"))[0]];
		assertTrue(lHit == 1 || lHit == 10 || lHit == 11);
		// Search Again once the last hit no longer matches ends without a hit
		mResult.mLastSearchStr = "nothing";
		qDialogs.join(menu(mResult, "Search Again"));
		
		// The hit's node is shown: its selected row is copied
		String[] lLines = copyToClip(mResult);
		assertEquals(4, lLines.length);
		assertEquals(String.valueOf(lHit), lLines[3].split("\t")[0]);
		assertEquals(lLines[3].split("\t").length, lLines[2].split("\t").length);
	}
	
	@Test
	public void allNodesSelection() throws Exception
	{
		runSOM();
		int lBig = biggest();
		qFixture.call(mThumb, "selectRows", lBig, lBig);
		String lPage = infoPage(mResult);
		assertEquals(rows(lBig).length, lPage.split("<b>gene ").length - 1);
		assertTrue(lPage.contains("<b>gene " + rows(lBig)[0] + "</b>"));
		List<String> lValues = makeVector(mResult);
		float[] lAvgs = Globals.gCurDataset.getColumnAvgValues(rows(lBig));
		assertEquals(lAvgs[0], Float.parseFloat(lValues.get(0)), 1e-4);
		
		// Normalize: the all-nodes view shows node averages of the new data
		choose(mResult, "Norm");
		byte[][] lData = Globals.gCurDataset.convertData(false, 1);
		int lSum = 0;
		for (int lRow : rows(lBig)) lSum += lData[lRow][0];
		assertEquals(lSum / rows(lBig).length,
			((byte[][])qFixture.get(qFixture.get(mThumb, "mThumbNail"), "mData"))[lBig][0]);
	}
	
	/** A map of one node in the all-nodes view, of importExponent's data **/
	@Test
	public void copyOneNodeWithExponent() throws Exception
	{
		importExponent();
		Container lSettings = mFix.showSettings("SOM");
		qDialogs.setText(lSettings, 0, "1");
		qDialogs.setText(lSettings, 1, "1");
		qDialogs.press(lSettings, "Run");
		mResult = (resultSOM)mFix.waitResult(resultSOM.class);
		String[] lLines = copyToClip(mResult);
		// titles, class names, column numbers, the node's line, then all twelve rows
		assertEquals(16, lLines.length);
		assertEquals("NODE Row - 1, Col - 1", lLines[3]);
		assertGene0Exponent(lLines);
	}
	
	@Test
	public void bitmapsSubDatasetAndSave() throws Exception
	{
		runSOM();
		saveGif(mResult, "Save All to Bitmap", "Save All to Gif Results");
		assertEquals(200, saveGif(mResult, "Grid to Bitmap", null).getHeight() - 20, 20);
		
		int lBig = biggest();
		dataSet lBase = Globals.gCurDataset;
		clickNode(lBig);
		Thread lJob = menu(mResult, "Make Sub-Dataset");
		qDialogs.press("Create Dataset from", "Create Dataset");
		qDialogs.press("Dataset Creation status", "OK");
		qDialogs.join(lJob);
		assertEquals(rows(lBig).length, Globals.gCurDataset.getRowCnt());
		saveResult(mResult, "SOM");
	}
}
