/*
 * Builds an AWT panel for one dataset with four areas placed by absolute rectangles: an
 * information text area, a scrollable list of saved analysis results, a row of dataset-level
 * buttons and a distribution graph. init must run before setDimensions, paint or dispose, because
 * it creates the child panels, the button list and the graph that those methods use. Every button
 * reports to actionPerformed, which picks an action by the button's label. It either deletes a
 * saved result from the dataset and the list, or sends a message to Globals.gMainPanel with the
 * dataset refnum or the saved entry's type and vector.
 */
package daldalio.dataSet;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.borland.jbcl.layout.XYLayout;

import daldalio.common.Globals;
import daldalio.common.baseInterface;
import daldalio.common.dataSet;
import daldalio.common.qButton;
import daldalio.common.qConstraints;
import daldalio.common.qUtils;
import daldalio.main.qDistrGraph;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.ScrollPane;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

public class qDatasetPanel extends Panel
		implements baseInterface, ActionListener {
  static final String kViewButLabel = "View";
  static final String kDelButLabel = "Delete";
  static final String kDelDSLabel = "Delete Dataset";
  static final String kCombColsLabel = "Combine Columns";
  static final String kGetGOLabel = "Import Row Info From Internet";
  static final String kNewVectLabel = "Add Vector";

  static final int kMinResultWidth = 250;
  static final int kInfoHeight = 80;
  static final int kDatasetButHeight = 30;
  static final int kFrameSize = 3;

  public int mWidth;
  public int mHeight;
  public baseInterface mParent;
  public Globals mGlobals;
  public dataSet mDataset;
  private ScrollPane mResultPane;

  public Panel mInfoPanel;
  public Panel mResultListPanel;

  private String[] mSavedResults;
  private Panel[] mResultPanels;
  private Panel mButtonsPanel;
  private qDistrGraph mGraphPanel;
  private Rectangle mInfoRect;
  private Rectangle mResultRect;
  private Rectangle mButtonRect;
  private Rectangle mGraphRect;

  private Vector mButtonList;

  private qConstraints mInfoPanelConstr;
  private qConstraints mResultsPanelConstr;
  private qConstraints mButtonPanelConstr;
  private qConstraints mGraphPanelConstr;


  /**
   * Stores only the parent, the globals and the size; no child component exists until init is
   * called.
   */
  public qDatasetPanel(baseInterface iParent, Globals iGlobals, int iWidth, int iHeight) {
    mGlobals = iGlobals;
    mWidth = iWidth;
    mHeight = iHeight;
    mParent = iParent;
  }

  /**
   * Computes the four rectangles from the current mWidth and mHeight. Example with 800 by 600: the
   * result list starts at y 89 and is 472 tall, the buttons start at y 567 and are 794 wide, and
   * the graph sits at x 259, 538 wide and 558 tall. That leaves a gap of two frame widths after
   * the 250-wide left column, which ends at x 253.
   */
  public void setDimensions() {
    try {
      //reshape layout based on current mWidth, mHeight, padding sizes, and kMinResultWidth, kInfoHeight & kDatasetButHeight
      int lResultTop = 3 * kFrameSize + kInfoHeight;
      int lResultHt = mHeight - 3 * kFrameSize - kDatasetButHeight - lResultTop;
      int lGraphHeight = mHeight - 4 * kFrameSize - kDatasetButHeight;
      int lButtonsTop = mHeight - kFrameSize - kDatasetButHeight;
      int lButtonsWidth = mWidth - 2 * kFrameSize;
      int lGraphWidth = mWidth - 4 * kFrameSize - kMinResultWidth;
      int lGraphLeft = mWidth - lGraphWidth - kFrameSize;

      mInfoRect = new Rectangle(kFrameSize, kFrameSize, kMinResultWidth, kInfoHeight);
      // The first call adds each child with a new constraint. Later calls only reset the rectangle
      // on that same constraint, so a resize never adds a child twice.
      if (mInfoPanelConstr == null) {
        mInfoPanelConstr = new qConstraints(mInfoRect);
        add(mInfoPanel, mInfoPanelConstr);
      } else {
        mInfoPanelConstr.setRect(mInfoRect);
      }

      mResultRect = new Rectangle(kFrameSize, lResultTop, kMinResultWidth, lResultHt);
      if (mResultsPanelConstr == null) {
        mResultsPanelConstr = new qConstraints(mResultRect);
        add(mResultPane, mResultsPanelConstr);
      } else {
        mResultsPanelConstr.setRect(mResultRect);
      }

      mButtonRect = new Rectangle(kFrameSize, lButtonsTop, lButtonsWidth, kDatasetButHeight);
      if (mButtonPanelConstr == null) {
        mButtonPanelConstr = new qConstraints(mButtonRect);
        add(mButtonsPanel, mButtonPanelConstr);
      } else {
        mButtonPanelConstr.setRect(mButtonRect);
      }

      mGraphRect = new Rectangle(lGraphLeft, kFrameSize, lGraphWidth, lGraphHeight);
      if (mGraphPanelConstr == null) {
        mGraphPanelConstr = new qConstraints(mGraphRect);
        add(mGraphPanel, mGraphPanelConstr);
      } else {
        mGraphPanelConstr.setRect(mGraphRect);
      }
      // The graph's size is set here from the rectangle in addition to its layout constraint.
      mGraphPanel.setSize(mGraphRect.width, mGraphRect.height);
      validate();
      repaint();
   } catch (Exception e) {
      e.printStackTrace();
   }
}

/**
 * Detaches this panel from each button it registered with, including the per-result View and
 * Delete buttons. If init never ran, mButtonList is null, and that exception is printed.
 */
public void dispose() {
  try {
    for(int i = 0; i < mButtonList.size(); i++) {
      ((qButton) mButtonList.elementAt(i)).removeActionListener(this);
    }
  } catch (Exception e) {
    e.printStackTrace();
  }

}

/**
 * Draws a frame around each of the four areas after the children are painted. It needs the
 * rectangles that setDimensions assigns.
 */
public void paint(Graphics iGraphics) {
  super.paint(iGraphics);
  qUtils.addFrame(iGraphics, kFrameSize, mInfoRect, Globals.kFrameColors);
  qUtils.addFrame(iGraphics, kFrameSize, mResultRect, Globals.kFrameColors);
  qUtils.addFrame(iGraphics, kFrameSize, mButtonRect, Globals.kFrameColors);
  qUtils.addFrame(iGraphics, kFrameSize, mGraphRect, Globals.kFrameColors);

}

/**
 * Builds every child for the given dataset and lays them out. It returns false after printing the
 * trace if any step throws.
 */
public boolean init(dataSet iDataset) {
  int i,j;

  try {
    qButton lCurButton;

    mButtonList = new Vector();

    // XYLayout lets the qConstraints rectangles from setDimensions position the children
    // absolutely.
    setLayout(new XYLayout());
    mDataset = iDataset;
    mButtonsPanel = new Panel(new FlowLayout());

    lCurButton = new qButton(kGetGOLabel, "");
    lCurButton.addActionListener(this);
    mButtonsPanel.add(lCurButton);
    mButtonList.addElement(lCurButton);
    lCurButton = new qButton(kDelDSLabel, "");
    lCurButton.addActionListener(this);
    mButtonsPanel.add(lCurButton);
    mButtonList.addElement(lCurButton);
    lCurButton = new qButton(kNewVectLabel, "");
    lCurButton.addActionListener(this);
    mButtonsPanel.add(lCurButton);
    mButtonList.addElement(lCurButton);
    // The Combine Columns button is added only when the dataset reports getIsReplVector as true.
    if (mDataset.getIsReplVector()) {
      lCurButton = new qButton(kCombColsLabel, "");
      lCurButton.addActionListener(this);
      mButtonsPanel.add(lCurButton);
      mButtonList.addElement(lCurButton);
    }

    mGraphPanel = new qDistrGraph(mGlobals, "Distribution Graph");
    mGraphPanel.init(mDataset);

    mInfoPanel = new Panel(new GridBagLayout());
    GridBagConstraints lGBConstr = new GridBagConstraints();
    lGBConstr.weightx = 2.0;
    lGBConstr.weighty = 2.0;
    lGBConstr.fill = GridBagConstraints.BOTH;
    String lInfo = mDataset.getInformation();
    // A null or empty information string is shown as a fixed placeholder.
    if ((lInfo == null) || (lInfo.length() == 0)) {
      lInfo = "No Information";
    }
    // The TextArea asks for 100 rows and 100 columns, but the GridBag fill of BOTH with nonzero
    // weights sizes it to the info panel.
    TextArea lInfoArea = new TextArea(lInfo, 100, 100, TextArea.SCROLLBARS_VERTICAL_ONLY);
    lInfoArea.setBackground(Color.lightGray);
    mInfoPanel.add(lInfoArea, lGBConstr);

    mResultPane = new ScrollPane();
    mResultListPanel = new Panel();
    VerticalFlowLayout lVertFlowLayout = new VerticalFlowLayout();
    lVertFlowLayout.setVgap(2);
    mResultListPanel.setLayout(lVertFlowLayout);
    mResultPane.add(mResultListPanel);
    Panel lPanel;
    Label lLabel;

    lPanel = new Panel();
    lLabel = new Label("Saved Results", Label.LEFT);
    lPanel.add(lLabel);
    mResultListPanel.add(lPanel);
    // The two arrays are read in parallel: lAnalyticNames[i] labels the saved entries of
    // lAnalyticTypes[i].
    String [] lAnalyticTypes = Globals.getAnalyticTypes();
    String [] lAnalyticNames = Globals.getAnalyticNames();
    // Initial capacity of 100 saved-result rows, grown as needed, indexed by lCurPosn.
    mResultPanels = new Panel[100];
    String lVector;

    int lCurPosn = 0;

    for(i = 0; i < lAnalyticTypes.length; i++) {
      String [] lSaveList = mDataset.getSavedList(lAnalyticTypes[i]);

      for(j = 0; j < lSaveList.length; j++) {
        // Each saved entry is tab separated, and its second field, if present, is the vector. For
        // example, an entry with a second field of v1 is shown as the analytic name followed by "
        // : v1", while a one-field entry shows the name alone.
        String [] lParts = qUtils.parseString(lSaveList[j], '\t');

        if (lParts.length > 1) {
          lVector = lParts[1];
        } else {
          lVector = "";
        }
        mResultListPanel.add(lPanel = new Panel(new FlowLayout(FlowLayout.LEFT)));
        // Doubles the row array when it is full. The 101st row grows it from 100 to 200 slots and
        // copies the existing panels.
        if (lCurPosn == mResultPanels.length) {
          Panel[] lGrown = new Panel[mResultPanels.length * 2];
          System.arraycopy(mResultPanels, 0, lGrown, 0, mResultPanels.length);
          mResultPanels = lGrown;
        }
        mResultPanels[lCurPosn] = lPanel;
        String lPanelString = lAnalyticNames[i];
        if (lVector.length() > 0) {
          lPanelString += " : " + lVector;
        }
        lPanel.add(lLabel = new Label(lPanelString,Label.LEFT));
        // The View and Delete buttons both carry the full saved entry string and the row's
        // position. deleteResult later uses that position to find this row's panel.
        lCurButton = new qButton(kViewButLabel, lSaveList[j], lCurPosn);
        lPanel.add(lCurButton);
        lCurButton.addActionListener(this);
        mButtonList.addElement(lCurButton);
        lCurButton = new qButton(kDelButLabel, lSaveList[j], lCurPosn);
        lPanel.add(lCurButton);
        lCurButton.addActionListener(this);
        mButtonList.addElement(lCurButton);
        lCurPosn++;
      }
    }

    setDimensions();
    return(true);
  } catch (Exception e) {
     e.printStackTrace();
     return(false);
  }
}

/**
 * Deletes the saved entry from the dataset, passing true, and then removes that row's panel. The
 * slot is set to null rather than compacted, so the positions held by the other rows' buttons stay
 * valid.
 */
public void deleteResult(String iTypeAndVector, int iIndex) {
  mDataset.deleteResult(iTypeAndVector,true);
  mResultListPanel.remove(mResultPanels[iIndex]);
  mResultPanels[iIndex] = null;
  mResultListPanel.validate();
}

/**
 * Splits the entry into its type and an optional vector, using an empty vector when there is no
 * tab. It then asks the main panel to load that saved result.
 */
public void launchResult(String iTypeAndVector) {
  String [] lParts = qUtils.parseString(iTypeAndVector, '\t');
  String lVector;

  if (lParts.length > 1) {
    lVector = lParts[1];
  } else {
    lVector = "";
  }

  Globals.gMainPanel.handleMsg("LoadSaveRes", new String [] {lParts[0], lVector});

}
/**
 * Chooses the action by the clicked button's label. View and Delete use the value and position
 * stored on the button, and the four dataset buttons send this dataset's refnum.
 */
public void actionPerformed(ActionEvent iEvt) {
  qButton lButton = (qButton) iEvt.getSource();
  String iLabel = lButton.getLabel();
  if (iLabel == kDelButLabel) {
    deleteResult(lButton.getValue(), lButton.getPosition());
  } else if (iLabel == kViewButLabel) {
    launchResult(lButton.getValue());
  } else if (iLabel == kDelDSLabel) {
    Globals.gMainPanel.handleMsg("DeleteDataset", new String[]{mDataset.getRefnum()});
  } else if (iLabel == kGetGOLabel) {
    Globals.gMainPanel.handleMsg("ImportAddlInfo", new String[]{mDataset.getRefnum()});
  } else if (iLabel == kNewVectLabel) {
    Globals.gMainPanel.handleMsg("AddVector", new String[]{mDataset.getRefnum()});
  } else if (iLabel == kCombColsLabel) {
    Globals.gMainPanel.handleMsg("CombineCols", new String[]{mDataset.getRefnum()});
  }

}


/**
 * Accepts any message, ignores it and reports success.
 */
public boolean handleMsg(String iMsgID, String[] iArgList) {
  return true;
}

}
