package daldalio.main;

import daldalio.common.qPalette;

import java.awt.Color;

class qPaletteCC extends qPalette
{
	qPaletteCC ()
	{
		super("SD Palette");
	}

	public void generatePalette (int iNumBaseVals,
		int iGreenInd, int iRedInd)
	{
		// Green takes the last index. Slots not set below stay null.
		mPalette = new Color[iGreenInd + 1];
		mPalette[iRedInd] = Color.red;
		mPalette[iGreenInd] = Color.green;

		// First color is white; the following ones fade from cyan
		// towards blue:
		mPalette[0] = new Color(255, 255, 255);
		// Red and green are set first, so the gradient overwrites either one if its index is below
		// iNumBaseVals.
		for (int i=1; i< iNumBaseVals; i++)
		{
			// Example: with 10 base values the green channel falls from 240 at i=1 to 116 at i=9.
			mPalette[i] = new Color(0, 255 - 155 * i / iNumBaseVals, 255);
		}
		// Last one is pure blue:
		mPalette[iNumBaseVals - 1] = new Color(0, 0, 255);
	}
}
