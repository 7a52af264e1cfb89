/*
 * Holds one row's analysis result (FDR, original index, observed and expected score, correlation
 * sign, delta) and converts it to and from a delimited text record in the same field order as its
 * header.
 */
package daldalio.sa;

import daldalio.common.qUtils;

class qSAInfo {
	public float mFDR;
	public int mOrigIndex;
	public float mScore;
	public float mExpectedScore;
	public boolean mCorrelated; // if not correlated, then anti-correlated
	public float mDelta;

	qSAInfo(int iOrigIndex,float iScore,boolean iCorr) {
		mOrigIndex=iOrigIndex;
		mScore=iScore;
		mCorrelated=iCorr;
	}
	qSAInfo(String iInfoStr,char iDelim) {
		String[] iInfo=qUtils.parseString(iInfoStr,iDelim);
		// Records with fewer than six fields leave every member at its default: zero, or false for
		// mCorrelated.
		if (iInfo.length>=6) {
			mFDR=Float.parseFloat(iInfo[0]);
			mOrigIndex=Integer.parseInt(iInfo[1]);
			mScore=Float.parseFloat(iInfo[2]);
			mExpectedScore=Float.parseFloat(iInfo[3]);
			// Only the exact text 1 marks a row correlated, matching what getSaveInfo writes.
			mCorrelated=("1".equals(iInfo[4]));
			mDelta=Float.parseFloat(iInfo[5]);
		}
	}
	public float getFDR() {return mFDR;}
	public int getOrigIndex() {return mOrigIndex;}
	public static String getSaveHeader(char iDelim) {
		return "FDR"+iDelim+"OrigIndex"+iDelim+"Score"+iDelim+"ExpectedScore"+iDelim+"Correlated"+iDelim+"Delta";
	}
	public String getSaveInfo(char iDelim) {
		String lCorr=(mCorrelated)?"1":"0";
		return ""+mFDR+iDelim+mOrigIndex+iDelim+mScore+iDelim+mExpectedScore+iDelim+lCorr+iDelim+mDelta;
	}
}
