/*
 * Gesture handler for the word view that keeps the base edit gesture behaviour but raises the
 * minimum zoom to 1000 whenever the fragment is in reflow-text mode.
 */
package com.privenex.document.word;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.baseframe.gestureproc.EvEditGestureProc;
import com.privenex.office.docview.view.PhSurfaceView;

public class WordViewGesture extends EvEditGestureProc {

	public WordViewGesture(DocumentFragment baseFragment, PhSurfaceView surface) {
		super(baseFragment, surface);
	}

	/*
	 * 리플로우 텍스트 모드에서는 최소 줌 값을 1000 이상으로 유지한다.
	 */
	@Override
	public int getMinzoom() {
		int nMinzoom = super.getMinzoom();
		if (mDocumentFragment.isReflowText() && nMinzoom < 1000)
			return 1000;
		return nMinzoom;
	}

}
