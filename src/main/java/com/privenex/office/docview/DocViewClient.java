/*
 * Empty callback: onSurfaceChanged ignores every argument it gets.
 */
package com.privenex.office.docview;

public class DocViewClient {
    public void onSurfaceChanged(int format, int w, int h, int type) { }
}
