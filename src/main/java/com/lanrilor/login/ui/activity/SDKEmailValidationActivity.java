/*
 * Runs an email entry screen that checks the address on the device, hands it to a presenter, and
 * returns the presenter's result to the calling activity. Typing or a click calls submitEmail,
 * which disables the inputs, shows progress and calls presenter.validateEmail. The presenter
 * answers through onSuccess, which sets an OK result and finishes, or through onFailed, which
 * re-enables the inputs and then shows an error or opens the server URL screen. That screen is
 * started with request code 5, and its OK result is passed straight back in onActivityResult. Many
 * names of classes and methods are decoded from strings at runtime and called by reflection, and
 * checked exceptions are rethrown without declaration by sneakyThrow.
 */
package com.lanrilor.login.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import app.lanrilor.chain.EmailValidationPresenter;

import com.lanrilor.login.DialogUtils;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager;
import com.lanrilor.simplifiedenrollment.views.AWEmptyTextWatcher;
import com.lanrilor.simplifiedenrollment.views.AWInputField;
import com.lanrilor.ui.activity.OpenSourceLicenseActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import decoder.CharCodec;
import decoder.CharCursor;
import decoder.KeyBase;
import decoder.KeyBias;
import decoder.KeyMask;
import decoder.KeyOffset;
import decoder.KeyPad;
import decoder.KeySalt;
import decoder.KeyShift;
import decoder.KeyTable;
import decoder.KeyTweak;
import decoder.PairedKeyDecoder;
import decoder.RuntimeGuard;
import decoder.StringRecoder;
import decoder.StringRestorer;
import decoder.StringUnfolder;
import decoder.StringUnmasker;
import decoder.StringUnpacker;
import decoder.StringUnscrambler;
import decoder.StringUntangler;
import decoder.StringUnwrapper;

import com.lanrilor.core.R;

import app.archive.Pair2;

public class SDKEmailValidationActivity extends SDKLoginBaseActivity implements View.OnClickListener, AwSdkContextManager.SdkCallback, AWInputField.NextActionCallback
{
    /**
     * Used as the starting value of serverUrl, so the field is not null before initViews runs.
     */
    public static final String EMPTY_TEXT = "";
    /**
     * Filled in initViews from the SDK UI config's getTitle result, but only when that title is
     * not empty. openLicenses reads it into the license intent, so a caller that opens licenses
     * before initViews gets the empty default.
     */
    public String serverUrl = EMPTY_TEXT;
    public Button serverUrlButton;
    public AWInputField emailField;
    public TextView licenseLink;
    /**
     * Created at the end of initViews with this activity as its callback. submitEmail relies on it
     * being set before the first non-empty submit.
     */
    public EmailValidationPresenter presenter;

    /**
     * Static accessor used by the anonymous text watcher in initViews to reach the email field of
     * the enclosing activity.
     */
    public static AWInputField getEmailField(SDKEmailValidationActivity activity)
    {
        return activity.emailField;
    }

    /**
     * Locks both inputs while a validation request is pending, and moves focus to the next-action
     * view so the keyboard target is not a disabled field.
     */
    private void disableInputs()
    {
        emailField.setEnabled(false);
        serverUrlButton.setEnabled(false);
        nextActionView.requestFocus();
    }

    /**
     * Reverses disableInputs and gives focus back to the email field so the user can correct the
     * address at once.
     */
    private void enableInputs()
    {
        emailField.setEnabled(true);
        emailField.requestFocus();
        serverUrlButton.setEnabled(true);
    }

    /**
     * Shows an error dialog whose title text comes from a reflectively found single-int method
     * called with the confirm string resource id. Any exception from the lookup or the call
     * propagates to the caller.
     */
    private void showError(String error) throws Throwable
    {
        // The dialog is shown only while the activity is resumed. When resumed is false the error
        // is dropped with nothing shown and no exception.
        if(resumed)
        {
            // The title text is fetched through a method whose class and name are decoded at runtime.
            int titleResId = R.string.confirm_uppercase;
            Class<?> titleClass = Class.forName(StringRestorer.decode("", (short) (KeyMask.value() ^ 0x1fec)));
            Class<?>[] titleParamTypes = {int.class};
            Object[] titleArgs = {titleResId};
            // Key and step are derived from KeyTweak at runtime. Each character is shifted back by
            // key plus its index plus step, so position 0 subtracts key+step and position 3
            // subtracts key+3+step.
            short titleMethodKey = (short) (KeyTweak.value() ^ 0xfffffaa8);
            short titleMethodStep = (short) (KeyTweak.value() ^ 0xffffe254);
            // The buffer holds at most 9 characters, so the decoded method name must fit in 9. A
            // longer input would overrun the array.
            int[] titleMethodChars = new int[9];
            CharCursor titleMethodCursor = new CharCursor("");
            int titleMethodLength = 0;
            while (titleMethodCursor.hasNext())
            {
                int encoded = titleMethodCursor.next();
                CharCodec codec = CharCodec.forChar(encoded);
                titleMethodChars[titleMethodLength] = codec.encode(codec.decode(encoded) - (titleMethodKey + titleMethodLength) - titleMethodStep);
                titleMethodLength++;
            }
            Method titleMethod = titleClass.getMethod(new String(titleMethodChars, 0, titleMethodLength), titleParamTypes);
            Object title;
            try
            {
                // setAccessible allows the call even if the found method is not accessible from
                // this class.
                titleMethod.setAccessible(true);
                title = titleMethod.invoke(this, titleArgs);
            }
            catch (InvocationTargetException e)
            {
                // Unwraps the reflection wrapper so the caller sees the exception the invoked
                // method threw, not InvocationTargetException.
                throw e.getCause();
            }
            DialogUtils.showMessage((String) title, error, this);
        }
    }

    /**
     * Paired with hideProgress. One turns progress on and locks the inputs, the other turns it off
     * and unlocks them.
     */
    private void showProgress()
    {
        nextActionView.showProgress(true);
        disableInputs();
    }

    /**
     * Called from onFailed on every failure path before any error is shown or the server screen
     * opens. This keeps the inputs from staying locked after a failed request.
     */
    public final void hideProgress()
    {
        nextActionView.showProgress(false);
        enableInputs();
    }

    /**
     * Request code 5 must match the check in onActivityResult, or a successful result from the
     * server URL screen would not be forwarded.
     */
    public final void openServerUrlScreen()
    {
        try
        {
            Intent intent = new Intent(SDKEmailValidationActivity.this, SDKServerURLActivity.class);
            RuntimeGuard.check();
            startActivityForResult(intent, 5);
        }
        catch (Throwable thrown)
        {
            // sneakyThrow never returns, and the throw here only satisfies the compiler. The
            // original throwable reaches the caller unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Editor done on the email field submits the current text, the same path as a click on the
     * next-action view.
     */
    @Override
    public void onEditorDone(TextView v)
    {
        submitEmail(emailField.getEditText().getText().toString());
    }

    /**
     * Does anything only when the context object obtained by reflection implements SdkUiConfig.
     * Otherwise the method returns without starting any screen.
     */
    public final void openLicenses()
    {
        try
        {
            Method contextGetter = Class.forName(KeyTable.unshift("", (short) (KeyBase.value() ^ 0xffff9836)))
                    .getMethod(StringUnwrapper.decode("", (short) (KeyMask.value() ^ 0x5ed)), (Class<?>[]) null);
            Object context;
            try
            {
                contextGetter.setAccessible(true);
                context = contextGetter.invoke(this, (Object[]) null);
            }
            catch (InvocationTargetException e)
            {
                throw e.getCause();
            }
            // The cast to Context throws ClassCastException if the reflective getter returns
            // something else. That exception is rethrown through sneakyThrow below.
            if ((Context) context instanceof AwSdkContextManager.SdkUiConfig)
            {
                Intent intent = new Intent(this, OpenSourceLicenseActivity.class);
                // Passes the license text resource id so the license screen knows which string to
                // display.
                intent.putExtra(KeyTable.unscramble("", (short) (KeyBias.value() ^ 0xffff8e2d)), R.string.sdk_licenses);
                short flagKey = (short) (KeyBias.value() ^ 0xfffff797);
                short flagStep = (short) (KeyBias.value() ^ 0xffffd31f);
                int[] flagChars = new int[33];
                CharCursor flagCursor = new CharCursor("");
                int flagLength = 0;
                while (flagCursor.hasNext())
                {
                    int encoded = flagCursor.next();
                    CharCodec codec = CharCodec.forChar(encoded);
                    int decoded = codec.decode(encoded);
                    short[] keys = KeyTable.KEYS;
                    // Each character's shift XORs a rotating entry of KeyTable.KEYS, picked by
                    // index modulo the table length, with index*step+key. With a 4-entry table,
                    // position 5 uses KEYS[1].
                    flagChars[flagLength] = codec.encode(decoded - (keys[flagLength % keys.length] ^ flagLength * flagStep + flagKey));
                    flagLength++;
                }
                // Adds the decoded flag name as a boolean extra set to true.
                intent.putExtra(new String(flagChars, 0, flagLength), true);
                // Forwards the current serverUrl, which may still be the empty default if
                // initViews found no config title.
                intent.putExtra(StringUntangler.decode("", (short) (KeyBase.value() ^ 0xfffff202), (short) (KeyBase.value() ^ 0xffff8e7e)), serverUrl);
                RuntimeGuard.check();
                Class<?> starterClass = Class.forName(StringRecoder.decode("", (short) (KeySalt.value() ^ 0xffffa1e6)));
                short paramClassKey = (short) (KeyOffset.value() ^ 0xffffbab8);
                int[] paramClassChars = new int[22];
                CharCursor paramClassCursor = new CharCursor("");
                int paramClassLength = 0;
                while (paramClassCursor.hasNext())
                {
                    int encoded = paramClassCursor.next();
                    CharCodec codec = CharCodec.forChar(encoded);
                    // The shift for each character is the key XORed with its index, so position 0
                    // uses the key itself and position 1 flips its lowest bit.
                    paramClassChars[paramClassLength] = codec.encode(codec.decode(encoded) - (paramClassKey ^ paramClassLength));
                    paramClassLength++;
                }
                // The starter method is looked up with one parameter whose type is the
                // runtime-decoded class, and it is later invoked with the intent as its only
                // argument.
                Class<?>[] starterParamTypes = {Class.forName(new String(paramClassChars, 0, paramClassLength))};
                Object[] starterArgs = {intent};
                short starterMethodKey = (short) (KeyOffset.value() ^ 0xffff9dfc);
                short starterMethodStep = (short) (KeyOffset.value() ^ 0xffffd333);
                int[] starterMethodChars = new int[13];
                CharCursor starterMethodCursor = new CharCursor("");
                int starterMethodLength = 0;
                while (starterMethodCursor.hasNext())
                {
                    int encoded = starterMethodCursor.next();
                    CharCodec codec = CharCodec.forChar(encoded);
                    // Unlike the loops that subtract, this one adds index*step XOR key to each
                    // decoded character.
                    starterMethodChars[starterMethodLength] = codec.encode((starterMethodLength * starterMethodStep ^ starterMethodKey) + codec.decode(encoded));
                    starterMethodLength++;
                }
                Method starterMethod = starterClass.getMethod(new String(starterMethodChars, 0, starterMethodLength), starterParamTypes);
                try
                {
                    starterMethod.setAccessible(true);
                    starterMethod.invoke(this, starterArgs);
                }
                catch (InvocationTargetException e)
                {
                    throw e.getCause();
                }
            }
        }
        catch (Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * An empty or null address shows an error and sends no request. Anything else locks the screen
     * and starts presenter validation, whose outcome arrives in onSuccess or onFailed.
     */
    public final void submitEmail(String rawEmail)
    {
        try
        {
            // TextUtils.isEmpty treats null and a zero-length string alike, so both take the error
            // branch.
            if (TextUtils.isEmpty(rawEmail))
            {
                int messageResId = R.string.empty_email_address;
                short messageClassKey = (short) (KeySalt.value() ^ 0xffffce95);
                int[] messageClassChars = new int[23];
                CharCursor messageClassCursor = new CharCursor("");
                int messageClassLength = 0;
                while (messageClassCursor.hasNext())
                {
                    int encoded = messageClassCursor.next();
                    CharCodec codec = CharCodec.forChar(encoded);
                    // The shift grows by one per position: character i is reduced by key+i.
                    messageClassChars[messageClassLength] = codec.encode(codec.decode(encoded) - (messageClassKey + messageClassLength));
                    messageClassLength++;
                }
                Class<?> messageClass = Class.forName(new String(messageClassChars, 0, messageClassLength));
                Class<?>[] messageParamTypes = {int.class};
                Object[] messageArgs = {messageResId};
                short messageMethodKey = (short) (KeyBias.value() ^ 0xffffa3e4);
                short messageMethodStep = (short) (KeyBias.value() ^ 0xffff89d8);
                int[] messageMethodChars = new int[9];
                CharCursor messageMethodCursor = new CharCursor("");
                int messageMethodLength = 0;
                while (messageMethodCursor.hasNext())
                {
                    int encoded = messageMethodCursor.next();
                    CharCodec codec = CharCodec.forChar(encoded);
                    // Character i is reduced by i*step XOR key, so the shift is not a simple
                    // running offset.
                    messageMethodChars[messageMethodLength] = codec.encode(codec.decode(encoded) - (messageMethodLength * messageMethodStep ^ messageMethodKey));
                    messageMethodLength++;
                }
                Method messageMethod = messageClass.getMethod(new String(messageMethodChars, 0, messageMethodLength), messageParamTypes);
                Object message;
                try
                {
                    messageMethod.setAccessible(true);
                    message = messageMethod.invoke(this, messageArgs);
                }
                catch (InvocationTargetException e)
                {
                    throw e.getCause();
                }
                // Returns right after the error, so progress is never shown and the presenter is
                // never called for empty input.
                showError((String) message);
                return;
            }

            // Inputs are locked before the request starts, so the field cannot change while
            // validation is in flight.
            showProgress();
            presenter.validateEmail(rawEmail);
        }
        catch (Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Only request code 5 with RESULT_OK is acted on, by forwarding the same result code and data
     * and closing this screen. A cancel or any other request code leaves the user on the email
     * screen.
     */
    @Override
    public void onActivityResult(int requestCode, int result, Intent data)
    {
        if (requestCode == 5)
        {
            if (result == Activity.RESULT_OK)
            {
                setResult(result, data);
                finish();
            }
        }
    }

    /**
     * Dispatches on view id. Any id other than the server button and license link, including the
     * next-action view, submits the current email text.
     */
    @Override
    public void onClick(View target)
    {
        int id = target.getId();
        if (id == R.id.server_url_button)
        {
            openServerUrlScreen();
        }
        else if (id == R.id.license_link)
        {
            openLicenses();
        }
        else
        {
            submitEmail(emailField.getEditText().getText().toString());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aw_activity_email_validation);
        // initViews needs the layout set first, since every findViewById inside it looks in that
        // layout.
        initViews();
    }

    /**
     * Binds views, sets the email hint and content description from resources, hides the soft
     * keyboard, and loads serverUrl from the SDK UI config when one is present. It then attaches
     * text and editor listeners, creates the presenter and hides the action bar's up navigation.
     */
    private void initViews()
    {
        try
        {
            serverUrlButton = findViewById(R.id.server_url_button);
            serverUrlButton.setOnClickListener(this);

            emailField = findViewById(R.id.emailField);

            // Class and method names are decoded at runtime before each reflective call.
            int hintResId = R.string.email;
            short hintClassKey = (short) (KeyMask.value() ^ 0x6cc);
            short hintClassStep = (short) (KeyMask.value() ^ 0x4361);
            int[] hintClassChars = new int[23];
            CharCursor hintClassCursor = new CharCursor("");
            int hintClassLength = 0;
            while (hintClassCursor.hasNext())
            {
                int encoded = hintClassCursor.next();
                CharCodec codec = CharCodec.forChar(encoded);
                // Character i is shifted up by key+i+step, the reverse direction of the decode in
                // showError.
                hintClassChars[hintClassLength] = codec.encode(hintClassKey + hintClassLength + codec.decode(encoded) + hintClassStep);
                hintClassLength++;
            }
            Class<?> hintClass = Class.forName(new String(hintClassChars, 0, hintClassLength));
            Class<?>[] hintParamTypes = new Class<?>[1];
            // The int parameter type is kept in intType so the description lookup below can reuse
            // it.
            Class<?> intType = hintParamTypes[0] = int.class;
            Object[] hintArgs = {hintResId};
            short hintMethodKey = (short) (KeySalt.value() ^ 0xffffa66b);
            int[] hintMethodChars = new int[9];
            CharCursor hintMethodCursor = new CharCursor("");
            int hintMethodLength = 0;
            while (hintMethodCursor.hasNext())
            {
                int encoded = hintMethodCursor.next();
                CharCodec codec = CharCodec.forChar(encoded);
                hintMethodChars[hintMethodLength] = codec.encode((hintMethodKey ^ hintMethodLength) + codec.decode(encoded));
                hintMethodLength++;
            }
            Method hintMethod = hintClass.getMethod(new String(hintMethodChars, 0, hintMethodLength), hintParamTypes);
            Object hint;
            try
            {
                hintMethod.setAccessible(true);
                hint = hintMethod.invoke(this, hintArgs);
            }
            catch (InvocationTargetException e)
            {
                throw e.getCause();
            }
            // The reflective call returns Object, and the cast to String fails if the method
            // returns another type.
            emailField.setHint((String) hint);

            Object[] descriptionArgs = new Object[1];
            int descriptionResId = R.string.email;
            Class<?> descriptionClass = Class.forName(StringUnmasker.decode("", (short) (KeyShift.value() ^ 0x758)));
            // The description uses the same email resource id as the hint, so screen readers
            // announce the same text that is shown.
            Class<?>[] descriptionParamTypes = {intType};
            descriptionArgs[0] = descriptionResId;
            short descriptionMethodKey = (short) (KeyShift.value() ^ 0x22bc);
            short descriptionMethodStep = (short) (KeyShift.value() ^ 0x4e8f);
            int[] descriptionMethodChars = new int[9];
            CharCursor descriptionMethodCursor = new CharCursor("");
            int descriptionMethodLength = 0;
            while (descriptionMethodCursor.hasNext())
            {
                int encoded = descriptionMethodCursor.next();
                CharCodec codec = CharCodec.forChar(encoded);
                descriptionMethodChars[descriptionMethodLength] = codec.encode((descriptionMethodLength * descriptionMethodStep ^ descriptionMethodKey) + codec.decode(encoded));
                descriptionMethodLength++;
            }
            Method descriptionMethod = descriptionClass.getMethod(new String(descriptionMethodChars, 0, descriptionMethodLength), descriptionParamTypes);
            Object description;
            try
            {
                descriptionMethod.setAccessible(true);
                description = descriptionMethod.invoke(this, descriptionArgs);
            }
            catch (InvocationTargetException e)
            {
                throw e.getCause();
            }
            emailField.setContentDescription((String) description);
            // nextActionView must be set before the click listener, the editor listener and the
            // text watcher below use it.
            brandingImageView = findViewById(R.id.awBrandingIcon);
            nextActionView = findViewById(R.id.next_action_view);
            nextActionView.setOnClickListener(this);

            licenseLink = findViewById(R.id.license_link);

            Method windowGetter = Class.forName(KeyTable.unmask("", (short) (KeyPad.value() ^ 0xffffa062)))
                    .getMethod(PairedKeyDecoder.decode("", (short) (KeyBase.value() ^ 0xffffe65b),
                    (short) (KeyBase.value() ^ 0xffff809b)), (Class<?>[]) null);
            Object window;
            try
            {
                windowGetter.setAccessible(true);
                window = windowGetter.invoke(this, (Object[]) null);
            }
            catch (InvocationTargetException e)
            {
                throw e.getCause();
            }
            ((Window) window).setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            licenseLink.setOnClickListener(this);

            short contextClassKey = (short) (KeyOffset.value() ^ 0xffff9826);
            short contextClassStep = (short) (KeyOffset.value() ^ 0xffffabc9);
            int[] contextClassChars = new int[23];
            CharCursor contextClassCursor = new CharCursor("");
            int contextClassLength = 0;
            while (contextClassCursor.hasNext())
            {
                int encoded = contextClassCursor.next();
                CharCodec codec = CharCodec.forChar(encoded);
                int decoded = codec.decode(encoded);
                short[] keys = KeyTable.KEYS;
                // The shift for character i is KEYS[i mod length] XOR (2*key + i*step), added to
                // the decoded value.
                contextClassChars[contextClassLength] = codec.encode((keys[contextClassLength % keys.length] ^ contextClassKey + contextClassKey + contextClassLength * contextClassStep) + decoded);
                contextClassLength++;
            }
            Class<?> contextClass = Class.forName(new String(contextClassChars, 0, contextClassLength));
            short contextMethodKey = (short) (KeyBase.value() ^ 0xffffaa98);
            int[] contextMethodChars = new int[21];
            CharCursor contextMethodCursor = new CharCursor("");
            int contextMethodLength = 0;
            while (contextMethodCursor.hasNext())
            {
                int encoded = contextMethodCursor.next();
                CharCodec codec = CharCodec.forChar(encoded);
                contextMethodChars[contextMethodLength] = codec.encode(contextMethodKey + contextMethodKey + contextMethodLength + codec.decode(encoded));
                contextMethodLength++;
            }
            Method contextGetter = contextClass.getMethod(new String(contextMethodChars, 0, contextMethodLength), (Class<?>[]) null);
            Object context;
            try
            {
                contextGetter.setAccessible(true);
                context = contextGetter.invoke(this, (Object[]) null);
            }
            catch (InvocationTargetException e)
            {
                throw e.getCause();
            }

            // The config branch runs only when the context implements SdkUiConfig. Otherwise
            // serverUrl keeps its earlier value.
            if ((Context) context instanceof AwSdkContextManager.SdkUiConfig)
            {
                short configClassKey = (short) (KeySalt.value() ^ 0xffffc0d6);
                short configClassStep = (short) (KeySalt.value() ^ 0xffffb86d);
                int[] configClassChars = new int[23];
                CharCursor configClassCursor = new CharCursor("");
                int configClassLength = 0;
                while (configClassCursor.hasNext())
                {
                    int encoded = configClassCursor.next();
                    CharCodec codec = CharCodec.forChar(encoded);
                    configClassChars[configClassLength] = codec.encode(codec.decode(encoded) - (configClassKey + configClassLength) + configClassStep);
                    configClassLength++;
                }
                Class<?> configClass = Class.forName(new String(configClassChars, 0, configClassLength));
                short configMethodKey = (short) (KeyMask.value() ^ 0x3a03);
                int[] configMethodChars = new int[21];
                CharCursor configMethodCursor = new CharCursor("");
                int configMethodLength = 0;
                while (configMethodCursor.hasNext())
                {
                    int encoded = configMethodCursor.next();
                    CharCodec codec = CharCodec.forChar(encoded);
                    // Character i is shifted up by three times the key plus i.
                    configMethodChars[configMethodLength] = codec.encode(configMethodKey + configMethodKey + configMethodKey + configMethodLength + codec.decode(encoded));
                    configMethodLength++;
                }
                Method configGetter = configClass.getMethod(new String(configMethodChars, 0, configMethodLength), (Class<?>[]) null);
                Object config;
                try
                {
                    configGetter.setAccessible(true);
                    config = configGetter.invoke(this, (Object[]) null);
                }
                catch (InvocationTargetException e)
                {
                    throw e.getCause();
                }
                // TextUtils.isEmpty also covers a null title, so a missing title leaves serverUrl
                // unchanged.
                if (!TextUtils.isEmpty(((AwSdkContextManager.SdkUiConfig) (Context) config).getTitle()))
                {
                    Method titleSourceGetter = Class.forName(StringUnscrambler.decode("",
                            (short) (KeyMask.value() ^ 0x2783)))
                            .getMethod(StringRecoder.decode("", (short) (KeySalt.value() ^ 0xffffb6f4),
                            (short) (KeySalt.value() ^ 0xffffadd6)), (Class<?>[]) null);
                    Object titleSource;
                    try
                    {
                        titleSourceGetter.setAccessible(true);
                        titleSource = titleSourceGetter.invoke(this, (Object[]) null);
                    }
                    catch (InvocationTargetException e)
                    {
                        throw e.getCause();
                    }
                    // The title is read again through a second reflective getter rather than
                    // reused from the check above.
                    serverUrl = ((AwSdkContextManager.SdkUiConfig) (Context) titleSource).getTitle();
                }
            }

            // Routes the keyboard's action key to the next-action view, which ends in
            // onEditorDone.
            emailField.setOnEditorActionListener(new AWInputField.NextActionEditorListener(this, nextActionView));

            AWInputField[] watchedFields = {emailField};
            // The watcher is built with the email field as its only watched input. Its
            // onTextChanged below does not call the superclass version.
            emailField.addTextChangedListener(new AWEmptyTextWatcher(nextActionView, watchedFields)
            {
                @Override
                public void onTextChanged(CharSequence field, int start, int before, int count)
                {
                    // Patterns.EMAIL_ADDRESS must match the whole text for the next button to
                    // show. A partial address such as "a@b" without a domain suffix hides it.
                    if (Patterns.EMAIL_ADDRESS.matcher(field).matches())
                    {
                        ScrollView emailValidation = findViewById(R.id.email_validation_screen);
                        // Scrolls to the bottom so the newly shown next-action view is on screen,
                        // then keeps focus in the email text.
                        emailValidation.scrollTo(0, emailValidation.getBottom());
                        getEmailField(SDKEmailValidationActivity.this).getEditText().requestFocus();
                        nextActionView.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        // INVISIBLE keeps the button's layout space, so the layout does not jump
                        // as the text toggles between valid and invalid.
                        nextActionView.setVisibility(View.INVISIBLE);
                    }
                }
            });

            // The presenter is created last, so submitEmail must not run before initViews
            // finishes.
            presenter = new EmailValidationPresenter(this);
            // Clears the initial focus so the field does not grab the keyboard when the screen
            // opens.
            emailField.getEditText().clearFocus();

            // Up and home navigation are turned off, leaving no action-bar way back from this
            // screen.
            final ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setHomeButtonEnabled(false);
        }
        catch (Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The presenter's data must be a Pair2 whose first and second are Strings. Other types throw
     * ClassCastException here. Both values are put into the result intent, which is returned with
     * RESULT_OK before the screen closes.
     */
    @Override
    public void onSuccess(int statusCode, Object data)
    {
        Intent intent = new Intent();
        Pair2 emailServerPathPair = (Pair2) data;
        intent.putExtra("", (String) emailServerPathPair.first);
        intent.putExtra("", (String) emailServerPathPair.second);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onFailed(LanriLorSDKException exception)
    {
        try
        {
            hideProgress();
            // Only SDK_CONTEXT_NO_NETWORK gets a message. Every other status code sends the user
            // to the server URL screen instead.
            switch (exception.getStatusCode())
            {
                case SDK_CONTEXT_NO_NETWORK:
                {
                    Object[] messageArgs = new Object[1];
                    int messageResId = R.string.no_network_connection;
                    // The message class name is decoded from two KeyOffset-derived keys, and the
                    // method is looked up with a single int parameter for the no-network resource
                    // id.
                    Class<?> messageClass = Class.forName(StringUnfolder.decode("",
                            (short) (KeyOffset.value() ^ 0xffffd9d6), (short) (KeyOffset.value() ^ 0xffffb5c8)));
                    Class<?>[] messageParamTypes = {int.class};
                    messageArgs[0] = messageResId;
                    Method messageMethod = messageClass.getMethod(StringUnpacker.decode("", (short) (KeyBase.value() ^ 0xffffa298)), messageParamTypes);
                    Object message;
                    try
                    {
                        messageMethod.setAccessible(true);
                        message = messageMethod.invoke(this, messageArgs);
                    }
                    catch (InvocationTargetException e)
                    {
                        throw e.getCause();
                    }
                    // showError drops the message if the activity is not resumed, but inputs are
                    // already re-enabled by hideProgress.
                    showError((String) message);
                    return;
                }

                default:
                    // The server screen uses request code 5, so a successful server entry later
                    // closes this screen through onActivityResult.
                    openServerUrlScreen();
                    return;
            }
        }
        catch (Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // Because of type erasure the cast to T is not checked at runtime, so any throwable,
        // checked or not, leaves here unchanged. The declared return type lets callers write throw
        // sneakyThrow(...) as a statement that ends the method.
        throw (T) thrown;
    }
}
