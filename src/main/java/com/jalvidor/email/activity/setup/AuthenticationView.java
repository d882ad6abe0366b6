package com.jalvidor.email.activity.setup;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jalvidor.common.ui.PasswordEditText;
import com.jalvidor.email.R;
import com.jalvidor.emailcommon.provider.Credential;
import com.jalvidor.emailcommon.provider.HostAuth;

/**
 * The sign-in part of a server settings screen: a password field, or, for an account signed in
 * through OAuth, the label of its provider. The screen hears through its
 * {@link AuthenticationCallback} when the entry becomes valid or invalid.
 */
public class AuthenticationView extends LinearLayout {

    /**
     * The screen that holds the view.
     */
    public interface AuthenticationCallback {
        /** The OAuth sign-in was dropped; a password is asked for instead. */
        void onAuthCleared();

        /** The entry changed, so that it may have become valid or invalid. */
        void onValidityChanged();

        /** Whether the screen needs a password (or OAuth sign-in) at all. */
        boolean isRequired();
    }

    // Set by AuthenticationView_ViewBinding, or by onFinishInflate.
    @Nullable
    TextView mAuthenticationHeader;
    View mPasswordWrapper;
    View mOAuthWrapper;
    PasswordEditText mPasswordEdit;
    TextView mOAuthLabel;

    /** The password field, for the screens that set it up (mPasswordEdit). */
    public PasswordEditText passwordEditText;

    @Nullable
    private AuthenticationCallback authenticationCallback;

    /** Whether the account signs in through OAuth, so that no password is needed. */
    private boolean oAuthSignIn;

    public AuthenticationView(final Context context) {
        this(context, null);
    }

    public AuthenticationView(final Context context, @Nullable final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AuthenticationView(final Context context, @Nullable final AttributeSet attrs,
            final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.authentication_view, this, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mAuthenticationHeader = findViewById(R.id.authentication_header);
        mPasswordWrapper = findViewById(R.id.password_wrapper);
        mOAuthWrapper = findViewById(R.id.oauth_wrapper);
        mPasswordEdit = findViewById(R.id.password_edit);
        mOAuthLabel = findViewById(R.id.oauth_label);
        passwordEditText = mPasswordEdit;

        mPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count,
                    final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before,
                    final int count) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                if (authenticationCallback != null) {
                    authenticationCallback.onValidityChanged();
                }
            }
        });
        updateVisibility();
    }

    public void setAuthenticationCallback(@Nullable final AuthenticationCallback callback) {
        authenticationCallback = callback;
    }

    /**
     * Shows how the host signs in: its OAuth provider, or its password.
     *
     * @param editable whether the password may be changed here
     */
    public void setAuthInfo(final boolean editable, @Nullable final HostAuth hostAuth) {
        final Credential credential = hostAuth == null ? null : hostAuth.getCredential(getContext());
        oAuthSignIn = hostAuth != null && (hostAuth.flags & HostAuth.FLAG_OAUTH) != 0
                && credential != null;
        if (oAuthSignIn) {
            mOAuthLabel.setText(getContext().getString(R.string.authentication_oauth_label_fmt,
                    credential.providerId));
        } else {
            mPasswordEdit.setText(hostAuth == null ? null : hostAuth.getPassword());
        }
        mPasswordEdit.setEnabled(editable);
        updateVisibility();
        if (authenticationCallback != null) {
            authenticationCallback.onValidityChanged();
        }
    }

    /** The password entered, or null when the account signs in through OAuth. */
    @Nullable
    public String getPassword() {
        if (oAuthSignIn) {
            return null;
        }
        final Editable text = mPasswordEdit.getText();
        return text == null ? null : text.toString();
    }

    /**
     * Whether the entry will do: an OAuth sign-in, a password, or nothing asked for.
     */
    public boolean getAuthValid() {
        if (oAuthSignIn) {
            return true;
        }
        final boolean required = authenticationCallback == null || authenticationCallback.isRequired();
        return !required || !TextUtils.isEmpty(mPasswordEdit.getText());
    }

    /**
     * Drops the OAuth sign-in: the password field takes its place.
     */
    public void clearOAuth() {
        if (!oAuthSignIn) {
            return;
        }
        oAuthSignIn = false;
        updateVisibility();
        if (authenticationCallback != null) {
            authenticationCallback.onAuthCleared();
            authenticationCallback.onValidityChanged();
        }
    }

    private void updateVisibility() {
        mOAuthWrapper.setVisibility(oAuthSignIn ? View.VISIBLE : View.GONE);
        mPasswordWrapper.setVisibility(oAuthSignIn ? View.GONE : View.VISIBLE);
    }
}
