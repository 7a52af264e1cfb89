/*
 * Draws a histogram of a dataSet's values on the qGraph axes. init scans the data for its extremes
 * and picks mScale. drawHLineTicks then counts the values into one-pixel-wide slots in
 * mPositionCounts and labels the value axis. drawVLineTicks sets mTopValue from the fullest slot
 * and builds the count labels, and drawInfo fills one bar per slot. Each step reads fields filled
 * by the one before, so the calls must come in that order.
 */
package daldalio.main;

import daldalio.common.Globals;
import daldalio.common.dataSet;
import daldalio.common.qGraph;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class qDistrGraph extends qGraph
{
	public final Color mGraphColColors = Color.blue;

	public dataSet mDataset;
	/**
	 * Smallest and largest non-missing values, set by init.
	 */
	public float mMinVal, mMaxVal;
	/**
	 * Below 100 it is the number of unit ticks on each side of zero; init sets 1000 for wider
	 * data, which makes drawHLineTicks take its scaled layout.
	 */
	public int mScale;

	// Generated in drawHLineTicks, used in drawVLineTicks; records
	// the number of values at each horizontal position.
	public int[] mPositionCounts;

	// Width of each bar, and position of the origin.
	public int mIndWidths, mCenterH;

	// Highest y-value graphed is always mTopValue.
	public int mTopValue;

	public qDistrGraph (Globals iGlobals, String iTitle)
	{
		super(iGlobals, iTitle);
		setAxisLabels("Values", "Value quantity");
	}

	public void drawInfo ()
	{
		super.drawInfo();

		Graphics lGraphics = mImage.getGraphics();

		lGraphics.setColor(mGraphColColors);

		// Slot i is drawn at mHAxisStartX + i * mIndWidths, so a slot index is also a pixel offset
		// along the axis.
		int iCurLeft = mHAxisStartX;
		// Draw one rectangle for each position.
		for (int i=0; i<mPositionCounts.length; i++)
		{
			int lCurVal = mPositionCounts[i];
			// Integer height scaled to the axis: a count of 20 with mVAxisDistY 200 and mTopValue
			// 40 gives 100 pixels. mTopValue is always above the largest count, so no bar reaches
			// the top of the axis.
			int lDrawHt = lCurVal * mVAxisDistY / mTopValue;
			lGraphics.fillRect( iCurLeft, mVAxisStartY - lDrawHt,
											mIndWidths, lDrawHt);
			iCurLeft += mIndWidths;
		}
	}

	public void init (dataSet iDataset)
	{
		mDataset = iDataset;
		try
		{
			float[][] lData = mDataset.getRealData();
			// Values below -9999998 are skipped as missing.
			float lMissingValue = -9999999 + 1;

			int lNumRows = lData.length;
			int lNumCols = mDataset.getColCnt();

			// The extremes start at opposite limits so that the first counted value replaces both.
			mMinVal = Float.MAX_VALUE;
			mMaxVal = -Float.MAX_VALUE;
			float lCurVal;
			for (int i=0; i < lNumRows; i++)
				for (int j=0; j < lNumCols; j++)
				{
					if ( (lCurVal = lData[i][j] ) < lMissingValue )
						continue;
					if (lCurVal > mMaxVal) mMaxVal = lCurVal;
					if (lCurVal < mMinVal) mMinVal = lCurVal;
				}

			// Example: min -2.5 and max 3.7 give (int) 3.7 + 1 = 4 ticks on each side of zero.
			if (mMinVal >= -10 && mMaxVal <= 10)
			{
				// Small values: one unit per tick on each side of the origin.
				mScale = (int) Math.max(-mMinVal, mMaxVal) + 1;
			}
			else
			{
				mScale = 1000;
			}
		}
		catch (Exception e)
		{
			// On failure the stack trace is printed and fields set so far are kept.
			e.printStackTrace();
		}
	}

	public void drawHLineTicks (Graphics iGraphics, FontMetrics iFM, int iHLineTop)
	{
		try
		{
			int lFontHeight = iFM.getHeight();
			// Works out to half the leading plus the ascent, the baseline offset below the tick's
			// bottom end.
			int lFontOffset =
				( lFontHeight - (iFM.getHeight() - iFM.getLeading()) )/2
				+ iFM.getAscent();

			float[][] lData = mDataset.getRealData();
			float lMissingValue = -9999999 + 1;
			int lNumRows = lData.length;
			int lNumCols = mDataset.getColCnt();

			int lHTickBot = iHLineTop + mAxisTickLen;

			if (mScale < 100)
			{
				// We can fit in all the necessary ticks, and mScale
				// doesn't change.
				int lHalfDist = (mHAxisDistX / 2) - 1;
				// Example: mHAxisDistX 200 gives lHalfDist 99, 199 slots, and zero at slot 100,
				// which is mCenterH.
				mCenterH = mHAxisStartX + lHalfDist + 1;
				mIndWidths = 1;

				mPositionCounts = new int[2 * lHalfDist + 1];
				for (int i=0; i < mPositionCounts.length; i++)
					mPositionCounts[i]=0;

				int lMaxPosn = mPositionCounts.length - 1;

				// Count the values first, then draw the labels.
				for (int i=0; i < lNumRows; i++)
				{
					float[] lCurRow = lData[i];
					for (int j=0; j < lNumCols; j++)
					{
						float lCurVal = lCurRow[j];
						if (lCurVal > lMissingValue)
						{
							// Example: value 2.0 with mScale 4 and lHalfDist 99 lands in slot 100
							// + 49 = 149. Results outside the array are clamped to the first or
							// last slot.
							int lPosn =
								lHalfDist + 1 + (int) ( lCurVal * lHalfDist / mScale);
							if (lPosn < 0) lPosn = 0;
							else if (lPosn > lMaxPosn) lPosn = lMaxPosn;

							mPositionCounts[lPosn]++;
						}
					}
				}

				int lTickBottom = iHLineTop + mAxisTickLen;

				drawHTick(iGraphics, "0.0", mCenterH, iHLineTop, lHTickBot, iFM, lFontOffset);

				// Ticks at ±1.0 … ±mScale, each lHalfDist / mScale pixels apart.
				for (int i=1; i<=mScale; i++)
				{
					int lPosnX = mCenterH + i * lHalfDist / mScale;
					drawHTick(iGraphics, "" + i + ".0", lPosnX, iHLineTop, lHTickBot, iFM, lFontOffset);
					lPosnX = mCenterH - i * lHalfDist / mScale;
					drawHTick(iGraphics,  "-" + i + ".0", lPosnX, iHLineTop, lHTickBot, iFM, lFontOffset);
				}
			}
			else
			{
				// We have to scale the data to something that the graph can
				// display and label.

				mIndWidths = 1;

				// Find the mean and the standard deviation.
				int lCount = 0;
				double lMean = 0;
				for (int i=0; i < lNumRows; i++)
				{
					float[] lCurRow = lData[i];
					for (int j=0; j < lNumCols; j++)
					{
						float lCurVal;
						if ( (lCurVal = lCurRow[j]) > lMissingValue)
						{
							lMean += lCurVal;
							lCount++;
						}
					}
				}
				lMean /= lCount;

				// Find std. dev:
				double lStdDev = 0;
				for (int i=0; i < lNumRows; i++)
				{
					float[] lCurRow = lData[i];
					for (int j=0; j < lNumCols; j++)
					{
						float lCurVal;
						if ((lCurVal = lCurRow[j]) > lMissingValue)
						{
							double lDiff = lCurVal - lMean;
							lStdDev += (lDiff * lDiff);
						}
					}
				}
				// Population standard deviation: squared deviations are divided by the count, not
				// count - 1.
				lStdDev = (float) Math.sqrt(lStdDev / lCount);

				// The display window is the mean ± 4 standard deviations, truncated to int.
				int lMin = (int) (lMean - 4 * lStdDev);
				int lMax = (int) (lMean + 4 * lStdDev);

				// Establish the range of values to display, rounded out
				// to the tick spacing.
				int lPosTens = 10;
				while (lPosTens < Math.max(lMax, -lMin)) lPosTens *= 10; // A ten at a time.
				// lPosTens is now a power of ten.
				lPosTens /= 10;
				// Example: mean 500 and deviation 100 give lMin 100 and lMax 900. lPosTens goes
				// 10, 100, 1000, then back to 100, so the window is 0 to 1000 in steps of 100.
				int lMaxDisplayVal = (lMax / lPosTens + 1) * lPosTens;
				int lMinDisplayVal = (lMin / lPosTens - 1) * lPosTens;
				int lRange = lMaxDisplayVal - lMinDisplayVal;

				// The x where zero would fall; with a window of -200 to 600 it is a quarter of the
				// way along the axis.
				mCenterH = mHAxisStartX - mHAxisDistX * lMinDisplayVal / lRange;

				// The window's top value maps to slot mHAxisDistX, hence the extra slot. Values
				// outside the window are not counted.
				mPositionCounts = new int[mHAxisDistX + 1];
				int lMaxPosn = mPositionCounts.length - 1;

				// Here, again, we count first and label afterwards.
				for (int i=0; i < lNumRows; i++)
				{
					float[] lCurRow = lData[i];
					for (int j=0; j < lNumCols; j++)
					{
						float lCurVal = lCurRow[j];
						if ((lCurVal >= lMinDisplayVal)
								&& (lCurVal <= lMaxDisplayVal) )
						{
							int lPosn = (int) ( (lCurVal - lMinDisplayVal)
								* mHAxisDistX / lRange);
							mPositionCounts[lPosn]++;
						}
					}
				}

				// One label per lPosTens step across the window, placed by the same mapping used
				// for counting.
				for (int i = lMinDisplayVal; i <= lMaxDisplayVal; i += lPosTens)
				{
					int lPosnX = mHAxisStartX
						+ (i - lMinDisplayVal) * mHAxisDistX / lRange;
					drawHTick(iGraphics, String.valueOf(i), lPosnX, iHLineTop, lHTickBot, iFM, lFontOffset);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void drawVLineTicks (Graphics iGraphics, FontMetrics iFM, int iHLineLen)
	{
		int iLargestCount = mPositionCounts[0];
		for (int i=1; i<mPositionCounts.length; i++)
		{
			if (mPositionCounts[i] > iLargestCount)
				iLargestCount = mPositionCounts[i];
		}

		// Smallest power of ten that is at least 10 and at least the largest count.
		int lTensAbove = 10;
		while (lTensAbove < iLargestCount) lTensAbove *= 10;

		int lTensBelow = lTensAbove / 10;

		// Example: a largest count of 37 gives lTensBelow 10, mTopValue 40 and labels 0, 10, 20,
		// 30, 40. A largest count of 0 gives mTopValue 1, so drawInfo never divides by zero.
		mTopValue = (iLargestCount / lTensBelow + 1) * lTensBelow;
		int lNumLabels = mTopValue / lTensBelow + 1;

		mVAxisLabels = new String[lNumLabels];

		for (int i=0; i < lNumLabels; i++)
		{
			mVAxisLabels[i] = String.valueOf(i * lTensBelow);
		}

		super.drawVLineTicks(iGraphics, iFM, iHLineLen);
	}

	public void drawHTick (Graphics iGraphics,
		String iString, int iHPosn, int iTickTop, int iTickBot, FontMetrics iFM,
		int iFontOffset)
	{
		// The tick runs from the axis line down; its label is centred on the tick with its
		// baseline iFontOffset below the tick's end.
		iGraphics.drawLine(iHPosn, iTickTop, iHPosn, iTickBot);

		int lTextLeft = iHPosn - (iFM.stringWidth(iString) / 2);
		iGraphics.drawString(iString, lTextLeft, iTickBot + iFontOffset);
	}
}
