/*
 * Wraps the ratings_prompt layout, a RelativeLayout holding a title, a body, a guideline, one
 * Button and two further text views. bind looks up six ids beneath the root one after another and
 * stops at the first absent view, throwing with that id's resource name. Only when all six are
 * found is the binding built. The fields match the layout one to one, apart from rootView, which
 * is the root itself.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.Guideline;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

import annotation2.NonNull2;
import annotation2.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RatingsPromptBinding implements ViewBinding {
  @NonNull2
  public final RelativeLayout rootView;

  @NonNull2
  public final AWTextView body;

  @NonNull2
  public final Guideline guideline;

  @NonNull2
  public final AWTextView noThanks;

  @NonNull2
  public final Button rateBoxer;

  @NonNull2
  public final AWTextView remindLater;

  @NonNull2
  public final AWTextView title;

  public RatingsPromptBinding(@NonNull2 RelativeLayout rootView, @NonNull2 AWTextView body,
      @NonNull2 Guideline guideline, @NonNull2 AWTextView noThanks, @NonNull2 Button rateBoxer,
      @NonNull2 AWTextView remindLater, @NonNull2 AWTextView title) {
    this.rootView = rootView;
    this.body = body;
    this.guideline = guideline;
    this.noThanks = noThanks;
    this.rateBoxer = rateBoxer;
    this.remindLater = remindLater;
    this.title = title;
  }

  @Override
  @NonNull2
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull2
  public static RatingsPromptBinding inflate(@NonNull2 LayoutInflater inflater) {
    return RatingsPromptBinding.inflate(inflater, null, false);
  }

  @NonNull2
  public static RatingsPromptBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but false gives the root the parent's layout params without adding it.
    // The addView below does the attaching and requires a non-null parent.
    View root = inflater.inflate(R.layout.ratings_prompt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return RatingsPromptBinding.bind(root);
  }

  @NonNull2
  public static RatingsPromptBinding bind(@NonNull2 View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      // Lookup order is body, guideline, no_thanks, rate_boxer, remind_later, title, which fixes
      // the id named when several are missing.
      id = R.id.body;
      AWTextView body = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.no_thanks;
      AWTextView noThanks = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (noThanks == null) {
        break missingId;
      }

      id = R.id.rate_boxer;
      Button rateBoxer = (Button) ViewBindings.findChildViewById(rootView, id);
      if (rateBoxer == null) {
        break missingId;
      }

      id = R.id.remind_later;
      AWTextView remindLater = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (remindLater == null) {
        break missingId;
      }

      // Unlike the others, the title id comes from a different package's generated resource class,
      // so the layout must use that id for its title view.
      id = com.ws1.wha.R.id.title;
      AWTextView title = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a RelativeLayout. The cast happens only after all six children were
      // found.
      return new RatingsPromptBinding((RelativeLayout) rootView, body, guideline, noThanks,
          rateBoxer, remindLater, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
