/*
 * Implements Branding on top of BrandingConfig: it applies the primary color to views and windows
 * and loads logo and splash images through BrandingFetchTask on the brandingThreads pool. It
 * listens for configuration key changes so that edits to logo or background settings force a fresh
 * download. Every image load goes through downloadBranding, which passes the bitmap to the
 * callback and then stores the returned etag under the screen's preference key. The image loaders
 * behind the Branding methods require both inputLogoBrandable and the enabled flag.
 */
package branding;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Pair;
import android.view.Window;

import com.lanrilor.sdk.configuration.CustomSettingsProvider;
import com.lanrilor.sdk.configuration.KeysListener;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.simplifiedenrollment.views.AWInputField;
import com.lanrilor.simplifiedenrollment.views.AWNextActionView;

import app.util2.Logger2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Set;

import codec.MaskSeed;
import codec.PadSeed;
import codec.StringCodec;
import codec.TokenCodec;

import annotation2.Nullable;

import app.task.FullCallback;
import app.task.TaskScheduler;

/**
 * Manager for handling branding of the simplified enrollment flows
 */
public class BrandingManager implements Branding, KeysListener {

    public BrandingConfig brandingConfig;
    public boolean inputLogoBrandable;
    public static final String BRANDING_THREADS = "brandingThreads";

    public BrandingManager(CustomSettingsProvider configuration, SDKDataModel dataModel, Context context, boolean inputBrandable) {
        brandingConfig = new BrandingConfig(configuration, dataModel, context);
        // Registers this instance so the configuration can report changed keys through
        // onKeysChanged.
        configuration.addKeysListener(this);
        this.inputLogoBrandable = inputBrandable;
    }

    /**
     * Used by the anonymous callback in downloadBranding to reach this instance's config.
     */
    public static BrandingConfig getConfig(BrandingManager instance) {
        return instance.brandingConfig;
    }

    @Override
    public void onKeysChanged(Set<String> keys) {
        String[] logos = {"CompanyLogoPhone", "CompanyLogoPhoneHighRes", "CompanyLogoTablet", "CompanyLogoTabletHighRes"};
        String[] backgrounds = {"BackgroundSmall", "BackgroundMedium", "BackgroundLarge", "BackgroundXLarge"};

        if (containsAnyKey(keys, backgrounds)) {
            loadSplashLogo(null, true);
        }

        if (containsAnyKey(keys, logos)) {
            loadInputLogo(null, true);
        }
    }

    /**
     * Changed keys arrive group-qualified, so each candidate is checked as
     * BrandingSettingsV2.<name>. It returns on the first match, and an empty set yields false.
     */
    public final boolean containsAnyKey(Set<String> keys, String[] keysToLook) {
        for (String key : keysToLook) {
            if (keys.contains("BrandingSettingsV2".concat(".").concat(key))) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void loadInputBranding(BitmapCallback callback) {
        if (inputLogoBrandable && brandingConfig.loadBrandingEnabled()) {
            loadInputLogo(callback, false);
        }
    }

    @Override
    public void applyActivityBranding(Activity activity) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
        // Resolves a no-argument method reflectively from encoded names, invokes it on the
        // activity and casts the result to Window, whose decor view gets the primary color as
        // background. Nothing is applied when branding is disabled or no color is available, and
        // any failure is rethrown unchecked.
        try {
            if(brandingConfig.loadBrandingEnabled()) {
                Integer primaryColor = brandingConfig.getPrimaryColor();
                if(primaryColor != null) {
                    Method method = Class.forName(TokenCodec.unmask("", (short) (PadSeed.seed() ^ 0xfffff5e2),
                            (short) (PadSeed.seed() ^ 0xffff8835)))
                            .getMethod(StringCodec.decode("", (short) (MaskSeed.seed() ^ 0xffff8918)), null);
                    Object result;
                    try {
                        method.setAccessible(true);
                        result = method.invoke(activity, null);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    Window window = (Window) result;
                    window.getDecorView().setBackgroundColor(primaryColor);
                }
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void loadSplashBranding(BitmapCallback callback) {
        if (inputLogoBrandable && brandingConfig.loadBrandingEnabled()) {
            loadSplashLogo(callback, false);
        }
    }

    @Override
    public void loadSplashBrandingSized(BitmapCallback callback, int maxWidth, int maxHeight) {
        if (inputLogoBrandable && brandingConfig.loadBrandingEnabled()) {
            // With refresh false, the image is downloaded only when the splash file is missing;
            // otherwise the cached file is decoded within maxWidth and maxHeight.
            BrandingFetchTask brandingFetchTask = new BrandingFetchTask(brandingConfig.getSplashScreenImageName(),
                    maxWidth, maxHeight, brandingConfig.getSplashScreenFilePath(),
                    brandingConfig.getSplashScreenEtag(), false);

            downloadBranding(callback, brandingFetchTask, BrandingConfig.splashScreenEtagKey);
        }
    }

    @Override
    @Nullable
    public Integer getPrimaryColor() {
        return brandingConfig.getPrimaryColor();
    }

    @Override
    public void applyInputFieldBranding(AWInputField awInputField) {

    }

    @Override
    public void applyNextActionBranding(AWNextActionView nextActionView) {
        // Unlike the image loaders, this ignores inputLogoBrandable and checks only the enabled
        // flag.
        if(brandingConfig.loadBrandingEnabled()) {
            Integer primaryColor = brandingConfig.getPrimaryColor();
            if (primaryColor != null) {
                nextActionView.setBackgroundColor(primaryColor);
            }
        }
    }

    @Override
    public void loadInputBrandingSized(BitmapCallback callback, int maxWidth, int maxHeight) {
        if (inputLogoBrandable && brandingConfig.loadBrandingEnabled()) {
            BrandingFetchTask brandingFetchTask = new BrandingFetchTask(brandingConfig.getInputScreenImageName(), maxWidth, maxHeight,
                    brandingConfig.getInputScreenFilePath(), brandingConfig.getInputScreenEtag(), false);
            downloadBranding(callback, brandingFetchTask, BrandingConfig.inputScreenEtagKey);
        }
    }

    public void loadInputLogo(BitmapCallback bitmapCallback, boolean updateImage) {
        loadLogo(bitmapCallback, brandingConfig.getInputScreenImageName(), brandingConfig.getInputScreenFilePath(), brandingConfig.getInputScreenEtag(), BrandingConfig.inputScreenEtagKey, updateImage);
    }

    /**
     * The etag is stored only after the callback has received a non-null bitmap. A null bitmap is
     * ignored and failures are only logged, so the callback is never told that loading failed.
     */
    public final void downloadBranding(@Nullable final BitmapCallback bitmapCallback, BrandingFetchTask brandingFetchTask, final String key) {
        TaskScheduler.getInstance().submit(BRANDING_THREADS, brandingFetchTask).addCallback(new FullCallback<Pair<Bitmap, String>>() {
            @Override
            public void onSuccess(Pair<Bitmap, String> result) {
                if (bitmapCallback != null && result.first != null) {
                    bitmapCallback.onBitmap(result.first);
                    getConfig(BrandingManager.this).storeString(key, result.second);
                }
            }

            @Override
            public void onFailure(Exception e) {
                Logger2.error("getting branding failed", e);
            }
        });
    }

    public void loadSplashLogo(BitmapCallback bitmapCallback, boolean updateImage) {
        loadLogo(bitmapCallback, brandingConfig.getSplashScreenImageName(), brandingConfig.getSplashScreenFilePath(), brandingConfig.getSplashScreenEtag(), BrandingConfig.splashScreenEtagKey, updateImage);
    }


    /**
     * fileName is the configured image URL, and forceRedownload becomes the task's refresh flag.
     */
    public void loadLogo(@Nullable final BitmapCallback bitmapCallback, String fileName, String file, String etag, final String key, boolean forceRedownload) {
        BrandingFetchTask brandingFetchTask = new BrandingFetchTask(fileName, file, etag, forceRedownload);
        downloadBranding(bitmapCallback, brandingFetchTask, key);
    }

    // Rethrows the given throwable unchanged without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
