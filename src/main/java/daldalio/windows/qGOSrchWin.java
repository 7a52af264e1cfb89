/*
 * Runs a dialog that edits a gene ontology search: a name, a list of text match criteria and a set
 * of GO types. The constructor seeds the working values mName, mCriteria and mSrchTypes from the
 * given qGOSrchInfo, or from defaults, then builds the grid-bag layout and fills both lists. The
 * Add, Set and Delete handlers edit mCriteria or mSrchTypes and redraw the criteria list, and
 * changing the combo box redraws the GO list. Only "Save Changes" writes the working values back
 * into mGOSrchInfo. show() displays the dialog, disposes it, and reports whether saving happened;
 * callers then read getGOSrchInfo().
 */
package daldalio.windows;

import daldalio.common.Globals;
import daldalio.common.dataSet;
import daldalio.common.qComboBox;
import daldalio.common.qGOSrchInfo;
import daldalio.common.qUtils;

import java.awt.Button;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

//------------------------------------------------------------------

public class qGOSrchWin extends qWindowAdapterJ  implements ActionListener, ItemListener
{
	private static final int kWidth = 720;	// win size, wide enough for the criteria row on one line
	private static final int kHeight= 500;
	private final int kVGap=0;		// space between lines
	
	public static final Color kColorListHead =  Color.WHITE;

	public dataSet		mDataset;
	/**
	 * Holds the result, and is filled in only when "Save Changes" is pressed.
	 */
	public qGOSrchInfo	mGOSrchInfo;	// ret value
	
	public Vector		mSrchTypes;
	/**
	 * Each element is a two-string array {action value, search text}, for example {"Starts",
	 * "kinase"}.
	 */
	public Vector		mCriteria;	// vector of string arrays for each criteria	
	public String		mName;
	
	// local vars
	private Button 	mCancel;
	private Button 	mOK;
	private Button	mHelp;
	private String	mType;
	/**
	 * Set only by the "Save Changes" handler, so closing by Cancel leaves show() returning false.
	 */
	private boolean	mGotOK = false;
	
	// item field vars
	private JTextField	mNameTB;
	private qComboBox	mActionChoice;
	private JTextField	mActionText;
	private JButton		mActionAddBut;
	
	private JList		mTypesList;
	private JButton		mTypesSet;
	
	private JList		mCriteriaList;
	private JButton		mCriteriaDelBut;
	
	private JList		mGOList;
	private qComboBox	mGOListTypes;
		
	//------------------------------------------------------------------
	//------------------------------------------------------------------
	// do the init here
	public qGOSrchWin(qGOSrchInfo iGOSrchInfo, dataSet iDataset)
	{
		// init stuff
		super("Gene Ontology Selection Settings",kWidth,kHeight,true);
		
		// A null argument gets a fresh qGOSrchInfo, so the save handler has an object to write
		// into.
		mGOSrchInfo = (iGOSrchInfo!=null)?iGOSrchInfo:(new qGOSrchInfo());
		mDataset = iDataset;
		
		// set the layout style
		mDialog.getContentPane().setLayout(new GridBagLayout());
		
		// accumulate values
		int lGridPosnY = 0;
			
		// get user info
		if (iGOSrchInfo!=null)
		{
			mGOSrchInfo = iGOSrchInfo;
			mCriteria = mGOSrchInfo.getCriteria();
			mSrchTypes = mGOSrchInfo.getTypes();
			mName = mGOSrchInfo.getName();
		}
		else
		{
			// With no prior settings, the search starts with no criteria, an empty name and every
			// type listed in Globals.gRowInfoGOTypes.
			mCriteria = new Vector();
			mSrchTypes = qUtils.getClone(Globals.gRowInfoGOTypes);
			mName = "";
		}
		
		// add new components
		Label lLabel = Globals.getUserWinLabel("Gene Ontology Settings Panel", true);
		mDialog.getContentPane().add(lLabel, getGridBagConstraints(0.0d,lGridPosnY++,0,0));
		
		JPanel lPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		lPanel.add(Globals.getUserWinLabel("Name",false));
		mNameTB = new JTextField(mName, 20);
		lPanel.add(mNameTB);
		
		mDialog.getContentPane().add(lPanel, getGridBagConstraints(0.0d,lGridPosnY++,0,0));
 
 		lPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		mDialog.getContentPane().add(lPanel, getGridBagConstraints(0.0d,lGridPosnY++,0,0));
 
 		// add criteria
		lPanel.add(Globals.getUserWinLabel("Add Selection Criteria:",false));
		// make the choices
		String [] lActionValues = {"Contains","Starts","NotContains","NotStarts"};
		String [] lActions = {"Contains","Starts With","Not Contains","Not Starts With"};
		// The two arrays pair by index: the user sees lActions, and the matching entry of
		// lActionValues is what is stored in a criterion and shown in the criteria list.
		mActionChoice = new qComboBox(lActions,lActionValues,"actions","Contains");
		lPanel.add(mActionChoice);
		mActionText = new JTextField("Search String",20);
		lPanel.add(mActionText);
		mActionAddBut = new JButton("Add");
		mActionAddBut.addActionListener(this);
		lPanel.add(mActionAddBut);
			
		// add types
 		lPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		mDialog.getContentPane().add(lPanel, getGridBagConstraints(0.0d,lGridPosnY++,0,0));
		lPanel.add(Globals.getUserWinLabel("Set Types:",false));
		
		// list of types	
		mTypesList = new JList(Globals.gRowInfoGOTypes);
		lPanel.add(mTypesList);
	
		mTypesSet = new JButton("Set");
		mTypesSet.addActionListener(this);
		lPanel.add(mTypesSet);

 		// list of criteria
 		lPanel = new JPanel(new FlowLayout());
 		lPanel.setBackground(kColorListHead);
		mDialog.getContentPane().add(lPanel, getGridBagConstraints(0.0d,lGridPosnY,0,1));

		lPanel.add(Globals.getUserWinLabel("Criteria List", false));	
		mCriteriaDelBut = new JButton("Delete");
		mCriteriaDelBut.addActionListener(this);
		lPanel.add(mCriteriaDelBut);
		
		mCriteriaList = new JList();
		JScrollPane lScrollPane = new JScrollPane(mCriteriaList,20,30);
		mDialog.getContentPane().add(lScrollPane, getGridBagConstraints(5.0d,(lGridPosnY+1),0,1));
		
		// list of GOs in each category	
 		lPanel = new JPanel(new FlowLayout());
 		lPanel.setBackground(kColorListHead);
		mDialog.getContentPane().add(lPanel, getGridBagConstraints(0.0d,(lGridPosnY++),1,1));

		lPanel.add(Globals.getUserWinLabel("GO List", false));	
 		// make the choices
		String [] lTypes = {"All",qGOSrchInfo.kTypeBP,qGOSrchInfo.kTypeCC,qGOSrchInfo.kTypeMF};
		mGOListTypes = new qComboBox(lTypes,lTypes,"GOListTypes","All");
		mGOListTypes.addItemListener(this);
		lPanel.add(mGOListTypes);
		
		mGOList = new JList();		
		lScrollPane = new JScrollPane(mGOList,20,30);
		lPanel = new JPanel();
		mDialog.getContentPane().add(lScrollPane, getGridBagConstraints(5.0d,lGridPosnY++,1,1));
		
		// Both lists must exist before this step, and updateGOList also reads mGOListTypes, so
		// these calls come after every list and combo box has been created.
		updateGOList();
		updateCriteriaList();

		// add buttons
		Panel lButtonPanel = new Panel(new FlowLayout());
		mDialog.getContentPane().add(lButtonPanel, getGridBagConstraints(0.0d,lGridPosnY++,0,0));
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
	//------------------------------------------------------------------
	public qGOSrchInfo getGOSrchInfo()
	{
		return mGOSrchInfo;
	}
	//------------------------------------------------------------------
	public void updateCriteriaList()
	{
		// Row 0 is always the types summary and criteria follow from row 1; the Delete handler
		// relies on this offset. For example, types [BP, CC] and one criterion {"Starts","kinase"}
		// give "Types: BP, CC" and "Select: Starts 'kinase'".
		Vector lList = new Vector();
		String lTypeStr = "Types: ";
		for (int i=0; i<mSrchTypes.size(); i++)
		{
			if (i>0) lTypeStr += ", ";
			lTypeStr += (String) mSrchTypes.get(i);
		}
		lList.add(lTypeStr);
				
		for (int i=0; i<mCriteria.size(); i++)
		{
			String [] lCurCriteria = (String []) mCriteria.get(i);
			lList.add(new StringBuffer("Select: ").append(lCurCriteria[0]).append(" '").append(lCurCriteria[1]).append("'").toString());
		}
		mCriteriaList.setListData(lList);
	}
	//------------------------------------------------------------------
	public void dispose()
	{
		// Detaches each listener the constructor registered on the seven controls.
		super.dispose();
		mCancel.removeActionListener(this);
		mOK.removeActionListener(this);
		mHelp.removeActionListener(this);
		mGOListTypes.removeItemListener(this);
		mActionAddBut.removeActionListener(this);
		mTypesSet.removeActionListener(this);
		mCriteriaDelBut.removeActionListener(this);
	}
	//------------------------------------------------------------------
	public boolean show()	// return values: OK
	{
		// show the panel 
		mDialog.show();	
		// The dialog is disposed as soon as show returns, so one instance serves a single editing
		// session.
		dispose();
		
		if (mGotOK)
			return true;
			
		return false;	// cancelled
	}
	//------------------------------------------------------------------
	public void updateGOList()
	{
		// The combo box value, including "All", is passed unchanged to getGOLabels.
		String lCurGOType = mGOListTypes.getValue();
		Vector lGOList = mDataset.getRowData().getGOLabels(lCurGOType);
		mGOList.setListData(lGOList);
	}
	//------------------------------------------------------------------
	public void actionPerformed(ActionEvent iEvt)
	{
 		// get the event object
		Object lObj = iEvt.getSource();
 		
 		if (lObj==mCancel)
		{
			// Hides the dialog without touching mGOSrchInfo, which keeps the caller's original
			// settings.
			mDialog.hide();	
		}
		else if (lObj==mOK)
		{			
			mGotOK = true;
			
			// return the values
			if (mGOSrchInfo == null)
				mGOSrchInfo = new qGOSrchInfo();
			mGOSrchInfo.setName(mNameTB.getText());
			mGOSrchInfo.setCriteria(mCriteria);
			mGOSrchInfo.setTypes(mSrchTypes);
			
			mDialog.hide();
		}
		else if (lObj==mActionAddBut)
		{
			String lChoice = mActionChoice.getValue();
			String lText = mActionText.getText();
			// No check for empty or duplicate text, so the same pair can be added twice, and the
			// default text "Search String" is added if left unchanged.
			mCriteria.add(new String [] {lChoice,lText});
			updateCriteriaList();
		}
		else if (lObj==mTypesSet)
		{
			Object [] lValues = mTypesList.getSelectedValues();
			// A new vector replaces the old one. An empty selection leaves an empty types list.
			mSrchTypes = new Vector();
			for (int i=0; i< lValues.length; i++)
				mSrchTypes.add(lValues[i]);
			updateCriteriaList();
		}
		else if (lObj==mCriteriaDelBut)
		{
			// the first list row is the types line, criteria start at row 1
			int [] lSelList = mCriteriaList.getSelectedIndices();
			// Walks the indices from last to first, so each removal leaves the lower indices still
			// valid. Row 0 is skipped. For example, selected rows {0,2,3} remove criterion 2, then
			// criterion 1.
			for (int i=lSelList.length-1; i>=0; i--)
				if (lSelList[i]>0) mCriteria.remove(lSelList[i]-1);
			updateCriteriaList();
		}
		else if (lObj==mHelp)
		{
			Globals.showHelp("help", null);
		}
		
	}
	//------------------------------------------------------------------
	public void itemStateChanged(ItemEvent iEvt)		// for changeable ya know
	{
		// get the item object
		Object lObj = iEvt.getSource();
		
   		if (lObj==mGOListTypes)
		{
			updateGOList();
   		}
 	}
	//------------------------------------------------------------------
	public GridBagConstraints getGridBagConstraints(double iWeightY, int iGridY, int iGridX, int iSpanX)
	{
		GridBagConstraints lRetGBConstr = new GridBagConstraints();
		lRetGBConstr.weighty = iWeightY;
		lRetGBConstr.weightx = 1;
		
		lRetGBConstr.fill = GridBagConstraints.BOTH;
		lRetGBConstr.gridx = iGridX;
		lRetGBConstr.gridy = iGridY;
		// A span of 0 means the full width of both columns: (0.0, 0, 0, 0) gives gridx 0 and
		// gridwidth 2. Both list columns pass 1 so they share a row.
		lRetGBConstr.gridwidth = (iSpanX>0)?iSpanX:2;

		return lRetGBConstr;
	}
	//------------------------------------------------------------------
}
//------------------------------------------------------------------
