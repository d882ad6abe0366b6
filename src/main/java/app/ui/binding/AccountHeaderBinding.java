package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

import annotation2.NonNull2;
import annotation2.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * A binding class for the {@code editor_account_header_with_dropdown} layout.
 */
public final class AccountHeaderBinding implements ViewBinding {

    /**
     * Root of the inflated layout and the instance getRoot returns. bind casts the root to
     * FrameLayout, so the layout's top view must be one.
     */
    @NonNull2
    public final FrameLayout rootView;

    /**
     * The {@code account} ID of this layout.
     */
    @NonNull2
    public final LinearLayout account;

    /**
     * The {@code account_container} ID of this layout.
     */
    @NonNull2
    public final LinearLayout accountContainer;

    /**
     * The {@code account_header_drop_down} ID of this layout.
     */
    @NonNull2
    public final ImageView accountHeaderDropDown;

    /**
     * The {@code account_name} ID of this layout.
     */
    @NonNull2
    public final AWTextView accountName;

    /**
     * bind looks up every view before this runs. The constructor only stores them and checks
     * nothing.
     */
    public AccountHeaderBinding(@NonNull2 FrameLayout rootView, @NonNull2 LinearLayout account,
                                @NonNull2 LinearLayout accountContainer,
                                @NonNull2 ImageView accountHeaderDropDown,
                                @NonNull2 AWTextView accountName) {
        this.rootView = rootView;
        this.account = account;
        this.accountContainer = accountContainer;
        this.accountHeaderDropDown = accountHeaderDropDown;
        this.accountName = accountName;
    }

    @Override
    @NonNull2
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflate the layout without a parent.
     * @param layoutInflater the layout inflater.
     * @return the binding for the inflated view.
     */
    @NonNull2
    public static AccountHeaderBinding inflate(@NonNull2 LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Inflate the layout into view {@code parent}.
     * @param layoutInflater the layout inflater.
     * @param parent the parent ViewGroup in which the view should be inserted.
     * @param attachToParent whether to attach to parent.
     * @return the binding for the inflated view.
     */
    @NonNull2
    public static AccountHeaderBinding inflate(@NonNull2 LayoutInflater layoutInflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false means the parent only supplies layout params.
        // Attaching happens below, so passing true requires a non-null parent.
        View root = layoutInflater.inflate(R.layout.editor_account_header_with_dropdown, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull2
    public static AccountHeaderBinding bind(@NonNull2 View rootView) {
        // id always holds the ID looked up last. When the block is left by a break, it names the
        // first view that was not found.
        int id;
        missingId:
        {
            id = R.id.account;
            LinearLayout account = ViewBindings.findChildViewById(rootView, id);
            if (account == null) {
                break missingId;
            }

            id = R.id.account_container;
            LinearLayout accountContainer = ViewBindings.findChildViewById(rootView, id);
            if (accountContainer == null) {
                break missingId;
            }

            id = R.id.account_header_drop_down;
            ImageView accountHeaderDropDown = ViewBindings.findChildViewById(rootView, id);
            if (accountHeaderDropDown == null) {
                break missingId;
            }

            id = R.id.account_name;
            AWTextView accountName = ViewBindings.findChildViewById(rootView, id);
            if (accountName == null) {
                break missingId;
            }

            // A root that is not a FrameLayout fails here with ClassCastException, not with the
            // missing-view error.
            return new AccountHeaderBinding((FrameLayout) rootView, account, accountContainer,
                    accountHeaderDropDown, accountName);
        }
        // Reached only through a break. A missing view is reported by its resource name, not its
        // number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
