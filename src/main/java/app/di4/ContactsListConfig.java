package app.di4;

/**
 * The contacts list's configuration as the graph hands it out (EmailUtils.isContactsListAvailable
 * asks getConfigProvider().getPolicy().isRestricted() before the composer suggests recent and
 * frequent recipients). No console key, preference or field in the tree states that restriction.
 */
public final class ContactsListConfig {

    /** The contacts list's policy. */
    public static final class Policy {

        /** Whether the contacts list is restricted: stated nowhere in the tree; the closed answer. */
        public boolean isRestricted() {
            return true;
        }
    }

    private final Policy policy = new Policy();

    public Policy getPolicy() {
        return policy;
    }
}
