package daldalio.windows;

import daldalio.common.qUtils;

/**
 * This class contains the information about one of the available lookup
 * sites for each gene from DaldaLio. It contains the name that you
 * see in the list, as well as the begining of the url and a list of the
 * valid gene types as well.
 * It also contains methods to save the values of the lookup site as a string.
 * And to load it from a String constructed earlier.
 */
class qLookupInfo
{
  private String mValidList;
  private String mName;
  private String mURL;

  qLookupInfo()
  {

  }

  qLookupInfo(String iInfo)
  {
    // Expects at least four tab-separated fields, with the valid list, name and URL in slots 1 to
    // 3. Slot 0 is not kept, and shorter input leaves all three null.
    String[] lInfoList = qUtils.parseString(iInfo, '\t');
    if(lInfoList.length >=4)
      {
        mValidList = lInfoList[1];
        mName      = lInfoList[2];
        mURL       = lInfoList[3];
      }
  }

  qLookupInfo(String iValidList, String iName, String iUrl)
  {
    mValidList = iValidList;
    mName      = iName;
    mURL       = iUrl;
  }
  
  public void update(String iValidList, String iName, String iUrl)
  {
    mValidList = iValidList;
    mName      = iName;
    mURL       = iUrl;
  }

  public String getUrl()
  {
    return mURL;
  }

  public String getName()
  {
    return mName;
  }

  public String[] getInfo()
  {
    return new String[] {mName, mURL};
  }

  public String[] getInfo(String iID)
  {
    // The ID is appended directly to the URL with no separator or encoding.
    return new String[] {mName, mURL+iID};
  }

  public String getValidList()
  {
    return mValidList;
  }

  /**
   * This method sets up the save string for the lookup information,
   * and returns the string to the caller.
   */
  public String getSaveStr()
  {
    // Fields are joined by tabs, so a tab inside any value would split it. A null member is
    // written as the text "null".
    return new String(mValidList+'\t'+mName+'\t'+mURL);
  }

}
