package app.util2;

public interface ActionCallback {

    /**
     * Performs the action when it is called.
     */
    void execute();
}
