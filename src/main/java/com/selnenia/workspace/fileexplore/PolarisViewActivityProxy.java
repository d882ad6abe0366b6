/*
 * Implements PolarisActivity by giving the host activity a layout and driving the OfficeView found
 * in it. onCreate looks up the layout and view ids by name at runtime. It then creates a new
 * document or opens an existing one, depending on the launch intent's extras. Later activity
 * results and back presses go to that same OfficeView, so onCreate must run before them. The
 * chosen path is kept in a static field, which isPowerPointFile reads without needing an instance.
 */
package com.selnenia.workspace.fileexplore;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.privenex.branovex6.api.OfficeView;

public class PolarisViewActivityProxy implements PolarisActivity {

    private static final int EDIT_MODE = 4097;

    /**
     * Static fields are shared by every instance, so they hold whatever the most recent onCreate
     * stored.
     */
    private static String currentFilePath;
    private static String currentFileName;
    private Activity activity;

    private OfficeView officeView;

    @Override
    public void onCreate(@NonNull Activity hostActivity, @NonNull Bundle savedInstanceState) {
        activity = hostActivity;
        Resources resources = hostActivity.getResources();

        // getIdentifier resolves names in the host's package, so the layout and the view id only
        // need to exist under those names there.
        activity.setContentView(resources.getIdentifier("activity_polaris_view", "layout", hostActivity.getPackageName()));

        officeView = (OfficeView) hostActivity.findViewById(resources.getIdentifier("officeview", "id", hostActivity.getPackageName()));
        // When the OfficeView reports that it has finished, the host activity is closed.
        officeView.setOnFinishOfficeListener(new OfficeView.OnOfficeFinishedListener() {
            @Override
            public void onOfficeFinished() {
                hostActivity.finish();
            }
        });

        Intent launchIntent = hostActivity.getIntent();

        // The flag defaults to false, so an intent without the extra takes the open-existing
        // branch.
        if (launchIntent.getBooleanExtra("create_new_file", false)) {
            currentFilePath = launchIntent.getStringExtra("key_new_file");
            officeView.NewDocument(hostActivity, currentFilePath, EDIT_MODE);
        } else {
            // In this branch the path extra only feeds currentFilePath, and OpenDocument receives
            // the name extra.
            currentFilePath = launchIntent.getStringExtra("key_edit_file_path");
            currentFileName = launchIntent.getStringExtra("key_edit_file_name");
            officeView.OpenDocument(hostActivity, currentFileName, EDIT_MODE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        officeView.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public boolean onBackPressed() {
        return officeView.onBackPressed();
    }

    public static boolean isPowerPointFile(){
        // The check ignores case: "Deck.PPTX" gives true, while "Deck.ppt" and a null path give
        // false.
        return currentFilePath != null && currentFilePath.toLowerCase().endsWith(".pptx");
    }
}
