/*
 * Runs the sign-in screen that collects a server URL and a group ID, fills them from SDKDataModel
 * when the device is trusted, and passes them to EmailValidationPresenter for validation. A typed
 * submission goes through validateAndSubmit; a scanned code goes from launchQrScanner through
 * onActivityResult and onPostResume to onQrScanned. Both start a loading state that onSuccess or
 * onFailed later ends. onSuccess returns RESULT_OK and finishes, while onFailed maps the status
 * code to a message or dialog. Most user-facing strings come from methods found by reflection and
 * invoked on this activity with a resource id.
 */
package com.lanrilor.login.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import codec.ActivityLaunchHook;
import codec.CharCodec;
import codec.CharCursor;
import codec.KeyCodec;
import codec.LabelCodec;
import codec.NameCodec;
import codec.PhraseCodec;
import codec.SeedBank;
import codec.SeedCache;
import codec.SeedHolder;
import codec.SeedPool;
import codec.SeedRegistry;
import codec.SeedSource;
import codec.SeedStore;
import codec.SeedTable;
import codec.SymbolCodec;
import codec.TextCodec;
import codec.TokenCodec;
import codec.WordCodec;

import com.lanrilor.login.DialogUtils;
import com.lanrilor.login.ui.dialog.SDKDialog;
import com.lanrilor.qrcode.ui.QRCodeScannerActivity;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.simplifiedenrollment.views.AWEmptyTextWatcher;
import com.lanrilor.simplifiedenrollment.views.AWInputField;
import com.lanrilor.simplifiedenrollment.views.AWNextActionView;
import com.google.android.material.snackbar.Snackbar;

import androidx.core.content.ContextCompat;

import io.SDKEventListener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.util2.Logger2;
import app.util2.ShareLogUtil;

import androidx.activity.OnBackPressedCallback;

import androidx.core.app.ActivityCompat;

import app.network.ResourceIds;

import sec.ServiceLocator;

import app.lanrilor.chain.EmailValidationPresenter;

/**
 * Acts as its own click listener, SDK result callback and SDK event listener, so validation
 * results and view clicks all come back into this one instance.
 */
public class SDKServerURLActivity extends SDKLoginBaseActivity implements View.OnClickListener, AwSdkContextManager.SdkCallback, SDKEventListener
{
    /**
     * Not read anywhere in this class; its value carries no meaning here.
     */
    public static final String EXTRA_KEY_A = "";
    /**
     * The server URL input, assigned in initViews. It takes focus first and carries the stored
     * session ID when the device is trusted.
     */
    public AWInputField urlField;
    /**
     * The group ID input. It is the only field given an editor-action listener, so the keyboard
     * action submits only from here.
     */
    public AWInputField groupIdField;
    /**
     * The scan link; it is hidden when DialogUtils reports no permission, and clickable otherwise.
     */
    public TextView helpLinkView;
    public ScrollView scrollView;
    /**
     * One watcher instance is shared by both inputs, so a change in either field is reported to
     * the same AWEmptyTextWatcher along with the scroll view and the next-action view.
     */
    public TextWatcher emptyTextWatcher;
    /**
     * Created near the end of initViews with this activity; validateServer and validateQrCode are
     * called on it only after startLoading.
     */
    public EmailValidationPresenter presenter;
    /**
     * Matches the literal request code 1 passed in launchQrScanner and tested in onActivityResult.
     */
    public static final int REQUEST_QR_CODE = 1;
    /**
     * Matches the literal request code 2 tested in onActivityResult.
     */
    public static final int REQUEST_SETTINGS = 2;
    /**
     * Matches the literal 101 used in requestCameraPermissionOrScan and
     * onRequestPermissionsResult.
     */
    public static final int REQUEST_CAMERA_PERMISSION = 101;
    public static final String ARGUMENT_KEY = "";
    public static final String RESULT_KEY = "";
    /**
     * Scanner output stored by onActivityResult and read in onPostResume when pendingAction is 1.
     */
    public String scanResult;
    /**
     * Work deferred until resume: 0 means none, 1 means validate scanResult, 2 means submit
     * scannedUrl and scannedGroupId. onPostResume resets it to 0 after dispatch.
     */
    public int pendingAction = 0;
    /**
     * Pair stored by onActivityResult for request code 2 and submitted through validateAndSubmit
     * in onPostResume.
     */
    public String scannedUrl;
    public String scannedGroupId;
    
    /**
     * The layout must be set before initViews, because every findViewById there resolves against
     * it.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(ResourceIds.Layout2.activity_server_url);
        this.initViews();
        // The callback is registered enabled (true), so it handles every back press for this
        // activity, including the toolbar home press forwarded by onOptionsItemSelected.
        this.getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                Logger2.debug("", "");
                // Finishes through the support transition call, so a shared-element exit
                // transition can play before the activity closes.
                SDKServerURLActivity.this.supportFinishAfterTransition();
            }
        });
    }
    
    /**
     * Binds the views, sets their hints, content descriptions and action label, and wires the
     * listeners. It then focuses the URL field and loads stored values. The loading comes last
     * because loadStoredCredentials writes into both fields, which must already be bound.
     */
    private void initViews() {
        // Reflective lookup throws checked exceptions that this method cannot declare, so the
        // whole body is wrapped and any Throwable is rethrown unchecked by sneakyThrow.
        try {
            this.scrollView = (ScrollView) this.findViewById(ResourceIds.Id.scroll_view);
            AWInputField urlInput = this.urlField = (AWInputField) this.findViewById(ResourceIds.Id.server_url_input);
            int urlHintId = ResourceIds.Ids.server_url_hint;
            // Resource strings are read reflectively through class and method names decoded at runtime
            short urlHintClassKey = (short) (SeedTable.value() ^ 0xffffd33c);
            // The array size caps the decoded class name at 23 characters; a longer input would
            // throw ArrayIndexOutOfBoundsException.
            int[] urlHintClassChars = new int[23];
            CharCursor urlHintClassCursor = new CharCursor("");
            int urlHintClassLength = 0;
            // Each character is mapped to an int by its CharCodec, shifted down by three times the
            // key plus its position, and mapped back. At position 4 the shift is 3k + 4 for key k,
            // so each position gets a different offset.
            while (urlHintClassCursor.hasNext()) {
                int ch = urlHintClassCursor.next();
                CharCodec codec = CharCodec.of(ch);
                urlHintClassChars[urlHintClassLength] = codec.fromInt(codec.toInt(ch)
                        - (urlHintClassKey + urlHintClassKey + urlHintClassKey + urlHintClassLength));
                urlHintClassLength++;
            }
            // Class.forName needs the fully decoded name, so it runs only after the loop has
            // consumed the whole cursor.
            Class<?> urlHintClass = Class.forName(new String(urlHintClassChars, 0, urlHintClassLength));
            Class<?>[] urlHintTypes = new Class<?>[1];
            Class<Integer> intType = int.class;
            urlHintTypes[0] = intType;
            Object[] urlHintArgs = {urlHintId};
            // The key and step come from one seed value XORed with two different constants, and
            // the cast to short keeps only the low 16 bits of each result.
            short urlHintMethodKey = (short) (SeedTable.value() ^ 0xffffe333);
            short urlHintMethodStep = (short) (SeedTable.value() ^ 0xfffffa5b);
            int[] urlHintMethodChars = new int[9];
            CharCursor urlHintMethodCursor = new CharCursor("");
            int urlHintMethodLength = 0;
            while (urlHintMethodCursor.hasNext()) {
                int ch = urlHintMethodCursor.next();
                CharCodec codec = CharCodec.of(ch);
                int code = codec.toInt(ch);
                short[] keys = KeyCodec.KEY;
                // Operator precedence matters here: position times step plus key is added up
                // first, and only that sum is XORed with the KEY entry, which cycles through the
                // table by taking the position modulo its length.
                urlHintMethodChars[urlHintMethodLength] = codec.fromInt(code
                        - (keys[urlHintMethodLength % keys.length] ^ urlHintMethodLength * urlHintMethodStep + urlHintMethodKey));
                urlHintMethodLength++;
            }
            // The method is looked up with a single int parameter, matching the one-element
            // argument array built from the resource id.
            Method urlHintMethod = urlHintClass.getMethod(new String(urlHintMethodChars, 0, urlHintMethodLength), urlHintTypes);
            Object urlHint;
            try {
                urlHintMethod.setAccessible(true);
                // The method is invoked on this activity, so it has to be public and declared by,
                // or inherited into, this class's type.
                urlHint = urlHintMethod.invoke(this, urlHintArgs);
            } catch (InvocationTargetException ex) {
                // Unwrapping the cause rethrows the exception raised inside the invoked method
                // rather than the reflection wrapper.
                throw ex.getCause();
            }
            // The cast assumes the invoked method returns a String; any other type throws
            // ClassCastException, which the outer catch rethrows.
            urlInput.setHint((String) urlHint);
            AWInputField urlDescriptionInput = this.urlField;
            int urlDescriptionId = ResourceIds.Ids.server_url_hint;
            // This lookup uses the same hint resource id as the hint above, so the field's content
            // description is built from the same resource as its hint.
            short urlDescriptionClassKey = (short) (SeedStore.value() ^ 0xfffff807);
            short urlDescriptionClassOffset = (short) (SeedStore.value() ^ 0xffff9f8c);
            int[] urlDescriptionClassChars = new int[23];
            CharCursor urlDescriptionClassCursor = new CharCursor("");
            int urlDescriptionClassLength = 0;
            while (urlDescriptionClassCursor.hasNext()) {
                int ch = urlDescriptionClassCursor.next();
                CharCodec codec = CharCodec.of(ch);
                // In this variant the key, the offset and the position are all added to the
                // character's code rather than subtracted.
                urlDescriptionClassChars[urlDescriptionClassLength] = codec.fromInt(urlDescriptionClassKey
                        + urlDescriptionClassLength + codec.toInt(ch) + urlDescriptionClassOffset);
                urlDescriptionClassLength++;
            }
            Class<?> urlDescriptionClass = Class.forName(new String(urlDescriptionClassChars, 0, urlDescriptionClassLength));
            Class<?>[] urlDescriptionTypes = {intType};
            Object[] urlDescriptionArgs = {urlDescriptionId};
            // The method name here comes from TextCodec.decode in one call instead of an inline
            // loop; the invocation that follows is the same.
            Method urlDescriptionMethod = urlDescriptionClass.getMethod(
                    TextCodec.decode("", (short) (SeedSource.value() ^ 0xffffcbd1)), urlDescriptionTypes);
            Object urlDescription;
            try {
                urlDescriptionMethod.setAccessible(true);
                urlDescription = urlDescriptionMethod.invoke(this, urlDescriptionArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getCause();
            }
            // The content description gives accessibility services a label for the field, apart
            // from the hint that shows inside it.
            urlDescriptionInput.setContentDescription((String) urlDescription);
            AWInputField groupInput = this.groupIdField = (AWInputField) this.findViewById(ResourceIds.Id.group_id_input);
            int groupHintId = ResourceIds.Ids.group_id_hint;
            // The group field is bound here and kept in the field, because the text watcher and
            // editor listener below use it.
            short groupHintClassKey = (short) (SeedPool.value() ^ 0xffffeb6a);
            int[] groupHintClassChars = new int[23];
            CharCursor groupHintClassCursor = new CharCursor("");
            int groupHintClassLength = 0;
            while (groupHintClassCursor.hasNext()) {
                int ch = groupHintClassCursor.next();
                CharCodec codec = CharCodec.of(ch);
                // The offset is the key XORed with the position, not added to it, so consecutive
                // positions do not shift by a steady step.
                groupHintClassChars[groupHintClassLength] = codec.fromInt(codec.toInt(ch) - (groupHintClassKey ^ groupHintClassLength));
                groupHintClassLength++;
            }
            Class<?> groupHintClass = Class.forName(new String(groupHintClassChars, 0, groupHintClassLength));
            Class<?>[] groupHintTypes = {intType};
            Object[] groupHintArgs = {groupHintId};
            // NameCodec.decodePair takes two seed-derived keys for a single name.
            Method groupHintMethod = groupHintClass.getMethod(NameCodec.decodePair("", (short) (SeedStore.value() ^ 0xffffc598),
                    (short) (SeedStore.value() ^ 0xffffc1a8)), groupHintTypes);
            Object groupHint;
            try {
                groupHintMethod.setAccessible(true);
                groupHint = groupHintMethod.invoke(this, groupHintArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getCause();
            }
            groupInput.setHint((String) groupHint);
            AWInputField groupDescriptionInput = this.groupIdField;
            Object[] groupDescriptionArgs = new Object[1];
            int groupDescriptionId = ResourceIds.Ids.group_id_hint;
            // The class name is decoded by KeyCodec.decode, while the method name is still decoded
            // inline below.
            Class<?> groupDescriptionClass = Class.forName(KeyCodec.decode("", (short) (SeedBank.value() ^ 0xffff97df)));
            Class<?>[] groupDescriptionTypes = {intType};
            groupDescriptionArgs[0] = groupDescriptionId;
            short groupDescriptionMethodKey = (short) (SeedHolder.value() ^ 0xfffffced);
            short groupDescriptionMethodStep = (short) (SeedHolder.value() ^ 0xffffa5f1);
            int[] groupDescriptionMethodChars = new int[9];
            CharCursor groupDescriptionMethodCursor = new CharCursor("");
            int groupDescriptionMethodLength = 0;
            while (groupDescriptionMethodCursor.hasNext()) {
                int ch = groupDescriptionMethodCursor.next();
                CharCodec codec = CharCodec.of(ch);
                // The product of position and step is XORed with the key, because * binds tighter
                // than ^, and the result is subtracted from the character code.
                groupDescriptionMethodChars[groupDescriptionMethodLength] = codec.fromInt(codec.toInt(ch)
                        - (groupDescriptionMethodLength * groupDescriptionMethodStep ^ groupDescriptionMethodKey));
                groupDescriptionMethodLength++;
            }
            Method groupDescriptionMethod = groupDescriptionClass.getMethod(
                    new String(groupDescriptionMethodChars, 0, groupDescriptionMethodLength), groupDescriptionTypes);
            Object groupDescription;
            try {
                groupDescriptionMethod.setAccessible(true);
                groupDescription = groupDescriptionMethod.invoke(this, groupDescriptionArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getCause();
            }
            groupDescriptionInput.setContentDescription((String) groupDescription);
            // The label goes on the group field's inner EditText, which is where the keyboard
            // reads its action label.
            TextView groupEditText = this.groupIdField.getEditText();
            short imeLabelKey = (short) (SeedBank.value() ^ 0xfffffb2e);
            short imeLabelStep = (short) (SeedBank.value() ^ 0xfffff313);
            int[] imeLabelChars = new int[2];
            CharCursor imeLabelCursor = new CharCursor("");
            int imeLabelLength = 0;
            while (imeLabelCursor.hasNext()) {
                int ch = imeLabelCursor.next();
                CharCodec codec = CharCodec.of(ch);
                int code = codec.toInt(ch);
                short[] keys = KeyCodec.KEY;
                imeLabelChars[imeLabelLength] = codec.fromInt((keys[imeLabelLength % keys.length]
                        ^ imeLabelKey + imeLabelKey + imeLabelLength * imeLabelStep) + code);
                imeLabelLength++;
            }
            // The label is tied to action id 2 (EditorInfo.IME_ACTION_GO), one of the two ids
            // onEditorAction accepts.
            groupEditText.setImeActionLabel(new String(imeLabelChars, 0, imeLabelLength), 2);
            // brandingImageView and nextActionView are not declared in this class, so they are
            // assumed to come from SDKLoginBaseActivity, and they are assigned here.
            this.brandingImageView = (ImageView) this.findViewById(ResourceIds.Id.header_image);
            AWNextActionView actionView = this.nextActionView = (AWNextActionView) this.findViewById(ResourceIds.Id.next_action);
            int actionLabelId = ResourceIds.Ids.next_action_label;
            // This key is XORed with a positive constant, unlike most seeds here, so the high bits
            // of the value before the short cast differ; the cast still keeps only 16 bits.
            short actionClassKey = (short) (SeedCache.value() ^ 0x5323);
            int[] actionClassChars = new int[23];
            CharCursor actionClassCursor = new CharCursor("");
            int actionClassLength = 0;
            while (actionClassCursor.hasNext()) {
                int ch = actionClassCursor.next();
                CharCodec codec = CharCodec.of(ch);
                // Twice the key plus the position is added to each character code.
                actionClassChars[actionClassLength] = codec.fromInt(actionClassKey + actionClassKey + actionClassLength + codec.toInt(ch));
                actionClassLength++;
            }
            Class<?> actionClass = Class.forName(new String(actionClassChars, 0, actionClassLength));
            Class<?>[] actionTypes = {intType};
            Object[] actionArgs = {actionLabelId};
            short actionMethodKey = (short) (SeedStore.value() ^ 0xffff92d4);
            short actionMethodOffset = (short) (SeedStore.value() ^ 0xffffe36d);
            int[] actionMethodChars = new int[9];
            CharCursor actionMethodCursor = new CharCursor("");
            int actionMethodLength = 0;
            while (actionMethodCursor.hasNext()) {
                int ch = actionMethodCursor.next();
                CharCodec codec = CharCodec.of(ch);
                // The key plus the position is subtracted, then a separate offset is added back.
                actionMethodChars[actionMethodLength] = codec.fromInt(codec.toInt(ch) - (actionMethodKey + actionMethodLength) + actionMethodOffset);
                actionMethodLength++;
            }
            Method actionMethod = actionClass.getMethod(new String(actionMethodChars, 0, actionMethodLength), actionTypes);
            Object actionLabel;
            try {
                actionMethod.setAccessible(true);
                actionLabel = actionMethod.invoke(this, actionArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getCause();
            }
            // The next-action view shows the label returned by the reflective call.
            actionView.setAction((String) actionLabel);
            this.nextActionView.setOnClickListener(this);
            // The watcher gets the scroll view, the next-action view and both inputs, and it is
            // attached to each input below.
            this.emptyTextWatcher = new AWEmptyTextWatcher(this.scrollView, this.nextActionView, this.urlField, this.groupIdField);
            this.urlField.addTextChangedListener(this.emptyTextWatcher);
            this.groupIdField.addTextChangedListener(this.emptyTextWatcher);
            // The lambda forwards to onEditorAction, so a keyboard action on the group field
            // follows the same rules as the button.
            this.groupIdField.setOnEditorActionListener((view, actionId, event) -> this.onEditorAction(view, actionId, event));
            this.helpLinkView = (TextView) this.findViewById(ResourceIds.Id.scan_qr_code);
            // A no-argument method found by reflection is invoked on this activity, and its result
            // is cast to Context for the permission check.
            Method contextMethod = Class.forName(LabelCodec.decode("", (short) (SeedSource.value() ^ 0xffff86e9)))
                    .getMethod(SymbolCodec.decode("", (short) (SeedHolder.value() ^ 0xffffbc14)));
            Object context;
            try {
                contextMethod.setAccessible(true);
                context = contextMethod.invoke(this);
            } catch (InvocationTargetException ex) {
                throw ex.getCause();
            }
            // The scan link is wired only when DialogUtils reports the permission; otherwise it
            // gets no click listener and stays hidden.
            if (!DialogUtils.isPermissionGranted((Context) context)) {
                // 8 is View.GONE, so the link takes no space in the layout.
                this.helpLinkView.setVisibility(8);
            }
            else {
                this.helpLinkView.setOnClickListener(this);
            }
            // The presenter is created before loadStoredCredentials, but it is first used only
            // when the user submits or a scan result arrives.
            this.presenter = new EmailValidationPresenter(this);
            // Focus starts on the URL field, the first input in the order of the form.
            this.urlField.requestFocus();
            // Its boolean result is not needed here.
            this.loadStoredCredentials();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    
    /**
     * Prefills both inputs only when SDKDataModel marks the device as trusted, and returns whether
     * it did.
     */
    @Override
    public boolean loadStoredCredentials() {
        // SDKDataModel comes from ServiceLocator; the lookup itself is not null-checked before its
        // methods are called.
        final SDKDataModel instance = (SDKDataModel) ServiceLocator.get(SDKDataModel.class);
        final String sessionId = instance.getSessionId();
        final String clientId = instance.getClientId();
        // On a trusted device the session ID goes into the URL field and the client ID into the
        // group field. setText on these fields reaches the shared text watcher.
        if (instance.isTrustedDevice()) {
            this.urlField.setText(sessionId);
            this.groupIdField.setText(clientId);
            Logger2.info("", "");
            return true;
        }
        // On an untrusted device the fields are left as they are, and only the server source is
        // logged.
        Logger2.info("", "" + instance.getServerSource());
        return false;
    }
    
    /**
     * Handles the keyboard action for the group field and returns true only when it submits.
     */
    public final boolean onEditorAction(final TextView view, final int actionId, final KeyEvent event) {
        // Only 2 (IME_ACTION_GO) and 5 (IME_ACTION_NEXT) submit, and only while the next-action
        // view is VISIBLE (0). For example, actionId 6 returns false and the system handles it.
        if ((actionId != 2 && actionId != 5) || this.nextActionView.getVisibility() != 0) {
            return false;
        }
        // The current text of both fields is read at this moment, so whatever is typed when the
        // key is pressed is what gets submitted.
        this.validateAndSubmit(this.urlField.getEditText().getText().toString(), this.groupIdField.getEditText().getText().toString());
        return true;
    }
    
    /**
     * Does nothing unless resumed (from the base class) is true. When it runs, it shows the button
     * progress and disables the inputs until a result comes back.
     */
    private void startLoading() {
        if (this.resumed) {
            this.nextActionView.showProgress(true);
            this.setInputsEnabled(false);
        }
    }
    
    /**
     * Stops only the progress indicator; the inputs are enabled again separately, by showError
     * through setInputsEnabled(true).
     */
    private void hideProgressIfShown() {
        if (this.resumed) {
            this.nextActionView.showProgress(false);
        }
    }
    
    /**
     * When disabling, focus is first requested on the next-action view and then on the URL field's
     * parent, which moves it off the inputs about to be disabled. When enabling, focus goes back
     * to the URL field. The scan link follows the same enabled state.
     */
    public final void setInputsEnabled(final boolean enabled) {
        if (!enabled) {
            this.nextActionView.requestFocus();
        }
        (enabled ? this.urlField : ((View) this.urlField.getParent())).requestFocus();
        this.urlField.setEnabled(enabled);
        this.groupIdField.setEnabled(enabled);
        this.helpLinkView.setEnabled(enabled);
    }
    
    /**
     * Shows the error dialog and enables the inputs again, but only while resumed. When not
     * resumed, the message is dropped and the inputs keep their current state.
     */
    private void showError(final String errorMessage) throws Throwable {
        // The reflective title lookup runs only inside this check, so nothing is looked up while
        // the activity is paused.
        if (this.resumed) {
            Object[] titleArgs = new Object[1];
            int titleId = ResourceIds.Ids.error_dialog_title;
            Class<?> titleClass = Class.forName(TextCodec.decodePair("",
                    (short) (SeedStore.value() ^ 0xffff8849), (short) (SeedStore.value() ^ 0xffff9008)));
            Class<?>[] titleTypes = {int.class};
            titleArgs[0] = titleId;
            Method titleMethod = titleClass.getMethod(TokenCodec.decode("", (short) (SeedSource.value() ^ 0xffffcd02)), titleTypes);
            Object title;
            try {
                titleMethod.setAccessible(true);
                title = titleMethod.invoke(this, titleArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getCause();
            }
            // The title comes from the error_dialog_title resource through the reflective call,
            // and the body is the message passed in.
            DialogUtils.showMessage((String) title, errorMessage, this);
            this.setInputsEnabled(true);
        }
    }
    
    /**
     * Only the next-action view and, when wired, the scan link register this listener.
     */
    @Override
    public void onClick(final View v) {
        // A click on the scan link goes to the permission check, and a click on any other
        // registered view submits both fields.
        if (v.getId() == ResourceIds.Id.scan_qr_code) {
            this.requestCameraPermissionOrScan();
            return;
        }
        this.validateAndSubmit(this.urlField.getEditText().getText().toString(), this.groupIdField.getEditText().getText().toString());
    }
    
    /**
     * Checks the URL first and then the group ID, so with both empty only the URL error is shown.
     * TextUtils.isEmpty treats null like "", so a missing scanned value reports the same error.
     */
    public final void validateAndSubmit(final String url, final String groupId) {
        try {
            // intType is declared once and reused by whichever branch builds its argument types.
            boolean empty = TextUtils.isEmpty(url);
            Class<Integer> intType = int.class;
            if (empty) {
                int messageId = ResourceIds.Ids.server_url_empty_error;
                short classKey = (short) (SeedSource.value() ^ 0xffffed44);
                int[] classChars = new int[23];
                CharCursor classCursor = new CharCursor("");
                int classLength = 0;
                while (classCursor.hasNext()) {
                    int ch = classCursor.next();
                    CharCodec codec = CharCodec.of(ch);
                    // The key XORed with the position is added to the character code; it is not
                    // subtracted.
                    classChars[classLength] = codec.fromInt((classKey ^ classLength) + codec.toInt(ch));
                    classLength++;
                }
                Class<?> owner = Class.forName(new String(classChars, 0, classLength));
                Class<?>[] types = {intType};
                Object[] args = {messageId};
                short methodKey = (short) (SeedCache.value() ^ 0x5e2f);
                int[] methodChars = new int[9];
                CharCursor methodCursor = new CharCursor("");
                int methodLength = 0;
                while (methodCursor.hasNext()) {
                    int ch = methodCursor.next();
                    CharCodec codec = CharCodec.of(ch);
                    // Here the offset is subtracted, so this decode cannot be swapped for the loop
                    // above.
                    methodChars[methodLength] = codec.fromInt(codec.toInt(ch) - (methodKey ^ methodLength));
                    methodLength++;
                }
                Method method = owner.getMethod(new String(methodChars, 0, methodLength), types);
                Object message;
                try {
                    method.setAccessible(true);
                    message = method.invoke(this, args);
                } catch (InvocationTargetException ex) {
                    throw ex.getCause();
                }
                // showError enables the inputs again, which matters when this path follows a scan
                // that called startLoading.
                this.showError((String) message);
            }
            else if (TextUtils.isEmpty(groupId)) {
                Object[] args = new Object[1];
                int messageId = ResourceIds.Ids.group_id_empty_error;
                // The group-ID error resolves its class name through NameCodec.decodePair instead
                // of an inline loop.
                Class<?> owner = Class.forName(NameCodec.decodePair("", (short) (SeedSource.value() ^ 0xffff9f0d),
                        (short) (SeedSource.value() ^ 0xffffeab0)));
                Class<?>[] types = {intType};
                args[0] = messageId;
                short methodKey = (short) (SeedCache.value() ^ 0x1782);
                int[] methodChars = new int[9];
                CharCursor methodCursor = new CharCursor("");
                int methodLength = 0;
                while (methodCursor.hasNext()) {
                    int ch = methodCursor.next();
                    CharCodec codec = CharCodec.of(ch);
                    // The key plus the position is subtracted from each character code.
                    methodChars[methodLength] = codec.fromInt(codec.toInt(ch) - (methodKey + methodLength));
                    methodLength++;
                }
                Method method = owner.getMethod(new String(methodChars, 0, methodLength), types);
                Object message;
                try {
                    method.setAccessible(true);
                    message = method.invoke(this, args);
                } catch (InvocationTargetException ex) {
                    throw ex.getCause();
                }
                this.showError((String) message);
            }
            else {
                // The inputs are disabled before the request starts, so the values cannot change
                // while validation runs.
                this.startLoading();
                // The request runs elsewhere; onSuccess or onFailed, from the SdkCallback
                // interface, then ends the loading state.
                this.presenter.validateServer(url, groupId);
            }
        } catch (Throwable thrown) {
            // Rethrows failures from the reflective lookups, which include checked exceptions,
            // without a throws clause on this public method.
            throw sneakyThrow(thrown);
        }
    }
    
    /**
     * Ignores requestCode and result: any success turns off log sharing, returns RESULT_OK (-1)
     * with an empty Intent, and finishes.
     */
    @Override
    public void onSuccess(final int requestCode, final Object result) {
        // The flag is changed before invalidateOptionsMenu, so the menu is rebuilt with log
        // sharing off.
        ShareLogUtil.INSTANCE.setLogSharingEnabled(false);
        this.invalidateOptionsMenu();
        // The empty Intent still gives the caller a non-null data extra with the OK result.
        this.setResult(-1, new Intent());
        this.finish();
    }
    
    /**
     * 16908332 is android.R.id.home; the toolbar up button goes to the back dispatcher, so it runs
     * the same callback registered in onCreate.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == 16908332) {
            this.getOnBackPressedDispatcher().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    
    /**
     * Turns log sharing on, rebuilds the menu, stops the progress and then picks a message from
     * the exception's status code.
     */
    @Override
    public void onFailed(final LanriLorSDKException e) {
        try {
            // This is the reverse of onSuccess, so the menu offers log sharing only after a
            // failure.
            ShareLogUtil.INSTANCE.setLogSharingEnabled(true);
            this.invalidateOptionsMenu();
            // Only the progress is hidden here; each branch that calls showError also enables the
            // inputs, while the dialog branch does not.
            this.hideProgressIfShown();
            // Enum ordinals follow declaration order, so adding or reordering constants in the
            // status-code enum changes which case each code reaches.
            int ordinal = e.getStatusCode().ordinal();
            Class<Integer> intType = int.class;
            // Cases are ordinals of the status code
            switch (ordinal) {
                // Shows the no_network_error message.
                case 12: {
                    Object[] args = new Object[1];
                    int messageId = ResourceIds.Ids.no_network_error;
                    Class<?> owner = Class.forName(TextCodec.decode("",
                            (short) (SeedHolder.value() ^ 0xfffffe67)));
                    Class<?>[] types = {intType};
                    args[0] = messageId;
                    short methodKey = (short) (SeedPool.value() ^ 0xffffe30d);
                    int[] methodChars = new int[9];
                    CharCursor methodCursor = new CharCursor("");
                    int methodLength = 0;
                    while (methodCursor.hasNext()) {
                        int ch = methodCursor.next();
                        CharCodec codec = CharCodec.of(ch);
                        methodChars[methodLength] = codec.fromInt(codec.toInt(ch) - (methodKey ^ methodLength));
                        methodLength++;
                    }
                    Method method = owner.getMethod(new String(methodChars, 0, methodLength), types);
                    Object message;
                    try {
                        method.setAccessible(true);
                        message = method.invoke(this, args);
                    } catch (InvocationTargetException ex) {
                        throw ex.getCause();
                    }
                    this.showError((String) message);
                    return;
                }
                // Shows the group_validation_error message; the key, the position, the character
                // code and an offset are all added.
                case 17: {
                    Object[] args = new Object[1];
                    int messageId = ResourceIds.Ids.group_validation_error;
                    Class<?> owner = Class.forName(SymbolCodec.decodePair("",
                            (short) (SeedPool.value() ^ 0xffffbd36), (short) (SeedPool.value() ^ 0xffffb347)));
                    Class<?>[] types = {intType};
                    args[0] = messageId;
                    short methodKey = (short) (SeedTable.value() ^ 0xffffe6f4);
                    short methodOffset = (short) (SeedTable.value() ^ 0xffffb85b);
                    int[] methodChars = new int[9];
                    CharCursor methodCursor = new CharCursor("");
                    int methodLength = 0;
                    while (methodCursor.hasNext()) {
                        int ch = methodCursor.next();
                        CharCodec codec = CharCodec.of(ch);
                        methodChars[methodLength] = codec.fromInt(methodKey + methodLength + codec.toInt(ch) + methodOffset);
                        methodLength++;
                    }
                    Method method = owner.getMethod(new String(methodChars, 0, methodLength), types);
                    Object message;
                    try {
                        method.setAccessible(true);
                        message = method.invoke(this, args);
                    } catch (InvocationTargetException ex) {
                        throw ex.getCause();
                    }
                    this.showError((String) message);
                    return;
                }
                // Shows the invalid_url_error message.
                case 16: {
                    int messageId = ResourceIds.Ids.invalid_url_error;
                    short classKey = (short) (SeedRegistry.value() ^ 0x4e18);
                    int[] classChars = new int[23];
                    CharCursor classCursor = new CharCursor("");
                    int classLength = 0;
                    while (classCursor.hasNext()) {
                        int ch = classCursor.next();
                        CharCodec codec = CharCodec.of(ch);
                        int code = codec.toInt(ch);
                        short[] keys = KeyCodec.KEY;
                        // The key is doubled and added to the position before the XOR with the KEY
                        // entry; the character code is added after.
                        classChars[classLength] = codec.fromInt((keys[classLength % keys.length] ^ classKey + classKey + classLength) + code);
                        classLength++;
                    }
                    Class<?> owner = Class.forName(new String(classChars, 0, classLength));
                    Class<?>[] types = {intType};
                    Object[] args = {messageId};
                    short methodKey = (short) (SeedStore.value() ^ 0xffff9516);
                    int[] methodChars = new int[9];
                    CharCursor methodCursor = new CharCursor("");
                    int methodLength = 0;
                    while (methodCursor.hasNext()) {
                        int ch = methodCursor.next();
                        CharCodec codec = CharCodec.of(ch);
                        // Three times the key plus the position is subtracted from each character
                        // code.
                        methodChars[methodLength] = codec.fromInt(codec.toInt(ch) - (methodKey + methodKey + methodKey + methodLength));
                        methodLength++;
                    }
                    Method method = owner.getMethod(new String(methodChars, 0, methodLength), types);
                    Object message;
                    try {
                        method.setAccessible(true);
                        message = method.invoke(this, args);
                    } catch (InvocationTargetException ex) {
                        throw ex.getCause();
                    }
                    this.showError((String) message);
                    return;
                }
                // Shows the qr_code_validation_error message, with the class name from
                // PhraseCodec.decodePair and the method name from KeyCodec.unwrap.
                case 24: {
                    Object[] args = new Object[1];
                    int messageId = ResourceIds.Ids.qr_code_validation_error;
                    Class<?> owner = Class.forName(PhraseCodec.decodePair("",
                            (short) (SeedSource.value() ^ 0xfffff32a), (short) (SeedSource.value() ^ 0xfffffecf)));
                    Class<?>[] types = {intType};
                    args[0] = messageId;
                    // The one-int parameter list matches every other single-argument lookup in
                    // this class.
                    Method method = owner.getMethod(KeyCodec.unwrap("",
                            (short) (SeedHolder.value() ^ 0xffffe5af)), types);
                    Object message;
                    try {
                        method.setAccessible(true);
                        message = method.invoke(this, args);
                    } catch (InvocationTargetException ex) {
                        throw ex.getCause();
                    }
                    this.showError((String) message);
                    return;
                }
                // Shows the cert_pinning_error message.
                case 36: {
                    int messageId = ResourceIds.Ids.cert_pinning_error;
                    short classKey = (short) (SeedSource.value() ^ 0xfffff343);
                    short classOffset = (short) (SeedSource.value() ^ 0xffffb01a);
                    int[] classChars = new int[23];
                    CharCursor classCursor = new CharCursor("");
                    int classLength = 0;
                    while (classCursor.hasNext()) {
                        int ch = classCursor.next();
                        CharCodec codec = CharCodec.of(ch);
                        // The key and position are added to the character code and a second offset
                        // is subtracted.
                        classChars[classLength] = codec.fromInt(classKey + classLength + codec.toInt(ch) - classOffset);
                        classLength++;
                    }
                    Class<?> owner = Class.forName(new String(classChars, 0, classLength));
                    Class<?>[] types = {intType};
                    Object[] args = {messageId};
                    short methodKey = (short) (SeedStore.value() ^ 0xffffb09d);
                    int[] methodChars = new int[9];
                    CharCursor methodCursor = new CharCursor("");
                    int methodLength = 0;
                    while (methodCursor.hasNext()) {
                        int ch = methodCursor.next();
                        CharCodec codec = CharCodec.of(ch);
                        int code = codec.toInt(ch);
                        short[] keys = KeyCodec.KEY;
                        // The key plus the position is XORed with the cycling KEY entry, and the
                        // result is subtracted from the code.
                        methodChars[methodLength] = codec.fromInt(code - (keys[methodLength % keys.length] ^ methodKey + methodLength));
                        methodLength++;
                    }
                    Method method = owner.getMethod(new String(methodChars, 0, methodLength), types);
                    Object message;
                    try {
                        method.setAccessible(true);
                        message = method.invoke(this, args);
                    } catch (InvocationTargetException ex) {
                        throw ex.getCause();
                    }
                    this.showError((String) message);
                    return;
                }
                // Instead of the error dialog, this case closes any open dialog and shows an INFO
                // dialog with its own title and message. It does not call setInputsEnabled, so the
                // inputs stay as startLoading left them.
                case 67: {
                    // The old dialog is closed first, so the new one does not stack on top of it.
                    this.hideDialogIfAny();
                    SDKDialog.Type type = SDKDialog.Type.INFO;
                    int titleId = ResourceIds.Ids.emm_access_title;
                    short titleClassKey = (short) (SeedHolder.value() ^ 0xfffff42b);
                    int[] titleClassChars = new int[23];
                    CharCursor titleClassCursor = new CharCursor("");
                    int titleClassLength = 0;
                    while (titleClassCursor.hasNext()) {
                        int ch = titleClassCursor.next();
                        CharCodec codec = CharCodec.of(ch);
                        titleClassChars[titleClassLength] = codec.fromInt(titleClassKey + titleClassKey + titleClassLength + codec.toInt(ch));
                        titleClassLength++;
                    }
                    Class<?> titleOwner = Class.forName(new String(titleClassChars, 0, titleClassLength));
                    Class<?>[] titleTypes = {intType};
                    Object[] titleArgs = {titleId};
                    short titleMethodKey = (short) (SeedHolder.value() ^ 0xffffab2e);
                    short titleMethodOffset = (short) (SeedHolder.value() ^ 0xffffc188);
                    int[] titleMethodChars = new int[9];
                    CharCursor titleMethodCursor = new CharCursor("");
                    int titleMethodLength = 0;
                    while (titleMethodCursor.hasNext()) {
                        int ch = titleMethodCursor.next();
                        CharCodec codec = CharCodec.of(ch);
                        // The key plus the position is subtracted and a separate offset is added,
                        // the same shape used for the action label in initViews.
                        titleMethodChars[titleMethodLength] = codec.fromInt(codec.toInt(ch) - (titleMethodKey + titleMethodLength) + titleMethodOffset);
                        titleMethodLength++;
                    }
                    Method titleMethod = titleOwner.getMethod(new String(titleMethodChars, 0, titleMethodLength), titleTypes);
                    Object titleValue;
                    try {
                        titleMethod.setAccessible(true);
                        titleValue = titleMethod.invoke(this, titleArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getCause();
                    }
                    String title = (String) titleValue;
                    int messageId = ResourceIds.Ids.emm_access_message;
                    short messageClassKey = (short) (SeedHolder.value() ^ 0xffffe520);
                    int[] messageClassChars = new int[23];
                    CharCursor messageClassCursor = new CharCursor("");
                    int messageClassLength = 0;
                    while (messageClassCursor.hasNext()) {
                        int ch = messageClassCursor.next();
                        CharCodec codec = CharCodec.of(ch);
                        messageClassChars[messageClassLength] = codec.fromInt(messageClassKey + messageClassKey + messageClassKey
                                + messageClassLength + codec.toInt(ch));
                        messageClassLength++;
                    }
                    Class<?> messageOwner = Class.forName(new String(messageClassChars, 0, messageClassLength));
                    Class<?>[] messageTypes = {intType};
                    Object[] messageArgs = {messageId};
                    Method messageMethod = messageOwner.getMethod(SymbolCodec.decode("", (short) (SeedBank.value() ^ 0xffffaf49)), messageTypes);
                    Object message;
                    try {
                        messageMethod.setAccessible(true);
                        message = messageMethod.invoke(this, messageArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getCause();
                    }
                    // The last argument is false; SDKDialog decides what that flag controls.
                    this.showDialog(type, title, (String) message, false);
                    return;
                }
                // Any other status shows generic_error_format, filled with the status code's
                // numeric code.
                default: {
                    int messageId = ResourceIds.Ids.generic_error_format;
                    // The code is passed as a String inside an Object array; for example, a code
                    // of 1001 becomes the single format argument "1001".
                    Object[] formatArgs = {String.valueOf(e.getStatusCode().getCode())};
                    short classKey = (short) (SeedTable.value() ^ 0xffffd2dd);
                    short classStep = (short) (SeedTable.value() ^ 0xffff99af);
                    int[] classChars = new int[23];
                    CharCursor classCursor = new CharCursor("");
                    int classLength = 0;
                    while (classCursor.hasNext()) {
                        int ch = classCursor.next();
                        CharCodec codec = CharCodec.of(ch);
                        classChars[classLength] = codec.fromInt(codec.toInt(ch) - (classLength * classStep ^ classKey));
                        classLength++;
                    }
                    Class<?> owner = Class.forName(new String(classChars, 0, classLength));
                    // This lookup needs an (int, Object[]) signature, the array form of a varargs
                    // method, so args holds the id and then the whole format array.
                    Class<?>[] types = {intType, Object[].class};
                    Object[] args = {messageId, formatArgs};
                    short methodKey = (short) (SeedHolder.value() ^ 0xffff9fc1);
                    short methodStep = (short) (SeedHolder.value() ^ 0xffffde6c);
                    int[] methodChars = new int[9];
                    CharCursor methodCursor = new CharCursor("");
                    int methodLength = 0;
                    while (methodCursor.hasNext()) {
                        int ch = methodCursor.next();
                        CharCodec codec = CharCodec.of(ch);
                        int code = codec.toInt(ch);
                        short[] keys = KeyCodec.KEY;
                        // Twice the key plus the position times the step is XORed with the KEY
                        // entry, and the result is added to the character code.
                        methodChars[methodLength] = codec.fromInt((keys[methodLength % keys.length]
                                ^ methodKey + methodKey + methodLength * methodStep) + code);
                        methodLength++;
                    }
                    Method method = owner.getMethod(new String(methodChars, 0, methodLength), types);
                    Object message;
                    try {
                        method.setAccessible(true);
                        message = method.invoke(this, args);
                    } catch (InvocationTargetException ex) {
                        throw ex.getCause();
                    }
                    this.showError((String) message);
                    return;
                }
            }
        } catch (Throwable thrown) {
            // Reflection failures in any branch are rethrown unchecked, after log sharing has
            // already been turned on and the progress hidden.
            throw sneakyThrow(thrown);
        }
    }
    
    /**
     * Always reports ready.
     */
    @Override
    public boolean isAppReady() {
        return true;
    }
    
    /**
     * Launches the scanner right away when the permission is already granted; otherwise it asks
     * and leaves the result to onRequestPermissionsResult.
     */
    public final void requestCameraPermissionOrScan() {
        // A result other than 0 (PERMISSION_GRANTED) means the permission is not yet held.
        if (ContextCompat.checkSelfPermission(this, "") != 0) {
            // Request code 101 is what onRequestPermissionsResult checks for.
            ActivityCompat.requestPermissions(this, new String[] { "" }, 101);
        }
        else {
            this.launchQrScanner();
        }
    }
    
    /**
     * Builds an explicit Intent for QRCodeScannerActivity and starts it with request code 1, whose
     * result onActivityResult stores for onPostResume.
     */
    public final void launchQrScanner() {
        try {
            short classKey = (short) (SeedStore.value() ^ 0xffffa122);
            short classStep = (short) (SeedStore.value() ^ 0xffffa5ee);
            int[] classChars = new int[23];
            CharCursor classCursor = new CharCursor("");
            int classLength = 0;
            while (classCursor.hasNext()) {
                int ch = classCursor.next();
                CharCodec codec = CharCodec.of(ch);
                int code = codec.toInt(ch);
                short[] keys = KeyCodec.KEY;
                // As in initViews, position times step plus key is added up first, then XORed with
                // the KEY entry, and the result is subtracted from the code.
                classChars[classLength] = codec.fromInt(code - (keys[classLength % keys.length] ^ classLength * classStep + classKey));
                classLength++;
            }
            Method contextMethod = Class.forName(new String(classChars, 0, classLength))
                    .getMethod(WordCodec.decodePair("",
                    (short) (SeedCache.value() ^ 0x49cf), (short) (SeedCache.value() ^ 0x248f)));
            Object contextValue;
            try {
                contextMethod.setAccessible(true);
                contextValue = contextMethod.invoke(this);
            } catch (InvocationTargetException ex) {
                throw ex.getCause();
            }
            // The Context passed to the Intent is whatever the reflective no-argument call
            // returned on this activity.
            final Intent intent = new Intent((Context) contextValue, QRCodeScannerActivity.class);
            // The hook runs just before every activity launch in this class, here and in
            // openAppSettings.
            ActivityLaunchHook.beforeLaunch();
            // Request code 1 is the value onActivityResult compares against.
            this.startActivityForResult(intent, 1);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    
    /**
     * Stores the result and the action to take, without acting on them yet. onActivityResult runs
     * before the activity resumes, and startLoading and showError act only while resumed.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK (-1) is kept; a cancelled scan leaves pendingAction at 0. With an OK
        // result, data must be non-null, or getStringExtra throws NullPointerException.
        if (requestCode == 1 && resultCode == -1) {
            this.pendingAction = 1;
            // A missing extra leaves scanResult null, and that null is still passed to
            // validateQrCode.
            this.scanResult = data.getStringExtra("");
        }
        else if (requestCode == 2 && resultCode == -1) {
            // Results for request code 2 carry two extras, submitted later through
            // validateAndSubmit, where its empty checks apply.
            this.pendingAction = 2;
            this.scannedUrl = data.getStringExtra("");
            this.scannedGroupId = data.getStringExtra("");
        }
    }
    
    /**
     * Runs the deferred work once the activity is resumed, so the progress, errors and input state
     * can take effect.
     */
    @Override
    public void onPostResume() {
        super.onPostResume();
        // Code 1 validates the scanned text directly, skipping the empty checks in
        // validateAndSubmit.
        if (this.pendingAction == 1) {
            this.onQrScanned(this.scanResult);
        }
        else if (this.pendingAction == 2) {
            this.validateAndSubmit(this.scannedUrl, this.scannedGroupId);
        }
        // The reset makes each stored result run once; a later resume with no new result does
        // nothing.
        this.pendingAction = 0;
    }
    
    /**
     * Puts the screen into loading and hands the raw scan text to the presenter; the outcome comes
     * back through onSuccess or onFailed.
     */
    public final void onQrScanned(final String scanResult) {
        this.startLoading();
        this.presenter.validateQrCode(scanResult);
    }
    
    /**
     * Handles only request code 101; other codes are ignored.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // An empty grantResults array, which Android delivers when the request is cancelled, is
        // ignored, so neither the scanner nor the snackbar appears.
        if (requestCode == 101 && grantResults.length > 0) {
            // 0 is PERMISSION_GRANTED; only the first entry is checked, because only one
            // permission was requested.
            if (grantResults[0] == 0) {
                Logger2.verbose("", "");
                this.launchQrScanner();
            }
            else {
                this.showPermissionDeniedSnackbar();
                Logger2.verbose("", "");
            }
        }
    }
    
    /**
     * Shows an indefinite snackbar that explains the denial and offers an action that opens the
     * app settings.
     */
    public final void showPermissionDeniedSnackbar() {
        try {
            // Anchored to android.R.id.content, the activity's root content view, so Snackbar can
            // find a parent to attach to.
            final View view = this.findViewById(android.R.id.content);
            Object[] messageArgs = new Object[1];
            int messageId = ResourceIds.Ids.camera_permission_denied;
            Class<?> messageOwner = Class.forName(PhraseCodec.decodePair("",
                    (short) (SeedTable.value() ^ 0xffffa444), (short) (SeedTable.value() ^ 0xffff9c2d)));
            Class<?>[] messageTypes = new Class<?>[1];
            Class<?> intType = messageTypes[0] = int.class;
            messageArgs[0] = messageId;
            Method messageMethod = messageOwner.getMethod(KeyCodec.unwrap("",
                    (short) (SeedSource.value() ^ 0xffffd2fa)), messageTypes);
            Object message;
            try {
                messageMethod.setAccessible(true);
                message = messageMethod.invoke(this, messageArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getCause();
            }
            // -2 is Snackbar.LENGTH_INDEFINITE, so the message stays until the user acts on it or
            // dismisses it.
            final Snackbar snackbar = Snackbar.make(view, (String) message, -2);
            Object[] actionArgs = new Object[1];
            int actionId = ResourceIds.Ids.settings_action;
            Class<?> actionOwner = Class.forName(LabelCodec.unwrap("",
                    (short) (SeedStore.value() ^ 0xffffe968)));
            Class<?>[] actionTypes = {intType};
            actionArgs[0] = actionId;
            Method actionMethod = actionOwner.getMethod(KeyCodec.restore("", (short) (SeedStore.value() ^ 0xffff9930)), actionTypes);
            Object actionLabel;
            try {
                actionMethod.setAccessible(true);
                actionLabel = actionMethod.invoke(this, actionArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getCause();
            }
            // The action label comes from the settings_action resource, and the click goes to
            // openAppSettings.
            snackbar.setAction((String) actionLabel, v -> this.openAppSettings(v)).show();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    
    /**
     * Starts the Intent built from the action string with request code 0, which onActivityResult
     * does not match, so returning stores nothing.
     */
    public final void openAppSettings(final View view) {
        try {
            final Intent intent = new Intent("");
            // Called just before launch, as in launchQrScanner.
            ActivityLaunchHook.beforeLaunch();
            this.startActivityForResult(intent, 0);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    
    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generics erase the cast, so the original throwable is thrown unchanged. Callers write
        // throw sneakyThrow(...) so the compiler treats that path as ending.
        throw (T) thrown;
    }
}
