/*
 * Carries out share and external-app actions for ShareServiceBase through Android intents. It
 * covers image share via a FileProvider URI, save-as-image to a buffer or a timestamped PNG, a
 * Wikipedia lookup, the phone dialer, mailto compose and plain text share. Both image actions get
 * their output from mEvInterface before anything else happens. Failures caught by the checks are
 * reported with a log line, a toast or both.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.privenex.common.toast.ToastManager;
import com.privenex.define.CMDefine;
import com.privenex.branovex.R;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.util.CMLog;
import com.privenex.util.Utils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.regex.Pattern;

public final class ExternalApiActions extends ShareServiceBase {

    /**
     * Returns the next numeric suffix for baseName. It drops .png from each name and keeps those
     * equal to baseName plus _ and digits. The result is the largest number plus one. Example:
     * base image (x) with image (x).png, image (x)_2.png and image (x)_5.png gives _6. With no
     * match the result is _1.
     */
    public static String nextDuplicateSuffix(String baseName, String[] fileNames) {
        // Parentheses and dots are escaped so the base is matched literally, not as regex groups
        // or any-character wildcards.
        String escapedBaseName = baseName.replace("(", "\\(")
                                        .replace(".", "\\.")
                                        .replace(")", "\\)");
        Pattern pattern = Pattern.compile("^" + escapedBaseName + "_\\d+$");

        ArrayList<Integer> suffixNums = new ArrayList<>();
        for (String fileName : fileNames) {
            // replace removes every .png in the name, not only a trailing one.
            String baseOfFile = fileName.replace(".png", "");
            if (pattern.matcher(baseOfFile).matches()) {
                String suffix = baseOfFile.substring(baseOfFile.lastIndexOf("_") + 1);
                // A digit run too large for int fails to parse. It is printed and skipped, so it
                // does not count toward the maximum.
                try {
                    suffixNums.add(Integer.parseInt(suffix));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (!suffixNums.isEmpty()) {
            return "_" + (Collections.max(suffixNums, Integer::compareTo) + 1);
        }
        return "_1";
    }

    @Override
    public void runImageShare(Context context) {
        CMLog.d("ExternalAPI", "[runImageShare]");
        if (context == null) {
            CMLog.e("ExternalAPI", "[runImageShare] context is null.");
            return;
        }
        File outDir = new PLFile(CMDefine.OfficeDefaultPath.getProviderPath());
        // The directory is created on demand. If mkdirs fails, the share stops with only a log
        // entry and no toast.
        if (!outDir.exists() && !outDir.mkdirs()) {
            CMLog.e("ExternalAPI", "[runImageShare] Could not create " + outDir);
            return;
        }
        // The returned path is checked for emptiness and then for an existing file before a URI is
        // built from it.
        String convertedFilePath = mEvInterface.IFrameToImageFile(outDir.getAbsolutePath(), "png", false);
        if (TextUtils.isEmpty(convertedFilePath)) {
            CMLog.e("ExternalAPI", "[runImageShare] filePath is empty.");
            return;
        }
        File convertedFile = new PLFile(convertedFilePath);
        if (!convertedFile.exists()) {
            CMLog.e("ExternalAPI", "[runImageShare] " + convertedFilePath + " does not exist..");
            return;
        }
        Uri uri = null;
        try {
            // The authority is the package name plus .fileprovider and must match a FileProvider
            // the app declares. getUriForFile throws IllegalArgumentException for a file outside
            // that provider's configured paths. That leaves uri null, shows a toast and ends the
            // share below.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", convertedFile);
        } catch (IllegalArgumentException e) {
            CMLog.trace(e.getStackTrace());
            ToastManager.INSTANCE.onMessage(context, R.string.fm_err_unknown);
        }
        if (uri == null) {
            CMLog.e("ExternalAPI", "[runImageShare] uri == null.");
            return;
        }
        Intent mIntent = new Intent(Intent.ACTION_SEND);
        mIntent.putExtra(Intent.EXTRA_STREAM, uri);
        mIntent.setType("image/*");
        // The flag lets the chosen app read the content URI without any storage permission of its
        // own.
        mIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        String title = context.getResources().getString(R.string.cm_btn_send);
        // When Utils.isAboveQ() is true, the URI is also attached as ClipData, which carries the
        // read grant and gives the chooser a preview.
        if (Utils.isAboveQ()) {
            mIntent.setClipData(ClipData.newUri(context.getContentResolver(), title, uri));
        }
        // Start to select which app.
        context.startActivity(Intent.createChooser(mIntent, title));
    }

    @Override
    public void runSaveAsImage(Context context, boolean isMemoryOpen) {
        boolean isSuccess = true;
        // With USE_MemoryOpen the output goes to a buffer with argument 1 and no file is created
        // here. Otherwise a PNG is written under the save-as-image path.
        if (B2BConfig.USE_MemoryOpen()) {
            // isSuccess starts as true, so it ends up equal to the buffer call's result.
            isSuccess = mEvInterface.IFrameToImageBuffer(1, isMemoryOpen) && isSuccess;
            CMLog.e("ExternalAPI", "[runSaveAsImage] result : " + isSuccess);
        } else {
            PLFile outDir = new PLFile(CMDefine.OfficeDefaultPath.getSaveAsImagePath());
            if (!outDir.exists() && !outDir.mkdirs()) {
                CMLog.e("ExternalAPI", "[runSaveAsImage] Could not create " + outDir);
                ToastManager.INSTANCE.onMessage(context, R.string.file_path_wrong);
                return;
            }
            // The timestamp has one-second resolution. Two saves within the same second produce
            // the same name, which the suffix step below resolves.
            SimpleDateFormat df = new SimpleDateFormat("yyyy.MM.dd HH.mm.ss", Locale.getDefault());
            String strNow = df.format(System.currentTimeMillis());
            File convertedFile = new PLFile(outDir, "image (" + strNow + ").png");
            if(convertedFile.exists()) {
                // The last four characters, .png, are cut to form the base. Example: if image
                // (T).png exists and no suffixed copy does, the new file is image (T)_1.png.
                String dupSuffix = nextDuplicateSuffix(convertedFile.getName().substring(0, convertedFile.getName().length() - 4),
                        convertedFile.getParentFile().list());
                convertedFile = new PLFile(outDir, "image (" + strNow + ")" + dupSuffix + ".png");
            }
            // Only a null path counts as failure; any other value, even an empty one, counts as
            // success.
            if(mEvInterface.IFrameToImageFile(convertedFile.getAbsolutePath(), "png", isMemoryOpen) == null) {
                isSuccess = false;
            }
        }
        // Only a failed export is reported to the user; a successful one shows nothing.
        if (!isSuccess) {
            ToastManager.INSTANCE.onMessage(context, R.string.save_image_failed);
        }
    }

    @Override
    public void runWikipediaSearch(Context context, String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            CMLog.e("ExternalAPI", "[runWikipediaSearch] keyword is empty.");
            return;
        }
        // The language of the first configured locale picks the Wikipedia subdomain, with en used
        // when it is empty.
        String language = context.getResources().getConfiguration().getLocales().get(0).getLanguage();
        if (TextUtils.isEmpty(language)) {
            language = "en";
        }
        String url = null;
        try {
            String uriString = new StringBuilder()
                .append("http://")
                .append(language)
                .append(".wikipedia.org")
                .append("/wiki/")
                .append(URLEncoder.encode(keyword, "UTF-8"))
                .toString();
            // URLEncoder turns spaces into +, which a URL path does not read as a space, so each +
            // becomes %20. A literal + in the keyword was already encoded as %2B and is left
            // alone. Example: ice cream becomes ice%20cream.
            url = uriString.replaceAll("\\+", "%20");
        } catch (UnsupportedEncodingException e) {
            CMLog.trace(e.getStackTrace());
        }
        if (TextUtils.isEmpty(url)) {
            CMLog.e("ExternalAPI", "[runWikipediaSearch] url is empty.");
            return;
        }
        Uri uri = Uri.parse(url);
        Intent il = new Intent(Intent.ACTION_VIEW, uri);
        // The check confirms some activity can handle the URL before starting it. With none, a
        // not-installed toast is shown instead.
        if (context.getPackageManager().queryIntentActivities(il, 0).size() > 0) {
            Intent wikiIntent = Intent.createChooser(il, null);
            // In a managed profile the chooser is skipped and the view intent is started directly.
            if (Utils.isManagedProfile(context)) {
                wikiIntent = il;
            }
            try {
                context.startActivity(wikiIntent);
            } catch (ActivityNotFoundException e) {
                CMLog.trace(e.getStackTrace());
                ToastManager.INSTANCE.onMessage(context, R.string.fm_err_unknown);
            }
        } else {
            CMLog.e("ExternalAPI", "[runWikipediaSearch] intent is not available.");
            ToastManager.INSTANCE.onMessage(context, R.string.toast_not_installed);
        }
    }

    @Override
    public void runPhoneDial(FragmentActivity activity, String szPhoneNumber) {
        PackageManager pm = activity.getPackageManager();
        // Without telephony only an error toast appears. A number that fails isGlobalPhoneNumber
        // is dropped with no feedback at all.
        if (!pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            ToastManager.INSTANCE.onMessage(activity, R.string.fm_err_unknown);
        } else if (PhoneNumberUtils.isGlobalPhoneNumber(szPhoneNumber)) {
            // The number is formatted for the default locale's country before going into the tel:
            // URI. ACTION_DIAL only opens the dialer with the number filled in; it places no call.
            String strPhoneNumber = PhoneNumberUtils.formatNumber(szPhoneNumber, Locale.getDefault().getCountry());
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + strPhoneNumber));
            try {
                activity.startActivity(Intent.createChooser(intent, null));
            } catch (ActivityNotFoundException e) {
                CMLog.trace(e.getStackTrace());
                ToastManager.INSTANCE.onMessage(activity, R.string.fm_err_unknown);
            }
        }
    }

    @Override
    public void runMailTo(FragmentActivity activity, String szEmailAddre) {
        try {
            // Expects scheme:address input and keeps the text between the first and second colon.
            // Input that is null or has no colon throws; that, like a missing mail app, is caught
            // and only logged.
            String addr = szEmailAddre.split(":")[1];
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + addr));
            activity.startActivity(intent);
        } catch (Exception e) {
            CMLog.trace(e.getStackTrace());
        }
    }

    @Override
    public void runTextShare(FragmentActivity activity, String szText) {
        // The full text being shared is written to the debug log.
        CMLog.d("ExternalAPI", "[runTextShare] keyword : "+szText);
        if (TextUtils.isEmpty(szText)) {
            CMLog.e("ExternalAPI", "[runTextShare] keyword is empty.");
            return;
        }
        Intent mIntent = new Intent(Intent.ACTION_SEND);
        mIntent.setType("text/plain");
        mIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mIntent.putExtra(Intent.EXTRA_TEXT, szText);
        String title = activity.getResources().getString(R.string.cm_btn_send);
        // When Utils.isAboveQ() is true, the text is also set as ClipData, with the button label
        // as its description.
        if (Utils.isAboveQ()) {
            mIntent.setClipData(ClipData.newPlainText(title, szText));
        }
        // Start to select which app.
        activity.startActivity(Intent.createChooser(mIntent, title));
    }
}
