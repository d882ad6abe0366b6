/*
 * Typed access to the views of one event list row, rooted at a RelativeLayout. inflate builds the
 * row unattached, adds it to the parent when asked, and passes it to bind. bind resolves ten
 * required children by id in order and stops at the first that is missing, throwing with that id's
 * resource name. The content field is never looked up: it is the root itself.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.calendar.view.ColorChipView;
import com.jalvidor.email.R;

public final class EventListItemBinding implements androidx.viewbinding.ViewBinding {
  @v.n0_2
  public final RelativeLayout rootView;

  @v.n0_2
  public final ColorChipView agendaItemColor;

  @v.n0_2
  public final LinearLayout agendaItemTextContainer;

  @v.n0_2
  public final AWTextView allDayLabel;

  @v.n0_2
  public final ImageView attendingStatus;

  /**
   * Same object as rootView; bind assigns the root here instead of searching for a child.
   */
  @v.n0_2
  public final RelativeLayout content;

  /**
   * Kept as a plain View, since bind applies no cast to it.
   */
  @v.n0_2
  public final View separator;

  @v.n0_2
  public final AWTextView title;

  @v.n0_2
  public final LinearLayout whenContainer;

  @v.n0_2
  public final AWTextView whenEnd;

  @v.n0_2
  public final AWTextView whenStart;

  @v.n0_2
  public final AWTextView where;

  /**
   * Stores references without checks; bind passes the root in both the rootView and content
   * positions.
   */
  public EventListItemBinding(@v.n0_2 RelativeLayout rootView,
      @v.n0_2 ColorChipView agendaItemColor, @v.n0_2 LinearLayout agendaItemTextContainer,
      @v.n0_2 AWTextView allDayLabel, @v.n0_2 ImageView attendingStatus,
      @v.n0_2 RelativeLayout content, @v.n0_2 View separator, @v.n0_2 AWTextView title,
      @v.n0_2 LinearLayout whenContainer, @v.n0_2 AWTextView whenEnd,
      @v.n0_2 AWTextView whenStart, @v.n0_2 AWTextView where) {
    this.rootView = rootView;
    this.agendaItemColor = agendaItemColor;
    this.agendaItemTextContainer = agendaItemTextContainer;
    this.allDayLabel = allDayLabel;
    this.attendingStatus = attendingStatus;
    this.content = content;
    this.separator = separator;
    this.title = title;
    this.whenContainer = whenContainer;
    this.whenEnd = whenEnd;
    this.whenStart = whenStart;
    this.where = where;
  }

  @Override
  @v.n0_2
  public RelativeLayout getRoot() {
    return rootView;
  }

  @v.n0_2
  public static EventListItemBinding inflate(@v.n0_2 LayoutInflater inflater) {
    // Without a parent the row is created standalone and never attached.
    return inflate(inflater, null, false);
  }

  @v.n0_2
  public static EventListItemBinding inflate(@v.n0_2 LayoutInflater inflater,
      @v.p0_2 ViewGroup parent, boolean attachToParent) {
    // The row is always inflated unattached; attachToParent only decides whether addView follows,
    // and then parent must be non-null.
    View root = inflater.inflate(R.layout.event_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @v.n0_2
  public static EventListItemBinding bind(@v.n0_2 View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each lookup records its id first, so a failed step leaves id naming the view that was
      // missing.
      id = R.id.agenda_item_color;
      ColorChipView agendaItemColor = (ColorChipView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (agendaItemColor == null) {
        break missingId;
      }

      id = R.id.agenda_item_text_container;
      LinearLayout agendaItemTextContainer = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (agendaItemTextContainer == null) {
        break missingId;
      }

      id = R.id.all_day_label;
      AWTextView allDayLabel = (AWTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (allDayLabel == null) {
        break missingId;
      }

      id = R.id.attending_status;
      ImageView attendingStatus = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (attendingStatus == null) {
        break missingId;
      }

      // The root stands in for content, so this cast requires the row's root to be a
      // RelativeLayout and involves no id lookup that could fail.
      RelativeLayout content = (RelativeLayout) rootView;

      id = R.id.separator;
      // With no cast, any view type carrying the separator id is accepted.
      View separator = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      // This id comes from a different R class than the other lookups, so the title view must
      // carry that package's id in the layout.
      id = com.ws1.wha.R.id.title;
      AWTextView title = (AWTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.when_container;
      LinearLayout whenContainer = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (whenContainer == null) {
        break missingId;
      }

      id = R.id.when_end;
      AWTextView whenEnd = (AWTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (whenEnd == null) {
        break missingId;
      }

      id = R.id.when_start;
      AWTextView whenStart = (AWTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (whenStart == null) {
        break missingId;
      }

      id = R.id.where;
      AWTextView where = (AWTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (where == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed; the root cast repeats the one already done for
      // content.
      return new EventListItemBinding((RelativeLayout) rootView, agendaItemColor,
          agendaItemTextContainer, allDayLabel, attendingStatus, content, separator, title,
          whenContainer, whenEnd, whenStart, where);
    }
    // getResourceName converts the failed id to its name for the message; an id unknown to the
    // resources makes it throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
