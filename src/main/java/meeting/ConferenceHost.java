package meeting;

/**
 * Marks the calendar activity that hosts the online-meeting screens (AllInOneActivity). Nothing in
 * the tree calls a member through this type, so it declares none.
 */
public interface ConferenceHost {
}
