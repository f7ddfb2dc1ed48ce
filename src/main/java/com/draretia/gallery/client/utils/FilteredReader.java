/*
 * Wraps a Reader so that each line returned by readLine has every match of a regular expression
 * replaced. Only readLine is overridden, so the inherited read methods return the text unchanged.
 */
package com.draretia.gallery.client.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

public class FilteredReader extends BufferedReader {

    static final int DEFAULT_BUFFER_SIZE = 8192;

    private final String originalString;

    private final String replacementString;

    public FilteredReader(final Reader in, final String original, final String replacement) {

        this(in, original, replacement, DEFAULT_BUFFER_SIZE);
    }

    public FilteredReader(final Reader in, final String original, final String replacement, final int size) {
        super(in, size);
        originalString = original;
        replacementString = replacement;
    }

    @Override
    public final String readLine() throws IOException {
        final String unfiltered = super.readLine();
        // End of stream still gives null. The original string is a regex, so original "a.c" with
        // replacement "x" turns "abc a.c" into "x x".
        return (unfiltered == null) ? null : unfiltered.replaceAll(originalString, replacementString);
    }

}
