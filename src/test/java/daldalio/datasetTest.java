/*
 * Imports datasets through main-window messages and their dialogs, then checks what each import
 * leaves on disk under qFixture.gHome, in the File menu and in Globals.gCurDataset. Every test
 * starts a fresh fixture, so its first dataset gets refnum d0 and its second d1. A message that
 * ends in a modal dialog runs on a thread from qDialogs.start, and the test thread answers its
 * dialogs and then joins it. saved() rereads a dataset from its folder, so the checks cover what
 * was written rather than what is held in memory. assertSameData compares two datasets for the
 * export and archive round trips.
 */
package daldalio;

import static org.junit.Assert.*;

import daldalio.common.Globals;
import daldalio.common.dataSet;
import daldalio.common.qVector;
import daldalio.dataSet.qDatasetPanel;

import java.awt.Choice;
import java.awt.Dialog;
import java.awt.Menu;
import java.awt.TextArea;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * D1 From Template, D2 Basic File, D8 Make Template, D9 Export Dataset and
 * D10/D11 Make / Load Archive, on files a user would make.
 */
public class datasetTest
{
	private qFixture mFix;
	
	@Before
	public void setUp() throws Exception
	{
		mFix = qFixture.start();
	}
	
	@After
	public void tearDown()
	{
		mFix.stop();
	}
	
	/**
	 * Paths such as "d0/d0.dat" and "primary.inf" resolve inside the fixture's home folder, where
	 * datasets are stored.
	 */
	static File home(String iName)
	{
		return new File(qFixture.gHome, iName);
	}
	
	static List<String> lines(File iFile) throws Exception
	{
		return Files.readAllLines(iFile.toPath());
	}
	
	/** The dataset as saved under its folder, read back from disk **/
	dataSet saved(String iRef)
	{
		// A new dataSet is built for the refnum and filled from the folder that Globals.gDataInfo
		// gives for it. The read result is asserted, so a failed read stops the test instead of
		// handing back an empty dataset.
		dataSet lData = new dataSet(mFix.mGlobals, iRef);
		assertTrue(lData.readDataset(Globals.gDataInfo.getDataPath(iRef), iRef));
		return lData;
	}
	
	/**
	 * Item labels are collected in menu order, so a list comparison checks both the names and
	 * their order.
	 */
	static List<String> items(Menu iMenu)
	{
		List<String> lList = new ArrayList<String>();
		for (int i = 0; i < iMenu.getItemCount(); i++) lList.add(iMenu.getItem(i).getLabel());
		return lList;
	}
	
	Menu fileMenu(String iLabel)
	{
		// Menu 0 of the fixture's menu bar is searched as the File menu, and the matching item is
		// cast to a submenu.
		Menu lFile = mFix.mMenuBar.getMenu(0);
		for (int i = 0; i < lFile.getItemCount(); i++)
			if (lFile.getItem(i).getLabel().equals(iLabel)) return (Menu)lFile.getItem(i);
		// When no item has the label, the test fails with that label in the message.
		throw new AssertionError("no menu " + iLabel);
	}
	
	/** Runs a message that ends in a modal dialog, and answers the file dialog it opens first **/
	Thread job(final String iMsg, String iFileTitle, String iPath) throws Exception
	{
		// handleMsg blocks until the modal dialog closes, so it runs off the test thread, which
		// stays free to answer the dialog.
		Thread lJob = qDialogs.start(new Runnable() { public void run() {
			mFix.mPanel.handleMsg(iMsg, null);
		} });
		// A null title skips the file chooser for messages such as Basic File and Export Dataset,
		// which open a dialog of their own first.
		if (iFileTitle != null) qDialogs.answerFile(iFileTitle, iPath);
		return lJob;
	}
	
	/** Imports a template file whose dataset name is already taken, renaming it **/
	dataSet importRenamed(String iPath, String iName) throws Exception
	{
		Thread lJob = job("From Template", "Load Dataset", iPath);
		// The imported name clashes with an existing dataset, so text field 1 of the alert takes
		// the new name before OK is pressed.
		Dialog lAlert = qDialogs.waitFor("Alert!  Duplicate name!");
		qDialogs.setText(lAlert, 1, iName);
		qDialogs.press(lAlert, "OK");
		qDialogs.join(lJob);
		return Globals.gCurDataset;
	}
	
	static void assertSameData(dataSet iExp, dataSet iAct)
	{
		assertArrayEquals(iExp.getColList(), iAct.getColList());
		assertEquals(iExp.getRowCnt(), iAct.getRowCnt());
		for (int i = 0; i < iExp.getRowCnt(); i++)
			assertArrayEquals(iExp.getRealData()[i], iAct.getRealData()[i], 0.0001f);
		// Vector names are sorted on both sides, so only the set of names is compared and not the
		// order getVectors returns.
		String[] lNames = iExp.getVectors(false);
		Arrays.sort(lNames);
		String[] lActNames = iAct.getVectors(false);
		Arrays.sort(lActNames);
		assertArrayEquals(lNames, lActNames);
		for (String lName : lNames) {
			qVector lExp = iExp.getVector(lName), lAct = iAct.getVector(lName);
			assertEquals(lExp.getType(), lAct.getType());
			assertArrayEquals(lExp.getClassIndexes(), lAct.getClassIndexes());
			assertArrayEquals(lExp.getClassNames(), lAct.getClassNames());
			// Float values are compared only when the expected vector has them; vectors without
			// float values are checked by type and classes alone.
			if (lExp.getFloatValues() != null)
				assertArrayEquals(lExp.getFloatValues(), lAct.getFloatValues(), 0.0001f);
		}
	}
	
	@Test
	public void fromTemplate() throws Exception
	{
		dataSet lData = mFix.importTemplate(qFixture.data("small.txt"));
		assertEquals("d0", lData.getRefnum());
		assertTrue(home("d0/d0.dat").isFile());
		// primary.inf lists each dataset as its refnum, a tab and its name.
		assertTrue(lines(home("primary.inf")).contains("d0\tsmall"));
		// The new dataset appears in the Open, Select and Close submenus of File.
		assertEquals(Arrays.asList("small"), items(fileMenu("Open Dataset")));
		assertEquals(Arrays.asList("small"), items(fileMenu("Select Dataset")));
		assertEquals(Arrays.asList("small"), items(fileMenu("Close Dataset")));
		assertTrue(mFix.center() instanceof qDatasetPanel);
		
		dataSet lSaved = saved("d0");
		assertEquals(12, lSaved.getRowCnt());
		assertEquals(5.71f, lSaved.getRealData()[1][0], 0.0001f);
		assertArrayEquals(new String[]{"A", "B"}, lSaved.getVector("group").getClassNames());
		// Six columns split into classes A and B, three each, with class names indexed by order of
		// first appearance.
		assertArrayEquals(new int[]{0, 0, 0, 1, 1, 1}, lSaved.getVector("group").getClassIndexes());
		assertEquals(6.0f, lSaved.getVector("time").getFloatValues()[5], 0f);
		assertEquals("G1", lSaved.getRowData().getRowInfoValue(3, 1));
	}
	
	/** Affy data with call columns after a lead-column count of 4 **/
	@Test
	public void fromTemplateWithCalls() throws Exception
	{
		dataSet lData = mFix.importTemplate(qFixture.data("ds-calls.txt"));
		assertNotNull(lData);
		assertArrayEquals(new String[]{"a1", "a2", "b1", "b2"}, lData.getColList());
		assertArrayEquals(new float[]{11, 21, 31, 41}, lData.getRealData()[1], 0f);
		assertArrayEquals(new int[]{0, 1, 0, 1}, lData.getVector("pairs").getClassIndexes());
		// The .cal file holds one tab-separated line of call letters per data row.
		assertEquals(Arrays.asList("P\tA\tM\tP", "A\tP\tP\tA", "P\tP\tA\tM"), lines(home("d0/d0.cal")));
	}
	
	/** Data headers are matched to row info fields by name, wherever they stand **/
	@Test
	public void fromTemplateHeaderFields() throws Exception
	{
		dataSet lData = mFix.importTemplate(qFixture.data("ds-header.txt"));
		assertEquals("headers", lData.getName());
		assertEquals("kinase two", lData.getRowData().getRowInfoValue(7, 1));
		assertEquals("KIN2", lData.getRowData().getRowInfoValue(3, 1));
		assertArrayEquals(new float[]{4, 5, 6}, lData.getRealData()[1], 0f);
	}
	
	/** A data header naming no known row info field shows no row info **/
	@Test
	public void fromTemplateNoRowInfoField() throws Exception
	{
		List<String> lLines = lines(new File(qFixture.data("small.txt")));
		// Line index 9 is the row info header; renaming its fields so that none matches a known
		// row info field leaves row 0 with empty row info.
		lLines.set(9, lLines.get(9).replace("# cloneID\tSymbol\tName", "# ID\tSym\tNm"));
		File lFile = home("nofield.txt");
		Files.write(lFile.toPath(), lLines);
		dataSet lData = mFix.importTemplate(lFile.getPath());
		assertEquals("", lData.getRowData().getRowInfo(0));
	}
	
	@Test
	public void fromTemplateMissingTypeLine() throws Exception
	{
		List<String> lLines = lines(new File(qFixture.data("small.txt")));
		// Removing line index 1 drops the type line, which makes the import fail.
		lLines.remove(1);
		File lFile = home("notype.txt");
		Files.write(lFile.toPath(), lLines);
		
		Thread lJob = job("From Template", "Load Dataset", lFile.getPath());
		qDialogs.join(lJob);
		// On failure a status dialog reports the missing type, no current dataset is set, no d0
		// folder is created and Open Dataset stays disabled.
		Dialog lStatus = qDialogs.waitFor("Import Dataset Status");
		String lText = ((TextArea)qDialogs.findComp(lStatus, TextArea.class, null, 0)).getText();
		assertTrue(lText, lText.contains("There was no Type of Data!"));
		assertNull(Globals.gCurDataset);
		assertFalse(home("d0").exists());
		assertFalse(fileMenu("Open Dataset").isEnabled());
	}
	
	/**
	 * A plain file with call columns and a class vector on line 2, with the dialog's default
	 * first data row
	 **/
	@Test
	public void basicFile() throws Exception
	{
		// No file chooser is answered here, because Basic File opens its own Import Dataset
		// dialog.
		Thread lJob = job("Basic File", null, null);
		Dialog lDialog = qDialogs.waitFor("Import Dataset");
		qDialogs.setText(lDialog, 0, qFixture.data("ds-basic.txt"));
		qDialogs.setText(lDialog, 1, "basic");
		// The chip type starts at cDNA
		assertEquals("cDNA", ((Choice)qDialogs.findComp(lDialog, Choice.class, null, 0)).getSelectedItem());
		qDialogs.choose(lDialog, 0, "Affymetrix");
		qDialogs.check(lDialog, "Is Call Data (Affymetrix typical)", true);
		qDialogs.choose(lDialog, 1, "3");
		qDialogs.choose(lDialog, 5, "UniGene Symbol");
		qDialogs.choose(lDialog, 7, "Class");
		qDialogs.setText(lDialog, 2, "group");
		// The chosen settings set chip type, calls, row info field and a class vector named
		// "group", and the asserts below read them back from the saved copy.
		qDialogs.press(lDialog, "Import");
		qDialogs.join(lJob);
		
		dataSet lData = saved("d0");
		assertEquals("basic", lData.getName());
		assertArrayEquals(new String[]{"s1", "s2", "s3", "s4"}, lData.getColList());
		assertEquals(3, lData.getRowCnt());
		assertArrayEquals(new float[]{5, -9.999999E06F, 7, 8}, lData.getRealData()[1], 0f);
		assertArrayEquals(new int[]{0, 0, 1, 1}, lData.getVector("group").getClassIndexes());
		assertEquals("r2", lData.getRowData().getRowInfoValue(0, 1));
		assertEquals("SY2", lData.getRowData().getRowInfoValue(3, 1));
		assertEquals("A\tA\tP\tP", lines(home("d0/d0.cal")).get(1));
		// The file has no information line: none is saved, not the text "null"
		assertEquals("", lData.getInformation());
	}
	
	/** D8 writes a template; filled in as its header says, D1 reads it back **/
	@Test
	public void makeTemplateReadsBack() throws Exception
	{
		File lFile = home("tmpl.txt");
		Thread lJob = job("Make Template", null, null);
		Dialog lDialog = qDialogs.waitFor("Make Dataset Template");
		qDialogs.setText(lDialog, 0, lFile.getPath());
		qDialogs.check(lDialog, "Clone ID", true);
		qDialogs.choose(lDialog, 0, "1");
		qDialogs.choose(lDialog, 1, "1");
		// "Include Replicate Column Vector:" is a label beside an unlabelled box
		qDialogs.check(lDialog, "", true);
		qDialogs.press(lDialog, "Create Template");
		qDialogs.press("Template creation", "OK");
		qDialogs.join(lJob);
		
		String[] lVals = {"1.5", "2.5", "3.5"};
		List<String> lOut = new ArrayList<String>();
		for (String lLine : lines(lFile)) {
			// Each placeholder line of the template is filled: the name, three column names in
			// place of everything from "ColName0" on, a class vector renamed to grp with A, A, B,
			// a shape vector renamed to tm with 1, 2, 3, and a replicates line ending in 1, 1, 2.
			if (lLine.startsWith("# Name"))
				lLine = "# Name\tfilled";
			else if (lLine.startsWith("# Column Names"))
				lLine = lLine.substring(0, lLine.indexOf("ColName0")) + "x1\tx2\tx3";
			else if (lLine.startsWith("\tClass Vector"))
				lLine = lLine.replace("name0", "grp") + "A\tA\tB";
			else if (lLine.startsWith("\tShape Vector"))
				lLine = lLine.replace("name1", "tm") + "1\t2\t3";
			else if (lLine.startsWith("\tReplicates Vector"))
				lLine += "1\t1\t2";
			lOut.add(lLine);
			// Two data rows are added right after the header line that starts with "# cloneID".
			if (lLine.startsWith("# cloneID"))
				for (int i = 0; i < 2; i++) {
					// One entry for each header field: the ID, blanks, then the values
					String lRow = "", lSep = "";
					int lVal = 0;
					// A limit of -1 keeps trailing empty fields, so every header column, blank or
					// not, gets an entry in the row.
					for (String lHdr : lLine.split("\t", -1)) {
						// The row stops once all three values are placed, so header columns after
						// the last "val" get no entry.
						if (lVal == lVals.length) break;
						// The cloneID column gets "id" plus the row index, each "val" column gets
						// a value with the row index appended, and any other column is left blank.
						// Row 1 gets "1.5" + 1 = "1.51", then 2.51 and 3.51, which are the values
						// asserted below.
						lRow += lSep + (lHdr.startsWith("# cloneID") ? "id" + i : lHdr.equals("val") ? lVals[lVal++] + i : "");
						lSep = "\t";
					}
					lOut.add(lRow);
				}
		}
		Files.write(lFile.toPath(), lOut);
		
		dataSet lData = mFix.importTemplate(lFile.getPath());
		assertNotNull(lData);
		assertEquals("filled", lData.getName());
		assertArrayEquals(new String[]{"x1", "x2", "x3"}, lData.getColList());
		assertArrayEquals(new float[]{1.51f, 2.51f, 3.51f}, lData.getRealData()[1], 0.0001f);
		assertEquals("id1", lData.getRowData().getRowInfoValue(0, 1));
		assertArrayEquals(new int[]{0, 0, 1}, lData.getVector("grp").getClassIndexes());
		assertArrayEquals(new float[]{1, 2, 3}, lData.getVector("tm").getFloatValues(), 0f);
		// "Include Replicate Column Vector" writes one Replicates line
		assertArrayEquals(new int[]{1, 1, 2}, lData.getVector("Replicates").getClassIndexes());
	}
	
	/** D9 with no row info field chosen; D1 reads the file back **/
	@Test
	public void exportDatasetReadsBack() throws Exception
	{
		dataSet lData = mFix.importTemplate(qFixture.data("ds-calls.txt"));
		File lFile = home("export.txt");
		Thread lJob = job("Export Dataset", null, null);
		Dialog lDialog = qDialogs.waitFor("Export Dataset from callset");
		qDialogs.setText(lDialog, 0, lFile.getPath());
		// With all three row info fields unchecked, the exported file carries no row info.
		for (String lField : new String[]{"Clone ID", "UniGene Symbol", "UniGene Name"})
			qDialogs.check(lDialog, lField, false);
		qDialogs.press(lDialog, "Export Dataset");
		qDialogs.press("Dataset exportation", "OK");
		qDialogs.join(lJob);
		
		// The export keeps the dataset's name, so reading it back hits the duplicate name alert
		// and is renamed; being the second dataset, it gets d1.
		dataSet lBack = importRenamed(lFile.getPath(), "exported");
		assertEquals("d1", lBack.getRefnum());
		assertSameData(lData, lBack);
		// The call files of both datasets must match line by line.
		assertEquals(lines(home("d0/d0.cal")), lines(home("d1/d1.cal")));
	}
	
	/** D10 archives a dataset with a saved result, D11 loads it as a new one **/
	@Test
	public void archiveLoadsBack() throws Exception
	{
		dataSet lData = mFix.importTemplate(qFixture.data("small.txt"));
		// A KM result file is written at the dataset's result path for KM with no vector, plus
		// ".res".
		Files.write(new File(lData.getResultPath("KM", "") + ".res").toPath(), Arrays.asList("saved"));
		// a saved SAM result of a vector is kept in SAM/<vector>
		new File(lData.getResultPath("SAM", "group")).getParentFile().mkdirs();
		Files.write(new File(lData.getResultPath("SAM", "group") + ".res").toPath(), Arrays.asList("saved"));
		Hashtable lSettings = new Hashtable();
		lSettings.put("k", "3");
		// Both results are registered with the dataset along with their settings, so the archive
		// carries two saved results.
		lData.setSavedResult("KM", "", lSettings);
		lData.setSavedResult("SAM", "group", lSettings);
		
		File lFile = home("small.zip");
		Thread lJob = job("Make Archive", "Select Save Name", lFile.getPath());
		qDialogs.press("Archive Saved", "OK");
		qDialogs.join(lJob);
		
		// Cancel at the name prompt leaves no folder for the next dataset
		lJob = job("Load Archive", "Select Archive File", home("small.gz").getPath());
		// Cancelling the name prompt must leave no d1 folder, so the next load still gets refnum
		// d1.
		qDialogs.press("New Dataset name", "Cancel");
		qDialogs.join(lJob);
		assertFalse(home("d1").exists());
		
		lJob = job("Load Archive", "Select Archive File", home("small.gz").getPath());
		Dialog lAlert = qDialogs.waitFor("New Dataset name");
		qDialogs.setText(lAlert, 1, "restored");
		qDialogs.press(lAlert, "OK");
		qDialogs.join(lJob);
		
		dataSet lBack = Globals.gCurDataset;
		assertEquals("restored", lBack.getName());
		assertEquals("d1", lBack.getRefnum());
		assertTrue(lines(home("primary.inf")).contains("d1\trestored"));
		assertSameData(lData, saved("d1"));
		// The restored dataset lists both saved results, and the KM result file is copied into its
		// own KM folder.
		assertEquals(2, saved("d1").getSavedResults().length);
		assertEquals(Arrays.asList("saved"), lines(home("d1/KM/KM.res")));
	}
}
