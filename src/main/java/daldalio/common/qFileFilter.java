/*
 * Accepts file names that end, ignoring case, in one extension; the extension is a static field,
 * so setFileExt changes it for every filter.
 */
package daldalio.common;

import java.io.File;
import java.io.FilenameFilter;

class qFileFilter implements FilenameFilter
{
	public static String mFileExt = ".txt";

	public boolean accept(File iDir, String iName) {
		int lStringLength = iName.length();
		int lExtPos = lStringLength-mFileExt.length();
		// Names shorter than the extension can't match
		if (lExtPos < 0) {
			return false;
		}
		// With ".txt", the name "report.TXT" yields ".TXT", which matches.
		String lEnd = iName.substring(lExtPos);
		if (lEnd.equalsIgnoreCase(mFileExt)) {
			return true;
		} else {
			return false;
		}
	}

	public static void setFileExt(String iFileExt) {
		mFileExt = iFileExt;
	}
}
