/*
 * Hosts the slide document screen: it adds an action-mode overlay, inflates the slide layout and
 * hands the editor fragment inside it to the base host activity through getDocumentFragment.
 */
package com.privenex.document.slide;

import android.os.Bundle;
import android.view.Window;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.branovex.R;

import unnamed.DocumentHostActivity;

public class PPTActivity extends DocumentHostActivity
{
	public EvBaseEditorFragment m_oEvBaseEditorFragment = null;

    // fragment 가져오기 
    @Override
    public final DocumentFragment getDocumentFragment()
    {
    	// Looks the fragment up by id on the first call and caches it; a null result is not
    	// cached, so later calls search again.
    	if ( m_oEvBaseEditorFragment == null )
    	{
    	    m_oEvBaseEditorFragment = (EvBaseEditorFragment) getSupportFragmentManager().findFragmentById( R.id.fragment );
    	}
    	
    	return m_oEvBaseEditorFragment;
    }
    
    @Override
    public final void onCreate( Bundle savedInstanceState )
    {
        // requestWindowFeature has to come before any content is set, so it precedes
        // super.onCreate and setContentView.
        requestWindowFeature( Window.FEATURE_ACTION_MODE_OVERLAY );
        super.onCreate( savedInstanceState );
        
        setContentView( R.layout.main_slide_view_activity );
    }

}
