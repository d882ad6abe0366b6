/*
 * Sign-in screen for a content repository. onCreateView inflates the layout, binds the views,
 * attaches the text watchers and injects the presenter. onViewCreated then reads "repositoryId"
 * from the activity intent, fetches that repository from the presenter and fills in the header. On
 * each edit the presenter decides whether the login button shows. A click checks the network,
 * switches to the loading state and hands the credentials to the presenter, which answers through
 * onAuthenticationError or onAuthenticationSuccess. Success returns the repository id to the
 * calling activity with RESULT_OK and finishes it, while an error shows a dialog and restores the
 * form.
 */
package com.lanrilor.contentsdk.authenticator.repositoryAuthentication.view;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.VisibleForTesting;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.lanrilor.contentsdk.entities.RepositoryCredentials;
import com.lanrilor.contentsdk.entities.RepositoryEntity;

import androidx.annotation.NonNull;

import com.lanrilor.contentuiframework.R;
import sdk.core.content.di.Injector;
import app.ui.DialogHelper;
import sdk.core.content.repository.auth.AuthenticationError;
import sdk.core.content.repository.auth.presenter.RepositoryAuthenticationPresenter;
import app.util2.NetworkUtils;

import kotlin.Unit;

/**
 * Implements the presenter's ViewContract, and the presenter reports authentication results back
 * through the two overrides at the end of this class.
 */
@VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
public class RepositoryAuthenticationFragment extends Fragment implements RepositoryAuthenticationPresenter.ViewContract {
    public View rootView;
    /**
     * Filled by Injector in onCreateView, so it is null until that call has run.
     */
    @javax.inject.Inject
    public RepositoryAuthenticationPresenter presenter;
    public ImageView repoImage;
    public TextView repoName;
    public TextView repoUrl;
    public LinearLayout repoInfoLayout;
    public EditText usernameInput;
    public EditText passwordInput;
    public Button loginButton;
    public ActionBar actionBar;
    /**
     * Loaded in onViewCreated, and onResume, the repo info click and performLogin all read it
     * afterwards.
     */
    public RepositoryEntity repository;
    public ProgressBar progressBar;
    /**
     * Rebuilt from the current input text on every login attempt.
     */
    public RepositoryCredentials credentials;
    public View fadeBackground;
    public FrameLayout repoInfoInput;

    /**
     * Static accessors that the anonymous TextWatchers use to reach the input fields through the
     * outer instance.
     */
    public static EditText getPasswordInput(RepositoryAuthenticationFragment repositoryAuthenticationFragment) {
        return repositoryAuthenticationFragment.passwordInput;
    }

    public static EditText getUsernameInput(RepositoryAuthenticationFragment repositoryAuthenticationFragment) {
        return repositoryAuthenticationFragment.usernameInput;
    }

    /**
     * Updates the login button visibility whenever the password changes.
     */
    private void setupPasswordWatcher() {
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This default applies when the text or the username field is null, and otherwise
                // the presenter derives the visibility from both current values.
                int buttonVisibility = 8;
                // The username field is read fresh on every change, so the presenter always sees
                // the latest pair of values.
                if (s != null && getUsernameInput(RepositoryAuthenticationFragment.this) != null) {
                    buttonVisibility = presenter.getLoginButtonVisibility(getUsernameInput(RepositoryAuthenticationFragment.this).getText().toString(), s.toString());
                }
                RepositoryAuthenticationFragment.this.setLoginButtonVisibility(buttonVisibility);
            }
        });
    }

    private void setupUsernameWatcher() {
        usernameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // This default applies when the text or the password field is null, and otherwise
                // the presenter derives the visibility from both current values.
                int buttonVisibility = 4;
                // The password field is assigned after this watcher is attached in onCreateView,
                // so the null check covers any change that fires before that.
                if (editable != null && getPasswordInput(RepositoryAuthenticationFragment.this) != null) {
                    buttonVisibility = presenter.getLoginButtonVisibility(editable.toString(), getPasswordInput(RepositoryAuthenticationFragment.this).getText().toString());
                }
                RepositoryAuthenticationFragment.this.setLoginButtonVisibility(buttonVisibility);

            }
        });
    }

    private void performLogin() {
        // The view is attached before authenticate, so the presenter has a target for its success
        // or error callback.
        presenter.attachView(this);
        // The credentials combine the repository's local id with the text currently in the two
        // inputs.
        credentials = new RepositoryCredentials(repository.getLocalId(), usernameInput.getText().toString(), passwordInput.getText().toString());
        presenter.authenticate(repository, credentials, getActivity());
    }

    /**
     * Returns Unit so the method can serve as the Kotlin function for the dialog's Retry action,
     * and each retry runs the network check again.
     */
    private Unit onLoginButtonClicked() {
        if (NetworkUtils.isNetworkConnected(getContext())) {
            // The loading state is entered before the request starts, so the button is hidden and
            // the inputs are locked while it runs.
            setLoading(true);
            performLogin();
        } else {
            // When offline, nothing is sent, and the dialog offers Retry (which calls this method
            // again) or OK.
            DialogHelper.showAlertDialog(
                    getActivity(),
                    getResources().getString(R.string.connectivity_issues),
                    getResources().getString(R.string.connectivity_issue_message),
                    getResources().getString(R.string.retry),
                    getResources().getString(R.string.ok),
                    this::onLoginButtonClicked,
                    null,
                    R.style.alertDialogStyle
            );
        }
        return Unit.INSTANCE;
    }

    /**
     * The two branches are exact mirrors. Loading shows the spinner and fade, hides the button and
     * disables all inputs, and the other branch undoes each of these.
     */
    private void setLoading(boolean isLoading) {
        if (isLoading) {
            progressBar.setVisibility(View.VISIBLE);
            loginButton.setVisibility(View.GONE);
            fadeBackground.setVisibility(View.VISIBLE);
            repoInfoInput.setEnabled(false);
            usernameInput.setEnabled(false);
            passwordInput.setEnabled(false);
        } else {
            progressBar.setVisibility(View.GONE);
            loginButton.setVisibility(View.VISIBLE);
            fadeBackground.setVisibility(View.GONE);
            repoInfoInput.setEnabled(true);
            usernameInput.setEnabled(true);
            passwordInput.setEnabled(true);
        }
    }

    public void setLoginButtonVisibility(int visibility) {
        loginButton.setVisibility(visibility);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.repository_authentication, container, false);
        actionBar = getActivity().getActionBar();
        repoName = rootView.findViewById(R.id.txtRepoName);
        repoUrl = rootView.findViewById(R.id.txtRepositoryUrl);
        repoImage = rootView.findViewById(R.id.imgRepo);
        usernameInput = rootView.findViewById(R.id.txtUserName);
        setupUsernameWatcher();
        passwordInput = rootView.findViewById(R.id.txtEditPassword);
        setupPasswordWatcher();
        loginButton = rootView.findViewById(R.id.repoAuthButton);
        // Starts hidden until a text change lets the presenter decide.
        loginButton.setVisibility(View.GONE);
        progressBar = rootView.findViewById(R.id.repo_auth_progress_bar);
        // Tints the indeterminate spinner with the screen's progress colour.
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(), R.color.repo_auth_progress), PorterDuff.Mode.SRC_IN);
        progressBar.setVisibility(View.GONE);
        repoInfoLayout = rootView.findViewById(R.id.repo_info);
        // Tapping the repository info shows the full repository link in a dialog.
        repoInfoLayout.setOnClickListener(v -> DialogHelper.showAlertDialog(
                getActivity(),
                null,
                repository.getLink(),
                getResources().getString(R.string.ok),
                null, null, null,
                R.style.alertDialogStyle
        ));
        repoInfoInput = rootView.findViewById(R.id.repo_info_input);
        fadeBackground = rootView.findViewById(R.id.fadeBackground);

        // Injection runs before onViewCreated, which needs the presenter to look up the
        // repository.
        Injector.getComponent().inject(this);
        // The window is not resized or panned when the keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The credentials and the URL are wiped while the screen is paused. Clearing the text also
        // fires the watchers, which recompute the button visibility.
        usernameInput.setText("");
        passwordInput.setText("");
        repoUrl.setText("");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The name and link are restored from the repository, because onPause cleared the URL
        // text.
        repoName.setText(repository.getName());
        repoUrl.setText(repository.getLink());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Intent intent = getActivity().getIntent();
        // If the intent has no "repositoryId" extra, -1 is passed to the presenter.
        long repositoryId = intent.getLongExtra("repositoryId", -1);
        repository = presenter.getRepository(repositoryId);
        // getActionBar() is null when the activity has no action bar, which is why the title is
        // set only behind a null check.
        actionBar = getActivity().getActionBar();

        if (actionBar != null) {
            actionBar.setTitle(repository.getName());
        }
        repoName.setText(repository.getName());
        repoUrl.setText(repository.getLink());
        repoImage.setImageResource(repository.getType().getDrawableResource());
        // A click goes through onLoginButtonClicked, and the Unit it returns is ignored here.
        loginButton.setOnClickListener(v -> RepositoryAuthenticationFragment.this.onLoginButtonClicked());
    }

    @Override
    public void onAuthenticationError(@NonNull AuthenticationError submissionError) {
        DialogHelper.showAlertDialog(
                getActivity(),
                submissionError.getTitle(),
                submissionError.getMessage(),
                getResources().getString(R.string.ok),
                null,
                null, null,
                R.style.alertDialogStyle);
        // The form is restored after the error dialog is shown, so the user can edit the input and
        // try again.
        setLoading(false);
    }

    @Override
    public void onAuthenticationSuccess(@NonNull Long repoId) {
        Intent result = new Intent();
        // The authenticated repository id is returned under the same "repositoryId" key that
        // onViewCreated reads from the intent.
        result.putExtra("repositoryId", repoId);
        getActivity().setResult(Activity.RESULT_OK, result);
        getActivity().finish();
    }
}
