package daldalio.windows;

import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

/**
 * sets up and manages a screen component to display alerts and
 * warning messages to the user.
 * The object may be either a simple get text entry
 * dialog or a tell no action dialog.
 * The object will create the widget but it must be displayed by a call.
 */
public class qAlert extends qWindowAdapter implements ActionListener
{
    /**
     * flags type of dialog box to create
     */
    private final String kTypeGet = "get";
    /**
     * flags type of dialog box to create
     */
    private final String kTypeTell = "tell";

    /** stores actual type of dialog box to create
     */
    private String mType = kTypeGet;
    /** Cancel button, only present if requested
     */
    private Button mCancel;
    /** OK button
     */
    private Button mOK;
    /** flags that the dialog was dismissed with the OK button
     */
    private boolean mGotOK = false;
    /** TextArea object to display contents
     */
    private TextArea mTextObj;
    /** TextField object to get value of string from component
     */
    private TextField mTextBox;

    /**
     * creates an alert object with specified message
     *
     * @param iTitle title to be given to the dialog box
     * @param iText message to be displayed by the dialog box
     * @param iIncludeCancel flags display of a Cancel button in the dialog box
     */
    public qAlert( String iTitle, String iText, boolean iIncludeCancel )
    {
        // The window is 300 by 250. show() reads mGotOK as soon as mDialog.show() returns, so the
        // result only means something if that call blocks until the dialog is hidden.
        super( iTitle, 300, 250, true );
        init( iText, iIncludeCancel, null, null );
    }

    /**
     * creates an alert object with specified message and a text entry field
     *
     * @param iTitle title to be given to the dialog box
     * @param iText message to be displayed by the dialog box
     * @param iIncludeCancel flags display of a Cancel button in the dialog box
     * @param iTextName label shown next to the text entry field
     * @param iStartString initial value of the text entry field
     */
    public qAlert( String iTitle, String iText, boolean iIncludeCancel, String iTextName,
                   String iStartString )
    {
        super( iTitle, 400, 300, true );
        init( iText, iIncludeCancel, iTextName, iStartString );
    }

    /**
     * initialization routine called from constructor
     */
    public void init( String iText, boolean iIncludeCancel, String iTextName,
                      String iStartString )
    {
        // setup GridBagLayout for Main Window
        mDialog.setLayout( new GridBagLayout() );
        // Each add takes the next grid row: the message is row 0, the entry panel is row 1 when
        // present, and the buttons come last.
        int lCurPosnY = 0;
        // read-only TextArea displaying the message
        mTextObj = new TextArea( iText, -1, -1, TextArea.SCROLLBARS_VERTICAL_ONLY );
        mTextObj.setEditable( false );
        // Only the message row has vertical weight, so it takes the spare dialog height.
        mDialog.add( mTextObj, getGridBagConstraints( 2.0, lCurPosnY++ ) );

        // Without a field name mTextBox stays null, and show(boolean) then always returns null,
        // which makes this a tell dialog.
        if ( iTextName != null )
        {
            Panel lTextPanel = new Panel( new FlowLayout() );
            mDialog.add( lTextPanel, getGridBagConstraints( 0.0, lCurPosnY++ ) );
            lTextPanel.add( new Label( iTextName ) );

            mTextBox = new TextField( iStartString );
            lTextPanel.add( mTextBox );
        }

        // add OK and Cancel buttons
        Panel lButtonPanel = new Panel( new FlowLayout() );
        mOK = new Button( "OK" );
        lButtonPanel.add( mOK );
        mOK.addActionListener( this );
        // mCancel stays null when no Cancel button is requested, so dispose() must check it before
        // use.
        if ( iIncludeCancel )
        {
            mCancel = new Button( "Cancel" );
            lButtonPanel.add( mCancel );
            mCancel.addActionListener( this );
        }
        mDialog.add( lButtonPanel, getGridBagConstraints( 0.0, lCurPosnY++ ) );
        // The window listener lets closing the window from its frame hide the dialog without
        // setting mGotOK, so closing counts as a cancel.
        mDialog.addWindowListener( this );
    }

    /**
     * sets up object with GridBagConstraints describing the attributes of the
     * component.
     *
     * @param iWeightY vertical weight given to the component
     * @param iGridY y position of grid to place the component
     * @return GridBagConstraints object with desired contraints
     */
    public GridBagConstraints getGridBagConstraints( double iWeightY, int iGridY )
    {
        GridBagConstraints lRetGBConstr = new GridBagConstraints();
        lRetGBConstr.weightx = 1.0;
        lRetGBConstr.weighty = iWeightY;
        lRetGBConstr.fill = GridBagConstraints.BOTH;
        lRetGBConstr.gridy = iGridY;
        return lRetGBConstr;
    }

    /**
     * displays the dialog box and returns whether it was dismissed with the OK button.
     *
     * @return true if OK was pressed
     */
    public boolean show()
    {
        mDialog.show();
        // Listeners are removed after each display, so a second show() on the same instance has an
        // OK button that never sets mGotOK.
        dispose();
        return mGotOK;
    }

    /**
     * cleans up the dialog box to prepare for deletion.
     */
    public void dispose()
    {
        super.dispose();
        mDialog.removeWindowListener( this );
        mOK.removeActionListener( this );
        if ( mCancel != null )
        {
            mCancel.removeActionListener( this );
        }
    }

    /**
     * displays the dialog box and returns a character string that is either
     * the value entered from the TextField component or null.  null is returned
     * for a Tell dialog box, if Cancel was pressed or if an empty string was entered
     * in the TextField.
     *
     * @return value of TextField component or null
     */
    public String show( boolean iReturnDialog )
    {
        boolean lRetVal = show();
        // An empty entry returns null just as Cancel does, so callers cannot tell the two apart.
        if ( lRetVal && ( mTextBox != null ) &&
                ( mTextBox.getText().length() > 0 ) )
        {
            return mTextBox.getText();
        }
        else
        {
            return null;
        }
    }

    /**
     * implements action for all button press and other actions for which this object is a listener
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
            // Only OK sets mGotOK; Cancel and closing the window leave it false.
            mGotOK = true;
            mDialog.hide();
        }
    }

    /**
     * implements action for all WindowListener events
     *
     * @param iEvt is the WindowEvent that describes the action
     */
    public void windowClosing( WindowEvent iEvt )
    {
        mDialog.hide();
    }
}
