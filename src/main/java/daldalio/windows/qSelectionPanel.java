package daldalio.windows;

import java.awt.Button;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Two qSelectPanels side by side: the left holds available items not yet included, the right the
 * included ones in their chosen order. Both hold indexes into mItemList.
 */
public class qSelectionPanel extends Panel implements ActionListener
{
    private qSelectPanel mSrcPanel;
    private qSelectPanel mDestPanel;

    /**
    Field list, which indicates the fields available to the
    panel.  Available items that are in the initial selected list
    are not shown in the source panel.
    */
    private boolean[] mAvailList;
    private String[] mItemList;
    private int[] mInSelList;
    private int[] mOutSelList;

    private Button mButtonAdd;
    private Button mButtonRemove;
    private Button mButtonUp;
    private Button mButtonDown;

    /**
    Gets the order of the field list that have been moved from the
    available list into the selected list.  Use the list of strings
    that order could be used upon to get an ordered list to match
    this selection.
    @return The selected fields of mAvailList's indexes, in the order
    that they are now.
    */
    public int[] getSelList()
    {
        return mDestPanel.getSelList();
    }

    /**
     * Must be called before dispose() or any button event, since the child panels and buttons are
     * created here.
     */
    public void init(String[] iItemList, boolean[] iAvailList, int[] iInSelList)
    {
        mItemList = iItemList;
        mAvailList = iAvailList;
        mInSelList = iInSelList;
        try {
            setLayout(new GridBagLayout());

            // add "Available" title for the source panel
            Label lAvailLabel = new Label("Available", Label.CENTER);
            // Grid: titles in row 0; source panel in column 0 and destination in column 2, both
            // spanning rows 1 to 6; the four buttons stacked in column 1, rows 2 to 5.
            GridBagConstraints lGridBagCstr = getGridBagConstraints(0, 0, 1, 0, 0);
            add(lAvailLabel, lGridBagCstr);

            // add "Included" title for destination panel
            Label lIncLabel = new Label("Included", Label.CENTER);
            lGridBagCstr = getGridBagConstraints(0, 0, 1, 2, 0);
            add(lIncLabel, lGridBagCstr);

            // add the source items which have not been selected
            mSrcPanel = new qSelectPanel(mItemList);
            //
            // present mSrcPanel with a list of indexes that are available are not included in the initial list
            //
            int[] lTempList = new int[iAvailList.length];
            int lCnt = 0;
            // for each available element
            for (int i = 0; i < iAvailList.length; i++) {
                if (iAvailList[i]) {
                    boolean lNotFnd = true;
                    // walk through each element in the initial list
                    for (int j = 0; j < iInSelList.length; j++)
                        if (iInSelList[j] == i) lNotFnd = false;
                    // if still nothing found, add w/ corresponding name
                    if (lNotFnd)
                        lTempList[lCnt++] = i;
                }
            }
            // we know that lCnt = size of the array
            int[] lSrcList = new int[lCnt];
            for (int i = 0; i < lCnt; i++)
                lSrcList[i] = lTempList[i];
            mSrcPanel.init(lSrcList);
            // add the source panel
            lGridBagCstr = getGridBagConstraints(1, 1, 6, 0, 1);
            add(mSrcPanel, lGridBagCstr);

            // add the remove and add buttons
            mButtonAdd = new Button(">>");
            lGridBagCstr = getGridBagConstraints(0, 0, 1, 1, 2);
            mButtonAdd.addActionListener(this);
            add(mButtonAdd, lGridBagCstr);
            mButtonRemove = new Button("<<");
            lGridBagCstr = getGridBagConstraints(0, 0, 1, 1, 3);
            mButtonRemove.addActionListener(this);
            add(mButtonRemove, lGridBagCstr);

            // add the up and down buttons
            mButtonUp = new Button("up");
            lGridBagCstr = getGridBagConstraints(0, 0, 1, 1, 4);
            mButtonUp.addActionListener(this);
            add(mButtonUp, lGridBagCstr);
            mButtonDown = new Button("down");
            lGridBagCstr = getGridBagConstraints(0, 0, 1, 1, 5);
            mButtonDown.addActionListener(this);
            add(mButtonDown, lGridBagCstr);

            // add the destination panel
            mDestPanel = new qSelectPanel(mItemList);
            // The destination takes the initial list as given, in its order; its length must not
            // exceed that of mItemList.
            mDestPanel.init(iInSelList);
            lGridBagCstr = getGridBagConstraints(1, 1, 6, 2, 1);
            add(mDestPanel, lGridBagCstr);

        } catch (Exception iExc) {
            throw new RuntimeException(iExc);
        }
    }

    /**
    Clean up method, should be called by parent before instance is disposed of.
    */
    public void dispose()
    {
        mButtonAdd.removeActionListener(this);
        mButtonRemove.removeActionListener(this);
        mButtonUp.removeActionListener(this);
        mButtonDown.removeActionListener(this);
        mSrcPanel.dispose();
        mDestPanel.dispose();
    }

    /**
    Method for creating reuseable GridBagConstraints objects.
    @param iWeightX Weight to be placed on constraints in x direction
    @param iWeightY Weight to be placed on constraints in y direction
    @param iGridHeight Number of gridwidths height that the component will occupy.
    @param iGridX X position in grid (Note: must be in increasing order for
    the same 'line' in the grid.)
    @param iGridY Y position on grid
    @return The resulting GridBagConstraints object.
    */
    public GridBagConstraints getGridBagConstraints(double iWeightX, double iWeightY, int iGridHeight, int iGridX, int iGridY)
	{
		GridBagConstraints lRetGBConstr = new GridBagConstraints();
		lRetGBConstr.weightx = iWeightX;
		lRetGBConstr.weighty = iWeightY;
		lRetGBConstr.gridheight = iGridHeight;
		lRetGBConstr.fill = GridBagConstraints.BOTH;
		lRetGBConstr.gridx = iGridX;
		lRetGBConstr.gridy = iGridY;
		return lRetGBConstr;
	}

    /**
    Local event listner for buttons in this panel.
    */
	public void actionPerformed(ActionEvent iEvt)
	{
	    // Only the four buttons register this listener, so the source is a Button.
	    Button lButton = (Button)iEvt.getSource();
        if (lButton == mButtonAdd) {
            // Added items become the selection on the right; removed ones go to the end of the
            // source list, not back to their old place.
            int lSrcNum = mSrcPanel.removeItem();
            if (lSrcNum > -1) mDestPanel.addItem(lSrcNum, true);
        } else if (lButton == mButtonRemove) {
            int lDestNum = mDestPanel.removeItem();
            if (lDestNum > -1) mSrcPanel.addItem(lDestNum, false);
        } else if (lButton == mButtonUp) {
            // Reordering applies only to the included list, whose order getSelList() returns.
            mDestPanel.moveUp();
        } else if (lButton == mButtonDown) {
            mDestPanel.moveDown();
        }
	}
}
