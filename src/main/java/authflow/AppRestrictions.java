package authflow;

import android.app.Activity;

import com.lanrilor.contentsdk.comm.exception.IllegalConfigException;
import com.lanrilor.contentsdk.enums.RepoType;

/**
 * Starts the sign-in of a cloud repository (Google Drive, OneDrive, Box, Dropbox) from an
 * activity; the content SDK's OAuth manager implements it.
 */
public interface AppRestrictions {

    /** Starts the sign-in screen of the given repository type over the given activity. */
    void authenticate(Activity context, RepoType repoType) throws IllegalConfigException;
}
