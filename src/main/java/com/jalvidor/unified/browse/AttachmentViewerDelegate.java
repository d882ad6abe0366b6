package com.jalvidor.unified.browse;

import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.lanrilor.task.IFutureCallback;
import com.jalvidor.R;
import com.jalvidor.common.logging.LogTag;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.common.utils.CaseInsensitiveString;
import com.jalvidor.injection.ObjectGraphController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@UiThread
public class AttachmentViewerDelegate {

    private static final String logTag = LogTag.getLogTag() + "/EmailMessage";
    private static final String contentLockerPackage = "com.lanrilor.contentlocker";
    public static final Uri contentLockerMarketUri = Uri.parse("market://details?id=" + contentLockerPackage);

    private AttachmentViewerDelegate() {

    }

    /**
     * Open an attachment, restricted to the content locker package.
     */
    public static void openAttachment(@NonNull FragmentActivity fragmentActivity, @NonNull Intent intent) {
        // Only the content locker package may open the attachment.
        openAttachmentWithPackages(fragmentActivity, intent, Collections.singletonList(contentLockerPackage));
    }

    /**
     * Opens an attachment in the provided package list. Simplest package list is to use just
     * the content locker package.
     */
    public static void openAttachmentWithPackages(@NonNull FragmentActivity fragmentActivity, @NonNull Intent intent,
                                                  @Nullable List<String> packageFilter) {

        // A null or empty filter gives an empty list, so the open-in dialog is shown.
        final List<Intent> packageAppViewers = filterIntentsByPackages(fragmentActivity, intent, packageFilter);
        // No app from the package filter can handle the intent
        if (packageAppViewers.size() == 0) {
            // Viewer type 1 is used only when the content locker package is in the filter.
            if (packageFilter != null && packageFilter.contains(contentLockerPackage)) {
                // Suggest the content locker since it is in the filter
                AttachmentViewerDelegate.showOpenInDialog(fragmentActivity, 1);
            } else {
                AttachmentViewerDelegate.showOpenInDialog(fragmentActivity, 0);
            }
        } else {
            if (packageAppViewers.size() == 1) {
                // A single matching app: target it directly
                final ResolveInfo resolveInfo = findFirstMatchingResolveInfo(fragmentActivity, intent, packageFilter);
                if (resolveInfo != null) {
                    final ActivityInfo activityInfo = resolveInfo.activityInfo;
                    // An explicit component makes the intent target exactly that activity.
                    intent.setComponent(new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name));
                    AttachmentViewerDelegate.showOpenInSingleAppDialog(fragmentActivity, resolveInfo, intent, 1);
                    return;
                }
            }
            // Let the user choose among the matching apps
            final Intent chooser = Intent.createChooser(packageAppViewers.remove(0), fragmentActivity.getResources().getString(R.string.attachment_viewer_dialog_title_admin_moderated));
            // EXTRA_INITIAL_INTENTS expects a Parcelable array.
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, packageAppViewers.toArray(new Parcelable[0]));
            fragmentActivity.startActivity(chooser);
        }
    }

    /**
     * Move list of strings to a set of case insensitive ones.
     */
    @NonNull
    private static Set<CaseInsensitiveString> toCaseInsensitiveSet(@Nullable List<String> list) {
        // Package names are compared without regard to case.
        Set<CaseInsensitiveString> set = new HashSet<CaseInsensitiveString>(0);
        if (list != null) {
            for (String s : list) {
                set.add(new CaseInsensitiveString(s));
            }
        }
        return set;
    }

    /**
     * Opens an attachment file. For content URIs the local file URI is first resolved
     * through the DownloadManager.
     */
    public static void openAttachmentFile(@NonNull final FragmentActivity fragmentActivity,
                                          @NonNull final Intent intent) {

        // For content URIs, the last path segment is treated as a DownloadManager id.
        if (intent.getData().getScheme().equalsIgnoreCase(ContentResolver.SCHEME_CONTENT)) {
            ObjectGraphController.getObjectGraph()
                    .getTaskQueue().a(0, () -> {

                        final DownloadManager.Query query = new DownloadManager.Query();
                        query.setFilterById(ContentUris.parseId(intent.getData()));

                        final DownloadManager dm = (DownloadManager) fragmentActivity
                                .getSystemService(Context.DOWNLOAD_SERVICE);
                        final Cursor c = dm.query(query);
                        if (c != null) {
                            try {
                                if (c.moveToFirst()) {
                                    // Replace the data with the local URI from the DownloadManager
                                    final String file = c.getString(c.getColumnIndex(
                                            DownloadManager.COLUMN_LOCAL_URI));
                                    // setDataAndType keeps the MIME type, which setData alone
                                    // would clear. With no matching row the original content URI
                                    // is kept.
                                    intent.setDataAndType(Uri.parse(file), intent.getType());
                                }
                            } finally {
                                // Closed in finally so the cursor is released even if reading the
                                // column throws.
                                c.close();
                            }
                        }

                    }
            ).a(new IFutureCallback<Boolean>() {
                @Override
                public void a(Exception ex) {
                    LogUtils.e(logTag, ex, "Unable to obtain file path from DownloadManager for apk");
                }

                @Override
                public void a(Boolean result) {
                    startActivityOrChooser(fragmentActivity, intent);
                }
            });
        } else {
            startActivityOrChooser(fragmentActivity, intent);
        }
    }

    /**
     * Starts the intent directly if one app handles it, shows a chooser if several do,
     * and shows the open-in dialog if none does.
     */
    private static void startActivityOrChooser(@NonNull FragmentActivity fragmentActivity, @NonNull Intent intent) {
        // A single handler is started directly with no dialog, unlike openInApp.
        final List<ResolveInfo> resolveInfoList
                = fragmentActivity.getPackageManager().queryIntentActivities(intent, 0);

        if (resolveInfoList == null || resolveInfoList.isEmpty()) {
            // no apps to handle. Show the dialog that lets them visit the app store.
            AttachmentViewerDelegate.showOpenInDialog(fragmentActivity, 0);
        } else if (resolveInfoList.size() == 1) {
            // only one app. can simply just fire the intent in this case
            fragmentActivity.startActivity(intent);
        } else {
            // more than one app. Show the chooser
            fragmentActivity.startActivity(Intent.createChooser(intent, fragmentActivity.getString(R.string.attachment_viewer_dialog_title)));
        }
    }

    /**
     * Opens the intent in any app capable of handling it.
     */
    public static void openInApp(@NonNull FragmentActivity fragmentActivity, @NonNull Intent intent) {
        final List<ResolveInfo> resolveInfoList
                = fragmentActivity.getPackageManager().queryIntentActivities(intent, 0);

        if (resolveInfoList == null || resolveInfoList.isEmpty()) {
            AttachmentViewerDelegate.showOpenInDialog(fragmentActivity, 0);
        } else if (resolveInfoList.size() == 1) {
            // A single handler gets a confirmation dialog instead of starting at once.
            AttachmentViewerDelegate.showOpenInSingleAppDialog(fragmentActivity, resolveInfoList.get(0), intent, 0);
        } else {
            fragmentActivity.startActivity(Intent.createChooser(intent, fragmentActivity.getResources().getString(R.string.attachment_viewer_dialog_title)));
        }
    }

    /**
     * Returns package specific intents for the apps that handle the intent and are in the package filter.
     * A null filter gives an empty list.
     */
    @NonNull
    private static List<Intent> filterIntentsByPackages(@NonNull Context context, @NonNull Intent intent,
                                                        @Nullable List<String> packageFilter) {

        final Set<CaseInsensitiveString> packageFilterSet = toCaseInsensitiveSet(packageFilter);
        List<ResolveInfo> resolveInfoList
                = context.getPackageManager().queryIntentActivities(intent, 0);

        final List<Intent> intents = new ArrayList<Intent>();

        // assemble my list of intents here
        for (ResolveInfo resolveInfo : resolveInfoList) {
            final String packageName = resolveInfo.activityInfo.packageName;
            // Each matching activity adds its own intent, so a package with two matching
            // activities appears twice.
            if (packageFilterSet.contains(new CaseInsensitiveString(packageName))) {
                intents.add(createPackageIntent(intent, resolveInfo));
            }
        }
        return intents;
    }

    /**
     * Find first matching app. Returns null if no such app exists.
     */
    @Nullable
    private static ResolveInfo findFirstMatchingResolveInfo(@NonNull Context context, @NonNull Intent intent, @Nullable List<String> packageFilter) {
        final Set<CaseInsensitiveString> packageFilterSet = toCaseInsensitiveSet(packageFilter);

        final PackageManager packageManager = context.getPackageManager();
        final List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(intent, 0);
        for (ResolveInfo resolveInfo : resolveInfoList) {
            final String packageName = resolveInfo.activityInfo.packageName;
            if (packageFilterSet.contains(new CaseInsensitiveString(packageName))) {
                // The first match follows queryIntentActivities order.
                return resolveInfo;
            }
        }
        return null;
    }

    /**
     * Creates a copy of the intent restricted to the package of the given app.
     */
    @NonNull
    private static Intent createPackageIntent(@NonNull Intent intent, @NonNull ResolveInfo resolveInfo) {
        // A copy, so the caller's intent keeps no package restriction.
        final Intent packageIntent = new Intent(intent);
        // This restricts the intent to the package only, not to a specific component.
        packageIntent.setPackage(resolveInfo.activityInfo.packageName);
        return packageIntent;
    }

    /**
     * Shows the open-in dialog of the given viewer type.
     */
    public static void showOpenInDialog(@NonNull FragmentActivity fragmentActivity, int viewerType) {
        FragmentTransaction fragmentTransaction = fragmentActivity.getSupportFragmentManager().beginTransaction();

        // show dialog
        fragmentTransaction.add(OpenInDialogFragment.newInstance(viewerType), "OpenInDialogFragment");
        // Allowing state loss lets this run after onSaveInstanceState, but the dialog may then be
        // lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Show a dialog that shows the ResolveInfo element.
     */
    private static void showOpenInSingleAppDialog(@NonNull FragmentActivity fragmentActivity, @NonNull ResolveInfo resolveInfo,
                                                  @NonNull Intent intent, int viewerType) {
        // show() commits normally. It uses the same tag as showOpenInDialog.
        OpenInSingleAppDialogFragment.newInstance(resolveInfo, intent, viewerType)
                .show(fragmentActivity.getSupportFragmentManager(), "OpenInDialogFragment");
    }
}
