/*
 * Contract for a presenter that binds to an MVPView, is started, shows a loading state and
 * unbinds.
 */
package com.lanrilor.login.ui.presenters.api;

import com.lanrilor.login.ui.views.MVPView;

public interface MVPPresenter<V extends MVPView> {

    void attachView(V view);
    void setLoading(boolean loading);
    void detachView();
    void start();

}
