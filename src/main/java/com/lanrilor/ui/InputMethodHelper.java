package com.lanrilor.ui;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

public class InputMethodHelper {

    /**
     * Either flag marks a system app, so an updated preinstalled keyboard still counts as system.
     */
    private static final int SYSTEM_APP_FLAG_MASK = ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP;

    /**
     * Check whether there are any installed third party
     * input methods installed on the device.
     *
     * @param context Application context
     * @return true if non system input method is installed, otherwise false.
     */
    public static boolean hasNonSystemInputMethod(Context context) {

        final InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Covers every installed input method, whether enabled or not.
        List<InputMethodInfo> inputMethodInfoList = manager.getInputMethodList();

        for (InputMethodInfo inputMethodInfo : inputMethodInfoList) {
            if (isNonSystemInputMethod(inputMethodInfo)) {
                return true;
            }

        }

        return false;
    }

    /**
     * Check if there are any third party input
     * methods enabled on the device.
     * @param context Application context
     * @return true if there is at least on enabled third party input method.
     */
    public static boolean hasEnabledNonSystemInputMethod(Context context) {
        final InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Unlike hasNonSystemInputMethod, only enabled input methods are considered.
        List<InputMethodInfo> inputMethodInfoList = manager.getEnabledInputMethodList();

        for (InputMethodInfo inputMethodInfo : inputMethodInfoList) {
            if (isNonSystemInputMethod(inputMethodInfo)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Return the current default input method. This method
     * returns null if there is no default input method or
     * if the default is not enabled on the device.
     *
     * @param context Application context.
     * @return Default input method, or null if there is no input method
     *         or if the default is not enabled.
     */
    @Nullable
    public static AWInputMethod getDefaultInputMethod(Context context) {

        // The setting holds a component name, e.g. "com.example.ime/.ImeService"; only the package
        // part before the slash ("com.example.ime") is compared.
        String defaultImeString = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);

        if (!TextUtils.isEmpty(defaultImeString)) {
            String defaultImePackageName = defaultImeString.split("/")[0];

            final InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            List<InputMethodInfo> inputMethodInfoList = manager.getEnabledInputMethodList();

            // A default missing from the enabled list yields null. Matching is by package only, so
            // the first enabled method from that package wins.
            for (InputMethodInfo inputMethodInfo : inputMethodInfoList) {
                if (inputMethodInfo.getPackageName().equals(defaultImePackageName)) {
                    return new AWInputMethod(inputMethodInfo);
                }
            }
        }

        return null;
    }

    /**
     * Checks whether the app providing the input method has none of the system flags set.
     *
     * @param inputMethodInfo Input method to check
     * @return true if the input method is not a system app
     */
    private static boolean isNonSystemInputMethod(InputMethodInfo inputMethodInfo) {
        return (inputMethodInfo.getServiceInfo().applicationInfo.flags & SYSTEM_APP_FLAG_MASK) == 0;
    }


    /**
     * Snapshot of the package name and third-party status taken at construction; it does not track
     * later changes.
     */
    public static class AWInputMethod {
        private final boolean thirdParty;
        private final String packageName;

        private AWInputMethod(InputMethodInfo inputMethodInfo) {
            thirdParty = isNonSystemInputMethod(inputMethodInfo);
            packageName = inputMethodInfo.getPackageName();
        }

        public boolean isThirdParty() {
            return thirdParty;
        }

        public String getPackageName() {
            return packageName;
        }
    }
}
