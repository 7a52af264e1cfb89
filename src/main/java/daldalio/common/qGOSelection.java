package daldalio.common;

import java.util.Vector;

/**
 * A named GO selection whose criteria are {type, term} string pairs, saved as text lines.
 */
public class qGOSelection
{	
	private final String kCritTypeStarts = "starts";
	private final String kCritTypeContains = "contains";
	private final String kCritTypeNotStarts = "notStarts";
	private final String kCritTypeNotContains = "notContains";
			 
	public String mRef;
	
	public String mName;
	
	public int mTypes;
	
	public Vector mCriterias = new Vector();

	// Default "blank" constructor
	public qGOSelection()
	{
	}

	// File Constructor
	public qGOSelection(String iPath)
	{
		readInfo(iPath);
	}

	// Keeps the settings of the Row List Specs window, the types as a mask of Globals.gGOTypeFlags
	public qGOSelection(qGOSrchInfo iSrchInfo)
	{
		mRef = iSrchInfo.getRef();
		mName = iSrchInfo.getName();
		mCriterias = iSrchInfo.getCriteria();
		for (int i=0; i<Globals.gGOTypeFlags.length; i++)
			if (iSrchInfo.getTypes().contains(Globals.gRowInfoGOTypes.get(i)))
				mTypes |= Globals.gGOTypeFlags[i];
	}

	// The settings to show again in the Row List Specs window
	public qGOSrchInfo getSrchInfo()
	{
		qGOSrchInfo lSrchInfo = new qGOSrchInfo();
		lSrchInfo.setRef(mRef);
		lSrchInfo.setName(mName);
		lSrchInfo.setCriteria((Vector)mCriterias.clone()); //a cancelled window leaves these unchanged
		Vector lTypes = new Vector();
		for (int i=0; i<Globals.gGOTypeFlags.length; i++)
			if ((mTypes & Globals.gGOTypeFlags[i]) > 0)
				lTypes.add(Globals.gRowInfoGOTypes.get(i));
		lSrchInfo.setTypes(lTypes);
		return lSrchInfo;
	}

	// Set the mRef value
	public void setRef(String iRef)
	{
		mRef = iRef;
	}

	// Get the mRef value
	public String getRef()
	{
		return mRef;
	}

	// Set the mName value
	public void setName(String iName)
	{
		mName = iName;
	}

	// Get the mName value
	public String getName()
	{
		return mName;
	}
	
	// Add a criteria
	public void addCriteria(String iType, String iTerm)
	{
		mCriterias.add(new String[]{iType, iTerm});
	}
	
	// Get a criteria
	public String[] getCriteria(int iIndex)
	{
		return (String[]) mCriterias.get(iIndex);
	}
	
	// Get the criteria vector
	public Vector getCriterias()
	{
		// Returns the stored vector itself, so changes to it alter this selection.
		return mCriterias;
	}
	
	// Set the mTypes value
	public void setTypes(int iTypes)
	{
		mTypes = iTypes;
	}

	// Get the mTypes value
	public int getTypes()
	{
		return mTypes;
	}
	   	
	// Initialize values from file
	public boolean readInfo(String iPath)
	{
		try
		{
			// Line 0 is the ref, line 1 the name, line 2 an integer for the types, and the
			// remaining lines are criteria.
			String[] lLines = qUtils.getFileLines(iPath);
			mRef = lLines[0];
			mName = lLines[1];
			mTypes = Integer.parseInt(lLines[2]);
			String[] lInfo;
			
			for (int i=3; i < lLines.length; i++)
			{
				String lCurLine = lLines[i];
				// Lines of four characters or fewer are skipped. A criterion is kept only if it
				// parses into exactly two fields. Criteria are appended to any already held.
				if (lCurLine.length() > 4)
				{
					lInfo = qUtils.parseString(lCurLine);
					if (lInfo.length == 2)
					{
						mCriterias.add(new String[]{lInfo[0],lInfo[1]});
					}
				}
			}
			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}
	
	// Write out attribute values
	public boolean writeInfo(String iPath)
	{
		try
		{
			Vector lWriteVector = new Vector();
			lWriteVector.add(mRef);
			lWriteVector.add(mName);
			lWriteVector.add(String.valueOf(mTypes));

			String[] lCurCriteria;
			// Criteria are written after the three header lines, in the order readInfo expects.
			for (int i=0; i < mCriterias.size(); i++)
			{
				lCurCriteria = (String[]) mCriterias.get(i);
				lWriteVector.add(qUtils.join(lCurCriteria));
			}
			return qUtils.writeFileLines(iPath,lWriteVector);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}
}
