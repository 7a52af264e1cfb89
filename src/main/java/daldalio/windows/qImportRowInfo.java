package daldalio.windows;

import com.borland.jbcl.layout.VerticalFlowLayout;

import daldalio.common.Globals;
import daldalio.common.qFileDialog;
import daldalio.common.qRowData;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This window contains options and buttons associated with importing
 * alternate or supplemental row information from the Stanford Cluster
 * ID conversion page. It also allows the user to define what id field
 * to use in the conversion.
 * It consists of four parts.
 * The first is the selection of the ID field to submit for the batch.
 * The second is the exporting of the DaldaLio Query file in the proper
 * format to a file.
 * The third is a description of what kind of supplemental information
 * that DaldaLio can handle.
 * The fourth is an option to allow overwriting of existing supplemental
 * information and a button to import the new information into DaldaLio.
 */
public class qImportRowInfo extends qWindowAdapter implements ActionListener
{
	private final int kWidth     = 500;
	private final int kHeight    = 550;
	private final Color kColorStepBack = Color.blue;
	private final Color kColorStepText = Color.white;
	private final int kVGap      = 0;
	private final String kDefSaveFileNm = "QuerySubmitData.txt";

	private qRowData mRowData;
	private String[] mIDFields;
	private Button   mCancel;
	private Button   mOK;
	private boolean  mGotOK            =  false;
	private TextField mPath;
        private boolean   mImportGood      = false;
        private Choice  mFieldChoice;
        private Button  mSaveFileButton;
        private Label   mSaveFileName;
        private Button  mLaunchSrcBut;
        private Checkbox mOverwriteCheckbox;
        private Button   mImportButton;

        /**
         * This constructor sets up the entire Import Row Info Window.
         */
        public qImportRowInfo(qRowData iRowData)
        {
		super("Row Info Import Window", 500, 550, true);
		mRowData = iRowData;

		VerticalFlowLayout lDialogLayout = new VerticalFlowLayout();
		lDialogLayout.setVgap(kVGap);
		mDialog.setLayout(lDialogLayout);
		addStepLabel("Step 1 - Select ID Field");
		Panel lPanel = new Panel(new FlowLayout());
		mDialog.add(lPanel);
		lPanel.add(new Label("Select Field to be used for Query:"));
		mFieldChoice = new Choice();
		// getIDFields() is read as flat pairs. Even slots hold a numeric field index and odd slots
		// hold the display name, so choice item k maps to slot k*2. An odd-length array throws
		// here.
		mIDFields    = iRowData.getIDFields();
		for(int i=0; i < mIDFields.length; i+=2)
		  {
		    mFieldChoice.add(mIDFields[i+1]);
		  }
		// Choice.select(0) throws on an empty Choice, so the row data must offer at least one ID
		// field pair.
		mFieldChoice.select(0);
		lPanel.add(mFieldChoice);
		addStepLabel("Step 2 - Save Query File");
		lPanel = new Panel(new FlowLayout());
		mDialog.add(lPanel);
		mSaveFileButton = new Button("Save Query File");
		lPanel.add(mSaveFileButton);
		mSaveFileButton.addActionListener(this);
		mSaveFileName = new Label("");
		lPanel.add(mSaveFileName);
		addStepLabel("Step 3 - Launch Browser with Submital Page");
		lPanel = new Panel(new FlowLayout());
		mDialog.add(lPanel);
		mLaunchSrcBut = new Button("Launch Submittal Page");
		mLaunchSrcBut.addActionListener(this);
		lPanel.add(mLaunchSrcBut);
		VerticalFlowLayout lFieldLayout = new VerticalFlowLayout();
		lFieldLayout.setVgap(kVGap);
		lPanel = new Panel();
		mDialog.add(lPanel);
		lPanel.add(new Label("Types of information that DaldaLio handles:"));
		int lNumFields = Globals.gRowInfoNumToName.size();
		Panel    lCheckPanel = new Panel(new GridBagLayout());
		lPanel.add(lCheckPanel);
		for(int i=0; i < lNumFields; i++)
		  {
		    Label lFieldLabel = new Label((String)Globals.gRowInfoNumToName.get(i));
		    // Labels fill three columns row by row. For example, field 4 lands at column 1, row 1.
		    // Column 0 is anchored east.
		    lCheckPanel.add(lFieldLabel,  getGridBagConstraints(i%3,i/3));
		  }
		mDialog.add(new Label(">> Check \'Show all Cluster IDs if in multiple Clusters\' <<"));
		mDialog.add(new Label(">> After the batch is done, \'Download the results file\' <<"));
		addStepLabel("Step 4 - Import new information");
		mOverwriteCheckbox = new Checkbox("Overwrite existing information", false);
		mDialog.add(mOverwriteCheckbox);
		lPanel = new Panel(new FlowLayout());
		mDialog.add(lPanel);
		mImportButton = new Button("Import New Information");
		lPanel.add(mImportButton);
		mImportButton.addActionListener(this);
		mCancel = new Button("Cancel");
		lPanel.add(mCancel);
		mCancel.addActionListener(this);
        }

	/**
	 * This method creates a GridBagConstraints Object with
	 * filled in constraints for the given cell; items in the
	 * first column are anchored to the east.
	 */
	public GridBagConstraints getGridBagConstraints(int iGridX, int iGridY)
	{
		GridBagConstraints lRetGBConstr = new GridBagConstraints();

		lRetGBConstr.fill      = GridBagConstraints.BOTH;
		lRetGBConstr.gridx     = iGridX;
		lRetGBConstr.gridy     = iGridY;
		if(iGridX == 0)
		  lRetGBConstr.anchor = GridBagConstraints.EAST;
		return lRetGBConstr;

	}

	/**
	 * This method adds a small step label to the Import Window.
	 */
	public void addStepLabel(String lName)
	{
	  Panel lPanel = new Panel();
	  mDialog.add(lPanel);
	  lPanel.setBackground(kColorStepBack);
	  Label lStepLabel = new Label(lName, Label.LEFT);
	  lStepLabel.setBackground(kColorStepBack);
	  lStepLabel.setForeground(kColorStepText);
	  lPanel.add(lStepLabel);
	}

        /**
         * This method disposes of all of the action listeners added and
         * also releases system resource used by the window.
         */
        public void dispose()
        {
                // Listeners are removed only after the dialog is released. show() calls this once
                // the dialog closes.
                super.dispose();
		mSaveFileButton.removeActionListener(this);
		mImportButton.removeActionListener(this);
		mLaunchSrcBut.removeActionListener(this);
		mCancel.removeActionListener(this);
        }

  	/**
	 * This method shows the window, and hangs while the window is
	 * being shown. Returns whether the import succeeded.
	 */
	public boolean show()
	{
		mDialog.show();
		// The dialog is modal, so this runs only after Cancel or an import attempt hides it.
		// mImportGood stays false on Cancel and otherwise holds the last import's result.
		dispose();
                return mImportGood;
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
		if(lCurObj == mLaunchSrcBut)
		{
		  // Fire up a browser!
		  Globals.launchBrowser(Globals.gStanfordSourceURL, "Row Info Submittal");
		}
		else
                if(lCurObj == mSaveFileButton)
		{
		  qFileDialog lFileDialog = new qFileDialog();
		  // A null path skips the export and leaves the dialog open.
		  String lOutputPath = lFileDialog.getFilePath("Export File", false, kDefSaveFileNm);

		  if(lOutputPath != null)
		    {
		      int lChoiceIndex = mFieldChoice.getSelectedIndex();
		      // Choice position k reads the numeric index from slot k*2, so choice 1 reads
		      // mIDFields[2]. A non-numeric slot throws NumberFormatException.
		      int lSelFieldIndex = Integer.parseInt(mIDFields[lChoiceIndex*2]);
		      boolean lRetVal = mRowData.exportQueryData(lOutputPath, lSelFieldIndex);
		      String lMessageText = lRetVal ? "The query data was successfully saved!"
			: "There was an error while trying to write the query data!";
		      qAlert lCheckDialog = new qAlert("Query Data Export", lMessageText, false);
		      lCheckDialog.show();
		    }
		}
		else if(lCurObj == mImportButton)
		  {
		    qFileDialog lFileDialog = new qFileDialog();
		    String lOutputPath = lFileDialog.getFilePath("Select Data File", true, "");
		    if(lOutputPath != null)
		      {
			int lChoiceIndex = mFieldChoice.getSelectedIndex();
			int lSelFieldIndex = Integer.parseInt(mIDFields[lChoiceIndex*2]);
			boolean lOverwrite = mOverwriteCheckbox.getState();
			// The result is kept so that show() can return it after the dialog closes.
			mImportGood = mRowData.importFieldData(lOutputPath, lSelFieldIndex, lOverwrite);
			String lMessageText = mImportGood ? "New Row Data successfully imported!" :
			                                    "There was an error while trying to import the new row data!";
			qAlert lCheckDialog = new qAlert("Row Data Import", lMessageText, false);
			lCheckDialog.show();
			// The dialog closes after any import attempt, failed or not, so a retry means opening
			// the window again.
			mDialog.hide();
		      }
		  }
        }

}
