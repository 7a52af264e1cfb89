/*
 * Runs one clustering or significance analytic, or a queued batch of them, on a background thread
 * while a progress window shows its state. Either constructor creates the progress window and
 * starts the thread. The thread then waits until startup() is called, or exits if closeStatus() is
 * called first. An interactive run builds the analytic named by the tool name, closes the progress
 * window and hands a result window to the owner panel. A batch run saves each successful result
 * into the dataset and logs every step. Progress reports and cancel requests arrive through
 * handleMsg(), which shares the current analytic and the stop flag with the run thread.
 */
package daldalio.main;

import daldalio.common.Globals;
import daldalio.common.baseInterface;
import daldalio.common.dataSet;
import daldalio.common.qAnalytic;
import daldalio.common.qStatus;
import daldalio.hc.jClusterHC;
import daldalio.hc.resultHC;
import daldalio.km.jKM;
import daldalio.km.resultKM;
import daldalio.sa.jSA;
import daldalio.sa.resultSA;
import daldalio.som.jSOM;
import daldalio.som.resultSOM;
import daldalio.windows.qImportInfo;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.util.Hashtable;
import java.util.Vector;

public class qRunWatcher implements Runnable, baseInterface
 {
 private Globals mGlobals;
 private dataSet mDataset;
 private String mProcID;
 private mainPanel mOwner;
 private String mToolName;
 private String mProjName;
 private Label mLabel;

 private Thread mThread;
 /**
  * Analytic now running. handleMsg() reads it from another thread to send stop requests; it is
  * null between batch steps.
  */
 private qAnalytic mAnalytic;
 /**
  * Used only by the interactive branch of run(); batch entries get their settings from appSetPanel
  * instead.
  */
 private Hashtable mAnalyticSettings;
 private Frame mFrame;
 private Dialog mDialog;
 /**
  * Set when run() ends or when closeStatus() aborts before startup. It is volatile because another
  * thread writes it while the run thread polls it.
  */
 private volatile boolean mDone;
 /**
  * Holds the run thread in its wait loop until startup() clears it.
  */
 private volatile boolean mWaitToStart = true;
 private qStatus mStatus;
 /**
  * Set by either cancel message. It stops the batch loop before its next entry and selects the
  * user-stoppage message when a run returns false.
  */
 private boolean mISFullStop   = false;
 private boolean mISStopped    = false;

 private jClusterHC mHCObj;
 private jKM mKMObj;
 private jSOM mSOMObj;
 private jSA mSAObj;

 /**
  * True only for objects made by the batch constructor; it picks the branch taken in run().
  */
 private boolean mIsBatch = false;
 /**
  * Each entry is a String array: element 0 is the analytic type, element 1 the vector used for
  * settings lookup and, for SAM, for the result path and key.
  */
 private Vector lRunList;

 /**
  * Sets up an interactive run of one tool. The thread starts at once but waits until startup(), so
  * the caller can still abort with closeStatus().
  */
 public qRunWatcher(mainPanel iOwner, Globals iGlobals, String iProcID, String iToolName, dataSet iDataset, Hashtable iAnalyticSettings)
 {
   try
   {
     mGlobals = iGlobals;
     mOwner = iOwner;
     mProcID = iProcID;
     mToolName = iToolName;
     mDataset = iDataset;
     mAnalyticSettings = iAnalyticSettings;

     // Created before the thread starts, so closeStatus() always has a window to dispose.
     mStatus = new qStatus(this, mGlobals, mProcID, "Run Analysis:"+mToolName, true);

     System.out.println("mStatus window created");

     // Started last, after every field the run thread reads has been assigned.
     mThread = new Thread(this);
     mThread.start();
   }
   catch (Exception e)
    { e.printStackTrace(); }
 }


 /**
  * Sets up a batch run. mToolName, mProcID and mOwner stay null, because run() takes only the
  * batch branch and reads settings per entry from the run list.
  */
 public qRunWatcher(Globals iGlobals, dataSet iDataset, String iProcID, Vector iRunList)
 {
   try
   {
     mIsBatch = true;
     mGlobals = iGlobals;
     mDataset = iDataset;
     lRunList = iRunList;

     mStatus = new qStatus(this, mGlobals, "999", "Batch Process", true);

     mThread = new Thread(this);
     mThread.start();
   }
   catch (Exception e)
    { e.printStackTrace(); }
 }


 /**
  * Null for batch runs, which are given no process id.
  */
 public String getID()
  { return mProcID; }

 public void startup()
  { mWaitToStart = false; }

 /**
  * Closes the progress window of a run that is never started.
  */
 public void closeStatus()
  { mStatus.dispose(); mDone = true; }

 public void showMsg(String iMsg, int iPercent)
  { mStatus.setNewStatus(iMsg, iPercent); }


 /**
  * Sleeps in 10 ms steps until startup() clears mWaitToStart, or ends if closeStatus() was called first.
  */
 public void run()
 {
   while (mWaitToStart && !mDone)
    {
     try
     { Thread.sleep(10); }
     catch (Exception e)
      { e.printStackTrace(); }
   }

  // A run cancelled by closeStatus() before startup never creates an analytic.
  if (mDone) return;
  System.out.println("qRunWatcher - starting Analytic");

  try
  {
    if (! mIsBatch) {

      // Tool names are compared as literal.equals(name), so a null or unknown name matches no
      // branch and no analytic runs.
      if ("HC".equals(mToolName))
       {
         // mAnalytic is assigned before the run starts, so a cancel that arrives mid-run can reach
         // this analytic.
         mAnalytic = mHCObj = new jClusterHC(mGlobals, this, mDataset);
         boolean lGoodRun = mHCObj.doHierch(mAnalyticSettings);

         // The progress window is closed before any outcome is shown. Setting it to null tells the
         // catch block there is nothing left to close.
         mStatus.dispose();
         mStatus = null;
         if (lGoodRun) // it didn't get stopped
          {
          resultHC lResult = new resultHC(mOwner, mGlobals, 800, 600, mProcID, true);
          lResult.init(mDataset, mHCObj);
          lResult.show();
          // The result window is registered with the owner under this run's process id and the
          // dataset's reference number.
          mOwner.newAnalytic(lResult, mProcID, mDataset.getRefnum());
          }
         else if (mISStopped || mISFullStop)
         Globals.showAlertBox("Hierarchical Clustering has been stopped","User Stoppage");
         else
         Globals.showAlertBox("Hierarchical Clustering didn't complete it's run","Hierarchical Failure");
       }
      else if ("SAM".equals(mToolName))
       {
        // Follows the same steps as the HC branch: run, close progress, then show the result or
        // explain the failure.
        mAnalytic = mSAObj = new jSA(mGlobals, this, mDataset);
        boolean lGoodRun = mSAObj.doSA(mAnalyticSettings);

         mStatus.dispose();
         mStatus = null;
         if (lGoodRun) // it didn't get stopped
          {
           resultSA lResult = new resultSA(mOwner, mGlobals, 800, 600, mProcID, true);
           lResult.init(mDataset, mSAObj);
           lResult.show();
           mOwner.newAnalytic(lResult, mProcID, mDataset.getRefnum());
          }
         else if (mISStopped || mISFullStop)
         Globals.showAlertBox("Significance Analysis has been stopped","User Stoppage");
         else
         Globals.showAlertBox("Significance Analysis didn't complete it's run","Significance Analysis Failure");
       }
      else if ("KM".equals(mToolName))
       {
         // K-Means follows the same sequence as the branches above.
         mAnalytic = mKMObj = new jKM(mGlobals, this, mDataset);
         boolean lGoodRun = mKMObj.doKM(mAnalyticSettings);

         mStatus.dispose();
         mStatus = null;
         if (lGoodRun) // it didn't get stopped
          {
          resultKM lResult = new resultKM(mOwner, mGlobals, 800, 600, mProcID, true);
          lResult.init(mDataset, mKMObj);
          lResult.show();
          mOwner.newAnalytic(lResult, mProcID, mDataset.getRefnum());
          }
         else if (mISStopped || mISFullStop)
         Globals.showAlertBox("K-Means Clustering has been stopped","User Stoppage");
         else
         Globals.showAlertBox("K-Means Clustering didn't complete it's run","K-Means Failure");
       }
       else if ("SOM".equals(mToolName))
       {
        // SOM follows the same sequence as the branches above.
        mAnalytic = mSOMObj = new jSOM(mGlobals, this, mDataset);
        boolean lGoodRun = mSOMObj.doSOM(mAnalyticSettings);

         mStatus.dispose();
         mStatus = null;
         if (lGoodRun) // it didn't get stopped
          {
          resultSOM lResult = new resultSOM(mOwner, mGlobals, 800, 600, mProcID, true);
          lResult.init(mDataset, mSOMObj);
          lResult.show();
          mOwner.newAnalytic(lResult, mProcID, mDataset.getRefnum());
          }
         else if (mISStopped || mISFullStop)
         Globals.showAlertBox("SOM Clustering has been stopped","User Stoppage");
         else
         Globals.showAlertBox("SOM Clustering didn't complete it's run","SOM Failure");
       }
     }
   else // it is only a batch job
     {
       // A separate log window collects comments and errors for every step.
       qImportInfo lStatus = new qImportInfo(this, "Batch Run Status", "Starting Batch Run", false);
       lStatus.show();
       // The progress window is brought back in front of the new log window.
       mStatus.toFront();

       int lCurChipType = mDataset.getChipType();
       // Preprocessing settings are indexed by the dataset's chip type. They are checked once,
       // before any queued analytic runs.
       Hashtable lPreProcSettings = Globals.gCurPreProcSettings[lCurChipType];
       mDataset.checkPreProc(lPreProcSettings, this);

       // One settings panel serves every entry and supplies settings for each type and vector
       // pair.
       appSetPanel lSettingsObj = new appSetPanel(mGlobals, mDataset);

       String[] lAnalyticInfo;
       // The stop flag is tested before each entry, so a cancel lets the current analytic finish
       // and then skips the rest. Example: cancelling during entry 2 of 5 ends entry 2, and
       // entries 3 to 5 never start.
       for (int i=0; i< lRunList.size() && !mISFullStop; i++)
       {
         // An entry that is not a String array of at least two elements throws, and the catch
         // block then ends the whole batch.
         lAnalyticInfo = (String[])lRunList.get(i);
         String lType = lAnalyticInfo[0];
         String lVector = lAnalyticInfo[1];

         Hashtable lSettings = lSettingsObj.getCurSettings(lType,lVector);


         if ("HC".equals(lType))
          {
             lStatus.addComment("Starting Hierarchical Clustering");
             mAnalytic = mHCObj = new jClusterHC(mGlobals, this, mDataset);
             boolean lGoodRun = mHCObj.doHierch(lSettings);

             if (lGoodRun) // it didn't get stopped
              {
                lStatus.addComment("Hierarchical Clustering ran successfully!");
                // Non-SAM types pass an empty vector for both the result path and the saved-result
                // key, so repeat runs of the same type use the same path and key.
                String lResultPath = mDataset.getResultPath(lType,"");
                // A null return from saveInfo leaves lSaved false, so the step is logged as a save
                // error.
                Hashtable lRunSettings = mHCObj.saveInfo(lResultPath);
                // OK now insert it into the data model
                boolean lSaved = false;
                if (lRunSettings != null)
                 {
                   lSaved = mDataset.setSavedResult(lType, "", lRunSettings);
                 }
                if (lSaved)
                 { lStatus.addComment("Hierarchical Clustering results successfully saved!"); }
                else
                 { lStatus.addError("There was an error saving Hierarchical Clustering!"); }
              }
             else if (mISStopped || mISFullStop)
             { lStatus.addComment("Hierarchical Clustering has been stopped by the user"); }
             else
             { lStatus.addError("There was an error running Hierarchical Clustering!"); }

             // Disposed and cleared after every outcome, so handleMsg() finds no analytic between
             // steps.
             mHCObj.dispose();
             mHCObj = null;
             mAnalytic = null;
          } // end HC
         else if ("KM".equals(lType))
          {
             lStatus.addComment("Starting K-Means Clustering");
             mAnalytic = mKMObj = new jKM(mGlobals, this, mDataset);
             boolean lGoodRun = mKMObj.doKM(lSettings);

             if (lGoodRun) // it didn't get stopped
              {
                lStatus.addComment("K-Means Clustering ran successfully!");
                String lResultPath = mDataset.getResultPath(lType,"");
                Hashtable lRunSettings = mKMObj.saveInfo(lResultPath);
                // OK now insert it into the data model
                boolean lSaved = false;
                if (lRunSettings != null)
                 {
                   lSaved = mDataset.setSavedResult(lType, "", lRunSettings);
                 }
                if (lSaved)
                 { lStatus.addComment("K-Means Clustering results successfully saved!"); }
                else
                 { lStatus.addError("There was an error saving K-Means Clustering!"); }
              }
             else if (mISStopped || mISFullStop)
             { lStatus.addComment("K-Means Clustering has been stopped by the user"); }
             else
             { lStatus.addError("There was an error running K-Means Clustering!"); }

             // Cleared for the same reason as after HC.
             mKMObj.dispose();
             mKMObj = null;
             mAnalytic = null;
          } // end KM
         else if ("SOM".equals(lType))
          {
             lStatus.addComment("Starting SOM");
             mAnalytic = mSOMObj = new jSOM(mGlobals, this, mDataset);
             boolean lGoodRun = mSOMObj.doSOM(lSettings);

             if (lGoodRun) // it didn't get stopped
              {
                lStatus.addComment("SOM ran successfully!");
                String lResultPath = mDataset.getResultPath(lType,"");
                Hashtable lRunSettings = mSOMObj.saveInfo(lResultPath);
                // OK now insert it into the data model
                boolean lSaved = false;
                if (lRunSettings != null)
                 {
                   lSaved = mDataset.setSavedResult(lType, "", lRunSettings);
                 }
                if (lSaved)
                 { lStatus.addComment("SOM results successfully saved!"); }
                else
                 { lStatus.addError("There was an error saving SOM!"); }
              }
             else if (mISStopped || mISFullStop)
             { lStatus.addComment("SOM has been stopped by the user"); }
             else
             { lStatus.addError("There was an error running SOM!"); }

             // Cleared for the same reason as after HC.
             mSOMObj.dispose();
             mSOMObj = null;
             mAnalytic = null;
          } // end SOM
         else if ("SAM".equals(lType))
          {
             // SAM is the only type keyed by its vector. The vector appears in the log name, the
             // result path and the saved-result key, so SAM entries with different vectors stay
             // apart.
             String lName = "Significance Analysis:"+lVector;
             lStatus.addComment("Starting "+lName);
             mAnalytic = mSAObj = new jSA(mGlobals, this, mDataset);
             boolean lGoodRun = mSAObj.doSA(lSettings);

             if (lGoodRun) // it didn't get stopped
              {
                lStatus.addComment(lName+" ran successfully!");
                String lResultPath = mDataset.getResultPath(lType, lVector);
                Hashtable lRunSettings = mSAObj.saveInfo(lResultPath);
                // OK now insert it into the data model
                boolean lSaved = false;
                if (lRunSettings != null)
                 {
                   lSaved = mDataset.setSavedResult(lType, lVector, lRunSettings);
                 }
                if (lSaved)
                 { lStatus.addComment(lName+" results successfully saved!"); }
                else
                 { lStatus.addError("There was an error saving "+lName+"!"); }
              }
             else if (mISStopped || mISFullStop)
             { lStatus.addComment(lName+" has been stopped by the user"); }
             else
             { lStatus.addError("There was an error running "+lName+"!"); }

             // Cleared for the same reason as after HC.
             mSAObj.dispose();
             mSAObj = null;
             mAnalytic = null;
          } // end SAM

         else // shouldn't happen here
          { lStatus.addError("There was no match for the Analytic:"+lType); }
       }

      // Only the progress window closes here; the log window stays open so the user can read it.
      mStatus.dispose();
      mStatus = null;
     }
  }
  catch (Exception e)
   {
     // Any exception is printed and reported once the progress window is closed (each finished
     // path above has closed it already); the thread then ends.
     e.printStackTrace();
     if (mStatus != null) mStatus.dispose();
     mStatus = null;
     Globals.showAlertBox("The analysis didn't complete it's run","Analysis Failure");
    }

  // Reached after success, failure or an exception, and marks the run finished.
  mDone = true;
 }

/**
 * Handles three message ids. "action" updates the progress window; "cancel" and "cancelRun" both
 * set the full-stop flag and ask the current analytic to stop. Any other id is ignored, and true
 * is returned in every case.
 */
public boolean handleMsg(String iMsgID, String[] iArgList)
  {
   // Needs two arguments, the second parseable as an int; for example {"Clustering", "40"} shows
   // that text at 40 percent.
   if (iMsgID.equals("action"))
    { showMsg(iArgList[0], Integer.parseInt(iArgList[1])); }

   else if (iMsgID.equals("cancel"))
    { mISFullStop = true;
      // Copied to a local first, because the run thread may clear mAnalytic between the null test
      // and the call.
      qAnalytic lAnalytic = mAnalytic;
      if (lAnalytic != null) { lAnalytic.stopRunning(); } }

   else if (iMsgID.equals("cancelRun"))
    {
     mISFullStop = true;
     qAnalytic lAnalytic = mAnalytic;
     if (lAnalytic != null) { lAnalytic.stopRunning(); }
    }

   return true;
  } // handleMsg()


 } // end Class qRunWatcher
