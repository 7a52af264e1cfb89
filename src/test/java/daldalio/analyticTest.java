/*
 * Drives hierarchical clustering and K-Means runs from the main window on small.txt, which setUp
 * imports into a fresh fixture that tearDown stops after every test. Each test opens an analytic's
 * settings panel by name, presses Run and waits for the result window of the expected class. The
 * HC test also reads the settings stored under "HC" in Globals.gAnalyticLastSettings. The KM test
 * reads private fields and methods of the result window through qFixture reflection helpers.
 */
package daldalio;

import static org.junit.Assert.*;

import daldalio.common.Globals;
import daldalio.common.qResult;
import daldalio.hc.resultHC;
import daldalio.km.resultKM;

import java.awt.Container;
import java.util.Hashtable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * A2 settings panels, A3 HC and A4 KM runs from the main window.
 */
public class analyticTest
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
	
	@Test
	public void hcRunOpensResult() throws Exception
	{
		Container lSettings = mFix.showSettings("HC");
		assertEquals("daldalio.main.appSetPanel", lSettings.getClass().getName());
		qDialogs.press(lSettings, "Run");
		qResult lResult = mFix.waitResult(resultHC.class);
		assertTrue(lResult.isShowing());
		// The settings shown were saved as the analytic's last settings
		Hashtable lLast = (Hashtable)Globals.gAnalyticLastSettings.get("HC");
		assertEquals("1", lLast.get(Globals.kProgParamHCLink));
	}
	
	@Test
	public void kmRunShowsClusters() throws Exception
	{
		Container lSettings = mFix.showSettings("KM");
		// Text field 0 is filled with "3", and the three cluster entries asserted below follow
		// from it.
		qDialogs.setText(lSettings, 0, "3");
		qDialogs.press(lSettings, "Run");
		resultKM lResult = (resultKM)mFix.waitResult(resultKM.class);
		Object lThumb = qFixture.get(lResult, "mThumbPanel");
		Object[] lClusters = (Object[])qFixture.get(lResult, "mClusterInfo");
		assertEquals(3, lClusters.length);
		// All clusters: one average row a cluster
		int[] lOrder = (int[])qFixture.call(lThumb, "getRowOrder");
		assertEquals(3, lOrder.length);
		
		// Pressing the "Cluster 1" button narrows the thumbnail order to the row list of entry 1
		// of mClusterInfo, not of entry 0.
		qDialogs.press(lResult, "Cluster 1");
		lOrder = (int[])qFixture.call(lThumb, "getRowOrder");
		assertArrayEquals((int[])qFixture.call(lClusters[1], "getRowList"), lOrder);
	}
}
