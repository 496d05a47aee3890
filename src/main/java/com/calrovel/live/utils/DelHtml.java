/*
 * One static pass of three regular expressions over the text, in a fixed order.
 */
package com.calrovel.live.utils;

import java.util.regex.Pattern;

/**
 * Strips HTML from user input such as nicknames.
 */
public class DelHtml {

    /**
     * Non-greedy, and [\s\S] also matches line breaks, so each block ends at its first closing tag
     * even across lines.
     */
    private static final Pattern SCRIPT = Pattern.compile("<script[^>]*?>[\\s\\S]*?</script>", Pattern.CASE_INSENSITIVE);
    private static final Pattern STYLE = Pattern.compile("<style[^>]*?>[\\s\\S]*?</style>", Pattern.CASE_INSENSITIVE);
    private static final Pattern TAG = Pattern.compile("<[^>]+>");

    /**
     * Removes script and style blocks with their content, then every remaining tag, and trims the
     * result; null gives "".
     */
    public static String delHTMLTag(String htmlStr) {
        if (htmlStr == null) {
            return "";
        }
        // Blocks are removed first; if tags were stripped first, the script or style body would
        // stay behind as plain text.
        String text = SCRIPT.matcher(htmlStr).replaceAll("");
        text = STYLE.matcher(text).replaceAll("");
        text = TAG.matcher(text).replaceAll("");
        return text.trim();
    }
}
