/*
 * Declares dialog callbacks for confirm, a generic action with any arguments, dismiss and cancel.
 */
package unnamed;

import android.content.DialogInterface;

public interface DialogCallback {
    void onConfirm();
    void onAction(Object... args);
    void onDismiss();
    void onCancel(DialogInterface dialog);
}
