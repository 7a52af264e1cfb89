/*
 * Shows a modal chooser listing every dataset from the global data info except one excluded
 * reference, and returns the reference of the chosen dataset. The constructor fills a Choice with
 * dataset names and a parallel vector with their references. show() blocks until a button hides
 * the dialog, then maps the selected index back through that vector.
 */
package daldalio.windows;

import com.borland.jbcl.layout.VerticalFlowLayout;

import daldalio.common.Globals;
import daldalio.common.qResult;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Select a Dataset to add. <br>
 *
 */
public class qWinSelDataset extends qWindowAdapter implements ActionListener {
	private final static int kWidth = 300;
	private final static int kHeight = 200;
	private qResult mOwner;
	private Button mOK, mCancel;
	private boolean mGotOK;
	private Vector mRefNums;
	private Choice mChoiceDatasets;
	// constructor
	public qWinSelDataset(qResult iOwner,String iExcludeRef) {
		super("Dataset Selection Window",kWidth,kHeight,true);
		mOwner = iOwner;
		mDialog.setLayout(new VerticalFlowLayout());			
		Label lLabel = Globals.getUserWinLabel("Select Dataset to add",true);
		mDialog.add(lLabel);
		Hashtable lDatasetList = Globals.gDataInfo.getDataList();
		Enumeration lEnum = lDatasetList.keys();
		// mRefNums and the Choice are filled in step, so Choice index i names the dataset whose
		// reference is mRefNums[i]; order follows the Hashtable key enumeration.
		mRefNums = new Vector();
		// add all but the excluded dataset.
		mChoiceDatasets = new Choice();
		while (lEnum.hasMoreElements()) {
			String lCurRef = (String)lEnum.nextElement();
			String lCurName = (String)lDatasetList.get(lCurRef);
			if (lCurRef.equals(iExcludeRef))
				continue;
			mRefNums.add(lCurRef);				
			mChoiceDatasets.add(lCurName);
		}
		// Only select when at least one dataset remains after the exclusion.
		if (mRefNums.size() > 0)
			mChoiceDatasets.select(0);
		mDialog.add(mChoiceDatasets);
		// the buttons
		Panel lButtonPanel = new Panel();
		mDialog.add(lButtonPanel);
		mOK = new Button("Select Dataset");
		lButtonPanel.add(mOK);
		mOK.addActionListener(this);	
		mCancel = new Button("Cancel");
		lButtonPanel.add(mCancel);
		mCancel.addActionListener(this);
	}
	public void dispose() {
		super.dispose();
		// Remove Listener
		mOK.removeActionListener(this);
		mCancel.removeActionListener(this);
	}
	/**
	* Get results. <br>
	*/
	public String show() {
		mDialog.show();			
		// Find out the rest
		if (mGotOK) {
			// With references "1", "2", "3" and "2" excluded, the vector holds "1" and "3", so
			// choosing index 1 returns "3"; an empty list returns null.
			if (mRefNums.size() > 0)
				return (String)mRefNums.get(mChoiceDatasets.getSelectedIndex());
			else
				return null;
		}
		else
			return null;
	}
	// Listener
	public void actionPerformed(ActionEvent event) {
		Object lCurObj = event.getSource();
		// Reset on every action event, so only a press of the OK button leaves it true.
		mGotOK = (lCurObj == mOK);
		if (mGotOK) {
			mDialog.hide();
		}
		else if (lCurObj == mCancel) {
			mDialog.hide();
		}
	}	
}
