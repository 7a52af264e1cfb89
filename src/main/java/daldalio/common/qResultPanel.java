/*
 * Base AWT panel for one result view: it holds the dataset, its row data and the Gene Ontology
 * (GO) column settings, and keeps a list of the qScroller panes created on it. Each qScroller
 * constructor registers itself through addScroller, and tellScrollers broadcasts a message to all
 * of them in registration order. init must run before configGO or setGOData, since it loads
 * mRowData, mIsGOData and mNumGOCols from the dataset. configGO opens the GO selection window and
 * applies the chosen column count and view types, then calls setDimensions and the no-argument
 * setGOData, both empty in this class. The three-argument setGOData picks the GO indexes shown by
 * mGOLabels and mGOInfo.
 */
package daldalio.common;

import com.borland.jbcl.layout.XYLayout;

import daldalio.windows.qAlert;
import daldalio.windows.qGOSelectWin;

import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public class qResultPanel extends Panel implements baseInterface,MouseListener
{
    /**
     * Grown by one slot for each qScroller built with this panel as parent; null until the first
     * one registers.
     */
    public qScroller [] mScrollers;
    public baseInterface mParent;
    public Globals mGlobals;
    public dataSet mDataset;
    public qRowData mRowData;
    public int mWidth,mHeight;
    public qGOLabels mGOLabels;
    public qGOInfoCol mGOInfo;
    /**
     * Number of GO columns to show; read from the dataset in init and replaced by configGO when
     * the user changes it.
     */
    public int mNumGOCols;
    /**
     * GO selection mode: 0 ranks GO terms from the selected rows first, 1 ranks from all current
     * rows, 2 uses mGOUserSelList as chosen.
     */
    public int mTypeGOSel;
    /**
     * Filled only when configGO applies mode 2; setGOData uses it as is in that mode.
     */
    public int [] mGOUserSelList;
    public boolean mIsGOData;

    public boolean mIsParDataset;
    public int mParNumCols;
    public boolean mIsParClassInfo = false;
    public dataSet mParDataset;
    public thumbNail mParThumb,mParAvgThumb;
    public colInfo mParColInfo;
    public qClassInd mParClassInd;
    public qClassInfo mParClassInfo;
    public int [] mParColOrder;
    public Scrollbar mParSliderDataHoriz;
    public qConstraints mParScrollThumbHConstr;
    public Scrollbar mParSliderColInfoVert;
    public qConstraints mParScrollColInfoVConstr;
    public Scrollbar mParSliderClassInfoVert;
    public qConstraints mParScrollClsInfVConstr;
    public byte [][] mParData;
    public int [] mParDataLookup;
    public qVector mParVector;
    public qVector mVector;
    public int[] mClassIndexes;
    public String[] mClassNames;

    public qResultPanel(baseInterface iParent,Globals iGlobals,int iWidth,int iHeight)
    {
	super();
	mGlobals=iGlobals;
	mWidth=iWidth;
	mHeight=iHeight;
	mParent=iParent;
	mTypeGOSel=0;
    }

    public int[] getParColOrder()
    {
	return mParColOrder;
    }

    /**
     * GO helpers are disposed only when the data had GO information; mParent is cleared, so
     * handleMsg and addListener can't be used afterwards.
     */
    public void dispose()
    {
	mVector=null;
	mClassIndexes=null;
	mClassNames=null;
 	if (mIsGOData)
 	{
 	    if (mGOLabels!=null) mGOLabels.dispose();
 	    if (mGOInfo!=null) mGOInfo.dispose(); 
 	    mGOLabels=null;
 	    mGOInfo=null;
	    mGOUserSelList=null;
 	}
	mScrollers=null;
	mParent=null;
	mGlobals=null;
	mDataset=null;
	mRowData=null;
    }

    /**
     * The parent must be a qResult, or the cast throws ClassCastException.
     */
    public void addListener(String iType,Object iRequestor,Object iTarget)
    {
	((qResult)mParent).addListener(iType,iRequestor,iTarget);
    }

    /**
     * Copies the old array into one a slot longer; duplicates are not checked, so a scroller added
     * twice gets each broadcast twice.
     */
    public void addScroller(qScroller iScroller)
    {
	try
	{
	    if (mScrollers==null)
		mScrollers=new qScroller  [] {iScroller};
	    else
	    {
		int lCount=mScrollers.length;
		qScroller [] lTempList=mScrollers;
		mScrollers=new qScroller  [lCount+1];
		for (int i=0;i<lCount;i++) mScrollers[i]=lTempList[i];
		mScrollers[lCount]=iScroller;
	    }
	}
	catch(Exception e)
	{
	    e.printStackTrace();
	}
    }

    public void tellScrollers(String iMsgID,String [] iArgList)
    {
	if (mScrollers!=null)
	    for (int i=0;i<mScrollers.length;i++) mScrollers[i].handleMsg(iMsgID,iArgList);
    }

    public void setDimensions()
    {
    }

    /**
     * Always returns true; also installs XYLayout, so children are placed by explicit constraints.
     */
    public boolean init(dataSet iDataset)
    {
	mDataset=iDataset;
	mRowData=mDataset.getRowData();
	mIsGOData=mRowData.getIsGOData();
	setLayout(new XYLayout());
	mNumGOCols=mDataset.getGOColCnt();
	return true;
    }

    /**
     * Lists column indexes grouped by class: for each class 0..n-1 it scans all columns in order
     * and appends those in that class. Example: class indexes [1,0,1,0] with two classes give
     * [1,3,0,2]. Returns null when the vector isn't found or an exception is caught.
     */
    public int [] getVectorColOrder(String iVectorName,dataSet iDatset)
    {
	int lNumClasses;
	int lNumCols;
	int lClassIndexes [];
	int []lColOrder;
	try
	{
	    qVector lVector=iDatset.getVector(iVectorName);
	    if (lVector!=null)
	    {
		lNumClasses=lVector.getClassNames().length;
		lNumCols=iDatset.getColCnt();
		lColOrder=new int [lNumCols];
		lClassIndexes=lVector.getClassIndexes();
		int lCurInd=0;
		for (int i=0;i<lNumClasses;i++)
		{
		    for (int j=0;j<lNumCols;j++)
		    {
			if (lClassIndexes[j]==i) lColOrder[lCurInd++]=j;
		    }
		}
		return lColOrder;
	    }
	}
	catch(Exception e)
	{
	    e.printStackTrace();
	}
	return null;
    }

   
    /**
     * The parent must be a qResult; the current row and selection lists are handed to the window
     * so it can show the present state.
     */
    public void configGO(int [] iCurRowList,int [] iCurSelList,String iGroupNm,Panel iInvalPanel)
    {
	try
	{
	    String lType=((qResult)mParent).getType_2();

	    qGOSelectWin lGOConfigWin=new qGOSelectWin(mRowData,mNumGOCols,iGroupNm,mTypeGOSel,iCurRowList,iCurSelList,lType,mDataset);
	    // show returns true only when the user applied changes, so nothing below runs on cancel.
	    boolean lWasUpdated=lGOConfigWin.show();
	    if (lWasUpdated) 
	    {
		mTypeGOSel=lGOConfigWin.getSelectType();
		int lNumGOCols=lGOConfigWin.getColumnCount();
		boolean lUpdateDataset=false;
		// A changed count is pushed to the dataset, both GO helpers and the given panel's layout
		// before setDimensions, so sizes are recomputed with the new count.
		if (lNumGOCols!=mNumGOCols) 
		{
		    lUpdateDataset=true;
		    mNumGOCols=lNumGOCols;
		    mDataset.setGOColCnt(mNumGOCols);
		    mGOLabels.setNumCols(mNumGOCols);
		    mGOInfo.setNumCols(mNumGOCols);
		    iInvalPanel.invalidate();
		    setDimensions();
		}
		int lGOShowtypes=lGOConfigWin.getViewTypes();
		if (mDataset.getGOShowTypes()!=lGOShowtypes) 
		{
		    lUpdateDataset=true;
		    mDataset.setGOShowTypes(lGOShowtypes);
		}
		// The dataset is saved, by a message carrying its refnum to the main panel, only when
		// column count or show types changed.
		if (lUpdateDataset)
		{
                    Globals.gMainPanel.handleMsg("Save Dataset",new String [] {mDataset.getRefnum()});
		}
		if (mTypeGOSel==2)
		{
		    mGOUserSelList=lGOConfigWin.getSelectedList();
		}
		setGOData();
		String lMessageText = "Gene Ontology settings Successfully updated";
		qAlert lCheckDialog = new qAlert("Gene Ontology Settings Update",lMessageText,true);
		lCheckDialog.show();
	    }
	}
	catch(Exception iExc)
	{
	    iExc.printStackTrace();
	}
    }

    public void setGOData()
    {
    }


    /**
     * iCurSelList is an inclusive [first,last] pair of positions into iCurRowList, not row numbers
     * themselves; isValidRows false clears both GO displays.
     */
    public void setGOData(int [] iCurRowList,int [] iCurSelList,boolean isValidRows)
    {
	if (mIsGOData)
	{
	    if (isValidRows)
	    {
		int [] lGOIndexes;
		
		// select types below 2 pick columns automatically; 2 uses the user's list
		if (mTypeGOSel<2)
		{
		    int lNumFilled=0;
		    lGOIndexes=new int [mNumGOCols];
		    int [] lRetIndexes=null;
		    if ((iCurSelList!=null)&&(mTypeGOSel==0))
		    {
			// Example: selection [2,4] gives three rows, iCurRowList[2], iCurRowList[3] and
			// iCurRowList[4].
			int lRows[]=new int [iCurSelList[1]-iCurSelList[0]+1];
			int j=0;
			for (int i=iCurSelList[0];i<=iCurSelList[1];i++)
			{ lRows[j++]=iCurRowList[i]; }
			lRetIndexes=mRowData.getTopGOIndexes(lRows,mNumGOCols,null,mDataset.getGOShowTypes());
			lNumFilled=lRetIndexes.length;
			for (int i=0;i<lNumFilled;i++)
			    lGOIndexes[i]=lRetIndexes[i];
		    }
 		  // Fills the remaining slots from all current rows, passing the first pass's indexes
 		  // (null if it didn't run) as the third argument.
 		  if (lNumFilled<mNumGOCols)
		    {
			lRetIndexes=mRowData.getTopGOIndexes(iCurRowList,mNumGOCols-lNumFilled,lRetIndexes,mDataset.getGOShowTypes());
			int lRetCnt=lRetIndexes.length;
			// Appends after the first pass's results; e.g. with 5 columns and 3 found from the
			// selection, 2 more are requested here and stored from slot 3.
			for (int i=0,j=lNumFilled;i<lRetCnt;i++,j++)
			    lGOIndexes[j]=lRetIndexes[i];
			lNumFilled+=lRetCnt;
		    }
		    // Trims the array to the count found, so the labels and info get exactly the found
		    // indexes.
		    if (lNumFilled<mNumGOCols)
		    {
			int[] lTempList=new int [lNumFilled];
			for (int i=0;i<lNumFilled;i++)
			    lTempList[i]=lGOIndexes[i];
			lGOIndexes=lTempList;
		    }
		}
		else
		{
		    lGOIndexes=mGOUserSelList;
		}
		mGOInfo.setData(lGOIndexes,iCurRowList);
		mGOLabels.setData(lGOIndexes);
	    }
	    else
	    {
		mGOLabels.setData(null);
		mGOInfo.setData(null,iCurRowList);
	    }
	}
    }


    /**
     * Forwards every message to the parent and always returns true.
     */
    public boolean handleMsg(String iMsgID,String [] iArgList)
    {
	mParent.handleMsg(iMsgID,iArgList);
	return true;
    }

   
    public void mousePressed(MouseEvent iEvent)
    {
    }

    public void  mouseReleased(MouseEvent evt)
    {
    }

    public void   mouseEntered(MouseEvent evt)
    {
    }
   
    public void   mouseExited(MouseEvent evt)
    {
    }

    public void   mouseClicked(MouseEvent iEvent)
    {
    }

    public void   mouseMoved(MouseEvent evt)
    {
    }

}
