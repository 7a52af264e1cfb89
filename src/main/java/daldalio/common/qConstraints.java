/*
 * Layout constraints giving a component absolute position and size, settable from a rectangle in
 * one call.
 */
package daldalio.common;

import com.borland.jbcl.layout.XYConstraints;

import java.awt.Rectangle;

public class qConstraints extends XYConstraints
{
	public qConstraints (Rectangle iRect)	
	{
		super (iRect.x, iRect.y, iRect.width, iRect.height);
	}

	public qConstraints (int iLeft, int iTop, int iWidth, int iHeight)
	{
		super (iLeft, iTop, iWidth, iHeight);
	}

	public void setRect (Rectangle iRect)
	{
		setX (iRect.x);
		setY (iRect.y);
		setWidth  (iRect.width);
		setHeight (iRect.height);
	}
}
