/*
 * Contract for a view-backed item that binds through a LoaderManager with a loader id and is
 * notified on dismissal.
 */
package app.attachment2;

import android.view.View;

public interface ItemView2 {

    View getView();

    void bind(final androidx.loader.app.LoaderManager manager,
              final int loaderId
    );

    void onDismiss();

}
