/*
 * Base for the app's alert dialog fragments: a subclass's configure fills the shared resource-ID,
 * text, listener and handler fields, and onCreateDialog turns them into an AlertDialog themed by
 * docType. The fragment keeps the created dialog and re-applies its texts, colours and width when
 * the locale, night mode or orientation changes, each compared against a cached value. On API 33
 * and later, onStart and onStop add and remove a predictive-back callback that replays a back key
 * to keyListener.
 */
package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import annotations.NonNull;
import annotations.Nullable;


import com.privenex.common.control.GUIStyleInfo;
import com.privenex.branovex.R;
import com.privenex.porting.B2BConfig;
import com.privenex.util.Utils;

import markers.Ignored;

import unnamed.DialogCallback;
import unnamed.DialogExtra;

public abstract class CommonDialogFragment extends DialogFragment {
    /**
     * String resource IDs for the message, title and three buttons; a value of 0 or below means
     * that part is left out, because createAlertDialog and onLocaleChanged only use positive IDs.
     */
    @Ignored
    public int messageRes;
    @Ignored
    public int titleRes;
    @Ignored
    public int negativeTextRes;
    @Ignored
    public int neutralTextRes;
    @Ignored
    public int positiveTextRes;

    /**
     * Document type passed to GUIStyleInfo to pick the dialog theme; subclasses set it in
     * configure, either from data or as a fixed value.
     */
    @Ignored
    public int docType;

    /**
     * Per-key action chosen by a subclass's configure; it is null when the key matched no case.
     */
    @Ignored
    @Nullable
    public DialogCallback handler;

    /**
     * The AlertDialog built in onCreateDialog, kept so that later configuration changes can update
     * it; it is null before creation.
     */
    @Ignored
    @Nullable
    public AlertDialog dialog;

    /**
     * Literal message that, when non-null, replaces the messageRes text.
     */
    @Ignored
    @Nullable
    public String messageText;

    @Ignored
    @Nullable
    public DialogExtra extra;

    /**
     * One listener shared by all three buttons, which the standard which argument tells apart.
     */
    @Ignored
    @Nullable
    public DialogInterface.OnClickListener clickListener;

    /**
     * Attached to the dialog and, on API 33 and later, also fed synthetic back keys by
     * sendBackKey.
     */
    @Ignored
    @Nullable
    public DialogInterface.OnKeyListener keyListener;

    /**
     * Held between onStart and onStop so that the same instance can be unregistered.
     */
    @Nullable
    public OnBackInvokedCallback backCallback;

    /**
     * Last seen configuration values. The locale starts at -1, while uiMode and orientation start
     * at 0, and a change is handled only when the new value differs.
     */
    public int localeType = -1;
    public int uiMode;
    public int orientation;

    /**
     * Replays a back key release to keyListener with the fragment's current dialog; it does
     * nothing when no key listener is set.
     */
    public static final void sendBackKey(CommonDialogFragment fragment) {
        var event = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        var listener = fragment.keyListener;
        if (listener != null) {
            listener.onKey(fragment.getDialog(), KeyEvent.KEYCODE_BACK, event);
        }
    }

    /**
     * Reloads the themed background and text colours after a night-mode switch, so the open dialog
     * follows the new resources. Every lookup is null-checked because the dialog may not exist yet
     * and the title or message view may be absent.
     */
    private final void onUiModeChanged() {
        var ctx = getContext();
        if (ctx != null) {
            var dialog = this.dialog;
            if (dialog != null) {
                var win = dialog.getWindow();
                if (win != null) {
                    var decor = win.getDecorView();
                    if (decor != null) {
                        decor.setBackgroundColor(ctx.getColor(R.color.alert_dialog_theme_bg));
                    }
                }
            }

            var dialog2 = this.dialog;

            TextView textView;
            textView = dialog2 != null ? (TextView) dialog2.findViewById(R.id.alertTitle) : null;

            if (textView != null) {
                textView.setTextColor(ctx.getColor(R.color.alert_dialog_theme_text_color));
            }

            var dialog3 = this.dialog;

            textView = dialog3 != null ? (TextView) dialog3.findViewById(android.R.id.message) : null;

            if (textView != null) {
                textView.setTextColor(ctx.getColor(R.color.alert_dialog_theme_text_color));
            }
        }
    }

    /**
     * Maps a style type to its dialog theme; null and any type other than the four listed fall
     * back to the base theme.
     */
    public final int getAlertDialogTheme(@Nullable GUIStyleInfo.StyleType type) {
        if (type == null) {
            return R.style.PolarisAlertDialogTheme;
        } else {
            switch (type) {
                case WORD:
                    return R.style.PolarisAlertDialogTheme_Word;
                case SLIDE:
                    return R.style.PolarisAlertDialogTheme_Slide;
                case SHEET:
                    return R.style.PolarisAlertDialogTheme_Sheet;
                case PDF:
                    return R.style.PolarisAlertDialogTheme_Pdf;
                default:
                    return R.style.PolarisAlertDialogTheme;
            }
        }
    }

    @NonNull
    public final AlertDialog createAlertDialog() {
        // The theme can only be given when the builder is made, so the style is resolved first.
        var type = GUIStyleInfo.convertDocTypeToStyleType(this.docType);

        var b = new AlertDialog.Builder(this.requireContext(), this.getAlertDialogTheme(type));

        if (this.titleRes > 0) {
            b.setTitle(this.titleRes);
        }

        if (this.messageRes > 0 && this.getContext() != null) {

            var ctx = getContext();
            b.setMessage(ctx != null ? ctx.getString(this.messageRes) : null);
        }

        // Set after the resource message so that, when both exist, messageText wins.
        if (this.messageText != null) {
            b.setMessage(this.messageText);
        }

        if (this.positiveTextRes > 0) {
            b.setPositiveButton(this.positiveTextRes, this.clickListener);
        }

        if (this.negativeTextRes > 0) {
            b.setNegativeButton(this.negativeTextRes, this.clickListener);
        }

        if (this.neutralTextRes > 0) {
            b.setNeutralButton(this.neutralTextRes, this.clickListener);
        }

        if (this.keyListener != null) {
            b.setOnKeyListener(this.keyListener);
        }

        return b.create();
    }

    /**
     * Subclasses fill the shared fields for key from data; MemoDialog, ProtectDialog and the other
     * subclasses cast key to DialogViewType, so any other key type throws ClassCastException.
     */
    public abstract void configure(@NonNull DialogKey key, @NonNull Object... obj);

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        int type = Utils.getLocaleType(newConfig);
        if (this.localeType != type) {
            this.localeType = type;
            this.onLocaleChanged();
        }

        // The mask 48 keeps only the night-mode bits (Configuration.UI_MODE_NIGHT_MASK), so other
        // uiMode changes are ignored, and the mode is tracked only while dark mode support is
        // enabled.
        var mode = newConfig.uiMode & 48;
        if (this.uiMode != mode && B2BConfig.USE_DarkMode()) {
            this.uiMode = mode;
            this.onUiModeChanged();
        }

        if (this.orientation != newConfig.orientation) {
            this.orientation = newConfig.orientation;
            this.onOrientationChanged(newConfig.orientation);
        }

        super.onConfigurationChanged(newConfig);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The dialog is stored before being returned so the change handlers can reach it, and
        // touches outside it never cancel it.
        var newDialog = this.createAlertDialog();
        dialog = newDialog;
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(false);
        }

        var handler = this.handler;
        if (handler != null) {
            handler.onDismiss();
        }

        return (Dialog) dialog;
    }

    /**
     * Re-reads every positive resource ID into the live dialog after a locale change so it shows
     * the new language. messageText is applied after messageRes, matching createAlertDialog, and
     * buttons are looked up by their standard IDs and skipped when absent.
     */
    public final void onLocaleChanged() {
        if (this.titleRes > 0) {
            var dialog = this.dialog;
            if (dialog != null) {
                dialog.setTitle(this.titleRes);
            }
        }

        if (this.messageRes > 0 && this.getContext() != null) {
            var dialog = this.dialog;
            if (dialog != null) {
                var ctx = this.requireContext();
                dialog.setMessage(ctx.getString(this.messageRes));
            }
        }

        if (this.messageText != null) {
            var dialog = this.dialog;
            if (dialog != null) {
                dialog.setMessage(this.messageText);
            }
        }

        if (this.positiveTextRes > 0) {
            var dialog = this.dialog;
            if (dialog != null) {
                TextView view = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                if (view != null) {
                    view.setText(this.positiveTextRes);
                }
            }
        }

        if (this.negativeTextRes > 0) {
            var dialog = this.dialog;
            if (dialog != null) {
                TextView view = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                if (view != null) {
                    view.setText(this.negativeTextRes);
                }
            }
        }

        if (this.neutralTextRes > 0) {
            var dialog = this.dialog;
            if (dialog != null) {
                TextView view = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
                if (view != null) {
                    view.setText(this.neutralTextRes);
                }
            }
        }

        var handler = this.handler;
        if (handler != null) {
            handler.onConfirm();
        }

    }

    public void onOrientationChanged(int orientation) {
        Utils.applyDialogWidth(this.dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        // OnBackInvokedDispatcher exists from API 33; the callback is registered at default
        // priority 0, and only when a key listener is there to receive the replayed back key.
        if (this.keyListener != null && Build.VERSION.SDK_INT >= 33) {
            OnBackInvokedCallback callback = this.backCallback = () -> sendBackKey(this);
            var dialog = this.getDialog();
            OnBackInvokedDispatcher dispatcher;
            if (dialog != null) {
                var win = dialog.getWindow();
                if (win != null) {
                    dispatcher = win.getOnBackInvokedDispatcher();
                    if (dispatcher != null) {
                        dispatcher.registerOnBackInvokedCallback(0, callback);
                    }
                }
            }
        }

        Utils.applyDialogWidth(this.dialog);
    }

    @Override
    public void onStop() {
        super.onStop();
        // backCallback is cleared even if the window or dispatcher could not be reached, so the
        // next onStart registers a fresh callback.
        if (Build.VERSION.SDK_INT >= 33) {
            var callback = this.backCallback;
            if (callback != null) {
                var dialog = this.getDialog();
                OnBackInvokedDispatcher dispatcher;
                if (dialog != null) {
                    var win = dialog.getWindow();
                    if (win != null) {
                        dispatcher = win.getOnBackInvokedDispatcher();
                        if (dispatcher != null) {
                            dispatcher.unregisterOnBackInvokedCallback(callback);
                        }
                    }
                }
            }

            this.backCallback = null;
        }

    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        FragmentTransaction transaction = manager.beginTransaction();

        transaction.add(this, tag);
        transaction.n();
    }
}
