/*
 * Radio-button group that maps string tags to the buttons it creates, so the selection can be set
 * and read by tag.
 */
package daldalio.common;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.util.Enumeration;
import java.util.Hashtable;

public class qCheckboxGroup extends CheckboxGroup implements qInterfaceObj
{
	private Hashtable	mRadioButtons = new Hashtable();

	public Checkbox	newRadioButton (String iTag)
	{
		Checkbox lNewCheckbox = new Checkbox ("", this, false);
		mRadioButtons.put (iTag, lNewCheckbox);
		return lNewCheckbox;
	}
	
	
	public void setValue (String iValue)
	{
		// An unknown tag leaves the selection as it is.
		Checkbox lCurCheckbox = (Checkbox) mRadioButtons.get(iValue);
		if (lCurCheckbox!=null)
			setSelectedCheckbox (lCurCheckbox);
	}
	
	public String getValue()
	{
		Checkbox lCurCheckbox = getSelectedCheckbox();
		
		Enumeration lKeys = mRadioButtons.keys();
		// Scans every tag for the selected button; yields null if nothing is selected or the
		// selection was not created here.
		while (lKeys.hasMoreElements())
		{
			String lCurKey = (String) lKeys.nextElement();
			Checkbox lCheckbox = (Checkbox) mRadioButtons.get(lCurKey);
			if (lCheckbox == lCurCheckbox)
				return lCurKey;
		}
		return null;
	}
	
}
