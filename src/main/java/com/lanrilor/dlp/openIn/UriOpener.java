package com.lanrilor.dlp.openIn;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;

import java.util.List;

/**
 * The interface that defines a contract for implementations that open URIs.
 * <p>
 * <p>
 * Open DLP 2.0 aware URIs will be open only by secure agent applications that are white listed.
 */

public interface UriOpener {

    /**
     * Opens a {@link Uri} on behalf of an activity.
     * <p>
     * The MIME type will be resolved based on the file extension, and apps supporting the
     * particular type of content will be used to open the {@link Uri}.
     * </p>
     * <p>
     * For DLP V2 aware documents, only allowed secure apps will be used for opening the {@link Uri}.
     * </p>
     *
     * @param activity The activity to create an {@code ACTION_VIEW} intent on behalf of
     * @param uri      The {@link Uri} that will be opened
     */
    void openUri(Activity activity, Uri uri);


    /**
     * Opens a {@link Uri} on behalf of an activity with a particular list of allowed packages.
     *
     * @param activity      The activity to create an {@code ACTION_VIEW} intent on behalf of
     * @param uri           The {@link Uri} that will be opened
     * @param mimeType      A {@code @nullable} string that represents the mime type of the file
     * @param allowedPackages A {@code @nullable} list of package names that can open the {@link Uri}
     * @see {@link UriOpener#openUri(Activity, Uri)}
     */
    void openUri(Activity activity, Uri uri, @Nullable String mimeType, @Nullable List<String> allowedPackages);


    /**
     * Opens a File on the filesystem on behalf of an activity.
     * <p>
     * For DLP V2 documents, only allowed secure agent apps will be used for opening the {@code path}.
     * </p>
     *
     * @param activity The activity to create an {@code ACTION_VIEW} intent on behalf of
     * @param path     {@code String} representing the file to open
     */
    void openPath(Activity activity, String path);


    /**
     * Opens a File on the filesystem on behalf of an activity with a particular list of allowed packages.
     *
     * @param activity      The activity to create an {@code ACTION_VIEW} intent on behalf of
     * @param path          The {@code path} that will be opened
     * @param mimeType      A {@code @nullable} string that represents the mime type of the file
     * @param allowedPackages A {@code @nullable} list of package names that can open the {@link Uri}
     * @see {@link UriOpener#openUri(Activity, Uri)}
     */
    void openPath(Activity activity, String path, @Nullable String mimeType, @Nullable List<String> allowedPackages);


    /**
     * Resolves view intent(s) for a {@link Uri} with no mime type and no package restriction.
     *
     * @param activity The activity to create an {@code ACTION_VIEW} intent on behalf of
     * @param uri      The {@link Uri} for which to resolve view intent(s)
     * @return A {@link java.util.List} of intents that can be used in place of {@code ACTION_VIEW}
     */
    List<Intent> resolveIntents(Activity activity, Uri uri);

    /**
     * Resolves intent(s) for a particular {@link Uri} with a particular {@code mimeType},
     * that can be viewed on behalf of the {@code activity} and constrained to a list of
     * {@code allowedPackages}.
     *
     * @param activity      The activity to create an {@code ACTION_VIEW} intent on behalf of
     * @param uri           The {@link Uri} for which to resolve view intent(s)
     * @param mimeType      A {@code @nullable} string that represents the mime type of the file
     * @param allowedPackages A {@code @nullable} list of package names that can open the {@link Uri}
     * @return A {@link java.util.List} of intents that can be used in place of {@code ACTION_VIEW}
     * @see UriOpener#openUri(Activity, Uri)
     */
    List<Intent> resolveIntents(Activity activity, Uri uri, @Nullable String mimeType, @Nullable List<String> allowedPackages);

}
