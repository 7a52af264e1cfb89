/*
 * Plots each row's observed score against its expected score, with both axes on one shared scale,
 * and a diagonal baseline where score equals expected. setData scales the axes, builds the shared
 * labels, redraws, and selects the last delta entry. drawInfo caches the dot positions. paint uses
 * them to recolour rows up to the selected delta's index and to draw a clipped threshold band.
 * setNewDelta chooses the qDeltaValues entry that is shown.
 */
package daldalio.sa;

import daldalio.common.Globals;
import daldalio.common.baseInterface;
import daldalio.common.qGraph;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Shape;

class qScoreGraphSA extends qGraph {
	private final String kTextH="Expected Score";
	private final String kTextV="Score";
	private final Color kBaselineColor=Color.cyan;
	private final Color kBaseDotColor=Color.black;
	private final Color kDeltaLineColor=Color.blue;

	public baseInterface mParent; 

	private qSAInfo[] mSAInfo;
	private qDeltaValues[] mDeltaValues;

	private int[][] mDrawPosns;
	private int mCurDelta;
	private float mMultFactor;
	private float mMinValue;
	private float mRange;
	private float mSlope;
	private Color mCorrColor;
	private Color mAntiCorrColor;

	qScoreGraphSA(baseInterface iParent,Globals iGlobals) {
		super(iGlobals,"Score Plot");

		mParent=iParent;
		setAxisLabels(kTextH,kTextV); 

		mCorrColor=Globals.kCorrColor;
		mAntiCorrColor=Globals.kAntiCorrColor;
	}
	public int setNewDelta(int iNewDelta) {
		mCurDelta=iNewDelta;
		repaint();
		// Returns the count of rows up to and including the entry's index, which is also how many
		// dots paint recolours.
		return mDeltaValues[mCurDelta].mIndex+1;
	}
	public void drawInfo() {
		super.drawInfo();

		Graphics lGraphics=mImage.getGraphics();
		lGraphics.setColor(kBaselineColor);
		lGraphics.drawLine(mHAxisStartX,mVAxisStartY,mHAxisStartX+mHAxisDistX,mVAxisStartY-mVAxisDistY);
		lGraphics.setColor(kBaseDotColor);
		// Positions are stored per row so paint can redraw highlighted dots without recomputing
		// them.
		mDrawPosns=new int[mSAInfo.length][2];
		for (int i=0;i<mSAInfo.length;i++) {
			int lPosnX=getXPosn(mSAInfo[i].mExpectedScore);
			int lPosnY=getYPosn(mSAInfo[i].mScore);
			lGraphics.fillOval(lPosnX,lPosnY,2,2);
			mDrawPosns[i][0]=lPosnX;
			mDrawPosns[i][1]=lPosnY;
		}
		mSlope=(float) mVAxisDistY/(float) mHAxisDistX;
	}
	public void paint(Graphics iGraphics) {
		super.paint(iGraphics);

		// Rows up to and including the selected index are redrawn in their correlation colour.
		int lNumToDraw=mDeltaValues[mCurDelta].mIndex+1;
		for (int i=0;i<lNumToDraw;i++) {
			if (mSAInfo[i].mCorrelated) iGraphics.setColor(mCorrColor);
			else iGraphics.setColor(mAntiCorrColor);
			iGraphics.fillOval(mDrawPosns[i][0],mDrawPosns[i][1],3,3);
		}

		int lObjIndex=mDeltaValues[mCurDelta].mIndex;
		float lDelta=mDeltaValues[mCurDelta].mDelta;

		// draw the threshold limits, mirrored around the origin
		float lScore=Math.abs(mSAInfo[lObjIndex].mScore);
		// Corners sit at plus and minus the selected row's absolute score on the score axis,
		// offset by delta either way along the expected axis, forming a parallelogram whose
		// slanted sides run parallel to the diagonal.
		int lPosY=getYPosn(lScore);
		int lNegY=getYPosn(-lScore);
		int lUpperPosX=getXPosn(lScore-lDelta);
		int lLowerPosX=getXPosn(lScore+lDelta);
		int lUpperNegX=getXPosn(-lScore-lDelta);
		int lLowerNegX=getXPosn(-lScore+lDelta);

		Shape lSaveClip=iGraphics.getClip();
		// Clipping to the plot area keeps band lines that run past the axes off the labels; the
		// previous clip is restored afterwards.
		iGraphics.setClip(mHAxisStartX,mVAxisStartY-mVAxisDistY,mHAxisDistX,mVAxisDistY);
		iGraphics.setColor(kDeltaLineColor);
		iGraphics.drawLine(lUpperNegX,lNegY,lUpperPosX,lPosY);
		iGraphics.drawLine(lUpperPosX,lPosY,lLowerPosX,lPosY);
		iGraphics.drawLine(lLowerPosX,lPosY,lLowerNegX,lNegY);
		iGraphics.drawLine(lLowerNegX,lNegY,lUpperNegX,lNegY);
		iGraphics.setClip(lSaveClip);
	}
	/**
	 * Values are multiplied into the label scale, shifted by mMinValue and mapped onto the axis
	 * length; with mMinValue -10 and range 20, a value of 0 lands at the axis midpoint.
	 */
	public int getXPosn(float iXValue) {return mHAxisStartX+(int) (((mMultFactor*iXValue)-mMinValue)*mHAxisDistX/mRange)-1;}
	public int getYPosn(float iYValue) {return mVAxisStartY-(int) (((mMultFactor*iYValue)-mMinValue)*mVAxisDistY/mRange)-1;}

	public int setData(qSAInfo[] iSAInfo,qDeltaValues[] iDeltaValues) {
		mSAInfo=iSAInfo;
		mDeltaValues=iDeltaValues;
		mCurDelta=iDeltaValues.length-1;
		// Minimum and maximum span both score and expected score, so one scale fits both axes; the
		// first row is read directly, so at least one row is needed.
		float lMaxVal=mSAInfo[0].mScore;
		float lMinVal=lMaxVal;
		for (int i=0;i<mSAInfo.length;i++) {
			if (mSAInfo[i].mScore>lMaxVal)
				lMaxVal=mSAInfo[i].mScore;
			else if (mSAInfo[i].mScore<lMinVal)
				lMinVal=mSAInfo[i].mScore;
			if (mSAInfo[i].mExpectedScore>lMaxVal)
				lMaxVal=mSAInfo[i].mExpectedScore;
			else if (mSAInfo[i].mExpectedScore<lMinVal)
				lMinVal=mSAInfo[i].mExpectedScore;
		}
		// The largest absolute value maps to 10; values from -3 to 5 give a factor of 2.
		mMultFactor=10f/Math.max(Math.abs(lMinVal),Math.abs(lMaxVal));

		int lValueCnt=11;
		float lOffset;
		// All-positive data uses a 0 to 10 axis in unit steps; otherwise -10 to 10 in steps of 2,
		// and both give 11 labels.
		if (lMinVal>0) {
			mMinValue=0;
			lOffset=1;
		}
		else {
			mMinValue=-10;
			lOffset=2;
		}
		mRange=10-mMinValue;
		
		String[] lLabelList=new String[lValueCnt];
		for (int i=0;i<lValueCnt;i++)
			lLabelList[i]=String.valueOf(mMinValue+(i*lOffset));
		super.setLabels(lLabelList,lLabelList);

		redrawGraph();
		// Starts on the last delta entry and returns its row count to the caller.
		return setNewDelta(mDeltaValues.length-1);
	}
}
