package daldalio.common;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

//////////////////////////////////////////////////////////////////////
// TITLE:	qStatus.java
//////////////////////////////////////////////////////////////////////
// QUAL:	All
// VISI:	Library
// FUNC:	This class describes and manages a dialog that gives a status of a task with a progress bar displayed.
// USES:	baseInterface mOwner:	The interface object that started the task
//			Globals mGlobals:  the object for finding globals (used for the resource manager)
// ALGO:	Create a dialog box containing labes for information about task, a progress bar. And a button to cancel the task.
//			When the cancel button is pressed, send a cancelRun message to the interface that/
//			Allow the owning object to change the status and progress bar state and respond to window close events
// NOTE:	None
//////////////////////////////////////////////////////////////////////
public class qStatus
	extends WindowAdapter
	implements ActionListener {

  //////////////////////////////////////////////////////////////////////
  // CONT:  Constants
  // USES:  kWidth:  the width of the dialog
  //        kTextTop:  The top of the text label describing task
  //        kTextHt:  the height of the text
  //        kStatusWidth:  the width of the progress bar
  //        kStatusTop:  the top of the progress bar
  //        kStatusHt:  the height of the progress bar
  //        kButtonsTop:  the top of the buttons
  //        kButtonsHt:  the height of the button row
  //        kHeight:     the dialog height
  //        kBackColor:  the background color.

  //////////////////////////////////////////////////////////////////////
  private final int kWidth = 300;
  private final int kTextTop = 10;
  private final int kTextHt = 15;
  private final int kStatusWidth = 200;
  private final int kStatusTop = 30;
  private final int kStatusHt = 30;
  private final int kButtonsHt = 30;
  private final int kButtonsTop = 70;
  private final int kHeight = 150;
  private final Color kBackColor = Color.lightGray;

  //////////////////////////////////////////////////////////////////////
  // CONT:  Globals
  // DESC:  These are the variables that exist as long as the object exists.
  // USES:  mOwener:  The owener of this object.
  //        mGlobals:  The globals object to retrieve th other static variables
  //        mFrame:    The frame that owns the dialog
  //        mDialog:   The dialog box to display on the screen
  //        mLabel:    The task description label
  //        mStatusBar: The progress bar
  //        mCancel:   The buttons to cancel.
  //        mRunID:    The string descirbing the Run being controlled (for debugging).
  //        mPercent:  The current progress as a percentage.
  //        mShowBar:  flags if the progress bar is shown.

  //////////////////////////////////////////////////////////////////////
  private baseInterface mOwner;
  private Globals mGlobals;
  private Frame mFrame;
  private Dialog mDialog;
  private Label mLabel;
  private int mPercent;
  private qProgressBar mStatusBar;
  private Button mCancel;
  private String mRunID;   // This is here for debugging.
  private boolean mShowBar;

  //////////////////////////////////////////////////////////////////////
  // CONT:  Constructor
  // CALLED_BY:  Creater of running task.
  // USES:       iOwner: The original creator of the object.
  //             iGlobals: a parameter object holding the program globals
  //             iRunID: the ID of the task.  (This helps with debugging).
  //             iTitle:  The title to put in the window frame.
  //             iShowBar:  flags of the progress bar should be shown.
  // MODS:       mOwner:  the original owner object
  //             mGlobals:  the global parameter object
  //             mFrame:  The frame object containing the dialog
  //             mDialog:  The main display dialog.
  //             mLabel:   The label describing the running process.
  //             mStatusBar:  The progress bar.
  // ALGO:       Create a frame and dialog call.  Add action and window listerners that allow
  //             this object to process the button presses.
  //////////////////////////////////////////////////////////////////////
  public qStatus(baseInterface iOwner, Globals iGlobals, String iRunID, String iTitle, boolean iShowBar) {
    mOwner = iOwner;
    mGlobals = iGlobals;
    mFrame = new Frame();
    mShowBar = iShowBar;

    // Create and modify the frame
    mFrame.setSize(kWidth, kHeight);

    // Create and modify the dialog
    mDialog = new Dialog(mFrame, iTitle, false);
    mDialog.setSize(kWidth, kHeight);
    mDialog.setLocation(50, 50);
    mDialog.setLayout(new XYLayout());
    mDialog.setBackground(kBackColor);

    // Add the status line
    mLabel = new Label("Starting", Label.CENTER);
    mLabel.setBackground(kBackColor);
	mDialog.add(mLabel, new XYConstraints(0, kTextTop, kWidth, kTextHt));

    // Add the status bar
    if (mShowBar) {
	  mStatusBar = new qProgressBar(mGlobals, kStatusWidth, kStatusHt, kBackColor);
	  int lStatusLeft = (kWidth- kStatusWidth) /2;
	  mDialog.add(mStatusBar, new XYConstraints(lStatusLeft, kStatusTop, kStatusWidth, kStatusHt));
	}

	// Add the cancel buttons
	mCancel = new Button("Cancel");
	Panel lButtonPanel = new Panel();
	mDialog.add(lButtonPanel, new XYConstraints(0, kButtonsTop, kWidth, kButtonsHt));
	lButtonPanel.add(mCancel);
	mCancel.addActionListener(this);

	// Display the dialog.
	mDialog.show();
	
	// Add listener.
	mDialog.addWindowListener(this);
  }

  //////////////////////////////////////////////////////////////////////
  // CONT:  setNewStatus
  // CALLED_BY:  Owner object
  // CALLS:      None
  // USES:       iStatusStr: The short description of the next step.
  //             iPercent: The percent of the process that will complete with the step.
  // PMOD:       None
  // ALGO:       Change status string, update progress bar and redraw.
  //////////////////////////////////////////////////////////////////////

  public void setNewStatus(String iStatusStr, int iPercent) {
    mLabel.setText(iStatusStr);
    if (mShowBar) {
      mStatusBar.setStatus(iPercent);
    }
    mDialog.repaint();
  }

  //////////////////////////////////////////////////////////////////////
  // CONT:  toFront
  // CALLED_BY:  Owner object
  // CALLS:      mDialog.toFront
  // USES:       None
  // PMOD:       None
  // ALGO:       Call toFront to have the monitor come to the front of the screen.
  // NOTE:       None.
  //////////////////////////////////////////////////////////////////////
  public void toFront() {
    mDialog.toFront();
  }

  //////////////////////////////////////////////////////////////////////
  // FUNC:  dispose
  // VISI:  Public interface.
  // CALLED_FROM:  Owner object
  // CALLS:  mDialog.hide, mDialog.removeWindowListener, mCancel.removeActionListener,
  //         mDialog.dispose, mFrame.dispose
  // USES:  None.
  // PMOD:  None.
  // ALGO:  disconnect from dialog and destroy the dialog and frames.
  // NOTE:  None.
  //////////////////////////////////////////////////////////////////////
  public void dispose() {
    mDialog.hide();
    mDialog.removeWindowListener(this);
    mCancel.removeActionListener(this);
    mDialog.dispose();
    mFrame.dispose();
  }
  
  //////////////////////////////////////////////////////////////////////
  // FUNC:  actionPerformed
  // VISI:  Public interface.
  // CALLED_FROM:  mCcncel as an ActionListener object
  // CALLS:  mOwner.handleMsg, dispose
  // USES:  iEvt: The event with source object
  // PMOD:  None.
  // ALGO:  Findout what button has been pressed and call the appropriate method.
  // NOTE:  None.
  //////////////////////////////////////////////////////////////////////
  public void actionPerformed(ActionEvent iEvt) {
    Object lCurObj = iEvt.getSource();
    if (lCurObj == mCancel) {
      // Disposed before the owner is told, so the owner's own dispose of the stopped run
      // doesn't race this one
      dispose();
      mOwner.handleMsg("cancelRun", new String[0]);
    }
  }
  
  //////////////////////////////////////////////////////////////////////
  // FUNC:  windowClosing
  // VISI:  Public interface.
  // CALLED_FROM:  mDialog as a WindowAdapter object
  // CALLS:  dispsoe
  // USES:  iEvt: CLosing event
  // PMOD:  None.
  // ALGO:  When the window closes, we should honor that closing
  //////////////////////////////////////////////////////////////////////
  public void windowClosing(WindowEvent iEvt) {
    dispose();
  }
}
