/*
 * Wraps the views of layout q, a LinearLayout tree. inflate builds the tree, and bind looks up ten
 * children by id in a fixed order, then stores them with the root through the constructor. The
 * root fills two fields, rootView and layoutB, so changes made through one are seen through the
 * other. A missing child aborts bind with an exception naming the first absent id, so no partly
 * filled binding is returned.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DetailFormBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView textA;

  @NonNull
  public final TextView textB;

  @NonNull
  public final LinearLayout layoutA;

  @NonNull
  public final TextView textC;

  /**
   * Holds the root itself, as bind passes rootLayout in this position.
   */
  @NonNull
  public final LinearLayout layoutB;

  /**
   * Holds the view found under id f1, which bind keeps in a local also named layoutB.
   */
  @NonNull
  public final LinearLayout layoutC;

  @NonNull
  public final TextView textD;

  @NonNull
  public final TextView textE;

  @NonNull
  public final TextView textF;

  @NonNull
  public final TextView textG;

  @NonNull
  public final LinearLayout layoutD;

  public DetailFormBinding(@NonNull LinearLayout rootView, @NonNull TextView textA,
      @NonNull TextView textB, @NonNull LinearLayout layoutA, @NonNull TextView textC,
      @NonNull LinearLayout layoutB, @NonNull LinearLayout layoutC, @NonNull TextView textD,
      @NonNull TextView textE, @NonNull TextView textF, @NonNull TextView textG,
      @NonNull LinearLayout layoutD) {
    this.rootView = rootView;
    this.textA = textA;
    this.textB = textB;
    this.layoutA = layoutA;
    this.textC = textC;
    this.layoutB = layoutB;
    this.layoutC = layoutC;
    this.textD = textD;
    this.textE = textE;
    this.textF = textF;
    this.textG = textG;
    this.layoutD = layoutD;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attaching happens separately below, so the
    // view returned is always the layout's root.
    View root = inflater.inflate(com.lanrilor.contentuiframework.R.layout.q, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailFormBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; a missing one leaves the block and is reported below.
    int id;
    missingId: {
      id = com.lanrilor.contentuiframework.R.id.c;
      TextView textA = ViewBindings.findChildViewById(rootView, id);
      if (textA == null) {
        break missingId;
      }

      id = com.lanrilor.contentuiframework.R.id.d;
      TextView textB = ViewBindings.findChildViewById(rootView, id);
      if (textB == null) {
        break missingId;
      }

      id = com.lanrilor.contentuiframework.R.id.e;
      LinearLayout layoutA = ViewBindings.findChildViewById(rootView, id);
      if (layoutA == null) {
        break missingId;
      }

      // R.id.E is a different field from R.id.e, which is looked up just before; the two ids
      // differ only in case.
      id = com.lanrilor.contentuiframework.R.id.E;
      TextView textC = ViewBindings.findChildViewById(rootView, id);
      if (textC == null) {
        break missingId;
      }

      // The root is cast here, between the lookups of E and f1. A root that is not a LinearLayout
      // therefore throws ClassCastException before f1 is checked, even if later ids are also
      // missing.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = com.lanrilor.contentuiframework.R.id.f1;
      LinearLayout layoutB = ViewBindings.findChildViewById(rootView, id);
      if (layoutB == null) {
        break missingId;
      }

      id = com.lanrilor.contentuiframework.R.id.g1;
      TextView textD = ViewBindings.findChildViewById(rootView, id);
      if (textD == null) {
        break missingId;
      }

      id = com.lanrilor.contentuiframework.R.id.h1;
      TextView textE = ViewBindings.findChildViewById(rootView, id);
      if (textE == null) {
        break missingId;
      }

      id = com.lanrilor.contentuiframework.R.id.k1;
      TextView textF = ViewBindings.findChildViewById(rootView, id);
      if (textF == null) {
        break missingId;
      }

      id = com.lanrilor.contentuiframework.R.id.l1;
      TextView textG = ViewBindings.findChildViewById(rootView, id);
      if (textG == null) {
        break missingId;
      }

      id = com.lanrilor.contentuiframework.R.id.m1;
      LinearLayout layoutD = ViewBindings.findChildViewById(rootView, id);
      if (layoutD == null) {
        break missingId;
      }

      // The argument order maps locals to fields: rootLayout appears twice, and the local layoutB
      // lands in field layoutC.
      return new DetailFormBinding(rootLayout, textA, textB, layoutA, textC, rootLayout, layoutB,
          textD, textE, textF, textG, layoutD);
    }
    // id holds the failed lookup. Example: a tree that lacks only h1 passes six lookups and the
    // cast, and then the message names id/h1.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
