/*
 * Holds one GO category: a name, a type stored as a byte index into Globals.gRowInfoGOTypes, a GO
 * number, and a flag telling whether type and number were given. An instance can be built from the
 * fields, from a split list, or from a '|'-separated string. getInfoStr writes the type index,
 * name and number back in the layout init reads when iIsOrig is false.
 */
package daldalio.common;

import java.util.Vector;

class qGOCats {
	public static char kGOFullSepChar='|';
	public String mName;
	public byte mType=-1;
	public int mGONum=-1;
	public boolean mHasFull=false;

	qGOCats(String iName, byte iType, int iGONum, boolean iHasFull) {
		mName=iName;
		mType=iType;
		mGONum=iGONum;
		mHasFull=iHasFull;
	}
	qGOCats(String[] iList, boolean iIsOrig) {
		init(iList, iIsOrig);
	}
	qGOCats(String iInfo) {
		String[] lList=qUtils.parseString(iInfo, kGOFullSepChar);
		init(lList, false);
	}
	/**
	 * More than one entry means the full form: type at index 0, name at 1, and GO number at 2, or
	 * at 3 when iIsOrig is set. A parse failure is printed and keeps the fields set up to that
	 * point.
	 */
	public void init(String[] iList, boolean iIsOrig) {
		try {
			if (iList.length>1) {
				mHasFull=true;
				mName=iList[1];
				addType(iList[0], true);
				int lGOIndex=iIsOrig?3:2;
				if (iList.length>lGOIndex) {
					addGONum(iList[lGOIndex], true);
				}
			} else {
				mName=iList[0];
			}
		} catch (Exception iExc) {
			iExc.printStackTrace();
		}
	}
	public Object clone() {
		return (Object)(new qGOCats(mName, mType, mGONum, mHasFull));
	}
	public String getName() {
		return mName;
	}
	public int getType() {
		return mType;
	}
	public String getTypeName() {
		return(mType!=-1)?(String)Globals.gRowInfoGOTypes.elementAt(mType):"";
	}
	public int getGONum() {
		return mGONum;
	}
	public String getGONumFull() {
		return (mGONum!=-1)?("GO:"+String.valueOf(mGONum)):"";
	}
	public void addGONum(String iGONum, boolean iOverwrite) {
		if ((mGONum==-1) || (iOverwrite==true)) {
			if (iGONum.length()>0) {
				// The first three characters are removed, so GO:0008150 parses to 8150.
				if (iGONum.startsWith("GO")) {
					iGONum=iGONum.substring(3);
				}
				mGONum=Integer.parseInt(iGONum);
			}
		}
	}
	public void addType(String iType, boolean iOverwrite) {
		if ((mType==-1) || (iOverwrite==true)) {
			if (iType.length()>0) {
				// A type longer than one character is looked up by name, and an unknown name gives
				// -1; a single character is parsed as the index itself.
				if (iType.length()>1) {
					iType=String.valueOf(Globals.gRowInfoGOTypes.indexOf(iType));
				}
				mType=(byte)(Integer.parseInt(iType));
			}
		}
	}
	public String getInfoStr() {
		String lRetStr=mHasFull?(String.valueOf(mType)+kGOFullSepChar):"";
		lRetStr+=mName;
		if (mHasFull) {
			lRetStr+=kGOFullSepChar;
			if (mGONum!=-1) {
				lRetStr+=mGONum;
			}
		}
		return lRetStr;
	}
	public String getFullInfoStr(Vector iGOLookup, Vector iGOSources) {
		String lRetStr=mHasFull?(getTypeName()+kGOFullSepChar):"";
		lRetStr+=mName;
		if (mHasFull) {
			lRetStr+=kGOFullSepChar;
			if (mGONum!=-1) {
				lRetStr+="GO:"+String.valueOf(mGONum);
			}
		}
		return lRetStr;
	}
}
