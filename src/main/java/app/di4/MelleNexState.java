package app.di4;

/**
 * The graph's getMelleNex(): whether the managed configuration's account set-up
 * (LanriLorAccountSetupService / LanrilorConfigDelegate) is running. Neither keeps a running state
 * that the tree can read, so none is in progress: an incomplete managed account is reported as such
 * (ManagedActivity.queryIncompleteAccounts).
 */
public final class MelleNexState {

    public boolean isInProgress() {
        return false;
    }
}
