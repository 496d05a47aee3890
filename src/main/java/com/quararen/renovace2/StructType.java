package com.quararen.renovace2;

/**
 * How a response body is laid out, which decides the type it is parsed into.
 */
public enum StructType {
    /**
     * The body is an envelope of code, message and data; only data reaches the callback, and a
     * code other than {@link RenovaceCode#SUCCESS} becomes a {@link RenovaceException}.
     */
    Result,
    /**
     * The body is parsed as the callback's type as a whole, with no check of its contents.
     */
    Raw
}
