package accountsetup;

import annotations.NonNull2;

import annotation2.Keep2;

/**
 * Keys for the arguments of {@code AccountErrorDialogFragment}.
 *
 * Usage:
 *
 * <pre>
 *
 *    BaseBundle params = getArguments();
 *    String yourMsg = params.getString(ErrorDialogConstants.errorMessageKey);
 *
 * </pre>
 */
public final class ErrorDialogConstants {

    /**
     * The key of the error message argument in the {@code AccountErrorDialogFragment}.
     */
    @NonNull2
    public static final String errorMessageKey = "ErrorDialog.Message";

    /**
     * Has no body; calling it does nothing beyond loading this class.
     */
    @Keep2
    public static void init() {
    }
}
