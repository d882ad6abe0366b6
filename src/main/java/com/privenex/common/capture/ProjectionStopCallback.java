/*
 * A MediaProjection callback that, when the projection ends, unregisters itself and stops the
 * capture service that owns it.
 */
package com.privenex.common.capture;

import android.media.projection.MediaProjection;

public final class ProjectionStopCallback extends MediaProjection.Callback {

    public final MediaProjection projection;
    public final MediaCaptureService service;

    public ProjectionStopCallback(MediaCaptureService service, MediaProjection projection) {
        super();
        this.service = service;
        this.projection = projection;
    }

    @Override
    public final void onStop() {
        super.onStop();
        projection.unregisterCallback(this);
        // This also runs after saveCapturedImage calls projection.stop, stopping the service a
        // second time.
        service.stopSelf();
    }
}
