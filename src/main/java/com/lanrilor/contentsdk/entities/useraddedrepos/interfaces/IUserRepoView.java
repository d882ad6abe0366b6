package com.lanrilor.contentsdk.entities.useraddedrepos.interfaces;

/**
 * Dismiss Dialog
 *
 */
public interface IUserRepoView {



    /**
     * Show failure message during action
     *
     * @param failureMessage Dialog message which need to show
     */
    void showFailureDialog(int failureMessage);



    /**
     * dismiss current dialog
     */
    void dismissDialog();
}
