/*
 * Binds layout p, whose root is a NestedScrollView holding a title, three linear layouts, a
 * RecyclerView, an image and two further texts. inflate builds the tree, and bind looks up eight
 * children by id in a fixed order, casts the root partway through, and passes everything to the
 * constructor. The root is stored twice, as rootView and contentScroll, so both fields refer to
 * one view. If any id is absent, bind throws with the name of the first one it missed, and no
 * binding is returned.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ScrollRecyclerBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final LinearLayout layoutA;

  @NonNull
  public final LinearLayout layoutB;

  @NonNull
  public final RecyclerView recyclerList;

  /**
   * Not a separate child: bind stores the root here, so this is the same object as rootView.
   */
  @NonNull
  public final NestedScrollView contentScroll;

  @NonNull
  public final ImageView imageIcon;

  @NonNull
  public final TextView textA;

  @NonNull
  public final TextView textB;

  @NonNull
  public final LinearLayout layoutC;

  public ScrollRecyclerBinding(@NonNull NestedScrollView rootView, @NonNull TextView titleText,
      @NonNull LinearLayout layoutA, @NonNull LinearLayout layoutB,
      @NonNull RecyclerView recyclerList, @NonNull NestedScrollView contentScroll,
      @NonNull ImageView imageIcon, @NonNull TextView textA, @NonNull TextView textB,
      @NonNull LinearLayout layoutC) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.layoutA = layoutA;
    this.layoutB = layoutB;
    this.recyclerList = recyclerList;
    this.contentScroll = contentScroll;
    this.imageIcon = imageIcon;
    this.textA = textA;
    this.textB = textB;
    this.layoutC = layoutC;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ScrollRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root's layout_ attributes unapplied as LayoutParams during
    // inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScrollRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout parameters; because attachToRoot is false, bind
    // always receives the NestedScrollView root.
    View root = inflater.inflate(com.lanrilor.contentuiframework.R.layout.p, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScrollRecyclerBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; a missing one leaves the block and is reported below.
    int id;
    missingId: {
      id = com.lanrilor.contentuiframework.R.id.j;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = com.lanrilor.contentuiframework.R.id.l;
      LinearLayout layoutA = ViewBindings.findChildViewById(rootView, id);
      if (layoutA == null) {
        break missingId;
      }

      // R.id.p is an id resource and R.layout.p is a layout resource; they are separate fields of
      // different R classes.
      id = com.lanrilor.contentuiframework.R.id.p;
      LinearLayout layoutB = ViewBindings.findChildViewById(rootView, id);
      if (layoutB == null) {
        break missingId;
      }

      id = com.lanrilor.contentuiframework.R.id.m;
      RecyclerView recyclerList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerList == null) {
        break missingId;
      }

      // The cast sits between the lookups of m and m0, so a root of another type throws
      // ClassCastException before m0 is checked, even when m0 or later ids are missing too.
      NestedScrollView contentScroll = (NestedScrollView) rootView;

      id = com.lanrilor.contentuiframework.R.id.m0;
      ImageView imageIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageIcon == null) {
        break missingId;
      }

      id = com.lanrilor.contentuiframework.R.id.v1;
      TextView textA = ViewBindings.findChildViewById(rootView, id);
      if (textA == null) {
        break missingId;
      }

      id = com.lanrilor.contentuiframework.R.id.L1;
      TextView textB = ViewBindings.findChildViewById(rootView, id);
      if (textB == null) {
        break missingId;
      }

      id = com.lanrilor.contentuiframework.R.id.N1;
      LinearLayout layoutC = ViewBindings.findChildViewById(rootView, id);
      if (layoutC == null) {
        break missingId;
      }

      // The root is cast a second time for rootView; contentScroll already holds the same object.
      return new ScrollRecyclerBinding((NestedScrollView) rootView, titleText, layoutA, layoutB,
          recyclerList, contentScroll, imageIcon, textA, textB, layoutC);
    }
    // Example: with L1 absent, six lookups and the cast succeed, the seventh lookup returns null,
    // and the message names id/L1.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
