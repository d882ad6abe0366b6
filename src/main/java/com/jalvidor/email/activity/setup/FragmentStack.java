package com.jalvidor.email.activity.setup;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The setup screens' back stack (AbstractAccountSetupActivity): the classes of the screens shown,
 * last shown on top. Serializable so the activity can keep it in its saved state.
 */
public class FragmentStack implements Serializable {

    private static final long serialVersionUID = 1L;

    private final ArrayList<Class> fragments = new ArrayList<>();

    /** Whether the class is on the stack. */
    public boolean containsFragment(final Class fragmentClass) {
        return fragments.contains(fragmentClass);
    }

    /** Puts the class on top. */
    public void add(final Class fragmentClass) {
        fragments.add(fragmentClass);
    }

    /** Whether any class is on the stack. */
    public boolean hasFragments() {
        return !fragments.isEmpty();
    }

    /** Takes the top class off and returns it; null when the stack is empty. */
    public Class popFragment() {
        return fragments.isEmpty() ? null : fragments.remove(fragments.size() - 1);
    }

    /** Empties the stack. */
    public void clear() {
        fragments.clear();
    }
}
