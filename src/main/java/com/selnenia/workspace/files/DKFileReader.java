/*
 * Reader subclass whose only constructor is protected and passes null to InputStreamReader.
 */
package com.selnenia.workspace.files;

import java.io.InputStreamReader;

public class DKFileReader extends InputStreamReader {

    protected DKFileReader() {
        super(null);
    }

}
