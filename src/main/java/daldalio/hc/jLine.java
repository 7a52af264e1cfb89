package daldalio.hc;

/** jLine manages lines of the distances matrix.
 *  A fixed number of closest neighbors (picked at runtime) are remembered.
 */

class jLine {

  /**
   * Static, so each constructor call resets the capacity shared by all lines.
   */
  public static int mStoreSize;

  public int mWeight;
  public int mIndex;
  public float [] mValues;
  public int [] mCloseI;
  public float [] mCloseV;
  public int mCnt;
  public float mMinDist;
  public float mMaxDist;
  public int mMinIndex;
  public double mSumSquares;

    /**
     * constructor, stores passed data and allocates the closest neighbor arrays
     * @param iIndex number of line in distance matrix
     * @param iValues row values
     * @param iWeight weight of the line
     * @param iStoreSize number of closest neighbors to keep
     * @param lSumSquares statistical calculation
     */
  public jLine(int iIndex, float[] iValues, int iWeight, int iStoreSize, double lSumSquares) {

    mIndex = iIndex;
    mValues = iValues;
    mWeight = iWeight;
    mStoreSize = iStoreSize;
    mSumSquares = lSumSquares;
    mCloseI = new int [mStoreSize];
    mCloseV = new float [mStoreSize];
    mCnt = 0;

  }

    /**
     * Nodes clustered together, so adjust arrays
     * @param iIndex index to be replaced
     * @param iReplaceInd replacement index
     * @return True if index exists
     */
  public boolean replaceInd(int iIndex, int iReplaceInd) {
    // Only the first matching entry is renamed. Its distance and mMinIndex stay as they are.
    for(int i = 0; i < mCnt; i++) {
      if (mCloseI[i] == iIndex) {
        mCloseI[i] = iReplaceInd;
        return(true);
      }
    }
    return(false);
  }

    /**
     * @param iIndex item index
     * @return its distance, or Float.MAX_VALUE if it is not kept
     */
  public float getVal(int iIndex) {
    for(int i = 0; i < mCnt; i++) {
      if (mCloseI[i] == iIndex) {
        return(mCloseV[i]);
      }
    }
    return(Float.MAX_VALUE);
  }

    /**
     * @param iIndex item index to remove
     * @return True if index found and removed
     */
  public boolean removeInd(int iIndex) {
    boolean lFound = false;
    boolean lIsLow = false;
    float lRemovedVal = 0;
    for(int i = 0; i < mCnt; i++) {
      if (mCloseI[i] == iIndex) {
        lFound = true;
        lRemovedVal = mCloseV[i];
        if (i == mMinIndex) {
          lIsLow = true;
        } else {
          if (mMinIndex > i) {
            mMinIndex--;
          }
        }
      } else if (lFound) {
        mCloseI[i-1] = mCloseI[i];
        mCloseV[i-1] = mCloseV[i];

      }
    }

    if (lFound) {
      mCnt--;
    } else {
      return(false);
    }

    if (lIsLow) {
      if (mCnt >0) {
        mMaxDist = mMinDist = mCloseV[0];
        mMinIndex = 0;
        for(int i = 1; i < mCnt; i++) {
          float iCurVal = mCloseV[i];
          if (iCurVal < mMinDist) {
            mMinDist = iCurVal;
            mMinIndex = i;
          } else if (iCurVal > mMaxDist) {
            mMaxDist = iCurVal;
          }
        }
      }
    } else if (lRemovedVal == mMaxDist) {
      // Only the maximum is recomputed, so mMinIndex keeps its entry among equal minima.
      mMaxDist = mMinDist;
      for(int i = 0; i < mCnt; i++) {
        if (mCloseV[i] > mMaxDist) {
          mMaxDist = mCloseV[i];
        }
      }
    }
    return(true);
  }

    /**
     *
     * @param iIndex item index to be added
     * @param iValue value of new item
     */
  public void addVal(int iIndex, float iValue) {
    if (mCnt < mStoreSize) {
      if (mCnt == 0) {
        mMinDist = mMaxDist = iValue;
        mMinIndex = mCnt;
      } else if (iValue > mMaxDist) {
        mMaxDist = iValue;
      } else if (iValue < mMinDist) {
        mMinDist = iValue;
        mMinIndex = mCnt;
      }
      mCloseI[mCnt] = iIndex;
      mCloseV[mCnt++] = iValue;
    } else {
      if (iValue < mMaxDist) {
        //replace the highest & recalculate the min and max
        float lNewMaxDist = iValue;
        int lNewIndex = 0;
        boolean lNotFound = true;
        for(int i = 0; i < mCnt; i++) {
             float lCurVal = mCloseV[i];
             if ((lCurVal == mMaxDist) && lNotFound) {
               lNotFound = false;
               mCloseV[i] = iValue;
               mCloseI[i] = iIndex;
               lNewIndex = i;
             } else if (lCurVal > lNewMaxDist) {
               lNewMaxDist = lCurVal;
             }
           }
        mMaxDist = lNewMaxDist;
        if (iValue < mMinDist) {
          mMinDist = iValue;
          mMinIndex = lNewIndex;
        }
      }
    }
  }
}
