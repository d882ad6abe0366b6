/*
 * Holds a link's URL, its text and its start and end positions.
 */
package com.jalvidor.conference;

class LinkSpec {
    public String url;
    public String text;

    public int start;
    public int end;
}
