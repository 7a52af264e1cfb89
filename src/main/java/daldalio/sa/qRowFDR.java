/*
 * Scrollable column that draws, per row, a colour block for correlated or anti-correlated status
 * beside the row's FDR text. paint renders only the visible rows plus one into a cached image,
 * which is reused until setRect or setData clears it. It then shifts that image up by the part of
 * a row scrolled past. addImage renders a row range into a qGifObj in bands of up to 1000 rows,
 * stacking them vertically.
 */
package daldalio.sa;

import daldalio.common.Globals;
import daldalio.common.qGifObj;
import daldalio.common.qResultPanel;
import daldalio.common.qScroller;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

class qRowFDR extends qScroller {
	private int mClassInfoHeight;
	private Color mPosColor;
	private Color mNegColor;
	private Color mTextColor;
	private int mRowHeight;
	private int mNumRows;
	private int mIndWidth;
	private int mMaxDrawRows;
	private Graphics mGraphics;

	private qSAInfo[] mSAInfo;

	qRowFDR(qResultPanel iParent,Globals iGlobals,Color iBackColor,int iWidth,int iIndWidth) {
		super(iParent,iGlobals,iBackColor);
		mIndWidth=iIndWidth;
		setVisibleWidth(iWidth);
		setFullWidth(iWidth);
		mPosColor=Globals.kCorrColor;
		mNegColor=Globals.kAntiCorrColor;
		mTextColor=Globals.kTextColor;

		mRowHeight=10;
	}
	public void setRect(Rectangle iRect) {
		super.setRect(iRect);
		// The extra row covers a partly visible row at the bottom when the view is scrolled
		// mid-row.
		mMaxDrawRows=getVisibleHeight()/mRowHeight+1;
		// Clearing the cached image makes the next paint build one sized for the new rectangle.
		mDrawImage=null;
	}
	public void setData(qSAInfo[] iSAInfo,int iNumRows) {
		mSAInfo=iSAInfo;
		mNumRows=iNumRows;
		setFullHeight(mNumRows*mRowHeight);
		mDrawImage=null;
		repaint();
	}
	public boolean addImage(qGifObj iGifObj,int lPosnX,int lPosnY,int iStartRow,int iLastRow) {
		try {
			int lNumToDraw=iLastRow-iStartRow+1;
			// The scratch image is sized for at most 1000 rows, and the loop below reuses it for
			// each band.
			int lNumDrawRows=Math.min(lNumToDraw,1000);	  // set a max of 1000 rows
			int lDrawHeight=lNumDrawRows*mRowHeight;
			int lDrawWidth=getFullWidth();
			Image lImage=createImage(lDrawWidth,lDrawHeight);
			Graphics lGraphics=lImage.getGraphics();
			int lCurStartRow=iStartRow;
			while (lCurStartRow<=iLastRow) {
				// The last band may be shorter than the others; only its own height is passed to
				// drawImage and to the gif object.
				int lLastDrawRow=Math.min(lCurStartRow+lNumDrawRows-1,iLastRow);
				int lCurHeight=(lLastDrawRow-lCurStartRow+1)*mRowHeight; 
				drawImage(lGraphics,lCurStartRow,lLastDrawRow,lDrawWidth,lCurHeight);
				iGifObj.addImage(lImage,lDrawWidth,lCurHeight,lPosnX,lPosnY);
				lPosnY+=lCurHeight;
				lCurStartRow+=lNumDrawRows;
			}
			lGraphics.dispose();
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
    public void drawImage(Graphics iGraphics,int iFirstRow,int iLastRow,int iImageWidth,int iImageHeight) {
		if (iGraphics!=null) {
			try {
				int lFontPosnY=Globals.getFontOffset(iGraphics);
				int lFontPosnX=mIndWidth+2;

				iGraphics.setColor(mBackColor);
				iGraphics.fillRect(0,0,iImageWidth,iImageHeight);
				// j counts rows within the image while i indexes mSAInfo, so the first requested
				// row is always drawn at the top of the image.
				for (int i=iFirstRow,j=0;i<=iLastRow;i++,j++) {
					qSAInfo lSAInfo=mSAInfo[i];
					Color lCorrColor=(lSAInfo.mCorrelated)?mPosColor:mNegColor;
					iGraphics.setColor(lCorrColor);
					// The block is one pixel shorter than the row, leaving a gap between
					// neighbouring blocks.
					iGraphics.fillRect(0,j*mRowHeight,mIndWidth,mRowHeight-1);
					iGraphics.setColor(mTextColor);
					String lCurStr=String.valueOf(lSAInfo.mFDR);
					int lPrintSize=lCurStr.length();
					// FDR text is cut to four characters, so 12.345 prints as 12.3.
					if (lPrintSize>4) lPrintSize=4;
					iGraphics.drawString(lCurStr.substring(0,lPrintSize),lFontPosnX,lFontPosnY);
					lFontPosnY+=mRowHeight;
				}
			}
			catch (Exception e) {e.printStackTrace();}
		}
	}
	public void paint(Graphics g) {
		if (mSAInfo!=null) {
			// The image is one row taller than the view, or just the full data height when that is
			// smaller.
			int lImageHeight=Math.min(mNumRows*mRowHeight,getVisibleHeight()+mRowHeight);
			int lImageWidth=getFullWidth();
			if (mDrawImage==null) {
				newImage(lImageWidth,lImageHeight,false);
				mGraphics=mDrawImage.getGraphics();
			}

			int lFirstRow=mOffsetY/mRowHeight;
			// The first row comes from the scroll offset, so offset 25 with row height 10 starts
			// at row 2, and up to mMaxDrawRows+1 rows are drawn.
			int lLastRow=Math.min(mNumRows-1,lFirstRow+mMaxDrawRows);
			drawImage(mGraphics,lFirstRow,lLastRow,lImageWidth,lImageHeight);
			// This negative remainder shifts the image up so the partly scrolled first row lines
			// up; offset 25 gives -5.
			int lOffsetY=-(mOffsetY % mRowHeight);
			g.drawImage(mDrawImage,-mOffsetX,lOffsetY,this);   
		}
	}
}
