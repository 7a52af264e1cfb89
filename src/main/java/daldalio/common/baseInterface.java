/*
 * Callback contract letting components pass a named action and string parameters upward.
 */
package daldalio.common;

public interface baseInterface
{
	   public boolean handleMsg(String actionID, String[] actionParams);
}
