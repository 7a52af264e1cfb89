/*
 * Packs a directory tree into a ZIP archive and unpacks such an archive into a destination folder,
 * with both paths coming from a file dialog. zipDir first writes a DaldaLio.inf entry holding the
 * local folder separator. mZipDir then adds every file of the source folder and recurses only into
 * subfolders named in the include list. zipToDir checks that the first entry is DaldaLio.inf and
 * uses the saved separator to rebuild each entry's path with the local one. It writes each entry
 * whose path stays inside the destination.
 */
package daldalio.common;

import daldalio.windows.qAlert;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class qZipFiles
{
   /**
    * Bytes per read or write chunk; zipToDir also reads at most this many bytes of the info entry.
    */
   public static int kIOSize = 1024;
   
   /**
    * Asks for a save path and writes a ZIP archive to that path's base name plus ".gz".
    * DaldaLio.inf is written first because zipToDir rejects any archive that starts with another
    * entry. Returns false when the dialog is cancelled or writing fails.
    */
   public static boolean zipDir(String iSourcePath, String iDestName, String[] iIncludeList, String iName)
   {
      boolean isGood = false;
      
      try
      {
         qFileDialog lFileDialog = new qFileDialog();
         String lOutputPath = lFileDialog.getFilePath("Select Save Name", false, iDestName);

         // With no path, no file is created and false is returned.
         if (lOutputPath != null)
         {
            String lBaseFilename = qUtils.getBaseFilepath(lOutputPath);


            String lArchivePath = (new StringBuffer(String.valueOf(lBaseFilename))).append(".gz").toString();
            FileOutputStream lFileOutStr = new FileOutputStream(lArchivePath);
            ZipOutputStream lZipOutStr = new ZipOutputStream(lFileOutStr);
            try
            {
            ZipEntry lZipEntry = new ZipEntry("DaldaLio.inf");
            // The info text is the local folder separator, a tab, a fixed marker string, a tab and
            // iName. The separator must stay first because zipToDir takes it from byte 0.
            String lInfoStr = new StringBuffer("").append(Globals.gFolderSep).append('\t').append("1.29b").append('\t').append(iName).toString();
            lZipEntry.setTime(System.currentTimeMillis());
            int lCurSize = lInfoStr.length();
            System.out.println("qZipFiles::zipDir:lCurSize: " + String.valueOf(lCurSize));
            lZipEntry.setSize(lCurSize);
            lZipOutStr.putNextEntry(lZipEntry);
            lZipOutStr.write(lInfoStr.getBytes(), 0, lInfoStr.length());

            // The source path is passed as both the folder to walk and the base, so entry names
            // are relative to it.
            isGood = mZipDir(lZipOutStr, iSourcePath, iSourcePath, iIncludeList);

            lZipOutStr.flush();
            }
            finally
            {
            // The zip stream is closed before the file stream because closing it writes the
            // archive's central directory. The file is deleted only after both streams are closed.
            lZipOutStr.close();
            lFileOutStr.close();
            // An archive cut short by a failure is not left behind
            if (!isGood)
            {
               new File(lArchivePath).delete();
            }
            }
         }
      }
      catch (Exception iExc)
      {
         iExc.printStackTrace();
      }

      return isGood;
   }

   
   /**
    * Asks for an archive and extracts it under iDestPath. Returns true only if the first entry is
    * DaldaLio.inf. Otherwise an alert is shown and nothing is written.
    */
   public static boolean zipToDir(String iDestPath, String iDestName)
   {
      boolean isGood = false;
      
      try
      {
         qFileDialog lFileDialog = new qFileDialog();
         
         String lOutputPath = lFileDialog.getFilePath("Select Archive File", true, "");
         
         if (lOutputPath != null)
         {
            FileInputStream lFileInStr = new FileInputStream(lOutputPath);
            ZipInputStream lZipInStr = new ZipInputStream(lFileInStr);
            try
            {
            
            // Only the first entry is checked for the info name; an archive with no entry at all
            // gets its own alert.
            ZipEntry lZipEntry = lZipInStr.getNextEntry();
            if (lZipEntry != null)
            {
               if (lZipEntry.getName().equals("DaldaLio.inf"))
               {
                  byte[] lInBytes = new byte[kIOSize];
                  lZipInStr.read(lInBytes, 0, kIOSize);
                  // the info entry starts with the folder separator used when the archive was written
                  char lSaveFolderSep = (char) lInBytes[0];
                  
                  while ((lZipEntry = lZipInStr.getNextEntry()) != null)
                  {
                     String lFileName = lZipEntry.getName();
                     
                     // Splitting on the saved separator lets an archive written with one separator
                     // be rebuilt with another. With a saved '/', entry "sub/a.txt" gives parts
                     // {sub, a.txt}, which are rejoined with Globals.gFolderSep.
                     String[] lList = qUtils.parseString(lFileName, lSaveFolderSep);
                     // A top-level entry is renamed to iDestName, keeping only the part after its
                     // first dot: "data.txt" becomes iDestName + ".txt" and "data" becomes
                     // iDestName.
                     if (lList.length == 1)
                     {
                        String[] lFileParts = qUtils.parseString(lFileName, '.');
                        lFileName = iDestName;
                        if (lFileParts.length > 1)
                        {
                           lFileName += new StringBuffer(".").append(lFileParts[1]).toString();
                        }
                     }
                     else
                     
                     {
                        lFileName = "";
                        for (int i = 0; i < lList.length; i++)
                        {
                           if (i > 0)
                           {
                              lFileName += Globals.gFolderSep;
                           }
                           lFileName += lList[i];
                        }
                     }

                     String lDestPath = new StringBuffer(String.valueOf(String.valueOf(iDestPath))).append(Globals.gFolderSep).append(lFileName).toString();
                    
                     File lFile = new File(lDestPath);
                     File lBaseFolder = new File(new StringBuffer(String.valueOf(iDestPath)).append(Globals.gFolderSep).toString());
                     // An entry whose resolved path falls outside iDestPath is skipped without
                     // notice, and extraction goes on with the next entry.
                     if (!isInsideFolder(lBaseFolder, lFile))
                     {
                        continue;
                     }
                     File lParFolder = lFile.getParentFile();
                     if (!lParFolder.exists())
                        lParFolder.mkdirs();

                    // A false result for an existing file is ignored; the FileOutputStream below
                    // truncates it either way.
                    lFile.createNewFile();

                     FileOutputStream lFileOutput = new FileOutputStream(lDestPath);
                     BufferedOutputStream lOutStr = new BufferedOutputStream(lFileOutput);
                     try
                     {

                     int lReadSize;
                     int lSize = (int) lZipEntry.getSize();
   
                     // Copies the current entry in kIOSize chunks. ZipInputStream reports 0 from
                     // available once the entry's data is used up, and getNextEntry then moves on.
                     while (lZipInStr.available() != 0 && (lReadSize = lZipInStr.read(lInBytes, 0, kIOSize)) > 0)
                     {
                        lOutStr.write(lInBytes, 0, lReadSize);
                        lSize -= lReadSize;
                     }

                     lOutStr.flush();
                     }
                     finally
                     {
                     lOutStr.close();

                     lFileOutput.close();
                     }
                  }

                  // Reached after every entry is processed, including any skipped as outside the
                  // folder.
                  isGood = true;
               }
               else

               {
                  String lMessageText = "The file selected was not a valid DaldaLio Archive!\n";
                  qAlert lCheckDialog = new qAlert("Invalid Archive", lMessageText, false);
                  lCheckDialog.show();
               }
            }
            else 
            {
               String lMessageText = "The file selected was not a valid Archive!\n";
               qAlert lCheckDialog = new qAlert("Invalid Archive", lMessageText, false);
               lCheckDialog.show();
            }
            
            }
            finally
            {
            lZipInStr.close();
            lFileInStr.close();
            }
         }
      }
      catch (Exception iExc)
      {
         iExc.printStackTrace();
      }

      return isGood;
   }
   
   /**
    * Canonical paths resolve ".." and links before the prefix test. A trailing separator is added
    * so that a folder /out does not match a file /outside/x.
    */
   private static boolean isInsideFolder(File iFolder, File iFile) throws IOException
   {
      String lFolderPath = iFolder.getCanonicalPath();
      if (!lFolderPath.endsWith(File.separator))
      {
         lFolderPath += File.separator;
      }
      return iFile.getCanonicalPath().startsWith(lFolderPath);
   }

   /**
    * Adds every regular file directly in iDirPath and recurses into subfolders whose name exactly
    * matches an include-list entry, at any depth; other subfolders are ignored. Returns false for
    * a path that is not an existing folder (with an alert) or on any exception. It also returns
    * false as soon as a subfolder's walk fails, which skips the rest of this folder.
    */
   public static boolean mZipDir(ZipOutputStream iZipOutStr, String iDirPath, String iBaseDir, String[] iIncludeList)
   {
      boolean isGood = false;
      
      try
      {
         File lCurDir = new File(iDirPath);
         if (lCurDir.exists() && lCurDir.isDirectory())
         {
            File[] lFileList = lCurDir.listFiles();   
            
            for (int i = 0; i < lFileList.length; i++)
            {
               File lCurFile = lFileList[i];
               
               if (lCurFile.isFile())
               {
                  FileInputStream lFileStream = new FileInputStream(lCurFile.getAbsolutePath());
                  BufferedInputStream lInputStr = new BufferedInputStream(lFileStream);
                  try
                  {
                  
                  // entry name is the path relative to the base directory
                  String lFilePath = (lCurFile.getAbsolutePath()).substring(iBaseDir.length() + 1);
                  // The name drops the base path and one separator, so base /data/src and file
                  // /data/src/sub/a.txt give "sub/a.txt".
                  ZipEntry lZipEntry =  new ZipEntry(lFilePath);
                  
                  lZipEntry.setTime(lCurFile.lastModified());
                  lZipEntry.setSize(lCurFile.length());
                  iZipOutStr.putNextEntry(lZipEntry);

                  byte[] lReadBytes = new byte[kIOSize];
                  int lNumRead;
                     
                  // read returns -1 at end of file, which ends the copy; each write uses only the
                  // bytes actually read.
                  while ((lNumRead = lInputStr.read(lReadBytes, 0, kIOSize)) > -1)
                  {
                     iZipOutStr.write(lReadBytes, 0, lNumRead);
                  }                  


                  }
                  finally
                  {
                  lInputStr.close();
                  lFileStream.close();
                  }
               }
               else if (lCurFile.isDirectory())
               {
                  boolean lIsGood = false;
                  for (int j = 0; j < iIncludeList.length; j++)
                  {
                     if (lCurFile.getName().equals(iIncludeList[j]))
                     {
                         lIsGood = true;
                     }
                  }
                  
                  if (lIsGood)
                  {
                      
                     if (!mZipDir(iZipOutStr, lCurFile.getAbsolutePath(), iBaseDir, iIncludeList))
                     {
                        return false;
                     }
                  }
               }
            }
            
            isGood = true;
         }
         else 
         {
            Globals.alert(2,"qZipFiles::zipDir:Not valid Directory - " + iDirPath);
         }
      }
      catch (Exception iExc)
      {
         iExc.printStackTrace();
      }
      
      return isGood;
   }
}
