package daldalio.common;

import java.util.Vector;

// This class contains all the information relative to a GO search.
public class qGOSrchInfo
{
	/**
	 * Action names for search criteria.
	 */
	public static final String kActionContains = "Contains";	// Action types
	public static final String kActionStarts = "Starts";
	public static final String kActionNotCont = "NotContains";
	public static final String kActionNotStarts = "NotStarts";

	public static final String kTypeAll = "All"; // Type for all GO categories		
	/**
	 * These are read from Globals.gRowInfoGOTypes when the class is first initialized. That vector
	 * must then hold at least three entries, or initialization fails.
	 */
	public static final String kTypeBP = (String) Globals.gRowInfoGOTypes.get(0);	// Type for biological process category
	public static final String kTypeCC = (String) Globals.gRowInfoGOTypes.get(1);	// Type for cellular component category
	public static final String kTypeMF = (String) Globals.gRowInfoGOTypes.get(2);	// Type for molecular function category

	public String mName = "New Name";	// Name of search
	public String mRef;			// Search reference
	
	public Vector mTypes = new Vector();		// The GO types
	public Vector mCriteria = new Vector();	// The search strings

	public qGOSrchInfo()
	{
	}

	// Set the Name attribute
	public void setName(String iName)
	{
		mName = iName;
	}

	// Get the Name attribute
	public String getName()
	{
		return mName;
	}

	// Set the Ref attribute
	public void setRef(String iRef)
	{
		mRef = iRef;
	}

	// Get the Ref attribute
	public String getRef()
	{
		return mRef;
	}

	// Set the Types attribute
	public void setTypes(Vector iTypes)
	{
		// Stores the given reference, so the caller's vector and this object share the same
		// contents.
		mTypes = iTypes;
	}

	// Get the Types attribute
	public Vector getTypes()
	{
		return mTypes;
	}

	// Set the Criteria attribute
	public void setCriteria(Vector iCriteria)
	{
		mCriteria = iCriteria;
	}

	// Get the Criteria attribute
	public Vector getCriteria()
	{
		return mCriteria;
	}
}
