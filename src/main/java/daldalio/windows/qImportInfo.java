/*
 * Shows a non-modal window that collects import messages, starting from the given text, to which
 * callers append comments and capped error lines. OK closes the window. The optional Cancel button
 * first sends "cancel" to the parent's handleMsg and then closes it. Pressing Ctrl+C copies the
 * selected text to the system clipboard.
 */
package daldalio.windows;

import daldalio.common.baseInterface;

import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

//------------------------------------------------------------------

public class qImportInfo extends qWindowAdapter implements ActionListener, KeyListener, ClipboardOwner
{
	private final int kMaxErrors = 100;
			
	/**
	 * Receives the "cancel" message when the Cancel button is pressed.
	 */
	private baseInterface mParent;
	private Button 	mCancel;
	private Button 	mOK;
	private boolean	mGotOK = false;
	private TextArea mTextObj;
	private int	mErrorCount = 0;
	
	//------------------------------------------------------------------
	public qImportInfo(baseInterface iParent, String iTitle, String iText, boolean iIncludeCancel)
	{
		// init stuff
		super(iTitle, 600, 450, false);	// call the base constr from here
		mParent = iParent;
		
		mDialog.setLayout(new GridBagLayout());

		// add new components
		mTextObj = new TextArea(iText);
		GridBagConstraints lGBConstr = new GridBagConstraints();
		// Only the text area has weight, so it absorbs resizing and the button row keeps its size.
		lGBConstr.weightx = 2; lGBConstr.weighty = 2;
		lGBConstr.fill = GridBagConstraints.BOTH;
		lGBConstr.gridy = 0;
 		mDialog.add(mTextObj, lGBConstr);

		// add buttons		
		Panel lButtonPanel = new Panel(new FlowLayout());
		lGBConstr = new GridBagConstraints();
		lGBConstr.gridy = 1;
		mDialog.add(lButtonPanel, lGBConstr);
		mOK = new Button("OK");
		lButtonPanel.add(mOK);
		mOK.addActionListener(this);
		if (iIncludeCancel)
		{
			mCancel = new Button("Cancel");
			lButtonPanel.add(mCancel);
			mCancel.addActionListener(this);
		}
	}
	//------------------------------------------------------------------
	public void toFront()
	{
		mDialog.toFront();
	}
	//------------------------------------------------------------------
	// add comment
	public void addComment(String iComment)
	{
		mTextObj.append("\n" + iComment);
	}
	//------------------------------------------------------------------
	// add error, up to the maximum count
	public void addError(String iComment)
	{
		// The counter is incremented first. Errors 1 to 99 are appended, the 100th is replaced by
		// a summary line, and later ones are counted but not shown.
		if (++mErrorCount<kMaxErrors)
		{
			mTextObj.append("\nError:" + iComment);
		}
		else if (mErrorCount==kMaxErrors)
		{
			mTextObj.append("\nError: There are at least " + kMaxErrors + " Errors!");
		}
	}
	//------------------------------------------------------------------
	public void show()
	{
		mDialog.requestFocus();
		// The key listener is attached here rather than in the constructor, so Ctrl+C works once
		// the window is shown.
		mDialog.addKeyListener(this);
		// show the panel 
		mDialog.show();	
	}
	//------------------------------------------------------------------
	public void dispose()
	{
		// Hides the window before releasing it and detaching the listeners.
		mDialog.hide();
		super.dispose();
		mOK.removeActionListener(this);
		// mCancel exists only when the constructor was asked for a Cancel button.
		if (mCancel != null)
		{
			mCancel.removeActionListener(this);
		}
	}
	//------------------------------------------------------------------
	public void actionPerformed(ActionEvent event)
	{
		Object lCurObj = event.getSource();
		if (lCurObj == mCancel)
		{
			mParent.handleMsg("cancel",new String [] {});
			dispose();
		} 
		else if (lCurObj == mOK)
		{
			mGotOK = true;
			dispose();
		}
	}
	//------------------------------------------------------------------
	public void keyPressed (KeyEvent iEvt)
	{
		// Only Ctrl+C is handled. The copied text is the text area's current selection.
		if (iEvt.getKeyCode() == KeyEvent.VK_C && iEvt.isControlDown())
		{
			// put the selected text into the system clipboard
		    StringSelection lSelection = new StringSelection(mTextObj.getSelectedText());
		    Clipboard lClipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		    lClipboard.setContents(lSelection, this);
		}
		// Every key press reaching this listener is consumed, not just Ctrl+C.
		iEvt.consume();
	}
	//------------------------------------------------------------------
	public void keyReleased(KeyEvent iEvt)
	{
	}
	//------------------------------------------------------------------
	public void keyTyped (KeyEvent iEvt)
	{
		
	}
	//------------------------------------------------------------------
	public void lostOwnership(Clipboard iClip, Transferable iCont)
	{
	}
	//------------------------------------------------------------------
}
//------------------------------------------------------------------
