/*
 * Shows batch-capable analyses as checkbox rows in a scroll pane and passes the checked ones to
 * the parent mainPanel's runBatch. addEntry appends to two parallel Vectors, mTypes holding
 * {analytic code, vector name} pairs and mCheckboxList the matching checkboxes, so index i in one
 * pairs with index i in the other. The entries HC, KM and SOM come first, followed by one SAM
 * entry per vector name that appSetPanel.getSAVectors returns for the current dataset. Select All
 * and Select None set every checkbox, and Run collects the checked pairs in list order.
 */
package daldalio.main;

import com.borland.jbcl.layout.VerticalFlowLayout;

import daldalio.common.Globals;
import daldalio.common.baseInterface;
import daldalio.common.dataSet;
import daldalio.common.qCheckbox;

import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

public class qBatchPanel extends Panel implements baseInterface, ActionListener {

  private mainPanel mParent;
  private Globals mGlobals;
  private dataSet mDataset;
  private ScrollPane mScrollPane;
  private Panel mScrollPanel;
  /**
   * Parallel to mTypes: the checkbox at index i selects the pair at index i.
   */
  private Vector mCheckboxList;
  private Vector mTypes;
  private Button mButSelAll, mButSelNone, mButRun;

  public qBatchPanel(mainPanel lParent, Globals iGlobals) {
    super(new GridBagLayout());
    mParent = lParent;
    mScrollPane = new ScrollPane(ScrollPane.SCROLLBARS_AS_NEEDED);
    GridBagConstraints lGBConst = new GridBagConstraints();

    lGBConst.fill = GridBagConstraints.BOTH;

    lGBConst.weightx = 2;
    lGBConst.weighty = 2;

    // Set the scroll pane
    //------------------------
    add(mScrollPane, lGBConst);
    mScrollPanel = new Panel(new VerticalFlowLayout());
    mScrollPane.add(mScrollPanel);

    mGlobals = iGlobals;
    mDataset = Globals.gCurDataset;

    Label lLabel = Globals.getUserWinLabel("Batch Processing Panel", true);
    mScrollPanel.add(lLabel);

    // Make list of the Analytics on which batch mode is aplicable
    //------------------------------------------------------------
    mTypes = new Vector();
    mCheckboxList = new Vector();
    addEntry("Hierarchical Clustering", "HC", "");
    addEntry("K-Means Clustering", "KM", "");
    addEntry("SOM", "SOM", "");

    // Get the list of the vectors SAM can use
    //------------------------------------
    String[] lVectorList = appSetPanel.getSAVectors(mDataset);
    for (int i=0; i<lVectorList.length; i++) {
      addEntry("Significance Analysis", "SAM", lVectorList[i]);
    }

    Panel lPanel = new Panel(new FlowLayout());
    mScrollPanel.add(lPanel);
    lPanel.add(mButSelAll = new Button("Select All"));
    mButSelAll.addActionListener(this);
    lPanel.add(mButSelNone = new Button("Select None"));
    mButSelNone.addActionListener(this);

    lPanel.add(mButRun = new Button("Run"));
    mButRun.addActionListener(this);
  }

  // Removes this panel from the listener lists of its widgets
  //-------------------------------------------------------------------------------------
  public void dispose() {
    // Drops both entry lists and detaches from the three buttons so they no longer call back here.
    mCheckboxList = null;
    mButSelAll.removeActionListener(this);
    mButSelNone.removeActionListener(this);
    mButRun.removeActionListener(this);
    mTypes = null;
  }

  /**
   * An empty iVector means the analysis runs without a vector. A non-empty one adds a suffix to
   * the title, so "Significance Analysis" with vector A reads "Significance Analysis - Vector
   * 'A'".
   */
  public void addEntry(String iTitle, String iAnalytic, String iVector) {
    try {
      Panel lPanel = new Panel(new FlowLayout());
      mScrollPanel.add(lPanel);

      mTypes.add(new String[] {iAnalytic, iVector});

      qCheckbox lCheck = new qCheckbox("", 0, true);

      mCheckboxList.add(lCheck);

      lPanel.add(lCheck);

      String lTitle = iTitle;
      if (iVector.length() > 0) {
        lTitle += " - Vector '" + iVector + "'";
      }
      Label lLabel = Globals.getUserWinLabel(lTitle, false);

      lPanel.add(lLabel);

    }
    catch (Exception iExc) {
      iExc.printStackTrace();
    }
  }

  /**
   * Walks the checkboxes by index and copies matching pairs. For example, checking rows 0 and 3
   * passes [{HC,""},{SAM,first vector}], because the three fixed entries fill indexes 0 to 2.
   */
  public void runAnalytics() {
    try {
      Vector lList = new Vector();
      for (int i=0; i<mCheckboxList.size(); i++) {
        if ( ( (qCheckbox) mCheckboxList.get(i)).getState() == true) {
          lList.add(mTypes.get(i));
        }
      }
      mParent.runBatch(lList);
    }
    catch (Exception iExc) {
      iExc.printStackTrace();
    }
  }

  /**
   * Sets every checkbox to the same state.
   */
  public void setChecks(boolean iTurnOn) {
    for (int i=0; i<mCheckboxList.size(); i++) {
      ( (qCheckbox) mCheckboxList.get(i)).setState(iTurnOn);
    }

  }

  /* ***************************
     * ActionListener interface
     *************************** */

  public void actionPerformed(ActionEvent event) {
    Object lCurObj = event.getSource();

    if (lCurObj == mButSelAll) {
      setChecks(true);
    }
    else if (lCurObj == mButSelNone) {
      setChecks(false);
    }
    else if (lCurObj == mButRun) {
      runAnalytics();
    }
  }

  /* ***************************
     * baseInterface interface
     *************************** */

  public boolean handleMsg(String iMsgID, String[] iArgList) {
    // Ignores every message and always reports it as handled.
    return true;
  }
}
