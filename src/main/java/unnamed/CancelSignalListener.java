/*
 * On print cancellation, sends message 0 to the adapter's write handler, but only while the
 * adapter is printing and the shared static signal reports cancelled.
 */
package unnamed;

import android.os.CancellationSignal;

public final class CancelSignalListener implements CancellationSignal.OnCancelListener {
    public final PdfPrintAdapter3 adapter;

    public CancelSignalListener(PdfPrintAdapter3 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCancel() {
        if (this.adapter.printing && PdfPrintAdapter3.cancellationSignal.isCanceled()) {
            this.adapter.writeListener.sendEmptyMessage(0);
        }
    }
}
