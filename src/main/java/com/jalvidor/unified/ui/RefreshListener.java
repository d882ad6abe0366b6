/*
 * Callback type with a single no-argument onRefresh method.
 */
package com.jalvidor.unified.ui;

public interface RefreshListener {

    void onRefresh();

}
