/*
 * For messages with what == 1 on the given looper, copies penSeekBar.getIntData() into the view's
 * thickness and calls refreshSelection; any other message code is ignored.
 */
package com.privenex.common.widget.marker;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 펜의 굵기를 적용하기 위한 핸들러 객체
 */
public final class CmPenDrawOptionsHandler extends Handler {
	public final CmPenDrawOptionsView penView;

	public CmPenDrawOptionsHandler(CmPenDrawOptionsView penView, Looper looper) {
		super(looper);
		this.penView = penView;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				penView.thickness = penView.penSeekBar.getIntData() ;
				penView.refreshSelection();
		}
	}
}
