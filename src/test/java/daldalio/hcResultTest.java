package daldalio;

import static org.junit.Assert.*;

import daldalio.common.Globals;
import daldalio.common.dataSet;
import daldalio.hc.resultHC;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * R2-R9 on a Hierarchical Clustering result of small.txt: the left panel shows every row, the
 * right panel the rows selected in it.
 */
public class hcResultTest extends qResultCase
{
	private resultHC mResult;
	private Object mLeft, mRight;
	
	private void runHC() throws Exception
	{
		mResult = (resultHC)run("HC", resultHC.class, null);
		mLeft = qFixture.get(mResult, "mLeftPanel");
		mRight = qFixture.get(mResult, "mRightPanel");
	}
	
	/** Left panel selection (widened to a dendrogram node) shown in the right panel **/
	private int[] selectLeft(int iFirst, int iLast) throws Exception
	{
		return (int[])qFixture.call(mLeft, "selectRows", iFirst, iLast);
	}
	
	private int[] leftOrder() throws Exception
	{
		return (int[])qFixture.call(mLeft, "getRowOrderList");
	}
	
	@Test
	public void searchAndSearchAgain() throws Exception
	{
		runHC();
		// "gene 1", "gene 10" and "gene 11" match, each shown in both panels
		search(mResult, "gene 1");
		int[] lHits = new int[3];
		for (int i = 0; i < 3; i++) {
			int[] lLeftSel = (int[])qFixture.call(mLeft, "getSelRows");
			int[] lRightSel = (int[])qFixture.call(mRight, "getSelRows");
			lHits[i] = leftOrder()[lLeftSel[0] + lRightSel[0]];
			choose(mResult, "Search Again");
		}
		Arrays.sort(lHits);
		assertArrayEquals(new int[]{1, 10, 11}, lHits);
		search(mResult, "no such gene");
		mResult.mLastSearchStr = "nothing";
		choose(mResult, "Search Again");
	}
	
	@Test
	public void copyToClipOfRightSelection() throws Exception
	{
		runHC();
		selectLeft(0, 11);
		qFixture.call(mRight, "selectRows", 2, 3);
		String[] lLines = copyToClip(mResult);
		// titles, class names, column numbers and the two rows
		assertEquals(5, lLines.length);
		String[] lNumbers = lLines[2].split("\t");
		String[] lRow = lLines[3].split("\t");
		assertEquals(lRow.length, lNumbers.length);
		int[] lColOrder = (int[])qFixture.call(mRight, "getColOrderList");
		assertEquals(String.valueOf(lColOrder[0]), lNumbers[lRow.length - 6]);
		assertEquals(String.valueOf(leftOrder()[2]), lRow[0]);
	}
	
	@Test
	public void saveBitmaps() throws Exception
	{
		runHC();
		BufferedImage lAll = saveGif(mResult, "Save All to Bitmap", "Save All to Gif Results");
		selectLeft(0, 11);
		qFixture.call(mRight, "selectRows", 0, 1);
		BufferedImage lSel = saveGif(mResult, "Save Sel to Bitmap", "Save Selected to Gif Results");
		// the left panel has cels 3 pixels wide, the right 10
		assertTrue(lAll.getWidth() > 18 && lSel.getWidth() > 60);
		// the label band reaches the last column, the selected rows' cells the bottom row
		assertEquals(0xFF000000, lAll.getRGB(lAll.getWidth() - 1, 0));
		assertNotEquals(0xFFFFFFFF, lSel.getRGB(0, lSel.getHeight() - 1));
		// A folder that does not exist: nothing is written, and the alert says so
		Thread lJob = menu(mResult, "Save All to Bitmap");
		qDialogs.answerFile("Get Gif Path", new File(qFixture.gHome, "no folder/HC.gif").getPath());
		Dialog lAlert = qDialogs.waitFor("Save All to Gif Results");
		assertTrue(((java.awt.TextArea)qDialogs.findComp(lAlert, java.awt.TextArea.class, null, 0)).getText().contains("error"));
		qDialogs.press(lAlert, "OK");
		qDialogs.join(lJob);
	}
	
	@Test
	public void infoPageRowClickVectorAndSubDataset() throws Exception
	{
		runHC();
		selectLeft(0, 11);
		qFixture.call(mRight, "selectRows", 1, 2);
		String lPage = infoPage(mResult);
		assertEquals(2, lPage.split("<b>gene ").length - 1);
		assertTrue(lPage.contains("<b>gene " + leftOrder()[1] + "</b>"));
		
		click((Component)qFixture.get(mRight, "mRowInfo"), 25);
		Dialog lInfo = qDialogs.waitFor("Info Win 0");
		assertTrue(((java.awt.TextArea)qDialogs.findComp(lInfo, java.awt.TextArea.class, null, 0)).getText()
			.contains("Clone ID: c" + leftOrder()[2] + "\n"));
		
		dataSet lBase = Globals.gCurDataset;
		List<String> lValues = makeVector(mResult);
		float[] lAvgs = lBase.getColumnAvgValues(new int[]{leftOrder()[1], leftOrder()[2]});
		for (int i = 0; i < lAvgs.length; i++)
			assertEquals(lAvgs[i], Float.parseFloat(lValues.get(i)), 1e-4);
		
		// Make Sub-Dataset (restricted) of the selected rows
		Thread lJob = menu(mResult, "Make Sub-Dataset");
		// its Column Selection dialog has a Help button (H1)
		Thread lCols = qDialogs.pressLater(qDialogs.waitFor("Create Dataset from"), "Select Columns");
		Dialog lColSel = qDialogs.waitFor("Column Selection");
		assertTrue(qDialogs.findComp(lColSel, Button.class, "Help", 0).isShowing());
		qDialogs.press(lColSel, "Cancel");
		qDialogs.join(lCols);
		qDialogs.press("Create Dataset from", "Create Dataset");
		qDialogs.press("Dataset Creation status", "OK");
		qDialogs.join(lJob);
		assertNotSame(lBase, Globals.gCurDataset);
		assertEquals(2, Globals.gCurDataset.getRowCnt());
	}
	
	@Test
	public void panelsSplitAndColumns() throws Exception
	{
		runHC();
		// A click on a node of the left dendrogram selects its rows in both panels
		Object lDend = qFixture.get(mLeft, "mLeftDendigram");
		Object[] lNodes = (Object[])qFixture.get(lDend, "mRowNodes");
		Point lPosn = (Point)qFixture.get(lNodes[1], "mPosn");
		((Component)lDend).dispatchEvent(new MouseEvent((Component)lDend, MouseEvent.MOUSE_PRESSED, 0, 0,
			lPosn.x, lPosn.y, 1, false));
		qDialogs.sync();
		int[] lSel = (int[])qFixture.call(mLeft, "getSelRows");
		assertNotNull(lSel);
		assertEquals(lSel[1] - lSel[0] + 1, ((int[])qFixture.call(mRight, "getRowOrder")).length);
		
		int lDefault = (Integer)qFixture.get(mResult, "mLeftPanelWidth");
		choose(mResult, "Maximize Left");
		assertEquals(qFixture.call(mLeft, "getIdealWidth"), qFixture.get(mResult, "mLeftPanelWidth"));
		// a resize keeps the chosen split
		for (int lStep : new int[]{40, -40}) {
			mResult.setSize(mResult.getWidth() + lStep, mResult.getHeight());
			qDialogs.sync();
			assertEquals(qFixture.call(mLeft, "getIdealWidth"), qFixture.get(mResult, "mLeftPanelWidth"));
		}
		choose(mResult, "Default");
		assertEquals(lDefault, qFixture.get(mResult, "mLeftPanelWidth"));
		
		// Right Panel: local column clustering of the shown rows, then the same as the left
		int[] lSame = ((int[])qFixture.call(mRight, "getColOrderList")).clone();
		choose(mResult, "Col Clust - Local Eucl");
		assertEquals(2, qFixture.get(mRight, "mClusterType"));
		choose(mResult, "Col Cluster - Same");
		assertArrayEquals(lSame, (int[])qFixture.call(mRight, "getColOrderList"));
		
		choose(mResult, "NoNorm - sqrt");
		assertSame(Globals.gCurDataset.convertData(false, 2), qFixture.get(mRight, "mData"));
		assertSame(Globals.gCurDataset.convertData(false, 2), qFixture.get(mLeft, "mData"));
		choose(mResult, "No Sort");
		assertFalse((Boolean)qFixture.get(mResult, "mSortByClass"));
		saveResult(mResult, "HC");
	}
	
	@Test
	public void parallelDataset() throws Exception
	{
		runHC();
		mFix.importTemplate(qFixture.data("pairs.txt"));
		// The other dataset is offered, not this one; a cancelled field choice loads nothing
		Thread lJob = menu(mResult, "Load Dataset");
		Dialog lDialog = qDialogs.waitFor("Dataset Selection");
		Choice lChoice = (Choice)qDialogs.findComp(lDialog, Choice.class, null, 0);
		assertEquals(1, lChoice.getItemCount());
		assertEquals("pairs", lChoice.getItem(0));
		qDialogs.press(lDialog, "Select Dataset");
		qDialogs.press("Synchronization", "Cancel");
		qDialogs.join(lJob);
		assertFalse(mResult.mIsParDataset);
		
		lJob = menu(mResult, "Load Dataset");
		qDialogs.press("Dataset Selection", "Select Dataset");
		qDialogs.press("Synchronization", "Ok");
		qDialogs.press("Data not pre-processed", "OK");
		qDialogs.join(lJob);
		assertTrue(mResult.mIsParDataset);
		assertTrue(mResult.mMenuRemPar.isEnabled());
		// a parent dendrogram chosen before any rows are selected shows no rows
		choose(mResult, "Col Clust - Pearsons");
		assertFalse((Boolean)qFixture.get(mRight, "mIsRows"));
		choose(mResult, "No Col Cluster");
		
		int[] lSel = selectLeft(0, 5);
		Object lParThumb = qFixture.get(mRight, "mParThumb");
		assertEquals(lSel[1] - lSel[0] + 1, ((int[])qFixture.call(lParThumb, "getRowOrder")).length);
		choose(mResult, "Col Clust - Pearsons");
		assertNotNull(((Component)qFixture.get(mRight, "mParTopDend")).getParent());
		choose(mResult, "No Col Cluster");
		// Parallel > Classes lists the loaded dataset's class vectors
		assertEquals(3, ((java.util.Hashtable)qFixture.get(mResult, "mMenuGrpParClass")).size());
		choose(mResult, "pair");
		assertArrayEquals(new int[]{0, 2, 4, 1, 3, 5}, (int[])qFixture.get(mRight, "mParColOrder"));
		assertArrayEquals(new int[]{0, 2, 4, 1, 3, 5}, (int[])qFixture.get(mLeft, "mParColOrder"));
		
		choose(mResult, "Remove Dataset");
		assertFalse(mResult.mIsParDataset);
		assertNull(qFixture.get(mRight, "mParThumb"));
	}
}
