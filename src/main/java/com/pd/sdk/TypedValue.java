/*
 * Abstract base for a value located in a ByteLine by offset and length; subclasses supply encoding
 * into and decoding from a ByteLine, validation, combining, visiting, copying and raw bytes.
 */
package com.pd.sdk;

public abstract class TypedValue{

    public int offset;//在byteline中的偏移量
    public int length;//数据长度


    /**
     * Single-character constants for callers and subclasses; nothing in this class reads them.
     */
    public static final char TAG_Z = 'Z';
    public static final char TAG_I = 'I';
    public static final char TAG_L = 'L';
    public static final char TAG_U = 'U';
    public static final char TAG_R = 'R';


    public int getLength() {
        return length;
    }
    public int getOffset() {
        return offset;
    }


    public abstract ByteLine encodeWith(ByteLine byteline);
    public abstract ByteLine decodeWith(ByteLine byteline);

    public abstract boolean isValid();
    public abstract TypedValue combine(TypedValue other);
    public abstract TypedValue accept(TypedValueVisitor typedValueVisitor);
    public abstract String toString();

    public abstract TypedValue copy();

    public abstract byte[] toBytes();

}
