/*
 * Builds a scrolling AWT panel of preprocessing options: row filters with thresholds, a
 * data-adjustment radio group and an imputation radio group. The rows offered depend on whether
 * the current dataset's chip type is 2. Each setting widget is registered under a short string key
 * in mSettingObjs, and getValues and setValues convert between that table and a Hashtable of
 * key-to-string values. Both buttons push the current values into the dataset's qFilter.
 * "Calculate Remaining" then shows how many rows survive filtering, and "Do Pre-processing" runs
 * doPreProc and reports success when the returned count is positive.
 */
package daldalio.main;

import com.borland.jbcl.layout.VerticalFlowLayout;

import daldalio.common.Globals;
import daldalio.common.baseInterface;
import daldalio.common.dataSet;
import daldalio.common.qCheckbox;
import daldalio.common.qCheckboxGroup;
import daldalio.common.qFilter;
import daldalio.common.qInterfaceObj;
import daldalio.common.qTextField;

import java.awt.Button;
import java.awt.Checkbox;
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

public class preProcPanel
    extends Panel
    implements baseInterface, ActionListener {

  private Hashtable mSettingObjs; // Keep track of TextFields and Checkboxes
  private Globals mGlobals;
  private dataSet mDataset;
  /**
   * Read once from the dataset at construction. It picks which filter and adjustment rows are
   * built, and it indexes the per-chip-type settings arrays in Globals.
   */
  private int mChipType;
  private Color mTitleBackColor = new Color(0, 0, 200); // Dark Blue backgrd
  private Color mTitleTextColor = Color.white;
  private Color mPanelTextColor = Color.black;
  private Font mTitleFont;
  private int mTitleFontSize = 12;

  private Font mPanelFont;
  private int mPanelFontSize = 10;

  private int mRowCount; // Rows in the dataSet

  private final int kVertGap = 2; // Vertical gap for FlowLayouts

  private Button mButtonPreProc;
  private Label mActionLabel;

  private boolean mSettingsChanged;

  private ScrollPane mScrollPane = new ScrollPane();
  private Panel mScrollPanel;

  private Panel mFilterTitlePanel;
  private Panel mFilterInfoPanel;
  private Panel mAdjustTitlePanel;
  private Panel mAdjustInfoPanel;
  private Panel mImputeTitlePanel;
  private Panel mImputeInfoPanel;

  private Button mButtonFiltCalc;
  private Label mLabelFiltRemain;

  public preProcPanel(Globals iGlobals) {
    super(new GridBagLayout());

    GridBagConstraints lRetGBConstr = new GridBagConstraints();

    lRetGBConstr.weighty = 1;
    lRetGBConstr.weightx = 1;
    lRetGBConstr.fill = GridBagConstraints.BOTH;

    add(mScrollPane, lRetGBConstr);

    mScrollPanel = new Panel(new VerticalFlowLayout());
    mScrollPane.add(mScrollPanel);

    mSettingsChanged = false;

    mGlobals = iGlobals;
    mSettingObjs = new Hashtable();

    // The panel keeps the dataset that is current at construction. Its chip type and row count fix
    // the layout and the denominator shown in the remaining-rows label.
    mDataset = Globals.gCurDataset;
    mChipType = mDataset.getChipType();
    // Any exception while building is printed and the constructor still returns normally, so the
    // panel may hold only the widgets added before the failure.
    try {
      mTitleFont = new Font("Arial", Font.PLAIN, mTitleFontSize);
      mPanelFont = new Font("Arial", Font.PLAIN, mPanelFontSize);

      mRowCount = mDataset.getRowCnt();

      mFilterTitlePanel = addTitlePanel("Data Filtering Options");

      VerticalFlowLayout lVertFlowLayout = new VerticalFlowLayout();
      lVertFlowLayout.setVgap(kVertGap);

      mFilterInfoPanel = new Panel(lVertFlowLayout);
      mScrollPanel.add(mFilterInfoPanel);

      // Filter on Present Percentage
      FlowLayout lFlowLayout;
      qCheckbox lCheckbox;
      qTextField lTextField;

      // Chip type 2 gets a negative-value count filter (keys ChFlNV, vFlNVA, vFlNVB) instead of
      // the percent-present filter (chFlPP, vFlPP). These key strings are what getValues and
      // setValues match on, so renaming them stops stored settings from loading into the widgets.
      if (mChipType == 2) {
        FlowLayout lFlowLayout1 = new FlowLayout(FlowLayout.LEFT);
        lFlowLayout1.setVgap(kVertGap);

        Panel lFiltNVPanel = new Panel(lFlowLayout1);
        mFilterInfoPanel.add(lFiltNVPanel);
        qCheckbox lCheckbox1 = addCheckbox("ChFlNV");
        lFiltNVPanel.add(lCheckbox1);
        lFiltNVPanel.add(new Label("Less than"));
        // The second argument is passed to qTextField as its size; the filter rows use 3 for
        // counts and percentages and 5 for value thresholds.
        qTextField lTextField1 = addTextField("vFlNVA", 3);
        lFiltNVPanel.add(lTextField1);
        lFiltNVPanel.add(new Label("Negative Values <"));
        lTextField1 = addTextField("vFlNVB", 5);
        lFiltNVPanel.add(lTextField1);

      }
      else {
        lFlowLayout = new FlowLayout(FlowLayout.LEFT);
        lFlowLayout.setVgap(kVertGap);

        Panel lFiltPPPanel = new Panel(lFlowLayout);
        mFilterInfoPanel.add(lFiltPPPanel);
        lCheckbox = addCheckbox("chFlPP");
        lFiltPPPanel.add(lCheckbox);
        lFiltPPPanel.add(new Label("Percent Present >="));
        lTextField = addTextField("vFlPP", 3);
        lFiltPPPanel.add(lTextField);
      }

      // Filter on Standard Deviation
      lFlowLayout = new FlowLayout(FlowLayout.LEFT);
      lFlowLayout.setVgap(kVertGap);

      Panel lFiltSDPanel = new Panel(lFlowLayout);
      mFilterInfoPanel.add(lFiltSDPanel);
      lCheckbox = addCheckbox("chFlSD");
      lFiltSDPanel.add(lCheckbox);
      lFiltSDPanel.add(new Label("Standard Deviation (Row Vector) >="));
      lTextField = addTextField("vFlSD", 5);
      lFiltSDPanel.add(lTextField);

      // Filter on number of values
      lFlowLayout = new FlowLayout(FlowLayout.LEFT);
      lFlowLayout.setVgap(kVertGap);

      Panel lFiltObsPanel = new Panel(lFlowLayout);
      mFilterInfoPanel.add(lFiltObsPanel);
      lCheckbox = addCheckbox("chFlObs");
      lFiltObsPanel.add(lCheckbox);
      lFiltObsPanel.add(new Label("At least"));
      lTextField = addTextField("vFlObsA", 3);
      lFiltObsPanel.add(lTextField);
      lFiltObsPanel.add(new Label("Observations abs(Val) >="));
      lTextField = addTextField("vFlObsB", 5);
      lFiltObsPanel.add(lTextField);

      // Filter on max-min
      lFlowLayout = new FlowLayout(FlowLayout.LEFT);
      lFlowLayout.setVgap(kVertGap);

      Panel lFiltMMPanel = new Panel(lFlowLayout);
      mFilterInfoPanel.add(lFiltMMPanel);
      lCheckbox = addCheckbox("ChFlMM");
      lFiltMMPanel.add(lCheckbox);
      lFiltMMPanel.add(new Label("MaxVal - MinVal >="));
      lTextField = addTextField("vFlMM", 5);
      lFiltMMPanel.add(lTextField);

      lFlowLayout = new FlowLayout(FlowLayout.LEFT);
      lFlowLayout.setVgap(kVertGap);

      Panel lFiltButtons = new Panel(lFlowLayout);
      mFilterInfoPanel.add(lFiltButtons);
      mButtonFiltCalc = new Button("Calculate Remaining");
      lFiltButtons.add(mButtonFiltCalc);
      mButtonFiltCalc.addActionListener(this);
      mLabelFiltRemain = new Label("");
      lFiltButtons.add(mLabelFiltRemain);
      // Before any calculation the label shows every row as remaining; for example, a dataset of
      // 500 rows shows 500/500.
      updateRemainGenes(mRowCount);

      // Data Adjustment Title
      mAdjustTitlePanel = addTitlePanel("Data Adjustment Options");

      lVertFlowLayout = new VerticalFlowLayout();
      lVertFlowLayout.setVgap(kVertGap);

      mAdjustInfoPanel = new Panel(lVertFlowLayout);
      mScrollPanel.add(mAdjustInfoPanel);

      // The group itself is registered under "grDa", so the selected radio button is read and
      // restored as one value. The buttons it creates, such as "chDaNo", are not entered in
      // mSettingObjs.
      qCheckboxGroup lCheckboxGroup = addCheckboxGroup("grDa");

      lFlowLayout = new FlowLayout(FlowLayout.LEFT);
      lFlowLayout.setVgap(kVertGap);

      Panel lAdjustNoPanel = new Panel(lFlowLayout);
      mAdjustInfoPanel.add(lAdjustNoPanel);
      Checkbox lCurRadioButton = lCheckboxGroup.newRadioButton("chDaNo");
      lAdjustNoPanel.add(lCurRadioButton);
      lAdjustNoPanel.add(new Label("No Data Adjustment"));

      // Chip type 2 offers only linear calibration beside "no adjustment"; every other chip type
      // offers mean and median centering instead.
      if (mChipType == 2) {

        lFlowLayout = new FlowLayout(FlowLayout.LEFT);
        lFlowLayout.setVgap(kVertGap);

        // Linear calibration option
        Panel lAdjustLCPanel = new Panel(lFlowLayout);
        mAdjustInfoPanel.add(lAdjustLCPanel);
        lCurRadioButton = lCheckboxGroup.newRadioButton("chDaLC");
        lAdjustLCPanel.add(lCurRadioButton);
        lAdjustLCPanel.add(new Label("Linear Calibration"));
      }
      else {

        lFlowLayout = new FlowLayout(FlowLayout.LEFT);
        lFlowLayout.setVgap(kVertGap);

        // Mean Centering option
        Panel lAdjustMCPanel = new Panel(lFlowLayout);
        mAdjustInfoPanel.add(lAdjustMCPanel);
        lCurRadioButton = lCheckboxGroup.newRadioButton("chDaMc");
        lAdjustMCPanel.add(lCurRadioButton);
        lAdjustMCPanel.add(new Label("Mean Centering"));

        lFlowLayout = new FlowLayout(FlowLayout.LEFT);
        lFlowLayout.setVgap(kVertGap);

        // Median Centering option
        Panel lAdjustMDCPanel = new Panel(lFlowLayout);
        mAdjustInfoPanel.add(lAdjustMDCPanel);
        lCurRadioButton = lCheckboxGroup.newRadioButton("chDaMd");
        lAdjustMDCPanel.add(lCurRadioButton);
        lAdjustMDCPanel.add(new Label("Median Centering"));

      }

      // Data Imputation
      mImputeTitlePanel = addTitlePanel("Missing Data Imputation Options");

      lVertFlowLayout = new VerticalFlowLayout();
      lVertFlowLayout.setVgap(kVertGap);

      mImputeInfoPanel = new Panel(lVertFlowLayout);
      mScrollPanel.add(mImputeInfoPanel);

      // The imputation group is registered under "grImp" and currently holds a single
      // nearest-neighbor choice.
      lCheckboxGroup = addCheckboxGroup("grImp");

      // Nearest neighbor imputation option
      lFlowLayout = new FlowLayout(FlowLayout.LEFT);
      lFlowLayout.setVgap(kVertGap);

      Panel lImpNNPanel = new Panel(lFlowLayout);
      mImputeInfoPanel.add(lImpNNPanel);
      lCurRadioButton = lCheckboxGroup.newRadioButton("chImpNN");
      lImpNNPanel.add(lCurRadioButton);
      lImpNNPanel.add(new Label("Nearest Neighbor"));

      // Do Pre-Processing Buttons
      lFlowLayout = new FlowLayout(FlowLayout.LEFT);

      Panel lPreProcPnl = new Panel(lFlowLayout);
      mScrollPanel.add(lPreProcPnl);

      mButtonPreProc = new Button("Do Pre-processing");
      lPreProcPnl.add(mButtonPreProc);
      mButtonPreProc.addActionListener(this);
      mActionLabel = new Label("");
      lPreProcPnl.add(mActionLabel);

      // The defaults are fetched every time but applied only when none of the three stored sources
      // below is present.
      Hashtable lDefaults = Globals.getPPDefaultValues(mChipType);

      // Adjust the panel settings
      //----------------------------
      Hashtable lCurSettingsHash = mDataset.getDataAdjustHash();
      // setValues touches only keys present in the chosen table, so any widget whose key is absent
      // keeps its initial state.
      if (lCurSettingsHash != null) {
        setValues(lCurSettingsHash);
      }
      else if (Globals.gCurPreProcSettings[mChipType] != null) {
        setValues(Globals.gCurPreProcSettings[mChipType]);
      }
      else if (Globals.gSavedPreProcSettings[mChipType] != null) {
        setValues(Globals.gSavedPreProcSettings[mChipType]);
      }
      else {
        setValues(lDefaults);
      }

    }
    catch (Exception e) {
      e.printStackTrace();
    }

  }

  // Removes this panel from the listener lists of its widgets
  //-------------------------------------------------------------------------------------
  public void dispose() {
    // Detaches the panel from both buttons so that clicks no longer call actionPerformed here.
    mButtonFiltCalc.removeActionListener(this);
    mButtonPreProc.removeActionListener(this);

  }

  /**
   * validate() relays out the panel so the label resizes to fit the new text.
   */
  public void showMsg(String iMsg) {
    mActionLabel.setText(iMsg);
    this.validate();
  }

  /**
   * Returns null for a name that was never registered; setItemValue silently ignores such names.
   */
  public String getItemValue(String iName) {
    qInterfaceObj lCurObj = (qInterfaceObj) mSettingObjs.get(iName);
    if (lCurObj != null) {
      return lCurObj.getValue();
    }
    return null;
  }

  public void setItemValue(String iName, String iValue) {
    qInterfaceObj lCurObj = (qInterfaceObj) mSettingObjs.get(iName);
    if (lCurObj != null) {
      lCurObj.setValue(iValue);
    }
  }

  public qCheckbox addCheckbox(String iName) {
    qCheckbox lCheckbox = new qCheckbox();
    mSettingObjs.put(iName, lCheckbox);
    return lCheckbox;
  }

  public qCheckboxGroup addCheckboxGroup(String iName) {
    qCheckboxGroup lCheckboxGroup = new qCheckboxGroup();
    mSettingObjs.put(iName, lCheckboxGroup);
    return lCheckboxGroup;
  }

  public qTextField addTextField(String iName, int iSize) {
    qTextField lTextField = new qTextField(iSize);
    mSettingObjs.put(iName, lTextField);
    return lTextField;
  }

  /**
   * Both branches fetch the filter from Globals.gCurDataset at click time and refresh it from the
   * widgets before using it.
   */
  public void actionPerformed(ActionEvent iEvt) {

    Object lObj = iEvt.getSource();

    if (lObj == mButtonFiltCalc) {
      qFilter lFilter = Globals.gCurDataset.getFilter();
      updateFilter(lFilter);
      // doFilter returns the number of rows that pass, which the label shows against the
      // construction-time total.
      int lRemainRows = lFilter.doFilter();
      updateRemainGenes(lRemainRows);
      this.validate();
    }
    else if (lObj == mButtonPreProc) {
      // Update the filter object
      //------------------------

      qFilter lFilter = Globals.gCurDataset.getFilter();
      updateFilter(lFilter);
      // A result of zero or less counts as failure; for example, 0 remaining rows shows the error
      // message and the label reads 0/total.
      int lRemainRows = lFilter.doPreProc(this);
      if (lRemainRows > 0) {
        showMsg("Pre-Processing completed successfully!");
      }
      else {
        showMsg("Error during Pre-Processing!");
      }
      updateRemainGenes(lRemainRows);
      this.validate();
    }
  }

  /**
   * Builds a fresh table on each call. Keys whose widget reports null are left out, and Hashtable
   * gives no order to the keys.
   */
  public Hashtable getValues() {
    Hashtable lRetHash = new Hashtable();
    Enumeration lKeys = mSettingObjs.keys();
    while (lKeys.hasMoreElements()) {
      String lCurKey = (String) lKeys.nextElement();
      qInterfaceObj lCurObj = (qInterfaceObj) mSettingObjs.get(lCurKey);
      String lCurVal = lCurObj.getValue();
      if (lCurVal != null) {
        lRetHash.put(lCurKey, lCurVal);
      }
    }
    return lRetHash;
  }

  public void saveValues() {
    // Stored per chip type; a later panel for the same chip type loads these values when its
    // dataset has no adjust hash of its own.
    Globals.gCurPreProcSettings[mChipType] = getValues();
  }

  /**
   * Unknown keys and null values are skipped. A non-String value throws ClassCastException, which
   * is caught and printed, so keys handled before it stay applied and the rest are not.
   */
  public void setValues(Hashtable lInHash) {
    try {
      Enumeration lKeys = lInHash.keys();
      while (lKeys.hasMoreElements()) {
        String lCurKey = (String) lKeys.nextElement();
        String lCurVal = (String) lInHash.get(lCurKey);
        qInterfaceObj lCurObj = (qInterfaceObj) mSettingObjs.get(lCurKey);
        if (lCurObj != null && lCurVal != null) {
          lCurObj.setValue(lCurVal);
        }
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  // Update the filter object with settings
  //-----------------------------------------
  public void updateFilter(qFilter iFilter) {
    // Hands the filter a snapshot of every registered widget's current value, keyed by the same
    // strings used to register the widgets.
    Hashtable lValueHash = getValues();
    iFilter.setFilterValues(lValueHash);
  }

  // Function to show updated amount of remaining genes in the filter section
  //----------------------------------
  public void updateRemainGenes(int lNewRemain) {
    // Shows remaining over total, e.g. "320/500"; the total is the row count captured at
    // construction, not re-read.
    mLabelFiltRemain.setText("" + lNewRemain + "/" + mRowCount);
  }

  // Function to add a title panel to the scroll panel
  //----------------------------------
  public Panel addTitlePanel(String lTitleName) {

    // Title rows take the shared dark-blue background, white text and title font, and are appended
    // to the scroll panel in call order, which sets their position in the layout.
    Panel lNewTitlePanel = new Panel(new FlowLayout(FlowLayout.LEFT));
    lNewTitlePanel.setBackground(mTitleBackColor);
    lNewTitlePanel.setForeground(mTitleTextColor);
    lNewTitlePanel.setFont(mTitleFont);
    mScrollPanel.add(lNewTitlePanel);
    Label lTitle = new Label(lTitleName);
    lNewTitlePanel.add(lTitle);

    return lNewTitlePanel;
  }

  /**
   * Only "action" messages are acted on, and they need at least one argument, which is shown in
   * the action label. The method returns true for every message ID.
   */
  public boolean handleMsg(String iMsgID, String[] iArgList) {
    // We're not handling all messages in this panel
    //---------------------------------------------
    if (iMsgID.equals("action")) {
      showMsg(iArgList[0]);
    }
    return true;
  }
}
