/*
 * Shows hints read from a text file, one line per hint, one hint at a time. Prev and Next wrap
 * around both ends of the list. The constructor loads the file and shows the starting hint. show()
 * displays the dialog, disposes it, then records the "Show Next Time" checkbox and returns the
 * index of the starting hint or of the last hint reached with Next. A caller can pass that index
 * back as iHintNum to resume.
 */
package daldalio.windows;

import daldalio.common.Globals;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Vector;

//------------------------------------------------------------------

public class qHintWin extends qWindowAdapter implements ActionListener
{
	private static final int kWidth = 350;	// win size
	private static final int kHeight= 200;
	
	// local vars
	private Button 		mClose, mNext, mPrev;
	private Checkbox	mChkViewNextTime;
	private TextArea	mTextArea;
	
	private Vector	mHintList;
	private int 	mHintNum;
	/**
	 * Updated at startup and by Next only, so stepping back with Prev does not lower it.
	 */
	private int 	mMostFwdHintNum;	// to record if you progress through the list
	/**
	 * Valid only after show() returns, and false before that.
	 */
	private boolean mViewNextTime;
	
	//------------------------------------------------------------------
	//------------------------------------------------------------------
	// do the init here
	public qHintWin(String iHintPath, int iHintNum)
	{
		// init stuff
		super("DaldaLio Hints",kWidth,kHeight,true);	// call the base constr from here
	
		mHintNum = iHintNum;

		mDialog.setLayout(new GridBagLayout());
		
		Label lLabel;
		
		// accumulate values
		int lGridPosnY = 0;
 
		// add new components
		lLabel = Globals.getUserWinLabel("DaldaLio Hints", true);
		mDialog.add(lLabel, getGridBagConstraints(0.0d,lGridPosnY++));
		
		// add the text info
		mTextArea = new TextArea("",-1,-1,TextArea.SCROLLBARS_VERTICAL_ONLY);
		mTextArea.setEditable(false);
 		mDialog.add(mTextArea, getGridBagConstraints(1.0d,lGridPosnY++));

		// load the hint file
		loadHintList(iHintPath);
		// show the starting hint
		mMostFwdHintNum = showHint(mHintNum);
		
		Panel lBottomPanel = new Panel();
		mDialog.add(lBottomPanel, getGridBagConstraints(0.0d,lGridPosnY++));

		// add the check box for next time
		mChkViewNextTime = new Checkbox("Show Next Time", true);
		lBottomPanel.add(mChkViewNextTime);
		
		Panel lButtonPanel = new Panel(new FlowLayout(FlowLayout.RIGHT));
		lBottomPanel.add(lButtonPanel);

		mPrev = new Button("Prev");
		lButtonPanel.add(mPrev);
		mPrev.addActionListener(this);

		mNext = new Button("Next");
		lButtonPanel.add(mNext);
		mNext.addActionListener(this);

		mClose = new Button("Close");
		lButtonPanel.add(mClose);
		mClose.addActionListener(this);
 	}
 	//------------------------------------------------------------------
 	public int showHint(int iHintIndex)
 	{
 		// Wraps the index around. With 5 hints, Next from 4 asks for 5 and shows 0, and Prev from
 		// 0 asks for -1 and shows 4. With an empty list the index becomes 0, or -1 for negative
 		// input, and the error text is shown instead.
 		if (iHintIndex>=mHintList.size())
 			iHintIndex = 0;
 		else if (iHintIndex<0)
 			iHintIndex = mHintList.size()-1;
 		
 		mHintNum = iHintIndex;
 		
 		if (mHintList.size()==0)
 		{
			mTextArea.setText("Unable to open hint file!");
 		}
 		else
 		{
			mTextArea.setText((String) mHintList.elementAt(mHintNum));
 		}
 		return mHintNum;
 	}
 	//------------------------------------------------------------------
 	public boolean loadHintList(String iPath)
	{
	    try 
	    {		
			// Created before the file is opened, so a failed read leaves an empty list rather than
			// null, and showHint then shows the error message.
			mHintList = new Vector();
			
		    FileReader lFileRdr = new FileReader(iPath);
		    BufferedReader lReader = new BufferedReader(lFileRdr);
		    String lCurStr;

		    // one hint per non-empty line
		    while ((lCurStr = lReader.readLine()) != null) 
		    {
				// Blank lines are skipped, so they never become empty hints.
				if (lCurStr.length()>0)
	    			mHintList.addElement(lCurStr);
		    }
		    lReader.close();
			lFileRdr.close();
	    } 
	    catch (Exception iExc) 
	    {
			iExc.printStackTrace();
			// failed
			return false;
		} 
		// we made it
		return true;
	}
	//------------------------------------------------------------------
	public GridBagConstraints getGridBagConstraints(double iWeightY, int iGridY)
	{
		GridBagConstraints lRetGBConstr = new GridBagConstraints();
		lRetGBConstr.weighty = iWeightY;
		lRetGBConstr.weightx = 1;
		
		lRetGBConstr.fill = GridBagConstraints.BOTH;
		// Every component goes in column 0, stacked by row, and only the text area gets vertical
		// weight.
		lRetGBConstr.gridx = 0;
		lRetGBConstr.gridy = iGridY;

		return lRetGBConstr;
	}
	//------------------------------------------------------------------
	public void dispose()
	{
		super.dispose();
		mPrev.removeActionListener(this);
		mNext.removeActionListener(this);
		mClose.removeActionListener(this);
	}
	//------------------------------------------------------------------
	public boolean getShowNextTime()
	{
		return mViewNextTime;
	}
	//------------------------------------------------------------------
	public int show()	// returns the furthest hint reached
	{
		// show the panel 
		mDialog.show();
		dispose();

		// The checkbox is read after the dialog closes, so it captures the user's final choice.
		mViewNextTime = mChkViewNextTime.getState();
		return mMostFwdHintNum;
	}
	//------------------------------------------------------------------
	public void actionPerformed(ActionEvent iEvt)
	{
		Object lCurObj = iEvt.getSource();
		if (lCurObj==mPrev)
		{
			showHint(mHintNum-1);
		} 
		else if (lCurObj==mNext)
		{
			// Next also moves the value that show() returns.
			mMostFwdHintNum = mHintNum = showHint(mHintNum+1);
		} 
		else if (lCurObj==mClose)
		{
			mDialog.hide();
		}
	}
	//------------------------------------------------------------------
}
//------------------------------------------------------------------
