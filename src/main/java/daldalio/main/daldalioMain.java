package daldalio.main;

import daldalio.common.Globals;
import daldalio.common.qMenuBar;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Starts the program: builds the main window, its panel and menu bar.
 * The working folder is the program's home folder.
 */
public class daldalioMain
{
	public static void main( String[] iArgs )
	{
		Globals lGlobals = new Globals();
		Frame lFrame = new Frame( "DaldaLio" );
		int lWidth  = lGlobals.kAppWidth;
		int lHeight = lGlobals.kAppHeight;
		lFrame.setSize( lWidth, lHeight );
		
		final mainPanel lMainPanel = new mainPanel( lGlobals, lFrame, lWidth, lHeight );
		Globals.gMainPanel = lMainPanel;
		lFrame.add( lMainPanel );
		lFrame.setVisible( true );
		
		if ( !lMainPanel.init() ) {
			System.exit( 1 );
		}
		
		// The menu bar reads Globals.gDataInfo, which init() sets.
		qMenuBar lMenuBar = new qMenuBar( lMainPanel, lGlobals );
		lMenuBar.init();
		lMainPanel.setMenubar( lMenuBar );
		lFrame.setMenuBar( lMenuBar );
		lFrame.validate();
		
		lFrame.addWindowListener( new WindowAdapter() {
			public void windowClosing( WindowEvent iEvt )
			{
				lMainPanel.handleMsg( "Quit", null );
			}
		} );
	}
}
