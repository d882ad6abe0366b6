package app.core;

/**
 * The application as the SDK's P2P provider sees it: once the token channel has handed over its
 * data, the provider marks the application's state tracker ready. Only the members the provider
 * calls stand here; nothing reads the flag.
 */
public interface Application2 {

    Component getComponentMarker();

    /** The application's component that keeps the state tracker. */
    interface Component {
        StateTracker getStateTracker();
    }

    /** Whether the token channel's data has been handed over. */
    final class StateTracker {
        private volatile boolean ready;

        public void setReady(boolean ready) {
            this.ready = ready;
        }
    }
}
