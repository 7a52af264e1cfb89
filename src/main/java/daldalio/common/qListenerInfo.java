package daldalio.common;

/**
 * Holds the information for one listener entry.
 * It contains 3 Objects
 * mType  - a String describing the type of the object.
 * mObject - the data object.
 * mTarget - the target object.
 */

class qListenerInfo {

    public String mType;
    public Object mObject;
    public Object mTarget;

    /**
     * All three fields stay null.
     */
    qListenerInfo() {}

    qListenerInfo(String iType, Object iObject, Object iTarget) {
        mType = iType;
        mObject = iObject;
        mTarget = iTarget;
    }
}
