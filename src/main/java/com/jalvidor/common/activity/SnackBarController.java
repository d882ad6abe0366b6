/*
 * Lets a component show a snackbar message given by a string resource ID.
 */
package com.jalvidor.common.activity;

import android.support.annotation.StringRes;

public interface SnackBarController {

    void showSnackBarMessage(@StringRes int messageId);
}
