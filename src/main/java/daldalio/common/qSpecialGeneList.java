/*
 * Holds a reference, name, field and list, with no behavior.
 */
package daldalio.common;

import java.util.Vector;

class qSpecialGeneList 
{
    public String mRef;
    public String mName;
    public String mField;
    public Vector mList;
}
