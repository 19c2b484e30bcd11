/*
 * Holds XMP array-form flags as bits on the XMP Options base class, with one getter per bit and
 * chainable setters that set or clear either one bit or a fixed group of bits at once. Only the
 * four non-zero constants are bits. DIRECT, being zero, marks the absence of all of them.
 * toBaseOptions passes the same int to a PropertyOptions for code that expects the library's own
 * type.
 */
package com.pd.sdk;

import com.adobe.xmp.XMPException;
import com.adobe.xmp.options.Options;
import com.adobe.xmp.options.PropertyOptions;

public final class ArrayOptions extends Options {
    public static final int DIRECT = 0;
    public static final int ARRAY = 512;
    public static final int ARRAY_ORDERED = 1024;
    public static final int ARRAY_ALTERNATE = 2048;
    public static final int ARRAY_ALT_TEXT = 4096;

    public ArrayOptions() {}

    public ArrayOptions(int options) throws XMPException {
        super(options);
    }

    @Override
    public String defineOptionName(int option) {
        // Names only single flags; a combined value such as 1536 falls through and returns null.
        switch (option) {
            case DIRECT:
                return "PROP_DIRECT";
            case ARRAY:
                return "ARRAY";
            case ARRAY_ORDERED:
                return "ARRAY_ORDERED";
            case ARRAY_ALTERNATE:
                return "ARRAY_ALTERNATE";
            case ARRAY_ALT_TEXT:
                return "ARRAY_ALT_TEXT";
        }
        return null;
    }

    @Override
    public int getValidOptions() {
        // 7680 is 512 + 1024 + 2048 + 4096, the four flag constants ORed together.
        return 7680;
    }

    public boolean isArray() {
        return getOption(ARRAY);
    }

    public boolean isArrayAlternate() {
        return getOption(ARRAY_ALTERNATE);
    }

    public boolean isArrayAltText() {
        return getOption(ARRAY_ALT_TEXT);
    }

    public boolean isArrayOrdered() {
        return getOption(ARRAY_ORDERED);
    }

    public ArrayOptions setArrayOrdered(boolean arrayOrdered) {
        // 1536 is ARRAY | ARRAY_ORDERED, so passing true also marks the value as an array, and
        // passing false clears both bits.
        setOption(1536, arrayOrdered);
        return this;
    }

    public ArrayOptions setArray(boolean array) {
        setOption(ARRAY, array);
        return this;
    }

    public boolean isSimple() {
        // True only when no bit is set at all, since DIRECT is 0.
        return getOptions() == DIRECT;
    }

    public ArrayOptions setAllArrayOptions(boolean allArrayOptions) {
        setOption(7680, allArrayOptions);
        return this;
    }

    public ArrayOptions setArrayNonAltText(boolean arrayNonAltText) {
        // 3584 is ARRAY | ARRAY_ORDERED | ARRAY_ALTERNATE, so ARRAY_ALT_TEXT is left as it was.
        setOption(3584, arrayNonAltText);
        return this;
    }

    public PropertyOptions toBaseOptions() throws XMPException {
        // Copies the current bit value into a new PropertyOptions, whose constructor may throw
        // XMPException.
        return new PropertyOptions(getOptions());
    }
}
