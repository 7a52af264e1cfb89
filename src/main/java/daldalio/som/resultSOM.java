/*
 * Shows a trained self-organising map over a dataset, in a window with three framed regions: the
 * node grid at top left, a legend at top right, and a thumbnail panel of rows below. init takes
 * the node grid from the jSOM object, sizes the regions, then builds the panels, menus and legend
 * in that order. Everything after that works from one shared current node (mCurNode, -1 meaning
 * all nodes). That node decides whether a thumbnail selection is read as a range of nodes or a
 * range of rows inside one node. Search, copy, export, subset and GO/info actions all turn the
 * selection into dataset row indexes.
 */
package daldalio.som;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.borland.jbcl.layout.XYConstraints;

import daldalio.common.Globals;
import daldalio.common.baseInterface;
import daldalio.common.dataSet;
import daldalio.common.qFilepath;
import daldalio.common.qGifObj;
import daldalio.common.qResult;
import daldalio.common.qRowData;
import daldalio.common.qUtils;
import daldalio.common.qVector;
import daldalio.windows.qAlert;
import daldalio.windows.qCopyToClip;
import daldalio.windows.qSubset;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Hashtable;

public class resultSOM extends qResult
{
   /**
    * Fixed pixel height of the node grid and legend row, and fixed legend width; the thumbnail
    * panel gets whatever height is left.
    */
   private final int     kNodeHeight = 200;
   private final int     kLegendWidth = 200;

   /**
    * Thumbnail byte data, reloaded from the dataset only when the normalisation setting changes.
    */
   private byte          mData[][];
   private jSOM          mSOMObj;
   private char          mVectorType;
   /**
    * Node grid indexed [row][column]; a linear node number n maps to mNodeInfo[n / mGridSizeX][n %
    * mGridSizeX].
    */
   private nodeSOM       mNodeInfo[][];
   private int           mGridSizeX;
   private int           mGridSizeY;
   private int           mNumNodes;
   /**
    * -1 means the all-nodes view; otherwise the linear index of the node whose rows are shown.
    */
   private int           mCurNode = -1;
   /**
    * Name of the class vector currently displayed; stays null when the dataset has no class
    * vectors.
    */
   private String        mCurVector;
   private int           mNormalize=0;
   private qThumbPanelSOM mThumbPanel;
   private qNodePanel    mNodePanel;
   private Panel         mLegendPanel;
   private String        mClassList[];
   private boolean       mIsClassVectors = false;

   private int      mFrameThickness = 3;
   private Color    mFrameColors[];

   /**
    * Legend label showing the current node; created by makeLegendPanel and updated by setCurNode.
    */
   private Label    mCurNodeLabel;
   /**
    * Resume point for repeated searches: the node searched last, and the position of the last hit
    * inside that node's row list (-1 means start of node).
    */
   private int      mLastSrchNode = 0;
   private int      mLastSrchPosn = -1;

   /**
    * Window-relative areas computed by setDimensions; paint frames them and setSizes places the
    * panels in them.
    */
   private Rectangle mThumbRect;
   private Rectangle mNodeRect;
   private Rectangle mLegendRect;

   /**
    * Layout constraints handed back by setObjPosition and passed in again on the next setSizes
    * call.
    */
   private XYConstraints mThumbConstr;
   private XYConstraints mNodeConstr;
   private XYConstraints mLegendConstr;

   private Menu       mIconNorm;
   private Hashtable  mMenuGrpNorm;
   private Menu       mIconVectors;
   private Hashtable  mMenuGrpVectors;

   public resultSOM(baseInterface iParent, Globals iGlobals, int iWidth, int iHeight, String iID, boolean iIsNew)
   {
      // The base constructor runs first; panels are not built until init is called with the
      // dataset and SOM.
      super(iParent, iGlobals, iWidth, iHeight, iID, iIsNew);

      mType = "SOM";
      mFrameColors = Globals.kFrameColors;

   }

   public void dispose()
   {
      super.dispose();

      mDataset = null;
      mData = null;
      mFrameColors = null;

      // mSOMObj, mThumbPanel and mNodePanel are created in init, so dispose expects init to have
      // run.
      mSOMObj.dispose();
      mSOMObj = null;
      mNodeInfo = null;
      mIconVectors = null;
      mIconNorm = null;
      mMenuGrpVectors = null;
      mMenuGrpNorm = null;

      mThumbPanel.dispose();
      mThumbPanel = null;

      mNodePanel.dispose();
      mNodePanel = null;
   }

   /**
    * The layout is rebuilt from the mWidth and mHeight fields, not from the arguments.
    */
   public void resized(int iWidth, int iHeight)
   {
      setDimensions();
      setSizes();
   }

   public int getNormalizeSettings()   { return mNormalize; }

   public void paint(Graphics iGraphics)
   {
      if (!mDisposed)
      {
         super.paint(iGraphics);

         // Region rectangles are in content coordinates, so they are shifted by the window insets
         // (less one pixel) before each frame is drawn.
         int     lTopOffset = getInsets().top-1;
         int     lLeftOffset = getInsets().left-1;

         Rectangle lRect = mThumbRect.getBounds();
         lRect.translate(lLeftOffset, lTopOffset);
         qUtils.addFrame(iGraphics, mFrameThickness, lRect, mFrameColors);

         lRect = mNodeRect.getBounds();
         lRect.translate(lLeftOffset, lTopOffset);
         qUtils.addFrame(iGraphics, mFrameThickness, lRect, mFrameColors);

         lRect = mLegendRect.getBounds();
         lRect.translate(lLeftOffset, lTopOffset);
         qUtils.addFrame(iGraphics, mFrameThickness, lRect, mFrameColors);
         
      }
   }

   public void refreshRowInfo()
   {
      // Re-lays out the panels only when the thumbnail panel reports that its row info changed.
      if (mThumbPanel.refreshRowInfo())
      {
         setSizes();
      }
   }

   /**
    * Splits the window into regions. Example with mWidth 800, mHeight 600 and frame 3: the
    * thumbnail starts at y = 3 + 200 + 6 = 209 and is 794 wide and 600 - 209 - 3 = 388 high. The
    * node area is 800 - 200 - 12 = 588 wide, and the legend starts at x = 588 + 9 = 597.
    */
   public void setDimensions()
   {
      int lThumbTop = mFrameThickness;

      // Skips the top frame, the node row and the two frames between the node row and the
      // thumbnail.
      lThumbTop += kNodeHeight + mFrameThickness * 2;
      int   lThumbHeight = mHeight-lThumbTop-mFrameThickness;

      int   lThumbWidth = mWidth - mFrameThickness * 2;

      mThumbRect = new Rectangle(mFrameThickness, lThumbTop, lThumbWidth, lThumbHeight);

      // Subtracts four frame widths: the outer left and right edges, and the frame on each side of
      // the gap between the node and legend areas.
      int   lNodeWidth = mWidth - kLegendWidth - mFrameThickness * 4;
      mNodeRect = new Rectangle(mFrameThickness, mFrameThickness,
                                lNodeWidth, kNodeHeight);

      int   lLegendLeft = lNodeWidth + mFrameThickness * 3;

      mLegendRect = new Rectangle(lLegendLeft, mFrameThickness,
                                kLegendWidth, kNodeHeight);
   }

   public void configGO()
   {
      mThumbPanel.configGO();
   }

   public void setSizes()
   {
      try
      {
         // Each panel is positioned from its rectangle, then resized to match; validate at the end
         // re-runs the layout. Any exception is only printed.
         mThumbConstr = setObjPosition(mThumbConstr, mThumbPanel, mThumbRect);
Globals.alert(3,"mThumbConstr: "+mThumbConstr.toString());
         mThumbPanel.setSize(mThumbRect.width, mThumbRect.height, true);

         mNodeConstr = setObjPosition(mNodeConstr, mNodePanel, mNodeRect);
Globals.alert(3,"mNodeConstr: "+mNodeConstr.toString());
         mNodePanel.setPanelSize(mNodeRect.width, mNodeRect.height);

         mLegendConstr = setObjPosition(mLegendConstr, mLegendPanel, mLegendRect);
Globals.alert(3,"mLegendConstr: "+mLegendConstr.toString());

         validate();

      }
      catch (Exception e)
      {
         e.printStackTrace();
      }

   }

   public void launchInfoPage()
   {
      // getSelRows gives a {first, last} pair or null when nothing is selected.
      int[] lSelRange = mThumbPanel.getSelRows();
      if (lSelRange != null)
      {
         // In the all-nodes view the selection is of nodes
         int[] lRowOrder = mThumbPanel.getRowOrder();
         int lRowCnt = lSelRange[1] - lSelRange[0] + 1;
         // In node view the selected positions are mapped through the thumbnail row order. For
         // example, selection {2,4} becomes rows lRowOrder[2], lRowOrder[3] and lRowOrder[4]. The
         // loop is skipped in the all-nodes view, where getNodeRows already built the list.
         int lRowList[] = (mCurNode < 0) ? getNodeRows(lSelRange) : new int[lRowCnt];
         int i = lSelRange[0];
         for (int j= 0; (j< lRowCnt) && (mCurNode >= 0); j++)
         {
            lRowList[j] = lRowOrder[i];
            i++;
         }

         String lTitle = "Info for " + mDataset.getName() + " from SOM";
         mDataset.getRowData().generateInfoPage(lRowList, lTitle);
      }
      else
      {
         String lInfoStr = "You must select some rows to get information";
         qAlert lCheckDialog = new qAlert("Launch Info page", lInfoStr, false);
         lCheckDialog.show();
      }
   }

   public String SaveGif(boolean iSaveSel)
   {
      try
      {
         // Returns null only when the file dialog is cancelled. The success text is returned only
         // when printBitmap reports success. A null GIF object, a failed write or an exception all
         // fall through to the error text.
         qGifObj lGifObj = mThumbPanel.getGifObj(iSaveSel);
         String lFilename;

         if (iSaveSel)
            lFilename = "SOM_Select.gif";
         else
            lFilename = "SOM_All.gif";

         String      lClustStr;

         if (mCurNode < 0)
            lClustStr = "All Nodes";
         else
            lClustStr = "Node " + mCurNode;

         if (lGifObj != null)
         {
            String lOutText = "SOM: " + mDataset.getName() + " : " + lClustStr;
            qFilepath lFilePathObj = new qFilepath("Get Gif Path");
            String lFilePath = lFilePathObj.getFileName(lFilename);

            if (lFilePath != null)
            {
               lGifObj.setInfoText(lOutText);

               if (lGifObj.printBitmap(lFilePath))
                  return "The Bitmap was successfully saved!";
            }
            else
               return null;
         }
      }
      catch (Exception iExc)
      {
         iExc.printStackTrace();
      }

      return "There was an error while trying to save the bitmap!";

   }

   public void SaveGridGif()
   {
      try
      {
         // Builds one image of grid, divider and legend side by side. With node width 588 and
         // legend width 200 it is 792 wide: grid at x 0, blue divider at 588 to 591, legend at
         // 592.
         int   lDivideWidth = 4;
         int   lWidth = mNodeRect.width + mLegendRect.width + lDivideWidth;

         qGifObj lGifObj = new qGifObj(lWidth, mNodeRect.height, true);
         // A single scratch image the size of the node area is reused. Each piece is painted into
         // it and copied into the GIF before the next piece paints over it, so the order of these
         // steps matters.
         Image   lImage = createImage(mNodeRect.width, mNodeRect.height);

         Graphics lGraphics = lImage.getGraphics();

         // Add Node Panel
         mNodePanel.paint(lGraphics);
         lGifObj.addImage(lImage, mNodeRect.width, mNodeRect.height, 0, 0);

         // Add Legend Panel
         lGraphics.setColor(mLegendPanel.getBackground());
         mLegendPanel.paintAll(lGraphics);

         int   lLeft = mNodeRect.width + lDivideWidth;
         lGifObj.addImage(lImage, mLegendRect.width, mLegendRect.height, lLeft, 0);

         // Add Divider Bar
         lGraphics.setColor(Color.blue);
         // The divider is painted last because it overwrites only the leftmost 4 pixels of the
         // scratch image; that strip is then placed between grid and legend.
         lGraphics.fillRect(0, 0, lDivideWidth, mNodeRect.height);
         lGifObj.addImage(lImage, lDivideWidth, mNodeRect.height, mNodeRect.width, 0);

         String lFilename = "SOM_Grid.gif";

         String      lClustStr;

         if (mCurNode < 0)
            lClustStr = "All Nodes";
         else
            lClustStr = "Node " + mCurNode;

         if (lGifObj != null)
         {
            String lOutText = "SOM: " + mDataset.getName() + " : " + lClustStr;
            qFilepath lFilePathObj = new qFilepath("Get Gif Path");
            String lFilePath = lFilePathObj.getFileName(lFilename);

            if (lFilePath != null)
            {
               lGifObj.setInfoText(lOutText);

               lGifObj.printBitmap(lFilePath);
            }
         }
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }

   /**
    * The order matters: node info gives the grid size, setDimensions must run before the panels
    * are sized from the rectangles, and the node panel takes its column order from the already
    * initialised thumbnail panel. Returns false if any step throws.
    */
   public boolean init(dataSet piDataset, jSOM piSOMObj)
   {
      super.init(piDataset);

      try
      {
         mSOMObj = piSOMObj;

         mNodeInfo = mSOMObj.getNodeInfo();
         // Grid width comes from the column count of the first row and height from the row count,
         // so the node array must have at least one row.
         mGridSizeX = mNodeInfo[0].length;
         mGridSizeY = mNodeInfo.length;
         mNumNodes = mGridSizeX * mGridSizeY;

         setTitle("SOM Display: " + mDataset.getName());

         // When the dataset has class vectors, the first one is displayed at start and is checked
         // in the Display Vectors menu; otherwise a null vector is passed to the thumbnail panel.
         mClassList = mDataset.getVectors(true);
         qVector     lVector = null;

         if (mClassList.length > 0)
         {
            mIsClassVectors = true;
            mCurVector = mClassList[0];
            lVector = mDataset.getVector(mCurVector);
         }

         setDimensions();

         mThumbPanel = new qThumbPanelSOM(this, mGlobals,
                                          mThumbRect.width, mThumbRect.height);

         mThumbPanel.init(mDataset, mPaletteObj, mNodeInfo, lVector,
                          mIsClassVectors);

         mNodePanel = new qNodePanel(this, mGlobals, mSOMObj);
         mNodePanel.init(mDataset.getColCnt(), mThumbPanel.getColOrder());

         // Building the legend also creates mCurNodeLabel, which setCurNode needs later.
         mLegendPanel = makeLegendPanel(mSOMObj.getGridType(), kLegendWidth);

         setSizes();

         // The "Grid to Bitmap" label added here is the one matched in actionPerformed.
         addMenuItem(mIconAction, "Grid to Bitmap", 0);
         if (mIsClassVectors)
         {
            mIconVectors = new Menu("Display Vectors");
            mMenuBar.add(mIconVectors);
            mMenuGrpVectors = new Hashtable();
            for (int i=0; i<mClassList.length; i++)
               addCheckBoxMenuItem(mIconVectors, mMenuGrpVectors, mClassList[i]);

            setCheckedMenuItem(mMenuGrpVectors, mClassList[0]);
         }

         addHelpMenu();
      }
      catch (Exception e)
      {
         e.printStackTrace();

         return false;
      }

      return true;
   }

   /**
    * Builds the legend as a vertical stack: header, node outline, current-node outline, row-count
    * and vector-shape swatches, current-node label and a usage hint. Side effect: sets
    * mCurNodeLabel.
    */
   public Panel makeLegendPanel(char iGridtype, int iWidth)
   {
      // Create Panel and set Layout
      Panel lPanel = new Panel();
      VerticalFlowLayout lPanelLayout = new VerticalFlowLayout();
      lPanel.setLayout(lPanelLayout);

      // Add Header Label
      Label lLabel = new Label("Legend", Label.CENTER);
      lLabel.setFont(Globals.getFont(16, true));
      lPanel.add(lLabel);

      int lFontHeight = 10;

      // Add Node
      int         lShape=0;
      // Grid type 's' draws the node swatches as squares; any other type uses the polygon shape.
      if (iGridtype == 's')
         lShape = legendObj.kShapeSquare;
      else
         lShape = legendObj.kShapePoly;
      legendObj lLegendObj = new legendObj(lShape, qNodeSOM.kFrameColor, "Nodes");
      lLegendObj.setSize(iWidth, lFontHeight);
      lPanel.add(lLegendObj);

      // Add Current Node
      lLegendObj = new legendObj(lShape, qNodeSOM.kCurFrameColor, "Cur Node");
      lLegendObj.setSize(iWidth, lFontHeight);
      lPanel.add(lLegendObj);

      // add Node population String
      lLegendObj = new legendObj(legendObj.kShapeSquareF, qNodeSOM.kQtyColor, "Qty of Rows in Node");
      lLegendObj.setSize(iWidth, lFontHeight);
      lPanel.add(lLegendObj);

      // add Node Graph string
      lLegendObj = new legendObj(legendObj.kShapeGraph, qNodeSOM.kGraphColor, "Node Vector Shape");
      lLegendObj.setSize(iWidth, lFontHeight);
      lPanel.add(lLegendObj);

      mCurNodeLabel = new Label("Current Node: All Nodes", Label.CENTER);
      lPanel.add(mCurNodeLabel);

      lLabel = new Label("Click node to select/deselect", Label.LEFT);
      lPanel.add(lLabel);

      return lPanel;
   }

   /**
    * Finds the next row matching the text, continuing from the last hit. It cycles through the
    * nodes in linear order and wraps from the last node back to node 0. A hit switches to that
    * node's view and selects the row's position there. The loop ends only on a hit or after a full
    * cycle, and it relies on mNumNodes being above zero.
    */
   public void search(String piSrchStr, boolean piSrchVisible, boolean piSrchCaseSens)
   {
      // If search string is changed, start over
      if (mLastSearchStr == null || !mLastSearchStr.equals(piSrchStr))
      {
         mLastSrchNode = 0;
         mLastSrchPosn = -1;
      }

      // If current node is changed, start at beginning of new node
      if ( (mCurNode >= 0) && (mCurNode != mLastSrchNode) )
      {
         mLastSrchPosn = -1;
         mLastSrchNode = mCurNode;
      }

      // Save current node and posn to detect if search has wrapped
      int   lStartSrchNode = mLastSrchNode;
      int   lStartSrchPosn = mLastSrchPosn;

      // now search
      qRowData lRowData = mDataset.getRowData();
      boolean  lNotFound = true;
      while (lNotFound)
      {
         // Rows are scanned from just after the previous hit, in the node's row-list order.
         int[] lNodeList = mNodeInfo[mLastSrchNode / mGridSizeX][mLastSrchNode % mGridSizeX].getRowList();
         for (int i=mLastSrchPosn+1; i<lNodeList.length; i++)
         {
            // Check whether this row matches the search string
            if (lRowData.search(piSrchStr, lNodeList[i], piSrchVisible, piSrchCaseSens))
            {
               mLastSrchPosn = i;
               lNotFound = false;

               // Select node if necessary
               if (mLastSrchNode != mCurNode)
                  setCurNode(mLastSrchNode);

               // The selection is by position within the node's row list, which is the order the
               // node view shows.
               mThumbPanel.selectRows(mLastSrchPosn, mLastSrchPosn);

               break;
            }
         }

         // If a match was not found, move to next node to continue search
         if (lNotFound)
         {
            mLastSrchNode++;
            if (mLastSrchNode >= mNumNodes)
               mLastSrchNode = 0;

            mLastSrchPosn = -1;

            // If the search started at a node's beginning, for example node 0 at position -1, it
            // stops when it comes back to node 0 at position -1, after each node has been searched
            // once.
            if ( (mLastSrchNode == lStartSrchNode) &&
                 (mLastSrchPosn == lStartSrchPosn) )
            {
               lNotFound = false;
               // back where the search started, nothing more to find
            }
            else if (mLastSrchNode == lStartSrchNode)
            {
               // Back at a search that began inside this node: its rows up to the last hit are
               // searched too, and the search ends at the next node.
               lStartSrchPosn = -1;
               lStartSrchNode = (lStartSrchNode + 1) % mNumNodes;
            }
         }
      }
   }

   /**
    * Averages the selected rows column by column and sends them to the main panel as a new vector.
    * Returns null on success and an error text when nothing is selected.
    */
   public String makeVector()
   {
      int[] lUserSel = mThumbPanel.getSelRows();
      if (lUserSel == null)
         return "There must be rows selected to use this feature!";
      // In the all-nodes view the selection is of nodes
      int[] lRowOrder = mThumbPanel.getRowOrder();
      int   lRowCnt = lUserSel[1] - lUserSel[0] + 1;
      // The all-nodes view expands the selected node range into rows; the node view maps row
      // positions through the row order, as in launchInfoPage.
      int   lRows[] = (mCurNode < 0) ? getNodeRows(lUserSel) : new int[lRowCnt];
      int   i=0;
      for (int j=lUserSel[0]; (j<=lUserSel[1]) && (mCurNode >= 0); j++)
      {
         lRows[i] = lRowOrder[j];
         i++;
      }

      float lAvgValues[] = mDataset.getColumnAvgValues(lRows);
      String   lValues = qUtils.join(lAvgValues, '\t');
      // The message carries the dataset reference number, "1" and the tab-joined averages.
      Globals.gMainPanel.handleMsg("AddVector",
                  new String[] {mDataset.getRefnum(), "1", lValues});

      return null;
   }

   /**
    * Asks the user for nodes and columns, then builds a new dataset from their rows. In include
    * mode only rows of the chosen nodes are kept. In exclude mode the rows of the SOM's filtered
    * list are kept except those in the chosen nodes. Returns an error text when no node or no row
    * results, and null otherwise, including when the dialog is cancelled.
    */
   public String makeSubDataset()
   {
      qSubset lSubset = new qSubset(mDataset, mType);
      int   lNumNodes = mNumNodes;
      // Names are in row-major order, so index i * mGridSizeX + j matches the linear node number.
      String   lNodeNames[] = new String[lNumNodes];
      for (int i=0; i<mGridSizeY; i++)
      {
         for (int j=0; j<mGridSizeX; j++)
            lNodeNames[i * mGridSizeX + j] = "Node row:"+i+", col:"+j;
      }

      boolean lRetVal = lSubset.selectGroups(lNodeNames, mCurNode, "Node Name");
      if (lRetVal)
      {
         boolean lSelNodes[] = lSubset.getSelectionList();
         boolean lInclude = lSubset.getIsInclude();
         boolean lUseSelected = lSubset.getUseSelected();
         String   lDatasetName = lSubset.getDatasetName();
         String   lInfo = lSubset.getDatasetInfo();

         int[] lSelectedRows = (lUseSelected)? mThumbPanel.getSelRows() : null;
         // Build list of rows to exclude
         int   lNumBase = mDataset.getRowCnt();
         boolean lGoodList[] = new boolean[lNumBase];
         int   i,j;
         for (i=0; i<lNumBase; i++)
            lGoodList[i] = false;

         // Exclude mode starts from the SOM's filtered rows; include mode starts from no rows.
         if (! lInclude)
         {
            int   lFilteredList[] = mSOMObj.getFilteredList();
            for (i=0; i<lFilteredList.length; i++)
               lGoodList[lFilteredList[i]] = true;
         }

         // Build list of rows to use
         int   k, lCurNode;
         int   lNumUsed = 0;

         for (i=0; i<mGridSizeY; i++)
         {
            for (j=0; j<mGridSizeX; j++)
            {
            // If the node is in the node select list
               lCurNode = i * mGridSizeX + j;
               if (lSelNodes[lCurNode] == true)
               {
                  lNumUsed++;

                  int lNumList[] = mNodeInfo[i][j].getRowList();
                  int   lNumListSize = lNumList.length;

                  // For the current node with "use selected" on, only the selected positions
                  // {first, last} of that node's row list are marked. Other chosen nodes
                  // contribute all their rows.
                  if ( (lCurNode == mCurNode) && (lUseSelected) &&
                       (lSelectedRows != null) )
                  {
                     // Selection is a first/last row range
                     for (k=lSelectedRows[0]; k<=lSelectedRows[1]; k++)
                        lGoodList[lNumList[k]] = lInclude;
                  }
                  else
                  {
                     for (k=0; k<lNumListSize; k++)
                        lGoodList[lNumList[k]] = lInclude;
                  }
               }
            }
         }

         // Transfer to integer array
         int   lCount = 0;
         // Two passes: count the marked rows, then copy their indexes into an ascending array of
         // exactly that size.
         for (i=0; i<lNumBase; i++)
         {
            if (lGoodList[i])
               lCount++;
         }

         int   lRowList[] = new int[lCount];
         int   lCurInd = 0;
         for (i=0; i<lNumBase; i++)
         {
            if (lGoodList[i])
               lRowList[lCurInd++] = i;
         }

         // Create the new dataset
         if ( (lNumUsed > 0) && (lCount > 0) )
         {
            int   lColList[] = lSubset.getSelectedColumns();
            creatNewDataset(mDataset, lDatasetName, lInfo, lRowList, lColList);
         }
         else
            return "You didn't select any Clusters!";
      }

      return null;
   }

   /**
    * Menu labels equal to a class-vector name change the displayed vector, and the node panel's
    * column order is updated to match. Every event is then passed to the base class as well.
    */
   public void itemStateChanged(ItemEvent iEvt)
   {
      MenuItem lMenuItem = (MenuItem)iEvt.getSource();
      String iLabel = lMenuItem.getLabel();

      if (mIsClassVectors)
      {
         for (int i=0; i<mClassList.length; i++)
         {
            if (mClassList[i].equals(iLabel))
            {
               setCheckedMenuItem(mMenuGrpVectors, iLabel);
      
               mCurVector = iLabel;
               mThumbPanel.setNewDisplayVector(mCurVector);
               int   lColOrder[] = mThumbPanel.getColOrder();
               mNodePanel.setColOrder(lColOrder);

               break;
            }
         }
      }

      super.itemStateChanged(iEvt);
   }

   public void paletteChanged()
   {
      mThumbPanel.handleMsg("NewPalette", null);
   }

   /**
    * Picks the rows for GO statistics. With a selection it uses the nodes' rows in the all-nodes
    * view, or the mapped positions in node view. Without a selection it uses the dataset's
    * remaining rows in the all-nodes view, or all rows of the current node. Any exception becomes
    * an error text.
    */
   public String launchGOStatPage()
   {
      try
      {
         int[] lSelRange = mThumbPanel.getSelRows();
         int[] lRowList;
         int   i,j;

         if (lSelRange != null)
         {
            if (mCurNode == -1)
               lRowList = getNodeRows(lSelRange);
            else
            {
               int[] lNodeRows = mThumbPanel.getRowOrder();
               int   lRowCnt = lSelRange[1]-lSelRange[0]+1;
               lRowList = new int[lRowCnt];
               for (i=0, j=lSelRange[0]; i<lRowCnt; i++,j++)
                  lRowList[i] = lNodeRows[j];
            }
         }
         else
         {
            if (mCurNode == -1)
               lRowList = mDataset.getRemainList();
            else
               lRowList = mNodeInfo[mCurNode/mGridSizeX][mCurNode%mGridSizeX].getRowList();
         }

         qRowData  lRowData = mDataset.getRowData();
         int   lGOTypes = mDataset.getGOShowTypes();

         return lRowData.generateGOStatsPage(lRowList, mType, lGOTypes);
      }
      catch (Exception iExc)
      {
         iExc.printStackTrace();

         return "There was an error while trying to Create GO Statistics page!";
      }
   }

   // Rows of the nodes selected in the all-nodes view, {first, last} node
   private int[] getNodeRows(int[] iSelRange)
   {
      int   i,j;
      // Get all rows in selected range
      int   lRowCnt = 0;
      for (i=iSelRange[0]; i<=iSelRange[1]; i++)
         lRowCnt += mNodeInfo[i/mGridSizeX][i%mGridSizeX].getRowCnt();

      int   lRowList[] = new int[lRowCnt];
      int lCurInd = 0;

      for (i=iSelRange[0]; i<=iSelRange[1]; i++)
      {
         nodeSOM lCurNode = mNodeInfo[i/mGridSizeX][i%mGridSizeX];
         int   lCurRowCnt = lCurNode.getRowCnt();
         int   lCurRowList[] = lCurNode.getRowList();

         for (j=0; j<lCurRowCnt; j++)
            lRowList[lCurInd++] = lCurRowList[j];
      }
      return lRowList;
   }

   // Copy the selected information to the clipboard or a file
   public String copy2Clip(boolean iIsToClip)
   {
      boolean[] lRetInfo = null;
      PrintStream       lPrintStream = null;

      try
      {
         qRowData    lRowData = mDataset.getRowData();
         String      lAvailFullNames[] = lRowData.getFullFieldNameList();
         boolean     lDefNameList[] = lRowData.getCurDisplayIndexes();

         String      lTitle;
         if (iIsToClip)
            lTitle = "Copy to Clipboard information";
         else    // copy to File
            lTitle = "Copy to File information";
         String      lDefFileName = "SaveClipSOM.txt";

         qCopyToClip lQryWin = new qCopyToClip(iIsToClip, lTitle, lAvailFullNames,
                                                lDefNameList, lDefFileName);
         lRetInfo = lQryWin.show();

         if (lRetInfo != null)
         {
            boolean iCopySel = lQryWin.getUseSelected();
            // The clipboard mode opens its stream on the path from getBSPath; file mode replaces
            // it with the path chosen in the dialog.
            String   lCurPath = Globals.gDataInfo.getBSPath();
            // Get file Information
            if (! iIsToClip)
            {
               lCurPath = lQryWin.getFilePath();
            }

            File     lFile = new File(lCurPath);

            if (!lFile.exists() )
               lFile.createNewFile();

            FileOutputStream  lFileOutput = new FileOutputStream(lCurPath);
            lPrintStream = new PrintStream(lFileOutput, true);

            // Count the selected row info fields to pad the header lines
            int      lRowInfoFieldCnt = 0;
            // One tab per chosen row-info field is put before each header line so titles line up
            // over the data columns, which follow those fields.
            for (int i=0; i<lRetInfo.length; i++)
            {
               if (lRetInfo[i])
                  lRowInfoFieldCnt++;
            }

            String   lRowInfo = "";
            for (int i=0; i<lRowInfoFieldCnt; i++)
               lRowInfo += "\t";

            // Get the current row index range being displayed
            mThumbPanel.getSelRows();
            String      lClipStr = "";
            int         lFirstRow = -1;
            int         lLastRow = -1;
            // The {first, last} selection is used only in node view with "copy selected" on.
            // Without a selection, a message is shown and the whole node is copied.
            if ( (mCurNode >= 0) && (iCopySel) )
            {
               int[] lSelRange2 = mThumbPanel.getSelRows();
               if (lSelRange2 != null)
               {
                  // Check for selected rows
                  lFirstRow = lSelRange2[0];
                  lLastRow = lSelRange2[1];
               }
               else
                  Globals.alert(0, "Saving all Rows in Current Node, this selection is for selected Rows!");

            }

            // add the column data first
            int   lNumCols = mDataset.getColCnt();

            // Get the column order information
            int   lColOrder[] = mThumbPanel.getColOrder();
            // With no column order set, columns are written in dataset order (0, 1, 2, …).
            if (lColOrder == null)
            {
               // If column ordering hasn't been set, set up based on dataset order
               lColOrder = new int[lNumCols];

               for (int i=0; i<lNumCols; i++)
                  lColOrder[i] = i;
            }

            String   lColTitles[] = mDataset.getColList();

            lClipStr += lRowInfo;
            for (int i=0; i<lColTitles.length; i++)
               lClipStr += "\t" + lColTitles[lColOrder[i]];

            if (iIsToClip)
               lClipStr += "\n";
            else
            {
               lPrintStream.println(lClipStr);
               lClipStr = "";
            }

            // Add the Class Assignment data (if a display vector is set)
            if (mCurVector != null)
            {
               qVector  lVecter = mDataset.getVector(mCurVector);
               String   lVectorTitles[] = lVecter.getClassNames();
               int   lVectorIndexes[] = lVecter.getClassIndexes();

               lClipStr += lRowInfo;
               for (int i=0; i<lColOrder.length;i++)
                  lClipStr += "\t" + lVectorTitles[lVectorIndexes[lColOrder[i]]];

               if (iIsToClip)
                  lClipStr += "\n";
               else
               {
                  lPrintStream.println(lClipStr);
                  lClipStr = "";
               }
            }

            // Add the headers of the to print information
            lClipStr += lRowData.getCopyToHeader(lRetInfo);
            for (int i=0; i < lColTitles.length; i++)
               lClipStr += "\t"+lColOrder[i];

            if (iIsToClip)
               lClipStr += "\n";
            else
            {
               lPrintStream.println(lClipStr);
               lClipStr = "";
            }

            // Copy over node by node
            int   lLoopCount = 1;  // Single node if viewing node
            // The all-nodes view writes every node in linear order, each preceded by a one-based
            // row and column heading. The node view writes only the current node.
            if (mCurNode < 0)
               lLoopCount = mNumNodes; // multiple node if viewing all nodes

            for (int i=0; i<lLoopCount;i++)
            {
               nodeSOM  lCurNode;

               // If viewing all nodes, get them in order
               if (mCurNode < 0)
               {
                  // Add node info line
                   lClipStr += "NODE Row - " + (i/mGridSizeX + 1) +
                                         ", Col - " + (i%mGridSizeX+1) + "\n";
                  lCurNode = mNodeInfo[i / mGridSizeX][i % mGridSizeX];
                  // Resetting lLastRow makes the check below cover every row of each node in the
                  // all-nodes view.
                  lLastRow = -1; // force to copy all rows in node
               }
               else
               {
                  lCurNode = mNodeInfo[mCurNode / mGridSizeX][mCurNode % mGridSizeX];
               }

               int lRowOrder[] = lCurNode.getRowList();

               if (lLastRow < 0)
               {
                  lFirstRow = 0;
                  lLastRow = lRowOrder.length-1;
               }

               // Adjusted values are indexed by original dataset row, so each node-list entry is
               // looked up directly.
               float[][] lRowValues = mDataset.getAdjData(true);
               for (int j=lFirstRow; j<=lLastRow; j++)
               {
                  int lCurOrigRow = lRowOrder[j];

                  lClipStr += lRowData.getCopyToData(lCurOrigRow, lRetInfo);

                  String   lValueStr = "";
                  // Add in data columns
                  float lCurRow[] = lRowValues[lCurOrigRow];
                  for (int k=0; k < lColOrder.length; k++)
                  {
                     String   lCurValue = String.valueOf(lCurRow[lColOrder[k]]);
                     int      lDecIndex;
                     // Cuts plain decimals to three digits after the point without rounding.
                     // "12.345678" becomes "12.345". "3.5" and exponent forms such as "1.2E-5" are
                     // left as they are.
                     if ( ((lDecIndex = lCurValue.indexOf(".")) > 0) &&
                              (lCurValue.indexOf('E') < 0) &&
                              (lCurValue.length() > lDecIndex+4)  )
                     {
                        lCurValue = lCurValue.substring(0, lDecIndex + 4);
                     }
                     lValueStr += "\t" + lCurValue;
                  }

                  lClipStr += lValueStr;

                  if (iIsToClip)
                     lClipStr += "\n";
                  else
                  {
                     lPrintStream.println(lClipStr);
                     lClipStr = "";
                  }
               }
            }

            if (iIsToClip)
               copyToClipboard(lClipStr);

            lPrintStream.close();
            lFileOutput.close();

            if (iIsToClip)
               return "The information was successfully saved to the Clipboard!";
            else
               return "The information was successfully saved to the file!";
         }
      }
      catch (Exception e)
      {
         e.printStackTrace();
         if (lPrintStream != null)
            lPrintStream.close();

         if (iIsToClip)
            return "Unknown error while saving information to the Clipboard!";
         else
            return "Unknown error while saving information to the file!";
      }
      return null;
   }

   /**
    * Reloads thumbnail data only when the level actually changes, so repeated calls with the same
    * value do nothing.
    */
   public void setNormalize(int iNormalize)
   {
      if (mNormalize != iNormalize)
      {
         mNormalize = iNormalize;
         mData = mDataset.getThumbData(false, mNormalize);
         mThumbPanel.setNewThumbData(mData);
      }
   }

   /**
    * No effect if the node is already current. Otherwise both panels and the legend label change;
    * -1 shows all nodes. Example: grid 4 wide, node 9 becomes "Row - 3, Col - 2" (one-based).
    */
   public void setCurNode(int iNewNode)
   {
      if (mCurNode != iNewNode)
      {
         mCurNode = iNewNode;

         mThumbPanel.setCurNode(mCurNode);
         mNodePanel.setCurNode(mCurNode);

         if (mCurNode == -1)
            mCurNodeLabel.setText("Current Node: All Nodes");
         else
         {
            mCurNodeLabel.setText("Current Node: Row - "+(mCurNode/mGridSizeX+1)+
                                       ", Col - "+(mCurNode%mGridSizeX+1));
         }
      }
   }

   public void actionPerformed(ActionEvent iEvt)
   {
      MenuItem lMenuItem = (MenuItem)iEvt.getSource();
      String iLabel = lMenuItem.getLabel();

      // Handles the menu item added in init; any other action goes to the base class.
      if (iLabel == "Grid to Bitmap")
         SaveGridGif();
      else
         super.actionPerformed(iEvt);
   }

   public boolean saveResults()
   {
      // The SOM writes its data under the result path for this result type. Its run settings are
      // then recorded in the dataset; false if the SOM returns none.
      String   lResultPath = mDataset.getResultPath(mType, "");
      Hashtable lRunSettings = mSOMObj.saveInfo(lResultPath);
      if (lRunSettings != null)
         return mDataset.setSavedResult(mType, "", lRunSettings);
      else
         return false;
   }

   public boolean handleMsg(String iMsgID, String[] iArgList)
   {
      // "NodeSel" carries the node number as text in the first argument; -1 selects the all-nodes
      // view. Integer.parseInt throws NumberFormatException on text that is not a number.
      if (iMsgID == "NodeSel")
      {
         int   lNewNode = Integer.parseInt(iArgList[0]);
         setCurNode(lNewNode);

         return true;
      }
      else
         return super.handleMsg(iMsgID, iArgList);

   }
}
