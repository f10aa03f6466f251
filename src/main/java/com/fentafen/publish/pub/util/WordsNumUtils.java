package com.fentafen.publish.pub.util;

public class WordsNumUtils {

    /**
     * True for a one-byte (ASCII) character, which counts as one unit of the length limit; any
     * other character counts as two.
     */
    public static boolean checkLetters(char c) {
        return c < 0x80;
    }
}
