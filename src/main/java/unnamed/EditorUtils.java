/*
 * Static editor checks: whether a caret state allows key editing, and whether text looks like a
 * URL or mail link.
 */
package unnamed;

import com.privenex.office.evengine.EvInterface;
import com.privenex.porting.B2BConfig;

import java.util.Locale;

import kotlin.text.Regex;

public final class EditorUtils {

    /**
     * States 6, 7 and 196 allow editing only while the engine's editor caret info reports bCaret
     * 0. Unlisted states give false.
     */
    public static boolean canEditWithKey(int stateFlag) {
        return switch (stateFlag) {
            case 5, 8, 9, 10, 15, 18, 25, 26, 96 -> true;

            case 6, 7, 196 -> EvInterface.getInterface().IGetCaretInfo_Editor().bCaret == 0;

            default -> false;
        };
    }

    public static boolean isValidUrl(String input) {

        // Input must not be null. Regex.matches needs the whole lowercased string to match. The
        // custom-scheme check looks for :// in the original input.
        String lowerInput = input.toLowerCase(Locale.getDefault());
        Regex regex1 = new Regex("^((https?|ftp|file)://|(www|ftp)\\.)?[\\w-]+(\\.[\\w-]{2,})+([/?].+)?$");
        Regex regex2 = new Regex("^(mailto:)\\w+@\\w+\\.\\w+");

        boolean containCustomUrl = B2BConfig.USE_CustomScheme() && stringutil.StringUtils2.contains(input, "://", false, 2, (Object)null);

        return regex1.matches(lowerInput) || regex2.matches(lowerInput) || containCustomUrl;
    }
}
