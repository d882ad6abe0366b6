/*
 * Callbacks for a page load: show and hide loading, then success or failure.
 */
package com.ws1.wha.authorize;

public interface IPageLoadingHandler {
   void hideLoading();

   void onFailure();

   void onSuccess();

   void showLoading();
}
