/*
 * Wraps a Swing JDialog owned by an AWT Frame created just to be its parent, and serves as that
 * dialog's window listener. Subclasses add components to mDialog and show it; on a window close a
 * modal dialog is only hidden so the caller can read results and then call dispose, while a
 * non-modal one is disposed immediately.
 */
package daldalio.windows;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

/**
 * Base class for Swing dialog windows. <br>
 *
 */
public class qWindowAdapterJ extends WindowAdapter {
	public int mWidth;
	public int mHeight;
	public Frame mFrame;
	// javax.swing.JDialog
	public JDialog mDialog;
	public boolean mIsModal;
	// constructor
public qWindowAdapterJ(String iTitle,int iWidth,int iHeight,boolean iIsModal) {
		super();
		mWidth = iWidth;
		mHeight = iHeight;
		mIsModal = iIsModal;
		// frame
		mFrame = new Frame();
		mFrame.setSize(mWidth,mHeight);
		mFrame.getInsets();
		// dialog
		mDialog = new JDialog(mFrame,iTitle,mIsModal);
		mDialog.getInsets();
		// The dialog is made 15 pixels shorter than the requested height.
		mDialog.setSize(mWidth,mHeight-15);
		// initial location
		mDialog.setLocation(50,50);
		// add listener
		mDialog.addWindowListener(this);		
	}
	public int getUsableHeight() {
		// Requested height minus the frame's top and bottom insets, e.g. 500 with insets of 30 and
		// 8 gives 462.
		return mHeight - mFrame.getInsets().top - mFrame.getInsets().bottom;
	} 
	public int getUsableWidth() {
		return mWidth - mFrame.getInsets().left - mFrame.getInsets().right;
	}		
	public void toFront() {
		mDialog.toFront();
	}
	/**
	 * Detaches this listener before releasing the dialog, then releases the owner frame.
	 */
	public void dispose() {
		// Remove Listener
		mDialog.removeWindowListener(this);
		mDialog.dispose();
		mFrame.dispose();
	}
	public void windowOpened(WindowEvent iEvt) {
		afterOpen();
	}	
	public void afterOpen() {
		// debug output of the current and preferred dialog size
		Dimension lDim = mDialog.getPreferredSize();
		int lPrefHt = (int)lDim.getHeight();
		int lPrefWd = (int)lDim.getWidth();
		lDim = mDialog.getSize();
		int lCurHt = (int)lDim.getHeight();
		int lCurWd = (int)lDim.getWidth();			
		System.out.println("qWindowAdapterJ::afterOpen: lCurHt: "+lCurHt+", lCurWd: "+lCurWd);
		System.out.println("qWindowAdapterJ::afterOpen: lPrefHt: "+lPrefHt+", lPrefWd: "+lPrefWd);
	}
	public void windowClosing(WindowEvent iEvt) {
		// Hiding returns control from the blocking modal show so results can still be read.
		if (mIsModal)
			mDialog.hide();
		else 
			dispose();
	}
}
