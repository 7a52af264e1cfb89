package daldalio.windows;

import daldalio.common.Globals;
import daldalio.common.dataSet;
import daldalio.common.qButton;
import daldalio.common.qCheckbox;
import daldalio.common.qVector;

import java.awt.Button;
import java.awt.Choice;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * provides a dialog box to allow the user to select the table columns
 * which are to be included in the table and those which are to be hidden.
 * Columns to be included are represented by a true element in the array
 * of boolean passed to the object.  A copy of this array is used to set up the dialog box
 * and then updated with the users choices. These values may then be retrieved with
 * getSelectedList to determine which columns are currently displayed.
 * <p>
 * Special buttons, choices and methods allow Vector columns to be sorted by either original or
 * Vector Class ordering and their classes to be toggled on and off as desired.
 * </p>
 * <p>
 * In order to display the dialog it must be created and the show method
 * must be called.
 * </p>
 *
 * @see dataSet
 * @see dataSet#getVector
 */
public class qColumnSel extends qWindowAdapter implements ActionListener, ItemListener
{
    /**
     * default width of the dialog window
     */
    private static final int kWidth = 400;
    /**
     * default height of the dialog window
     */
    private static final int kHeight = 400;
    /**
     * vertical gap between components
     */
    private final int kVGap = 0;
    /**
     * dataset containing the table of interest
     */
    private dataSet mDataset;
    /**
     * number of columns in the dataset, this is also the size of the boolean array
     */
    private int mNumCols;
    /**
     * Canel button
     */
    private Button mCancel;
    /**
     * OK button
     */
    private Button mOK;
    /**
     * Help button
     */
    private Button mHelp;
    /**
     * boolean to indicate that the user actually accepted the settings not canceled
     */
    private boolean mGotOK = false;
    /**
     * the boolean controlling which columns are displayed
     */
    private boolean[] mCurColList;
    /**
     * gives original order position for each column to display the choices
     * in
     */
    private int[] mCurColOrder;
    /**
     * Choice list of sort options.  Options are Vector or original or Name order
     */
    private Choice mChoiceSort;
    /**
     * pointer to list of vector column names
     */
    private String[] mVectorNames;
    /**
     * gives Vector class for each column
     */
    private int[] mVectorClassInds;
    /**
     * number of Vector columns
     */
    private int mVectorCount;
    /**
     * which sort order is displayed, most recent sort selection
     */
    private int mCurSort = 0;
    /**
     * stores the buttons for toggling Vector classes on and off
     */
    private qButton[] mToggleButs;
    /**
     * parent choice pane containing the column and class names and check boxes
     */
    private ScrollPane mChoicesPane;
    /**
     * display panel containing the column and class names and check boxes
     */
    private Panel mChoicesPanel;
    /**
     * column checkboxes
     */
    private qCheckbox[] mChkChoices;
    /**
     * top panel select clear button
     */
    private Button mSelectClearBut;
    /**
     * top panel select all button
     */
    private Button mSelectAllBut;

    /**
     * constructor initializes the object and sets up the dialog box window for display.
     * <p>The main window is created using the super constructor and then the attributes
     * of the components likr GridBagLayout are set.  The components are created and their
     * positions set for the window.  At this point no attempt is made to display or
     * operate the dialog box.
     * </p>
     *
     * @param iDataset contains the table which is to be controlled
     * @param iCurSelList gives the selection list, a copy of which is used as the control array
     */
    public qColumnSel( dataSet iDataset, boolean[] iCurSelList )
    {
        // The window size is fixed at 400 by 400.
        super( "Column Selection", kWidth, kHeight, true );

        mDataset = iDataset;
        // The caller's array is replaced by a copy below, so the dialog never writes into it. When
        // it is null, populateChoicePanel marks every column visible.
        mCurColList = iCurSelList;
        mNumCols = mDataset.getColCnt();
        mVectorNames = mDataset.getVectors( true );
        mVectorCount = mVectorNames.length;

        if ( iCurSelList != null )
        {
            // The copy must have at least mNumCols entries, because it is indexed by column number
            // up to mNumCols.
            mCurColList = new boolean[ iCurSelList.length ];
            for ( int i = 0; i < iCurSelList.length; i++ )
            {
                mCurColList[ i ] = iCurSelList[ i ];
            }
        }

        // setup GridBagLayout for Main Window
        mDialog.setLayout( new GridBagLayout() );
        int lGridPosnY = 0;
        Label lLabel = Globals.getUserWinLabel( "Column Selection Panel", true );
        mDialog.add( lLabel, getGridBagConstraints( 0, lGridPosnY++, 0, 0 ) );

        // setup the sort order panel
        Panel lPanel = new Panel( new FlowLayout( FlowLayout.LEFT ) );
        lLabel = Globals.getUserWinLabel( "Sort By:", false );
        lPanel.add( lLabel );
        // setup the Vector sort choice box
        mChoiceSort = new Choice();
        // Choice index i below mVectorCount sorts by vector i, index mVectorCount is Original
        // Order, and mVectorCount + 1 is Name. populateChoicePanel depends on this layout.
        if ( mVectorCount > 0 )
        {
            for ( int i = 0; i < mVectorCount; i++ )
            {
                mChoiceSort.add( "Vector: " + mVectorNames[ i ] );
            }
        }
        mChoiceSort.add( "Original Order" );
        mChoiceSort.add( "Name" );
        // mCurSort starts at 0, which is the first vector, or Original Order when there are no
        // vectors.
        mChoiceSort.select( mCurSort );
        mChoiceSort.addItemListener( this );
        lPanel.add( mChoiceSort );
        mDialog.add( lPanel, getGridBagConstraints( 0.0, lGridPosnY++, 0, 0 ) );

        // add top panel with Select All and Clear All buttons.
        Panel lButtonPanel = new Panel( new FlowLayout() );
        mDialog.add( lButtonPanel, getGridBagConstraints( 0.0, lGridPosnY++, 0, 0 ) );
        mSelectAllBut = new Button( "Select All" );
        mSelectAllBut.addActionListener( this );
        lButtonPanel.add( mSelectAllBut );
        mSelectClearBut = new Button( "Unselect All" );
        mSelectClearBut.addActionListener( this );
        lButtonPanel.add( mSelectClearBut );

        // add scrolling panel for columns to select
        mChoicesPanel = new Panel( new GridBagLayout() );
        mChoicesPane = new ScrollPane();
        mChoicesPane.add( mChoicesPanel );
        // Only the scroll pane has a vertical weight, so it absorbs all extra height.
        mDialog.add( mChoicesPane, getGridBagConstraints( 1.0, lGridPosnY++, 0, 0 ) );
        // This must run after mChoicesPanel and mChoicesPane exist, because it fills the panel.
        populateChoicePanel();

        // add bottom Ok Cancel buttons
        lButtonPanel = new Panel( new FlowLayout() );
        mDialog.add( lButtonPanel, getGridBagConstraints( 0.0, lGridPosnY++, 0, 0 ) );
        mOK = new Button( "Save Selection" );
        lButtonPanel.add( mOK );
        mOK.addActionListener( this );
        mCancel = new Button( "Cancel" );
        lButtonPanel.add( mCancel );
        mCancel.addActionListener( this );
        mHelp = new Button( "Help" );
        lButtonPanel.add( mHelp );
        mHelp.addActionListener( this );
    }

    /**
     * fills the choice display panel with the current hidden column list.
     * Build the panel dynamically and call any time the list could be changed.
     */
    public void populateChoicePanel()
    {
        try
        {
            // initialize the display data values
            String[] lColList = mDataset.getColList();
            if ( mCurColList == null )
            {
                mCurColList = new boolean[ mNumCols ];
                for ( int i = 0; i < mNumCols; i++ )
                {
                    mCurColList[ i ] = true;
                }
            }
            // The old toggle buttons are detached before the rebuild. Their slots are null when
            // the previous sort was not by a vector.
            if ( mToggleButs != null )
            {
                // remove listeners from toggle buttons to be deleted
                for ( int i = 0; i < mNumCols; i++ )
                {
                    if ( mToggleButs[ i ] != null )
                    {
                        mToggleButs[ i ].removeActionListener( this );
                    }
                }
                mToggleButs = null;
            }

            // setup the column order based upon the current sort option
            if ( mCurColOrder == null )
            {
                mCurColOrder = new int[ mNumCols ];
            }
            mChoicesPanel.removeAll();

            boolean lIsVector = false;
            String[] lVectorNames = null;
            int[] lVectorIndexes = null;
            if ( mCurSort < mVectorCount )
            {
                // do vector sort
                lIsVector = true;
                qVector lCurVector = mDataset.getVector( mVectorNames[ mCurSort ] );
                lVectorNames = lCurVector.getClassNames();
                lVectorIndexes = lCurVector.getClassIndexes();
                // mVectorClassInds is indexed by display position, not by column, so it lines up
                // with mChkChoices. The loop lists each class in class order and keeps original
                // order within a class. Example: class indexes [1,0,1] give order [1,0,2] and
                // class list [0,1,1]. Every column's class index must be in 0..lNumClasses-1 to
                // fill every slot.
                mVectorClassInds = new int[ mNumCols ];
                int lNumClasses = lVectorNames.length;
                int lCurInd = 0;
                for ( int i = 0; i < lNumClasses; i++ )
                {
                    for ( int j = 0; j < mNumCols; j++ )
                    {
                        if ( lVectorIndexes[ j ] == i )
                        {
                            mCurColOrder[ lCurInd ] = j;
                            mVectorClassInds[ lCurInd++ ] = i;
                        }
                    }
                }
            }
            else if ( mCurSort - mVectorCount == 0 )
            {
                // do original order
                for ( int i = 0; i < mNumCols; i++ )
                {
                    mCurColOrder[ i ] = i;
                }
            }
            else
            {
                // do alphabetical sort based upon sorted column names
                boolean[] lCurAvail = new boolean[ mNumCols ];
                for ( int i = 0; i < mNumCols; i++ )
                {
                    lCurAvail[ i ] = true;
                }
                int lCurMinInd = 0;
                for ( int i = 0; i < mNumCols; i++ )
                {
                    String lCurMin = null;
                    for ( int j = 0; j < mNumCols; j++ )
                    {
                        if ( lCurAvail[ j ] && ( lCurMin == null || lColList[ j ].compareTo( lCurMin ) < 0 ) )
                        {
                            lCurMin = lColList[ j ];
                            lCurMinInd = j;
                        }
                    }
                    mCurColOrder[ i ] = lCurMinInd;
                    lCurAvail[ lCurMinInd ] = false;
                }
            }

            // Setup column labels
            int lGridPosnY = 0;
            Label lLabel = Globals.getUserWinLabel( "Select Column:", false );
            // Column 0 holds the column names, column 1 the class, and column 2 the toggle button;
            // each spans one cell.
            mChoicesPanel.add( lLabel, getGridBagConstraints( 0.0, lGridPosnY, 0, 1 ) );
            if ( lIsVector )
            {
                lLabel = Globals.getUserWinLabel( "Class", false );
                mChoicesPanel.add( lLabel, getGridBagConstraints( 0.0, lGridPosnY, 1, 1 ) );
                lLabel = Globals.getUserWinLabel( "Toggle", false );
                mChoicesPanel.add( lLabel, getGridBagConstraints( 0.0, lGridPosnY, 2, 1 ) );
            }
            lGridPosnY++;

            // setup the labels and data for the individual columns
            mChkChoices = new qCheckbox[ mNumCols ];
            mToggleButs = new qButton[ mNumCols ];
            for ( int i = 0; i < mNumCols; i++ )
            {
                int lCurIndex = mCurColOrder[ i ];

                // setup the column text and check box
                qCheckbox lCurCheck;
                // mChkChoices is indexed by display position, while the label, stored index and
                // initial state come from the original column lCurIndex.
                mChkChoices[ i ] = lCurCheck =
                                       new qCheckbox( lColList[ lCurIndex ], lCurIndex, mCurColList[ lCurIndex ] );
                mChoicesPanel.add( lCurCheck, getGridBagConstraints( 0.0, lGridPosnY, 0, 1 ) );

                // add the Vector information for the column
                if ( lIsVector )
                {
                    // add column's Vector class name
                    lLabel = new Label( lVectorNames[ lVectorIndexes[ lCurIndex ] ] );
                    mChoicesPanel.add( lLabel, getGridBagConstraints( 0.0, lGridPosnY, 1, 1 ) );
                    // add button with class number to toggle class of
                    String lVectorVal = String.valueOf( lVectorIndexes[ lCurIndex ] );
                    qButton lCurButton;
                    // The button carries the class number as its value and the display row as its
                    // position. actionPerformed parses the value with Integer.parseInt and reads
                    // that row's checkbox.
                    mToggleButs[ i ] = lCurButton = new qButton( "Toggle Class", lVectorVal, i );
                    lCurButton.addActionListener( this );
                    mChoicesPanel.add( lCurButton, getGridBagConstraints( 0.0, lGridPosnY, 2, 1 ) );
                }
                lGridPosnY++;
            }
            // The rebuilt panel has to be laid out again after removeAll.
            mChoicesPanel.validate();
        }
        catch ( Exception iExc )
        {
            // Exceptions are printed and swallowed, which can leave the panel partly built.
            iExc.printStackTrace();
        }
    }

    /**
     * turns all columns on off depending upon boolean iTurnOn
     *
     * @param iTurnOn determines the new state of every column
     */
    public void setChecks( boolean iTurnOn )
    {
        for ( int i = 0; i < mNumCols; i++ )
        {
            // getSelState rewrites mCurColList from the checkboxes before it is read on OK or on a
            // sort change, so the checkbox states are what persist.
            mChkChoices[ i ].setState( iTurnOn );
            mCurColList[ i ] = iTurnOn;
        }
    }

    /**
     * sets state of all columns whose Vector class is iClass
     *
     * @param iClass determines if a column's state is to be changed and which state it
     *        is set to.
     * @param iSetState determines the new state of the columns
     */
    public void setClassState( int iClass, boolean iSetState )
    {
        for ( int i = 0; i < mNumCols; i++ )
        {
            // Only the checkboxes change here; mCurColList is updated later by getSelState.
            // mVectorClassInds is filled only in a vector sort, which is the only sort that
            // creates toggle buttons.
            if ( mVectorClassInds[ i ] == iClass )
            {
                mChkChoices[ i ].setState( iSetState );
            }
        }
    }

    /**
     * updates the boolean array mCurColList based upon the current values of
     * mChkChoices in order of current display order.
     *
     * @see #mCurColList
     */
    public void getSelState()
    {
        if ( mChkChoices != null )
        {
            for ( int i = 0; i < mNumCols; i++ )
            {
                // This maps each display row back to its original column.
                mCurColList[ mCurColOrder[ i ] ] = mChkChoices[ i ].getState();
            }
        }
    }

    /**
     * sets up object with GridBagConstraints describing the attributes of the
     * component.
     *
     * @param iWeightY number greater than 0 if the component change in Y size is desired
     * @param iGridY y position of grid to place the component
     * @param iGridX x position of grid to place the component
     * @param iSpanX number of grid columns to span, 2 if not greater than 0
     * @return GridBagConstraints object with desired contraints
     */
    public GridBagConstraints getGridBagConstraints( double iWeightY, int iGridY
            , int iGridX, int iSpanX )
    {
        GridBagConstraints lRetGBConstr = new GridBagConstraints();
        lRetGBConstr.weighty = iWeightY;
        lRetGBConstr.weightx = 1.0;
        lRetGBConstr.fill = GridBagConstraints.BOTH;
        lRetGBConstr.gridx = iGridX;
        lRetGBConstr.gridy = iGridY;
        // A span of 0 or less becomes 2, so dialog-level rows cover both grid columns.
        lRetGBConstr.gridwidth = ( iSpanX > 0 ) ? iSpanX : 2;
        return lRetGBConstr;
    }

    /**
     * cleans up the object and prepares for destruction
     */
    public void dispose()
    {
        super.dispose();
        mCancel.removeActionListener( this );
        mOK.removeActionListener( this );
        mSelectAllBut.removeActionListener( this );
        mSelectClearBut.removeActionListener( this );
        mChoiceSort.removeItemListener( this );
        if ( mToggleButs != null )
        {
            for ( int i = 0; i < mNumCols; i++ )
            {
                // toggle buttons only exist when sorted by a Vector
                if ( mToggleButs[ i ] != null )
                {
                    mToggleButs[ i ].removeActionListener( this );
                }
            }
            mToggleButs = null;
        }
    }

    /**
     * returns boolean array mCurColList containing the current choices
     *
     * @return boolean contains choices in the current original order.
     * @see #mCurColList
     */
    public boolean[] getSelectedList()
    {
        // This returns the dialog's own array, not a copy. After a Cancel it can still hold states
        // captured by a sort change, because itemStateChanged writes them here.
        return mCurColList;
    }

    /**
     * displays the dialog box and returns the state of the button pressed to dismiss the dialog.
     *
     * @return true if the OK button was pressed, false for Cancel
     */
    public boolean show()
    {
        mDialog.show();
        dispose();
        if ( mGotOK )
        {
            // Checkbox states are still readable after dispose(), which only removes listeners.
            getSelState();
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * implements action for all item state changes where this object is a listener.
     * Currently this is the sort selection choice box.
     *
     * @param iEvt is the ItemEvent that describes the action
     */
    public void itemStateChanged( ItemEvent iEvt )
    {
        Object lObj = iEvt.getSource();
        if ( lObj == mChoiceSort )
        {
            // get current selection list
            mCurSort = mChoiceSort.getSelectedIndex();
            // The current checkbox states are saved first, because the rebuilt checkboxes are
            // initialised from mCurColList.
            getSelState();
            populateChoicePanel();
        }
    }

    /**
     * implements action for all button press and other actions for
     * which this object is a listener.  This will respond to press by the OK and Cancel
     * buttons as well as the buttons which toggle the state of an entire class.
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
            mGotOK = true;
            mDialog.hide();
        }
        else if ( lCurObj == mSelectAllBut )
        {
            setChecks( true );
        }
        else if ( lCurObj == mSelectClearBut )
        {
            setChecks( false );
        }
        else if ( lCurObj == mHelp )
        {
            Globals.showHelp( "help", null );
        }
        else if ( lCurObj.getClass() == new qButton().getClass() )
        {
            int lClass = Integer.parseInt( ( ( qButton ) lCurObj ).getValue() );
            int lIndex = ( ( qButton ) lCurObj ).getPosition();
            // The whole class is set to the opposite of the pressed row's checkbox. For example,
            // pressing on an unchecked row checks every column of that class.
            boolean lSetState = !mChkChoices[ lIndex ].getState();
            setClassState( lClass, lSetState );
        }
    }
}
