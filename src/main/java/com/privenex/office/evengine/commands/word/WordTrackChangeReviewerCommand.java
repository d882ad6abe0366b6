/*
 * Lists the document's reviewers and sets which of them are shown. fetch asks the engine for the
 * reviewer count, reads each reviewer into one reused info object and returns parallel name and
 * show-state arrays. fire passes the caller's chosen reviewer indices back to the engine together
 * with their count.
 */
package com.privenex.office.evengine.commands.word;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import java.util.ArrayList;

import unnamed.CommandResult;

public class WordTrackChangeReviewerCommand extends EvCommand {

    private EvInterface evInterface;

    public WordTrackChangeReviewerCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult fetch(Bundle params) {
        Bundle bundle = new Bundle();
        ArrayList<String> reviewerNameList = new ArrayList<>();
        ArrayList<Boolean> reviewerShowStateList = new ArrayList<>();

        int count = evInterface.IGetTotalReviewerNameCount();
        EV.WORD_REVIEWER_INFO info = com.privenex.office.evengine.EV().getWordReviewerInfo();
        info.clear();

        // Indices whose lookup fails are skipped, so both lists stay aligned, but a list position
        // can then differ from the engine index. With a count of 0, both arrays are empty.
        for (int index = 0; index < count; index += 1) {
            if (evInterface.IGetReviewerInfo(index, info)) {
                reviewerNameList.add(info.szReviewerName);
                reviewerShowStateList.add(info.bShow);
            }
        }

        int sz = reviewerShowStateList.size();
        // The Boolean list is unboxed into a boolean array because the bundle stores primitive
        // boolean arrays.
        boolean[] reviewerShowList = new boolean[sz];
        for (int i = 0; i < sz; i += 1) {
            reviewerShowList[i] = reviewerShowStateList.get(i);
        }

        bundle.putStringArrayList("reviewer-name-list", reviewerNameList);
        bundle.putBooleanArray("reviewer-show-list", reviewerShowList);

        return new CommandResult(true, 0, bundle);
    }

    @Override
    public CommandResult fire(Bundle params) {
        // The "reviewer" key must hold an int array, because getIntArray returns null for a
        // missing key and reading its length would then throw.
        int selectReviewer[] = params.getIntArray("reviewer");
        evInterface.ISetReviewerShowState(selectReviewer, selectReviewer.length);
        return CommandResult.handledResult();
    }
}
