/*
 * Binds the authentication_view layout, a LinearLayout holding a header, an OAuth label inside an
 * OAuth wrapper and a password field with its wrapper, to typed fields. Either inflate overload
 * inflates the layout and hands the root to bind. bind finds the five children by id and builds
 * the binding, or throws a NullPointerException naming the first id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import annotation2.NonNull2;
import annotation2.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.common.ui.PasswordEditText;
import com.jalvidor.email.R;
import com.google.android.material.textfield.TextInputLayout;

public final class AuthenticationViewBinding implements ViewBinding {
    @NonNull2
    public final LinearLayout rootView;

    @NonNull2
    public final AWTextView authenticationHeader;

    @NonNull2
    public final AWTextView oauthLabel;

    @NonNull2
    public final LinearLayout oauthWrapper;

    @NonNull2
    public final PasswordEditText passwordEdit;

    @NonNull2
    public final TextInputLayout passwordWrapper;

    public AuthenticationViewBinding(@NonNull2 LinearLayout rootView,
                                      @NonNull2 AWTextView authenticationHeader,
                                      @NonNull2 AWTextView oauthLabel,
                                      @NonNull2 LinearLayout oauthWrapper,
                                      @NonNull2 PasswordEditText passwordEdit,
                                      @NonNull2 TextInputLayout passwordWrapper) {
        this.rootView = rootView;
        this.authenticationHeader = authenticationHeader;
        this.oauthLabel = oauthLabel;
        this.oauthWrapper = oauthWrapper;
        this.passwordEdit = passwordEdit;
        this.passwordWrapper = passwordWrapper;
    }

    @Override
    @NonNull2
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull2
    public static AuthenticationViewBinding inflate(@NonNull2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull2
    public static AuthenticationViewBinding inflate(@NonNull2 LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // With false the parent, if given, only supplies layout parameters; attaching happens
        // below, and a null parent with attachToParent true fails at addView.
        View root = inflater.inflate(R.layout.authentication_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull2
    public static AuthenticationViewBinding bind(@NonNull2 View rootView) {
        // Leaves the block with the id of the first missing child view.
        int id;
        // Each lookup leaves id set before testing the result, so a break carries the missing
        // view's id out of the block to the throw below.
        missingId: {
            // Lookups run in the order header, OAuth label, OAuth wrapper, password edit, password
            // wrapper, so only the earliest missing view is reported. For example, if both
            // oauth_label and password_edit are absent, the message names oauth_label.
            id = R.id.authentication_header;
            AWTextView authenticationHeader = (AWTextView) ViewBindings.findChildViewById(rootView, id);
            if (authenticationHeader == null) {
                break missingId;
            }

            id = R.id.oauth_label;
            AWTextView oauthLabel = (AWTextView) ViewBindings.findChildViewById(rootView, id);
            if (oauthLabel == null) {
                break missingId;
            }

            id = R.id.oauth_wrapper;
            LinearLayout oauthWrapper = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (oauthWrapper == null) {
                break missingId;
            }

            id = R.id.password_edit;
            // The cast requires the view with this id to be a PasswordEditText or a subclass; a
            // plain edit text here throws ClassCastException rather than the missing-view error.
            PasswordEditText passwordEdit = (PasswordEditText) ViewBindings.findChildViewById(rootView, id);
            if (passwordEdit == null) {
                break missingId;
            }

            id = R.id.password_wrapper;
            TextInputLayout passwordWrapper = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
            if (passwordWrapper == null) {
                break missingId;
            }

            // The root itself is never looked up by id; it is cast directly and must be a
            // LinearLayout.
            return new AuthenticationViewBinding((LinearLayout) rootView, authenticationHeader,
                    oauthLabel, oauthWrapper, passwordEdit, passwordWrapper);
        }
        // Reached only through a break, and turns the id into its resource name so the message
        // says which view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
