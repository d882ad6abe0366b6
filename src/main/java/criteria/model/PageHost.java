package criteria.model;

import androidx.fragment.app.Fragment;

import java.util.List;

import annotations.NonNull2;

/**
 * Lets a host manage a set of pages, one per {@link Criterion}.
 */
public interface PageHost {

    /**
     * Adds a new page for the given criterion.
     */
    boolean addPage(final @NonNull2 Criterion criterion);

    /**
     * Returns the current pages.
     */
    @NonNull2
    List<Criterion> getPages();

    /**
     * Returns the fragment at the specified position.
     */
    @NonNull2
    Fragment getFragment(int pos);

    /**
     * Hosts with nothing to reset can delegate to DefaultHandler2.reset.
     */
    void reset();

    /**
     * Holds a default reset that does nothing with the host it is given.
     */
    final class DefaultHandler2 {
        /**
         * Does nothing.
         */
        public static void reset(final PageHost pageHost) {
            // Do Nothing
        }
    }
}
