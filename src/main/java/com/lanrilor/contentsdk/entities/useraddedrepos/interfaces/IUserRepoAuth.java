package com.lanrilor.contentsdk.entities.useraddedrepos.interfaces;

import v.e1_2;

/**
 * Show Toast message
 *
 */
public interface IUserRepoAuth extends IUserRepoView {

    /**
     * Show Toast message
     *
     * @param stringID Toast message which need to display
     */
    void showToast(@e1_2 int stringID);
}
