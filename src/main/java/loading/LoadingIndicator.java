package loading;

/**
 * A loading view that a content list hides once its entities are shown (the list's parent hands it
 * to the list).
 */
public interface LoadingIndicator {

    /** Hides the loading view. */
    void hideLoading();
}
