package daldalio.windows;

import com.borland.jbcl.layout.VerticalFlowLayout;

import daldalio.common.Globals;
import daldalio.common.qFileDialog;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * sets up and manages a screen component to allow the user to specify what data should
 * be copied to the clipboard or to a file.
 * The object will create the widget but it must be displayed by a call.
 */
public class qCopyToClip extends qWindowAdapter implements ActionListener
{
    /** window width
     */
    private final int kWidth = 450;
    /** window height
     */
    private final int kHeight = 500;

    /** Cancel button
     */
    private Button mCancel;
    /** OK button
     */
    private Button mOK;
    /** boolean to indicate that the user actually accepted the settings not canceled
     */
    private boolean mGotOK = false;
    /** copy to clipboard if true, copy to File if false
     */
    private boolean mIsToClip;
    /** text field holding the output file path
     */
    private TextField mPath;
    /** Button for launching a FileDialog component
     */
    private Button mButSetPath;
    /** Checkboxes for the columns
     */
    private Checkbox[] mCheckBoxes;
    /** String list for the columns
     */
    private String[] mFieldList;
    /** Default name of save file
     */
    private String mSaveFileDefault;
    /** CheckboxGroup for selecting all rows or only selected rows
     */
    private CheckboxGroup mSizeChoiceGrp;
    /** Checkbox for selecting copying selected rows
     */
    private Checkbox mSizeChoiceSel;
    /** Checkbox for selecting copying all rows
     */
    private Checkbox mSizeChoiceAll;
    /** Value of save file path
     */
    private String mFilePath;
    /** Flags whether to copy only selected rows
     */
    private boolean mUseSelected;

    /**
     * constructor performs initialization
     *
     * @param iIsToClip true to copy to the clipboard, false to copy to a file
     * @param iTitle title for the dialog box
     * @param iFieldList names of the row information fields, null entries are skipped
     * @param iDefFieldList boolean array specifying the defaults for selecting columns
     * @param iDefaultName default name of save file
     */
    public qCopyToClip( boolean iIsToClip, String iTitle, String[] iFieldList,
                        boolean[] iDefFieldList, String iDefaultName )
    {
        // These literals match kWidth and kHeight.
        super( iTitle, 450, 500, true );
        mIsToClip = iIsToClip;
        mSaveFileDefault = iDefaultName;
        // The caller's array is kept by reference.
        mFieldList = iFieldList;

        // setup VerticalFlowLayout for Main Window
        mDialog.setLayout( new VerticalFlowLayout() );

        String lType = ( iIsToClip ) ? "Clipboard" : "File";
        Label lLabel = Globals.getUserWinLabel( "Copy to "
                                                + lType + " Interface", true );
        mDialog.add( lLabel );

        // If we aren't just copying to the clipboard, then ask for a file path
        if ( !iIsToClip )
        {
            lLabel = Globals.getUserWinLabel( "Select File Path:", false );
            mDialog.add( lLabel );

            Panel lPanel = new Panel( new GridBagLayout() );

            mPath = new TextField( "" );
            lPanel.add( mPath, getGridBagConstraints( 1.0, 0.0, 0, 0 ) );

            // create Button
            mButSetPath = new Button( "Set Output Path" );
            lPanel.add( mButSetPath, getGridBagConstraints( 0.0, 0.0, 1, 0 ) );
            mButSetPath.addActionListener( this );

            mDialog.add( lPanel );
        }

        // Ask to copy all rows or only selected rows
        lLabel = Globals.getUserWinLabel( "Select how much data to copy", false );
        mDialog.add( lLabel );

        Panel lPanel = new Panel( new FlowLayout() );
        mSizeChoiceGrp = new CheckboxGroup();
        // Selected Rows is the default choice.
        mSizeChoiceSel = new Checkbox( "Selected Rows", mSizeChoiceGrp, true );
        lPanel.add( mSizeChoiceSel );
        mSizeChoiceAll = new Checkbox( "All Rows", mSizeChoiceGrp, false );
        lPanel.add( mSizeChoiceAll );

        mDialog.add( lPanel );

        // Ask which columns check boxes
        mCheckBoxes = new Checkbox[ iFieldList.length ];

        lLabel = Globals.getUserWinLabel(
                     "Select Row Information Fields to include:", false );
        mDialog.add( lLabel );

        for ( int i = 0; i < iFieldList.length; i++ )
        {
            if ( iFieldList[ i ] != null )
            {
                Checkbox lCheckbox = new Checkbox( iFieldList[ i ] );
                mCheckBoxes[ i ] = lCheckbox;

                mDialog.add( lCheckbox );
                // iDefFieldList is indexed like iFieldList, so it needs an entry for every
                // non-null field.
                lCheckbox.setState( iDefFieldList[ i ] );
            }
        }

        // add OK and Cancel buttons
        Panel lButtonPanel = new Panel( new FlowLayout() );
        mDialog.add( lButtonPanel );

        if ( iIsToClip )
        {
            mOK = new Button( "Copy to Clipboard" );
        }
        else
        {
            mOK = new Button( "Copy to File" );
        }
        lButtonPanel.add( mOK );
        mOK.addActionListener( this );
        mCancel = new Button( "Cancel" );
        lButtonPanel.add( mCancel );
        mCancel.addActionListener( this );
    }

    /**
     * sets up object with GridBagConstraints describing the attributes of the
     * component.
     *
     * @param iWeightX number greater than 0 if the component change in X size is desired
     * @param iWeightY number greater than 0 if the component change in Y size is desired
     * @param iGridX x position of grid to place the component
     * @param iGridY y position of grid to place the component
     * @return GridBagConstraints object with desired contraints
     */
    public GridBagConstraints getGridBagConstraints( double iWeightX
            , double iWeightY, int iGridX, int iGridY )
    {
        GridBagConstraints lRetGBConstr = new GridBagConstraints();
        // Skipping zero weights is the same as assigning them, since GridBagConstraints weights
        // default to 0.
        if ( iWeightX != 0 )
        {
            lRetGBConstr.weightx = iWeightX;
        }
        if ( iWeightY != 0 )
        {
            lRetGBConstr.weighty = iWeightY;
        }
        lRetGBConstr.fill = GridBagConstraints.BOTH;
        lRetGBConstr.gridx = iGridX;
        lRetGBConstr.gridy = iGridY;
        return lRetGBConstr;
    }

    /** cleans up the dialog box to prepare for deletion.
     */
    public void dispose()
    {
        super.dispose();
        if ( mButSetPath != null )
        {
            mButSetPath.removeActionListener( this );
        }
        mCancel.removeActionListener( this );
        mOK.removeActionListener( this );
    }

    /** returns the value of mFilePath which may be null
     */
    public String getFilePath()
    {
        return mFilePath;
    }

    /** returns whether to copy only the selected rows
     *
     * @return true if only selected rows should be copied
     */
    public boolean getUseSelected()
    {
        return mUseSelected;
    }

    /**
     * displays the dialog box and returns the boolean list containing which
     * columns are selected.
     *
     * @return array of boolean giving the selected columns, null if Cancel was pressed
     */
    public boolean[] show()
    {
        mDialog.show();
        dispose();
        if ( mGotOK )
        {
            if ( !mIsToClip )
            {
                // The path is taken as typed; the only check is the length test in
                // actionPerformed.
                mFilePath = mPath.getText();
            }

            // mUseSelected and mFilePath are set only on OK, so after a Cancel they keep their
            // initial false and null.
            mUseSelected = mSizeChoiceSel.getState();

            boolean[] lRetList = new boolean[ mCheckBoxes.length ];
            for ( int i = 0; i < mCheckBoxes.length; i++ )
            {
                // The result is index-aligned with the field list, and null fields read as false.
                lRetList[ i ] = ( mCheckBoxes[ i ] == null ) ? false :
                                mCheckBoxes[ i ].getState();
            }
            return lRetList;
        }
        else
        {
            return null;
        }
    }

    /**
     * implements action for all button press events and other actions for
     * which the object is a listener
     *
     * @param event is the ActionEvent that describes the action
     */
    public void actionPerformed( ActionEvent event )
    {
        Object lCurObj = event.getSource();
        if ( lCurObj == mCancel )
        {
            mDialog.hide();
        }
        else if ( lCurObj == mOK )
        {
            // If we are going to copy to a file, ensure that we have
            // a valid path name + filename
            if ( !mIsToClip && mPath.getText().length() <= 3 )
            {
                qAlert lAlert = new qAlert( "Warning",
                                            "You have to enter a valid Target File!", false );
                lAlert.show();
            }
            else
            {
                mGotOK = true;
                mDialog.hide();
            }
        }
        else if ( lCurObj == mButSetPath )
        {
            qFileDialog lFileDialog = new qFileDialog();
            String lOutputPath =
                lFileDialog.getFilePath( "Select Save File", false, mSaveFileDefault );
            // A null result leaves the existing text unchanged.
            if ( lOutputPath != null )
            {
                mPath.setText( lOutputPath );
            }
        }
    }
}
