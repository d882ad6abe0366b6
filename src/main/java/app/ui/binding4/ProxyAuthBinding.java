/*
 * Binds the proxy sign-in layout to typed references: its root LinearLayout, cancel and save
 * buttons, username and password fields, each with its own TextInputLayout, a title and a text
 * view for incorrect credentials. The inflate overloads create the layout and pass it to bind,
 * which can also be used on a view that already has this layout. bind requires all eight children,
 * looked up in a fixed order, and builds the binding only when every one is found. Otherwise it
 * passes the first missing ID's resource name to Preconditions2.fail, and no later lookups run.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.google.android.material.textfield.TextInputLayout;

import annotation2.NonNull2;
import annotation2.Nullable2;
import app.network.ResourceIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.util2.Preconditions2;

public final class ProxyAuthBinding implements ViewBinding {
    @NonNull2
    public final LinearLayout root;

    @NonNull2
    public final Button cancelButton;

    @NonNull2
    public final Button saveButton;

    @NonNull2
    public final AppCompatEditText passwordField;

    /**
     * The TextInputLayout that wraps the password field; bind finds it by its own ID instead of
     * taking passwordField's parent, so the layout must give both views an ID.
     */
    @NonNull2
    public final TextInputLayout passwordLayout;

    @NonNull2
    public final AppCompatEditText usernameField;

    /**
     * The TextInputLayout for the username field; like the password pair, the field and its layout
     * are looked up separately by their own IDs.
     */
    @NonNull2
    public final TextInputLayout usernameLayout;

    @NonNull2
    public final TextView authTitle;

    @NonNull2
    public final TextView credsIncorrectText;

    /**
     * Stores the arguments as given and checks none of them; only a binding made by bind is known
     * to hold non-null views.
     */
    public ProxyAuthBinding(@NonNull2 LinearLayout rootView, @NonNull2 Button btnIaCancel,
            @NonNull2 Button btnProxySaveProceed, @NonNull2 AppCompatEditText edtProxyPassword,
            @NonNull2 TextInputLayout edtProxyPasswordLayout,
            @NonNull2 AppCompatEditText edtProxyUsername,
            @NonNull2 TextInputLayout edtProxyUsernameLayout,
            @NonNull2 TextView ttlProxyAuth, @NonNull2 TextView tvProxyCredsIncorrect) {
        this.root = rootView;
        this.cancelButton = btnIaCancel;
        this.saveButton = btnProxySaveProceed;
        this.passwordField = edtProxyPassword;
        this.passwordLayout = edtProxyPasswordLayout;
        this.usernameField = edtProxyUsername;
        this.usernameLayout = edtProxyUsernameLayout;
        this.authTitle = ttlProxyAuth;
        this.credsIncorrectText = tvProxyCredsIncorrect;
    }

    @Override
    @NonNull2
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull2
    public static ProxyAuthBinding inflate(@NonNull2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull2
    public static ProxyAuthBinding inflate(@NonNull2 LayoutInflater inflater,
            @Nullable2 ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false so the parent only supplies layout parameters;
        // attaching is done below, so a null parent with attachToParent true fails at addView.
        View root = inflater.inflate(ResourceIds.Layout2.proxy_auth, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull2
    public static ProxyAuthBinding bind(@NonNull2 View rootView) {
        // id holds the ID of the current lookup, so a failure names the first missing view; for
        // example, if the username field's layout is absent, the message names
        // edt_proxy_username_layout and the title and error text are not looked up.
        int id;
        missingId: {
            id = ResourceIds.Id.btn_ia_cancel;
            Button btnIaCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnIaCancel != null) {
                id = ResourceIds.Id.btn_proxy_save_proceed;
                Button btnProxySaveProceed = ViewBindings.findChildViewById(rootView, id);
                if (btnProxySaveProceed != null) {
                    id = ResourceIds.Id.edt_proxy_password;
                    AppCompatEditText edtProxyPassword = ViewBindings.findChildViewById(rootView, id);
                    if (edtProxyPassword != null) {
                        id = ResourceIds.Id.edt_proxy_password_layout;
                        // The password field and its wrapping layout have separate IDs, so a
                        // layout that keeps the field but drops the wrapper still fails here.
                        TextInputLayout edtProxyPasswordLayout = ViewBindings.findChildViewById(rootView, id);
                        if (edtProxyPasswordLayout != null) {
                            id = ResourceIds.Id.edt_proxy_username;
                            AppCompatEditText edtProxyUsername = ViewBindings.findChildViewById(rootView, id);
                            if (edtProxyUsername != null) {
                                id = ResourceIds.Id.edt_proxy_username_layout;
                                TextInputLayout edtProxyUsernameLayout = ViewBindings.findChildViewById(rootView, id);
                                if (edtProxyUsernameLayout != null) {
                                    id = ResourceIds.Id.ttl_proxy_auth;
                                    TextView ttlProxyAuth = ViewBindings.findChildViewById(rootView, id);
                                    if (ttlProxyAuth != null) {
                                        id = ResourceIds.Id.tv_proxy_creds_incorrect;
                                        TextView tvProxyCredsIncorrect = ViewBindings.findChildViewById(rootView, id);
                                        if (tvProxyCredsIncorrect != null) {
                                            // The root view is cast rather than looked up, so the
                                            // layout's top-level view must be a LinearLayout or a
                                            // ClassCastException is thrown.
                                            return new ProxyAuthBinding((LinearLayout) rootView,
                                                    btnIaCancel, btnProxySaveProceed, edtProxyPassword,
                                                    edtProxyPasswordLayout, edtProxyUsername,
                                                    edtProxyUsernameLayout, ttlProxyAuth,
                                                    tvProxyCredsIncorrect);
                                        }
                                        break missingId;
                                    }
                                    break missingId;
                                }
                                break missingId;
                            }
                            break missingId;
                        }
                        break missingId;
                    }
                    break missingId;
                }
                break missingId;
            }
            break missingId;
        }
        // getResourceName turns the numeric ID into its readable resource name for the message and
        // throws Resources.NotFoundException if the ID is not a valid resource.
        Preconditions2.fail("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
        return null;
    }
}
