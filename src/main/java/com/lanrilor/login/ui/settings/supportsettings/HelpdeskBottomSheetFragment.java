/*
 * Presents a bottom sheet that lists helpdesk contacts through HelpdeskAdapter and offers an
 * upload-logs button. Each row tap reads HelpdeskInfo again. Row 0 builds a dial intent and row 1
 * builds an email intent, and the intent starts only when its value is non-empty and some app can
 * handle it, after which the sheet closes. On TABLET9 devices the sheet's width is capped each
 * time it resumes.
 */
package com.lanrilor.login.ui.settings.supportsettings;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrilor.simplifiedenrollment.views.AWPreferenceProgressButton;
import com.lanrilor.util.DeviceUtil;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.snackbar.Snackbar;

import shared.core.data.context.model.SDKDataModelImpl;
import shared.core.data.context.model.helpdesk.HelpdeskInfo;
import shared.core.login.ui.settings.supportsettings.HelpdeskAdapter;
import shared.core.resources.R;

public class HelpdeskBottomSheetFragment extends BottomSheetDialogFragment implements View.OnClickListener
{
    public static final String TAG = "SupportSettingsBottomSh";
    public RecyclerView recyclerView;

    /**
     * onClick maps layout positions to these values, so they must match the row order
     * HelpdeskAdapter produces.
     */
    public static final int PHONE_POSITION = 0;
    public static final int EMAIL_POSITION = 1;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // The content is built here rather than in onCreateView, so it is set directly on the
        // BottomSheetDialog.
        View contentView = createContentView();
        dialog.setContentView(contentView);

        return dialog;
    }

    private View createContentView()
    {
        // The layout is inflated with a null parent, so any layout params on the XML root are not
        // applied.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.awsdk_helpdesk_bottomsheet, null);
        recyclerView = view.findViewById(R.id.support_settings_list);
        recyclerView.setAdapter(new HelpdeskAdapter(getContext(), this));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        TextView title = view.findViewById(R.id.helpdesk_title);
        title.setText(R.string.awsdk_helpdesk);

        AWPreferenceProgressButton uploadLogsButton = view.findViewById(R.id.upload_logs_btn);
        // The button shows progress, and 2000 ms later the handler on the main thread clears it
        // and shows the uploaded snackbar on the sheet.
        uploadLogsButton.setOnClickListener((v) ->
                                            {
                                                AWPreferenceProgressButton awPreferenceProgressButton = (AWPreferenceProgressButton) v;
                                                awPreferenceProgressButton.setProgressing(true);
                                                Handler handler = new Handler();
                                                handler.postDelayed(() -> {
                                                    awPreferenceProgressButton.setProgressing(false);
                                                    Snackbar.make(view, R.string.awsdk_logs_uploaded, Snackbar.LENGTH_LONG).show();
                                                }, 2000);

                                            });

        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Resizing runs in onResume because the dialog window exists by then. It is applied again
        // on every return to the sheet.
        resizeDialogWindow();
    }

    private void resizeDialogWindow()
    {
        if (DeviceUtil.getDeviceType(getContext()).equals(DeviceUtil.DeviceType.TABLET9))
        {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            Display display = ((WindowManager) getActivity().getSystemService(getActivity().WINDOW_SERVICE)).getDefaultDisplay();
            display.getMetrics(displayMetrics);
            // The cap is 320 dp times 1.025, which is 328 dp. At density 2.0 that gives
            // ceil(656.0) = 656 px, and a screen narrower than that uses its full width.
            int maxWidthPx = (int) Math.ceil(320 * 1.025f * displayMetrics.density);
            int measuredWidth = displayMetrics.widthPixels;
            int width = measuredWidth < maxWidthPx ? measuredWidth : maxWidthPx;
            getDialog().getWindow().setLayout(width, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onClick(View v)
    {
        int position = recyclerView.getChildLayoutPosition(v);
        HelpdeskInfo awHelpDeskInfo = new SDKDataModelImpl().getHelpdeskInfo();
        Intent intent = null;

        Context context = v.getContext();
        // A tap needs both a matching position and a non-empty value. Any other tap returns early
        // and leaves the sheet open.
        if (position == PHONE_POSITION && !TextUtils.isEmpty(awHelpDeskInfo.phone))
        {
            intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + awHelpDeskInfo.phone));

            // With no app to dial, the method returns and the sheet stays open.
            if (intent.resolveActivity(context.getPackageManager()) == null)
            {
                return;
            }
        }
        else if (position == EMAIL_POSITION && !TextUtils.isEmpty(awHelpDeskInfo.email))
        {
            intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:" + awHelpDeskInfo.email));
            intent.putExtra(Intent.EXTRA_EMAIL, awHelpDeskInfo.email);
            // The subject is the package name, a colon and the report-issue text, for example
            // "com.example.app: Report issue".
            intent.putExtra(Intent.EXTRA_SUBJECT, context.getPackageName() + ": " + context.getString(R.string.awsd_report_issue));

            if (intent.resolveActivity(context.getPackageManager()) == null)
            {
                return;
            }
        }
        else
        {
            return;
        }

        // The activity is started from the tapped view's context, and the sheet closes only after
        // the launch.
        context.startActivity(intent);
        dismiss();
    }
}
