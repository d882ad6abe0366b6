// Stand-in for the on-device generative AI library (ML Kit GenAI), which no registry the build uses
// serves: receives the parts of a streamed inference result as they come. See Summarization.
package com.google.mlkit.genai.common;

public interface StreamingCallback {

    void onNewText(String text);
}
