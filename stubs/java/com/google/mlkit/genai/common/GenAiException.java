// Stand-in for the on-device generative AI library (ML Kit GenAI), which no registry the build uses
// serves: the failure of a model download or inference. See Summarization.
package com.google.mlkit.genai.common;

public class GenAiException extends Exception {

    public GenAiException(String message) {
        super(message);
    }
}
