/*
 * Builds an AlertDialog from a title, a message and up to three buttons, and sends default button
 * clicks to a ResultCallback. onCreateDialog first restores saved text, then gets a builder from
 * createDialogBuilder, whose style depends on a theme attribute, then adds text and buttons. Only
 * the strings and the skip flag are written to the Bundle. After the system recreates the fragment
 * through the no-argument constructor, click listeners, finishOnDismiss and dialogListener are
 * therefore unset, and every button falls back to its default handler.
 */
package app.enrollment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.loader.CodePointReader;
import app.loader.IntCodec2;
import app.loader.LazyState;
import app.loader.SecureRandomSource;
import app.loader.StringDecoder2;

import callback.ResultCallback;

import com.jalvidor.email.R;

/**
 * Dialog fragment whose content comes from its public fields, which the constructors or
 * restoreState fill before onCreateDialog reads them.
 */
public class AlertDialogFragment extends DialogFragment {

    /**
     * restoreState and onSaveInstanceState use string literals equal to these keys, so a changed
     * key must be changed in all three places.
     */
    public static final String MESSAGE_KEY = "MessageResourceId";
    public static final String POSITIVE_LABEL_KEY = "PositiveButtonLabel";
    public static final String NEGATIVE_LABEL_KEY = "NegativeButtonLabel";
    public static final String NEUTRAL_LABEL_KEY = "NeutralButtonLabel";
    public static final String SKIP_KEY = "skip";
    public static final String TITLE_KEY = "title";
    /**
     * Literal text passed to setMessage; null or empty means the dialog has no message.
     */
    public String message;
    /**
     * Button text shown as given. Null or empty selects the default string resource for that
     * button.
     */
    public String positiveLabelId;
    public String negativeLabelId;
    public String neutralLabelId;
    /**
     * Adds a neutral skip button, but only when no neutralListener is set.
     */
    public boolean skipAllowed;
    public DialogInterface.OnClickListener positiveListener;
    public DialogInterface.OnClickListener negativeListener;
    public DialogInterface.OnClickListener neutralListener;
    /**
     * Read only by onNegativeClick, which then finishes the host activity.
     */
    public boolean finishOnDismiss;
    public String title;
    /**
     * Gets cancel, skip or retry from the default handlers. It is never called when a custom
     * listener replaces that button's handler.
     */
    public ResultCallback dialogListener = null;

    public AlertDialogFragment() {
    }

    /**
     * Sets no listeners, so all three buttons use the default handlers.
     */
    public AlertDialogFragment(String title, String message, boolean finisActivityOnDismiss) {
        this.title = title;
        this.message = message;
        this.finishOnDismiss = finisActivityOnDismiss;
    }

    /**
     * Only the positive button gets a custom handler; the negative button keeps the default cancel
     * behaviour.
     */
    public AlertDialogFragment(String title, String message, DialogInterface.OnClickListener buttonClickListener) {
        this.title = title;
        this.message = message;
        this.positiveListener = buttonClickListener;
    }

    public AlertDialogFragment(String title, String message, DialogInterface.OnClickListener positiveButtonClickListener, String positiveBtnLblId, DialogInterface.OnClickListener negativeButtonClickListener, String negativeBtnLblId) {
        this.title = title;
        this.message = message;
        this.negativeListener = negativeButtonClickListener;
        this.negativeLabelId = negativeBtnLblId;
        this.positiveListener = positiveButtonClickListener;
        this.positiveLabelId = positiveBtnLblId;
    }

    /**
     * Chains to the three-argument constructor, then adds a custom neutral button.
     */
    public AlertDialogFragment(String title, String message, boolean finisActivityOnDismiss, DialogInterface.OnClickListener neutralButtonClickListener, String neutralBtnLblId) {
        this(title, message, finisActivityOnDismiss);
        this.neutralListener = neutralButtonClickListener;
        this.neutralLabelId = neutralBtnLblId;
    }

    public AlertDialogFragment(String title, String message, boolean finisActivityOnDismiss, boolean isSkipAllowed) {
        this(title, message, finisActivityOnDismiss);
        this.skipAllowed = isSkipAllowed;
    }

    /**
     * savedInstanceState is null on first creation, and then the constructor values stay. On
     * recreation every field read here is overwritten. Title or message get null when they were
     * empty at save time, because onSaveInstanceState skips empty values.
     */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        this.message = savedInstanceState.getString("MessageResourceId");
        this.title = savedInstanceState.getString("title");
        this.skipAllowed = savedInstanceState.getBoolean("skip");
        this.positiveLabelId = savedInstanceState.getString("PositiveButtonLabel");
        this.negativeLabelId = savedInstanceState.getString("NegativeButtonLabel");
        this.neutralLabelId = savedInstanceState.getString("NeutralButtonLabel");
    }

    /**
     * Empty values are skipped so the builder does not show a blank title or message area.
     */
    public final void applyTitleAndMessage(AlertDialog.Builder dialogBuilder) {
        if (!TextUtils.isEmpty(this.message)) {
            dialogBuilder.setMessage(this.message);
        }
        if (!TextUtils.isEmpty(this.title)) {
            dialogBuilder.setTitle(this.title);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Must run before the builder is filled, or a recreated dialog would have no text.
        restoreState(savedInstanceState);
        AlertDialog.Builder dialogBuilder = createDialogBuilder();
        applyTitleAndMessage(dialogBuilder);
        addNegativeButton(dialogBuilder);
        addPositiveButton(dialogBuilder);
        addNeutralButton(dialogBuilder);
        // Copies the fragment's non-cancelable setting onto the dialog builder.
        if (!isCancelable()) {
            dialogBuilder.setCancelable(false);
        }
        return dialogBuilder.create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Title and message are stored only when non-empty; labels are always stored, even as
        // null.
        if (!TextUtils.isEmpty(this.message)) {
            outState.putString("MessageResourceId", this.message);
        }
        if (!TextUtils.isEmpty(this.title)) {
            outState.putString("title", this.title);
        }
        outState.putBoolean("skip", this.skipAllowed);
        outState.putString("PositiveButtonLabel", this.positiveLabelId);
        outState.putString("NegativeButtonLabel", this.negativeLabelId);
        outState.putString("NeutralButtonLabel", this.neutralLabelId);
    }

    public void setDialogListener(ResultCallback resultCallback) {
        this.dialogListener = resultCallback;
    }

    public final void addNegativeButton(AlertDialog.Builder dialogBuilder) {
        if (this.negativeListener != null) {
            // A custom listener with an empty label still gets the standard cancel text.
            dialogBuilder.setNegativeButton(TextUtils.isEmpty(this.negativeLabelId) ? getString(R.string.cancel) : this.negativeLabelId, this.negativeListener);
            return;
        }
        dialogBuilder.setNegativeButton(R.string.cancel, (alterDialogInterface, pos) -> onNegativeClick(alterDialogInterface, pos));
    }

    /**
     * Example: neutralListener null and skipAllowed false gives no neutral button. neutralListener
     * null and skipAllowed true gives a skip-permanently button that calls onNeutralClick.
     */
    public final void addNeutralButton(AlertDialog.Builder dialogBuilder) {
        if (this.neutralListener != null) {
            dialogBuilder.setNeutralButton(TextUtils.isEmpty(this.neutralLabelId) ? getString(R.string.skip) : this.neutralLabelId, this.neutralListener);
            return;
        }
        if (!this.skipAllowed) {
            return;
        }
        dialogBuilder.setNeutralButton(R.string.skip_permanently, (alterDialogInterface, pos) -> onNeutralClick(alterDialogInterface, pos));
    }

    public final void addPositiveButton(AlertDialog.Builder dialogBuilder) {
        if (this.positiveListener != null) {
            dialogBuilder.setPositiveButton(TextUtils.isEmpty(this.positiveLabelId) ? getString(R.string.ok) : this.positiveLabelId, this.positiveListener);
            return;
        }
        dialogBuilder.setPositiveButton(R.string.ok, (alterDialogInterface, pos) -> onPositiveClick(alterDialogInterface, pos));
    }

    /**
     * Builds the class and method names at run time and invokes that method on the host activity.
     * The result is treated as the activity theme, which decides the dialog style.
     */
    public final AlertDialog.Builder createDialogBuilder() {
        try {
            TypedValue typedValue = new TypedValue();
            FragmentActivity activity = getActivity();
            // Decode the target class name, then fetch the theme from the activity
            short seed = (short) (SecureRandomSource.nextInt2() ^ 0xffffae7c);
            // The loop fills at most 23 code points, so the built name cannot be longer.
            int[] codePoints = new int[23];
            CodePointReader reader = new CodePointReader("");
            int index = 0;
            while (reader.hasNext()) {
                int codePoint = reader.next();
                IntCodec2 codec = IntCodec2.forSelector(codePoint);
                int encoded = codec.encode(codePoint);
                short[] table = StringDecoder2.TABLE;
                // Each output code point depends on the seed, the position index and a table entry
                // cycled by index.
                codePoints[index] = codec.decode((table[index % table.length] ^ seed + seed + index) + encoded);
                index++;
            }
            // Looks up a public method with no parameters by the built name and calls it with the
            // activity as receiver.
            Method themeMethod = Class.forName(new String(codePoints, 0, index))
                    .getMethod(StringDecoder2.decode("", (short) (LazyState.getSeed() ^ 0x5b58)), (Class<?>[]) null);
            Object theme;
            try {
                themeMethod.setAccessible(true);
                theme = themeMethod.invoke(activity, (Object[]) null);
            } catch (InvocationTargetException e) {
                // Unwraps the reflection wrapper so callers see the invoked method's own
                // exception.
                throw e.getCause();
            }
            // resolveAttribute returns true when the theme defines isSigma at all, and then the
            // Sigma alert style is used.
            if (((Resources.Theme) theme).resolveAttribute(R.attr.isSigma, typedValue, true)) {
                return new AlertDialog.Builder(getActivity(), R.style.Theme_Dialog_Alert_Sigma);
            }
            return new AlertDialog.Builder(getActivity());
        } catch (Throwable e) {
            // Any failure, including lookup errors, leaves as an unchecked throw, so
            // onCreateDialog fails instead of falling back to a plain builder.
            throw sneakyThrow(e);
        }
    }

    /**
     * Dismisses first, then notifies, then optionally finishes the activity, so the callback runs
     * while the activity is still alive.
     */
    public final void onNegativeClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ResultCallback listener = this.dialogListener;
        if (listener != null) {
            listener.cancel();
        }
        if (this.finishOnDismiss) {
            getActivity().finish();
        }
    }

    public final void onNeutralClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ResultCallback listener = this.dialogListener;
        if (listener != null) {
            listener.skip();
        }
    }

    /**
     * The positive default maps to retry on the callback.
     */
    public final void onPositiveClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ResultCallback listener = this.dialogListener;
        if (listener != null) {
            listener.retry();
        }
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked Throwable escape a method without a throws
        // clause; the declared return value is never produced.
        throw (T) thrown;
    }
}
