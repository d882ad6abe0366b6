package settings.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.archive.ProviderQueries;
import app.di4.AppComponent;
import app.extensions.EdgeToEdgeExtKt;
import app.lifecycle.UiUtils;
import app.logging11.Logger2;
import navigation.BackPressListener;
import app.task.FullCallback;

import com.jalvidor.common.logging.LogTags;
import com.jalvidor.email.EmailConnectivityManager;
import com.jalvidor.email.R;
import com.jalvidor.emailcommon.provider.Account;

import exchange.ops.OutOfOfficeMessage;
import exchange.ops.OutOfOfficeResponse;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.Callable;

/**
 * This dialog fragment allows the user to edit the OOO settings for a given account.
 *
 * It relies on an account id being passed as an argument, this identifies the specific account whose OOO settings are
 * to be manipulated.
 *
 * The settings are read from and written to the Account table within the provider.
 */
public class OutOfOfficeSettingsFragment extends DialogFragment implements BackPressListener {

    /* Argument keys */

    // A long account id
    @VisibleForTesting
    private static final String ACCOUNT_ID = "account_id";

    /* Instance State keys */

    // The retrieved settings string that was originally made available for editing.
    private static final String OUT_OF_OFFICE_SETTINGS_KEY = "out_of_office_settings";

    // boolean value defining whether or not we have already shown the disable settings prompt dialog
    private static final String HAS_SHOWN_DISABLE_DIALOG_KEY = "has_shown_disable_dialog";

    // boolean value defining whether or not the user changed settings
    private static final String HAVE_SETTINGS_CHANGED_KEY = "have_settings_changed";

    // boolean value defining whether or not we are in dual-pane mode
    private static final String IS_DUAL_PANE_KEY = "is_dual_pane";

    /* private constants */

    // "Disable OOO" option id
    private static final int MODE_DISABLED = 0;

    // "Enable OOO" option id
    private static final int MODE_ALWAYS = 1;

    // "Scheduled OOO" option id
    private static final int MODE_SCHEDULED = 2;

    private static final String TAG = OutOfOfficeSettingsFragment.class.getSimpleName();

    /** Tag for logging */
    private static final String OOO_TAG = LogTags.prefixTag("OOO");

    /* Instance fields */

    /**
     * A long representing the account's id (which is the key for that account within the account table within the
     * provider database).
     */
    private long accountId;

    /**
     * The OOO settings JSON, as loaded from the provider or restored from the saved instance state.
     */
    private volatile String outOfOfficeJson;

    /**
     * Flag indicating whether we are being run in a dual pane layout
     */
    private boolean isDualPane;

    /** A view containing the start date selection UI component */
    @VisibleForTesting
    View startDateContainer;

    /** A view containing the end date selection UI component */
    @VisibleForTesting
    View endDateContainer;

    @VisibleForTesting
    View replyControlContainer;

    @VisibleForTesting
    View replyDatesCardView;

    /** Text view encompassing the currently selected start date */
    @VisibleForTesting
    TextView startDate;

    /** Text view encompassing the currently selected end date */
    @VisibleForTesting
    TextView endDate;

    /** The EditText containing the created reply message. */
    @VisibleForTesting
    EditText replyContent;

    /**
     * A Switch: Turn OOO on/off. It drives the visibility of the reply controls within this dialog.
     */
    @VisibleForTesting
    Switch masterSwitch;

    /**
     * A Switch:Whether or not external recipients will receive the external reply message
     */
    @VisibleForTesting
    Switch externalReplySwitch;

    /** A Switch: Whether or not the OOO mode has a set start and end date */
    @VisibleForTesting
    Switch datesSwitch;

    /** The EditText containing the content of the external reply message */
    @VisibleForTesting
    EditText externalReplyContent;

    /** Boolean set to true once the dialog which offers to turn OOO off has been shown */
    private boolean hasShownDisableDialog;

    /** Intercepts the back key in dual-pane mode so that unsaved changes can be discarded first */
    private final DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
        // Consumes the back key only while there are unsaved changes, so the dialog stays open and
        // the discard prompt decides. With no changes, the dialog handles back itself. The
        // listener fires for both key down and key up, and showDiscardDialog looks for an existing
        // dialog by tag before adding one.
        @Override
        public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (OutOfOfficeSettingsFragment.this.settingsChanged) {
                    OutOfOfficeSettingsFragment.this.showDiscardDialog();
                }
                return OutOfOfficeSettingsFragment.this.settingsChanged;
            }

            return false;
        }
    };

    /** interface back to the hosting activity to notify of both discarded and saved settings */
    private SettingsDiscardedListener settingsListener;

    // boolean value indicating the user has modified the settings in some way
    @VisibleForTesting
    boolean settingsChanged;

    // flag used to ensure that the OOO settings are only saved once
    private boolean saving;

    /* nested classes */

    /** Interface implemented by parent Activity in order to allow this fragment to interface back to the Activity. */
    public interface SettingsDiscardedListener  {

        /** The settings were saved */
        void onSettingsSaved();

        /** Discard confirmed callback. The user chose to discard the changed settings. */
        void onDiscardConfirmed();
    }

    /** Listener for the dialog which offers to turn OOO off */
    private final OutOfOfficeTurnOffDialogFragment.Listener disableDialogListener = new OutOfOfficeTurnOffDialogFragment.Listener() {
        // The switch must be turned off before buildResponseJson runs, because the saved mode is
        // read from it. Once switchListener is attached, unchecking the switch also fires it and
        // hides the reply controls.
        @Override
        public void onTurnOff() {
            // turn OOO off by toggling the Master Switch
            OutOfOfficeSettingsFragment.this.masterSwitch.setChecked(false);

            // save the new settings
            OutOfOfficeSettingsFragment.this.saveSettings(OutOfOfficeSettingsFragment.this.buildResponseJson());
            OutOfOfficeSettingsFragment.this.settingsChanged = true;
        }
    };

    /** Listener for the error dialog */
    private final OutOfOfficeErrorDialogFragment.Listener errorDialogListener = new OutOfOfficeErrorDialogFragment.Listener() {
        // Dual pane closes this dialog. Otherwise the fragment manager is only used while the
        // fragment is still added, because it is not available once detached.
        @Override
        public void onDismissed() {
            // close this settings UI
            if (OutOfOfficeSettingsFragment.this.isDualPane) {
                dismiss();
            } else if (isAdded()) {
                getFragmentManager().popBackStack();
            }
        }
    };

    /** The listener to the out of office discard dialog */
    private final OutOfOfficeDiscardDialogFragment.Listener discardDialogListener =
            new OutOfOfficeDiscardDialogFragment.Listener() {
                @Override
                public void onDiscard() {
                    if (settingsListener != null) {
                        settingsListener.onDiscardConfirmed();
                    }
                }
            };

    /**
     * The host activity must implement SettingsDiscardedListener. Under a Robolectric build
     * fingerprint the check is skipped, so settingsListener may stay null; the discard listener
     * checks for that.
     */
    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        // Attach to the new parent activity
        if (context instanceof SettingsDiscardedListener) {
            settingsListener = (SettingsDiscardedListener) context;
        } else if (!"robolectric".equals(Build.FINGERPRINT)) {
            throw new ClassCastException(context + " must implement interface SettingsDiscardedListener");
        }
    }

    /**
     * Returning true consumes the back press and leaves closing to the discard dialog.
     */
    @Override
    public boolean onBackPressed() {
       if (settingsChanged) {
           showDiscardDialog();
           return true;
       }

       return false;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstance) {
        super.onCreate(savedInstance);

        // Arguments are set by newInstance. Without them getArguments() is null and this line
        // throws.
        accountId = getArguments().getLong(ACCOUNT_ID);

        // On recreation the dual-pane flag comes from saved state rather than the resources, so
        // the mode chosen at first creation is kept along with the saved JSON and change flag.
        if (savedInstance != null) {
            // restore the account settings from the saved instance state
            outOfOfficeJson = savedInstance.getString(OUT_OF_OFFICE_SETTINGS_KEY);
            hasShownDisableDialog = savedInstance.getBoolean(HAS_SHOWN_DISABLE_DIALOG_KEY);
            settingsChanged = savedInstance.getBoolean(HAVE_SETTINGS_CHANGED_KEY);
            isDualPane = savedInstance.getBoolean(IS_DUAL_PANE_KEY);
        } else {
            // otherwise establish if we are in dual or single pane modes by testing the resources
            isDualPane = UiUtils.isDualPane(getResources());
        }

        // Show the action bar icons when not in dual-pane mode
        setHasOptionsMenu(!isDualPane);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // we need to show the Save menu
        inflater.inflate(R.menu.out_of_office_prefs_fragment_menu, menu);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstance) {
       return inflater.inflate(R.layout.account_settings_out_of_office_dialog_fragment, container, false);
    }

    /**
     * Cleared so a detached fragment keeps no reference to the old activity.
     */
    @Override
    public void onDetach() {
        settingsListener = null;
        super.onDetach();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.save) {
            saveSettings(buildResponseJson());
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);

        // The JSON is rebuilt only once settings have been loaded. It then reflects the current
        // controls, so onStart reparses the user's edits instead of fetching from the provider. If
        // nothing was loaded, no JSON is stored and the next onStart fetches again.
        if (outOfOfficeJson != null) {
            outOfOfficeJson = buildResponseJson();
            outState.putString(OUT_OF_OFFICE_SETTINGS_KEY, outOfOfficeJson);
        }

        outState.putBoolean(HAS_SHOWN_DISABLE_DIALOG_KEY, hasShownDisableDialog);
        outState.putBoolean(HAVE_SETTINGS_CHANGED_KEY, settingsChanged);
        outState.putBoolean(IS_DUAL_PANE_KEY, isDualPane);
    }

    @Override
    public void onStart() {
        super.onStart();

        // if we are in dual view mode, we need to set the onKeyListener to detect dismiss attempts
        if (isDualPane) {
            final Dialog dialog = getDialog();

            if (dialog != null) {
                dialog.setOnKeyListener(keyListener);
            }
        }

        // A null JSON means nothing was loaded or restored yet. This runs on every start, so a
        // restarted fragment repopulates from the JSON it already holds.
        if (outOfOfficeJson == null) {
            // load the OOO settings from the provider (which in turn populate the display)
            fetchOutOfOfficeSettings();
        } else {
            // otherwise we restore the settings from the saved instance state
            final OutOfOfficeResponse response = new OutOfOfficeResponse();
            response.fromJson(outOfOfficeJson);
            populateSettings(response);
        }

        // ensure that the listener on the turn off dialog is active
        final FragmentManager fragmentManager = getFragmentManager();
        // Dialog fragments restored by the fragment manager are found by tag and pointed at this
        // instance's listeners. These tags must match the ones used when each dialog is shown.
        final OutOfOfficeTurnOffDialogFragment disableDialog = (OutOfOfficeTurnOffDialogFragment)
                fragmentManager.findFragmentByTag("disable_out_of_office_dialog_fragment");

        if (disableDialog != null) {
            disableDialog.setListener(disableDialogListener);
        }

        // ensure that the listener on the error dialog fragment is active
        final OutOfOfficeErrorDialogFragment errorDialog = (OutOfOfficeErrorDialogFragment)fragmentManager.findFragmentByTag("out_of_office_error_dialog_fragment");

        if (errorDialog != null) {
            errorDialog.setListener(errorDialogListener);
        }

        // ensure that the listener on the discard dialog is active
        final OutOfOfficeDiscardDialogFragment discardDialog = (OutOfOfficeDiscardDialogFragment)fragmentManager.findFragmentByTag("out_of_office_discard_dialog_fragment");

        if (discardDialog != null) {
            discardDialog.setListener(discardDialogListener);
        }
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstance) {
        super.onViewCreated(view, savedInstance);

        // Registered with the view lifecycle, so the callback is removed when the view is
        // destroyed. It forwards activity back presses to onBackPressed.
        final OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                onBackPressed();
            }
        };

        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), callback);

        // attach listeners - only needed if in dual view mode - otherwise the options menu is used
        if (isDualPane) {
            // configure the cancel and save buttons
            view.findViewById(R.id.out_of_office_cancel).setOnClickListener(clickListener);
            view.findViewById(R.id.out_of_office_save).setOnClickListener(clickListener);
        } else {
            // Single pane saves through the options menu, so the toolbar is hidden. The cancel and
            // save buttons only get listeners in dual pane.
            view.findViewById(R.id.toolbar).setVisibility(View.GONE);
        }

        final View scrollView = view.findViewById(R.id.out_of_office_scroll_view);
        EdgeToEdgeExtKt.applyMarginsForEdgeToEdge(scrollView, true, true, true);

        // get references to the views on which we need to act
        masterSwitch = (Switch)view.findViewById(R.id.master_switch);
        // Kept disabled until populateSettings enables it, so OOO cannot be toggled before the
        // current settings are known.
        masterSwitch.setEnabled(false);
        externalReplySwitch = (Switch)view.findViewById(R.id.external_reply_switch);
        datesSwitch = (Switch)view.findViewById(R.id.dates_switch);
        startDate = (TextView)view.findViewById(R.id.start_date);
        endDate = (TextView)view.findViewById(R.id.end_date);
        replyControlContainer = view.findViewById(R.id.reply_control_container);
        replyDatesCardView = view.findViewById(R.id.reply_dates_card_view);
        startDateContainer = view.findViewById(R.id.start_date_container);
        endDateContainer = view.findViewById(R.id.end_date_container);
        replyContent = (EditText)view.findViewById(R.id.reply_content);
        externalReplyContent = (EditText)view.findViewById(R.id.external_reply_content);
    }

    /**
     * Makes an async call in order to load the OOO settings of the account.
     */
    @VisibleForTesting
    protected void fetchOutOfOfficeSettings() {

        // Loads on the task executor. The result may arrive after the fragment has been removed,
        // hence the isAdded check. A failure is only logged and shows no dialog; a null result
        // shows the error dialog through populateSettings.
        AppComponent.get().getTaskExecutor()
                .submitCallable(0, this::loadOutOfOfficeResponse)
                .addCallback(new FullCallback<OutOfOfficeResponse>() {
                    @Override
                    public void onSuccess(final OutOfOfficeResponse response) {
                        // only populate the UI while the fragment is still added
                        if(isAdded()) {
                            populateSettings(response);
                        }
                    }

                    @Override
                    public void onFailure(final Exception exception) {
                        Logger2.errorWithThrowable(OOO_TAG, exception, "Unable to fetch OOO settings");
                    }
                });
    }

    /**
     * Generates an OutOfOfficeResponse from the settings within the Account table.
     *
     * @return - the parsed OOO settings, or null if they are missing or cannot be parsed.
     */
    private OutOfOfficeResponse loadOutOfOfficeResponse() throws Exception {

        final Context context = AppComponent.get().getContext();

        if (context != null) {

            final Cursor cursor = context.getContentResolver().query(
                    ContentUris.withAppendedId(Account.OUT_OF_OFFICE_URI, accountId), null, null, null, null);

            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        final OutOfOfficeResponse outOfOfficeResponse = new OutOfOfficeResponse();
                        // Written here on the executor thread and read on the main thread; the
                        // field is volatile so the main thread sees this write. It keeps the raw
                        // JSON even when parsing below fails.
                        outOfOfficeJson = cursor.getString(cursor.getColumnIndex("out_of_office"));

                        if (outOfOfficeJson == null) {
                            return null;
                        }

                        // we need to extract the settings from the source data.... the OOO json itself
                        if (!outOfOfficeResponse.fromJson(outOfOfficeJson)) {
                            return null;
                        }

                        return outOfOfficeResponse;
                    }
                } finally {
                    // Runs for every return inside the try, so the cursor is always closed.
                    cursor.close();
                }
            }
        }

        return null;
    }

    /**
     * Apply this OOO settings supplied by this response instance to the UI elements on the dialog.
     *
     * @param response - the OOO response
     */
    @VisibleForTesting
    protected void populateSettings(@Nullable final OutOfOfficeResponse response) {
        // A null response means loading failed. Only the error dialog is shown, but the master
        // switch is still enabled and the listeners below are still attached.
        if (response != null) {
            // set the switch value to true if it's "enabled"
            final boolean enabled = response.getState() != MODE_DISABLED;

            // Any mode other than MODE_DISABLED counts as enabled, so both ALWAYS and SCHEDULED
            // show the reply controls.
            masterSwitch.setChecked(enabled);
            replyControlContainer.setVisibility(enabled ? View.VISIBLE : View.GONE);
            replyDatesCardView.setVisibility(enabled ? View.VISIBLE : View.GONE);

            // set the reply message
            if (response.getInternalMessage() != null &&
                    "TEXT".equalsIgnoreCase(response.getInternalMessage().getReplyMessageBodyType())) {

                // trim whitespace before displaying reply for user convenience
                String replyText = response.getInternalMessage().getReplyMessage();
                // Reached only for TEXT bodies; a message of any other type leaves the field as it
                // was. A null reply is passed on as null.
                replyText = replyText != null ? replyText.trim() : replyText;

                // display reply text
                replyContent.setText(replyText);
            }

            // set the external reply message
            if (response.getExternalKnownMessage() != null &&
                    "TEXT".equalsIgnoreCase(response.getExternalKnownMessage().getReplyMessageBodyType())) {

                // trim whitespace before displaying reply for user convenience
                String externalReplyText = response.getExternalKnownMessage().getReplyMessage();
                externalReplyText = externalReplyText != null ? externalReplyText.trim() : externalReplyText;

                // display external reply text
                externalReplyContent.setText(externalReplyText);
            }

            // External reply enabled if either of the external messages is enabled
            if ((response.getExternalKnownMessage() != null && response.getExternalKnownMessage().isEnabled()) ||
                (response.getExternalUnknownMessage() != null && response.getExternalUnknownMessage().isEnabled())) {
                // The switch reflects either external message, but only the external message's
                // text is shown above.
                externalReplySwitch.setChecked(true);
                externalReplyContent.setVisibility(View.VISIBLE);
            } else {
                externalReplySwitch.setChecked(false);
                externalReplyContent.setVisibility(View.GONE);
            }

            if (response.getState() == MODE_SCHEDULED) {
                // show the start and end date fields and populate it with the stored dates.
                datesSwitch.setChecked(true);
                startDateContainer.setVisibility(View.VISIBLE);
                endDateContainer.setVisibility(View.VISIBLE);

                // Start Date
                final long startDateMillis = ProviderQueries.parseDateTime(response.getStartTime());
                // The tag holds the time in milliseconds. buildResponseJson and the date pickers
                // read it from the tag, not from the displayed text.
                startDate.setTag(startDateMillis);
                setDateText(startDate, startDateMillis);

                // End Date
                final long endDateMillis = ProviderQueries.parseDateTime(response.getEndTime());
                endDate.setTag(endDateMillis);
                setDateText(endDate, endDateMillis);
            } else {
                // ensure that the start date and end date fields are hidden and their storage reflects the
                // suggested default values
                datesSwitch.setChecked(false);
                startDateContainer.setVisibility(View.GONE);
                endDateContainer.setVisibility(View.GONE);

                // Defaults are stored even while the dates are hidden, so turning the dates switch
                // on later shows a start one hour ahead and an end one day after that.
                final long defaultStartTime = getDefaultStartTime();
                setDateText(startDate, defaultStartTime);
                startDate.setTag(defaultStartTime);

                final long defaultEndTime = getDefaultEndTime();
                setDateText(endDate, defaultEndTime);
                endDate.setTag(defaultEndTime);
            }

            // Must follow the tag assignments: each listener copies the tag when constructed, and
            // a null tag would fail to unbox. The picker therefore opens at the time held when
            // these listeners were created.
            startDateContainer.setOnClickListener(new DateFieldClickListener(startDate));
            endDateContainer.setOnClickListener(new DateFieldClickListener(endDate));

            // if enabled and the turn off dialog has not been shown yet, offer to turn OOO off
            if (enabled && !hasShownDisableDialog) {
                // Offered at most once per fragment, even across recreation. The flag is saved in
                // instance state and is set below whether or not the offer was made.
                final OutOfOfficeTurnOffDialogFragment disableFragment =
                        OutOfOfficeTurnOffDialogFragment.newInstance();
                disableFragment.setListener(disableDialogListener);
                disableFragment.show(getFragmentManager(),
                        "disable_out_of_office_dialog_fragment");
            }

            hasShownDisableDialog = true;
        } else {
            // the settings could not be loaded, show the error dialog
            final OutOfOfficeErrorDialogFragment errorDialogFragment =
                    OutOfOfficeErrorDialogFragment.newInstance(EmailConnectivityManager.hasConnectivity(getActivity()) ?
                            1 : 0);
            errorDialogFragment.setListener(errorDialogListener);
            errorDialogFragment.show(getFragmentManager(), "out_of_office_error_dialog_fragment");
        }

        // enable the master switch and attach the change listeners
        masterSwitch.setEnabled(true);
        // Listeners are attached only after the values above are set, so the first population does
        // not fire them or mark the settings changed.
        masterSwitch.setOnCheckedChangeListener(switchListener);
        externalReplySwitch.setOnCheckedChangeListener(switchListener);
        datesSwitch.setOnCheckedChangeListener(switchListener);
        replyContent.addTextChangedListener(textWatcher);
        externalReplyContent.addTextChangedListener(textWatcher);
    }

    /**
     * Saves the new OOO settings to the account. If we succeeded, the UI is destroyed, if not we show an error dialog.
     * @param response - the JSON representing the new out of office settings
     */
    private void saveSettings(@NonNull final String response) {
        // Blocks a second save while one is running. The flag is cleared when the task reports its
        // result.
        if (!saving) {
            saving = true;

            // write the settings to the account in the background
            AppComponent.get().getTaskExecutor()
                    .submitCallable(0, new SaveOutOfOfficeCallable(response))
                    .addCallback(new FullCallback<Boolean>() {
                        @Override
                        public void onSuccess(final Boolean saved) {
                            saving = false;

                            // Show results if we're still showing
                            if (isAdded()) {
                                // Only an explicit TRUE counts as saved; null or false shows the
                                // error dialog. The dismissal allows state loss because this
                                // callback can arrive after instance state has been saved.
                                if (Boolean.TRUE.equals(saved)) {
                                    // Saved. Dismiss the UI and notify the host.
                                    OutOfOfficeSettingsFragment.this.dismissAllowingStateLoss();
                                    settingsListener.onSettingsSaved();
                                } else {
                                    // failed to save... we need to show the error dialog fragment
                                    final FragmentManager fragmentManager = getFragmentManager();
                                    final OutOfOfficeErrorDialogFragment errorDialogFragment =
                                            OutOfOfficeErrorDialogFragment.newInstance(2);
                                    errorDialogFragment.show(fragmentManager, "out_of_office_error_dialog_fragment");
                                }
                            }
                        }

                        @Override
                        public void onFailure(Exception exception) {
                            Logger2.errorWithThrowable(OOO_TAG, exception, "Failed to save settings");
                        }
                    });
        }
    }

    /**
     * Any edit marks the settings changed, including text set in code once the watcher is
     * attached.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(final CharSequence charSequence, final int start, final int count, final int after) {

        }

        @Override
        public void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
            settingsChanged = true;
        }

        @Override
        public void afterTextChanged(final Editable text) {

        }
    };

    /**
     * A listener that marks the settings as changed and updates the visibility of the views controlled by each switch.
     */
    private final CompoundButton.OnCheckedChangeListener switchListener = new CompoundButton.OnCheckedChangeListener() {

        // Every toggle marks the settings changed, including setChecked calls made in code once
        // this listener is attached, such as in onTurnOff.
        @Override
        public void onCheckedChanged(@NonNull final CompoundButton buttonView, final boolean isChecked) {

            settingsChanged = true;

            switch (buttonView.getId()) {
                // the master switch is being toggled
                case R.id.master_switch:
                    // show the reply controls only while the Switch is turned on
                    replyControlContainer.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                    replyDatesCardView.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                    break;

                // the external reply switch is being toggled
                case R.id.external_reply_switch:
                    // show the external reply text only while the Switch is turned on
                    externalReplyContent.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                    break;

                // the scheduled date selection has been toggled
                case R.id.dates_switch:
                    // if the Switch is turned on show the start and end dates
                    startDateContainer.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                    endDateContainer.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                    break;
            }
        }
    };

    /** Handles the cancel and save buttons shown in dual-pane mode */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            switch (view.getId()) {
                case R.id.out_of_office_save:
                    // save the settings
                    saveSettings(OutOfOfficeSettingsFragment.this.buildResponseJson());
                    break;

                // With no changes, cancel goes straight to the discard callback, so the host is
                // told to discard without a prompt.
                case R.id.out_of_office_cancel:
                    // need to show the discard dialog fragment if the user has modified the
                    // settings in some way. This give the user one last chance to keep the
                    // changes.
                    if (settingsChanged) {
                        showDiscardDialog();
                    } else {
                        discardDialogListener.onDiscard();
                    }
                    break;
            }
        }
    };

    /**
     * Base on the state of the controls within this UI, build the corresponding JSON representation
     * of an OutOfOfficeResponse.
     * @return - a JSON string representation of the state of the controls on this of the dialog UI.
     */
    @VisibleForTesting
    String buildResponseJson() {
        final OutOfOfficeResponse internalResponse = new OutOfOfficeResponse();
        // GMT keeps the formatted fields in UTC, matching the Z suffix added by formatDateTime. A
        // start picked as 09:30 local time at UTC+2 is written as 07:30.
        final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));

        // set the mode: disabled, always on or scheduled
        if (this.masterSwitch.isChecked()) {
            internalResponse.setState(
                    this.datesSwitch.isChecked() ? MODE_SCHEDULED : MODE_ALWAYS);
        } else {
            internalResponse.setState(MODE_DISABLED);
        }

        // the start and end time are only set when scheduled
        if (internalResponse.getState() == MODE_SCHEDULED) {
            // A null tag leaves that time out of the JSON. The tags are set in populateSettings.
            if (startDate.getTag() != null) {
                calendar.setTimeInMillis((Long)startDate.getTag());
                internalResponse.setStartTime(formatDateTime(calendar));
            }

            if (endDate.getTag() != null) {
                calendar.setTimeInMillis((Long)endDate.getTag());
                internalResponse.setEndTime(formatDateTime(calendar));
            }
        }

        // the internal reply text
        final String responseText = replyContent.getText().toString();

        // set the internal reply json data
        final OutOfOfficeMessage intMessage = new OutOfOfficeMessage();
        // The internal text is always stored, but it is only enabled when OOO is on.
        intMessage.setEnabled(internalResponse.getState() != MODE_DISABLED);
        intMessage.setReplyMessage(responseText);
        intMessage.setReplyMessageBodyType("TEXT");
        internalResponse.setInternalMessage(intMessage);

        // create an external message and set it on the internal response
        final OutOfOfficeMessage extMessage = new OutOfOfficeMessage();
        internalResponse.setExternalKnownMessage(extMessage);

        // create an external message for all external recipients and set it on the internal response
        final OutOfOfficeMessage extAllMessage = new OutOfOfficeMessage();
        internalResponse.setExternalUnknownMessage(extAllMessage);

        // the external switch enables the reply for all external recipients
        final int externalSettings = externalReplySwitch.isChecked() ? 2 : 0;

        // the external reply text
        final String extResponseText = externalReplyContent.getText().toString();

        // set the external reply message
        if (externalSettings >= 1) {
            // externalSettings is only ever 2 or 0, so the external and external-all messages are
            // always enabled or disabled together.
            extMessage.setEnabled(internalResponse.getState() != MODE_DISABLED);
            extMessage.setReplyMessage(extResponseText);
            extMessage.setReplyMessageBodyType("TEXT");
        } else {
            // When the external switch is off, only the enabled flag is written; the external text
            // and body type are left out of the JSON.
            extMessage.setEnabled(false);
        }

        // set the external all message
        if (externalSettings == 2) {
            extAllMessage.setEnabled(internalResponse.getState() != MODE_DISABLED);
            extAllMessage.setReplyMessage(extResponseText);
            extAllMessage.setReplyMessageBodyType("TEXT");
        } else {
            extAllMessage.setEnabled(false);
        }

        // create the new response JSON
        return internalResponse.toJson();
    }

    /**
     * @return The default end time: the default start time + 1 day
     */
    private long getDefaultEndTime() {
        // 86,400,000 ms is exactly 24 hours. Across a daylight-saving change, the end's wall-clock
        // hour differs from the start's by one.
        return getDefaultStartTime() + 86400000L;
    }

    /**
     * @return The default start time: now + 1 hour, with minutes and seconds set to zero
     */
    private long getDefaultStartTime() {
        // create a new calendar
        final Calendar calendar = Calendar.getInstance();

        // add an hour to the current time
        calendar.add(Calendar.HOUR, 1);

        // zero out minutes and seconds
        calendar.set(Calendar.MINUTE, 0);
        // Milliseconds are not cleared. For example, at 14:37:12.412 local time the default start
        // is 15:00:00.412, and the end is the same time the next day.
        calendar.set(Calendar.SECOND, 0);

        return calendar.getTimeInMillis();
    }

    /**
     * Opens a date picker and then a time picker for the given field. The start time is read from
     * the field's tag once, at construction, so the tag must already hold a Long.
     */
    private final class DateFieldClickListener implements View.OnClickListener {

        private final TextView textView;
        private final long timeMillis;

        DateFieldClickListener(@NonNull final TextView textView) {
            this.textView = textView;
            timeMillis = (Long)textView.getTag();
        }

        @Override
        public void onClick(View v) {
            final Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timeMillis);

            final DatePickerDialog dialog = new DatePickerDialog(getActivity(),
                    new DateSetListener(textView, timeMillis),
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }
    }

    /**
     * Carries the picked date into the time picker, which starts at the hour and minute of the
     * original time.
     */
    private final class DateSetListener implements DatePickerDialog.OnDateSetListener {

        private final TextView textView;
        private final long timeMillis;

        private DateSetListener(@NonNull final TextView textView, final long timeMillis) {
            this.textView = textView;
            this.timeMillis = timeMillis;
        }

        @Override
        public void onDateSet(final DatePicker view, final int year, final int month, final int dayOfMonth) {
            // The dialog can outlive the fragment; without an activity there is nothing to show
            // the time picker in.
            if (!isAdded()) {
                // the fragment is no longer attached
                return;
            }

            final Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timeMillis);
            final boolean is24HourView = android.text.format.DateFormat.is24HourFormat(getActivity());

            // the time picker always takes the hour of the day, whatever the display format
            final TimePickerDialog dialog = new TimePickerDialog(getActivity(),
                    new TimeSetListener(textView, year, month, dayOfMonth),
                    calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE), is24HourView);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }
    }

    /**
     * Combines the picked date and time in the local time zone, stores the result in both the text
     * and the tag, and marks the settings changed.
     */
    private final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {

        private final TextView textView;
        private final int year;
        private final int month;
        private final int dayOfMonth;

        private TimeSetListener(@NonNull final TextView textView, final int year, final int month, final int dayOfMonth) {
            this.textView = textView;
            this.year = year;
            this.month = month;
            this.dayOfMonth = dayOfMonth;
        }

        @Override
        public void onTimeSet(@NonNull final TimePicker view, final int hour, final int minute) {
            // Seconds and milliseconds come from the current moment, not zero. Picking 09:30 when
            // the clock reads 12:04:42 stores 09:30:42 plus the current milliseconds.
            final Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            final long timeMillis = calendar.getTimeInMillis();
            setDateText(textView, timeMillis);
            textView.setTag(timeMillis);

            settingsChanged = true;
        }
    }

    /**
     * Formats the given time as a "display" string and sets it within the given TextView
     *
     * @param textView - The 'view'
     * @param dateMillis - The time in milliseconds
     */
    private void setDateText(@NonNull final TextView textView, final long dateMillis) {
        // Medium date and short time in the default locale and time zone. This text is for display
        // only.
        final DateFormat dateFormat = java.text.DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
        final String dateString = dateFormat.format(new Date(dateMillis));
        textView.setText(dateString);
    }

    /**
     * This method will generate a String formatted to ISO 8601. For example
     * "yyyy-MM-dd'T'HH:mm:ss.000'Z'".
     */
    private String formatDateTime(final Calendar calendar) {
        final StringBuilder sb = new StringBuilder(24);
        sb.append(calendar.get(Calendar.YEAR));
        sb.append('-');
        // Calendar.MONTH is zero-based, so January (0) is written as 01.
        sb.append(padTwoDigits(calendar.get(Calendar.MONTH) + 1));
        sb.append('-');
        sb.append(padTwoDigits(calendar.get(Calendar.DAY_OF_MONTH)));
        sb.append('T');
        sb.append(padTwoDigits(calendar.get(Calendar.HOUR_OF_DAY)));
        sb.append(':');
        sb.append(padTwoDigits(calendar.get(Calendar.MINUTE)));
        sb.append(':');
        sb.append(padTwoDigits(calendar.get(Calendar.SECOND)));
        // Milliseconds are always written as 000, and the Z suffix assumes the calendar is in UTC.
        sb.append(".000Z");
        return sb.toString();
    }

    /**
     * Pad an integer out to two digits and return it as a string. E.g. take the number 1 and make
     * the string "01"
     * @param n The number we are padding
     * @return Two digit string version of the number.
     */
    private String padTwoDigits(final int n) {
        // For 0 to 9 the digit is built by adding '0' to n, so 7 becomes "07". Two-digit values
        // are returned unpadded.
        return (n < 10) ? "0" + (char) (n + '0') : Integer.toString(n);
    }

    /**
     * Displays the confirm discard dialog to the user.
     */
    @VisibleForTesting
    void showDiscardDialog() {
        final FragmentManager fragmentManager = getFragmentManager();
        // The tag lookup keeps a second discard dialog from being added while one is already
        // present.
        final Fragment fragment = fragmentManager.findFragmentByTag("out_of_office_discard_dialog_fragment");

        if (fragment == null) {
            final OutOfOfficeDiscardDialogFragment discardFragment = OutOfOfficeDiscardDialogFragment.newInstance();
            discardFragment.setListener(discardDialogListener);
            discardFragment.show(fragmentManager, "out_of_office_discard_dialog_fragment");
        }
    }

    /**
     * Creates a new instance of the dialog fragment associated with the given account.
     * @param accountId - the out of office target account
     * @return - an instance used to configure the out of office settings
     */
    @NonNull
    public static OutOfOfficeSettingsFragment newInstance(final long accountId) {
        // The account id travels in the arguments so it survives recreation; onCreate reads it
        // back under ACCOUNT_ID.
        final OutOfOfficeSettingsFragment settingsFragment = new OutOfOfficeSettingsFragment();
        final Bundle arguments = new Bundle(1);
        arguments.putLong(ACCOUNT_ID, accountId);
        settingsFragment.setArguments(arguments);
        return settingsFragment;
    }

    /**
     * Writes only the out_of_office column of the account row. It returns true only when at least
     * one row was updated; no context or no matching row returns false, which shows the save error
     * dialog.
     */
    public class SaveOutOfOfficeCallable implements Callable<Boolean> {

        private final String jsonResponse;

        public SaveOutOfOfficeCallable(@NonNull final String jsonResponse) {
            this.jsonResponse = jsonResponse;
        }

        @Override
        public Boolean call() throws Exception {
            final Context context = AppComponent.get().getContext();

            if (context != null) {
                final ContentValues values = new ContentValues(1);
                values.put("out_of_office", jsonResponse);
                int rows = context.getContentResolver().update(ContentUris.withAppendedId(
                        Account.OUT_OF_OFFICE_URI, accountId), values, null, null);
                return rows > 0;
            }

            return false;
        }
    }
}
