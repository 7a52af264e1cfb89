/*
 * Stand-in for JBuilder's layout package (com.borland.jbcl.layout), which no
 * registry serves. Written from this program's callers only.
 */
package com.borland.jbcl.layout;

/**
 * Position and size of one component in an XYLayout.
 */
public class XYConstraints
{
	private int mX, mY, mWidth, mHeight;

	public XYConstraints( int iX, int iY, int iWidth, int iHeight )
	{
		mX = iX;
		mY = iY;
		mWidth  = iWidth;
		mHeight = iHeight;
	}

	public int getX()      { return mX; }
	public int getY()      { return mY; }
	public int getWidth()  { return mWidth; }
	public int getHeight() { return mHeight; }

	public void setX( int iX )           { mX = iX; }
	public void setY( int iY )           { mY = iY; }
	public void setWidth( int iWidth )   { mWidth = iWidth; }
	public void setHeight( int iHeight ) { mHeight = iHeight; }

	public String toString()
	{
		return "XYConstraints[" + mX + "," + mY + "," + mWidth + "," + mHeight + "]";
	}
}
