/*
 * Writes a GIF89a stream from an array of palette indexes stored offset by -128 and a table of RGB
 * colours. generateBitmap writes the header, screen descriptor, colour table and image descriptor.
 * compress then reads pixels in row order through GetNextPixel and LZW-encodes them. output packs
 * the variable-width codes least significant bit first, and mAddChar groups the bytes into
 * length-prefixed sub-blocks. generateBitmap closes the stream when done.
 */
package daldalio.common;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class qImageEncoder {

    static final int kValueEOF = -1;
    /**
     * Size of the open-addressing table that maps (prefix code, pixel) pairs to codes; a slot
     * holding -1 is empty.
     */
    static final int kHashCodeSize = 5003;
    static final int kMaxCodeBits = 12;
    static final int kAbsMaxCodeSize = 1 << kMaxCodeBits;

    protected OutputStream mOutputStr;
    
    private int mWidth = -1;
    private int mHeight = -1;
	private byte[] mImageArray;
	private int[] mColorArr;
	private byte mBackColor = 0;
	private int mTransparancyValue = -1;
    private int mCurX;
    private int mCurY;
    private int mRemPixelCnt;
    private int[] mHashTable = new int[kHashCodeSize];
    private int[] mCodeTable = new int[kHashCodeSize];
    /**
     * mMasks[n] keeps the low n bits of a value.
     */
    private int[] mMasks = { 0x0000, 0x0001, 0x0003, 0x0007, 0x000F, 0x001F,
		0x003F, 0x007F, 0x00FF, 0x01FF, 0x03FF, 0x07FF, 0x0FFF, 0x1FFF, 
		0x3FFF, 0x7FFF, 0xFFFF };

    private int mEOFCode;
    private int mClearCode;
    private int mFirstIndex;
    private int mNumBits;
    private int mMaxCodeSize;
    private int mNextIndex = 0;
    private byte[] mCharArr = new byte[256];
    private boolean mResetCode = false;
    private int mBitAccum;
    private int mCurBitCount;
    private int mInitialCodeSize;

    public qImageEncoder(byte[] iImageArr, int[] iColorArr, int iWidth, int iHeight) {
        mWidth = iWidth;
        mHeight = iHeight;
        mImageArray = iImageArr;
        mColorArr = iColorArr;
    }

    void generateBitmap(FileOutputStream iOutputStr) throws IOException {
        mOutputStr = iOutputStr;
        int lTransparentRgb = -1;
        int lNumColors = mColorArr.length;
        int lLeftOffset = 0;
        int lTopOffset = 0;
        
        //color table size needs to be greater than or equal to 2^(n+1).
    	int lLogColors = 0;
    	// Picks the colour table exponent. With the 256-entry array qGifObj passes this is 8,
    	// giving a 256-entry table.
    	if (lNumColors <= 2) {
    		lLogColors = 1;
    	} else if (lNumColors <= 4) {
    		lLogColors = 2;
    	} else if (lNumColors <= 16) {
    		lLogColors = 4;
    	} else {
    		lLogColors = 8;
    	}
    	int lColorMapSz = 1 << lLogColors;
        byte[] lRed = new byte[lColorMapSz];
        byte[] lGreen = new byte[lColorMapSz];
        byte[] lBlue = new byte[lColorMapSz];

        for (int i = 0; i < lNumColors; i++) {
        	int lCurValue = mColorArr[i];
            lRed[i] = (byte) (lCurValue >> 16 & 0x0FF);
            lGreen[i] = (byte) (lCurValue >> 8 & 0x0FF);
            lBlue[i] = (byte) (lCurValue & 0x0FF);
       }

       int lColorMapSize = 1 << lLogColors;
       int lInitialCodeSize = (lLogColors <= 1 ? 2 : lLogColors);
       mRemPixelCnt = mWidth * mHeight;

       byte lInfoByte = (byte) 0x80;	// Bit 7 is Global Color Table Flag (set to 1 for not empty)
       lInfoByte |= 0x70;	// Top bits for Color Resolution (should be set to at least 3 = 0x60) 
       // With lLogColors 8 the byte is 0x80 | 0x70 | 7 = 0xF7. A low field of n means 2^(n+1)
       // entries, which matches lColorMapSz.
       lInfoByte |= (byte) (lLogColors - 1);	// Low 3 bits are  Size of Global Color Table
       mOutputStr.write("GIF89a".getBytes());
    
       // Logical Screen Descriptor
       mWriteWord(mWidth);
       mWriteWord(mHeight);
       mOutputStr.write(lInfoByte);
       mOutputStr.write(mBackColor);
       mOutputStr.write(0);

       for (int i = 0; i < lColorMapSize; i++) {
    	  mOutputStr.write(lRed[i]);
    	  mOutputStr.write(lGreen[i]);
    	  mOutputStr.write(lBlue[i]);
       }
       
       if (mTransparancyValue != -1) {
    	   // start graphics block for transparancy
    	   mOutputStr.write(0x21); // Extension label
    	   mOutputStr.write(0xF9); // Graphic control extension label
    	   mOutputStr.write(4);    // Byte size of block
    	   mOutputStr.write(1);    // Transparancy on flag
    	   mOutputStr.write(0);    // Animation frame delay (in centiseconds)
    	   mOutputStr.write(0);    
    	   mOutputStr.write((byte) mTransparancyValue);
    	   // end graphics block for transparancy
    	   mOutputStr.write(0);    // block terminator
       }
       mOutputStr.write(0x2C);	// separator character
       // Image Descriptor
       mWriteWord(lLeftOffset);
       mWriteWord(lTopOffset);
       mWriteWord(mWidth);
       mWriteWord(mHeight);

       mOutputStr.write(0); // no color table, no interlace
       mOutputStr.write((byte) lInitialCodeSize); // LZW Minimum Code Size (a byte)

       // Codes start one bit wider than the minimum code size. A minimum of 8 gives 9-bit codes,
       // clear code 256 and end code 257.
       compress(lInitialCodeSize + 1);
       mOutputStr.write(0); // block terminator
       mOutputStr.write(0x3B); // final character
       mOutputStr.flush();
	   mOutputStr.close();
	   mOutputStr = null;
   }

    int GetNextPixel () throws IOException {
	// Returns kValueEOF after width times height pixels. Adding 128 undoes the stored offset, so
	// byte -128 yields index 0.
	if (--mRemPixelCnt < 0) return kValueEOF; // EOF
    
	int iNextPixel = (mImageArray[mCurX + mCurY * mWidth] + 128);

	if ( ++mCurX == mWidth ) {
	    mCurX = 0;
	    ++mCurY;
	}

	return iNextPixel & 0xff;
    }

    void mWriteWord(int iWord) throws IOException {
	// Little-endian 16-bit value, as GIF stores sizes and offsets.
	mOutputStr.write( (byte) (iWord & 0xff) );
	mOutputStr.write( (byte) ((iWord >> 8) & 0xff) );
    }

    void compress (int iInitialCodeSize) throws IOException {

	mCurX = 0;
	mCurY = 0;
	mInitialCodeSize = iInitialCodeSize;
	mNumBits = iInitialCodeSize;
	mClearCode = (1 << (iInitialCodeSize-1));
	mFirstIndex = mClearCode + 2;
	mEOFCode = mClearCode+1;

	mNextIndex = 0;
	mCurBitCount = 0;
	mBitAccum = 0;

	mNextIndex = 0;
	mBitAccum = 0;

	mMaxCodeSize = mGetMaxCodeSize(mNumBits);
	mResetCode = false;
	mHashTable = new int[kHashCodeSize];
	mCodeTable = new int[kHashCodeSize];
    
	int lShiftCount = 0;
	// derive the hash shift from the number of doublings of the table size up to 65536
	for (int i = kHashCodeSize; i < 65536; i *=  2) lShiftCount++;
	lShiftCount = 8 - lShiftCount;
	mResetHashTable(kHashCodeSize);
	output (mClearCode);

	int lCurCode = GetNextPixel();
	int lCurPixelVal;

	next_pixel : while ((lCurPixelVal = GetNextPixel()) != kValueEOF) {
	    // The pixel sits above the 12-bit prefix code, so each (prefix, pixel) pair gets a
	    // distinct key.
	    int lCurHashCode = (lCurPixelVal<<kMaxCodeBits)+lCurCode;
	    int lCurTableIndex = (lCurPixelVal<<lShiftCount) ^ lCurCode;
	    if (mHashTable[lCurTableIndex] == lCurHashCode) {
		lCurCode = mCodeTable[lCurTableIndex];
		continue;
	    } else if (mHashTable[lCurTableIndex] >= 0) {
		// On a collision the probe steps backward by the table size minus the first index,
		// wrapping below zero. It stops at a match or an empty slot.
		int lCurOffset = kHashCodeSize - lCurTableIndex;
		if (lCurTableIndex == 0) lCurOffset = 1;
		do {
		    if ((lCurTableIndex -= lCurOffset) < 0) lCurTableIndex += kHashCodeSize;
		    if (mHashTable[lCurTableIndex] == lCurHashCode) {
			lCurCode = mCodeTable[lCurTableIndex];
			continue next_pixel;
		    }
		} while (mHashTable[lCurTableIndex] >= 0);
	    }
	    output(lCurCode);
	    lCurCode = lCurPixelVal;
	    if (mFirstIndex < kAbsMaxCodeSize) {
		mCodeTable[lCurTableIndex] = mFirstIndex++;
		mHashTable[lCurTableIndex] = lCurHashCode;
	    } else {
		// Once 4096 codes are used, the table is emptied and a clear code is sent. mResetCode
		// makes output drop the width back to the initial size after writing that clear code.
		mResetHashTable(kHashCodeSize);
		mFirstIndex = mClearCode + 2;
		mResetCode = true;
		output(mClearCode);
	    }
	}

	// Output the final code.
	output(lCurCode);
	output(mEOFCode);
    }

    void mResetHashTable(int kHashCodeSize) {
	for (int i = 0; i < kHashCodeSize; ++i)
	    mHashTable[i] = -1;
    }

    public int mGetMaxCodeSize(int iNumBits) {
	return ( (1 << iNumBits) - 1);
    }

    void output(int iCode) throws IOException {

	mBitAccum &= mMasks[mCurBitCount];

	if (mCurBitCount > 0)
	    mBitAccum |= (iCode << mCurBitCount);
	else
	    mBitAccum = iCode;

	mCurBitCount += mNumBits;

	while (mCurBitCount >= 8) {
	    mAddChar((byte) (mBitAccum & 0xff));
	    mBitAccum >>= 8;
	    mCurBitCount -= 8;
	}

	// If the next entry is going to be too big for the code size,
	// then increase it, if possible.
	if (mResetCode) {
	    mNumBits = mInitialCodeSize;
	    mMaxCodeSize = mGetMaxCodeSize( mNumBits );
	    mResetCode = false;
	}
	else if (mFirstIndex > mMaxCodeSize) {
	    ++mNumBits;
	    if (mNumBits == kMaxCodeBits)
		mMaxCodeSize = kAbsMaxCodeSize;
	    else
		mMaxCodeSize = mGetMaxCodeSize(mNumBits);
	}

	if (iCode == mEOFCode) {
	    // At EOF, write the rest of the buffer.
	    while (mCurBitCount > 0) {
		mAddChar((byte) (mBitAccum & 0xff));
		mBitAccum >>= 8;
		mCurBitCount -= 8;
	    }

	    mClearCharArr();
	}
    }

    void mAddChar(byte iChar) throws IOException {
	mCharArr[mNextIndex++] = iChar;

	// A sub-block is written once it holds 254 bytes, keeping it within what its single length
	// byte can state.
	if (mNextIndex >= 254)
	    mClearCharArr();
    }

    void mClearCharArr() throws IOException {
		if (mNextIndex > 0) {
		    mOutputStr.write(mNextIndex);
		    mOutputStr.write(mCharArr, 0, mNextIndex);
		    mNextIndex = 0;
		}
    }
}
