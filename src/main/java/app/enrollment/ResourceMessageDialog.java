/*
 * Shows a non-cancelable dialog whose custom layout displays one string resource. newInstance
 * stores the resource id in the fragment arguments, onCreate copies it into messageResourceId, and
 * onCreateDialog inflates message_dialog and sets its text from that id. The builder's theme is
 * chosen by reflectively invoking, on the activity, a no-argument method whose class and name are
 * produced at runtime; dialog_style is applied when the resulting theme resolves dialog_theme.
 */
package app.enrollment;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.loader.MersenneRandom;
import app.loader.RandomSource;
import app.loader.ReflectUtil;
import app.loader.ReflectUtils;

import app.network.ResourceIds;

import annotation2.StringRes;

public class ResourceMessageDialog extends DialogFragment {

    public static final String MESSAGE_RESOURCE_ID = "MessageResourceId";

    /**
     * Used when the fragment has no arguments; when arguments are present, onCreate overwrites it.
     */
    public int messageResourceId = ResourceIds.Ids.default_message;

    public ResourceMessageDialog() {
        // Back presses and outside touches do not close it, and the builder adds no buttons, so it
        // closes only when code dismisses it.
        setCancelable(false);
    }

    public static ResourceMessageDialog newInstance(@StringRes int messageResourceId) {
        ResourceMessageDialog dialog = new ResourceMessageDialog();
        Bundle arguments = new Bundle();
        arguments.putInt(MESSAGE_RESOURCE_ID, messageResourceId);
        dialog.setArguments(arguments);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // getInt returns 0 if the arguments lack this key.
            messageResourceId = arguments.getInt(MESSAGE_RESOURCE_ID);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        try {
            android.util.TypedValue outTypedValue = new TypedValue();
            FragmentActivity mActivity = getActivity();
            // Decode helpers produce the class and method names from runtime keys; the method
            // found is invoked on the activity, and its result is cast to Resources.Theme.
            Method method = Class.forName(ReflectUtil.decodeShifted("",
                            (short) (RandomSource.key() ^ 0xffffd03f), (short) (RandomSource.key() ^ 0xffffa8a2)))
                    .getMethod(ReflectUtils.decodeTable("", (short) (MersenneRandom.key() ^ 0xffffc576)), new Class[0]);
            Object result;
            try {
                method.setAccessible(true);
                result = method.invoke(mActivity, new Object[0]);
            } catch (InvocationTargetException e) {
                // Unwraps the reflective wrapper so the outer catch rethrows the invoked method's
                // own exception.
                throw e.getCause();
            }
            AlertDialog.Builder builder = ((Resources.Theme) result)
                            .resolveAttribute(ResourceIds.Attrs.dialog_theme, outTypedValue, true)
                            ? new AlertDialog.Builder(getActivity(), ResourceIds.Styles.dialog_style)
                            : new AlertDialog.Builder(getActivity());
            View view = LayoutInflater.from(getActivity()).inflate(ResourceIds.Layout2.message_dialog, null);
            TextView messageView = (TextView) view.findViewById(ResourceIds.Id.message);
            // setText(int) looks the id up as a string resource, so it must name one.
            messageView.setText(messageResourceId);
            builder.setView(view);
            return builder.create();
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the current id under the same key the arguments use.
        outState.putInt(MESSAGE_RESOURCE_ID, messageResourceId);
    }

    // Rethrows any throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
