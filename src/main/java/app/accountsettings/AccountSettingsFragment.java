/*
 * Shows account details and account actions. A list of label and value pairs is built from the SDK
 * preference model and handed to AccountSettingsAdapter, and row clicks and two buttons are routed
 * to actions. The fragment is the SettingsView for its own SettingsPresenter. The reset button
 * calls presenter.onRemoveRequested directly, while the remove button first asks for confirmation
 * and then calls startAccountRemoval. The resumed flag, set in onResume and cleared in onPause,
 * limits the confirmation dialog, progress dialog and snackbar to times when the fragment is in
 * the foreground.
 */
package app.accountsettings;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrilor.login.b0_2;
import com.lanrilor.login.DialogUtils;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.sdk.context.awsdkcontext.SdkPreferenceDataModel;
import com.lanrilor.simplifiedenrollment.views.AWPreferenceProgressButton;
import com.lanrilor.util.DeviceUtil;
import com.google.android.material.snackbar.Snackbar;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import codec.BaseSeed;
import codec.CharCodec;
import codec.CharCursor;
import codec.ClassNameDecoder;
import codec.MaskSeed;

import app.contact.ContactDialog;

import sec.ServiceLocator;

import app.network.ResourceIds;

import annotations.Nullable;
import annotations.StringRes;

import sharepoint.FragmentCallbacks;

import resources.DrawableLoader;

public class AccountSettingsFragment extends Fragment
		implements FragmentCallbacks, View.OnClickListener, SettingsView {
	/**
	 * Created during field initialisation with this fragment as its view. SettingsView.getContext
	 * is satisfied by Fragment's own getContext.
	 */
	public final SettingsPresenter presenter = new SettingsPresenter(this);

	public TextView titleView;
	public RecyclerView recyclerView;
	public AWPreferenceProgressButton resetButton;
	public AWPreferenceProgressButton removeButton;

	/**
	 * Gates every dialog and snackbar. While it is false, those calls do nothing.
	 */
	public boolean resumed;

	/**
	 * Shared with the adapter; onClick indexes it by adapter position.
	 */
	public List<Pair<String, String>> accountItems;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Keeps this instance across configuration changes, so the presenter and fields survive.
		// The views are rebound each time in onViewCreated.
		this.setRetainInstance(true);

		return inflater.inflate(ResourceIds.Layout.FRAGMENT_ACCOUNT_SETTINGS, container, false);
	}

	@Override
	public void onPause() {
		super.onPause();

		resumed = false;
	}

	@Override
	public void onResume() {
		super.onResume();

		resumed = true;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		bindViews(view);
	}

	public final void bindViews(View view) {
		resetButton = view.findViewById(ResourceIds.Id.RESET_BUTTON);
		removeButton = view.findViewById(ResourceIds.Id.REMOVE_BUTTON);

		recyclerView = view.findViewById(ResourceIds.Id.RECYCLER_VIEW);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

		// Must be built before the adapter, which keeps this same list.
		accountItems = buildAccountItems();

		AccountSettingsAdapter recyclerViewAdapter = new AccountSettingsAdapter(accountItems,this);

		recyclerView.setAdapter( recyclerViewAdapter );

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration( getContext(), DividerItemDecoration.VERTICAL );
        // A custom drawable replaces DividerItemDecoration's default line between rows.
        Drawable mDivider = DrawableLoader.load(requireContext(), ResourceIds.Dimens.DIVIDER_DRAWABLE);
        dividerItemDecoration.setDrawable( mDivider );
        recyclerView.addItemDecoration( dividerItemDecoration );

        resetButton.setOnClickListener( this::onResetClick );
        removeButton.setOnClickListener( this::onRemoveClick );

        // The title header is shown only when the device type equals TABLET9. On any other device
        // titleView stays null.
        if( DeviceUtil.b( (Context) ServiceLocator.get(Context.class) ).equals( DeviceUtil.DeviceType.TABLET9 ) ) {
			View headerTitle = view.findViewById(ResourceIds.Id.HEADER_TITLE);
			headerTitle.setVisibility(View.VISIBLE);

			titleView = view.findViewById(android.R.id.title);
			titleView.setText(getTitleResId());
		}
	}

	private void onRemoveClick(View view) {
		showConfirmDialog();
	}

	/**
	 * Puts the button into its progress state before starting the settings refresh. The progress
	 * state is cleared when the presenter calls showMessage.
	 */
	public final void onResetClick(View view) {
		resetButton.setProgressing( true );

		presenter.onRemoveRequested();
	}

	@Override
	@StringRes
	public int getTitleResId() {
		return ResourceIds.Ids.TITLE;
	}

	@Override
	public void onClick(View view) {
		// Maps the clicked row view to its adapter position and reads that row's label. Actions
		// are chosen by comparing the label with localized strings, so a row whose label matches
		// neither string does nothing.
		String buttonType = accountItems.get(recyclerView.getChildLayoutPosition(view)).first;

		if (getString(ResourceIds.Ids.CONTACT_SUPPORT).equals(buttonType)) {
			ContactDialog contactDialog = new ContactDialog();
			contactDialog.show(getChildFragmentManager(), ContactDialog.class.getName());
		}
		if (getString(ResourceIds.Ids.LOGIN_RESET).equals(buttonType)) {
			b0_2 session = new b0_2(getContext());
			session.a(getContext());
		}
	}

	/**
	 * Produces six rows in this order: server URL, group ID, managed by, auth token, contact
	 * support and login reset. The last two are action rows with "" as their value, so no subtitle
	 * is bound for them.
	 */
	public final List<Pair<String, String>> buildAccountItems() {
		List<Pair<String, String>> items = new ArrayList<>(4);

		SDKDataModel sdkDataModel = new SdkPreferenceDataModel();

		items.add(new Pair<>(getString(ResourceIds.Ids.SERVER_URL), sdkDataModel.Q0()));
		items.add(new Pair<>(getString(ResourceIds.Ids.GROUP_ID), sdkDataModel.getGroupId()));
		// The value for this row is a string resource id taken from the model and resolved here.
		items.add(new Pair<>(getString(ResourceIds.Ids.MANAGED_BY), getString(sdkDataModel.W().d())));
		items.add(new Pair<>(getString(ResourceIds.Ids.AUTH_TOKEN), sdkDataModel.G0()));
		items.add(new Pair<>(getString(ResourceIds.Ids.CONTACT_SUPPORT), ""));
		items.add(new Pair<>(getString(ResourceIds.Ids.LOGIN_RESET), ""));

		return items;
	}

	public final void showConfirmDialog() {
		// A click while the fragment is not resumed is ignored and shows no dialog.
		if (resumed) {
			// The lambda passed next to RESET_CONFIRM leads to onConfirmReset. The lambda passed
			// next to CANCEL only dismisses the dialog.
			DialogUtils.o(
					getString(ResourceIds.Ids.RESET_TITLE),
					getString(ResourceIds.Ids.RESET_MESSAGE),
						getActivity(), (di, i) -> onConfirmReset(di, i),
					getString(ResourceIds.Ids.RESET_CONFIRM),
					(dialog, which) -> dismissDialog(dialog, which), getString(ResourceIds.Ids.CANCEL), false);
		}
	}

	public final void onConfirmReset(DialogInterface dialogInterface, int i) {
		// Dismissed first, so the confirmation is gone before startAccountRemoval opens the
		// progress dialog.
		dialogInterface.dismiss();

		presenter.startAccountRemoval();
	}

	@Override
	public void showProgressDialog() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
		try {
			if (resumed) {
				// Indeterminate, with a message only. Nothing here updates its progress.
				ProgressDialog dialog = new ProgressDialog(getContext());

				dialog.setIndeterminate(true);
				dialog.setMessage(getString(ResourceIds.Ids.RESETTING));

				// The activity's theme is read through a method whose name is decoded at runtime
				FragmentActivity activity = getActivity();
				Class<?> activityClass = Class.forName(ClassNameDecoder.decode("",
						(short) (BaseSeed.value() ^ 0xfffff582), (short) (BaseSeed.value() ^ 0xffffbcbb)));
				short key = (short) (MaskSeed.value() ^ 0xffffce0d);
				int[] codes = new int[8];
				CharCursor cursor = new CharCursor("");
				int length = 0;
				// Each encoded code point is decoded, lowered by twice the key plus its index, and
				// re-encoded to build a method name. The codes array holds eight entries, so a
				// longer name would throw ArrayIndexOutOfBoundsException.
				while (cursor.hasNext()) {
					int codePoint = cursor.next();
					CharCodec codec = CharCodec.of(codePoint);
					codes[length] = codec.encode(codec.decode(codePoint) - (key + key + length));
					length++;
				}
				Method themeGetter = activityClass.getMethod(new String(codes, 0, length), null);
				Object invoked;
				try {
					themeGetter.setAccessible(true);
					// The call takes no arguments. An InvocationTargetException is unwrapped so
					// that the getter's own exception propagates instead.
					invoked = themeGetter.invoke(activity, null);
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
				Resources.Theme theme = (Resources.Theme) invoked;

				TypedValue value = new TypedValue();

				// resolveAttribute returns true only if the theme defines the attribute. Otherwise
				// the dialog keeps its default style.
				if (theme.resolveAttribute(ResourceIds.Attr.PROGRESS_STYLE_ATTR, value, true)) {
					dialog.setProgressStyle(ResourceIds.Style.PROGRESS_STYLE);
				}

				// The back key and taps outside cannot close it.
				dialog.setCancelable(false);
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
			}
		} catch (Throwable thrown) {
			// Rethrows any Throwable unchanged and without wrapping, even checked ones the method
			// does not declare.
			throw sneakyThrow(thrown);
		}
	}

	public static void dismissDialog(DialogInterface dialog, int which) {
		dialog.dismiss();
	}


	@Override
	public void showMessage(@StringRes int message) {
		// The snackbar appears only while resumed and with a view present. Both buttons leave
		// their progress state whether or not it is shown.
		if( resumed && getView() != null ) {
			Snackbar.make( getView(), message, Snackbar.LENGTH_LONG ).show();
		}

		resetButton.setProgressing(false);
		removeButton.setProgressing(false);
	}

	/**
	 * The cast to T is erased, so the original Throwable is thrown as it is and the compiler
	 * treats it as unchecked. The RuntimeException return type lets callers write throw
	 * sneakyThrow(...); the method never returns normally.
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
