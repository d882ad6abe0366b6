/*
 * Abstract data-binding class for a list row with a title, description, meta text, several icons,
 * sync text and a top divider, fed by a ListItemTwoLinesAndIconUiModel. setModel is left to the
 * concrete subclass that the runtime creates, and getModel only reads mModel. The static inflate
 * and bind overloads all reach the runtime with the list_item_two_lines_and_icon layout id and
 * cast its result to this type. The shorter overloads fill in the default binding component.
 */
package app.ui.binding;

import android.view.View;

import com.jalvidor.email.R;

public abstract class ListItemTwoLinesAndIconBinding extends androidx.databinding.ViewDataBinding {

    /**
     * Each view arrives under a calendarManagement-prefixed parameter name and is stored under a
     * shorter field name, for example calendarManagementSyncText into syncText. topDivider keeps
     * its name.
     */
    public ListItemTwoLinesAndIconBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.lanrilor.ui.widget.AWTextView calendarManagementDescription, androidx.appcompat.widget.AppCompatImageView calendarManagementIcon, com.lanrilor.ui.widget.AWTextView calendarManagementMeta, androidx.appcompat.widget.AppCompatImageView calendarManagementMetaIcon, androidx.appcompat.widget.AppCompatImageView calendarManagementSyncIcon, com.lanrilor.ui.widget.AWTextView calendarManagementSyncText, com.lanrilor.ui.widget.AWTextView calendarManagementTitle, View topDivider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.description = calendarManagementDescription;
        this.icon = calendarManagementIcon;
        this.meta = calendarManagementMeta;
        this.metaIcon = calendarManagementMetaIcon;
        this.syncIcon = calendarManagementSyncIcon;
        this.syncText = calendarManagementSyncText;
        this.title = calendarManagementTitle;
        this.topDivider = topDivider;
    }
    /**
     * Bindable marks the model as an observable property of the binding. The field starts null, so
     * getModel returns null until a model is stored.
     */
    @androidx.databinding.Bindable
    public ui.listitem.ListItemTwoLinesAndIconUiModel mModel;

    /**
     * Abstract here, so how the model reaches the views is decided by the generated subclass.
     */
    public abstract void setModel(@androidx.annotation.Nullable ui.listitem.ListItemTwoLinesAndIconUiModel Model);
    @androidx.annotation.Nullable
    public ui.listitem.ListItemTwoLinesAndIconUiModel getModel() {
        return mModel;
    }
    @androidx.annotation.NonNull()
    public final com.lanrilor.ui.widget.AWTextView description;
    @androidx.annotation.NonNull()
    public final androidx.appcompat.widget.AppCompatImageView icon;
    @androidx.annotation.NonNull()
    public final com.lanrilor.ui.widget.AWTextView meta;
    @androidx.annotation.NonNull()
    public final androidx.appcompat.widget.AppCompatImageView metaIcon;
    @androidx.annotation.NonNull()
    public final androidx.appcompat.widget.AppCompatImageView syncIcon;
    @androidx.annotation.NonNull()
    public final com.lanrilor.ui.widget.AWTextView syncText;
    @androidx.annotation.NonNull()
    public final com.lanrilor.ui.widget.AWTextView title;
    @androidx.annotation.NonNull()
    public final View topDivider;

    @androidx.annotation.NonNull
    public static ListItemTwoLinesAndIconBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        // Delegates to the two-argument overload, so the row comes back without a parent.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ListItemTwoLinesAndIconBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    @Deprecated
    public static ListItemTwoLinesAndIconBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable Object bindingComponent) {
        // The cast assumes the runtime returns a subclass of this type for
        // list_item_two_lines_and_icon, and it fails with ClassCastException otherwise.
        return (ListItemTwoLinesAndIconBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.list_item_two_lines_and_icon, root, attachToRoot, bindingComponent);
    }

    @androidx.annotation.NonNull
    @Deprecated
    public static ListItemTwoLinesAndIconBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable Object bindingComponent) {
        return (ListItemTwoLinesAndIconBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.list_item_two_lines_and_icon, null, false, bindingComponent);
    }

    public static ListItemTwoLinesAndIconBinding bind(@androidx.annotation.NonNull View RootView) {
        return bind(RootView, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ListItemTwoLinesAndIconBinding bind(@androidx.annotation.NonNull View RootView, @androidx.annotation.Nullable Object bindingComponent) {
        // Binds an existing view tree of this layout rather than inflating a new one.
        // bindingComponent may be null.
        return (ListItemTwoLinesAndIconBinding)androidx.databinding.ViewDataBinding.bind(bindingComponent, RootView, R.layout.list_item_two_lines_and_icon);
    }
}
