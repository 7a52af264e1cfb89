/*
 * Holds a dataset and an optional filtered row list, reports progress to an owner through its
 * message callback, and saves or loads the row list as a text file. When no list has been loaded,
 * the dataset's remaining rows are used instead. Files use the given path with a fixed extension
 * appended and contain a row-count line followed by one tab-separated line of row numbers.
 */
package daldalio.common;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.PrintStream;

public class qAnalytic
{
	private final String kFileExtFltr = ".flt";
	
	private baseInterface mOwner;
	public Globals mGlobals;
    public dataSet mDataset;
    public int[]   mFilterList;
    /**
     * Cleared by stopRunning; public so long-running work can poll it and stop early.
     */
    public boolean mKeepRunning = true;

	public qAnalytic (Globals iGlobals, baseInterface iOwner, dataSet iDataset)
    {
		mGlobals 	= iGlobals;
        mDataset  	= iDataset;
		mOwner		= iOwner;
    }

	public void stopRunning()
	{
		mKeepRunning = false;
	}
	
	public void dispose()
	{
		mOwner 		= null;
		mGlobals 	= null;
        mDataset  	= null;
        mFilterList	= null;
    }

	public void tellOwner (String iMessage, int iPercent)
	{
		// Sends an "action" message whose parameters are the text and the percentage as a string,
		// e.g. {"Loading", "40"}.
		mOwner.handleMsg ("action", new String[]{iMessage, String.valueOf(iPercent)});
		System.out.println(iMessage);
	}

	public int[] getFilteredList()
	{
		if (mFilterList != null)
			return mFilterList;
		else
			return mDataset.getRemainList();
	}
	
	public boolean saveFilterInfo (String iPath)
	{
		try
		{
			int lFilterList[] = getFilteredList();

			// Open new file
			String lCurPath = String.valueOf(iPath).concat(kFileExtFltr);
			File lFile = new File (lCurPath);
			if (!lFile.exists())
				lFile.createNewFile();
			FileOutputStream lFileOutput  = new FileOutputStream (lCurPath);   
            PrintStream      lPrintStream = new PrintStream (lFileOutput, true);  

			// Save off filter stuff into file
			int lNumRows = lFilterList.length;
			lPrintStream.println (String.valueOf("Num Rows:\t".concat(String.valueOf(lNumRows)))); 
            lPrintStream.println (qUtils.join (lFilterList, '\t'));

			lPrintStream.close();   
	        lFileOutput.close();   
	          
	        // The print stream keeps a write failure to itself until asked
	        return !lPrintStream.checkError();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
	}

	public boolean readFilterInfo (String iFilePath)
	{
		try
		{
			String lCurPath = String.valueOf(iFilePath).concat(kFileExtFltr);
			File lFile   	= new File(lCurPath);
			
			FileReader 	   lFileRdr	= new FileReader (lCurPath);
			BufferedReader lReader  = new BufferedReader (lFileRdr);
			try
			{

			// Read number of filter rows
			String lLine = lReader.readLine();
			
			// Read filter list
			lLine = lReader.readLine();
			// Assigned only after parsing succeeds, so a failed read keeps the previous filter
			// list.
			mFilterList = qUtils.parseInt(lLine, '\t');

			lReader.close();
			lFileRdr.close();
			return true;
			}
			finally
			{
				lReader.close();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

}
