/*
 * Trains a self-organizing map on the dataset rows that pass its filter, then saves or reloads the
 * trained map. The map is a grid of nodeSOM vectors, and nodes are compared to rows by
 * correlation. doSOM reads the grid settings, mean-centers each row and seeds the nodes. On each
 * iteration it picks a random row and pulls the best-matching node and its shrinking ring of
 * neighbors toward it; afterwards each row is assigned to its best node. getHoodOffsets, doPearson
 * and adjustNode serve that loop, and readInfo parses saveInfo's .inf and .dat files by position,
 * so the two must change together.
 */
package daldalio.som;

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

public class jSOM extends qAnalytic {                   

    /**
     * Suffix of the header and settings file written by saveInfo and read back by readInfo.
     */
    private final String kFileExtInf = ".inf";   
    /**
     * Suffix of the per-node file written by saveInfo and read back by readInfo.
     */
    private final String kFileExtDat = ".dat";              
    /**
     * Learning rate at iteration 0; doSOM scales it down linearly toward 0, so it is 0.45 halfway
     * through a run.
     */
    private final float kBaseWeight = 0.9f;    

    // Dataset Info members                                
    private Hashtable mSettings;
    /**
     * Trained grid indexed [row y][column x]; built by doSOM or readInfo and handed out as is by
     * getNodeInfo.
     */
    private nodeSOM mNodeSets[][];
    /**
     * mNumRows counts the rows left after filtering, not all dataset rows; mNumNodes is mGridSizeX
     * * mGridSizeY.
     */
    private int mNumRows, mNumCols, mNumNodes;
    private int mGridSizeX, mGridSizeY;
    /**
     * Codes come from the first character of each setting: grid 's' or 'h', seed 'r' or 'v',
     * neighborhood 'b' or 'g'.
     */
    private char mGridType, mSeedType, mNeighborType;
    /**
     * mHoodSize is the starting neighborhood radius, counted in rings around the winning node.
     */
    private int mNumIterations, mHoodSize;    


    public jSOM(Globals iGlobals, baseInterface iOwner, dataSet iDataset) {
        super(iGlobals, iOwner, iDataset);
    }


    public void dispose() {        
        super.dispose();
        mSettings = null;
        mNodeSets = null;        
    }   


    public nodeSOM[][] getNodeInfo() {
        return mNodeSets;
    }


    public char getGridType() {
        return mGridType;
    }


    public int getRowCnt() {
        return mNumRows;
    }


    /**
     * Returns true after training and row assignment. Returns false if mKeepRunning stops
     * training, or if anything throws, including a missing or non-numeric setting; the stack trace
     * is printed.
     */
    public boolean doSOM(Hashtable iSettings) {
        int lHoodSize;
        int lCurIteration, lCurRow, lClosestNode, lNodeX, lNodeY, lCurHoodSize;
        float lCurWeight, lAdjustedWeight;
        int i, j, k;
        int lCurA;
        float lSum11;
        float lCorr, lBestCorr, lCurValue;
        float[] lCurVector, lNodeVector;
        float lSum, lSumSquares;        
        float lMin, lMax, lCurVal, lRange;
        int lHoodDist;

        mSettings = iSettings;        
        mFilterList = mDataset.getRemainList();
        mNumRows = mFilterList.length;
        mNumCols = mDataset.getColCnt();
        try {
            System.out.println("Settings:" + mSettings.toString());
            mGridSizeX = Integer.parseInt((String)mSettings.get("GridSizeX"));
            mGridSizeY = Integer.parseInt((String)mSettings.get("GridSizeY"));
            mNumNodes = mGridSizeX * mGridSizeY;
            mGridType = ((String)mSettings.get("GridType")).charAt(0);
            mNeighborType = ((String)mSettings.get("NeighbType")).charAt(0);
            mNumIterations = Integer.parseInt((String)mSettings.get("IterCount"));
            mHoodSize = Integer.parseInt((String)mSettings.get("NeighbSize"));
            mSeedType = ((String)mSettings.get("SeedType")).charAt(0);
            
            lHoodSize = mHoodSize;
            // Adding 0.5 before truncation makes the radius at iteration 0 exactly mHoodSize, so
            // ring indices stay below the table length lHoodSize.
            float lHoodFactor = lHoodSize + 0.5f;
            int[][][] lOddHood = new int[lHoodSize][][];
            int[][][] lEvenHood = new int[lHoodSize][][];
            // Ring 0 is the winner itself and is handled apart, so tables start at ring 1. Hex
            // offsets depend on row parity, so one table is built around an odd row (9) and one
            // around an even row (10); square grids give the same table for both.
            for (int i1 = 1; i1 < lHoodSize; i1++) {
                lOddHood[i1] = getHoodOffsets(mGridType, i1, 9, 9);
                lEvenHood[i1] = getHoodOffsets(mGridType, i1, 10, 10);
            }

            // Mean-center each remaining row and keep its sum of squares
            float[][] lDatalist = mDataset.getAdjData(true);
            // lAdjDatalist is indexed by position in mFilterList, while lDatalist is indexed by
            // the original dataset row.
            float[][] lAdjDatalist = new float[mNumRows][mNumCols];
            float[] lSumOfSquares = new float[mNumRows];
            for (i = 0; i < mNumRows; i++) {
                float[] lOldLine = lDatalist[mFilterList[i]];
                float[] lAdjLine = lAdjDatalist[i];
                lSum = 0;
                lSumSquares = 0;
                for (j = 0; j < mNumCols; j++) {
                    lSum += lOldLine[j];
                }
                lSum /= mNumCols;
                for (j = 0; j < mNumCols; j++) {
                    lCurValue = lOldLine[j] - lSum;
                    lSumSquares += lCurValue * lCurValue;
                    lAdjLine[j] = lCurValue;
                }
                // Keeping each row's sum of squares means doPearson only has to compute the node's
                // side on each call.
                lSumOfSquares[i] = lSumSquares;
            }

            Random lRandom = new Random(System.currentTimeMillis());
            lRange = 0;
            lCurVector = null;
            // Needs at least one remaining row and one column.
            lMax = lMin = lAdjDatalist[0][0];
            // Random seeds draw each value uniformly between the global min and max of the
            // centered data.
            if (mSeedType == 'r') {
                for (i = 0; i < mNumRows; i++) {
                    lCurVector = lAdjDatalist[i];
                    for (j = 0; j < mNumCols; j++) {
                        lCurVal = lCurVector[j];
                        if (lCurVal < lMin) {
                            lMin = lCurVal;
                        } else if (lCurVal > lMax) {
                            lMax = lCurVal;
                        }
                    }
                }
                lRange = lMax - lMin;
            }

            // Node Init
            mNodeSets = new nodeSOM[mGridSizeY][mGridSizeX];
            for (i = 0; i < mGridSizeY; i++) {
                for (j = 0; j < mGridSizeX; j++) {
                    if (mSeedType == 'r') {
                        lCurVector = new float[mNumCols];
                        for (k = 0; k < mNumCols; k++) {
                            lCurVector[k] = lMin + lRandom.nextFloat() * lRange;
                        }
                    } else if (mSeedType == 'v') {
                        // 'v' seeds copy a random centered row, so nodes start as real data and
                        // can be changed without touching the rows.
                        lCurVector = (float[])lAdjDatalist[lRandom.nextInt(mNumRows)].clone();
                    }
                    mNodeSets[i][j] = new nodeSOM(lCurVector);
                }
            }

            // Adjust Nodes            
            for (lCurIteration = 0; (lCurIteration < mNumIterations) && mKeepRunning; lCurIteration++) {
                // Progress is reported every 100 iterations, scaled to 1..95 percent; iteration
                // 500 of 1000 reports 1 + 47500/1000 = 48.
                if (lCurIteration % 100 == 0) {
                    tellOwner("Completing iteration " + lCurIteration + " of " + mNumIterations, 1 + (lCurIteration * 95 / mNumIterations));
                }
                lCurRow = lRandom.nextInt(mNumRows);
                lCurVector = lAdjDatalist[lCurRow];
                lSum11 = lSumOfSquares[lCurRow];
                lClosestNode = 0;
                // Starting at -1 and using a strict > means ties keep the first node in row-major
                // order; a zero-variance row, whose correlations are all 0, goes to node (0,0).
                lBestCorr = -1;
                for (i = 0; i < mGridSizeY; i++) {
                    for (j = 0; j < mGridSizeX; j++) {
                        lCorr = doPearson(lCurVector, mNodeSets[i][j].mNodeValues, lSum11, mNumCols);
                        if (lCorr > lBestCorr) {
                            lBestCorr = lCorr;
                            lClosestNode = i * mGridSizeX + j;
                        }
                    }
                }
                // Decodes the flat index; index 7 on a 3-wide grid gives x=1, y=2.
                lNodeX = lClosestNode % mGridSizeX;
                lNodeY = lClosestNode / mGridSizeX;
                // Rate and radius both shrink linearly. With mHoodSize 3 and 1000 iterations the
                // radius is (int)(3.5*1.0)=3 at iteration 0 and (int)(3.5*0.5)=1 at iteration 500,
                // when only the winner moves; it never drops below 1.
                lCurWeight = kBaseWeight * (1 - (float)lCurIteration / mNumIterations);
                lCurHoodSize = Math.max(1, (int)(lHoodFactor * (1 - (float)lCurIteration / mNumIterations)));
                lAdjustedWeight = 0;
                for (lHoodDist = 0; lHoodDist < lCurHoodSize; lHoodDist++) {
                    if (mNeighborType == 'b') {
                        lAdjustedWeight = lCurWeight;
                    } else if (mNeighborType == 'g') {
                        // 'g' tapers the rate with ring distance: with radius 3 and rate 0.9, ring
                        // 1 gets 0.6 and ring 2 gets 0.3.
                        lAdjustedWeight = lCurWeight * (1 - (float)lHoodDist / lCurHoodSize);
                    }
                    if (lHoodDist == 0) {
                        adjustNode(mNodeSets[lNodeY][lNodeX], lCurVector, lAdjustedWeight, mNumCols);
                    } else {
                        int[][] lHoodOffsets;
                        // Picks the offset table for the winner's row parity; offsets that fall
                        // outside the grid are skipped below, so edge nodes have smaller
                        // neighborhoods.
                        if (lNodeY % 2 == 0) {
                            lHoodOffsets = lEvenHood[lHoodDist];
                        } else {
                            lHoodOffsets = lOddHood[lHoodDist];
                        }
                        for (i = 0; i < lHoodOffsets.length; i++) {
                            int lCurX = lNodeX + lHoodOffsets[i][0];
                            int lCurY = lNodeY + lHoodOffsets[i][1];
                            if ((lCurY >= 0) && (lCurX >= 0) && (lCurY < mGridSizeY) && (lCurX < mGridSizeX)) {
                                adjustNode(mNodeSets[lCurY][lCurX], lCurVector, lAdjustedWeight, mNumCols);
                            }
                        }
                    }
                }                
            }
            if (!mKeepRunning) {
                return false;
            }

            // Each node's list is sized for every row, because any number of rows may map to one
            // node.
            int[][] lNodeLists = new int[mNumNodes][mNumRows];
            int[] lNodeCount = new int[mNumNodes];
            for (i = 0; i < mNumNodes; i++) {
                lNodeCount[i] = 0;
            }

            for (i = 0; i < mNumRows; i++) {
                lCurVector = lAdjDatalist[i];
                lSum11 = lSumOfSquares[i];
                lClosestNode = 0;
                lBestCorr = -1;
                for (j = 0; j < mGridSizeY; j++) {
                    for (k = 0; k < mGridSizeX; k++) {
                        lCorr = doPearson(lCurVector, mNodeSets[j][k].mNodeValues, lSum11, mNumCols);
                        if (lCorr > lBestCorr) {
                            lBestCorr = lCorr;
                            lClosestNode = j * mGridSizeX + k;
                        }
                    }
                }
                // Stores the row's position in the filtered list; it is mapped to a dataset row
                // index only when stored in the node.
                lNodeLists[lClosestNode][lNodeCount[lClosestNode]++] = i;
            }            
            int lRowCount;
            for (i = 0; i < mNumNodes; i++) {
                lNodeX = i % mGridSizeX;
                lNodeY = i / mGridSizeX;
                lRowCount = lNodeCount[i];
                int[] lCurNodeList = lNodeLists[i];
                int[] lRowList = new int[lRowCount];
                for (j = 0; j < lRowCount; j++) {
                    lRowList[j] = lCurNodeList[j];
                }
                float[] lRowCorr = new float[lRowCount];
                lNodeVector = mNodeSets[lNodeY][lNodeX].mNodeValues;
                for (j = 0; j < lRowCount; j++) {
                    lCurA = lRowList[j];                    
                    lRowCorr[j] = doPearson(lAdjDatalist[lCurA], lNodeVector, lSumOfSquares[lCurA], mNumCols);
                }
                // Each node's rows are reordered by their correlation with the final node vector,
                // then turned into dataset row indices through mFilterList before the node keeps
                // them.
                int[] lOrderList = qUtils.getOrderListD(lRowCorr);                
                int[] lNodeSet = new int[lRowCount];
                    for (j = 0; j < lRowCount; j++) {
                        lNodeSet[j] = mFilterList[lRowList[lOrderList[j]]];
                    }
                mNodeSets[lNodeY][lNodeX].setRowInfo(lNodeSet, lRowCount);
            }            
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Returns the (dx, dy) offsets of every cell in the ring lHoodSize steps from (iNodeX,
     * iNodeY). A square grid 's' gives 8*lHoodSize cells and a hex grid 'h' gives 6*lHoodSize; any
     * other grid type with nonzero lHoodSize gives null. Only the hex case depends on iNodeY, and
     * only on its parity.
     */
    public int[][] getHoodOffsets(char lGridType, int lHoodSize, int iNodeX, int iNodeY) {
        int i;
        int lCurIndex = 0;
        int[][] lRetList = null;

        if (lHoodSize == 0) {
            lRetList = new int[][] {{0},{0}};
        } else if (lGridType == 's') {
            lRetList = new int[lHoodSize * 8][2];
            // Walks all four sides at once, one cell per side per pass; for lHoodSize 1 this
            // yields (-1,-1),(1,-1),(1,1),(-1,1), then (0,-1),(1,0),(0,1),(-1,0).
            for (i = 0; i < lHoodSize * 2; i++) {
                lRetList[lCurIndex][0] = i - lHoodSize;
                lRetList[lCurIndex++][1] = 0 - lHoodSize;
                lRetList[lCurIndex][0] = lHoodSize;
                lRetList[lCurIndex++][1] = i - lHoodSize;
                lRetList[lCurIndex][0] = lHoodSize - i;
                lRetList[lCurIndex++][1] = lHoodSize;
                lRetList[lCurIndex][0] = 0 - lHoodSize;
                lRetList[lCurIndex++][1] = lHoodSize - i;
            }
        } else if (lGridType == 'h') {
            int lBaseRemain = iNodeY % 2;
            // When the center row is even, cells on odd rows are shifted by -1; when the center
            // row is odd, no shift is applied.
            int[][] lAdjust = {{0, -1},{0, 0}};

            lRetList = new int[lHoodSize * 6][2];
            // Each pass adds one cell to each of the six sides. Traced for lHoodSize 1 around
            // (10,10), this gives (-1,-1), (0,-1), (1,0), (0,1), (-1,1), (-1,0).
            for (i = 0; i < lHoodSize; i++) {
                int lCurY = iNodeY - lHoodSize;
                int lCurX = iNodeX - (lHoodSize / 2) + i;
                lCurX += lAdjust[lBaseRemain][lCurY % 2];
                lRetList[lCurIndex][0] = lCurX - iNodeX;
                lRetList[lCurIndex++][1] = lCurY - iNodeY;

                lCurY = iNodeY - lHoodSize + i;
                lCurX = iNodeX + ((lHoodSize + i + 1) / 2);
                lCurX += lAdjust[lBaseRemain][lCurY % 2];
                lRetList[lCurIndex][0] = lCurX - iNodeX;
                lRetList[lCurIndex++][1] = lCurY - iNodeY;

                lCurY = iNodeY + i;
                lCurX = iNodeX + lHoodSize - (i / 2);
                lCurX += lAdjust[lBaseRemain][lCurY % 2];
                lRetList[lCurIndex][0] = lCurX - iNodeX;
                lRetList[lCurIndex++][1] = lCurY - iNodeY;

                lCurY = iNodeY + lHoodSize;
                lCurX = iNodeX + ((lHoodSize + 1) / 2) - i;
                lCurX += lAdjust[lBaseRemain][lCurY % 2];
                lRetList[lCurIndex][0] = lCurX - iNodeX;
                lRetList[lCurIndex++][1] = lCurY - iNodeY;

                lCurY = iNodeY + lHoodSize - i;
                lCurX = iNodeX - ((lHoodSize + i) / 2);
                lCurX += lAdjust[lBaseRemain][lCurY % 2];
                lRetList[lCurIndex][0] = lCurX - iNodeX;
                lRetList[lCurIndex++][1] = lCurY - iNodeY;

                lCurY = iNodeY - i;
                lCurX = iNodeX - lHoodSize + ((i + 1) / 2);
                lCurX += lAdjust[lBaseRemain][lCurY % 2];
                lRetList[lCurIndex][0] = lCurX - iNodeX;
                lRetList[lCurIndex++][1] = lCurY - iNodeY;
            }
        }
        return lRetList;
    }


    /**
     * Computes sum12 / sqrt(sum11 * sum22) over mNumCols columns, using iSum11 as the first
     * vector's precomputed sum of squares. This is the Pearson correlation when both vectors have
     * zero mean, as centered rows and nodes after adjustNode do. Returns 0 if either vector is all
     * zeros; (1,-1) against (2,-2) gives 4 / sqrt(2*8) = 1.
     */
    public float doPearson(float[] iVals1, float[] iVals2, float iSum11, int iNumCols) {
        int k;
        float lSum12 = 0;
        float lSum22 = 0;
        float lCorr = 0;
        float lDenom, lVal2;

        for (k = 0; k < mNumCols; k++) {
            lVal2 = iVals2[k];
            lSum12 += iVals1[k] * lVal2;
            lSum22 += lVal2 * lVal2;
        }
        lDenom = (float)Math.sqrt( iSum11 * lSum22 );
        if (lDenom > 0) {
            lCorr = lSum12 / lDenom;
        }
        return lCorr;
    }


    /**
     * Moves each value the fraction iWeight of the way toward iCurVector in place, then subtracts
     * the node's mean so it stays zero-centered for doPearson. Node (0,0) moved toward (1,-1) with
     * weight 0.5 becomes (0.5,-0.5), whose mean is already 0.
     */
    public void adjustNode(nodeSOM iNode, float[] iCurVector, float iWeight, int iNumCols) {
        float[] lNodeVector;
        int k;

        lNodeVector = iNode.mNodeValues;
        for (k = 0; k < iNumCols; k++) {
            lNodeVector[k] += iWeight * (iCurVector[k] - lNodeVector[k]);
        }
        float lSum = 0;
        for (k = 0; k < iNumCols; k++) {
            lSum += lNodeVector[k];
        }
        lSum /= iNumCols;
        for (k = 0; k < iNumCols; k++) {
            lNodeVector[k] -= lSum;
        }
    }


    /**
     * Averages the first iNumRows listed rows column by column, then subtracts the mean of those
     * averages so the result has zero mean. With iNumRows 0 each value is 0/0 and becomes NaN.
     */
    public float[] getClusterMean(float[][] iData, int[] iRowList, int iNumRows, int iNumCols) {
        int i;

        float[] iMeanList = new float[iNumCols];
        for (i = 0; i < iNumCols; i++) {
            iMeanList[i] = 0;
        }
        for (i = 0; i < iNumRows; i++) {
            float[] lCurDataRow = iData[iRowList[i]];
            for (int j = 0; j < iNumCols; j++) {
                iMeanList[j] += lCurDataRow[j];
            }
        }
        float lSum = 0;
        for (int k = 0; k < iNumCols; k++) {
            iMeanList[k] /= iNumRows;
            lSum += iMeanList[k];
        }
        lSum /= iNumCols;
        for (i = 0; i < iNumCols; i++) {
            iMeanList[i] -= lSum;
        }
        return iMeanList;
    }
    
    
    // Return a Hashtable with the analysis settings or null if unable to save file(s)
    public Hashtable saveInfo(String iPath) {
        FileOutputStream lFileOutput = null;
        try {
            String lCurPath = iPath + kFileExtInf;
            File lFile = new File(lCurPath);
            if (!lFile.exists()) {
                lFile.createNewFile();
            }
            lFileOutput = new FileOutputStream(lCurPath);
            PrintStream lPrintStream = new PrintStream(lFileOutput,true);
            // readInfo reads these header lines back by position, so any added or reordered line
            // must be mirrored there.
            lPrintStream.println("Version:\t1.29b");
            lPrintStream.println("X Grid Size:\t" + mGridSizeX);
            lPrintStream.println("Y Grid Size:\t" + mGridSizeY);
            lPrintStream.println("Grid Type:\t" + mGridType);
            lPrintStream.println("Neighborhood Size:\t" + mHoodSize);
            lPrintStream.println("Seed Type:\t" + mSeedType);
            lPrintStream.println("Neighborhood Type:\t" + mNeighborType);
            lPrintStream.println("Number of Iterations:\t" + mNumIterations);
            lPrintStream.println("Num Rows:\t" + mNumRows);
            lPrintStream.println("Num Cols:\t" + mNumCols);
            lPrintStream.println(qUtils.hashToString(mSettings, '\t'));
            lPrintStream.close();
            lFileOutput.close();

            lCurPath = iPath + kFileExtDat;
            lFile = new File(lCurPath);
            if (!lFile.exists()) {
                lFile.createNewFile();
            }            
            lFileOutput = new FileOutputStream(lCurPath);
            lPrintStream = new PrintStream(lFileOutput,true);
            int i, j;
            for (i=0; i < mGridSizeY ; i++) {
                for (j=0; j < mGridSizeX ; j++) {
                    // Each node takes four lines in row-major order: a label, the row count, the
                    // row list and the vector.
                    lPrintStream.println("Node\t" + i + '\t' +j);                    
                    int lRowCnt = mNodeSets[i][j].getRowCnt();
                    lPrintStream.println(lRowCnt);
                    String lRowListStr = mNodeSets[i][j].getRowListSring();                    
                    lPrintStream.println(lRowListStr);
                    String lVectorStr = mNodeSets[i][j].getVectorSring();                    
                    lPrintStream.println(lVectorStr);
                }
            }
            lPrintStream.close();
            lFileOutput.close();

            // Success also needs the inherited filter info saved; otherwise null is returned even
            // though both files were written.
            if (super.saveFilterInfo(iPath)) {
                return mSettings;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the stream left open when an exception interrupts writing.
            if (lFileOutput != null) {
                try {
                    lFileOutput.close();
                } catch (Exception e2) {
                }
            }
        }
        return null;
    }


    /**
     * Rebuilds the grid from files written by saveInfo. Returns true on success, or false after
     * printing the stack trace if a file is missing or malformed.
     */
    public boolean readInfo(String iFilePath) {
        // Read in nodes
        FileReader lFileRdr = null;
        try {
            String lCurPath = iFilePath+ kFileExtInf;
            File lFile = new File(lCurPath);
            lFileRdr = new FileReader(lCurPath);
            BufferedReader lReader = new BufferedReader(lFileRdr);
            String lCurLine = lReader.readLine();   //Skip version line
            // Each header line is split on tabs and only field [1] is used, so the labels are
            // never checked.
            String[] lCurLineArr = qUtils.parseString(lReader.readLine(), '\t');
            mGridSizeX = Integer.parseInt(lCurLineArr[1]);
            lCurLineArr = qUtils.parseString(lReader.readLine(), '\t');
            mGridSizeY = Integer.parseInt(lCurLineArr[1]);
            lCurLineArr = qUtils.parseString(lReader.readLine(), '\t');
            mGridType = lCurLineArr[1].charAt(0);
            lCurLineArr = qUtils.parseString(lReader.readLine(), '\t');
            mHoodSize = Integer.parseInt(lCurLineArr[1]);            
            lCurLineArr = qUtils.parseString(lReader.readLine(), '\t');
            mSeedType = lCurLineArr[1].charAt(0);
            lCurLineArr = qUtils.parseString(lReader.readLine(), '\t');
            mNeighborType = lCurLineArr[1].charAt(0);
            lCurLineArr = qUtils.parseString(lReader.readLine(), '\t');
            mNumIterations = Integer.parseInt(lCurLineArr[1]);
            lCurLineArr = qUtils.parseString(lReader.readLine(), '\t');
            mNumRows = Integer.parseInt(lCurLineArr[1]);
            lCurLineArr = qUtils.parseString(lReader.readLine(), '\t');
            mNumCols = Integer.parseInt(lCurLineArr[1]);            
            // The settings are the single line that follows the header.
            mSettings = qUtils.stringToHash(lReader.readLine(), '\t');
            lReader.close();
            lFileRdr.close();

            lCurPath = iFilePath + kFileExtDat;
            lFile = new File(lCurPath);
            lFileRdr = new FileReader(lCurPath);
            lReader = new BufferedReader(lFileRdr);
            mNodeSets = new nodeSOM[mGridSizeY][mGridSizeX];
            String lRowCnt, lRowListStr, lVectorStr;            
            int i, j;
            for (i=0; i < mGridSizeY ; i++) {
                for (j=0; j < mGridSizeX ; j++) {
                    // The label line is read only to stay aligned; nodes are placed by loop
                    // position, not by the indices it contains.
                    lCurLine = lReader.readLine();

                    lRowCnt = lReader.readLine();
                    lRowListStr = lReader.readLine();                    
                    lVectorStr = lReader.readLine();                    
                    
                    mNodeSets[i][j] = new nodeSOM(lRowCnt, lRowListStr, lVectorStr);
                }
            }
            lReader.close();
            lFileRdr.close();
            readFilterInfo(iFilePath);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (lFileRdr != null) {
                try {
                    lFileRdr.close();
                } catch (Exception e2) {
                }
            }
        }
        return false;
    }
    
}
