package daldalio.main;

import daldalio.common.baseInterface;

/**
 manages timer messages.
 A timer object will wait for the number of milis specified in the
 constructor, and then send a message to the object in mTarget.
*/
class qTimerObj extends Thread {
   /** object to send message to upon completion of wait **/
    private baseInterface mTarget;
   /** message to send **/
    private String mMessage;
   /** length to wait in millis **/
    private int mTimeInMS;

   /** create a countdown timer to send a message to a specified baseInterface obj.
       @param iTarget object to send message to after timer runs out
       @param iMsg message to send
       @param iTimeInMS number of milis to wait
   **/   
    qTimerObj(baseInterface iTarget, String iMsg, int iTimeInMS) {
      mTarget = iTarget;
      mMessage = iMsg;
      mTimeInMS = iTimeInMS;
      // The thread starts from the constructor, so the countdown begins at creation.
      start();
   }

   public void run() {
      try {
         Thread.sleep(mTimeInMS);
         // handleMsg runs on this timer thread with null arguments. An interrupted sleep skips the
         // message.
         mTarget.handleMsg(mMessage,null);
      } catch (Exception iExc) { iExc.printStackTrace(); }
   }
}
