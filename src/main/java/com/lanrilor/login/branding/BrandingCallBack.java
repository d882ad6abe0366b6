package com.lanrilor.login.branding;

import android.graphics.Bitmap;

/**
 * Callback to deliver bitmap to the target view.
 */
public interface BrandingCallBack {

    /**
     * DefaultBrandingManager calls this only with a non-null bitmap, and never on failure.
     */
    void deliverBitmap(Bitmap bitmap);
}
