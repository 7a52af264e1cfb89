package daldalio.sa;

import daldalio.common.Globals;
import daldalio.common.baseInterface;
import daldalio.common.dataSet;
import daldalio.common.qAnalytic;
import daldalio.common.qUtils;
import daldalio.common.qVector;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.PrintStream;
import java.util.Hashtable;
import java.util.Random;

/**
 * Scores each remaining row as D = R / (S + S0) and compares it against kNumPerms shuffles of the
 * labels or the vector. Per run it keeps each row's false discovery rate and a log-spaced table of
 * delta cut-offs.
 */
public class jSA extends qAnalytic {
	private final String kFileExtInf = ".inf";
	private final String kFileExtDat = ".dat";

	/**
	 * Must be at least 2, since the log step divides by kNumDeltas - 1.
	 */
	private final int kNumDeltas = 100;
	private final float kAlphaDelta = 0.01f;
	private final float kMinSzero = 0.1f;
	/**
	 * Also the divisor for expected scores and for false-hit tallies in the FDR.
	 */
	private final int kNumPerms = 200;

	// Base of the natural log
	private final double kLogBase = 2.718281828;

	//
	// Transient (per run) variables
	//
	private Hashtable mSettings;

	//
	// Run-constants
	//
	private float[][] mData;
	private int mNumRows, mNumCols;
	private int mNumLoops;

	private String mVectorName;
	private qVector mVector;
	private char mVectorType;
	private boolean mDoMultiClass;
	private String[] mSavedResults;
	private int[][] mClasses;
	private Random mRandom = new Random(System.currentTimeMillis());

	//
	// Results
	//
	private qSAInfo[][] mSAInfo;
	private qDeltaValues[][] mDeltaValues;

	//
	// Constructor
	//
	public jSA(Globals iGlobals, baseInterface iOwner, dataSet iDataset) {
		super(iGlobals, iOwner, iDataset);
	}

	//
	// External accessor methods
	//
	public int getRunCount() {
		return mNumLoops;
	}

	public qSAInfo[][] getSAInfo() {
		return mSAInfo;
	}

	public qDeltaValues[][] getDeltaInfo() {
		return mDeltaValues;
	}

	public int[][] getClassesList() {
		return mClasses;
	}

	public qVector getVector() {
		// The vector is looked up lazily by name, since readInfo restores only mVectorName.
		if (mVector == null && mDataset != null) {
			mVector = mDataset.getVector(mVectorName);
		}

		return mVector;
	}

	public boolean getWasMultiClass() {
		return mDoMultiClass;
	}

	//
	// doSA method
	//
	public boolean doSA(Hashtable iSettings) {
		// Note: mDataset is a class-instance variable and has been set
		// by the constructor.

		boolean lReturnVal = false;

		mSettings = iSettings;
		mFilterList = mDataset.getRemainList();

		mNumRows = mFilterList.length;
		mNumCols = mDataset.getColCnt();

		mData = mDataset.getAdjData(true);

		tellOwner("Starting Significant Analysis", 0);

		try {
			//
			// Create the mData buffer
			//
			float[][] lTempData = mData;
			// Compacts the filtered rows into a dense matrix. Row i here is original row
			// mFilterList[i], and the results map back through that list.
			mData = new float[mNumRows][mNumCols];

			// Speed up memory caching process by having the outer loop
			// be the row indexer. This is because it is likely that
			// we will be accessing ALL columns within a single row.
			for (int i = 0; i < mNumRows; i++) {
				float[] lCurRowData = lTempData[mFilterList[i]];
				for (int j = 0; j < mNumCols; j++) {
					mData[i][j] = lCurRowData[j];
				}
			}
			lTempData = null;

			mVectorName = (String) mSettings.get("Vector");
			mVector = mDataset.getVector(mVectorName);
			mVectorType = mVector.getType();

			if (mVectorType == 'c') {
				int[] lClasses = mVector.getClassIndexes();

				mDoMultiClass = "1".equals(mSettings.get("DoMulti"));
				// count the classes
				int lClassCnt = 0;
				// The class count is the largest label plus one, so a skipped label leaves a class
				// with count zero.
				for (int i = 0; i < mNumCols; i++) {
					if (lClasses[i] >= lClassCnt) lClassCnt = lClasses[i] + 1;
				}

				lReturnVal = doClassSA(mVectorType, lClassCnt, lClasses, null);
			} else if (mVectorType == 'v') {
				float[] lTempShape = mVector.getFloatValues();
				// Copied because doClassSA centres its vector argument in place.
				float[] lShape = new float[mNumCols];
				for (int i = 0; i < mNumCols; i++) lShape[i] = lTempShape[i];

				lReturnVal = doClassSA(mVectorType, 1, new int[0], lShape);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The working matrix is released after every run, so the methods that read mData only work
		// from within doSA.
		mData = null;

		return lReturnVal;
	}

	//
	// doClassSA method (used both for 2 class sa and multiclass variants)
	//
	public boolean doClassSA(char iType, int iNumClasses, int[] iClasses, float[] iVector) {

		//
		// As per the option, we need to:
		// 1) Do a single SA run
		// 2) Do a multi-class SA run.
		//

		try {
			//
			// Intra-loop variables
			//
			int lSignChangeInd = 0;
			float lDiff = 0, lCurValueD = 0;

			float[] lRowSValues  = new float[mNumRows];
			float[] lRowRValues  = new float[mNumRows];
			float[] lRowAvg      = new float[mNumRows];
			float[] lRowDValues  = new float[mNumRows];
			float[] lRowDPerms   = new float[mNumRows];
			float[] lRowDPermD   = new float[mNumRows];

			//
			// Multi-loop variables
			//
			qDeltaValues[] lDeltaValues = null;

			int lNumClasses = 2;
			boolean lIsTwoClass = true;

			int[] lClasses = null;
			int[] lClassCnt = null;

			float lConstantsR = 0.01f;
			float lConstantsS = 0.01f;

			float[] lRowVariance = null;
			float[] lRowStdDev = null;

			//
			// Set up the row average list
			//
			computeRowAvgs(lRowAvg);

			//
			// Determine the number of "loops" (by means of 1-vs-other classes)
			//
			mNumLoops = 1;
			if (iType == 'c') {
				if (mDoMultiClass) {
					// With more than two classes, loop 0 compares all classes and loop k + 1
					// compares class k against the rest; 3 classes give 4 loops. Without
					// multi-class, only the all-class comparison runs.
					mNumLoops = (iNumClasses > 2)? (iNumClasses + 1): 1;
				} else {
					mNumLoops = 1;
				}

				//
				// Since we now know how many loops there are, allocate
				// the mClasses array.
				//
				mClasses = new int[mNumLoops][];
			} else if (iType == 'v') {
				// Note that "loops" are not required in
				// a shape anal run.
				mNumLoops = 1;
				float[] lCurVector = iVector;
			}

			//
			// Perform allocations of global arrays (with new sizes)
			//
			tellOwner("Initing Global variables and arrays", 3);
			mSAInfo = new qSAInfo[mNumLoops][];
			mDeltaValues = new qDeltaValues[mNumLoops][];

			//
			// Main loop
			//
			int lPortion = 90 / mNumLoops;
			// lPortion splits progress 5..95 between loops; 4 loops get 22 each.
			for (int lCurLoop = 0; lCurLoop < mNumLoops && mKeepRunning; lCurLoop ++) {
				int lBase = 5 + lCurLoop * lPortion;

				if (iType == 'c') {
					tellOwner("Computing actual R and S values",
						lBase);

					// Only loop 0 of a run with more than two classes keeps all labels; every
					// other loop is a two-class comparison.
					if (lCurLoop == 0 && iNumClasses > 2) {
						lIsTwoClass = false;
						lClasses = mClasses[lCurLoop] = iClasses;
						lNumClasses = iNumClasses;
						lClassCnt = new int[lNumClasses];
						for (int i = 0; i < lNumClasses; i ++) {
							lClassCnt[i] = 0;
						}
						for (int i = 0; i < mNumCols; i ++) {
							lClassCnt[lClasses[i]] ++;
						}
					} else {
						lIsTwoClass = true;
						lNumClasses = 2;

						lClassCnt = new int[2];
						if (iNumClasses > 2) {
							lClasses = new int[mNumCols];
							// Loop 0 is the multi-class run, so class k
							// is compared against the others in loop k + 1
							int lCurOne = lCurLoop - 1;
							for (int i = 0; i < mNumCols; i ++) {
								// Class lCurOne becomes label 1 and the rest label 0, so R is
								// positive where that class averages higher.
								lClasses[i] = (iClasses[i] == lCurOne)? 1: 0;
								lClassCnt[lClasses[i]] ++;
							}
							mClasses[lCurLoop] = lClasses;
						} else {
							// Two-class runs use the labels as given, so they must be 0 and 1.
							lClasses = iClasses;
							mClasses[lCurLoop] = iClasses;
							for (int i = 0; i < mNumCols; i ++) {
								lClassCnt[lClasses[i]] ++;
							}
						}
					}

					// Get constants
					lConstantsS= getConstantsS(lNumClasses, lClassCnt);
					lConstantsR= getConstantsR(lNumClasses, lClassCnt);

					// Determine R and S values
					computeMultiRS(lNumClasses, lClassCnt, lClasses,
						lRowRValues, lRowSValues, lRowAvg,
						lConstantsR, lConstantsS, lIsTwoClass);
				} else if (iType == 'v') {
					//
					// Center each row and compute its variance and length
					//
					lRowVariance = new float[mNumRows];
					// Rows of mData are centred in place; computeShapeRS depends on this, and
					// mData stays altered for the rest of the run.
					lRowStdDev = new float[mNumRows];
					for(int i = 0; i < mNumRows; i ++) {
						//
						// Find avg (and adjust row for it)
						//
						double lSum = 0;
						float[] lCurRow = mData[i];
						for(int j = 0; j < mNumCols; j ++) {
							lSum += lCurRow[j];
						}
						float lRowCurAvg = (float) lSum / mNumCols;

						for(int j = 0; j < mNumCols; j ++) {
							lCurRow[j] -= lRowCurAvg;
						}

						//
						// Find variance (squared length)
						//
						lSum = 0;
						for(int j = 0; j < mNumCols; j ++) {
							lSum += lCurRow[j] * lCurRow[j];
						}
						// Sum of squares of the centred row, not divided by the column count;
						// computeShapeRS uses exactly this as its slope denominator.
						lRowVariance[i] = (float) lSum;
						lRowStdDev[i] = (float) Math.sqrt(lSum);
					}

					//
					// Adjust the vector
					//

					// find avg
					double lSum = 0;
					for(int i = 0; i < mNumCols; i ++) {
						lSum += iVector[i];
					}
					lSum /= mNumCols;

					// adjust
					for(int i = 0; i < mNumCols; i ++) {
						// Permuting the centred vector later keeps its mean at zero.
						iVector[i] -= (float) lSum;
					}

					computeShapeRS(lRowVariance, lRowStdDev, iVector, lRowRValues, lRowSValues);
				}

				//
				// Compute S0 value
				//
				float lSzero = computeS0(lRowSValues, lRowRValues);

				// By default, perm values are set to zero
				for (int i = 0; i < mNumRows; i ++) {
					// S0 comes from the real scores only and is reused unchanged for every
					// permutation.
					lRowDValues[i] = lRowRValues[i] / (lRowSValues[i] + lSzero);
					lRowDPerms[i] = 0;
				}

				//
				// Obtain Actual Ordered D Value list
				//
				int[] lRowDValueOrder = qUtils.getOrderList(lRowDValues);
				// lRowDValueOrder maps a rank in ascending D order to a filtered row; lRowDValues
				// is rewritten in that rank order.
				float[] lTempDValues = lRowDValues;
				lRowDValues = new float[mNumRows];
				for (int i = 0; i < mNumRows; i ++) {
					lRowDValues[i] = lTempDValues[lRowDValueOrder[i]];
				}
				lTempDValues = null;

				//
				// Obtain Absolute value list (for sorting further)
				//
				float[] lAbsScoreList = new float[mNumRows];
				for (int i = 0; i < mNumRows; i ++) {
					lAbsScoreList[i] = Math.abs(lRowDValues[i]);
				}
				int[] lAbsValOrderList = qUtils.getOrderListD(lAbsScoreList);

				//
				// Create list of qSAInfo items
				//
				qSAInfo[] lSAInfo = new qSAInfo[mNumRows];
				for (int i = 0; i < mNumRows; i ++) {
					int lDValIndex = lAbsValOrderList[i];
					// Rank in |D| order, then rank in D order, then filtered row, then original
					// dataset row.
					int lOrigIndex = mFilterList[lRowDValueOrder[lDValIndex]];
					float lScore = lRowDValues[lDValIndex];
					lSAInfo[i] = new qSAInfo(lOrigIndex, lScore,
						(lScore >= 0));
				}

				//
				// create false-positive tally array
				//
				int[] lFalseCount = new int[mNumRows];
				for (int i = 0; i < mNumRows; i ++) lFalseCount[i] = 0;

				//
				// Perform permutations
				//
				tellOwner("Starting Permutations", lBase);
				for (int i = 0; i < kNumPerms && mKeepRunning; i += 1) {
					// Reinitialize the module display progress
					if (i % 10 == 0) {
						tellOwner("On Permutation " + i
							+ " of " + kNumPerms
							+ "of run " + (lCurLoop + 1)
							+ "of " + mNumLoops,
							lBase + ((lPortion * i) / kNumPerms));
					}

					//
					// 1. Shuffle permutation order and compute R and S
					//
					if (iType == 'c') {
						// Shuffling keeps the multiset of labels, so the class counts and both
						// constants hold for every permutation.
						int[] lCurClassOrder = shuffleOrder(lClasses);
						// Can still reuse lClassCnt, etc.
						computeMultiRS(lNumClasses, lClassCnt,
							lCurClassOrder, lRowRValues, lRowSValues,
							lRowAvg, lConstantsR, lConstantsS,
							lIsTwoClass);
					} else if (iType == 'v') {
						float[] iCurVector = shuffleOrder(iVector);
						computeShapeRS(lRowVariance, lRowStdDev, iCurVector, lRowRValues, lRowSValues);
					}

					//
					// 2. Compute the D value
					//
					for (int j = 0; j < mNumRows; j ++) {
						lRowDPermD[j] = lRowRValues[j]
							/ (lRowSValues[j] + lSzero);
					}

					//
					// 3. Order D Values for this permutation and
					//    add them to the permutation totals.
					//
					lRowDPermD = getOrderedList(lRowDPermD);

					// Add the current Order to the permuation answer
					for (int j = 0; j < mNumRows; j ++) {
						// Permuted D values are summed by rank, not by row, so each rank's
						// expected score is the mean permuted D at that rank.
						lRowDPerms[j] += lRowDPermD[j];
					}

					//
					// 4. Tally how many of the permuted query D values are larger
					//
					// Convert the current permuted D values to a set of absolute numbers
					for (int j = 0; j < mNumRows; j ++) {
						lAbsScoreList[j] = Math.abs(lRowDPermD[j]);
					}
					// lAbsScoreList can be overwritten here because the order of the real scores
					// is already held in lAbsValOrderList.
					lAbsScoreList = getOrderedList(lAbsScoreList); // order them

					// lCurFalseIndex only moves down across rows, so the walk relies on lSAInfo
					// being in non-increasing |D| order against the ascending permuted list. Each
					// row then adds the count of permuted values above the stop point.
					int lCurFalseIndex = mNumRows - 1;
					for (int j = 0; j < mNumRows; j ++) {
						// Abs value of current score
						float lCurValue = Math.abs(lSAInfo[j].mScore);

						// Find the FIRST one (smallest) value that's LARGER
						// (or equal) to this one.
						while (lCurFalseIndex >= 0 && lAbsScoreList[lCurFalseIndex] >= lCurValue) {
							lCurFalseIndex --;
						}

						// Add the number of permuted D values that are
						// at least as large as this one.
						lFalseCount[j] += (mNumRows - (lCurFalseIndex + 1));
					}
				}

				//
				// Make sure this run wasn't aborted.
				//
				if (!mKeepRunning) {
					// An abort leaves mSAInfo and mDeltaValues only partly filled.
					return false;
				}

				//
				// ACCOUNTING
				//

				//
				// Compute delta, expected and FDR values
				//
				tellOwner("Calculating FDR Values", lBase + lPortion);

				float lMinDiff = 0;
				float lMaxDiff = 0;
				float lLastFDR = 0;

				for (int i = 0; i < mNumRows; i ++) {
					// i is the position in |D| order; lDValIndex is the matching rank in ascending
					// D order, which indexes the per-rank permutation sums.
					int lDValIndex = lAbsValOrderList[i];

					// Obtain, and compute expected... they're normalized for
					// kNumPerms permutations
					float lExpectedScore = lRowDPerms[lDValIndex] / kNumPerms;

					// Compute the delta
					float lDelta = Math.abs(lSAInfo[i].mScore - lExpectedScore);

					// Set the score into the data structure
					lSAInfo[i].mDelta = lDelta;
					lSAInfo[i].mExpectedScore = lExpectedScore;

					// Compute the FDR value as a percentage of the
					// number of called rows
					float lFDR = 0;
					if (lFalseCount[i] == 0) {
						lFDR = 0;
					} else {
						// Mean false hits per permutation over the rows called so far, as a
						// percent. A tally of 400 over 200 permutations is 2; at i = 9 (10 rows
						// called) FDR = 100 * 2 / 10 = 20.
						lFDR = 100 * ((float) lFalseCount[i] / kNumPerms)
							/ (i + 1);
					}

					// maximum cap on the FDR value
					if(lFDR > 1000) {
						// Values above 1000 become 999; values from 999 to 1000 are kept as they
						// are.
						lFDR = 999;
					}

					// Chop off some of the high (and low) precision
					if (lFDR < 0.001f) lFDR = 0;

					// And set it into the qSAInfo structure
					lSAInfo[i].mFDR = lFDR;

					// If the FDR went down, then set all of the previous to that value...
					// (this only occurs for cases under 10 items).
					if (lFDR < lLastFDR && mNumRows < 10) {
						// For fewer than 10 rows, a lower FDR is pushed back over earlier rows
						// until one is already lower or equal.
						for(int j = i - 1; j >= 0; j --) {
							if (lFDR < lSAInfo[j].mFDR) {
								lSAInfo[j].mFDR = lFDR;
							} else {
								break;
							}
						}
					}
					lLastFDR = lFDR;

					//
					// Find the maximum and minimum delta scores
					//
					if (i == 0) {
						// The first row seeds both extremes; because of the else-if, later rows
						// update only one side.
						lMaxDiff = lDelta;
						lMinDiff = lDelta;
					} else if (lDelta < lMinDiff) {
						lMinDiff = lDelta;
					} else if (lDelta > lMaxDiff) {
						lMaxDiff = lDelta;
					}
				}

				//
				// Build the delta values list
				//
				tellOwner("Computing Delta values", lBase + lPortion);

				// indicate a delta value of zero as being really small
				if (lMinDiff == 0) {
					// log(0) is negative infinity and would spoil the step size, so a zero minimum
					// is raised to 1e-7.
					lMinDiff = 0.0000001f;
				}

				// Go from the logMinDiff to the logMaxDiff
				// kNumDeltas times.
				float lLogMinDiff = (float)Math.log(lMinDiff);
				float lLogMaxDiff = (float)Math.log(lMaxDiff);
				// Cut-offs are even in log space. Min 0.01 and max 1 give a step of 4.605 / 99 ≈
				// 0.0465, so each cut-off is about 4.8% above the last.
				double lStepSize = (lLogMaxDiff - lLogMinDiff) / (kNumDeltas - 1);

				int lCurDeltaIndex = mNumRows - 1;
				lDeltaValues = new qDeltaValues[kNumDeltas];
				// kLogBase approximates e, so the power undoes the natural log; cut-off 0 is
				// lMinDiff and cut-off 99 is lMaxDiff, up to rounding.
				for (int i = 0; i < kNumDeltas; i ++) {
					// Current delta value = exp(ln(min_val) + step_size * index)
					float lCurDeltaVal = (float)Math.pow(kLogBase, lLogMinDiff + (lStepSize * i));

					// Locate the last index whose delta is above this value
					while (lCurDeltaIndex > 0 && lSAInfo[lCurDeltaIndex].mDelta <= lCurDeltaVal) {
						// The index is never reset between cut-offs and never drops below 0, so
						// the stored indexes never increase across the table.
						lCurDeltaIndex --;
					}

					// Add a new set of delta count information to the larger datums structure
					lDeltaValues[i] = new qDeltaValues(lCurDeltaVal, lCurDeltaIndex);
				}
				mDeltaValues[lCurLoop] = lDeltaValues;

				//
				// All ready, put the accounting information into the mSAInfo list.
				//
				mSAInfo[lCurLoop] = lSAInfo;
			}

			//
			// Make sure this run wasn't aborted.
			//
			if (!mKeepRunning) {
				return false;
			}

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	//
	// "MULT" METHODS
	//
	public float computeS0(float[] iRowSValues, float[] iRowRValues) {
		// Tries 101 percentiles of S as the offset alpha and keeps the one whose per-slice spread
		// of R / (S + alpha) varies least (lowest coefficient of variation) over 1% slices of rows
		// sorted by S. The result is never below kMinSzero, and any exception also gives
		// kMinSzero.
		try {
			//
			// 3) obtain sorted S list
			int[] lOrderListS = qUtils.getOrderList(iRowSValues);

			//
			// 4) Obtain split points in increments of 1%
			//
			int[] lIndexArr = new int[101];
			for (int i  = 0; i < 101; i ++) {
				// Slice j covers sorted positions lIndexArr[j] up to lIndexArr[j + 1]. 250 rows
				// give bounds 0, 2, 5, 7, 10; below 100 rows some slices are empty, e.g. 50 rows give
				// 0, 0, 1, 1, 2.
				lIndexArr[i] = (i * mNumRows) / 100;
			}

			// one value per 1% slice
			float[] lVArray = new float[100];

			//
			// 5) Obtain the value array
			//

			int lNumAlphas = 101;
			float lMinVarianceCoeff = -1;
			float lMinAlpha = 0;
			// Alpha i takes S at sorted position (i * mNumRows) / 101, which stays below mNumRows
			// even at i = 100.
			for (int i = 0; i < lNumAlphas; i ++) {
				// compute the alpha value
			    float lCurAlpha = i * kAlphaDelta;

				// obtain the S value at the current alpha percentile
				float lAlphaS = iRowSValues[lOrderListS[(i * mNumRows) / lNumAlphas]];

				//
				// Inspect every 1% of the sorted values
				//
				for (int j = 0; j < 100; j ++) {
					int lSampleSize = lIndexArr[j + 1] - lIndexArr[j];

					// special case where the 1% slice is empty
					if( lSampleSize == 0) {
						// An empty slice falls back to the single value at its start position.
						int lCurSortedIndex = lOrderListS[lIndexArr[j]];
						lVArray[j] = iRowRValues[lCurSortedIndex]
							/ ((iRowSValues[lCurSortedIndex] + lAlphaS)
							 * 0.64f);
					} else {
						//
						// 1) Obtain the d values of this slice
						//

						float[] ldAlphas = new float[lSampleSize];
						for (int k = 0, l = lIndexArr[j]; k < lSampleSize; k ++, l ++) {
							// Get the current index for the { j } 1% slice
							int lCurSortedIndex = lOrderListS[l];
							ldAlphas[k] = iRowRValues[lCurSortedIndex]
								/ (iRowSValues[lCurSortedIndex] + lAlphaS);
						}

						// Sort all of these alphas
						ldAlphas = getOrderedList(ldAlphas);

						float lMediumAlpha = 0;

						// find the median point
						if (lSampleSize % 2 == 0) {
						    lMediumAlpha =
						    	(ldAlphas[lSampleSize / 2] + ldAlphas[lSampleSize / 2 - 1])
						    		/ 2;
						} else {
						    lMediumAlpha = ldAlphas[lSampleSize / 2];
						}

						//
						// 2) Load the ABS distance from medium into array, sort
						//

						for(int k = 0; k < lSampleSize; k ++) {
							if(lMediumAlpha > ldAlphas[k]) {
								ldAlphas[k] = lMediumAlpha - ldAlphas[k];
							} else {
								ldAlphas[k] -= lMediumAlpha;
							}
						}
						ldAlphas = getOrderedList(ldAlphas);

						//
						// 3) Compute the MAD from the sorted list
						//
						if(lSampleSize % 2 == 0) {
						    lMediumAlpha = (ldAlphas[lSampleSize / 2] + ldAlphas[lSampleSize / 2 - 1])
						    	/ 2;
						} else {
						    lMediumAlpha = ldAlphas[lSampleSize / 2];
						}

						lVArray[j] = lMediumAlpha / 0.64f;
					}
				} // last of percent sample calculation

				//
				// Final step
				//
				float lMean = qUtils.getMean(lVArray);
				float lStandardDev = qUtils.getStandardDev(lVArray, lMean);
				// A zero mean uses the standard deviation itself rather than dividing by zero.
				float lCoeffOfVar = lMean == 0? lStandardDev: (lStandardDev / lMean); // variance coefficient

				if(lMinVarianceCoeff < 0 || lCoeffOfVar < lMinVarianceCoeff) {
					lMinVarianceCoeff	= lCoeffOfVar;
					lMinAlpha			= lCurAlpha;
				}
			}

			//
			// Obtain the S0 point
			//
			int lSIndex = Math.round(lMinAlpha * (mNumRows - 1));
			// Alpha 0.5 with 250 rows gives round(124.5) = 125.
			float lSzero = iRowSValues[lOrderListS[lSIndex]];
			if (lSzero < kMinSzero) {
				lSzero = kMinSzero;
			}

			return lSzero;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return kMinSzero;
	}

	//
	// getOrderedList()
	//
	public float[] getOrderedList(float[] iValueArr) {
		// Ascending copy by selection sort, O(n squared). Every value must be below 1e10 and not
		// NaN, otherwise no index is chosen and marking it throws.
		int lSize = iValueArr.length;
		float[] lRetList = new float[lSize];
		boolean[] lAvailList = new boolean[lSize];
		for (int i = 0; i < lSize; i ++) {
			lAvailList[i] = true;
		}

		for (int i = 0; i < lSize; i ++) {
			float lSmallest = 10000000000f;
			int lSmallIndex = -1;

			for (int j = 0; j < lSize; j ++) {
				float lCurValue;
				if (lAvailList[j]
					&& (lCurValue = iValueArr[j]) < lSmallest) {

					lSmallest = lCurValue;
					lSmallIndex = j;
				}
			}

			lRetList[i] = lSmallest;
			lAvailList[lSmallIndex] = false;
		}

		return lRetList;
	}

	/**
	 * Ascending distinct values: a value equal to the running minimum is dropped and the size
	 * shrinks by one, while the first copy stays available.
	 */
	public float[] getOrderedUniqueList(float[] iValueArr) {
		int lSize = iValueArr.length;
		int[] lOrderList = new int[lSize];
		boolean[] lAvailList = new boolean[lSize];
		for (int i = 0; i < lSize; i ++) {
			lAvailList[i] = true;
		}

		int lNewSize = lSize;
		for (int i = 0; i < lNewSize; i ++) {
			float lSmallest = 10000000000f;
			int lSmallIndex = -1;

			for (int j = 0; j < lSize; j ++) {
				if (lAvailList[j]) {
					float lCurValue;
					if ((lCurValue = iValueArr[j]) < lSmallest) {
						lSmallest = lCurValue;
						lSmallIndex = j;
					} else if(lCurValue == lSmallest) {
						lAvailList[j] = false;
						lNewSize --;
					}
				}
			}

			lOrderList[i] = lSmallIndex;
			lAvailList[lSmallIndex] = false;
		}

		float[] lNewList = new float[lNewSize];
		for (int i = 0; i < lNewSize; i ++) {
			lNewList[i] = iValueArr[lOrderList[i]];
		}

		return lNewList;
	}

	// obtain R constants
	public float getConstantsR(int iNumClasses, int[] iClassCnt) {
		// multiply the class counts together.
		double lMultFactor = 1;
		for (int i = 0; i < iNumClasses; i ++) {
			lMultFactor *= (float) iClassCnt[i];
		}

		// Column count over the product of class counts; counts 4 and 6 with 10 columns give 10 /
		// 24 ≈ 0.417. The product is kept in double so large counts do not overflow.
		return (float) (mNumCols / lMultFactor);
	}

	// obtain S constants
	public float getConstantsS(int iNumClasses, int[] iClassCnt) {
		float lSumOfFractions = 0;
		for (int i = 0; i < iNumClasses; i ++) {
			lSumOfFractions += (float) 1 / iClassCnt[i];
		}

		// Counts 4 and 6 with 10 columns give (0.25 + 0.167) / 8 ≈ 0.052. A class with count zero
		// makes this infinite.
		return lSumOfFractions / (mNumCols - iNumClasses);
	}

	//
	// computeShapeRS()
	//
	public boolean computeShapeRS(float[] iRowVariance, float[] iRowStdDev, float[] iVector,
		float[] iRowRValues, float[] iRowSValues) {

		// R is the least-squares slope of the centred vector on the centred row; S is the residual
		// standard error over the row length. A zero-variance row yields infinity or NaN, not an
		// exception.
		try {
			for (int i = 0; i < mNumRows; i ++) {
				float[] lCurDataRow = mData[i];

				double lSum = 0;
				for (int j = 0; j < mNumCols; j ++) {
					lSum += iVector[j] * lCurDataRow[j];
				}
				float lRowRValue;
				iRowRValues[i] = lRowRValue = (float) (lSum / iRowVariance[i]);
				lSum = 0;
				for (int j = 0; j < mNumCols; j ++) {
					float lDiff = iVector[j] - lCurDataRow[j] * lRowRValue;
					lSum += lDiff * lDiff;
				}
				// mNumCols must exceed 2; at 2 this divides by zero.
				lSum /= (mNumCols - 2);
				iRowSValues[i] = (float) Math.sqrt(lSum) / iRowStdDev[i];
			}

			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	//
	// computeMultiRS()
	//
	public boolean computeMultiRS(int iNumClasses, int[] iClassCnt, int[] iClasses,
		float[] iRowRValues, float[] iRowSValues, float[] iRowAvg,
		float iConstR, float iConstS, boolean isTwoClass) {

		try {
			//
			//  Two classes:
			//  1) Compute class averages by row
			//  2) R = avg[1] - avg[0]
			//
			//  More classes:
			//  1) Compute class averages by row
			//  2) R += cnt[class] * (avg[class] - avg[row]) ^ 2
			//
			double[] lCurAvgByClass = new double[iNumClasses];

			// Labels must lie in 0..iNumClasses-1 and match the counts. The class averages
			// computed for R are reused for S, so they must be final before the S loop.
			for (int i = 0; i < mNumRows; i ++) {
				// Reset class averages
				for (int j = 0; j < iNumClasses; j ++) {
					lCurAvgByClass[j] = 0;
				}

				// Obtain a reference to the current row
				float[] lCurDataRow = mData[i];

				// count up the values for this row by class
				for (int j = 0; j < mNumCols; j ++) {
					lCurAvgByClass[iClasses[j]] += lCurDataRow[j];
				}

				//
				// Compute Rs value(s)
				//
				if (isTwoClass) {
					// Finally compute average and obtain R value
					// No range checking here (classes go from 0 to 1).
					lCurAvgByClass[0] /= iClassCnt[0];
					lCurAvgByClass[1] /= iClassCnt[1];

					// The sign says which class averages higher.
					iRowRValues[i] = (float) (lCurAvgByClass[1] - lCurAvgByClass[0]);
				} else {
					double lSumOfSquares = 0, lDiff;
					for (int j = 0; j < iNumClasses; j ++) {
						lCurAvgByClass[j] /= iClassCnt[j];
						lDiff = lCurAvgByClass[j] - iRowAvg[i];
						lSumOfSquares += iClassCnt[j] * lDiff * lDiff;
					}

					// Never negative, unlike the two-class R.
					iRowRValues[i] = (float) Math.sqrt(
						lSumOfSquares * iConstR);
				}

				//
				// Compute S value(s)
				//
				double lSum = 0, lDiff;
				for (int j = 0; j < mNumCols; j ++) {
					lDiff = lCurDataRow[j] - lCurAvgByClass[iClasses[j]];
					lSum += lDiff * lDiff;
				}
				iRowSValues[i] = (float) Math.sqrt(lSum * iConstS);
			}

			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	//
	// computeRowAvgs()
	//
	public boolean computeRowAvgs(float[] iRowAvg) {
		try {
			for (int i = 0; i < mNumRows; i ++) {
				float[] lCurRow = mData[i];
				float lSum = 0;
				for (int j = 0; j < mNumCols; j ++) {
					lSum += lCurRow[j];
				}

				iRowAvg[i] = lSum / mNumCols;
			}

			return true;
		} catch(Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	//
	// shuffleOrder()
	//
	public int[] shuffleOrder(int[] iInList) {
		// Draws random positions until a free one is found, so later picks take more draws. All
		// calls share one generator seeded from the clock, and the input is left untouched.
		int lCount = iInList.length;
		Random lRandom = mRandom;
		int lCurVal;

		int[] lOutList = new int[lCount];
		boolean[] lStillAvail = new boolean[lCount];

		for(int i = 0; i < lCount; i ++) {
			lStillAvail[i] = true;
		}

		for (int i = 0; i < lCount; i ++) {
			boolean lNotFound = true;
			do {
				lCurVal = lRandom.nextInt(lCount);
				if(lStillAvail[lCurVal]) {
					lStillAvail[lCurVal] = false;
					lOutList[i] = iInList[lCurVal];
					lNotFound = false;
				}
			} while(lNotFound);
		}

		return lOutList;
	}

	public float[] shuffleOrder(float[] iInList) {
		int lCount = iInList.length;
		float[] lOutList = new float[lCount];
		int[] lOrderList = new int[lCount];
		// Use the index indirection trick
		for(int i = 0; i < lCount; i++) {
			lOrderList[i] = i;
		}

		// Shuffles positions and reads through them, so the float input is not modified.
		lOrderList = shuffleOrder(lOrderList);

		for (int i = 0; i < lCount; i++) {
			lOutList[i] = iInList[lOrderList[i]];
		}

		return lOutList;
	}

	//
	// save method
	//
	public Hashtable saveInfo(String iPath) {
		// Writes path + ".inf" (settings and sizes, one line each) and path + ".dat" (scores per
		// run, a marker line, then delta tables per run). readInfo reads them back line by line in
		// this order. Returns mSettings only if the filter information also saves; otherwise null.
		FileOutputStream lFileOutput = null;
		try {
			//
			// Part 1 ... saves "inf" header file (settings and dataset info)
			//
			String lCurPath = iPath + kFileExtInf;
			File lFile = new File(lCurPath);
			if(!lFile.exists()) {
				lFile.createNewFile();
			}

			lFileOutput = new FileOutputStream(lCurPath);
			PrintStream lPrintStream = new PrintStream(lFileOutput, true);

			// Save the version information
			lPrintStream.println("Version:\t1.29b");

			// Save the name of the Vector
			lPrintStream.println("Vector:\t" + mVectorName);

			// Save the settings into this file
			lPrintStream.println(qUtils.hashToString(mSettings, '\t'));

			// Save some basic information
			lPrintStream.println("Num Rows:\t" + mNumRows);
			lPrintStream.println("Num Cols:\t" + mNumCols);
			lPrintStream.println("Do Multi-Class:\t" + (mDoMultiClass ? 1 : 0));
			lPrintStream.println("Run Count:\t" + mNumLoops);

			lPrintStream.close();
			lFileOutput.close();


			//
			// Part 2 ... Saves the primary data
			//
			lCurPath = iPath + kFileExtDat;
			lFile = new File(lCurPath);
			if (!lFile.exists()) {
				lFile.createNewFile();
			}

			lFileOutput = new FileOutputStream(lCurPath);
			lPrintStream = new PrintStream(lFileOutput, true);

			for (int i = 0; i < mNumLoops; i ++) {
				lPrintStream.println(i);
				lPrintStream.println(qSAInfo.getSaveHeader('\t'));

				for (int j = 0; j < mNumRows; j ++) {
					lPrintStream.println(mSAInfo[i][j].getSaveInfo('\t'));
				}
			}

			//
			// Part 3: Save the delta values information to the file
			//
			lPrintStream.println(">>>Delta Values<<<");
			for(int i = 0; i < mNumLoops; i ++) {
				lPrintStream.println(i);
				lPrintStream.println(qDeltaValues.getSaveHeader('\t'));

				for(int j = 0; j < kNumDeltas; j ++) {
					lPrintStream.println(
						mDeltaValues[i][j].getSaveInfo('\t'));
				}
			}

			lPrintStream.close();
			lFileOutput.close();

			//
			// Save the filter information into the "filter" file
			//
			if (super.saveFilterInfo(iPath)) {
				return mSettings;
			}
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			if (lFileOutput != null) {
				try {
					lFileOutput.close();
				} catch (Exception lCloseEx) {
				}
			}
		}

		return null;
	}

	//
	// readfile method
	//
	public boolean readInfo(String iFilePath) {
		// Restores sizes and results only; the data matrix is not loaded. Any read or parse
		// failure returns false and may leave fields partly set.
		FileReader lFileRdr = null;
		try {
			//
			// Part 1 ... reads "inf" header file (settings and dataset info)
			//
			String lCurPath = iFilePath + kFileExtInf;
			File lFile = new File(lCurPath);

			lFileRdr = new FileReader(lCurPath);
			BufferedReader lReader = new BufferedReader(lFileRdr);

			// Read the version information
			lReader.readLine();

			// Read the name of the Vector
			String[] lCurLineArr = qUtils.parseString(lReader.readLine(), '\t');
			mVectorName = lCurLineArr[1];

			// Read the settings from this file
			mSettings = qUtils.stringToHash(lReader.readLine(), '\t');

			// Read some basic information
			lCurLineArr = qUtils.parseString(lReader.readLine(), '\t');
			mNumRows = Integer.parseInt(lCurLineArr[1]);
			lCurLineArr = qUtils.parseString(lReader.readLine(), '\t');
			mNumCols = Integer.parseInt(lCurLineArr[1]);
			lCurLineArr = qUtils.parseString(lReader.readLine(), '\t');
			mDoMultiClass = "1".equals(lCurLineArr[1]);
			lCurLineArr = qUtils.parseString(lReader.readLine(), '\t');
			mNumLoops = Integer.parseInt(lCurLineArr[1]);

			lReader.close();
			lFileRdr.close();

			//
			// Part 2 ... reads the primary data
			//
			lCurPath = iFilePath + kFileExtDat;
			lFile = new File(lCurPath);
			lFileRdr = new FileReader(lCurPath);
			lReader = new BufferedReader(lFileRdr);

			// Actually load the data now
			mSAInfo = new qSAInfo[mNumLoops][mNumRows];
			for (int i = 0; i < mNumLoops; i ++) {
				lReader.readLine(); // loop index
				lReader.readLine(); // row header

				for (int j = 0; j < mNumRows; j ++) {
					mSAInfo[i][j] = new qSAInfo(
						lReader.readLine(), '\t');
				}
			}

			//
			// Part 3: Read delta values
			//
			lReader.readLine(); // ">>>Delta Values<<<"
			// Files must hold exactly kNumDeltas delta rows per run to line up here.
			mDeltaValues = new qDeltaValues[mNumLoops][kNumDeltas];
			for (int i = 0; i < mNumLoops; i ++) {
				lReader.readLine(); // loop index
				lReader.readLine(); // row header

				for (int j = 0; j < kNumDeltas; j ++) {
					mDeltaValues[i][j] = new qDeltaValues(
						lReader.readLine(), '\t');
				}
			}

			lReader.close();
			lFileRdr.close();

			//
			// Read the filter information
			//
			super.readFilterInfo(iFilePath);

			return true;
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			if (lFileRdr != null) {
				try {
					lFileRdr.close();
				} catch (Exception lCloseEx) {
				}
			}
		}

		return false;
	}
}
