/*
 * Tests the start: from a fresh home directory, main shows a modal "Usage Period Expired" alert
 * and exits with status 0 once it is confirmed; a normal start shows the info panel north, the
 * splash in the centre, a File menu, and a hint window on "CheckHint".
 */
package daldalio;

import static org.junit.Assert.*;

import daldalio.main.daldalioMain;
import daldalio.main.infoPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.security.Permission;

import org.junit.After;
import org.junit.Test;

/**
 * S1 the start and its expiry check, S2 the main window behind it.
 */
public class startTest
{
	private qFixture mFix;
	
	@After
	public void tearDown()
	{
		if (mFix != null) mFix.stop();
	}
	
	/** Thrown in place of the exit the program asks for **/
	static class exitCalled extends SecurityException
	{
		/**
		 * The status the program passed to the exit call.
		 */
		int mStatus;
		exitCalled(int iStatus) { mStatus = iStatus; }
	}
	
	@Test
	public void startShowsExpiryAndExits() throws Exception
	{
		qFixture.freshHome();
		final int[] lStatus = { -1 };
		// Every permission is allowed except exit, which throws exitCalled so the JVM keeps
		// running; only the first status is recorded.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission iPerm) { }
			public void checkExit(int iStatus) {
				if (lStatus[0] == -1) lStatus[0] = iStatus;
				throw new exitCalled(iStatus);
			}
		});
		try {
			Thread lJob = qDialogs.start(new Runnable() { public void run() {
				daldalioMain.main(new String[0]);
			} });
			Dialog lAlert = qDialogs.waitFor("Usage Period Expired");
			assertTrue(lAlert.isModal());
			qDialogs.press(lAlert, "OK");
			qDialogs.join(lJob);
			assertEquals(0, lStatus[0]);
		} finally {
			// Restored in finally so later tests run without this manager; the new fixture gives
			// tearDown something to stop.
			System.setSecurityManager(null);
			mFix = new qFixture();
		}
	}
	
	@Test
	public void mainWindowBehindCheck() throws Exception
	{
		mFix = qFixture.start();
		qDialogs.sync();
		BorderLayout lLayout = (BorderLayout)mFix.mPanel.getLayout();
		Component lNorth = lLayout.getLayoutComponent(BorderLayout.NORTH);
		Component lCenter = lLayout.getLayoutComponent(BorderLayout.CENTER);
		assertTrue(lNorth instanceof infoPanel);
		assertTrue(lNorth.isShowing());
		// Compared by class name rather than by type.
		assertEquals("daldalio.main.qSplash", lCenter.getClass().getName());
		assertEquals("File", mFix.mMenuBar.getMenu(0).getLabel());
		
		// The hint window, as the start's timer asks for it
		Thread lJob = qDialogs.start(new Runnable() { public void run() {
			// Runs off the test thread so the test can find and close the hint window while the
			// call is in progress.
			mFix.mPanel.handleMsg("CheckHint", null);
		} });
		Dialog lHints = qDialogs.waitFor("DaldaLio Hints");
		assertTrue(lHints.isShowing());
		qDialogs.press(lHints, "Close");
		qDialogs.join(lJob);
	}
}
