package camera;

import androidx.camera.core.f_2;
import androidx.camera.core.impl.CameraCaptureMetaData;
import androidx.camera.core.impl.g_2;

import cameracore.CaptureResult;

import capture.CaptureMetadataUtil;

/** A {@link Buffer2} based ring cache only caching converged frames. */
public final class ConvergedRingBuffer extends RingBuffer<f_2> {

    /**
     * Creates a converged ring buffer with given capacity
     *
     * @param capacity capacity of this ring buffer.
     * @param callback optional callback to get notified of evicted data.
     */
    public ConvergedRingBuffer(int capacity, EvictionCallback<f_2> callback) {
        super(capacity, callback);
    }

    /**
     * Checks CaptureResult info to see if the converged condition is met. If met, the {code image} is
     * added into the buffer.
     *
     * <p>If the buffer is at max size, the oldest frame is dequeued automatically.
     */
    @Override
    public void enqueue(f_2 image) {
        // Unconverged frames never enter the buffer; they go straight to the eviction callback, so
        // the callback sees every frame that is not kept.
        if (isFocusAeAwbConverged(image.N2())) {
            // If FAE/AWB is converged, enqueue image to cache.
            super.enqueue(image);
        } else if (callback != null) {
            // callback of evict image not converged
            callback.onEvicted(image);
        }
    }

    /**
     * AF, AE and AWB must all pass; missing capture metadata counts as not converged.
     */
    public final boolean isFocusAeAwbConverged(CaptureResult captureResult) {
        g_2 cameraCaptureResult = CaptureMetadataUtil.fromResult(captureResult);
        if (cameraCaptureResult == null) {
            return false;
        }

        // Use current AF state + AE state + AWB state to evaluate convergence state.
        if (!(cameraCaptureResult.d() == CameraCaptureMetaData.AfState.LOCKED_FOCUSED
                || cameraCaptureResult.d() == CameraCaptureMetaData.AfState.PASSIVE_FOCUSED)) {
            // Only locked or passive focus passes; any other AF state rejects the frame.
            return false;
        }

        if (cameraCaptureResult.g() != CameraCaptureMetaData.AeState.CONVERGED) {
            return false;
        }

        return cameraCaptureResult.e() == CameraCaptureMetaData.AwbState.CONVERGED;
    }
}
