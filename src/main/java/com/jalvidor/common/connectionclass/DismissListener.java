/*
 * Shared stateless click handler that closes whichever dialog it is attached to;
 * NetworkBannerDialog uses it for its OK button.
 */
package com.jalvidor.common.connectionclass;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnClickListener {
    public static final DismissListener INSTANCE = new DismissListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
