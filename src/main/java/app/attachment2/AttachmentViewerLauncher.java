/*
 * Chooses and starts an external viewer for an attachment Intent, with openAttachmentByPolicy as
 * the entry point. It reads the account settings and routes to one of three paths: a
 * single-package whitelist for types that need the locker package, an unrestricted path (apk types
 * first resolve a DownloadManager content URI in the background), or a whitelist loaded from the
 * restrictions. Whitelist paths match resolved activities against package names
 * case-insensitively. Each path ends in a chooser, the single-app sheet, a direct start, or the
 * OpenIn dialog, whose int mode is 0 for regular and 1 for admin moderated. All methods are static
 * and no state is shared, but some paths change the Intent passed in.
 */
package app.attachment2;

import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcelable;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.jalvidor.common.logging.LogTag;
import com.jalvidor.common.utils.CaseInsensitiveString;
import com.jalvidor.email.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.logging11.Logger2;

import app.lifecycle.UiUtils;
import app.lifecycle.MimeTypeUtils;

import app.extensions.PackageManagerExtensionsKt;

import app.di4.AppComponent;

import annotation2.Keep;
import annotation2.Keep2;
import annotation2.NonNull;
import annotation2.Nullable;

import app.task.FullCallback;

import restrictions.AccountSettings;

import concurrency.Tasks;

/**
 * Encapsulates all logic related to launching an attachment viewer. Attachments can be viewed by arbitrary other applications on the system as long as
 * they can consume the data associated with the attachment.
 */
@Keep
public class AttachmentViewerLauncher {

    public static final String logTag = LogTag.getLogTag() + "/EmailMessage";

    @Keep2
    public static final String dialogKey = "dialog";

    /**
     * Package name that openInContentLocker passes as the only whitelist entry and that
     * showDialogForWhiteList looks for.
     */
    public static final String contentLockerPackage = "com.lanrilor.contentlocker";

    public static final Uri marketUri = Uri.parse("market://details?id=" + contentLockerPackage);

    public static String getLogTag() {
        return logTag;
    }

    /**
     * Target of the background callback in openContentAttachment; it hands the possibly rewritten
     * intent to launchViewer.
     */
    public static void openAttachment(FragmentActivity activity, Intent attachmentViewerIntent) {
        launchViewer(activity, attachmentViewerIntent);
    }

    /**
     * Queries activities through the application context's package manager and keeps only those
     * whose package is in the whitelist. Each match yields its own copy of viewerIntent pinned to
     * that package. A null or empty whitelist yields an empty list, and two activities in one
     * package yield two intents with the same package. For example, the entry "Com.Example.Viewer"
     * matches a resolved package "com.example.viewer".
     */
    @NonNull
    public static List<Intent> findMatchingViewerIntents(@NonNull final Context context, @NonNull final Intent viewerIntent,
                                                         @Nullable final List<String> whiteListedApps) {
        final Set<CaseInsensitiveString> validPackages = toAppNameSet(whiteListedApps);
        final List<ResolveInfo> resolvedInfos = PackageManagerExtensionsKt.queryActivities(context.getApplicationContext().getPackageManager(),
                viewerIntent);
        final List<Intent> matchingIntents = new ArrayList<>();
        for (final ResolveInfo info : resolvedInfos) {
            if (validPackages.contains(new CaseInsensitiveString(info.activityInfo.packageName))) {
                matchingIntents.add(createIntentForPackage(viewerIntent, info));
            }
        }
        return matchingIntents;
    }

    @NonNull
    public static Set<CaseInsensitiveString> toAppNameSet(@Nullable final List<String> whiteListedApps) {
        final Set<CaseInsensitiveString> validPackages = new HashSet<>(0);
        if (whiteListedApps != null) {
            for (final String whiteListedApp : whiteListedApps) {
                validPackages.add(new CaseInsensitiveString(whiteListedApp));
            }
        }
        return validPackages;
    }

    @NonNull
    public static Intent createIntentForPackage(@NonNull final Intent viewerIntent, @NonNull final ResolveInfo info) {
        // The copy constructor leaves the caller's intent untouched; setPackage limits resolution
        // to that one app.
        final Intent forPkgIntent = new Intent(viewerIntent);
        forPkgIntent.setPackage(info.activityInfo.packageName);
        return forPkgIntent;
    }

    @Nullable
    public static ResolveInfo findFirstMatchingViewer(@NonNull final Context context, @NonNull final Intent viewerIntent,
                                                      @Nullable final List<String> whiteListedApps) {
        final Set<CaseInsensitiveString> validPackages = toAppNameSet(whiteListedApps);
        final List<ResolveInfo> resolvedInfos = PackageManagerExtensionsKt.queryActivities(context.getPackageManager(), viewerIntent);
        for (final ResolveInfo info : resolvedInfos) {
            if (validPackages.contains(new CaseInsensitiveString(info.activityInfo.packageName))) {
                return info;
            }
        }
        return null;
    }

    public static void openContentAttachment(@NonNull final FragmentActivity activity, @NonNull final Intent attachmentViewerIntent) {
        // The intent must carry data, since its scheme is compared directly; only content URIs
        // take the background lookup.
        if (attachmentViewerIntent.getData().getScheme().equalsIgnoreCase("content")) {
            // Resolve the local file uri of the download in the background before launching the viewer
            AppComponent.getInstance().getScheduler().submitRunnable(0, () -> {
                DownloadManager.Query query = new DownloadManager.Query();
                // parseId reads the trailing numeric path segment as the DownloadManager row id,
                // so data ending in /42 queries download 42.
                query.setFilterById(ContentUris.parseId(attachmentViewerIntent.getData()));
                Cursor cursor = ((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).query(query);
                if (cursor != null) {
                    try {
                        // With no matching row, or a null cursor, the intent keeps its original
                        // content URI.
                        if (cursor.moveToFirst()) {
                            final String localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                            // setDataAndType is used because setData alone would clear the MIME
                            // type the viewer lookup depends on.
                            attachmentViewerIntent.setDataAndType(Uri.parse(localUri), attachmentViewerIntent.getType());
                        }
                    } finally {
                        // Closing in finally releases the cursor even if reading the column
                        // throws.
                        cursor.close();
                    }
                }
            }).addCallback(new FullCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    AttachmentViewerLauncher.openAttachment(activity, attachmentViewerIntent);
                }

                @Override
                public void onFailure(Exception e) {
                    // On failure the viewer is not launched at all; the error is only logged.
                    Logger2.errorWithThrowable(getLogTag(), e, "Unable to obtain file path from DownloadManager for apk");
                }
            });
        } else {
            // Non-content schemes need no lookup and launch at once on the calling thread.
            launchViewer(activity, attachmentViewerIntent);
        }
    }

    public static void launchViewer(@NonNull final FragmentActivity activity, @NonNull final Intent attachmentViewerIntent) {
        // No resolving app shows the regular OpenIn dialog, exactly one is started directly
        // without a chooser, and two or more go through a system chooser.
        final List<ResolveInfo> applications = PackageManagerExtensionsKt.queryActivities(activity.getPackageManager(), attachmentViewerIntent);

        if (applications.isEmpty()) {
            showOpenInDialog(activity, 0);
        } else {
            if (applications.size() == 1) {
                activity.startActivity(attachmentViewerIntent);
            } else {
                activity.startActivity(Intent.createChooser(attachmentViewerIntent, activity.getString(R.string.attachment_viewer_dialog_title)));
            }
        }
    }

    /**
     * Loads the whitelisted application names from the restrictions in the background and, if the host activity is still active, opens the attachment
     * with the matching whitelisted apps using {@link #openWithWhitelistedApps(FragmentActivity, Intent, List)}.
     *
     * @param appRestrictions the restrictions to read the list of allowed applications from.
     */
    public static void openWithRestrictions(@NonNull final FragmentActivity hostActivity, @NonNull final Intent fileIntent, @NonNull final AccountSettings appRestrictions) {

        Tasks.callLowPriority(
                () -> appRestrictions.getAllowedApps())
                .addCallback(new FullCallback<List<String>>() {
                    @Override
                    public void onSuccess(final List<String> whiteListedAppNames) {
                        // The restrictions load can finish after the user has left, and starting
                        // the dialog or sheet on a dead activity is avoided; the result is dropped
                        // with an info log.
                        if (hostActivity == null || hostActivity.isDestroyed() || hostActivity.isFinishing()) {
                            Logger2.info(getLogTag(), "not opening attachment viewer because host activity is no longer active");
                            return;
                        }

                        AttachmentViewerLauncher.openWithWhitelistedApps(hostActivity, fileIntent, whiteListedAppNames);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // A failed load opens nothing; the user sees no dialog, only the log
                        // entry.
                        Logger2.errorWithThrowable(getLogTag(), e, "Failed to open attachments");
                    }
                });
    }

    /**
     * Encapsulates all logic for handling the restrictions applied to external application usage. Types that need Content Locker are only offered to it.
     * If a whitelist is present, only the matching apps are offered. If not, attachments can be viewed using any application on the system.
     */
    public static void openAttachmentByPolicy(@NonNull final FragmentActivity mActivity, @NonNull final Intent attachmentViewerIntent) {

        final AccountSettings appRestrictions = AppComponent.getInstance().getAccountSettingsProvider().getAccountSettings();
        // This check comes before the restriction mode, so those types go only to the locker
        // package even when restrictions are off.
        if (MimeTypeUtils.requiresContentLocker(attachmentViewerIntent.getType())) {
            openInContentLocker(mActivity, attachmentViewerIntent);
        } else if ((appRestrictions != null && appRestrictions.getRestrictionMode() == 0) || appRestrictions == null) {
            // No App restrictions case. We can open the attachment by
            // trying all the intent categories
            if (MimeTypeUtils.isApk(attachmentViewerIntent.getType())) {
                // Apk types go through openContentAttachment so that a download content URI is
                // first swapped for its local file URI; all other types go to
                // openWithAvailableApps.
                openContentAttachment(mActivity, attachmentViewerIntent);
            } else {
                openWithAvailableApps(mActivity, attachmentViewerIntent);
            }
        } else if (appRestrictions.getRestrictionMode() == 1) {
            //Restricted Apps case - Pass the list of Whitelisted intents only.
            openWithRestrictions(mActivity, attachmentViewerIntent, appRestrictions);
        } else {
            // Unknown restriction mode: fall back to the regular OpenIn dialog
            showOpenInDialog(mActivity, 0);
        }
    }

    /**
    * Shows the OpenIn dialog in the given mode.
    */
    public static void showOpenInDialog(@NonNull FragmentActivity hostActivity, int admin) {
        // commitAllowingStateLoss lets the dialog be added even after the activity has saved its
        // state; the cost is that the add may not survive a restore.
        FragmentTransaction transaction = hostActivity.getSupportFragmentManager().beginTransaction();
        transaction.add(OpenInDialogFragment.newInstance(admin), "OpenInDialogFragment");
        transaction.commitAllowingStateLoss();
    }

    /**
    * Shows the OpenIn dialog in admin moderated mode if Content Locker is whitelisted, else in the regular mode.
    * */
    public static void showDialogForWhiteList(@NonNull FragmentActivity hostActivity, @Nullable List<String> whiteListedAppNames) {
        // This is an exact, case-sensitive List.contains, unlike the CaseInsensitiveString
        // matching used to find viewers.
        if(whiteListedAppNames != null &&  whiteListedAppNames.contains("com.lanrilor.contentlocker")) {
            showOpenInDialog(hostActivity, 1);
        } else {
            showOpenInDialog(hostActivity, 0);
        }
    }

    /**
     * Shows the single app sheet for the resolved app in the given mode.
     */
    public static void showSingleAppSheet(@NonNull final FragmentActivity hostActivity, @NonNull final ResolveInfo resolveInfos,
                                          @NonNull final Intent intent, final int admin) {
        DialogFragment dialogFragment = OpenInSingleAppSheet.newInstance(resolveInfos,intent,admin);
        // It shares the "OpenInDialogFragment" tag with showOpenInDialog, so lookups by that tag
        // cannot tell the two apart.
        dialogFragment.show(hostActivity.getSupportFragmentManager(), "OpenInDialogFragment");
    }

    public static void openWithAvailableApps(@NonNull FragmentActivity activity, @NonNull Intent attachmentViewerIntent) {
        final List<ResolveInfo> applications = PackageManagerExtensionsKt.queryActivities(activity.getPackageManager(), attachmentViewerIntent);

        // The system-chooser preference is checked first, so the chooser opens even when no app
        // resolves the intent.
        if (UiUtils.shouldUseSystemChooser(activity)) {
            activity.startActivity(Intent.createChooser(attachmentViewerIntent, activity.getString(R.string.attachment_viewer_dialog_title)));
        } else if (!applications.isEmpty()) {
            if (applications.size() == 1) {
                // A single resolving app gets the confirmation sheet in regular mode instead of
                // the direct start that launchViewer uses.
                showSingleAppSheet(activity, applications.get(0), attachmentViewerIntent, 0);
            } else {
                activity.startActivity(Intent.createChooser(attachmentViewerIntent, activity.getString(R.string.attachment_viewer_dialog_title)));
            }
        } else {
            //No app can handle the intent, show the OpenIn dialog.
            showOpenInDialog(activity, 0);
        }
    }

    public static void openInContentLocker(@NonNull final FragmentActivity activity, @NonNull Intent attachmentViewerIntent) {
        // A one-entry whitelist, so only activities in that package are offered.
        openWithWhitelistedApps(activity, attachmentViewerIntent, Collections.singletonList(contentLockerPackage));
    }

    public static void openWithWhitelistedApps(@NonNull FragmentActivity hostActivity, @NonNull Intent viewerIntent,
                                               @Nullable List<String> whitelistedAppNames) {
        final List<Intent> viewers = findMatchingViewerIntents(hostActivity, viewerIntent, whitelistedAppNames);

        // With no match, the dialog mode depends on whether the whitelist names the locker
        // package.
        if (viewers.size() == 0) {
            showDialogForWhiteList(hostActivity, whitelistedAppNames);
        } else if (viewers.size() == 1) {
            // The matching is done again to get the ResolveInfo for the sheet's label and icon.
            // The explicit component is then set on the caller's intent, not on the pinned copy.
            final ResolveInfo info = findFirstMatchingViewer(hostActivity, viewerIntent, whitelistedAppNames);
            if (info != null) {
                viewerIntent.setComponent(new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name));
                //Show the single app sheet in admin moderated mode
                showSingleAppSheet(hostActivity, info, viewerIntent, 1);
            } else {
                // A fallback for when the repeated query finds nothing. After remove(0) the list
                // is empty, so the chooser gets an empty array of initial intents.
                final Intent viewerChooser = Intent.createChooser(viewers.remove(0), hostActivity.getResources().getString(R.string.attachment_viewer_dialog_title_admin_moderated));
                viewerChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, viewers.toArray(new Parcelable[0]));
                hostActivity.startActivity(viewerChooser);
            }
        } else {
            // With two or more matches, the first becomes the chooser target and the rest are
            // added as initial intents; for example, three matches give a chooser built on the
            // first with two extra entries.
            final Intent viewerChooser = Intent.createChooser(viewers.remove(0), hostActivity.getResources().getString(R.string.attachment_viewer_dialog_title_admin_moderated));
            viewerChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, viewers.toArray(new Parcelable[0]));
            hostActivity.startActivity(viewerChooser);
        }
    }
}
