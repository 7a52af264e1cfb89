/*
 * Builds a GIF image in memory as a grid of one-byte palette indexes, with an optional label strip
 * of kTextHeight rows across the top. addImage grabs an AWT image's pixels and maps each distinct
 * ARGB value to a palette slot. printBitmap then draws the date and info text into the strip and
 * passes the grid and palette to qImageEncoder to write the file. mStillGood stays false after any
 * caught failure, so addImage returns false from then on.
 */
package daldalio.common;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.PixelGrabber;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

public class qGifObj {

	private final int kMaxGrab = 1000000;
	private final int kTextHeight = 10;
	private final int kMaxWidth = 2000;
	private final int kMaxSize = 40000000;
	private final Color kTextColor = Color.white;
	private final Color kInfoBackColor = Color.black;
    
	private int mWidth;
	private int mHeight;
	private byte[] mImageArray;
	private int[] mColorList;
	private int mNumColors;
	private boolean mStillGood = true;
	private String mInfoString;
	private boolean mIncludeLabel = true;
	
	public qGifObj(int iWidth, int iHeight, boolean iIncludeLabel) {
		mIncludeLabel = iIncludeLabel;
		// Width is capped at kMaxWidth, and the label strip adds kTextHeight rows. If the area
		// then exceeds kMaxSize the height is cut: width 2000 and height 30000 give 60000000
		// cells, so height becomes 20000.
		mWidth = (iWidth < kMaxWidth ? iWidth : kMaxWidth);
		mHeight = iHeight;
		if (mIncludeLabel) {
			mHeight += kTextHeight;
		}
		int lSize = mWidth * mHeight;
		if (lSize > kMaxSize) {
			mHeight = kMaxSize / mWidth;
		}
		System.out.println("qGifObj::Size: mWidth - " + mWidth + ", mHeight - " + mHeight);
		try {
		    mImageArray = new byte[mWidth * mHeight];
		    for (int i = 0; i < mHeight; i++) {
		    	for (int j = 0; j < mWidth; j++) {
		    		// Each cell stores its palette index minus 128, so -128 means index 0. That
		    		// slot is the white set in mColorList[0], which makes the background white.
		    		mImageArray[i * mWidth + j] = -128;
		    	}
		    }
		    mColorList = new int[256];
		    mColorList[0] = 0xFFFFFFFF;
		    mNumColors = 1;
		} catch (Exception e) {
			e.printStackTrace();
			mStillGood = false;
		}
	}

	public int getWidth() {
		return mWidth;
	}
	
	public int getHeight() {
		return mHeight;
	}

	public void setInfoText(String iInfoString) {
		mInfoString = iInfoString;
	}
	
	public boolean addImage(Image iImage, int iWidth, int iHeight, int iPosnX, int iPosnY) {
		try {
			if (mIncludeLabel) {
				// Callers give positions relative to the area below the label strip; mAddInfoText
				// passes -kTextHeight so its text lands on row 0.
				iPosnY += kTextHeight;
			}
		    int lCurY = 0;
		    // Clips the image at the right edge. For example, with mWidth 100, iPosnX 90 and
		    // iWidth 20, lWidth becomes 100 - 90 = 10.
		    int lWidth = ((iPosnX + iWidth) <= mWidth ? iWidth : mWidth - iPosnX);
		    if (lWidth < 0) {
		    	lWidth = 0;
		    }
		    int lHeight = ((iPosnY + iHeight) <= mHeight ? iHeight : mHeight - iPosnY);
		    if (lHeight < 0) {
		    	lHeight = 0;
		    }
		    if (lWidth > 0 && lHeight > 0) {
			    // Rows per grab are limited so that rows times width stays within kMaxGrab; width
			    // 2000 allows 500 rows. The buffer is sized once and reused for every band.
			    int lRowsToRead = Math.min(iHeight, kMaxGrab / lWidth);
			    int[] lGrabArray = new int[lRowsToRead * lWidth];
			    while (lCurY < lHeight) {
				    lRowsToRead = Math.min(lHeight - lCurY, kMaxGrab / lWidth);
			      	PixelGrabber lGrabber = new PixelGrabber(iImage, 0, lCurY, lWidth, lRowsToRead, 
			      			lGrabArray, 0, lWidth);
			      	lGrabber.grabPixels();
			      	for (int i = 0; i < lRowsToRead; i++) {
			      		// Get the colors for the rows
			      		for (int j = 0; j < lWidth; j++) {
			      			int lCurValue = lGrabArray[i * lWidth + j];
			      			int lColorIndex = -1;
			      			// Linear search of the palette, where setting k to mNumColors ends the
			      			// loop at the first match. An unseen colour is appended, so palette
			      			// order follows the order in which colours first appear.
			      			for (int k = 0; k < mNumColors; k++) {
			      				if (lCurValue == mColorList[k]) {
			      					lColorIndex = k;
			      					k = mNumColors;
			      				}
			      			}
			      			if (lColorIndex == -1) {
				      			mColorList[mNumColors++] = lCurValue;
				      			lColorIndex = mNumColors - 1;
			      			}
			      			int lArrayIndex = ((iPosnY + lCurY + i) * mWidth + iPosnX + j);
			      			if (lArrayIndex >= mImageArray.length) {
								System.out.println("qGifObj::addImage:index out of bounds: lArrayIndex - " + 
								    lArrayIndex + ", length: " + mImageArray.length);
								return false;
			      			}
			      			mImageArray[lArrayIndex] = (byte) (lColorIndex - 128);
			      		}
			      	}
			      	lCurY += lRowsToRead;
			    }
		    }
		} catch (Exception e) {
			e.printStackTrace();
			mStillGood = false;
		}
		return mStillGood;
	}
	
	private void mAddInfoText() {
		try {
			Image lImage = Globals.createImage(mWidth, kTextHeight);
			Graphics lGraphics = lImage.getGraphics();
			lGraphics.setFont(Globals.getFont());
			int lFontOffset = Globals.getFontOffset(lGraphics);
			lGraphics.setColor(kInfoBackColor);
			lGraphics.fillRect(0,0,mWidth,kTextHeight);
			lGraphics.setColor(kTextColor);
			Date lDate = new Date();
			String lText = lDate.toString() + " - ";
			if (mInfoString != null) {
				lText += mInfoString;
			}
			lGraphics.drawString(lText, 0, lFontOffset);
			lGraphics.dispose();
			addImage(lImage, mWidth, kTextHeight, 0, -kTextHeight);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean printBitmap(String iFilePath) {
		try {
			String lEndStr = ".gif";
			if ( ! iFilePath.endsWith(lEndStr)) {
				int lPeriodInd = iFilePath.lastIndexOf('.');
				// A short extension is replaced, meaning a period within the last five characters
				// and not at index 0; chart.png becomes chart.gif. Any other path just gets .gif
				// appended.
				if (lPeriodInd > 0 && lPeriodInd > iFilePath.length() - 6) {
					iFilePath = iFilePath.substring(0,lPeriodInd);
				}
				iFilePath += lEndStr;
			}
			File lFile = new File(iFilePath);
			lFile.createNewFile();
			lFile = null;
			FileOutputStream lOutputStr = new FileOutputStream(iFilePath);
			try {
			if (mIncludeLabel) {
				// The label is drawn at write time, so it carries the time of writing and is
				// redrawn on each call.
				mAddInfoText();
			}
			qImageEncoder lEncoder = new qImageEncoder(mImageArray, mColorList, mWidth, mHeight);
			lEncoder.generateBitmap(lOutputStr);
	    	lOutputStr.flush();
			} finally {
	    	lOutputStr.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
}
