package daldalio.common;

import com.borland.jbcl.layout.XYConstraints;

import daldalio.windows.qAlert;
import daldalio.windows.qCopyToClip;

import java.awt.CheckboxMenuItem;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Hashtable;

/**
 *  Frame that displays information about the given dataset.
 *
 *
 */
public class resultGenInfo extends qResult
                            implements FocusListener {

    private int                 mNormalize = 0;

    private qThumbPanelGI       mThumbPanel;
    private XYConstraints       mThumbConstr;
    private String              mCurVector;
    private String[]            mClassList;
    private boolean             mIsClassVectors = false;
    /**
     * Holds -1 when the next search should begin at the first displayed position.
     */
    private int                 mLastSrchPosn = -1;

    // Displayed data that is being shown.
    private int                 mCurShow = 1;
    /**
     * Starts equal to mCurShow so that the first search does not count as a change of shown data.
     */
    private int                 mLastSrchShow = mCurShow;       // Used to determine if this search is different from last search.

    //////////////////////////////////////////////////////
    // The following are menu elements dealing with the different pieces of data.
    // Show Menu
    private Menu                        mIconShow;
    private Hashtable                   mMenuGrpShow;
    private CheckboxMenuItem            mMenuShowOrig;
    private CheckboxMenuItem            mMenuShowFilter;
    private CheckboxMenuItem            mMenuShowAdjusted;

    // Vector Menu
    private Menu                        mIconVectors;
    private Hashtable                   mMenuGrpVectors;


    /**
     *  Constructs an instance of resultGenInfo.
     *
     *
     * @param   iParent         The main application window.
     * @param   iGlobals        Passed in set of globals.
     * @param   iWidth          Width of the window.
     * @param   iHeight         Height of the window.
     * @param   iID             ID of the window to display.
     */
    public resultGenInfo( baseInterface iParent,
                          Globals                   iGlobals,
                          int                       iWidth,
                          int                       iHeight,
                          String                    iID ) {
        super( iParent, iGlobals,
               iWidth, iHeight,
               iID, false );

        // mType is later passed to generateGOStatsPage to tag this kind of window.
        mAllowSave = false;
        mType = "DD";
    }

    /**
     * Closes the window and finishes cleanup.
     */
    @Override
    public void dispose( ) {

        // Call the closing code in the parent window.
        super.dispose();

        // Dereference everything.
        mDataset = null;

        mClassList = null;

        mIconVectors = null;
        mIconShow = null;
        mIconNorm = null;

        mMenuShowAdjusted = null;
        mMenuShowFilter = null;
        mMenuShowOrig = null;

        mMenuGrpVectors = null;
        mMenuGrpShow = null;
        mMenuGrpNorm = null;

        // This call requires init to have created the panel.
        mThumbPanel.dispose();
        mThumbPanel = null;
    }

    /**
     * Event that is generated when the window is resized by the user.
     *
     * @param   iWidth          New width of the window.
     * @param   iHeight         New height of the window.
     */
    @Override
    public void resized( int iWidth, int iHeight ) {

        // Reset the panel size.
        setDimensions( true );
    }

    /**
     * Redraws the row labels with the new row info fields, order and separator.
     */
    public void refreshRowInfo( ) {

        mThumbPanel.setRowInfoData();
        setDimensions( true );
    }

    /**
     * Resize after a configuration has changed.
     *
     */
    public void configGO( ) {

        mThumbPanel.configGO();
    }

    /**
     * Sets the size of the thumbpanel according to the defined window size.
     *
     * @param   iUpdate         Does the resize happen now or not.
     */
    public void setDimensions( boolean iUpdate ) {

        try {

            // Set the size of the graph panels.
            if ( mThumbConstr == null ) {

                // Panels have not been made yet. Create them now and add them to
                //    the frame.
                mThumbConstr = new XYConstraints( 0, 0, mWidth, mHeight );
                add( mThumbPanel, mThumbConstr );
            } else {

                // Frame already exists. Reset the size.
                mThumbConstr.setWidth( mWidth );
                mThumbConstr.setHeight( mHeight );
            }

            mThumbPanel.setSize( mWidth, mHeight, iUpdate );
            validate();
        } catch ( Exception iExc ) {

            // Error creating frame.
            iExc.printStackTrace();
        }
    }

    /**
     * Returns the current normalization settings.
     *
     *
     * @return  The current normalizations settings.
     */
    public int getNormalizeSettings( ) {

        return mNormalize;
    }

    /**
     * Main initialization routine that uses the information that was sent to it
     *   in the constructor to construct the window.
     *
     */
    public boolean init( dataSet iDataset ) {

        qVector lVector;

        // The base init sets mDataset, which every step below uses.
        super.init( iDataset );

        try {

            addListener( "ListFocus", this, this );

            setTitle( "Dataset Display: " + mDataset.getName() );

            //////////////////////////////////////////////////////
            // Initialize the vectors.
            mClassList = mDataset.getVectors( true );
            lVector = null;
            // The vector menu and class display are enabled only when the dataset has class
            // vectors. The first one becomes the current vector.
            if ( mClassList.length > 0 ) {

                mIsClassVectors = true;
                mCurVector = mClassList[ 0 ];
                lVector = mDataset.getVector( mCurVector );
            }

            // Make the graphic panel.
            mThumbPanel = new qThumbPanelGI( this, mGlobals, mWidth, mHeight );
            mThumbPanel.init( iDataset, mPaletteObj, mIsClassVectors );

            setDimensions( false );

            /////////////////////////////////////////////////////
            // Initialize the menu.

            //////////////////////////////////////////////////////
            // Show of Dataset.
            mIconShow = new Menu( "Show" );
            mMenuBar.add( mIconShow );
            mMenuGrpShow = new Hashtable();

            mMenuShowOrig = addCheckBoxMenuItem( mIconShow, mMenuGrpShow, "Original Data" );
            mMenuShowAdjusted = addCheckBoxMenuItem( mIconShow, mMenuGrpShow, "Adjusted Data" );
            mMenuShowFilter = addCheckBoxMenuItem( mIconShow, mMenuGrpShow, "Filtered out Data" );

            // mCurShow defaults to 1 (adjusted). Without adjusted data the display falls back to
            // the original data, and the other two options are disabled.
            if ( ! mDataset.getDataAdjusted() ) {

                mMenuShowAdjusted.setEnabled( false );
                mMenuShowFilter.setEnabled( false );

                mCurShow = 0;
                mLastSrchShow = mCurShow;
                mThumbPanel.changeShow( mCurShow );
                mMenuShowOrig.setState( true );
            } else {

                mMenuShowAdjusted.setState( true );
            }

            //////////////////////////////////////////////////////
            // Display Vector
            if ( mIsClassVectors ) {

                mIconVectors = new Menu( "Display Vectors" );
                mMenuBar.add( mIconVectors );
                mMenuGrpVectors = new Hashtable();
                for ( int i = 0; i < mClassList.length; i++ ) {

                    addCheckBoxMenuItem( mIconVectors, mMenuGrpVectors,
                                         mClassList[ i ] );
                }

                setCheckedMenuItem( mMenuGrpVectors, mClassList[ 0 ] );
            }
            
            
            addHelpMenu();

            // The method returns false on any exception; the menus may then be only partly built.
            return true;
        } catch ( Exception iExc ) {
            // Error loading the dataset info.

            iExc.printStackTrace();
            return ( false );
        }
    }

    /**
     * Search function on the threaded panel, using the string that was input,
     *   looking in either shown or remaining data, and with case sensitivity
     *   set.
     *
     *
     * @param   iSrchStr        String that is being searched for.
     * @param   iSrchVisible    Search visible columns or the others.
     * @param   iSrchCaseSens   Case sensitive search or not.
     */
    public void search( String   iSrchStr,
                        boolean  iSrchVisible,
                        boolean  iSrchCaseSens ) {

        // If the string is different, then set the initial search
        //   position to be the first row.
        if ( mLastSearchStr == null || ! mLastSearchStr.equals( iSrchStr ) ) {

            mLastSrchPosn = -1;
        }

        // Switching between original, adjusted and filtered data restarts the search at the
        // first position.
        if ( mCurShow != mLastSrchShow ) {

            mLastSrchPosn = -1;
            mLastSrchShow = mCurShow;
        }

        int lStartSrchPosn = mLastSrchPosn;
        qRowData lRowData = mDataset.getRowData( );
        int[] lRowOrder = mThumbPanel.getRowOrder();

        // Go through the dataset and do the search.
        //   Start at the row after the last search position and search through
        //   all rows until something happens.
        boolean lNotFound = true;
        int lLastIndex = lRowOrder.length - 1;
        // mLastSrchPosn is a position in the displayed row order, not a dataset row. The first
        // pass scans from just after the last hit to the end. If nothing is found, a second pass
        // wraps to the top and scans up to and including the last hit. For example, with 10 rows
        // and a last hit at 6, the passes cover 7..9 and then 0..6.
        while ( lNotFound ) {

            // Search through the different data positions.
            for ( int i = mLastSrchPosn + 1; i <= lLastIndex; i++ ) {

                // Check this position to see if it contains the string.
                if ( lRowData.search( iSrchStr, lRowOrder[ i ],
                                      iSrchVisible, iSrchCaseSens ) ) {

                   // If so, then make this the last searched position and exit.
                    mLastSrchPosn = i;
                    lNotFound = false;

                    // Highlight the found row.
                    mThumbPanel.selectRows( mLastSrchPosn, mLastSrchPosn );
                    break;
                }
            }

            if ( lNotFound ) {

                // Not found in those positions. Search through the remainder
                //   of the array
                if ( lLastIndex == mLastSrchPosn ) {

                    // Done searching through all of the places. Nothing is
                    //   found.
                    lNotFound = false;
                } else if ( mLastSrchPosn == -1 ) {

                    lNotFound = false;
                } else {

                    // This bounds the wrap-around pass at the previous hit, so no row is checked
                    // twice.
                    lLastIndex = mLastSrchPosn;
                }
                // Each failed pass leaves the position at -1. A search that finds nothing
                // therefore makes the next search start from the first row.
                mLastSrchPosn = -1;
            }
        }
    }

    /**
     * Peform the function of creating a new vector using the averages from
     *   all of the rows currently selected.
     *
     * @return Returns whether an error occurred and what it was. null if there
     *          was no error.
     */
    public String makeVector( ) {

        int[] lUserSel = mThumbPanel.getSelRows();
        if ( lUserSel == null ) {
            return ( "There must be rows selected to use this feature!" );
        }

        // Get actual rows
        int[] lRowOrder = mThumbPanel.getRowOrder();
        // getSelRows gives an inclusive range of displayed positions as { first, last }. For
        // example, { 3, 5 } gives 3 rows, mapped through the row order to dataset rows
        // lRowOrder[3], lRowOrder[4] and lRowOrder[5].
        int lRowCnt = lUserSel[ 1 ] - lUserSel[ 0 ] + 1;
        int[] lRows = new int[ lRowCnt ];
        int j = 0;
        for ( int i = lUserSel[ 0 ]; i <= lUserSel[ 1 ]; i++ ) {
            lRows[ j++ ] = lRowOrder[ i ];
        }

        // Create string of just vector class values.
        float[] lAvgValues = mDataset.getColumnAvgValues( lRows );
        // The averages are tab-joined and sent with the dataset refnum and "1" in the AddVector
        // message.
        String lValues = qUtils.join( lAvgValues, '\t' );

        // Create the new vector.
        Globals.gMainPanel.handleMsg( "AddVector", new String[] { mDataset.getRefnum(),
                                            "1", lValues } );

        return ( null );
    }

    /**
     * Checks the state of the menu changers. Reloads when the dataset has been
     *   changed and all other items set the values so the program can change
     *   its internal settings for the given option.
     *
     * @param   iEvt           Action event that is generated by the user.
     */
    public void itemStateChanged( ItemEvent iEvt ) {
        MenuItem lMenuItem = (MenuItem) iEvt.getSource();

        String iLabel = lMenuItem.getLabel();

        // The show option is matched by menu label. A vector whose name equals one of these three
        // labels would be handled as a show option, not as a vector.
        if ( iLabel.equals( "Original Data" ) ) {

            setCheckedMenuItem( mMenuGrpShow, iLabel );
            // mCurShow is 0 for original, 1 for adjusted and 2 for filtered-out data. search
            // compares against this value to reset its position.
            mCurShow = 0;
            mThumbPanel.changeShow( mCurShow );
        } else if ( iLabel.equals( "Adjusted Data" ) ) {

            setCheckedMenuItem( mMenuGrpShow, iLabel );
            mCurShow = 1;
            mThumbPanel.changeShow( mCurShow );
        } else if ( iLabel.equals( "Filtered out Data" ) ) {

            setCheckedMenuItem( mMenuGrpShow, iLabel );
            mCurShow = 2;
            mThumbPanel.changeShow( mCurShow );
        } else {

            // Determine if this is a vector selection.
            if ( mIsClassVectors ) {

                for ( int i = 0; i < mClassList.length; i++ ) {

                    if ( mClassList[ i ].equals( iLabel ) ) {

                        setCheckedMenuItem( mMenuGrpVectors, iLabel );
                        mCurVector = iLabel;

                        // Update the class information.
                        mThumbPanel.setNewDisplayVector( i );
                        break;
                    }
                }
            }

            // Show options are not forwarded to the base class, but every other label is, whether
            // or not it matched a vector.
            super.itemStateChanged( iEvt );
        }
    }

    /**
     * Passes the palette change command to the display panel.
     *
     */
    public void paletteChanged( ) {

        mThumbPanel.handleMsg( "NewPalette", null );
    }

    // Generates the gene ontology statistics page for the currently selected rows or all remaining rows.
    public String launchGOStatPage( ) {
        try {
            // Get the selected rows or all the rows if none are selected.
            int[] lSelRange = mThumbPanel.getSelRows();
            int[] lRowOrder = mThumbPanel.getRowOrder();
            int[] lRowList;
            
            if ( lSelRange != null ) {
                int lRowCnt = lSelRange[ 1 ] - lSelRange[ 0 ] + 1;
                lRowList = new int[ lRowCnt ];
                for ( int i = 0, j = lSelRange[ 0 ]; i < lRowCnt; i++, j++ ) {
                    lRowList[ i ] = lRowOrder[ j ];
                }
            } else {
                // With no selection, the remaining rows of the dataset are used instead of a
                // displayed range.
                lRowList = mDataset.getRemainList();
            }

            qRowData lRowData = mDataset.getRowData();
            int lGOTypes = mDataset.getGOShowTypes();
       
            String lResPath = lRowData.generateGOStatsPage(lRowList, mType, lGOTypes);
            // On success the returned string is a path; on failure it is an error message.
            return lResPath;
        } catch( Exception iExc ) {

            iExc.printStackTrace();
        }

        return "There was an error while trying to Create GO Statistics page!";
    }
    /**
     * Checks the action event to see what needs to be done.
     *
     *
     * @param   iEvt            Action event that is generated by the user.
     */
    public void actionPerformed( ActionEvent iEvt ) {

        MenuItem lMenuItem = (MenuItem) iEvt.getSource();
        lMenuItem.getLabel();

        super.actionPerformed( iEvt );
    }

    /**
     * Launches the info page.
     *
     * Create the info string needs to be different from the base version since
     *   this window's selected items are in a different structure
     */
    public void launchInfoPage( ) {

        // If there are no selected rows, then display a warning; otherwise,
        //   generate the information string for the row window and pass it to
        //   the new info window.
        int[] lSelRange = mThumbPanel.getSelRows();

        if ( lSelRange != null ) {

            // Get list of selected rows.
            int[] lRowOrder = mThumbPanel.getRowOrder();
            int lRowCnt = lSelRange[ 1 ] - lSelRange[ 0 ] + 1;
            int[] lRowList = new int[ lRowCnt ];

            for ( int i = 0, j = lSelRange[ 0 ]; i < lRowCnt; i++, j++ ) {
                lRowList[ i ] = lRowOrder[ j ];
            }

            String lTitle =  "Info for " + mDataset.getName() + " from Dataset Display";
            mDataset.getRowData().generateInfoPage(lRowList, lTitle);
        } else {

            String lInfoStr = "You must select some rows to get information";
            qAlert lCheckDialog =
                    new qAlert( "Launch Info page", lInfoStr, false ) ;
            lCheckDialog.show();
        }
    }

    //Save current graph picture. Bring dialog to prompt for directory and file name.
    public String SaveGif( boolean iSaveSel ) {

        try {
            qGifObj lGifObj = mThumbPanel.getGifObj( iSaveSel );
            String  lFilename;
            if ( iSaveSel ) {
                lFilename = "Dataset_sel.gif";
            } else {
                lFilename = "Dataset_All.gif";
            }

            // A null image object leads to the error message below.
            if ( lGifObj != null ) {

                // Create text for the gif.
                String lOutText =  mType + ": " + mDataset.getName();

                // Go get the name for the gif file.
                qFilepath lFilePathObj = new qFilepath( "Get Gif Path" );
                String lFilePath = lFilePathObj.getFileName( lFilename );
                if ( lFilePath == null ) {
                    return ( null );
                }

                // Print the gif.
                lGifObj.setInfoText( lOutText );
                if ( lGifObj.printBitmap( lFilePath ) )
                    return ( "The Bitmap was successfully saved!" );
            }
        } catch( Exception iExc ) {

            iExc.printStackTrace();
        }

        return ( "There was an error while trying to save the bitmap!" );
    }

    /**
     *
     * @param iIsToClip    true: Save the current rows to the clipboard
     *                      false: Save the current rows to the file.
     *
     * @return  A string with the appropriate text response to the user about information saved to the
     *              clipboard.  Null indicates the query dialog box was not necessary.
     */
    public String copy2Clip( boolean iIsToClip ) {
        boolean[] lRetInfo = null;
        PrintStream lPrintStream = null;
        try {
            qRowData lRowData = mDataset.getRowData();
            String[] lAvailFullNames =  lRowData.getFullFieldNameList();
            boolean[] lDefNameList =    lRowData.getCurDisplayIndexes(  );
            String lTitle;
            if ( iIsToClip ) {
                lTitle = "Copy to Clipboard information";
            } else {
                lTitle = "Copy to File information";
            }
            String lDefFileName = "SaveClip.txt";
            qCopyToClip lQryWin = new qCopyToClip( iIsToClip, lTitle, lAvailFullNames,
                                               lDefNameList, lDefFileName );
            lRetInfo = lQryWin.show();

            // A null result means the dialog was cancelled. The method then falls through and
            // returns null, and no message is shown.
            if ( lRetInfo != null ) {
                boolean iCopySel = lQryWin.getUseSelected( );

                /////////////////////////////////////////////////////////////
                //  Open the output file.
                String lCurPath = Globals.gDataInfo.getBSPath();
                if ( !iIsToClip ) {
                    lCurPath = lQryWin.getFilePath();
                }
                // In clipboard mode the path comes from getBSPath. The file is still opened, but
                // the data lines are printed only in file mode.
                File lFile = new File( lCurPath );
                if ( !lFile.exists() ) {

                    lFile.createNewFile();
                }
                FileOutputStream lFileOutput = new FileOutputStream( lCurPath );
                lPrintStream = new PrintStream( lFileOutput, true );
                /////////////////////////////////////////////////////////////

                /////////////////////////////////////////////////////////////
                //  Check returns to see which columns were selected
                int lRowInfoFieldCnt = 0;
                for ( int i = 0; i < lRetInfo.length; i++ ) {
                    if ( lRetInfo[ i ] ) {
                        lRowInfoFieldCnt++;
                    }
                }
                String lRowInfo = "";
                // One tab per chosen row-info field. This pads the column-title and vector lines
                // so they line up past the leading row-info columns of the data lines.
                for ( int i = 0; i < lRowInfoFieldCnt; i++ ) {
                    lRowInfo += "\t";
                }

                /////////////////////////////////////////////////////////////
                // Need to add the column Names
                String lClipStr = "";
                int lFirstRow = 0;
                int lLastRow = mThumbPanel.getRowOrder().length - 1;
                // With "use selected" but no selection, the export falls back to every row shown.
                if ( iCopySel ) {
                    int[] lSelRange = mThumbPanel.getSelRows( );
                    if ( lSelRange != null ) {
                        lLastRow = lSelRange[ 1 ];
                        lFirstRow = lSelRange[ 0 ];
                    } else {
                        Globals.alert( 0, "Saving all Rows!" );
                    }
                }

                // Column info.
                int lNumCols = mDataset.getColCnt();
                int[] lColOrder = new int[ lNumCols ];

                lColOrder = new int[ lNumCols ];
                for ( int i = 0 ; i < lNumCols; i++ ) {

                    lColOrder[ i ] = i;
                }

                String[] lColTitles = mDataset.getColList();
                lClipStr += lRowInfo;
                for ( int i = 0; i < lNumCols; i++ ) {
                    lClipStr += "\t" + lColTitles[ lColOrder[ i ] ];
                }

                // Clipboard output is collected into one string; file output
                //   is written line by line.
                if ( iIsToClip ) {
                    lClipStr += "\n";
                } else {
                    lPrintStream.println( lClipStr );
                    lClipStr = "";
                }


                /////////////////////////////////////////////////////////////
                // Vector Info
                if ( mCurVector != null ) {
                    qVector lVecter = mDataset.getVector( mCurVector );
                    String[] lVectorTitles = lVecter.getClassNames();
                    int[] lVectorIndexes = lVecter.getClassIndexes();

                    lClipStr += lRowInfo;
                    for ( int i = 0; i < lColOrder.length; i++ ) {
                        // Each column is mapped to its class index, and then to that class name,
                        // giving one class label per column.
                        lClipStr += "\t" + lVectorTitles[ lVectorIndexes[ lColOrder[ i ] ] ];
                    }

                    // Clipboard output is collected into one string; file output
                    //   is written line by line.
                    if ( iIsToClip ) {
                        lClipStr += "\n";
                    } else {
                        lPrintStream.println( lClipStr );
                        lClipStr = "";
                    }
                }

                /////////////////////////////////////////////////////////////
                // Header Info.
                lClipStr += lRowData.getCopyToHeader( lRetInfo );
                // After the row-info header, this line holds the column indexes rather than their
                // titles. lColOrder is the identity order, so these are 0, 1, 2 and so on.
                for ( int i = 0; i < lNumCols; i++ ) {
                    lClipStr += "\t" + lColOrder[ i ];
                }

                // Clipboard output is collected into one string; file output
                //   is written line by line.
                if ( iIsToClip ) {
                    lClipStr += "\n";
                } else {
                    lPrintStream.println( lClipStr );
                    lClipStr = "";
                }

                /////////////////////////////////////////////////////////////
                // Need to add the row Names and their values
                int[]      lRowOrder =  mThumbPanel.getRowOrder();
                float[][] lRowValues =  mThumbPanel.getCurData();
                for ( int i = lFirstRow; i <= lLastRow; i++ ) {
                    // Rows are written in display order, so the output follows what the panel
                    // shows.
                    int lCurOrigRow = lRowOrder[ i ];
                    lClipStr += lRowData.getCopyToData( lCurOrigRow, lRetInfo );

                    String lValueStr = "";
                    // Values are indexed by the original dataset row, not by the display position.
                    float[] lCurRow = lRowValues[ lCurOrigRow ];
                    for ( int j = 0; j < lNumCols; j++ ) {

                        String lCurValue = String.valueOf( lCurRow[ lColOrder[ j ] ] );
                        int lDecIndex;
                        // This keeps at most three digits after the decimal point. For example,
                        // "0.123456" becomes "0.123", while "2.5" is left as is. The index must be
                        // above 0, so a value with no digit before the point is not cut.
                        if ( ( ( lDecIndex = lCurValue.indexOf( "." ) ) > 0 ) &&
                             ( lCurValue.indexOf( 'E' ) < 0 ) &&
                             ( lCurValue.length() > lDecIndex + 4 ) ) {
                            lCurValue = lCurValue.substring( 0, lDecIndex + 4 );
                        }
                        lValueStr += "\t" + lCurValue;
                    }
                    lClipStr += lValueStr;

                    if ( iIsToClip ) {
                        lClipStr += "\n";
                    } else {
                        lPrintStream.println( lClipStr );
                        lClipStr = "";
                    }
                }

                /////////////////////////////////////////////////////////////
                // Save the string to the clipboard or close the stream for
                //   the file.
                if ( iIsToClip ) {
                    // In clipboard mode every line was collected in lClipStr, so the whole text is
                    // copied at once.
                    copyToClipboard( lClipStr );
                }
                lPrintStream.close();
                lFileOutput.close();

                /////////////////////////////////////////////////////////////
                // Set the return message to indicate we were successful
                if ( iIsToClip ) {
                    return ( "The information was successfully saved to the Clipboard!" );
                } else {
                    return ( "The information was successfully saved to the file!" );
                }
            }
        } catch ( Exception e ) {
            e.printStackTrace();
            if ( lPrintStream != null ) {
                lPrintStream.close();
            }

            if ( iIsToClip ) {
                return ( "Unknown error while saving information to the Clipboard!" );
            } else {
                return ( "Unknown error while saving information to the file!" );
            }
        }

        return ( null );
    }

    /**
     * Sets the normalization settings.
     *
     * @param iNormalize        New normalization setting.
     */
    public void setNormalize( int iNormalize ) {

        // The panel is told only when the setting actually changes.
        if ( mNormalize != iNormalize ) {

            mNormalize = iNormalize;

            mThumbPanel.setNormalize( iNormalize );
        }
    }

    /**
     * Required focus lost function.
     */
    public void focusLost(FocusEvent e) {
    }

    /**
     * When focus is gained, the menu is reset so that all of the options in it
     *   that are/should be set are turned on as appropriate.
     */
    public void focusGained(FocusEvent e) {

        // The menu items may change depending on what is available due to the
        //   different filetypes that are being loaded.
        if ( mDataset.getDataAdjusted() ) {

            mMenuShowFilter.setEnabled( true );
            mMenuShowAdjusted.setEnabled( true );
        }
    }

    public boolean handleMsg( String iMsgID, String[] iArgList ) {

        return ( super.handleMsg( iMsgID, iArgList ) );
    }
}
