package daldalio.common;

/**
 * An object whose value can be set from a text string and read back as one.
 */

public interface qInterfaceObj {

    void setValue(String iValue);

    String getValue();

}
