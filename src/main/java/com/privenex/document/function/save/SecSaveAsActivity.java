/*
 * Save-as edit screen variant whose device cloud path is always null.
 */
package com.privenex.document.function.save;

public class SecSaveAsActivity extends SaveAsEditActivity {
    protected String getDeviceCloudPath() {
        return null;
    }
}
