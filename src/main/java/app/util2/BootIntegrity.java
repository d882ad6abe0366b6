package app.util2;

import app.network.ErrorThrower;
import app.archive.Pair2;
import com.lanrilor.storage.PreferenceErrorListener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Utility to process boot integrity checks
 */
public class BootIntegrity
{
    public static final String EMPTY = "";

    public static final String ENABLED_VALUE           = "1";
    public static final String GREEN_VALUE             = "green";
    public static final String ENFORCING_VALUE         = "enforcing";

    public static final String FLASH_LOCKED_PROP       = "androidboot.flash.locked";
    public static final String BOOT_FLASH_LOCKED_PROP  = "ro.boot.flash.locked";
    public static final String VERITY_MODE_PROP        = "ro.boot.veritymode";
    public static final String VERIFIED_BOOT_STATE_PROP= "ro.boot.verifiedbootstate";

    public static final String BOOTIMAGE_BRAND_PROP         = "ro.product.bootimage.brand";
    public static final String VERITY_MODE_MANAGED_PROP     = "ro.boot.veritymode.managed";
    public static final String SECURE_BOOT_PROP             = "ro.boot.secure_boot";
    public static final String VBMETA_DEVICE_STATE_PROP     = "ro.boot.vbmeta.device_state";

    public static final String SYSTEM_PROPERTIES_CLASS = "android.os.SystemProperties";

    /**
     * Helper function to clear a system property value.
     *
     * @param propertyName name of system property of form namespace.name
     * @return the previous value of the system property, or null if it had none.
     */
    public static String clearSystemProperty(String propertyName)
    {
        return System.clearProperty(propertyName);
    }

    /**
     * Checks if the bootloader property is set to non-tamper value or not.
     *
     * @return true if the property is not set to non-tamper value otherwise return false.
     */
    public static Pair2<Boolean, String> checkBootloaderProperty(String propertyName,
                                                                 String nonTamperValue) throws Throwable {

        if(TextUtils2.isEmpty(propertyName))
        {
            Logger2.warn(EMPTY,"Bootloader property name is invalid!");
            return new Pair2<>(false, EMPTY);
        }

        if(TextUtils2.isEmpty(nonTamperValue))
        {
            Logger2.warn(EMPTY, "Bootloader non tamper value is invalid!");
            return new Pair2<>(false, propertyName + "=" + EMPTY);
        }

        String bootLoaderPropertyValue;
        bootLoaderPropertyValue = BootIntegrity.
                readSystemProperty(SYSTEM_PROPERTIES_CLASS, propertyName, String.class);

        // reported error since we are not able to read this property from the system.
        if(TextUtils2.isEmpty(bootLoaderPropertyValue))
        {
            Logger2.warn(EMPTY, "There is a tamper in bootloader property " + propertyName);
            ErrorReporter.Companion.report(PreferenceErrorListener.PreferenceErrorCode.BOOTLOADER_PROPERTY_EXTRACTION_FAILURE,
                    propertyName + " is invalid!");
            return new Pair2<>(false, propertyName + "=" + EMPTY);
        }

        // the property holds the non-tamper value.
        if(bootLoaderPropertyValue.equals(nonTamperValue))
        {
            return new Pair2<>(false, propertyName + "=" + bootLoaderPropertyValue);
        }

        return new Pair2<>(true, propertyName + "=" + bootLoaderPropertyValue);
    }

    public static <T> T readSystemProperty(String cls, String prop, Class<T> klass) {
        try {
            Method method = Class.forName(cls).getMethod("get", String.class);
            var result = method.invoke(null, prop);
            if (result == null || !klass.isInstance(result)) {
                // no property found
                return null;
            }
            return klass.cast(result);
        } catch (LinkageError | ClassNotFoundException | NoSuchMethodException | NullPointerException | SecurityException
                | IllegalAccessException | InvocationTargetException e) {
            // reflection failed
            Logger2.error("", "Exception caught " + e.getMessage());
            return null;
        }
    }

    /**
     * Checks if the device is in verified boot state or not.
     *
     * @return true if the device is verified, otherwise false
     */
    public static Pair2<Boolean, String> checkVerifiedBootState() throws Throwable {

        Pair2 <Boolean, String> verifiedBootStateCheck =  checkBootloaderProperty(VERIFIED_BOOT_STATE_PROP, GREEN_VALUE);
        Pair2 <Boolean, String> verityModeCheck =  checkBootloaderProperty(VERITY_MODE_PROP, ENFORCING_VALUE);

        String veritymodeManaged = readSystemProperty(SYSTEM_PROPERTIES_CLASS, VERITY_MODE_MANAGED_PROP, String.class);
        String secure_boot = readSystemProperty(SYSTEM_PROPERTIES_CLASS, SECURE_BOOT_PROP, String.class);
        String bootImageBrand = readSystemProperty(SYSTEM_PROPERTIES_CLASS, BOOTIMAGE_BRAND_PROP, String.class);
        String tamperValue = (String) verifiedBootStateCheck.second + " " + (String) verityModeCheck.second
                        + " " + VERITY_MODE_MANAGED_PROP + "=" + veritymodeManaged
                        + " " + SECURE_BOOT_PROP + "=" + secure_boot
                        + " " + BOOTIMAGE_BRAND_PROP + "=" + bootImageBrand;
        return new Pair2<>(((boolean) verifiedBootStateCheck.first || (boolean) verityModeCheck.first), tamperValue);
    }

    /**
     * Checks if the device flash in locked state or not.
     *
     * @return true if the device flash is locked otherwise return false.
     */
    public static Pair2<Boolean, String> checkFlashLocked() throws Throwable {

        Pair2 <Boolean, String> bootFlashLockCheck = checkBootloaderProperty(BOOT_FLASH_LOCKED_PROP, ENABLED_VALUE);
        Pair2 <Boolean, String> androidBootFlashLockCheck = checkBootloaderProperty(FLASH_LOCKED_PROP, ENABLED_VALUE);
        String vbMetaDeviceState = readSystemProperty(SYSTEM_PROPERTIES_CLASS, VBMETA_DEVICE_STATE_PROP, String.class);
        String tamperValue = (String) bootFlashLockCheck.second + " " + (String) androidBootFlashLockCheck.second +
                " " + VBMETA_DEVICE_STATE_PROP + "=" + vbMetaDeviceState;
        return new Pair2<>(((boolean) bootFlashLockCheck.first || (boolean) androidBootFlashLockCheck.first), tamperValue);
    }

    /**
     * The system property value should not contain ';'.
     *
     * @param value System property value
     * @return true, if the value does not contain ';', and false for other cases
     */
    public static boolean isValueSafe(String value) {
        return value.indexOf(';') == -1;
    }

    /**
     * Helper function to set a system property value whose value does not contain ';'.
     *
     * @param propertyName name of system property of form namespace.name
     * @param propertyValue new value of the system property
     * @return the old value of system property, if it was previously set or null
     */
    public static String setSystemPropertySafely(String propertyName, String propertyValue){
        String returnValue = null;
        if(isValueSafe(propertyValue)) {
            returnValue = System.setProperty(propertyName, propertyValue);
        }
        else {
            ErrorThrower.fail("Value Not Allowed");
        }
        return returnValue;
    }
}
