/*
 * Hosts the image-resize screen, whose fragment is declared in the resize_image layout, and
 * forwards locale changes to that fragment.
 */
package com.privenex.branovex6.common;

import android.os.Bundle;

import com.privenex.base.CommonActivity;
import com.privenex.branovex6.R;

public class ResizeImageActivity extends CommonActivity {

	public ResizeImageFragment mFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.resize_image);
    }

    @Override
    public void onLocaleChanged(int nNewLocale) {
        super.onLocaleChanged(nNewLocale);

        // The fragment is looked up lazily on the first locale change, because onCreate does not
        // set mFragment.
        if( mFragment == null) {
        	mFragment = (ResizeImageFragment)getFragmentManager().findFragmentById(R.id.resize_image_fragment);
        }
        
        mFragment.onLocaleChanged();
    }
}
