/*
 * Shows the synced calendars as a list and lets the user choose the default one, which is stored
 * as a URI string under the preference_defaultCalendar key. onCreateViewCompat sets up the list
 * and the CalendarLoader, and onStartCompat starts the query when calendar permission is held.
 * loaderCallbacks turns the loaded records into AccountRow entries and checks the stored default.
 * When nothing matches, it falls back to a calendar owned by one of the mail accounts. Taps go
 * through onRowSelected, which may first show a one-time warning for local calendars, then through
 * selectCalendar and saveCalendarUri. saveCalendarUri writes the choice on the task runner, and
 * pendingSelection blocks a second choice until that write reports back.
 */
package settings.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvidor.calendar.CalendarUtils;
import com.jalvidor.email.R;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.MailAppProvider;

import app.di4.AppComponent;
import app.extensions.EdgeToEdgeExtKt;
import app.picker.AccountRow;
import app.picker.SectionedRowAdapter;
import app.calendar.ui.CalendarLoader;
import app.calendar.ui.CalendarRecord;
import app.task.FullCallback;
import app.ui.binding.DefaultAccountFragmentBinding;

import annotation2.Keep2;
import annotation2.NonNull2;
import annotation2.Nullable;

import androidx.loader.app.LoaderManager;

import java.util.ArrayList;
import java.util.List;

public class DefaultCalendarSettingFragment extends TitledFragment2
{
    /**
     * True from the moment a tap starts a save until the background save reports success or
     * failure; taps in between are ignored by selectCalendar.
     */
    public boolean pendingSelection;

    public AlertDialog warningDialog;
    public RecyclerView recyclerView;
    public SectionedRowAdapter calendarAdapter;

    /**
     * Created in onCreateViewCompat, so onStartCompat relies on the view having been created
     * first.
     */
    public CalendarLoader calendarLoader;
    /**
     * Records from the latest load; onRowSelected maps a tapped row back to its record by
     * comparing URI strings.
     */
    public List<CalendarRecord> calendars;

    /**
     * URI string of the current default, set from the preference on load, by selectRow or by
     * saveDefaultCalendar. It stays null until one of those sets it, and that null is what makes
     * onLoadFinished fall back to selectFromAccounts.
     */
    @Keep2
    public String defaultCalendarUri;

    /**
     * Rebuilt on every finished load; findRowByEmail reads it, so it is null until the first load
     * delivers records.
     */
    @Keep2
    public List<AccountRow> calendarRows;

    /**
     * Selection string passed to the calendar query, keeping only calendars at or above the given
     * access level that have event sync turned on.
     */
    public final static String calendarQuery = "calendar_access_level>=500 AND sync_events=1";

    @Override
    @Nullable
    public String getTitle() {
        return getString(R.string.default_calendar_fragment_title);
    }

    @Override
    public View onCreateViewCompat(
            final LayoutInflater inflater,

            final ViewGroup container,
            final Bundle savedInstanceState) {
        final DefaultAccountFragmentBinding binding = DefaultAccountFragmentBinding.inflate(
                inflater, container, false);

        recyclerView = binding.list;
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Together with the edge-to-edge padding below, lets list content scroll under the padded
        // system-bar areas.
        recyclerView.setClipToPadding(false);

        EdgeToEdgeExtKt.applyPaddingForEdgeToEdge(recyclerView, true, true);

        trackScreen("Default Calendar Settings View");

        // Loader id 1 is passed here; initCalendarLoader also reserves id 2.
        initCalendarLoader(LoaderManager.getInstance(this), 1);

        return binding.getRoot();
    }

    @Override
    public void onStartCompat() {
        super.onStartCompat();

        // Without calendar permission no query runs, the list stays without an adapter, and no
        // default is chosen.
        if(AppComponent.getInstance().getPermissionUtils().hasCalendarPermissions(requireActivity())) {
            calendarLoader.startQuery(loaderCallbacks, calendarQuery, null);
        }
    }

    @Override
    public void onDestroyView()
    {
        // Drops the view reference so the fragment does not hold the RecyclerView after its view
        // is gone.
        recyclerView = null;
        super.onDestroyView();
    }

    @Override
    public void onStop()
    {
        // Dismisses any open local-calendar warning so it is not left attached when the fragment
        // stops.
        if (warningDialog != null)
        {
            warningDialog.dismiss();
            warningDialog = null;
        }
        super.onStop();
    }

    /**
     * Tries defaultAccountEmail first and managedAccountEmail second, selecting the first calendar
     * row owned by that account; if neither matches, nothing changes. Example: with "a@x" and
     * "b@y", and only a row for "b@y", the "b@y" row is selected and saved.
     */
    @Keep2
    public void selectDefaultCalendar(@Nullable final String defaultAccountEmail, @Nullable final String managedAccountEmail)
    {
        // first try to select based on the default account
        if (defaultAccountEmail != null)
        {
            final AccountRow rowInfo = findRowByEmail(defaultAccountEmail);
            if (rowInfo != null)
            {
                selectRow(rowInfo);
                return;
            }
        }

        // second try to select based on the managed account
        if (managedAccountEmail != null)
        {
            final AccountRow rowInfo = findRowByEmail(managedAccountEmail);
            if (rowInfo != null)
            {
                selectRow(rowInfo);
            }
        }
    }

    /**
     * Linear scan returning the first row whose account name equals email, or null. calendarRows
     * must already be built by onLoadFinished.
     */
    @Nullable
    public final AccountRow findRowByEmail(@NonNull2 final String email)
    {
        for (final AccountRow row: calendarRows)
        {
            if (email.equals(row.getAccountName()))
            {
                return row;
            }
        }

        return null;
    }

    /**
     * Passes loaderId and loaderId + 1 as two ids, so the next id up must not be used by another
     * loader in the same LoaderManager.
     */
    public final void initCalendarLoader(@NonNull2 final LoaderManager loaderManager, final int loaderId)
    {
        calendarLoader = new CalendarLoader(requireContext(), loaderManager, loaderId, loaderId + 1);
    }

    public final CalendarLoader.LoadCallbacks loaderCallbacks = new CalendarLoader.LoadCallbacks()
    {
        @Override
        public void onLoadFinished(final int loaderId, List<CalendarRecord> calendars)
        {
            // A null result leaves the previous rows, adapter and default untouched.
            if (calendars != null) {
                DefaultCalendarSettingFragment.this.calendars = calendars;

                calendarRows = new ArrayList<>(calendars.size());

                // The stored default URI; a row is checked only when its URI string matches it
                // exactly.
                String defaultCalendarUri = CalendarUtils.getStringPreference(getContext(), "preference_defaultCalendar", null);

                for (CalendarRecord calendar : calendars) {
                    String uri = calendar.uri.toString();
                    boolean isDefaultCalendar = TextUtils.equals(uri, defaultCalendarUri);

                    // Only sets the field when a match is found, so a field value from an earlier
                    // selection is kept when nothing matches.
                    if (isDefaultCalendar) {
                        DefaultCalendarSettingFragment.this.defaultCalendarUri = uri;
                    }

                    final AccountRow row = new AccountRow();
                    row.setUri(uri);
                    row.setDisplayName(calendar.displayName);
                    row.setChecked(isDefaultCalendar);
                    row.setAccountName(calendar.accountName);
                    row.setAccountType(calendar.accountType);
                    row.setColor(calendar.color);

                    calendarRows.add(row);
                }

                calendarAdapter = new SectionedRowAdapter(getActivity(), calendarRows);
                // Inside this anonymous class, this refers to the LoadCallbacks object, so taps
                // reach its onRowSelected.
                calendarAdapter.setRowClickListener(position -> this.onRowSelected(position));

                // On the first load the adapter is attached; on later loads it is swapped in, with
                // the true argument asking the RecyclerView to drop recycled views from the old
                // adapter.
                if (recyclerView.getAdapter() == null)
                {
                    recyclerView.setAdapter(calendarAdapter);
                }
                else
                {
                    recyclerView.swapAdapter(calendarAdapter, true);
                }

                // Falls back to an account-based pick only when no loaded calendar matched the
                // stored default.
                if (DefaultCalendarSettingFragment.this.defaultCalendarUri == null) {
                    selectFromAccounts();
                }
            }
        }

        // Nothing is released here; the fragment keeps its last rows and adapter.
        @Override
        public void onLoaderReset(final int loaderId)
        {
        }

        // Resolves the tapped row to its CalendarRecord by URI and sends a "Default Calendar
        // Changed" flow when it finds one. It sends that flow again when the URI differs from the
        // current default, then either shows the local-calendar warning or selects directly. A tap
        // whose row or record cannot be resolved does nothing.
        public final void onRowSelected(final int position)
        {

            AccountRow rowInfo = calendarAdapter.getRowAt(position);
            CalendarRecord calendar = null;

            if (rowInfo != null) {
                for (CalendarRecord rec : calendars) {
                    if (rec.uri.toString().equals(rowInfo.getUri())) {
                        calendar = rec;
                        createUserFlow("Default Calendar Changed")
                                .addProperty("Default Calendar Overridden", Boolean.TRUE)
                                .send();
                        break;
                    }
                }
            }

            if (calendar != null) {

                if (!TextUtils.equals(defaultCalendarUri, calendar.uri.toString())) {
                    createUserFlow("Default Calendar Changed")
                            .addProperty("Default Calendar Overridden", Boolean.TRUE)
                            .send();
                }

                // warn only once before a local calendar becomes the default
                if ("LOCAL".equals(calendar.accountType) && CalendarUtils.getBooleanPreference(getContext(), "preference_warn_about_local", false) == false) {
                    CalendarUtils.setBooleanPreference(getContext(), "preference_warn_about_local", true);
                    showLocalCalendarWarning(position);
                } else {
                    selectCalendar(position);
                }
            }
        }

    };

    /**
     * Marks the row checked and saves its URI without going through selectCalendar, so the
     * pendingSelection guard is not checked here.
     */
    public final void selectRow(@NonNull2 final AccountRow accountRow) {
        accountRow.setChecked(true);
        defaultCalendarUri = accountRow.getUri();
        saveCalendarUri(defaultCalendarUri);
    }

    /**
     * Passes the secondary account's address as the first candidate and the default account's
     * address as the second, each null when that account is absent.
     */
    public final void selectFromAccounts() {
        String secondaryAccount, defaultAccount;
        MailAppProvider mailAppProvider = MailAppProvider.getInstance();
        Account account = mailAppProvider.getSecondaryAccount();

        secondaryAccount = account != null ? account.getEmailAddress() : null;
        account = mailAppProvider.getDefaultAccount();
        defaultAccount = account != null ? account.getEmailAddress() : null;
        selectDefaultCalendar(secondaryAccount, defaultAccount);
    }

    /**
     * Kept in warningDialog so onStop can dismiss it; Cancel simply closes the dialog without
     * selecting.
     */
    public final void showLocalCalendarWarning(final int position)
    {
        warningDialog = new AlertDialog.Builder(getActivity())
                .setMessage(R.string.select_local_calendar_warning)
                .setPositiveButton(R.string.set_default, (dialog, which) -> onLocalCalendarConfirmed(position, dialog, which))
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    public final void onLocalCalendarConfirmed(int position, DialogInterface dialog, int which)
    {
        selectCalendar(position);
    }

    /**
     * Runs on the task runner through saveCalendarUri; updates the field and then the preference.
     */
    public final void saveDefaultCalendar(final String uriString)
    {
        defaultCalendarUri = uriString;
        CalendarUtils.setStringPreference(getContext(), "preference_defaultCalendar", uriString);
    }

    /**
     * Reads the URI from the adapter at the same position that was tapped. It does nothing while a
     * save is pending or when the URI already is the default. Otherwise it moves the adapter's
     * selection, sets the pending flag and starts the save.
     */
    public final void selectCalendar(final int position) {
        final String uriString = calendarAdapter.getUriAt(position);

        if (!pendingSelection)
        {
            if (!TextUtils.equals(defaultCalendarUri, uriString))
            {
                calendarAdapter.setSelectedPosition(position);
                pendingSelection = true;

                saveCalendarUri(uriString);
            }
        }
    }

    /**
     * Submits the preference write with key 0, and both callbacks clear pendingSelection, so a
     * failed write never leaves further taps blocked.
     */
    @Keep2
    public void saveCalendarUri(final String uriString) {
        AppComponent.getInstance().getTaskRunner().submit(0, () -> saveDefaultCalendar(uriString)).addCallback(new FullCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                pendingSelection = false;
            }

            @Override
            public void onFailure(Exception exception) {
                pendingSelection = false;
            }
        });
    }

    @Override
    public boolean isWatermarkReviewed() {
        return true;
    }
}
