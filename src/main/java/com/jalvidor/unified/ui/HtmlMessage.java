package com.jalvidor.unified.ui;

/**
 * A message whose body the conversation view shows as HTML (what providers.Message declares it overrides).
 */
public interface HtmlMessage {
    String getDisplayBody();

    String getBodyAsHtml();

    boolean embedsExternalResources();

    String getLinkifiedBody();

    long getId();
}
