/*
 * Joins a string and an object's text, with a null argument appended as "null".
 */
package com.zendetor.gui;

public final class StringUtils {
    public static String concat(String s, Object o) {
        StringBuilder sb = new StringBuilder();
        sb.append(s);
        sb.append(o);
        return sb.toString();
    }
}
