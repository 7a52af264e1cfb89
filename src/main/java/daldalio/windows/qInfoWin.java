package daldalio.windows;

import daldalio.common.Globals;
import daldalio.common.baseInterface;
import daldalio.common.qRowData;

import java.awt.Button;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This is the window that presents a list of all of the available
 * information associated with a given row/gene.
 */
public class qInfoWin extends qWindowAdapter implements ActionListener
{
	private final static int kWidth = 500;
	private final static int kHeight = 300;
	private final    int kVGap      = 0;

	private baseInterface mOwner;
	private qRowData   mRowData;
        private Button     mOK;
	private int        mRowIndex;
	private int        mWindowID;

	/**
	* Constructor for the row info window.
	*/
        public qInfoWin(baseInterface iOwner, qRowData iRowData, int iRowIndex, int iWindowID)
        {
                // The window is non-modal, so several info windows can be open at once. The window
                // ID tells them apart in the title and in the close message.
                super("Info Win " + iWindowID, kWidth, kHeight, false);
		mOwner              = iOwner;
		mRowData            = iRowData;
		mRowIndex           = iRowIndex;
		mWindowID           = iWindowID;
		mDialog.setLayout(new GridBagLayout());
		int lGridPosnY = 0;
		Label lLabel = Globals.getUserWinLabel("Row Info - Orig Row Num: "+ mRowIndex,true);
		mDialog.add(lLabel,getGridBagConstraints(0,lGridPosnY++));
		String lRowInfo = "";
		boolean[] lFieldList = mRowData.getFieldList();
                for(int i=0; i < lFieldList.length; i++)
		{
		  if(lFieldList[i])
		    {
		      // Gene ontology data is a list rather than a single value, so it is printed one
		      // tab-indented line per entry. A null list leaves only the header.
		      if(i == Globals.gRowInfoGeneOntInd)
			{
			  lRowInfo += ("GOInfo:\n");
			  String[] lGOInfoList = mRowData.getGOInfoStrings(mRowIndex);
			  if(lGOInfoList != null)
			    {
			      for(int j=0; j < lGOInfoList.length; j++)
				{
				  lRowInfo += ("\t" + lGOInfoList[j] + "\n");
				}
			    }
			}
		      else
			{
			  String lStr;
			  // Fields flagged as present but with no value for this row are left out.
			  if((lStr=mRowData.getRowInfoValue(i,mRowIndex)) != null)
			    lRowInfo += (Globals.gRowInfoNumToName.get(i)+": "+lStr+"\n");
			}
		    }
		}
		TextArea lTextArea = new TextArea(lRowInfo);
		// Only the text area gets vertical weight, so it takes all extra height on resize.
		mDialog.add(lTextArea, getGridBagConstraints(1.0,lGridPosnY++));
		Panel lButtonPanel = new Panel();
		mDialog.add(lButtonPanel, getGridBagConstraints(0.0,lGridPosnY++));
		mOK         = new Button("Close");
		lButtonPanel.add(mOK);
		mOK.addActionListener(this);
        }

        /**
         * This method creates a GridBagConstraints Object with
         * filled in constraints and positions the item for the
         * center of wherever it is placed in the Window.
         */
        public GridBagConstraints getGridBagConstraints(double iWeightY, int iGridY)
        {
                GridBagConstraints lRetGBConstr = new GridBagConstraints();

                lRetGBConstr.weighty    = iWeightY;
		lRetGBConstr.weightx    = 1.0;
                lRetGBConstr.fill       = GridBagConstraints.BOTH;
                lRetGBConstr.gridx      = 0;
                lRetGBConstr.gridy      = iGridY;
                return lRetGBConstr;

        }


      /**
         * This method releases the window, removes its listener and
         * tells the owner that this info window was closed.
         */
        public void dispose()
        {
                super.dispose();
                mOK.removeActionListener(this);
		// The owner is told on every dispose, with the window ID passed as a string.
		mOwner.handleMsg("InfoWinClose",new String[] {String.valueOf(mWindowID)});
        }

	/**
	 * This method shows the window.
	 */
	public void show()
	{
		mDialog.show();
	}

	/**
	 * This method handles all of the incoming button presses for this
	 * window.
	 */
	public void actionPerformed(ActionEvent event)
	{
		Object lCurObj = event.getSource();

		if(lCurObj == mOK)
		  {
		    // Close disposes instead of hiding, which also sends the close message to the owner.
		    dispose();
		  }
	}
}
