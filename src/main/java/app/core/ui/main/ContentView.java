package app.core.ui.main;

import androidx.annotation.NonNull;

/**
 * A content fragment as its presenter and its host see it: the host hands itself over with
 * {@link #setHost}, and the view hides its empty-state layout once there is content.
 */
public interface ContentView {

    void setHost(@NonNull ContentHost host);

    void hideEmptyView();
}
