/*
 * Drop-down list whose displayed entries map by position to separate stored values, looked up
 * case-insensitively.
 */
package daldalio.common;

import java.awt.Choice;

public class jChoice extends Choice
{
		private String[] mValues;
		private int mDefaultInd;
		private String mName;

		public jChoice ()
		{
			
		}
		public jChoice (String[] iDisplayList, String[] iValueList, String iName, String iDefValue)
		{
			for (int i=0; i < iDisplayList.length; i++)
				add(iDisplayList[i]);
			mValues = iValueList;
			mName   = iName;
			
			mDefaultInd = 0;
			// The last case-insensitive match wins; with no match the first entry is selected.
			for (int i=0; i < mValues.length; i++){
				if (mValues[i].equalsIgnoreCase(iDefValue))
					mDefaultInd = i;
			}
			select(mDefaultInd);
		}
		
		public String getValue()
		{
			return mValues[getSelectedIndex()];
		}

		public void setValue(String iValue)
		{
			// An unmatched value leaves the selection unchanged.
			for (int i=0; i < mValues.length; i++){
				if (mValues[i].equalsIgnoreCase(iValue)) {
					select (i);
					return;
				}
			}
		}
}
