/*
 * Opens the slide frame distribute dialog and turns its row and column answer into an
 * onActivityResult call with request code 6. fire registers the "slide_frame_distribute" listener
 * before showing the dialog: floating on tablets, otherwise through a FragmentTransaction on
 * android.R.id.content. fetch returns its argument as the payload.
 */
package com.privenex.office.commands;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;
import androidx.fragment.app.FragmentTransaction;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.util.Utils;

import dialogs.SlideFrameDistributeDialog;

import unnamed.CommandResult;
import unnamed.FetchTask;

public class UiSlideFrameDistributeCommand extends FetchTask {

    private DocumentFragment f;

    public UiSlideFrameDistributeCommand(DocumentFragment f) {
        this.f = f;
    }

    @Override
    public CommandResult fetch(Bundle param) {
        return new CommandResult(true, 0, param);
    }

    @Override
    public CommandResult fire(Bundle param) {
        SlideFrameDistributeDialog d = new SlideFrameDistributeDialog();
        d.setArguments(param);
        FragmentResultListener l = (requestKey, b) -> {
            if(requestKey.equals("slide_frame_distribute")) {
                Intent i = new Intent();
                // Only "row" and "column" are passed on, as ints. A key the dialog did not set
                // reads as 0.
                i.putExtra("row", b.getInt("row"));
                i.putExtra("column", b.getInt("column"));
                f.onActivityResult(6, -1, i);
            }
        };
        // Registering again on a later fire replaces this listener for the same key.
        f.getParentFragmentManager().setFragmentResultListener("slide_frame_distribute", f, l);
        boolean isTablet = Utils.isTablet(f.getApplicationContext());
        if(isTablet) {
            d.show(f.getParentFragmentManager(), "dialog");
        }
        else {
            FragmentTransaction ft = f.getParentFragmentManager().w();
            ft.O(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            ft.b(android.R.id.content, d).k(null).m();
        }
        return CommandResult.handledResult();
    }
}
