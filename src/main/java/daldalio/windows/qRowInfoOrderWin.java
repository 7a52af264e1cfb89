package daldalio.windows;

import daldalio.common.Globals;
import daldalio.common.qRowData;

import java.awt.Button;
import java.awt.Choice;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
This class creates a dialog window which can edit the separator character
and the display order of the row info fields.<P>
<B>No Modifications are made to the row data until the
'Make Changes' button is pressed.</B><P>
Everything below the title at the top of the window is a child of mDialog.<P>
*/

public class qRowInfoOrderWin extends qWindowAdapter implements ActionListener
{
    private static final int kWidth  = 450;
    private static final int kHeight = 400;

    private final int kVGap = 0;

    private Button mCancel;
    private Button mOK;
    private Button mHelp;

    private boolean mGotOK = false;

    private Choice mChoiceSep;

    private qSelectionPanel mSelectionPanel;

    private qRowData mRowData;

    private char mSepChar;
    private int[] mFieldInfoList;

    /**
    Creates and populates this dialog for changing the row info fields.
    */
    public qRowInfoOrderWin(qRowData iRowData)
    {
        super("Set Row Info", kWidth, kHeight, true);
        mRowData = iRowData;

        // Get a Grid Bag layout.
        mDialog.setLayout(new GridBagLayout());

		// each line is one cell high, this cell count starts at 0
		int lGridPosnY = 0;

		// Title label.
		Label lLabel = Globals.getUserWinLabel("Row Info Field Selection Panel", true);
		mDialog.add(lLabel, getGridBagConstraints(0.0, lGridPosnY++));

		lLabel = Globals.getUserWinLabel("Select seperator char:", false);
		mDialog.add(lLabel, getGridBagConstraints(0.0, lGridPosnY++));

        mChoiceSep = new Choice();
        char lCurSepChar = mRowData.getRowInfoSep();
        // Item i of the Choice matches gRowInfoSepChars[i], which show() relies on when mapping
        // the chosen index back to a character. If the current separator is not in the list,
        // nothing is selected here and the Choice keeps its first item, so pressing OK then stores
        // that first character.
        for (int i = 0; i < Globals.gRowInfoSepChars.length; i++) {
            mChoiceSep.add("Character: '"+Globals.gRowInfoSepChars[i]+"'");
            if (lCurSepChar == Globals.gRowInfoSepChars[i])
                mChoiceSep.select(i);
        }
        mDialog.add(mChoiceSep, getGridBagConstraints(0.0, lGridPosnY++));


		// Field selection label.
		lLabel = Globals.getUserWinLabel("Select Row Info Fields:", false);
		mDialog.add(lLabel, getGridBagConstraints(0.0, lGridPosnY++));

		mSelectionPanel = new qSelectionPanel();

        // convert gRowInfoNumToName to an ordered list of strings
        // for use by the panel
        int lMaxSize = Globals.gRowInfoNumToName.size();
        // Position i holds the name of field number i, the numbering also used by getFieldList()
        // and getRowInfoList(); qSelectionPanel indexes all three with the same values.
        String[] lNames = new String[lMaxSize];
        for (int i = 0; i < lMaxSize; i++)
            lNames[i] = (String)Globals.gRowInfoNumToName.get(i);

        boolean[] lOptions = mRowData.getFieldList();
        int[] lRowInfoChoices = mRowData.getRowInfoList();
		mSelectionPanel.init(lNames, lOptions, lRowInfoChoices);

		// Only the selection panel gets vertical weight, so it takes all extra height when the
		// dialog grows.
		mDialog.add(mSelectionPanel, getGridBagConstraints(1.0, lGridPosnY++));

		//
		// Add the 'make changes', 'cancel' and 'help' buttons to the bottom of the
		// window, using a FlowLayout.
		//
		Panel lButtonPanel = new Panel(new FlowLayout());
		mDialog.add(lButtonPanel, getGridBagConstraints(0.0, lGridPosnY++));

		// Set up the OK button on the dialog
		mOK = new Button("Make Changes");
		lButtonPanel.add(mOK);
		mOK.addActionListener(this);

		// Set up the cancel button on the dialog
		mCancel = new Button("Cancel");
		lButtonPanel.add(mCancel);
		mCancel.addActionListener(this);

		mHelp = new Button("Help");
		lButtonPanel.add(mHelp);
		mHelp.addActionListener(this);
    }

	/**
	 * Every component sits alone in column 0 and fills its cell; rows are stacked by iGridY.
	 */
	public GridBagConstraints getGridBagConstraints(double iWeightY, int iGridY)
	{
		GridBagConstraints lRetGBConstr = new GridBagConstraints();
		lRetGBConstr.weighty = iWeightY;
		lRetGBConstr.weightx = 1.0;
		lRetGBConstr.fill = GridBagConstraints.BOTH;
		lRetGBConstr.gridx = 0;
		lRetGBConstr.gridy = iGridY;
		return lRetGBConstr;
	}


    public void dispose()
    {
        super.dispose();
        mCancel.removeActionListener(this);
        mOK.removeActionListener(this);
        mHelp.removeActionListener(this);
        mSelectionPanel.dispose();
    }

    /**
    Shows the dialog.  If the OK button was pressed, the selected separator
    and field list are stored in the row data.
    @return true if the OK button was pressed; otherwise false.
    */
    public boolean show()
    {
        mDialog.show();
        // The separator and field list are read from the components after dispose(), so they must
        // still hold their state then. Nothing is written to the row data unless OK was pressed.
        dispose();
        if(mGotOK) {
            mSepChar = Globals.gRowInfoSepChars[mChoiceSep.getSelectedIndex()];
            mRowData.setRowInfoSep(mSepChar);

            mFieldInfoList = mSelectionPanel.getSelList();
            mRowData.setRowInfoList(mFieldInfoList);

            return true;
        } else {
            return false;
        }
    }

    public void actionPerformed(ActionEvent iEvent) {
		Object lCurObj = iEvent.getSource();
		if(lCurObj == mCancel) {
			mDialog.hide();
		} else if (lCurObj == mOK) {
			// mGotOK is never reset, so one instance serves a single show().
			mGotOK = true;
			mDialog.hide();
		} else if (lCurObj == mHelp) {
            Globals.showHelp("RowInfoDisplay", null);
        }
    }
}
