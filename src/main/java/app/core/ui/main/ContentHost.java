package app.core.ui.main;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.lanrilor.contentuiframework.common.FragmentTypes;

/**
 * The screen that hosts the content (file) fragments: it places a fragment in the container that
 * its type names. The main content fragment implements it and hands itself to the fragments it
 * adds; the file manager screen asks the fragment in its main container for it.
 */
public interface ContentHost {

    /** Shows the fragment in the container of the given type. */
    void showFragment(@NonNull Fragment fragment, @NonNull FragmentTypes fragmentType);
}
