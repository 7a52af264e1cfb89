package daldalio;

import static org.junit.Assert.*;

import daldalio.common.Globals;
import daldalio.common.dataSet;
import daldalio.sa.resultSA;

import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Label;
import java.awt.Scrollbar;
import java.awt.event.ActionEvent;
import java.awt.event.AdjustmentEvent;
import java.awt.event.MouseEvent;

import org.junit.Test;

/**
 * R1-R7 and R10 on Significance Analysis results (restricted analytic, run from its settings
 * panel): the slider sets the delta, and the rows within it are shown.
 */
public class saResultTest extends qResultCase
{
	private resultSA mResult;
	private Object mThumb;
	
	private void runSAM(String iVector, boolean iMulti) throws Exception
	{
		Container lSettings = mFix.showSettings("SAM");
		qDialogs.choose(lSettings, 0, iVector);
		((Checkbox)qDialogs.findComp(lSettings, Checkbox.class, null, 0)).setState(iMulti);
		qDialogs.press(lSettings, "Run");
		mResult = (resultSA)mFix.waitResult(resultSA.class);
		mThumb = qFixture.get(mResult, "mThumbPanel");
	}
	
	private void slide(int iDelta) throws Exception
	{
		final Scrollbar lSlider = (Scrollbar)qFixture.get(mResult, "mSlider");
		lSlider.setValue(iDelta);
		mResult.adjustmentValueChanged(new AdjustmentEvent(lSlider, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED,
			AdjustmentEvent.TRACK, iDelta));
		qDialogs.sync();
	}
	
	private int rowsShown() throws Exception
	{
		return (Integer)qFixture.get(mResult, "mCurNumRows");
	}
	
	@Test
	public void deltaSliderAndDisplays() throws Exception
	{
		runSAM("group", false);
		Object[] lRun = ((Object[][])qFixture.get(mResult, "mSAInfo"))[0];
		Object[] lDeltas = ((Object[][])qFixture.get(mResult, "mDeltaValues"))[0];
		int lLastRow = (Integer)qFixture.get(lDeltas[0], "mIndex");
		slide(0);
		assertEquals(lLastRow + 1, rowsShown());
		assertEquals(lLastRow + 1, ((int[])qFixture.call(mThumb, "getRowOrder")).length);
		String lLabel = ((Label)qFixture.get(mResult, "mDeltaInd")).getText();
		assertTrue(lLabel, lLabel.matches("Cur Delta: [0-9.]{1,6}"));
		
		// Correlated / Anti-Corr: only those rows within the delta
		String[] lItems = {"Correlated Data", "Anti-Corr Data"};
		for (int k = 0; k < 2; k++) {
			choose(mResult, lItems[k]);
			slide(0);
			int lCount = 0;
			for (int i = 0; i <= lLastRow; i++)
				if ((Boolean)qFixture.get(lRun[i], "mCorrelated") == (k == 0)) lCount++;
			assertEquals(lCount, rowsShown());
			for (int lRow : (int[])qFixture.call(mThumb, "getRowOrder")) {
				int i = 0;
				while ((Integer)qFixture.get(lRun[i], "mOrigIndex") != lRow) i++;
				assertEquals(k == 0, qFixture.get(lRun[i], "mCorrelated"));
			}
			Component lGraph = (Component)qFixture.get(mResult, "mScoreGraphPanel");
			lGraph.paint(lGraph.getGraphics());
		}
		choose(mResult, "All Data");
		assertEquals(lRun.length, ((Object[])qFixture.get(mResult, "mCurSAInfo")).length);
	}
	
	@Test
	public void fdrClickSearchAndCopy() throws Exception
	{
		runSAM("group", false);
		// A click at the right end of the FDR plot (100% of the rows) picks the widest delta
		Component lFDR = (Component)qFixture.get(mResult, "mFDRGraphPanel");
		lFDR.dispatchEvent(new MouseEvent(lFDR, MouseEvent.MOUSE_CLICKED, 0, 0, lFDR.getWidth() - 2, 50, 1, false));
		qDialogs.sync();
		Object lWidest = ((Object[][])qFixture.get(mResult, "mDeltaValues"))[0][0];
		assertEquals((Integer)qFixture.get(lWidest, "mIndex") + 1, rowsShown());
		
		// the first search of a run starts at the first row
		search(mResult, "gene");
		assertEquals(0, ((int[])qFixture.call(mThumb, "getSelRows"))[0]);
		// the same string searched again goes on to the next row
		search(mResult, "gene");
		assertEquals(1, ((int[])qFixture.call(mThumb, "getSelRows"))[0]);
		search(mResult, "gene 11");
		int[] lSel = (int[])qFixture.call(mThumb, "getSelRows");
		assertEquals(11, ((int[])qFixture.call(mThumb, "getRowOrder"))[lSel[0]]);
		mResult.mLastSearchStr = "nothing";
		choose(mResult, "Search Again");
		String[] lLines = copyToClip(mResult);
		// titles, the class line, column numbers, the row
		assertEquals(4, lLines.length);
		assertEquals(lLines[3].split("\t").length, lLines[2].split("\t").length);
		assertTrue(lLines[3].startsWith("11\t"));
		
		// Search Again on the 4 rows of Anti-Corr Data, after a hit at row 7 of All Data
		search(mResult, "gene 0");
		assertEquals(7, ((int[])qFixture.call(mThumb, "getSelRows"))[0]);
		choose(mResult, "Anti-Corr Data");
		mResult.actionPerformed(new ActionEvent(item(mResult, "Search Again"), ActionEvent.ACTION_PERFORMED, "Search Again"));
		assertNull(qFixture.call(mThumb, "getSelRows"));
	}
	
	@Test
	public void classRuns() throws Exception
	{
		mFix.importTemplate(qFixture.data("pairs.txt"));
		runSAM("trio", true);
		// The full vector, then each class against the others
		assertEquals(4, qFixture.get(mResult, "mRunCount"));
		choose(mResult, "Q");
		assertEquals(2, qFixture.get(mResult, "mCurRun"));
		String[] lLines = copyToClip(mResult);
		// the run's class line: Q (shown first) against the others
		assertEquals("\tCurrent Run Vector\tQ\tQ\tOther\tOther\tOther\tOther", lLines[1]);
		saveGif(mResult, "Graphs to Bitmap", null);
		saveGif(mResult, "Save All to Bitmap", "Save All to Gif Results");
		saveResult(mResult, "SAM\ttrio");
	}
	
	@Test
	public void subDatasetOfShapeResult() throws Exception
	{
		runSAM("time", false);
		slide(0);
		qFixture.call(mThumb, "selectRows", 0, 1);
		dataSet lBase = Globals.gCurDataset;
		Thread lJob = menu(mResult, "Make Sub-Dataset");
		qDialogs.press("Create Dataset from", "Create Dataset");
		qDialogs.press("Dataset Creation status", "OK");
		qDialogs.join(lJob);
		assertNotSame(lBase, Globals.gCurDataset);
		assertEquals(2, Globals.gCurDataset.getRowCnt());
	}
	
	/** Make Sub-Dataset with "Use Selected Genes" and the FDR off: the whole run, not the selection **/
	@Test
	public void subDatasetNotOfSelection() throws Exception
	{
		runSAM("time", false);
		slide(0);
		qFixture.call(mThumb, "selectRows", 0, 1);
		int lRows = ((Object[])qFixture.get(mResult, "mCurSAInfo")).length;
		Thread lJob = menu(mResult, "Make Sub-Dataset");
		Dialog lWin = qDialogs.waitFor("Create Dataset from");
		// boxes: include, exclude, FDR, use selected
		((Checkbox)qDialogs.findComp(lWin, Checkbox.class, null, 2)).setState(false);
		((Checkbox)qDialogs.findComp(lWin, Checkbox.class, null, 3)).setState(false);
		qDialogs.press(lWin, "Create Dataset");
		qDialogs.press("Dataset Creation status", "OK");
		qDialogs.join(lJob);
		assertEquals(lRows, Globals.gCurDataset.getRowCnt());
	}
	
	@Test
	public void columnInfoShrinksForRows() throws Exception
	{
		// small.txt with column names too long for the column info band
		mFix.importCopy("small.txt", "long names", t -> t.replaceAll("\ts([1-6])", "\tsample with a long name $1"));
		runSAM("group", false);
		slide(0);
		// 190 high: the column info gives up its height, down to 70, for the 11 or 12 rows
		qFixture.call(mThumb, "setSize", 780, 190, true);
		Object lColInfo = qFixture.get(mThumb, "mColInfo");
		assertTrue((Integer)qFixture.call(lColInfo, "getFullHeight") > 100);
		assertEquals(70, qFixture.call(lColInfo, "getVisibleHeight"));
	}
}
