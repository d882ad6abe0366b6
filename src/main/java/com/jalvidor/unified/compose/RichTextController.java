package com.jalvidor.unified.compose;

/**
 * The controller of the compose screen's rich-text editing (ComposeActivity's richTextController); no member of it is called.
 */
public class RichTextController {
}
