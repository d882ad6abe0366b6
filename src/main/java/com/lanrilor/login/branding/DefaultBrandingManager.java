/*
 * Applies branding on top of BrandingConfiguration. The tinting methods apply the primary color
 * only when branding is enabled and a color is configured or cached. Image fetches build an
 * ImageDownloadRunnable and submit it to TaskQueue under one thread group; on success they deliver
 * the bitmap to the callback and store the returned etag under that screen's key. The constructor
 * registers the instance as a configuration listener, so a changed image source key triggers a
 * forced refetch of that image.
 */
package com.lanrilor.login.branding;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.util.Pair;

import com.lanrilor.sdk.configuration.IOnConfigurationChangeListener;
import com.lanrilor.sdk.configuration.SDKConfiguration;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.simplifiedenrollment.views.AWInputField;
import com.lanrilor.simplifiedenrollment.views.AWNextActionView;
import com.lanrilor.task.IFutureCallback;
import com.lanrilor.task.TaskQueue;
import com.lanrilor.util.Logger;

import java.util.Set;

public class DefaultBrandingManager implements BrandingManager, IOnConfigurationChangeListener {

    private boolean inputLogoBrandable;
    private BrandingConfiguration brandingConfiguration;
    private static final String threadGroupName = "brandingThreads";

    public DefaultBrandingManager(SDKConfiguration sdkConfiguration, SDKDataModel dataModel, Context context,
                                  boolean inputLogoBrandable){
        this.brandingConfiguration = new BrandingConfiguration(sdkConfiguration, dataModel,
                                                               context);
        // Registering here makes every configuration change this instance sees reach
        // onConfigurationChanged, which refetches images whose source keys changed.
        sdkConfiguration.registerListener(this);
        this.inputLogoBrandable = inputLogoBrandable;
    }

    @Override
    public void applyToNextAction(AWNextActionView nextActionButton) {
        // The enabled flag and the color are reread from configuration on each call; when no color
        // is configured or cached, the view's existing background stays untouched.
        if(brandingConfiguration.isBrandingEnabled()){
            Integer tintColor = brandingConfiguration.getPrimaryColor();
            if(tintColor != null){
                nextActionButton.setBackgroundColor(tintColor);
            }
        }
    }

    @Override
    public void applyToInputField(AWInputField inputField) {
        //do nothing...
    }

    @Override
    public void applyActivityBackground(Activity activity) {
        if(brandingConfiguration.isBrandingEnabled()) {
            Integer tintColor = brandingConfiguration.getPrimaryColor();
            if (tintColor != null) {
                activity.getWindow().getDecorView().setBackgroundColor(tintColor);
            }
        }
    }

    @Override
    public void fetchInputLogo(BrandingCallBack brandingCallBack) {
        // forceFetch is false, so an image already cached on disk is decoded instead of
        // downloaded. The splash fetch below is gated by the same inputLogoBrandable flag.
        if(inputLogoBrandable && brandingConfiguration.isBrandingEnabled()){
            fetchInputScreenBranding(brandingCallBack, false);
        }
    }

    @Override
    public void fetchSplashBranding(BrandingCallBack brandingCallBack) {
        if(inputLogoBrandable && brandingConfiguration.isBrandingEnabled()){
            fetchSplashScreenBranding(brandingCallBack, false);
        }
    }

    @Nullable
    @Override
    public Integer getPrimaryColor() {
        return brandingConfiguration.getPrimaryColor();
    }

    protected void fetchInputScreenBranding(BrandingCallBack brandingCallBack, boolean forceFetch){
        // The endpoint may be null when no logo is configured; the runnable then only returns a
        // cached file, or a null bitmap if none exists.
        String endpoint = brandingConfiguration.getCompanyLogoPhone();
        String destinationLocations = brandingConfiguration.getInputScreenFilePath();
        String etag = brandingConfiguration.getInputScreenEtag();
        String etagKey = brandingConfiguration.etagInputScreen;
        downloadBranding(brandingCallBack, endpoint, destinationLocations, etag, etagKey, forceFetch);
    }

    protected void fetchSplashScreenBranding(BrandingCallBack brandingCallBack, boolean forceFetch){
        String endpoint = brandingConfiguration.getBackgroundMedium();
        String destinationLocations = brandingConfiguration.getSplashScreenFilePath();
        String etag = brandingConfiguration.getSplashScreenEtag();
        String etagKey = brandingConfiguration.etagSplashScreen;
        downloadBranding(brandingCallBack, endpoint, destinationLocations, etag, etagKey, forceFetch);
    }

    protected void downloadBranding(@Nullable final BrandingCallBack brandingCallBack,
                                    String endPoint,
                                    String destinationLocations,
                                    String etag,
                                    final String etagKey,
                                    boolean forceFetch){
        ImageDownloadRunnable imageDownloadRunnable = new ImageDownloadRunnable(endPoint,
                                                                                destinationLocations,
                                                                                etag,
                                                                                forceFetch);
        TaskQueue.getInstance().submit(threadGroupName, imageDownloadRunnable)
                .addCallback(new IFutureCallback<Pair<Bitmap, String>>() {
            @Override
            public void onSuccess(Pair<Bitmap, String> bitmap) {
                // A null bitmap, for instance with no cache and no download result, delivers
                // nothing. The etag is stored only after delivery, so refetches started from
                // onConfigurationChanged, which pass no callback, refresh the file but store no
                // etag.
                if(brandingCallBack != null && bitmap.first != null){
                    brandingCallBack.deliverBitmap(bitmap.first);
                    brandingConfiguration.saveSetting(etagKey, bitmap.second);
                }
            }

            @Override
            public void onFailure(Exception exception) {
                Logger.error("getting branding failed", exception);
            }
        });
    }

    @Override
    public void onConfigurationChanged(Set<String> keys) {
        // Changed keys arrive as group and key joined by a dot, for example
        // "BrandingSettingsV2.BackgroundMedium".
        final String srBGM = "BrandingSettingsV2".concat(".").concat("BackgroundMedium");
        final String sICPhone = "BrandingSettingsV2".concat(".").concat("CompanyLogoPhone");

        //download new splash screen
        if(keys.contains(srBGM)){
            fetchSplashScreenBranding(null, true);
        }

        //download new input screen
        if(keys.contains(sICPhone)){
            fetchInputScreenBranding(null, true);
        }
    }
}
