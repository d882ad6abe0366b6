/*
 * Lifecycle hooks that a host Activity forwards to a delegate: creation with the host itself,
 * activity results, and a back press that returns a boolean.
 */
package com.selnenia.workspace.fileexplore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

public interface PolarisActivity {
    void onCreate(@NonNull Activity activity, @NonNull Bundle savedInstanceState);
    void onActivityResult(int requestCode, int resultCode, Intent data);
    boolean onBackPressed();
}
