package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrilor.ui.widget.AWTextView;

/**
 * Binding for a LinearLayout root. It holds plain views plus two nested bindings for included
 * layouts, and layoutB is the root itself.
 */
public final class ContentListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutB;

  @NonNull
  public final IconTextRowBinding toolbarInclude;

  @NonNull
  public final RelativeLayout relativeContainer;

  @NonNull
  public final LinearRootBinding includeL0;

  @NonNull
  public final View viewF;

  @NonNull
  public final View viewG;

  @NonNull
  public final ImageView imageH;

  @NonNull
  public final LinearLayout layoutI;

  @NonNull
  public final View viewJ;

  @NonNull
  public final RecyclerView recyclerK;

  @NonNull
  public final LinearLayout layoutL;

  @NonNull
  public final ImageView imageM;

  @NonNull
  public final AWTextView textN;

  @NonNull
  public final AWTextView textO;

  public ContentListBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutB,
      @NonNull IconTextRowBinding toolbarInclude, @NonNull RelativeLayout relativeContainer,
      @NonNull LinearRootBinding includeL0, @NonNull View viewF, @NonNull View viewG,
      @NonNull ImageView imageH, @NonNull LinearLayout layoutI, @NonNull View viewJ,
      @NonNull RecyclerView recyclerK, @NonNull LinearLayout layoutL,
      @NonNull ImageView imageM, @NonNull AWTextView textN, @NonNull AWTextView textO) {
    this.rootView = rootView;
    this.layoutB = layoutB;
    this.toolbarInclude = toolbarInclude;
    this.relativeContainer = relativeContainer;
    this.includeL0 = includeL0;
    this.viewF = viewF;
    this.viewG = viewG;
    this.imageH = imageH;
    this.layoutI = layoutI;
    this.viewJ = viewJ;
    this.recyclerK = recyclerK;
    this.layoutL = layoutL;
    this.imageM = imageM;
    this.textN = textN;
    this.textO = textO;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root element's layout_ attributes are not resolved against a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached, then adds it by hand. parent must be non-null whenever attachToParent
    // is true.
    View root = inflater.inflate(com.lanrilor.contentuiframework.R.layout.r, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentListBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; a missing one leaves the block and is reported below.
    int id;
    missingId: {
      // The cast runs before any lookup. A root that is not a LinearLayout throws
      // ClassCastException even when children are also missing.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = com.lanrilor.contentuiframework.R.id.L;
      View toolbarInclude = ViewBindings.findChildViewById(rootView, id);
      if (toolbarInclude == null) {
        break missingId;
      }
      // The included layout is bound from its own root as soon as it is found. Anything its bind
      // throws leaves this method before the later ids are checked.
      IconTextRowBinding binding_toolbarInclude = IconTextRowBinding.bind(toolbarInclude);

      id = com.lanrilor.contentuiframework.R.id.M;
      RelativeLayout relativeContainer = ViewBindings.findChildViewById(rootView, id);
      if (relativeContainer == null) {
        break missingId;
      }

      id = com.lanrilor.contentuiframework.R.id.T;
      View includeL0 = ViewBindings.findChildViewById(rootView, id);
      if (includeL0 == null) {
        break missingId;
      }
      // Same as the first include: nested binding happens inline, and its failure ends binding
      // here.
      LinearRootBinding binding_includeL0 = LinearRootBinding.bind(includeL0);

      id = com.lanrilor.contentuiframework.R.id.b0;
      View viewF = ViewBindings.findChildViewById(rootView, id);
      if (viewF == null) {
        break missingId;
      }

      id = com.lanrilor.contentuiframework.R.id.c0;
      View viewG = ViewBindings.findChildViewById(rootView, id);
      if (viewG == null) {
        break missingId;
      }

      id = com.lanrilor.contentuiframework.R.id.U0;
      ImageView imageH = ViewBindings.findChildViewById(rootView, id);
      if (imageH == null) {
        break missingId;
      }

      id = com.lanrilor.contentuiframework.R.id.V0;
      LinearLayout layoutI = ViewBindings.findChildViewById(rootView, id);
      if (layoutI == null) {
        break missingId;
      }

      id = com.lanrilor.contentuiframework.R.id.K1;
      View viewJ = ViewBindings.findChildViewById(rootView, id);
      if (viewJ == null) {
        break missingId;
      }

      id = com.lanrilor.contentuiframework.R.id.T1;
      RecyclerView recyclerK = ViewBindings.findChildViewById(rootView, id);
      if (recyclerK == null) {
        break missingId;
      }

      id = com.lanrilor.contentuiframework.R.id.i2;
      LinearLayout layoutL = ViewBindings.findChildViewById(rootView, id);
      if (layoutL == null) {
        break missingId;
      }

      id = com.lanrilor.contentuiframework.R.id.j2;
      ImageView imageM = ViewBindings.findChildViewById(rootView, id);
      if (imageM == null) {
        break missingId;
      }

      id = com.lanrilor.contentuiframework.R.id.m2;
      AWTextView textN = ViewBindings.findChildViewById(rootView, id);
      if (textN == null) {
        break missingId;
      }

      id = com.lanrilor.contentuiframework.R.id.r2;
      AWTextView textO = ViewBindings.findChildViewById(rootView, id);
      if (textO == null) {
        break missingId;
      }

      // rootLayout is passed twice, so rootView and layoutB are the same object. The remaining
      // arguments follow lookup order.
      return new ContentListBinding(rootLayout, rootLayout, binding_toolbarInclude, relativeContainer, binding_includeL0, viewF, viewG, imageH, layoutI, viewJ, recyclerK, layoutL, imageM, textN, textO);
    }
    // Reached only by a break. id names the first view found missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
