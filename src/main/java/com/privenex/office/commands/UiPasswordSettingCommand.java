/*
 * Shows a password dialog and forwards its result to the document fragment, built so subclasses
 * can swap parts. fire calls the final showPasswordSettingDialog, which takes its dialog from
 * getFragmentDialog and, through a "password_setting" listener, hands each result to
 * sendPasswordSettingResult; both of those are overridable, and the latter copies the whole result
 * bundle into an Intent for onActivityResult with request code 82.
 */
package com.privenex.office.commands;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.util.Utils;

import app.constants.PasswordSettingDialogFragment;

import unnamed.CommandResult;
import unnamed.FetchTask;

public class UiPasswordSettingCommand extends FetchTask {

    protected final DocumentFragment documentFragment;

    public UiPasswordSettingCommand(DocumentFragment documentFragment) {
        this.documentFragment = documentFragment;
    }

    @Override
    public CommandResult fire(Bundle data) {
        showPasswordSettingDialog(data);
        return CommandResult.handledResult();
    }

    /**
     * Override point: a new instance is created on every call, so each fire gets a fresh dialog.
     */
    public PasswordSettingDialogFragment getFragmentDialog() {
        return new PasswordSettingDialogFragment();
    }

    public void sendPasswordSettingResult(Bundle data) {
        Intent intent = new Intent();
        intent.putExtras(data);
        documentFragment.onActivityResult(82, Activity.RESULT_OK, intent);
    }

    public final void showPasswordSettingDialog(Bundle data) {
        PasswordSettingDialogFragment dialog = getFragmentDialog();
        dialog.setArguments(data);
        String CDKEY = "password_setting";
        documentFragment.getParentFragmentManager().setFragmentResultListener(CDKEY, documentFragment, (requestKey, result) -> {
            // The constant-first comparison yields false rather than throwing if requestKey is
            // null.
            if (!CDKEY.equals(requestKey)) return;

            sendPasswordSettingResult(result);
        });
        boolean isTablet = Utils.isTablet(documentFragment.getApplicationContext());
        if (isTablet) {
            dialog.show(documentFragment.getParentFragmentManager(), "dialog");
        } else {
            FragmentTransaction ft = documentFragment.getParentFragmentManager().w();
            ft.O(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            ft.b(android.R.id.content, dialog).k(null).m();
        }
    }
}
