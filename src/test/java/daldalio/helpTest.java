/*
 * Tests the Help menu on a running fixture that setUp starts and tearDown stops. fakeBrowser
 * writes a shell script named firefox that appends each launch's arguments to a record file.
 * lastUrl then reads the page handed to the browser and returns the URL that page redirects to,
 * and shownFile reads the file behind that URL. The hints test steps through the hint dialog and
 * checks that a fresh qDataInfo reloads the saved hint index and show flag.
 */
package daldalio;

import static org.junit.Assert.*;

import daldalio.common.qDataInfo;

import java.awt.Dialog;
import java.awt.Label;
import java.awt.TextArea;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * H1 the Help menu: help pages in the browser, hints, About.
 */
public class helpTest
{
	private qFixture mFix;
	private File mBrowser, mRecord;
	
	@Before
	public void setUp() throws Exception
	{
		mFix = qFixture.start();
	}
	
	@After
	public void tearDown()
	{
		mFix.stop();
		// mBrowser is set only by fakeBrowser, so tests that never call it skip the delete.
		if (mBrowser != null) mBrowser.delete();
	}
	
	/** Puts a "firefox" that records its arguments on the tests' PATH (see pom.xml) **/
	private void fakeBrowser() throws Exception
	{
		// The canonical file is taken first so that the parent of a relative or linked home is its
		// real folder.
		File lBin = new File(qFixture.gHome.getCanonicalFile().getParentFile(), "bin");
		lBin.mkdirs();
		mRecord = new File(lBin, "args.txt");
		// The script appends with >>, so lines left from an earlier run are removed first.
		mRecord.delete();
		mBrowser = new File(lBin, "firefox");
		// Single quotes keep a record path containing spaces as one shell word.
		Files.writeString(mBrowser.toPath(), "#!/bin/sh\necho \"$@\" >> '" + mRecord + "'\n");
		mBrowser.setExecutable(true);
	}
	
	/** The URL last shown: Browser hands the browser a page that goes on to it **/
	private String lastUrl() throws Exception
	{
		List<String> lLines = Files.readAllLines(mRecord.toPath());
		// Each launch appends one line, so only the last line is searched; the URL runs up to the
		// first ')' or whitespace.
		Matcher lMatch = Pattern.compile("file:/[^)\\s]*").matcher(lLines.get(lLines.size() - 1));
		assertTrue(lMatch.find());
		String lPage = Files.readString(Paths.get(new URL(lMatch.group()).toURI()));
		// Group 1 is the redirect target without its quotes.
		lMatch = Pattern.compile("location.href=\"([^\"]*)\"").matcher(lPage);
		assertTrue(lMatch.find());
		return lMatch.group(1);
	}
	
	private String shownFile(String iUrl) throws Exception
	{
		// The fragment is dropped before the path is built, so for example
		// .../Base.html#Dataset_Display reads Base.html.
		return Files.readString(Paths.get(new URL(iUrl.replaceFirst("#.*", "")).toURI()));
	}
	
	@Test
	public void helpOpensPageAtAnchor() throws Exception
	{
		fakeBrowser();
		// the Basic File dialog shows its Help button
		Thread lJob = mFix.send("Basic File", null);
		Dialog lImport = qDialogs.waitFor("Import Dataset");
		qDialogs.press(lImport, "Help");
		assertTrue(lastUrl().endsWith("/Help/help.html"));
		qDialogs.press(lImport, "Cancel");
		qDialogs.join(lJob);
		
		mFix.importTemplate(qFixture.data("small.txt"));
		// the dataset panel is shown
		mFix.mPanel.handleMsg("Help", null);
		String lUrl = lastUrl();
		assertTrue(lUrl, lUrl.endsWith("/Help/Base.html#Dataset_Display"));
		assertTrue(shownFile(lUrl).contains("<a name=\"Dataset_Display\">"));
		
		mFix.mPanel.handleMsg("Help - PDF File", null);
		lUrl = lastUrl();
		assertTrue(lUrl, lUrl.endsWith("/DaldaLio_1b.pdf"));
		assertTrue(shownFile(lUrl).startsWith("%PDF-"));
	}
	
	@Test
	public void hintsStepAndKeepShowNextTime() throws Exception
	{
		List<String> lHints = Files.readAllLines(new File(qFixture.gHome, "Help/Hints.txt").toPath());
		Thread lJob = mFix.send("Show Hints", null);
		Dialog lWin = qDialogs.waitFor("DaldaLio Hints");
		TextArea lText = (TextArea)qDialogs.findComp(lWin, TextArea.class, null, 0);
		assertEquals(lHints.get(0), lText.getText());
		qDialogs.press(lWin, "Next");
		assertEquals(lHints.get(1), lText.getText());
		qDialogs.check(lWin, "Show Next Time", false);
		qDialogs.press(lWin, "Close");
		qDialogs.join(lJob);
		
		// primary.inf keeps the next hint and "don't show at start"
		qDataInfo lInfo = new qDataInfo(mFix.mGlobals);
		// The dialog opened on hint 0 and Next moved it to hint 1, so the stored next hint is 2.
		assertEquals(2, qFixture.get(lInfo, "mHint"));
		assertEquals(false, qFixture.get(lInfo, "mHintShow"));
	}
	
	@Test
	public void aboutShowsVersion() throws Exception
	{
		Thread lJob = mFix.send("About", null);
		Dialog lAbout = qDialogs.waitFor("About DaldaLio");
		assertTrue(lAbout.isModal());
		assertEquals("DaldaLio, Version 1.29b", ((Label)qDialogs.findComp(lAbout, Label.class, null, 0)).getText());
		qDialogs.press(lAbout, "OK");
		qDialogs.join(lJob);
		assertFalse(lAbout.isShowing());
	}
}
