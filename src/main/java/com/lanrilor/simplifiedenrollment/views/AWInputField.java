package com.lanrilor.simplifiedenrollment.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.google.android.material.textfield.TextInputLayout;

import util.Log2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;

import app.loader.SecureRandomSource;
import app.loader.RandomSource;
import app.loader.SeedMixer;
import app.loader.StringDecoder2;
import app.loader.Random2;
import app.loader.StringDecoder3;
import app.loader.ReflectUtils;
import app.loader.ReflectUtil;
import app.loader.CertUtils;
import app.loader.RuntimeSeeds;
import app.loader.MersenneRandom;
import loader.CharDecoder;
import loader.CharIterator;
import app.loader.LazyState;
import app.loader.SharedUtils;
import app.loader.SecureRandomSource2;

import com.jalvidor.email.R;

import androidx.core.content.ContextCompat;

/**
 * An input field built on a {@link TextInputLayout}.
 *
 * For password input modes the field can show a biometric icon: enable it with
 * {@link AWInputField#enableBiometricToggle(boolean)}, set a password mode with
 * {@link AWInputField#setInputMode(INPUT_MODE)} and then call
 * {@link AWInputField#showBiometricIcon()} to reveal the icon.
 * Clicks on the icon are passed to the listener set with
 * {@link AWInputField#setOnBiometricClickListener(BiometricClickListener)}.
 * Call {@link AWInputField#hideBiometricIcon()} to hide the biometric icon.
 */
@Keep
public class AWInputField extends LinearLayout {
    private final String TAG = "";
    private boolean enableBiometricToggle;
    private boolean isPassword;
    private boolean disableClipboardCopyOut;
    private HashSet<Integer> menuOptions;
    private ImageView cdImageView;

    EditText editText;
    TextInputLayout inputLayout;
    FrameLayout baseLayout;

    public AWInputField(Context context) throws Throwable {
        super(context);
        createView(context);
    }

    private void createView(Context context) throws Throwable {
        // The inflater is obtained from the context reflectively
        String argument = ReflectUtil.decodeWithKey("", (short) (SecureRandomSource.seed() ^ 0xffffef40));
        short classNameKey = (short) (SecureRandomSource2.seed() ^ 0xffff93ef);
        int[] classNameChars = new int[23];
        CharIterator classNameIterator = new CharIterator("");
        int classNameLength = 0;
        while (classNameIterator.hasNext()) {
            int codePoint = classNameIterator.next();
            CharDecoder decoder = CharDecoder.forCodePoint(codePoint);
            classNameChars[classNameLength] = decoder.fromOrdinal(decoder.toOrdinal(codePoint) - (classNameKey ^ classNameLength));
            classNameLength++;
        }
        Class<?> targetClass = Class.forName(new String(classNameChars, 0, classNameLength));
        short parameterKey = (short) (LazyState.seed() ^ 0x3c16);
        short parameterStep = (short) (LazyState.seed() ^ 0x7dc9);
        int[] parameterChars = new int[16];
        CharIterator parameterIterator = new CharIterator("");
        int parameterLength = 0;
        while (parameterIterator.hasNext()) {
            int codePoint = parameterIterator.next();
            CharDecoder decoder = CharDecoder.forCodePoint(codePoint);
            parameterChars[parameterLength] = decoder.fromOrdinal((parameterLength * parameterStep ^ parameterKey) + decoder.toOrdinal(codePoint));
            parameterLength++;
        }
        Class[] parameterTypes = {Class.forName(new String(parameterChars, 0, parameterLength))};
        Object[] arguments = {argument};
        short methodNameKey = (short) (RuntimeSeeds.seed() ^ 0x3628);
        int[] methodNameChars = new int[16];
        CharIterator methodNameIterator = new CharIterator("");
        int methodNameLength = 0;
        while (methodNameIterator.hasNext()) {
            int codePoint = methodNameIterator.next();
            CharDecoder decoder = CharDecoder.forCodePoint(codePoint);
            methodNameChars[methodNameLength] = decoder.fromOrdinal(decoder.toOrdinal(codePoint) - (methodNameKey + methodNameLength));
            methodNameLength++;
        }
        Method method = targetClass.getMethod(new String(methodNameChars, 0, methodNameLength), parameterTypes);
        Object result;
        try {
            method.setAccessible(true);
            result = method.invoke(context, arguments);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        ((LayoutInflater) result).inflate(R.layout.aw_input_field, this);
    }

    /**
     * This is a proxy method for {@link TextView#setImeOptions(int)}
     *
     * @param imeOptions Additional options indicating the type of IME action to perform when triggered.
     */
    public void setOnEditorActionListener(final int imeOptions) {
        editText.setImeOptions(imeOptions);
    }

    public AWInputField(Context context, AttributeSet attrs) throws Throwable {
        super(context, attrs);
        createView(context, attrs);
    }

    private void createView(Context context, AttributeSet attrs) throws Throwable {
        // The inflater and the styled attributes are obtained from the context reflectively
        short argumentKey = (short) (RuntimeSeeds.seed() ^ 0x9b);
        short argumentStep = (short) (RuntimeSeeds.seed() ^ 0x262b);
        int[] argumentChars = new int[15];
        CharIterator argumentIterator = new CharIterator("");
        int argumentLength = 0;
        while (argumentIterator.hasNext()) {
            int codePoint = argumentIterator.next();
            CharDecoder decoder = CharDecoder.forCodePoint(codePoint);
            argumentChars[argumentLength] = decoder.fromOrdinal(decoder.toOrdinal(codePoint) - (argumentLength * argumentStep ^ argumentKey));
            argumentLength++;
        }
        String argument = new String(argumentChars, 0, argumentLength);
        Class<?> targetClass = Class.forName(CertUtils.decodeWithKeys("", (short) (RuntimeSeeds.seed() ^ 0x3889),
                (short) (RuntimeSeeds.seed() ^ 0x678d)));
        short parameterKey = (short) (SeedMixer.seed() ^ 0xffffb477);
        int[] parameterChars = new int[16];
        CharIterator parameterIterator = new CharIterator("");
        int parameterLength = 0;
        while (parameterIterator.hasNext()) {
            int codePoint = parameterIterator.next();
            CharDecoder decoder = CharDecoder.forCodePoint(codePoint);
            parameterChars[parameterLength] = decoder.fromOrdinal(parameterKey + parameterKey + parameterLength + decoder.toOrdinal(codePoint));
            parameterLength++;
        }
        Class[] parameterTypes = {Class.forName(new String(parameterChars, 0, parameterLength))};
        Object[] arguments = {argument};
        Method method = targetClass.getMethod(ReflectUtils.decodeWithKeys("", (short) (Random2.seed() ^ 0xffffc240),
                (short) (Random2.seed() ^ 0xffff9f09)), parameterTypes);
        Object result;
        try {
            method.setAccessible(true);
            result = method.invoke(context, arguments);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        ((LayoutInflater) result).inflate(R.layout.aw_input_field, this);
        if (attrs != null) {
            short attributesKey = (short) (SeedMixer.seed() ^ 0xffffe7b6);
            int[] attributesClassChars = new int[23];
            CharIterator attributesClassIterator = new CharIterator("");
            int attributesClassLength = 0;
            while (attributesClassIterator.hasNext()) {
                int codePoint = attributesClassIterator.next();
                CharDecoder decoder = CharDecoder.forCodePoint(codePoint);
                attributesClassChars[attributesClassLength] = decoder.fromOrdinal(attributesKey + attributesKey + attributesKey + attributesClassLength + decoder.toOrdinal(codePoint));
                attributesClassLength++;
            }
            Class<?> attributesClass = Class.forName(new String(attributesClassChars, 0, attributesClassLength));
            Class[] attributesParameterTypes = {Class.forName(SharedUtils.decodeWithKey("", (short) (RuntimeSeeds.seed() ^ 0x6170))),
                    int[].class};
            Object[] attributesArguments = {attrs, R.styleable.ATTRS};
            Method attributesMethod = attributesClass.getMethod(ReflectUtil.decodeWithKeys("",
                    (short) (SeedMixer.seed() ^ 0xffffd51a), (short) (SeedMixer.seed() ^ 0xffff8a06)), attributesParameterTypes);
            Object attributesResult;
            try {
                attributesMethod.setAccessible(true);
                attributesResult = attributesMethod.invoke(context, attributesArguments);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            TypedArray typedArray = (TypedArray) attributesResult;
            this.disableClipboardCopyOut = typedArray.getBoolean(R.styleable.ATTR_DISABLE_CLIPBOARD_COPY_OUT, false);
            if (this.disableClipboardCopyOut) {
                initializeContextMenuOptions();
            }
            typedArray.recycle();
        }
    }

    /**
     * This behavior is similar to {@link TextView#setOnEditorActionListener(TextView.OnEditorActionListener listener)}.
     * This specifies the behavior when the <enter> is pressed when the user is in this particular
     * {@link AWInputField}
     *
     * @param listener OnEditActionListener for user-indicated actions
     */
    public void setOnEditorActionListener(final TextView.OnEditorActionListener listener) {
        editText.setOnEditorActionListener(listener);
    }

    public AWInputField(Context context, AttributeSet attrs, int defStyle) throws Throwable {
        super(context, attrs, defStyle);
        createView(context, attrs);
    }

    public AWInputField(Context context, AttributeSet attrs, int defStyle, int defStyleRes) throws Throwable {
        super(context, attrs, defStyle, defStyleRes);
        createView(context, attrs);
    }

    private void disableCopyOutInContextMenu() {
        this.editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                removeCopyFromMenu(menu);
                return true;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });
    }

    private void initializeContextMenuOptions() {
        menuOptions = new HashSet<>();
        menuOptions.add(android.R.id.paste);
        menuOptions.add(android.R.id.selectAll);
    }

    /**
     * This removes the option to copy out of fields by removing every menu option
     * that is not one of the allowed options each time the context menu is prepared
     *
     * @param menu ContextMenu when long pressing fields
     */
    private void removeCopyFromMenu(Menu menu) {
        int size = menu.size();
        for (int i = 0; i < size; i++) {
            if (!menuOptions.contains(menu.getItem(i).getItemId())) {
                menu.removeItem(menu.getItem(i).getItemId());
                i--;
                size--;
            }
        }
    }

    public void addTextChangedListener(TextWatcher textWatcher) {
        this.editText.addTextChangedListener(textWatcher);
    }

    /**
     * This enables the biometric toggle for this input field if this input field is
     * an input password type. In order to enable showing the biometric toggle,
     * {@link AWInputField#setInputMode(INPUT_MODE)} should be called first and then
     * {@link AWInputField#showBiometricIcon()} should be called to reveal the icon.
     */
    public void enableBiometricToggle(boolean shouldEnable) {
        this.enableBiometricToggle = shouldEnable;
    }

    public EditText getEditText() {
        return editText;
    }

    public Editable getText() {
        return editText.getText();
    }

    public TextInputLayout getTextInputLayout() {
        return inputLayout;
    }

    /**
     * This hides any previously shown biometric icons.
     * If the icon did not exist prior to this call, then nothing happens.
     */
    public void hideBiometricIcon() {
        if (cdImageView != null && cdImageView.getVisibility() == VISIBLE) {
            cdImageView.setVisibility(GONE);
        }
    }

    public boolean isEmpty() {
        return TextUtils.isEmpty(editText.getText());
    }

    public boolean isPassword() {
        return isPassword;
    }

    public boolean isToggleBiometricEnabled() {
        return enableBiometricToggle;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        baseLayout = (FrameLayout) findViewById(R.id.aw_input_base_layout);
        editText = (EditText) findViewById(R.id.aw_input_field_text);
        inputLayout = (TextInputLayout) findViewById(R.id.aw_input_layout);
    }

    @Override
    public void setContentDescription(CharSequence contentDescription) {
        this.editText.setContentDescription(contentDescription);
        super.setContentDescription(contentDescription);
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (!enabled) {
            editText.clearFocus();
        }
        editText.setEnabled(enabled);
        inputLayout.setEnabled(enabled);
        super.setEnabled(enabled);
    }

    public void setHint(String hintText) {
        inputLayout.setHint(hintText);
    }

    /**
     * Sets input modes for the text fields.
     * This method must be called before `showBiometricIcon`. After calling this method,
     * to display the biometric icon {@link AWInputField#showBiometricIcon()} must be called.
     *
     * @param inputMode input mode to set for this input field
     */
    public void setInputMode(INPUT_MODE inputMode) {
        switch (inputMode) {
            case TEXT:
            case ALPHA_NUMERIC:
                isPassword = false;
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case NUMERIC:
                isPassword = false;
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case PASSWORD_NUMERIC:
                isPassword = true;
                editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                if (disableClipboardCopyOut) {
                    disableCopyOutInContextMenu();
                }
                break;
            case PASSWORD_ALPHA_NUMERIC:
            case PASSWORD_TEXT:
                isPassword = true;
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                if (disableClipboardCopyOut) {
                    disableCopyOutInContextMenu();
                }
                break;
            default:
                Log2.warn(TAG, "");
        }
    }

    public void setMaxLength(final int newMaxLength) {
        InputFilter[] filter = new InputFilter[1];
        filter[0] = new InputFilter.LengthFilter(newMaxLength);
        editText.setFilters(filter);
    }

    /**
     * This sets the behavior when the biometric icon is clicked.
     * This refers to the behavior used when the icon is fingerprint display icon
     * within the {@link AWInputField}
     *
     * @param listener OnBiometricClickListener for user clicking biometric icon
     */
    public void setOnBiometricClickListener(final BiometricClickListener listener) {
        if (cdImageView != null) {
            cdImageView.setOnClickListener(listener == null ? null : v -> listener.onBiometricClick());
        }
    }

    public void setPasswordVisibilityToggleEnabled(boolean isEnabled) {
        inputLayout.setPasswordVisibilityToggleEnabled(isEnabled);
    }

    public void setText(CharSequence text) {
        editText.setText(text);
    }

    /**
     * Displays the biometric icon
     *
     * @return true if the biometricIcon is displayed otherwise false
     */
    public boolean showBiometricIcon() {
        try {
            boolean isShown = false;
            if (isPassword && enableBiometricToggle) {
                if (cdImageView == null) {
                    cdImageView = (ImageView) LayoutInflater.from(getContext())
                            .inflate(R.layout.view_biometric_toggle, baseLayout, false);
                    Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.fingerprint);
                    cdImageView.setImageDrawable(drawable);
                    // The content description text is resolved from the context reflectively
                    Context context = getContext();
                    int descriptionId = R.string.bio_metric_cd;
                    short classNameKey = (short) (RandomSource.seed() ^ 0xffffd94e);
                    int[] classNameChars = new int[23];
                    CharIterator classNameIterator = new CharIterator("");
                    int classNameLength = 0;
                    while (classNameIterator.hasNext()) {
                        int codePoint = classNameIterator.next();
                        CharDecoder decoder = CharDecoder.forCodePoint(codePoint);
                        int ordinal = decoder.toOrdinal(codePoint);
                        short[] keyTable = StringDecoder2.keyTable;
                        classNameChars[classNameLength] = decoder.fromOrdinal(ordinal - (keyTable[classNameLength % keyTable.length] ^ classNameKey + classNameLength));
                        classNameLength++;
                    }
                    Class<?> targetClass = Class.forName(new String(classNameChars, 0, classNameLength));
                    Class[] parameterTypes = {int.class};
                    Object[] arguments = {descriptionId};
                    Method method = targetClass.getMethod(CertUtils.unscrambleWithKeys("", (short) (MersenneRandom.seed() ^ 0xffffa2f3),
                            (short) (MersenneRandom.seed() ^ 0xffffebd1)), parameterTypes);
                    Object result;
                    try {
                        method.setAccessible(true);
                        result = method.invoke(context, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    cdImageView.setContentDescription((String) result);
                    baseLayout.addView(cdImageView);
                }
                cdImageView.setVisibility(View.VISIBLE);
                isShown = true;
            } else {
                Log2.warn(StringDecoder2.decodeWithKey("", (short) (Random2.seed() ^ 0xffff87ee)),
                        StringDecoder3.decodeWithKey("", (short) (LazyState.seed() ^ 0x1d85)));
            }
            return isShown;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Rethrows the given throwable without the need to declare it.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * This describes the set of available data types that can be input into the input text fields.
     * These enums translate to specific {@link InputType} configurations when passed
     * to {@link AWInputField#setInputMode(INPUT_MODE)}
     */
    public enum INPUT_MODE {
        TEXT(0),
        NUMERIC(1),
        ALPHA_NUMERIC(2),
        PASSWORD_TEXT(3),
        PASSWORD_NUMERIC(4),
        PASSWORD_ALPHA_NUMERIC(5);

        public int value;

        INPUT_MODE(int value) {
            this.value = value;
        }

        public static INPUT_MODE[] getAllModes() {
            return new INPUT_MODE[]{
                    TEXT,
                    NUMERIC,
                    ALPHA_NUMERIC,
                    PASSWORD_TEXT,
                    PASSWORD_NUMERIC,
                    PASSWORD_ALPHA_NUMERIC
            };
        }

        public int getValue() {
            return value;
        }
    }

    public interface BiometricClickListener {
        void onBiometricClick();
    }

    /**
     * Keyboard action listener for the input field: on the GO or NEXT action it notifies
     * the callback while the next action view is visible
     */
    public static class NextActionEditorListener implements TextView.OnEditorActionListener {

        public NextActionCallback listener;
        public AWNextActionView nextActionView;

        public NextActionEditorListener(NextActionCallback listener, AWNextActionView nextActionView) {
            this.nextActionView = nextActionView;
            this.listener = listener;
        }

        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_NEXT) {
                if (nextActionView.getVisibility() == VISIBLE) {
                    listener.onEditorDone(textView);
                }
                return true;
            }
            return false;
        }
    }

    /**
     * An interface used by the {@link NextActionEditorListener} above
     * in order to handle what should be done when an input field has been
     * completed
     */
    public interface NextActionCallback {
        void onEditorDone(TextView textView);
    }
}
