package com.pd.sdk;

/**
 * 脱敏规则: the characters from start (inclusive) to end (exclusive) become stars, starLength of
 * them when it is above 0, else end - start. A value shorter than end stays as it is.
 */
public class DesensitizeRule {
    private int start;
    private int end;
    private int starLength;

    /**
     * A starLength of 0 gives as many stars as characters masked.
     */
    public DesensitizeRule(int start, int end) {
        this(start, end, 0);
    }

    public DesensitizeRule(int start, int end, int starLength) {
        this.start = start;
        this.end = end;
        this.starLength = starLength;
    }

    public String apply(String value) {
        // With start 2 and end 5, "abcdefghij" becomes "ab***fghij".
        return SignCodeUtils.maskRange(value, start, end, starLength);
    }
}
