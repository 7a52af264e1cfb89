package daldalio.main;

import java.awt.Color;

/**
keeps the largest values added, sorted in descending order.
*/
class topPercentile {
    private Color[] mPalette;

    public int mNumEntries;

    public int mMaxEntries;

    public float[] mValueList;

    topPercentile(int iCount) {
        mMaxEntries = iCount;
        mNumEntries = 0;
        mValueList = new float[mMaxEntries];
    }

    /**
     * Smallest kept value, which is the n-th largest seen so far. Throws
     * ArrayIndexOutOfBoundsException if nothing was added.
     */
    public float getPercentileValue() {
        return mValueList[mNumEntries - 1];
    }

    /**
     * Insertion step that keeps mValueList descending. When the list is full, ties with the last
     * kept value are discarded. Adding 8 to a full [9, 7, 4] gives [9, 8, 7].
     */
    public void addEntry(float lValue) {
        int lCurIndex = mNumEntries - 1;
        if (mNumEntries == mMaxEntries) {   // list is full
            if (lValue <= mValueList[lCurIndex]) { return; }   // value is too small for top n; discard
            lCurIndex--;   // point to second to last value in list
        }
        else { mNumEntries++; }   // increment count if list has not been filled yet
        for (int i = lCurIndex; i >= 0; i--) {  // run through top list
            if (lValue > mValueList[i]) {
                mValueList[i + 1] = mValueList[i];  // shift smaller value down one place
                continue;
            }
            mValueList[i + 1] = lValue;            // add proper placement of value
            return;
        }
        mValueList[0] = lValue;                   // new value is larger than all values
    }
}
