/*
 * Generates random strings from a chosen mix of character categories. Each category method writes
 * its characters as separator-delimited tokens. charsetFor joins the categories named in the
 * request, and generate splits the result back into tokens and draws count of them uniformly.
 * Because every token is a single character, the output length equals count.
 */
package com.pd.sdk;

import java.util.Random;

/**
 * 输出随机字符串
 *
 */
public class RandomStringGenerator {

    /** 分隔符，下面所有源字符串都用此字符分隔开来 */
    private final String separator = " ";
    
    /**
     * 获得小写字母集合
     */
    private String lowercaseLetters(){
        StringBuffer lowercaseLetters = new StringBuffer();
        for (int c = 0; c < 26; c++) {
            // Adding 97 to 0..25 yields the letters 'a' through 'z'.
            char lChar = (char) (97 + c);
            lowercaseLetters.append(String.valueOf(lChar));
            lowercaseLetters.append(separator);
        }
        
        return lowercaseLetters.toString();
    }
    
    /**
     * 获得大写字符集合
     */
    private String uppercaseLetters(){
        StringBuffer uppercaseLetters = new StringBuffer();
        for (int c = 0; c < 26; c++) {
            // Adding 65 to 0..25 yields 'A' through 'Z'.
            char uChar = (char) (65 + c);
            uppercaseLetters.append(String.valueOf(uChar));
            uppercaseLetters.append(separator);
        }
        
        return uppercaseLetters.toString();
    }
    
    /**
     * 获得数字集合
     */
    private String digits(){
        StringBuffer digits = new StringBuffer();
        for (int c = 0; c < 10; c++) {
            digits.append(String.valueOf(c));
            digits.append(separator);
        }
        
        return digits.toString();
    }
    
    /**
     * 获得特殊字符集合（源字符串为空，逐个截取它的字符）
     */
    private String emptyTokens(){
        String emptyTokens = "";
        StringBuffer emptyTokensStringBuffer = new StringBuffer();
        // Each source character becomes its own token followed by the separator.
        for(int c = 0; c < emptyTokens.length(); c++){
        	String emptyTokensSub = emptyTokens.substring(c, c + 1);
        	emptyTokensStringBuffer.append(emptyTokensSub);
        	emptyTokensStringBuffer.append(separator);
        }
        
        return emptyTokensStringBuffer.toString();
    }
    
    /**
     * 根据优先级顺序输出字符串
     */
    private String charsetFor(String categories) {
    	StringBuffer charset = new StringBuffer();
    	// Each category letter is tested once with indexOf, so repeating a letter such as "ll"
    	// does not add its characters twice. Unrecognised letters are ignored.
    	if(categories.length() > 0){
    		//现在先按照 数,小写,大写,特殊字符的优先级顺序生成
    		if (categories.indexOf('i') != -1) {
                charset.append(digits());//数将优先生成
            }
    		if (categories.indexOf('l') != -1) {
    			charset.append(lowercaseLetters());
            }
    		if (categories.indexOf('u') != -1) {
    			charset.append(uppercaseLetters());
            }
    		
    		if (categories.indexOf('s') != -1) {
    			charset.append(emptyTokens());
            }
    	}
    	
    	return charset.toString();
    }

    /**
     * 生成随机字符串
     * 
     * @param count 生成随机字符串的字符个数
     * @param categories 构成随机字符串的字符源，格式如“lu”。词典如下
     *        s：特殊字符
     *        l:小写字母
     *        u:大写字母
     *        i：整数
     */
    public String generate(int count, String categories) {
    	// String.split drops trailing empty strings, so the separator after the last token adds no
    	// empty entry. For example "lu" yields 52 tokens.
    	String[] chars = charsetFor(categories).split(separator);
        StringBuffer str = new StringBuffer();

        // A count of zero or less returns an empty string.
        if (count > 0) {
        	for (int i = 0; i < count; i++) {
        		// Each draw picks any pool index with equal chance, for example 1/52 per letter
        		// for "lu".
        		str.append(chars[new Random().nextInt(chars.length)]);
        	}
        }
        
        return str.toString();
    }
}
