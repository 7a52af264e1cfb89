/*
 * Draws a hierarchical-clustering dendrogram as a vertically scrolling strip, with each leaf row
 * at a fixed pixel height. setData builds the row points and merge nodes from the cluster object,
 * positions them on the strip and returns the leaf order. paint draws only the subtree spanning
 * the visible rows into a cached image, and redraws it only when the scroll offset changes or the
 * cache is invalidated. Clicking near a merge node sends the rows under it to the parent panel as
 * "rowsSel". addImage renders the whole tree for a gif object.
 */
package daldalio.hc;

import daldalio.common.Globals;
import daldalio.common.baseInterface;
import daldalio.common.qGifObj;
import daldalio.common.qResultPanel;
import daldalio.common.qScroller;

import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.util.Stack;

class leftDendigramHC extends qScroller implements baseInterface
{

	private int				mRowHeight;
	private int				mNumRows;
	private int				mMaxDrawRows;
	private int				mMinOffset;
	
	private Color			mLineColor;
	private Color			mLineColorSel;

	private Color			mBackColor;

	private qRowPoint[]			mRowPoints;
	private qRowNode[]			mRowNodes;
	
	private int				mCurSelStart = -1;
	private int				mCurSelEnd = -1;

	private	int				mMinDendWidth;

	//--- Cached drawing surface and the scroll position it was drawn at..
	private	Image				mImage;
	private Graphics			mGraphic;
	private int					mLastDrawPosn = -1;

	
	leftDendigramHC(qResultPanel iParent, Globals iGlobals, int iRowHeight)
	{
		super(iParent, iGlobals, Color.white);

		mRowHeight = iRowHeight;

	    mLineColor = Globals.kDendDefColor;
	    mLineColorSel = Globals.kDendSelColor;
	    mBackColor = Globals.kDendBackColor;
		
		mMinOffset = 1;

		mMinDendWidth = 100;
		setFullWidth(mMinDendWidth);
	}

	public void dispose()
	{
		super.dispose();

		if (mRowPoints != null)
		for (int i=0;i<mRowPoints.length;i++)
		{
			if (mRowPoints[i] != null)
				mRowPoints[i].dispose();
		}
		if (mRowNodes != null)
		for (int i=0;i<mRowNodes.length;i++)
		{
			if (mRowNodes[i] != null)
				mRowNodes[i].dispose();
		}
		mRowPoints = null;
		mRowNodes = null;

		mGraphic = null;
		mImage = null;
	}

	public void selectRows(int iCurSelStart, int iCurSelEnd)
	{
		mCurSelStart = iCurSelStart;
		mCurSelEnd = iCurSelEnd;

		// Clearing the cached position makes paint redraw with the new selection instead of
		// reusing the old image.
		mLastDrawPosn = -1;
		repaint();
	}

	public void setVisibleHeight(int iHeight)
	{
		super.setVisibleHeight(iHeight);

		// Rounds up so a partly visible row still counts: a height of 95 with 20-pixel rows gives
		// (95+19)/20 = 5 rows.
		mMaxDrawRows = (iHeight+mRowHeight-1)/mRowHeight;
		
		//--- Invalidate the cached drawing
		mLastDrawPosn = -1;
		// A null graphic makes paint create a new image at the new size.
		mGraphic = null;
	}

	//--- Draws the full dendigram into a new image and adds it to the gif..
	public boolean addImage(qGifObj iGifObj, int lPosnX, int lPosnY)
	{
		try
		{
			int		lFullWidth = getFullWidth();
			int		lFullHeight = getFullHeight();
			
			Image lDrawImage = this.createImage(lFullWidth, lFullHeight);
			Graphics lGraphics = lDrawImage.getGraphics();

			// Draws every row with no vertical shift and a visible band covering the full height.
			drawImage(lGraphics, 0, mNumRows-1, lFullWidth, lFullHeight, 0, 0, lFullHeight);
			iGifObj.addImage(lDrawImage, lFullWidth, lFullHeight, lPosnX, lPosnY);
			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
	}

	public void drawImage(Graphics iGraphics, int iFirstRow, int iLastRow, int lImageWidth, int lImageHeight, 
								int iVOffset, int iMinY, int iMaxY)
	{
		if (iGraphics != null)
		{
			try
			{
				// The node drawn is the deepest one covering both the first and last rows, so only
				// that subtree is painted.
				qRowNode lTopNode = getCommonParent(iFirstRow, iLastRow);

				if (lTopNode != null)
				{
					iGraphics.setColor(mBackColor);
					iGraphics.fillRect(0,0, lImageWidth, lImageHeight);					

					iGraphics.setColor(qRowPoint.mCurColor);
					lTopNode.draw(iGraphics, mCurSelStart, mCurSelEnd, iVOffset, iMinY, iMaxY);
				}
				else
					Globals.alert(0, "leftDendigramHC::Paint:Didn't get top Node!");
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	public void paint(Graphics g)
	{
		try
		{
			int		lWidth = getVisibleWidth();
			int		lHeight = getVisibleHeight();

			if (mGraphic == null)
			{
				newImage(lWidth, lHeight, true);
				mGraphic = mDrawImage.getGraphics();
			}

			if (mOffsetY == mLastDrawPosn)
				g.drawImage(mDrawImage, 0, 0, this);

			else
			{
				int lFirstRow = mOffsetY/mRowHeight;
				// Adds one row when the view is scrolled partway into a row. For example, offset
				// 30 with 20-pixel rows and 5 drawable rows gives first row 1 and last row 1+4+1 =
				// 6, clamped to the last row.
				int lLastRow = Math.min(mNumRows-1, lFirstRow + (mMaxDrawRows-1) + ((mOffsetY % mRowHeight) != 0 ? 1 : 0));

				// Passing -mOffsetY moves full-height coordinates into the visible image, and the
				// Y band limits drawing to what is on screen.
				drawImage(mGraphic, lFirstRow, lLastRow, mImageWd, mImageHt, 
							-mOffsetY, mOffsetY, mOffsetY + lHeight);

				g.drawImage(mDrawImage, 0, 0, this);
				mLastDrawPosn = mOffsetY;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}



	//--- Pops both ancestor stacks together; the last node they share is the common parent.
	public qRowNode getCommonParent(int iFirstRow, int iLastRow)
	{
		Stack<qRowNode>			lParents1 = new Stack<qRowNode>();
		Stack<qRowNode>			lParents2 = new Stack<qRowNode>();

		mRowPoints[iFirstRow].addToParentStack(lParents1);
		mRowPoints[iLastRow].addToParentStack(lParents2);

		qRowNode		lTopNode = null;
		
		// Stops at the first pair that differs, so lTopNode stays null if the first popped nodes
		// differ or either stack is empty; drawImage then raises an alert.
		while ((lParents1.size() > 0) && (lParents2.size() > 0))
		{
			qRowNode	lNode1 = lParents1.pop();
			if (lNode1 == lParents2.pop())
				lTopNode = lNode1;
			else
				break;
		}
		
		return lTopNode;

	}
	
	//--- Returns the row range {Row Start, Row End} covered by the common parent of the given rows.
	public int[] getValidRange(int iFirst, int iLast)
	{
		qRowNode lTopNode = getCommonParent(iFirst, iLast);
		
		// Starts as an inverted range, start beyond every row index and end at 0, which
		// getPointRange fills in.
		int[] lRange = {mNumRows, 0};
		lTopNode.getPointRange(lRange);
		
		return lRange;
	}

	public int[] setData(jClusterHC iClusterObj)
	{
		try
		{
			int[] lFilteredList = iClusterObj.getFilteredList();
			mNumRows = lFilteredList.length;
			int lHeight = mNumRows * mRowHeight;
			setFullHeight(lHeight);

			int[] lOrderList = new int[mNumRows];
			mRowPoints = new qRowPoint[mNumRows];
			// N leaf rows give N-1 merge nodes; with a single row the later index mNumRows-2 is
			// -1, so the exception is caught and null is returned.
			mRowNodes = new qRowNode[mNumRows-1];
			
			// Here lHeight is exactly mNumRows rows, so this equals mNumRows until
			// setVisibleHeight narrows it.
			mMaxDrawRows = Math.min(mNumRows, (lHeight+mRowHeight-1)/mRowHeight);			//--- Need this here!

			//--- Step 1.. Define and get rows..
			jNode[] lNodes = iClusterObj.getRowNodes();
			placeNodePoints	lBasePlacer = new placeNodePoints();

			lBasePlacer.init(lNodes, mRowPoints, mRowNodes, lOrderList);
			lBasePlacer.addNode(mNumRows-2);
			lBasePlacer.dispose();

			//--- Step 2.. Place the dendigram on our plane..
			float[]	iMinMaxVals = {mRowNodes[mNumRows-2].mDistance, mRowNodes[mNumRows-2].mDistance};
			
			mRowNodes[0].getMinMax(iMinMaxVals);
			float lRange = iMinMaxVals[1] - iMinMaxVals[0];

			mRowNodes[0].setStaticValues(mLineColor, mLineColorSel,
											mMinOffset);
			Point lTopPosn = mRowNodes[0].setPosn(lRange, iMinMaxVals[0], mRowHeight, mMinDendWidth);
			// If the top node lands left of zero, the strip is widened and the whole tree is
			// shifted right: a top x of -30 gives a width of 130 and a shift of 30.
			if (lTopPosn.x < 0)
			{
				setFullWidth(mMinDendWidth - lTopPosn.x);
				mRowNodes[0].adjustPosn(-lTopPosn.x);
			}
			else
				setFullWidth(mMinDendWidth);
			mRowNodes[0].setParentNode(null);
			
			return lOrderList;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
	
	
    public boolean mouseDown(Event evt, int x, int y)
	{

		// Only nodes within 10 pixels vertically and closer than 100 pixels count. The loop starts
		// at 1, so node 0, the one positioned as the top, is never picked.
		int minDist = 100;
		qRowNode				lClosestNode = null;

		//--- Have to adjust for where you are in the panel!!

		int lAdjustY = y + mOffsetY;
		int lNumNodes = mRowNodes.length;

		for (int i=1; i<lNumNodes; i++)
		{
			Point nodePoint = mRowNodes[i].mPosn;
			if (Math.abs(lAdjustY - nodePoint.y) < 10)
			{
				int lCurDist = (int)Math.sqrt((x-nodePoint.x)*(x-nodePoint.x) +
								(lAdjustY-nodePoint.y)*(lAdjustY-nodePoint.y));
				if (lCurDist < minDist)
				{
					minDist = lCurDist;
					lClosestNode = mRowNodes[i];
				}
			}
		}
			
		if (lClosestNode != null)
		{
			int[]	lRange = {mNumRows, 0};
			lClosestNode.getPointRange(lRange);
			
			// The covered row range is sent as two strings, start then end.
			mParent.handleMsg("rowsSel", new String[]{String.valueOf(lRange[0]), String.valueOf(lRange[1])});
			return true;
		}

		return false;
	}

	public boolean handleMsg(String iMsgID, String[] iArgList)
	{
		// Every message is accepted and ignored.
		return true;
	}
}
