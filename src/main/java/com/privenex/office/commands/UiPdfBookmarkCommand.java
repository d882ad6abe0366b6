/*
 * Opens PdfBookmarkDialog with the incoming bundle as its arguments and reports the command
 * handled; no result listener is registered, so nothing is returned to the fragment.
 */
package com.privenex.office.commands;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.util.Utils;

import pub.PdfBookmarkDialog;

import unnamed.CommandResult;
import unnamed.FetchTask;

public class UiPdfBookmarkCommand extends FetchTask {

    private DocumentFragment documentFragment;

    public UiPdfBookmarkCommand(DocumentFragment documentFragment) {
        this.documentFragment = documentFragment;
    }

    @Override
    public CommandResult fire(Bundle data) {
        PdfBookmarkDialog dialog = new PdfBookmarkDialog();
        dialog.setArguments(data);
        // Tablets show the dialog floating via show(); other devices add it through a
        // FragmentTransaction on the parent manager into android.R.id.content with
        // TRANSIT_FRAGMENT_OPEN.
        boolean isTablet = Utils.isTablet(documentFragment.getApplicationContext());
        if (isTablet) {
            dialog.show(documentFragment.getParentFragmentManager(), "dialog");
        } else {
            FragmentTransaction ft = documentFragment.getParentFragmentManager().w();
            ft.O(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            ft.b(android.R.id.content, dialog).k(null).m();
        }
        return CommandResult.handledResult();
    }
}
