package daldalio.common;

import java.awt.MenuItem;

/**
*Menu item carrying a value and flags
*/

public class qMenuItem extends MenuItem
{
	private String	mValue;
	private int		mFlags;
	
	/**
	 * Leaves value null and flags 0. qMenuBar builds one only to compare classes.
	 */
	public qMenuItem()
	{
	}
	
	public qMenuItem(String	iName,String iValue,int iFlags)
	{
		super(iName);
		mValue = iValue;
		mFlags = iFlags;
	}
	
	public String getValue()
	{
		return(mValue);
	}
	
	public int getFlags()
	{
		return(mFlags);
	}

	// enables/disables the item if it has iFlag and none of iIgnoreFlag
	public void turnOnOff(int iFlag,boolean iOnOff, int iIgnoreFlag)
	{
		// Any shared bit counts, so iFlag 0x03 matches an item flagged 0x01.
		if((mFlags & iFlag) > 0 && (mFlags & iIgnoreFlag) == 0)
			setEnabled(iOnOff);
	}	
}
