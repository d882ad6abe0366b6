/*
 * Declares the data-binding holder for the invitees layout. It holds a RecyclerView of invitees,
 * text views for availability, meeting time and suggested time slots, two dividers, a drawer view
 * and a bindable drawer-open flag. Every static factory ends in ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with this layout's id and casts the result to this type. The overloads
 * without a component pass DataBindingUtil's default one. The concrete subclass supplies
 * setDrawerOpen.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

import annotation2.NonNull2;
import annotation2.Nullable;

public abstract class FragmentInviteesBinding extends ViewDataBinding {
  @NonNull2
  public final AWTextView availabilityStatus;

  @NonNull2
  public final View dividerAvailabilityStatus;

  @NonNull2
  public final View dividerSuggestedTimeSlots;

  @NonNull2
  public final View drawerView;

  @NonNull2
  public final AWTextView meetingTime;

  @NonNull2
  public final RecyclerView rvInvitees;

  @NonNull2
  public final AWTextView suggestedTimeSlots;

  /**
   * Bindable state that isDrawerOpen returns directly. Storing a new value is left to the
   * subclass's setDrawerOpen.
   */
  @Bindable
  public boolean mDrawerOpen;

  public FragmentInviteesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AWTextView availabilityStatus, View dividerAvailabilityStatus, View dividerSuggestedTimeSlots,
      View drawerView, AWTextView meetingTime, RecyclerView rvInvitees,
      AWTextView suggestedTimeSlots) {
    // _localFieldCount goes straight to ViewDataBinding, which uses it to size its tracking of
    // observed fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.availabilityStatus = availabilityStatus;
    this.dividerAvailabilityStatus = dividerAvailabilityStatus;
    this.dividerSuggestedTimeSlots = dividerSuggestedTimeSlots;
    this.drawerView = drawerView;
    this.meetingTime = meetingTime;
    this.rvInvitees = rvInvitees;
    this.suggestedTimeSlots = suggestedTimeSlots;
  }

  public abstract void setDrawerOpen(boolean drawerOpen);

  public boolean isDrawerOpen() {
    return mDrawerOpen;
  }

  @NonNull2
  public static FragmentInviteesBinding inflate(@NonNull2 LayoutInflater inflater) {
    // Delegates to the overload that takes a component, which inflates with no parent and without
    // attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull2
  public static FragmentInviteesBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull2
  @Deprecated
  public static FragmentInviteesBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal returns the binding registered for this layout as a ViewDataBinding, hence
    // the cast to this type.
    return (FragmentInviteesBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_invitees, root, attachToRoot, component);
  }

  @NonNull2
  @Deprecated
  public static FragmentInviteesBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable Object component) {
    return (FragmentInviteesBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_invitees, null, false, component);
  }

  /**
   * Binds a view that is already inflated, using the default binding component.
   */
  public static FragmentInviteesBinding bind(@NonNull2 View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentInviteesBinding bind(@NonNull2 View view, @Nullable Object component) {
    // Calls the inherited static ViewDataBinding.bind with this layout's id. The view is expected
    // to come from fragment_invitees.
    return (FragmentInviteesBinding)bind(component, view, R.layout.fragment_invitees);
  }
}
