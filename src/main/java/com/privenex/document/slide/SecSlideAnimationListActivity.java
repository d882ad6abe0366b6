package com.privenex.document.slide;

import android.content.Intent;

import com.privenex.engine.api.slide.SlideAPI;

public class SecSlideAnimationListActivity extends SlideAnimationListActivity
{
	@Override
    public void onSlideAnimationAddActivity(int nAnimationIndex)
    {
    	SlideAPI oSlideAPI = SlideAPI.getInstance();
        // The engine index is the list index plus one, so list item 0 is engine animation 1; the
        // same value is sent as ANIMATION_INDEX.
        SlideAPI.AnimationInfo stAnimInfo =  oSlideAPI.getAnimationInfo(nAnimationIndex + 1);
        
        // The animation's frame is selected only when its frame id is positive.
        if( stAnimInfo != null && stAnimInfo.nFrameID > 0 )
        	SlideAPI.getInstance().setSlideAnimationFrameSelect(stAnimInfo.nFrameID);
        
    	Intent intent = new Intent(this, SecSlideAnimationAddActivity.class);
    	// CREATE_MODE false opens the editor for an existing animation, under request code 43.
    	intent.putExtra( "CREATE_MODE", false );
    	intent.putExtra( "ANIMATION_INDEX", nAnimationIndex + 1 );
    	startActivityForResult(intent, 43);
    }
}
