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

/**
This class creates a dialog used to select which field to synchronize
by for a DataImport Object having multiple fields that could be used
for this purpose.
*/

public class qParFieldsWin extends qWindowAdapter implements ActionListener
{
    /** Width of this window. */
    private static final int kWidth  = 300;
    /** Height of this window. */
    private static final int kHeight = 200;

    /** Owning results window. */
    private qResult mOwner;

    /** OK button. */
    private Button mOK;
    /** Cancel button. */
    private Button mCancel;
    /**
    Whether the OK button was pressed (true) or not (false).
    */
    private boolean mGotOK;

    /**
    List containing the names of the fields in the choice element.
    */
    private Choice mChoiceFields;

    /**
    Constructs the dialog.  If the row counts are the same, an extra
    option for synchronization by row number is added to the end of the list.
    @param iOwner Qresult to which this frame corresponds.
    @param lSynchFieldList List used for populating the field names in the list.  These
    are row info field numbers, looked up in Globals.gRowInfoNumToName for their names.
    @param iRowCountSame true if the number of rows is the same in both files, allows synchrony
    by row number, otherwise false.
    */
    public qParFieldsWin(qResult iOwner, int[] lSynchFieldList, boolean iRowCountSame)
    {
        super("Synchronization Field Select", kWidth, kHeight, true);

        mOwner = iOwner;

        // Use a vertical flow layout for this window.
        mDialog.setLayout(new VerticalFlowLayout());
        // Title label.
        Label lLabel = Globals.getUserWinLabel("Select Synchronization Field", true);
        mDialog.add(lLabel);
        // Add the choice element.
        mChoiceFields = new Choice();
        // Add the name of each possible field for synchronization.
        for (int i = 0; i < lSynchFieldList.length; i++)
            mChoiceFields.add((String)Globals.gRowInfoNumToName.get(lSynchFieldList[i]));
        // create an option to add to the list of synch strings that will synch by row.

        if (iRowCountSame)
            mChoiceFields.add("Synchronize by Row Number");

        // Needs at least one entry, either a field or the row-number option; selecting index 0 in
        // an empty Choice throws.
        mChoiceFields.select(0);
        mDialog.add(mChoiceFields);
        //
        // Add two buttons to  the bottom of the window, 'ok' and cancel
        //
        Panel lButtonPanel = new Panel();
        mDialog.add(lButtonPanel);
        mOK = new Button("Ok");
        lButtonPanel.add(mOK);
        mOK.addActionListener(this);
        // Set up the cancel button on the dialog
        mCancel = new Button("Cancel");
        lButtonPanel.add(mCancel);
        mCancel.addActionListener(this);
    }

    public void dispose()
    {
        // The listeners are detached so the buttons no longer call back into this instance.
        super.dispose();
        mOK.removeActionListener(this);
        mCancel.removeActionListener(this);
    }

    /**
    Display the dialog and return -1 if the user canceled the operation;
    otherwise index of the selected synchronization string in the list.
    @return index of selected synch field, or -1.
    */
    public int show()
    {
        mDialog.show();
        // The index follows lSynchFieldList order. When the row-number option is present it is the
        // last entry, at index lSynchFieldList.length. mGotOK is read right after show(), so this
        // relies on show() not returning until the dialog is hidden.
        if(mGotOK)
            return (mChoiceFields.getSelectedIndex());
        else
            return -1;
    }

    public void actionPerformed(ActionEvent iEvent)
    {
        Object lCurObj = iEvent.getSource();
        // Any event resets mGotOK, so only the last button pressed counts; a Cancel press leaves
        // it false.
        mGotOK = (lCurObj == mOK);
        if(mGotOK)
            mDialog.hide();
        else if (lCurObj == mCancel)
            mDialog.hide();
    }
}
