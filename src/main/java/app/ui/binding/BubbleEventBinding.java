/*
 * Binds the bubble event layout to typed fields. inflate builds R.layout.bubble_event without
 * attaching it, optionally adds it to the parent, and passes the root to bind. bind finds the
 * title, reminder icon, repeat icon, time and where views, all of them required. It then casts the
 * root to LinearLayout and builds the binding, and getRoot returns that same LinearLayout. Nothing
 * is cached statically, so each bind call searches the tree again and yields a new instance.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import annotation2.NonNull2;
import annotation2.Nullable;

public final class BubbleEventBinding implements ViewBinding {
  @NonNull2
  public final LinearLayout rootView;

  @NonNull2
  public final AWTextView eventTitle;

  @NonNull2
  public final ImageView reminderIcon;

  @NonNull2
  public final ImageView repeatIcon;

  @NonNull2
  public final AWTextView time;

  @NonNull2
  public final AWTextView where;

  public BubbleEventBinding(@NonNull2 LinearLayout rootView, @NonNull2 AWTextView eventTitle,
      @NonNull2 ImageView reminderIcon, @NonNull2 ImageView repeatIcon, @NonNull2 AWTextView time,
      @NonNull2 AWTextView where) {
    this.rootView = rootView;
    this.eventTitle = eventTitle;
    this.reminderIcon = reminderIcon;
    this.repeatIcon = repeatIcon;
    this.time = time;
    this.where = where;
  }

  @Override
  @NonNull2
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull2
  public static BubbleEventBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static BubbleEventBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater returning the inflated root rather than the parent, so bind
    // sees the layout's own root. A true attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.bubble_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static BubbleEventBinding bind(@NonNull2 View rootView) {
    // Looks up each required child view; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.event_title;
      AWTextView eventTitle = ViewBindings.findChildViewById(rootView, id);
      if (eventTitle == null) {
        break missingId;
      }

      id = R.id.reminder_icon;
      ImageView reminderIcon = ViewBindings.findChildViewById(rootView, id);
      if (reminderIcon == null) {
        break missingId;
      }

      id = R.id.repeat_icon;
      ImageView repeatIcon = ViewBindings.findChildViewById(rootView, id);
      if (repeatIcon == null) {
        break missingId;
      }

      // This id comes from com.ws1.wha.R, not com.jalvidor.email.R. The layout's time view must carry
      // that same id, or binding fails here.
      id = com.ws1.wha.R.id.time;
      AWTextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.where;
      AWTextView where = ViewBindings.findChildViewById(rootView, id);
      if (where == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; a root of another type throws
      // ClassCastException here.
      return new BubbleEventBinding((LinearLayout) rootView, eventTitle, reminderIcon, repeatIcon,
          time, where);
    }
    // getResourceName turns the failing id into its full resource name for the message; for the
    // time view, that name comes from the com.ws1.wha resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
