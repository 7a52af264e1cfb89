package daldalio.common;

import static org.junit.Assert.*;

import daldalio.qDialogs;
import daldalio.qFixture;
import daldalio.qResultCase;

import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.MenuItem;
import java.awt.TextArea;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Gene ontology row info: GO from a template (D1) and from Import Row Info (D16), the GO parts
 * of the result windows (R5, R8) and of Export Dataset.
 */
public class geneOntologyTest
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
	
	/** Imports a row info file through the dataset's Import Row Info window **/
	private void importRowInfo(String iName) throws Exception
	{
		Thread lJob = qDialogs.start(new Runnable() { public void run() {
			mFix.mPanel.handleMsg("ImportAddlInfo", null);
		} });
		qDialogs.pressLater(qDialogs.waitFor("Row Info Import Window"), "Import New Information");
		qDialogs.answerFile("Select Data File", qFixture.data(iName));
		qDialogs.press("Row Data Import", "OK");
		qDialogs.join(lJob);
	}
	
	private int[] allRows(qRowData iRowData)
	{
		int[] lRows = new int[iRowData.getRowCount()];
		for (int i=0; i<lRows.length; i++) lRows[i] = i;
		return lRows;
	}
	
	/** GO counts of all rows by category name, e.g. "nucleus=2" **/
	private String counts(qRowData iRowData, int iTypes)
	{
		int[] lCounts = iRowData.getGOCounts(allRows(iRowData), iTypes);
		String[] lNames = iRowData.getGOLabels();
		String lRet = "";
		for (int i=0; i<lNames.length; i++) lRet += lNames[i] + "=" + lCounts[i] + " ";
		return lRet.trim();
	}
	
	private MenuItem menuItem(String iValue) throws Exception
	{
		return (MenuItem)((Hashtable)qFixture.get(mFix.mMenuBar, "mMenuItems")).get(iValue);
	}
	
	private resultGenInfo viewDataset() throws Exception
	{
		mFix.mPanel.handleMsg("View Current Dataset", null);
		return (resultGenInfo)mFix.waitResult(resultGenInfo.class);
	}
	
	@Test
	public void templateGOColumn() throws Exception
	{
		dataSet lData = mFix.importTemplate(qFixture.data("goTemplate.txt"));
		qRowData lRowData = lData.getRowData();
		assertTrue(lRowData.getIsGOData());
		assertEquals("cell cycle=2 protein kinase activity=2 nucleus=2 cell death=1", counts(lRowData, 7));
		// Biological process and cellular component only
		assertEquals("cell cycle=2 protein kinase activity=0 nucleus=2 cell death=1", counts(lRowData, 3));
		assertEquals("nucleus|cellular component|IDA|GO:5634|SGD|128", lRowData.getGOInfoStrings(5)[0]);
		// The Row List items are enabled for a GO dataset
		assertTrue(menuItem("Make Row List").isEnabled());
	}
	
	@Test
	public void importFullGO() throws Exception
	{
		dataSet lData = mFix.importTemplate(qFixture.data("small.txt"));
		importRowInfo("goFull.txt");
		qRowData lRowData = lData.getRowData();
		assertTrue(lRowData.getIsGOData());
		assertTrue(menuItem("Row List Specs").isEnabled());
		// Lines in another order than the rows all find their row; the two-field entry of c1 is left out
		assertEquals("[cell cycle|biological process|IDA|GO:7049|MGI|124]", Arrays.toString(lRowData.getGOInfoStrings(1)));
		assertEquals(2, lRowData.getGOInfoStrings(4).length);
		assertEquals(1, lRowData.getGOInfoStrings(0).length);
		// A one-character chromosome is kept
		assertEquals("7", lRowData.getRowInfoValue(5, 4));
		assertEquals("12q", lRowData.getRowInfoValue(5, 1));
		// "All Fields" search over the GO field
		assertTrue(lRowData.search("12q", 1, false, true));
		assertFalse(lRowData.search("12q", 2, false, true));
		// The row info is saved with the GO info and read back
		qRowData lRead = new qRowData(12);
		assertTrue(lRead.readRowInfo(Globals.gDataInfo.getDataPath(lData.getRefnum()) + File.separator + lData.getRefnum()));
		assertEquals(Arrays.asList(lRowData.getGOInfoStrings(4)), Arrays.asList(lRead.getGOInfoStrings(4)));
		
		// Export Dataset (restricted) writes the GO field
		File lOut = new File(qFixture.gHome, "export.txt");
		Thread lJob = qDialogs.start(new Runnable() { public void run() {
			mFix.mPanel.handleMsg("Export Dataset", null);
		} });
		Dialog lWin = qDialogs.waitFor("Export Dataset from");
		qDialogs.setText(lWin, 0, lOut.getPath());
		qDialogs.press(lWin, "Export Dataset");
		qDialogs.press("Dataset exportation", "OK");
		qDialogs.join(lJob);
		String lText = new String(Files.readAllBytes(lOut.toPath()));
		assertTrue(lText.contains("GO(Gene Ontology Annotations)"));
		assertTrue(lText.contains("c11\t"));
	}
	
	/** A row's second line merges into its list, which holds one term twice (from two sources) **/
	@Test
	public void importMergesNewTermIntoListWithRepeatedTerm() throws Exception
	{
		dataSet lData = mFix.importTemplate(qFixture.data("small.txt"));
		importRowInfo("goMerge.txt");
		String[] lGO = lData.getRowData().getGOInfoStrings(0);
		assertEquals(3, lGO.length);
		assertTrue(lGO[2], lGO[2].startsWith("nucleus|cellular component|"));
	}
	
	@Test
	public void importShortGOAndStatistics() throws Exception
	{
		dataSet lData = mFix.importTemplate(qFixture.data("small.txt"));
		importRowInfo("goShort.txt");
		qRowData lRowData = lData.getRowData();
		// Short-format categories have no type and are counted for any types
		assertEquals("cell cycle=1 apoptosis=2 nucleus=1", counts(lRowData, 1));
		
		resultGenInfo lResult = viewDataset();
		// Generate GO Statistics: HTML page of the GO counts
		File lStats = new File(qFixture.gHome, "stats.html");
		Thread lJob = qResultCase.menu(lResult, "Generate GO Statistics");
		qDialogs.answerFile("Select html file name", lStats.getPath());
		qDialogs.join(lJob);
		String lText = new String(Files.readAllBytes(lStats.toPath()));
		assertTrue(lText.contains("<td width='362'>apoptosis</td>\n    <td width='127' align='CENTER'>2</td>"));
		
		// Launch Info Page: HTML with the GO graph
		((qThumbPanelGI)qFixture.get(lResult, "mThumbPanel")).selectRows(0, 11);
		File lInfo = new File(qFixture.gHome, "info.html");
		lJob = qResultCase.menu(lResult, "Launch Info Page");
		qDialogs.answerFile("Select html file name", lInfo.getPath());
		qDialogs.join(lJob);
		lText = new String(Files.readAllBytes(lInfo.toPath()));
		assertTrue(lText.contains("<img src='./info.gif'"));
		assertTrue(lText.contains("&nbsp;&nbsp;apoptosis<br>"));
		assertTrue(new File(qFixture.gHome, "info.gif").length() > 0);
	}
	
	@Test
	public void resultGOColumnsAndDisplay() throws Exception
	{
		dataSet lData = mFix.importTemplate(qFixture.data("goTemplate.txt"));
		resultGenInfo lResult = viewDataset();
		qThumbPanelGI lPanel = (qThumbPanelGI)qFixture.get(lResult, "mThumbPanel");
		// The top GO categories of the rows fill the GO columns, most used first
		assertArrayEquals(new int[]{0, 1, 2, 3}, (int[])qFixture.get(lPanel.mGOLabels, "mLabelIndexes"));
		// The row info window of a row lists its GO annotations
		lResult.handleMsg("ShowRowInfo", new String[]{"1"});
		String lText = ((TextArea)qDialogs.findComp(qDialogs.waitFor("Info Win 0"), TextArea.class, null, 0)).getText();
		assertTrue(lText.contains("GOInfo:\n\tcell cycle|biological process|IDA|GO:7049|MGI|124\n"));
		
		// Preferences > Gene Ontology Display: two columns of molecular function
		Thread lJob = qResultCase.menu(lResult, "Gene Ontology Display");
		Dialog lWin = qDialogs.waitFor("Gene Ontology Settings");
		qDialogs.choose(lWin, 0, "2");
		qDialogs.choose(lWin, 1, "Molecular Function");
		qDialogs.pressAndOK(lWin, "Save Changes", "Gene Ontology Settings Update");
		qDialogs.join(lJob);
		assertEquals(2, lData.getGOColCnt());
		assertEquals(4, lData.getGOShowTypes());
		assertArrayEquals(new int[]{1}, (int[])qFixture.get(lPanel.mGOLabels, "mLabelIndexes"));
	}
	
	/** The n-th Swing component of a class; the arrow of the combo box is button 0 **/
	private static JComponent swing(Dialog iWin, Class iClass, int iIndex)
	{
		return (JComponent)qDialogs.findComp(iWin, iClass, null, iIndex);
	}
	
	@Test
	public void rowListSpecsAndMake() throws Exception
	{
		mFix.importTemplate(qFixture.data("goTemplate.txt"));
		// Row List Specs: rows with a kinase annotation and none that starts with "cell"
		Thread lJob = mFix.send("Row List Specs", null);
		final Dialog lWin = qDialogs.waitFor("Gene Ontology Selection Settings");
		EventQueue.invokeAndWait(new Runnable() { public void run() {
			JButton lAdd = (JButton)swing(lWin, JButton.class, 1);
			((JTextField)swing(lWin, JTextField.class, 0)).setText("kinases");
			((JTextField)swing(lWin, JTextField.class, 1)).setText("kinase");
			lAdd.doClick();
			((qComboBox)swing(lWin, qComboBox.class, 0)).setValue(qGOSrchInfo.kActionNotStarts);
			((JTextField)swing(lWin, JTextField.class, 1)).setText("cell");
			lAdd.doClick();
		} });
		qDialogs.press(lWin, "Save Changes");
		qDialogs.join(lJob);
		// The specs are saved and read at the start
		assertTrue(new File(qFixture.gHome, "GOInfo/d0.inf").exists());
		qGOSelection lRead = new qDataInfo(null).getGOSelection("d0");
		assertEquals("kinases", lRead.getName());
		assertEquals(7, lRead.getTypes());
		assertEquals("NotStarts cell", qUtils.join((String[])lRead.getCriterias().get(1), ' '));
		// and shown again
		lJob = mFix.send("Row List Specs", null);
		final Dialog lAgain = qDialogs.waitFor("Gene Ontology Selection Settings");
		assertEquals("kinases", ((JTextField)swing(lAgain, JTextField.class, 0)).getText());
		assertEquals(3, ((JList)swing(lAgain, JList.class, 1)).getModel().getSize());
		// a criterion added and cancelled is not kept
		EventQueue.invokeAndWait(new Runnable() { public void run() {
			((JButton)swing(lAgain, JButton.class, 1)).doClick();
		} });
		qDialogs.press(lAgain, "Cancel");
		qDialogs.join(lJob);
		
		// Make Row List: a new sub-dataset of the rows that meet the specs
		qDialogs.join(mFix.send("Make Row List", null));
		dataSet lList = Globals.gCurDataset;
		assertEquals("go - kinases", lList.getName());
		assertEquals(1, lList.getRowCnt());
		assertEquals("c2", lList.getRowData().getRowInfoValue(0, 0));
		assertEquals("[protein kinase activity, nucleus]", lList.getRowData().getGOLabels("all").toString());
		// "All Fields" search over the sub-dataset's row info, GO field included
		assertFalse(lList.getRowData().search("zz", 0, false, false));
	}
	
	@Test
	public void rowInfoRules() throws Exception
	{
		String[] lFields = {"cloneID", "GenBankAcc", "UniGeneNm", "Symbol", "LLID", "Chromosome",
			"Gene Aliases", "Name", "SumFunc", "GO", "UGRepAcc"};
		qRowData lRowData = new qRowData(lFields, 2);
		String lGO = "biological process|cell cycle|IDA|GO:0007049|SGD|1//molecular function|binding|IEA|GO:0005488|SGD|2";
		java.util.Vector lNames = new java.util.Vector();
		lRowData.addInfo(0, new String[]{"c0", "a", "b", "S0", "1", "7", "c", "n", "f", lGO, "r0"},
			lRowData.getImportFieldOrderList(), lNames);
		lRowData.addInfo(1, new String[]{"c1", "a", "b", "S1", "2", "8", "c", "n", "f", "cell cycle", "r1"},
			lRowData.getImportFieldOrderList(), lNames);
		// Ten fields shown: the tenth, field 10, is shown as well
		lRowData.setRowInfo(new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "10"}, ':');
		assertTrue(lRowData.getRowInfo(0).endsWith(":f:r0"));
		// cell cycle (0) is used twice, binding (1) once: the category listed to exclude is left out
		assertArrayEquals(new int[]{0}, lRowData.getTopGOIndexes(new int[]{0, 1}, 2, new int[]{1}, 7));
	}
}
