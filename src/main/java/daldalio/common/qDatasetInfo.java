/*
 * Pairs a dataset's reference, which names its folder, with its editable display name.
 */
package daldalio.common;

class qDatasetInfo {
	public String mName;
	public String mRefName;

	qDatasetInfo(String iRefName, String iName) {
		mName = iName;
		mRefName = iRefName;
	}
}
