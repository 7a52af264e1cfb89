/*
 * Draws a line plot of every cluster's mean profile, or of one selected cluster's member rows in
 * light grey under its mean. setData must run first: it stores the clusters and row values, takes
 * colours from the category palette, and fixes a value range symmetric about zero and a column
 * scale. setColOrder then sets the column order that drawRow reads through. paint chooses the view
 * from the current cluster index.
 */
package daldalio.km;

import daldalio.common.Globals;
import daldalio.common.baseInterface;
import daldalio.common.qGraph;

import java.awt.Color;
import java.awt.Graphics;

/*
 * line plot of the cluster mean profiles, or of one cluster's rows and its mean
 */
 
class qGraphKM extends qGraph {
    private final String kTextH = "Columns";
    private final String kTextV = "Values";
    private final Color kColorLines = Color.lightGray;
    
    public baseInterface mParent;
    private clusterKM[] mClusterInfo;
    private int mNumClusters;
    
    /**
     * -1 shows all cluster means; an index from 0 shows that one cluster's rows.
     */
    private int mCurCluster = -1;
    
    private int mMaxGraphColCnt;
	
	private float[][] mValues;
	
    // value range
    private float mMinValue;
    private float mMaxValue;
    
    private Color[] mPalette;
    
    private int[] mColOrder;
    
    private int mNumCols;
    
    private int mMiddleY;
    private int mHalfY;
    

	qGraphKM(baseInterface iParent, Globals iGlobals) {
		super(iGlobals, "Value Plot");
		this.mParent = iParent;
		setAxisLabels(kTextH, kTextV);
	}
	
public void dispose() {
	super.dispose();
	mClusterInfo = null;
	mValues = null;
	mPalette = null;
	mColOrder = null;
	mParent = null;
}

	
public void setColOrder(int[] iColOrder) {
	if (iColOrder == null) {
		// A null order means identity order, sized from the first row of mValues, so setData must
		// have run before this.
		mColOrder = new int[mValues[0].length];
		for (int i=0; i < mValues[0].length; i++) {
			mColOrder[i] = i;
		}	
	}
	else{
		mColOrder = iColOrder;
	}
		
	repaint();
}	


public void setCurCluster(int iCurCluster) {
	mCurCluster = iCurCluster;
	repaint();
}

public void paint( Graphics iGraphics ) {
    if( !mDisposed ) {
	    super.paint( iGraphics );
		try{
							
			mMiddleY = mVAxisStartY - mVAxisDistY/2;
			mHalfY = mVAxisDistY/2;
							
			if (mCurCluster >= 0) {
				// Row indices are absolute dataset rows, so mValues is indexed by the whole
				// dataset's rows.
				int[] lRowList = mClusterInfo[mCurCluster].mRowList;
				int lNumRows = lRowList.length;

				iGraphics.setColor(kColorLines);
				for (int i=0; i< lNumRows; i++) {	
	   				drawRow(iGraphics, mValues[lRowList[i]]);
	   			}	   		
						   				   		
				// Palette slot 0 is skipped, and cluster i always uses colour i+1, so colours
				// match between the two views.
				iGraphics.setColor(mPalette[mCurCluster + 1]);
				drawRow(iGraphics, mClusterInfo[mCurCluster].mRowMeans);				
			}
			else {

	    		for (int i=0; i< mNumClusters; i++) {
					iGraphics.setColor(mPalette[i + 1]);
					drawRow(iGraphics, mClusterInfo[i].mRowMeans);
				}
			}

		}
		catch(Exception e) {
	      e.printStackTrace();
		}

    }
}	

public void drawRow(Graphics iGraphics, float[] iCurLineVals) {
	try{
		float lLastValue = 0;
		for (int j=0; j < mNumCols; j ++) {
			float lCurValue = iCurLineVals[mColOrder[j]];
			if (j > 0) {
				// x divides the axis by mMaxGraphColCnt rather than mNumCols, so lines align with
				// the tick labels; with 23 columns, j=5 sits 5/30 of the way along.
				int lPos1X = mHAxisStartX + ((j-1) * mHAxisDistX) / mMaxGraphColCnt;
				int lPos2X = mHAxisStartX + ((j) * mHAxisDistX) / mMaxGraphColCnt;
				//draw from j-1 to j
				int lPos1Y = mMiddleY - (int)((lLastValue * mHalfY) / mMaxValue);
				// Scales by half the axis height over mMaxValue, so mMaxValue reaches the top, its
				// negative the bottom, and zero lands on mMiddleY.
				int lPos2Y = mMiddleY - (int)((lCurValue * mHalfY) / mMaxValue);
				
				iGraphics.drawLine(lPos1X, lPos1Y, lPos2X, lPos2Y);
			}
	 		lLastValue = lCurValue;
		}
	}
	catch (Exception e) {
		e.printStackTrace();
	}
}
	
/**
 *  We're graphing the data associated with these categories
 */
public void setData(clusterKM[] iClusterInfo, float[][] iValues) {
	try{
		mClusterInfo = iClusterInfo;
		mNumClusters = mClusterInfo.length;

		mValues = iValues;
		
		mPalette = mGlobals.getCategoryPalette();
			
		mMinValue = 0;
		mMaxValue = 0;

		int lNumRows = mValues.length;
		mNumCols = mValues[0].length;
		
		for (int i=0; i< lNumRows; i++) {
			for (int j=0; j< mNumCols; j++) {
		        float lCurVal = mValues[i][j];
		        // Both bounds start at 0, so the range always includes zero even if every value
		        // has the same sign.
		        if (lCurVal < mMinValue) {
		        	mMinValue = lCurVal; 
		        }
		        else if (lCurVal > mMaxValue) {
		        	mMaxValue = lCurVal;
		        }
		    }
		 }
		 // this makes sure the dividing line is across the very center; 
		 float lAbsMax = Math.max(Math.abs(mMinValue), Math.abs(mMaxValue));
		 mMinValue = -lAbsMax;
		 mMaxValue = lAbsMax;
	
		String[] lVLabels = new String[3];
		lVLabels[0] = String.valueOf(mMinValue);
		lVLabels[1] = "0.0";
		lVLabels[2] = String.valueOf(mMaxValue);
			
		// Rounds the column count up to a multiple of ten: 23 columns give lMaxCnt 3, a scale of
		// 30, and labels 0, 10, 20, 30.
		int lMaxCnt = (mNumCols+9) / 10;
		mMaxGraphColCnt = lMaxCnt*10;
		String[] lHLabels = new String[lMaxCnt + 1];
		for (int i=0; i <= lMaxCnt; i++) {              
			lHLabels[i] = String.valueOf(i*10); 
		}
	
		super.setLabels(lVLabels, lHLabels);

	}
	catch (Exception e) {
		e.printStackTrace();
	}
}

}
