package app.enrollment;

import io.AipLabelViewModel;

public interface StatusListener extends AipLabelViewModel {
    void onStatusChanged(int payloadStatus);
}
