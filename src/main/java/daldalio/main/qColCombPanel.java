package daldalio.main;

import com.borland.jbcl.layout.VerticalFlowLayout;

import daldalio.common.Globals;
import daldalio.common.baseInterface;
import daldalio.common.dataSet;
import daldalio.common.qCheckbox;
import daldalio.common.qStatus;
import daldalio.common.qUtils;
import daldalio.common.qVector;
import daldalio.windows.qInfoWin;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class qColCombPanel extends Panel implements baseInterface, ActionListener, ItemListener
{
	private final int kVGap = 0;
	private final int kTypeKMedium = 0;
	private final int kTypeKMean = 1;
	private final int kTypeWtdMean = 2;
		
	private Globals	mGlobals;
	private baseInterface mParent;
	
	private dataSet mDataset;

	private Color mTitleBackColor = new Color(0,0,200);
	private Color mTitleTextColor = Color.white;
	private Color mPanelTextColor = Color.black;
	
	private Font mTitleFont;
	private int mTitleFontSize = 12;
	
	private Font mPanelFont;
	private int mPanelFontSize = 10;
	
	private int mRowCount;
	private final int kVertGap = 2;

	// Action list
	private Label	mActionLabel;
	
	private boolean mSettingsChanged;

	// Panel pointing to the plot in this cluster window
	private qThumbPanelCC mThumbPanel;
		
	private ScrollPane mScrollPane = new ScrollPane(ScrollPane.SCROLLBARS_AS_NEEDED);

	private Panel mScrollPanel;
	
	private CheckboxGroup mSelectionGroup;
	private Checkbox mExcludeSelCheck;
	private TextField mNewNameField;
	private TextArea mNewDescField;
	private Button mButtonRun;
	
	private Choice mSortChoice;

	private qInfoWin mInfoWin;

	private float[][] mStatisticInfo;
	private int[] mColList;
	private int[][] mColArrayList;

	public qColCombPanel(Globals iGlobals, baseInterface iParent)
	{
		super(new GridBagLayout());
		
		// Add Scroll panel object
		GridBagConstraints lGBConst = new GridBagConstraints();
		// Together with the weights, this makes the scroll pane take all the space in the panel.
		lGBConst.fill = GridBagConstraints.BOTH;
		lGBConst.weightx = 2.0;		// for x fill
		lGBConst.weighty = 2.0;		// for y fill
		add(mScrollPane, lGBConst);
		
		// Create the panel inside the scroll region
		mScrollPanel = new Panel(new VerticalFlowLayout());
		mScrollPane.add(mScrollPanel);
	
		mGlobals = iGlobals;
		mParent = iParent;
		
		mDataset = Globals.gCurDataset;
		
		try
		{
			// Add Title
			Label lTitle = Globals.getUserWinLabel("Replicate Column Combine Panel", true);
			Panel lPanel = new Panel(new FlowLayout());
			lPanel.add(lTitle);
			mScrollPanel.add(lPanel);

			Panel lMainPanel = new Panel(new FlowLayout());
			mScrollPanel.add(lMainPanel);
		
			// Add choices for the combine panel
			VerticalFlowLayout lVFLayout = new VerticalFlowLayout();
			lVFLayout.setVgap(kVGap);
			Panel lChoicePanel = new Panel(lVFLayout);
			lMainPanel.add(lChoicePanel);
		
			// Add the text box to set the name of the dataset and description of the dataset
			lTitle = Globals.getUserWinLabel("Set Name for Combined Dataset", false);
			lChoicePanel.add(lTitle);
			// The proposed name is the current dataset name plus " Comb", which must still pass
			// the uniqueness check before running.
			mNewNameField = new TextField(mDataset.getName() + " Comb");
			lChoicePanel.add(mNewNameField);
			
			lTitle = Globals.getUserWinLabel("Set Description for Combined Dataset", false);
			lChoicePanel.add(lTitle);
			mNewDescField = new TextArea(mDataset.getInformation(), 4, 32, TextArea.SCROLLBARS_VERTICAL_ONLY);
			lChoicePanel.add(mNewDescField);
			
			// Add Set of Checkboxes with the combine methods
			lTitle = Globals.getUserWinLabel("Select Type of combine", false);
			lChoicePanel.add(lTitle);
			
			mSelectionGroup = new CheckboxGroup();
			qCheckbox lCheckbox = new qCheckbox("Median Value", kTypeKMedium, mSelectionGroup, true);
			lChoicePanel.add(lCheckbox);
			lCheckbox = new qCheckbox("Mean Value", kTypeKMean, mSelectionGroup, false);
			lChoicePanel.add(lCheckbox);
			lCheckbox = new qCheckbox("Weighted Mean Value", kTypeWtdMean, mSelectionGroup, false);
			lChoicePanel.add(lCheckbox);
			
			// Add checkboxes on what to exclude
			lTitle = Globals.getUserWinLabel("Choose what to exclude", false);
			lChoicePanel.add(lTitle);
			mExcludeSelCheck = new Checkbox("Exclude Selected Rows", true);
			lChoicePanel.add(mExcludeSelCheck);
			
			// Button to go!
			Panel lButtonPanel = new Panel(new FlowLayout());
			lChoicePanel.add(lButtonPanel);

			mButtonRun = new Button("Create Combined Dataset");
			mButtonRun.addActionListener(this);
			lChoicePanel.add(mButtonRun);

			// Add the thumb order choices and the thumb panel
			Panel lHeatmapPanel = new Panel(new VerticalFlowLayout());
			lMainPanel.add(lHeatmapPanel);

			Panel lSortChoicePanel = new Panel(new FlowLayout());
			lHeatmapPanel.add(lSortChoicePanel);
			
			lTitle = Globals.getUserWinLabel("Choose Row Order", false);
			lSortChoicePanel.add(lTitle);
			
			mSortChoice = new Choice();
			mSortChoice.add("95th Percentile Quantity");
			mSortChoice.add("Average StandDev over Mean");
			mSortChoice.select(0);
			mSortChoice.addItemListener(this);
			lSortChoicePanel.add(mSortChoice);

			// Set up the standard deviation info we need for the thumb panel
			// Need list of copies (this will also find the replicate list!)
			qVector lVectorCopies = mDataset.getReplicatesVector();
			int[] lCopyList = lVectorCopies.getClassIndexes();
			// This must run before the thumb panel is created, because it fills mStatisticInfo for
			// init and mColArrayList for createNewDataset.
			genStats(lCopyList);

			// Create Thumb panel
			mThumbPanel = new qThumbPanelCC(this, mGlobals, 400, 335);
			mThumbPanel.init(mDataset, mStatisticInfo, lCopyList);
			lHeatmapPanel.add(mThumbPanel);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void createNewDataset()
	{
		qStatus lStatus = null;
		
		try
		{
			// Bring up status window
			lStatus = new qStatus(this, mGlobals, "333", "Create Combined Column Dataset", true);
			
			// First step - figure out the rows to delete, if any
			boolean lExcludeSelRows = mExcludeSelCheck.getState();
			
			int lMaxRows = mDataset.getRowCnt();

			int[] lSelRows = mThumbPanel.getSelRows();
			
			int[] lRowList;
			// Rows are only dropped when the box is checked and the thumb panel reports a
			// selection; otherwise every row is kept.
			if (lExcludeSelRows && lSelRows != null)
			{
				lStatus.setNewStatus("Generating Row List", 1);
				
				// Create an array of all the values
				boolean[] lIncludeList = new boolean[lMaxRows];
				for (int i = 0; i < lMaxRows; i++)
					lIncludeList[i] = true;

				// Find the reverse mapping and mark as false those between the selected rows
				int[] lRowOrder = mThumbPanel.getRowOrder();
				// lSelRows holds an inclusive start and end position in the thumb panel's
				// displayed order, so each position is mapped through the row order to the dataset
				// row it shows.
				for (int i = lSelRows[0]; i <= lSelRows[1]; i++)
					lIncludeList[lRowOrder[i]] = false;
				
				// Find the number of included rows
				int lRowCnt = lMaxRows - (lSelRows[1] - lSelRows[0] + 1);
				lRowList = new int[lRowCnt];
				
				// and finally generate the final list
				int j = 0;
				
				// For this step, we don't have to take into account the column order
				// as we want to include everything that is not excluded.
				for (int i = 0; i < lMaxRows; i++)
					if (lIncludeList[i])
						lRowList[j++] = i;
			}
			else
			{
				// If rows are not excluded just generate a list of all the rows
				lRowList = new int[lMaxRows];
				
				for (int i = 0; i < lMaxRows; i++)
					lRowList[i] = i;
			}
			
			// Generate the column array list
			int[][] lColArrayList = mColArrayList;

			// Generate the corresponding list of new values 
			int lType = ((qCheckbox) mSelectionGroup.getSelectedCheckbox()).getIntVal();
			float[][] lNewValues = genCombineValues(lType, lColArrayList, lRowList, lStatus);

			// Generate the column list (1 value in the list for each column array in lColArrayList)
			int[] lFinalColList = new int[lColArrayList.length];
			// Each output column is identified by the first (lowest) source column of its group.
			for (int i = 0; i < lColArrayList.length; i++)
				lFinalColList[i] = lColArrayList[i][0];
			
			// Get the name and description
			String lNewName = mNewNameField.getText();
			String lNewDesc = mNewDescField.getText();

			// Create new dataset
			lStatus.setNewStatus("Writing the new Dataset", 92);
			dataSet lNewDataset = new dataSet(mGlobals);
			boolean lRetVal = lNewDataset.createCombDataset(mDataset, lNewName, lNewDesc,
				lRowList, lFinalColList, lNewValues);
			
			// Dispose of the status object
			lStatus.dispose();
			lStatus = null;
			
			// And if the dataset was created, add it ot the main panel
			if (lRetVal)
			{
				// The parent must be a mainPanel. Any other type throws here, and the exception is
				// only printed.
				boolean lRet = ((mainPanel) mParent).newDataset(lNewDataset);

				// And set the status for the user
				String lInfoStr = lRet ? ("The dataset was successfully added!") :
					"There was an error adding the Dataset!";
				Globals.showAlertBox(lInfoStr, "Dataset Creation status");
			}
			else
			{
				// If failure, show message
				String lInfoStr = "There was an unknown error during the creation of the new Dataset";
				Globals.showAlertBox(lInfoStr, "Dataset Creation status");
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// This only disposes the status window when an exception skipped the normal dispose; after
		// success lStatus is null.
		if (lStatus != null)
			lStatus.dispose();
	}

	public float[][] genCombineValues(int iType, int[][] iColArrList, int[] iRowList, qStatus iStatus)
	{
		try
		{
			float lMissingValueCheck = -9.999998E06F;
			
			int lNumCols = iColArrList.length;
			int lRowCnt = iRowList.length;
			
			float[][] lReturnList = new float[lRowCnt][lNumCols];
			
			float[][] lValueList = mDataset.getRealData();
			
			// Assume maximum number of values at each position can't be more than 50.
			float[] lValues = new float[50];
			
			for (int i = 0; i < lRowCnt; i++)
			{
				// Progress runs from 2 to 90 and is updated every 1000 rows. Row 5000 of 10000
				// reports 2 + 44 = 46; the write step later reports 92.
				if ((i % 1000) == 0)
					iStatus.setNewStatus("Calculating values for row " + i, 2 + 88 * i / lRowCnt);

				float[] lCurRow = lValueList[iRowList[i]];

				// For each new column, create the list of values from the
				// corresponding original columns
				for (int j = 0; j < lNumCols; j++)
				{
					int[] lCurColList = iColArrList[j];
					int lNumValues = 0;
					for (int k = 0; k < lCurColList.length; k++)
					{
						// Go over the old columns and keep only those with valid values
						if ((lValues[lNumValues] = lCurRow[lCurColList[k]]) > lMissingValueCheck)
							lNumValues++;
					}
					
					// Now the values from different columns were collected into 1 array
					// so do the final combine step
					// First, if only 1 value, just take it
					if (lNumValues == 0)
						lReturnList[i][j] = -9.999999E06F;
					else if (lNumValues == 1)
						lReturnList[i][j] = lValues[0];
					else if (lNumValues == 2)
						lReturnList[i][j] = (lValues[0] + lValues[1])/2;
					else if (iType == kTypeKMedium)
					{
						// Median of unsorted values.
						// We can use the qUtils method to get the order list because
						// all values in the list are valid 
						float[] lCurValues = new float[lNumValues];
						System.arraycopy(lValues, 0, lCurValues, 0, lNumValues);
						// The order list indexes lCurValues, which holds the first lNumValues
						// entries of lValues, so the same indexes work on lValues.
						int[] lCurOrderList = qUtils.getOrderList(lCurValues);
						
						// With 5 values the median is sorted position 2. With 4 values it is the
						// average of sorted positions 1 and 2.
						if ((lNumValues % 2) == 1)
							lReturnList[i][j] = lValues[lCurOrderList[lNumValues/2]];
						else
							lReturnList[i][j] = (lValues[lCurOrderList[lNumValues/2 - 1]] + lValues[lCurOrderList[lNumValues/2]])/2;
					}
					else if (iType == kTypeKMean)
					{
						// Mean
						// Just add them all up and divide by the number of values
						double lSum = 0.0;
						for (int k = 0; k < lNumValues; k++)
							lSum += lValues[k];
						lReturnList[i][j] = (float)(lSum/lNumValues);
					}
					else if (iType == kTypeWtdMean)
					{
						// Weighted mean.
						// First calculate mean
						double lSum = 0.0;
						for (int k = 0; k < lNumValues; k++)
							lSum += lValues[k];
						
						double lMean = lSum/lNumValues;
						
						// Now calculate the weighted mean
						double lWeightSum = 0.0;
						lSum = 0.0;
						for (int k = 0; k < lNumValues; k++)
						{
							// The weight we use here is the difference from the mean.
							// Each value is weighted by its distance to the mean.
							double lWeight = lValues[k] - lMean;
							if (lWeight < 0)
								lWeight = -lWeight;
							lWeightSum += lWeight;
							lSum += lWeight * lValues[k];
						}
						// All values equal the mean (no weight): the mean is the value.
						lReturnList[i][j] = (float)(lWeightSum > 0 ? lSum/lWeightSum : lMean);
					}
				}
			}
			
			return lReturnList;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Groups input columns by the id in iColList[k]. Ids must lie in 0..length-1, or the array
	 * access throws and null is returned. Groups come out in ascending id order, with members in
	 * ascending column order. For {0,1,0,2,1}: the counts are {2,2,1,0,0}, giving
	 * [[0,2],[1,4],[3]].
	 */
	public int[][] genColArrayList(int[] iColList)
	{
		try
		{
			// Step 1: Find out the number of output columns
			// The input list is the mapping of old (original dataset, if the user requested column order)
			// columns to new columns (indices here).
			// Find out the number of output columns by going over the lists and see how many instances
			// we have for each new column
			int lNumCols = iColList.length;
			int[] lCountList = new int[lNumCols];	// Assume max possible number of output columns is same as number input columns
			
			// Init list
			for (int i = 0; i < lNumCols; i++)
				lCountList[i] = 0;
			
			// Go over the original Column list and count the instances of each new column
			for (int i = 0; i < lNumCols; i++)
				lCountList[iColList[i]]++;
			
			// Now find out the number of output columns.
			int lTargColCnt = 0;
			for (int i = 0; i < lNumCols; i++)
				if (lCountList[i] > 0)
					lTargColCnt++;

			// Step 2: Generate the array of arrays
			// For each output column create the array of all the input (intermediate)
			// columns corresponding to it.
			
			int[][] lColArrList = new int[lTargColCnt][];

			// Use the lCountList list to get the number of (intermediate) columns
			// belonging to each output column

			// Fill the list going over each id, and go over the input list to get all the
			// columns with this id and put into a temp list
			int j = 0;
			for (int i = 0; i < lNumCols; i++)
			{
				if (lCountList[i] > 0)
				{
					// Found a column exists, go over it and find all entries and add to the list
					lColArrList[j] = new int[lCountList[i]];
					int l = 0;
					for (int k = 0; k < lNumCols; k++)
					{
						if (iColList[k] == i)
							lColArrList[j][l++] = k;
					}
					j++;
				}
			}
			
			return lColArrList;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * The listeners are removed first, so no callback reaches this panel after its thumb panel is
	 * disposed.
	 */
	public void dispose()
	{
		// Unlink the listeners
		mButtonRun.removeActionListener(this);
		mSortChoice.removeItemListener(this);

		// Delete the thumb panel
		mThumbPanel.dispose();
		
		if (mInfoWin != null)
			mInfoWin.dispose();
	}

	public boolean genStats(int[] iCopyList)
	{
		try
		{
			// Get the value list
			float[][] lValueList = mDataset.getRealData();
			int lNumRows = lValueList.length;
			
			// Generate the column array list from the copy list
			mColArrayList = genColArrayList(iCopyList);
			int lNumCopies = mColArrayList.length;

			mStatisticInfo = new float[lNumRows][lNumCopies];
			for (int i = 0; i < lNumCopies; i++)
				calcStats(mStatisticInfo, lValueList, mColArrayList[i], i);
			
			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Writes one statistic per row into column iCurGroup: the standard deviation of the row's valid
	 * values in the group over the absolute value of their mean. Rows with one valid value get -1,
	 * and rows with none get -2.
	 */
	public boolean calcStats(float[][] iStatInfo, float[][] iValueList, int[] iColList, int iCurGroup)
	{
		try
		{
			int lNumRows = iValueList.length;
			
			mColList = iColList;

			int lNumCols = iColList.length;

			float lMissingValueCheck = -9.999998E06F;

			double lMaxSD = 0.0;
			for (int i = 0; i < lNumRows; i++)
			{
				double lSum = 0.0;
				int lNumVals = 0;
			
				float[] lCurRow = iValueList[i];
				for (int j = 0; j < lNumCols; j++)
				{
					float lCurVal = lCurRow[iColList[j]];
					if (lCurVal > lMissingValueCheck)
					{
						lSum += lCurVal; 
						lNumVals++;
					}
				}
				
				float lMean = (float)(lSum/lNumVals);
				float lMeanAbs = lMean < 0 ? -lMean : lMean; 
				lSum = 0.0;
				
				for (int j = 0; j < lNumCols; j++)
				{
					float lCurVal = lCurRow[iColList[j]];
					if (lCurVal > lMissingValueCheck)
					{
						lSum += (double)(lMean - lCurVal)*(lMean - lCurVal); 
					}
				}
				
				// Now find the std deviation for this row
				if (lNumVals > 1)
				{
					iStatInfo[i][iCurGroup] = (float)(Math.sqrt(lSum/lNumVals)/lMeanAbs);
				}
				else if (lNumVals == 1)
					iStatInfo[i][iCurGroup] = -1; 
				else
					// If no valid value, set special -2 value to indicate
					iStatInfo[i][iCurGroup] = -2; 
			}
			
			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}

	///////////////////////////////////////////////////
	// Listener Callbacks
	///////////////////////////////////////////////////////////////////////////////
	
	//
	// Item Listener
	//
	public void itemStateChanged(ItemEvent iEvt)
	{
		Object lItem = iEvt.getSource();
		
		if (lItem == mSortChoice)
			// Callback when the user selects a method from the choice menu
			mThumbPanel.setThumbData(mSortChoice.getSelectedIndex(), true);
	}
	
	///////////////////////////////////////////////////
	// Action Listener
	////////////////////////////////////////////////////////////////////////////////

	// This procedure just handles all button press callbacks
	public void actionPerformed(ActionEvent iEvt)
	{
		Object lObj = iEvt.getSource();

		if (lObj == mButtonRun)
		{
			// Ensure name is not a duplicate.
			if (!Globals.gDataInfo.isGoodName(mNewNameField.getText()))
			{
				Globals.showAlertBox("The Name for the Dataset must be Unique!", "Dataset Creation status");
				return;
			}

			// Create the combined dataset
			createNewDataset();
		}
	}

	///////////////////////////////////////////////////
	// General Methods
	////////////////////////////////////////////////////////////////////////////////
	
	// This method displays then information window for the selected row
	public void showInfoWin(int iRowInd)
	{
		try
		{
			// Only one info window is kept open; a new request replaces the previous one.
			if (mInfoWin != null)
				mInfoWin.dispose();
			mInfoWin = new qInfoWin(this, mDataset.getRowData(), iRowInd, 0);
			mInfoWin.show();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	///////////////////////////////////////////////////
	// baseInterface Methods
	////////////////////////////////////////////////////////////////////////////////

	public boolean handleMsg(String iMsgID, String[] iArgList)
	{
		if (iMsgID == "ShowRowInfo")
			showInfoWin(Integer.parseInt(iArgList[0]));

		return true;
	}
}
