package com.tencent.tmgp.ng;

import java.util.regex.Pattern;

/** Reading the start's transcript. */
public final class Transcript {
    private Transcript() {
    }

    /** The windows on screen at the end. */
    public static String screen(String transcript) {
        return transcript.substring(transcript.lastIndexOf("Screen:"));
    }

    /** How often the part stands in the text. */
    public static int count(String text, String part) {
        return text.split(Pattern.quote(part), -1).length - 1;
    }
}
