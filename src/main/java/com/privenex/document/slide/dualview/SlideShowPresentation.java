/*
 * Shows slide show output on an external display: onCreate inflates the presentation layout onto
 * the given Display and keeps the SlideShowExternalSurfaceView found in it, which callers fetch
 * through getSurfaceView. The getter returns null until onCreate has run.
 */
package com.privenex.document.slide.dualview;

import android.annotation.SuppressLint;
import android.app.Presentation;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;

import com.privenex.branovex6.R;

/**
 * @brief SlideShow external 화면용 Presentation.
 */
@SuppressLint("NewApi")
public class SlideShowPresentation extends Presentation {
    
    private SlideShowExternalSurfaceView    mSurfaceView    = null;
    
    public SlideShowPresentation(Context outerContext, Display display) {        
        super(outerContext, display);        
    }
    
    public SlideShowExternalSurfaceView getSurfaceView(){
        return mSurfaceView;
    }
    
    @Override    
    public void onCreate(Bundle savedInstanceState) {
        //Create the content view from an XML resource and instantiate the
        //Android widgets
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slide_show_presentation_layout);
        // The cast requires the view with this id in the layout to be a
        // SlideShowExternalSurfaceView, otherwise onCreate throws ClassCastException.
        mSurfaceView = (SlideShowExternalSurfaceView)findViewById(R.id.slide_show_external_image);
    }
}
