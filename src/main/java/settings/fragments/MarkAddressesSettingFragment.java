/*
 * Edits the mark-external-addresses settings: a feature switch, a list of domains and a
 * confirm-before-send switch, all persisted in EmailPreferences. populateFields loads the values,
 * giving admin domains from AccountSettings precedence over the user's own list, and records them
 * in both savedState and pendingState. The switch listeners and domainsWatcher then update only
 * pendingState. Leaving through back or home compares the two snapshots and offers to save.
 * saveSettings validates the input, writes the preferences and pops the fragment. When the account
 * has admin domains, the controls are locked, and when the admin also enforces the feature, the
 * save item is disabled and saving is skipped.
 */
package settings.fragments;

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
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.jalvidor.common.ui.ExternalRecipientTextView;
import com.jalvidor.email.R;
import com.jalvidor.email.prefs.EmailPreferences;
import com.google.android.material.textfield.TextInputLayout;

import annotation2.Keep2;
import annotation2.NonNull2;
import annotation2.Nullable;

import app.account.AppDependencies;
import app.di4.AppComponent;
import app.extensions.EdgeToEdgeExtKt;
import app.lifecycle.UiUtils;
import app.ui.binding.MarkExternalAddressesBinding;

import navigation.BackPressListener;

import androidx.activity.OnBackPressedCallback;

import androidx.core.content.ContextCompat;

import policy.AccountSettings;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;

public class MarkAddressesSettingFragment extends TitledFragment2 implements BackPressListener {

    public static final int errorEnabledId = R.id.error_enabled;

    public EmailPreferences preferences;
    public SwitchCompat domainSwitch;
    public SwitchCompat confirmSwitch;
    public ViewGroup domainContainer;
    public EditText domainsInput;
    public TextInputLayout domainsLayout;
    public ExternalRecipientTextView recipientView;
    /**
     * Title colors for the save menu item, resolved in onAttachCompat and chosen by saveEnabled in
     * tintSaveMenuItem.
     */
    public int saveEnabledColor;
    public int saveDisabledColor;
    /**
     * Drives both the enabled state and the tint of the save item; only applyAdminRestrictions
     * sets it to false, when the feature is managed and enforced.
     */
    public boolean saveEnabled = true;

    @Keep2
    @Nullable
    public AppDependencies callbacks;

    @Keep2
    @Nullable
    public AccountSettings currentAccount;

    /**
     * savedState holds the values as loaded and pendingState the values as edited; unsaved changes
     * exist exactly when they differ.
     */
    public final DomainSettings savedState = new DomainSettings();
    public final DomainSettings pendingState = new DomainSettings();

    @Keep2
    public AlertDialog exceptionDialog;

    @Keep2
    public AlertDialog saveChangesDialog;

    @Override
    public String getTitle() {
        return getString(R.string.mark_addresses_header);
    }

    @Override
    public void onAttachCompat(final Context context) {
        super.onAttachCompat(context);
        if (context instanceof AppDependencies) {
            callbacks = (AppDependencies) context;
        }

        saveEnabledColor = ContextCompat.getColor(context, R.color.mark_addresses_save_button_enabled);
        saveDisabledColor = ContextCompat.getColor(context, R.color.mark_addresses_save_button_disabled);
    }

    @Override
    public void onCreateCompat(final Bundle savedState) {
        super.onCreateCompat(savedState);
        currentAccount = AppComponent.getInstance().getAccountComponent().getAccountSettings();
        preferences = EmailPreferences.getInstance(getContext());
        // Needed so onCreateOptionsMenu and onPrepareOptionsMenu are called and the save item
        // appears.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateViewCompat(final LayoutInflater inflater,
                                   final ViewGroup container,
                                   final Bundle savedInstanceState) {

        final MarkExternalAddressesBinding binding = MarkExternalAddressesBinding.inflate(inflater, container, false);
        domainSwitch = binding.markAddressesSwitch;
        confirmSwitch = binding.confirmBeforeSendSwitch;
        domainContainer = binding.content;
        domainsInput = binding.excludedDomainsInput;
        domainsLayout = binding.excludedDomainsContainer;
        recipientView = binding.externalRecipientView;

        // The listeners are attached before populateFields. Its setChecked calls can therefore
        // fire them, and that is how setFeatureEnabled shows or hides the domain container for the
        // loaded state.
        domainSwitch.setOnCheckedChangeListener(this::onFeatureCheckedChanged);
        confirmSwitch.setOnCheckedChangeListener(this::onConfirmCheckedChanged);

        // Restrictions are applied before the fields are filled; the touch listeners they install
        // block edits regardless of the values set afterwards.
        if(hasManagedAccount()) {
            applyAdminRestrictions();
        }

        populateFields();

        EdgeToEdgeExtKt.applyPaddingForEdgeToEdge(binding.getRoot().getRootView(), true, true);

        return binding.getRoot();
    }

    @Override
    public void onViewCreatedCompat(View view, @Nullable Bundle savedState) {
        super.onViewCreatedCompat(view, savedState);

        // Tied to the view lifecycle owner, so the callback is removed with the view; the boolean
        // result of onBackPressed is ignored here because this callback is always enabled.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                onBackPressed();
            }
        });
    }

    @Override
    public void onDestroyView() {
        // The watcher is removed before the field is nulled, since it cannot be reached
        // afterwards.
        domainsInput.removeTextChangedListener(domainsWatcher);
        domainSwitch = null;
        confirmSwitch = null;
        domainContainer = null;
        domainsInput = null;
        domainsLayout = null;
        recipientView = null;
        super.onDestroyView();
    }

    @Override
    public boolean onBackPressed() {
        // Returns false when there is nothing to ask, because there is no activity or the settings
        // are admin-enforced, so the caller handles back itself.
        if (getActivity() == null || isManagedAndEnabled()) {
            return false;
        }

        if (hasUnsavedChanges()) {
            // Stored in saveChangesDialog so onStop can dismiss it; Save runs saveSettings and the
            // negative button leaves without saving.
            showDialog(saveChangesDialog = new AlertDialog.Builder(getActivity())
                    .setMessage(R.string.mark_addresses_save_changes_dialog_message)
                    .setPositiveButton(
                            R.string.save_action, (dialog, which) -> onSaveChangesConfirmed(dialog, which)
                    )
                    .setNegativeButton(
                            R.string.mark_addresses_save_changes_negative_btn, (dialog, which) -> onSaveChangesDiscarded(dialog, which)
                    )
                    .create());
        } else {
            finish();
        }

        return true;
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.external_addresses_settings, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Called again after invalidateOptionsMenu, which is how a change to saveEnabled reaches
        // the item.
        final MenuItem save = menu.findItem(R.id.save);
        if (save != null) {
            save.setEnabled(saveEnabled);
            tintSaveMenuItem(save);
        }
    }


    /**
     * Removes any existing foreground color spans before applying the new color over the whole
     * title, so repeated calls replace the tint instead of stacking spans. The title must be
     * non-null because its length is read.
     */
    public final void tintSaveMenuItem(@NonNull2 final MenuItem saveMenuItem) {
        if (getActivity() == null) {
            return;
        }

        final CharSequence currentlyShown = saveMenuItem.getTitle();
        final SpannableStringBuilder spannableString = new SpannableStringBuilder(currentlyShown);
        final ForegroundColorSpan[] foregroundColorSpans = spannableString.getSpans(0, currentlyShown.length(),
                ForegroundColorSpan.class);

        if (foregroundColorSpans != null) {
            for (final ForegroundColorSpan foregroundColorSpan : foregroundColorSpans) {
                spannableString.removeSpan(foregroundColorSpan);
            }
        }

        final int toApplyColor = saveEnabled ? saveEnabledColor : saveDisabledColor;
        UiUtils.setSpanColor(spannableString, 0, currentlyShown.length(), toApplyColor);
        saveMenuItem.setTitle(spannableString);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.save) {
            saveSettings();
        } else if(item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Always defers to the superclass result, even after handling save or home.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean isWatermarkReviewed() {
        return true;
    }

    @Override
    public void onStop() {
        super.onStop();

        // Dialogs are dismissed but the fields are not cleared, so a dismissed dialog may still be
        // referenced.
        if (exceptionDialog != null) {
            exceptionDialog.dismiss();
        }

        if (saveChangesDialog != null) {
            saveChangesDialog.dismiss();
        }
    }

    /**
     * Only afterTextChanged does work: it copies the raw text into pendingState, with no parsing,
     * so any text change counts as an unsaved change.
     */
    public final TextWatcher domainsWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            pendingState.domainsList = s.toString();
        }
    };

    private void populateFields() {
        // Added before setText below, so setting the loaded text also passes through the watcher;
        // the snapshots at the end overwrite whatever it wrote.
        domainsInput.addTextChangedListener(domainsWatcher);

        final Set<String> adminDomains = currentAccount != null ? currentAccount.getAdminDomains() : Collections.emptySet();
        final Set<String> userDomains = preferences.getMarkAddressesUserList();
        final String domainsList;
        // Admin domains win whenever present, else the user's saved list, else empty. Example:
        // admin {a.com, b.com} gives "a.com, b.com" regardless of the user list.
        if (!adminDomains.isEmpty()) {
            domainsList = TextUtils.join(", ", adminDomains);
        } else if (!userDomains.isEmpty()) {
            domainsList = TextUtils.join(", ", userDomains);
        } else {
            domainsList = "";
        }

        final boolean isAdminEnforced = currentAccount != null && currentAccount.isAdminEnforced();
        final boolean isConfirmPreferred = preferences.isMarkAddressesConfirmBeforeSend();
        // The confirm switch is on when the admin enforces it or the user chose it.
        final boolean isConfirmEnabled = isAdminEnforced || isConfirmPreferred;
        // Any admin domains turn the feature on, even if the user disabled it.
        final boolean isFeatureEnabled = !adminDomains.isEmpty() || preferences.isMarkAddressesUserEnabled();

        domainSwitch.setChecked(isFeatureEnabled);
        domainsInput.setText(domainsList);
        confirmSwitch.setChecked(isConfirmEnabled);

        // savedState takes the switch's actual checked state, and pendingState is copied from
        // savedState, so the screen opens with no unsaved changes.
        DomainSettings.setAll(savedState, domainSwitch.isChecked(), domainsList, isConfirmEnabled);
        DomainSettings.setAll(pendingState, savedState.featureEnabled, savedState.domainsList, savedState.confirmOnSend);
    }

    @Keep2
    public boolean isManagedAndEnabled() {
        // True only when the account both supplies admin domains and enforces the feature; in that
        // case nothing on this screen is saved.
        return currentAccount != null && !currentAccount.getAdminDomains().isEmpty() && currentAccount.isAdminEnforced();
    }

    @Keep2
    public boolean hasManagedAccount() {
        // True whenever admin domains exist, even without enforcement; the domain list is then
        // read-only and never saved from the input.
        return currentAccount != null && !currentAccount.getAdminDomains().isEmpty();
    }

    @Keep2
    public boolean hasUnsavedChanges() {
        return !savedState.equals(pendingState);
    }

    /**
     * Locks the domain switch and the domain input whenever this runs, and locks the confirm
     * switch only under enforcement. It does nothing without an activity, because colors and
     * drawables are resolved from it.
     */
    public final void applyAdminRestrictions() {
        if (getActivity() != null) {
            int disabledColor = ContextCompat.getColor(getActivity(), com.ws1.wha.R.color.textTertiary);
            int[] colorArray = new int[] { ContextCompat.getColor(getActivity(), R.color.mark_addresses_disabled_switch_color) };
            // A single empty state set matches every state, so the switch shows the one disabled
            // color whether checked or not.
            ColorStateList switchColor = new ColorStateList(new int[][] { new int[] {} }, colorArray);
            applyDisabledSwitch(domainSwitch, switchColor, disabledColor);

            if(isManagedAndEnabled()) {
                applyDisabledSwitch(confirmSwitch, switchColor, disabledColor);
            }

            domainsInput.setBackground(
                    ContextCompat.getDrawable(getActivity(), R.drawable.mark_addresses_domain_disabled)
            );

            domainsInput.setTextColor(disabledColor);
            domainsInput.setClickable(false);
            domainsInput.setOnTouchListener((v, event) -> onDomainsTouch(v, event));

            // Disabling save and invalidating the menu makes onPrepareOptionsMenu grey out the
            // save item.
            if (isManagedAndEnabled()) {
                saveEnabled = false;
                getActivity().invalidateOptionsMenu();
            }
        }
    }

    public final void applyDisabledSwitch(@NonNull2 final SwitchCompat switchCompat,
                                     @NonNull2 final ColorStateList switchColor,
                                     final int disabledColor) {

        switchCompat.setThumbTintList(switchColor);
        switchCompat.setTrackTintList(switchColor);
        switchCompat.setTextColor(disabledColor);
        switchCompat.setClickable(false);
        // The touch listener consumes every event, so the switch never toggles even though only
        // clickability is cleared above.
        switchCompat.setOnTouchListener((v, event) -> onSwitchTouch(v, event));
    }

    /**
     * Consumes all touches so the field cannot be edited, and shows the admin message once per
     * tap, on ACTION_UP.
     */
    public final boolean onDomainsTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            showAdminDisabledMessage();
        }
        return true;
    }

    public final boolean onSwitchTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            showAdminDisabledMessage();
        }
        return true;
    }

    public final void showAdminDisabledMessage() {
        if(callbacks != null) {
            callbacks.showMessage(R.string.mark_addresses_disabled_by_admin);
        }
    }

    public final void onFeatureCheckedChanged(CompoundButton compoundButton, boolean checked) {
        setFeatureEnabled(checked);
    }

    public final void onConfirmCheckedChanged(CompoundButton compoundButton, boolean checked) {
        setConfirmOnSend(checked);
    }

    public final void onSaveChangesConfirmed(DialogInterface dialog, int which) {
        saveSettings();
    }

    public final void onSaveChangesDiscarded(DialogInterface dialog, int which) {
        finish();
    }

    /**
     * Updates only pendingState and the visible UI; nothing is persisted until saveSettings.
     */
    public void setFeatureEnabled(boolean enabled) {
        pendingState.featureEnabled = enabled;
        domainsLayout.setExpandedHintEnabled(false);
        domainContainer.setVisibility(enabled ? View.VISIBLE : View.GONE);
        recipientView.setShowDefaultExternalRecipient(enabled);
    }

    public void setConfirmOnSend(boolean enabled) {
        pendingState.confirmOnSend = enabled;
    }

    /**
     * Checks run in order: no activity or fragment manager returns without leaving the screen.
     * Enforced admin settings and unchanged settings leave without writing. A switched-off feature
     * clears both user preferences and keeps the stored domain list. Otherwise an unmanaged
     * account must supply domains, and the confirm preference is written only for a non-enforced
     * account that is present.
     */
    @Keep2
    public void saveSettings() {
        if (getActivity() == null || getFragmentManager() == null) {
            return;
        }

        if (isManagedAndEnabled()) {
            finish();
            return;
        }

        if (!hasUnsavedChanges()) {
            finish();
            return;
        }

        if (!domainSwitch.isChecked()) {
            preferences.setMarkAddressesUserEnabled(false);
            preferences.setMarkAddressesConfirmBeforeSend(false);

            if(callbacks != null) {
                callbacks.showMessage(R.string.mark_addresses_saved_changes);
            }

            finish();

            return;
        }

        if (!hasManagedAccount()) {
            String domains = domainsInput.getText().toString();
            // split drops trailing empty strings, so input made only of commas, such as ",,",
            // yields length 0 and shows the error dialog while staying on the screen.
            if (TextUtils.isEmpty(domains) || domains.split(",").length == 0) {
                exceptionDialog = new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.mark_addresses_exception_dialog_title)
                        .setMessage(R.string.mark_addresses_exception_dialog_message)
                        .setPositiveButton(android.R.string.ok, (dialog, which) -> dialog.dismiss())
                        .create();

                showDialog(exceptionDialog);
                return;
            }

            preferences.setMarkAddressesUserEnabled(true);
            // The user flag is set before the list is saved; saveDomains may still save nothing if
            // every entry is empty after splitting.
            saveDomains(domains, preferences);
        }

        // With currentAccount null the confirm preference is not written, even though the switch
        // may have changed.
        if (currentAccount != null && !currentAccount.isAdminEnforced()) {
            preferences.setMarkAddressesConfirmBeforeSend(confirmSwitch.isChecked());
        }

        if(callbacks != null) {
            callbacks.showMessage(R.string.mark_addresses_saved_changes);
        }

        finish();
    }

    @Keep2
    public void showDialog(@NonNull2 final AlertDialog dialog) {
        dialog.show();
    }

    /**
     * Hides the keyboard for the domain input and pops the back stack; each step is skipped when
     * its host is missing.
     */
    @Keep2
    public void finish() {
        if(getActivity() != null) {
            UiUtils.hideKeyboard(getActivity(), domainsInput);
        }

        if(getFragmentManager() != null) {
            getFragmentManager().popBackStack();
        }
    }

    /**
     * Turns spaces and newlines into commas, splits, drops empty pieces and trims the rest into a
     * LinkedHashSet, which keeps first-seen order and removes duplicates. Example: "a.com,
     * b.com\na.com" becomes "a.com,,b.com,a.com" and then {a.com, b.com}. Empty input returns
     * without touching the stored list.
     */
    @Keep2
    public static void saveDomains(@NonNull2 final String domains, @NonNull2 final EmailPreferences preferences) {
        if (TextUtils.isEmpty(domains)) {
            return;
        }

        final String[] split = domains.replaceAll("[ \\n]", ",").split(",");
        if (split.length == 0) {
            return;
        }

        Set<String> domainsList = new LinkedHashSet<>(split.length);
        for (String domain : split) {
            if (!TextUtils.isEmpty(domain)) {
                domainsList.add(domain.trim());
            }
        }

        preferences.setMarkAddressesUserList(domainsList);
    }

    // Snapshot of the editable settings, compared to detect unsaved changes.
    @Keep2
    public static class DomainSettings {
        /**
         * Static form of set, used by populateFields to fill both snapshots.
         */
        public static void setAll(final DomainSettings settings,
                           final boolean isFeatureEnabled,
                           final String domainsList,
                           final boolean confirmOnSend) {
            settings.set(isFeatureEnabled, domainsList, confirmOnSend);
        }

        public final void set(final boolean isFeatureEnabled, final String domainsList,
                         final boolean confirmOnSend) {
            this.featureEnabled = isFeatureEnabled;
            this.domainsList = domainsList;
            this.confirmOnSend = confirmOnSend;
        }

        public boolean featureEnabled;
        public String domainsList;
        public boolean confirmOnSend;

        /**
         * Compares all three fields, with TextUtils.equals so two null domain lists count as
         * equal; hashCode hashes the same three fields to stay consistent.
         */
        @Override
        public boolean equals(final Object o) {
            if (!(o instanceof DomainSettings)) {
                return false;
            }

            final DomainSettings other = (DomainSettings) o;
            return this.featureEnabled == other.featureEnabled &&
                    TextUtils.equals(this.domainsList, other.domainsList) &&
                    this.confirmOnSend == other.confirmOnSend;
        }

        @Override
        public int hashCode() {
            return Objects.hash(featureEnabled, domainsList, confirmOnSend);
        }
    }
}
