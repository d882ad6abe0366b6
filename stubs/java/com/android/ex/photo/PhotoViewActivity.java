/*
 * Stand-in for PhotoViewActivity of the photo viewer library (package com.android.ex.photo), which
 * no registry serves: an AppCompat activity that shows the photo whose URI its intent carries as
 * data, fitted to the screen. It has none of the library's paging, zoom or action bar.
 */
package com.android.ex.photo;

import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

public class PhotoViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ImageView photo = new ImageView(this);
        photo.setScaleType(ImageView.ScaleType.FIT_CENTER);
        final Uri uri = getIntent() != null ? getIntent().getData() : null;
        if (uri != null) {
            photo.setImageURI(uri);
        }
        setContentView(photo);
    }
}
