/*
 * Holds one cluster's result: its member count, its dataset row indices and its mean profile. It
 * is built either from arrays or from tab-separated text lines, and can be written back out as
 * tab-separated text.
 */
package daldalio.km;

import daldalio.common.qUtils;

class clusterKM {
	public int[] mRowList; 			// absolute row indices in the whole dataset
	public int mRowCnt;
	public float[] mRowMeans;
	
	/**
	 * Copies only the first iRowCnt indices, but keeps the given means array itself.
	 */
	clusterKM(int iRowCnt, int[] iRowList, float[] iRowMeans) {
		mRowCnt = iRowCnt;
		mRowList = new int[mRowCnt];
		for (int i=0; i< mRowCnt; i++){
			mRowList[i] = iRowList[i];
		}
		
		mRowMeans = iRowMeans;
	}

	clusterKM(String iRowCnt, String iRowList, String iRowMeans) {
		mRowCnt = Integer.parseInt(iRowCnt);
		mRowList = qUtils.parseInt(iRowList, '\t');
		mRowMeans = qUtils.parseFloat(iRowMeans, '\t');
	}
	
	public int[] getRowList() { return mRowList; }
	public int getRowCount() { return mRowCnt; }
		
	public String getRowMeanSring(){ return qUtils.join(mRowMeans, '\t'); }
	public String getRowListSring(){ return qUtils.join(mRowList, '\t'); }
}
