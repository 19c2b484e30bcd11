/*
 * Converts between raw bytes and text of ASCII '0'/'1' digits, eight digits per byte, both through
 * static helpers and through the commons-codec encoder and decoder interfaces. Encoding puts the
 * first input byte in the last eight digits, each group written most significant bit first.
 * Decoding reads the groups back from the end, so it undoes encoding. The Object-typed methods
 * only check the argument type and hand off to the static helpers.
 */
package com.pd.sdk;

import org.apache.commons.codec.BinaryDecoder;
import org.apache.commons.codec.BinaryEncoder;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.EncoderException;

public class BitCodec implements BinaryEncoder, BinaryDecoder {


    private static final char[] EMPTY_CHARS = new char[0];
    private static final byte[] EMPTY_BYTES = new byte[0];

    private static final int BIT_1=0x01;
    private static final int BIT_2=0x02;
    private static final int BIT_4=0x04;
    private static final int BIT_8=0x08;
    private static final int BIT_16=0x10;
    private static final int BIT_32=0x20;
    private static final int BIT_64=0x40;
    private static final int BIT_128=0x80;

    /**
     * Entry j equals 1 << j, so the loop index j is also the bit position: j = 0 tests the lowest
     * bit.
     */
    private static final int[] BIT_MASKS = new int[]{
            BIT_1,BIT_2,BIT_4,BIT_8,BIT_16,BIT_32,BIT_64,BIT_128
    };

    private static boolean isEmpty(byte[] bytes) {
        return bytes==null || bytes.length==0;
    }


    public static byte[] decodeBitBytes(byte[] bytes){

        if(isEmpty(bytes)){
            return EMPTY_BYTES;
        }
        // Only whole groups of eight count: for 19 digits size is 2 and the first 3 digits are
        // never read.
        int size = bytes.length>>3;

        byte[] out = new byte[size];

        // Groups are read from the end, so out[0] comes from the last eight digits, whose final
        // digit is bit 0; any value other than '1' reads as a 0 bit. For example,
        // "0000001000000001" gives {0x01, 0x02}.
        int index=bytes.length-1;

        for(int i=0; i<size; i++){
            for(int j=0; j< BIT_MASKS.length; j++){
                if(bytes[index-j] == '1'){
                    out[i] |= (byte) (0x1 << j);
                }
            }
            index-=8;
        }
        return out;
    }

    /**
     * Uses the same grouping and bit order as decodeBitBytes, reading chars instead of bytes.
     */
    public static byte[] decodeBitChars(char[] chars){

        if(chars == null || chars.length ==0){
            return EMPTY_BYTES;
        }
        int size = chars.length>>3;

        byte[] out = new byte[size];

        int index=chars.length-1;

        for(int i=0; i<size; i++){
            for(int j=0; j< BIT_MASKS.length; j++){
                if(chars[index-j] == '1'){
                    out[i] |= (byte) (0x1 << j);
                }
            }
            index-=8;
        }
        return out;
    }

    public byte[] decodeBitString(String s){

        if(s == null ){

            return EMPTY_BYTES;

        }else{

            char[] chars = s.toCharArray();
            return decodeBitChars(chars);
        }

    }

    public static byte[] encodeBitBytes(byte[] bytes){

        if(isEmpty(bytes)){
            return EMPTY_BYTES;
        }

        int size = bytes.length<<3;

        byte[] out = new byte[size];

        // Byte i fills positions index-7 to index, with its lowest bit at index, so the first byte
        // ends up at the tail. For example, {0x01, 0x02} gives "0000001000000001".
        int index=size-1;

        for(int i=0; i<bytes.length; i++){
            for(int j=0; j< BIT_MASKS.length; j++){
                if((bytes[i] & BIT_MASKS[j]) == 0 ){
                    out[index-j]='0';
                }else{
                    out[index-j]='1';
                }
            }
            index-=8;
        }

        return out;
    }


    public static char[] encodeBitChars(byte[] bytes){

        if(isEmpty(bytes)){
            return EMPTY_CHARS;
        }

        int size = bytes.length<<3;

        char[] out = new char[size];

        // Same layout as encodeBitBytes, producing chars so the result can back a String directly.
        int index=size-1;

        for(int i=0; i<bytes.length; i++){
            for(int j=0; j< BIT_MASKS.length; j++){
                if((bytes[i] & BIT_MASKS[j]) == 0 ){
                    out[index-j]='0';
                }else{
                    out[index-j]='1';
                }
            }
            index-=8;
        }

        return out;

    }

    public static String toBitString(byte[] bytes){

        return new String(encodeBitChars(bytes));
    }


    @Override
    public Object encode(Object o) throws EncoderException {
        // Null fails this check as well, so it throws here, whereas decode(Object) returns an
        // empty array for null.
        if(!(o instanceof byte[])){
            throw new EncoderException("argument not a byte array");
        }
        return encodeBitChars((byte[]) o);
    }

    @Override
    public Object decode(Object o) throws DecoderException {

        if(o==null){
            return EMPTY_BYTES;
        }else if(o instanceof byte[]){
            return decodeBitBytes((byte[]) o);
        }else if(o instanceof char[]){
            return decodeBitChars((char[]) o);
        }else if(o instanceof String){
            return decodeBitChars(((String)o).toCharArray());
        }else{
            throw new DecoderException("argument not a byte array");
        }
    }

    @Override
    public byte[] decode(byte[] bytes) {
        return decodeBitBytes(bytes);
    }

    @Override
    public byte[] encode(byte[] bytes) {
        return encodeBitBytes(bytes);
    }
}
