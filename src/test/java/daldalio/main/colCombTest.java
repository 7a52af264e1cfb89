package daldalio.main;

import static org.junit.Assert.*;

import daldalio.qDialogs;
import daldalio.qFixture;
import daldalio.common.Globals;
import daldalio.common.dataSet;
import daldalio.common.qScroller;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * D20 Combine Columns on repl.txt: 6 rows, columns a1 b1 a2 b2 c1 c2 c3 in
 * replicates 0 1 0 1 2 2 2.
 */
public class colCombTest
{
	private static final float kMissing = -9.999999E06F;
	
	private qFixture mFix;
	private dataSet mData;
	private qColCombPanel mPanel;
	private qThumbPanelCC mThumb;
	
	@Before
	public void setUp() throws Exception
	{
		mFix = qFixture.start();
		mData = mFix.importTemplate(qFixture.data("repl.txt"));
		// The dataset panel offers Combine Columns for a dataset with a replicate vector
		qDialogs.press(mFix.center(), "Combine Columns");
		qDialogs.sync();
		mPanel = (qColCombPanel)mFix.center();
		mThumb = (qThumbPanelCC)qFixture.get(mPanel, "mThumbPanel");
	}
	
	@After
	public void tearDown()
	{
		mFix.stop();
	}
	
	/** Presses Create Combined Dataset with the given type of combine, returning the new dataset **/
	private dataSet combine(String iType) throws Exception
	{
		qDialogs.check(mPanel, iType, true);
		Thread lJob = qDialogs.start(new Runnable() { public void run() {
			try { qDialogs.press(mPanel, "Create Combined Dataset"); } catch (Exception e) { throw new RuntimeException(e); }
		} });
		qDialogs.press("Dataset Creation status", "OK");
		qDialogs.join(lJob);
		assertNotSame(mData, Globals.gCurDataset);
		return Globals.gCurDataset;
	}
	
	@Test
	public void combineMakesDataset() throws Exception
	{
		// SD over mean of each row's replicates, worked by hand: r0 a {1,3}, b {4,4}, c {1,2,6}
		float[][] lStats = (float[][])qFixture.get(mPanel, "mStatisticInfo");
		assertArrayEquals(new float[]{0.5f, 0f, (float)(Math.sqrt(14.0/3)/3)}, lStats[0], 1e-5f);
		assertArrayEquals(new float[]{0f, 0.5f, -1f}, lStats[1], 1e-5f);
		assertArrayEquals(new float[]{0.25f, -2f, -2f}, lStats[3], 1e-5f);
		// Fewer than 20 rows: the top value (r0 c) marks the top group; r3 has two missing, r0
		// and r1 one flagged each, then by falling average: r5, r2, r4
		assertArrayEquals(new int[]{3, 0, 1, 5, 2, 4}, mThumb.getRowOrder());
		
		dataSet lNew = combine("Median Value");
		assertEquals("repl Comb", lNew.getName());
		assertArrayEquals(new String[]{"a1", "b1", "c1"}, lNew.getColList());
		float[][] lValues = lNew.getRealData();
		assertEquals(6, lValues.length);
		assertArrayEquals(new float[]{2f, 4f, 2f}, lValues[0], 0f);
		assertArrayEquals(new float[]{2f, 2f, 5f}, lValues[1], 0f);
		assertArrayEquals(new float[]{2f, kMissing, kMissing}, lValues[3], 0f);
		assertArrayEquals(new float[]{3f, 4f, 3f}, lValues[5], 0f);
	}
	
	@Test
	public void weightedMeanOfEqualValues() throws Exception
	{
		float[][] lValues = combine("Weighted Mean Value").getRealData();
		// r0 c {1,2,6}: mean 3, weights 2,1,3
		assertEquals(22f/6, lValues[0][2], 1e-5f);
		// r4 c {3,3,3}: no weight, the value itself
		assertEquals(3f, lValues[4][2], 0f);
	}
	
	@Test
	public void replicateColumnOrder() throws Exception
	{
		// Columns grouped by replicate, the last replicate (c) included
		assertArrayEquals(new int[]{0, 2, 1, 3, 4, 5, 6}, mThumb.getVectorColOrder("Replicates", mData));
	}
	
	@Test
	public void rowClickAndLayout() throws Exception
	{
		// A click on the first row shown opens the row info of r3
		final Component lRowInfo = (Component)qFixture.get(mThumb, "mRowInfo");
		EventQueue.invokeAndWait(new Runnable() { public void run() {
			lRowInfo.dispatchEvent(new MouseEvent(lRowInfo, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 2, 1, false));
		} });
		Dialog lInfo = qDialogs.waitFor("Info Win");
		assertTrue(lInfo.isShowing());
		
		// The single and no value boxes are a cell wide and 8 pixels high
		qLegendCC lLegend = (qLegendCC)qFixture.get(mThumb, "mLegend");
		int lWd = lLegend.getVisibleWidth(), lHt = lLegend.getVisibleHeight();
		BufferedImage lImage = new BufferedImage(lWd, lHt, BufferedImage.TYPE_INT_RGB);
		lLegend.paint(lImage.getGraphics());
		int lCelWd = (lWd - 2) / 20;
		int lLeft = (lWd - lCelWd * 20) / 2;
		int lTop = lHt - 8 - 3 - 5 - 20;
		assertTrue(lCelWd > 8);
		assertEquals(Color.green.getRGB(), lImage.getRGB(lLeft + lCelWd - 1, lTop));
		assertEquals(Color.green.getRGB(), lImage.getRGB(lLeft, lTop + 7));
		assertNotEquals(Color.green.getRGB(), lImage.getRGB(lLeft, lTop + 8));
		
		// Below the legend, the thumbnail ends inside the panel
		Rectangle lRect = ((qScroller)qFixture.get(mThumb, "mThumbNail")).getRect();
		assertEquals(60, lRect.y);
		assertTrue(lRect.y + lRect.height <= mThumb.mHeight);
	}
}
