/*
 * Binds a layout whose root is itself the single AWTextView, so rootView and conferenceNumber
 * always refer to the same object. bind does no child lookup: it only checks for null and casts
 * the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

import v.n0_2;
import v.p0_2;
import androidx.viewbinding.ViewBinding;

public final class ConfNumberRowBinding implements ViewBinding {
    @n0_2
    public final AWTextView rootView;

    @n0_2
    public final AWTextView conferenceNumber;

    public ConfNumberRowBinding(@n0_2 AWTextView rootView, @n0_2 AWTextView conferenceNumber) {
        this.rootView = rootView;
        this.conferenceNumber = conferenceNumber;
    }

    @Override
    @n0_2
    public AWTextView getRoot() {
        return this.rootView;
    }

    @n0_2
    public static ConfNumberRowBinding inflate(@n0_2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @n0_2
    public static ConfNumberRowBinding inflate(@n0_2 LayoutInflater inflater, @p0_2 ViewGroup parent,
                                               boolean attachToParent) {
        // Inflated unattached so the returned view is the text view itself; addView attaches it
        // later and needs a parent when attachToParent is true.
        View root = inflater.inflate(R.layout.conf_number_show_more_less_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @n0_2
    public static ConfNumberRowBinding bind(@n0_2 View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // A root that is not an AWTextView fails here with a ClassCastException; the one reference
        // then fills both constructor arguments.
        AWTextView conferenceNumber = (AWTextView) rootView;
        return new ConfNumberRowBinding(conferenceNumber, conferenceNumber);
    }
}
