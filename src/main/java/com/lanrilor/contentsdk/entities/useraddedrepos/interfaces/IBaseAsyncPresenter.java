package com.lanrilor.contentsdk.entities.useraddedrepos.interfaces;

/**
 * Implementations decide the handling for each status code; no range of codes is fixed here.
 */
public interface IBaseAsyncPresenter {

    /**
     * Handle Async task corresponding to status code provided
     * @param statusCode Status code to handle
     */
    void handleStatusCode(int statusCode);
}
