// Stand-in for the on-device generative AI library (ML Kit GenAI), which no registry the build uses
// serves: the text a summary is asked for. See Summarization.
package com.google.mlkit.genai.summarization;

public final class SummarizationRequest {

    private final String text;

    private SummarizationRequest(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public static Builder builder(String text) {
        return new Builder(text);
    }

    public static final class Builder {
        private final String text;

        private Builder(String text) {
            this.text = text;
        }

        public SummarizationRequest build() {
            return new SummarizationRequest(text);
        }
    }
}
