/*
 * Binds the pull-to-refresh header layout: a LinearLayout root that holds a placeholder view and a
 * RefreshTextView status line. inflate builds it detached and optionally adds it to the parent.
 * bind checks the placeholder first and the status view second, and throws a NullPointerException
 * that names the first one missing. The root is exposed twice, as rootView and as
 * pullToRefreshHead.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jalvidor.email.R;
import com.jalvidor.unified.ui.RefreshTextView;

import annotation2.NonNull2;
import annotation2.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ConversationListRefreshHeaderBinding implements ViewBinding {
    @NonNull2
    public final LinearLayout rootView;

    @NonNull2
    public final View headerPlaceholder;

    /**
     * Refers to the same LinearLayout as rootView; bind takes it from the root instead of looking
     * it up.
     */
    @NonNull2
    public final LinearLayout pullToRefreshHead;

    @NonNull2
    public final RefreshTextView updateStatus;

    public ConversationListRefreshHeaderBinding(@NonNull2 LinearLayout rootView,
            @NonNull2 View headerPlaceholder, @NonNull2 LinearLayout pullToRefreshHead,
            @NonNull2 RefreshTextView updateStatus) {
        this.rootView = rootView;
        this.headerPlaceholder = headerPlaceholder;
        this.pullToRefreshHead = pullToRefreshHead;
        this.updateStatus = updateStatus;
    }

    @Override
    @NonNull2
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull2
    public static ConversationListRefreshHeaderBinding inflate(@NonNull2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull2
    public static ConversationListRefreshHeaderBinding inflate(@NonNull2 LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.conversation_list_refresh_header_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull2
    public static ConversationListRefreshHeaderBinding bind(@NonNull2 View rootView) {
        int id;
        missingId: {
            View headerPlaceholder = ViewBindings.findChildViewById(rootView, R.id.header_placeholder);
            if (headerPlaceholder == null) {
                id = R.id.header_placeholder;
                break missingId;
            }

            // There is no lookup or null check here because this view is the root itself; a root
            // that is not a LinearLayout fails with ClassCastException before the status view is
            // searched.
            LinearLayout pullToRefreshHead = (LinearLayout) rootView;

            RefreshTextView updateStatus = (RefreshTextView) ViewBindings.findChildViewById(rootView, R.id.update_status);
            if (updateStatus == null) {
                id = R.id.update_status;
                break missingId;
            }

            return new ConversationListRefreshHeaderBinding((LinearLayout) rootView,
                    headerPlaceholder, pullToRefreshHead, updateStatus);
        }
        // Only the first missing view is reported; when both are absent, header_placeholder is
        // named because it is checked first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
