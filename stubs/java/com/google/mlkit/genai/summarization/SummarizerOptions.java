// Stand-in for the on-device generative AI library (ML Kit GenAI), which no registry the build uses
// serves: the options a summarizer client is made with. See Summarization.
package com.google.mlkit.genai.summarization;

import android.content.Context;

/**
 * Values set here are stored but never read back, and Summarizer ignores its options, unlike ML
 * Kit, where they shape the summaries made.
 */
public final class SummarizerOptions {

    private final Context context;
    private final int inputType;
    private final int outputType;
    private final int language;
    private final boolean longInputAutoTruncationEnabled;

    private SummarizerOptions(Builder builder) {
        this.context = builder.context;
        this.inputType = builder.inputType;
        this.outputType = builder.outputType;
        this.language = builder.language;
        this.longInputAutoTruncationEnabled = builder.longInputAutoTruncationEnabled;
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private int inputType;
        private int outputType;
        private int language;
        private boolean longInputAutoTruncationEnabled;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setInputType(int inputType) {
            this.inputType = inputType;
            return this;
        }

        public Builder setOutputType(int outputType) {
            this.outputType = outputType;
            return this;
        }

        public Builder setLanguage(int language) {
            this.language = language;
            return this;
        }

        public Builder setLongInputAutoTruncationEnabled(boolean enabled) {
            this.longInputAutoTruncationEnabled = enabled;
            return this;
        }

        public SummarizerOptions build() {
            return new SummarizerOptions(this);
        }
    }
}
