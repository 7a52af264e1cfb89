/*
 * Creates one save dialog in the constructor; getFileName fills in a suggested name, waits for the
 * user, and returns directory plus name, or null when the dialog is cancelled.
 */
package daldalio.common;

import java.awt.FileDialog;
import java.awt.Frame;

public class qFilepath extends Frame
{
	FileDialog mFileDialog;

	public qFilepath(String iTitle) {
		super(iTitle);
		mFileDialog = new FileDialog(this, iTitle, FileDialog.SAVE);
	}
	

    public String getFileName(String iFilename) {
		mFileDialog.setFile(iFilename);
		mFileDialog.setVisible(true);
		String lFilename = mFileDialog.getFile();
		if(lFilename != null)
			return mFileDialog.getDirectory() +  lFilename;
		return null;
	}
}
