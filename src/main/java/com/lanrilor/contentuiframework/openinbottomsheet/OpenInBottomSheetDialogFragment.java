/*
 * Shows a bottom sheet dialog with a grid of apps offered for the Intent passed in the arguments,
 * together with a required list of whitelisted app strings. onCreateDialog reads the arguments,
 * binds the layout, then fills the grid, in that order because setupRecyclerView uses the bound
 * recyclerView and both fields. The adapter from OpenInAdapterFactory calls back into
 * launchSelectedApp. That method starts the chosen activity with the original data and type and
 * then closes the sheet.
 */
package com.lanrilor.contentuiframework.openinbottomsheet;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import e.b.i0;

import app.core.ui.R;
import app.core.ui.openin.AppSelectedListener;
import app.core.ui.openin.OpenInAdapterFactory;
import app.core.ui.shared.ContentUtils;
import h.n.a.c.g.a;
import h.n.a.c.g.b;

import java.util.ArrayList;

public class OpenInBottomSheetDialogFragment extends b implements AppSelectedListener {

    /**
     * Read from the arguments in onCreateDialog; its data and type are copied into the launch
     * intent.
     */
    private Intent intent;
    @BindView(R.id.open_in_recycler_view)
    public RecyclerView recyclerView;

    private Unbinder unbinder;
    private ArrayList<String> whiteListedApps;

    private void setupRecyclerView() {
        int numberOfColumns;
        float columnWidth = 100 * getResources().getDisplayMetrics().density;//100 dp to px
        Point screenDimension = new Point();

        Display display = getActivity().getWindowManager()
                .getDefaultDisplay();

        display.getSize(screenDimension);
        // The result is truncated to whole columns: a 1080 px wide screen at density 3 gives a
        // columnWidth of 300, and 1080 / 300 = 3.6, so 3 columns.
        numberOfColumns = (int) (screenDimension.x / columnWidth);//find out how many columns of 100 dp fit the current device's screen width

        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), numberOfColumns));
        // this is passed as the AppSelectedListener, so a tap in the grid comes back to
        // launchSelectedApp.
        recyclerView.setAdapter(new OpenInAdapterFactory().create(getActivity(), this, whiteListedApps, intent));
    }

    /**
     * Launched explicitly the app {@link Intent} resolved for
     * @param appInfo {@link ResolveInfo} for the app that was clicked
     */
    @Override
    public void launchSelectedApp(@i0 ResolveInfo appInfo) {
        // intent is set in onCreateDialog; before that, nothing is launched.
        if (intent == null) {
            return;
        }
        Intent appIntent = new Intent(Intent.ACTION_VIEW);
        // The read URI grant lets the chosen app open the data URI, and FLAG_ACTIVITY_NEW_DOCUMENT
        // opens it as its own document task.
        appIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        // An explicit component built from the clicked app's package and activity name, so only
        // that activity receives the intent.
        appIntent.setClassName(appInfo.activityInfo.applicationInfo.packageName, appInfo.activityInfo.name);
        ContentUtils.setIntentData(appIntent, intent.getData(), intent.getType());
        startActivity(appIntent);
        dismiss();
    }


    @Override
    public @i0 Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = getArguments();

        // Both arguments are required, under the keys intent and ViewInWhiteListedApps.
        if (arguments == null) {
            throw new IllegalArgumentException("You're doing it wrong, pass a Intent and WhiteListedApps");
        }

        intent = arguments.getParcelable("intent");
        whiteListedApps = arguments.getStringArrayList("ViewInWhiteListedApps");

        if (intent == null || whiteListedApps == null) {
            throw new IllegalArgumentException("You're doing it wrong, you cannot pass a null for Intent or WhiteListedApps");
        }

        a dialog = (a) super.onCreateDialog(savedInstanceState);
        View contentView = View.inflate(getContext(), R.layout.open_in_bottom_sheet_view, null);

        unbinder = ButterKnife.bind(this, contentView);

        setupRecyclerView();

        dialog.setContentView(contentView);

        // The value given is a third of the activity's decor view height in pixels, for example
        // 640 for a 1920 px tall decor view. It is applied via BottomSheetBehavior to the content
        // view's parent, which exists only after setContentView.
        BottomSheetBehavior.Z((View) contentView.getParent()).x0(getActivity().getWindow().getDecorView().getHeight() / 3);

        return dialog;
    }

    @Override
    public void onDestroy() {
        // unbinder is set in onCreateDialog; unbinding here nulls recyclerView.
        unbinder.unbind();
        super.onDestroy();
    }

}
