package daldalio;

import static org.junit.Assert.*;

import daldalio.common.Globals;
import daldalio.common.dataSet;
import daldalio.km.resultKM;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Menu;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import org.junit.Test;

/**
 * R1-R8 and R10 on a K-Means result of small.txt (three clusters of four rows).
 */
public class kmResultTest extends qResultCase
{
	private resultKM mResult;
	private Object mThumb;
	
	private void runKM(String iClusters) throws Exception
	{
		mResult = (resultKM)run("KM", resultKM.class, iClusters);
		mThumb = qFixture.get(mResult, "mThumbPanel");
	}
	
	private int[] rows(int iCluster) throws Exception
	{
		return (int[])qFixture.call(((Object[])qFixture.get(mResult, "mClusterInfo"))[iCluster], "getRowList");
	}
	
	/** The cluster with most rows (k-means starts at random, so the clusters vary) **/
	private int biggest() throws Exception
	{
		int lBig = 0;
		for (int i = 1; i < 3; i++)
			if (rows(i).length > rows(lBig).length) lBig = i;
		return lBig;
	}
	
	private int[] sel() throws Exception
	{
		return (int[])qFixture.call(mThumb, "getSelRows");
	}
	
	private void select(int iFirst, int iLast) throws Exception
	{
		qFixture.call(mThumb, "selectRows", iFirst, iLast);
	}
	
	@Test
	public void saveAndClose() throws Exception
	{
		runKM("3");
		saveResult(mResult, "KM");
		// Saved: closing asks nothing, the window goes and leaves the Windows menu
		Menu lWindows = (Menu)qFixture.get(mFix.mMenuBar, "mMenuWindows");
		int lCount = lWindows.getItemCount();
		choose(mResult, "Close");
		assertFalse(mResult.isShowing());
		// Its native window is released too
		assertFalse(mResult.isDisplayable());
		assertEquals(lCount - 1, lWindows.getItemCount());
		assertTrue(((Hashtable)qFixture.get(mFix.mPanel, "mResults")).isEmpty());
	}
	
	@Test
	public void closeAsksToSaveNewResult() throws Exception
	{
		runKM("3");
		Thread lJob = menu(mResult, "Close");
		qDialogs.press("Closing result", "OK");
		qDialogs.join(lJob);
		assertFalse(mResult.isShowing());
		assertTrue(Arrays.asList(Globals.gCurDataset.getSavedResults()).contains("KM"));
	}
	
	@Test
	public void searchAndSearchAgain() throws Exception
	{
		runKM("3");
		// "gene 1", "gene 10" and "gene 11" match; each Search Again goes to the next one
		search(mResult, "Gene 1");
		int[] lHits = new int[3];
		for (int i = 0; i < 3; i++) {
			int lCluster = (Integer)qFixture.get(mResult, "mCurCluster");
			assertEquals(sel()[0], sel()[1]);
			lHits[i] = rows(lCluster)[sel()[0]];
			choose(mResult, "Search Again");
		}
		Arrays.sort(lHits);
		assertArrayEquals(new int[]{1, 10, 11}, lHits);
		
		// A string that matches nothing leaves the selection
		int[] lSel = sel();
		search(mResult, "no such gene");
		assertArrayEquals(lSel, sel());
		// Search Again once the last hit no longer matches (as after a change of the visible
		// fields; here the string is changed) ends without a hit
		search(mResult, "gene 1");
		mResult.mLastSearchStr = "nothing";
		qDialogs.join(menu(mResult, "Search Again"));
	}
	
	@Test
	public void copyToClipAndFile() throws Exception
	{
		runKM("3");
		int lBig = biggest();
		qDialogs.press(mResult, "Cluster " + lBig);
		select(1, 2);
		String[] lLines = copyToClip(mResult);
		// titles, class names, column numbers, then the two selected rows
		assertEquals(5, lLines.length);
		String[] lNumbers = lLines[2].split("\t");
		String[] lRow = lLines[3].split("\t");
		assertEquals(lRow.length, lNumbers.length);
		assertEquals("0", lNumbers[lRow.length - 6]);
		assertEquals("s1", lLines[0].split("\t")[lRow.length - 6]);
		assertEquals(String.valueOf(rows(lBig)[1]), lRow[0]);
		
		// Copy to File (restricted): the handler behind the disabled item
		File lFile = new File(qFixture.gHome, "copy.txt");
		Thread lJob = menu(mResult, "Copy to File");
		Dialog lDialog = qDialogs.waitFor("Copy to File");
		qDialogs.setText(lDialog, 0, lFile.getPath());
		qDialogs.press(lDialog, "Copy to File");
		qDialogs.press("Save to file Results", "OK");
		qDialogs.join(lJob);
		assertEquals(Arrays.asList(lLines), Files.readAllLines(lFile.toPath()));
	}
	
	/** One cluster in All Clusters, of importExponent's data **/
	@Test
	public void copyOneClusterWithExponent() throws Exception
	{
		importExponent();
		runKM("1");
		String[] lLines = copyToClip(mResult);
		// titles, class names, column numbers, the cluster's line, then all twelve rows
		assertEquals(16, lLines.length);
		assertEquals("CLUSTER 0", lLines[3]);
		assertGene0Exponent(lLines);
	}
	
	@Test
	public void saveBitmaps() throws Exception
	{
		runKM("3");
		BufferedImage lAll = saveGif(mResult, "Save All to Bitmap", "Save All to Gif Results");
		select(0, 0);
		BufferedImage lSel = saveGif(mResult, "Save Sel to Bitmap", "Save Selected to Gif Results");
		assertEquals(lAll.getHeight() - 20, lSel.getHeight());
		BufferedImage lGraph = saveGif(mResult, "Graph to Bitmap", null);
		assertTrue(lGraph.getWidth() > 500);
	}
	
	@Test
	public void infoPageOfSelectedClusters() throws Exception
	{
		runKM("3");
		// In All Clusters the selection is of clusters: the page lists the cluster's rows
		int lBig = biggest();
		select(lBig, lBig);
		String lPage = infoPage(mResult);
		for (int lRow : rows(lBig))
			assertTrue(lPage.contains("<b>gene " + lRow + "</b>"));
		assertEquals(rows(lBig).length, lPage.split("<b>gene ").length - 1);
		
		qDialogs.press(mResult, "Cluster " + lBig);
		select(0, 1);
		lPage = infoPage(mResult);
		assertEquals(2, lPage.split("<b>gene ").length - 1);
		assertTrue(lPage.contains("<b>gene " + rows(lBig)[1] + "</b>"));
	}
	
	@Test
	public void subDatasetAndVector() throws Exception
	{
		runKM("3");
		dataSet lBase = Globals.gCurDataset;
		// Create Vector (restricted) on the selected cluster of the All Clusters view
		int lBig = biggest();
		select(lBig, lBig);
		List<String> lValues = makeVector(mResult);
		float[] lAvgs = lBase.getColumnAvgValues(rows(lBig));
		assertEquals(lAvgs.length, lValues.size());
		for (int i = 0; i < lAvgs.length; i++)
			assertEquals(lAvgs[i], Float.parseFloat(lValues.get(i)), 1e-4);
		
		// Make Sub-Dataset (restricted) of the shown cluster
		qDialogs.press(mResult, "Cluster " + lBig);
		Thread lJob = menu(mResult, "Make Sub-Dataset");
		qDialogs.press("Create Dataset from", "Create Dataset");
		qDialogs.press("Dataset Creation status", "OK");
		qDialogs.join(lJob);
		dataSet lNew = Globals.gCurDataset;
		assertNotSame(lBase, lNew);
		assertEquals(rows(lBig).length, lNew.getRowCnt());
		int[] lRows = rows(lBig).clone();
		Arrays.sort(lRows);
		assertEquals(lBase.getRowData().getRowInfo(lRows[0]), lNew.getRowData().getRowInfo(0));
	}
	
	@Test
	public void paletteNormalizeAndVectors() throws Exception
	{
		runKM("3");
		choose(mResult, "Gray Scale");
		java.awt.Color lColor = mResult.mPaletteObj.getPalette()[10];
		assertEquals(lColor.getRed(), lColor.getGreen());
		choose(mResult, "Show Palette");
		assertNotNull(qDialogs.waitFor("Current Palette"));
		
		// Each Normalize item shows the data convertData gives; All Clusters the cluster averages
		String[] lItems = {"Norm", "NoNorm - sqrt", "NoNorm - 1/3 pwr", "NoNorm - 1/4 pwr", "NoNorm - 1/6 pwr",
			"NoNorm - 1/8 pwr", "NoNorm"};
		int[] lTypes = {1, 2, 3, 4, 6, 8, 0};
		Object lThumbNail = qFixture.get(mThumb, "mThumbNail");
		int lBig = biggest();
		for (int i = 0; i < lItems.length; i++) {
			choose(mResult, lItems[i]);
			assertEquals(lTypes[i], mResult.getNormalizeSettings());
			byte[][] lData = Globals.gCurDataset.convertData(false, lTypes[i]);
			int lSum = 0;
			for (int lRow : rows(lBig)) lSum += lData[lRow][4];
			assertEquals(lSum / rows(lBig).length, ((byte[][])qFixture.get(lThumbNail, "mData"))[lBig][4]);
		}
		
		
		// Display Vectors: the columns follow the chosen class vector
		mFix.importTemplate(qFixture.data("pairs.txt"));
		runKM("3");
		choose(mResult, "pair");
		assertArrayEquals(new int[]{0, 2, 4, 1, 3, 5}, (int[])qFixture.call(mThumb, "getColOrder"));
	}
	
	@Test
	public void rowClickAndPreferences() throws Exception
	{
		runKM("3");
		int lBig = biggest();
		qDialogs.press(mResult, "Cluster " + lBig);
		click((Component)qFixture.get(mThumb, "mRowInfo"), 15);
		Dialog lInfo = qDialogs.waitFor("Info Win 0");
		assertTrue(((java.awt.TextArea)qDialogs.findComp(lInfo, java.awt.TextArea.class, null, 0)).getText()
			.contains("Clone ID: c" + rows(lBig)[1] + "\n"));
		
		Thread lJob = menu(mResult, "Row Info Display");
		qDialogs.press("Set Row Info", "Make Changes");
		qDialogs.press("Row Info Update", "OK");
		qDialogs.join(lJob);
		choose(mResult, "Field Info Urls");
		assertNotNull(qDialogs.waitFor("Lookup URL Edit Interface"));
	}
	
	@Test
	public void pressedRow() throws Exception
	{
		runKM("3");
		int lBig = biggest();
		qDialogs.press(mResult, "Cluster " + lBig);
		Object lThumbNail = qFixture.get(mThumb, "mThumbNail");
		qFixture.call(lThumbNail, "setOffsetY", 5);
		// 7 pixels down with the rows scrolled by 5 is the second row; far below, the last one
		press((Component)lThumbNail, 7);
		assertArrayEquals(new int[]{1, 1}, sel());
		press((Component)lThumbNail, 300);
		int lLast = rows(lBig).length - 1;
		assertArrayEquals(new int[]{lLast, lLast}, sel());
	}
	
	@Test
	public void emptyCluster() throws Exception
	{
		// Twelve clusters of twelve rows in three patterns: some are left empty
		runKM("12");
		int lEmpty = 0;
		while (rows(lEmpty).length > 0) lEmpty++;
		qDialogs.press(mResult, "Cluster " + lEmpty);
		mResult.paint(mResult.getGraphics());
		Component lThumbNail = (Component)qFixture.get(mThumb, "mThumbNail");
		lThumbNail.paint(lThumbNail.getGraphics());
		Component lRowInfo = (Component)qFixture.get(mThumb, "mRowInfo");
		lRowInfo.paint(lRowInfo.getGraphics());
		saveGif(mResult, "Save All to Bitmap", "Save All to Gif Results");
	}
}
