/*
 * Opens a file or URI in another app through an ACTION_VIEW intent, limited to allowed packages
 * when the DLP setting enforces a list. The short overloads fetch that list and pass it on;
 * openUri resolves the MIME type, gets one intent per matching activity from resolveIntents, and
 * then shows an error, starts the single match or offers a chooser. A null list means no
 * restriction, while an empty list leaves no app to open with.
 */
package com.lanrilor.dlp.openIn;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;

import com.lanrilor.core.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

class UriOpenerImpl implements UriOpener {

    private IDLPAllowList allowList;

    public UriOpenerImpl(IDLPAllowList allowList) {
        this.allowList = allowList;
    }

    @Override
    public void openUri(Activity activity, Uri uri) {
        List<String> packageList = allowList.getAllowedPackages();
        openUri(activity, uri, null, packageList);
    }

    @Override
    public void openPath(Activity activity, String path, @Nullable String mediaType, @Nullable List<String> allowedPackages) {
        // A null path or activity opens nothing and shows no dialog.
        if (path != null && activity != null) {
            Uri uri;
            // On Android N and later a file URI passed to another app is rejected, so a
            // FileProvider content URI is built; the authority must match a provider the app
            // declares.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".framework.dlpprovider", new File(path));
            } else {
                uri = Uri.fromFile(new File(path));
            }
            List<String> packageList = allowList.getAllowedPackages();
            openUri(activity, uri, mediaType, packageList);
        }
    }

    @Override
    public void openPath(Activity activity, String path) {
        List<String> packageList = allowList.getAllowedPackages();
        openPath(activity, path, null, packageList);
    }

    @Override
    public List<Intent> resolveIntents(Activity activity, Uri uri) {
        return UriUtil.resolveIntents(activity, uri, null);
    }

    @Override
    public List<Intent> resolveIntents(Activity activity, Uri uri, @Nullable String mediaType, @Nullable List<String> allowedPackages) {
        if ((allowedPackages == null)) {
            return UriUtil.resolveIntents(activity, uri, mediaType);
        } else {

            // Names are compared lower-cased on both sides, so an entry Com.Example.Viewer still
            // matches com.example.viewer.
            Set<String> allowed = UriUtil.toLowerCaseSet(allowedPackages);
            Intent intent = UriUtil.createViewIntent(uri, mediaType);
            PackageManager pm = activity.getPackageManager();
            List<ResolveInfo> infos = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            List<Intent> intents = new ArrayList<Intent>();
            for (ResolveInfo info : infos) {
                if (allowed.contains(info.activityInfo.packageName.toLowerCase())) {
                    // Each match gets its own copy of the view intent pinned to that package, so
                    // whatever the user picks is an allowed app.
                    Intent newIntent = new Intent(intent);
                    newIntent.setPackage(info.activityInfo.packageName);
                    intents.add(newIntent);
                }
            }
            return intents;
        }
    }

    @Override
    public void openUri(Activity activity, Uri uri, String mimeType, List<String> allowedPackages) {
        List<Intent> viewIntents = resolveIntents(activity, uri, UriUtil.resolveMimeType(uri, mimeType), allowedPackages);
        switch (viewIntents.size()) {
            case 0:
                // With a package list in force, this message tells the user no allowed app could
                // handle the URI.
                if (allowedPackages == null) {
                    showErrorDialog(activity, activity.getResources().getString(R.string.awsdk_view_application_error_message));
                } else {
                    showErrorDialog(activity, activity.getResources().getString(R.string.awsdk_view_common_application_error_message));
                }

                break;
            case 1:
                Intent newIntent = viewIntents.get(0);
                activity.startActivity(newIntent);
                break;
            default:
                // Several apps can open the URI; let the user choose one.
                showChooser(activity, viewIntents);
                break;
        }
    }

    /**
     * Takes the first intent out of the list as the chooser's target and passes the rest as extra
     * initial choices; with three intents, one is the target and two are added. The caller's list
     * is changed.
     */
    private void showChooser(Activity activity, List<Intent> viewIntents) {
        Intent chooser = Intent.createChooser(viewIntents.remove(0),
                activity.getResources().getString(R.string.awsdk_open_in_dialog_title));
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, viewIntents.toArray(new Parcelable[0]));
        activity.startActivity(chooser);
    }

    private void showErrorDialog(Activity activity, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setPositiveButton(R.string.awsdk_dialog_okay, null);
        builder.setMessage(message);
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
