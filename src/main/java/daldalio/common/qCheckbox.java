/*
 * Checkbox carrying an integer tag, with its state exchanged as the strings "1" and "0".
 */
package daldalio.common;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;

public class qCheckbox extends Checkbox implements qInterfaceObj
{
	private int mValue;

	public qCheckbox()
	{
		
	}
	
	public qCheckbox(String iString, int iValue, boolean iDefValue)
	{
		super (iString, iDefValue);
		mValue = iValue;
	}
	
	public qCheckbox(String iString, int iValue, CheckboxGroup iGroup, boolean iDefValue)
	{
		super (iString, iGroup, iDefValue);
		mValue = iValue;
	}
	
    public int getIntVal()
    {
        return mValue;
    }
    
	public void setValue (String iValue)
	{
		// Only the exact string "1" checks the box; null or anything else unchecks it.
		if ("1".equals(iValue))
			this.setState (true);
		else
			this.setState (false);
	}
	
	public String getValue ()
	{
		if (getState()==true)
			return "1";
		else
			return "0";
	}

}
