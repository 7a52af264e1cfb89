/*
 * Keeps the indices of up to a fixed number of smallest values seen, in ascending order of value,
 * so slot 0 holds the nearest. addValue shifts entries to insert in place, and setValue tracks the
 * count and the current largest kept value.
 */
package daldalio.common;

/**
* stores N closest points to a center point
*/

class qNearest
{
    private float[]  mNearestValues = null;
    private int[]    mNearestInds = null;
    
    /**
     * Holds the value in the last filled slot. Once the buffer is full, anything at or above it is
     * rejected.
     */
    private float    mFurthestValue = 0;
    private int mMaxValues = 0;
    private int    mNumValues = 0;
    
    qNearest(int iMaxValues)
    {
        mMaxValues = iMaxValues;
        mNearestValues = new float[mMaxValues];
        mNearestInds = new int[mMaxValues];
        
        mNumValues = 0;
    }

    /**
     * When full, this returns the internal array itself rather than a copy.
     */
    public int[]    getClosestArr()
    {
        if(mNumValues == mMaxValues)
            return mNearestInds;
        else
        {
            int[] lRetArr = new int[mNumValues];
            for(int i=0;i<mNumValues;i++)
                lRetArr[i] = mNearestInds[i];
            return lRetArr;
        }
    }
    
    public void addValue(float    iValue,int    iInd)
    {
        if(iValue >= mFurthestValue && mNumValues == mMaxValues)
            return;
        if(iValue > mFurthestValue)
            setValue(mNumValues,iValue,iInd);
        else if(mNumValues == 0)
            setValue(0,iValue,iInd);
        else
        {
            // shift larger values up until the insertion point is found
            for(int i=(mNumValues-1);i>=0;i--)
            {
                // Example with capacity 3 holding [2,5,7] and adding 3: 7 falls off the end, 5
                // moves to slot 2, and 3 lands in slot 1, giving [2,3,5].
                if(iValue < mNearestValues[i])
                {
                    if(i != (mMaxValues-1))
                    setValue(i+1,mNearestValues[i],mNearestInds[i]);
                    if(i == 0)
                        setValue(0,iValue,iInd);
                }
                else
                {
                    if((i+1) == mMaxValues)
                        System.out.println("qFilter:KNN:Went over index");
                    setValue(i+1,iValue,iInd);
                    i=0;
                }
            }
        }
        
    }
    
    public void setValue(int    iTargetInd,float    iValue,int    iInd)
    {
        mNearestInds[iTargetInd] = iInd;
        mNearestValues[iTargetInd] = iValue;
        
        if(iTargetInd == mNumValues)
            mNumValues++;
        
        if(iTargetInd == (mNumValues-1))
            mFurthestValue = iValue;
    }

}
