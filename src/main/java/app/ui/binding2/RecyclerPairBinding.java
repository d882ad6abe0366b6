/*
 * Binds layout i_2.H, whose root is itself a RecyclerView. bind casts the root and stores that one
 * instance as both rootView and primaryList, so either field reaches the same list.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrilor.contentuiframework.a_2.i_2;

import v.n0_2;
import v.p0_2;
import androidx.viewbinding.ViewBinding;

public final class RecyclerPairBinding implements ViewBinding {
  @n0_2
  public final RecyclerView rootView;

  @n0_2
  public final RecyclerView primaryList;

  public RecyclerPairBinding(@n0_2 RecyclerView rootView, @n0_2 RecyclerView primaryList) {
    this.rootView = rootView;
    this.primaryList = primaryList;
  }

  @Override
  @n0_2
  public RecyclerView getRoot() {
    return rootView;
  }

  @n0_2
  public static RecyclerPairBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static RecyclerPairBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps root as the RecyclerView. Attaching is done separately when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(i_2.H, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static RecyclerPairBinding bind(@n0_2 View rootView) {
    // Casting null succeeds and there is no child lookup that would fail, so null must be rejected
    // explicitly.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    RecyclerView primaryList = (RecyclerView) rootView;

    return new RecyclerPairBinding(primaryList, primaryList);
  }
}
