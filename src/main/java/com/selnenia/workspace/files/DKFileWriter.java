/*
 * Writer subclass whose only constructor is protected and passes null to OutputStreamWriter.
 */
package com.selnenia.workspace.files;

import java.io.OutputStreamWriter;

public class DKFileWriter extends OutputStreamWriter {

    protected DKFileWriter() {
        super(null);
    }

}
