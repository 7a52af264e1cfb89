package daldalio.common;

import com.Ostermiller.util.Browser;

import daldalio.windows.qAlert;
import daldalio.windows.qLookupObj;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

public class Globals
{
	// these define the version number and splash screen used
	public static final String kVersion = "1.29b";
	
	// this is the filename of the PDF help file
	public static final String kHelpPDF = "DaldaLio_1b.pdf";
	
	// this is the name of the Archive Check info file
	public static final String kArchCheckName = "DaldaLio.inf";
	
	// this is the filename for the splash screen image
	public static final String kFileSplash = "/Images/splash.gif";

	// this is the alert to users when the program has expired
	public static final String kExpireMsg = "The usage period of this Beta release has Expired.  Please to go www.downloads.example to download the newest version.";

	// this is the last year, then month then day for which the Beta can be used
	public static final int kFinalYr = 2008;
	public static final int kFinalMn = 11;
	public static final int kFinalDy = 26;
	
	// this determines whether dual datasets are supported
	public static boolean kHasDualDataset = true;
	
	// these define the font used for all text on display
	public static Font gFont;
	
	public static final String gFontName = "Arial";
	public static final int gStyle = Font.PLAIN;
	public static final int gFontSize = 10;
	/**
	 * A value of -1 means the offset has not been computed yet. getFontOffset fills it on first
	 * use.
	 */
	static int gFontOffset = -1;
	
    //This defines the fonts drawn for user windows
	public static final int kIntWinFtSzTitle = 14;
    public static final int kIntWinFtSzHdr = 12;

    
	// this is what chip types are supported by the program
	public static final String[] kChipTypes =
	{  "Other", "cDNA", "Affy" };
	
	// this is what row types are supported by the program
	public static final String[] kRowTypes =
	{  "Other", "gene", "drug" };
	
	/**
	 * These indices must stay aligned with kChipTypes: 0 is "Other", 1 is "cDNA" and 2 is "Affy".
	 * They also index the per-chip pre-processing arrays.
	 */
	public static final int kChipTypeOther = 0;
	public static final int kChipTypeCDNA = 1;
	public static final int kChipTypeAffy = 2;


	
	// define dataset properties
	// this is the max number of chars one can have for an entry in the class def file (if too long - trunc will occur)
	public static final int kMaxClassNameLen = 25;
	
	//	define parameters for hierarchical clustering display
	// this is the height of the GO box relative to the columns, which are always 10 wide
	public static final int kLargeGOWd = 10;
	public static final int kLargeCelWd = 10;
	public static final int kLargeCelHt = 10;
	public static final int kSmallCelWd = 3;
	public static final int kSmallCelHt = 3;
	// this is the intial gap between elements in the Individual Panel in expanded form
	public static final int kAvgIndVertGap = 2;
	// this is minimum distance between objects allowed before they are automatically spread
	public static final int kMinDendigramDist = 1;
	// define the minimum allowable size for the Dendogram display
	public static final int kHCDendMinWidth = 100;
	public static final int kHCDendMinHeight = 50;

	//	these define the default window size and position
	//	application window properties
	public final int kAppWidth = 700;
	/**
	 * As with kAppWidth above, these window sizes are instance fields rather than static ones.
	 * They can only be read through a Globals object.
	 */
	public final int kAppHeight = 500;
	public final int kResWidth = 800;
	public final int kResHeight = 600;
	public final int kTopHeight = 30;
	public final int kBorderWidth = 3;
	public final int kVertSliderWd = 10;
	public final int kHorizSliderHt = 10;
	
	public final int kWindowLossVert = 46;
	public final int kWindowLossHoriz = 8;
	
	//this is the gap between panels in the row Info display
	public final int kInfoGapWidth = 2;
	
	
	// this defines where in the help lib the information is about various parts of the application
	public static final String kHelpLookup = "LookupEdit";
	public static final String kHelpGOPref = "GeneOntPref";
	public static final String kHelpCrtDst = "createDataset";
	public static final String kHelpReplComb = "ReplicateComb";
	public static final String kHelpCopyTo = "Copy";
	public static final String kHelpRowInfo = "RowInfoDisplay";
	public static final String kHelpBase = "Base";
	public static final String kTutorialS = "TutorialS";
	public static final String kTutorialY = "Tutorial";
	public static final String kFileHints = "Hints.txt";
	
	// this is a key in the results hash table to store the type of analysis done
	//  will be one of the values below
	public static final String kAnalytic = "IsAnalytic";
	public static final String kAnalyticHierc = "HC";
	public static final String kAnalyticKMeans = "KM";
	public static final String kAnalyticKMed = "KD";
	public static final String kAnalyticDD = "DD";
	public static final String kAnalyticSom = "SOM";
	public static final String kAnalyticSA = "SAM";
	// this defines what analysis needs to be run
	public static final String kRunAnalytic = "RunAnalytic";
	public static final String kLoadSavedRes = "LoadSaveRes";

	// this defines the the last settings used by analytic
	public static Hashtable gAnalyticLastSettings;
	
	public static final String kProgParamHCLink = "Linkage";
	public static final String kProgParamHCRM = "RowMetric";
	public static final String kProgParamHCCC = "ClustCol";
	public static final String kProgParamHCCM = "ColMetric";
	public static final String kProgParamHCMM = "MemModel";
	public static final String kProgParamHCAR = "AntiCorrRows";
	public static final String kProgParamHCAC = "AntiCorrCols";
	public static final String kProgParamKMClust = "ClustCnt";
	public static final String kProgParamKMGap = "UseGap";
	public static final String kProgParamKMAC = "GrpACwC";
	public static final String kProgParamGSShaves = "ShaveCnt";
	public static final String kProgParamSOMX = "GridSizeX";
	public static final String kProgParamSOMY = "GridSizeY";
	public static final String kProgParamSOMGT = "GridType";
	public static final String kProgParamSOMST = "SeedType";
	public static final String kProgParamSOMNT = "NeighbType";
	public static final String kProgParamSOMNS = "NeighbSize";
	public static final String kProgParamSOMIC = "IterCount";
	public static final String kProgParamVect = "Vector";
	/**
	 * This key has the same string as kProgParamTHMulti ("DoMulti"). In a single hashtable the two
	 * settings therefore share one entry.
	 */
	public static final String kProgParamSAMulti = "DoMulti";
	public static final String kProgParamTHBias = "Biad";
	public static final String kProgParamTHTerms = "Terms";
	public static final String kProgParamTHMulti = "DoMulti";

	
	// this determines the minimum height allowable for the col info panel
	public static final int kMinColInfoHt = 70;
	public static final int kMinRowInfoWd = 200;
	public static final int kMinRowInfoWdPar = 150;

	//This defines the colors for the Row Info Display
	public static final Color kInfoBackColor = Color.white;
	public static final Color kInfoTextColor = Color.black;

	//This defines the dimensions of the Row Info Display
	public static final int kInfoHeight = 0;
	public static final int kInfoLabelTop = 2;
	public static final int kInfoLabelSpace = 2;
	public static final int kInfoLabelHt = 10;
	public static final int kInfoFontSize = 10;
	public static final int kInfoLabelWidth = 250;
	public static final int kDropWidth = 100;
	public static final int kDropGap = 5;
	
	public static final char kTypeVectClass = 'c';
	public static final char kTypeVectShape = 'v';
	public static final char kTypeVectPaired = 'p';
	public static final char kTypeVectSurv = 's';
	public static final char kTypeVectRepl = 'r';

	//this is the range of values for the smooth shading
	public static final int kValRange = 50;
	
	// this defines where the templates associated with the program lie, what they are called
	//  and the supported chip types
	public static final String kTemplFolder = "Templates";
	public static final String kGOFolder = "GOInfo";
	public static final String kTemplExt = ".tpl";
	public static final String kFlNmLookups = "lookups.dat";
	public static final String kFlNmLookupsU = "lookupsU.dat";
	public static final String kTemplOther = "other";
	public static final String kTemplCDNA = "cDNA";
	public static final String kTemplAffyC = "affy_call";
	public static final String kTemplAffyNC = "affy_nocall";
	
	// this defines where the help dir sits relative to the main GenePilto home location
	public static final String kHelpPath = "Help";
	public static final String kBaseHelp = "Base";
	public static final String kHelpWindowName = "DaldaLio Help";
	
	
	// define the default file delimiter
	public static final char kFileDelim = '\t';
	
	//SURVIVAL ANALYSIS
	public static final String kSurvDelim = ":";
	
	// define dataset properties
	public static final int kDataLeadCols = 4;

	//	define missing value used in matrices
	public static final float kMissingVal = -9999999.0f;

	// define standard Component names
	public static final String kInfoName = "Info";
	public static final String kGOStatsName = "GOStats";
	
	//Define the normalization models
	public static final int kNormValRowNorm = 1;
	public static final int kNormValNoNorm = 0;
	/**
	 * For the power variants the value matches the root in the kRMenuNoNorm labels. For example, 3
	 * goes with "NoNorm - 1/3 pwr" and 8 with "1/8 pwr".
	 */
	public static final int kNormValNoNormSqrt = 2;  
	public static final int kNormValNoNorm3rd = 3;  
	public static final int kNormValNoNorm4th = 4;  
	public static final int kNormValNoNorm6th = 6;  
	public static final int kNormValNoNorm8th = 8;
	
	// these define the properties of menus
	public static final int kMenuFlagAnalytic		= 1;
	/**
	 * Each menu flag is a distinct power of two, starting with kMenuFlagAnalytic at 1, so flags
	 * can be ORed into one int and tested with a mask.
	 */
	public static final int kMenuFlagNeedsDS 		= 2;
	public static final int kMenuFlagOpen			= 4;
	public static final int kMenuFlagSelect			= 8;
	public static final int kMenuFlagClose			= 16;
	public static final int kMenuFlagResult			= 32;		// this is NOT a base window, but is a result
	public static final int kMenuFlagLimited		= 64;		// item only appearson Std display - not Parallel
	public static final int kMenuFlagNeedGO			= 128;
	
	// restricted menu flag, same value as kMenuFlagLimited
	public static final int gMenuRestricted = kMenuFlagLimited;		

	// these define the main menu labels
	public static final String kIconFile			= "File";
	public static final String kMenuNewSM			= "New Dataset";
	public static final String kMenuNew				= "From Template";
	public static final String kMenuNewSimple		= "Basic File";
	public static final String kMenuOpen			= "Open Dataset";
	public static final String kMenuSave			= "Save Dataset";
	public static final String kMenuDataset			= "Dataset";
	public static final String kMenuMkArch			= "Make Archive";
	public static final String kMenuLdArch			= "Load Archive";
	public static final String kMenuExpDat			= "Export Dataset";
	public static final String kMenuMkTmpl			= "Make Template";
	
	public static final String kMenuRowList			= "Row List";
	public static final String kMenuRLSpecs			= "Row List Specs";
	public static final String kMenuRLMake			= "Make Row List";

	public static final String kMenuClose			= "Close Dataset";
	public static final String kMenuSelect			= "Select Dataset";
	
	public static final String kMenuPref			= "Preferences";
	public static final String kMenuRowInfo			= "Row Info Display";
	public static final String kMenuFieldUrls		= "Field Info Urls";
	public static final String kMenuSaveSetup		= "Save Setup";
	public static final String kMenuQuit			= "Quit";
	
	public static final String kIconView			= "View";
	public static final String kMenuVwCurDS			= "View Current Dataset";
	public static final String kMenuDSInfo			= "View Dataset Info";
	
	public static final String kIconAction			= "Action";
	public static final String kMenuPre				= "Pre-processing";
	public static final String kMenuBatch			= "Batch Panel";
	public static final String kMenuHier			= "Hierarchical";
	public static final String kMenuKMeans			= "K-Means";
	public static final String kMenuGS				= "Gene daldalio";
	public static final String kMenuSOM				= "SOM";
	public static final String kMenuSA				= "SAM";
	public static final String kMenuTH				= "Tree Harvest";
	
	public static final String kIconWindows			= "Windows";
	
	// these define the menu labels for result windows
	public static final String kRIconFile			= "File";
	public static final String kRMenuSaveRes		= "Save Results";
	public static final String kRMenuPref			= "Preferences";
	public static final String kRMenuRowInfo		= "Row Info Display";
	public static final String kRMenuGOInfo			= "Gene Ontology Display";
	public static final String kRMenuFieldUrls		= "Field Info Urls";
	public static final String kRMenuQuit			= "Close";

	public static final String kRIconAction			= "Action";
	public static final String kRMenuSearch			= "Search";
	public static final String kRMenuSrchAgain		= "Search Again";
	public static final String kRMenuInfoPage		= "Launch Info Page";
	public static final String kRMenuSubset			= "Make Sub-Dataset";
	public static final String kRMenuMkVector		= "Create Vector";
	public static final String kRMenuGOStat			= "Generate GO Statistics";
	public static final String kRMenuCopy2Clip		= "Copy to Clip";
	public static final String kRMenuCopy2File		= "Copy to File";
	public static final String kRMenuSel2Gif		= "Save Sel to Bitmap";
	public static final String kRMenuAll2Gif		= "Save All to Bitmap";
	public static final String kRMenuGraph2Gif		= "Graph to Bitmap";
	public static final String kRMenuGraphs2Gif		= "Graphs to Bitmap";
	public static final String kRMenuGrid2Gif		= "Grid to Bitmap";

	public static final String kIconPalette			= "Palette";
	public static final String kRMenuPalRedGrn		= "Red-Green";
	public static final String kRMenuPalBluYel		= "Yellow-Blue";
	public static final String kRMenuPalGray		= "Gray Scale";
	public static final String kRMenuPalShow		= "Show Palette";

	public static final String kRIconDisplay		= "Display";
	public static final String kRMenuDisplayAll		= "All Data";
	public static final String kRMenuDisplayCorr	= "Correlated Data";
	public static final String kRMenuDisplayAnti	= "Anti-Corr Data";

	public static final String kRIconShow			= "Show";
	public static final String kRMenuShowOrig		= "Original Data";
	public static final String kRMenuShowAdj		= "Adjusted Data";
	public static final String kRMenuShowFilt		= "Filtered out Data";

	public static final String kRIconNorm			= "Normalize";
	public static final String kRMenuNormalize		= "Norm";
 
	//Homogeneous Variance
	public static final String kRMenuNoNorm			= "NoNorm";		
	public static final String kRMenuNoNormSqrt		= "NoNorm - sqrt";
	//Heterogeneous Variance
	public static final String kRMenuNoNorm3rd		= "NoNorm - 1/3 pwr";
	public static final String kRMenuNoNorm4th		= "NoNorm - 1/4 pwr";
	public static final String kRMenuNoNorm6th		= "NoNorm - 1/6 pwr";
	public static final String kRMenuNoNorm8th		= "NoNorm - 1/8 pwr";

	public static final String kRIconClass			= "Classes";
	public static final String kRIconVectors		= "Display Vectors";
	public static final String kRMenuClSortByClss	= "Sort by Class";
	public static final String kRMenuClNoSort		= "No Sort";

	public static final String kRIconWin			= "Windows";
	public static final String kRIconMnWin			= "Main Window";
	public static final String kRIconSplit			= "Split";
	public static final String kRMenuSplDef			= "Default";
	public static final String kRMenuSplLeft		= "Maximize Left";
	public static final String kRMenuSplRight		= "Maximize Right";
	public static final String kRIconColClust		= "Right Panel";
	public static final String kRMenuCCSame			= "Col Cluster - Same";
	public static final String kRMenuCCLPears		= "Col Clust - Local Pears";
	public static final String kRMenuCCLEucl		= "Col Clust - Local Eucl";

	public static final String kRIconPar			= "Parallel";
	public static final String kRMenuParLoad		= "Load Dataset";
	public static final String kRMenuParRem			= "Remove Dataset";
	public static final String kRMenuParDend		= "Dendrogram";
	public static final String kRMenuParNoDend		= "No Col Cluster";
	public static final String kRMenuParCCPrs		= "Col Clust - Pearsons";
	public static final String kRMenuParCCEuc		= "Col Clust - Euclidian";
	public static final String kRMenuParClass		= "Classes";

	public static final String kRIconHelp			= "Help";
	public static final String kRIconTutorial		= "Tutorials";
	public static final String kRTutSample			= "Sample Data";
	public static final String kRTutYour			= "Using Your Data";
	
	public static final String kRMenuHelp			= "Help";
	public static final String kRMenuHelpPDF		= "Help - PDF File";
	public static final String kRMenuHelpHints		= "Show Hints";

	public static final String kRMenuAbout			= "About";

	// gMainPanel is the stucture at the top
	public static baseInterface gMainPanel;
	// gCurDataset is the main data set 
	public static dataSet gCurDataset;
	// gCurPalette is the color palette scheme
	public static String gCurPalette = kRMenuPalRedGrn;
	// gCurFilter is the current filter
	public static qFilter gCurFilter;
	// gDataInfo contains all the info about the
	//  program and it's use
	public static qDataInfo gDataInfo;
	// gCurPreProcSettings: is hashtables for the adjustment model and values
	public static Hashtable[] gSavedPreProcSettings;
	public static Hashtable[] gCurPreProcSettings;

	// gFolderSep is simply the folder separator, like '/' or '\'
	public static char gFolderSep;
	// the following are vectors used along with the properties to provide easy access
	//  to the info about the row datum
	public static Vector gRowInfoNumToAbbr;
	/**
	 * This holds the same abbreviations in the same order as gRowInfoNumToAbbr. An abbreviation's
	 * position is its row info number.
	 */
	public static Vector gRowInfoAbbrToNum;
	public static Vector gRowInfoNumToName;
	public static Vector gRowInfoNumToDefIO;
	// the following defines the display order, GO index, default delimiter and query fields for the row info
	public static int[] gRowInfoPrefOrder;
	/**
	 * This must equal the position of the "GO" entry added in setupRowInfo (currently 9).
	 */
	public static int gRowInfoGeneOntInd;
	public static char gRowInfoDefDelim = ':';
	/**
	 * gRowInfoPrefOrder and this array hold positions in the row info vectors. gRowInfoPrefOrder
	 * lists each of 0 to 14 exactly once, so a new entry in setupRowInfo must also be added there.
	 */
	public static int[] gRowInfoQueryNums;
	
	public static Vector gRowInfoFullNmList;
	
	// the following is the type of site being queried at present with the batch panel
	public static String gStanfordSourceURL;
	public static String gStanfordMCStart;
	public static String gStanfordGOAbbr = "GOabr";
	public static char gStanfordGOAbbrSep = '|';
	public static char gStanfordGOInfoSep = '|';
	public static String gStanfordGOFullSep = "//";
	public static String gStanfordGONA = "na";
	public static Vector gRowInfoGOTypes;
	public static char[] gRowInfoSepChars;
	public static qLookupObj gRowInfoLookup;
	
	// the following defines how many GO spots are available on the grid display
	public static final int kMaxDisplayGO = 20;
	public static final int kDefDisplayGO = 7;
	//This is set here so that we don't need to keep creating Color objects
	public static Color[] gColorsGO;
	public static Color[] gColorsGOTypes;
	public static Color gColorsGONoType = Color.black;
	public static int[] gGOTypeFlags;
	//The 'Or' result, ex 7, is to check all three flags at once
	public static final int kGOTypeFlagBP = 1;
	public static final int kGOTypeFlagCC = 2;
	public static final int kGOTypeFlagMF = 4;

	// this defines the criterion to be used for removal if
	//  not a specific amount of data is avail and after filtering
	//  if its less than this percent value it gets filtered out
	public static final float kMinPercentPresent = 0.4f;
	
	// define the filter box name stuff
	public static final String kCheckFiltPercentPres = "chFlPP";
	public static final String kFieldFilterPercentPres = "vFlPP";
	public static final String kCheckFiltStandDev = "chFlSD";
	public static final String kFieldFiltStandDev = "vFlSD";
	public static final String kCheckFiltAtLeastObs = "chFlObs";
	public static final String kFieldFiltAtLeastObsA = "vFlObsA";
	public static final String kFieldFiltAtLeastObsB = "vFlObsB";
	public static final String kCheckFiltMinMax = "ChFlMM";
	public static final String kFieldFiltMinMax = "vFlMM";
	public static final String kCheckFiltNegVals = "ChFlNV";
	public static final String kFieldFiltNegValsA = "vFlNVA";
	public static final String kFieldFiltNegValsB = "vFlNVB";

	// defines the adjustment and imputation values and the check boxes for them
	public static final String kChkGrpAdjustment = "grDa";
	public static final String kCheckAdjNoAdjust = "chDaNo";
	public static final String kCheckAdjMeanCenter = "chDaMc";
	public static final String kCheckAdjMedCenter = "chDaMd";
	public static final String kCheckAdjLinCalib = "chDaLC";
	public static final String kChkGrpImputation = "grImp";
	public static final String kCheckImpNrNbr = "chImpNN";
	
	// this defines the messages used to show whether a control has a dataset
	//  in it or not - informed from the main controlling panel
	public static final String kMsgIsDataset = "isDataset";
	public static final String kMsgNoDataset = "noDataset";

	// this defines an analysis needing to be canceled
	public static final String kMsgCancelAnalysis = "cancelRun";
	public static final String kMsgCancel = "cancel";

	// this is the general flag for the top level to deal with actions
	public static final String kMsgAction = "action";
	
	// this message is to inform the controlling display to set themselves up for the
	//  rows selected
	public static final String kMsgRowsSel = "rowsSel";
	
	public static final String kMsgNodeSel = "NodeSel";
	
	public static final String kMsgCloseRes = "CloseResult";
	
	public static final String kMsgResetPosns = "ResetPosns";
	
	public static final String kMsgDelDataset = "DeleteDataset";
	
	public static final String kMsgImportGO = "ImportAddlInfo";
	
	public static final String kMsgAddVector = "AddVector";
	
	public static final String kMsgCombCols = "CombineCols";
	public static final String kMsgNewPalette = "NewPalette";
	public static final String kMsgClosePal = "ClosePalette";
	
	public static final String kMsgPercentSel = "PercentSel";
	public static final String kMsgShowWindow = "ShowWindow";
	public static final String kMsgMkTempl = "mkTemplate";
	public static final String kMsgInfoWinCls = "InfoWinClose";
	public static final String kMsgShowRowInfo = "ShowRowInfo";
	public static final String kMsgMoveToFront = "MoveToFront";
	public static final String kMsgCheckHint = "CheckHint";
	public static final String kMsgRefreshRowInfo = "RefrRowInfo";
	
	// optional adjustments for normalization
	public static final String kAdjTypeRowMean = "RowMean";
	public static final String kAdjTypeRowMed = "RowMed";

	// these are the different types of listeners setup
	public static final String kListTypeWindow = "ListWindow";
	public static final String kListTypeComp = "ListComponent";
	public static final String kListTypeAdj = "ListAdjustemnt";
	public static final String kListTypeMouse = "ListMouse";
	public static final String kListTypeFocus = "ListFocus";
	public static final String kListTypeActionB = "ListActionB";
	public static final String kListTypeActionM = "ListActionM";
	public static final String kListTypeItemCB = "ListItemCB";

	// these objects define the colors to display on the various pieces of display
	public static final Color kBackColor = Color.lightGray;
	public static final Color kMainColor = Color.lightGray;
	public static final Color kTopColor = Color.lightGray;
	public static final Color kBottomColor = Color.lightGray;
	public static final Color kNoRowInfoColor = Color.darkGray;

	// define what color the dendogram sections are drawn in
	public static final Color kDendDefColor = Color.black;
	public static final Color kDendSelColor = Color.red;
	public static final Color kDendBackColor = Color.white;
	
	// this defines a palette to use for displaying colors for categorical data
	public static Color[] gCategoryColors;

	// defines the font color used in displays
	public static final Color kTextColor = Color.black;
	// defines the font color used for correlations
	public static final Color kCorrColor = Color.red;
	public static final Color kAntiCorrColor = Color.green;

	// defines the colors used for drawing frames
	public static final Color kFrameColors[] = 
	{	Color.darkGray, Color.black, new Color(230,230,230), new Color(220,220,220) };

	// counter used to hand out run ids
	public static int gNextRunNumber = 0;
	/**
	 * The counter is read before it is incremented, so the first call returns "0" and the next
	 * returns "1". The counter starts again at 0 each time the class is loaded.
	 */
	public static String getRunID() {return String.valueOf(gNextRunNumber++);}
	
	// define the print stream for output monitoring
	public static PrintStream mPrintStream = null;
	public static String mDebugFile = "debugFile.txt"; 
	public static FileOutputStream mFileOutput = null ;
	
	public Globals()
	{
		// Constructing a Globals object assigns the shared static fields, so each new instance
		// discards the font, the last analytic settings, both pre-processing arrays and the row
		// info vectors built by an earlier one.
		gFont = new Font(gFontName,gStyle,gFontSize);
		gAnalyticLastSettings = new Hashtable();
		// Both arrays have one slot per entry of kChipTypes (three) and are meant to be indexed by
		// the kChipType constants. Every slot stays null until it is filled elsewhere.
		gCurPreProcSettings = new Hashtable[kChipTypes.length];
		gSavedPreProcSettings = new Hashtable[kChipTypes.length];
		
		// define what row info types are available, in what order and which ones
		//  are selected
		setupRowInfo();
	}
	
	public static void printDebug(String iDebugLine)
	{
		try
		{
			// The debug file is opened lazily on the first call. If opening throws, the stream
			// stays null and the next call tries again.
			if (mPrintStream == null)
			{
				String lCurPath = mDebugFile;
				//assuming the file is in the current directory...
				File lFile = new File(lCurPath);
				//if the file does not exist then create it....
				if (! (lFile.exists()))
				{
					lFile.createNewFile();
				}//end if the file                       
				
				// A FileOutputStream opened without the append flag truncates the file. Each new
				// opening, including one after closeDebug, starts the debug file empty.
				mFileOutput = new FileOutputStream(lCurPath);

				// First parameter is the OutputStream
				// Second is whether we want to do a flush() each time we do a println()
				mPrintStream = new PrintStream(mFileOutput, true);
			}
			// the line
			mPrintStream.println(iDebugLine);
		}
		catch (Exception iExc)
		{
			iExc.printStackTrace();
		}

	}

	// close the debug handles
	public static void closeDebug()
	{
		try
		{
			if (mPrintStream != null)
			{
				mPrintStream.close();
				mFileOutput.close();
				// Clearing both handles lets a later printDebug reopen the file, which truncates
				// it again.
				mPrintStream = null;
				mFileOutput = null;
			}
			
		}
		catch (Exception iExc)
		{
			iExc.printStackTrace();
		}
	 }
	
	// createImage: softens the needs to have baseInterface all the time
	public static Image createImage(int iWidth,int iHeight)
	{
		// This requires gMainPanel to be set and to be a java.awt.Panel, otherwise the call
		// throws. AWT returns null from createImage while the component is not displayable.
		return ((Panel) gMainPanel).createImage(iWidth,iHeight);
	}
	
	// the analytic type codes, matching the names from getAnalyticNames
	public static String[] getAnalyticTypes()
	{
		// The order must match getAnalyticNames index for index. kAnalyticKMed and kAnalyticDD are
		// not part of this list.
		String lRetStr [] = 
		{
			kAnalyticHierc, kAnalyticKMeans, kAnalyticSom, kAnalyticSA
		};
		return lRetStr;
	}
	public static String[] getAnalyticNames()
	{
		// Index i here is the menu label for the type code at index i in getAnalyticTypes.
		String lRetStr [] = 
		{
			kMenuHier, kMenuKMeans, kMenuSOM,kMenuSA
		};
		return lRetStr;
	}
	
	public static Font getFont()
	{
		return gFont;
	}

    public static Font getFont(int iSize, boolean iBold)
    {
		int lStyle = iBold ? Font.BOLD : Font.PLAIN;
		// This always uses Arial and builds a new Font on each call. The shared gFont is not
		// affected.
		return new Font(gFontName,lStyle,iSize);
    }

	public static String getFileUrl(String iFilepath)
	{
		File lFile = new File(iFilepath);
		URL lUrl;
		try
		{
			lUrl = lFile.toURL();
			return lUrl.toString();	
		}
		catch (Exception iExc)
		{
			iExc.printStackTrace();
		}
		// A null result means the path could not be turned into a URL. Callers check for null
		// before using it.
		return null;
	}
	
	public static void showHelp(String iHelpFile, String iAnchor)
	{
		// Help pages are found at <base path>/Help/<name>.html, using gFolderSep. Both gDataInfo
		// and gFolderSep must be set before this runs.
		String lBasePath = gDataInfo.getBasePath() + gFolderSep + kHelpPath + gFolderSep;
		lBasePath += iHelpFile + ".html";
		File lFile = new File(lBasePath);
		String lUrlStr = getFileUrl(lBasePath);
		if(lUrlStr != null)
		{
			if((iAnchor != null) && (iAnchor.length() > 0))
			{
				// The anchor is appended verbatim, so callers pass it with its leading '#'.
				lUrlStr += iAnchor;
			}
			launchBrowser(lUrlStr,kHelpWindowName);
		}
		else
		{
			// This goes through alert, which only prints to standard output and shows no dialog.
			Globals.alert(0,"Invalid URL returned to help file!");
		}
	}
	
	public void showHelpPDF()
	{
		// make the name
		String lBasePath = gDataInfo.getBasePath()  + gFolderSep + kHelpPDF;
		String lUrlStr = getFileUrl(lBasePath);
		if(lUrlStr != null)
		{
			// Unlike showHelp, a null URL here is dropped without any message.
			launchBrowser(lUrlStr,kHelpWindowName);
		}
	}

	public static boolean launchBrowser(String iURL, String iWindowName)
	{
		//	initialize the Browser class
		Browser.init();
	
		//	run the displayURL method
		try
		{			
			// Browser.init runs on every call before the URL is shown. Only an IOException yields
			// false.
			Browser.displayURL(iURL,iWindowName);
			return true;
		}
		catch (IOException x)
		{
			x.printStackTrace();
			return false;
		}
    }


	public static void showAbout()
	{
		qAbout lAbout = new qAbout();
		lAbout.show();
	}

	public static void loadLookupInfo(String iPath)
	{
		gRowInfoLookup = new qLookupObj();
		gRowInfoLookup.loadInfo(iPath);
	}
	
	// this handles all the alert messages passing to the user when something goes wrong
	//  iLevel is currently unused
	public static void alert(int iLevel,String iMessage)
	{
    	// The level is ignored and the message goes only to standard output.
    	System.out.println(iMessage);
	}
	
	public static void showAlertBox(String iMessage, String iTitle)
	{
		qAlert lCheckDialog = new qAlert(iTitle, iMessage, false);
		lCheckDialog.show();		
	}
	
    // this defines what are the default analysis preference values in case the file
    //  is read and areas are not defined
    public static Hashtable getPPDefaultValues(int iChipType)
    {
        Hashtable lRetHash = new Hashtable();
        
        // Only Affy gets these defaults. "Other" and "cDNA" share the else branch. The Affy
        // defaults set no percent-present filter and no imputation. All values are stored as
        // strings keyed by the filter and group names above.
        if(iChipType == kChipTypeAffy)
        {
            lRetHash.put(kFieldFiltNegValsA,"1");
            lRetHash.put(kFieldFiltNegValsB,"-50");

            lRetHash.put(kFieldFiltStandDev,"200");
            lRetHash.put(kFieldFiltAtLeastObsA,"1");
            lRetHash.put(kFieldFiltAtLeastObsB,"200");
            
            lRetHash.put(kFieldFiltMinMax,"200");

            // define the default adjustment model
            lRetHash.put(kChkGrpAdjustment,kCheckAdjLinCalib);

        }
        else
        {
            // The defaults here turn percent-present filtering on at 80, mean-center the data and
            // select nearest-neighbour imputation.
            lRetHash.put(kCheckFiltPercentPres,"1");
            lRetHash.put(kFieldFilterPercentPres,"80");
            lRetHash.put(kFieldFiltStandDev,"0.15");
            lRetHash.put(kFieldFiltAtLeastObsA,"1");
            lRetHash.put(kFieldFiltAtLeastObsB,"2");
            lRetHash.put(kFieldFiltMinMax,"2");

            // define the default adjustment model
            lRetHash.put(kChkGrpAdjustment,kCheckAdjMeanCenter);
            
            lRetHash.put(kChkGrpImputation,kCheckImpNrNbr);
        }
        return lRetHash;
    }

    public static void setupRowInfo()
    {
        // defaults
        gRowInfoNumToAbbr = new Vector();
        // New vectors are created on each call, so running setupRowInfo again replaces the entries
        // instead of appending duplicates.
        gRowInfoAbbrToNum = new Vector();
        gRowInfoNumToName = new Vector();
        gRowInfoNumToDefIO = new Vector();
        gRowInfoFullNmList = new Vector();
        
        // Each entry's index is its call position. The number strings are kept equal to that
        // position, and the last argument is "1" or "0".
        addRowInfo("cloneID","Clone ID","0","1");
        addRowInfo("GenBankAcc","GenBank Accession","1","1");
        addRowInfo("UniGeneNm","UniGene Name","2","1");
        addRowInfo("Symbol","UniGene Symbol","3","1");
        addRowInfo("LLID","LocusLink ID","4","1");
        addRowInfo("Chromosome","Chromosome Location","5","0");
        addRowInfo("Gene Aliases","Gene Aliases","6","0");
        addRowInfo("Name","UniGene Name","7","1");
        addRowInfo("SumFunc","Summary Function","8","1");
        addRowInfo("GO","Gene Ontology Annotations","9","1");
        // This index must be updated if an entry is inserted before "GO".
        gRowInfoGeneOntInd = 9;
        addRowInfo("UGRepAcc","Representative mRNA Acc","10","0");
        addRowInfo("LLRepProtAcc","Representative Protein Acc","11","0");
        addRowInfo("UGCluster","UniGene Cluster ID","12","1");
        addRowInfo("SPFunction","Enzymatic Function","13","0");
        addRowInfo("Misc","Misc or Orig Desc","14","0");

        // this defines the order of preference with which they are shown
        gRowInfoPrefOrder = new int[]
        {7,8,2,13,14,6,3,9,12,1,4,0,10,11,5};
        
        // this defines which ones are shown in the initial query
        gRowInfoQueryNums =
                new int[]
        {0,1,2,3,4,12};
        
        gStanfordSourceURL = "http://genome-www5.stanford.edu/cgi-bin/SMD/source//sourceBatchSearch";
        gStanfordMCStart = "In multiple clust";
        gRowInfoSepChars = new char[]{':',';','|'};
        // The GO type names, gGOTypeFlags and gColorsGOTypes are parallel. Index 0 is biological
        // process (flag 1, red), 1 is cellular component (flag 2, green) and 2 is molecular
        // function (flag 4, blue).
        gRowInfoGOTypes = new Vector();
        gRowInfoGOTypes.addElement("biological process");
        gRowInfoGOTypes.addElement("cellular component");
        gRowInfoGOTypes.addElement("molecular function");
        
        gGOTypeFlags = new int[]{kGOTypeFlagBP,kGOTypeFlagCC,kGOTypeFlagMF};
        gColorsGOTypes = new Color[]{Color.red,Color.green,Color.blue};
    }
    
    public static void addRowInfo(String iAbbrevName, String iFullName, String iNum, String iDefIO)
    {
        String.valueOf(iNum);
        
        // Every call adds one element to all five vectors, which keeps them the same length. iNum
        // is not stored.
        gRowInfoNumToAbbr.addElement(iAbbrevName);
        gRowInfoAbbrToNum.addElement(iAbbrevName);
        
        gRowInfoNumToName.addElement(iFullName);
        gRowInfoNumToDefIO.addElement(iDefIO);
        
        gRowInfoFullNmList.addElement(iFullName);
    }
    
    // this builds a new style label for use on the qWinData windows, etc.
    //  title is a boolean that denotes if this is a title for the window
    public static Label getUserWinLabel(String iStr, boolean iTitle)
    {
        int lPosn = iTitle ? Label.CENTER : Label.LEFT;
        int lFontSize = iTitle ? kIntWinFtSzTitle : kIntWinFtSzHdr;
        Label lRetLabel = new Label(iStr,lPosn);
        // Titles are centered at 14 point and headers are left-aligned at 12 point. Both are bold.
        lRetLabel.setFont(getFont(lFontSize,true));
        return lRetLabel;
    }

    // this gets the font offset from the default font offset, as applied
    //  to the specific graphics object provided
    public static int getFontOffset(Graphics lGraphics)
    {
        // computed once from the first graphics object provided
        if(gFontOffset == -1)
        {
            // The offset is computed once, from the first Graphics passed in, and later Graphics
            // objects get the same cached value. For example, with height 13, leading 1 and ascent
            // 10: (10 - 12) / 2 + 10 = -1 + 10 = 9, since Java integer division truncates toward
            // zero. A result of exactly -1 is not cached and would be recomputed on every call.
            FontMetrics lFM = lGraphics.getFontMetrics();
	    	// get param: initial offset-height/2
            gFontOffset = (Globals.kInfoLabelHt- 
                    (lFM.getHeight()-lFM.getLeading())) / 2 + lFM.getAscent();
    	}
        return gFontOffset;
    }

	// creates the beginning or end of a html file
	public static String getHTMLString(boolean iIsLead,String iTitle)
	{
		String lRetStr = "";
		// Callers pair a true call with a false call, and the table rows go in between. The title
		// is inserted as given, in both the title tag and the heading.
		if(iIsLead)
		{
			lRetStr += "<html>\n" + 
				"  <head>\n" +
				"    <a name='top'></a><title>" + iTitle + "</title>\n" + 
				"    <meta http-equiv='Content-Type' content='text/html; charset=iso-8859-1'>\n" + 
				"  </head>\n" +
				"  <body bgcolor='#FFFFFF'>\n" + 
				"    <h2 align='center'>" + iTitle + "</h2>" +
				"    <table width='800' border='0' cellspacing='0' cellpadding='0'>\n";
		}
		else
		{
			lRetStr += "    </table>\n" + 
				"  </body>\n" + 
				"</html>\n";		
		}
		return lRetStr;
	}
	
    public static Color[] getGOPalette()
    {
        if(gColorsGO == null)
        {
            // The palette is built once and the same array is returned to every caller. Changing
            // an element changes it for all displays.
            gColorsGO = new Color[kMaxDisplayGO];
            gColorsGO[0] = new Color(232,255, 194);
            gColorsGO[1] = new Color(194,232,255);
            gColorsGO[2] = new Color(255,194,232);
            gColorsGO[3] = new Color(255,232,194);
            gColorsGO[4] = new Color(232,194,255);
            gColorsGO[5] = new Color(194,255,232);
            gColorsGO[6] = new Color(255,194,255);
            gColorsGO[7] = new Color(194,255,255);
            gColorsGO[8] = new Color(255,255,194);
            gColorsGO[9] = new Color(232,255,255);
            // the remaining slots repeat the first ten colors
            int lInd = 0;
            // Slot 10 + k reuses slot k. For example, slot 15 shares the color of slot 5.
            for(int lCurI=10;lCurI<kMaxDisplayGO;lCurI++,lInd++)
            	gColorsGO[lCurI] = gColorsGO[lInd]; 
        }
        return gColorsGO;
    }


    // this creates a palette of color for use in displaying category type items
	public Color[] getCategoryPalette()
	{
		if(gCategoryColors == null)
		{
			int mPalSize = 0;
			// Only 79 slots are filled: 1 black, plus 6 colors for each of the 7 values (42), plus
			// 6 more for each of the 6 values other than 255 (36). Slots 79 to 97 stay null.
			gCategoryColors = new Color[98];
			// first off make the primary colors
			gCategoryColors[mPalSize++] = Color.black;
	    
			int[] lValues = 
			{	255, 191, 223, 159, 239, 175, 127 };
			// The base value never changes, so the extra colors mix 255 with the current value.
			// For example, 191 gives (255,255,191) and (191,255,255).
			int lBaseVal = 255;
			for(int lCurVal,lCurI = 0;lCurI < lValues.length;lCurI++)
			{
				lCurVal = lValues[lCurI];
				gCategoryColors[mPalSize++] = new Color(0,0,lCurVal);
				gCategoryColors[mPalSize++] = new Color(0,lCurVal,0);
				gCategoryColors[mPalSize++] = new Color(lCurVal,0,0);
				gCategoryColors[mPalSize++] = new Color(0,lCurVal,lCurVal);
				gCategoryColors[mPalSize++] = new Color(lCurVal,lCurVal,0);
				gCategoryColors[mPalSize++] = new Color(lCurVal,0,lCurVal);
			    
				// With 255 these mixes would only repeat white, so the first value adds just the
				// six pure colors.
				if(lCurVal != 255)
				{
					gCategoryColors[mPalSize++] = new Color(lBaseVal,lBaseVal,lCurVal);
					gCategoryColors[mPalSize++] = new Color(lBaseVal,lCurVal,lCurVal);
					gCategoryColors[mPalSize++] = new Color(lCurVal,lBaseVal,lBaseVal);
			
					gCategoryColors[mPalSize++] = new Color(lBaseVal,lCurVal,lBaseVal);
					gCategoryColors[mPalSize++] = new Color(lCurVal,lCurVal,lBaseVal);
					gCategoryColors[mPalSize++] = new Color(lCurVal,lBaseVal,lCurVal);
				}
			}
		}
		return gCategoryColors;
	}

}//end class
