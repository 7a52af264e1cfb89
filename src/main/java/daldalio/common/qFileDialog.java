/*
 * Shows an AWT open or save dialog owned by this frame and returns the chosen directory joined to
 * the file name, or null when the user cancels or an error occurs. A suggested name is used only
 * in save mode. If a suggested path contains the folder separator and does not exist, it is cut
 * down to its bare file name.
 */
package daldalio.common;

import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;

public class qFileDialog extends Frame {

	
	private FileDialog mFileDialog;

	public String getFilePath(String iDialogTitle, boolean isLoad, String iFileName) {
		try {
			int lMode = (isLoad) ? FileDialog.LOAD : FileDialog.SAVE;
			mFileDialog = new FileDialog(this, iDialogTitle, lMode);

			if (iFileName != null) {
				if (iFileName.indexOf(Globals.gFolderSep) >= 0) {
					File lFile = new File(iFileName);
					File lPath = new File(lFile.getCanonicalPath());
					if (!lPath.exists()) {
						iFileName = lFile.getName();
					}
				}
			}
			if(!isLoad) mFileDialog.setFile(iFileName);
			mFileDialog.setVisible(true);
			String lPath = mFileDialog.getDirectory();
			String lFile = mFileDialog.getFile();
			if (lFile == null) {
				return null;
			}
			return lPath + lFile;
		} catch(Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Disposing the owner frame, which showing the dialog realized, disposes the dialog too.
			dispose();
		}
	}

}
