package daldalio.windows;

import com.borland.jbcl.layout.VerticalFlowLayout;

import daldalio.common.Globals;
import daldalio.common.jChoice;
import daldalio.common.qCheckbox;
import daldalio.common.qFileDialog;

import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

/**
 * This window contains options and buttons associated with importing
 * a dataset off the local hard drive, and that is in a simple tab delimited
 * format.
 */
public class qImportSimple extends qWindowAdapter implements ActionListener
{
	private final static int  kWidth    = 650;
	private final static int  kHeight   = 450;
	private final int kVGap     = 0;

	private Button   mCancel;
	private Button   mOK;
	private Button   mHelp;
	private boolean  mGotOK = false;
	private String   mInputFile;
        private String   mDatasetName;
        private int      mChipType;
        private boolean  mIsCallData;
        private int      mFirstDataCol;
        private int      mFirstDataRow;
        private int      mInfoCol;
        private String   mInfoType;
        private int      mInfoCol2;
        private String   mInfoType2;
	private char     mVectorRowType;
	private String   mVectorRowName;

        private TextField mFileField;
        private Button    mSelectFileBut;
        private TextField mNameField;
        private jChoice    mChipTypeChoice;
        private qCheckbox  mCallDataCheckbox;
        private jChoice   mFirstDataColChoice;
        private jChoice   mFirstDataRowChoice;
        private jChoice   mFirstColTypeChoice;
	private jChoice   mFirstColChoice;
	private jChoice   mSecondColTypeChoice;
	private jChoice   mSecondColChoice;
	private jChoice   mVectorRowChoice;
	private TextField mVectorName;

	/**
	 * This constructor sets up the entire Import Simple Window.
	 */
	public qImportSimple()
	{
		super("Import Dataset", kWidth, kHeight, true);
		VerticalFlowLayout lLayout = new VerticalFlowLayout(kVGap);
		lLayout.setVgap(kVGap);
		mDialog.setLayout(new VerticalFlowLayout(kVGap));
		int    lGridPosnY = 0;
		Label lLabel = Globals.getUserWinLabel("Simple Import Configuration",true);
		mDialog.add(lLabel);
		Panel lPanel = new Panel(new FlowLayout(FlowLayout.LEFT));
		lLabel = Globals.getUserWinLabel("Select Import File:",false);
		lPanel.add(lLabel);
		mFileField = new TextField("Select File", 50);
		lPanel.add(mFileField);
		lPanel.add(mSelectFileBut = new Button("Browse for File"));
		mSelectFileBut.addActionListener(this);
		mDialog.add(lPanel);
		lPanel = new Panel(new FlowLayout(FlowLayout.LEFT));
		lLabel = Globals.getUserWinLabel("Set Dataset Name:",false);
		lPanel.add(lLabel);
		mNameField = new TextField("New Dataset Name");
		lPanel.add(mNameField);
		mDialog.add(lPanel);
		lPanel = new Panel(new FlowLayout(FlowLayout.LEFT));
		lLabel = Globals.getUserWinLabel("Set Chip Type:",false);
		lPanel.add(lLabel);
		String[] lChipTypeNums = {"0", "1", "2"};
		String[] lChipTypeNames = {"Other", "cDNA", "Affymetrix"};
		// Display names map to the numeric strings, which show() parses into mChipType.
		mChipTypeChoice = new jChoice(lChipTypeNames, lChipTypeNums,
						"ColChoice", "1");
		lPanel.add(mChipTypeChoice);
		mCallDataCheckbox = new qCheckbox("Is Call Data (Affymetrix typical)", 1, false);
		lPanel.add(mCallDataCheckbox);
		mDialog.add(lPanel);
		lPanel = new Panel(new FlowLayout(FlowLayout.LEFT));
		lLabel = Globals.getUserWinLabel("Set First Data Column:",false);
		lPanel.add(lLabel);
		// Each label is also its value, so every pick parses as an int in show(). Columns and rows
		// are limited to 1 through 8.
		String[] lNumChoices = {"1", "2", "3", "4", "5", "6", "7", "8"};
		mFirstDataColChoice = new jChoice(lNumChoices, lNumChoices,
						"ColChoice", "2");
		lPanel.add(mFirstDataColChoice);
		mDialog.add(lPanel);
                lPanel = new Panel(new FlowLayout(FlowLayout.LEFT));
		lLabel = Globals.getUserWinLabel("Set First Data Row:",false);
		lPanel.add(lLabel);
		mFirstDataRowChoice = new jChoice(lNumChoices, lNumChoices,
						"RowChoice", "2");
		lPanel.add(mFirstDataRowChoice);
		mDialog.add(lPanel);
		lPanel = new Panel(new FlowLayout(FlowLayout.LEFT));
		lLabel = Globals.getUserWinLabel("Set Info Column Type:",false);
		lPanel.add(lLabel);
		int lNumFields = Globals.gRowInfoNumToName.size();
		String[] lFieldTypeNums = new String[lNumFields];
		String[] lFieldTypeNames = new String[lNumFields];
		for(int i=0; i < lNumFields; i++)
		{
		  lFieldTypeNames[i] = (String)Globals.gRowInfoNumToName.get(i);
		  // Names and values come from two global lists read at the same index. Both must hold
		  // Strings and have at least lNumFields entries. The chosen value becomes
		  // getFirstInfoType().
		  lFieldTypeNums[i]  = (String)Globals.gRowInfoAbbrToNum.get(i);
		}
		mFirstColTypeChoice = new jChoice(lFieldTypeNames, lFieldTypeNums,
					"FirstCol", "cloneID");
		lPanel.add(mFirstColTypeChoice);
		lLabel = Globals.getUserWinLabel("Set Info Column Number:",false);
		lPanel.add(lLabel);
		mFirstColChoice = new jChoice(lNumChoices, lNumChoices,
					"InfoColFirst", "1");
		lPanel.add(mFirstColChoice);
		mDialog.add(lPanel);
		lPanel = new Panel(new FlowLayout(FlowLayout.LEFT));
		lLabel = Globals.getUserWinLabel("Set Another Info Column Type:",false);
		lPanel.add(lLabel);
                String[] lFieldTypeNums2 = new String[lNumFields + 1];
		String[] lFieldTypeNames2 = new String[lNumFields + 1];
		for(int i=0; i < lNumFields; i++)
		{
		  lFieldTypeNames2[i] = (String)Globals.gRowInfoNumToName.get(i);
		  lFieldTypeNums2[i]  = (String)Globals.gRowInfoAbbrToNum.get(i);
		}
		// This extra trailing "None" entry appears only in the second list and lets the second
		// info column be left unset. getSecondInfoType() then returns "None", while
		// getSecondInfoCol() still returns the picked column, 2 by default.
		lFieldTypeNums2[lNumFields] = "None";
		lFieldTypeNames2[lNumFields] = "None";
		mSecondColTypeChoice = new jChoice(lFieldTypeNames2, lFieldTypeNums2,
					"SecondCol", "None");
		lPanel.add(mSecondColTypeChoice);
		lLabel = Globals.getUserWinLabel("Set Info Column Number:",false);
		lPanel.add(lLabel);
		mSecondColChoice = new jChoice(lNumChoices, lNumChoices,
					"InfoColSecond", "2");
		lPanel.add(mSecondColChoice);
		mDialog.add(lPanel);
		lPanel = new Panel(new FlowLayout(FlowLayout.LEFT));
		lLabel = Globals.getUserWinLabel("Vector row type if present(Must be Row 2):",false);
		lPanel.add(lLabel);
		// Codes are single letters because show() keeps only the first character of the chosen
		// value.
		String[] lVectorTypes = {"n", "c", "v"};
		String[] lVectorDescs = {"No Vectors", "Class", "Shape"};
		mVectorRowChoice = new jChoice(lVectorDescs, lVectorTypes,
					"VectorRow", "n");
		lPanel.add(mVectorRowChoice);
		lLabel = Globals.getUserWinLabel("Vector Name:",false);
		lPanel.add(lLabel);
		mVectorName = new TextField("Vector Name");
		lPanel.add(mVectorName);
		mDialog.add(lPanel);
		lPanel     = new Panel(new FlowLayout());
		mOK        = new Button("Import");
		lPanel.add(mOK);
		mOK.addActionListener(this);
		mCancel    = new Button("Cancel");
		lPanel.add(mCancel);
		mCancel.addActionListener(this);
		mHelp     = new Button("Help");
		lPanel.add(mHelp);
		mDialog.add(lPanel);
		mHelp.addActionListener(this);
	}

	/**
	 * This method creates a GridBagConstraints Object with
	 * filled in constraints for the given cell. The horizontal
	 * weight is always 1.0 and the span defaults to 2.
	 */
	public GridBagConstraints getGridBagConstraints(double  iWeightY, double  iWeightX,
					int     iGridY, int     iGridX, int     iSpanX)
	{
		GridBagConstraints lRetGBConstr = new GridBagConstraints();

		lRetGBConstr.weighty    = iWeightY;
		lRetGBConstr.weightx    = iWeightX;
		lRetGBConstr.weightx    = 1.0;
		lRetGBConstr.fill       = GridBagConstraints.BOTH;
		lRetGBConstr.gridx      = iGridX;
		lRetGBConstr.gridy      = iGridY;
                // A span of zero or less falls back to two columns.
                lRetGBConstr.gridwidth  = iSpanX > 0 ? iSpanX : 2;
		return lRetGBConstr;

	}

	/**
	 * This method disposes of all of the action listeners added and
	 * also releases system resource used by the window.
	 */
	public void dispose()
	{
		super.dispose();
		mCancel.removeActionListener(this);
		mOK.removeActionListener(this);
                mSelectFileBut.removeActionListener(this);
	}

	/**
	 * This method gets the chip type.
	 */
	public int getChipType()
	{
		return mChipType;
	}

	/**
	 * This method gets whether or not the data is in Affymetrix Call
	 * data format.
	 */
	public boolean getIsCallData()
	{
		return mIsCallData;
	}

	/**
	 * This method gets the vector row type.
	 */
	public char getVectorType()
	{
		return mVectorRowType;
	}

	/**
	 * This method gets the vector name.
	 */
	public String getVectorName()
	{
		return mVectorRowName;
	}


	/**
	 * This method gets the name of the dataset.
	 */
	public String getDatasetName()
	{
	  return mDatasetName;
	}
	
	/**
	 * This method gets the first Data Col.
	 */
	public int getFirstDataCol()
	{
		return mFirstDataCol;
	}

        /**
         * This method gets the first Data Row.
         */
        public int getFirstDataRow()
        {
                return mFirstDataRow;
        }

        /**
         * This method gets the first Information Column
         */
        public int getFirstInfoCol()
        {
                return mInfoCol;
        }

	/**
	 * This method gets the first Information Column type.
	 */
	public String getFirstInfoType()
	{
                return mInfoType;
	}

        /**
         * This method gets the second Information Column
         */
        public int getSecondInfoCol()
        {
                return mInfoCol2;
        }

        /**
         * This method gets the second Information Column type.
         */
        public String getSecondInfoType()
        {
                return mInfoType2;
        }

	/**
	 * This method gets the entire file name of the input file the user
	 * selected.
	 */
	public String getInputFile()
	{
		return mInputFile;
	}

	/**
	 * This method shows the window, and hangs while the window is
	 * being shown. Upon return of this method the values set in the
	 * Import window can be accessed by the various get methods.
	 */
	public boolean show()
	{
		mDialog.show();
		dispose();
		// Values are copied from the controls only on OK. After Cancel every getter returns its
		// default: 0, false, null or the zero char. The input file and dataset name are set by
		// isAllSet() instead.
		if(mGotOK)
		{
		  mChipType = Integer.parseInt(mChipTypeChoice.getValue());
		  mIsCallData = mCallDataCheckbox.getState();
		  mFirstDataCol = Integer.parseInt(mFirstDataColChoice.getValue());
                  mFirstDataRow = Integer.parseInt(mFirstDataRowChoice.getValue());
		  mInfoCol  = Integer.parseInt(mFirstColChoice.getValue());
		  mInfoType = mFirstColTypeChoice.getValue();
		  mInfoCol2  = Integer.parseInt(mSecondColChoice.getValue());
		  mInfoType2 = mSecondColTypeChoice.getValue();
		  mVectorRowType = mVectorRowChoice.getValue().charAt(0);
		  mVectorRowName = mVectorName.getText();
		  return true;
		}
		return false;
	}

        /**
         * This method checks to make sure that the input file exists, and that
         * the dataset name is available.
         */
        public boolean isAllSet()
        {
          try {
            // These are stored before any check, so they hold the text from the latest OK press
            // even when it was rejected.
            mInputFile = mFileField.getText();
            mDatasetName = mNameField.getText();
            File lFile = new File(mInputFile);
            if(lFile.exists())
              {
                // A name rejected by isGoodName() keeps the dialog open with an alert saying the
                // name is in use.
                if(Globals.gDataInfo.isGoodName(mDatasetName))
                  return true;
                else
                  {
                    Globals.showAlertBox("Dataset name " + mDatasetName + " is already in use, please select another name.", "Bad Dataset Name!");
                  }
              }
            else
              {
                Globals.showAlertBox("You must select a valid file to import!", "Bad File!");
              }
          } catch(Exception iExc) { iExc.printStackTrace(); }
          return false;
        }

	/**
	 * This method is the Action Listener for the buttons available to
	 * the user, and controls which actions to take when the buttons are
	 * pressed.
	 */
	public void actionPerformed(ActionEvent event)
	{
		Object lCurObj = event.getSource();

		if(lCurObj == mCancel)
		{
			mDialog.hide();
		}
                else
                if(lCurObj == mOK)
                {
                  // The dialog stays open until both checks pass, so the user can correct the file
                  // or the name.
                  if(isAllSet())
                    {
                      mGotOK = true;
                      mDialog.hide();
                    }
                }
                else
                if(lCurObj == mSelectFileBut)
                {
                      qFileDialog lFileDialog = new qFileDialog();
                      String lFilePath = lFileDialog.getFilePath("Load Dataset", true, "");
                      // The chosen path only fills the text field. It is checked when Import is
                      // pressed.
                      mFileField.setText(lFilePath);
                }
		else
		if(lCurObj == mHelp)
		{
			Globals.showHelp("help",null);
		}
	}
}
