/*
 * Opens PdfAnnotationListDialogFragment with the incoming bundle and reports the chosen annotation
 * back to the document fragment. A "pdf_annotation_list" listener, registered before the dialog is
 * shown, copies the annotation's type, page and index as ints and its left, top, right and bottom
 * bounds as floats into an Intent, then calls onActivityResult with request code 72. The dialog
 * floats on tablets and otherwise goes through a FragmentTransaction on the parent manager.
 */
package com.privenex.office.commands;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.util.Utils;

import annotation.PdfAnnotationListDialogFragment;

import unnamed.CommandResult;
import unnamed.FetchTask;

public class UiPdfAnnotationListCommand extends FetchTask {

    private DocumentFragment documentFragment;

    public UiPdfAnnotationListCommand(DocumentFragment documentFragment) {
        this.documentFragment = documentFragment;
    }

    @Override
    public CommandResult fire(Bundle data) {
        String CDKEY = "pdf_annotation_list";
        PdfAnnotationListDialogFragment annotationDialog = new PdfAnnotationListDialogFragment();
        annotationDialog.setArguments(data);
        // Registering under the same key on a later fire replaces this listener instead of adding
        // another.
        documentFragment.getParentFragmentManager().setFragmentResultListener(CDKEY, documentFragment, (requestKey, result) -> {
            if (!requestKey.equals(CDKEY)) return;

            Intent intent = new Intent();
            // Keys the dialog leaves unset are read as 0 or 0.0f, so the Intent always carries all
            // seven extras.
            intent.putExtra("pdf_annotation_type", result.getInt("pdf_annotation_type"));
            intent.putExtra("pdf_annotation_page", result.getInt("pdf_annotation_page"));
            intent.putExtra("pdf_annotation_index", result.getInt("pdf_annotation_index"));
            intent.putExtra("pdf_annotation_left", result.getFloat("pdf_annotation_left"));
            intent.putExtra("pdf_annotation_top", result.getFloat("pdf_annotation_top"));
            intent.putExtra("pdf_annotation_right", result.getFloat("pdf_annotation_right"));
            intent.putExtra("pdf_annotation_bottom", result.getFloat("pdf_annotation_bottom"));
            documentFragment.onActivityResult(72, Activity.RESULT_OK, intent);
        });
        boolean isTablet = Utils.isTablet(documentFragment.getApplicationContext());
        if (isTablet) {
            annotationDialog.show(documentFragment.getParentFragmentManager(), "dialog");
        } else {
            FragmentTransaction ft = documentFragment.getParentFragmentManager().w();
            ft.O(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            ft.b(android.R.id.content, annotationDialog).k(null).m();
        }
        return CommandResult.handledResult();
    }
}
