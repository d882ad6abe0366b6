/*
 * Shows an alert dialog with an optional title and message and a single positive button that
 * dismisses it and, when finishActivityOnDismiss is set, also finishes the host activity. Title
 * and message live in public fields set by the constructors. onSaveInstanceState writes the
 * non-empty ones to the bundle, and on recreation onCreateDialog reads two strings back into them
 * under keys it builds character by character at runtime. Before building, onCreateDialog gets a
 * Resources.Theme by reflectively calling a no-argument method on the activity, and uses
 * dialog_style when that theme resolves the dialog_theme attribute. Every throwable raised while
 * building is rethrown unchanged.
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
import androidx.fragment.app.FragmentManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.loader.IntCodec2;
import app.loader.Random2;
import app.loader.RandomSource;
import app.loader.SecureRandomSource;
import app.loader.SecureRandomSource2;
import app.loader.StringCursor2;
import app.loader.StringDecoder2;

import app.network.ResourceIds;

public class ConfirmDialog extends DialogFragment
{

    public static final String TITLE_RESOURCE_ID = "titleResourceId";
    public static final String MESSAGE_RESOURCE_ID = "MessageResourceId";

    public String title;
    public String message;
    public boolean finishActivityOnDismiss;
    /**
     * Defaults to true, so dialogs made with the first two constructors can be closed with back or
     * an outside touch; onCreateDialog only touches the builder when this is false.
     */
    public boolean cancelable = true;

    public final void onButtonClicked(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Finishing is opt-in; with the default false, only the dialog closes.
        if(finishActivityOnDismiss)
        {
            getActivity().finish();
        }
    }

    /**
     * Used when the framework recreates the fragment; title and message then stay null until
     * onCreateDialog restores them, and finishActivityOnDismiss stays false because it is never
     * saved.
     */
    public ConfirmDialog()
    {
    }

    public ConfirmDialog(String title , String message)
    {
        this.title = title;
        this.message = message;
    }

    /**
     * The Boolean parameters are unboxed on assignment, so passing null for either throws
     * NullPointerException.
     */
    public ConfirmDialog(String title , String message , Boolean finishActivityOnDismiss , Boolean cancelable)
    {
        this.title = title;
        this.message = message;
        this.finishActivityOnDismiss = finishActivityOnDismiss;
        this.cancelable = cancelable;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        try {
            // Runs only on recreation; a freshly built dialog keeps the values the constructor
            // set.
            if(savedInstanceState != null) {
                // Each string is decoded code point by code point
                short messageKey = (short) (RandomSource.key() ^ 0xffffff14);
                // Holds up to 17 code points; each loop step writes one decoded code point at
                // index messageLength.
                int[] messageChars = new int[17];
                StringCursor2 messageCursor = new StringCursor2("");
                int messageLength = 0;
                while (messageCursor.hasNext()) {
                    int codePoint = messageCursor.next();
                    IntCodec2 codec = IntCodec2.of(codePoint);
                    int value = codec.decode(codePoint);
                    short[] table = SecureRandomSource.table;
                    // Java gives + higher precedence than ^, so the amount subtracted is table[i %
                    // length] XOR (messageKey + i), which changes with the position i.
                    messageChars[messageLength] = codec.encode(value - (table[messageLength % table.length] ^ messageKey + messageLength));
                    messageLength++;
                }
                // Bundle.getString returns null when the key is absent, and the isEmpty checks
                // below treat null as no message.
                message = savedInstanceState.getString(new String(messageChars, 0, messageLength));
                short titleKey = (short) (StringDecoder2.key() ^ 0xffffc3f3);
                short titleOffset = (short) (StringDecoder2.key() ^ 0xffffff11);
                int[] titleChars = new int[15];
                StringCursor2 titleCursor = new StringCursor2("");
                int titleLength = 0;
                while (titleCursor.hasNext()) {
                    int codePoint = titleCursor.next();
                    IntCodec2 codec = IntCodec2.of(codePoint);
                    // Each code point is shifted down by titleKey plus its index plus titleOffset,
                    // then re-encoded.
                    titleChars[titleLength] = codec.encode(codec.decode(codePoint) - (titleKey + titleLength) - titleOffset);
                    titleLength++;
                }
                title = savedInstanceState.getString(new String(titleChars, 0, titleLength));
            }
            android.util.TypedValue outTypedValue = new TypedValue();
            FragmentActivity mActivity = getActivity();
            short classKey = (short) (Random2.key() ^ 0xffffffaa);
            int[] classChars = new int[23];
            StringCursor2 classCursor = new StringCursor2("");
            int classLength = 0;
            while (classCursor.hasNext()) {
                int codePoint = classCursor.next();
                IntCodec2 codec = IntCodec2.of(codePoint);
                classChars[classLength] = codec.encode(codec.decode(codePoint) - (classKey + classKey + classLength));
                classLength++;
            }
            // Class.forName throws ClassNotFoundException if the built name does not resolve; the
            // outer catch passes that on unchanged.
            Class<?> targetClass = Class.forName(new String(classChars, 0, classLength));
            short methodKey = (short) (SecureRandomSource2.key() ^ 0xffffa068);
            int[] methodChars = new int[8];
            StringCursor2 methodCursor = new StringCursor2("");
            int methodLength = 0;
            while (methodCursor.hasNext()) {
                int codePoint = methodCursor.next();
                IntCodec2 codec = IntCodec2.of(codePoint);
                int value = codec.decode(codePoint);
                short[] table = SecureRandomSource.table;
                // By precedence, this adds table[i % length] XOR (2 * methodKey + i) to the
                // decoded value, whereas the message key uses a subtraction.
                methodChars[methodLength] = codec.encode((table[methodLength % table.length] ^ methodKey + methodKey + methodLength) + value);
                methodLength++;
            }
            // getMethod finds only public methods, here one with no parameters; its result is cast
            // to Resources.Theme below, so it must return one.
            Method method = targetClass.getMethod(new String(methodChars, 0, methodLength), new Class[0]);
            Object result;
            try {
                method.setAccessible(true);
                result = method.invoke(mActivity, new Object[0]);
            } catch (InvocationTargetException e) {
                // Unwraps the reflective wrapper so callers see the invoked method's own
                // exception.
                throw e.getCause();
            }
            // With resolveRefs true, references are followed; when the theme defines dialog_theme
            // the builder uses dialog_style, otherwise the activity's default dialog theme.
            AlertDialog.Builder builder = ((Resources.Theme) result)
                            .resolveAttribute(ResourceIds.Attrs.dialog_theme, outTypedValue, true)
                            ? new AlertDialog.Builder(getActivity(), ResourceIds.Styles.dialog_style)
                            : new AlertDialog.Builder(getActivity());
            // A null or empty title or message is left off the dialog rather than shown blank.
            if (!TextUtils.isEmpty(message))
                builder.setMessage(message);
            if (!TextUtils.isEmpty(title))
                builder.setTitle(title);
            builder.setPositiveButton(ResourceIds.Ids.positive_button, (di, which) -> {
                this.onButtonClicked(di,which);
            });
            // The builder starts out cancelable, so it only needs setting when the value is false.
            if(!cancelable)
                builder.setCancelable(cancelable);
            return builder.create();
        } catch (Throwable throwable) {
            // rethrow never returns; the throw keyword only satisfies the compiler's check that
            // this branch ends the method.
            throw rethrow(throwable);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Empty values are not stored, so on restore the key is absent and the matching field
        // stays null.
        if (!TextUtils.isEmpty(message)) {
            outState.putString(MESSAGE_RESOURCE_ID, message);
        }
        if (!TextUtils.isEmpty(title)){
            outState.putString(TITLE_RESOURCE_ID,title);
        }
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        // Showing is skipped when a fragment with this tag is already registered, so repeated
        // calls do not stack duplicate dialogs.
        if (fragmentManager.findFragmentByTag(tag) == null)
        {
            super.show(fragmentManager, tag);
        }
    }

    // Rethrows any throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Erasure makes this cast unchecked, so checked exceptions pass through with no throws
        // clause and no wrapping.
        throw (T) thrown;
    }
}
