package daldalio.main;

import com.borland.jbcl.layout.VerticalFlowLayout;

import daldalio.common.Globals;
import daldalio.common.dataSet;
import daldalio.common.jChoice;
import daldalio.common.qCheckbox;
import daldalio.common.qInterfaceObj;
import daldalio.common.qTextField;

import java.awt.Button;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Panel of the run settings of one analytic (HC, KM, SOM or SAM). Every setting widget is
 * registered in mSettingObjs under its Globals.kProgParam* key, and values move in and out as
 * Strings in the form the analytic parses. The last settings of each analytic are kept in
 * Globals.gAnalyticLastSettings under the analytic's name.
 */
public class appSetPanel
	extends Panel
	implements ActionListener {

	private static final String[] kZeroOne = {"0", "1"};
	private static final String[] kMetricNames = {"Centered Pearson", "Uncentered Pearson"};

	private final int kVertGap = 2; // Vertical gap for FlowLayouts

	/** The analytic name as given, sent on to qRunWatcher. */
	private String mAnalytic;
	private Hashtable mSettingObjs = new Hashtable(); // key -> qInterfaceObj or jChoice

	private Color mTitleBackColor = new Color(0, 0, 200); // Dark Blue backgrd
	private Color mTitleTextColor = Color.white;
	private Font mTitleFont = new Font("Arial", Font.PLAIN, 12);
	private Font mPanelFont = new Font("Arial", Font.PLAIN, 10);

	private Panel mScrollPanel;
	private Panel mInfoPanel;
	private Button mButtonRun;
	private Label mActionLabel;

	/**
	 * Settings panel of the analytic iAnalytic ("HC", "KM", "SOM" or "SAM"), showing its last
	 * settings completed with the defaults. SAM lists the class and shape vectors of
	 * Globals.gCurDataset.
	 */
	public appSetPanel(Globals iGlobals, String iAnalytic) {
		super(new GridBagLayout());
		mAnalytic = iAnalytic;

		GridBagConstraints lGBConstr = new GridBagConstraints();
		lGBConstr.weightx = 1;
		lGBConstr.weighty = 1;
		lGBConstr.fill = GridBagConstraints.BOTH;

		ScrollPane lScrollPane = new ScrollPane();
		add(lScrollPane, lGBConstr);
		mScrollPanel = new Panel(new VerticalFlowLayout());
		lScrollPane.add(mScrollPanel);

		try {
			boolean lCanRun = true;

			if (iAnalytic.equals(Globals.kAnalyticHierc)) {
				addSection("Hierarchical Clustering Settings");
				addChoice("Linkage:", Globals.kProgParamHCLink, new String[] {"Single", "Complete"}, kZeroOne);
				addChoice("Row Distance Metric:", Globals.kProgParamHCRM, kMetricNames, kZeroOne);
				addCheckbox("Group Anti-Correlated Rows", Globals.kProgParamHCAR);
				addCheckbox("Cluster Columns", Globals.kProgParamHCCC);
				addChoice("Column Distance Metric:", Globals.kProgParamHCCM, kMetricNames, kZeroOne);
				addCheckbox("Group Anti-Correlated Columns", Globals.kProgParamHCAC);
				addChoice("Memory Model:", Globals.kProgParamHCMM, new String[] {"Small", "Medium", "Large"},
					new String[] {"0", "1", "2"});
			}
			else if (iAnalytic.equals(Globals.kAnalyticKMeans)) {
				addSection("K-Means Clustering Settings");
				addTextField("Number of Clusters:", Globals.kProgParamKMClust, 5);
				addCheckbox("Use Gap Statistic", Globals.kProgParamKMGap);
			}
			else if (iAnalytic.equals(Globals.kAnalyticSom)) {
				addSection("Self-Organizing Map Settings");
				addTextField("Grid Columns (X):", Globals.kProgParamSOMX, 5);
				addTextField("Grid Rows (Y):", Globals.kProgParamSOMY, 5);
				addChoice("Grid Type:", Globals.kProgParamSOMGT, new String[] {"Square", "Hexagonal"},
					new String[] {"s", "h"});
				addTextField("Iterations:", Globals.kProgParamSOMIC, 8);
				addTextField("Neighborhood Size:", Globals.kProgParamSOMNS, 5);
				addChoice("Neighborhood Type:", Globals.kProgParamSOMNT, new String[] {"Bubble", "Gaussian"},
					new String[] {"b", "g"});
				addChoice("Seed Nodes With:", Globals.kProgParamSOMST,
					new String[] {"Random Values", "Random Data Rows"}, new String[] {"r", "v"});
			}
			else if (iAnalytic.equals(Globals.kAnalyticSA)) {
				addSection("Significance Analysis Settings");
				String[] lVectors = getSAVectors(Globals.gCurDataset);
				if (lVectors.length > 0) {
					addChoice("Vector:", Globals.kProgParamVect, lVectors, lVectors);
				}
				else {
					mInfoPanel.add(new Label("The dataset has no class or shape vector."));
					lCanRun = false;
				}
				addCheckbox("Multi-Class (also each class against the rest)", Globals.kProgParamSAMulti);
			}
			else {
				addSection(iAnalytic + " Settings");
			}

			Panel lRunPanel = new Panel(new FlowLayout(FlowLayout.LEFT));
			mScrollPanel.add(lRunPanel);
			mButtonRun = new Button("Run");
			mButtonRun.setEnabled(lCanRun);
			mButtonRun.addActionListener(this);
			lRunPanel.add(mButtonRun);
			mActionLabel = new Label("");
			lRunPanel.add(mActionLabel);

			setValues(getCurSettings(iAnalytic, null));
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Batch form: builds no widgets and serves only getCurSettings.
	 */
	public appSetPanel(Globals iGlobals, dataSet iDataset) {
	}

	/**
	 * Returns a new table of the last settings of analytic iType completed with its defaults; for
	 * SAM a non-null iVector is set as the vector.
	 */
	public Hashtable getCurSettings(String iType, String iVector) {
		Hashtable lRetHash = getDefaults(iType);
		Hashtable lLastHash = (Hashtable) Globals.gAnalyticLastSettings.get(iType);
		if (lLastHash != null) {
			lRetHash.putAll(lLastHash);
		}
		if (iVector != null && iType.equals(Globals.kAnalyticSA)) {
			lRetHash.put(Globals.kProgParamVect, iVector);
		}
		return lRetHash;
	}

	/**
	 * Stores the shown values in Globals.gAnalyticLastSettings under the analytic's name.
	 */
	public void saveCurSettings() {
		if (mAnalytic != null) {
			Globals.gAnalyticLastSettings.put(mAnalytic, getValues());
		}
	}

	// Removes this panel from the listener lists of its widgets
	//-------------------------------------------------------------------------------------
	public void dispose() {
		if (mButtonRun != null) {
			mButtonRun.removeActionListener(this);
		}
	}

	public void actionPerformed(ActionEvent iEvt) {
		if (iEvt.getSource() == mButtonRun) {
			// getValues leaves out count fields that are not whole numbers >= 1
			if (getValues().size() < mSettingObjs.size()) {
				showMsg("Please enter whole numbers of 1 or more.");
				return;
			}
			showMsg("");
			saveCurSettings();
			Globals.gMainPanel.handleMsg(Globals.kRunAnalytic, new String[] {mAnalytic});
		}
	}

	/**
	 * Defaults of analytic iType as a new table; SAM has no default vector.
	 */
	private static Hashtable getDefaults(String iType) {
		String[] lPairs = {};
		if (iType.equals(Globals.kAnalyticHierc)) {
			lPairs = new String[] {Globals.kProgParamHCLink, "1", Globals.kProgParamHCRM, "0",
				Globals.kProgParamHCCM, "0", Globals.kProgParamHCMM, "1", Globals.kProgParamHCAR, "0",
				Globals.kProgParamHCAC, "0", Globals.kProgParamHCCC, "1"};
		}
		else if (iType.equals(Globals.kAnalyticKMeans)) {
			lPairs = new String[] {Globals.kProgParamKMClust, "10", Globals.kProgParamKMGap, "0"};
		}
		else if (iType.equals(Globals.kAnalyticSom)) {
			lPairs = new String[] {Globals.kProgParamSOMX, "3", Globals.kProgParamSOMY, "3",
				Globals.kProgParamSOMIC, "20000", Globals.kProgParamSOMNS, "3", Globals.kProgParamSOMGT, "s",
				Globals.kProgParamSOMNT, "b", Globals.kProgParamSOMST, "r"};
		}
		else if (iType.equals(Globals.kAnalyticSA)) {
			lPairs = new String[] {Globals.kProgParamSAMulti, "0"};
		}

		Hashtable lRetHash = new Hashtable();
		for (int i = 0; i < lPairs.length; i += 2) {
			lRetHash.put(lPairs[i], lPairs[i + 1]);
		}
		return lRetHash;
	}

	/**
	 * Names of the vectors of iDataset that SAM can use (type 'c' or 'v').
	 */
	static String[] getSAVectors(dataSet iDataset) {
		Vector lList = new Vector();
		if (iDataset != null) {
			String[] lNames = iDataset.getVectors(false);
			for (int i = 0; i < lNames.length; i++) {
				char lType = iDataset.getVector(lNames[i]).getType();
				if (lType == Globals.kTypeVectClass || lType == 'v') {
					lList.add(lNames[i]);
				}
			}
		}
		return (String[]) lList.toArray(new String[0]);
	}

	/**
	 * Current values by key. A count field that is not a whole number >= 1 is left out, so its
	 * default fills it when the settings are read back.
	 */
	private Hashtable getValues() {
		Hashtable lRetHash = new Hashtable();
		Enumeration lKeys = mSettingObjs.keys();
		while (lKeys.hasMoreElements()) {
			String lCurKey = (String) lKeys.nextElement();
			Object lCurObj = mSettingObjs.get(lCurKey);
			if (lCurObj instanceof jChoice) {
				lRetHash.put(lCurKey, ((jChoice) lCurObj).getValue());
			}
			else {
				String lCurVal = ((qInterfaceObj) lCurObj).getValue().trim();
				if (!(lCurObj instanceof qTextField) || isCount(lCurVal)) {
					lRetHash.put(lCurKey, lCurVal);
				}
			}
		}
		return lRetHash;
	}

	/**
	 * Sets the widgets from iInHash; keys with no widget are skipped.
	 */
	private void setValues(Hashtable iInHash) {
		Enumeration lKeys = iInHash.keys();
		while (lKeys.hasMoreElements()) {
			String lCurKey = (String) lKeys.nextElement();
			String lCurVal = (String) iInHash.get(lCurKey);
			Object lCurObj = mSettingObjs.get(lCurKey);
			if (lCurObj instanceof jChoice) {
				((jChoice) lCurObj).setValue(lCurVal);
			}
			else if (lCurObj != null) {
				((qInterfaceObj) lCurObj).setValue(lCurVal);
			}
		}
	}

	private static boolean isCount(String iValue) {
		try {
			return Integer.parseInt(iValue) >= 1;
		}
		catch (NumberFormatException e) {
			return false;
		}
	}

	private void showMsg(String iMsg) {
		mActionLabel.setText(iMsg);
		this.validate();
	}

	// Adds a title panel and a new info panel below it for the settings rows
	//----------------------------------
	private void addSection(String iTitle) {
		Panel lTitlePanel = new Panel(new FlowLayout(FlowLayout.LEFT));
		lTitlePanel.setBackground(mTitleBackColor);
		lTitlePanel.setForeground(mTitleTextColor);
		lTitlePanel.setFont(mTitleFont);
		lTitlePanel.add(new Label(iTitle));
		mScrollPanel.add(lTitlePanel);

		VerticalFlowLayout lVertFlowLayout = new VerticalFlowLayout();
		lVertFlowLayout.setVgap(kVertGap);
		mInfoPanel = new Panel(lVertFlowLayout);
		mInfoPanel.setFont(mPanelFont);
		mScrollPanel.add(mInfoPanel);
	}

	// Adds a settings row to the info panel
	//----------------------------------
	private Panel addRow() {
		FlowLayout lFlowLayout = new FlowLayout(FlowLayout.LEFT);
		lFlowLayout.setVgap(kVertGap);
		Panel lRowPanel = new Panel(lFlowLayout);
		mInfoPanel.add(lRowPanel);
		return lRowPanel;
	}

	private void addCheckbox(String iLabel, String iKey) {
		Panel lRowPanel = addRow();
		qCheckbox lCheckbox = new qCheckbox();
		mSettingObjs.put(iKey, lCheckbox);
		lRowPanel.add(lCheckbox);
		lRowPanel.add(new Label(iLabel));
	}

	private void addTextField(String iLabel, String iKey, int iSize) {
		Panel lRowPanel = addRow();
		qTextField lTextField = new qTextField(iSize);
		mSettingObjs.put(iKey, lTextField);
		lRowPanel.add(new Label(iLabel));
		lRowPanel.add(lTextField);
	}

	private void addChoice(String iLabel, String iKey, String[] iDisplayList, String[] iValueList) {
		Panel lRowPanel = addRow();
		jChoice lChoice = new jChoice(iDisplayList, iValueList, iKey, iValueList[0]);
		mSettingObjs.put(iKey, lChoice);
		lRowPanel.add(new Label(iLabel));
		lRowPanel.add(lChoice);
	}
}
