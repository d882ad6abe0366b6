/*
 * Binds the compose_body layout, which holds three body editors under a RelativeLayout root: a
 * plain edit text, a rich text edit view and a rich text web view. bind requires all three, then
 * reuses the root itself as bodyWrapper; the inflate overloads only build the tree before calling
 * bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jalvidor.email.R;
import com.jalvidor.unified.compose.ComposeRichTextEditView;
import com.jalvidor.unified.compose.ComposeRichTextWebView;
import com.jalvidor.unified.compose.ComposeViewEditText;

import annotation2.NonNull2;
import annotation2.Nullable2;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * <p>The binding class for the layout <code>layout/compose_body</code>.</p>
 */
public final class ComposeBodyBinding implements ViewBinding {
    @NonNull2
    public final ComposeViewEditText body;

    @NonNull2
    public final ComposeRichTextEditView bodyRichText;

    @NonNull2
    public final ComposeRichTextWebView bodyRichTextWebView;

    /**
     * Same object as root: bind assigns the cast root view to both fields.
     */
    @NonNull2
    public final RelativeLayout bodyWrapper;

    @NonNull2
    public final RelativeLayout root;

    public ComposeBodyBinding(@NonNull2 RelativeLayout root, @NonNull2 ComposeViewEditText body,
            @NonNull2 ComposeRichTextEditView bodyRichText, @NonNull2 ComposeRichTextWebView bodyRichTextWebView,
            @NonNull2 RelativeLayout bodyWrapper) {
        this.root = root;
        this.body = body;
        this.bodyRichText = bodyRichText;
        this.bodyRichTextWebView = bodyRichTextWebView;
        this.bodyWrapper = bodyWrapper;
    }

    @Override
    @NonNull2
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull2
    public static ComposeBodyBinding inflate(@NonNull2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull2
    public static ComposeBodyBinding inflate(@NonNull2 LayoutInflater inflater, @Nullable2 ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so the view returned here is the compose_body RelativeLayout
        // and not the parent.
        View root = inflater.inflate(R.layout.compose_body, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull2
    public static ComposeBodyBinding bind(@NonNull2 View rootView) {
        // Each lookup records its id first so a missing view can be reported by name.
        int id;
        // Order is body, body_rich_text, body_rich_text_web_view; the first one not found ends the
        // block with id pointing at it.
        missingId: {
            id = R.id.body;
            ComposeViewEditText body = (ComposeViewEditText) ViewBindings.findChildViewById(rootView, R.id.body);
            if (body == null) {
                break missingId;
            }

            id = R.id.body_rich_text;
            ComposeRichTextEditView bodyRichText = (ComposeRichTextEditView) ViewBindings.findChildViewById(rootView,
                    R.id.body_rich_text);
            if (bodyRichText == null) {
                break missingId;
            }

            id = R.id.body_rich_text_web_view;
            ComposeRichTextWebView bodyRichTextWebView = (ComposeRichTextWebView) ViewBindings.findChildViewById(rootView,
                    R.id.body_rich_text_web_view);
            if (bodyRichTextWebView == null) {
                break missingId;
            }

            // No lookup needed because the wrapper is the root, so this step cannot fail by
            // absence, only by a root that is not a RelativeLayout.
            RelativeLayout bodyWrapper = (RelativeLayout) rootView;

            return new ComposeBodyBinding((RelativeLayout) rootView, body, bodyRichText, bodyRichTextWebView,
                    bodyWrapper);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
