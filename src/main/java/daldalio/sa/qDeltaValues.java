/*
 * Holds one delta threshold paired with an index into the SA data array, built directly or parsed
 * from a delimited index/delta record that getSaveInfo writes back out.
 */
package daldalio.sa;

import daldalio.common.qUtils;

class qDeltaValues {
	public int mIndex; // index in SA data array
	public float mDelta;

	qDeltaValues(float iDelta,int iIndex) {
		mDelta=iDelta;
		mIndex=iIndex;
	}
	qDeltaValues(String iInfoStr,char iDelim) {
		String[] iInfo=qUtils.parseString(iInfoStr,iDelim);
		// With fewer than two fields, both members keep their default of zero.
		if (iInfo.length>=2) {
			mIndex=Integer.parseInt(iInfo[0]);
			mDelta=Float.parseFloat(iInfo[1]);
		}
	}
	public static String getSaveHeader(char iDelim) {
		return "Index"+iDelim+"Delta";
	}
	public String getSaveInfo(char iDelim) {
		return ""+mIndex+iDelim+mDelta;
	}

}
