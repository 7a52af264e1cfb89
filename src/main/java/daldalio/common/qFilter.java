/*
 * Filters the rows of a dataSet's real data by per-row tests, then fills the dataset's adjusted
 * data with a chosen row adjustment and optional nearest-neighbour imputation. setFilterValues
 * copies the settings Hashtable into fields, and doFilter turns them into mLiveList, one flag per
 * row. The adjustments and imputation read mLiveList, so a filter run must come before them.
 * doPreProc chains filter, adjustment and imputation and sends progress messages to a listener.
 * getRemainList and getFilteredList split row indexes by the flag, running the filter first if it
 * has not completed. Most steps count a value as present only when it is above -9999999+1.
 */
package daldalio.common;

import java.util.Hashtable;

public class qFilter {
	private Globals mGlobals;
	private dataSet mDataset;
	private int mChipType;
	/**
	 * One flag per row, true while the row passes every enabled test; rebuilt by doFilter and read
	 * by doRowMean, doRowMed and doNNImputation.
	 */
	private boolean[] mLiveList;
	/**
	 * mNumOrigLines is the real-data row count; mGoodLines is the number of true flags after the
	 * last filter run.
	 */
	private int mNumOrigLines, mGoodLines;

	/**
	 * Kept whole so doPreProc can pass it to the dataset once every step succeeds.
	 */
	private Hashtable mSettings;

	private final int mNearestNeighborK=10;
	/**
	 * Set only when doFilter reaches its end without an exception.
	 */
	private boolean mFilterRun=false;

	private boolean mDoPP;
	private float mPPValue;
	private boolean mDoSD;
	private float mSDValue;
	private boolean mDoObs;
	private int mObsNum;
	private float mObsVal;
	private boolean mDoMM;
	private float mMMValue;
	private boolean mDoNV;
	private int mNVNum;
	private float mNVVal;
	private String mDataAdj;
	private boolean mDoImp;

	public qFilter(Globals iGlobals, dataSet iDataset) {
		mDataset=iDataset;
		mChipType=mDataset.getChipType();
		mGlobals=iGlobals;
	}

	public boolean getFilterRun() {
		return mFilterRun;
	}
	public void setFilterValues(Hashtable iValueHash) {
		mSettings=iValueHash;
		// The percent-present filter is always on, with a floor of 40%
		mDoPP=getBooleanVal(iValueHash, "chFlPP");
		// vFlPP is a percent: 25 gives .25, which the floor below raises to .4, while 60 stays .6.
		mPPValue=getFloatVal(iValueHash, "vFlPP")/100.0f;
		if (mDoPP==false){
			mDoPP=true;
			mPPValue=.4f;
		} else 	if (mPPValue<.4f) {
			mPPValue=.4f;
		}
		
			mDoSD=getBooleanVal(iValueHash, "chFlSD");
			mSDValue=getFloatVal(iValueHash, "vFlSD");
			mDoObs=getBooleanVal(iValueHash, "chFlObs");
			mObsNum=getIntVal(iValueHash,"vFlObsA");
			mObsVal=getFloatVal(iValueHash, "vFlObsB");
			mDoMM=getBooleanVal(iValueHash, "ChFlMM");
			mMMValue=getFloatVal(iValueHash, "vFlMM");
		mDoNV=getBooleanVal(iValueHash, "ChFlNV");
		mNVNum=getIntVal(iValueHash,"vFlNVA");
		mNVVal=getFloatVal(iValueHash, "vFlNVB");
		// grDa chooses the adjustment in doPreProc, which calls equals on it, so the key must be
		// present before doPreProc runs.
		mDataAdj=(String)iValueHash.get("grDa");
		// Imputation is on only when grImp is exactly chImpNN; an absent key gives false.
		mDoImp="chImpNN".equals(iValueHash.get("grImp"));
	}
	/**
	 * Only the exact string "1" is true; an absent key or any other text gives false.
	 */
	public boolean getBooleanVal(Hashtable iValueHash, String iKey) {
		String lCurVal=(String)iValueHash.get(iKey);
		if (lCurVal!=null) {
			return lCurVal.equals("1");
		}
		return false;
	}

	/**
	 * Returns the indexes of live rows in ascending order; the array is sized by mGoodLines, which
	 * doFilter counts from the same flags.
	 */
	public int[] getRemainList() {
		if (!mFilterRun) {
			doFilter();
		}
		int[] lRetList=new int[mGoodLines];
		int j=0;
		for (int i=0; i<mNumOrigLines; i++) {
			if (mLiveList[i]==true) {
				lRetList[j++]=i;
			}
		}
		return lRetList;
	}
	/**
	 * Returns the complement of getRemainList: the indexes of dropped rows, in ascending order.
	 */
	public int[] getFilteredList() {
		if (!mFilterRun) {
			doFilter();
		}
		int[] lRetList=new int[mNumOrigLines-mGoodLines];
		int j=0;
		for (int i=0; i<mNumOrigLines; i++) {
			if (mLiveList[i]==false) {
				lRetList[j++]=i;
			}
		}
		return lRetList;
	}
	public void setDataset(dataSet iDataset) {
		mDataset=iDataset;
	}
	/**
	 * An absent key gives 0; text that is not a number makes parseFloat throw
	 * NumberFormatException.
	 */
	public float getFloatVal(Hashtable iValueHash, String iKey) {
		String lCurVal=(String)iValueHash.get(iKey);
		if (lCurVal!=null) {
			return Float.parseFloat(lCurVal);
		}
		return 0.0f;
	}
	/**
	 * An absent key gives 0; text that is not an integer makes parseInt throw
	 * NumberFormatException.
	 */
	public int getIntVal(Hashtable iValueHash, String iKey) {
		String lCurVal=(String)iValueHash.get(iKey);
		if (lCurVal!=null) {
			return Integer.parseInt(lCurVal);
		}
		return 0;
	}
	/**
	 * Each call rebuilds mLiveList from scratch and applies the tests in order NV, PP, SD, Obs,
	 * MM. The first two check every row, and the last three skip rows already dropped. On an
	 * exception the trace is printed and mGoodLines is returned as counted so far; counting comes
	 * last, so that is 0, and mFilterRun keeps its earlier value.
	 */
	public int doFilter() {
		mGoodLines=0;
		try {
			float[][] lData=mDataset.getRealData();
			mNumOrigLines=lData.length;
			int lNumLines=mDataset.getRowCnt();
			int lNumCols=mDataset.getColCnt();
			float lMissingValue=-9999999.0f+1.0f;

			mLiveList=new boolean[lNumLines];
			for (int i=0; i<lNumLines; i++) {
				mLiveList[i]=true;
			}

			// Count present values below the NV threshold
			if (mDoNV) {
				for (int i=0; i<lNumLines; i++) {
					int lBadCnt=0;
					float[] lCurRow=lData[i];
					for (int j=0; j<lNumCols; j++) {
						if ((lCurRow[j]>lMissingValue) && (lCurRow[j]<mNVVal)) {
							lBadCnt++;
						}
					}
					// A row is dropped once at least mNVNum present values lie below mNVVal; with
					// mNVNum 0 the test holds for every row.
					if (lBadCnt>=mNVNum) {
						mLiveList[i]=false;
					}
				}
			}

			// Look for Present occurrences
			if (mDoPP) {
				for (int i=0; i<lNumLines; i++) {
					int lNumPres=0;
					float[] lCurRow=lData[i];
					for (int j=0; j<lNumCols; j++) {
						if (lCurRow[j]>lMissingValue) {
							lNumPres++;
						}
					}
					// Example: 10 columns with 3 present gives 0.3, below the 0.4 floor, so the
					// row is dropped.
					if ((float)(lNumPres*1.0/lNumCols)<mPPValue) {
						mLiveList[i]=false;
					}
				}
			}

			// Look at StdDev values
			if (mDoSD) {
				for (int i=0; i<lNumLines; i++) {
					if (mLiveList[i]) {
						// Take out average first
						double lSum=0.0;
						int lNumPres=0;
						float[] lCurRow=lData[i];
						for (int j=0; j<lNumCols; j++) {
							float lCurVal=lCurRow[j];
							if (lCurVal>lMissingValue) {
								lSum+=lCurVal;
								lNumPres++;
							}
						}
						// lNumPres is positive here because the percent-present test has already
						// run with a floor of 0.4.
						float lMean=(float)(lSum)/(float)(lNumPres);
						lSum=0;
						for (int j=0; j<lNumCols; j++) {
							float lCurVal=lCurRow[j];
							if (lCurVal>lMissingValue) {
								lSum+=(double)((lCurVal-lMean)*(lCurVal-lMean));
							}
						}
						// Got sum, lets divide by count and get StdDev
						if (Math.sqrt(lSum/lNumPres)<mSDValue) {
							mLiveList[i]=false;
						}
					}
				}
			}

			// Look at occurrences of offset number
			if (mDoObs) {
				for (int i=0; i<lNumLines; i++) {
					if (mLiveList[i]) {
						int lNumPres=0;
						float[] lCurRow=lData[i];
						for (int j=0; j<lNumCols; j++) {
							float lCurVal=lCurRow[j];
							if (lCurVal>lMissingValue) {
								// Magnitude is compared, so large negative values count too; with
								// mObsVal 2, both -2.5 and 3 count but 1.5 does not.
								if (Math.abs(lCurVal)>=mObsVal) {
									lNumPres++;
								}
							}
						}
						if (lNumPres<mObsNum) {
							mLiveList[i]=false;
						}
					}
				}
			}

			// Look over whole row for Max/Min
			if (mDoMM) {
				for (int i=0; i<lNumLines; i++) {
					if (mLiveList[i]) {
						float lMinVal, lMaxVal;
						float[] lCurRow=lData[i];
						// Seeded from the first present value
						int lFirst=0;
						while (lFirst<lNumCols-1 && lCurRow[lFirst]<=lMissingValue) lFirst++;
						lMinVal=lMaxVal=lCurRow[lFirst];
						for (int j=0; j<lNumCols; j++) {
							float lCurVal=lCurRow[j];
							if (lCurVal>lMissingValue) {
								if (lCurVal>=lMaxVal) {
									lMaxVal=lCurVal;
								} else if (lCurVal<lMinVal) {
									lMinVal=lCurVal;
								}
							}
						}
						// Example: present values 0.2, -1 and 1.5 span 2.5, so an mMMValue of 3
						// drops the row.
						if ((lMaxVal-lMinVal)<mMMValue) {
							mLiveList[i]=false;
						}
					}
				}
			}
			
			// See how many ORFs are left
			for (int i=0; i<lNumLines; i++) {
				if (mLiveList[i]) {
					mGoodLines++;
				}
			}
			// Set only after counting, so a run that throws leaves the earlier flag in place.
			mFilterRun=true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mGoodLines;
	}
	/**
	 * mDataAdj must be non-null, so setFilterValues comes first. Filter, adjustment (none copies
	 * the real data), then imputation if it is set. Returns the live row count, or 0 if no rows
	 * remain or a step fails. Settings reach the dataset only on full success.
	 */
	public int doPreProc(baseInterface iListener) {
		tellListener(iListener,  "Starting Filter", 0);
		int lRemainRows=doFilter();
		if (lRemainRows>0) {
			boolean lGoodDataAdjust=true;
			if (mDataAdj.equals("chDaMc")) {
				tellListener(iListener,  "Starting Mean Centering", 25);
				lGoodDataAdjust=doRowMean();
			} else if (mDataAdj.equals("chDaMd")) {
				tellListener(iListener,  "Starting Median Center", 25);
				lGoodDataAdjust=doRowMed();               
			} else if (mDataAdj.equals("chDaLC")) {
				tellListener(iListener,  "Starting Linear Calibration", 25);
				lGoodDataAdjust=doLinearCalib();               
			} else {
				float[][] lData=mDataset.getRealData();
				float[][] lAdjData=mDataset.getAdjData(false);
				// Each row is cloned, so imputation, which writes into the adjusted rows, leaves
				// the real rows unchanged.
				for (int i=0; i<lData.length; i++) lAdjData[i]=(float[])lData[i].clone();
			}
			if (lGoodDataAdjust) {
				// Fill in missing values
				tellListener(iListener,  "Starting K-Nearest Neighbor Imputation", 50);
				// Short-circuit: with imputation off, doNNImputation is never called and this step
				// counts as a success.
				boolean lGoodImputation=!mDoImp || doNNImputation(iListener);
				if (lGoodImputation) {
					mDataset.setDataAdjustHash(mSettings);
					return lRemainRows;
				}
			}
		}
		return 0;
	}
	public void tellListener(baseInterface iListener, String iMessage, int iPercent) {
		if (iListener!=null) {
			iListener.handleMsg("action", new String[] {iMessage, String.valueOf(iPercent)});
		}
	}
	/**
	 * Works on every row, not only live ones. Each present value is clipped to within six global
	 * standard deviations of the global mean and replaced by its signed cube root. Each column is
	 * then fitted by least squares against the row means of those roots, and each present value v
	 * becomes ((v-b)/a) cubed. Returns false if any step throws.
	 */
	public boolean doLinearCalib() {
		try {
			float[][] lData=mDataset.getRealData();
			float[][] lAdjData=mDataset.getAdjData(false);
			int lNumRows=mDataset.getRowCnt();
			int lNumCols=mDataset.getColCnt();
			float lMissingValue=-9999999.0f+1.0f;
			double[] lRowMean=new double[lNumRows];
			double lDoubleMean=0.0, lDoubleStdDev=0.0;
			float lStdDevTimeTwo;
			int lGoodCount=0;

			// First do DBL normalization.
			// Find global average
			for (int i=0; i<lNumRows; i++) {
				float[] lCurDataRow=lData[i];
				for (int j=0; j<lNumCols; j++) {
					float lCurVal=lCurDataRow[j];
					if (lCurVal>lMissingValue) {
						lGoodCount++;
						lDoubleMean+=lCurVal;
					}
				}
			}
			lDoubleMean/=lGoodCount;
			// Find Global Standard Deviation
			for (int i=0; i<lNumRows; i++) {
				float[] lCurDataRow=lData[i];
				for (int j=0; j<lNumCols; j++) {
					float lCurVal=lCurDataRow[j];
					if (lCurVal>lMissingValue) {
						lDoubleStdDev+=(lCurVal-lDoubleMean)*(lCurVal-lDoubleMean);
					}
				}
			}
			lDoubleStdDev=Math.sqrt(lDoubleStdDev/lGoodCount);
			// The clip width is six global standard deviations; a global mean of 0 and deviation
			// of 2 clip values to the range -12 to 12.
			lStdDevTimeTwo=(float)(lDoubleStdDev*6);
			// Trim it and Find the Array Mean
			for (int i=0; i<lNumRows; i++) {
				float[] lCurDataRow=lData[i];
				float[] lCurAdjRow=lAdjData[i];
				double lSum=0, lCurVal=0;
				lGoodCount=0;
				for (int j=0; j<lNumCols; j++) {
					lCurVal=lCurDataRow[j];
					if (lCurVal>lMissingValue) {
						if (lCurVal-lDoubleMean>lStdDevTimeTwo) {
							lCurVal=(float)(lStdDevTimeTwo+lDoubleMean);
						} else if (lCurVal-lDoubleMean<-lStdDevTimeTwo) {
							lCurVal=(float)(-lStdDevTimeTwo+lDoubleMean);
						}
						if (lCurVal>=0) {
							// Signed cube root: 8 becomes 2 and -8 becomes -2, so the sign is
							// kept.
							lCurVal=Math.pow(lCurVal, (double)(1.0/3.0));
						} else {
							lCurVal=-Math.pow(-lCurVal, (double)(1.0/3.0));
						}
						lSum+=lCurVal;
						lGoodCount++;
					}
					// A missing value skips the transform and is written unchanged, so the
					// adjusted row keeps its missing markers.
					lCurAdjRow[j]=(float)lCurVal;
				}
				lRowMean[i]=(lSum/lGoodCount);
			}
			// Find best fit line and adjust data
			for (int i=0; i<lNumCols; i++) {
				double lMeanSum=0, lMeanSqSum=0, lMnXDataSum=0, lColSum=0;
				lGoodCount=0;
				for (int j=0; j<lNumRows; j++) {
					float lCurVal=lAdjData[j][i];
					if (lCurVal>lMissingValue) {
						lGoodCount++;
						double lCurMean=lRowMean[j];
						lMeanSum=lMeanSum+lCurMean;
						lMeanSqSum+=lCurMean*lCurMean;
						lColSum+=lCurVal;
						lMnXDataSum+=lCurVal*lCurMean;
					}
				}
				// Now calc b and a
				double b, a, lDenom=(lMeanSqSum*lGoodCount)-(lMeanSum*lMeanSum);
				if (lDenom!=0) {
					b=((lColSum*lMeanSqSum)-(lMnXDataSum*lMeanSum));
					b/=lDenom;
					a=((lMnXDataSum*lGoodCount)-(lColSum*lMeanSum));
					a/=lDenom;
				} else {
					// D is zero when the column has one present cell, none, or equal row means;
					// then b=0 and a=1, and the step below only cubes.
					b=0;
					a=1;
				}
				// Now do adjustment
				for (int j=0; j<lNumRows;j++) {
					double lCurVal=lAdjData[j][i];
					if (lCurVal>lMissingValue) {
						// Cubing undoes the earlier cube root; for example v=2, b=0.5 and a=1.5
						// give ((2-0.5)/1.5) cubed, which is 1.
						lAdjData[j][i]=(float)Math.pow((lCurVal-b)/a, 3.0);
					}
				}
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Subtracts each live row's mean of present values from those values in the adjusted data and
	 * copies missing values as they are. Dropped rows are not written. Example: 1, missing, 5 has
	 * mean 3 and becomes -2, missing, 2.
	 */
	public boolean doRowMean() {
		try {
			float[][] lData=mDataset.getRealData();
			float[][] lAdjData=mDataset.getAdjData(false);
			int lNumLines=mDataset.getRowCnt();
			int lNumCols=mDataset.getColCnt();
			float lMissingValue=-9999999.0f+1.0f;

			for (int i=0; i<lNumLines; i++) {
				if (mLiveList[i]) {
					float[] lCurRow=lData[i];
					float lSum=0;
					int lNumPres=0;
					for (int j=0; j<lNumCols; j++) {
						float lCurVal=lCurRow[j];
						if (lCurRow[j]>lMissingValue) {
							lSum+=lCurRow[j];
							lNumPres++;
						}
					}
					// lNumPres is positive because every live row passed the percent-present test
					// with a floor of 0.4.
					float lMean=lSum/(float)lNumPres;
					for (int j=0; j<lNumCols; j++) {
						float lCurVal=lCurRow[j];
						if (lCurVal>lMissingValue) {
							lAdjData[i][j]=lData[i][j]-lMean;
   						} else {
							lAdjData[i][j]=lData[i][j];
   						}
					}
				}
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Same as doRowMean but subtracts the median of each live row's present values. The present
	 * values are packed at the front of lVals, and only the first lNumPres are passed to
	 * getMedVal.
	 */
	public boolean doRowMed() {
		try {
			float[][] lData=mDataset.getRealData();
			float[][] lAdjData=mDataset.getAdjData(false);
			int lNumLines=mDataset.getRowCnt();
			int lNumCols=mDataset.getColCnt();
			float lMissingValue=-9999999.0f+1.0f;

			for (int i=0; i<lNumLines; i++) {
				if (mLiveList[i]) {
					float[] lCurRow=lData[i];
					float[] lVals=new float[lNumCols];
					int lNumPres=0;
					for (int j=0; j<lNumCols; j++) {
						float lCurVal=lCurRow[j];
						if (lCurRow[j]>lMissingValue) {
							lVals[lNumPres++]=lCurVal;
						}
					}
					float lMed=getMedVal(lVals, lNumPres);
					for (int j=0; j<lNumCols; j++) {
						float lCurVal=lCurRow[j];
						if (lCurVal>lMissingValue) {
							lAdjData[i][j]=lData[i][j]-lMed;
 						} else {
							lAdjData[i][j]=lData[i][j];
 						}
					}
				}
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Fills each missing value in a live row with the mean of that column over the row's nearest
	 * live neighbours, writing in place. Rows handled earlier already hold imputed values, so later
	 * rows may use them as neighbour data.
	 */
	public boolean doNNImputation(baseInterface iListener) {
		try {
			float[][] lAdjData=mDataset.getAdjData(false);
			int lNumLines=mDataset.getRowCnt();
			int lNumCols=mDataset.getColCnt();
			float lMissingValue=-9999999.0f+1.0f;
			qNearest lNearest=null;
			int lNearestRow=-1;

			for (int i=0; i<lNumLines; i++) {
				if ((i%100)==0) {
					// Progress runs from 50 to 100; row 200 of 1000 reports 60.
					tellListener(iListener, "K-NN Imputation examining Row " + String.valueOf(i), 50+(50*i/lNumLines));
				}
				if (mLiveList[i]) {
					float[] lCurRow=lAdjData[i];

					// Impute each missing value from the nearest rows
					for (int j=0; j<lNumCols; j++) {
						// A cell counts as missing here when it lies strictly below the threshold.
						if (lCurRow[j]<lMissingValue) {
							// The neighbour list is built once per row, at its first missing cell,
							// and reused for that row's other missing cells.
							if (lNearestRow!=i) {
								lNearestRow=i;
								lNearest=new qNearest(mNearestNeighborK);
								for (int k=0; k<lNumLines; k++) {
									if (k!=i && mLiveList[k]) {
										float[] lCompareRow=lAdjData[k];
										int lCnt=0;
										float lSum=0;
										for (int l=0; l<lNumCols; l++) {
											float lCurRowVal=lCurRow[l];
											float lCurChkVal=lCompareRow[l];
											if ((lCurRowVal>lMissingValue) && (lCurChkVal>lMissingValue)) {
												// Distance is the mean squared difference over the
												// columns present in both rows; differences of 1 and
												// 3 over two shared columns give (1+9)/2=5.
												lSum+=Math.abs((lCurRowVal-lCurChkVal)*(lCurRowVal-lCurChkVal));
												lCnt++;
											} else if ((l==j) && (lCurChkVal<=lMissingValue)) {
												lCnt=0;
												l=lNumCols;
											}
										}
										if (lCnt>0) {
											lNearest.addValue((float)lSum/(float)lCnt, k);
										}
									}
								}
							}
							// Lets do some averaging
							int[] lIndexes=lNearest.getClosestArr();
							if (lIndexes.length>0) {
								float lSum=0.0f;
								int lCurCnt=0;

								for (int m=0; m<lIndexes.length; m++) {
									// The neighbours were chosen for the row's first missing
									// column, so for a later column some may be missing and are
									// skipped.
									float lCurVal=lAdjData[lIndexes[m]][j];
									if (lCurVal>lMissingValue) {
										lSum+=lCurVal;
										lCurCnt++;
									}
								}
								// When no neighbour has the column present, an alert is raised and
								// the cell becomes 0, since lSum is 0 and the divisor is forced to
								// 1.
								if (lCurCnt==0) {
									Globals.alert(1, "Too many missing values, bad missing value found!\n");
									lCurCnt=1;
								}
								lCurRow[j]=lSum/lCurCnt;
							} else {
								System.out.println("qFilter:KNN:Invalid lNearest count:"+String.valueOf(i)); 
							}
						}
					}
				}
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Mean absolute deviation of the present values from iMean, or 0 when none is present; 2,
	 * missing, 4 about mean 3 gives (1+1)/2=1.
	 */
	public float getAverageAmplitude(float[] iList, float iMean, float iMissingValue) {
		float lCurSum=0;
		int lCnt=0;
		for (int i=0; i<iList.length; i++) {
			if (iList[i]>iMissingValue) {
				lCurSum+=Math.abs(iList[i]-iMean);
				lCnt++;
			}
		}
		if (lCnt>0) {
			return lCurSum/(float)(lCnt);
		}
		return 0;
	}
	
	/**
	 * Mean of the values above iMissingValue, or 0 when none is present.
	 */
	public float getMeanVal(float[] iList, float iMissingValue) {
		float lCurSum=0;
		int lCnt=0;
		for (int i=0; i<iList.length; i++) {
			if (iList[i]>iMissingValue) {
				lCurSum+=iList[i];
				lCnt++;
			}
		}
		if (lCnt>0) {
			return lCurSum/(float)(lCnt);
		}
		return 0;
	}
	
	/**
	 * Insertion-sorts the first lCount values and returns the element at index lCount/2, which is
	 * the upper middle for even counts: 4,1,3,2 sorts to 1,2,3,4 and gives 3. lCount must be at
	 * least 1, since index 0 is written first.
	 */
	public float getMedVal(float[] iList, int lCount) {
		int i, j;
		float[] lSortList=new float[lCount];
		lSortList[0]=iList[0];
		for (i=1; i<lCount; i++) {
			boolean lPlaced=false;
			float lCurVal=iList[i];
			// Keep the value before it is overwritten by the shift
			float lNextVal=lSortList[0];
			for (j=0; j<i; j++) {
				float lPosnVal=lNextVal;
				lNextVal=lSortList[j+1];
				if (lCurVal<lPosnVal) {
					lSortList[j+1]=lPosnVal;
					if (lPlaced==false) {
						lSortList[j]=lCurVal;
						lPlaced=true;
					}
				}
			}
			// Once lCurVal is placed, each later element is larger and shifts one slot right; if
			// it was never placed, it is the largest so far and goes at index i.
			if (lPlaced==false) {
				lSortList[i]=lCurVal;
			}
		}
		return lSortList[(int)(lCount/2)];
	}
}
