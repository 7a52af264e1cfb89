/*
 * Stand-in for JBuilder's layout package (com.borland.jbcl.layout), which no
 * registry serves. Written from this program's callers only.
 */
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.Hashtable;

/**
 * Places each component at the container's insets plus its constraint's
 * (x, y), sized (width, height).  The constraint object itself is kept, so a
 * caller may change it after add() and call validate().
 */
public class XYLayout implements LayoutManager2
{
	private Hashtable mConstraints = new Hashtable();

	public void addLayoutComponent( Component iComp, Object iConstr )
	{
		if ( iConstr instanceof XYConstraints )
			mConstraints.put( iComp, iConstr );
	}

	public void addLayoutComponent( String iName, Component iComp )
	{
	}

	public void removeLayoutComponent( Component iComp )
	{
		mConstraints.remove( iComp );
	}

	private XYConstraints getConstr( Component iComp )
	{
		XYConstraints lConstr = (XYConstraints)mConstraints.get( iComp );
		if ( lConstr == null ) {
			Dimension lSize = iComp.getPreferredSize();
			lConstr = new XYConstraints( 0, 0, lSize.width, lSize.height );
		}
		return lConstr;
	}

	public void layoutContainer( Container iParent )
	{
		synchronized ( iParent.getTreeLock() ) {
			Insets lInsets = iParent.getInsets();
			for ( int i = 0; i < iParent.getComponentCount(); i++ ) {
				Component lComp = iParent.getComponent( i );
				XYConstraints lConstr = getConstr( lComp );
				lComp.setBounds( lInsets.left + lConstr.getX(), lInsets.top + lConstr.getY(),
								 lConstr.getWidth(), lConstr.getHeight() );
			}
		}
	}

	public Dimension preferredLayoutSize( Container iParent )
	{
		synchronized ( iParent.getTreeLock() ) {
			int lWidth = 0, lHeight = 0;
			for ( int i = 0; i < iParent.getComponentCount(); i++ ) {
				XYConstraints lConstr = getConstr( iParent.getComponent( i ) );
				lWidth  = Math.max( lWidth,  lConstr.getX() + lConstr.getWidth() );
				lHeight = Math.max( lHeight, lConstr.getY() + lConstr.getHeight() );
			}
			Insets lInsets = iParent.getInsets();
			return new Dimension( lWidth + lInsets.left + lInsets.right,
								  lHeight + lInsets.top + lInsets.bottom );
		}
	}

	public Dimension minimumLayoutSize( Container iParent )
	{
		return preferredLayoutSize( iParent );
	}

	public Dimension maximumLayoutSize( Container iParent )
	{
		return new Dimension( Integer.MAX_VALUE, Integer.MAX_VALUE );
	}

	public float getLayoutAlignmentX( Container iParent ) { return 0.5f; }
	public float getLayoutAlignmentY( Container iParent ) { return 0.5f; }

	public void invalidateLayout( Container iParent )
	{
	}
}
