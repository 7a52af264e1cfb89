/*
 * Shows a modal dialog that collects an output file path and the row info fields to include when
 * exporting a dataset. The constructor builds the layout and registers this object as listener on
 * three buttons. show() blocks on the modal dialog, disposes it, then turns the checkbox states
 * into a boolean array aligned with the field list. actionPerformed accepts OK only when the path
 * text passes a length check, and the path button fills the text field from a file dialog.
 */
package daldalio.windows;

import com.borland.jbcl.layout.VerticalFlowLayout;

import daldalio.common.Globals;
import daldalio.common.dataSet;
import daldalio.common.qFileDialog;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Get the necessary settings to export a dataset . <br>
 *
 */
public class qWinExpData extends qWindowAdapter implements ActionListener {
	private final int kWidth = 450;
	private final int kHeight = 500;
	private Button mCancel, mOK;
	private boolean mGotOK = false;
	private TextField mPath;
	private Button mButSetPath;
	private Checkbox[] mCheckBoxes;
	private String[] mFieldList;
	private String mSaveFileDefault;
	private String mFilePath;
	// constructor
	public qWinExpData(dataSet iDataset,String iDefaultName,String[] iFieldList) {
		super("Export Dataset from "+iDataset.getName(),450,500,true);
		mSaveFileDefault = iDefaultName;
		mFieldList = iFieldList;
		mDialog.setLayout(new VerticalFlowLayout());
		Label lLabel = Globals.getUserWinLabel("Row Info Field Selection Panel",true);
		mDialog.add(lLabel);
		lLabel = Globals.getUserWinLabel("Select Target File",false);
		mDialog.add(lLabel);
		Panel lPanel = new Panel(new GridBagLayout());
		mPath = new TextField("");
		lPanel.add(mPath,getGridBagConstraints(1.0,0.0,1,0));
		mButSetPath = new Button("Set Output Path");
		lPanel.add(mButSetPath,getGridBagConstraints(0.0,0.0,2,0));
		mButSetPath.addActionListener(this);		
		mDialog.add(lPanel);
		// row info if any
		mCheckBoxes = new Checkbox[iFieldList.length];
		lLabel = Globals.getUserWinLabel("Select Row Information Fields to include:",false);
		mDialog.add(lLabel);	
		for (int i = 0; i < iFieldList.length; i++) {
			String lName = iFieldList[i];
			if (lName == null)
				continue;
			Checkbox lCheckbox = new Checkbox(lName);
			mCheckBoxes[i] = lCheckbox;
			mDialog.add(lCheckbox);	
			// Pre-select fields flagged "1" in the default row info settings
			if ( Globals.gRowInfoNumToDefIO.get(i).equals("1")) {
				lCheckbox.setState(true);
			}
		}		
		// the buttons
		Panel lButtonPanel = new Panel(new FlowLayout());
		mDialog.add(lButtonPanel);
		mOK = new Button("Export Dataset");
		lButtonPanel.add(mOK);
		mOK.addActionListener(this);	
		mCancel = new Button("Cancel");
		lButtonPanel.add(mCancel);
		mCancel.addActionListener(this);
	}
/**
 * Builds constraints that fill the cell both ways; a zero weight keeps the default of zero, so
 * here the text field at column 1 takes extra width while the button at column 2 keeps its size.
 */
public GridBagConstraints getGridBagConstraints(double iWeightX,double iWeightY,int iGridX,int iGridY) {
    GridBagConstraints lRetGBConstr = new GridBagConstraints();
    if (iWeightX != 0)
    		lRetGBConstr.weightx = iWeightX;
    if (iWeightY != 0)
    		lRetGBConstr.weighty = iWeightY;
    lRetGBConstr.fill = GridBagConstraints.BOTH;
    lRetGBConstr.gridx = iGridX;
    lRetGBConstr.gridy = iGridY;
    return lRetGBConstr;
}
	public void dispose() {
		super.dispose();
		// Remove Listener
		mCancel.removeActionListener(this);
		mOK.removeActionListener(this);
		mButSetPath.removeActionListener(this);
	}
	public String getSavePath() {
		return mFilePath;
	}
	/**
	* Get results. <br>
	*/
	public boolean[] show() {
		mDialog.show();			
		// Get Rid of everything
		dispose();
		// mGotOK is set only by an accepted OK, so Cancel or closing the window makes this return
		// null.
		if (mGotOK) {
			mFilePath = mPath.getText();
			// Find out the rest
			boolean[] lRetList = new boolean[mFieldList.length];
			for (int i = 0; i < mFieldList.length; i++) {
				Checkbox lCheckbox = mCheckBoxes[i];
				// Null slots, left for null field names, count as not selected.
				if (lCheckbox != null && lCheckbox.getState())
					lRetList[i] = true;
				else
					lRetList[i] = false;
			}
			return lRetList;
		}
		else
			return null;
	}
	// Listener
	public void actionPerformed(ActionEvent event) {
		Object lCurObj = event.getSource();
		if (lCurObj == mCancel) {
			mDialog.hide();
		}
		else if (lCurObj == mOK) {
			// verify that we have a valid path
			if (mPath.getText().length() > 3) {
				mGotOK = true;	
				mDialog.hide();				
			}
			else {
				qAlert lAlert = new qAlert("Warning","You have to enter a valid Target File!",false);
				lAlert.show();
			}
		}
		else if (lCurObj == mButSetPath) {
			qFileDialog lFileDialog = new qFileDialog();
			String lOutputPath = lFileDialog.getFilePath("Select Save File",false,mSaveFileDefault);
			// A null result from the file dialog leaves the current text unchanged.
			if (lOutputPath != null) {
				mPath.setText(lOutputPath);
			}
		}
	}		
}
