package com.jalvidor.common.html.parser;

/** The kinds of node a filter node of {@link HtmlNodes#filter} stands for; ANY matches every kind. */
public enum HtmlNodeType {
    ANY, ELEMENT, END_TAG, TEXT
}
