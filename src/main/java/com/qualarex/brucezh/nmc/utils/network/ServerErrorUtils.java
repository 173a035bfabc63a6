/*
 * Joins the server's error messages into one string for display.
 */
package com.qualarex.brucezh.nmc.utils.network;

import java.util.List;

public class ServerErrorUtils {
    public static String showError(List<String> errors) {
        // Stays null when the list is null or empty; otherwise the messages are joined with no
        // separator, so ["a","b"] gives "ab".
        String error = null;
        StringBuilder errorSb = new StringBuilder();
        if (errors != null && errors.size() > 0) {
            for (String s : errors) {
                errorSb.append(s);
            }
            error = errorSb.toString();
        }
        return error;
    }
}
