/*
 * Callback contract that reports activity messages, engine function events, readiness and state
 * changes, each with optional extra arguments.
 */
package unnamed;

import com.privenex.office.EngineAction;
import com.privenex.office.PhBaseDefine$ActivityMsg;

public interface DocEventListener {
    void onActivityMessage(PhBaseDefine$ActivityMsg msg);
    void onFunctionEvent(EngineAction action, Object... args);
    void onReady();
    void onStateEvent(ShareView view, Object... args);
}
