/*
 * Dialog that asks for a search string, whether to search visible or all fields, and case
 * sensitivity, starting from the previous choices. show displays the dialog and, once that call
 * returns, reads the controls only if the Search button was pressed, returning the text or null.
 * getSearchVisible and getIsCaseSensitive give the choices read by the last show that returned a
 * string.
 */
package daldalio.common;

import com.borland.jbcl.layout.VerticalFlowLayout;

import daldalio.windows.qWindowAdapter;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.FlowLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class qSearch extends qWindowAdapter implements ActionListener
{

    private final int kWidth=300;
    private final int kHeight=100;

    private Button mCancel,mSearch;
    private CheckboxGroup mSrchTypeGrp;
    private Checkbox mSrchTypeVis,mSrchTypeAll,mCaseSensitive;
    /**
     * Set only by the Search button; Cancel or closing the dialog leaves it false, so show returns
     * null.
     */
    private boolean mGotSearch=false;
    private TextField mTextObj;

    private boolean mIsSrchVisible;
    private boolean mIsCaseSensitive;

    public qSearch(String iLastString,boolean iSrchVis,boolean iCaseSensitive)
    {
        super("Search",300,300,true);

	mDialog.setLayout(new VerticalFlowLayout());
	Label lLabel;

	lLabel=Globals.getUserWinLabel("Search Interface",true);
	mDialog.add(lLabel);

	lLabel=Globals.getUserWinLabel("Enter Search String",false);
	mDialog.add(lLabel);

	mTextObj=new TextField(iLastString);
	mDialog.add(mTextObj);

	lLabel=Globals.getUserWinLabel("Select Row Information to Search",false);
	mDialog.add(lLabel);
	
	Panel lPanel;

	lPanel=new Panel(new FlowLayout());

	mSrchTypeGrp=new CheckboxGroup();
	// Grouped checkboxes act as radio buttons, so exactly one of the two starts selected, from
	// iSrchVis.
	mSrchTypeVis=new Checkbox("Visible Fields",iSrchVis,mSrchTypeGrp);
	lPanel.add(mSrchTypeVis);
	mSrchTypeAll=new Checkbox("All Fields",!iSrchVis,mSrchTypeGrp);
	lPanel.add(mSrchTypeAll);
	
	mDialog.add(lPanel);

	lPanel=new Panel(new FlowLayout());
	lLabel=Globals.getUserWinLabel("Select Case Sensitive:",false);
	lPanel.add(lLabel);

	mCaseSensitive=new Checkbox("Yes",iCaseSensitive);
	lPanel.add(mCaseSensitive);

	mDialog.add(lPanel);

        lPanel=new Panel(new FlowLayout());

        mSearch=new Button("Search");
        lPanel.add(mSearch);
        mSearch.addActionListener(this);

        mCancel=new Button("Cancel");
        lPanel.add(mCancel);

	mDialog.add(lPanel);
        mCancel.addActionListener(this);

    }

    public void dispose()
    {
	super.dispose();
        mSearch.removeActionListener(this);
        mCancel.removeActionListener(this);
    }

    public boolean getSearchVisible()
    {
	return mIsSrchVisible;
    }

    public boolean getIsCaseSensitive()
    {
	return mIsCaseSensitive;
    }

    /**
     * Both choice fields stay false unless the Search button was pressed.
     */
    public String show()
    {
	mDialog.show();
        dispose();
        if (mGotSearch)
	{
	    mIsSrchVisible=(mSrchTypeGrp.getSelectedCheckbox()==mSrchTypeVis);
	    mIsCaseSensitive=mCaseSensitive.getState();
	    return mTextObj.getText();
	}
	return null;
    }

    /**
     * Both buttons hide the dialog, which lets show continue; only Search marks the result as
     * wanted.
     */
    public void actionPerformed(ActionEvent event)
    {
        Object lCurObj=event.getSource();
	if (lCurObj==mCancel)
	{
 	    mDialog.hide();
	}
	else if (lCurObj==mSearch)
	{
	    mGotSearch=true;
 	    mDialog.hide();
	}
    }
}
