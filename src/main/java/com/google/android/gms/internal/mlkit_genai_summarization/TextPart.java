package com.google.android.gms.internal.mlkit_genai_summarization;

public abstract class TextPart {
    public abstract String getText();

    public static TextPart of(String text) {
        return new ViewerCommand(text);
    }
}
