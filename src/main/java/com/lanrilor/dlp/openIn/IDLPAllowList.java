package com.lanrilor.dlp.openIn;

import java.util.List;

/**
 * Interface denoting list of allowed packages opening DLP V2 documents.
 */
interface IDLPAllowList {
    /**
     * Get packages allowed to open DLP V2 documents.
     *
     * @return the list of allowed packages
     */
    List<String> getAllowedPackages();
}
