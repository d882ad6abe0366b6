package com.jalvidor.unified.ui;

/**
 * The base interface for messages in a conversation
 */
public interface ConversationMessage2 {
    long getId();
    boolean hasExternalImages();
    String getBody();
    String getPlainText();
    String getSender();
}
