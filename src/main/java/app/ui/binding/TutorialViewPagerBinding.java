/*
 * Binds a tutorial pager screen: a FrameLayout root holding a page indicator, next and skip
 * buttons, and a ViewPager. The inflate overloads inflate it and pass it to bind. bind finds the
 * four children by id and builds the holder, or throws naming the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.jalvidor.email.R;
import com.viewpagerindicator.CirclePageIndicator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TutorialViewPagerBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final CirclePageIndicator indicator;

  @NonNull
  public final Button next;

  @NonNull
  public final Button skip;

  @NonNull
  public final ViewPager tutorialPager;

  public TutorialViewPagerBinding(@NonNull FrameLayout rootView,
      @NonNull CirclePageIndicator indicator, @NonNull Button next, @NonNull Button skip,
      @NonNull ViewPager tutorialPager) {
    this.root = rootView;
    this.indicator = indicator;
    this.next = next;
    this.skip = skip;
    this.tutorialPager = tutorialPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static TutorialViewPagerBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload has no parent, so the layout is neither attached nor given layout parameters
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TutorialViewPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and then calling addView means parent must be non-null whenever
    // attachToParent is true. When attachToParent is false, parent only supplies layout
    // parameters.
    View root = inflater.inflate(R.layout.tutorial_view_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TutorialViewPagerBinding bind(@NonNull View rootView) {
    int id;
    // The order of lookups is indicator, next, skip, then tutorial_pager. For example, if only
    // skip is missing, the indicator and next are found first, id becomes R.id.skip, and the
    // exception names skip.
    missingId: {
      id = R.id.indicator;
      CirclePageIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.next;
      Button next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.skip;
      Button skip = ViewBindings.findChildViewById(rootView, id);
      if (skip == null) {
        break missingId;
      }

      id = R.id.tutorial_pager;
      ViewPager tutorialPager = ViewBindings.findChildViewById(rootView, id);
      if (tutorialPager == null) {
        break missingId;
      }

      // The FrameLayout cast is the last requirement checked, and it runs only after every child
      // lookup succeeds.
      return new TutorialViewPagerBinding((FrameLayout) rootView, indicator, next, skip,
          tutorialPager);
    }
    // getResourceName turns the failing id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
