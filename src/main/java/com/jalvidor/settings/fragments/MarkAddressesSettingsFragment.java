/*
 * Lets the user turn external-address marking on or off, edit the excluded domains and choose
 * whether to confirm before sending, with account settings from the administrator taking priority
 * over the user's own. On view creation the layout is bound and the controls the administrator
 * owns are greyed out and made inert. loadSettings then fills the controls and copies the same
 * values into savedState and currentState. Switch and text listeners afterwards write only to
 * currentState, so hasUnsavedChanges is a plain comparison of the two snapshots. The Save item,
 * the back key and the home button all end in saveSettings or dismissFragment, which write
 * UserPreferences and leave the screen.
 */
package com.jalvidor.settings.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.Unbinder;

import app.di4.AppComponent;
import com.jalvidor.common.ui.ExternalRecipientTextView;
import com.jalvidor.core.account.settings.AccountSettings;
import com.jalvidor.core.host.FragmentHost;
import com.jalvidor.data.preferences.UserPreferences;
import com.jalvidor.email.R;
import com.jalvidor.unified.ui.TitleProvider;
import app.lifecycle.UiUtils;
import com.jalvidor.unified.utils.Utils;
import com.google.android.material.textfield.TextInputLayout;

import e.b.i0;
import e.b.j0;
import e.b.y0;
import e.c.b.c_2;
import e.l.d.d_2;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;

/**
 * A settings screen that allows users control over how BXR highlights external addresses
 */
public class MarkAddressesSettingsFragment extends BaseSettingsFragment implements TitleProvider {

    private static final int errorEnabledId = R.id.error_enabled;

    /**
     * The settings as loaded and as currently edited. Comparing them tells whether there are
     * unsaved changes.
     */
    private final SettingsSnapshot savedState = new SettingsSnapshot();
    private final SettingsSnapshot currentState = new SettingsSnapshot();

    /**
     * Read once in onFragmentCreate and may be null; every use checks for null and treats it as no
     * administrator settings.
     */
    @j0
    @y0
    public AccountSettings accountProvider;

    @BindView(R.id.enable_mark_addresses)
    public SwitchCompat enableMarkAddressesSwitch;

    @BindView(R.id.enable_confirm_before_send)
    public SwitchCompat enableConfirmBeforeSendSwitch;

    @BindView(R.id.content)
    public ViewGroup contentViewGroup;

    @BindView(R.id.excluded_domains)
    public EditText excludedDomainsEditText;

    @BindView(R.id.excluded_domains_container)
    public TextInputLayout excludedDomainsContainer;

    @BindView(R.id.extrnal_recipient)
    public ExternalRecipientTextView externalRecipientTextView;

    /**
     * Colors for the Save title, read in onFragmentAttach and chosen between by saveEnabled in
     * tintSaveMenuItem.
     */
    private int enabledColor;
    private int disabledColor;

    private UserPreferences preferences;

    /**
     * Null when the attached context is not a FragmentHost; every showMessage call checks for that
     * first.
     */
    @j0
    @y0
    public FragmentHost listener;

    /**
     * Kept so onStop can dismiss it; it is reassigned each time the empty-domains error is shown.
     */
    @y0
    public c_2 exceptionDialog;

    /**
     * Kept so onStop can dismiss it; it is reassigned on each back press that finds unsaved
     * changes.
     */
    @y0
    public c_2 saveChangesDialog;

    /**
     * Starts true and is cleared only by applyDisabledStyle for admin-managed accounts;
     * onPrepareOptionsMenu reads it to enable and tint Save.
     */
    private boolean saveEnabled = true;

    /**
     * Copies every edit of the domains field into currentState.domains, so hasUnsavedChanges sees
     * typed text without reading the view. It is added in loadSettings and removed in
     * onDestroyView.
     */
    private final TextWatcher domainsTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // not implemented
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // not implemented
        }

        @Override
        public void afterTextChanged(Editable s) {
            getCurrentState(MarkAddressesSettingsFragment.this).domains = s.toString();
        }
    };

    private Unbinder unbinder;

    @Override
    public String getTitle() {
        return getString(R.string.mark_addresses_header);
    }

    @Override
    public void onFragmentAttach(final Context context) {
        super.onFragmentAttach(context);

        if (context instanceof FragmentHost) {
            listener = (FragmentHost) context;
        }

        enabledColor = d_2.f(context, R.color.mark_addresses_save_button_enabled);
        disabledColor = d_2.f(context, R.color.mark_addresses_save_button_disabled);
    }

    @Override
    public void onFragmentCreate(final Bundle savedInstanceState) {
        super.onFragmentCreate(savedInstanceState);
        accountProvider = AppComponent.getInstance().getAccountSettingsProvider().getAccountSettings();
        preferences = UserPreferences.getInstance(getContext());
        // Without this the options menu callbacks that add and tint the Save item are not called.
        setHasOptionsMenu(true);
    }

    @Override
    public View onFragmentCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.mark_external_addresses, container, false);
        // Binding must come first: applyDisabledStyle and loadSettings use the bound views, and
        // the switch listeners installed by the binding already fire during loadSettings.
        unbinder = ButterKnife.bind(this, view);
        if (hasAccountDomains()) {
            applyDisabledStyle();
        }
        loadSettings();
        return view;
    }

    @Override
    public boolean isStandalone() {
        return true;
    }

    private void onSaveConfirmed(DialogInterface dialogInterface, int which) {
        saveSettings();
    }

    private void onDiscardConfirmed(DialogInterface dialogInterface, int which) {
        dismissFragment();
    }

    /**
     * Consumes every touch so the field never takes focus or input; the admin message appears once
     * per tap, when the finger lifts.
     */
    private boolean onDomainsTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            showAdminBlockedMessage();
        }
        return true;
    }

    /**
     * Returning true for every event keeps the switch from toggling by touch; ACTION_UP shows the
     * admin message once per tap.
     */
    private boolean onSwitchTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            showAdminBlockedMessage();
        }
        return true;
    }

    /**
     * Returns false without acting when there is no activity or the account is admin-managed.
     * Otherwise it handles back itself by prompting to save or discard when the snapshots differ,
     * or leaving directly, and returns true.
     */
    @Override
    public boolean onBackPressed() {
        if (getActivity() == null || isAdminManaged()) {
            return false;
        }
        if (hasUnsavedChanges()) {
            // Choosing save runs the full saveSettings path with its validation, so it can still
            // keep the screen open.
            showDialog(saveChangesDialog = new c_2.a(getActivity())
                    .m(R.string.mark_addresses_save_changes_dialog_message)
                    .B(R.string.save_action, this::onSaveConfirmed)
                    .r(R.string.mark_addresses_save_changes_negative_btn, this::onDiscardConfirmed)
                    .a());
        } else {
            dismissFragment();
        }
        return true;
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.external_addresses_settings, menu);
    }

    @Override
    public void onDestroyView() {
        // The watcher must be removed before unbind, because unbind sets excludedDomainsEditText
        // to null.
        excludedDomainsEditText.removeTextChangedListener(domainsTextWatcher);
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Both branches still fall through to the superclass, whose result is returned.
        if (item.getItemId() == R.id.save) {
            saveSettings();
        } else if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
        // Runs on every menu invalidation, such as the one applyDisabledStyle requests, so the
        // Save item's enabled state and color follow saveEnabled.
        final MenuItem saveItem = menu.findItem(R.id.save);
        if (saveItem != null) {
            saveItem.setEnabled(saveEnabled);
            tintSaveMenuItem(saveItem);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The references are kept after dismissing, so later stops dismiss the same dialogs again.
        if (exceptionDialog != null) {
            exceptionDialog.dismiss();
        }
        if (saveChangesDialog != null) {
            saveChangesDialog.dismiss();
        }
    }

    @y0
    public boolean hasUnsavedChanges() {
        // Any flipped switch or any difference in the domains text, even in spacing, counts as a
        // change.
        return !savedState.equals(currentState);
    }

    @y0
    public void dismissFragment() {
        // Hides the keyboard from the domains field before leaving; each step is skipped when the
        // fragment is no longer attached.
        if (getActivity() != null) {
            UiUtils.hideKeyboard(getActivity(), excludedDomainsEditText);
        }
        if (getFragmentManager() != null) {
            getFragmentManager().l1();
        }
    }

    /**
     * Writes preferences and leaves the screen, except when validation fails. Admin-managed
     * accounts and unchanged snapshots leave without writing, and a switched-off feature writes
     * both flags as false. Without administrator domains the typed list must pass the check below
     * or an error dialog keeps the screen open. With administrator domains neither the feature
     * flag nor the domains are written here. The confirm flag is written only when the
     * administrator does not enforce it.
     */
    @y0
    public void saveSettings() {
        if (getActivity() == null || getFragmentManager() == null) {
            return;
        }
        if (isAdminManaged()) {
            dismissFragment();
            return;
        }
        // nothing to save
        if (!hasUnsavedChanges()) {
            dismissFragment();
            return;
        }
        if (!enableMarkAddressesSwitch.isChecked()) {
            preferences.setMarkAddressesEnabled(false);
            preferences.setConfirmBeforeSendEnabled(false);
            if (listener != null) {
                listener.showMessage(R.string.mark_addresses_saved_changes);
            }
            dismissFragment();
            return;
        }
        if (!hasAccountDomains()) {
            final String domains = excludedDomainsEditText.getText().toString();
            // split drops trailing empty strings, so text made only of commas, such as ",,", gives
            // length zero and is rejected.
            if (TextUtils.isEmpty(domains) || domains.split(",").length == 0) {
                showDialog(exceptionDialog = new c_2.a(getActivity())
                        .J(R.string.mark_addresses_exception_dialog_title)
                        .m(R.string.mark_addresses_exception_dialog_message)
                        .B(android.R.string.ok, (dialog, which) -> dialog.dismiss())
                        .a());
                return;
            }
            preferences.setMarkAddressesEnabled(true);
            saveDomains(domains, preferences);
        }
        if (accountProvider != null && !accountProvider.isConfirmBeforeSendEnforced()) {
            preferences.setConfirmBeforeSendEnabled(enableConfirmBeforeSendSwitch.isChecked());
        }
        if (listener != null) {
            listener.showMessage(R.string.mark_addresses_saved_changes);
        }
        dismissFragment();
    }

    /**
     * True only when the account both supplies excluded domains and enforces confirm before send;
     * domains alone grey the controls but keep Save and back handling.
     */
    @y0
    public boolean isAdminManaged() {
        return accountProvider != null && !accountProvider.getExcludedDomains().isEmpty()
                && accountProvider.isConfirmBeforeSendEnforced();
    }

    /**
     * Weaker than isAdminManaged: any non-empty administrator domain set is enough.
     */
    @y0
    public boolean hasAccountDomains() {
        return accountProvider != null && !accountProvider.getExcludedDomains().isEmpty();
    }

    @y0
    public void showDialog(@i0 final c_2 dialog) {
        dialog.show();
    }

    /**
     * The feature switch and domains field are always blocked here, but the confirm switch and
     * Save only when confirm is also enforced. Without an activity it returns early and leaves
     * every control usable.
     */
    private void applyDisabledStyle() {
        if (getActivity() == null) {
            return;
        }

        final int textTertiary = d_2.f(getActivity(), R.color.textTertiary);
        final int mutedColor = d_2.f(getActivity(), R.color.mark_addresses_disabled_switch_color);
        // A single empty state set matches every state, so the muted color applies whether the
        // switch is on or off.
        final ColorStateList thumbTint = new ColorStateList(new int[][]{ new int[0] }, new int[]{mutedColor});

        styleSwitch(enableMarkAddressesSwitch, thumbTint, textTertiary);

        if (isAdminManaged()) {
            styleSwitch(enableConfirmBeforeSendSwitch, thumbTint, textTertiary);
        }

        excludedDomainsEditText.setBackground(
                d_2.i(getActivity(), R.drawable.mark_addresses_domain_disabled));
        excludedDomainsEditText.setTextColor(textTertiary);
        excludedDomainsEditText.setClickable(false);
        excludedDomainsEditText.setOnTouchListener(this::onDomainsTouch);

        // disable the save button, not allowed to save.
        if (isAdminManaged()) {
            saveEnabled = false;
            // The invalidation makes onPrepareOptionsMenu run again and apply the false
            // saveEnabled to Save.
            getActivity().invalidateOptionsMenu();
        }
    }

    private void styleSwitch(@i0 final SwitchCompat toggle, @i0 final ColorStateList thumbTint,
            final int textColor) {
        toggle.setThumbTintList(thumbTint);
        toggle.setTrackTintList(thumbTint);
        toggle.setTextColor(textColor);
        toggle.setClickable(false);
        // With clicks off and all touches consumed, the checked state can change only through
        // setChecked in loadSettings.
        toggle.setOnTouchListener(this::onSwitchTouch);
    }

    private void loadSettings() {
        // The watcher and the binding's switch listeners fire during the setText and setChecked
        // calls below and write into currentState; the two applyState calls at the end then
        // overwrite both snapshots with the loaded values.
        excludedDomainsEditText.addTextChangedListener(domainsTextWatcher);
        // settings from admin
        final Set<String> adminDomains = accountProvider != null ?
                accountProvider.getExcludedDomains() : Collections.emptySet();
        // settings from user
        final Set<String> userDomains = preferences.getExcludedDomains();
        final String domainsText;
        // Administrator domains replace the user's list rather than merging: administrator domains
        // {a.com, b.org} show "a.com, b.org" whatever the user saved.
        if (!adminDomains.isEmpty()) {
            domainsText = TextUtils.join(", ", adminDomains);
        } else {
            if (!userDomains.isEmpty()) {
                domainsText = TextUtils.join(", ", userDomains);
            } else {
                domainsText = "";
            }
        }
        final boolean adminConfirmBeforeSend = accountProvider != null
                && accountProvider.isConfirmBeforeSendEnforced();
        final boolean userConfirmBeforeSend = preferences.isConfirmBeforeSendEnabled();
        // Either source turns the confirm switch on, so the user's false cannot override an
        // administrator's enforcement.
        final boolean confirmBeforeSend = adminConfirmBeforeSend || userConfirmBeforeSend;
        // fill in switch and domain fields
        enableMarkAddressesSwitch.setChecked(!adminDomains.isEmpty() || preferences.isMarkAddressesEnabled());
        excludedDomainsEditText.setText(domainsText);
        enableConfirmBeforeSendSwitch.setChecked(confirmBeforeSend);
        // initialize states
        savedState.applyState(enableMarkAddressesSwitch.isChecked(), domainsText, confirmBeforeSend);
        // The values are copied rather than the object shared, so later edits to currentState
        // leave savedState unchanged.
        currentState.applyState(savedState.featureEnabled, savedState.domains, savedState.confirmOnSend);
    }

    private void showAdminBlockedMessage() {
        if (listener != null) {
            listener.showMessage(R.string.mark_addresses_disabled_by_admin);
        }
    }

    /**
     * Utility method that forcibly tints the text of the 'Save' menu item.
     */
    private void tintSaveMenuItem(@i0 final MenuItem saveMenuItem) {
        if (getActivity() == null) {
            return;
        }
        // 1) Clear any existing tint spans
        final CharSequence saveMenuTitle = saveMenuItem.getTitle();
        // Old color spans are removed first so an earlier color cannot linger on the title across
        // repeated menu preparations.
        final SpannableStringBuilder builder = new SpannableStringBuilder(saveMenuTitle);
        final ForegroundColorSpan[] spans =
                builder.getSpans(0, saveMenuTitle.length(), ForegroundColorSpan.class);
        if (spans != null) {
            for (ForegroundColorSpan span : spans) {
                builder.removeSpan(span);
            }
        }
        // 2) Apply our tint color
        Utils.applyForegroundColor(builder, 0, saveMenuTitle.length(),
                saveEnabled ? enabledColor : disabledColor);
        saveMenuItem.setTitle(builder);
    }

    /**
     * Provides access to the current state.
     */
    public static SettingsSnapshot getCurrentState(MarkAddressesSettingsFragment fragment) {
        // The domains watcher writes through this accessor.
        return fragment.currentState;
    }

    @OnCheckedChanged(R.id.enable_mark_addresses)
    public void onToggleMarkAddresses(boolean isChecked) {
        // The content group is shown only while the feature is on.
        currentState.featureEnabled = isChecked;
        contentViewGroup.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        externalRecipientTextView.setShowDefaultExternalRecipient(isChecked);
    }

    @OnCheckedChanged(R.id.enable_confirm_before_send)
    public void onToggleConfirmOnSend(boolean isChecked) {
        currentState.confirmOnSend = isChecked;
    }

    ////*****************************************************
    // Static utility methods
    ////****************************************************

    /**
     * Parses the {@code domainsStr} and stores the result to the preference store {@code prefs}.
     * The {@code domainsStr} may conform to any of the following format:
     * <ul>
     *     <li>domainA.com, domainB.org</li>
     *     <li>domainA.com
     *     domainB.org</li>
     *     <li>domainA.com,domainB.org</li>
     *     <li>domainA.com domainB.org</li>
     *     <li>domainA.com, domainB.org, domainC.com</li>
     * </ul>
     */
    @y0
    public static void saveDomains(@i0 final String domainsStr, @i0 final UserPreferences prefs) {
        // Empty input returns without writing, leaving the stored list as it was.
        if (TextUtils.isEmpty(domainsStr)) {
            return;
        }
        // Spaces and newlines become commas: "a.com, b.org\nc.com" turns into
        // "a.com,,b.org,c.com", which splits to a.com, an empty token, b.org and c.com.
        final String normalized = domainsStr.replaceAll("[ \\n]", ",");
        final String[] split = normalized.split(",");
        // Input of only separators, such as " \n", becomes ",," and splits to an empty array, so
        // nothing is written.
        if (split.length == 0) {
            return;
        }

        // Keeps first-seen order and drops repeats, so "a.com,a.com" stores a single entry.
        final Set<String> domains = new LinkedHashSet<>(split.length);
        for (String domain : split) {
            // Skips the empty tokens left by adjacent separators; trim then strips any remaining
            // whitespace such as tabs.
            if (!TextUtils.isEmpty(domain)) {
                domains.add(domain.trim());
            }
        }
        prefs.setExcludedDomains(domains);
    }

    /**
     * Inner class that stores the state of the fragment. This lets us compare the saved state
     * when dismissing dialogs and fragments.
     */
    @y0
    public static class SettingsSnapshot {
        /**
         * {@code true} if the user enabled external address highlighting
         */
        public boolean featureEnabled;
        /**
         * {@code true} if the user has accepted a prompt before sending email messages to external
         * recipients
         */
        public boolean confirmOnSend;
        /**
         * User defined domains that are excluded from being highlighted
         */
        public String domains;

        /**
         * Called only from loadSettings, once for each snapshot.
         */
        private void applyState(boolean featureEnabled, String domains, boolean confirmOnSend) {
            this.featureEnabled = featureEnabled;
            this.domains = domains;
            this.confirmOnSend = confirmOnSend;
        }

        @Override
        public boolean equals(Object other) {
            // Other types and null compare unequal; TextUtils.equals makes two null domain strings
            // equal.
            if (!(other instanceof SettingsSnapshot)) {
                return false;
            }
            final SettingsSnapshot that = (SettingsSnapshot) other;
            return this.featureEnabled == that.featureEnabled
                    && TextUtils.equals(this.domains, that.domains)
                    && this.confirmOnSend == that.confirmOnSend;

        }

        @Override
        public int hashCode() {
            // Hashes the same three fields that equals compares, keeping the two consistent.
            return Objects.hash(featureEnabled, domains, confirmOnSend);
        }
    }
}
