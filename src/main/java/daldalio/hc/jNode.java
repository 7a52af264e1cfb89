package daldalio.hc;

import daldalio.common.qUtils;

import java.awt.Point;

/**
 * jNode keeps info about a hierarchical cluster. <p>
 * These nodes contain an index for the 'left' and 'right' branches.
 * A non-negative index refers to a row, a negative index refers to another node
 * in the node list at position (-1 - index).
 */

class jNode {
  public int mItemA;
  public int mItemB;
  public float mDist;

  /**
   * Constructor
   * @param iItemA index to left set
   * @param iItemB index to right set
   * @param iDist distance between them
   */
  jNode(int iItemA, int iItemB, float iDist) {
    mItemA = iItemA;
    mItemB = iItemB;
    mDist = iDist;
  }

  /**
   * constructor from String (for restore from saved datafile)
   * @param iInfo String containing tab delimited values
   */
  jNode(String iInfo) {
    String [] lStringList = qUtils.parseString(iInfo, '\t');
    mItemA = Integer.parseInt(lStringList[0]);
    mItemB = Integer.parseInt(lStringList[1]);
    mDist = Float.parseFloat(lStringList[2]);
  }

  /**
   * check 4 possible combinations and flip nodes if needed
   * @param iNodeInfo nodes for clustering
   * @param iDistances distance matrix
   * @return outer left and outer right row indexes
   */
  public Point flipNodes(jClusterHC iClusterHC, jNode [] iNodeInfo, float [][] iDistances) {
    int lLeftOuter, lLeftInner, lRightOuter, lRightInner;

    if (mItemA >= 0) {
      lLeftInner = lLeftOuter = mItemA;
    } else {
      Point lTopNode = iNodeInfo[-1-mItemA].flipNodes(iClusterHC, iNodeInfo, iDistances);
      lLeftOuter = lTopNode.x;
      lLeftInner = lTopNode.y;
    }
    if (mItemB >= 0) {
      lRightOuter = lRightInner = mItemB;
    } else {
      Point lBotNode = iNodeInfo[-1-mItemB].flipNodes(iClusterHC, iNodeInfo, iDistances);
      lRightInner = lBotNode.x;
      lRightOuter = lBotNode.y;
    }
    float lDistLO2RI = iDistances[lLeftOuter][lRightInner];
    float lDistLI2RI, lDistLO2RO, lDistLI2RO;

    if (lLeftOuter == lLeftInner) {
      lDistLI2RI = lDistLO2RI;
    } else {
      lDistLI2RI = iDistances[lLeftInner][lRightInner];
    }
    if (lRightOuter == lRightInner) {
      lDistLO2RO = lDistLI2RI;
    } else {
      lDistLO2RO = iDistances[lLeftOuter][lRightOuter];
    }
    if (lRightOuter == lRightInner) {
      lDistLI2RO = lDistLI2RI;
    } else {
      lDistLI2RO = iDistances[lLeftInner][lRightOuter];
    }
    int lLeft = lLeftOuter;
    int lRight = lRightOuter;

    // Strict comparisons, so a tie leaves the current order. A child that is a single row has
    // inner equal to outer and is never flipped.
    if ((lDistLI2RO < lDistLI2RI) && (lDistLI2RO < lDistLO2RI) && (lDistLI2RO < lDistLO2RO)) {
      if (lRightInner != lRightOuter) {
        //swap right side left to right
        iNodeInfo[-1-mItemB].doFlip();
        lRight = lRightInner;
      }
    } else if ((lDistLO2RI < lDistLI2RO) && (lDistLO2RI < lDistLO2RO) && (lDistLO2RI < lDistLI2RI)) {
      if (lLeftOuter != lLeftInner) {
        //swap left side right to left
        iNodeInfo[-1-mItemA].doFlip();
        lLeft = lLeftInner;
      }
    } else if ((lDistLO2RO < lDistLI2RO) && (lDistLO2RO < lDistLI2RI) && (lDistLO2RO < lDistLO2RI)) {
      if (lLeftOuter != lLeftInner) {
        //swap left side right to left
        iNodeInfo[-1-mItemA].doFlip();
        lLeft = lLeftInner;
      }
      if (lRightInner != lRightOuter) {
        //swap right side left to right
        iNodeInfo[-1-mItemB].doFlip();
        lRight = lRightInner;
      }
    }
    return (new Point(lLeft,lRight));
  }

  /**
   * check 4 possible combinations and flip nodes
   * @param iDepth recursion depth
   * @return upper and lower row indexes
   */
  public Point flipNodes(jClusterHC lClusterHC, jNode [] lNodeInfo, jLine [] lLineInfo, int lNumCols, boolean lInclAntiCorrRows, int iDepth) {
    int lTopUpper, lTopLower, lBotUpper, lBotLower;

    if (mItemA >= 0) {
      lTopLower = lTopUpper = mItemA;
    } else {
      Point lTopNode = lNodeInfo[-1-mItemA].flipNodes(lClusterHC, lNodeInfo, lLineInfo, lNumCols, lInclAntiCorrRows, iDepth+1);
      lTopUpper = lTopNode.x;
      lTopLower = lTopNode.y;
    }
    if (mItemB >= 0) {
      lBotLower = lBotUpper = mItemB;
    } else {
      Point lBotNode = lNodeInfo[-1-mItemB].flipNodes(lClusterHC, lNodeInfo, lLineInfo, lNumCols, lInclAntiCorrRows, iDepth+1);
      lBotUpper = lBotNode.x;
      lBotLower = lBotNode.y;
    }
    jLine lLineTU = lLineInfo[lTopUpper];
    jLine lLineTL = lLineInfo[lTopLower];
    jLine lLineBU = lLineInfo[lBotUpper];
    jLine lLineBL = lLineInfo[lBotLower];

    float lDistTU2BU = lClusterHC.doPearson(lLineTU.mValues,lLineBU.mValues, lNumCols,
            lLineTU.mSumSquares, lLineBU.mSumSquares, lInclAntiCorrRows);
    float lDistTL2BU, lDistTU2BL, lDistTL2BL;

    if (lTopUpper == lTopLower) {
      lDistTL2BU = lDistTU2BU;
    } else {
      lDistTL2BU = lClusterHC.doPearson(lLineTL.mValues,lLineBU.mValues, lNumCols,
            lLineTL.mSumSquares, lLineBU.mSumSquares, lInclAntiCorrRows);
    }
    if (lBotLower == lBotUpper) {
      lDistTU2BL = lDistTL2BU;
    } else {
      lDistTU2BL = lClusterHC.doPearson(lLineTU.mValues,lLineBL.mValues, lNumCols,
            lLineTU.mSumSquares, lLineBL.mSumSquares, lInclAntiCorrRows);
    }
    if (lBotLower == lBotUpper) {
      lDistTL2BL = lDistTL2BU;
    } else {
      lDistTL2BL = lClusterHC.doPearson(lLineTL.mValues,lLineBL.mValues, lNumCols,
            lLineTL.mSumSquares, lLineBL.mSumSquares, lInclAntiCorrRows);
    }
    int lUpper = lTopUpper;
    int lLower = lBotLower;

    // Strict comparisons, so ties keep the current order. Single-row children are never flipped.
    if ((lDistTL2BL < lDistTL2BU) && (lDistTL2BL < lDistTU2BU) && (lDistTL2BL < lDistTU2BL)) {
      if (lBotUpper != lBotLower) {
        //swap bottom side lower to upper
        lNodeInfo[-1-mItemB].doFlip();
        lLower = lBotUpper;
      }
    } else if ((lDistTU2BU < lDistTL2BL) && (lDistTU2BU < lDistTU2BL) && (lDistTU2BU < lDistTL2BU)) {
      if (lTopUpper != lTopLower) {
        //swap top side lower to upper
        lNodeInfo[-1-mItemA].doFlip();
        lUpper = lTopLower;
      }
    } else if ((lDistTU2BL < lDistTL2BL) && (lDistTU2BL < lDistTL2BU) && (lDistTU2BL < lDistTU2BU)) {
      if (lTopUpper != lTopLower) {
        //swap top side lower to upper
        lNodeInfo[-1-mItemA].doFlip();
        lUpper = lTopLower;
      }
      if (lBotUpper != lBotLower) {
        //swap bottom side lower to upper
        lNodeInfo[-1-mItemB].doFlip();
        lLower = lBotUpper;
      }
    }
    return (new Point(lUpper,lLower));
  }

  /**
   * interchange mItemA and mItemB
   */
  public void doFlip() {
    int lOldA = mItemA;
    mItemA = mItemB;
    mItemB = lOldA;
  }

  /**
   *  filtering throws out bad data points, so adjust all remaining node index values
   * @param iFilteredList - integer array storing new index for each original row
   */
  public void adjustIndexes(int [] iFilteredList) {
    if (mItemA >= 0) {
      if (mItemA >=iFilteredList.length ) {
        System.out.println("jClusterHC::adjustIndexes:: mItemA value - " + mItemA + " outside filteredList - " + iFilteredList.length);
      }
      mItemA = iFilteredList[mItemA];
    }
    if (mItemB >= 0) {
      if (mItemB >=iFilteredList.length ) {
        System.out.println("jClusterHC::adjustIndexes:: mItemB value - " + mItemB + " outside filteredList - " + iFilteredList.length);
      }
      mItemB = iFilteredList[mItemB];
    }
  }

  /**
   * @return TAB delimited string with 3 numeric values
   */
  public String getSaveStr() {
    return(""+mItemA+'\t'+mItemB+'\t'+mDist);
  }

}
