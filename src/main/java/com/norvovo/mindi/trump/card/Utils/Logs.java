/*
 * Writes the given text as one line to standard output.
 */
package com.norvovo.mindi.trump.card.Utils;

public class Logs {
    public static final void print(String text) {
        System.out.println(text);
    }
}
