/*
 * Plots FDR against row position as a step curve on a qGraph, marks a selected row with a red
 * vertical line, and turns clicks on the plot into a percentage sent to the parent. setData must
 * run before anything is drawn. It stores the rows, computes the rounded vertical maximum and tick
 * labels, then triggers a redraw. drawInfo puts the dots into the cached image, and paint draws
 * the selection line on top.
 */
package daldalio.sa;

import daldalio.common.Globals;
import daldalio.common.baseInterface;
import daldalio.common.qGraph;
import daldalio.common.qResult;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

class qFDRGraphSA extends qGraph implements MouseListener {
	private final String kTextH="Data %";
	private final String kTextV="FDR";
	private final Color kBaseDotColor=Color.blue;
	private final Color kIndColor=Color.red;

	public baseInterface mParent; 

	private qSAInfo[] mSAInfo;
	private int mDeltaRowIndex;
	private int mMaxVal;

	qFDRGraphSA(baseInterface iParent,Globals iGlobals) {
		super(iGlobals,"FDR Plot");

		mParent=iParent;
		setAxisLabels(kTextH,kTextV); 
		((qResult)mParent).addListener("ListMouse",this,this);
	}
	public void setDeltaRow(int iNewDeltaRowIndex) {
		mDeltaRowIndex=iNewDeltaRowIndex;
		repaint();
	}

	public void drawInfo() {
		super.drawInfo();

		Graphics lGraphics=mImage.getGraphics(); 
		lGraphics.setColor(kBaseDotColor);
		int lRange=mSAInfo.length;
		float lLastFDR=0;
		for (int i=0;i<lRange;i++) {
			float lCurFDR=mSAInfo[i].mFDR;
			if (lCurFDR!=lLastFDR) {
				// A dot is placed only where FDR changes, at the previous position i-1 with the
				// previous value, so each dot marks the end of a flat run; the first comparison is
				// against 0.
				int lPosnX=mHAxisStartX+((i-1)*mHAxisDistX/lRange)-1;
				int lPosnY=mVAxisStartY-(int) (lLastFDR*mVAxisDistY/mMaxVal)-1;
				lGraphics.fillOval(lPosnX,lPosnY,2,2);
				lLastFDR=lCurFDR;
			}
		}
		// The loop never plots the final run, so its last value is drawn at the final position
		// here.
		if (lRange>0) {
			int lPosnX=mHAxisStartX+((lRange-1)*mHAxisDistX/lRange)-1;
			int lPosnY=mVAxisStartY-(int) (lLastFDR*mVAxisDistY/mMaxVal)-1;
			lGraphics.fillOval(lPosnX,lPosnY,2,2);
		}
		lGraphics.dispose();
	}
	public void paint(Graphics iGraphics) {
		super.paint(iGraphics);
		try {
			iGraphics.setColor(kIndColor);
			int lRange=mSAInfo.length;
			// The line sits at the same x as the dot for row mDeltaRowIndex-1, using the same
			// i*mHAxisDistX/lRange mapping as drawInfo.
			int lPosnX=mHAxisStartX+((mDeltaRowIndex-1)*mHAxisDistX/lRange)-1;
			iGraphics.drawLine(lPosnX,mVAxisStartY,lPosnX,mVAxisStartY-mVAxisDistY);
		}
		catch (Exception e) {e.printStackTrace();}
	}
	public void setData(qSAInfo[] iSAInfo) {
		mSAInfo=iSAInfo;
		int lNum=mSAInfo.length;
		float lMaxFDR=0;
		for (int i=0;i<mSAInfo.length;i++) 
			if (mSAInfo[i].mFDR>lMaxFDR)
				lMaxFDR=mSAInfo[i].mFDR;
		// An FDR maximum of 37.5 gives 137.4/100, truncated to 1, so 100; a maximum of exactly 200
		// gives 299.9/100, truncated to 2, so 200.
		mMaxVal=((int) ((lMaxFDR+99.9f)/100))*100; // round up to next multiple of 100
		int lIncrement;
		if (mMaxVal<=100) lIncrement=20;
		else if (mMaxVal<500) lIncrement=50;
		else if (mMaxVal<1000) lIncrement=100;
		else if (mMaxVal<2000) lIncrement=200;
		else if (mMaxVal<5000) lIncrement=500;
		else lIncrement=1000;
		// The loop writes mMaxVal/lIncrement+1 labels, matching this length; e.g. 1100 with step
		// 200 gives 0 to 1000, six labels, so the top label can sit below mMaxVal.
		String[] lVertTicks=new String[mMaxVal/lIncrement+1];
		int i=0,j=0;
		while (i<=mMaxVal) {
			lVertTicks[j]=String.valueOf(i);
			i+=lIncrement;
			j++;
		}
		// The horizontal axis is fixed at 0 to 100 percent of the rows, whatever their count.
		String[] lFDRTicks={"0","20","40","60","80","100"};
		super.setLabels(lVertTicks,lFDRTicks);

		redrawGraph();
	}
	public void mouseClicked(MouseEvent e) {
		int lPosnX=e.getX(); 
		int lPosnY=e.getY(); 
		// Only clicks right of the axis start and above the horizontal axis count; the x offset
		// becomes a percentage of the axis width, capped at 100, so a click halfway along sends
		// 50.
		if ((lPosnX>=mHAxisStartX)&&(lPosnY<mVAxisStartY)) {
			int lPercentSel=(lPosnX-mHAxisStartX)*100/mHAxisDistX;
			if (lPercentSel>100) lPercentSel=100;
			mParent.handleMsg("PercentSel",new String[] {String.valueOf(lPercentSel)});
		}
	}
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
	public void mousePressed(MouseEvent e) {}
	public void mouseReleased(MouseEvent e) {}
}
