package unnamed;

import android.view.View;

/**
 * Receives action selections together with the source view.
 */
public interface ActionListener {

    /**
     * Called when an action is selected.
     *
     * @param sourceView the view that originated the action
     * @param actionId   integer code identifying the selected action
     * @param actionName String name of the action
     */
    void onActionSelected(View sourceView, int actionId, String actionName);
}
