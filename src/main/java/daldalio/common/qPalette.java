/*
 * Builds a 102-entry colour table for thumbnails. The two-colour schemes fill slots 0–49 and
 * 51–100 as ramps on either side of black at slot 50. Slot 101 is magenta, and each scheme also
 * chooses a highlight colour.
 */
package daldalio.common;

import java.awt.Color;

/**
* class to store palette 
*/

public class qPalette
{
	public String		mPalName;
	public Color[]		mPalette = new Color[102];
	public Color		mHiliteColor;

	public qPalette(String	iPalName)
	{
		genThumbPalette(iPalName);
	}
	
	public Color getHiliteColor()
	{
		return(mHiliteColor);	
	}
	
	public Color[]	getPalette()
	{
		return(mPalette);
	}
	
	
	// Create palette for thumbnails
	//
	public void	genThumbPalette(String	iPalName)
	{
		mPalName = iPalName;
		mPalette[50] = new Color(0,0,0);
		mPalette[101] = new Color(255,0,255);
		if(iPalName.equals("Red-Green"))
		{
		for(int lCounter=0;lCounter<50;lCounter++)
			{
				// The offset grows by 3.6 per step, from 0 to 176 at step 49. For Red-Green, green
				// falls from 255 to 79 toward the centre and red rises from 75 to 251 away from
				// it.
				int lOffset = (int)(lCounter * (255.0 - 75) / 50);						
				mPalette[lCounter] = new Color(0,255-lOffset,0);								
				mPalette[50 + 1 + lCounter] = new Color(75 + lOffset,0,0);																							 
			}
			mHiliteColor = Color.yellow;
		}
		else if(iPalName.equals("Yellow-Blue"))
		{
		for(int lCounter=0;lCounter<50;lCounter++)
			{
				int lOffset = (int)(lCounter * (255.0 - 75) / 50);						
				mPalette[lCounter] = new Color(0,0,255-lOffset);								
				mPalette[50 + 1 + lCounter] = new Color(75 + lOffset,75 + lOffset,0);																							 
			}
			mHiliteColor = Color.red;
		}
		else
		{
		// Any other name gives a grey ramp over slots 0–100, which also overwrites slot 50. Slot
		// 101 stays magenta.
		for(int lCounter=0;lCounter<=100;lCounter++)
			{
				int lOffset = (int) (lCounter * 255.0 / 100); 								
				mPalette[lCounter] = new Color(lOffset,lOffset,lOffset);
			}
			mHiliteColor = Color.yellow;
		}
	}
}
