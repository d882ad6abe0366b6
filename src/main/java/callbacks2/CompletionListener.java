package callbacks2;

public interface CompletionListener {

    /**
     * Calls {@link #onCompleted} with 0 in place of each argument whose bit is set in {@code mask}
     * (2 for {@code code}, 4 for {@code requestCode}).
     */
    static void onCompletedDefault(CompletionListener listener, boolean success, int code, int requestCode,
            int mask, Object marker) {
        // A non-null marker means a super call with default arguments, which this form cannot
        // dispatch, so it throws before any listener call.
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onCompleted");
        }
        // Mask 6 clears both ints, giving onCompleted(success, 0, 0); success is never defaulted.
        listener.onCompleted(success, (mask & 2) != 0 ? 0 : code, (mask & 4) != 0 ? 0 : requestCode);
    }

    void onCompleted(boolean success, int code, int requestCode);

    final class DefaultImpls {
        public static void onCompletedDefault(CompletionListener listener, boolean success, int code,
                int requestCode, int mask, Object marker) {
            CompletionListener.onCompletedDefault(listener, success, code, requestCode, mask, marker);
        }
    }
}
