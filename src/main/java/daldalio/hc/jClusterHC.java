package daldalio.hc;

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

/**
 * Description: Class to perform hierarchical clustering,
 *  Extends - qAnalytic: the superclass
 */


public class jClusterHC extends qAnalytic {
    private final String kFileExtInf = ".inf";       // File extension for the info file
    private final String kFileExtDat = ".dat";       // File extension for the data file

    /**
     * Per memory model, indexed by the "MemModel" setting: the base store size, its upper cap, and
     * the fraction of the row count it may grow to.
     */
    private final int[] mStoreSizes         = { 100, 200, 400};
    private final int[] mStoreSizesMax      = { 500,1000,2000};
    private final float[] mStoreSizesPct    = { 0.0125F, 0.025F, 0.05F};
    private Hashtable mSettings;            // Hashtable to store the original settings
    private int mNumRows;                   // The number of rows total
    private int mNumCols;                   // The number of columns total
    private boolean mInclAntiCorrRows;      // Whether to group positively and negatively correlated rows
    private boolean mInclAntiCorrCols;      // Whether to group positively and negatively correlated columns
    private int mStoreSize                  = 10; // The number of distances to store
    private int mLinkage;                   // The linkage rule to use
    private int mRowMetric;                 // The row distance metric
    private int mColMetric;                 // The column distance metric
    private boolean mClusterColumns;        // Whether to cluster the columns or not.

    private jNode[] mRowNodes;              // Array of the row nodes to be used
    private jNode[] mColNodes;              // Array of the column nodes to be used

    // Constructor:
    public jClusterHC(Globals iGlobals, baseInterface iOwner, dataSet iDataset) {
        super(iGlobals, iOwner, iDataset);

    } // End Constructor()

    // dispose Method
    public void dispose() {
        super.dispose();
        mSettings = null;
        mColNodes = null;
        mRowNodes = null;
    } // End dispose()


    public int getNumRows() {
        return mNumRows;
    } // End getNumRows()


    public jNode[] getRowNodes() {
        return mRowNodes;
    } // End getRowNodes()


    public jNode[] getColNodes() {
        return mColNodes;
    } // End getColNodes()

    public boolean isColumnClusters() {
        return mClusterColumns;
    } // End isColumnClusters()

    public boolean doHierch(Hashtable iSettings) {
        mSettings = iSettings;

        mFilterList = mDataset.getRemainList();
        mNumRows = mFilterList.length;
        mNumCols = mDataset.getColCnt();

        boolean[] lCheckArr = new boolean[mNumRows];

        for(int i = 0; i < mNumRows; i++)
            lCheckArr[i] = false;

        try {
            readSettings();
            int lMemModel       = Integer.parseInt((String)mSettings.get("MemModel"));

            // MemModel must be 0, 1 or 2. Any other value, or a missing or non-numeric setting,
            // throws here and the run returns false.
            mStoreSize = mStoreSizes[lMemModel];

            // The store size never exceeds the row count. Otherwise it grows with the row count
            // and is capped per model. For model 0 with 20000 rows: max(100, 250) = 250, which is
            // under the cap of 500. With 100000 rows, 1250 is capped to 500.
            if(mStoreSize > mNumRows)
                mStoreSize = mNumRows;
            else {
                mStoreSize = Math.max(mStoreSize, (int)(mNumRows * mStoreSizesPct[lMemModel]));
                mStoreSize = Math.min(mStoreSize, mStoreSizesMax[lMemModel]);
            }

            mClusterColumns =  "1".equals(mSettings.get("ClustCol"));

            // Retrieve the adjusted data array
            float[][] lDatalist = mDataset.getAdjData(true);

            tellOwner("Initing Row Nodes", 1);

            int i, j;
            int lIndex;
            float lCurValue;

            // Init the array of jLines (which will become the nodes)
            jLine[] lLineList   = new jLine[2 * mNumRows - 1];
            // Slots 0..mNumRows-1 hold the original rows, and slots mNumRows..2*mNumRows-2 hold
            // the mNumRows-1 merged lines in creation order. For example, 5 rows give 9 slots,
            // with merges stored at 5 through 8.
            boolean[] lGoodList = new boolean[2 * mNumRows - 1];

            // Row i here belongs to dataset row mFilterList[i]. The lines are addressed by this
            // position, not by the dataset index.
            float[][] lAdjDatalist = new float[mNumRows][mNumCols];

            // RowMetric 0 mean-centers each row so the dot product becomes a Pearson correlation.
            // Any other value keeps the raw values, giving an uncentered correlation.
            boolean lCentered = (mRowMetric == 0);
            double lSumSquares;

            for(i = 0; i < mNumRows; i++) {
                lIndex = mFilterList[i];
                float[] lOldLine = lDatalist[lIndex];
                float[] lAdjLine = lAdjDatalist[i];

                float lSum, lCurVal;

                if(lCentered) {
                    lSumSquares = 0;
                    lSum = 0;

                    for(j = 0; j < mNumCols; j++)
                        lSum += lOldLine[j];

                    lSum /= mNumCols;

                    for(j = 0; j < mNumCols; j++) {
                        lCurVal = lOldLine[j] - lSum;

                        lSumSquares += lCurVal * lCurVal;
                        lAdjLine[j] = lCurVal;
                    }
                } // End lCentered
                else {
                    lSumSquares = 0;

                    for(j = 0; j < mNumCols; j++) {
                        lCurVal = lOldLine[j];
                        lSumSquares += lCurVal * lCurVal;
                        lAdjLine[j] = lCurVal;
                    }
                } // End !lCentered

                // The sum of squares is stored with the line so doPearson can use it as the norm
                // without recomputing it per pair.
                lLineList[i] = new jLine(lIndex, lAdjLine, 1, mStoreSize, lSumSquares);
                lGoodList[i] = true;
            } // End rowCnt loop


            tellOwner("Calculating Original Row Distances", 2);

                // Build the Original Distance array of pairings for overlaps
                int lPercent      = 8;
                int lDistanceCnt  = 0;
                int lTotalDistCnt = (mNumRows * mNumRows - 1);

                // Each pair is computed once for j > i and recorded in both lines.
                for(i = 0; i < mNumRows && mKeepRunning; i++) {
                    jLine lLineA = lLineList[i];

                    if((i % 500) == 0)
                        tellOwner("Distances Calculated: " + lDistanceCnt + "/" + lTotalDistCnt, 2 + (lDistanceCnt * lPercent / lTotalDistCnt));

                    for(j = i + 1; j < mNumRows; j++) {
                        jLine lLineB = lLineList[j];

                        float lCurDist = doPearson(lLineA.mValues, lLineB.mValues, mNumCols, lLineA.mSumSquares, lLineB.mSumSquares, mInclAntiCorrRows);

                        lLineA.addVal(j, lCurDist);
                        lLineB.addVal(i, lCurDist);
                        lDistanceCnt++;
                    } // End j > i
                } // End i rowCnt loop

                // A stop request ends the run with false before any row nodes are built.
                if(!mKeepRunning)
                    return false;
            // done building original distances


            // Init the Nodes array.
            mRowNodes = new jNode[mNumRows - 1];


            // Build the Nodes:

            // bias the percent based on whether or not this will be the only function being called
            //  OR if the columns are going to be processed.
            lPercent = ((mClusterColumns)?85:90);

            float lShortDist;
            int lShortInd, lOtherInd, lWeight, lAdjShortInd, lAdjOtherInd;
            int lShortWt, lOtherWt;
            jLine lShortLine, lOtherLine;
            float[] lShortVals, lOtherVals, lNewLineVals;
            int[] lShortList, lOtherList, lNewList;
            int lNewCnt;
            float lSum;
            float lCurDist;

            // This starts at the last original row. It is incremented before each merged line is
            // stored, so the first merge lands at mNumRows.
            int lCurIndex = mNumRows - 1; // The index to put newly created jLines into

            for(i = 0; i < mNumRows - 1 && mKeepRunning; i++) {  // Loop one less, b/c will cluster the last 2 into 1 node.

                if((i % 100) == 0)
                    tellOwner("Number of Nodes Completed: " + i + "/" + mNumRows, 10 + (i * lPercent / mNumRows));


                // Search the still valid lines for the shortest minimum distance
                lShortDist = lLineList[lCurIndex].mMinDist;
                // The newest line at lCurIndex is always still live when an iteration starts, so
                // it seeds the search and only lower slots are scanned. Because the comparison is
                // strict, ties keep the seed first, then the lowest index.
                lShortInd = lCurIndex;

                // Find the shortest distance
                for(j = 0; j < lCurIndex; j++) {
                    if(lGoodList[j]) {
                        if((lCurDist = lLineList[j].mMinDist) < lShortDist) {
                            lShortDist = lCurDist;
                            lShortInd = j;
                        }
                    }
                }

                // The line with the shortest distance and its closest partner
                lShortLine = lLineList[lShortInd];
                // The partner is the entry of the short line's close list at mMinIndex.
                lOtherInd = lShortLine.mCloseI[lShortLine.mMinIndex];
                lOtherLine = lLineList[lOtherInd];

                // Both merged lines are retired before the new one is added, so the update and
                // scan loops below skip them.
                lGoodList[lShortInd] = false;
                lGoodList[lOtherInd] = false;

                lShortWt = lShortLine.mWeight;
                lOtherWt = lOtherLine.mWeight;
                lWeight = lShortWt + lOtherWt;

                // Convert the Indexes (merged lines get negative indexes)
                lAdjShortInd = ((lShortInd < mNumRows)?lShortInd: -1 - (lShortInd - mNumRows));
                lAdjOtherInd = ((lOtherInd < mNumRows)? lOtherInd: -1 - (lOtherInd - mNumRows));

                // create a new node for the minimum two.
                mRowNodes[i] = new jNode(lAdjShortInd, lAdjOtherInd, lShortLine.mMinDist);

                lShortVals = lShortLine.mValues;
                lOtherVals = lOtherLine.mValues;
                lNewLineVals = new float[mNumCols];

                // The merged values are the weight-averaged values of the two lines. With weights
                // 3 and 1 and values 2.0 and 6.0: (6 + 6) / 4 = 3.0.
                lSum = 0F;
                lSumSquares = 0F;

                // calculate the merged values
                for(j = 0; j < mNumCols; j++)
                    lSum += (lNewLineVals[j] = (lShortVals[j] * lShortWt + lOtherVals[j] * lOtherWt) / lWeight);

                //fix the sum and squares
                lSum /= mNumCols;

                // Merged values are always re-centered on their own mean, whichever row metric was
                // chosen. The sum of squares is taken after centering to match.
                for(j = 0; j < mNumCols; j++) {
                    lCurValue = lNewLineVals[j] - lSum;
                    lSumSquares += lCurValue * lCurValue;
                    lNewLineVals[j] = lCurValue;
                }

                //first increment the lCurIndex
                lCurIndex++;
                // The slot is marked live only now, so the update loop below reaches only the
                // older live lines.
                lGoodList[lCurIndex] = true;

                jLine lNewLine = new jLine(lCurIndex, lNewLineVals, lWeight, mStoreSize, lSumSquares);

                lLineList[lCurIndex] = lNewLine;

                // Update the other lines, by dropping the short, dropping the other, and adding/updating with the new line.
                for(j = 0; j < lCurIndex; j++) {
                    if(lGoodList[j]) {
                        jLine lLineB = lLineList[j];

                        // Single linkage: the entries of the short and other lines are replaced
                        // by one entry for the new line at the smaller of their distances. Linkage
                        // values other than 0 and 1 leave the other lines untouched.
                        if(mLinkage == 0) {  // Single linkage
                            lCurDist = Math.min(lLineB.getVal(lShortInd), lLineB.getVal(lOtherInd));

                            if(lLineB.removeInd(lShortInd) | lLineB.removeInd(lOtherInd))
                                lLineB.addVal(lCurIndex, lCurDist);


                        } // End "Single"

                        else if(mLinkage == 1) {  // Complete linkage
                            // If either of these are removed, then recalculate and update the distance in place.
                            boolean lWasPresent = false;
                            // Linkage 1: if either merged line was listed, both entries go and one
                            // distance from the merged values to this line is added.
                            if(lLineB.removeInd(lShortInd))
                                lWasPresent = true;

                            if(lLineB.removeInd(lOtherInd))
                                lWasPresent =true;

                            if(lWasPresent) {

                                lCurDist = doPearson(lNewLine.mValues, lLineB.mValues, mNumCols, lNewLine.mSumSquares, lLineB.mSumSquares, mInclAntiCorrRows);

                                lLineList[j].addVal(lCurIndex, lCurDist);
                            }
                        } // End Complete linkage rule
                    } // End lGoodList[j]
                } // End Update other Lines

                // calculate new distances, based on the new line, and old lines within the mins.
                lShortList = lShortLine.mCloseI;
                lOtherList = lOtherLine.mCloseI;
                // The candidates for the new line are the union of both close lists, without the
                // two merged lines themselves. Only the first mCnt entries of each list are used.
                lNewList = new int[lShortList.length + lOtherList.length];  // A (possibly) bigger list to start with.
                lNewCnt = 0;                        // A counter to see how many actually have been added...

                // Build a new list from both, dropping the ind equal to the short and other
                for(j = 0; j < lShortLine.mCnt; j++) {
                    int lCurInd = lShortList[j];

                    if(lCurInd != lOtherInd)
                        lNewList[lNewCnt++] = lCurInd;
                }

                for(j = 0; j < lOtherLine.mCnt; j++) {
                    boolean lNotFound = true;
                    int lCurInd = lOtherList[j];

                    if(lCurInd != lShortInd) {
                        // An entry of the other list is skipped if the short list already holds
                        // it, to avoid adding a distance twice.
                        for(int k = 0; k < lShortList.length; k++) {
                            if(lCurInd == lShortList[k]) {
                                lNotFound = false;
                                k = lShortList.length;
                            }
                        }

                        if(lNotFound)
                            lNewList[lNewCnt++] = lCurInd;
                    }
                }

                // now for the new line, we will still need to recalculate all the distances, if none were created
                // in the new array
                if(lNewCnt == 0) {
                    // If neither list gave a candidate, the distances to every live line are
                    // computed instead.
                    for(j = 0; j < lCurIndex; j++) {
                        if(lGoodList[j]) {
                            jLine lLineB = lLineList[j];

                            lCurDist = doPearson(lNewLine.mValues, lLineB.mValues, mNumCols, lNewLine.mSumSquares, lLineB.mSumSquares, mInclAntiCorrRows);

                            lNewLine.addVal(j, lCurDist);
                        } // End lGoodList
                    }
                } // End 0 lNewCnt case
                else {
                    for(int k = 0; k < lNewCnt; k++) {
                        int lCurInd = lNewList[k];
                        jLine lLineB = lLineList[lCurInd];

                        // Single linkage takes the smaller distance kept by the two merged lines
                        if(mLinkage == 0)
                            lCurDist = Math.min(lShortLine.getVal(lCurInd), lOtherLine.getVal(lCurInd));
                        else
                            lCurDist = doPearson(lNewLine.mValues, lLineB.mValues, mNumCols, lNewLine.mSumSquares, lLineB.mSumSquares, mInclAntiCorrRows);

                        lNewLine.addVal(lCurInd, lCurDist);
                    }
                } // End > 0 lNewCnt case
            } // End rowCnt loop

        if(!mKeepRunning)
            return false;

            // The last node is the root of the tree. flipNodes is started from there with the row
            // lines.
            mRowNodes[mNumRows - 2].flipNodes(this, mRowNodes, lLineList, mNumCols, mInclAntiCorrRows, 0);

        lGoodList = null;
        lAdjDatalist = null;

        lCheckArr = null;
        lLineList = null;

        // Set the Adjusted Indexes
        int lNodeCnt = mNumRows - 1;

        // Indexes are mapped through mFilterList only once the tree is complete. Saved nodes are
        // therefore already mapped, and readInfo re-maps only old "1.0…b" files.
        for(i = 0; i < lNodeCnt; i++)
            mRowNodes[i].adjustIndexes(mFilterList);

        if(mClusterColumns) {
            lDatalist = mDataset.getRealData();
            // Columns are clustered on the real data rather than the adjusted rows, over all
            // filtered rows, using distance type 0 (Pearson).
            mColNodes = ClusterCols(lDatalist, mFilterList, mNumRows, mNumCols, 0, true);

            // Fewer than two columns give no column tree; the row clustering is kept without one.
            if(mColNodes == null)
                mClusterColumns = false;
        }

        return true;
        } catch(Exception e) {
            e.printStackTrace();
        }

        return false;
    } // End doHierch()

    // Sets the linkage, metrics and anti-correlation flags from mSettings
    private void readSettings() {
        mLinkage            = Integer.parseInt((String)mSettings.get("Linkage"));
        mRowMetric          = Integer.parseInt((String)mSettings.get("RowMetric"));
        mColMetric          = Integer.parseInt((String)mSettings.get("ColMetric"));
        mInclAntiCorrRows   = "1".equals(mSettings.get("AntiCorrRows"));
        mInclAntiCorrCols   = "1".equals(mSettings.get("AntiCorrCols"));
    } // End readSettings()

    // Main cluster method...
    public jNode[] ClusterCols( float iValueList[][], int iRowList[], int iNumRows, int iNumCols, int iDistanceType, boolean iMainRun)
    {
        try {
            // ColMetric 0 selects centered Pearson for columns. Any other value selects
            // uncentered.
            boolean lCentered = (mColMetric == 0);

            // Values at or below -9999998 count as missing. They are left out of the means and
            // replaced by the column mean in the distance functions.
            float lMissingValue = -9999999.0F + 1.0F;  // values below this count as missing
            double[] lSums     = new double[iNumCols];
            int[] lCounts       = new int[iNumCols];

            // Loop through all the array values, adding to the sums
            for(int i = 0; i < iNumRows; i++) {
                int lLookup = iRowList[i];

                // Negative entries in the row list are skipped here and in both distance
                // functions.
                if(lLookup >= 0) {
                    float[] lRow = iValueList[lLookup];

                    for(int j = 0; j < iNumCols; j++) {
                        float lVal = lRow[j];

                        if(lVal > lMissingValue) {
                            lCounts[j]++;
                            lSums[j] += lVal;
                        }
                    }
                }
            }

            // convert the sums into means
            float[] lMeans = new float[iNumCols];

            for(int i = 0; i < iNumCols; i++) {
                // A column with no present values gets a mean of 0.
                if(lCounts[i] > 0)
                    lMeans[i] = (float)(lSums[i] / lCounts[i]);
                else
                    lMeans[i] = 0;
            }


            // Original columns use slots 0..iNumCols-1 and merged columns use the rest. For
            // example, 4 columns give a 7x7 matrix with merges at 4, 5 and 6.
            float[][] lColDistances = new float[iNumCols * 2 - 1][iNumCols * 2 - 1];
            boolean[] lNotPicked = new boolean[iNumCols * 2 - 1];

            // lWeight holds the column count of merged column number n, which sits at slot
            // iNumCols + n.
            int[] lWeight = new int[iNumCols - 1];

            float lCurValue, lDistance;
            int i,j;

            if(iMainRun)
                tellOwner("Calculating Column distances", 96);

            // create the full candidate relative matrix
            for(i = 0; i < iNumCols; i++) {
                // Only the original columns start as candidates. Merged slots are enabled as they
                // are created.
                lNotPicked[i] = true;

                for(j = i + 1; j < iNumCols; j++) {
                    // Distance type 0 selects Pearson. Any other value selects Euclidean.
                    if(iDistanceType == 0)
                        lDistance = doPearsonCol(iValueList, iRowList, i, j, lCentered, iNumRows, mInclAntiCorrCols, lMeans, lMissingValue);
                    else
                        lDistance = doEuclidianCol(iValueList, iRowList, i, j, iNumRows, lMeans, lMissingValue);

                    lColDistances[i][j] = lDistance;
                    lColDistances[j][i] = lDistance;
                } // End j
            } // End i

            // Array of merged nodes
            jNode[] lColNodes = new jNode[iNumCols - 1];
            int lIndA = 0, lIndB = 0;
            int lCurIndex = iNumCols - 1;
            int lNodeCnt = 0;

            // Apply the linkage types
            while(lNodeCnt < iNumCols - 1) {

                    if(iMainRun)
                        tellOwner("Finding column node " + lNodeCnt, (lNodeCnt * 99 / (iNumCols - 1)));

                // This start value is above any Pearson distance, which is at most 2000.
                lDistance = 10000000;

                // The scan runs downward and uses a strict comparison, so among equal distances
                // the pair with the highest slots wins.
                for(i = lCurIndex; i >= 0; i--) {
                    if(lNotPicked[i]) {
                        for(j = i - 1; j >= 0; j--) {
                            if(lNotPicked[j]) {
                                lCurValue = lColDistances[i][j];

                                if(lCurValue < lDistance) {
                                    lDistance = lCurValue;
                                    lIndA = i;
                                    lIndB = j;
                                }
                            }
                        }
                    }
                }

                // lIndB is always less than lIndA, due to the search above
                lNotPicked[lIndA] = false;
                lNotPicked[lIndB] = false;

                int lAdjIndA = ((lIndA < iNumCols)?lIndA: -1 - (lIndA - iNumCols));
                int lAdjIndB = ((lIndB < iNumCols)? lIndB: -1 - (lIndB - iNumCols));

                // create the node, adjust indexes to comply, add distance used.
                lColNodes[lNodeCnt] = new jNode(lAdjIndA, lAdjIndB, lDistance);

                lCurIndex++;

                lNotPicked[lCurIndex] = true;
                // Then compute the distances from the merged column to the remaining ones
                for(j = 0; j < lCurIndex; j++) {
                    if(lNotPicked[j]) {
                        // Merged distances are written only at [newer][older], so they are always
                        // read with the larger index first.
                        float lDistA = (lIndA > j)?lColDistances[lIndA][j]: lColDistances[j][lIndA];
                        float lDistB = (lIndB > j)?lColDistances[lIndB][j]: lColDistances[j][lIndB];

                        // Linkage 0 keeps the smaller of the two distances. Linkage 1 takes the
                        // weighted mean: 10 at weight 3 and 20 at weight 1 give (30 + 20) / 4 =
                        // 12.5.
                        if(mLinkage == 0)
                            lColDistances[lCurIndex][j] = Math.min(lDistA, lDistB);
                        else if(mLinkage == 1) {
                            // Original columns weigh 1. Merged ones take their stored column
                            // count.
                            int lWeightA = ((lIndA >= iNumCols)?lWeight[lIndA - iNumCols]: 1);
                            int lWeightB = ((lIndB >= iNumCols)?lWeight[lIndB - iNumCols]: 1);

                            // weighted average of the two merged distances
                            lColDistances[lCurIndex][j] = (lDistA * lWeightA + lDistB * lWeightB) / (lWeightA + lWeightB);
                            // lNodeCnt equals lCurIndex - iNumCols here, so this is the slot read
                            // back when this column is merged again.
                            lWeight[lNodeCnt] = lWeightA + lWeightB;
                        }
                    }

                } // End j loop

                lNodeCnt++;
            } // End lNodeCnt loop

            // The last node is the root. Fewer than 2 columns end in the exception path, which
            // returns null.
            lColNodes[iNumCols - 2].flipNodes(this, lColNodes, lColDistances);

            return lColNodes;
        } catch(Exception e) {
            e.printStackTrace();
        }

        return null;
    } // End ClusterCols()

    /**
     * The .inf lines must stay in the order readInfo reads them: version, rows, cols, row-cluster
     * flag, col-cluster flag, settings, row node count, pre-proc settings.
     */
    public Hashtable saveInfo(String iPath) {
        FileOutputStream lFileOutput = null;
        PrintStream lPrintStream = null;

        try {
            String lCurPath = iPath + kFileExtInf;
            File lFile = new File(lCurPath);

            if(!lFile.exists())
                lFile.createNewFile();

            lFileOutput = new FileOutputStream(lCurPath);
            lPrintStream = new PrintStream(lFileOutput, true);

            lPrintStream.println("Version:\t1.29b");

            // Rows & Cols
            lPrintStream.println("Num Rows:\t" + mNumRows);
            lPrintStream.println("Num Cols:\t" + mNumCols);

            // Column Cluster info, and whether or not this is an hc file
            lPrintStream.println("Is Row Clusters:\t1");
            String lColClust = ((mClusterColumns)?"1":"0");
            lPrintStream.println("Is Col Clusters:\t" + lColClust);

            // print the settings
            lPrintStream.println(qUtils.hashToString(mSettings, '\t'));
            // readInfo takes the row node count from this line, not from Num Rows.
            lPrintStream.println(mRowNodes.length);

            // get the preproc info.
            Hashtable lPreProcSettings = mDataset.getDataAdjustHash();

            if(lPreProcSettings != null) {
                String lPreProcStr = qUtils.hashToString(lPreProcSettings, '\t');

                lPrintStream.println(lPreProcStr);
            }
            else
                lPrintStream.println("No Pre-proc settings");

            lPrintStream.close();
            lFileOutput.close();

            lCurPath = iPath + kFileExtDat;
            lFile = new File(lCurPath);

            if(!lFile.exists())
                lFile.createNewFile();

            lFileOutput = new FileOutputStream(lCurPath);
            lPrintStream = new PrintStream(lFileOutput, true);

            for(int i = 0; i < mRowNodes.length; i++) {

                if(mRowNodes[i] != null)
                    lPrintStream.println(mRowNodes[i].getSaveStr());
                else
                    System.out.println("JClusterHC::saveInfo:RowNodes:UndefinedNode: " + i);
            }

            // Save Column Info
            if(mClusterColumns) {
                // In the .dat file, the column node count follows directly after the last row node
                // line.
                lPrintStream.println(mColNodes.length);

                for(int i = 0; i < mColNodes.length; i++) {
                    if(mColNodes[i] != null)
                        lPrintStream.println(mColNodes[i].getSaveStr());
                    else
                        System.out.println("JClusterHC::saveInfo:ColNodes:UndefinedNode: " + i);
                }
            }

            lPrintStream.close();
            lFileOutput.close();

            // Then save the filter info.
            if(super.saveFilterInfo(iPath))
                return mSettings;
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            if(lPrintStream != null)
                lPrintStream.close();

            if(lFileOutput != null) {
                try {
                    lFileOutput.close();
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        } // End writting file

        return null;
    } // End saveInfo()


    public boolean readInfo(String iFilePath) {
        FileReader lFileRdr = null;

        try {
            String lCurPath = iFilePath + kFileExtInf;
            File lFile = new File(lCurPath);

            lFileRdr = new FileReader(lCurPath);

            BufferedReader lReader = new BufferedReader(lFileRdr);
            String[] lCurLineArr = qUtils.parseString(lReader.readLine(), '\t');
            // The version is the second tab-separated field of the first line.
            String lVersion = lCurLineArr[1];

            // check the version
            boolean lAdjustIndexes = false;

            // 1.0x "b" files need their row indexes mapped through the filter list
            if(lVersion.endsWith("b") && lVersion.startsWith("1.0"))
                lAdjustIndexes = true;

            lCurLineArr = qUtils.parseString(lReader.readLine(), '\t');
            mNumRows = Integer.parseInt(lCurLineArr[1]);

            lCurLineArr = qUtils.parseString(lReader.readLine(), '\t');
            mNumCols = Integer.parseInt(lCurLineArr[1]);

            // Skips the "Is Row Clusters" line.
            lReader.readLine();

            // Check whether the columns were clustered.
            lCurLineArr = qUtils.parseString(lReader.readLine(), '\t');
            mClusterColumns = "1".equals(lCurLineArr[1]);

            mSettings = qUtils.stringToHash(lReader.readLine(), '\t');
            readSettings();

            int lNumRowNodes = Integer.parseInt(lReader.readLine());

            // Skip the pre-proc settings line
            lReader.readLine();

            lReader.close();
            lFileRdr.close();

            readFilterInfo(iFilePath);

            lCurPath = iFilePath + kFileExtDat;
            lFile = new File(lCurPath);

            lFileRdr = new FileReader(lCurPath);


            lReader = new BufferedReader(lFileRdr);
            mRowNodes = new jNode[lNumRowNodes];


            for(int ri = 0; ri < lNumRowNodes; ri++) {
                mRowNodes[ri] = new jNode(lReader.readLine());
            }

            if(lAdjustIndexes) {
                System.out.println("jClusterHC::readInfo::Adjusting Indexes");
                int[] lFilteredList = getFilteredList();

                for(int i = 0; i < lNumRowNodes; i++)
                    mRowNodes[i].adjustIndexes(lFilteredList);
            }

            if(mClusterColumns) {
                // This reads the count written after the row nodes, present only when columns were
                // clustered.
                int lNumColNodes = Integer.parseInt(lReader.readLine());
                mColNodes = new jNode[lNumColNodes];

                for(int ri2 = 0; ri2 < lNumColNodes; ri2++)
                    mColNodes[ri2] = new jNode(lReader.readLine());
            }

            lReader.close();
            lFileRdr.close();

            return true;
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            if(lFileRdr != null) {
                try {
                    lFileRdr.close();
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return false;
    } // End readInfo()


    /**
     * The inputs must already be in the form whose sums of squares are passed, either centered or
     * raw. The correlation maps to 1000 * (1 - r): r = 0.9 gives 100, and r = -0.9 gives 1900, or
     * 100 when anti-correlation is grouped.
     */
    public float doPearson(float[] iDataA, float[] iDataB, int iCnt, double iSumAA, double iSumBB, boolean iGroupAntiCorr) {
        float lCorr = 0;

        int lLimit = iCnt;
        float lSumAB = 0;

            // loop through observations
            for(int ri = 0; ri < lLimit; ri++)
                lSumAB += iDataA[ri] * iDataB[ri];

            float lNorm = (float) Math.sqrt(iSumAA * iSumBB);

            // A zero norm leaves r at 0, so the distance is 1000.
            if(lNorm > 0)
                lCorr = lSumAB / lNorm;

            if(iGroupAntiCorr)
                return 1000.0F * (1F - Math.abs(lCorr));
            else
                return 1000.0F * (1F - lCorr);
    } // End doPearson()


    /**
     * This returns the unscaled Euclidean distance, with missing values replaced by the column
     * mean.
     */
    public float doEuclidianCol(float[][] iData, int[] iRowList, int iColA, int iColB, int iRowCnt, float[] iMeans, float iMissingVal) {
        double lSum = 0;

        for(int ri = 0; ri < iRowCnt; ri++) {
            int lRowInd = iRowList[ri];

            if(lRowInd >= 0) {
                float[] lCurRow = iData[lRowInd];
                float lValA = lCurRow[iColA];
                lValA = (lValA < iMissingVal)?iMeans[iColA]: lValA;

                float lValB = lCurRow[iColB];
                lValB = (lValB < iMissingVal)?iMeans[iColB]: lValB;
                float lDiff = lValA - lValB;
                lSum += (lDiff * lDiff);
            }
        }

        return (float) Math.sqrt(lSum);
    } // End doEuclidianCol()

    public float doPearsonCol(float[][] iData, int[] iRowList, int iColA, int iColB, boolean iCentered, int iRowCnt, boolean iGroupAntiCorr, float[] iMeans, float iMissingVal) {
        // If the norm is zero, r stays -1, giving a distance of 2000, or 1000 when
        // anti-correlation is grouped.
        float lCorr = -1;

        int lIndex, lCount = 0;
        float lSumA = 0, lSumB = 0, lSumAA = 0, lSumBB = 0,
              lSumAB = 0, lValA, lValB, lAvgA = 0, lAvgB = 0;

        // loop through observations
        for(int ri = 0; ri < iRowCnt; ri++) {

                // assign the value to the data ind
            lIndex = iRowList[ri];

            if(lIndex >= 0) {
                lValA = iData[lIndex][iColA];
                lValA = (lValA < iMissingVal)?iMeans[iColA]: lValA;

                lValB = iData[lIndex][iColB];
                lValB = (lValB < iMissingVal)?iMeans[iColB]: lValB;
                lSumA += lValA;
                lSumB += lValB;
                lSumAA += lValA * lValA;
                lSumBB += lValB * lValB;
                lSumAB += lValA * lValB;
                lCount++;
            }
        } // End looping over

        // When not centered, the averages stay 0 and the result is the uncentered correlation.
        if(iCentered) {
            lAvgA = lSumA / lCount;
            lAvgB = lSumB / lCount;
        }

        // Clamping at 0 keeps rounding from producing a negative value under the square root.
        float lMaxA = Math.max(0, lSumAA - lCount * lAvgA * lAvgA);
        float lMaxB = Math.max(0, lSumBB - lCount * lAvgB * lAvgB);

        float lNorm = (float) Math.sqrt(lMaxA * lMaxB);

        if(lNorm > 0)
            lCorr = (lSumAB - (lCount * lAvgA * lAvgB)) / lNorm;

        if(iGroupAntiCorr)
            return 1000.0F * (1F - ((lNorm > 0)?Math.abs(lCorr):0F));
        else
            return 1000.0F * (1F - lCorr);
    } // End doPearsonCol()
} // End jClusterHC class
