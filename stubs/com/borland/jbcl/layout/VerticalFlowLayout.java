/*
 * Stand-in for JBuilder's layout package (com.borland.jbcl.layout), which no
 * registry serves. Written from this program's callers only.
 */
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Stacks the visible children top to bottom at their preferred heights, each
 * as wide as the container less the gaps.
 */
public class VerticalFlowLayout implements LayoutManager
{
	private int mHgap = 5;
	private int mVgap = 5;

	public VerticalFlowLayout()
	{
	}

	/** The argument is the alignment; children always fill the width here. */
	public VerticalFlowLayout( int iAlign )
	{
	}

	public void setVgap( int iVgap )
	{
		mVgap = iVgap;
	}

	public void addLayoutComponent( String iName, Component iComp )
	{
	}

	public void removeLayoutComponent( Component iComp )
	{
	}

	public void layoutContainer( Container iParent )
	{
		synchronized ( iParent.getTreeLock() ) {
			Insets lInsets = iParent.getInsets();
			int lWidth = iParent.getWidth() - lInsets.left - lInsets.right - 2 * mHgap;
			int lY = lInsets.top + mVgap;
			for ( int i = 0; i < iParent.getComponentCount(); i++ ) {
				Component lComp = iParent.getComponent( i );
				if ( lComp.isVisible() ) {
					int lHeight = lComp.getPreferredSize().height;
					lComp.setBounds( lInsets.left + mHgap, lY, lWidth, lHeight );
					lY += lHeight + mVgap;
				}
			}
		}
	}

	public Dimension preferredLayoutSize( Container iParent )
	{
		synchronized ( iParent.getTreeLock() ) {
			Insets lInsets = iParent.getInsets();
			int lWidth = 0, lHeight = mVgap;
			for ( int i = 0; i < iParent.getComponentCount(); i++ ) {
				Component lComp = iParent.getComponent( i );
				if ( lComp.isVisible() ) {
					Dimension lSize = lComp.getPreferredSize();
					lWidth = Math.max( lWidth, lSize.width );
					lHeight += lSize.height + mVgap;
				}
			}
			return new Dimension( lWidth + 2 * mHgap + lInsets.left + lInsets.right,
								  lHeight + lInsets.top + lInsets.bottom );
		}
	}

	public Dimension minimumLayoutSize( Container iParent )
	{
		return preferredLayoutSize( iParent );
	}
}
