/*
 * Lets an object be handed the fragment it should work with.
 */
package unnamed;

import androidx.fragment.app.Fragment;

public interface FragmentAware {
   void setFragment(Fragment fragment);
}
