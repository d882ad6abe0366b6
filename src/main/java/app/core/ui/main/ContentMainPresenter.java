package app.core.ui.main;

/**
 * The main content screen's presenter; the fragment starts it once its views are bound.
 */
public interface ContentMainPresenter {

    void start();
}
