/*
 * Reads branding settings from the SDK configuration and caches the enabled flag, primary color
 * and image etags in the data model's shared preferences. loadBrandingEnabled and getPrimaryColor
 * prefer a fresh configuration value and persist it, and fall back to the cached preference when
 * the configuration has none. The file-path and image-name getters call Context members found by
 * reflection from encoded text. They choose an image setting key by screen density and size, and
 * rethrow any failure unchecked. BrandingManager combines these results into download tasks.
 */
package branding;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.lanrilor.sdk.configuration.CustomSettingsProvider;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.util.DeviceUtil;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import codec.CharMapper;
import codec.CipherSeed;
import codec.CodePointReader;
import codec.LetterCodec;
import codec.LineCodec;
import codec.MaskSeed;
import codec.MixSeed;
import codec.OffsetSeed;
import codec.PadSeed;
import codec.PhraseCodec;
import codec.SaltSeed;
import codec.ShiftSeed;
import codec.StringCodec;
import codec.SymbolCodec;
import codec.TextCodec;
import codec.TokenCodec;
import codec.WordCodec;
import codec.XorSeed;

import annotation2.Nullable;

public class BrandingConfig {

    /**
     * Preference keys for the stored etag of each screen's image; BrandingManager writes them
     * after a successful download and the etag getters read them back.
     */
    public static final String splashScreenEtagKey = "etag_splash_screen";
    public static final String splashScreenFileKey = "awsdk_splash_screen_file";
    public static final String inputScreenEtagKey = "etag_input_screen";
    public static final String inputScreenFileKey = "awsdk_input_screen_file";

    /**
     * configuration supplies live settings, dataModel supplies the shared preferences used as a
     * cache, and context is the target of the reflective calls.
     */
    public CustomSettingsProvider configuration;
    public Context context;
    public SDKDataModel dataModel;

    public BrandingConfig(CustomSettingsProvider configuration, SDKDataModel dataModel, Context context) {
        this.configuration = configuration;
        this.dataModel = dataModel;
        this.context = context;
    }

    /**
     * Returns the cached flag last written by storeBrandingEnabled, or false when nothing has been
     * stored yet.
     */
    public final boolean isBrandingEnabled() {
        SharedPreferences pref = dataModel.getPreferences();
        return pref.getBoolean("asdk_branding_enabled", false);
    }

    /**
     * Treats -1 as no color and returns null. Any other value is masked to its low 24 bits before
     * formatting, so an alpha byte is dropped; for example 3368601 (0x336699) passes the mask
     * unchanged. Color.parseColor throws IllegalArgumentException if it rejects the formatted
     * text.
     */
    public final Integer toColorInt(int inputColor) {
        if (inputColor != -1) {
            String colorString = String.format("", (0xFFFFFF & inputColor));
            return Color.parseColor(colorString);
        }

        return null;
    }

    /**
     * Returns an empty string rather than null when the key is absent, so a first download starts
     * with an empty etag.
     */
    public String getPreference(String key) {
        return dataModel.getPreferences().getString(key, "");
    }

    @Nullable
    public String getInputScreenEtag() {
        return getPreference(inputScreenEtagKey);
    }


    @Nullable
    public String getSplashScreenEtag() {
        return getPreference(splashScreenEtagKey);
    }

    /**
     * Builds the disk path for the input-screen image. It rebuilds a class name code point by code
     * point, shifting each by a seed-derived key, offset and position. It then invokes the named
     * no-argument method on context, takes the base directory from the File result and appends two
     * decoded segments.
     */
    public String getInputScreenFilePath() {
        try {
            Context appContext = context;
            short charKey = (short) (CipherSeed.seed() ^ 0xffffa4aa);
            short charOffset = (short) (CipherSeed.seed() ^ 0xffffb361);
            int[] classNameChars = new int[23];
            CodePointReader classNameReader = new CodePointReader("");
            int classNameLength = 0;
            while (classNameReader.hasNext()) {
                int codePoint = classNameReader.next();
                CharMapper mapper = CharMapper.of(codePoint);
                // The decoded class name must fit the 23-slot buffer.
                classNameChars[classNameLength] = mapper.toChar(charKey + classNameLength + mapper.toInt(codePoint) - charOffset);
                classNameLength++;
            }
            Method method = Class.forName(new String(classNameChars, 0, classNameLength))
                    .getMethod(StringCodec.decode("", (short) (ShiftSeed.seed() ^ 0xffffc70d)), null);
            Object result;
            try {
                method.setAccessible(true);
                // InvocationTargetException is unwrapped so that callers see the invoked method's
                // own exception instead of the reflective wrapper.
                result = method.invoke(appContext, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            return ((File) result).getPath()
                    .concat(TextCodec.unmask("", (short) (XorSeed.seed() ^ 0xffffe628), (short) (XorSeed.seed() ^ 0xffffda1c)))
                    .concat(LineCodec.decode("", (short) (MaskSeed.seed() ^ 0xffff8624)));
        } catch (Throwable throwable) {
            // sneakyThrow lets every checked reflective failure leave unchecked, so the signature
            // declares nothing.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Chooses the configuration setting key for the input-screen logo from device type and
     * density, then returns that setting's value, which BrandingManager uses as the download URL.
     * Tablets and phones each have a high-density name and a normal name, giving four possible
     * keys.
     */
    @Nullable
    public String getInputScreenImageName() {
        try {
            Context appContext = context;
            short classKey = (short) (ShiftSeed.seed() ^ 0xffff8a9d);
            int[] classNameChars = new int[23];
            CodePointReader classNameReader = new CodePointReader("");
            int classNameLength = 0;
            while (classNameReader.hasNext()) {
                int codePoint = classNameReader.next();
                CharMapper mapper = CharMapper.of(codePoint);
                int value = mapper.toInt(codePoint);
                short[] keyTable = LineCodec.keyTable;
                // Each character is adjusted by a repeating entry of LineCodec.keyTable picked by
                // position and combined with the seed key.
                classNameChars[classNameLength] = mapper.toChar((keyTable[classNameLength % keyTable.length] ^ classKey + classKey + classNameLength) + value);
                classNameLength++;
            }
            Class<?> contextClass = Class.forName(new String(classNameChars, 0, classNameLength));
            short methodKey = (short) (MixSeed.seed() ^ 0xfffffa4a);
            int[] methodNameChars = new int[12];
            CodePointReader methodNameReader = new CodePointReader("");
            int methodNameLength = 0;
            while (methodNameReader.hasNext()) {
                int codePoint = methodNameReader.next();
                CharMapper mapper = CharMapper.of(codePoint);
                methodNameChars[methodNameLength] = mapper.toChar(mapper.toInt(codePoint) - (methodKey + methodKey + methodKey + methodNameLength));
                methodNameLength++;
            }
            Method method = contextClass.getMethod(new String(methodNameChars, 0, methodNameLength), null);
            Object result;
            try {
                method.setAccessible(true);
                result = method.invoke(appContext, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // Resources are fetched reflectively from context, and only densityDpi is used.
            int displayDensity = ((Resources) result).getDisplayMetrics().densityDpi;
            // DENSITY_HIGH is 240 dpi. A 320 dpi phone takes the high-density phone name, while a
            // 160 dpi device that DeviceUtil reports as a tablet takes the normal tablet name.
            boolean isHDPI = displayDensity >= DisplayMetrics.DENSITY_HIGH;
            String imageFilename;
            if (DeviceUtil.isTablet(context)) {
                if (isHDPI) {
                    imageFilename = WordCodec.unmask("",
                            (short) (PadSeed.seed() ^ 0xffffb78b), (short) (PadSeed.seed() ^ 0xffffde34));
                } else {
                    // The normal-density tablet name is decoded inline into a 17-slot buffer,
                    // adding a seed key, an offset and the position to each character.
                    short charKey = (short) (SaltSeed.seed() ^ 0x7438);
                    short charOffset = (short) (SaltSeed.seed() ^ 0x282c);
                    int[] imageNameChars = new int[17];
                    CodePointReader imageNameReader = new CodePointReader("");
                    int imageNameLength = 0;
                    while (imageNameReader.hasNext()) {
                        int codePoint = imageNameReader.next();
                        CharMapper mapper = CharMapper.of(codePoint);
                        imageNameChars[imageNameLength] = mapper.toChar(charKey + imageNameLength + mapper.toInt(codePoint) + charOffset);
                        imageNameLength++;
                    }
                    imageFilename = new String(imageNameChars, 0, imageNameLength);
                }
            } else {
                if (isHDPI) {
                    imageFilename = TokenCodec.decode("", (short) (SaltSeed.seed() ^ 0x4f62));
                } else {
                    imageFilename = SymbolCodec.decode("", (short) (CipherSeed.seed() ^ 0xffffc704));
                }
            }
            // The decoded group name and the chosen image name form a two-part lookup, the same
            // group-and-key form that getPrimaryColor uses.
            return configuration.getValue(PhraseCodec.unmask("",
                    (short) (ShiftSeed.seed() ^ 0xffff9d32), (short) (ShiftSeed.seed() ^ 0xffffc111)), imageFilename);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Builds the splash-image path the same way as getInputScreenFilePath, with two differences.
     * The class name comes from LineCodec.unscramble. Each method-name character is reduced by
     * position times a step, XORed with a key, since multiplication binds before XOR. The returned
     * File gives the base path, and two decoded segments follow.
     */
    public String getSplashScreenFilePath() {
        try {
            Context appContext = context;
            Class<?> contextClass = Class.forName(LineCodec.unscramble("",
                    (short) (ShiftSeed.seed() ^ 0xffffacdc)));
            short charKey = (short) (XorSeed.seed() ^ 0xfffff89a);
            short charStep = (short) (XorSeed.seed() ^ 0xffffd5db);
            int[] methodNameChars = new int[11];
            CodePointReader methodNameReader = new CodePointReader("");
            int methodNameLength = 0;
            while (methodNameReader.hasNext()) {
                int codePoint = methodNameReader.next();
                CharMapper mapper = CharMapper.of(codePoint);
                methodNameChars[methodNameLength] = mapper.toChar(mapper.toInt(codePoint) - (methodNameLength * charStep ^ charKey));
                methodNameLength++;
            }
            Method method = contextClass.getMethod(new String(methodNameChars, 0, methodNameLength), null);
            Object result;
            try {
                method.setAccessible(true);
                result = method.invoke(appContext, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            return ((File) result).getPath()
                    .concat(TextCodec.unscramble("", (short) (PadSeed.seed() ^ 0xffffb4d2), (short) (PadSeed.seed() ^ 0xffffe90b)))
                    .concat(PhraseCodec.decode("", (short) (SaltSeed.seed() ^ 0x743f)));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Chooses the splash background setting key from density and screen size, then returns that
     * setting's configured value. It obtains Resources twice through separate reflective calls on
     * context: once for the display metrics and once for the screen layout.
     */
    @Nullable
    public String getSplashScreenImageName() {
        try {
            Context appContext = context;
            short charKey = (short) (ShiftSeed.seed() ^ 0xfffff561);
            short charOffset = (short) (ShiftSeed.seed() ^ 0xffffadc0);
            int[] classNameChars = new int[23];
            CodePointReader classNameReader = new CodePointReader("");
            int classNameLength = 0;
            while (classNameReader.hasNext()) {
                int codePoint = classNameReader.next();
                CharMapper mapper = CharMapper.of(codePoint);
                classNameChars[classNameLength] = mapper.toChar(mapper.toInt(codePoint) - (charKey + classNameLength) + charOffset);
                classNameLength++;
            }
            Class<?> contextClass = Class.forName(new String(classNameChars, 0, classNameLength));
            short methodKey = (short) (SaltSeed.seed() ^ 0x3baa);
            int[] methodNameChars = new int[12];
            CodePointReader methodNameReader = new CodePointReader("");
            int methodNameLength = 0;
            while (methodNameReader.hasNext()) {
                int codePoint = methodNameReader.next();
                CharMapper mapper = CharMapper.of(codePoint);
                methodNameChars[methodNameLength] = mapper.toChar(methodKey + methodKey + methodKey + methodNameLength + mapper.toInt(codePoint));
                methodNameLength++;
            }
            Method method = contextClass.getMethod(new String(methodNameChars, 0, methodNameLength), null);
            Object densityResult;
            try {
                method.setAccessible(true);
                densityResult = method.invoke(appContext, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            int drawableDensity = ((Resources) densityResult).getDisplayMetrics().densityDpi;

            Context layoutContext = context;
            short layoutClassKey = (short) (MixSeed.seed() ^ 0xffffd480);
            int[] layoutClassChars = new int[23];
            CodePointReader layoutClassReader = new CodePointReader("");
            int layoutClassLength = 0;
            while (layoutClassReader.hasNext()) {
                int codePoint = layoutClassReader.next();
                CharMapper mapper = CharMapper.of(codePoint);
                layoutClassChars[layoutClassLength] = mapper.toChar(layoutClassKey + layoutClassLength + mapper.toInt(codePoint));
                layoutClassLength++;
            }
            Method layoutMethod = Class.forName(new String(layoutClassChars, 0, layoutClassLength))
                    .getMethod(TokenCodec.unmask("", (short) (MaskSeed.seed() ^ 0xffffa012), (short) (MaskSeed.seed() ^ 0xffff8569)),
                    null);
            Object layoutResult;
            try {
                layoutMethod.setAccessible(true);
                layoutResult = layoutMethod.invoke(layoutContext, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }

            // Masking with SCREENLAYOUT_SIZE_MASK isolates the size class so it can be compared
            // with SCREENLAYOUT_SIZE_XLARGE.
            int screenSize = ((Resources) layoutResult).getConfiguration().screenLayout &
                    Configuration.SCREENLAYOUT_SIZE_MASK;

            String imageFilename;
            // Branches are tested from largest down. 400 dpi or more, or an xlarge screen, takes
            // the first name; 320 to 399 takes the second; 240 to 319 the third; anything lower
            // the fourth. For example, a 480 dpi phone takes the first, and a 240 dpi large (not
            // xlarge) screen takes the third.
            if (drawableDensity >= 400 || screenSize >= Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                imageFilename = LetterCodec.decode("", (short) (ShiftSeed.seed() ^ 0xffffec4f));
            } else if (drawableDensity >= DisplayMetrics.DENSITY_XHIGH) {
                imageFilename = StringCodec.decode("", (short) (CipherSeed.seed() ^ 0xffffe29f));
            } else if (drawableDensity >= DisplayMetrics.DENSITY_HIGH) {
                short imageKey = (short) (XorSeed.seed() ^ 0xffffff7d);
                short imageOffset = (short) (XorSeed.seed() ^ 0xffffa53d);
                int[] imageNameChars = new int[16];
                CodePointReader imageNameReader = new CodePointReader("");
                int imageNameLength = 0;
                while (imageNameReader.hasNext()) {
                    int codePoint = imageNameReader.next();
                    CharMapper mapper = CharMapper.of(codePoint);
                    imageNameChars[imageNameLength] = mapper.toChar(mapper.toInt(codePoint) - (imageKey + imageNameLength) - imageOffset);
                    imageNameLength++;
                }
                imageFilename = new String(imageNameChars, 0, imageNameLength);
            } else {
                short imageKey = (short) (OffsetSeed.seed() ^ 0x6de6);
                int[] imageNameChars = new int[15];
                CodePointReader imageNameReader = new CodePointReader("");
                int imageNameLength = 0;
                while (imageNameReader.hasNext()) {
                    int codePoint = imageNameReader.next();
                    CharMapper mapper = CharMapper.of(codePoint);
                    imageNameChars[imageNameLength] = mapper.toChar(mapper.toInt(codePoint) - (imageKey + imageKey + imageNameLength));
                    imageNameLength++;
                }
                imageFilename = new String(imageNameChars, 0, imageNameLength);
            }

            // The settings group name is decoded into an 18-slot buffer, reducing each character
            // by three times the key plus its position.
            short settingsKey = (short) (MixSeed.seed() ^ 0xfffff6cb);
            int[] settingsNameChars = new int[18];
            CodePointReader settingsNameReader = new CodePointReader("");
            int settingsNameLength = 0;
            while (settingsNameReader.hasNext()) {
                int codePoint = settingsNameReader.next();
                CharMapper mapper = CharMapper.of(codePoint);
                settingsNameChars[settingsNameLength] = mapper.toChar(mapper.toInt(codePoint) - (settingsKey + settingsKey + settingsKey + settingsNameLength));
                settingsNameLength++;
            }
            return configuration.getValue(new String(settingsNameChars, 0, settingsNameLength), imageFilename);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Prefers the configured color and persists the converted value, so later calls still get a
     * color when the configuration omits it. Integer.parseInt throws NumberFormatException on
     * non-numeric text. A configured -1 converts to null and falls through to the stored color.
     */
    @Nullable
    public Integer getPrimaryColor() {
        String primaryColor = configuration.getValue("BrandingSettingsV2", "PrimaryColor");
        if (!TextUtils.isEmpty(primaryColor)) {
            Integer intColor = toColorInt(Integer.parseInt(primaryColor));
            if (intColor != null) {
                storePrimaryColor(String.valueOf(intColor));
                return intColor;
            }
        }

        String storedPrimaryColor = getStoredPrimaryColor();
        // The stored text is the decimal form of an already converted color int, so parsing it
        // returns the color with no second toColorInt pass.
        if(!TextUtils.isEmpty(storedPrimaryColor))
            return Integer.parseInt(storedPrimaryColor);
        return null;
    }

    @Nullable
    public final String getStoredPrimaryColor() {
        SharedPreferences pref = dataModel.getPreferences();
        return pref.getString("asdk_app_primary_color", null);
    }

    /**
     * A configuration value wins and is cached; without one, the cached flag is returned, which is
     * false on first run. Boolean.parseBoolean turns any text other than a case-insensitive "true"
     * into false, and that false is stored too.
     */
    public boolean loadBrandingEnabled() {
        String isBrandingEnabled = configuration.getValue("BrandingSettingsV2", "EnableBranding");
        if (!TextUtils.isEmpty(isBrandingEnabled)) {
            boolean enabledBranding = Boolean.parseBoolean(isBrandingEnabled);
            storeBrandingEnabled(enabledBranding);
            return enabledBranding;
        }

        return isBrandingEnabled();
    }

    public final void storeBrandingEnabled(boolean value) {
        SharedPreferences preferences = dataModel.getPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        // commit writes synchronously, so a following isBrandingEnabled call sees the new value.
        editor.putBoolean("asdk_branding_enabled", value).commit();
    }

    /**
     * Empty values are skipped, so the empty etag from a cached-file load never overwrites the
     * etag of the last download.
     */
    public void storeString(String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            SharedPreferences preferences = dataModel.getPreferences();
            preferences.edit().putString(key, value).commit();
        }
    }

    /**
     * Read back by getStoredPrimaryColor when the configuration later lacks a color.
     */
    public final void storePrimaryColor(String value) {
        SharedPreferences preferences = dataModel.getPreferences();
        preferences.edit().putString("asdk_app_primary_color", value).commit();
    }

    // Rethrows the given throwable unchanged without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
