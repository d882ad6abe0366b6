/*
 * Single-method callback asking the implementer to refresh the current page.
 */
package com.ws1.wha.authorize;

public interface IPageRefresherHandler {
   void refresh();
}
