package daldalio.windows;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.Color;
import java.awt.Label;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
This class creates a scroll pane panel which is used to select a subset
of an array of strings.  The panel can be used as either the source or
destination panel in the selection panel.
*/

class qSelectPanel extends ScrollPane implements MouseListener
{
    /** vertical spacing between lines in panel. */
    private static int kVGap        = 1;
    /**
    Background color of panel elements unless selected, in which case
    they will be highlighted to indicate selection.
    */
    private static Color kColorBack = Color.white;
    /** Text color of panel elements. */
    private static Color kColorText = Color.black;

    /** Field list panel has a single panel child. */
    private Panel mPanel;
    /** Number of items currently in the list. */
    private int mNumItems;

    /** Array of labels associated with all elements of the panel. */
    private Label[] mLabels;

    /**
    A list of the index in mItemList of the current items in the
    list, in the order with which they are displayed.  Only the first
    mNumItems entries are in use; the array itself is as long as mItemList.
    */
    private int[] mCurItemIndexes;
    /**
    Array of strings representing the source list that can be used with
    mCurItemIndexes.  This list will not be changed by other methods
    in the class.
    */
    private String[] mItemList;

    /**
    Index in mLabels and mCurItemIndexes of the current selected item or
    -1 if nothing is selected in this list.
    */
    private int mCurSelItem;

    /**
    Default constructor sets up base qSelectPanel.
    */
    qSelectPanel(String[] iItemList)
    {
        super(SCROLLBARS_AS_NEEDED);
        mItemList = iItemList;
        // create the panel and set its layout
        VerticalFlowLayout lVFLayout = new VerticalFlowLayout();
        lVFLayout.setVgap(kVGap);
        mPanel = new Panel(lVFLayout);
        mPanel.setBackground(kColorBack);
	    add(mPanel);

        mNumItems = 0;
        mCurSelItem = -1;

        // create an array of labels, which it's OK to be bigger than it needs to be
        mLabels = new Label[iItemList.length];
        mCurItemIndexes = new int[iItemList.length];
    }

    public int[] getSelList()
    {
        int[] lRetList = new int[mNumItems];
        for (int i = 0; i < mNumItems; i++)
            lRetList[i] = mCurItemIndexes[i];
        return lRetList;
    }

    /**
    Initialization of the panel contents based upon the initial list.
    @param iCurItemIndexes Array of indexes in source array for initializing
    the selected list.
    */
    public void init(int[] iCurItemIndexes)
    {
        // Assumes an empty panel: items are added from slot 0 on, matching mNumItems, so init must
        // be called once, before any addItem.
        mCurItemIndexes = new int[mItemList.length];
        // add each of the initial items to the panel
        for (int i = 0; i < iCurItemIndexes.length; i++) {
            int lCurInd = iCurItemIndexes[i];
            mCurItemIndexes[i] = lCurInd;
            // the add item method will keep track of the number of items currently
            // in the list
            addItem(lCurInd, false);
        }
        if (mNumItems > 0)
            select(0);
    }

    /**
    Cleanup, this method should be called before this module and any other
    remaining modules are terminated.  This panel will no longer be used
    for receiving events.
    */
    public void dispose()
    {
        // Labels already removed were detached in removeItem, so only the current ones are left
        // here.
        for (int i = 0; i < mNumItems; i++)
            mLabels[i].removeMouseListener(this);
    }

    /**
    Called when we want to remove the currently selected item.  The items
    after it are shifted up and the last label is removed from the panel.
    @return Index of the item in its source list that has been deleted, or -1 if
    nothing was removed.
    */
    public int removeItem()
    {
        if (mCurSelItem > -1) {
            // The label of the removed slot is reused. The names after it shift up by one, and
            // only the last label is taken off the panel. Example: with A, B, C and B selected, C
            // moves into slot 1, the count drops to 2 and slot 1 stays selected, now showing C.
            int lItemIndex = mCurItemIndexes[mCurSelItem];
            // rename the remaining items
            for (int i = mCurSelItem+1; i < mNumItems; i++) {
                int lSrcInd = mCurItemIndexes[i];
                mCurItemIndexes[i-1] = lSrcInd;
                mLabels[i-1].setText(mItemList[lSrcInd]);
            }
            mNumItems--;
            // Runs before the last label is cleared below: when the removed item was last,
            // select() must still reach that label to reset its colors. An emptied list ends here
            // with select(-1).
            if (mNumItems == mCurSelItem)
                select(mNumItems-1);
            // remove the last item
            Label lRemoveLabel = mLabels[mNumItems];
            lRemoveLabel.removeMouseListener(this);
            lRemoveLabel.setVisible(false);
            mPanel.remove(lRemoveLabel);
            mLabels[mNumItems] = null;
            // check if there is nothing left
            if (mNumItems == 0) mCurSelItem = -1;
            validate();
            return lItemIndex;
        } else
            return mCurSelItem;
    }
    /**
    Called when we want to add the item with index iItemIndex in the item list
    to this panel.  We will assume that this item is in a set outside
    this panel, so we will just add it, not check if it is currently contained
    in this panel.
    @param iItemIndex Index within source list of item to be added to the selection
    panel.
    @param iSetAsCurSel If true, set this newly added element as the current selection.
    */
    public void addItem(int iItemIndex, boolean iSetAsCurSel)
    {
        // No duplicate check; the caller keeps each index in only one panel.
        Label lLabel = new Label(mItemList[iItemIndex], Label.LEFT);
	    lLabel.setBackground(kColorBack);
	    lLabel.setForeground(kColorText);
        mPanel.add(lLabel);
        mLabels[mNumItems] = lLabel;
        mCurItemIndexes[mNumItems] = iItemIndex;
        mNumItems++;
        // register a listener to this label
        lLabel.addMouseListener(this);
        // Without iSetAsCurSel the selection changes only when the list was empty, so the new item
        // becomes the first selection.
        if (iSetAsCurSel)
            select(mNumItems-1);
        else if (mNumItems == 1)
            select(0);
        validate();
    }

    /**
    When parent panel wants to move the selected item up in the list, it
    should call this routine.  The item will not be moved if this is
    the top item already.  No change will be made if nothing is selected.
    */
    public void moveUp()
    {
        moveItem(mCurSelItem, mCurSelItem-1);
    }

    /**
    When parent panel wants to move the selected item down in the list, it
    should call this routine.  The item will not be moved if this is
    the bottom item already.  No change will be made if nothing is selected.
    */
    public void moveDown()
    {
        moveItem(mCurSelItem, mCurSelItem+1);
    }

    /**
    Method for moving an item from one position to another in the current
    list.  An exchange will take place, however the names in source
    list will not be changed.
    @param iSrc index of item to be exchanged.
    @param iDest index of item position to be exchanged.
    */
    public void moveItem(int iSrc, int iDest)
    {
        // A -1 source means nothing is selected; a destination outside 0..mNumItems-1 means the
        // item is already at the top or bottom. The labels stay in place, only their texts and
        // indexes swap, and the selection follows the moved item.
        if ((iSrc > -1)&&(iDest >= 0)&&(iDest < mNumItems)) {
            // exchange the items
            int lTargInd = mCurItemIndexes[iDest];
            int lSrcInd = mCurItemIndexes[iSrc];
            mCurItemIndexes[iDest] = lSrcInd;
            mCurItemIndexes[iSrc] = lTargInd;
            mLabels[iDest].setText(mItemList[lSrcInd]);
            mLabels[iSrc].setText(mItemList[lTargInd]);
            select(iDest);
        }
        validate();
    }

    /**
    Change the currently selected item.
    */
    public void select(int iItemIndex)
    {
        // The previous selection is restored to normal colors before the change; the selected
        // label shows the colors swapped. A value of -1 clears the selection.
        if (mCurSelItem > -1) {
            mLabels[mCurSelItem].setBackground(kColorBack);
            mLabels[mCurSelItem].setForeground(kColorText);
        }
        mCurSelItem = iItemIndex;
        if (mCurSelItem > -1) {
            mLabels[mCurSelItem].setBackground(kColorText);
            mLabels[mCurSelItem].setForeground(kColorBack);
        }
        validate();
    }

    /**
    Set which item is selected based upon a mouse click.
    */
    public void mouseClicked(MouseEvent iEvt)
    {
        // This listener is only added to the item labels, so the source is always a Label.
        Label lLabel = (Label)iEvt.getSource();
        for (int i = 0; i < mNumItems; i++) {
            if (lLabel == mLabels[i]) {
                select(i);
            }
        }
    }
    public void mouseEntered(MouseEvent iEvt) {}
    public void mouseExited(MouseEvent iEvt) {}
    public void mousePressed(MouseEvent iEvt) {}
    public void mouseReleased(MouseEvent iEvt) {}
}
