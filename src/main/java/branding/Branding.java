/*
 * Contract for branding the enrollment screens: it colors an activity window and the input and
 * next-action views, and it hands splash and input-screen images to a BitmapCallback.
 * getPrimaryColor may return null when no color is known.
 */
package branding;

import android.app.Activity;

import com.lanrilor.simplifiedenrollment.views.AWInputField;
import com.lanrilor.simplifiedenrollment.views.AWNextActionView;

import androidx.annotation.ColorInt;
import annotation2.Nullable;

public interface Branding {

    void loadInputBranding(BitmapCallback callback);

    void applyActivityBranding(Activity activity) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException;

    void loadSplashBranding(BitmapCallback callback);

    /**
     * The sized loaders fall back to the unsized ones, so an implementation that does not override
     * them ignores the requested width and height.
     */
    default void loadSplashBrandingSized(BitmapCallback callback, int width, int height) {
        loadSplashBranding(callback);
    }

    void applyNextActionBranding(AWNextActionView nextActionView);

    default void loadInputBrandingSized(BitmapCallback callback, int width, int height) {
        loadInputBranding(callback);
    }

    @Nullable
    @ColorInt
    Integer getPrimaryColor();

    void applyInputFieldBranding(AWInputField awInputField);
}
