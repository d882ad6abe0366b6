/*
 * Reads branding settings from the "BrandingSettingsV2" group of the SDK configuration and mirrors
 * the enabled flag and primary color into the data model's shared preferences. When the
 * configuration returns an empty value, the last stored value is used instead. It also builds the
 * fixed internal-storage paths where downloaded splash and input images are cached, and it reads
 * and writes the etags stored for those images. DefaultBrandingManager creates one instance and
 * calls these getters again on every branding request.
 */
package com.lanrilor.login.branding;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lanrilor.sdk.configuration.SDKConfiguration;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

/**
 * Wrapper around SDKConfiguration with convenience methods to get core branding details.
 */
class BrandingConfiguration {

    SDKConfiguration sdkConfiguration;
    SDKDataModel dataModel;
    private Context context;

    /**
     * File names under the app's files directory, and the preference keys that hold each image's
     * etag; DefaultBrandingManager reads the etag keys directly.
     */
    static final String splashScreenFileName = "awsdk_splash_screen_file";
    static final String etagSplashScreen = "etag_splash_screen";
    static final String inputScreenFileName = "awsdk_input_screen_file";
    static final String etagInputScreen = "etag_input_screen";

    public BrandingConfiguration(SDKConfiguration sdkConfiguration, SDKDataModel dataModel, Context context){
        this.sdkConfiguration = sdkConfiguration;
        this.dataModel = dataModel;
        this.context = context;
    }

    public boolean isBrandingEnabled(){
        String enableBranding = sdkConfiguration.getValue("BrandingSettingsV2", "EnableBranding");
        boolean branding = false;
        // A non-empty value is parsed and cached. Boolean.parseBoolean yields true only for "true"
        // in any case, so a value such as "yes" stores and returns false. With nothing configured
        // and nothing cached, the result is false.
        if(!TextUtils.isEmpty(enableBranding)) {
            branding = Boolean.parseBoolean(enableBranding);
            saveBrandingEnabled(branding);
        }else{  //looks like we fail to get the branding config. default to using it from cache
            branding = getSavedBrandingEnabled();
        }
        return branding;
    }

    @Nullable
    public Integer getPrimaryColor() {
        String primaryColor = sdkConfiguration.getValue("BrandingSettingsV2", "PrimaryColor");
        Integer color = null;
        // The configured value is a decimal integer. Example: "16711680" (0xFF0000) becomes
        // "#FF0000" in toColor, parses to opaque red -65536, and "-65536" is cached. The cached
        // string is already a full color int, so it is parsed back directly without toColor.
        if (!TextUtils.isEmpty(primaryColor)) {
            int colorInt = Integer.parseInt(primaryColor);
            color = toColor(colorInt);
            if (color != null) {
                savePrimaryColor(color + "");
            } else { //fail to convert the color code, use from cache
                primaryColor = getSavedPrimaryColor();
                if (!TextUtils.isEmpty(primaryColor)){
                    color = Integer.parseInt(primaryColor);
                }
            }
        }else{  //looks like we fail to get the branding config. default to from cache
            primaryColor = getSavedPrimaryColor();
            if (!TextUtils.isEmpty(primaryColor)){
                color = Integer.parseInt(primaryColor);
            }
        }
        return color;
    }

    @Nullable
    public String getBackgroundMedium(){
        return sdkConfiguration.getValue("BrandingSettingsV2", "BackgroundMedium");
    }

    public String getSplashScreenFilePath(){
        // The same fixed path is used on every fetch, so a new download overwrites the image
        // cached before it.
        return context.getFilesDir().getPath().concat("/").concat(splashScreenFileName);
    }

    @Nullable
    public String getCompanyLogoPhone(){
        return sdkConfiguration.getValue("BrandingSettingsV2", "CompanyLogoPhone");
    }

    public String getInputScreenFilePath(){
        return context.getFilesDir().getPath().concat("/").concat(inputScreenFileName);
    }

    @Nullable
    public String getSplashScreenEtag(){
        return readSetting(etagSplashScreen);
    }

    @Nullable
    public String getInputScreenEtag(){
        return readSetting(etagInputScreen);
    }

    /**
     * Returns the color built from the lower 24 bits of the passed value, or null
     * if the passed value is -1.
     */
    private Integer toColor(int value) {
        Integer color = null;
        if (value != -1) { //only consume if valid value
            // Masking keeps only the RGB bits and %06X pads to six digits, so parseColor always
            // receives #RRGGBB and returns an opaque color; for example, 255 becomes "#0000FF".
            String hex = String.format("#%06X", (0xFFFFFF & value));
            color = Color.parseColor(hex);
        }
        return color;
    }

    /**
     * Write to shared preferences if the value is not empty
     */
    public void saveSetting(String key, String value){
        // Skipping empty values means a cache hit, which reports an empty etag, leaves the stored
        // etag unchanged.
        if(!TextUtils.isEmpty(value)){
            dataModel.getSharedPreferences().edit().putString(key, value).commit();
        }
    }

    /**
     * Read from shared preferences
     */
    public String readSetting(String key){
        // Returns an empty string, not null, when the key was never written.
        return dataModel.getSharedPreferences().getString(key, "");
    }

    private void savePrimaryColor(String value){
        dataModel.getSharedPreferences().edit().putString("asdk_app_primary_color", value).commit();
    }

    @Nullable
    private String getSavedPrimaryColor(){
        return dataModel.getSharedPreferences().getString("asdk_app_primary_color", null);
    }

    private void saveBrandingEnabled(boolean value){
        dataModel.getSharedPreferences().edit().putBoolean("asdk_branding_enabled", value).commit();
    }

    private boolean getSavedBrandingEnabled(){
        return dataModel.getSharedPreferences().getBoolean("asdk_branding_enabled", false);
    }
}
