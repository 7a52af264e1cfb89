/*
 * Scrollable panel that draws a column dendrogram in a strip starting 50 pixels high. setData
 * builds the column tree from jNode records, finds the distance range, and places every node. If
 * the root rises above y 0, it grows the strip and shifts the tree down, then links parents and
 * returns the leaf order. paint redraws into an off-screen image only when mRedraw is set and
 * otherwise reuses it. setClassIndexes recolors the leaves and forces a redraw.
 */
package daldalio.hc;

import daldalio.common.Globals;
import daldalio.common.baseInterface;
import daldalio.common.dataSet;
import daldalio.common.qResultPanel;
import daldalio.common.qScroller;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

class topDendigramHC extends qScroller implements baseInterface
{
  private int mColWidth;
  private int mNumCols;
  private int mMinOffset;
  private Color mBackColor;
  private Color mPalette[];
  private qColPoint mColPoints[];
  private qColNode mColNodes[];

  /**
   * Pixel height over which distances are spread; the strip can grow beyond it.
   */
  private int mMinDendHeight;
  
  /**
   * Set whenever the tree or its colors change, so paint rebuilds the cached image.
   */
  private boolean mRedraw = true;

  /**
   * Entry i is used to look up per-item values for the leaf in display column i.
   */
  private int mOrderList[];

  topDendigramHC(qResultPanel iParent, Globals iGlobals, int iColWidth)
  {
    super(iParent,iGlobals,Color.white);
    
    mColWidth = iColWidth;
    mPalette = mGlobals.getCategoryPalette();
    mBackColor = Globals.kDendBackColor;
    mMinOffset = 1;
    
    mMinDendHeight = 50;
    setFullHeight(mMinDendHeight);
  }

  public void dispose()
  {
    super.dispose();
    
    int i;
    if (mColNodes != null)
    {
      for (i=0; i<mColNodes.length; ++i)
	mColNodes[i].dispose();
    }
    
    if (mColPoints != null)
    {
      for (i=0; i<mColPoints.length;++i)
	mColPoints[i].dispose();
      
    }
    mPalette = null;
    mColPoints = null;
    mColNodes = null;
    mOrderList = null;
  }
  
  public void paint(Graphics g)
  {
    try
    {
      int lFullWidth,lFullHeight;

      if (mRedraw)
      {
	Graphics lGraphic;
	lFullWidth = getFullWidth();
	lFullHeight = getFullHeight();

	// Avoids creating an empty image; nothing is painted until the size is set.
	if (lFullWidth <= 0 || lFullHeight <= 0)
	{
	  Globals.alert(2, ("WARNING!! Zero size in top Dendigram! lFullWidth:"+
			    lFullWidth +", lFullHeight:"+ lFullHeight));
	  return;
	}

	newImage(lFullWidth,lFullHeight,true);
	lGraphic = mDrawImage.getGraphics();
	
	mRedraw = false;

	lGraphic.setColor(mBackColor);
	lGraphic.fillRect(0,0,lFullWidth,lFullHeight);
	
	// Index 0 holds the root, so one recursive call draws the whole tree.
	mColNodes[0].draw(lGraphic);
	lGraphic.dispose();
      }
      // The full image is shifted by the scroll offsets so only the visible part shows.
      g.drawImage(mDrawImage,-mOffsetX,-mOffsetY,this);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }    
  }

  public void setClassIndexes(int lInds[])
  {
    int i;
    for (i=0; i< mNumCols; ++i)
    {
      // Adds 1 so class 0 maps to palette entry 1, leaving entry 0 for mixed branches.
      mColPoints[i].setClassInd(lInds[mOrderList[i]]+1);
    }
    mRedraw = true;
    repaint();
  }

  /**
   * Returns the leaf order, or null if any step throws.
   */
  public int[] setData(jNode iNodes[], dataSet iDataSet)
  {
    try
    {
      mNumCols = iDataSet.getColCnt();
      setFullWidth(mNumCols * mColWidth);
  
      mOrderList = new int[mNumCols];
      mColPoints = new qColPoint[mNumCols];
      // n leaves are joined by n - 1 merges.
      mColNodes = new qColNode[mNumCols-1];
      placeColNodePoints lBasePlacer = new placeColNodePoints();
      lBasePlacer.init(iNodes,mColPoints,mColNodes,mOrderList);
      lBasePlacer.addNode(mNumCols-2);
      lBasePlacer.dispose();
      
      // Seeding with a real distance keeps min and max within the tree's own distances.
      float[] iMinMaxVals = new float[]{mColNodes[mNumCols-2].mDistance,
					mColNodes[mNumCols-2].mDistance};
      mColNodes[0].getMinMax(iMinMaxVals);
      
      float lRange = iMinMaxVals[1] - iMinMaxVals[0];
      
      mColNodes[0].setStaticValues(mMinOffset,mPalette);
      // The returned root position can have negative y after the offset clamps.
      Point lTopPosn = mColNodes[0].setPosn(lRange,iMinMaxVals[0],mColWidth,mMinDendHeight);
      
      if (lTopPosn.y < 0)
      {
	// If the root is at y -7, the height becomes 57 and every position moves down 7, so the root
	// sits at 0.
	setFullHeight(mMinDendHeight - lTopPosn.y);
	mColNodes[0].adjustPosn(-lTopPosn.y);
      }
      mColNodes[0].setParentNode(null);
      mRedraw = true;
      return(mOrderList);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return(null);
    }
  }

  //-------------------------------------------------------
  // BaseInterface implementation
  //-------------------------------------------------------
  
  public boolean handleMsg(String iMsgID, String iArgList[])
  {
    // Messages are ignored, and every call reports true.
    return(true);
  }
  
}
