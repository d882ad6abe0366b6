package app.core.ui.child;

import androidx.annotation.NonNull;

import app.core.ui.main.ContentHost;

/**
 * A child fragment of the main content fragment that is handed its host when it is added
 * (the main content fragment attaches itself).
 */
public interface HostedFragment {

    void attachHost(@NonNull ContentHost host);
}
