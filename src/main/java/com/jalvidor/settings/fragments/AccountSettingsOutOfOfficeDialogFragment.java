package com.jalvidor.settings.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.jalvidor.email.EmailConnectivityManager;
import com.jalvidor.email.R;
import com.jalvidor.emailcommon.provider.Account;
import navigation.BackPressListener;
import com.jalvidor.common.logging.Logging;
import app.lifecycle.UiUtils;
import app.archive.ProviderQueries;
import com.jalvidor.exchange.eas.OutOfOfficeMessage;
import com.jalvidor.exchange.eas.OutOfOfficeResponse;
import app.di4.AppComponent;

import app.task.FullCallback;
import logging.Logger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.concurrent.Callable;

/**
 * A dialog for controlling the Out of Office message and settings.
 */
public class AccountSettingsOutOfOfficeDialogFragment extends DialogFragment implements
		BackPressListener {

	public static final String logTag = Logging.makeTag("OOO");
	public static final String className = AccountSettingsOutOfOfficeDialogFragment.class.getSimpleName();

	/** Bundle key for the account Id passed in to fragment as an argument. */
	@VisibleForTesting
	public static final String ACCOUNT_ID_ARG = "account_id";

	/** Bundle key for the saved OOO dialog settings. */
	public static final String OOO_SETTINGS_KEY = "out_of_office_settings";

	/** Bundle key to know if the disable dialog has been shown. */
	public static final String HAS_SHOWN_DISABLE_DIALOG_KEY = "has_shown_disable_dialog";

	/** Bundle key to persist if settings have been changed between instances. */
	public static final String HAVE_SETTINGS_CHANGED_KEY = "have_settings_changed";

	/** Bundle key for whether dialog runs in dual pan or single pane mode. */
	public static final String IS_DUAL_PANE_KEY = "is_dual_pane";

	/** The account Id we need to edit settings for. */
	public long accountId;

	/** Whether the disable dialog was shown. */
	public boolean disableDialogShown;

	/** The serialized string of the saved settings; null if settings have not been retrieved. */
	public volatile String settingsText;

	/** External listener for when settings are discarded or saved from full screen. */
	public SettingsDiscardedListener listener;

	/** Flag used to detect when the OOO settings have been changed since the dialog was last opened. */
	public boolean settingsChanged;

	/** Whether we are dual pane or not. */
	public boolean dualPane;

	/** Whether we are currently saving OOO settings or not. */
	public boolean saving;

	/** OOO status off. */
	public static final int STATUS_OFF = 0;

	/** OOO status on - always. */
	public static final int STATUS_ON_ALWAYS = 1;

	/** OOO status on - by date range. */
	public static final int STATUS_ON_DATES = 2;

	/** The start date container view. */
	@VisibleForTesting
	public View startDateContainer;

	/** The end date container view. */
	@VisibleForTesting
	public View endDateContainer;

	/** The out of office control (enable/disable). */
	@VisibleForTesting
	public View replyControlContainer;

	/** The replies and dates card view. */
	@VisibleForTesting
	public View replyDatesCard;

	/** View for start date. */
	@VisibleForTesting
	public TextView startDate;

	/** View for end date. */
	@VisibleForTesting
	public TextView endDate;

	/** The internal reply message. */
	@VisibleForTesting
	public EditText replyContent;

	/** Switch for on/off application of whole settings. */
	@VisibleForTesting
	public Switch masterSwitch;

	/** Switch for on/off application of external reply. */
	@VisibleForTesting
	public Switch externalReplySwitch;

	/** Switch for on/off application of starting / ending days. */
	@VisibleForTesting
	public Switch datesSwitch;

	/** The external reply message. */
	@VisibleForTesting
	public EditText externalReplyContent;

	/** Listener that gets called when the disable dialog gets dismissed. */
	public final DisableOutOfOfficeDialogFragment.TurnOffListener disableDialogListener = new DisableOutOfOfficeDialogFragment.TurnOffListener() {
		@Override
		public void onTurnOff() {
			// Unchecking the switch fires switchListener, which hides the reply containers.
			// buildSettings then reads STATUS_OFF, so the saved settings turn OOO off while
			// keeping the reply texts.
			masterSwitch.setChecked(false);
			saveSettings(buildSettings());
			settingsChanged = true;
		}
	};

	/** A mutual listener to the switches used for the out of office dialog. */
	public final CompoundButton.OnCheckedChangeListener switchListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(@NonNull final CompoundButton buttonView, final boolean isChecked) {
			settingsChanged = true;
			switch (buttonView.getId()) {
				case R.id.master_switch:
					replyControlContainer.setVisibility(isChecked ? View.VISIBLE : View.GONE);
					replyDatesCard.setVisibility(isChecked ? View.VISIBLE : View.GONE);
					break;
				case R.id.external_reply_switch:
					externalReplyContent.setVisibility(isChecked ? View.VISIBLE : View.GONE);
					break;
				case R.id.dates_switch:
					startDateContainer.setVisibility(isChecked ? View.VISIBLE : View.GONE);
					endDateContainer.setVisibility(isChecked ? View.VISIBLE : View.GONE);
					break;
			}
		}
	};

	/** Callback for error dialog dismissal. */
	public final OutOfOfficeErrorDialogFragment.ErrorDismissListener errorDialogListener = new OutOfOfficeErrorDialogFragment.ErrorDismissListener() {
		@Override
		public void onDismissed() {
			// In dual pane the fragment is shown as a dialog and is dismissed. Otherwise it sits
			// on the back stack and is popped, but only while still attached.
			if (dualPane) {
				dismiss();
			} else if (isAdded()) {
				getFragmentManager().popBackStack();
			}
		}
	};

	/** Callback for discard dialog. */
	public final OutOfOfficeDiscardDialogFragment.DiscardListener discardDialogListener = new OutOfOfficeDiscardDialogFragment.DiscardListener() {
		@Override
		public void onDiscardConfirmed() {
			if (listener != null) {
				listener.onSettingsDiscarded();
			}
		}
	};

	/** A mutual listener to the EditTexts of the out of office dialog. */
	public final TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(final CharSequence text, final int start,
									  final int before, final int count) {
		}

		@Override
		public void onTextChanged(final CharSequence text, final int start, final int before,
								  final int count) {
			// Any edit marks the settings as changed, including programmatic setText calls made
			// after the watcher is attached.
			settingsChanged = true;
		}

		@Override
		public void afterTextChanged(final Editable editable) {
		}
	};

	/** A listener for key events - notably back press. */
	public final DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (settingsChanged) {
					showDiscardDialog();
				}
				// Back is consumed only when there are unsaved changes. Otherwise the dialog
				// handles back as usual and closes.
				return settingsChanged;
			} else {
				return false;
			}
		}
	};

	/** The cancel / save buttons listener. */
	public final View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.out_of_office_cancel:
					// With no changes, cancelling reports a discard directly, without asking.
					if (settingsChanged) {
						showDiscardDialog();
					} else {
						discardDialogListener.onDiscardConfirmed();
					}
					break;
				case R.id.out_of_office_save:
					final String settings = buildSettings();
					saveSettings(settings);
					break;
			}

		}
	};

	/** Callback to be invoked when a new date is set / picked. */
	public final class DateSetListener implements DatePickerDialog.OnDateSetListener {

		public final TextView dateView;
		public final long initialMillis;

		public DateSetListener(@NonNull final TextView dateView,
							   final long initialMillis) {
			this.dateView = dateView;
			this.initialMillis = initialMillis;
		}

		@Override
		public void onDateSet(final DatePicker view, final int year, final int month,
							  final int dayOfMonth) {
			// The picker can outlive the fragment; without an attached activity, no time picker
			// can be shown.
			if (!isAdded()) {
				return;
			}
			final Calendar c = Calendar.getInstance();
			c.setTimeInMillis(initialMillis);
			final boolean is24HourFormat = DateFormat.is24HourFormat(getActivity());
			// TimePickerDialog always expects the hour of day (0-23)
			final TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(),
					new TimeSetListener(dateView, year, month, dayOfMonth),
					c.get(Calendar.HOUR_OF_DAY),
					c.get(Calendar.MINUTE),
					is24HourFormat);
			timePickerDialog.setCanceledOnTouchOutside(true);
			timePickerDialog.show();
		}
	}

	/** Callback to set time to respective date view / input field. */
	public final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {

		public final TextView dateView;
		public final int year;
		public final int month;
		public final int day;

		public TimeSetListener(@NonNull final TextView dateView, final int year,
								final int month, final int day) {
			this.dateView = dateView;
			this.year = year;
			this.month = month;
			this.day = day;
		}

		@Override
		public void onTimeSet(@NonNull final TimePicker view, final int hourOfDay,
							  final int minute) {
			// getInstance starts from the current time, and only the fields below are overwritten.
			// The stored millis therefore keep the current seconds and milliseconds. month is the
			// 0-based value from the date picker and maps straight onto Calendar.MONTH.
			final Calendar c = Calendar.getInstance();
			c.set(Calendar.YEAR, year);
			c.set(Calendar.MONTH, month);
			c.set(Calendar.DAY_OF_MONTH, day);
			c.set(Calendar.HOUR_OF_DAY, hourOfDay);
			c.set(Calendar.MINUTE, minute);
			final long time = c.getTimeInMillis();
			formatDate(dateView, time);
			// The tag, not the displayed text, is the value buildSettings sends. Both must be
			// updated together.
			dateView.setTag(time);
			settingsChanged = true;
		}
	}

	/** Listener to handle start and end date container click events. */
	public final class DateClickListener implements View.OnClickListener {

		public final TextView dateView;
		public final long dateMillis;

		public DateClickListener(@NonNull final TextView dateView) {
			this.dateView = dateView;
			// The tag must already hold a Long when this listener is constructed; a missing tag
			// throws on unboxing. The value is read once, so the picker opens at the time the tag
			// held when this listener was created.
			dateMillis = (long) dateView.getTag();
		}

		@Override
		public void onClick(View v) {
			final Calendar c = Calendar.getInstance();
			c.setTimeInMillis(dateMillis);
			final DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
					new DateSetListener(dateView, dateMillis),
					c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
			datePickerDialog.setCanceledOnTouchOutside(true);
			datePickerDialog.show();
		}
	}

	/**
	 * The listener interface to listen to OOO dialog fragment interactions.
	 */
	public interface SettingsDiscardedListener {

		/**
		 * Invoked when the settings have been discarded (cancelled) out of the dialogs.
		 */
		void onSettingsDiscarded();

		/**
		 * Invoked when the settings have been applied.
		 */
		void onSettingsSaved();
	}

	/**
	 * Return the constant logTag
	 * @return logTag
	 */
	public static String getLogTag() {
		return logTag;
	}

	/**
	 * Construct settings object out of GUI elements.
	 * @return serialized settings object.
	 */
	private String buildSettings() {
		final OutOfOfficeResponse settings = new OutOfOfficeResponse();
		// first take care of the two switches
		if (masterSwitch.isChecked()) {
			settings.setState(datesSwitch.isChecked() ? STATUS_ON_DATES : STATUS_ON_ALWAYS);
		} else {
			settings.setState(STATUS_OFF);
		}
		if (settings.getState() == STATUS_ON_DATES) {
			// Start and end are rendered in GMT because formatIsoDate appends a literal "Z". The
			// view tags hold epoch millis, so switching the zone changes only the fields read, not
			// the instant.
			final Calendar c = GregorianCalendar.getInstance(TimeZone.getTimeZone("GMT"));
			c.setTimeInMillis((long) startDate.getTag());
			settings.setStartTime(formatIsoDate(c));
			c.setTimeInMillis((long) endDate.getTag());
			settings.setEndTime(formatIsoDate(c));
		}
		// get the internal reply content.
		final String internal = replyContent.getText().toString();
		final OutOfOfficeMessage message = new OutOfOfficeMessage();
		message.setEnabled(settings.getState() != STATUS_OFF);
		message.setReplyMessage(internal);
		message.setBodyType("TEXT");
		settings.setInternalMessage(message);
		// get external reply settings and build reply settings according to its state
		final OutOfOfficeMessage insideMessage = new OutOfOfficeMessage();
		final OutOfOfficeMessage outsideMessage = new OutOfOfficeMessage();
		settings.setExternalKnownMessage(insideMessage);
		settings.setExternalUnknownMessage(outsideMessage);
		// The switch only ever yields 2 or 0, so the inside and outside replies are always enabled
		// together and carry the same external text. With the switch off, both are sent disabled
		// and their message is left unset.
		final int incomingMode = externalReplySwitch.isChecked() ? 2 : 0;
		final String external = externalReplyContent.getText().toString();
		if (incomingMode >= 1) {
			insideMessage.setEnabled(settings.getState() != STATUS_OFF);
			insideMessage.setReplyMessage(external);
			insideMessage.setBodyType("TEXT");
		} else {
			insideMessage.setEnabled(false);
		}
		if (incomingMode == 2) {
			outsideMessage.setEnabled(settings.getState() != STATUS_OFF);
			outsideMessage.setReplyMessage(external);
			outsideMessage.setBodyType("TEXT");
		} else {
			outsideMessage.setEnabled(false);
		}
		return settings.toJson();
	}

	/** Calculate a default starting time for an out of office event - one hour from now. */
	private long getDefaultStartTime() {
		final Calendar c = Calendar.getInstance();
		// Adding an hour and then zeroing minutes and seconds rounds down to the next full hour:
		// 14:37 gives 15:00. Milliseconds are not cleared.
		c.add(Calendar.HOUR, 1);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		return c.getTimeInMillis();
	}

	/** Calculate a default end time for an out of office event - 24 hours from default start time. */
	private long getDefaultEndTime() {
		// 86,400,000 ms is exactly 24 hours of elapsed time. Across a daylight-saving change the
		// end's wall-clock hour therefore differs from the start's by one.
		return getDefaultStartTime() + 86400000L;
	}

	/** Creates and displays the discard dialog. */
	private void showDiscardDialog() {
		final FragmentManager fm = getFragmentManager();
		// The tag check keeps repeated back or cancel presses from stacking several discard
		// dialogs.
		if (fm.findFragmentByTag("out_of_office_discard_dialog_fragment") == null) {
			final OutOfOfficeDiscardDialogFragment discardDialog = OutOfOfficeDiscardDialogFragment.newInstance();
			discardDialog.setListener(discardDialogListener);
			discardDialog.show(fm, "out_of_office_discard_dialog_fragment");
		}
	}

	/**
	 * Helper to format a given long into a more human-readable date / time string.
	 * @param view The TextView to set text on.
	 * @param date The long as computed from the given <code>Calendar</code> object.
	 */
	private void formatDate(@NonNull final TextView view, final long date) {
		// The display uses the device's default locale and time zone, unlike the GMT string sent
		// to the server.
		final String formatted = SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.MEDIUM,
				SimpleDateFormat.SHORT).format(new Date(date));
		view.setText(formatted);
	}

	/**
	 * Create an ISO date string for sending OOO info to the server.
	 * @param c The Calendar with the specific date and time infos.
	 * @return ISO date string
	 */
	private String formatIsoDate(@NonNull final Calendar c) {
		final StringBuilder b = new StringBuilder(24);
		// The year is appended unpadded. The milliseconds are always written as ".000", whatever
		// the calendar holds.
		b.append(c.get(Calendar.YEAR))
				.append('-').append(twoDigits(c.get(Calendar.MONTH) + 1)) // Months are indexed starting at 0
				.append('-').append(twoDigits(c.get(Calendar.DATE))).append('T')
				.append(twoDigits(c.get(Calendar.HOUR_OF_DAY))).append(':')
				.append(twoDigits(c.get(Calendar.MINUTE))).append(':')
				.append(twoDigits(c.get(Calendar.SECOND))).append(".000Z");
		return b.toString();
	}

	/**
	 * Pad single digit time or date indices with a leading zero: e.g. 09:02
	 * @param n The integer number to check.
	 * @return String The given number expressed in two digits, left-padded if required.
	 */
	private String twoDigits(int n) {
		// Pads to two digits: 7 gives "07" and 12 gives "12". This is intended for the
		// non-negative calendar fields passed in by formatIsoDate.
		return (n < 10) ? ("0" + (char)('0' + n)) : Integer.toString(n);
	}

	/**
	 * Asynchronously retrieve the current settings from the account provider and apply them to the UI.
	 */
	@VisibleForTesting
	public void loadSettings() {
		AppComponent.getInstance().getTaskExecutor().submitCallable(
				0,
				new Callable<OutOfOfficeResponse>() {
					@Override
					public OutOfOfficeResponse call() throws Exception {
						final Context context = AppComponent.getInstance().getContext();
						if (context == null) {
							return null;
						}
						final ContentResolver resolver = context.getContentResolver();
						final Uri cursorUri = ContentUris.withAppendedId(Account.CONTENT_URI, accountId);
						final Cursor cursor = resolver.query(cursorUri, null, null, null, null);
						try {
							if (cursor != null && cursor.moveToFirst()) {
								final OutOfOfficeResponse oooSettings = new OutOfOfficeResponse();
								// settingsText is written on the worker thread, which is why the
								// field is volatile. It is set even when parsing fails, so a later
								// onStart re-parses that same text instead of reloading.
								settingsText = cursor.getString(cursor.getColumnIndex("out_of_office"));
								if (settingsText != null) {
									if (oooSettings.fromJson(settingsText)) {
										return oooSettings;
									}
								}
							}
						} finally {
							if (cursor != null) {
								cursor.close();
							}
						}
						// A missing context, missing row, null column or failed parse all end
						// here. The null result reaches applySettings, which shows the error
						// dialog.
						return null;
					}
				})
				.addCallback(new FullCallback<OutOfOfficeResponse>() {
					@Override
					public void onSuccess(final OutOfOfficeResponse result) {
						// The load may finish after the fragment is gone, and applySettings
						// touches views and the FragmentManager.
						if (isAdded()) {
							applySettings(result);
						}
					}

					@Override
					public void onFailure(final Exception ex) {
						Logger.errorWithThrowable(logTag, ex, "Unable to fetch OOO settings");
					}
				});
	}

	/**
	 * Factory method to create a new instance of the dialog fragment.
	 * @param accountId The account Id to edit settings for.
	 * @return A new instance of <code>AccountSettingsOutOfOfficeDialogFragment</code>
	 */
	@NonNull
	public static AccountSettingsOutOfOfficeDialogFragment newInstance(final long accountId) {
		final AccountSettingsOutOfOfficeDialogFragment f = new AccountSettingsOutOfOfficeDialogFragment();
		Bundle args = new Bundle(1);
		args.putLong(ACCOUNT_ID_ARG, accountId);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof SettingsDiscardedListener) {
			listener = (SettingsDiscardedListener) context;
		} else if (!("robolectric".equals(Build.FINGERPRINT))) {
			// do not throw while we are running JUnit's
			throw new ClassCastException(context + " must implement interface SettingsDiscardedListener");
		}
	}

	@Override
	public boolean onBackPressed() {
		// Same rule as keyListener, for the single-pane host's back handling.
		if (settingsChanged) {
			showDiscardDialog();
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onCreate(@Nullable final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		accountId = getArguments().getLong(ACCOUNT_ID_ARG);
		if (savedInstanceState != null) {
			settingsText = savedInstanceState.getString(OOO_SETTINGS_KEY);
			disableDialogShown = savedInstanceState.getBoolean(HAS_SHOWN_DISABLE_DIALOG_KEY);
			settingsChanged = savedInstanceState.getBoolean(HAVE_SETTINGS_CHANGED_KEY);
			// The pane mode is restored rather than recomputed, so a configuration change keeps
			// the mode the dialog was created in.
			dualPane = savedInstanceState.getBoolean(IS_DUAL_PANE_KEY);
		} else {
			dualPane = UiUtils.isTablet(getResources())
					&& getResources().getBoolean(R.bool.use_expansive_tablet_ui);
		}
		// Only single pane uses the options-menu save. Dual pane uses the cancel and save buttons
		// wired in onViewCreated.
		setHasOptionsMenu(!dualPane);
	}

	@Override
	public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
		inflater.inflate(R.menu.out_of_office_prefs_fragment_menu, menu);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
							 final Bundle savedInstanceState) {
		return inflater.inflate(R.layout.account_settings_out_of_office_dialog_fragment, container, false);
	}

	@Override
	public void onDetach() {
		listener = null;
		super.onDetach();
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
			case R.id.save:
				saveSettings(buildSettings());
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onSaveInstanceState(@NonNull final Bundle outState) {
		super.onSaveInstanceState(outState);
		// if the settings have already been retrieved from the backend, save it's serialized string
		if (settingsText != null) {
			// The UI is re-serialized only once settings have been loaded. onStart then restores
			// the user's unsaved edits from this string instead of querying the provider again. A
			// null value here makes onStart reload.
			settingsText = buildSettings();
			outState.putString(OOO_SETTINGS_KEY, settingsText);
		}
		outState.putBoolean(HAS_SHOWN_DISABLE_DIALOG_KEY, disableDialogShown);
		outState.putBoolean(HAVE_SETTINGS_CHANGED_KEY, settingsChanged);
		outState.putBoolean(IS_DUAL_PANE_KEY, dualPane);
	}

	@Override
	public void onStart() {
		super.onStart();
		// In dual pane mode, intercept back presses so unsaved changes can be discarded explicitly
		if (dualPane) {
			final Dialog dialog = getDialog();
			if (dialog != null) {
				dialog.setOnKeyListener(keyListener);
			}
		}
		if (settingsText == null) {
			loadSettings();
		} else {
			// de-serialize the settings object and use it.
			final OutOfOfficeResponse insettings = new OutOfOfficeResponse();
			insettings.fromJson(settingsText);
			applySettings(insettings);
		}

		// Dialogs recreated by the FragmentManager lose their listeners, so they are found by the
		// same tags used when they were shown and re-wired here.
		final DisableOutOfOfficeDialogFragment disableDialog = (DisableOutOfOfficeDialogFragment)
				getFragmentManager().findFragmentByTag("disable_out_of_office_dialog_fragment");
		if (disableDialog != null) { disableDialog.setListener(disableDialogListener); }

		final OutOfOfficeErrorDialogFragment errorDialog = (OutOfOfficeErrorDialogFragment)
				getFragmentManager().findFragmentByTag("out_of_office_error_dialog_fragment");
		if (errorDialog != null) { errorDialog.setListener(errorDialogListener); }

		final OutOfOfficeDiscardDialogFragment discardDialog = (OutOfOfficeDiscardDialogFragment)
				getFragmentManager().findFragmentByTag("out_of_office_discard_dialog_fragment");
		if (discardDialog != null) { discardDialog.setListener(discardDialogListener); }
	}

	@Override
	public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
		// Cancel and save buttons exist only in dual pane. In single pane the layout toolbar is
		// hidden and the host's menu is used instead.
		if (dualPane) {
			view.findViewById(R.id.out_of_office_cancel).setOnClickListener(clickListener);
			view.findViewById(R.id.out_of_office_save).setOnClickListener(clickListener);
		} else {
			view.findViewById(R.id.toolbar).setVisibility(View.GONE);
		}
		masterSwitch = view.findViewById(R.id.master_switch);
		// The master switch stays disabled until applySettings runs, so it cannot be toggled
		// before the stored settings are known.
		masterSwitch.setEnabled(false);
		externalReplySwitch = view.findViewById(R.id.external_reply_switch);
		datesSwitch = view.findViewById(R.id.dates_switch);
		startDate = view.findViewById(R.id.start_date);
		endDate = view.findViewById(R.id.end_date);
		replyControlContainer = view.findViewById(R.id.reply_control_container);
		replyDatesCard = view.findViewById(R.id.reply_dates_card_view);
		startDateContainer = view.findViewById(R.id.start_date_container);
		endDateContainer = view.findViewById(R.id.end_date_container);
		replyContent = view.findViewById(R.id.reply_content);
		externalReplyContent = view.findViewById(R.id.external_reply_content);
	}

	/** Persist settings in the account provider. */
	private void saveSettings(@NonNull final String settings) {
		// The flag drops repeated save requests while one is in flight. It is reset only in
		// onSuccess.
		if (!saving) {
			saving = true;
			AppComponent.getInstance().getTaskExecutor().submitCallable(
					0,
					new SaveSettingsTask(settings))
			.addCallback(new FullCallback<Boolean>() {
				@Override
				public void onSuccess(final Boolean result) {
					saving = false;
					if (isAdded()) {
						if (Boolean.TRUE.equals(result)) {
							// State-loss is allowed because this callback can arrive after the
							// host has saved its state.
							dismissAllowingStateLoss();
							listener.onSettingsSaved();
						} else {
							// there was an error - saving the account failed
							final DialogFragment errorFragment = OutOfOfficeErrorDialogFragment.createInstance(2);
							errorFragment.show(getFragmentManager(), "out_of_office_error_dialog_fragment");
						}
					}
				}

				@Override
				public void onFailure(final Exception ex) {
					Logger.errorWithThrowable(logTag, ex, "Failed to save settings");
				}
			});
		}
	}

	/**
	 * The async task for asynchronously persisting the OOO settings.
	 */
	public class SaveSettingsTask implements Callable<Boolean> {

		public final String settingsString;

		public SaveSettingsTask(@NonNull final String settings) {
			settingsString = settings;
		}

		@Override
		public Boolean call() throws Exception {
			final Context context = AppComponent.getInstance().getContext();
			if (context == null) {
				return false;
			}
			final ContentValues values = new ContentValues(1);
			values.put("out_of_office", settingsString);
			final ContentResolver resolver = context.getContentResolver();
			final Uri uri = ContentUris.withAppendedId(Account.CONTENT_URI, accountId);
			final int rows = resolver.update(uri, values, null, null);
			// Zero updated rows means the account row was not found. The caller reports this as a
			// save failure.
			return rows > 0;
		}
	}

	/** Apply the given settings to the UI. */
	@VisibleForTesting
	public void applySettings(@Nullable final OutOfOfficeResponse settings) {
		if (settings != null) {
			final boolean oooOn = settings.getState() != STATUS_OFF;
			masterSwitch.setChecked(oooOn);
			replyControlContainer.setVisibility(oooOn ? View.VISIBLE : View.GONE);
			replyDatesCard.setVisibility(oooOn ? View.VISIBLE : View.GONE);
			// fill in text contents from settings
			if (settings.getInternalMessage() != null && "TEXT".equalsIgnoreCase(settings.getInternalMessage().getBodyType())) {
				String content = settings.getInternalMessage().getReplyMessage();
				if (content != null) {
					content = content.trim();
				}
				replyContent.setText(content);
			}
			if (settings.getExternalKnownMessage() != null && "TEXT".equalsIgnoreCase(settings.getExternalKnownMessage().getBodyType())) {
				String content = settings.getExternalKnownMessage().getReplyMessage();
				if (content != null) {
					content = content.trim();
				}
				externalReplyContent.setText(content);
			}
			// the external reply is on if either the inside or the outside reply is enabled
			if ((settings.getExternalKnownMessage() != null && settings.getExternalKnownMessage().isEnabled()) ||
					(settings.getExternalUnknownMessage() != null && settings.getExternalUnknownMessage().isEnabled())) {
				externalReplySwitch.setChecked(true);
				externalReplyContent.setVisibility(View.VISIBLE);
			} else {
				externalReplySwitch.setChecked(false);
				externalReplyContent.setVisibility(View.GONE);
			}
			if (settings.getState() == STATUS_ON_DATES) {
				datesSwitch.setChecked(true);
				startDateContainer.setVisibility(View.VISIBLE);
				endDateContainer.setVisibility(View.VISIBLE);
				final long start = ProviderQueries.parseDateTime(settings.getStartTime());
				startDate.setTag(start);
				formatDate(startDate, start);
				final long end = ProviderQueries.parseDateTime(settings.getEndTime());
				endDate.setTag(end);
				formatDate(endDate, end);
			} else {
				datesSwitch.setChecked(false);
				startDateContainer.setVisibility(View.GONE);
				endDateContainer.setVisibility(View.GONE);
				final long defStart = getDefaultStartTime();
				formatDate(startDate, defStart);
				startDate.setTag(defStart);
				final long defEnd = getDefaultEndTime();
				formatDate(endDate, defEnd);
				endDate.setTag(defEnd);
			}
			// setup date pickers
			startDateContainer.setOnClickListener(new DateClickListener(startDate));
			endDateContainer.setOnClickListener(new DateClickListener(endDate));
			// show the disable dialog if this is the very first invocation
			if (oooOn && !disableDialogShown) {
				final DisableOutOfOfficeDialogFragment disableDialog = DisableOutOfOfficeDialogFragment.newInstance();
				disableDialog.setListener(disableDialogListener);
				disableDialog.show(getFragmentManager(), "disable_out_of_office_dialog_fragment");
			}
			disableDialogShown = true;
		} else {
			// the settings are empty - this really should not happen...
			final OutOfOfficeErrorDialogFragment errorFragment = OutOfOfficeErrorDialogFragment
					.createInstance(EmailConnectivityManager.isConnected(getActivity())
							? 1
							: 0);
			errorFragment.setListener(errorDialogListener);
			errorFragment.show(getFragmentManager(), "out_of_office_error_dialog_fragment");
		}
		masterSwitch.setEnabled(true);
		// Switch and text listeners are attached only after the UI has been filled in. The
		// setChecked and setText calls above would otherwise fire them and mark the untouched
		// settings as changed.
		masterSwitch.setOnCheckedChangeListener(switchListener);
		externalReplySwitch.setOnCheckedChangeListener(switchListener);
		datesSwitch.setOnCheckedChangeListener(switchListener);
		// Finally set the text input listeners
		replyContent.addTextChangedListener(textWatcher);
		externalReplyContent.addTextChangedListener(textWatcher);
	}
}
