package com.privenex.document.slide.dualview;

import android.annotation.SuppressLint;
import android.app.Presentation;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.widget.LinearLayout;

import com.privenex.branovex6.R;

/**
 * @brief SlideShow external 화면에 대체 화면 표시.
 */
@SuppressLint("NewApi")
public class SlideShowEmptyPresentation extends Presentation {
    
    private LinearLayout mEmptyLayout;
    
    public SlideShowEmptyPresentation(Context outerContext, Display display) {        
        super(outerContext, display);        
    }
    
    /**
     * Returns null until onCreate has run, because the view is only looked up there.
     */
    public LinearLayout getEmptyView(){
        return mEmptyLayout;
    }
    
    @Override    
    public void onCreate(Bundle savedInstanceState) {
        //Create the content view from an XML resource and instantiate the
        //Android widgets
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slide_show_presentation_empty_layout);
        // This layout reuses the id slide_show_external_image, but here it is cast to LinearLayout
        // rather than to a surface view.
        mEmptyLayout = (LinearLayout)findViewById(R.id.slide_show_external_image);
    }
}
