package com.lanrilor.contentsdk.entities.useraddedrepos.interfaces;

import v.e1_2;

/**
 * Enable/Disable button, failure alert Interface
 *
 */

public interface IRepoTemplateView {


    /**
     * Enable/Disable button for continue action
     *
     * @param isEnable button enable/disable flag
     */
    void enableContinueButton(boolean isEnable);

    /**
     * Show  Failure alert
     */
    void showFailureDialog();

    /**
     * Show failure alert with error message
     *
     * @param errorMessage Error message to display
     */

    void showFailureDialog(@e1_2 int errorMessage);
}
