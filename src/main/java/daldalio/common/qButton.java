/*
 * Button carrying an extra string value and an integer position alongside its label, for handlers
 * to read back.
 */
package daldalio.common;

import java.awt.Button;

public class qButton extends Button
{
		public String mValue;
		public int mPosn;

		public qButton ()
		{
			
		}
		public qButton (String iLabel, String iValue, int iPosition)
		{
			super (iLabel);
			this.mValue = iValue;
			mPosn = iPosition;
		}
        /**
         * Position stays zero with this constructor.
         */
        public qButton(String label, String iValue) 
        {
        	super (label);
        	mValue = iValue;
		}
		public String getValue()
		{
			return mValue;
		}
		
		public int getPosition()
		{
			return mPosn;
		}
}
