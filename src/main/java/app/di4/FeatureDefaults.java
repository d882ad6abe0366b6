package app.di4;

/**
 * The defaults of the app's feature switches, used while the user has stored no choice
 * (Preferences). They are the values the tree states for them: ImmutableBoxerSettings' initial
 * NEW_SYNC_ENGINE_ENABLED / FREE_BUSY_ENABLED / NEW_CONVERSATION_VIEW_ENABLED, which the profile
 * mapper never sets.
 */
public final class FeatureDefaults {

    public boolean isNewSyncEngineEnabled() {
        return false;
    }

    public boolean isFreeBusyEnabled() {
        return true;
    }

    public boolean isNewConversationViewEnabled() {
        return false;
    }
}
