/*
 * Builds a dialog that gathers the settings for a new dataset cut from an existing one: its name,
 * info text, include or exclude mode, chosen columns, and a tool-specific choice area. The
 * constructor lays out the shared rows and leaves one grid row empty. The caller then calls one of
 * selectGroups, selectSigRows or selectCluster, which fills that row, shows the dialog, copies the
 * control states into fields and disposes the window. The getters return those copied fields, so
 * they are only meaningful after one of those calls. The return value is mGotOK, which only the OK
 * handler sets, and only when the name is accepted as unique.
 */
package daldalio.windows;

import com.borland.jbcl.layout.VerticalFlowLayout;

import daldalio.common.Globals;
import daldalio.common.dataSet;
import daldalio.main.mainPanel;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * <p>Title: qSubset</p>
 * <p>Description: Window for creating a new dataset out of Another dataset (Subset)</p>
 */
public class qSubset extends qWindowAdapter implements ActionListener {
    private final int kVertGap=5;

	private dataSet mDataset;
	private ScrollPane mScrollPane;
	private Panel mScrollPanel;
	private Button mCancel;
	private Button mOK;
	private Button mHelp;
	private Button mButSelectCols;
	private String mType;
	/**
	 * Set to true only by the OK button after the name check passes; each select method resets it
	 * to false first, so Cancel or closing the window yields false.
	 */
	private boolean mGotOK = false;
	private String mNewName;
	private String mNewInfo;
	private boolean mInclude;
	private boolean mUseSelected;
	private boolean[] mSelectionList;
	private boolean mUseFDR;
	private float mFDR;
	/**
	 * Null until the column chooser returns OK; null means every column is included (see
	 * getSelectedColumns).
	 */
	private boolean[] mSelectCols;

	private TextField mName;
	private TextArea mInfo;
	private CheckboxGroup mIncludeExcludeGrp;
	private Checkbox mChkInclude;
	private Checkbox mChkExclude;
    private Checkbox mChkUseSelected;
	/**
	 * Grid row kept empty by the constructor for the tool-specific area; with the rows laid out
	 * above it is row 7, between the include/exclude row (6) and the button row (8).
	 */
	private int mCenterGridNum;
	private Checkbox[] mCheckBoxes;
	private Button mSelectAllBut;
	private Button mClearAllBut;

	public qSubset(dataSet iDataset, String iToolName) {
		super("Create Dataset from "+iDataset.getName()+" out of "+iToolName,
				500, 500, true);
		mType=iToolName;
		mDataset=iDataset;
		mDialog.setLayout(new GridBagLayout());
		int lAnchorCenter=GridBagConstraints.CENTER;
		int lAnchorLeft=GridBagConstraints.WEST;
		int lGridYPosn=0;
		Label lLabel=Globals.getUserWinLabel("Create Sub Dataset Interface",
			true);
		mDialog.add(lLabel,getGridBagConstraints(1.0,0.0,lAnchorCenter,0,lGridYPosn++));
		Panel lPanel=new Panel(new FlowLayout(FlowLayout.LEFT));
		lLabel = Globals.getUserWinLabel("Set New Dataset Name",false);
		lPanel.add(lLabel);
		mName = new TextField(iDataset.getName()+" - "+iToolName);
		lPanel.add(mName);
		mDialog.add(lPanel,getGridBagConstraints(1.0,0.0,lAnchorLeft,0,lGridYPosn++));
		lPanel=new Panel(new FlowLayout(FlowLayout.LEFT));
		lLabel = Globals.getUserWinLabel("Set Columns to Include (Default=All)",false);
		lPanel.add(lLabel);
		mButSelectCols=new Button("Select Columns");
		mButSelectCols.addActionListener(this);
		lPanel.add(mButSelectCols);
		mDialog.add(lPanel,getGridBagConstraints(1.0,0.0,lAnchorLeft,0,lGridYPosn++));

		lLabel = Globals.getUserWinLabel("Set New Dataset Info",false);
		mDialog.add(lLabel,getGridBagConstraints(1.0,0.0,lAnchorLeft,0,lGridYPosn++));
		lPanel=new Panel(new FlowLayout(FlowLayout.LEFT));
		mInfo = new TextArea(iDataset.getInformation(),4,50,TextArea.SCROLLBARS_VERTICAL_ONLY);
		lPanel.add(mInfo);
		mDialog.add(lPanel,getGridBagConstraints(1.0,0.0,lAnchorLeft,0,lGridYPosn++));
		lLabel = Globals.getUserWinLabel("Set Whether to Include or Exclude Selections",
			false);
		mDialog.add(lLabel,getGridBagConstraints(1.0,0.0,lAnchorLeft,0,lGridYPosn++));

		lPanel = new Panel(new FlowLayout(FlowLayout.LEFT));
		mIncludeExcludeGrp = new CheckboxGroup();
		lPanel.add(new Label("Include:"));
		mChkInclude = new Checkbox("",mIncludeExcludeGrp,true);
		lPanel.add(mChkInclude);
		lPanel.add(new Label("Exclude:"));
		mChkExclude = new Checkbox("",mIncludeExcludeGrp,false);
		lPanel.add(mChkExclude);
		mDialog.add(lPanel,getGridBagConstraints(1.0,0.0,lAnchorLeft,0,lGridYPosn++));
		// Reserves this row and skips past it so the OK/Cancel/Help panel sits below whatever a
		// select method adds later.
		mCenterGridNum=lGridYPosn++;
		Panel lButtonPanel = new Panel(new FlowLayout());
		mDialog.add(lButtonPanel,getGridBagConstraints(1.0,0.0,lAnchorCenter,0,lGridYPosn++));
		mOK = new Button("Create Dataset");
		lButtonPanel.add(mOK);
		mOK.addActionListener(this);
		mCancel = new Button("Cancel");
		lButtonPanel.add(mCancel);
		mCancel.addActionListener(this);
		mHelp = new Button("Help");
		lButtonPanel.add(mHelp);
		mHelp.addActionListener(this);
	}

	/**
	 * Every component gets fill BOTH; a weight of zero is simply left at the GridBagConstraints
	 * default.
	 */
	public GridBagConstraints getGridBagConstraints(double iWeightX,double iWeightY,int iAnchor,
		int iGridX,int iGridY) {
	    GridBagConstraints lRetGBConstr = new GridBagConstraints();
	    if (iWeightX!=0) {
		    lRetGBConstr.weightx=iWeightX;
		}
	    if (iWeightY!=0) {
		    lRetGBConstr.weighty=iWeightY;
		}
	    lRetGBConstr.fill=GridBagConstraints.BOTH;
	    lRetGBConstr.anchor=iAnchor;
	    lRetGBConstr.gridx=iGridX;
	    lRetGBConstr.gridy=iGridY;
	    return lRetGBConstr;
	}

	public String getDatasetName() {
	    return mNewName;
	}

	public String getDatasetInfo() {
	    return mNewInfo;
	}

	public boolean getIsInclude() {
	    return mInclude;
	}
	
	public boolean getUseFDR() {
		return mUseFDR;
	}
	
	public float getFDR() {
		return mFDR;
	}
	
	/**
	 * Turns the column flags into a list of column indexes. For example, with 3 columns and flags
	 * {true,false,true} the result is {0,2}; with no selection made it is {0,1,2}. Assumes
	 * mSelectCols has at least getColCnt() entries.
	 */
	public int[] getSelectedColumns() {
		int lColCount=mDataset.getColCnt();
		if (mSelectCols!=null) {
		    int lSelectedCols=0;
		    for (int i=0;i<lColCount;i++) { if (mSelectCols[i]) { lSelectedCols+=1; } }
		    int[] lColList = new int[lSelectedCols];
		    int j=0;
		    for (int i=0;i<lColCount;i++) { if (mSelectCols[i]) { lColList[j++]=i; } }
		    return lColList;
	    } else {
		    int[] lColList = new int[lColCount];
		    int j=0;
		    for (int i=0;i<lColCount;i++) { lColList[i]=i; }
		    return lColList;
	    }
	}

	public boolean getUseSelected() {
	    return mUseSelected;
	}

	public boolean[] getSelectionList() {
	    return mSelectionList;
	}

	/**
	 * Lays out one row per group: a select checkbox in column 0, a "Use Selected" checkbox in
	 * column 1 for the current group only, and the name in column 2. Row 0 holds headers, so group
	 * i sits on row i+1 and the Select/Clear All panel on row length+1.
	 */
	public boolean selectGroups(String[] iGroupNames, int iCurrentGroup,
		String iSelectionName) {
	    mGotOK=false;
	    try {
			int lAnchorCenter = GridBagConstraints.CENTER;
			int lAnchorLeft = GridBagConstraints.WEST;
			mScrollPane = new ScrollPane(ScrollPane.SCROLLBARS_AS_NEEDED);
			mScrollPanel = new Panel(new GridBagLayout());
			mScrollPane.add(mScrollPanel);
			mDialog.add(mScrollPane,getGridBagConstraints(1.0,1.0,lAnchorCenter,0,
				mCenterGridNum));

			Label lLabel=new Label("Select",Label.CENTER);
			Font lHeaderFont = Globals.getFont(10,true);
			lLabel.setFont(lHeaderFont);
			mScrollPanel.add(lLabel,getGridBagConstraints(0.0,0.0,lAnchorLeft,0,0));
		    lLabel=new Label("Use Selected",Label.CENTER);
			lLabel.setFont(lHeaderFont);
			mScrollPanel.add(lLabel,getGridBagConstraints(0.0,0.0,lAnchorLeft,1,0));
			lLabel=new Label(iSelectionName,Label.LEFT);
			lLabel.setFont(lHeaderFont);
			mScrollPanel.add(lLabel,getGridBagConstraints(1.0,0.0,lAnchorLeft,2,0));
			mCheckBoxes=new Checkbox[iGroupNames.length];
			for (int i=0;i<iGroupNames.length;i++) {
			    // Only the current group starts checked; an iCurrentGroup outside the array checks
			    // none and adds no "Use Selected" box.
			    Checkbox lCurCheck = new Checkbox("",(i==iCurrentGroup));
			    mScrollPanel.add(lCurCheck,getGridBagConstraints(0.0,0.0,lAnchorCenter,0,i+1));
				mCheckBoxes[i] = lCurCheck;
				if (i==iCurrentGroup) {
				    mChkUseSelected=new Checkbox("",false);
				    mScrollPanel.add(mChkUseSelected,getGridBagConstraints(0.0,0.0,lAnchorCenter,1,i+1));
				}
				lLabel=new Label(iGroupNames[i],Label.LEFT);
				mScrollPanel.add(lLabel,getGridBagConstraints(1.0,0.0,lAnchorLeft,2,i+1));
			}
			Panel lPanel=new Panel(new FlowLayout(FlowLayout.LEFT));
			mSelectAllBut=new Button("Select All");
			lPanel.add(mSelectAllBut);
			mSelectAllBut.addActionListener(this);
			mClearAllBut=new Button("Clear All");
			lPanel.add(mClearAllBut);
			mClearAllBut.addActionListener(this);
			GridBagConstraints lGBConstr=getGridBagConstraints(1.0,0.0,lAnchorLeft,2,iGroupNames.length+1);
			lGBConstr.gridwidth=3;
			mScrollPanel.add(lPanel,lGBConstr);
			// The controls are read right after this call, so this relies on show returning only
			// once the user has closed the dialog.
			mDialog.show();
			mNewName = mName.getText();
			mNewInfo = mInfo.getText();
			mInclude = mChkInclude.getState();
			// When no "Use Selected" box was created, mUseSelected keeps its earlier value rather
			// than being reset.
			if (mChkUseSelected!=null) {
			    mUseSelected=mChkUseSelected.getState();
			}
			mSelectionList = new boolean[mCheckBoxes.length];
			for (int i=0;i<mCheckBoxes.length;i++) {
			    mSelectionList[i]=mCheckBoxes[i].getState();
			}
			dispose();
		} catch (Exception e) {
		    e.printStackTrace();
		}
		return mGotOK;
	}

	/**
	 * Like selectGroups but with an FDR row on row 0, so headers move to row 1 and run i to row
	 * i+2. With iRunNames null, a single "Use Selected Genes" box, checked by default, replaces
	 * the run list and mSelectionList is left untouched.
	 */
	public boolean selectSigRows(String[] iRunNames, int iCurrentRun,
		boolean lIsSelection, float lBaseFDR, String iSelectionName) {
	    mGotOK=false;
	    try {
			int lAnchorCenter = GridBagConstraints.CENTER;
			int lAnchorLeft = GridBagConstraints.WEST;
			mScrollPane = new ScrollPane(ScrollPane.SCROLLBARS_AS_NEEDED);
			mScrollPanel = new Panel(new GridBagLayout());
			mScrollPane.add(mScrollPanel);
			mDialog.add(mScrollPane,getGridBagConstraints(1.0,1.0,lAnchorCenter,0,
				mCenterGridNum));
			Panel lPanel=new Panel(new FlowLayout(FlowLayout.LEFT));
			lPanel.add(new Label("Select Genes by FDR"));
			// FDR filtering starts enabled, with the caller's lBaseFDR as the initial text.
			Checkbox lUseFDR=new Checkbox("",true);
			lPanel.add(lUseFDR);
			lPanel.add(new Label("FDR(Percent):"));
			TextField lFDRValue = new TextField(String.valueOf(lBaseFDR),5);
			lPanel.add(lFDRValue);
			GridBagConstraints lGBConstr=getGridBagConstraints(1.0,0.0,lAnchorLeft,0,0);
			lGBConstr.gridwidth=3;
			mScrollPanel.add(lPanel,lGBConstr);
	
			if (iRunNames!=null) {
				Label lLabel=new Label("Select",Label.CENTER);
				Font lHeaderFont = Globals.getFont(10,true);
				lLabel.setFont(lHeaderFont);
				mScrollPanel.add(lLabel,getGridBagConstraints(0.0,0.0,lAnchorLeft,0,1));
			    lLabel=new Label("Use Selected",Label.CENTER);
				lLabel.setFont(lHeaderFont);
				mScrollPanel.add(lLabel,getGridBagConstraints(0.0,0.0,lAnchorLeft,1,1));
				lLabel=new Label(iSelectionName,Label.LEFT);
				lLabel.setFont(lHeaderFont);
				mScrollPanel.add(lLabel,getGridBagConstraints(1.0,0.0,lAnchorLeft,2,1));
				mCheckBoxes=new Checkbox[iRunNames.length];
				for (int i=0;i<iRunNames.length;i++) {
				    Checkbox lCurCheck = new Checkbox("",(i==iCurrentRun));
				    mScrollPanel.add(lCurCheck,getGridBagConstraints(0.0,0.0,lAnchorCenter,0,i+2));
					mCheckBoxes[i] = lCurCheck;
					// The "Use Selected" box appears only on the current run and only when the
					// caller reports a selection exists.
					if (i==iCurrentRun&&lIsSelection) {
					    mChkUseSelected=new Checkbox("",false);
					    mScrollPanel.add(mChkUseSelected,getGridBagConstraints(0.0,0.0,lAnchorCenter,1,i+2));
					}
					lLabel=new Label(iRunNames[i],Label.LEFT);
					mScrollPanel.add(lLabel,getGridBagConstraints(1.0,0.0,lAnchorLeft,2,i+2));
				}
				lPanel=new Panel(new FlowLayout(FlowLayout.LEFT));
				mSelectAllBut=new Button("Select All");
				lPanel.add(mSelectAllBut);
				mSelectAllBut.addActionListener(this);
				mClearAllBut=new Button("Clear All");
				lPanel.add(mClearAllBut);
				mClearAllBut.addActionListener(this);
				lGBConstr=getGridBagConstraints(1.0,0.0,lAnchorLeft,2,iRunNames.length+2);
				lGBConstr.gridwidth=3;
				mScrollPanel.add(lPanel,lGBConstr);
			} else {
			    lPanel=new Panel(new FlowLayout(FlowLayout.LEFT));
			    lPanel.add(new Label("Use Selected Genes"));
				Checkbox lUseSel=new Checkbox("",true);
				mChkUseSelected=lUseSel;
				lPanel.add(lUseSel);
				lGBConstr=getGridBagConstraints(1.0,0.0,lAnchorLeft,0,1);
				lGBConstr.gridwidth=3;
				mScrollPanel.add(lPanel,lGBConstr);
			}
			mDialog.show();
			mNewName = mName.getText();
			mNewInfo = mInfo.getText();
			mInclude = mChkInclude.getState();
			if (mChkUseSelected!=null) {
			    mUseSelected=mChkUseSelected.getState();
			}
			if (iRunNames!=null) {
			    mSelectionList = new boolean[iRunNames.length];
				for (int i=0;i<mCheckBoxes.length;i++) {
				    mSelectionList[i]=mCheckBoxes[i].getState();
				}
			}
			mUseFDR=lUseFDR.getState();
			if (mUseFDR) {
				// A non-numeric FDR throws here. The catch prints it and the method returns
				// false.
				mFDR=Float.parseFloat(lFDRValue.getText());
			}
		} catch (Exception e) {
		    e.printStackTrace();
		    mGotOK=false;
		} finally {
			// Runs even when parsing fails, so the window and its listeners are released on every
			// path.
			dispose();
		}
	    return mGotOK;
	}

	/**
	 * Offers a choice between the current selected rows and the current cluster as two radio
	 * boxes, shown only when a selection exists; otherwise the reserved row stays empty and
	 * mUseSelected ends up false.
	 */
	public boolean selectCluster(boolean iIsSelection) {
	    mGotOK=false;
		try {
			int lAnchorCenter = GridBagConstraints.CENTER;
			int lAnchorLeft = GridBagConstraints.WEST;
			mScrollPanel = new Panel(new VerticalFlowLayout());
			mDialog.add(mScrollPanel,getGridBagConstraints(0.0,0.0,lAnchorCenter,0,
				mCenterGridNum));
			CheckboxGroup lCheckboxGroup = new CheckboxGroup();
			Checkbox lChkCurSel = new Checkbox("Use Current Selected Rows",true,lCheckboxGroup);
			if (iIsSelection) {
			    Panel lSelectPanel=new Panel(new FlowLayout(FlowLayout.LEFT));
				lSelectPanel.add(lChkCurSel);
				mScrollPanel.add(lSelectPanel);
				lSelectPanel=new Panel(new FlowLayout(FlowLayout.LEFT));
				Checkbox lChkCurClust = new Checkbox("Use Current Cluster",false,lCheckboxGroup);
				lSelectPanel.add(lChkCurClust);
				mScrollPanel.add(lSelectPanel);
			}
			mDialog.show();
			mNewName = mName.getText();
			mNewInfo = mInfo.getText();
			mInclude = mChkInclude.getState();
			if (iIsSelection) {
			    // True when the "Use Current Selected Rows" box is the chosen one; picking "Use
			    // Current Cluster" gives false.
			    mUseSelected=(lCheckboxGroup.getSelectedCheckbox()==lChkCurSel);
			} else {
				mUseSelected=false;
			}
			dispose();
		} catch (Exception e) {
		    e.printStackTrace();
		}
	    return mGotOK;
	}

	/**
	 * Detaches this listener from every button after the parent cleanup. The Select/Clear All
	 * buttons exist only if a group or run list was built, hence the null checks.
	 */
	public void dispose() {
	    super.dispose();
	    mOK.removeActionListener(this);
	    mCancel.removeActionListener(this);
	    mHelp.removeActionListener(this);
	    mButSelectCols.removeActionListener(this);
	    if (mClearAllBut!=null) { mClearAllBut.removeActionListener(this); }
	    if (mSelectAllBut!=null) { mSelectAllBut.removeActionListener(this); }
	}

	public void actionPerformed(ActionEvent event) {
		Object lCurObj = event.getSource();
		// Cancel only hides the dialog, so mGotOK stays false and the select method returns false.
		if (lCurObj == mCancel) {
			mDialog.hide();
		} else if (lCurObj == mOK) {
		    // A name rejected by the main panel shows a warning and leaves the dialog open, so the
		    // user can edit it and press OK again.
		    if (((mainPanel) Globals.gMainPanel).isGoodDatasetName(mName.getText())) {
				mGotOK = true;
				mDialog.hide();
			} else {
				qAlert lAlert = new qAlert("Warning",
					"The current dataset name is already in use, you must use a unique name!",
					false);
				lAlert.show();
			}
		} else if (lCurObj == mClearAllBut) {
		    for (int i=0;i<mCheckBoxes.length;i++) {
		        mCheckBoxes[i].setState(false);
			}
		} else if (lCurObj == mSelectAllBut) {
		    for (int i=0;i<mCheckBoxes.length;i++) {
		        mCheckBoxes[i].setState(true);
			}
		} else if (lCurObj==mButSelectCols) {
		    // The chooser starts from the current flags (null on first use) and its result
		    // replaces them only when it returns true, so cancelling keeps the earlier choice.
		    qColumnSel lColumnObj=new qColumnSel(mDataset,mSelectCols);
			boolean lRetVal=lColumnObj.show();
			if (lRetVal) {
			    mSelectCols=lColumnObj.getSelectedList();
			}
		} else if (lCurObj==mHelp) {
		    // The help topic is built from the tool name, so a tool named "Cluster" opens
		    // "createDatasetCluster".
		    Globals.showHelp("createDataset"+mType,null);
		}
	}
}
