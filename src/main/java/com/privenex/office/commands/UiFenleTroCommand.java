/*
 * Opens a FenleTroDialogFragment with the caller's bundle when fired, and fetch reports the
 * incoming bundle unchanged. The owning DocumentFragment supplies the fragment manager and the
 * context. The device class decides how the dialog is attached.
 */
package com.privenex.office.commands;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.util.Utils;

import unnamed.CommandResult;
import unnamed.FetchTask;

import fenletro.FenleTroDialogFragment;

public class UiFenleTroCommand extends FetchTask {

    private DocumentFragment fragment;

    public UiFenleTroCommand(DocumentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public CommandResult fetch(final Bundle bundle) {

        // Echoes the request bundle back as the fetched data, without doing any lookup of its own.
        return new CommandResult(true, 0, bundle);
    }

    @Override
    public CommandResult fire(final Bundle bundle) {


        final FenleTroDialogFragment fenleTroDialogFragment = new FenleTroDialogFragment();

        fenleTroDialogFragment.setArguments(bundle);

        // Tablets get a floating dialog through show(). Other devices take the transaction branch
        // against android.R.id.content.
        boolean isTablet = Utils.isTablet(fragment.getApplicationContext());

        if (isTablet) {
            fenleTroDialogFragment.show(fragment.getParentFragmentManager(), "dialog");
        } else {
            final FragmentTransaction transaction = fragment.getParentFragmentManager().beginTransaction();
            transaction.O(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.b(android.R.id.content, fenleTroDialogFragment).k(null).m();
        }

        return CommandResult.handledResult();
    }
}
