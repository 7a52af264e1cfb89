/*
 * Keeps a list of lookup entries (qLookupInfo objects holding a valid-field list, a name and a
 * url) and, for each field index, which entry that field uses, with -1 meaning none. loadInfo
 * fills both from a tab-separated text file and saveInfo writes them back in the same layout.
 * mLookupSel is only created in loadInfo, so loadInfo must run before any field-index method.
 * Field-index methods reach an entry through mLookupSel, while the other accessors index
 * mLookupInfo directly.
 */
package daldalio.windows;

import daldalio.common.Globals;
import daldalio.common.qUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Vector;

public class qLookupObj {

   private int mNumFields;
   private int mNumLookups;
   /**
    * One slot per field, holding an index into mLookupInfo or -1 when the field has no lookup.
    */
   private int[] mLookupSel;
   private Vector mLookupInfo;

   public qLookupObj() {
      mLookupInfo = new Vector();
   }

   /**
    * @param iFieldIndex int
    * @param iFieldRef String
    * @return String[]
    */
   public String[] getPathInfo(int iFieldIndex, String iFieldRef) {
      // For example, mLookupSel[3] = 2 returns entry 2's info for field 3, and -1 returns null.
      if (mLookupSel[iFieldIndex] > -1) {
         qLookupInfo lLUInfo = (qLookupInfo) mLookupInfo.elementAt(mLookupSel[iFieldIndex]);
         return lLUInfo.getInfo(iFieldRef);
      } else {
         return null;
      }
   }

   /**
    * @param iFieldIndex int
    * @return String
    */
   public String getPath(int iFieldIndex) {
      if (mLookupSel[iFieldIndex] > -1) {
         return ((qLookupInfo) mLookupInfo.elementAt(mLookupSel[iFieldIndex])).getUrl();
      } else {
         return null;
      }
   }

   /**
    * @param iUrlPath int
    * @return String
    */
   public String getUrlPath(int iUrlPath) {
      return ((qLookupInfo) mLookupInfo.elementAt(iUrlPath)).getUrl();
   }

   /**
    * @param iFieldIndex int
    * @param iTarget int
    */
   public void updateLookupSel(int iFieldIndex, int iTarget) {
      mLookupSel[iFieldIndex] = iTarget;
   }

   /**
    * @param iFieldIndex int
    * @return boolean
    */
   public boolean getIsLookup(int iFieldIndex) {
      return mLookupSel[iFieldIndex] > -1;
   }

   /**
    * @param iValidList String
    * @param iName String
    * @param iUrl String
    */
   public void addUrl(String iValidList, String iName, String iUrl) {
      mLookupInfo.addElement(new qLookupInfo(iValidList, iName, iUrl));
      // mNumLookups must track the vector size, because getURLNames and saveInfo loop up to it.
      mNumLookups++;
   }

   /**
    * @param iIndex int
    * @param iValidList String
    * @param iName String
    * @param iUrl String
    */
   public void updateUrl(int iIndex, String iValidList, String iName, String iUrl) {
      ((qLookupInfo) mLookupInfo.elementAt(iIndex)).update(iValidList, iName, iUrl);
   }

   /**
    * @param iLookupIndex int
    * @return String
    */
   public String getValidFldList(int iLookupIndex) {
      return ((qLookupInfo) mLookupInfo.elementAt(iLookupIndex)).getValidList();
   }

   /**
    * @return Vector
    */
   public Vector getURLNames() {
      Vector lNameList = new Vector();
      // Bounded by mNumLookups rather than the vector size, so the two must agree.
      for (int i = 0; i < mNumLookups; i++) {
         lNameList.addElement(((qLookupInfo) mLookupInfo.elementAt(i)).getName());
      }
      return lNameList;
   }

   /**
    * @param iFieldIndex int
    * @return int
    */
   public int getLookupIndex(int iFieldIndex) {
      return mLookupSel[iFieldIndex];
   }

   /**
    * @param iPath String
    */
   public void loadInfo(String iPath) {
      // Only used to size the default selection array when the file gives none.
      mNumFields = Globals.gRowInfoNumToAbbr.size();
      try {
         String lPath = iPath;
         // With no path given, the edited lookupsU.dat in the base folder is preferred and
         // lookups.dat is the fallback.
         if (iPath == null) {
            String lBasePath = Globals.gDataInfo.getBasePath() + Globals.gFolderSep;
            lPath = lBasePath + "lookupsU.dat";
            // Check for edited file
            File lCheckFile = new File(lPath);
            // If edited file doesn't exist, load from default file
            if (!lCheckFile.exists()) {
               lPath = lBasePath + "lookups.dat";
            }
         }
         FileReader lFileRdr = new FileReader(lPath);
         BufferedReader lReader = new BufferedReader(lFileRdr);
         try {
         String lCurStr;
         // Layout: first line is tab-separated selections, second line is the entry count, then
         // one line per entry.
         if ((lCurStr = lReader.readLine()) != null) {
            mLookupSel = qUtils.parseInt(lCurStr, '\t');
         }
         if ((lCurStr = lReader.readLine()) != null) {
            mNumLookups = Integer.parseInt(lCurStr);
         }
         // A missing line skips that entry without stopping the loop, so fewer entries than the
         // stated count can load.
         for (int i=0; i < mNumLookups; i++) {
            if ((lCurStr = lReader.readLine()) != null) {
               mLookupInfo.addElement(new qLookupInfo(lCurStr));
            }
         }
         } finally {
            lReader.close();
            lFileRdr.close();
         }
      } catch (Exception iExc) {
         // Any read or parse failure is only printed, and whatever was loaded before it is kept.
         iExc.printStackTrace();
      }
      // A missing or empty file leaves every field at -1.
      if (mLookupSel == null) {
         mLookupSel = new int[mNumFields];
         Arrays.fill(mLookupSel, -1);
      }
      // Resets the count to the entries actually loaded, which can differ from the count line in
      // the file.
      mNumLookups = mLookupInfo.size();
   }

   /**
    * @param iPath String
    * @return boolean
    */
   public boolean saveInfo(String iPath) {
      try {
         String lPath = iPath;
         if (lPath == null) {
            // Saving with no path always writes lookupsU.dat, which loadInfo then prefers over the
            // default file.
            lPath = "" + Globals.gDataInfo.getBasePath() + Globals.gFolderSep + "lookupsU.dat";
         }
         FileOutputStream lFileOutput = new FileOutputStream(lPath);
         PrintStream lPrintStream = new PrintStream(lFileOutput, true);
         lPrintStream.println(qUtils.join(mLookupSel, '\t'));
         lPrintStream.println(mNumLookups);
         for (int i=0; i < mNumLookups; i++) {
            // Each entry line is prefixed with its index and a tab.
            lPrintStream.println("" + i + '\t' + ((qLookupInfo) mLookupInfo.elementAt(i)).getSaveStr());
         }
         lPrintStream.close();
         lFileOutput.close();
         // PrintStream does not throw on write errors, so checkError is the only way a failed
         // write returns false.
         return !lPrintStream.checkError();
      } catch (Exception iExc) {
         iExc.printStackTrace();
         return false;
      }
   }
}
