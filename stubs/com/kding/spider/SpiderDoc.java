/*
 * Stand-in for the private kding spider SDK (not served): the document a SpiderBuilder fetched.
 */
package com.kding.spider;

public class SpiderDoc {
    private final String url;
    private final String text;

    SpiderDoc(String url, String text) {
        this.url = url;
        this.text = text;
    }

    /** The address the document was fetched from. */
    public String getUrl() {
        return url;
    }

    /** The whole fetched text. */
    public String getText() {
        return text;
    }
}
