/*
 * Gives typed access to the views of the account_setup_activity layout. Both inflate overloads
 * funnel into bind, which looks up each required child in a fixed order and passes them to the
 * constructor. The button bar and toolbar are wrapped in their own nested bindings, so their inner
 * views are reached through buttonBar and toolBar rather than as plain views. All fields are final
 * and share one view tree with root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.jalvidor.email.R;

import annotation2.NonNull2;
import annotation2.Nullable2;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * <p>The binding class for the layout <code>layout/account_setup_activity</code>.</p>
 */
public final class AccountSetupActivityBinding implements ViewBinding {
    @NonNull2
    public final AccountSetupButtonBarBinding buttonBar;

    @NonNull2
    public final FrameLayout mainContentWrapper;

    @NonNull2
    public final FrameLayout merge;

    @NonNull2
    public final ToolbarBinding toolBar;

    @NonNull2
    public final RelativeLayout root;

    public AccountSetupActivityBinding(@NonNull2 RelativeLayout root, @NonNull2 AccountSetupButtonBarBinding buttonBar,
            @NonNull2 FrameLayout mainContentWrapper, @NonNull2 FrameLayout merge, @NonNull2 ToolbarBinding toolBar) {
        this.root = root;
        this.buttonBar = buttonBar;
        this.mainContentWrapper = mainContentWrapper;
        this.merge = merge;
        this.toolBar = toolBar;
    }

    @Override
    @NonNull2
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull2
    public static AccountSetupActivityBinding inflate(@NonNull2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull2
    public static AccountSetupActivityBinding inflate(@NonNull2 LayoutInflater inflater,
            @Nullable2 ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false so the returned view is the layout root, not the
        // parent; the parent is still passed so it can supply layout params for that root.
        View root = inflater.inflate(R.layout.account_setup_activity, parent, false);
        if (attachToParent) {
            // A true attachToParent with a null parent throws a NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull2
    public static AccountSetupActivityBinding bind(@NonNull2 View rootView) {
        // Each lookup records its id first so a missing view can be reported by name.
        int id;
        // A failed lookup breaks out of this labelled block to the throw below; only a complete
        // set of views reaches the return inside it.
        missingId: {
            id = R.id.button_bar;
            View buttonBar = ViewBindings.findChildViewById(rootView, R.id.button_bar);
            if (buttonBar == null) {
                break missingId;
            }

            AccountSetupButtonBarBinding buttonBar_binding = AccountSetupButtonBarBinding.bind(buttonBar);

            id = R.id.main_content_wrapper;
            FrameLayout mainContentWrapper = (FrameLayout) ViewBindings.findChildViewById(rootView,
                    R.id.main_content_wrapper);
            if (mainContentWrapper == null) {
                break missingId;
            }

            id = R.id.merge;
            FrameLayout merge = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.merge);
            if (merge == null) {
                break missingId;
            }

            id = R.id.tool_bar;
            View toolBar = ViewBindings.findChildViewById(rootView, R.id.tool_bar);
            if (toolBar == null) {
                break missingId;
            }

            ToolbarBinding toolBar_binding = ToolbarBinding.bind(toolBar);

            return new AccountSetupActivityBinding((RelativeLayout) rootView, buttonBar_binding,
                    mainContentWrapper, merge, toolBar_binding);
        }
        // id still holds the lookup that failed: if merge is absent, id is R.id.merge and the
        // message carries that resource's full name rather than an earlier id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
