/*
 * Shows a non-cancelable alert dialog that holds a custom progress layout and an optional message,
 * used to block the UI while work runs. newInstance stores the message in the fragment arguments.
 * onCreateDialog reads it back, from the arguments on first creation or from the saved state after
 * recreation, using a key it builds at run time. It then picks a themed or default builder and
 * inflates the layout. setMessage can change the text later, onSaveInstanceState keeps a non-empty
 * message across recreation, and show adds the fragment only when no fragment with that tag is
 * present.
 */
package app.enrollment;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.loader.CodePointMapper;
import app.loader.CodePointReader;
import app.loader.EntrySeed;
import app.loader.MixSeed;

import app.network.ResourceIds;

public class ProgressDialogFragment extends DialogFragment
{
    /**
     * Bundle key that newInstance and onSaveInstanceState write the message under.
     */
    public static final String MESSAGE_KEY = "MessageResourceId";
    public static final String DIALOG_TAG = "UIBlockProgressDialog";

    /**
     * Current message text; it may be null or empty, and then onCreateDialog leaves the layout's
     * own text in place.
     */
    public String message;
    /**
     * Assigned only in onCreateDialog, so a setMessage call made before the dialog is built just
     * stores the text.
     */
    public TextView messageView;

    /**
     * Creates a ProgressDialogFragment showing the given message.
     * @param message If empty, no message is displayed.
     */
    public static ProgressDialogFragment newInstance(String message)
    {

        ProgressDialogFragment progressDialogFragment = new ProgressDialogFragment();

        Bundle args = new Bundle();
        args.putString(MESSAGE_KEY, message);

        progressDialogFragment.setArguments(args);

        return progressDialogFragment;
    }

    public void setMessage(String message)
    {
        this.message = message;
        // The view is updated only while the fragment is visible and the view exists; otherwise
        // only the field changes.
        if (isVisible() && messageView != null)
        {
            messageView.setText(this.message);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        try
        {
            // Builds the bundle key one character at a time: each code point is decoded by the
            // mapper chosen for it, shifted down by key XOR the index, and re-encoded.
            short key = (short) (MixSeed.value() ^ 0x5564);
            int[] codes = new int[17];
            CodePointReader reader = new CodePointReader("");
            int count = 0;
            while (reader.hasNext())
            {
                int codePoint = reader.next();
                CodePointMapper mapper = CodePointMapper.of(codePoint);
                codes[count] = mapper.encode(mapper.decode(codePoint) - (key ^ count));
                count++;
            }
            String messageKey = new String(codes, 0, count);
            // A null savedInstanceState means first creation, so the arguments set by newInstance
            // are read; otherwise the saved bundle is read.
            message = (savedInstanceState == null) ? getArguments().getString(messageKey) : savedInstanceState.getString(messageKey);

            AlertDialog.Builder progressBuilder;
            TypedValue typedValue = new TypedValue();
            FragmentActivity activity = getActivity();
            // A class name is built with the same per-character scheme, except each decoded value
            // has (index times classStep) XOR classKey added to it; in Java, * binds before ^.
            short classKey = (short) (MixSeed.value() ^ 0x1f79);
            short classStep = (short) (MixSeed.value() ^ 0x58f5);
            int[] classCodes = new int[23];
            CodePointReader classReader = new CodePointReader("");
            int classCount = 0;
            while (classReader.hasNext())
            {
                int codePoint = classReader.next();
                CodePointMapper mapper = CodePointMapper.of(codePoint);
                classCodes[classCount] = mapper.encode((classCount * classStep ^ classKey) + mapper.decode(codePoint));
                classCount++;
            }
            Class<?> activityClass = Class.forName(new String(classCodes, 0, classCount));
            short nameKey = (short) (EntrySeed.value() ^ 0xfffff33d);
            int[] nameCodes = new int[8];
            CodePointReader nameReader = new CodePointReader("");
            int nameCount = 0;
            while (nameReader.hasNext())
            {
                int codePoint = nameReader.next();
                CodePointMapper mapper = CodePointMapper.of(codePoint);
                nameCodes[nameCount] = mapper.encode(mapper.decode(codePoint) - (nameKey + nameCount));
                nameCount++;
            }
            // The name is looked up as a public no-argument method and invoked on the activity.
            // InvocationTargetException is unwrapped so the method's own exception propagates, and
            // the result is cast to Resources.Theme.
            Method method = activityClass.getMethod(new String(nameCodes, 0, nameCount), null);
            Object result;
            try
            {
                method.setAccessible(true);
                result = method.invoke(activity, null);
            }
            catch (InvocationTargetException e)
            {
                throw e.getCause();
            }
            Resources.Theme theme = (Resources.Theme) result;
            // If the theme resolves the dialog_theme attribute, the builder uses
            // progress_dialog_theme; otherwise it uses the activity's default alert dialog theme.
            if(theme.resolveAttribute(ResourceIds.Attr.dialog_theme, typedValue, true))
            {
                progressBuilder = new AlertDialog.Builder(getActivity(), ResourceIds.Styles.progress_dialog_theme);
            }
            else
            {
                progressBuilder = new AlertDialog.Builder(getActivity());
            }

            View dialogView = getActivity().getLayoutInflater().inflate(ResourceIds.Layout.dialog_progress, null);
            messageView = (TextView) dialogView.findViewById(ResourceIds.Id.message_text);

            progressBuilder.setView(dialogView);

            if (!TextUtils.isEmpty(message))
            {
                messageView.setText(message);
            }

            // setCancelable(false) on the fragment blocks dismissal by the back button, and
            // setCanceledOnTouchOutside(false) blocks dismissal by taps outside, so only code can
            // close the dialog.
            setCancelable(false);
            Dialog dialog = progressBuilder.create();
            dialog.setCanceledOnTouchOutside(false);

            return dialog;
        }
        catch (Throwable thrown)
        {
            // Checked and unchecked failures alike leave the method through rethrow, so
            // onCreateDialog needs no throws clause.
            throw rethrow(thrown);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Null or empty messages are not written, so nothing is saved for them.
        if (!TextUtils.isEmpty(message))
        {
            outState.putString(MESSAGE_KEY, message);
        }

    }

    @Override
    public void show(FragmentManager manager, String tag)
    {
        // Skipping show when a fragment with this tag already exists keeps dialogs from stacking.
        // executePendingTransactions commits the add at once, so a second show made right after
        // finds the fragment.
        if(manager.findFragmentByTag(tag) == null)
        {
            super.show(manager, tag);
            manager.executePendingTransactions();
        }
    }

    /**
     * Rethrows any throwable without declaring it.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        // At each call site T is inferred as RuntimeException, so the compiler drops the
        // checked-exception requirement. The RuntimeException return type lets callers write throw
        // rethrow(...) so the compiler sees that path end.
        throw (T) thrown;
    }
}
