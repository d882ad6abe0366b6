// Stand-in for the on-device generative AI library (ML Kit GenAI), which no registry the build uses
// serves: the entry point that makes a summarizer client (see Summarizer: no model, nothing is made).
package com.google.mlkit.genai.summarization;

public final class Summarization {

    private Summarization() {
    }

    public static Summarizer getClient(SummarizerOptions options) {
        return new Summarizer(options);
    }
}
