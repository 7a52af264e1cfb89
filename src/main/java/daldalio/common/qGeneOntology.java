/*
 * Holds one GO annotation: an index into a GO category list, plus an optional code, a source index
 * into a shared source-name vector and a numeric ID, with mHasFull recording whether these extras
 * were set. getInfoStr writes it as '|'-separated text, and the String constructor parses that
 * text back. getFullInfoStr expands the indexes into names. Source names are added to the shared
 * vector by addGOSourceNew, and getSourcesStr/setSources save and restore that vector as
 * tab-separated text. The value -1 marks an unset source or ID, and the overwrite flag decides
 * whether a new value replaces one already set.
 */
package daldalio.common;

import java.util.Vector;

class qGeneOntology
{
	public static char kGOFullSepChar = '|';
	
	public int mTermLookup;
	
	public String mCode;
	
	public byte mSource = -1;
	
	public int mID = -1;
	
	public boolean mHasFull = false;

	qGeneOntology(int iTermLookup)
	{
		mTermLookup = iTermLookup;
	}
	
	qGeneOntology(int iTermLookup, String iCode, String iSource, String iID)
	{
		addFullInfo(iTermLookup, iCode, iSource, iID);
	}

	// Add GO info from file lookup list	
	qGeneOntology(Vector iGOSources, int iTermLookup, String[] iList)
	{
		// Field 2 holds the code, field 4 the source name and field 5 the ID; lists with fewer
		// than six fields keep only the term lookup.
		if (iList.length >= 6)
		{
			if (mCode == null)
			{
				mCode = iList[2];
			}
			addGOSourceNew(iGOSources, iList[4], true);	
			addID(iList[5], true);
			mHasFull = true;
		}
		mTermLookup = iTermLookup;
	}
	
	qGeneOntology(String iInfo)
	{
		// E.g. "12|x|3|45" gives lookup 12, code x, source 3 and ID 45, while "12" sets only the
		// lookup.
		String[] lList = qUtils.parseString(iInfo,kGOFullSepChar);
		int lTermLookup = Integer.parseInt(lList[0]);			
	
		if (lList.length < 4)
		{
			mTermLookup = lTermLookup;
		}
		else
		{	
			addFullInfo(lTermLookup, lList[1], lList[2], lList[3]);
		}
	}
	
	// Constructor for copying existing entry
	public qGeneOntology(qGeneOntology iSrcGO)
	{
		mTermLookup = iSrcGO.mTermLookup;
		
		if (iSrcGO.mHasFull)
		{
			mHasFull = true;

			if (iSrcGO.mCode != null)
			{
				mCode = iSrcGO.mCode;
			}
			// Copies do not overwrite, but the fields start at -1, so the source values are taken;
			// a source of -1 parses back to -1.
			addGOSource(String.valueOf(iSrcGO.mSource), false);
			addID(String.valueOf(iSrcGO.mID), false);
		}
	}	
	
	// Add info from update Vector lookup
	public void addUpdateInfo(Vector iGOSources, String[] iList)
	{
		// Because overwrite is false, any source or ID already set is kept.
		if (mCode == null)
		{
			mCode = iList[2];
		}
		
		addGOSourceNew(iGOSources, iList[4], false);

		addID(iList[5], false);
		mHasFull = true;
	}
		
	// Add all GO info	
	public void addFullInfo(int iTermLookup, String iCode, String iSource, String iID)
	{
		mTermLookup = iTermLookup;
		mCode = iCode;
		addGOSource(iSource,true);
		addID(iID,true);
		
		mHasFull = true;
	}
	
	// Get the primary GO information
	public String getInfoStr()
	{
		String lRetStr = String.valueOf(mTermLookup);
		if (mHasFull)
		{
			// E.g. lookup 12, code x, no source and ID 45 give "12|x||45"; the empty field is
			// ignored when parsed back.
			lRetStr += String.valueOf(kGOFullSepChar) + mCode + String.valueOf(kGOFullSepChar);
			
			if (mSource != -1)
			{
				lRetStr += mSource;
			}
			lRetStr += String.valueOf(kGOFullSepChar);
			
			if (mID != -1)
			{
				lRetStr += mID;
			}
		}
		return lRetStr;
	}
	
	// Get string of all GO info
	public String getFullInfoStr(Vector iGOLookup, Vector iGOSources)
	{
		qGOCats lGOCats = (qGOCats)iGOLookup.elementAt(mTermLookup);
		String lRetStr = lGOCats.getName();

		if (mHasFull)
		{
			lRetStr += String.valueOf(kGOFullSepChar) + lGOCats.getTypeName();
			lRetStr += String.valueOf(kGOFullSepChar) + mCode;
			lRetStr += String.valueOf(kGOFullSepChar) + lGOCats.getGONumFull();
			lRetStr += String.valueOf(kGOFullSepChar);
			
			if (mSource != -1)
			{
				lRetStr += (String)iGOSources.elementAt(mSource);
			}
			lRetStr += String.valueOf(kGOFullSepChar);
			
			if (mID != -1)
			{
				lRetStr += mID;
			}
		}
		return lRetStr;
	}
	
	public void addID(String iID, boolean iOverwrite)
	{
		// IDs of one character or fewer and the gStanfordGONA marker are skipped; for a comma list
		// the last number is kept, e.g. "101,205" gives 205.
		if ((mID == -1 || iOverwrite) && iID.length() > 1 && !iID.equalsIgnoreCase(Globals.gStanfordGONA))
		{
			if (iID.indexOf(",") >= 0)
			{
				String[] lNumbers = qUtils.parseString(iID, ',');
				mID = Integer.parseInt(lNumbers[lNumbers.length - 1]);			
			}
			else
			{
				mID = Integer.parseInt(iID);			
			}
		}
	}
	
	public void addGOSource(String iSource, boolean iOverwrite)
	{
		if ((mSource == -1 || iOverwrite) && iSource.length() > 0)
		{
			mSource = (byte)Integer.parseInt(iSource);
		}
	}
		
	public void addGOSourceNew(Vector iGOSources, String iSource, boolean iOverwrite)
	{
		if (iSource.length() > 0)
		{
			// A source name not seen before is appended; e.g. with sources [A,B], "C" is added and
			// gets index 2.
			int lSource = iGOSources.indexOf(iSource);
			
			if (lSource == -1)
			{
				lSource = iGOSources.size();
				iGOSources.addElement(iSource);
			}
			addGOSource(String.valueOf(lSource), iOverwrite);
		}
	}
	
	public static String getSourcesStr(Vector iGOSources)
	{
		if (iGOSources != null)
		{
			String lRetStr = "";
			
			for (int i = 0; i < iGOSources.size(); ++i)
			{
				if (i > 0)
				{
					lRetStr += '\t';
				}
				lRetStr += (String)iGOSources.elementAt(i);	
			}
			return lRetStr;
		}
		return "";
	}
	
	public static void setSources(Vector iGOSources, String iSources)
	{
		// Source names are appended to the existing vector without clearing it; an empty string
		// adds nothing.
		if (iSources.length() > 0)
		{	
			String[] iSourceList = qUtils.parseString(iSources, '\t');
			
			for (int i = 0; i < iSourceList.length; ++i)
			{
				iGOSources.addElement(iSourceList[i]);
			}	
		}
	}
}
