/*
 * Builds and runs a dialog in which the user defines a new vector over a dataSet's columns. It is
 * either a classification vector, which assigns each column one of the user's class names, or a
 * shape vector, which gives each column a float. The constructor lays out the fixed header rows,
 * and addVariableItems lays out the type-dependent rows through genClassVectorObjs and
 * populateChoicePanel. Row widgets follow the display order in mCurColOrder, while mCurClassList
 * and mCurValueList are indexed by column, so getCurValues must copy widget state back before any
 * rebuild replaces widgets or changes the order. Once show returns true, the getters give the
 * name, type, class names, class indexes and shape values.
 */
package daldalio.windows;

import com.borland.jbcl.layout.VerticalFlowLayout;

import daldalio.common.Globals;
import daldalio.common.dataSet;
import daldalio.common.qCheckbox;
import daldalio.common.qVector;

import java.awt.Button;
import java.awt.Choice;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

public class qMakeVectorWin extends qWindowAdapter
					        implements ActionListener, ItemListener {

	private static final int kWidth = 650;
	private static final int kHeight = 400;
	private final int kVGap = 0;

	/**
	 * These values double as item indexes of mChoiceVectorType, which lists "Classification
	 * Vector" then "Shape Vector", so a type can be selected by index and read back with
	 * getSelectedIndex.
	 */
	private static final int kTypeClass = 0;
	private static final int kTypeShape = 1;

	private Button mCancel;
	private Button mOK;
	private Button mHelp;

	private dataSet mDataset;
	private int mNumCols;
	/**
	 * Set only when OK is pressed and isAllSet passes; show returns it.
	 */
	private boolean mGotOK = false;
	private String[] mColNames;
	/**
	 * Display order: entry i is the column index shown in row i of the choices panel, read through
	 * getCurInd.
	 */
	private int[] mCurColOrder;

	private Panel mButtonPanel;

	/**
	 * Grid row where the type-dependent part starts; the constructor sets it to 4, after the
	 * title, name, type and sort rows.
	 */
	private int mGridFirstVar;

	private TextField mVectorNameField;
	private String mVectorName;

	private Choice mChoiceVectorType;
	private int mCurVectorType = kTypeClass;

	private Choice mChoiceSort;
	private String[] mVectorNames;
	/**
	 * Class index, in the sort vector, of each displayed row; filled only when sorting by an
	 * existing vector.
	 */
	private int[] mVectorClassInds;
	private int mVectorCount;
	/**
	 * Index into mChoiceSort: below mVectorCount it selects that existing vector, mVectorCount is
	 * "Original Order" and mVectorCount+1 is "Name". Starting at 0 gives the first existing vector
	 * when there is one, otherwise original order.
	 */
	private int mCurSort = 0;

	private ScrollPane mChoicesPane;
	private Panel mChoicesPanel;
	private qCheckbox[] mChkChoices;
	private Button mSelectClearBut;
	private Button mSelectAllBut;

	/**
	 * Indexed by display row, not by column; every entry is replaced on each populateChoicePanel
	 * call in class mode.
	 */
	private Choice[] mClassChoices;
	private TextField[] mShapeFields;

	private Label mLabelSelect;
	private Label mLabelClassList;

	/**
	 * User-made class names; a name's position here is its class index in mCurClassList. Created
	 * by the first genClassVectorObjs call.
	 */
	private Vector mNewClassNames;
	/**
	 * Per column: an index into mNewClassNames, or -1 for no class yet.
	 */
	private int[] mCurClassList;
	/**
	 * Per column shape value; a non-null array passed to the constructor is kept as is and written
	 * into, so it needs at least getColCnt entries.
	 */
	private float[] mCurValueList;

	private Panel mClassPanel;
	private Button mClassAddBut;
	private Button mClassEditBut;
	private Button mClassDelBut;
	private TextField mClassNameField;
	private Choice mClassChoice;
	/**
	 * Selected index of mClassChoice: 0 is "Add Class", and k is the edit entry for mNewClassNames
	 * item k-1.
	 */
	private int mClassChoiceInd;

	private Panel mClassListPanel;
	private ScrollPane mClassListPane;


	public qMakeVectorWin(dataSet iDataset, int lVectorType,
						  float[] lShapeVals) {

		super("Create Vector", kWidth, kHeight, true);

		mDataset = iDataset;
		mNumCols = mDataset.getColCnt();
		mColNames = mDataset.getColList();
		mCurValueList = lShapeVals;
		mCurVectorType = lVectorType;

		// With no values given, each column starts at 1.0, shown as "1.0" in the shape fields.
		if (mCurValueList == null) {
			mCurValueList = new float[mNumCols];
			for (int i=0 ; i<mNumCols ; ++i) {
				mCurValueList[i] = 1.0f;
			}
		}

		mVectorNames = mDataset.getVectors(true);
		mVectorCount = mVectorNames.length;

		mDialog.setLayout(new GridBagLayout());
		int lGridPosnY = 0;

		//  Create Main Panel
		Label lLabel = Globals.getUserWinLabel("Vector Creation Panel", true);
		mDialog.add(lLabel, getGridBagConstraints(0, 0, lGridPosnY++, 0, 0));

		// Set Name
		Panel lPanel = new Panel(new FlowLayout(FlowLayout.LEFT));
		lLabel = Globals.getUserWinLabel("Set Vector Name:", false);	
		lPanel.add(lLabel);
		mVectorNameField = new TextField("New Vector Name");
		lPanel.add(mVectorNameField);
		mDialog.add(lPanel, getGridBagConstraints(0, 0, lGridPosnY++, 0, 0));

		// Create Type PopUp
		lPanel = new Panel(new FlowLayout(FlowLayout.LEFT));
		lLabel = Globals.getUserWinLabel("Create Vector of Type:", false);	
		lPanel.add(lLabel);
		mChoiceVectorType = new Choice();
		mChoiceVectorType.add("Classification Vector");
		mChoiceVectorType.add("Shape Vector");
		// Selecting by type value relies on the item order above; a type other than 0 or 1 makes
		// select throw IllegalArgumentException.
		mChoiceVectorType.select(mCurVectorType);
		mChoiceVectorType.addItemListener(this);
		lPanel.add(mChoiceVectorType);
		mDialog.add(lPanel, getGridBagConstraints(0, 0, lGridPosnY++, 0, 0));
		
		// Sort Choice Panel
		lPanel = new Panel(new FlowLayout(FlowLayout.LEFT));

		lLabel = Globals.getUserWinLabel("Sort By:", false);
		lPanel.add(lLabel);
		mChoiceSort = new Choice();
		// Existing vectors are listed first so their positions match the mCurSort values below
		// mVectorCount.
		if (mVectorCount > 0) {
			for (int i=0 ; i<mVectorCount ; ++i) {
				mChoiceSort.add("Vector: "+mVectorNames[i]);
			}
		}
		mChoiceSort.add("Original Order");
		mChoiceSort.add("Name");
		mChoiceSort.select(mCurSort);
		mChoiceSort.addItemListener(this);
		lPanel.add(mChoiceSort);

		mDialog.add(lPanel, getGridBagConstraints(0, 0, lGridPosnY++, 0, 0));

		// Choices Panel
		mGridFirstVar = lGridPosnY;
		mChoicesPanel = new Panel(new GridBagLayout());
		mChoicesPane = new ScrollPane();
		// The pane is filled by populateChoicePanel and placed in the grid by addVariableItems, as
		// is the button panel below.
		mChoicesPane.add(mChoicesPanel);

		// Button Panel
	    mButtonPanel = new Panel(new FlowLayout());

		mOK = new Button("Save Vector");
		mButtonPanel.add(mOK);
		mOK.addActionListener(this);

		mCancel = new Button("Cancel");
		mButtonPanel.add(mCancel);
		mCancel.addActionListener(this);

		mHelp = new Button("Help");
		mButtonPanel.add(mHelp);
		mHelp.addActionListener(this);

		// Lays out the type-dependent rows and the buttons; itemStateChanged calls it again each
		// time the type changes.
		addVariableItems();
	}

//-----------------------------------------------------------------------------
	public void addVariableItems() {
//-----------------------------------------------------------------------------
		try {
			// Clears earlier type-dependent rows so the grid can be refilled; on the first call
			// none of these is in the dialog yet, and removing a component that is not a child
			// does nothing.
			if (mClassPanel != null) {
				mDialog.remove(mClassPanel);
			}
			if (mClassListPane != null) {
				mDialog.remove(mClassListPane);
			}
			mDialog.remove(mChoicesPane);
			if (mButtonPanel != null) {
				mDialog.remove(mButtonPanel);
			}
			if (mLabelSelect != null) {
				mDialog.remove(mLabelSelect);
			}
			if (mLabelClassList != null) {
				mDialog.remove(mLabelClassList);
			}

			// Example: in class mode the class panel takes row 4, the select label row 5, the
			// choices pane row 6 and the buttons row 7; in shape mode there is no class panel and
			// the rest move up one row.
			int lGridPosnY = mGridFirstVar;

			if (mCurVectorType == kTypeClass) {
				// Must run before populateChoicePanel, because the first call creates
				// mCurClassList and the class list widgets that the class rows and this layout
				// use.
				genClassVectorObjs();
				mDialog.add(mClassPanel,
					getGridBagConstraints(0, 2, lGridPosnY++, 0, 0));
				mLabelSelect = Globals.getUserWinLabel("Select Column Classes:", false);
				// The class list goes into column 2, beside the header rows that fill columns 0
				// and 1: its label at row 1, its pane over rows 2 to 4.
				mDialog.add(mLabelClassList,
					getGridBagConstraints(0, 0, 1, 2, 1));
				
				GridBagConstraints lGBConstraints =
					getGridBagConstraints(0, 0, 2, 2, 1);
				lGBConstraints.gridheight = 3;
				mDialog.add(mClassListPane, lGBConstraints);
			} else {
				mLabelSelect = Globals.getUserWinLabel("Set Shape Vector Values:", false);
			}

			int lClassLabelSpan = (mCurVectorType == kTypeClass) ? 2 : 0;
			mDialog.add(mLabelSelect,
				getGridBagConstraints(2, 10, lGridPosnY++, 0, 3));

			populateChoicePanel();
			mDialog.add(mChoicesPane,
				getGridBagConstraints(2, 10, lGridPosnY++, 0, 3));
			mDialog.add(mButtonPanel,
				getGridBagConstraints(0, 0, lGridPosnY++, 0, 0));
			mDialog.validate();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

//-----------------------------------------------------------------------------
	public void addClass() {
//-----------------------------------------------------------------------------
		try {
			String lNewName = mClassNameField.getText();
			if (isGoodNewClass(lNewName)) {
				// Appending keeps every existing class index, so row choices keep their selections
				// and no getCurValues call is needed first.
				mNewClassNames.add(lNewName);
				this.mClassChoice.add("Edit Class: "+lNewName);
				// Goes back to the "Add Class" entry after adding, and takes Edit and Delete away.
				if (mClassChoiceInd != 0) {
					mClassChoiceInd = 0;
					genClassVectorObjs();
					mDialog.validate();
				}
				// Each row's choice gets the name at the end, where its index is the new class
				// index plus one for the leading "Select Class".
				for (int i=0 ; i<mNumCols ; ++i) {
					mClassChoices[i].add(lNewName);
				}
				genClassList();
				mClassListPanel.validate();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

//-----------------------------------------------------------------------------
	public void editClass() {
//-----------------------------------------------------------------------------
		try {
			String lNewName = mClassNameField.getText();
			// Save Edit and Delete are shown only while mClassChoiceInd is not 0, so this is a
			// valid index into mNewClassNames.
			int lEditPosn = mClassChoiceInd - 1;
			if (isGoodNewClass(lNewName)) {
				mNewClassNames.set(lEditPosn, lNewName);
				// Class k sits at entry k+1 in every choice list, because each list starts with
				// "Add Class" or "Select Class".
				mClassChoice.remove(lEditPosn+1);
				mClassChoice.insert("Edit Class: "+lNewName, lEditPosn+1);
				mClassChoice.select(mClassChoiceInd);
				for (int i=0 ; i<mNumCols ; ++i) {
					mClassChoices[i].remove(lEditPosn+1);
					mClassChoices[i].insert(lNewName, lEditPosn+1);
					// Removing and inserting can change the selection, so each row is reselected
					// from mCurClassList, which actionPerformed refreshed through getCurValues
					// just before.
					mClassChoices[i].select(mCurClassList[getCurInd(i)]+1);
				}

				genClassList();
				mClassListPanel.validate();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

//-----------------------------------------------------------------------------
	public void deleteClass() {
//-----------------------------------------------------------------------------
		try {
			String lNewName = mClassNameField.getText();
			int lEditPosn = mClassChoiceInd - 1;
			int lCount = mNewClassNames.size();
			mNewClassNames.remove(lEditPosn);
			this.mClassChoice.remove(lEditPosn+1);
			this.mClassChoice.select(mClassChoiceInd = 0);

			// renumber list
			for (int i=0 ; i<mNumCols ; ++i) {
				if (mCurClassList[i] == lEditPosn) {
					mCurClassList[i] = -1;
				} else if (mCurClassList[i] > lEditPosn) {
					--mCurClassList[i];
				}

			}
			// Runs after the renumbering so the reselection uses the new indexes; -1 selects
			// "Select Class".
			for (int i=0 ; i<mNumCols ; ++i) {
				mClassChoices[i].remove(lEditPosn+1);
				mClassChoices[i].select(mCurClassList[getCurInd(i)]+1);
			}

			// Rebuilds the edit panel with "Add Class" selected, which empties the name field and
			// drops the Save Edit and Delete buttons.
			genClassVectorObjs();
			mClassPanel.validate();
			mDialog.validate();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

//-----------------------------------------------------------------------------
	public boolean isGoodNewClass(String iNewName) {
//-----------------------------------------------------------------------------
		if (iNewName.length() > 25) {
			Globals.showAlertBox("Maximum Class Name size is 25",
								 "Class Name too long!");
			return false;
		}

		for (int i=0 ; i<mNewClassNames.size() ; ++i) {
			if (iNewName.equalsIgnoreCase((String)mNewClassNames.get(i))) {
				Globals.showAlertBox("This Class Name is already in Use!",
									 "Class Name in use!");
				return false;
			}
		}

		return true;
	}

//-----------------------------------------------------------------------------
	public int getCurInd(int iRowPosn) {
//-----------------------------------------------------------------------------
		return mCurColOrder[iRowPosn];
	}

//-----------------------------------------------------------------------------
	public void genClassList() {
//-----------------------------------------------------------------------------
		try {
			// The list is rebuilt from scratch on each call; with no classes it shows a single "No
			// Classes" label.
			mClassListPanel.removeAll();
			if (mNewClassNames.size() > 0) {
				String lString = "";
				for (int i=0 ; i<mNewClassNames.size() ; ++i) {
					mClassListPanel.add(new Label((String)mNewClassNames.get(i)));
				}
			} else {
				mClassListPanel.add(new Label("No Classes"));
			}
			
			// The pane is held at 100 pixels wide and set to the panel's current height.
			mClassListPane.setSize(100, mClassListPanel.getHeight());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

//-----------------------------------------------------------------------------
	public void genClassVectorObjs() {
//-----------------------------------------------------------------------------
		try {
			// mClassAddBut marks whether the class widgets exist: the first call creates them all,
			// and later calls only clear and refill the panel and mClassChoice.
			if (mClassAddBut == null) {
				mClassPanel = new Panel(new FlowLayout(FlowLayout.LEFT));

				mClassAddBut = new Button("Add");
				mClassAddBut.addActionListener(this);
				mClassEditBut = new Button("Save Edit");
				mClassEditBut.addActionListener(this);
				mClassDelBut = new Button("Delete");
				mClassDelBut.addActionListener(this);
				mClassChoice = new Choice();
				mClassChoice.addItemListener(this);
				mClassNameField = new TextField("", 10);
				mClassListPane = new ScrollPane(ScrollPane.SCROLLBARS_AS_NEEDED);

				VerticalFlowLayout lLayout = new VerticalFlowLayout();
				lLayout.setVgap(0);
				mClassListPanel = new Panel(lLayout);
				mClassListPane.add(mClassListPanel);

				mCurClassList = new int[mNumCols];
				for (int i=0 ; i<mNumCols ; ++i) {
					mCurClassList[i] = -1;
				}
				
				mLabelClassList = Globals.getUserWinLabel("Class List:", false);
			} else {
				mClassPanel.removeAll();
				mClassChoice.removeAll();
			}

			int lGridPosnX = 0;

			Label lLabel = Globals.getUserWinLabel("Edit Classes:", false);
			mClassPanel.add(lLabel);

			// "Add Class" is always entry 0, so class k lands at entry k+1, matching
			// mClassChoiceInd.
			mClassChoice.addItem("Add Class");
			if (mNewClassNames == null) {
				mNewClassNames = new Vector();
			}
			for (int i=0 ; i<mNewClassNames.size() ; ++i) {
				mClassChoice.add("Edit Class: "+(String)mNewClassNames.get(i));
			}

			mClassChoice.select(mClassChoiceInd);
			mClassPanel.add(mClassChoice);
			// Selecting an edit entry puts that class's name in the field for editing; "Add Class"
			// empties it.
			String lString =  mClassChoiceInd == 0 ? "" :
												(String)mNewClassNames.get(mClassChoiceInd-1);
			mClassNameField.setText(lString);
			mClassPanel.add(mClassNameField);
			mClassPanel.add(mClassAddBut);
			// "Add" is always shown; Save Edit and Delete appear only while an existing class is
			// selected.
			if (mClassChoiceInd != 0) {
				mClassPanel.add(mClassEditBut);
				mClassPanel.add(mClassDelBut);
			}

			genClassList();
			mClassListPanel.validate();						

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

//-----------------------------------------------------------------------------
	public void populateChoicePanel() {
//-----------------------------------------------------------------------------
		try {
			// Each array is allocated once, when its mode is first shown, and its entries are
			// replaced on every rebuild.
			if (mCurColOrder == null) {
				mCurColOrder = new int[mNumCols];
			}
			if ((mCurVectorType == kTypeClass) && (mClassChoices == null)) {
				mClassChoices = new Choice[mNumCols];
			}
			if ((mCurVectorType == kTypeShape) && (mShapeFields == null)) {
				mShapeFields = new TextField[mNumCols];
			}

			int lClassCnt = (mNewClassNames != null) ? mNewClassNames.size() : 0;

			mChoicesPanel.removeAll();

			boolean lIsVector = false;
			String[] lVectorNames = null;
			int[] lVectorIndexes = null;

			// Groups columns by the sort vector's classes: for each class index in turn, the
			// columns holding it are appended in column order. Example: class indexes [1, 0, 1]
			// give order [1, 0, 2] and mVectorClassInds [0, 1, 1].
			if (mCurSort < mVectorCount) {
				lIsVector = true;
				qVector lCurVector = mDataset.getVector(mVectorNames[mCurSort]);
				lVectorNames = lCurVector.getClassNames();
				lVectorIndexes = lCurVector.getClassIndexes();

				mVectorClassInds = new int[mNumCols];
				
				//  Sort columns
				int lNumClasses = lVectorNames.length;
				int lCurInd = 0;
				for (int i=0 ; i<lNumClasses ; ++i) {
					for (int j=0 ; j<mNumCols ; ++j){
						if (lVectorIndexes[j] == i) {
							mCurColOrder[lCurInd] = j;
							mVectorClassInds[lCurInd++] = i;
						}
					}
				}

			} else if (mCurSort-mVectorCount == 0) {	// Unsorted
				for (int i=0 ; i<mNumCols ; ++i) {
					mCurColOrder[i] = i;
				}

			} else {								  // Sorted by name
				// Selection sort by name: each pass takes the smallest remaining name by
				// String.compareTo, which is case-sensitive, and on a tie the lower column index
				// wins. Example: names b, a, c give order [1, 0, 2].
				boolean[] lCurAvail = new boolean[mNumCols];
				
				for (int i=0 ; i<mNumCols ; ++i) {
					lCurAvail[i] = true;
				}

				int lCurMinInd = 0;

				for (int i=0 ; i<mNumCols ; ++i) {
					String lCurMin = null;
						for (int j=0 ; j<mNumCols ; ++j) {
						if (lCurAvail[j] &&
							(lCurMin == null || mColNames[j].compareTo(lCurMin) < 0)) {
							lCurMin = mColNames[j];
							lCurMinInd = j;
						}
					}
					mCurColOrder[i] = lCurMinInd;
					lCurAvail[lCurMinInd] = false;
				}
			}

			int lGridPosnY = 0;
			int lGridPosnX = 0;
			Label lLabel;

			// Create Columns
			lLabel = Globals.getUserWinLabel("Column Name:", false);
			mChoicesPanel.add(lLabel,
				getGridBagConstraints(0, 0, lGridPosnY, lGridPosnX++, 1));

			// The extra column shows each row's class in the sort vector, and it appears only when
			// sorting by a vector.
			if (lIsVector) {	
				lLabel = Globals.getUserWinLabel(mVectorNames[mCurSort]+" Classes", false);
				mChoicesPanel.add(lLabel,
					getGridBagConstraints(0, 0, lGridPosnY, lGridPosnX++, 1));
			}

			if (mCurVectorType == kTypeClass) {
				lLabel = Globals.getUserWinLabel("Select Class", false);
			} else if (mCurVectorType == kTypeShape) {
				lLabel = Globals.getUserWinLabel("Set Values", false);
			}
			mChoicesPanel.add(lLabel,
				getGridBagConstraints(1, 0, lGridPosnY, lGridPosnX++, 1));
			++lGridPosnY;

			int lCurIndex;

			for (int i=0 ; i<mNumCols ; ++i) {
				lGridPosnX = 0;

				lCurIndex = getCurInd(i);
				lLabel = Globals.getUserWinLabel(mColNames[lCurIndex], false);
				mChoicesPanel.add(lLabel,
					getGridBagConstraints(0, 0, lGridPosnY, lGridPosnX++, 1));

				if (lIsVector) {	
					lLabel = new Label(lVectorNames[lVectorIndexes[lCurIndex]]);
					mChoicesPanel.add(lLabel,
						getGridBagConstraints(0, 0, lGridPosnY, lGridPosnX++, 1));
				}

				if (mCurVectorType == kTypeClass) {
					Choice lChoice;
					// Each row gets a new Choice, so any selection not yet copied back by
					// getCurValues is lost here.
					mClassChoices[i] = lChoice = new Choice();

					lChoice.add("Select Class");
					for (int j=0 ; j<lClassCnt ; ++j) {
						lChoice.add((String)mNewClassNames.get(j));
					}
					// A column with no class (-1) selects entry 0, "Select Class".
					lChoice.select(mCurClassList[lCurIndex]+1);
					mChoicesPanel.add(lChoice,
						getGridBagConstraints(1, 0, lGridPosnY, lGridPosnX++, 1));

				} else if (mCurVectorType == kTypeShape) {
					TextField lShapeField;
					// String.valueOf formats the float, so for example 1.0f appears as "1.0".
					mShapeFields[i] = lShapeField = 
									  new TextField(String.valueOf(mCurValueList[lCurIndex]));
					mChoicesPanel.add(lShapeField,
						getGridBagConstraints(1, 0, lGridPosnY, lGridPosnX++, 1));

				}

				++lGridPosnY;
			}

			mChoicesPanel.validate();

		} catch (Exception iExc) {
			iExc.printStackTrace();
		}
	}

//-----------------------------------------------------------------------------
	public void getCurValues() {
//-----------------------------------------------------------------------------
		if (mCurVectorType == kTypeClass) {
			for (int i=0 ; i<mNumCols ; ++i) {
				mCurClassList[getCurInd(i)] = mClassChoices[i].getSelectedIndex()-1;
			}
		} else if (mCurVectorType == kTypeShape) {
			for (int i=0 ; i<mNumCols ; ++i) {
				mCurValueList[getCurInd(i)] = Float.parseFloat(mShapeFields[i].getText());
			}
		}
	}

//-----------------------------------------------------------------------------
	public GridBagConstraints getGridBagConstraints(double iWeightY,
													double iWeightX,
													int iGridY,
													int iGridX,
													int iSpanX) {
//-----------------------------------------------------------------------------
		GridBagConstraints lRetGBConstr = new GridBagConstraints();

		lRetGBConstr.weighty = iWeightY;
		lRetGBConstr.weightx = iWeightX;

		lRetGBConstr.weightx = 1.0;
		lRetGBConstr.fill = GridBagConstraints.BOTH;
		lRetGBConstr.gridx = iGridX;
		lRetGBConstr.gridy = iGridY;

		// A span of zero or less becomes 2, which the header rows use to cover columns 0 and 1.
		lRetGBConstr.gridwidth = (iSpanX>0) ? iSpanX : 2;
		return lRetGBConstr;
	}

//-----------------------------------------------------------------------------
	public void dispose() {
//-----------------------------------------------------------------------------
		super.dispose();
		
		mCancel.removeActionListener(this);
		mOK.removeActionListener(this);

		mChoiceSort.removeItemListener(this);
		mChoiceVectorType.removeItemListener(this);

		// The class widgets are detached only if they were created, which happens the first time
		// class mode is shown.
		if (mClassAddBut != null) {			
			mClassAddBut.removeActionListener(this);
			mClassEditBut.removeActionListener(this);
			mClassDelBut.removeActionListener(this);
			mClassChoice.removeItemListener(this);
		}
	}

//-----------------------------------------------------------------------------
	public int getVectorType() {
//-----------------------------------------------------------------------------
		return mCurVectorType;
	}

//-----------------------------------------------------------------------------
	public String[] getClassNames() {
//-----------------------------------------------------------------------------
		int lNumClasses = mNewClassNames.size();
		// A new array in class index order, so entry k names class k in getClassIndexes.
		String[] lList = new String[lNumClasses];

		for (int i=0 ; i<lNumClasses ; ++i) {
			lList[i] = (String)mNewClassNames.get(i);
		}

		return lList;
	}

//-----------------------------------------------------------------------------
	public int[] getClassIndexes() {
//-----------------------------------------------------------------------------
		return mCurClassList;
	}

//-----------------------------------------------------------------------------
	public String getVectorName (){
//-----------------------------------------------------------------------------
		return mVectorName;
	}

//-----------------------------------------------------------------------------
	public float[] getShapeValues (){
//-----------------------------------------------------------------------------
		return mCurValueList;
	}

//-----------------------------------------------------------------------------
	public boolean show() {
//-----------------------------------------------------------------------------
		mDialog.show();
		dispose();
		// mGotOK is false after Cancel, so values are read back only after an OK that passed
		// isAllSet.
		if (mGotOK) {
			getCurValues();
			return true;
		} else {
			return false;
		}
	}

//-----------------------------------------------------------------------------
	public boolean isAllSet() {
//-----------------------------------------------------------------------------
		try {
			// The name is stored here, so getVectorName returns the text from the last OK press.
			mVectorName = mVectorNameField.getText();
			// The widgets are read first; a shape field that is not a number throws here.
			getCurValues();

			if (mVectorName.length() < 1) {
				Globals.showAlertBox("You need to specify a name for this Vector!",
									 "Vector Name Not Set!");
				return false;
			}

			// A dataset vector with the same name, as found by getVector, blocks saving.
			if (mDataset.getVector(mVectorName) != null) {
				Globals.showAlertBox("This Vector name is already being used by this Dataset!",
									 "Unique Vector name required!");
				return false;
			}				
	
			if (mCurVectorType == kTypeClass) {
				for (int i=0 ; i<mNumCols ; ++i) {	
					// -1 marks a column still on "Select Class".
					if (mCurClassList[i] < 0) {
						Globals.showAlertBox("You must set a class for each Column!",
											 "Not all Columns Set!");
						return false;						
					}
				}
				return true;
			} else {
				for (int i=0 ; i<mNumCols ; ++i) {	
					// getCurValues has parsed every field already, so an empty or bad one has thrown
					// and the catch below reports a bad character.
					if (mShapeFields[i].getText().length() > 0) {
						Float.parseFloat(mShapeFields[i].getText());
					}
				}
				return true;
			}

		} catch (Exception iExc) {
			iExc.printStackTrace();
			// In shape mode any exception, such as a failed parse, is reported as a bad character;
			// in class mode it is reported as unknown.
			if (mCurVectorType == kTypeShape) {
				Globals.showAlertBox("There must be a bad Char in one of the fields!",
									 "Bad Char!");
			} else {
				Globals.showAlertBox("An unknown error prevented this Vector from being saved!",
									 "Unknown Error!");
			}
			return false;
		}
	}

//-----------------------------------------------------------------------------
	public void itemStateChanged(ItemEvent iEvt) {
//-----------------------------------------------------------------------------
		Object lObj = iEvt.getSource();

		// Each branch saves widget state with getCurValues before it changes the sort, edit
		// selection or type, because the rebuild that follows replaces widgets and may reorder the
		// rows.
		if (lObj == mChoiceSort) {
			getCurValues();
			mCurSort = mChoiceSort.getSelectedIndex();
			populateChoicePanel();
			
		} else if (lObj == mClassChoice) {
			getCurValues();
			mClassChoiceInd = mClassChoice.getSelectedIndex();
			genClassVectorObjs();		// Call to create or change class edit list
			mClassPanel.validate();
			mDialog.validate();
		} else if (lObj == mChoiceVectorType) {
			getCurValues();
			mCurVectorType = mChoiceVectorType.getSelectedIndex();
			addVariableItems();
			
		}
	}

//-----------------------------------------------------------------------------
	public void actionPerformed(ActionEvent event) {
//-----------------------------------------------------------------------------
		Object lCurObj = event.getSource();

		// Cancel hides the dialog without setting mGotOK, so show returns false.
		if (lCurObj == mCancel) {
			mDialog.hide();

		} else if (lCurObj == mOK) {
			if (isAllSet()) {
				mGotOK = true;
				mDialog.hide();
			}
		} else if (lCurObj == mClassAddBut) {
			addClass();
		} else if (lCurObj == mClassEditBut) {
			// Edit and Delete reselect every row from mCurClassList, so the rows' current choices
			// are saved into it first; Add leaves row selections alone.
			getCurValues();
			editClass();
		} else if (lCurObj == mClassDelBut) {
			getCurValues();
			deleteClass();
		} else if (lCurObj == mHelp) {
			Globals.showHelp("help", null);
		}
	}
}
