/*
 * Builds a LayoutInflater factory that creates views on the fragment's behalf, wiring each view's
 * android:onClick attribute to a ClickListener bound to the fragment. It also hands the fragment
 * to any FragmentAware view. install() clones the given inflater and sets the factory on the
 * clone, so the inflater passed in is left unchanged. Tag names without a dot go through
 * LayoutInflater's protected onCreateView(String, AttributeSet), reached by reflection. Other
 * names go through createView with no prefix.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ClickAttrInflaterFactory implements LayoutInflater.Factory {

    public static final int[] CLICK_ATTRS = {
            android.R.attr.onClick
    };

    /**
     * Resolved once when the class loads; if the method is absent, class initialization fails with
     * the wrapped NoSuchMethodException.
     */
    public static final Method onCreateViewMethod;
    static {
        try {
            //noinspection JavaReflectionMemberAccess
            Method f = LayoutInflater.class.getDeclaredMethod("onCreateView", String.class, AttributeSet.class);
            f.setAccessible(true);
            onCreateViewMethod = f;
        }
        catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        }
    }

    public static LayoutInflater install(LayoutInflater inflater, Object fragment) {
        inflater = inflater.cloneInContext(inflater.getContext());
        inflater.setFactory(new ClickAttrInflaterFactory(inflater, fragment));
        return inflater;
    }

    public final LayoutInflater inflater;
    public final Object fragment;

    /**
     * Both arguments are required; throw null raises a NullPointerException at construction
     * instead of later during inflation.
     */
    public ClickAttrInflaterFactory(LayoutInflater inflater, Object fragment) {
        if (inflater == null)
            throw null;
        if (fragment == null)
            throw null;
        this.inflater = inflater;
        this.fragment = fragment;
    }

    @Override
    public /* Nullable */ View onCreateView(String name, Context context, AttributeSet attrs) {
        // Returning null here, and on any creation failure below, lets LayoutInflater fall back to
        // its own handling for the tag.
        if ("fragment".equals(name))
            return null;

        boolean builtinClass = name.indexOf('.') == -1;
        View view;
        if (builtinClass) {
            try {
                // Reflection dispatches to the clone's runtime class, so a subclass's own prefix
                // resolution for bare names such as TextView still applies.
                view = (View)onCreateViewMethod.invoke(inflater, name, attrs);
            }
            catch (IllegalAccessException e) {
                // setAccessible(true) was applied in the static block, so access should not be
                // refused here.
                throw new AssertionError(e);
            }
            catch (InvocationTargetException e) {
                e.getCause();
                return null;
            }
        }
        else {
            try {
                view = inflater.createView(name, /*prefix*/ null, attrs);
            }
            catch (Throwable cause) {
                return null;
            }
        }

        // CLICK_ATTRS holds one entry, so index 0 is android:onClick; for android:onClick="onSave"
        // the listener is built with "onSave", and without the attribute no listener is set.
        TypedArray ta = context.obtainStyledAttributes(attrs, CLICK_ATTRS);
        String onClickName = ta.getString(0);
        ta.recycle();

        if (view instanceof FragmentAware)
            ((FragmentAware)view).setFragment((Fragment)fragment);
        if (onClickName != null)
            view.setOnClickListener(new ClickListener(fragment, onClickName));
        return view;
    }
}
