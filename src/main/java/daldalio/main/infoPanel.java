package daldalio.main;

import daldalio.common.Globals;
import daldalio.common.dataSet;

import java.awt.FlowLayout;
import java.awt.Label;
import java.awt.Panel;

/**
 * Panel at the top of the main window giving one line on the current dataset:
 * its name, chip type and size.
 */
public class infoPanel extends Panel
{
	/** Label holding the dataset line **/
	private Label mInfoLabel;
	
	public infoPanel( mainPanel iParent, Globals iGlobals )
	{
		setBackground(Globals.kMainColor);
		setLayout(new FlowLayout(FlowLayout.LEFT));
		mInfoLabel = new Label();
		mInfoLabel.setFont(Globals.getFont(12, true));
		add(mInfoLabel);
		setInfo(null);
	}
	
	public void showInfo( boolean iShow )
	{
		setVisible(iShow);
	}
	
	/**
	 * Shows the given dataset, or that there is none when it is null.
	 */
	public void setInfo( dataSet iDataset )
	{
		String lText;
		if (iDataset == null) {
			lText = "No Dataset Loaded";
		}
		else {
			int lChipType = iDataset.getChipType();
			String lChipName = ( lChipType >= 0 && lChipType < Globals.kChipTypes.length ) ? Globals.kChipTypes[lChipType] : "?";
			lText = "Dataset: " + iDataset.getName() + "    Chip Type: " + lChipName
				+ "    " + iDataset.getRowCnt() + " Rows x " + iDataset.getColCnt() + " Columns";
		}
		mInfoLabel.setText(lText);
		invalidate();
		if (getParent() != null)
			getParent().validate();
	}
}
