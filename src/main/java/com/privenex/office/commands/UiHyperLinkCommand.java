/*
 * Handles two kinds of request: a "run" request follows an existing hyperlink, and any other
 * request opens a dialog for creating or editing one. Running dispatches on a link-type code whose
 * numbering differs for doc-type 2. Web-style links go through runUrlHyperLink, some through the
 * share service's openLink, and SMS links through a SENDTO intent. The editing path adds the
 * current cell text to the bundle, picks a URL dialog or a document-specific bookmark dialog, and
 * shows it as a dialog on tablets or through a fragment transaction elsewhere.
 */
package com.privenex.office.commands;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.privenex.common.toast.ToastManager;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.branovex.R;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.CMLog;
import com.privenex.util.UriUtils;
import com.privenex.util.Utils;

import unnamed.CommandResult;
import unnamed.FetchTask;
import unnamed.ShareServiceBase;

import app.hyperlink.HyperlinkDialog;
import app.hyperlink.HyperlinkUrlDialogFragment;
import app.hyperlink.SheetHyperlinkBookmarkDialogFragment;
import app.hyperlink.SlideHyperlinkBookmarkDialogFragment;
import app.hyperlink.WordHyperlinkBookmarkDialogFragment;

public class UiHyperLinkCommand extends FetchTask {
    private final DocumentFragment f;

    public UiHyperLinkCommand(DocumentFragment fragment) {
        f = fragment;
    }

    /**
     * Stores the fragment's cell text under "cell_text" in the caller's bundle, which fire later
     * sets as the dialog's arguments.
     */
    private void prepareBundle(Bundle parameter) {
        parameter.putString("cell_text", f.getCellText());
    }

    /**
     * Returns true only when the link was handed off, either to the SDK hyperlink callback or to a
     * started activity. A disabled hyperlink menu returns false silently. An unsupported scheme,
     * an unavailable intent or a failed launch returns false after showing a toast.
     */
    private boolean runUrlHyperLink(Bundle parameter) {
        if (B2BConfig.USE_DisableHyperLinkMenu()) {
            return false;
        }

        // The default keeps the prefix checks below from ever seeing null.
        String hAddress = parameter.getString("hyperlink-url", "");
        Intent intent = new Intent();
        if (hAddress.startsWith("http:") || hAddress.startsWith("https:")
                || hAddress.startsWith("sms:") || hAddress.startsWith("smsto:")
                || hAddress.startsWith("tel:") || hAddress.startsWith("telto:")
                || (B2BConfig.USE_CustomScheme() && hAddress.contains("://"))) {
            intent.setAction(Intent.ACTION_VIEW);
        } else if (hAddress.startsWith("mailto:")) {
            intent.setAction(Intent.ACTION_SENDTO);
        } else {
            ToastManager.INSTANCE.onMessage(f.getApplicationContext(), R.string.dm_incorrect_hyperlink, Toast.LENGTH_SHORT);
            return false;
        }

        // With the external-browser option, the address goes to the SDK's user hyperlink callback
        // and no intent is started, although the action was already chosen.
        if (B2BConfig.USE_ExternalBrowser()) {
            InterfaceManager.getInstance().getSdkInterface().mIUserHyperLink.setHyperlinkInfo(hAddress);
            return true;
        }

        Intent targetIntent = intent;
        intent.setData(Uri.parse(hAddress));
        // The check is made after the data is set, so it covers this address and not just the
        // action.
        if (!UriUtils.isAvailableIntent(f.getApplicationContext(), intent)) {
            ToastManager.INSTANCE.onMessage(f.getApplicationContext(), R.string.toast_not_installed);
            return false;
        }
        // The intent is wrapped in a chooser, except in a managed profile, where the plain intent
        // is started directly.
        Intent viewIntent = Intent.createChooser(targetIntent, null);
        if (Utils.isManagedProfile(f.getApplicationContext())) {
            viewIntent = targetIntent;
        }
        // A launch can still throw ActivityNotFoundException after the check. It is logged, a
        // toast is shown and false is returned.
        try {
            f.startActivity(viewIntent);
            return true;
        } catch (ActivityNotFoundException e) {
            CMLog.trace(e.getStackTrace());
            ToastManager.INSTANCE.onMessage(f, R.string.fm_err_unknown);
            return false;
        }
    }

    @Override
    public CommandResult fire(Bundle parameter) {
        String type = parameter.getString("type");
        HyperlinkDialog hyperlinkDialog;
        // Only the exact type "run" follows a link. Null, empty or other types go to the dialog
        // path.
        if (!TextUtils.isEmpty(type) && type.equals("run")) {
            int type2 = parameter.getInt("hyperlink-link-type");
            String address = parameter.getString("hyperlink-url");
            boolean handled = false;
            // For doc-type 2, codes 1 and 3 go through runUrlHyperLink, 15 uses openLink and 31
            // sends an SMS. For other documents, 2 goes through runUrlHyperLink, 3 uses openLink
            // and 13 sends an SMS. Any other code is unhandled.
            if (parameter.getInt("doc-type") == 2) {
                if (type2 == 1 || type2 == 3) {
                    handled = runUrlHyperLink(parameter);
                } else if (type2 == 15) {
                    ShareServiceBase.getInstance().openLink(f.getActivity(), address);
                    handled = true;
                } else if (type2 == 31) {
                    ShareServiceBase.getInstance();
                    Context activity = f.getActivity();
                    // The address must contain a colon. The number is the segment after the first
                    // colon, so "sms:123:4" yields "123".
                    String number = address.split(":")[1];
                    Intent intent = new Intent("android.intent.action.SENDTO");
                    intent.setData(Uri.parse("smsto:" + number));
                    activity.startActivity(intent);
                    handled = true;
                } else {
                    handled = false;
                }
            } else {
                if (type2 == 2) {
                    handled = runUrlHyperLink(parameter);
                } else if (type2 == 3) {
                    ShareServiceBase.getInstance().openLink(f.getActivity(), address);
                    handled = true;
                } else if (type2 == 13) {
                    ShareServiceBase.getInstance();
                    Context activity = f.getActivity();
                    // Same number parsing as the doc-type 2 branch.
                    String number = address.split(":")[1];
                    Intent intent = new Intent("android.intent.action.SENDTO");
                    intent.setData(Uri.parse("smsto:" + number));
                    activity.startActivity(intent);
                    handled = true;
                } else {
                    handled = false;
                }
            }
            if (handled) {
                return CommandResult.handledResult();
            }
            return CommandResult.unhandled();
        }
        boolean handled2;
        int docType = parameter.getInt("doc-type");
        // This runs before the type is checked, so "cell_text" is added even when the type turns
        // out to be unhandled.
        prepareBundle(parameter);
        // A missing type defaults to "url". "bookmark" picks by doc-type: 1, 6 and 10 use the Word
        // dialog, 2 the Sheet dialog, 3 the Slide dialog, and any other the base HyperlinkDialog.
        // Any other type is unhandled and no dialog is created.
        switch (parameter.getString("type", "url")) {
            case "url":
                hyperlinkDialog = new HyperlinkUrlDialogFragment();
                handled2 = true;
                break;
            case "bookmark":
                switch (docType) {
                    case 1:
                    case 6:
                        hyperlinkDialog = new WordHyperlinkBookmarkDialogFragment();
                        break;
                    case 2:
                        hyperlinkDialog = new SheetHyperlinkBookmarkDialogFragment();
                        break;
                    case 3:
                        hyperlinkDialog = new SlideHyperlinkBookmarkDialogFragment();
                        break;
                    case 10:
                        hyperlinkDialog = new WordHyperlinkBookmarkDialogFragment();
                        break;
                    default:
                        hyperlinkDialog = new HyperlinkDialog();
                        break;
                }
                handled2 = true;
                break;
            default:
                handled2 = false;
                hyperlinkDialog = null;
                break;
        }

        if (!handled2) {
            return CommandResult.unhandled();
        }

        // The dialog's target is the document fragment, using that fragment's own target request
        // code.
        hyperlinkDialog.setTargetFragment(f, f.getTargetRequestCode());
        hyperlinkDialog.setArguments(parameter);
        if (Utils.isTablet(f.getApplicationContext())) {
            hyperlinkDialog.show(f.getParentFragmentManager(), "dialog");
        } else {
            FragmentTransaction transaction = f.getParentFragmentManager().w();
            transaction.O(4097);
            transaction.b(android.R.id.content, hyperlinkDialog).k(null).m();
        }
        return CommandResult.handledResult();
    }
}
