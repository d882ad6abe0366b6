/*
 * Runs on the looper it is given. PDFPenDrawOptionsView.initialize gives the wheel this handler
 * with messageWhat 1. Each such message copies the wheel's value into selectedThickness and calls
 * updateSelection, which highlights the matching preset and notifies the active pen type.
 */
package com.privenex.common.widget.marker;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 펜의 굵기를 적용하기 위한 핸들러 객체
 */
public final class PDFPenDrawOptionsHandler extends Handler {
    public final PDFPenDrawOptionsView penView;

    public PDFPenDrawOptionsHandler(PDFPenDrawOptionsView penView, Looper looper) {
        super(looper);
        this.penView = penView;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                penView.selectedThickness = penView.thicknessWheel.getIntData() ;
                penView.updateSelection();
        }
    }
}
