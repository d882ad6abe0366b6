package component;

/** The state of the user's SDK session (SdkPreferenceDataModel.isRemoteWipeNeeded). */
public interface SessionState {

    /** Whether the session is active. */
    boolean isActive();
}
