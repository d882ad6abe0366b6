/*
 * Creates a dialog fragment by reflection from the class a DialogKey names, then configures it
 * with that key and the given arguments.
 */
package unnamed;

import app.dialog.CommonDialogFragment;
import app.dialog.DialogKey;

import java.lang.reflect.Constructor;
import java.util.Arrays;

public abstract class FragmentFactory
{
    public static CommonDialogFragment createFragment(final DialogKey dialogKey, final Object... array) {
        androidx.fragment.app.m_2 fragment = null;
        try {
            final Class targetClass = dialogKey.getTargetClass();
            // Passing null asks for the no-argument constructor; a null target class leaves o
            // null.
            final Constructor<?> declaredConstructor = (targetClass != null) ? targetClass.getDeclaredConstructor((Class<?>[])null) : null;
            Object o = null;
            if (declaredConstructor != null) {
                o = declaredConstructor.newInstance((Object[])null);
            }
            // The getClass calls here and below throw NullPointerException on a null value, so the
            // method never returns null.
            o.getClass();
            fragment = (androidx.fragment.app.m_2)o;
        }
        catch (Exception ex) {
            System.err.println(ex.toString());
        }
        fragment.getClass();
        final CommonDialogFragment commonDialogFragment = (CommonDialogFragment)fragment;
        // configure receives a fresh copy of the varargs array rather than the caller's array.
        commonDialogFragment.configure(dialogKey, Arrays.copyOf(array, array.length));
        return commonDialogFragment;
    }
}
