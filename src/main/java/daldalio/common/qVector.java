/*
 * Holds one named row of per-column data whose content depends on a one-character type. 'c' stores
 * class indexes into a name list, 'p' and 'r' store indexes only, 'v' stores floats, and 's'
 * stores floats with a parallel array of integer calls. setData and getSaveStrings convert the
 * active arrays to and from two tab-joined strings. createSubVector copies selected columns out of
 * a parent of the same type, and getExportString renders one tab-separated line.
 */
package daldalio.common;

public class qVector {
  public String mName;
  /**
   * Set by the constructor; selects which of the arrays below each method fills or reads.
   */
  public char mType;

  /**
   * One entry per column: for 'c' each is a position in mClassNames, while for 'p' and 'r' the
   * number itself is the data.
   */
  public int[] mClassIndexes;
  public String[] mClassNames;

  public float[] mFloatValues;
  /**
   * Used only by 's', with one call per entry of mFloatValues, in the same order.
   */
  public int[] mSurvCalls;

  public qVector(String iName, char iType) {
    mName = iName;
    mType = iType;
  }

  public char getType() {
    return mType;
  }

  public String getName() {
    return mName;
  }

  public void setClassIndexes(int[] iIndexes) {
    mClassIndexes = iIndexes;
  }

  public int[] getClassIndexes() {
    return mClassIndexes;
  }

  public void setClassNames(String[] iNames) {
    mClassNames = iNames;
  }

  /**
   * For 'r' the names are generated rather than stored, one for each value from 0 up to the
   * largest index. Indexes {1,3,2} give "Replicates 0" to "Replicates 3". An empty index array
   * gives one name.
   */
  public String[] getClassNames() {
    if (mType != 'r') {
      return mClassNames;
    }
    else {
      int lMaxVal = 0;
      for (int i = 0; i < mClassIndexes.length; i++) {
        if (mClassIndexes[i] > lMaxVal) {
          lMaxVal = mClassIndexes[i];
        }
      }
      String[] lRetList = new String[lMaxVal + 1];
      for (int i = 0; i <= lMaxVal; i++) {
        lRetList[i] = "Replicates " + String.valueOf(i);
      }
      return lRetList;
    }
  }

  public void setFloatValues(float[] iValues) {
    mFloatValues = iValues;
  }

  public float[] getFloatValues() {
    return mFloatValues;
  }

  public void setSurvCalls(int[] iCalls) {
    mSurvCalls = iCalls;
  }

  public int[] getSurvCalls() {
    return mSurvCalls;
  }

  /**
   * Fills this vector from the parent columns listed in iColList, in list order, so {4,0} puts
   * parent column 4 first. An exception, such as a column number past the parent's arrays, is
   * printed and false is returned, possibly after some arrays were already replaced.
   */
  public boolean createSubVector(qVector iParentVector, int[] iColList) {
    boolean lIsGood = false;
    try {
      // 's' does not copy class indexes here, since setData and getSaveStrings never use them for
      // that type.
      if (mType == 'c' || mType == 'p' || mType == 'r') {
        mClassIndexes = new int[iColList.length];

        int[] lParentIndexes = iParentVector.getClassIndexes();

        for (int i = 0; i < iColList.length; i++) {
          mClassIndexes[i] = lParentIndexes[iColList[i]];
        }
      }

      // 'c' keeps only the class names the chosen columns use, in parent order, and renumbers the
      // indexes to match. Parent names {A,B,C} with copied indexes {2,0,2} give names {A,C}, A
      // mapped to 0 and C to 1, and indexes {1,0,1}.
      if (mType == 'c') {
        String[] lClassNames = iParentVector.getClassNames();
        int lNumOld = lClassNames.length;

        boolean[] lUsed = new boolean[lNumOld];
        for (int i = 0; i < lNumOld; i++) {
          lUsed[i] = false;
        }

        int lUsedCnt = 0;

        for (int i = 0; i < mClassIndexes.length; i++) {
          int lCurClass = mClassIndexes[i];
          if(!lUsed[lCurClass]){
            lUsed[lCurClass] = true;
            lUsedCnt++;
          }
        }

        mClassNames = new String[lUsedCnt];
        int[] lConvert = new int[lNumOld];

        int j = 0;
        for (int i = 0; i < lNumOld; i++) {
          if (lUsed[i]){
            mClassNames[j] = lClassNames[i];

            lConvert[i] = j++;
          }
        }

        for (int i = 0; i < mClassIndexes.length; i++){
          mClassIndexes[i] = lConvert[mClassIndexes[i]];
        }

      }

      if (mType == 'v' || mType == 's') {
        mFloatValues = new float[iColList.length];
        float[] lParentFloats = iParentVector.getFloatValues();
        for (int i = 0; i < iColList.length; i++) {
          mFloatValues[i] = lParentFloats[iColList[i]];
        }
      }

      if (mType == 's') {
        mSurvCalls = new int[iColList.length];
        int[] lParentSurvCalls = iParentVector.getSurvCalls();
        for (int i = 0; i < iColList.length; i++) {
          mSurvCalls[i] = lParentSurvCalls[iColList[i]];
        }
      }

      lIsGood = true;
    }
    catch(Exception e) {
      e.printStackTrace();
    }

    return lIsGood;
  }

  /**
   * Writes the active array of this type as one tab-separated line; any other type gives an empty
   * string. With iIsAffyCalls each value is followed by an extra tab, leaving an empty column
   * after it, so 'v' values {1.0, 2.5} give "1.0\t\t2.5\t".
   */
  public String getExportString(boolean iIsAffyCalls) {
    String lRetStr = "";
    if (mType == 'c') {
      for (int i = 0; i < mClassIndexes.length; i++) {
        if (i > 0) {
          lRetStr += '\t';
        }
        // 'c' writes class names, not indexes, unlike 'p' and 'r' below.
        lRetStr += mClassNames[mClassIndexes[i]];

        if (iIsAffyCalls) {
          lRetStr += '\t';
        }

      }
    }
    else if (mType == 'v') {
      for (int i = 0; i < mFloatValues.length; i++) {
        if (i > 0) {
          lRetStr += '\t';
        }
        lRetStr += mFloatValues[i];

        if (iIsAffyCalls) {
          lRetStr += '\t';
        }

      }
    }
    else if (mType == 's') {
      // 's' starts with a label column and the name, then writes each entry as value:call, so 2.5
      // with call 1 gives "2.5:1".
      lRetStr = new StringBuffer("Survival\t").append(mName).append('\t').toString();
      for (int i = 0; i < mFloatValues.length; i++) {
        if (i > 0) {
          lRetStr += '\t';
        }
        lRetStr += (new StringBuffer(String.valueOf(mFloatValues[i])).append(":").append(mSurvCalls[i])).toString();

        if (iIsAffyCalls) {
          lRetStr += '\t';
        }

      }
    }
    else if (mType == 'p') {
      for (int i = 0; i < mClassIndexes.length; i++) {
        if (i > 0) {
          lRetStr += '\t';
        }
        lRetStr += mClassIndexes[i];

        if (iIsAffyCalls) {
          lRetStr += '\t';
        }

      }
    }
    else if (mType == 'r') {
      for (int i = 0; i < mClassIndexes.length; i++) {
        if (i > 0) {
          lRetStr += '\t';
        }
        lRetStr += mClassIndexes[i];

        if (iIsAffyCalls) {
          lRetStr += '\t';
        }

      }
    }
    return lRetStr;
  }

  /**
   * Inverse of getSaveStrings: iInfo[0] holds the main array, and iInfo[1] is read only for 'c'
   * (names) and 's' (calls).
   */
  public void setData(String[] iInfo) {
    if (mType == 'c') {
      mClassIndexes = qUtils.parseInt(iInfo[0], '\t');
      mClassNames = qUtils.parseString(iInfo[1], '\t');
    }
    else if (mType == 'v') {
      mFloatValues = qUtils.parseFloat(iInfo[0], '\t');
    }
    else if (mType == 's') {
      mFloatValues = qUtils.parseFloat(iInfo[0], '\t');
      mSurvCalls = qUtils.parseInt(iInfo[1], '\t');
    }
    else if (mType == 'p') {
      mClassIndexes = qUtils.parseInt(iInfo[0], '\t');
    }
    else if (mType == 'r') {
      mClassIndexes = qUtils.parseInt(iInfo[0], '\t');
    }
  }

  /**
   * Returns two strings for each of the five known types, the second empty unless the type has a
   * second array; for any other type both stay null.
   */
  public String[] getSaveStrings() {
    String[] lRetVals = new String[2];

    if (mType == 'c') {
      lRetVals[0] = qUtils.join(mClassIndexes, '\t');
      lRetVals[1] = qUtils.join(mClassNames, '\t');
    }
    else if (mType == 'v') {
      lRetVals[0] = qUtils.join(mFloatValues, '\t');
      lRetVals[1] = "";
    }
    else if (mType == 's') {
      lRetVals[0] = qUtils.join(mFloatValues, '\t');
      lRetVals[1] = qUtils.join(mSurvCalls, '\t');
    }
    else if (mType == 'p') {
      lRetVals[0] = qUtils.join(mClassIndexes, '\t');
      lRetVals[1] = "";
    }
    else if (mType == 'r') {
      lRetVals[0] = qUtils.join(mClassIndexes, '\t');
      lRetVals[1] = "";
    }

    return lRetVals;
  }

}
