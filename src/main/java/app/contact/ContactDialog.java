/*
 * Shows a bottom sheet holding the two contact rows from ContactAdapter, a message and a progress
 * button, and turns a tap on a row into launching an external activity. The content is built in
 * onCreateDialog, and on each resume the width is narrowed for one tablet device type. Row taps
 * come back to onClick, which reads fresh details and builds an Intent from decoded action, data
 * prefix and extra names. It calls context methods found by reflection, and only if some activity
 * resolves the Intent does it launch it and dismiss the sheet. The progress button spins, then a
 * scheduled callback stops it and shows a snackbar.
 */
package app.contact;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrilor.sdk.context.awsdkcontext.SdkPreferenceDataModel;
import com.lanrilor.simplifiedenrollment.views.AWPreferenceProgressButton;
import com.lanrilor.util.DeviceUtil;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.snackbar.Snackbar;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.loader.AlphaKey;
import app.loader.BetaKey;
import app.loader.CharTransform;
import app.loader.CodePointReader;
import app.loader.DeltaKey;
import app.loader.DualKeyDecoder;
import app.loader.EpsilonKey;
import app.loader.EtaKey;
import app.loader.GammaKey;
import app.loader.KeyTable;
import app.loader.MixedDecoder;
import app.loader.OffsetDecoder;
import app.loader.PreLaunchHook;
import app.loader.ShiftDecoder;
import app.loader.SingleKeyDecoder;
import app.loader.SplitKeyDecoder;
import app.loader.ThetaKey;
import app.loader.ZetaKey;

import app.network.ResourceIds;

import annotation2.NonNull2;

import details.ContactDetails;

public class ContactDialog extends BottomSheetDialogFragment implements View.OnClickListener
{
    public static final String EMPTY = "";
    /**
     * Layout positions that onClick compares against; they must agree with the row order
     * ContactAdapter binds.
     */
    public static final int ITEM_FIRST = 0;
    public static final int ITEM_SECOND = 1;

    /**
     * Set by buildContentView and read by onClick to map a tapped row view to its position, so
     * onClick depends on the content view having been built first.
     */
    public RecyclerView contactList;

    @Override
    @NonNull2
    public Dialog onCreateDialog(final Bundle savedInstanceState)
    {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);

        // The built view replaces the default sheet body. The adapter created inside it starts
        // listening to its details source at this point.
        final View dialogContentView = this.buildContentView();
        dialog.setContentView(dialogContentView);
        
        return dialog;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Runs on every resume, so the width is applied again whenever the sheet returns to the
        // foreground.
        applyDialogWidth();
    }

    public final View buildContentView()
    {
        // Inflated with a null parent because the view is handed to Dialog.setContentView instead
        // of being attached to a container here.
        final View contentView = LayoutInflater.from(this.getContext()).inflate(ResourceIds.Layout2.contactDialog, null);
        this.contactList = (RecyclerView) contentView.findViewById(ResourceIds.Id.contactList);

        // The dialog itself is the row click listener, so row taps arrive in onClick.
        final ContactAdapter adapter = new ContactAdapter(this.getContext(), this);
        this.contactList.setAdapter(adapter);
        this.contactList.setLayoutManager(new LinearLayoutManager(this.getContext()));
        
        final TextView txtDefaultMessage = contentView.findViewById(ResourceIds.Id.dialogMessage);
        txtDefaultMessage.setText(ResourceIds.Ids.dialogMessage);

        final AWPreferenceProgressButton progressButton = contentView.findViewById(ResourceIds.Id.progressButton);
        // The lambda captures contentView, so the snackbar shown later is anchored to the sheet's
        // content.
        progressButton.setOnClickListener(view -> startProgressAndDelay(contentView, view));
        
        return contentView;
    }

    public final void applyDialogWidth()
    {
        try
        {
            // Only the TABLET9 device type gets a custom width; every other device keeps the
            // sheet's default layout.
            if (!DeviceUtil.getDeviceType(getContext()).equals(DeviceUtil.DeviceType.TABLET9))
            {
                return;
            }

            final FragmentActivity activity = getActivity();

            // The service name, class and method are decoded at runtime and called by reflection
            final short argumentKey = (short) (AlphaKey.get() ^ 0xffffc548);
            final int[] argumentCodes = new int[6];
            final CodePointReader argumentReader = new CodePointReader("");
            int argumentLength = 0;
            // Every decoding loop in this class works the same way. It reads a code point, maps it
            // to a number with CharTransform, shifts it by a key-and-index formula, maps it back
            // and stores it. The fixed array length caps how many code points the source may hold;
            // one more would throw ArrayIndexOutOfBoundsException.
            while (argumentReader.hasMore())
            {
                final int codePoint = argumentReader.read();
                final CharTransform transform = CharTransform.of(codePoint);
                argumentCodes[argumentLength] = transform.fromValue(transform.toValue(codePoint) - (argumentKey ^ argumentLength));
                argumentLength++;
            }
            // Only the first argumentLength slots become the string, so any unused tail of the
            // array is ignored.
            final Object[] serviceArgs = {new String(argumentCodes, 0, argumentLength)};
            final Class<?> targetClass = Class.forName(MixedDecoder.decodeWithKeys("",
                    (short) (EtaKey.get() ^ 0xffffc206), (short) (EtaKey.get() ^ 0xffffea01)));
            final Class<?>[] parameterTypes = {Class.forName(KeyTable.unmask("",
                    (short) (BetaKey.get() ^ 0xffff9d7d)))};

            final short nameKey = (short) (ZetaKey.get() ^ 0x1ebf);
            final short nameStep = (short) (ZetaKey.get() ^ 0x46ee);
            final int[] nameCodes = new int[16];
            final CodePointReader nameReader = new CodePointReader("");
            int nameLength = 0;
            while (nameReader.hasMore())
            {
                final int codePoint = nameReader.read();
                final CharTransform transform = CharTransform.of(codePoint);
                // By Java precedence nameLength * nameStep is computed first and then XORed with
                // nameKey, so the offset changes with each position.
                nameCodes[nameLength] = transform.fromValue(transform.toValue(codePoint) - (nameLength * nameStep ^ nameKey));
                nameLength++;
            }
            final Method method = targetClass.getMethod(new String(nameCodes, 0, nameLength), parameterTypes);
            final WindowManager windowManager;
            try
            {
                method.setAccessible(true);
                // The decoded method is called on the activity with the decoded string, and its
                // result is cast to WindowManager. Any other return type throws
                // ClassCastException, which reaches the outer catch.
                windowManager = (WindowManager) method.invoke(activity, serviceArgs);
            }
            catch (InvocationTargetException e)
            {
                // Unwrapping reports the invoked method's own exception instead of the reflection
                // wrapper, and the outer catch then rethrows it unchanged.
                throw e.getCause();
            }

            final DisplayMetrics displayMetrics = new DisplayMetrics();
            final Display display = windowManager.getDefaultDisplay();
            display.getMetrics(displayMetrics);
            final int maxWidthInDp = 328;
            // Converts the dp cap to pixels, rounding up. At density 2.0 the cap is 656 px; at
            // density 1.5 it is ceil(492.0) = 492 px.
            final int maxWidthInPx = (int) Math.ceil(maxWidthInDp * displayMetrics.density);
            final int screenWidthInPx = displayMetrics.widthPixels;
            // Takes the smaller of screen width and cap. A 1536 px wide screen at density 2.0 gets
            // 656 px, while a 600 px screen keeps 600 px.
            final int calculatedWidth = screenWidthInPx < maxWidthInPx
                    ? screenWidthInPx
                    : maxWidthInPx;

            // The height is MATCH_PARENT, so only the width is limited.
            getDialog().getWindow().setLayout(calculatedWidth, WindowManager.LayoutParams.MATCH_PARENT);
        }
        catch (Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void onClick(View view)
    {
        try
        {
            // Gives NO_POSITION (-1) for a view not laid out in the list. That matches neither row
            // constant, so such a tap does nothing.
            final int pos = this.contactList.getChildLayoutPosition(view);
            // Details are read fresh from the preference data model instead of from the adapter,
            // so the launch uses whatever that model holds at tap time.
            final ContactDetails details = new SdkPreferenceDataModel().getProfileInfo();
            final Context context = view.getContext();

            // A row whose value is empty does nothing on tap, matching the placeholder shown for
            // it.
            if (pos == ITEM_FIRST && !TextUtils.isEmpty(details.primary))
            {
                final short actionKey = (short) (DeltaKey.get() ^ 0xffffc841);
                final short actionStep = (short) (DeltaKey.get() ^ 0xffffe13b);
                final int[] actionCodes = new int[26];
                final CodePointReader actionReader = new CodePointReader("");
                int actionLength = 0;
                while (actionReader.hasMore())
                {
                    final int codePoint = actionReader.read();
                    final CharTransform transform = CharTransform.of(codePoint);
                    final int value = transform.toValue(codePoint);
                    final short[] masks = KeyTable.MASKS;
                    // Precedence matters here. actionKey + actionKey + actionLength * actionStep
                    // is summed first, then XORed with the mask picked by position modulo the
                    // table length, and the result is added to the value.
                    actionCodes[actionLength] = transform.fromValue((masks[actionLength % masks.length] ^ actionKey + actionKey + actionLength * actionStep) + value);
                    actionLength++;
                }
                final Intent firstIntent = new Intent(new String(actionCodes, 0, actionLength));

                final short prefixKey = (short) (GammaKey.get() ^ 0x110f);
                final int[] prefixCodes = new int[4];
                final CodePointReader prefixReader = new CodePointReader("");
                int prefixLength = 0;
                while (prefixReader.hasMore())
                {
                    final int codePoint = prefixReader.read();
                    final CharTransform transform = CharTransform.of(codePoint);
                    prefixCodes[prefixLength] = transform.fromValue(prefixKey + prefixKey + prefixLength + transform.toValue(codePoint));
                    prefixLength++;
                }
                // The data URI is the decoded prefix followed directly by the primary value, and
                // no encoding is applied to that value.
                firstIntent.setData(Uri.parse(new String(prefixCodes, 0, prefixLength).concat(details.primary)));

                final short classKey = (short) (EpsilonKey.get() ^ 0xfffff522);
                final short classStep = (short) (EpsilonKey.get() ^ 0xffff9691);
                final int[] classCodes = new int[23];
                final CodePointReader classReader = new CodePointReader("");
                int classLength = 0;
                while (classReader.hasMore())
                {
                    final int codePoint = classReader.read();
                    final CharTransform transform = CharTransform.of(codePoint);
                    classCodes[classLength] = transform.fromValue(transform.toValue(codePoint) - (classKey + classLength) + classStep);
                    classLength++;
                }
                // A decoded name that does not resolve to a class throws ClassNotFoundException,
                // which the outer catch rethrows.
                final Class<?> contextClass = Class.forName(new String(classCodes, 0, classLength));

                final short nameKey = (short) (ZetaKey.get() ^ 0x1c3d);
                final int[] nameCodes = new int[17];
                final CodePointReader nameReader = new CodePointReader("");
                int nameLength = 0;
                while (nameReader.hasMore())
                {
                    final int codePoint = nameReader.read();
                    final CharTransform transform = CharTransform.of(codePoint);
                    nameCodes[nameLength] = transform.fromValue(nameKey + nameKey + nameKey + nameLength + transform.toValue(codePoint));
                    nameLength++;
                }
                // A no-argument method of that class is called on the view's context to get the
                // PackageManager used to resolve the intent.
                final Method method = contextClass.getMethod(new String(nameCodes, 0, nameLength));
                PackageManager pm;
                try
                {
                    method.setAccessible(true);
                    pm = (PackageManager) method.invoke(context);
                }
                catch (InvocationTargetException e)
                {
                    throw e.getCause();
                }

                // If no activity can handle the intent, nothing is launched and the sheet stays
                // open.
                if (firstIntent.resolveActivity(pm) != null)
                {
                    // Runs just before a launch, in both branches, and only after an activity has
                    // resolved.
                    PreLaunchHook.run();

                    final short launchClassKey = (short) (AlphaKey.get() ^ 0xffffd4e7);
                    final int[] launchClassCodes = new int[23];
                    final CodePointReader launchClassReader = new CodePointReader("");
                    int launchClassLength = 0;
                    while (launchClassReader.hasMore())
                    {
                        final int codePoint = launchClassReader.read();
                        final CharTransform transform = CharTransform.of(codePoint);
                        launchClassCodes[launchClassLength] = transform.fromValue(launchClassKey + launchClassLength + transform.toValue(codePoint));
                        launchClassLength++;
                    }
                    final Class<?> launchClass = Class.forName(new String(launchClassCodes, 0, launchClassLength));

                    final short paramKey = (short) (EtaKey.get() ^ 0xffffddce);
                    final short paramStep = (short) (EtaKey.get() ^ 0xffffac12);
                    final int[] paramCodes = new int[22];
                    final CodePointReader paramReader = new CodePointReader("");
                    int paramLength = 0;
                    while (paramReader.hasMore())
                    {
                        final int codePoint = paramReader.read();
                        final CharTransform transform = CharTransform.of(codePoint);
                        paramCodes[paramLength] = transform.fromValue(paramKey + paramLength + transform.toValue(codePoint) - paramStep);
                        paramLength++;
                    }
                    final Class<?>[] paramTypes = {Class.forName(new String(paramCodes, 0, paramLength))};

                    final short launchNameKey = (short) (ThetaKey.get() ^ 0xffff8c03);
                    final int[] launchNameCodes = new int[13];
                    final CodePointReader launchNameReader = new CodePointReader("");
                    int launchNameLength = 0;
                    while (launchNameReader.hasMore())
                    {
                        final int codePoint = launchNameReader.read();
                        final CharTransform transform = CharTransform.of(codePoint);
                        final int value = transform.toValue(codePoint);
                        final short[] masks = KeyTable.MASKS;
                        launchNameCodes[launchNameLength] = transform.fromValue(value - (masks[launchNameLength % masks.length] ^ launchNameKey + launchNameLength));
                        launchNameLength++;
                    }
                    final Method launchMethod = launchClass.getMethod(new String(launchNameCodes, 0, launchNameLength), paramTypes);
                    try
                    {
                        launchMethod.setAccessible(true);
                        // The intent is passed as the single argument matching the decoded
                        // parameter type, and the method is invoked on the view's context.
                        launchMethod.invoke(context, firstIntent);
                    }
                    catch (InvocationTargetException e)
                    {
                        throw e.getCause();
                    }

                    // Reached only after the launch call returned without throwing.
                    dismiss();
                }
            }
            else if (pos == ITEM_SECOND && !TextUtils.isEmpty(details.secondary))
            {
                final short actionKey = (short) (EpsilonKey.get() ^ 0xffff91d6);
                final short actionStep = (short) (EpsilonKey.get() ^ 0xffffeb1a);
                final int[] actionCodes = new int[28];
                final CodePointReader actionReader = new CodePointReader("");
                int actionLength = 0;
                while (actionReader.hasMore())
                {
                    final int codePoint = actionReader.read();
                    final CharTransform transform = CharTransform.of(codePoint);
                    // Subtracts actionKey + actionLength and then actionStep, so the offset grows
                    // by one per position.
                    actionCodes[actionLength] = transform.fromValue(transform.toValue(codePoint) - (actionKey + actionLength) - actionStep);
                    actionLength++;
                }
                final Intent secondIntent = new Intent(new String(actionCodes, 0, actionLength));
                
                final StringBuilder sb1 = new StringBuilder();
                final short prefixKey = (short) (AlphaKey.get() ^ 0xffff8742);
                final int[] prefixCodes = new int[7];
                final CodePointReader prefixReader = new CodePointReader("");
                int prefixLength = 0;
                while (prefixReader.hasMore())
                {
                    final int codePoint = prefixReader.read();
                    final CharTransform transform = CharTransform.of(codePoint);
                    prefixCodes[prefixLength] = transform.fromValue(transform.toValue(codePoint) - (prefixKey + prefixKey + prefixLength));
                    prefixLength++;
                }
                // As in the first branch, the secondary value is appended raw after the decoded
                // prefix to form the data URI.
                sb1.append(new String(prefixCodes, 0, prefixLength)).append(details.secondary);
                
                // Intent.setData returns the same Intent, so dataIntent and secondIntent are one
                // object.
                final Intent dataIntent = secondIntent.setData(Uri.parse(sb1.toString()));

                final short extraKey = (short) (DeltaKey.get() ^ 0xfffffb66);
                final int[] extraCodes = new int[26];
                final CodePointReader extraReader = new CodePointReader("");
                int extraLength = 0;
                while (extraReader.hasMore())
                {
                    final int codePoint = extraReader.read();
                    final CharTransform transform = CharTransform.of(codePoint);
                    final int value = transform.toValue(codePoint);
                    final short[] masks = KeyTable.MASKS;
                    extraCodes[extraLength] = transform.fromValue((masks[extraLength % masks.length] ^ extraKey + extraKey + extraLength) + value);
                    extraLength++;
                }
                // The secondary value is also supplied as an extra under a decoded key, alongside
                // the URI.
                dataIntent.putExtra(new String(extraCodes, 0, extraLength), details.secondary);

                // The text extra is built from three parts. First comes the string returned by a
                // reflected no-argument method on the context. Then comes a separator of at most
                // two code points, and last a string resource fetched by a reflected method that
                // takes an int.
                final StringBuilder textBuilder = new StringBuilder();
                final Method textMethod = Class.forName(KeyTable.decode("", (short) (BetaKey.get() ^ 0xffff830b))).getMethod(
                        DualKeyDecoder.decode("", (short) (EpsilonKey.get() ^ 0xffff8f14), (short) (EpsilonKey.get() ^ 0xffffa8c1)));
                try
                {
                    textMethod.setAccessible(true);
                    final Object result = textMethod.invoke(context);
                    // A result that is not a String throws ClassCastException. A null result is
                    // appended by StringBuilder as the four letters of "null".
                    textBuilder.append((String) result);
                }
                catch (InvocationTargetException e)
                {
                    throw e.getCause();
                }

                final short separatorKey = (short) (EpsilonKey.get() ^ 0xfffff4ca);
                final short separatorStep = (short) (EpsilonKey.get() ^ 0xffffbc03);
                final int[] separatorCodes = new int[2];
                final CodePointReader separatorReader = new CodePointReader("");
                int separatorLength = 0;
                while (separatorReader.hasMore())
                {
                    final int codePoint = separatorReader.read();
                    final CharTransform transform = CharTransform.of(codePoint);
                    separatorCodes[separatorLength] = transform.fromValue(separatorKey + separatorLength + transform.toValue(codePoint) + separatorStep);
                    separatorLength++;
                }
                textBuilder.append(new String(separatorCodes, 0, separatorLength));

                final Class<?> resourceClass = Class.forName(SingleKeyDecoder.decode("", (short) (EpsilonKey.get() ^ 0xffff9c79)));
                final short getterKey = (short) (AlphaKey.get() ^ 0xfffff286);
                final int[] getterCodes = new int[9];
                final CodePointReader getterReader = new CodePointReader("");
                int getterLength = 0;
                while (getterReader.hasMore())
                {
                    final int codePoint = getterReader.read();
                    final CharTransform transform = CharTransform.of(codePoint);
                    getterCodes[getterLength] = transform.fromValue(transform.toValue(codePoint) - (getterKey ^ getterLength));
                    getterLength++;
                }
                final Method resourceMethod = resourceClass.getMethod(new String(getterCodes, 0, getterLength), int.class);
                try
                {
                    resourceMethod.setAccessible(true);
                    // The resource id extraTextSuffix is boxed to Integer for invoke and then
                    // matched to the int parameter.
                    final Object result = resourceMethod.invoke(context, ResourceIds.Ids.extraTextSuffix);
                    textBuilder.append((String) result);
                }
                catch (InvocationTargetException e)
                {
                    throw e.getCause();
                }

                final short textKey = (short) (EtaKey.get() ^ 0xffffda4f);
                final short textStep = (short) (EtaKey.get() ^ 0xffffba05);
                final int[] textCodes = new int[28];
                final CodePointReader textReader = new CodePointReader("");
                int textLength = 0;
                while (textReader.hasMore())
                {
                    final int codePoint = textReader.read();
                    final CharTransform transform = CharTransform.of(codePoint);
                    // textLength * textStep is multiplied first and then XORed with textKey, and
                    // the result is added to the code point's value.
                    textCodes[textLength] = transform.fromValue((textLength * textStep ^ textKey) + transform.toValue(codePoint));
                    textLength++;
                }
                // The built text is stored under its own decoded key, so the intent now carries
                // the data URI and two extras.
                dataIntent.putExtra(new String(textCodes, 0, textLength), textBuilder.toString());
                
                final Method managerMethod = Class.forName(KeyTable.unmask("", (short) (ThetaKey.get() ^ 0xfffff370))).getMethod(
                        SplitKeyDecoder.decode("", (short) (ThetaKey.get() ^ 0xffffe16d), (short) (ThetaKey.get() ^ 0xffffa30e)));
                PackageManager pm;
                try
                {
                    managerMethod.setAccessible(true);
                    final Object result = managerMethod.invoke(context);
                    pm = (PackageManager) result;
                }
                catch (InvocationTargetException e)
                {
                    throw e.getCause();
                }

                // Same guard as in the first branch: an intent that does not resolve launches
                // nothing and leaves the sheet open.
                if (dataIntent.resolveActivity(pm) != null)
                {
                    PreLaunchHook.run();

                    final Class<?> launchClass = Class.forName(OffsetDecoder.decode("",
                            (short) (EpsilonKey.get() ^ 0xffff81a6), (short) (EpsilonKey.get() ^ 0xffffefac)));
                    final Class<?>[] paramTypes = {Class.forName(MixedDecoder.decodeWithKey("",
                            (short) (ZetaKey.get() ^ 0x426a)))};
                    final Method launchMethod = launchClass.getMethod(ShiftDecoder.decode("", (short) (BetaKey.get() ^ 0xffff8dd5),
                            (short) (BetaKey.get() ^ 0xffffbe74)), paramTypes);
                    
                    try
                    {
                        launchMethod.setAccessible(true);
                        launchMethod.invoke(context, dataIntent);
                    }
                    catch (InvocationTargetException e)
                    {
                        throw e.getCause();
                    }

                    dismiss();
                }
            }
        }
        catch (Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }

    public static void startProgressAndDelay(final View contentView, final View button)
    {
        try
        {
            // The cast assumes the clicked view is the progress button this handler was registered
            // on; any other view type throws ClassCastException.
            final AWPreferenceProgressButton awProgressButton = (AWPreferenceProgressButton) button;

            awProgressButton.setProgressing(true);
            // The no-argument Handler binds to the calling thread's Looper. From the click
            // listener that is the UI thread, so the runnable later runs there.
            final Handler handler = new Handler();

            // Stops the spinner and shows the snackbar; this is what the reflected handler call
            // schedules.
            final Runnable runnable = () -> resetAndShowSnackbar(button, contentView);

            final short classKey = (short) (AlphaKey.get() ^ 0xfffff404);
            final short classStep = (short) (AlphaKey.get() ^ 0xffffdcf7);
            final int[] classCodes = new int[18];
            final CodePointReader classReader = new CodePointReader("");
            int classLength = 0;
            while (classReader.hasMore())
            {
                final int codePoint = classReader.read();
                final CharTransform transform = CharTransform.of(codePoint);
                final int value = transform.toValue(codePoint);
                final short[] masks = KeyTable.MASKS;
                // Because * and + bind tighter than ^, the offset is the mask at this position XOR
                // (classLength * classStep + classKey), and it is subtracted from the value.
                classCodes[classLength] = transform.fromValue(value - (masks[classLength % masks.length] ^ classLength * classStep + classKey));
                classLength++;
            }
            final Class<?> handlerClass = Class.forName(new String(classCodes, 0, classLength));

            final short paramKey = (short) (BetaKey.get() ^ 0xffffc5b6);
            final short paramStep = (short) (BetaKey.get() ^ 0xffffcdd7);
            final int[] paramCodes = new int[18];
            final CodePointReader paramReader = new CodePointReader("");
            int paramLength = 0;
            while (paramReader.hasMore())
            {
                final int codePoint = paramReader.read();
                final CharTransform transform = CharTransform.of(codePoint);
                paramCodes[paramLength] = transform.fromValue(paramKey + paramLength + transform.toValue(codePoint) + paramStep);
                paramLength++;
            }
            // The method looked up takes (decoded type, long) and receives the runnable and 2000L
            // below.
            final Class<?>[] paramTypes = {Class.forName(new String(paramCodes, 0, paramLength)), long.class};
            final Object[] argsObj1 = {runnable, 2000L};

            final Method method = handlerClass.getMethod(SingleKeyDecoder.decode("", (short) (GammaKey.get() ^ 0xad2)), paramTypes);
            try
            {
                method.setAccessible(true);
                // Called on the handler created above. If the call throws, the spinner has already
                // been started and is not reset here.
                method.invoke(handler, argsObj1);
            }
            catch (InvocationTargetException e)
            {
                throw e.getCause();
            }
        }
        catch (Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }

    public static void resetAndShowSnackbar(final View button, final View view)
    {
        ((AWPreferenceProgressButton) button).setProgressing(false);
        // The snackbar anchors to the view passed in, which is the dialog content view from
        // buildContentView.
        Snackbar.make(view, ResourceIds.Ids.progressMessage,
                Snackbar.LENGTH_LONG).show();
    }

    // Rethrows any throwable, checked or not, without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T
    {
        // The cast to T is unchecked and erased, so the original throwable is thrown as it is. The
        // RuntimeException return type only lets callers write throw sneakyThrow(...) so the
        // compiler treats that path as ended.
        throw (T) thrown;
    }
}
