package daldalio.km;

import daldalio.common.Globals;
import daldalio.common.baseInterface;
import daldalio.common.dataSet;
import daldalio.common.qAnalytic;
import daldalio.common.qUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.PrintStream;
import java.util.Hashtable;
import java.util.Random;

/**
The K-Means class

*/
public class jKM extends qAnalytic {  
	/**
	 * The run stops after more than this many successive iterations without a smaller change, so
	 * on the 11th such iteration.
	 */
	private final int kFinishCnt = 10; 					// the number of iterations without improvement when execution is finished
	private final int kMinIterations = 100;
	
	private final String kFileExtInf = ".inf";
	private final String kFileExtDat = ".dat";
	
	private Hashtable mSettings;
	private clusterKM[] mClusterSets;
	
	private int mNumClusters;
	private int mNumRows;
	private int mNumCols;
	
	private boolean mFlagDoKMGap;

public jKM(Globals iGlobals, baseInterface iOwner, dataSet iDataset) {
	super(iGlobals, iOwner, iDataset);
}

public void dispose() {
	super.dispose();
	mSettings = null;
	mClusterSets = null;
}

	
public clusterKM[] getClusterInfo() { return mClusterSets; }

// internal row count, not absolute row count
public int getRowCnt() { return mNumRows; }
	
	
/**
 * Runs K-Means over the remaining rows, using Pearson correlation as the similarity. Returns false
 * if stopped or on any exception, and then leaves mClusterSets unchanged.
 */
public boolean doKM(Hashtable iSettings) {
	
	mSettings = iSettings;

	mFilterList = mDataset.getRemainList();
	
	// Internal row i is absolute row mFilterList[i]; every array indexed by row below uses
	// internal indices.
	mNumRows = mFilterList.length;  // may be different from total rows
	mNumCols = mDataset.getColCnt();
	try{
		mNumClusters = Integer.parseInt((String)mSettings.get("ClustCnt"));
		mFlagDoKMGap = "1".equals(mSettings.get("UseGap"));
	
		float[][] lDatalist;
		lDatalist = mDataset.getAdjData(true);
		
		// Each cluster gets room for every row, so any cluster can hold all rows in one pass.
		int[][] lClusterSets = new int[mNumClusters][mNumRows];
		int[] lClusterCnts = new int[mNumClusters];
		float[][] lClusterAvg = new float[mNumClusters][];
		float[] lSum11 = new float[mNumClusters];
		
		// exit criteria: stop once the change stops improving
		float lLastChange = 999;
		int lLastChangeCnt = 0;
		
		float[][] lLastClusterAvg = null;
			
		int i;
		int j;
		
		for (i=0; i < mNumClusters; i++){
			lClusterCnts[i] = 0;
		}
		// remove the means of the row data before clustering
		float[][] lAdjDatalist = new float[mNumRows][mNumCols];
		float[] lSumOfSquares = new float[mNumRows];
		for (i=0; i < mNumRows; i++){
			
			float[] lOldLine = lDatalist[mFilterList[i]];
			float[] lAdjLine = lAdjDatalist[i];
			float lSum = 0;
			float lSumSquares = 0;
			for (j=0; j < mNumCols; j++){
				lSum += lOldLine[j];
			}
			lSum = lSum/mNumCols;
			for (j=0; j < mNumCols; j++){
				float lCurValue = lOldLine[j] - lSum;
				lSumSquares += lCurValue*lCurValue;
				lAdjLine[j] = lCurValue;
			} 
			lSumOfSquares[i] = lSumSquares;
		}
		
		// randomly assign every row to a category to start the process
		Random lRandom = new Random(System.currentTimeMillis());
		
		tellOwner("Randomly seeding clusters", 1);
		
		for (i=0; i< mNumRows; i++){
			
			int lCurCluster = lRandom.nextInt(mNumClusters);
			lClusterSets[lCurCluster][lClusterCnts[lCurCluster]++] = i;
			
		}
		
		boolean lMoreIterations = true;
		
		int lCurIteration = 0;
		while (lMoreIterations && mKeepRunning){
			// Reports every 5 iterations at 2 + iteration/5 percent, capped at 100; iteration 50
			// reports 12.
			if (lCurIteration % 5 == 0) {
				tellOwner("Completing iteration " + lCurIteration, Math.min(100, 2 + lCurIteration/5));
			}
			// get the mean of each category
			for (i=0; i < mNumClusters; i++){
				// An empty cluster gets a NaN mean (0/0). doPearson then gives 0 for it, because a
				// NaN denominator fails the > 0 test.
				float[] lCurClusterAvgs = getClusterMean(lAdjDatalist, lClusterSets[i], lClusterCnts[i], mNumCols);
				lClusterAvg[i] = lCurClusterAvgs;
				lSum11[i] = 0;
				for (int k=0; k< mNumCols; k++){
					lSum11[i] += lCurClusterAvgs[k]*lCurClusterAvgs[k];
				}
			}
			// starting fresh - wipe all categories, then put each element in the 
			// category which describes it best
			for (i=0; i < mNumClusters; i++){
				lClusterCnts[i] = 0;
			}		
		
			for (i=0; i < mNumRows; i++){
				
				int lClosestClust = 0;
				float[] lCurVals = lAdjDatalist[i];
				float lSum22 = lSumOfSquares[i];
				// Any correlation above -1 replaces this, so a row falls back to cluster 0 only if
				// nothing beats -1.
				float lClosestCorr = -1;		
			
				for (j=0; j < mNumClusters; j++){

					float lCorr = doPearson(lCurVals, lClusterAvg[j], lSum11[j], lSum22, mNumCols);
					
					if (lCorr > lClosestCorr){
						lClosestClust = j;
						lClosestCorr = lCorr;
					}									
				}
				
				//add this item to the list of whatever it's closest to
				lClusterSets[lClosestClust][lClusterCnts[lClosestClust]++] = i;				
			}	
			
			// check for stop criteria here
			if (lLastClusterAvg == null) { //set it up for comparison next time
				// A shallow clone is enough because getClusterMean returns a new array for every
				// cluster on every iteration.
				lLastClusterAvg = (float[][])lClusterAvg.clone();
			}
			else {
				float lTotalSum = 0;
				//calculate the difference between the old category averages an the new ones, then decide whether to continue
				for (i=0; i < mNumClusters; i++){
					float lCurSum = 0;
					for (j=0;j<mNumCols; j++){
						lCurSum += (float)Math.abs(lClusterAvg[i][j] - lLastClusterAvg[i][j]);
					}
					// The change is the mean absolute per-column shift of each cluster mean,
					// summed over clusters.
					lTotalSum += lCurSum/mNumCols;
				}				
				lLastClusterAvg = (float[][])lClusterAvg.clone(); //set this up for next time
				
				String lClustCnts = "";
				for (int a=0; a<mNumClusters; a++){
					lClustCnts = lClustCnts + lClusterCnts[a] + ":";
				}
				
				if (lTotalSum < lLastChange){ //good, we've got better
					lLastChange = lTotalSum;
					lLastChangeCnt = 0;
				}
				else if (lTotalSum == 0){ //we're already perfect, stop now
					lMoreIterations = false; 
				}
				else { //no improvement, increment counter, if this has gone on long enough stop. If not, keep looping
					lLastChangeCnt++;
					if (lLastChangeCnt > kFinishCnt) {
						lMoreIterations = false; 
					}
				}
			}
			
			lCurIteration++;
		}
		
		if (!mKeepRunning) {
			return false;
		}
		
		//everything is done except building clusterKM objects
		mClusterSets = new clusterKM[mNumClusters];
	
		// Rows are stored as absolute indices, ordered by lOrderList over each row's correlation
		// with its final cluster mean.
		for (int a=0; a<mNumClusters; a++){
			
			// copy row list from lClusterSets into a clusterKM object,
			// ordered by correlation with the group means
			
			int[] lCurClusterSet = lClusterSets[a];
			int lCurClusterCnt = lClusterCnts[a];
			
			float[] lCurClusterAvgs = getClusterMean(lAdjDatalist, lClusterSets[a], lClusterCnts[a], mNumCols);
			
			float lClusterSumOfSqs = 0;
			for (j=0; j<mNumCols; j++) {
				lClusterSumOfSqs += lCurClusterAvgs[j]*lCurClusterAvgs[j];
			}
			
			float[] lRowCorr = new float[lCurClusterCnt];
			
			for (j=0; j<lCurClusterCnt; j++) {
				int lCurA = lClusterSets[a][j];
				lRowCorr[j] = doPearson(lAdjDatalist[lCurA], lCurClusterAvgs, lSumOfSquares[lCurA], lClusterSumOfSqs, mNumCols);
			}
			
			int[] lOrderList = qUtils.getOrderListD(lRowCorr);
			
			int[] lClusterSet = new int[lCurClusterCnt];
			for (j=0; j<lCurClusterCnt; j++) {
				lClusterSet[j] = mFilterList[lCurClusterSet[lOrderList[j]]];
			}
			
			mClusterSets[a] = new clusterKM(lCurClusterCnt, lClusterSet, lCurClusterAvgs);
		}
		
		
		return true;
	}
	catch (Exception e){
		e.printStackTrace();
		return false;
	}
}

	
/**
 * Both vectors must be centred, and the sums must be the sums of squares of the two vectors; the
 * result is 0 when either sum is 0.
 */
public float doPearson(float[] iVals1, float[] iVals2, float iSum11, float iSum22, int iNumCols) {
	float lSum12 = 0;
	float lCorr = 0;
	for (int k=0; k< mNumCols; k++){
		lSum12 += iVals1[k]*iVals2[k];
	}
	
	float lDenom = (float)Math.sqrt(iSum11*iSum22);
	if (lDenom > 0) {
		lCorr = lSum12/lDenom;
	}
	
	return lCorr;
}
	
/**
*	Uses iNumRows to calculate the mean of each column for those rows
*	@param iData row-centred data[row][col]
*	@param iRowList a list of rows in a particular group to use when calculating means
*/ 
public float[] getClusterMean(float[][] iData, int[] iRowList, int iNumRows, int iNumCols){
	float[] iMeanList = new float[iNumCols];
	
	int i;
	int j;
	
	for (i=0;i < iNumCols; i++){
		iMeanList[i] = 0;
	}
	for (i=0; i< iNumRows; i++){
		float[] lCurDataRow = iData[iRowList[i]];
		for (j=0; j< iNumCols; j++){
			iMeanList[j] += lCurDataRow[j];
		}
	}
	float lSum = 0;
	// centre the mean profile around zero
	for (int k=0; k< iNumCols; k++){
		lSum += (iMeanList[k] /= iNumRows);
	}
	lSum = lSum/iNumCols;
	for (i=0; i < iNumCols; i++){
		iMeanList[i] -= lSum;
	}
	
	return iMeanList;
}

/**
 * Returns mSettings only if both files and the filter info are written, and null otherwise.
 */
public Hashtable saveInfo(String iPath) {
	FileOutputStream lFileOutput = null;
	try{
		String lCurPath = iPath + kFileExtInf;
		File lFile = new File(lCurPath);
    	if (!lFile.exists()) {
      		lFile.createNewFile();
    	}
    	lFileOutput = new FileOutputStream(lCurPath);
  		PrintStream lPrintStream = new PrintStream(lFileOutput, true);
		
		// readInfo skips this line and reads field 1 of the next three lines in this order, so the
		// layout must stay in step with it.
		lPrintStream.println("Version:\t1.29b");
		
		lPrintStream.println("Cluster Count:\t" + mNumClusters);
		lPrintStream.println("Num Rows:\t" + mNumRows);
		lPrintStream.println("Num Cols:\t" + mNumCols);
		
		// The settings must stay on one line, since readInfo reads only one line for them.
		lPrintStream.println(qUtils.hashToString(mSettings, '\t'));
		lPrintStream.close();
		lFileOutput.close();
		
		lCurPath = iPath + kFileExtDat;
		lFile = new File(lCurPath);
    	if (!lFile.exists()) {
      		lFile.createNewFile();
    	}
    	lFileOutput = new FileOutputStream(lCurPath);
  		lPrintStream = new PrintStream(lFileOutput, true);	
		
		//4 lines per cluster: header, row count, rows, means
		
		for (int i=0; i<mNumClusters; i++) {
			
			// readInfo skips this header and reads the next three lines as count, rows and means.
			lPrintStream.println("Cluster\t" + i);
			
			int lRowCnt = mClusterSets[i].getRowCount();
			lPrintStream.println(lRowCnt);		
			String lRowListStr = mClusterSets[i].getRowListSring();
			lPrintStream.println(lRowListStr);
								
			String lRowMeanStr = mClusterSets[i].getRowMeanSring();
			lPrintStream.println(lRowMeanStr);	
												
		}
		
		
		lPrintStream.close();
		lFileOutput.close();	
		
		if (super.saveFilterInfo(iPath)) {
			return mSettings;
		}	
	}
		
	catch (Exception e){
		e.printStackTrace();
	}
	finally {
		try { if (lFileOutput != null) lFileOutput.close(); } catch (Exception e) {}
	}
	return null; 	// failure
}

public boolean readInfo(String iFilePath) {
	FileReader lFileRdr = null;
	try {
		String lCurPath = iFilePath + kFileExtInf;
		File lFile = new File(lCurPath);
		lFileRdr = new FileReader(lCurPath);
		BufferedReader lReader = new BufferedReader(lFileRdr);
		
		lReader.readLine();
				
		String[] lCurLineArr = qUtils.parseString(lReader.readLine(), '\t');
		mNumClusters = Integer.parseInt(lCurLineArr[1]);
		
		lCurLineArr = qUtils.parseString(lReader.readLine(), '\t');
		mNumRows = Integer.parseInt(lCurLineArr[1]);
		
		lCurLineArr = qUtils.parseString(lReader.readLine(), '\t');
		mNumCols = Integer.parseInt(lCurLineArr[1]);
		
		mSettings = qUtils.stringToHash(lReader.readLine(), '\t');				
		lReader.close();
		lFileRdr.close();
			
		lCurPath = iFilePath + kFileExtDat;
		lFile = new File(lCurPath);
		lFileRdr = new FileReader(lCurPath);
		lReader = new BufferedReader(lFileRdr);
		
		mClusterSets = new clusterKM[mNumClusters];
		
		for (int i=0; i<mNumClusters; i++) {
			lReader.readLine();
			
			String lRowCnt = lReader.readLine();
			String lRowListStr = lReader.readLine();
			String lRowMeanStr = lReader.readLine();
			mClusterSets[i] = new clusterKM(lRowCnt, lRowListStr, lRowMeanStr);
		}
		
		lReader.close();
		lFileRdr.close();
		
		readFilterInfo(iFilePath);
		
		return true;
	}
	catch (Exception e) {
		e.printStackTrace();
		return false; // failure
	}
	finally {
		try { if (lFileRdr != null) lFileRdr.close(); } catch (Exception e) {}
	}
}
	
}
