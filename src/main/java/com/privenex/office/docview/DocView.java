/*
 * Builds the document view container. Every constructor chains to the three-argument one, which
 * inflates R.layout.doc_view into this layout, looks up the EvBaseView inside it and attaches a
 * PenModeOverlay gesture to it.
 */
package com.privenex.office.docview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex.R;

import unnamed.PenModeOverlay;

/**
 * 문서 뷰 컨테이너 클래스
 */
public class DocView extends RelativeLayout {

    public View inflatedView; // 문서 뷰 컨테이너.

    public final EvBaseView docBaseView;

    public DocView( final Context context ) {
        this( context, null, 0 );
    }

    public DocView( final Context context, final AttributeSet attrs ) {
        this( context, attrs, 0 );
    }

    public DocView( final Context context, final AttributeSet attrs, final int defStyle ) {
        super( context, attrs, defStyle );

        if(this.inflatedView == null) {

            // With this as root, inflate attaches the layout as children and returns this DocView,
            // so inflatedView refers to the container itself.
            this.inflatedView = LayoutInflater.from(context).inflate(R.layout.doc_view, this);
        }

        this.docBaseView = ( EvBaseView ) this.inflatedView.findViewById( R.ResourceIds.EvBaseView );

        EvInterface.getInterface(context);

        this.docBaseView.setGesture(new PenModeOverlay(this.docBaseView));
    }
}
