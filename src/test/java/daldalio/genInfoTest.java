package daldalio;

import static org.junit.Assert.*;

import daldalio.common.Globals;
import daldalio.common.resultGenInfo;
import daldalio.km.resultKM;

import java.awt.Component;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * R2-R8 in the dataset display (View Current Dataset) of pairs.txt, pre-processed by a K-Means
 * run: its row 0 misses two values and is filtered out of the adjusted data.
 */
public class genInfoTest extends qResultCase
{
	private resultGenInfo mResult;
	private Object mThumb;
	
	private void showDataset() throws Exception
	{
		mFix.importTemplate(qFixture.data("pairs.txt"));
		run("KM", resultKM.class, "3");
		mFix.mPanel.handleMsg("View Current Dataset", null);
		mResult = (resultGenInfo)mFix.waitResult(resultGenInfo.class);
		mThumb = qFixture.get(mResult, "mThumbPanel");
	}
	
	private int[] order() throws Exception
	{
		return (int[])qFixture.call(mThumb, "getRowOrder");
	}
	
	/** small.txt, not pre-processed, shows its original data: a search starts at the first row **/
	@Test
	public void searchStartsAtFirstRowAndGoesOn() throws Exception
	{
		mFix.mPanel.handleMsg("View Current Dataset", null);
		mResult = (resultGenInfo)mFix.waitResult(resultGenInfo.class);
		mThumb = qFixture.get(mResult, "mThumbPanel");
		search(mResult, "gene");
		assertEquals(0, order()[((int[])qFixture.call(mThumb, "getSelRows"))[0]]);
		// the same string searched again goes on to the next row
		search(mResult, "gene");
		assertEquals(1, order()[((int[])qFixture.call(mThumb, "getSelRows"))[0]]);
	}
	
	@Test
	public void copyAllRowsOfAdjustedData() throws Exception
	{
		showDataset();
		assertEquals(11, order().length);
		String[] lLines = copyToClip(mResult, "All Rows");
		// titles, class names, column numbers, then the 11 rows shown
		assertEquals(14, lLines.length);
		assertEquals(lLines[3].split("\t").length, lLines[2].split("\t").length);
		assertEquals("1", lLines[3].split("\t")[0]);
		// The filtered out row 0 copies the original values it shows
		choose(mResult, "Filtered out Data");
		assertTrue(copyToClip(mResult, "All Rows")[3].endsWith("\t2.92\t4.06\t5.08\t5.74"));
	}
	
	@Test
	public void rowNormalizeWithFirstValueMissing() throws Exception
	{
		showDataset();
		choose(mResult, "Original Data");
		choose(mResult, "Norm");
		// Row 0 is NA, NA, 2.92, 4.06, 5.08, 5.74: its min and max are 2.92 and 5.74
		byte[] lRow = ((byte[][])qFixture.get(qFixture.get(mThumb, "mThumbNail"), "mData"))[0];
		assertEquals(50, lRow[0]);
		assertEquals(0, lRow[2]);
		assertEquals(100, lRow[5]);
		assertArrayEquals(Globals.gCurDataset.convertData(true, 1)[0], lRow);
	}
	
	@Test
	public void searchBitmapsInfoAndVector() throws Exception
	{
		showDataset();
		search(mResult, "gene 1");
		int[] lSel = (int[])qFixture.call(mThumb, "getSelRows");
		assertEquals(1, order()[lSel[0]]);
		choose(mResult, "Search Again");
		assertEquals(10, order()[((int[])qFixture.call(mThumb, "getSelRows"))[0]]);
		search(mResult, "no such gene");
		mResult.mLastSearchStr = "nothing";
		choose(mResult, "Search Again");
		
		saveGif(mResult, "Save All to Bitmap", "Save All to Gif Results");
		// Cancel writes nothing and says nothing
		Thread lJob = menu(mResult, "Save All to Bitmap");
		qDialogs.answerFile("Get Gif Path", null);
		qDialogs.join(lJob);
		assertTrue(saveGif(mResult, "Save Sel to Bitmap", "Save Selected to Gif Results").getHeight() > 10);
		
		qFixture.call(mThumb, "selectRows", 0, 2);
		String lPage = infoPage(mResult);
		assertEquals(3, lPage.split("<b>gene ").length - 1);
		List<String> lValues = makeVector(mResult);
		float[] lAvgs = Globals.gCurDataset.getColumnAvgValues(Arrays.copyOfRange(order(), 0, 3));
		assertEquals(lAvgs[3], Float.parseFloat(lValues.get(3)), 1e-4);
		
		click((Component)qFixture.get(mThumb, "mRowInfo"), 5);
		assertTrue(((java.awt.TextArea)qDialogs.findComp(qDialogs.waitFor("Info Win 0"), java.awt.TextArea.class, null, 0))
			.getText().contains("Clone ID: c1\n"));
		
		choose(mResult, "Filtered out Data");
		assertArrayEquals(new int[]{0}, order());
		choose(mResult, "pair");
		assertArrayEquals(new int[]{0, 2, 4, 1, 3, 5}, (int[])qFixture.call(mThumb, "getColOrder"));
	}
}
