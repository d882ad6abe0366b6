// Stand-in for the on-device generative AI library (ML Kit GenAI), which no registry the build uses
// serves: the progress callback of a model download. See Summarization.
package com.google.mlkit.genai.common;

public interface DownloadCallback {

    void onDownloadStarted(long totalBytesToDownload);

    void onDownloadProgress(long totalBytesDownloaded);

    void onDownloadCompleted();

    void onDownloadFailed(GenAiException e);
}
