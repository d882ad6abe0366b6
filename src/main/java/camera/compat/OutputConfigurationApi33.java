/*
 * Wraps an android OutputConfiguration on API 33 and later and forwards mirror mode, dynamic range
 * profile and stream use case reads and writes to it. Every forwarding method fetches the platform
 * object through getOutputConfiguration, which checks its type first. A wrapper built around any
 * other object is accepted at construction but fails with IllegalArgumentException on first use.
 */
package camera.compat;

import android.hardware.camera2.params.OutputConfiguration;
import android.os.Build;
import android.view.Surface;

import androidx.core.util.Preconditions;

import annotation2.RequiresApi;

@RequiresApi(Build.VERSION_CODES.TIRAMISU)
public class OutputConfigurationApi33 extends  OutputConfigurationCompat {

    public OutputConfigurationApi33(Surface surface) {
        super(new OutputConfiguration(surface));
    }

    /**
     * Builds the platform object with a surface group id, then goes through the Object
     * constructor, as fromOutputConfiguration does.
     */
    public OutputConfigurationApi33(int surfaceGroupId, Surface surface) {
        this(new OutputConfiguration(surfaceGroupId, surface));
    }

    public OutputConfigurationApi33(Object outputConfiguration) {
        super(outputConfiguration);
    }

    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    public static OutputConfigurationApi33 fromOutputConfiguration(OutputConfiguration outputConfiguration) {
        return new OutputConfigurationApi33(outputConfiguration);
    }

    @Override
    public void setMirrorMode2(int mirrorMode) {
        ((OutputConfiguration) getOutputConfiguration()).setMirrorMode(mirrorMode);
    }

    @Override
    public int getMirrorMode2() {
        return ((OutputConfiguration) getOutputConfiguration()).getMirrorMode();
    }

    @Override
    public long getDynamicRangeProfile2() {
        return ((OutputConfiguration) getOutputConfiguration()).getDynamicRangeProfile();
    }

    @Override
    public void setStreamUseCase2(long streamUseCase) {
        // Any other value, including other negative numbers, is passed to the platform setter
        // unchanged.
        if (streamUseCase == -1) {
            // -1 leaves the stream use case unchanged.
            return;
        }
        ((OutputConfiguration) getOutputConfiguration()).setStreamUseCase(streamUseCase);
    }

    @Override
    public long getStreamUseCase2() {
        return ((OutputConfiguration) getOutputConfiguration()).getStreamUseCase();
    }

    @Override
    public void setDynamicRangeProfile2(long profile) {
        ((OutputConfiguration) getOutputConfiguration()).setDynamicRangeProfile(profile);
    }

    @Override
    public Object getOutputConfiguration() {
        // Every getter and setter above runs this check, so a wrongly typed wrapped object is
        // caught here.
        Preconditions.checkArgument(mObject instanceof OutputConfiguration);
        return mObject;
    }
}
