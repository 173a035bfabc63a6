package com.qualarex.brucezh.nmc.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads back the editor's text: plain pieces and "<img src='path'/>" tags.
 */
public class StringUtils {

    private static final Pattern IMG_TAG = Pattern.compile("<img[^>]*>", Pattern.CASE_INSENSITIVE);
    private static final Pattern IMG_SRC = Pattern.compile("src\\s*=\\s*['\"]([^'\"]*)['\"]", Pattern.CASE_INSENSITIVE);

    /**
     * Splits the text into its pieces in order: "a<img src='p'/>b" gives "a", "<img src='p'/>",
     * "b". Empty pieces are left out.
     */
    public static List<String> cutStringByImgTag(String html) {
        List<String> pieces = new ArrayList<>();
        Matcher matcher = IMG_TAG.matcher(html);
        int start = 0;
        while (matcher.find()) {
            if (matcher.start() > start) {
                pieces.add(html.substring(start, matcher.start()));
            }
            pieces.add(matcher.group());
            start = matcher.end();
        }
        if (start < html.length()) {
            pieces.add(html.substring(start));
        }
        return pieces;
    }

    /**
     * The src of an img tag ("" if it has none).
     */
    public static String getFormatImageUrl(String imgTag) {
        Matcher matcher = IMG_SRC.matcher(imgTag);
        return matcher.find() ? matcher.group(1) : "";
    }
}
