/*
 * Runs a dialog where the user sets how many gene ontology columns to show (0 to 20), which GO
 * types to count, how controls are chosen, and which GO entries fill the columns. The constructor
 * builds the layout and calls populateChoicePanel, which fetches GO names and counts from the
 * qRowData for the current group rows and, when a selection range is given, for that sub-range; it
 * then hides zero-count entries, sorts the rest and rebuilds one checkbox per entry.
 * itemStateChanged and actionPerformed keep mSelectedGo and mChoiceNum in step with the
 * checkboxes, and they disable unchecked boxes once the column limit is reached. show runs the
 * dialog, and the getters then return the results.
 */
package daldalio.windows;

import com.borland.jbcl.layout.VerticalFlowLayout;

import daldalio.common.Globals;
import daldalio.common.dataSet;
import daldalio.common.qCheckbox;
import daldalio.common.qRowData;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class qGOSelectWin extends qWindowAdapter implements ActionListener, ItemListener {

	private static final int kWidth = 520;	// wide enough for the GO types choice
	private static final int kHeight = 500;

	private final int kVGap = 0;    

	/**
	 * These values must equal the int values given to the three control checkboxes, because show
	 * reads the chosen mode back through getIntVal.
	 */
	private final int kSelTypeSelected = 0;
	private final int kSelTypeGroup = 1;
	private final int kSelTypeUserSel = 2;
	
	/**
	 * The show and sort constants must match the item order of mChoiceShow and mChoiceOrder, since
	 * itemStateChanged stores getSelectedIndex directly into mShowType and mOrderType.
	 */
	private final int kShowTypeAll = 0;
	private final int kShowTypeGroup = 1;
	private final int kShowTypeSel = 2;

	private final int kSortTypeName = 0;
	private final int kSortTypeGroup = 1;
	private final int kSortTypeSel = 2;


	private Button mCancel;
	private Button mOK;
	private Button mHelp;
	private String mType;
	private boolean mGotOK = false;
	private qRowData mRowData;
	private dataSet mDataset;
	private char mSepChar;
	/**
	 * mInSelectList holds an inclusive start and end position into mCurRowList; it is null when
	 * there is no selection.
	 */
	private int[] mCurSelList, mCurRowList, mInSelectList;
	private Choice mChoiceCount;
	private boolean mIsSelection;
	private String mGroupName;
	private int mCurColCnt;
	private CheckboxGroup mSelectCtrGrp;
	private Checkbox mChkCtrSel, mChkCtrGrp, mChkCtrUsr;
	private Choice mChoiceShow, mChoiceOrder, mChoiceGOTypes;
	private int mShowType, mOrderType;
	private ScrollPane mChoicesPane;
	private Panel mChoicesPanel;
	/**
	 * mChoicesCnt is the number of visible checkboxes, and mChoiceNum is how many leading slots of
	 * mSelectedGo hold chosen GO indexes.
	 */
	private qCheckbox[] mChkChoices;
	private int mChoicesCnt, mChoiceNum;
	private String[] mGONames;
	private int[] mCountListGrp;
	private int[] mCountListSel;
	private Button mSelectClearBut;
	private Button mSelectTopBut;
	/**
	 * The fixed capacity of 20 matches the largest value offered by mChoiceCount, which caps
	 * mChoiceNum through the enable logic.
	 */
	private int[] mSelectedGo;
	private int mSelectType;
	private int mGOViewtypes; 

	
	public qGOSelectWin(qRowData iRowData, int iCurColCnt, String iGroupName, int iSelectType, int[] iCurGroupList, int[] iInSelectList, String iType, dataSet iDataset) {
		super("Gene Ontology Settings", kWidth, kHeight, true);
		Label lLabel;
		Panel lPanel, lButtonPanel;
		
		mRowData = iRowData;
		mCurRowList = iCurGroupList;
		mInSelectList = iInSelectList;
		mGroupName = iGroupName;
		mCurColCnt = iCurColCnt;
		mSelectType = iSelectType;
		mDataset = iDataset;
		mType = iType;
		mSelectedGo = new int[20];
		
		// This flag decides whether the selection-only show and sort items and the second count
		// column exist at all.
		mIsSelection = (mInSelectList == null) ? false : true;

		mDialog.setLayout(new GridBagLayout());
		int lGridPosnY = 0;

		lLabel = Globals.getUserWinLabel("Gene Ontology Settings Panel", true);
		mDialog.add(lLabel, getGridBagConstraints(0, lGridPosnY++, 0, 0));

		lPanel = new Panel(new FlowLayout(FlowLayout.LEFT));
		lLabel = Globals.getUserWinLabel("Select Number of Gene Ontology Columns to show:", false);
		lPanel.add(lLabel);
		mChoiceCount = new Choice();
		// Item i holds the text of i, so a selected index equals the column count.
		for (int i = 0; i <= 20; i++)
			mChoiceCount.add("".concat(String.valueOf(String.valueOf(i))));
		mChoiceCount.select(mCurColCnt);
		mChoiceCount.addItemListener(this);
		lPanel.add(mChoiceCount);
		mDialog.add(lPanel, getGridBagConstraints(0, lGridPosnY++, 0, 0));

		lPanel = new Panel(new FlowLayout(FlowLayout.LEFT));
		lLabel = Globals.getUserWinLabel("Select GO Types to Display:", false);
		lPanel.add(lLabel);
		mChoiceGOTypes = new Choice();
		mGOViewtypes = mDataset.getGOShowTypes();
		mChoiceGOTypes.add("Biological Process");
		mChoiceGOTypes.add("Cellular Component");
		mChoiceGOTypes.add("Biological Process & Cellular Component");
		mChoiceGOTypes.add("Molecular Function");
		mChoiceGOTypes.add("Biological Process & Molecular Function");
		mChoiceGOTypes.add("Cellular Component & Molecular Function");
		mChoiceGOTypes.add("All");
		mChoiceGOTypes.addItemListener(this);
		// Item index plus one gives the stored view type, from 1 to 7. The label order matches 1,
		// 2 and 4 for single types, with each combination at the sum of its parts; for example,
		// Biological Process plus Cellular Component is 3.
		mChoiceGOTypes.select(mGOViewtypes-1);
		lPanel.add(mChoiceGOTypes);
		mDialog.add(lPanel, getGridBagConstraints(0, lGridPosnY++, 0, 0));
		
		lPanel = new Panel(new FlowLayout(FlowLayout.LEFT));
		lLabel = Globals.getUserWinLabel("Select controls:", false);
		lPanel.add(lLabel);
		mSelectCtrGrp = new CheckboxGroup();
		mChkCtrSel = new qCheckbox("Auto Selection", kSelTypeSelected, mSelectCtrGrp, (iSelectType == kSelTypeSelected));
		lPanel.add(mChkCtrSel);
		mChkCtrGrp = new qCheckbox("Auto ".concat(String.valueOf(String.valueOf(mGroupName))), kSelTypeGroup, mSelectCtrGrp, (iSelectType == kSelTypeGroup));
		lPanel.add(mChkCtrGrp);
		mChkCtrUsr = new qCheckbox("User Select", kSelTypeUserSel, mSelectCtrGrp, (iSelectType == kSelTypeUserSel));
		lPanel.add(mChkCtrUsr);
		mDialog.add(lPanel, getGridBagConstraints(0, lGridPosnY++, 0, 0));
		mDialog.add(lPanel, getGridBagConstraints(0, lGridPosnY++, 0, 0));

		lLabel = Globals.getUserWinLabel("Select or View Gene Ontology Entries:", false);
		mDialog.add(lLabel, getGridBagConstraints(0, lGridPosnY++, 0, 0));

		// A span of 1 puts these two labels and choices side by side in columns 0 and 1; calls
		// with span 0 stretch over both columns.
		mDialog.add(new Label("List Show Choices"), getGridBagConstraints(0, lGridPosnY, 0, 1));
		mDialog.add(new Label("List Order Choices"), getGridBagConstraints(0, lGridPosnY++, 1, 1));
		mChoiceShow = new Choice();
		mChoiceShow.add("Show All GO");
		mChoiceShow.add("Show only GO from ".concat(String.valueOf(String.valueOf(mGroupName))));
		if (mIsSelection)
			mChoiceShow.add("Show only GO from Selected");
		mShowType = kShowTypeGroup;
		mChoiceShow.select(mShowType);
		mChoiceShow.addItemListener(this);
		mDialog.add(mChoiceShow, getGridBagConstraints(0, lGridPosnY, 0, 1));

		mChoiceOrder = new Choice();
		mChoiceOrder.add("Sort by Name");
		mChoiceOrder.add(String.valueOf(String.valueOf((new StringBuffer("Sort by ")).append(mGroupName).append(" qty"))));
		if (mIsSelection) {
			mOrderType = kSortTypeSel;
			mChoiceOrder.add("Sort by selected qty");
		} else
			mOrderType = kSortTypeGroup;
		mChoiceOrder.select(mOrderType);
		mChoiceOrder.addItemListener(this);
		mDialog.add(mChoiceOrder, getGridBagConstraints(0, lGridPosnY++, 1, 1));

		VerticalFlowLayout lFlowLayout = new VerticalFlowLayout();
		lFlowLayout.setVgap(kVGap);
		mChoicesPanel = new Panel(lFlowLayout);
		mChoicesPane = new ScrollPane();
		mChoicesPane.add(mChoicesPanel);
		// This is the only row with weighty 1, so the scrolling list takes all spare height when
		// the dialog is resized.
		mDialog.add(mChoicesPane, getGridBagConstraints(1, lGridPosnY++, 0, 0));

		// mCountListGrp is still null here, so this first call loads names and counts even though
		// the flag is false.
		populateChoicePanel(false);

		lButtonPanel = new Panel(new FlowLayout());
		mDialog.add(lButtonPanel, getGridBagConstraints(0, lGridPosnY++, 0, 0));
		mSelectTopBut = new Button("Select Top");
		mSelectTopBut.addActionListener(this);
		lButtonPanel.add(mSelectTopBut);
		mSelectClearBut = new Button("Unselect All");
		mSelectClearBut.addActionListener(this);
		lButtonPanel.add(mSelectClearBut);
		
		lButtonPanel = new Panel(new FlowLayout());
		mDialog.add(lButtonPanel, getGridBagConstraints(0, lGridPosnY++, 0, 0));		
		mOK = new Button("Save Changes");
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
	 * Pass true to refetch names and counts, as after a GO type change; pass false to reuse the
	 * cached counts and only refilter and reorder.
	 */
	public void populateChoicePanel(boolean lForGroupListUpdate) {
		int lCurMinInd, lNumGO;
		boolean[] lCheckedList, lAvailList;
		String lCurMin, lLabel, lHeaderLabel;
		qCheckbox lCurCheck;

		try {
			// The guard skips the listener removal on the first call, when mChkChoices has not
			// been built yet.
			if (mChoicesCnt > 0)
				for (int i = 0; i < mChkChoices.length; i++)
					mChkChoices[i].removeItemListener(this);
			mChoicesPanel.removeAll();
			if ((mCountListGrp == null) || lForGroupListUpdate) {
				mGONames = mRowData.getGOLabels();
				mCountListGrp = mRowData.getGOCounts(mCurRowList, mGOViewtypes);
				if (mIsSelection) {
					// For a range such as {3, 5}, the array gets 5 - 3 + 1 = 3 entries, copied
					// from mCurRowList[3..5].
					int[] lCurSelList = new int[(mInSelectList[1] - mInSelectList[0]) + 1];
					int i = mInSelectList[0];
					int j = 0;
					
					for (i = mInSelectList[0], j = 0; i <= mInSelectList[1]; i++, j++)
						lCurSelList[j] = mCurRowList[i];
					mCountListSel = mRowData.getGOCounts(lCurSelList, mGOViewtypes);
				}
			}
			lNumGO = mCountListGrp.length;
			lAvailList = new boolean[lNumGO];
			for (int i = 0; i < lNumGO; i++)
				lAvailList[i] = true;
			mChoicesCnt = lNumGO;
			// Only the selected-only view filters by selection counts; both other show types drop
			// entries whose group count is zero.
			if (mShowType == kShowTypeSel) {
				for (int i = 0; i < lNumGO; i++)
					if (mCountListSel[i] == 0) {
						lAvailList[i] = false;
						mChoicesCnt--;
					}

			} else {
				for (int i = 0; i < lNumGO; i++)
					if (mCountListGrp[i] == 0) {
						lAvailList[i] = false;
						mChoicesCnt--;
					}

			}
			int[] mOrderList = new int[mChoicesCnt];
			// This is a selection sort that repeatedly takes the smallest remaining name and marks
			// it used. The strict comparison keeps the lowest index on equal names.
			if (mOrderType == kSortTypeName) {
				lCurMinInd = 0;
				for (int i = 0; i < mChoicesCnt; i++) {
					lCurMin = null;
					for (int j = 0; j < lNumGO; j++)
						if (lAvailList[j] && (lCurMin == null || mGONames[j].compareTo(lCurMin) < 0)) {
							lCurMin = mGONames[j];
							lCurMinInd = j;
						}

					mOrderList[i] = lCurMinInd;
					lAvailList[lCurMinInd] = false;
				}

			} else {
				// Count ordering is descending. Starting lCurMax at -1 ensures an available entry
				// is picked even when its count is 0, and the strict comparison keeps the lowest
				// index on ties.
				int[] lCountList = ((mOrderType == kSortTypeGroup) ? mCountListGrp : mCountListSel);
				int lCurMaxInd = 0;
				for (int i = 0; i < mChoicesCnt; i++) {
					int lCurMax = -1;
					for (int j = 0; j < lNumGO; j++)
						if (lAvailList[j] && (lCountList[j] > lCurMax)) {
							lCurMax = lCountList[j];
							lCurMaxInd = j;
						}

					mOrderList[i] = lCurMaxInd;
					lAvailList[lCurMaxInd] = false;
				}

			}
			// The sort has already set every lAvailList entry to false, so the array is reused to
			// mark which GO indexes are currently chosen.
			lCheckedList = lAvailList;
			for (int i = 0; i < lNumGO; i++)
				lCheckedList[i] = false;

			// Chosen entries that are now hidden keep their slot in mSelectedGo but get no
			// checkbox.
			for (int i = 0; i < mChoiceNum; i++)
				lCheckedList[mSelectedGo[i]] = true;

			lHeaderLabel = String.valueOf(String.valueOf((new StringBuffer("Gene Ontology Name (")).append(mGroupName).append(" qty)")));
			if (mIsSelection)
				lHeaderLabel = String.valueOf(String.valueOf(lHeaderLabel)).concat("(Selected qty)");
			mChoicesPanel.add(new Label(lHeaderLabel, Label.LEFT));
			mChkChoices = new qCheckbox[mChoicesCnt];
			for (int i = 0; i < mChoicesCnt; i++) {
				int lIndex = mOrderList[i];
				// A label reads as the name followed by the group count in parentheses, plus the
				// selection count in a second pair when a selection exists.
				lLabel = String.valueOf(String.valueOf((new StringBuffer(String.valueOf(String.valueOf(mGONames[lIndex])))).append("(").append(mCountListGrp[lIndex]).append(")")));
				if (mIsSelection)
					lLabel = String.valueOf(String.valueOf(lLabel)).concat(String.valueOf(String.valueOf(String.valueOf(String.valueOf((new StringBuffer("(")).append(mCountListSel[lIndex]).append(")"))))));
				// Each checkbox carries its GO index as its int value, which the listeners use to
				// update mSelectedGo.
				mChkChoices[i] = lCurCheck = new qCheckbox(lLabel, lIndex, lCheckedList[lIndex]);
				lCurCheck.addItemListener(this);
				mChoicesPanel.add(lCurCheck);
			}

			// When the limit is already reached, every unchecked box starts disabled.
			if (mChoiceNum >= mCurColCnt)
				setCheckEnable(false);
			mChoicesPanel.validate();
		} catch (Exception iExc) {
			iExc.printStackTrace();
		}
		return;
	}

	public void setUserSel() {
		mSelectCtrGrp.setSelectedCheckbox(mChkCtrUsr);
	}

	/**
	 * Turning on enables every box. Turning off disables only unchecked boxes, so the user can
	 * still uncheck one to free a slot.
	 */
	public void setCheckEnable(boolean iTurnOn) {
		for (int i = 0; i < mChoicesCnt; i++)
			if (iTurnOn || !mChkChoices[i].getState())
				mChkChoices[i].setEnabled(iTurnOn);

	}

	public void clearSelected() {
		for (int i = 0; i < mChoicesCnt; i++)
			mChkChoices[i].setState(false);

		mChoiceNum = 0;
		setCheckEnable(true);
	}

	/**
	 * iDoChecks is false when the checkbox itself triggered the removal and already shows
	 * unchecked.
	 */
	public void removeSelected(int iIndex, boolean iDoChecks) {
		if (iDoChecks)
			for (int i = 0; i < mChoicesCnt; i++)
				if (mChkChoices[i].getIntVal() == iIndex)
					mChkChoices[i].setState(false);

		// Only the first match is removed. After the shift, i equals the old count, which exceeds
		// the decremented mChoiceNum, so the loop ends.
		for (int i = 0; i < mChoiceNum; i++)
			if (mSelectedGo[i] == iIndex) {
				int j = i++;
				for (; i < mChoiceNum; i++)
					mSelectedGo[i - 1] = mSelectedGo[i];

				mChoiceNum--;
			}

		// Boxes are re-enabled only when the count falls to just under the limit. For example,
		// with a limit of 3, removing one of three chosen entries leaves 2.
		if (mChoiceNum == (mCurColCnt - 1))
			setCheckEnable(true);
	}

	public GridBagConstraints getGridBagConstraints(double iWeightY, int iGridY, int iGridX, int iSpanX) {
		GridBagConstraints lRetGBConstr = new GridBagConstraints();
		lRetGBConstr.weighty = iWeightY;
		lRetGBConstr.weightx = 1;
		lRetGBConstr.fill = GridBagConstraints.BOTH;
		lRetGBConstr.gridx = iGridX;
		lRetGBConstr.gridy = iGridY;
		lRetGBConstr.gridwidth = iSpanX > 0 ? iSpanX : 2;
		return lRetGBConstr;
	}

	public void dispose() {
		super.dispose();
		mCancel.removeActionListener(this);
		mOK.removeActionListener(this);
		mSelectTopBut.removeActionListener(this);
		mSelectClearBut.removeActionListener(this);
		mHelp.removeActionListener(this);
		mChoiceShow.removeItemListener(this);
		mChoiceOrder.removeItemListener(this);
		mChoiceGOTypes.removeItemListener(this);
		if (mChoicesCnt > 0)
			for (int i = 0; i < mChkChoices.length; i++)
				mChkChoices[i].removeItemListener(this);

	}

	public int getSelectType() {
		return mSelectType;
	}

	public int[] getSelectedList() {
		return mSelectedGo;
	}

	public int getColumnCount() {
		return mCurColCnt;
	}
	
	public int getViewTypes() {
		return mGOViewtypes;
	}
	
	/**
	 * The results are read right after mDialog.show, which relies on that call blocking until OK
	 * or Cancel hides the dialog.
	 */
	public boolean show() {
		mDialog.show();
		dispose();
		if (mGotOK) {
			mSelectType = ((qCheckbox)mSelectCtrGrp.getSelectedCheckbox()).getIntVal();
			// Only user selection trims the list to its used length. Other modes leave the 20-slot
			// array as is, and Cancel leaves mSelectType as passed in.
			if (mSelectType == kSelTypeUserSel) {
				int[] lTempList = new int[mChoiceNum];
				for (int i = 0; i < mChoiceNum; i++)
					lTempList[i] = mSelectedGo[i];

				mSelectedGo = lTempList;
			}
			return true;
		} else {
			return false;
		}
	}

	public void itemStateChanged(ItemEvent iEvt) {
		Object lObj = iEvt.getSource();
		if (lObj == mChoiceShow) {
			mShowType = mChoiceShow.getSelectedIndex();
			populateChoicePanel(false);
		} else
		if (lObj == mChoiceOrder) {
			mOrderType = mChoiceOrder.getSelectedIndex();
			populateChoicePanel(false);
		} else
		if (lObj == mChoiceGOTypes) {
			mGOViewtypes = mChoiceGOTypes.getSelectedIndex()+1;
			populateChoicePanel(true);
		} else
		if (lObj == mChoiceCount) {
			mCurColCnt = mChoiceCount.getSelectedIndex();
			if (mCurColCnt > mChoiceNum) {
				setCheckEnable(true);
			} else {
				for (int i = mChoiceNum; i > mCurColCnt; i--)
					removeSelected(mSelectedGo[i - 1], true);
				setCheckEnable(false);
			}
		} else {
			boolean lChecked;
			qCheckbox lCheck = (qCheckbox)lObj;
			int lIndex = lCheck.getIntVal();
			lChecked = lCheck.getState();
			if (lChecked) {
				mSelectedGo[mChoiceNum++] = lIndex;
				if (mChoiceNum >= mCurColCnt)
					setCheckEnable(false);
			} else {
				removeSelected(lIndex, false);
			}
			setUserSel();
		}
	}

	public void actionPerformed(ActionEvent event) {
		Object lCurObj = event.getSource();
		if(lCurObj == mCancel) {
			mDialog.hide();
		} else if(lCurObj == mOK) {
			mGotOK = true;
			mDialog.hide();
		} else if(lCurObj == mSelectTopBut) {
			// Select Top checks the first mCurColCnt boxes in the current display order. When
			// sorting by count, for example, it picks the entries with the highest counts.
			clearSelected();
			for (int i = 0; (i < mCurColCnt) && (i < mChkChoices.length); i++) {
				int lCurInd = mChkChoices[i].getIntVal();
				mSelectedGo[mChoiceNum++] = lCurInd;
				mChkChoices[i].setState(true);
			}
			if (mChoiceNum >= mCurColCnt)
				setCheckEnable(false);
			setUserSel();
		} else
		if (lCurObj == mSelectClearBut) {
			clearSelected();
		} else
		if (lCurObj == mHelp) {
			// The help topic key is "GeneOntPref" followed by mType.
			Globals.showHelp("GeneOntPref".concat(String.valueOf(String.valueOf(mType))), null);
		}
	}

}
