package daldalio.common;

/**
 * A simple table that maps strings to indexes, comparing keys ignoring case.
 * This is NOT an efficient search algorithm.
 */

class qHash {

    String[] mList;
    int mSize = 0;

    qHash(int iMaxSize) {
        mList = new String[iMaxSize];
    }

    /**
     * Returns the index of an existing key, ignoring case. Otherwise it appends the key and
     * returns the new index. Going past iMaxSize throws.
     */
    public int getIndex(String iString) {
        for (int i = 0; i < mSize; i++) {
            if (iString.equalsIgnoreCase(mList[i])) {
                return i;
            }
        }
        mList[mSize++] = iString;
        return mSize - 1;
    }

    public boolean contains(String iString) {
        for (int i = 0; i < mSize; i++) {
            if (iString.equalsIgnoreCase(mList[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns a copy of the keys in insertion order.
     */
    public String[] getList() {
        String[] lList = new String[mSize];
        for (int i = 0; i < mSize; i++) {
            lList[i] = mList[i];
        }
        return lList;
    }
}
