/*
 * Receives an activity message with four int parameters and an object, and returns an int.
 */
package unnamed;

public interface ActivityMsgListener {
	int onActivityMsgProc(int msg, int param1, int param2, int param3, int param4, Object obj);
}
