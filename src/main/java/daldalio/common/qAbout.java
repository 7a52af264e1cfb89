/*
 * Modal about box built from centred labels stacked in a grid-bag column above an OK button. The
 * dialog hangs off a hidden helper frame. show blocks until the dialog is hidden by OK or by the
 * window's close control, then detaches the listeners and disposes both dialog and frame.
 */
package daldalio.common;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class qAbout extends WindowAdapter implements ActionListener
{
			private final int		kWidth	= 350;
			private final int		kHeight = 200;
			/**
			 * A dialog needs an owner frame; this one is never displayed.
			 */
			private Frame			mFrame  = new Frame();
			private Dialog			mDialog;
			private Button			mOK;

			public qAbout()
			{
				mFrame.setSize (kWidth, kHeight);

				// Modal, so show() below does not return until the dialog is hidden.
				mDialog = new Dialog (mFrame, "About DaldaLio", true);
				mDialog.setSize (kWidth, kHeight);
				mDialog.setLocation (50, 50);
				mDialog.setLayout (new GridBagLayout());
				
				// add about labels here
				int lGridY = 0;
				Label lLabel = new Label ("DaldaLio, Version 1.29b", Label.CENTER);
				GridBagConstraints lGBConstr = new GridBagConstraints();
				lGBConstr.fill  = lGBConstr.HORIZONTAL;
				// The post-increment gives each row the next grid row, stacking components top to
				// bottom.
				lGBConstr.gridy = lGridY++;
				mDialog.add (lLabel, lGBConstr);
				
				// let's get the java VM version
				String lVMVersion = System.getProperty("java.version");
				lLabel = new Label ("Java VM Version ".concat(String.valueOf(lVMVersion)), Label.CENTER);
				lGBConstr = new GridBagConstraints();
				lGBConstr.fill  = lGBConstr.HORIZONTAL;
				lGBConstr.gridy = lGridY++;
				mDialog.add (lLabel, lGBConstr);
				
				lLabel = new Label ("Copyright (c) 2003 Example Software, Inc.  All Rights Reserved.", Label.CENTER);
				lGBConstr = new GridBagConstraints();
				lGBConstr.fill  = lGBConstr.HORIZONTAL;
				lGBConstr.gridy = lGridY++;
				mDialog.add (lLabel, lGBConstr);

				lLabel = new Label ("For more information, go to Http://www.product-site.example", Label.CENTER);
				lGBConstr = new GridBagConstraints();
				lGBConstr.fill  = lGBConstr.HORIZONTAL;
				lGBConstr.gridy = lGridY++;
				mDialog.add (lLabel, lGBConstr);

				Panel lButtonPanel = new Panel(new FlowLayout());
				mOK = new Button ("OK");
				lButtonPanel.add (mOK);
				lGBConstr = new GridBagConstraints();
				lGBConstr.gridy = lGridY++;
				lGBConstr.fill  = lGBConstr.HORIZONTAL;
				mDialog.add (lButtonPanel, lGBConstr);

				mOK.addActionListener(this);
				mDialog.addWindowListener (this);
			}

			public void show()
			{
				mDialog.show();
				// Runs only after the modal dialog is hidden; the disposals release the native
				// resources of dialog and frame.
				mDialog.removeWindowListener (this);
				mOK.removeActionListener (this);
				mDialog.dispose();
				mFrame.dispose();
			}
			
	        // Implement Action Listener 
			public void actionPerformed (ActionEvent iEvent)
			{
				Object lCurObj = iEvent.getSource();
				if (lCurObj == mOK)
					mDialog.hide();
			}
			
			// Window Listener methods
			public void windowClosing (WindowEvent iEvt)
			{
				mDialog.hide();
			}
}
