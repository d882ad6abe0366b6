/*
 * Static keyboard helpers that share one cached InputMethodManager. Whichever method runs first
 * fetches it from the given context, and an error is logged if it is unavailable. hideSoftInput
 * hides the keyboard for a window token, but only while the input method is active. showSoftInput
 * does not show the keyboard itself; it posts a ShowKeyboardTask2 with a 50 ms delay.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.privenex.util.CMLog;

public abstract class KeyboardUtils2 {
    public static InputMethodManager inputMethodManager = null;


    /**
     * Each char becomes "0x", its lowercase hex value and a space, so "AB" gives "0x41 0x42 ". The
     * builder's starting size is three chars per input char.
     */
    public static String dumpCharCodes(String str) {
        int length = str.length();
        StringBuilder sb = new StringBuilder(length * 3);
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            StringBuilder append = sb.append("0x");
            append.append(Integer.toHexString(c));
            append.append(' ');
        }
        return sb.toString();
    }

    public static void hideSoftInput(Context c, IBinder binder) {
        InputMethodManager imm = inputMethodManager;
        if (imm == null) {
            InputMethodManager inputMethodManager2 = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm = inputMethodManager2;
            inputMethodManager = imm;
            if (imm == null) {
                CMLog.e("EvUtil", "[setInputMethodManager] imm : " + imm);
            }
        }
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(binder, 0);
        }
    }

    public static void showSoftInput(View v, View focusView) {
        Context c = v.getContext();
        if (inputMethodManager == null) {
            InputMethodManager inputMethodManager2 = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager = inputMethodManager2;
            if (inputMethodManager == null) {
                CMLog.e("EvUtil", "[setInputMethodManager] imm : " + inputMethodManager);
            }
        }

        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, such as the main thread.
        new Handler().postDelayed(new ShowKeyboardTask2(v, c, focusView), 50);
    }

}
