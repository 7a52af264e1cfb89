/*
 * Swing combo box pairing each displayed entry with a stored value at the same position, looked up
 * case-insensitively.
 */
package daldalio.common;

import javax.swing.JComboBox;

public class qComboBox extends JComboBox
{
		private String[] mValues;
		private int mDefaultInd;
		private String mName;

		public qComboBox ()
		{
			
		}
		public qComboBox (String[] iDisplayList, String[] iValueList, String iName, String iDefValue)
		{
			super (iDisplayList);
			mValues = iValueList;
			mName   = iName;
			
			mDefaultInd = 0;
			// The last match wins; with no match the first entry is selected.
			for (int i=0; i < mValues.length; i++){
				if (mValues[i].equalsIgnoreCase(iDefValue))
					mDefaultInd = i;
			}
			setSelectedIndex(mDefaultInd);
		}
		
		public String getValue()
		{
			return mValues[getSelectedIndex()];
		}

		public void setValue(String iValue)
		{
			// Unknown values keep the current selection.
			for (int i=0; i < mValues.length; i++){
				if (mValues[i].equalsIgnoreCase(iValue)) {
					setSelectedIndex (i);
					return;
				}
			}
		}
}
