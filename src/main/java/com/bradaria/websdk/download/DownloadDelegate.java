package com.bradaria.websdk.download;

import annotations.NonNull;

/**
 * Implementations decide how a download described by DownloadDetails is carried out.
 */
public interface DownloadDelegate {

  /**
   * Perform Download operation on {@link DownloadDetails}
   *
   * @param downloadDetails Information for File and operation
   */
  void handleDownload(@NonNull DownloadDetails downloadDetails);
}
