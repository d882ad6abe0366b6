/*
 * Shows the app's alert and message dialogs, including a two-step confirmation flow that can end
 * by wiping app data through the SDK's wipe chain. showClearDialog's positive button calls
 * onClearConfirmed, which opens showClearConfirmation; that dialog's positive button calls
 * wipeAppData and its negative button calls onExitClicked. The first dialog's negative button
 * calls onCancelClicked instead. Most dialog methods get their title and button labels by finding
 * a class and a single-int method by reflection and invoking it on the activity with an id from
 * ResourceIds.Ids. Names for those lookups are built at run time by helper decoders or by inline
 * loops over StringCursor2 code points.
 */
package com.lanrilor.login;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import callback.ResultCallback;

import app.lanrilor.chain.WipeChainHandler;

import com.lanrilor.sdk.context.awsdkcontext.SdkPreferenceDataModel;
import com.lanrilor.sdk.shareddevice.ClearReasonCode;

import app.enrollment.AlertDialogFragment;
import app.enrollment.ConfirmDialog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.loader.CertUtils;
import app.loader.IntCodec2;
import app.loader.LazyState;
import app.loader.Launcher;
import app.loader.MersenneRandom;
import app.loader.Random2;
import app.loader.RandomSource;
import app.loader.ReflectUtil;
import app.loader.ReflectUtil2;
import app.loader.ReflectUtils;
import app.loader.ReflectionHelper2;
import app.loader.RuntimeSeeds;
import app.loader.SdkProbe;
import app.loader.SecureRandomSource;
import app.loader.SecureRandomSource2;
import app.loader.SeedMixer;
import app.loader.SharedUtils;
import app.loader.StringCursor2;
import app.loader.StringDecoder2;
import app.loader.StringDecoder3;

import permissionrequest.PermissionRequester;

import app.network.ResourceIds;

public class DialogUtils {

    public static final String emptyTitle = "";
    public static final String emptyMessage = "";
    public static final String emptyPositiveLabel = "";
    public static final String emptyNegativeLabel = "";
    public static final String emptyTag = "";
    public static final String emptyText = "";

    /**
     * Does nothing when the activity is null or no view in it has focus, so it is fine to call
     * before any view is focused.
     */
    public static void hideKeyboard(Activity activity) {

        if (activity != null) {
            View view = activity.getCurrentFocus();

            if (view != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService("");
                // The focused view's window token tells the input method which window's keyboard
                // to close; flags 0 requests no special hide behaviour.
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * Returns true only when two reflected checks on the package manager both return true. The
     * second check runs only after the first passes, so a false first result skips every lookup
     * for the second. Reflection errors such as a missing class or method propagate as thrown, and
     * any exception raised inside an invoked method is rethrown as its own cause.
     */
    public static boolean isPermissionGranted(Context context) throws Throwable {
        // Finds a no-argument method on a class named at run time, then invokes it on the context;
        // the result is cast to PackageManager below.
        Method packageManagerGetter = Class.forName(ReflectUtil.decodeShifted("", (short) (RuntimeSeeds.getHash() ^ 0x14bc),
                (short) (RuntimeSeeds.getHash() ^ 0x199c)))
                .getMethod(ReflectUtils.decodeTable("", (short) (MersenneRandom.nextInt() ^ 0xffffce9b)), null);
        Object result;
        try {
            packageManagerGetter.setAccessible(true);
            result = packageManagerGetter.invoke(context, null);
        } catch (InvocationTargetException e) {
            // Unwrapping the cause lets callers see the invoked method's own exception rather than
            // the reflection wrapper.
            throw e.getCause();
        }
        // A ClassCastException is thrown here if the reflected getter returns something other than
        // a PackageManager.
        PackageManager manager = (PackageManager) result;
        String firstArgument = CertUtils.decodeBackward("",
                (short) (RandomSource.nextInt() ^ 0xffffa3b9), (short) (RandomSource.nextInt() ^ 0xffff9678));
        // The cast keeps only the low 16 bits of the seed XOR constant, so every key in this class
        // lies in the short range.
        short classKey = (short) (RuntimeSeeds.getHash() ^ 0x4c2d);
        // The name built here may hold at most 33 code points; a longer cursor sequence would
        // throw ArrayIndexOutOfBoundsException at the store below.
        int[] classChars = new int[33];
        StringCursor2 classCursor = new StringCursor2("");
        int classLength = 0;
        while (classCursor.hasNext()) {
            int codePoint = classCursor.next();
            IntCodec2 codec = IntCodec2.of(codePoint);
            // Each output code point is the decoded input minus twice the key plus its index; with
            // key 2 at index 1 the loop subtracts 2 + 2 + 1 = 5.
            classChars[classLength] = codec.encode(codec.decode(codePoint) - (classKey + classKey + classLength));
            classLength++;
        }
        // The int array is read as code points, so values outside the valid code point range make
        // the String constructor throw.
        Class<?> managerClass = Class.forName(new String(classChars, 0, classLength));
        short paramKey = (short) (RandomSource.nextInt() ^ 0xffffd274);
        int[] paramChars = new int[16];
        StringCursor2 paramCursor = new StringCursor2("");
        int paramLength = 0;
        while (paramCursor.hasNext()) {
            int codePoint = paramCursor.next();
            IntCodec2 codec = IntCodec2.of(codePoint);
            int decoded = codec.decode(codePoint);
            short[] table = StringDecoder2.keyTable;
            // Since + binds tighter than ^, the table entry is XORed with (2 * key + index) and
            // the result is added; table 3, key 1, index 2 gives 3 ^ 4 = 7 added to the decoded
            // value. The table is indexed modulo its length, so names longer than the table reuse
            // its entries.
            paramChars[paramLength] = codec.encode((table[paramLength % table.length] ^ paramKey + paramKey + paramLength) + decoded);
            paramLength++;
        }
        // The parameter type found here fixes the signature looked up below, and the single
        // argument is the string built from CertUtils above.
        Class[] paramTypes = {Class.forName(new String(paramChars, 0, paramLength))};
        Object[] args = {firstArgument};
        short methodKey = (short) (SecureRandomSource2.nextInt4() ^ 0xfffff7d5);
        int[] methodChars = new int[16];
        StringCursor2 methodCursor = new StringCursor2("");
        int methodLength = 0;
        while (methodCursor.hasNext()) {
            int codePoint = methodCursor.next();
            IntCodec2 codec = IntCodec2.of(codePoint);
            methodChars[methodLength] = codec.encode(codec.decode(codePoint) - (methodKey + methodKey + methodKey + methodLength));
            methodLength++;
        }
        // getMethod only finds public methods, so the built name must match a public method taking
        // exactly the one parameter type.
        Method firstCheck = managerClass.getMethod(new String(methodChars, 0, methodLength), paramTypes);
        Object firstResult;
        try {
            firstCheck.setAccessible(true);
            firstResult = firstCheck.invoke(manager, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        // The result is unboxed to boolean, so a null return from the invoked method would throw
        // NullPointerException.
        if ((Boolean) firstResult) {
            String secondArgument = SharedUtils.decodeTable("",
                    (short) (RandomSource.nextInt() ^ 0xffffc826), (short) (RandomSource.nextInt() ^ 0xffffd569));
            short addKey = (short) (RuntimeSeeds.getHash() ^ 0xeec);
            short offsetKey = (short) (RuntimeSeeds.getHash() ^ 0x28c1);
            int[] secondClassChars = new int[33];
            StringCursor2 secondClassCursor = new StringCursor2("");
            int secondClassLength = 0;
            while (secondClassCursor.hasNext()) {
                int codePoint = secondClassCursor.next();
                IntCodec2 codec = IntCodec2.of(codePoint);
                // The key, the offset key and the index are all added to the decoded value; key 1,
                // offset 2, index 3 adds 6.
                secondClassChars[secondClassLength] = codec.encode(addKey + secondClassLength + codec.decode(codePoint) + offsetKey);
                secondClassLength++;
            }
            Class<?> secondManagerClass = Class.forName(new String(secondClassChars, 0, secondClassLength));
            // The second check's parameter type comes from a helper decoder rather than an inline
            // loop; its argument is secondArgument from SharedUtils.
            Class[] secondParamTypes = {Class.forName(ReflectUtil.decodeMasked("", (short) (MersenneRandom.nextInt() ^ 0xffffe7dd)))};
            Object[] secondArgs = {secondArgument};
            short secondMethodKey = (short) (LazyState.getSeed() ^ 0x1500);
            int[] secondMethodChars = new int[16];
            StringCursor2 secondMethodCursor = new StringCursor2("");
            int secondMethodLength = 0;
            while (secondMethodCursor.hasNext()) {
                int codePoint = secondMethodCursor.next();
                IntCodec2 codec = IntCodec2.of(codePoint);
                // Unlike the other loops, the key is XORed with the index before subtracting, so
                // key 4 at index 1 subtracts 5 and at index 4 subtracts 0.
                secondMethodChars[secondMethodLength] = codec.encode(codec.decode(codePoint) - (secondMethodKey ^ secondMethodLength));
                secondMethodLength++;
            }
            Method secondCheck = secondManagerClass.getMethod(new String(secondMethodChars, 0, secondMethodLength), secondParamTypes);
            Object secondResult;
            try {
                secondCheck.setAccessible(true);
                // Invoked on the same manager instance obtained at the start, not on a fresh
                // lookup.
                secondResult = secondCheck.invoke(manager, secondArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // Reaching this line means both checks passed; any other path falls through to false.
            if ((Boolean) secondResult) {
                return true;
            }
        }

        return false;

    }


    /**
     * The dialog and which arguments are ignored; the click simply opens the second confirmation
     * for the same reason code.
     */
    public static void onClearConfirmed(Activity activity, ClearReasonCode code, DialogInterface dialog, int which) {
        showClearConfirmation(activity, code);
    }

    /**
     * Handles the negative button of the first clear dialog by closing it and then notifying
     * PermissionRequester.
     */
    public static void onCancelClicked(Activity activity, DialogInterface dialog, int which) {
        dialog.dismiss();
        // Runs after dismiss, so the dialog is already closing when the cancel is reported.
        PermissionRequester.cancel(activity);

    }

    /**
     * Starts the app wipe once the user has confirmed twice. A context is obtained from the
     * activity through a reflected no-argument method, then a new preference model and a
     * WipeCallback are handed to WipeChainHandler together with the reason code and the flag true.
     * The click listener signature allows no checked exceptions, so any failure is rethrown
     * unchecked.
     */
    public static void wipeAppData(Activity activity, ClearReasonCode code, DialogInterface dialog, int which) {
        try {
            Method contextGetter = Class.forName(SdkProbe.decodeWithKey("",
                    (short) (RandomSource.nextInt() ^ 0xffff9fb3), (short) (RandomSource.nextInt() ^ 0xffff89ad)))
                    .getMethod(StringDecoder2.decodeWithOffset("", (short) (SecureRandomSource2.nextInt4() ^ 0xffffd712)), null);
            Object result;
            try {
                contextGetter.setAccessible(true);
                // The same unwrap pattern as elsewhere so the real failure reaches the outer
                // catch.
                result = contextGetter.invoke(activity, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Context context = (Context) result;
            // A new model and callback are created per wipe; the callback only logs the outcome.
            SdkPreferenceDataModel dataModel = new SdkPreferenceDataModel();
            WipeCallback callback = new WipeCallback();
            new WipeChainHandler(context
                    , dataModel
                    , callback
                    , code
                    , true
            ).wipeApp();
        } catch (Throwable throwable) {
            // The throw keyword around rethrow tells the compiler this path ends, although rethrow
            // itself already throws.
            throw rethrow(throwable);
        }
    }

    /**
     * Used by the second confirmation's negative button: the dialog is dismissed and the activity
     * finished, so the user leaves the screen rather than returning to it.
     */
    public static void onExitClicked(Activity activity, DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();

    }

    /**
     * Builds and shows the first, non-cancelable clear dialog. Title, message and both button
     * labels are fetched by invoking single-int methods on the activity with ids from
     * ResourceIds.Ids, and each lookup rebuilds its class and method names independently. The
     * positive button leads to onClearConfirmed with the given reason; the negative button leads
     * to onCancelClicked.
     */
    public static void showClearDialog(final ClearReasonCode reason, final Activity activity) {
        try {
            Object[] titleArgs = new Object[1];
            // The id is boxed into titleArgs below and passed as the int argument of the reflected
            // getter.
            int titleId = ResourceIds.Ids.clearTitle;
            Class<?> titleClass = Class.forName(ReflectionHelper2.decodeText("",
                    (short) (MersenneRandom.nextInt() ^ 0xfffff880), (short) (MersenneRandom.nextInt() ^ 0xffff9c3c)));
            Class[] titleParamTypes = new Class[1];
            Class<Integer> intType = int.class;
            titleParamTypes[0] = intType;
            titleArgs[0] = titleId;
            short titleKey = (short) (SeedMixer.nextInt() ^ 0xffffe320);
            short titleStep = (short) (SeedMixer.nextInt() ^ 0xffffc90b);
            int[] titleMethodChars = new int[9];
            StringCursor2 titleCursor = new StringCursor2("");
            int titleLength = 0;
            while (titleCursor.hasNext()) {
                int codePoint = titleCursor.next();
                IntCodec2 codec = IntCodec2.of(codePoint);
                int decoded = codec.decode(codePoint);
                short[] table = StringDecoder2.keyTable;
                // XOR applies to the whole sum (2 * key + index * step); key 1, step 3 at index 2
                // gives table ^ 8.
                titleMethodChars[titleLength] = codec.encode((table[titleLength % table.length] ^ titleKey + titleKey + titleLength * titleStep) + decoded);
                titleLength++;
            }
            Method titleGetter = titleClass.getMethod(new String(titleMethodChars, 0, titleLength), titleParamTypes);
            Object titleResult;
            try {
                titleGetter.setAccessible(true);
                // Invoked on the activity itself, so the activity must expose the method found on
                // titleClass.
                titleResult = titleGetter.invoke(activity, titleArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            String title = (String) titleResult;
            int messageId = ResourceIds.Ids.clearMessage;
            short messageClassKey = (short) (RandomSource.nextInt() ^ 0xffffdb97);
            int[] messageClassChars = new int[23];
            StringCursor2 messageClassCursor = new StringCursor2("");
            int messageClassLength = 0;
            while (messageClassCursor.hasNext()) {
                int codePoint = messageClassCursor.next();
                IntCodec2 codec = IntCodec2.of(codePoint);
                // The message class name adds twice the key plus the index to each decoded code
                // point.
                messageClassChars[messageClassLength] = codec.encode(messageClassKey + messageClassKey + messageClassLength + codec.decode(codePoint));
                messageClassLength++;
            }
            Class<?> messageClass = Class.forName(new String(messageClassChars, 0, messageClassLength));
            Class[] messageParamTypes = {intType};
            Object[] messageArgs = {messageId};
            short messageKey = (short) (SecureRandomSource2.nextInt4() ^ 0xffffc227);
            short messageOffset = (short) (SecureRandomSource2.nextInt4() ^ 0xfffff9ec);
            int[] messageMethodChars = new int[9];
            StringCursor2 messageMethodCursor = new StringCursor2("");
            int messageMethodLength = 0;
            while (messageMethodCursor.hasNext()) {
                int codePoint = messageMethodCursor.next();
                IntCodec2 codec = IntCodec2.of(codePoint);
                // The key plus index is subtracted and the offset added back; key 5, offset 2 at
                // index 1 changes each value by -4.
                messageMethodChars[messageMethodLength] = codec.encode(codec.decode(codePoint) - (messageKey + messageMethodLength) + messageOffset);
                messageMethodLength++;
            }
            Method messageGetter = messageClass.getMethod(new String(messageMethodChars, 0, messageMethodLength), messageParamTypes);
            Object messageResult;
            try {
                messageGetter.setAccessible(true);
                messageResult = messageGetter.invoke(activity, messageArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            String message = (String) messageResult;
            // The lambda captures the reason so the second confirmation and the eventual wipe
            // receive the same code.
            DialogInterface.OnClickListener positiveButtonClickListener = (dialog, which) -> onClearConfirmed(activity, reason, dialog, which);
            int positiveLabelId = ResourceIds.Ids.clearPositiveLabel;
            short positiveClassKey = (short) (RandomSource.nextInt() ^ 0xffffe506);
            int[] positiveClassChars = new int[23];
            StringCursor2 positiveClassCursor = new StringCursor2("");
            int positiveClassLength = 0;
            while (positiveClassCursor.hasNext()) {
                int codePoint = positiveClassCursor.next();
                IntCodec2 codec = IntCodec2.of(codePoint);
                positiveClassChars[positiveClassLength] = codec.encode(positiveClassKey + positiveClassKey + positiveClassKey + positiveClassLength + codec.decode(codePoint));
                positiveClassLength++;
            }
            Class<?> positiveClass = Class.forName(new String(positiveClassChars, 0, positiveClassLength));
            Class[] positiveParamTypes = {intType};
            Object[] positiveArgs = {positiveLabelId};
            // The positive label's method name comes from a helper decoder while its class name is
            // built inline above.
            Method positiveGetter = positiveClass.getMethod(SharedUtils.decodeOffset("", (short) (Random2.getValue() ^ 0xffffe00a)), positiveParamTypes);
            Object positiveResult;
            try {
                positiveGetter.setAccessible(true);
                positiveResult = positiveGetter.invoke(activity, positiveArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            String positiveLabel = (String) positiveResult;
            Class[] negativeParamTypes = {intType};
            // The first dialog's negative label uses the same id as the second dialog's,
            // ResourceIds.Ids.negativeLabel.
            DialogInterface.OnClickListener negativeButtonClickListener = (dialog, which) -> onCancelClicked(activity, dialog, which);
            int negativeLabelId = ResourceIds.Ids.negativeLabel;
            Class<?> negativeClass = Class.forName(ReflectUtil.decodeShifted("", (short) (RuntimeSeeds.getHash() ^ 0x7c7b),
                    (short) (RuntimeSeeds.getHash() ^ 0x609f)));
            Object[] negativeArgs = {negativeLabelId};
            short negativeKey = (short) (Random2.getValue() ^ 0xffff84a4);
            int[] negativeMethodChars = new int[9];
            StringCursor2 negativeMethodCursor = new StringCursor2("");
            int negativeMethodLength = 0;
            while (negativeMethodCursor.hasNext()) {
                int codePoint = negativeMethodCursor.next();
                IntCodec2 codec = IntCodec2.of(codePoint);
                int decoded = codec.decode(codePoint);
                short[] table = StringDecoder2.keyTable;
                negativeMethodChars[negativeMethodLength] = codec.encode(decoded - (table[negativeMethodLength % table.length] ^ negativeKey + negativeMethodLength));
                negativeMethodLength++;
            }
            Method negativeGetter = negativeClass.getMethod(new String(negativeMethodChars, 0, negativeMethodLength), negativeParamTypes);
            Object negativeResult;
            try {
                negativeGetter.setAccessible(true);
                negativeResult = negativeGetter.invoke(activity, negativeArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // The dialog is made non-cancelable, so the user must pick one of the two buttons.
            showTwoButtonDialog(title, message, activity, positiveButtonClickListener, positiveLabel, negativeButtonClickListener, (String) negativeResult, false);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Shows the second confirmation with the same reflected string lookups as showClearDialog,
     * using the confirm* ids. Its positive button calls wipeAppData with the captured reason code,
     * and its negative button calls onExitClicked, which finishes the activity. Any failure during
     * lookup is rethrown unchecked.
     */
    public static void showClearConfirmation(final Activity activity, final ClearReasonCode reasonCode) {
        try {
            Object[] titleArgs = new Object[1];
            int titleId = ResourceIds.Ids.confirmClearTitle;
            Class<?> titleClass = Class.forName(CertUtils.decodeBackward("",
                    (short) (RandomSource.nextInt() ^ 0xffffbe59), (short) (RandomSource.nextInt() ^ 0xffffb67e)));
            Class[] titleParamTypes = new Class[1];
            Class<Integer> intType = int.class;
            titleParamTypes[0] = intType;
            titleArgs[0] = titleId;
            short titleKey = (short) (SeedMixer.nextInt() ^ 0xffff93bd);
            int[] titleMethodChars = new int[9];
            StringCursor2 titleCursor = new StringCursor2("");
            int titleLength = 0;
            while (titleCursor.hasNext()) {
                int codePoint = titleCursor.next();
                IntCodec2 codec = IntCodec2.of(codePoint);
                // Subtracts twice the key plus the index from each decoded value, the same shape
                // as the first class-name loop in isPermissionGranted.
                titleMethodChars[titleLength] = codec.encode(codec.decode(codePoint) - (titleKey + titleKey + titleLength));
                titleLength++;
            }
            Method titleGetter = titleClass.getMethod(new String(titleMethodChars, 0, titleLength), titleParamTypes);
            Object titleResult;
            try {
                titleGetter.setAccessible(true);
                titleResult = titleGetter.invoke(activity, titleArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            String title = (String) titleResult;
            Object[] messageArgs = new Object[1];
            int messageId = ResourceIds.Ids.confirmClearMessage;
            Class<?> messageClass = Class.forName(StringDecoder3.decodeName("",
                    (short) (SecureRandomSource2.nextInt4() ^ 0xffff84e5)));
            Class[] messageParamTypes = {intType};
            messageArgs[0] = messageId;
            short messageKey = (short) (RuntimeSeeds.getHash() ^ 0x2fc0);
            int[] messageMethodChars = new int[9];
            StringCursor2 messageMethodCursor = new StringCursor2("");
            int messageMethodLength = 0;
            while (messageMethodCursor.hasNext()) {
                int codePoint = messageMethodCursor.next();
                IntCodec2 codec = IntCodec2.of(codePoint);
                // Here the key is counted three times; key 1 at index 0 subtracts 3.
                messageMethodChars[messageMethodLength] = codec.encode(codec.decode(codePoint) - (messageKey + messageKey + messageKey + messageMethodLength));
                messageMethodLength++;
            }
            Method messageGetter = messageClass.getMethod(new String(messageMethodChars, 0, messageMethodLength), messageParamTypes);
            Object messageResult;
            try {
                messageGetter.setAccessible(true);
                messageResult = messageGetter.invoke(activity, messageArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            String message = (String) messageResult;
            Class[] positiveParamTypes = new Class[1];
            // The chained assignment stores int.class in the array and keeps it in labelParamType
            // for reuse by the negative lookup.
            Class labelParamType = positiveParamTypes[0] = intType;
            // Only this listener reaches the wipe, and only after both dialogs have been
            // confirmed.
            DialogInterface.OnClickListener positiveButtonClickListener = (dialog, which) -> wipeAppData(activity, reasonCode, dialog, which);
            int positiveLabelId = ResourceIds.Ids.confirmClearPositiveLabel;
            Class<?> positiveClass = Class.forName(SharedUtils.decodeTable("",
                    (short) (Random2.getValue() ^ 0xffffdd43), (short) (Random2.getValue() ^ 0xfffff31b)));
            Object[] positiveArgs = {positiveLabelId};
            Method positiveGetter = positiveClass.getMethod(ReflectUtil2.decodeString("",
                    (short) (MersenneRandom.nextInt() ^ 0xffffee86), (short) (MersenneRandom.nextInt() ^ 0xffffaaa9)), positiveParamTypes);
            Object positiveResult;
            try {
                positiveGetter.setAccessible(true);
                positiveResult = positiveGetter.invoke(activity, positiveArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            String positiveLabel = (String) positiveResult;
            DialogInterface.OnClickListener negativeButtonClickListener = (dialog, which) -> onExitClicked(activity, dialog, which);
            int negativeLabelId = ResourceIds.Ids.negativeLabel;
            short negativeClassKey = (short) (LazyState.getSeed() ^ 0x16db);
            int[] negativeClassChars = new int[23];
            StringCursor2 negativeClassCursor = new StringCursor2("");
            int negativeClassLength = 0;
            while (negativeClassCursor.hasNext()) {
                int codePoint = negativeClassCursor.next();
                IntCodec2 codec = IntCodec2.of(codePoint);
                // The key is XORed with the index and then added, so the shift changes with
                // position rather than growing by one each step.
                negativeClassChars[negativeClassLength] = codec.encode((negativeClassKey ^ negativeClassLength) + codec.decode(codePoint));
                negativeClassLength++;
            }
            Class<?> negativeClass = Class.forName(new String(negativeClassChars, 0, negativeClassLength));
            Class[] negativeParamTypes = {labelParamType};
            Object[] negativeArgs = {negativeLabelId};
            Method negativeGetter = negativeClass.getMethod(Launcher.decodeKeyed("", (short) (SecureRandomSource2.nextInt4() ^ 0xffffc731)), negativeParamTypes);
            Object negativeResult;
            try {
                negativeGetter.setAccessible(true);
                negativeResult = negativeGetter.invoke(activity, negativeArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // Shown non-cancelable like the first dialog, so back or outside taps cannot dismiss
            // it.
            showTwoButtonDialog(title, message, activity, positiveButtonClickListener, positiveLabel, negativeButtonClickListener, (String) negativeResult, false);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * The Boolean parameters are boxed; passing null for isCancelable makes the unboxing in
     * setCancelable throw NullPointerException.
     */
    public static void showMessageDialog(final Activity activity, final String title, final String message, final Boolean finishActivity, final Boolean isCancelable) {
        final ConfirmDialog dialog = new ConfirmDialog(title, message, finishActivity, isCancelable);
        // Applies the cancelable flag on the fragment as well as passing it to the ConfirmDialog
        // constructor.
        dialog.setCancelable(isCancelable);
        // The activity must be a FragmentActivity or this cast throws ClassCastException; the same
        // holds for every show method below.
        FragmentActivity fragmentActivity = (FragmentActivity) activity;
        dialog.show(fragmentActivity.getSupportFragmentManager(), "");
    }

    /**
     * Uses the two-argument ConfirmDialog constructor, so cancel behaviour is left to that class.
     */
    public static void showMessage(final String title, final String message, final Activity activity) {
        ConfirmDialog dialog = new ConfirmDialog(title, message);
        FragmentActivity fragmentActivity = (FragmentActivity) activity;
        dialog.show(fragmentActivity.getSupportFragmentManager(), "");
    }

    /**
     * Shared by both clear dialogs; the labels and listeners are passed straight to
     * AlertDialogFragment, and the cancelable flag is set before showing.
     */
    public static void showTwoButtonDialog(String title, String message, Activity activity,
                                           DialogInterface.OnClickListener positiveButtonClickListener, String positiveBtnLabel,
                                           DialogInterface.OnClickListener negativeButtonClickListener, String negativeBtnLabel,
                                           boolean isCancelable) {
        DialogFragment dlgFragment = new AlertDialogFragment(title, message,
                positiveButtonClickListener, positiveBtnLabel,
                negativeButtonClickListener, negativeBtnLabel);
        dlgFragment.setCancelable(isCancelable);
        dlgFragment.show(((FragmentActivity) activity).getSupportFragmentManager(), "");
    }

    /**
     * Single-button variant; no label argument is passed, so the button text is chosen inside
     * AlertDialogFragment.
     */
    public static void showOneButtonDialog(String title, String message, Activity activity,
                                           DialogInterface.OnClickListener buttonClickListener, boolean isCancelable) {
        DialogFragment dlgFragment = new AlertDialogFragment(title, message,
                buttonClickListener);

        dlgFragment.setCancelable(isCancelable);
        dlgFragment.show(((FragmentActivity) activity).getSupportFragmentManager(), "");
    }


    /**
     * Fetches the common dialog title by reflection and shows an AlertDialogFragment carrying the
     * message and the finish-on-dismiss flag. The fragment tag also comes from a decoder helper.
     * Failures are rethrown unchecked.
     */
    public static void showFinishDialog(final String message, final boolean finishActivityOnDismiss, final Activity activity) {
        try {
            int titleId = ResourceIds.Ids.dialogTitle;
            short classKey = (short) (LazyState.getSeed() ^ 0x44a5);
            short classStep = (short) (LazyState.getSeed() ^ 0x52d4);
            int[] classChars = new int[23];
            StringCursor2 classCursor = new StringCursor2("");
            int classLength = 0;
            while (classCursor.hasNext()) {
                int codePoint = classCursor.next();
                IntCodec2 codec = IntCodec2.of(codePoint);
                // Multiplication binds first, so each step adds (index * step) ^ key; index 0
                // always adds the key itself.
                classChars[classLength] = codec.encode((classLength * classStep ^ classKey) + codec.decode(codePoint));
                classLength++;
            }
            Class<?> targetClass = Class.forName(new String(classChars, 0, classLength));
            Class[] paramTypes = {int.class};
            Object[] args = {titleId};
            short methodKey = (short) (RuntimeSeeds.getHash() ^ 0x6c3b);
            int[] methodChars = new int[9];
            StringCursor2 methodCursor = new StringCursor2("");
            int methodLength = 0;
            while (methodCursor.hasNext()) {
                int codePoint = methodCursor.next();
                IntCodec2 codec = IntCodec2.of(codePoint);
                // Subtracts key plus index; key 7 at index 2 subtracts 9.
                methodChars[methodLength] = codec.encode(codec.decode(codePoint) - (methodKey + methodLength));
                methodLength++;
            }
            Method titleGetter = targetClass.getMethod(new String(methodChars, 0, methodLength), paramTypes);
            Object result;
            try {
                titleGetter.setAccessible(true);
                result = titleGetter.invoke(activity, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            String title = (String) result;
            // No cancelable flag is set here, so the fragment's own default applies.
            new AlertDialogFragment(title, message, finishActivityOnDismiss)
                    .show(((FragmentActivity) activity).getSupportFragmentManager(),
                    ReflectionHelper2.decodeText("", (short) (SecureRandomSource2.nextInt4() ^ 0xffff86c1), (short) (SecureRandomSource2.nextInt4() ^ 0xffffbe03)));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Shows an alert dialog whose result is delivered to the given callback.
     */

    public static void showCallbackDialog(final String message, final boolean finishActivityOnDismiss, final Activity activity, final ResultCallback callBack)
            throws Throwable {
        // Unlike showFinishDialog, this method declares Throwable and lets lookup failures
        // propagate as they are instead of routing them through rethrow.
        Object[] args = new Object[1];
        int titleId = ResourceIds.Ids.dialogTitle;
        Class<?> targetClass = Class.forName(CertUtils.decodeForward("",
                (short) (MersenneRandom.nextInt() ^ 0xffff807e), (short) (MersenneRandom.nextInt() ^ 0xfffff161)));
        Class[] paramTypes = {int.class};
        args[0] = titleId;
        Method titleGetter = targetClass.getMethod(SdkProbe.decode("", (short) (SeedMixer.nextInt() ^ 0xffffe6a7)), paramTypes);
        Object result;
        try {
            titleGetter.setAccessible(true);
            result = titleGetter.invoke(activity, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        String title = (String) result;
        AlertDialogFragment dlgFragment = new AlertDialogFragment(title, message, finishActivityOnDismiss);
        // The listener is attached before show so the callback is in place for any result from the
        // dialog.
        dlgFragment.setDialogListener(callBack);
        FragmentManager supportFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        short tagKey = (short) (LazyState.getSeed() ^ 0x7e39);
        short tagOffset = (short) (LazyState.getSeed() ^ 0x1787);
        int[] tagChars = new int[12];
        StringCursor2 tagCursor = new StringCursor2("");
        int tagLength = 0;
        while (tagCursor.hasNext()) {
            int codePoint = tagCursor.next();
            IntCodec2 codec = IntCodec2.of(codePoint);
            // Subtracts key plus index and adds the offset; key 3, offset 1 at index 0 subtracts
            // 2.
            tagChars[tagLength] = codec.encode(codec.decode(codePoint) - (tagKey + tagLength) + tagOffset);
            tagLength++;
        }
        // The tag lets the fragment manager identify this dialog among those shown.
        dlgFragment.show(supportFragmentManager, new String(tagChars, 0, tagLength));
    }

    /**
     * Same title lookup as the other callback dialogs, but the fragment also gets a neutral button
     * with the given listener and label, and it cannot be cancelled.
     */
    public static void showNeutralDialog(final String message, final boolean finishActivityOnDismiss, final Activity activity, ResultCallback callBack,
                                         DialogInterface.OnClickListener neutralButtonClickListener, String neutralBtnLblId) throws Throwable {
        Object[] args = new Object[1];
        int titleId = ResourceIds.Ids.dialogTitle;
        Class<?> targetClass = Class.forName(StringDecoder3.decodeKey("", (short) (Random2.getValue() ^ 0xffffce56)));
        Class[] paramTypes = {int.class};
        args[0] = titleId;
        Method titleGetter = targetClass.getMethod(SharedUtils.decodeOffset("", (short) (SecureRandomSource2.nextInt4() ^ 0xfffffce8)), paramTypes);
        Object result;
        try {
            titleGetter.setAccessible(true);
            result = titleGetter.invoke(activity, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        String title = (String) result;
        AlertDialogFragment dlgFragment = new AlertDialogFragment(title, message, finishActivityOnDismiss, neutralButtonClickListener, neutralBtnLblId);
        dlgFragment.setDialogListener(callBack);
        // Non-cancelable so the result reaches the callback only through a button press.
        dlgFragment.setCancelable(false);
        dlgFragment.show(((FragmentActivity) activity).getSupportFragmentManager(),
                ReflectUtil.decodeShifted("", (short) (SecureRandomSource2.nextInt4() ^ 0xffff99c5),
                        (short) (SecureRandomSource2.nextInt4() ^ 0xfffffb40)));
    }

    /**
     * Like showCallbackDialog but passes isSkipAllowed to the fragment and makes it
     * non-cancelable.
     */
    public static void showSkippableDialog(final String message, final boolean finishActivityOnDismiss, final Activity activity, final ResultCallback callBack,
                                           final boolean isSkipAllowed) throws Throwable {
        int titleId = ResourceIds.Ids.dialogTitle;
        short classKey = (short) (SeedMixer.nextInt() ^ 0xffffec62);
        int[] classChars = new int[23];
        StringCursor2 classCursor = new StringCursor2("");
        int classLength = 0;
        while (classCursor.hasNext()) {
            int codePoint = classCursor.next();
            IntCodec2 codec = IntCodec2.of(codePoint);
            int decoded = codec.decode(codePoint);
            short[] table = StringDecoder2.keyTable;
            // The table entry is XORed with key plus index and the result subtracted from the
            // decoded value.
            classChars[classLength] = codec.encode(decoded - (table[classLength % table.length] ^ classKey + classLength));
            classLength++;
        }
        Class<?> targetClass = Class.forName(new String(classChars, 0, classLength));
        Class[] paramTypes = {int.class};
        Object[] args = {titleId};
        short methodKey = (short) (SecureRandomSource2.nextInt4() ^ 0xffff94d7);
        short methodOffset = (short) (SecureRandomSource2.nextInt4() ^ 0xffffa495);
        int[] methodChars = new int[9];
        StringCursor2 methodCursor = new StringCursor2("");
        int methodLength = 0;
        while (methodCursor.hasNext()) {
            int codePoint = methodCursor.next();
            IntCodec2 codec = IntCodec2.of(codePoint);
            // Both key plus index and the offset are subtracted; key 2, offset 1 at index 3
            // subtracts 6.
            methodChars[methodLength] = codec.encode(codec.decode(codePoint) - (methodKey + methodLength) - methodOffset);
            methodLength++;
        }
        Method titleGetter = targetClass.getMethod(new String(methodChars, 0, methodLength), paramTypes);
        Object result;
        try {
            titleGetter.setAccessible(true);
            result = titleGetter.invoke(activity, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        String title = (String) result;
        AlertDialogFragment dlgFragment = new AlertDialogFragment(title, message, finishActivityOnDismiss, isSkipAllowed);
        dlgFragment.setDialogListener(callBack);
        // Set before show so the fragment is never briefly cancelable.
        dlgFragment.setCancelable(false);
        FragmentManager supportFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        short tagKey = (short) (LazyState.getSeed() ^ 0x4d1d);
        int[] tagChars = new int[12];
        StringCursor2 tagCursor = new StringCursor2("");
        int tagLength = 0;
        while (tagCursor.hasNext()) {
            int codePoint = tagCursor.next();
            IntCodec2 codec = IntCodec2.of(codePoint);
            // Subtracts twice the key plus the index, as in showClearConfirmation's title loop.
            tagChars[tagLength] = codec.encode(codec.decode(codePoint) - (tagKey + tagKey + tagLength));
            tagLength++;
        }
        dlgFragment.show(supportFragmentManager, new String(tagChars, 0, tagLength));
    }

    // Sets the activity window's soft input mode to 5 (state always visible).
    public static void setAdjustResizeMode(Activity activity) {
        // A null activity skips everything and the method returns normally.
        try {
            if (activity != null) {
                short classKey = (short) (Random2.getValue() ^ 0xffffca19);
                int[] classChars = new int[20];
                StringCursor2 classCursor = new StringCursor2("");
                int classLength = 0;
                while (classCursor.hasNext()) {
                    int codePoint = classCursor.next();
                    IntCodec2 codec = IntCodec2.of(codePoint);
                    int decoded = codec.decode(codePoint);
                    short[] table = StringDecoder2.keyTable;
                    classChars[classLength] = codec.encode((table[classLength % table.length] ^ classKey + classKey + classLength) + decoded);
                    classLength++;
                }
                // The class name is built inline while the no-argument getter name comes from
                // StringDecoder2; the invoked result is then used as the activity's Window.
                Method windowGetter = Class.forName(new String(classChars, 0, classLength))
                        .getMethod(StringDecoder2.decodeWithTriple("", (short) (SecureRandomSource.nextInt2() ^ 0xfffff6ca)), null);
                Object result;
                try {
                    windowGetter.setAccessible(true);
                    result = windowGetter.invoke(activity, null);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                ((Window) result).setSoftInputMode(5);
                // Returning inside the try means the call is complete once the mode is applied.
                return;
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }

    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Because T is inferred as RuntimeException at each call site, the compiler does not
        // demand a throws clause, while the cast is unchecked and the original throwable is thrown
        // unchanged.
        throw (T) thrown;
    }
}
