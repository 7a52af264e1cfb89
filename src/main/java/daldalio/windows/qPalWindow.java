/*
 * Shows a qPalette in a small dialog through a qPalettePanel sized 230 by 60, the same size the
 * dialog is given. newPalette only repaints the panel, and dispose hides and disposes the dialog
 * before telling the parent it closed.
 */
package daldalio.windows;

import daldalio.common.baseInterface;
import daldalio.common.qPalette;

import java.awt.Button;

public class qPalWindow extends qWindowAdapter {

	private final int kWidth = 230;
	private final int kHeight = 60;

	private baseInterface mParent;
	private Button mClose;
	private qPalette mPaletteObj;
	private qPalettePanel mDrawPanel;

	public qPalWindow(baseInterface iParent, qPalette iPaletteObj) {
		super("Current Palette", 230, 60, false);

		mParent = iParent;
		mPaletteObj = iPaletteObj;

		mDrawPanel = new qPalettePanel(mPaletteObj, kWidth, kHeight);
		mDialog.add(mDrawPanel);

		mDialog.addWindowListener(this);
	}

//-----------------------------------------------------------------------------
	public void show() {
//-----------------------------------------------------------------------------
		mDialog.show();
	}

//-----------------------------------------------------------------------------
	public void newPalette() {
//-----------------------------------------------------------------------------
		mDrawPanel.repaint();
	}

//-----------------------------------------------------------------------------
	public void dispose() {
//-----------------------------------------------------------------------------
		mDialog.hide();
		super.dispose();
		// The parent gets "ClosePalette", with no data, only after the dialog has been hidden and
		// disposed.
		mParent.handleMsg("ClosePalette", null);
	}
}
