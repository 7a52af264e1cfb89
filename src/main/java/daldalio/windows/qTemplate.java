/*
 * Shows a modal dialog that gathers settings for a new dataset template: a destination path, a
 * chip type and a row type from radio groups, a call-columns flag, a replicate-column flag, counts
 * from 0 to 7 for three vector kinds, and the row info fields to include. show() displays the
 * dialog, then disposes it once it returns. Only if OK was accepted does it copy the widget states
 * into fields and return the field flags. The getters return those copied values, so callers
 * should read them only after show() returns a non-null array; until then they hold defaults such
 * as a null path and zero counts.
 */
package daldalio.windows;

import com.borland.jbcl.layout.VerticalFlowLayout;

import daldalio.common.Globals;
import daldalio.common.qCheckbox;
import daldalio.common.qFileDialog;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Modal window collecting the settings for a new dataset template.
 */
public class qTemplate extends qWindowAdapter implements ActionListener
{
	private static final int kWidth = 450;
	private static final int kHeight = 530;

	private final int kVGap = 0;
	
	private Button mCancel, mOK; 
	/**
	 * Set only when OK passes the path check; show() uses it to tell OK apart from Cancel.
	 */
	private boolean mGotOK;
	private TextField mPath;
	private Button mButSetPath;
	private Checkbox[] mFieldChecks;
	private Checkbox[] mFieldList;
	private String mSaveFileDefault;
	private CheckboxGroup mChipTypeGroup;
	private Checkbox mReplColsCheck;
	private Checkbox[] mChipChecks;
	private CheckboxGroup mRowTypeGroup;
	private Checkbox[] mRowChecks;
	private Choice[] mVectorChoices;
	private Checkbox mAffyCallCheck;
	private Font mHeaderFont;

	
	private String mFilePath;
	private int[] mVectorCounts;
	private int mChipType, mRowType;
	private boolean mIsCallData, mInclReplColVect;
	
	public qTemplate(String iDefaultName)
	{
		super("Make Dataset Template", kWidth, kHeight, true);

		mGotOK = false;
		
		mSaveFileDefault = iDefaultName;
		VerticalFlowLayout lVertFlowLayout = new VerticalFlowLayout();
		lVertFlowLayout.setVgap(kVGap);
		mDialog.setLayout(lVertFlowLayout);

		lVertFlowLayout = new VerticalFlowLayout();
		lVertFlowLayout.setVgap(kVGap);

		Label lLabel = Globals.getUserWinLabel("Make Dataset Template Window:", true);
		mDialog.add(lLabel);

		Panel lGroupPanel = new Panel(lVertFlowLayout);
		mDialog.add(lGroupPanel);
		
		lLabel = Globals.getUserWinLabel("Select Dest File:", false);
		Panel lPanel = new Panel(new GridBagLayout());
		lPanel.add(lLabel, getGridBagConstraints(0., 0, 0, 0));
		mPath = new TextField("");
		lPanel.add(mPath, getGridBagConstraints(1., 0, 1, 0));				
		mButSetPath = new Button("Set Path");
		mButSetPath.addActionListener(this);
		lPanel.add(mButSetPath, getGridBagConstraints(0., 0, 2, 0));
		lGroupPanel.add(lPanel);
		
		//dataType
		lVertFlowLayout = new VerticalFlowLayout();
		lVertFlowLayout.setVgap(kVGap);
		lGroupPanel = new Panel(lVertFlowLayout);
		mDialog.add(lGroupPanel);

		lPanel = new Panel(new FlowLayout(FlowLayout.LEFT));
		lGroupPanel.add(lPanel);
		
		lLabel = Globals.getUserWinLabel("Select Data Chip Type:", false);
		lPanel.add(lLabel);
		
		int lNumTypes = Globals.kChipTypes.length;
		Checkbox lCurCheck;
		mChipTypeGroup = new CheckboxGroup();
		mChipChecks = new Checkbox[lNumTypes];
		for(int i = 0; i < lNumTypes; ++i)
		{
			// Each radio box stores its array index as its int value, which show() reads back as
			// the chip type. Because of the i == 1 test, the second type starts selected.
			lCurCheck = new qCheckbox(Globals.kChipTypes[i], i, mChipTypeGroup, i == 1);
			mChipChecks[i] = lCurCheck;
			lPanel.add(lCurCheck);
		}
		
		lPanel = new Panel(new FlowLayout(FlowLayout.LEFT));
		mDialog.add(lPanel);
		
		mAffyCallCheck = new Checkbox("Call Columns (Only applies to Affy Data)");
		lPanel.add(mAffyCallCheck);

		lPanel = new Panel(new FlowLayout(FlowLayout.LEFT));
		mDialog.add(lPanel);
		
		lLabel = Globals.getUserWinLabel("Include Replicate Column Vector:", false);
		lPanel.add(lLabel);
		
		mReplColsCheck = new Checkbox("");
		lPanel.add(mReplColsCheck);
		
		lVertFlowLayout = new VerticalFlowLayout();
		lVertFlowLayout.setVgap(kVGap);
		lGroupPanel = new Panel(lVertFlowLayout);
		mDialog.add(lGroupPanel);

		lPanel = new Panel(new FlowLayout(FlowLayout.LEFT));
		lGroupPanel.add(lPanel);
		
		lLabel = Globals.getUserWinLabel("Select Row Type:", false);
		lPanel.add(lLabel);
		
		lNumTypes = Globals.kRowTypes.length;
		mRowTypeGroup = new CheckboxGroup();
		mRowChecks = new Checkbox[lNumTypes];
		for(int i = 0; i < lNumTypes; ++i)
		{
			// Works like the chip type group: the index is the row type value, and the second type
			// is the default.
			lCurCheck = new qCheckbox(Globals.kRowTypes[i], i, mRowTypeGroup, i == 1);
			mRowChecks[i] = lCurCheck;
			lPanel.add(lCurCheck);
		}
		
		// Vector count selection
		lVertFlowLayout = new VerticalFlowLayout();
		lVertFlowLayout.setVgap(kVGap);
		lGroupPanel = new Panel(lVertFlowLayout);
		mDialog.add(lGroupPanel);
		lLabel = Globals.getUserWinLabel("Select Number of each type of Vector:", false);
		lGroupPanel.add(lLabel);
		String[] lVectorTypes = {"Classification", "Shape", "Pairs"};
		mVectorCounts = new int[lVectorTypes.length];
		mVectorChoices = new Choice[lVectorTypes.length];
		lPanel = new Panel(new FlowLayout(FlowLayout.LEFT));
		lGroupPanel.add(lPanel);
		for(int i = 0; i < lVectorTypes.length; ++i)
		{
			lPanel.add(new Label(lVectorTypes[i] + ":"));
			Choice lChoice = new Choice();
			// Items are "0" to "7" in order, so a choice's selected index equals the chosen count.
			for(int j = 0; j < 8; ++j)
			{
				lChoice.add(String.valueOf(j));
			}
			lChoice.select(0);
			mVectorChoices[i] = lChoice;
			lPanel.add(lChoice);
		}
		
		lVertFlowLayout = new VerticalFlowLayout();
		lVertFlowLayout.setVgap(kVGap);
		lGroupPanel = new Panel(lVertFlowLayout);
		mDialog.add(lGroupPanel);
		int lNumFields = Globals.gRowInfoNumToName.size();
		mFieldList = new Checkbox[lNumFields];  
		lLabel = Globals.getUserWinLabel("Select Row Information Fields to include:", false);
		lGroupPanel.add(lLabel);
		// Uses enough rows for two columns; for example, 5 fields give 3 rows of 2, with the last
		// cell empty.
		GridLayout lGridLayout = new GridLayout((lNumFields + 1)/ 2, 2);
		lGridLayout.setVgap(kVGap);
		lPanel = new Panel(lGridLayout);
		for(int i = 0; i < lNumFields; ++i)
		{
			String lFieldName = (String)Globals.gRowInfoNumToName.get(i);
			Checkbox lCheckbox = new Checkbox(lFieldName);
			mFieldList[i] = lCheckbox;
			lPanel.add(lCheckbox);
		}
		lGroupPanel.add(lPanel);

		Panel lButtonPanel  = new Panel(new FlowLayout());
		mDialog.add(lButtonPanel);
		mOK = new Button("Create Template");
		lButtonPanel.add(mOK);
		mOK.addActionListener(this);
		mCancel = new Button("Cancel");
		lButtonPanel.add(mCancel);
		mCancel.addActionListener(this);
		
	}

	/**
	 * Nonzero weights are copied, while zero weights leave the GridBagConstraints default of 0, so
	 * the result matches assigning them directly. Every cell fills both directions.
	 */
	public GridBagConstraints getGridBagConstraints(double iWeightX, double iWeightY, int iGridX, int iGridY)
	{
		GridBagConstraints lRetGBConstr = new GridBagConstraints();
		if(iWeightX != 0)
		{
			lRetGBConstr.weightx = iWeightX;
		}
		if(iWeightY != 0)
		{
			lRetGBConstr.weighty = iWeightY;
		}
		lRetGBConstr.fill = GridBagConstraints.BOTH;
		lRetGBConstr.gridx = iGridX;
		lRetGBConstr.gridy = iGridY;
		return lRetGBConstr;
	}

	public void dispose()
	{
		super.dispose();
		mCancel.removeActionListener(this);
		mOK.removeActionListener(this);
		mButSetPath.removeActionListener(this);
	}

	public String getSavePath()
	{
		return mFilePath;
	}	

	public int[] getVectorCounts()
	{
		return mVectorCounts;
	}	
	public int getChipType()
	{
		return mChipType;
	}	
	public int getRowType()
	{
		return mRowType;
	}	
	public boolean getIsReplCols()
	{
		return mInclReplColVect;
	}
	public boolean getIsCallData()
	{
		return mIsCallData;
	}

	 
	// Shows the modal dialog; returns the chosen row info fields, or null if cancelled.
	public boolean[] show()
	{
		// Returns once actionPerformed hides the dialog through Cancel or OK; mGotOK records which
		// one.
		mDialog.show();
		dispose();
		if(mGotOK)
		{
			mFilePath = mPath.getText();
			mChipType = ((qCheckbox)mChipTypeGroup.getSelectedCheckbox()).getIntVal();
			mRowType = ((qCheckbox)mRowTypeGroup.getSelectedCheckbox()).getIntVal();
			// The call-data flag is true only when the box is checked and chip type 2 is selected;
			// for example, chip type 1 with the box checked gives false.
			mIsCallData = mAffyCallCheck.getState() && (mChipType == 2);
			mInclReplColVect = mReplColsCheck.getState();
			for(int i = 0; i < mVectorChoices.length; ++i)
			{
				mVectorCounts[i] = mVectorChoices[i].getSelectedIndex();				
			}
			int lNumFields = Globals.gRowInfoNumToName.size();
			boolean[] lRetList = new boolean[lNumFields];  
			int lPosn = 1;
			for(int i = 0; i < lNumFields; i++)
			{
				// The returned array is indexed by row info field number, matching the order of
				// Globals.gRowInfoNumToName.
				lRetList[i] = mFieldList[i].getState();
			}
			return lRetList;
		}
		else
		{
			return null;
		}
	}
	
	public void actionPerformed(ActionEvent event)
	{
		Object lCurObj = event.getSource();
		if(lCurObj == mCancel)
		{
			// Hides the dialog without setting mGotOK, so show() returns null.
			mDialog.hide();
		}
		else if(lCurObj == mOK)
		{
			// Accepts only a path longer than three characters; for example, "abc" is rejected and
			// "a.tx" passes.
			if(mPath.getText().length() > 3)
			{
				mGotOK = true;
				mDialog.hide();
			}
			else
			{
				qAlert lAlert = new qAlert("Warning", "You have to enter a valid Target File!", false);
				lAlert.show();
			}
		}

		else if(lCurObj == mButSetPath)
		{
			qFileDialog lFileDialog = new qFileDialog();
			String lCurPath = mPath.getText(); 
			// The file dialog opens at the path already typed, or at the default name given to the
			// constructor when the field is empty.
			String lFile =  (lCurPath .length() > 0) ? lCurPath: mSaveFileDefault;
			String lOutputPath = lFileDialog.getFilePath("Select Save File", false, lFile);
			// A null result leaves the path field unchanged.
			if(lOutputPath != null)
			{
				mPath.setText(lOutputPath);
			}
		}
	}
}
