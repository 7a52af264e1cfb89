/*
 * Panel that shows part of an off-screen image, drawn shifted by the X and Y offsets, with
 * optional AWT scrollbars and linked panes. A scroller given a Scrollbar becomes master for that
 * axis: user scrolling and setOffsetX/setOffsetY set its offset, move the bar and then call the
 * same setter on each slave, so linked panes such as headers scroll together. The full content
 * size against the visible rectangle decides whether a master's bar is shown and sets its range.
 * The parent passed in must be a qResultPanel, to which the scroller registers itself so broadcast
 * "ResetPosns" messages reach it. Placement goes through addToObject, which keeps mRect and its
 * layout constraints in step.
 */
package daldalio.common;

import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

public class qScroller extends Panel implements baseInterface,AdjustmentListener
{
    public  String mName="Scroller";
    /**
     * Offsets are the image point drawn at the pane's top-left; paint draws the image at their
     * negation.
     */
    public int mOffsetX,mOffsetY,mImageWd,mImageHt;
    /**
     * Size of the whole content; compared with mRect's size to decide if scrolling is needed.
     */
    public int mFullWidth,mFullHeight;
    /**
     * Visible position and size inside the container; the setVisible methods keep mConstraints in
     * step with it.
     */
    public Rectangle mRect;
    public Image mDrawImage;
    public Color mBackColor;
    public baseInterface mParent;
    public Globals mGlobals;
    public qConstraints mConstraints;
    public boolean mIsHMaster=false;
    public boolean mIsVMaster=false;
    public Scrollbar mHorizScroll;
    public Scrollbar mVertScroll;
    /**
     * Every offset change on this scroller is repeated on each slave, and then on their own
     * slaves.
     */
    public qScroller [] mHorizSlaves;
    public qScroller [] mVertSlaves;
    public int mHIncr,mVIncr;
    public Container mContainer;
    /**
     * Back-link to the scroller whose slave list holds this one, used to detach on dispose or
     * unlinkObject.
     */
    public qScroller mHorizMaster;
    public qScroller mVertMaster;

    /**
     * Parent must be a qResultPanel, since the cast throws otherwise.
     */
    public qScroller(baseInterface iParent,Globals iGlobals,Color iBackColor)
    {
        super();
        mGlobals=iGlobals;
        mOffsetX=0;
        mOffsetY=0;
	mRect=new Rectangle();
	mParent=iParent;
	((qResultPanel)mParent).addScroller(this);
	mBackColor=iBackColor;
        setBackground(mBackColor);
    }

    /**
     * Removes this pane from its container and from its masters' slave lists, so masters stop
     * pushing offsets to it.
     */
    public void dispose()
    {
	if (mIsHMaster)
	{
	    mHorizScroll.removeAdjustmentListener(this);
	    mHorizScroll=null;
	    mHorizSlaves=null;
	    mIsHMaster=false;
	}
	if (mIsVMaster)
	{
	    mVertScroll.removeAdjustmentListener(this);
	    mVertScroll=null;
	    mVertSlaves=null;
	    mIsVMaster=false;
	}
	if (mContainer!=null)
	{
	    mContainer.remove(this);
	    mContainer=null;
	}       
	if (mHorizMaster!=null)
	{
	    mHorizMaster.removeHorizSlave(this);
	    mHorizMaster=null;
	}
	if (mVertMaster!=null)
	{
	    mVertMaster.removeVertSlave(this);
	    mVertMaster=null;
	}
	if (mConstraints!=null)
	{
	    mConstraints=null;
	}
	if (mDrawImage!=null)
	    mDrawImage=null;
    }

    /**
     * Only a master resets; its slaves follow through setOffsetX and setOffsetY.
     */
    public void resetPosns()
    {
	if  (mIsHMaster) setOffsetX(0);
	if (mIsVMaster) setOffsetY(0);
    }

    /**
     * Returns true even when there is no image to add; false only when an exception is caught.
     */
    public boolean addImage(qGifObj iGifObj,int lPosnX,int lPosnY)
    {
	try
	{
	    if (mDrawImage!=null) iGifObj.addImage(mDrawImage,mImageWd,mImageHt,lPosnX,lPosnY);
	    return true;
	}
	catch(Exception e)
	{
	    e.printStackTrace(); 
	    return false;
	}
    }

    public int getVertOffset()
    {
	return mOffsetY;
    }

    public int getHorizOffset()
    {
	return mOffsetX;
    }

    public Rectangle getRect()
    {
	return mRect;
    }

    public void setName(String iName)
    {
	mName=iName;
    }

    public int getFullWidth()
    {
	return mFullWidth;
    }

    public int getFullHeight()
    {
	return mFullHeight;
    }

    public int getVisibleWidth()
    {
	return mRect.width;
    }

    public int getVisibleHeight()
    {
	return mRect.height;
    }

    /**
     * Offsets are reset before the new image exists, so the pane and its slaves start at the
     * origin. AWT's createImage returns null while the component isn't displayable.
     */
    public Image newImage(int iWidth,int iHeight,boolean iResetOffsets)
    {
	if (iResetOffsets)
	{
	    setOffsetX(0);
	    setOffsetY(0);
	}
        mImageWd=iWidth;
        mImageHt=iHeight;
        mDrawImage=createImage(mImageWd,mImageHt);
        return mDrawImage;
    }
    
    public Image getImage()
    {
	repaint();
	return mDrawImage;
    }


    /**
     * Draws the whole image, unshifted by the scroll offsets, at the given point of another
     * Graphics.
     */
    public void addImage(Graphics iGraphics,int iOffsetX,int iOffsetY)
    {
        if (mDrawImage!=null) iGraphics.drawImage(mDrawImage,iOffsetX,iOffsetY,this);
    }

    /**
     * Example: offset X 50 shows image column 50 at the pane's left edge.
     */
    public void paint(Graphics g)
    {
	if (mDrawImage!=null) g.drawImage(mDrawImage,-mOffsetX,-mOffsetY,this);
    }

    /**
     * Slaves are updated recursively, so slave links must not form a cycle or this recursion never
     * ends.
     */
    public void setOffsetX(int newOffX)
    {
	mOffsetX=newOffX;
	if (mIsHMaster) mHorizScroll.setValue(newOffX);
	if (mHorizSlaves!=null)
	{
	    for (int i=0;i<mHorizSlaves.length;i++)
		mHorizSlaves[i].setOffsetX(newOffX);
	}
	repaint();
    }

    public void setOffsetY(int newOffY)
    {
	mOffsetY=newOffY;
	if (mIsVMaster) mVertScroll.setValue(newOffY);
	if (mVertSlaves!=null)
	{
	    for (int i=0;i<mVertSlaves.length;i++)
		mVertSlaves[i].setOffsetY(newOffY);
	}
	repaint();
    }

    public int getOffsetY() 
    {
        return mOffsetY;
    }

    public int getOffsetX() 
    {
        return mOffsetX;
    }

    /**
     * User scrolling enters here; the same setters then update slaves and repaint.
     */
    public void adjustmentValueChanged(AdjustmentEvent iEvt)
    {
	Object lSource=iEvt.getSource();
	int lNewVal=iEvt.getValue();
	if (lSource==mHorizScroll) setOffsetX(lNewVal);
	else if (lSource==mVertScroll)setOffsetY(lNewVal);
    }

    /**
     * Unlike dispose, keeps this scroller's own scrollbars and slaves; it only leaves the
     * container and its masters.
     */
    public void unlinkObject()
    {
	removeFromObject();
	if (mHorizMaster!=null) mHorizMaster.removeHorizSlave(this);
	mHorizMaster=null;
	if (mVertMaster!=null) mVertMaster.removeVertSlave(this);
	mVertMaster=null;
    }


    public void removeFromObject()
    {
	if (mContainer!=null)    mContainer.remove(this);
	mContainer=null;
	mConstraints=null;
    }

 
    /**
     * The container's layout must accept qConstraints; setRect then copies the fields that differ
     * from mRect.
     */
    public qConstraints addToObject(Container lCont,Rectangle iRect)
    {
	mContainer=lCont;
	mConstraints=new qConstraints(iRect);
	lCont.add(this,mConstraints);
	setRect(iRect);
	return mConstraints;
    }

    public boolean objectInContainer()
    {
	return mConstraints!=null;
    }


    /**
     * Only changed fields are applied, so a master's scrollbar is refreshed only when its visible
     * size really changes.
     */
    public void setRect(Rectangle iRect)
    {
	if (iRect.width!=mRect.width)  setVisibleWidth(iRect.width);
	if (iRect.height!=mRect.height) setVisibleHeight(iRect.height);
	if (iRect.x!=mRect.x) setVisibleX(iRect.x);
	if (iRect.y!=mRect.y) setVisibleY(iRect.y);
    }

    public void setVisibleX(int iPosnX)
    {
	mRect.x=iPosnX;
	if (mConstraints!=null) mConstraints.setX(iPosnX);
    }

    public void setVisibleY(int iPosnY)
    {
	mRect.y=iPosnY;
	if (mConstraints!=null) mConstraints.setY(iPosnY);
    }

    public void setVisibleWidth(int iWidth)
    {
	if (iWidth!=mRect.width)
	{
	    mRect.width=iWidth;
	    if (mConstraints!=null) mConstraints.setWidth(iWidth);
	    if (mIsHMaster) updateHScroller();
	}
    }

    public void setVisibleHeight(int iHeight)
    {
	if (iHeight!=mRect.height)
	{
	    mRect.height=iHeight;
	    if (mConstraints!=null) mConstraints.setHeight(iHeight);
	    if (mIsVMaster) updateVScroller();
	}
    }

    /**
     * Scrolls to the bottom; e.g. maximum 1000 and visible amount 300 give offset 700.
     */
    public void setMaxV()
    {
	if ((mIsVMaster)&&(mFullHeight>mRect.height))
	{
	    int lMaxValue=mVertScroll.getMaximum()-mVertScroll.getVisibleAmount();
	    setOffsetY(lMaxValue);
	}
    }

    /**
     * Example: full width 800, visible 500 gives range 0..800 with 500 visible, so offsets run
     * 0..300. Hiding the bar leaves mOffsetX unchanged.
     */
    public void updateHScroller()
    {
        if (mFullWidth>mRect.width)
        {
	    mHorizScroll.setUnitIncrement(mHIncr);
	    mHorizScroll.setBlockIncrement(mRect.width);
	    mHorizScroll.setValues(mOffsetX,mRect.width,0,mFullWidth);
            mHorizScroll.setVisible(true);
        }
        else
            mHorizScroll.setVisible(false);
    }

    public void updateVScroller()
    {
        if (mFullHeight>mRect.height)
        {
	    mVertScroll.setUnitIncrement(mVIncr);
	    mVertScroll.setBlockIncrement(mRect.height);
	    mVertScroll.setValues(mOffsetY,mRect.height,0,mFullHeight);
            mVertScroll.setVisible(true);
        }
        else
            mVertScroll.setVisible(false);
    }

    public void setFullWidth(int iWidth)
    {
	if (mFullWidth!=iWidth)
	{
	    mFullWidth=iWidth;
	    if (mIsHMaster) updateHScroller();
	}
    }

    public void setFullHeight(int iHeight)
    {
	if (mFullHeight!=iHeight)
	{
	    mFullHeight=iHeight;
	    if (mIsVMaster) updateVScroller();
	}
    }

    /**
     * Moves only the bar; mOffsetY and slaves change only if that raises an adjustment event.
     */
    public void setVertScrollbarPosn(int iNewPosn)
    {
        if (mVertScroll!=null)
            mVertScroll.setValue(iNewPosn);
    }

    
    /**
     * Makes this the horizontal master; the bar's range is set only when updateHScroller runs via
     * a size setter.
     */
    public void setHorizScrollbar(Scrollbar iHorizScroll,int iHIncr)
    {
	mIsHMaster=true;
	mHorizScroll=iHorizScroll;
	mHIncr=iHIncr;
        mHorizScroll.addAdjustmentListener(this); 
    }

    public void setVertScrollbar(Scrollbar iVertScroll,int iVIncr)
    {
	mIsVMaster=true;
	mVertScroll=iVertScroll;
	mVIncr=iVIncr;
	mVertScroll.addAdjustmentListener(this);
    }

    /**
     * Also sets the slave's back-link so it can detach itself later.
     */
    public void addVertSlave(qScroller iSlave)
    {
	mVertSlaves=addSlave(mVertSlaves,iSlave);
	iSlave.setVertMaster(this);
    }

    public void removeVertSlave(qScroller iSlave)
    {
	mVertSlaves=removeSlave(mVertSlaves,iSlave);
    }

    public void addHorizSlave(qScroller iSlave)
    {
	mHorizSlaves=addSlave(mHorizSlaves,iSlave);
	iSlave.setHorizMaster(this);
    }

    public void removeHorizSlave(qScroller iSlave)
    {
	mHorizSlaves=removeSlave(mHorizSlaves,iSlave);
    }

    public void setHorizMaster(qScroller iMaster)
    {
	mHorizMaster=iMaster;
    }

    public void setVertMaster(qScroller iMaster)
    {
	mVertMaster=iMaster;
    }

    /**
     * Returns a new array one slot longer; a duplicate slave is not rejected.
     */
    public qScroller [] addSlave(qScroller [] iSlaveList,qScroller iSlave)
    {
	int lOldSlaveCnt;
	qScroller [] lTempSlaves;
	if (iSlaveList==null)
	    return new qScroller [] {iSlave};
	else
	{
	    lOldSlaveCnt=iSlaveList.length;
	    lTempSlaves=iSlaveList;
	    iSlaveList=new qScroller [lOldSlaveCnt+1];
	    for (int i=0;i<lOldSlaveCnt;i++) iSlaveList[i]=lTempSlaves[i];
	    iSlaveList[lOldSlaveCnt]=iSlave;
	}
	return iSlaveList;
    }

    /**
     * Removes only the first match; returns the same array when absent and an empty, not null,
     * array after the last one.
     */
    public qScroller [] removeSlave(qScroller [] iSlaveList,qScroller iSlave)
    {
	int lOldSlaveCnt;
	qScroller [] lTempSlaves;
	if (iSlaveList==null)  return null;
	else
	{
	    //find item to remove
	    lOldSlaveCnt=iSlaveList.length;
	    int j,lMatch;
	    lMatch=0;
	    while ((lMatch<lOldSlaveCnt)&&(iSlaveList[lMatch]!=iSlave))
	    {
		lMatch++;
	    }
	    if (lMatch<lOldSlaveCnt)
	    {
		//Remove Object
		lTempSlaves=iSlaveList;
		iSlaveList=new qScroller [lOldSlaveCnt-1];
		j=0;
		for (int i=0;i<lOldSlaveCnt;i++)
		{
		    if (i!=lMatch) iSlaveList[j++]=lTempSlaves[i];
		}
	    }
	}
	return iSlaveList;
    }

    /**
     * Only "ResetPosns" is acted on; always returns true.
     */
    public boolean handleMsg(String iMsgID,String [] iArgList)
    {
	if (iMsgID=="ResetPosns")
	{
	    resetPosns();
	}
	return true;
    }


}
