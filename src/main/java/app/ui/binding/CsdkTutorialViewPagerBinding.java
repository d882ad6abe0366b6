/*
 * Binds the csdk_tutorial_view_pager layout: a FrameLayout root holding a CirclePageIndicator and
 * a ViewPager. inflate creates the tree without attaching it, adds it to the parent if asked, then
 * passes it to bind. bind looks up both children in turn and either builds the binding or throws
 * an exception naming the first ID it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import v.n0_2;
import v.p0_2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvidor.email.R;
import com.viewpagerindicator.CirclePageIndicator;

public final class CsdkTutorialViewPagerBinding implements ViewBinding {
  @n0_2
  public final FrameLayout root;

  @n0_2
  public final CirclePageIndicator indicator;

  @n0_2
  public final ViewPager tutorialPager;

  public CsdkTutorialViewPagerBinding(@n0_2 FrameLayout rootView,
      @n0_2 CirclePageIndicator indicator, @n0_2 ViewPager tutorialPager) {
    this.root = rootView;
    this.indicator = indicator;
    this.tutorialPager = tutorialPager;
  }

  @Override
  @n0_2
  public FrameLayout getRoot() {
    return this.root;
  }

  @n0_2
  public static CsdkTutorialViewPagerBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static CsdkTutorialViewPagerBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root that bind expects, even
    // when a parent is given for layout params.
    View root = inflater.inflate(R.layout.csdk_tutorial_view_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static CsdkTutorialViewPagerBinding bind(@n0_2 View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so breaking out of this block leaves id
    // holding the ID of the view that was not found.
    missingId: {
      id = R.id.indicator;
      CirclePageIndicator indicator = (CirclePageIndicator) ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.tutorial_pager;
      ViewPager tutorialPager = (ViewPager) ViewBindings.findChildViewById(rootView, id);
      if (tutorialPager == null) {
        break missingId;
      }

      return new CsdkTutorialViewPagerBinding((FrameLayout) rootView, indicator, tutorialPager);
    }
    // getResourceName turns the integer ID into its full package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
