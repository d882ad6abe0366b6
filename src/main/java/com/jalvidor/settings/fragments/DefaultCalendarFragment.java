package com.jalvidor.settings.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.appcompat.app.AlertDialog;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jalvidor.email.R;
import com.jalvidor.calendar.Calendar;
import com.jalvidor.calendar.CalendarUtils;
import com.jalvidor.calendar.CalendarLoader;
import com.jalvidor.settingsbase.model.CalendarRowInfo;
import com.jalvidor.settings.fragments.BaseSettingsFragment;
import com.jalvidor.settings.adapters.DefaultCalendarFragmentAdapter;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.MailAppProvider;
import app.di4.AppComponent;

import app.task.FullCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment that hosts a list of the calendars that are available on the device to select
 * within the app wherein we can default to a calendar of the user's choice.
 */
public class DefaultCalendarFragment extends BaseSettingsFragment {

    /**
     * The {@link Unbinder} object that allows {@link butterknife.ButterKnife} to operate on this
     * class.
     */
    private Unbinder unbinder;

    /**
     * The {@link RecyclerView} that houses the gallery of calendars available on the device.
     */
    @BindView(android.R.id.list)
    public RecyclerView mRecyclerView;

    /**
     * A modal warning dialog that warns the user when they select a local calendar that it may
     * not be in sync with any device syncing for the account.
     */
    private AlertDialog warningDialog;

    /**
     * The user's selected default calendar uri stored in their preferences.
     */
    @VisibleForTesting
    public String defaultCalendarUri;

    /**
     * The adapter that manages the binding of data to the recycler view.
     */
    private DefaultCalendarFragmentAdapter adapter;

    /**
     * A list of the {@link Calendar} objects reported by the calendar loader. This list is
     * the full list of all the calendars and is used to look up the calendar behind a clicked row.
     */
    private List<Calendar> calendars;

    /**
     * A list of {@link CalendarRowInfo} objects bound to the adapter that is the filtered list
     * of the calendars.
     */
    @VisibleForTesting
    public List<CalendarRowInfo> calendarRowInfos;

    /**
     * A flag indicating whether or not we're in the process of saving a default calendar to
     * preferences. This operation is done on a persistence executor and should be able to
     * complete quickly but in the event of a doing a finger drag operation across the calendars
     * we need to prevent the updating of multiple default calendars. Until the persistence
     * operation completes this flag is set to true which will indicate to the click handler to
     * ignore clicks until the current default operation completes.
     */
    private boolean saving;

    /**
     * The loader that asynchronously loads calendars from the {@link android.provider.CalendarContract}
     * most commonly on the device.
     */
    private CalendarLoader calendarLoader;

    /**
     * Default query for acquiring all calendars that can be synced off the server.
     */
    public static final String CALENDAR_QUERY_SELECTION = CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL +
            ">=" + CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR + " AND " +
            CalendarContract.Calendars.SYNC_EVENTS + "=1";

    /**
     * Callbacks for the calendar loader. Each finished load rebuilds the row list and builds a new
     * adapter, so state kept on the previous adapter, such as its selected position, is not
     * carried over.
     */
    private final CalendarLoader.CalendarCallbacks loaderCallbacks = new CalendarLoader.CalendarCallbacks() {
        @Override
        public void onResultsLoaded(final int loader, final List<Calendar> calendars) {
            // A null result leaves the previous calendars, rows and adapter in place rather than
            // clearing the list.
            if (calendars == null) {
                return;
            }

            // Store the full list of calendars from the calendar raw list
            DefaultCalendarFragment.this.calendars = calendars;

            // Build a row for every calendar and flag the row of the calendar that is the
            // default based on the preferences
            calendarRowInfos = new ArrayList<>(calendars.size());

            // This is null when no default has been stored. In that case no row is flagged, and
            // defaultCalendarUri keeps whatever value it already had.
            final String preferenceDefault = CalendarUtils.getSharedPreference(getContext(),
                    "preference_defaultCalendar", null);

            CalendarRowInfo calendarRowInfo;
            String uri;

            for (final Calendar calendarInfo : calendars) {

                boolean isDefault = false;

                uri = calendarInfo.uri.toString();

                // Uri.toString() never returns null, so a null preference never matches a row,
                // even though TextUtils.equals treats two nulls as equal.
                if (TextUtils.equals(uri, preferenceDefault)) {
                    defaultCalendarUri = uri;
                    isDefault = true;
                }

                calendarRowInfo = new CalendarRowInfo();
                calendarRowInfo.setUri(uri);
                calendarRowInfo.setDisplayName(calendarInfo.displayName);
                calendarRowInfo.setDefault(isDefault);
                calendarRowInfo.setAccountName(calendarInfo.accountName);
                calendarRowInfo.setAccountType(calendarInfo.accountType);
                calendarRowInfo.setColor(calendarInfo.color);
                calendarRowInfos.add(calendarRowInfo);
            }

            // The click listener points at this callbacks object's onRowClicked, which reads from
            // the adapter and calendars fields. Because those fields are replaced on every load, a
            // click always resolves against the latest load.
            adapter = new DefaultCalendarFragmentAdapter(getActivity(), calendarRowInfos);
            adapter.setOnItemClickListener(this::onRowClicked);

            // The first load attaches the adapter. Later loads, one per resume, swap it in, and
            // true removes and recycles the views bound by the old adapter.
            if (mRecyclerView.getAdapter() == null) {
                mRecyclerView.setAdapter(adapter);
            } else {
                mRecyclerView.swapAdapter(adapter, true);
            }

            // If for some reason there is no default calendar that has been set and we happen to
            // not load an actual calendar from the device then as an added measure continue
            // anyway to the account settings default account list and pull a default from these.
            if (defaultCalendarUri == null) {
                // This runs only when no loaded calendar matched the stored preference. selectRow
                // then both flags and persists the row chosen from the mail accounts.
                loadAccountDefaults();
            }
        }

        @Override
        public void onLoadCancelled(final int loader) {}

        /**
         * The click handler that acts on clicking a calendar row within the recyclerview. If the
         * clicked calendar is local and the user has not been warned about local calendars yet,
         * a dialog is displayed warning the user that the calendar is not synced with the server.
         * Otherwise the calendar is selected as the default calendar and its uri is persisted to
         * preferences.
         *
         * @param position The position of the row that is clicked.
         */
        private void onRowClicked(final int position) {
            // A null row, for example from a position that no longer exists, makes the click a
            // no-op.
            final CalendarRowInfo selectedRow = DefaultCalendarFragment.this.adapter.getRowAt(position);
            Calendar selectedCal = null;

            if (selectedRow != null) {
                // Locate the calendar that the user clicked on by finding the row uri that
                // was selected
                for (final Calendar info : calendars) {
                    // Rows and calendars are matched by uri string. If no calendar matches,
                    // nothing is selected and no analytics event is sent.
                    if (info.uri.toString().equals(selectedRow.getUri())) {
                        selectedCal = info;
                        // This event is sent for every matched click, whether or not the default
                        // changes.
                        event("Default Calendar Changed")
                                .addAttribute("Default Calendar Overridden", true)
                                .track();
                        break;
                    }
                }
            }

            if (selectedCal != null) {

                // As new default calendars are entered check here if the default calendar has
                // changed and if so then report it to analytics.
                if (!TextUtils.equals(defaultCalendarUri, selectedCal.uri.toString())) {
                    // This event is sent only when the clicked calendar differs from the current
                    // default.
                    event("Default Calendar Changed")
                            .addAttribute("Default Calendar Overridden", true)
                            .track();
                }

                // The match on "LOCAL" is case-sensitive, and a null account type never matches.
                // An unset warn preference reads as false.
                if ("LOCAL".equals(selectedCal.accountType) && !CalendarUtils.getBooleanPreference(getContext(),
                        "preference_warn_about_local", false)) {
                    // The flag is stored before the dialog appears, so the warning shows at most
                    // once even if the user cancels or the dialog is dismissed in onStop.
                    CalendarUtils.setBooleanPreference(getContext(),
                            "preference_warn_about_local", true);
                    showLocalCalendarWarning(position);
                } else {
                    selectCalendarAt(position);
                }
            }
        }
    };

    @Override
    @Nullable
    public String getTitle() {
        return getString(R.string.default_calendar_fragment_title);
    }

    public boolean hasBackButton() {
        return true;
    }

    @Override
    public View onCreateViewSafe(final LayoutInflater inflater, final ViewGroup container,
                   final Bundle savedInstanceState) {
        // The layout must contain a RecyclerView with id android.R.id.list, because the
        // required-view lookup during binding throws otherwise.
        final View result = inflater.inflate(R.layout.default_account_fragment, container, false);

        // Binding has to happen before mRecyclerView is configured below.
        unbinder = ButterKnife.bind(this, result);

        final LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(llm);

        trackScreenView("Default Calendar Settings View");

        // Set up the calendar loader that is used in different lifecycle events.
        createCalendarLoader(getLoaderManager(), 1);

        return result;
    }

    @Override
    public void onDestroyView() {
        // Unbinding nulls mRecyclerView, and unbinding a second time throws IllegalStateException.
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onStop() {
        // The dialog is dismissed on stop so it does not outlive the visible screen. The warning
        // is not shown again later, because its flag is already stored.
        if (warningDialog != null) {
            warningDialog.dismiss();
            warningDialog = null;
        }
        super.onStop();
    }

    @Override
    public void onResumeSafe() {
        super.onResumeSafe();
        // Calendars are reloaded on every resume, but only when calendar permission is granted.
        // Without it, no adapter is ever set and the list stays empty.
        if (AppComponent.getInstance().getPermissionChecker().hasCalendarPermission(getActivity())) {
            calendarLoader.load(loaderCallbacks, CALENDAR_QUERY_SELECTION, null);
        }
    }

    /**
     * Saves the given calendar uri that is the selected calendar row to the fragment member
     * variable as well as to the calendar preferences (CalendarUtils).
     *
     * @param calendarUri The string representation of the calendar uri.
     */
    private void saveDefaultCalendarPreference(final String calendarUri) {
        // This runs inside the task queued by persistCalendarUri, so the field changes only when
        // that task executes, not at the moment of the click.
        defaultCalendarUri = calendarUri;
        CalendarUtils.setSharedPreference(getContext(), "preference_defaultCalendar", calendarUri);
    }

    /**
     * Creates the calendar loader.
     *
     * @param loaderManager The loading manager responsible to ensuring that the loader exists.
     * @param loaderId The first of the two loader IDs the loader may use so that multiple loaders
     *                 can run.
     */
    private void createCalendarLoader(@NonNull final LoaderManager loaderManager, final int loaderId) {
        // The loader takes two consecutive IDs. With the 1 passed from onCreateContentView it uses
        // 1 and 2, so other loaders on this manager must avoid both.
        calendarLoader = new CalendarLoader(getContext(), loaderManager, loaderId, loaderId + 1);
    }

    /**
     * Finds the calendar row whose account matches the given email.
     *
     * @param email The email of an account with which to look up the row info for potential
     *              selection as a default calendar.
     * @return A non-null {@link CalendarRowInfo} object if we could find a match for the email
     *          passed in. Otherwise null is returned.
     */
    @Nullable
    private CalendarRowInfo findRowByEmail(@NonNull final String email) {

        // Loop through all the rows until we find a matching calendar
        CalendarRowInfo rowInfo = null;
        // This returns the first row whose account name exactly equals the email; the comparison
        // is case-sensitive. It returns null when there are no rows or no match.
        for (final CalendarRowInfo row : calendarRowInfos) {
            if (email.equals(row.getAccountName())) {
                rowInfo = row;
                break;
            }
        }

        return rowInfo;
    }

    /**
     * Selects the given calendar row as the default calendar for the user. This means that the
     * calendar information will be flipped to be cued as the default and persisted to the default
     * calendar uri preference which becomes the new default calendar.
     *
     * @param rowInfo A non-null {@link CalendarRowInfo} object representing the row that should
     *                be considered the selected default calendar.
     */
    private void selectRow(@NonNull final CalendarRowInfo rowInfo) {
        // Cue the row in the model object and then set the row uri to be the default calendar uri
        rowInfo.setDefault(true);
        // On the path from onLoadFinished no other row is flagged, since no row matched the stored
        // preference. So only this row needs setting.
        final String calendarUri = rowInfo.getUri();
        defaultCalendarUri = calendarUri;

        // This path does not set saving, so a click during the queued save is still handled.
        persistCalendarUri(calendarUri);
    }

    /**
     * Applies the default and managed accounts of the {@link MailAppProvider} to the calendar
     * selection by looking up a calendar with the email of each account. If no default and
     * managed accounts are found then a user can still select a calendar of their choice and
     * should not be prevented from selecting one.
     */
    private void loadAccountDefaults() {
        // Get the default account from the Mail App Provider.
        final MailAppProvider appProvider = MailAppProvider.getInstance();

        // Either email stays null when its account is absent, and the matching lookup is then
        // skipped.
        String defaultAccountEmail = null;
        String managedAccountEmail = null;

        final Account defaultAccount = appProvider.getDefaultAccount();
        if (defaultAccount != null) {
            defaultAccountEmail = defaultAccount.getEmailAddress();
        }

        final Account managedAccount = appProvider.getManagedAccount();
        if (managedAccount != null) {
            managedAccountEmail = managedAccount.getEmailAddress();
        }

        applyAccountDefaults(defaultAccountEmail, managedAccountEmail);
    }

    /**
     * The default account's calendar takes priority. The managed account is tried only when the
     * default account has no email or no matching row. If neither matches, nothing is selected or
     * persisted.
     */
    @VisibleForTesting
    public void applyAccountDefaults(@Nullable final String defaultAccountEmail,
                                        @Nullable final String managedAccountEmail) {
        // Check if we can select the default calendar based on default account
        if (defaultAccountEmail != null) {
            final CalendarRowInfo defaultRow = findRowByEmail(defaultAccountEmail);
            if (defaultRow != null) {
                selectRow(defaultRow);
                return;
            }
        }

        // Check if we were able to default to a managed account in the default case
        if (managedAccountEmail != null) {
            final CalendarRowInfo managedRow = findRowByEmail(managedAccountEmail);
            if (managedRow != null) {
                selectRow(managedRow);
            }
        }
    }

    /**
     * Shows a modal dialog that alerts the user to the fact that if they select a local calendar
     * that it might conflict with a server calendar. This alert only appears the first time they
     * select a local calendar. If the user continues with the local calendar then it is persisted
     * by calling {@link #selectCalendarAt(int)}.
     *
     * @param position The position of the row located in the adapter that was selected.
     */
    private void showLocalCalendarWarning(final int position) {
        // The dialog is kept in warningDialog so that onStop can dismiss it.
        warningDialog = new AlertDialog.Builder(getActivity())
                .setMessage(R.string.select_local_calendar_warning)
                .setPositiveButton(R.string.set_default,
                        (dialogInterface, i) -> onConfirmLocalCalendar(position, dialogInterface, i))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * After confirming the local calendar in the warning dialog, selects the calendar at the
     * position passed in from the click listener.
     *
     * @param position The position of the row that was clicked and located in the adapter.
     * @param dialog The dialog that is being acted on.
     * @param which The ID of the button being clicked.
     */
    private void onConfirmLocalCalendar(final int position, final DialogInterface dialog,
                                        final int which) {
        selectCalendarAt(position);
    }

    /**
     * Marks the row at the given position in the adapter as selected and persists its calendar
     * uri as the new default calendar, unless a save is still in progress or the calendar already
     * is the default.
     *
     * @param position The position of the row that was selected and picked.
     */
    private void selectCalendarAt(final int position) {
        // The returned value is compared with defaultCalendarUri and persisted as the new default
        // calendar uri.
        final String calendarUri = adapter.getEmailAt(position);
        // Clicks are ignored while a save is pending. Re-selecting the current default is a no-op.
        if (!saving && !TextUtils.equals(defaultCalendarUri, calendarUri)) {
            adapter.setSelectedPosition(position);
            // The flag is set before the save is queued, so a second click that arrives before the
            // result is ignored.
            saving = true;
            persistCalendarUri(calendarUri);
        }
    }

    /**
     * Persists the given calendar uri as the default calendar and clears the saving flag once
     * the operation has completed.
     */
    @VisibleForTesting
    public void persistCalendarUri(final String calendarUri) {
        // saving is cleared on both success and failure, so a failed save never leaves the list
        // ignoring clicks.
        AppComponent.getInstance().getPersistenceQueue()
                .submitRunnable(0, () -> saveDefaultCalendarPreference(calendarUri))
                .addCallback(new FullCallback<Boolean>() {
                    @Override
                    public void onSuccess(final Boolean data) {
                        saving = false;
                    }

                    @Override
                    public void onFailure(final Exception e) {
                        saving = false;
                    }
                });
    }

    /** Reviewed for the watermark, as the other settings fragments (AccountSettingsOutOfOfficeFragment, AccountSettingsEditQuickResponsesFragment) answer. */
    @Override
    public boolean isReviewedForWatermark() {
        return true;
    }
}
