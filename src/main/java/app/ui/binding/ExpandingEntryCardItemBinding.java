/*
 * Wraps the views of one expanding entry card item. The root is an
 * ExpandingEntryCardView.EntryView, and the children are three text views (header, sub-header,
 * text) and five image views. inflate with no parent delegates to the three-argument inflate. That
 * method inflates the layout, optionally adds it to the parent, and passes it to bind. bind
 * resolves every child by id in a fixed order and throws at the first one it cannot find. View ids
 * are drawn from two R classes, so the layout must carry ids from both resource sets.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.contacts.quickcontact.ExpandingEntryCardView;
import com.ws1.wha.R;

public final class ExpandingEntryCardItemBinding implements ViewBinding {
  @NonNull
  public final ExpandingEntryCardView.EntryView root;

  @NonNull
  public final AWTextView header;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView iconAlternate;

  @NonNull
  public final ImageView iconSubHeader;

  @NonNull
  public final ImageView iconText;

  @NonNull
  public final AWTextView subHeader;

  @NonNull
  public final AWTextView text;

  @NonNull
  public final ImageView thirdIcon;

  /**
   * bind passes the views in field order. The three AWTextViews share one type and the five
   * ImageViews share another, so swapping two arguments of the same type would still compile and
   * silently mix up the fields.
   */
  public ExpandingEntryCardItemBinding(@NonNull ExpandingEntryCardView.EntryView rootView,
      @NonNull AWTextView header,
      @NonNull ImageView icon, @NonNull ImageView iconAlternate,
      @NonNull ImageView iconSubHeader, @NonNull ImageView iconText,
      @NonNull AWTextView subHeader, @NonNull AWTextView text,
      @NonNull ImageView thirdIcon) {
    this.root = rootView;
    this.header = header;
    this.icon = icon;
    this.iconAlternate = iconAlternate;
    this.iconSubHeader = iconSubHeader;
    this.iconText = iconText;
    this.subHeader = subHeader;
    this.text = text;
    this.thirdIcon = thirdIcon;
  }

  @Override
  @NonNull
  public ExpandingEntryCardView.EntryView getRoot() {
    return root;
  }

  @NonNull
  public static ExpandingEntryCardItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExpandingEntryCardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout id comes from com.jalvidor.email.R. Several view ids below come from the imported
    // com.ws1.wha.R, and every one of them must match a view in this layout.
    View root = inflater.inflate(com.jalvidor.email.R.layout.expanding_entry_card_item, parent, false);
    // Because the inflate call above never attaches, parent must be non-null when attachToParent
    // is true, or addView has nothing to attach to.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the eight children in declaration order. The first null jumps past the return, leaving
   * id set to that child's id, which is then turned into a resource name for the exception.
   */
  @NonNull
  public static ExpandingEntryCardItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      // header, icon and text use ids from the imported com.ws1.wha.R, while the other five
      // lookups are qualified with com.jalvidor.email.R.
      AWTextView header = ViewBindings.findChildViewById(rootView, id = R.id.header);
      if (header == null) {
        break missingId;
      }
      ImageView icon = ViewBindings.findChildViewById(rootView, id = R.id.icon);
      if (icon == null) {
        break missingId;
      }
      ImageView iconAlternate = ViewBindings.findChildViewById(rootView,
          id = com.jalvidor.email.R.id.icon_alternate);
      if (iconAlternate == null) {
        break missingId;
      }
      ImageView iconSubHeader = ViewBindings.findChildViewById(rootView,
          id = com.jalvidor.email.R.id.icon_sub_header);
      if (iconSubHeader == null) {
        break missingId;
      }
      ImageView iconText = ViewBindings.findChildViewById(rootView,
          id = com.jalvidor.email.R.id.icon_text);
      if (iconText == null) {
        break missingId;
      }
      AWTextView subHeader = ViewBindings.findChildViewById(rootView,
          id = com.jalvidor.email.R.id.sub_header);
      if (subHeader == null) {
        break missingId;
      }
      AWTextView text = ViewBindings.findChildViewById(rootView, id = R.id.text);
      if (text == null) {
        break missingId;
      }
      ImageView thirdIcon = ViewBindings.findChildViewById(rootView,
          id = com.jalvidor.email.R.id.third_icon);
      if (thirdIcon == null) {
        break missingId;
      }
      // The cast requires the inflated root to be an ExpandingEntryCardView.EntryView; any other
      // root type fails with ClassCastException rather than the missing-view message.
      return new ExpandingEntryCardItemBinding((ExpandingEntryCardView.EntryView) rootView, header,
          icon, iconAlternate, iconSubHeader, iconText, subHeader, text, thirdIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
