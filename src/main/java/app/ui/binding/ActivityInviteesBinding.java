/*
 * Holds typed references to the views of the activity_invitees layout through the data binding
 * library: an app bar, a contact picker container, an empty-state view, a text field, a separator
 * and the binding of an included toolbar layout. The static bind and inflate overloads funnel into
 * two base-class calls, bind(component, view, layoutId) and inflateInternal, each tied to
 * R.layout.activity_invitees, and cast the result to this type. The overloads without a component
 * argument fill in DataBindingUtil.getDefaultComponent(), so callers can use those and leave the
 * deprecated component-taking ones alone.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalvidor.common.ui.EmptyStateView;
import com.jalvidor.common.ui.SecureEditText;
import com.jalvidor.email.R;

public abstract class ActivityInviteesBinding extends ViewDataBinding {
    @NonNull
    public final com.google.android.material.appbar.AppBarLayout appBar;

    @NonNull
    public final android.widget.FrameLayout contactPickerContainer;

    @NonNull
    public final EmptyStateView emptyStateInvitees;

    @NonNull
    public final SecureEditText inviteesEditText;

    @NonNull
    public final android.view.View inviteesSeparator;
    /**
     * toolBar is a nested binding for an included layout rather than a View, so the toolbar's own
     * views are reached through that binding's fields.
     */
    @NonNull
    public final RedesignedEventToolbarBinding toolBar;

    /**
     * Arguments are positional and stored as given; note that the parameter named appBarLayout
     * ends up in the field appBar.
     */
    public ActivityInviteesBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.material.appbar.AppBarLayout appBarLayout
        , android.widget.FrameLayout contactPickerContainer
        , EmptyStateView emptyStateInvitees
        , SecureEditText inviteesEditText
        , android.view.View inviteesSeparator
        , RedesignedEventToolbarBinding toolBar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBarLayout;
        this.contactPickerContainer = contactPickerContainer;
        this.emptyStateInvitees = emptyStateInvitees;
        this.inviteesEditText = inviteesEditText;
        this.inviteesSeparator = inviteesSeparator;
        this.toolBar = toolBar;
    }

    /**
     * Binds a view that was already inflated from activity_invitees, using the default component
     * rather than an explicit one.
     */
    public static ActivityInviteesBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityInviteesBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityInviteesBinding)bind(component, view, R.layout.activity_invitees);
    }

    @NonNull
    public static ActivityInviteesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityInviteesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityInviteesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // All inflate overloads end here or in the one below, so the layout id is fixed in one
        // place for each path.
        return (ActivityInviteesBinding)inflateInternal(inflater, R.layout.activity_invitees, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static ActivityInviteesBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (ActivityInviteesBinding)inflateInternal(inflater, R.layout.activity_invitees, null, false, component);
    }
}
