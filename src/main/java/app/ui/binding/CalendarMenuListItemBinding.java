/*
 * Binds a menu list item whose whole layout is a single AWTextView, exposed both as the root and
 * as text1. inflate creates the view unattached and adds it to parent only on request; bind then
 * null-checks it and casts it.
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

public final class CalendarMenuListItemBinding implements ViewBinding {
  @n0_2
  public final AWTextView rootView;

  @n0_2
  public final AWTextView text1;

  public CalendarMenuListItemBinding(@n0_2 AWTextView rootView, @n0_2 AWTextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @n0_2
  public AWTextView getRoot() {
    return rootView;
  }

  @n0_2
  public static CalendarMenuListItemBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static CalendarMenuListItemBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.calendar_menu_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static CalendarMenuListItemBinding bind(@n0_2 View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is done here: text1 is the root itself, so both fields point to the same
    // view, and a root of another type throws ClassCastException.
    AWTextView text = (AWTextView) rootView;

    return new CalendarMenuListItemBinding((AWTextView) rootView, text);
  }
}
