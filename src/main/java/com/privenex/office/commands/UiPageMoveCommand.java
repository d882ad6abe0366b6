/*
 * Shows DocumentScreen with the incoming bundle as arguments and a null tag, then reports the
 * command handled; unlike the dialog commands beside it, it registers no result listener, so
 * nothing is passed back to the fragment.
 */
package com.privenex.office.commands;

import android.os.Bundle;

import pagemove.DocumentScreen;

import com.privenex.document.baseframe.DocumentFragment;

import unnamed.CommandResult;
import unnamed.FetchTask;

/**
 * 페이지 이동 실행
 */
public class UiPageMoveCommand extends FetchTask {

    private final DocumentFragment documentFragment;

    public UiPageMoveCommand(DocumentFragment documentFragment) {
        this.documentFragment = documentFragment;
    }

    @Override
    public CommandResult fire(Bundle data) {
        DocumentScreen docScreen = new DocumentScreen();
        docScreen.setArguments(data);
        docScreen.show(documentFragment.getParentFragmentManager(), null);
        return CommandResult.handledResult();
    }
}
