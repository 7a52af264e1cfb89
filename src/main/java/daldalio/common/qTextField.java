package daldalio.common;

import java.awt.TextField;

//////////////////////////////////////////////////////////////////////
// TITLE:	qTextField.java
//////////////////////////////////////////////////////////////////////
// QUAL:	Any object
// VISI:	Library
// FUNC:	This class extends the TextField object, providing the needed interface
// USES:	TextField
// ALGO:	Uses text commands instead of label, such as set text instead of set label
// NOTE:	None
//////////////////////////////////////////////////////////////////////
public class qTextField 
	extends TextField
	implements qInterfaceObj {

  //////////////////////////////////////////////////////////////////////
  // FUNC:  Constructor
  // VISI:  public
  // CALLED_BY: Creator of object
  // CALLS: super
  // USES:  iNumCols: The number columns to show
  // PMOD:  None
  // ALGO:  Call super class
  // NOTE:  None
  //////////////////////////////////////////////////////////////////////
  public qTextField(int iNumCols) {
  	super(iNumCols);
  }
  
  //////////////////////////////////////////////////////////////////////
  // FUNC:  setValue
  // VISI:  public interface
  // CALLED_FRM:  Other objects
  // CALLS:  setText
  // USES:  iValue: The new value of the text
  // PMOD:  None
  // ALGO:  Call setText to change the text.
  // NOTE:  None
  //////////////////////////////////////////////////////////////////////
  public void setValue(String iValue) {
  	setText(iValue);
  }
  
  //////////////////////////////////////////////////////////////////////
  // FUNC:  getValue
  // VISI:  public interface
  // CALLED_FRM:  Other objects
  // CALLS:  getText
  // USES:  None
  // PMOD:  None
  // ALGO:  call getText and return result.
  // NOTE:  None
  //////////////////////////////////////////////////////////////////////
  public String getValue() {
  	return getText();
  }

}
