/*
 * Builds a two-section dialog over a qLookupObj. The top section chooses which lookup url each row
 * info field uses, and the bottom section creates or edits named lookup urls, each with a path and
 * a per-field validity string. Three indices carry the shared state: mCurField, mCurFieldSel (a
 * url index, -1 for none) and mCurUrl (a choice index, where 0 is "Create New", so the url index
 * is mCurUrl - 1). After each selection change or save, updateUrlNamesRIE and updateTargetUrlInfo
 * rebuild their choices from mLookupObj.getURLNames(), so both sections show the current url list.
 * Each save calls saveInfo(null) and reports the boolean result in an alert box.
 */
package daldalio.windows;

import daldalio.common.Globals;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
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

/** Window for choosing the lookup url of each row info field and for creating and editing lookup urls.
 */
public class qTargUrlEditWin extends qWindowAdapter implements ActionListener, ItemListener
{
	private static final int kWidth = 400;
	private static final int kHeight = 530;

	private final int kVGap = 0;
	private Button mOK;
	private qLookupObj mLookupObj;

	// 1st Section
	private Choice mFieldChoice;
	private Choice mLookupSelect;
	private int mCurField;
	/**
	 * Always equals the url index shown in mLookupSelect, whose choice index is one higher.
	 */
	private int mCurFieldSel; // -1 is nothing selected
	private TextField mCurSelPath;
	private Button mButCurFieldSave;
	private Button mButCurFieldRes;

	// 2nd Section
	private Choice mCurUrlChoice;
	private TextField mUrlName;
	private TextField mUrlPath;
	private Checkbox[] mFieldChecks;
	/**
	 * Index into mCurUrlChoice, where 0 means "Create New" and n means url n - 1.
	 */
	private int mCurUrl;
	private Button mButSaveUpdtUrl;
	private Button mButUrlRes;
	
	private Button mHelp;
	
	public qTargUrlEditWin(qLookupObj iLookupObj)
	{
		super("Lookup URL Edit Interface", kWidth, kHeight, false);
		mLookupObj = iLookupObj;
		mDialog.setLayout(new GridBagLayout());
		int lGridPosnY = 0;
		
		// Start of top section, decides which url sources to use in lookups..
		Label lLabel = Globals.getUserWinLabel("Row Info Field Lookup Editor", true);
		mDialog.add(lLabel, getGridBagConstraints(0., lGridPosnY++));
		Panel lPanel = new Panel(new FlowLayout(FlowLayout.LEFT));
		lLabel = Globals.getUserWinLabel("Current Row Info Field:", false);
		lPanel.add(lLabel);
		mFieldChoice = new Choice();
		mFieldChoice.addItemListener(this);  
		int lNumFields = Globals.gRowInfoNumToName.size();
		// Starts on the first field that getIsLookup reports as true, or on field 0 when no field
		// has a lookup.
		mCurField = -1;
		for(int i = 0; i < lNumFields; i++)
		{
			mFieldChoice.add((String)Globals.gRowInfoNumToName.get(i));
			if((mCurField == -1) && (mLookupObj.getIsLookup(i)))
			{
				mCurField = i;	
			}
		}	
		if(mCurField == -1)
		{
			mCurField = 0;
		}
		// Reads the saved lookup index for the starting field, which drives the initial selection
		// in mLookupSelect.
		mCurFieldSel = mLookupObj.getLookupIndex(mCurField);
		mFieldChoice.select(mCurField);
		lPanel.add(mFieldChoice);
		mDialog.add(lPanel, getGridBagConstraints(0., lGridPosnY++));
		
		lPanel = new Panel(new FlowLayout(FlowLayout.LEFT));
		lLabel = Globals.getUserWinLabel("Current Lookup Name:", false);
		lPanel.add(lLabel);
		mLookupSelect = new Choice();
		lPanel.add(mLookupSelect);
		mLookupSelect.addItemListener(this);
		mDialog.add(lPanel, getGridBagConstraints(0.,lGridPosnY++));
		
		lPanel = new Panel(new GridBagLayout());
		lLabel = Globals.getUserWinLabel("Current Lookup url:", false);
		lPanel.add(lLabel);
		mCurSelPath = new TextField("");
		mCurSelPath.setEditable(false);
		GridBagConstraints lRetGBConstr = new GridBagConstraints();
		lRetGBConstr.fill = GridBagConstraints.HORIZONTAL;
		lRetGBConstr.weightx = 1.;
		lPanel.add(mCurSelPath, lRetGBConstr);
		mDialog.add(lPanel, getGridBagConstraints(0., lGridPosnY++));
		
		// Must run after mLookupSelect and mCurSelPath exist, because it fills both from
		// mCurFieldSel.
		updateUrlNamesRIE();

		lPanel = new Panel(new FlowLayout());
		mButCurFieldSave = new Button("Save Current Lookup Choice");
		lPanel.add(mButCurFieldSave);
		mButCurFieldSave.addActionListener(this);
		mButCurFieldRes = new Button("Reset saved Lookup Choice");
		lPanel.add(mButCurFieldRes);
		mButCurFieldRes.addActionListener(this);
		mDialog.add(lPanel, getGridBagConstraints(0., lGridPosnY++));
		
		// End of top section
		lPanel = new Panel();
		// An empty black panel used as a separator line between the two sections.
		lPanel.setBackground(Color.black);
		mDialog.add(lPanel, getGridBagConstraints(0., lGridPosnY++));
		
		// Start of Target Url info section
		lLabel = Globals.getUserWinLabel("Create/Edit Target Lookup's", true);
		mDialog.add(lLabel, getGridBagConstraints(0., lGridPosnY++));
		
		lPanel = new Panel(new FlowLayout(FlowLayout.LEFT));
		lLabel = Globals.getUserWinLabel("Select Lookup to Edit or 'Create New': ", false);
		lPanel.add(lLabel);
		mCurUrlChoice = new Choice();
		mCurUrlChoice.addItemListener(this);
		lPanel.add(mCurUrlChoice);
		mDialog.add(lPanel, getGridBagConstraints(0., lGridPosnY++));
		
		lPanel = new Panel(new FlowLayout(FlowLayout.LEFT));
		lLabel = Globals.getUserWinLabel("Name: ", false);
		lPanel.add(lLabel);
		mUrlName = new TextField(30);
		lPanel.add(mUrlName);
		mDialog.add(lPanel, getGridBagConstraints(0., lGridPosnY++));

		lPanel = new Panel(new GridBagLayout());
		lLabel = Globals.getUserWinLabel("URL: ", false);
		lPanel.add(lLabel);
		mUrlPath = new TextField();
		lRetGBConstr = new GridBagConstraints();
		lRetGBConstr.fill = GridBagConstraints.HORIZONTAL;
		lRetGBConstr.weightx = 1.;
		lPanel.add(mUrlPath, lRetGBConstr);
		mDialog.add(lPanel, getGridBagConstraints(0., lGridPosnY++));

		lLabel = Globals.getUserWinLabel("Select Valid Row Info Fields: ", false);
		// Only this label and the scroll pane get vertical weight 1, so any extra window height
		// goes to the checkbox list.
		mDialog.add(lLabel, getGridBagConstraints(1., lGridPosnY++));
		ScrollPane lScrollpane = new ScrollPane();
		mDialog.add(lScrollpane, getGridBagConstraints(1., lGridPosnY++));
		GridBagLayout lGBLayout = new GridBagLayout();
		Panel lCheckPanel = new Panel(lGBLayout);
		lScrollpane.add(lCheckPanel);
		lNumFields = Globals.gRowInfoNumToName.size();
		mFieldChecks = new Checkbox[lNumFields]; 
		for(int i = 0; i < lNumFields; i++)
		{
			Checkbox lCurCheck = new Checkbox((String)Globals.gRowInfoNumToName.get(i));
			lRetGBConstr = new GridBagConstraints();
			lRetGBConstr.anchor = GridBagConstraints.WEST;
			// Lays the field checkboxes out in two columns, filling each row left to right; for
			// example field 5 goes to column 1, row 2.
			lRetGBConstr.gridx = i%2;
			lRetGBConstr.gridy = i/2;
			mFieldChecks[i] = lCurCheck;
			lCheckPanel.add(lCurCheck, lRetGBConstr);
		}
		
		lPanel = new Panel(new FlowLayout());
		mButSaveUpdtUrl = new Button("");
		lPanel.add(mButSaveUpdtUrl);
		mButSaveUpdtUrl.addActionListener(this);
		mButUrlRes = new Button("Reset");
		lPanel.add(mButUrlRes);
		mButUrlRes.addActionListener(this);
		mDialog.add(lPanel, getGridBagConstraints(0., lGridPosnY++));
		// End of Target Url info section

		mCurUrl = 0;
		// mCurUrl was set to 0 just before, so the form opens in "Create New" mode. This call must
		// follow the creation of mFieldChecks and mButSaveUpdtUrl, because it sets both.
		updateTargetUrlInfo();
		
		Panel lButtonPanel  = new Panel();
		mDialog.add(lButtonPanel, getGridBagConstraints(0., lGridPosnY++));
		mOK = new Button("Close Window");
		lButtonPanel.add(mOK);
		mOK.addActionListener(this);
		mHelp = new Button("Help");
		lButtonPanel.add(mHelp);
		mHelp.addActionListener(this);
	}

	/**
	 * Rebuilds the url choice with "Create New" at index 0, then selects mCurUrl. Index 0 clears
	 * the form and labels the button for saving. Any other index loads the name, path and field
	 * flags of url mCurUrl - 1 and labels the button for updating.
	 */
	public void updateTargetUrlInfo()
	{
		Vector lCurList = mLookupObj.getURLNames();
		mCurUrlChoice.removeAll();
		mCurUrlChoice.add("Create New");
		for(int i = 0; i < lCurList.size(); ++i)
		{
			mCurUrlChoice.add((String)lCurList.get(i));
		}
		mCurUrlChoice.select(mCurUrl);
		if(mCurUrl == 0)
		{
			mUrlName.setText("");
			mUrlPath.setText("http://");
			for(int i = 0; i < mFieldChecks.length; ++i)
			{
				mFieldChecks[i].setState(false);
			}
			mButSaveUpdtUrl.setLabel("Save New Lookup");
		}
		else
		{
			int lUrlIndex = mCurUrl - 1;
			mUrlName.setText((String)lCurList.get(lUrlIndex));
			mUrlPath.setText(mLookupObj.getUrlPath(lUrlIndex));
			// One '1' or '0' per row info field
			String lValidFieldList = mLookupObj.getValidFldList(lUrlIndex);
			// Each character maps to the checkbox at the same position; for example "101" checks
			// fields 0 and 2 and clears field 1.
			for(int i = 0; i< lValidFieldList.length(); ++i)
			{
				if(lValidFieldList.charAt(i) == '1')
				{
					mFieldChecks[i].setState(true);
				}
				else
				{
					mFieldChecks[i].setState(false);
				}
			}
			mButSaveUpdtUrl.setLabel("Update Cur Lookup");
		}
		mDialog.validate();
	}

	/**
	 * Rebuilds the lookup choice with "None Selected" at index 0 and selects mCurFieldSel + 1, so
	 * -1 selects "None Selected". The read-only path box shows "n/a" in that case.
	 */
	public void updateUrlNamesRIE()
	{
		mLookupSelect.removeAll();
		mLookupSelect.add("None Selected");
		Vector lCurList = mLookupObj.getURLNames();
		for(int i = 0; i < lCurList.size(); ++i)
		{
			mLookupSelect.add((String)lCurList.get(i));
		}
		mLookupSelect.select(mCurFieldSel + 1);
		mCurSelPath.setText(mCurFieldSel >= 0? mLookupObj.getUrlPath(mCurFieldSel): "n/a");
		mDialog.validate();
	}

	/**
	 * Places each component in column 0 at row iGridY, filling both directions with full
	 * horizontal weight; only the vertical weight varies by caller.
	 */
	public GridBagConstraints getGridBagConstraints(double iWeightY, int iGridY)
	{
		GridBagConstraints lRetGBConstr = new GridBagConstraints();
		lRetGBConstr.weighty = iWeightY;
		lRetGBConstr.weightx = 1.;
		lRetGBConstr.fill = GridBagConstraints.BOTH;
		lRetGBConstr.gridx = 0;
		lRetGBConstr.gridy = iGridY;
		return lRetGBConstr;
	}


	public void dispose()
	{
		super.dispose();
		mOK.removeActionListener(this);
		mButSaveUpdtUrl.removeActionListener(this);
		mButUrlRes.removeActionListener(this);
		mButCurFieldSave.removeActionListener(this);
		mButCurFieldRes.removeActionListener(this);
		mHelp.removeActionListener(this);
		mFieldChoice.removeItemListener(this);
		mCurUrlChoice.removeItemListener(this);
		mLookupSelect.removeItemListener(this);
	}

	public void show()
	{
		mDialog.show();
	}
	
	/**
	 * All three item listeners are attached to Choice components, so the cast holds for every
	 * event this window receives.
	 */
	public void itemStateChanged(ItemEvent  iEvt)
	{
		Choice lCurChoice = (Choice)iEvt.getSource();
		if(lCurChoice == mFieldChoice)
		{
			mCurField = lCurChoice.getSelectedIndex();
			mCurFieldSel = mLookupObj.getLookupIndex(mCurField);
			updateUrlNamesRIE();
		}
		else if(lCurChoice == mCurUrlChoice)
		{
			mCurUrl = mCurUrlChoice.getSelectedIndex();
			updateTargetUrlInfo();
		}
		else if(lCurChoice == mLookupSelect)
		{
			// Changes only the window's state. The field's lookup is stored only when
			// mButCurFieldSave is pressed.
			mCurFieldSel = mLookupSelect.getSelectedIndex() - 1;
			updateUrlNamesRIE();
		}
	}
	
	public void actionPerformed(ActionEvent event)
	{
		Object lCurObj = event.getSource();
		if(lCurObj == mOK)
		{
			dispose();
		}
		else if(lCurObj == mButSaveUpdtUrl)
		{		
			Vector lCurList = mLookupObj.getURLNames();
			String lCurName = mUrlName.getText();
			String lCurUrl = mUrlPath.getText();
			String lValidList = "";
			// Encodes the checkboxes as a string of '1' and '0', one character per row info field,
			// in the same format updateTargetUrlInfo reads.
			for(int i = 0; i < mFieldChecks.length; ++i)
			{
				lValidList += mFieldChecks[i].getState()? "1": "0";
			}
			String lMessageText;
			if(mCurUrl == 0)
			{
				// A new url is added only if no existing url has exactly the same name.
				if(lCurList.indexOf(lCurName) < 0)
				{
					mLookupObj.addUrl(lValidList, lCurName, lCurUrl);
					boolean lRetVal = mLookupObj.saveInfo(null);
					// Points the edit section at choice index lCurList.size() + 1 before the
					// refresh, so the rebuilt form does not fall back to the empty "Create New"
					// entry.
					mCurUrl = lCurList.size()+ 1;
					updateTargetUrlInfo();
					updateUrlNamesRIE();
					lMessageText = lRetVal ? "New Url Successfully added!": "There was an error writing new information!"; 
				}
				else
				{
					lMessageText= "Error: Each Url must have it's own unique name!"; 
					
				}
				Globals.showAlertBox(lMessageText, "Add Target Url");
			}
			else
			{
				int lPosn = lCurList.indexOf(lCurName);
				// The url may keep its own name. A name found at another index is rejected; for
				// example, when editing choice 2 (url 1), a match at index 1 passes and a match at
				// index 0 fails.
				if((lPosn != mCurUrl - 1 ) && (lPosn >= 0))
				{
					lMessageText= "Error: Each Url must have it's own unique name!"; 
				}
				else
				{
					mLookupObj.updateUrl(mCurUrl - 1, lValidList, lCurName, lCurUrl);
					boolean lRetVal = mLookupObj.saveInfo(null);
					updateTargetUrlInfo();
					updateUrlNamesRIE();
					lMessageText= lRetVal ? "Url Successfully updated!": "There was an error writing new information!"; 
				}
				Globals.showAlertBox(lMessageText, "Update Target Url");
			}
		}
		else if(lCurObj == mButUrlRes)
		{		
			// Reloads the form from mLookupObj for the current mCurUrl, discarding unsaved edits.
			updateTargetUrlInfo();
		}
		else if(lCurObj == mButCurFieldSave)
		{		
			// Subtracts one so that "None Selected" is stored as -1, the same value getLookupIndex
			// uses for no lookup.
			int lUrlChoice = mLookupSelect.getSelectedIndex() - 1;
			mLookupObj.updateLookupSel(mCurField, lUrlChoice);
			boolean lRetVal = mLookupObj.saveInfo(null);
			String lMessageText= lRetVal ? "Field Choice Successfully updated!": "There was an error writing new information!"; 
			Globals.showAlertBox(lMessageText, "Update Field Target");
		}
		else if(lCurObj == mButCurFieldRes)
		{
			// Restore original Lookup Choice..		
			mCurFieldSel = mLookupObj.getLookupIndex(mCurField);
			// Rereading from mLookupObj discards any selection made in mLookupSelect since the
			// last save.
			updateUrlNamesRIE();
		}
		else if(lCurObj == mHelp)
		{
			Globals.showHelp("LookupEdit", null);
		}

	}

}
