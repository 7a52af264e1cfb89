/*
 * Holds one map node's value vector plus the count and list of the data rows assigned to it. It is
 * built either from a vector alone or from three text fields, where qUtils is given a tab as the
 * separator, and it writes the vector and row list back out as tab-joined text.
 */
package daldalio.som;

import daldalio.common.qUtils;

class nodeSOM {
	public int[] mRowList;
	public int mRowCnt;
	public float[] mNodeValues;

	/**
	 * Row list and row count stay unset (null and 0) until setRowInfo is called.
	 */
	nodeSOM(float[] iNodeValues) {
		mNodeValues = iNodeValues;
	}

	nodeSOM(String iRowCnt, String iRowList, String iNodeValues) {
		this.mRowCnt =  Integer.parseInt(iRowCnt);
		this.mRowList = qUtils.parseInt(iRowList, '\t');
		this.mNodeValues = qUtils.parseFloat(iNodeValues, '\t');		
	}

	public float[] getNodeVector() {
		return this.mNodeValues;
	}

	public int[] getRowList() {
		return this.mRowList;
	}

	public int getRowCnt() {
		return this.mRowCnt;
	}

	public void setRowInfo(int[] iRowList, int iRowCnt) {
		this.mRowList = iRowList;
		this.mRowCnt = iRowCnt;
	}

	public String getVectorSring() {
		return qUtils.join(mNodeValues, '\t');
	}

	public String getRowListSring() {
		return qUtils.join(mRowList, '\t');
	}
}
