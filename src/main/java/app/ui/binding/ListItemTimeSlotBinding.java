/*
 * Abstract data binding base for a time-slot list item: it holds the layout's four views and two
 * bindable variables, a SuggestionsListener and a SuggestedTimeSlotUIModel, while subclasses
 * implement the setters. The static inflate and bind methods go through ViewDataBinding with the
 * list_item_time_slot layout id and cast what they return to this type. Overloads without a
 * component fill in DataBindingUtil's default component.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanrilor.ui.widget.AWButton;
import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.suggestions.SuggestedTimeSlotUIModel;
import app.suggestions.SuggestionsListener;

public abstract class ListItemTimeSlotBinding extends ViewDataBinding {
  @v.n0_2
  public final AWTextView attendeesText;

  @v.n0_2
  public final AWButton selectButton;

  @v.n0_2
  public final AWTextView timeSlotTitle;

  @v.n0_2
  public final AWTextView timeText;

  /**
   * Holds whatever the subclass setter stored; getTimeHandler returns it as is, so it may be null.
   */
  @Bindable
  public SuggestionsListener timeHandler;

  @Bindable
  public SuggestedTimeSlotUIModel attendeeHandler;

  /**
   * The local field count goes to ViewDataBinding unchanged, and the four views are stored as
   * given.
   */
  public ListItemTimeSlotBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AWTextView attendeesText, AWButton selectButton, AWTextView timeSlotTitle,
      AWTextView timeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.attendeesText = attendeesText;
    this.selectButton = selectButton;
    this.timeSlotTitle = timeSlotTitle;
    this.timeText = timeText;
  }

  /**
   * Left abstract, so each subclass decides what setting the variable does; the getter below only
   * reads the field.
   */
  public abstract void setTimeHandler(@v.p0_2 SuggestionsListener timeHandler);

  @v.p0_2
  public SuggestionsListener getTimeHandler() {
    return timeHandler;
  }

  public abstract void setAttendeeHandler(@v.p0_2 SuggestedTimeSlotUIModel attendeeHandler);

  @v.p0_2
  public SuggestedTimeSlotUIModel getAttendeeHandler() {
    return attendeeHandler;
  }

  @v.n0_2
  public static ListItemTimeSlotBinding inflate(@v.n0_2 LayoutInflater inflater) {
    // Uses DataBindingUtil's default component, so callers without a component of their own take
    // this overload.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @v.n0_2
  public static ListItemTimeSlotBinding inflate(@v.n0_2 LayoutInflater inflater,
      @v.p0_2 ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @v.n0_2
  public static ListItemTimeSlotBinding inflate(@v.n0_2 LayoutInflater inflater,
      @v.p0_2 ViewGroup root, boolean attachToRoot, @v.p0_2 Object component) {
    // Inflation and binding happen in one call; the cast assumes the binding produced for
    // list_item_time_slot is of this type.
    return (ListItemTimeSlotBinding)ViewDataBinding.inflateInternal(inflater, R.layout.list_item_time_slot, root, attachToRoot, component);
  }

  @Deprecated
  @v.n0_2
  public static ListItemTimeSlotBinding inflate(@v.n0_2 LayoutInflater inflater,
      @v.p0_2 Object component) {
    return (ListItemTimeSlotBinding)ViewDataBinding.inflateInternal(inflater, R.layout.list_item_time_slot, null, false, component);
  }

  public static ListItemTimeSlotBinding bind(@v.n0_2 View view) {
    // For a view already inflated from list_item_time_slot; the default component is supplied as
    // in inflate.
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemTimeSlotBinding bind(@v.n0_2 View view, @v.p0_2 Object component) {
    // The layout id tells ViewDataBinding which layout the view came from; the result is cast to
    // this abstract type.
    return (ListItemTimeSlotBinding)ViewDataBinding.bind(component, view, R.layout.list_item_time_slot);
  }
}
