package com.pd.sdk;

import com.adobe.xmp.XMPDateTime;
import com.adobe.xmp.XMPError;
import com.adobe.xmp.XMPException;
import com.adobe.xmp.XMPMeta;
import com.adobe.xmp.impl.Base64;
import com.adobe.xmp.impl.ISO8601Converter;
import com.adobe.xmp.impl.XMPUtilsImpl;
import com.adobe.xmp.options.PropertyOptions;

/**
 * String conversions for XMP values; failures are reported as XMPException with code 5.
 */
public class XmpValueConverter {

    private XmpValueConverter() {
    }

    /**
     * toString 返回字符串
     *
     * @param value 转换值
     * @return 转换后的数据.
     */
    public static String booleanToString(boolean value) {
        // Capitalised "True"/"False", which parseBoolean below accepts back since it lowercases
        // first.
        return value ? "True" : "False";
    }

    /**
     * 返回字符串
     *
     * @param value 转换值
     * @return 转换后的数据.
     */
    public static String doubleToString(double value) {
        return Double.toString(value);
    }

    /**
     * 返回字符串
     *
     * @param value 转换值
     * @return 转换后的数据.
     */
    public static String dateToString(XMPDateTime value) {
        return ISO8601Converter.render(value);
    }

    /**
     * 返回字符串
     *
     * @param value 转换值
     * @return 转换后的数据.
     */
    public static String intToString(int value) {
        return Integer.toString(value);
    }

    /**
     * 返回字符串
     *
     * @param value 转换值
     * @return 转换后的数据.
     */
    public static String longToString(long value) {
        return Long.toString(value);
    }

    /**
     * 转换为布尔类型
     *
     * @param rawValue 转换值
     * @return 转换后的数据.
     * @throws XMPException 如果给定值为空
     */
    public static boolean parseBoolean(String rawValue) throws XMPException {
        if (rawValue == null || rawValue.length() == 0) {
            throw new XMPException("Empty convert-string", XMPError.BADVALUE);
        }
        // Numeric text wins: "0" is false, "2" or "-1" true; otherwise only true, t, on and yes
        // are true and any other word is false.
        rawValue = rawValue.toLowerCase();
        try {
            return Integer.parseInt(rawValue) != 0;
        } catch (NumberFormatException exception) {
            return ("true".equals(rawValue)) || ("t".equals(rawValue)) || ("on".equals(rawValue)) || ("yes".equals(rawValue));
        }
    }

    /**
     * 转换为XmpDate格式
     *
     * @param rawValue 转换值
     * @return 转换后的数据
     * @throws XMPException 如果无法解析给定值
     */
    public static XMPDateTime stringToDate(String rawValue) throws XMPException {
        if (rawValue == null || rawValue.length() == 0) {
            throw new XMPException("Empty convert-string", XMPError.BADVALUE);
        }
        return ISO8601Converter.parse(rawValue);
    }

    /**
     * 转换为double类型
     *
     * @param rawValue 转换值
     * @return 转换后的数据.
     * @throws XMPException 如果无法解析给定值
     */
    public static double stringToDouble(String rawValue) throws XMPException {
        try {
            if (rawValue == null || rawValue.length() == 0) {
                // This XMPException is thrown inside try but is not a NumberFormatException, so it
                // passes out unchanged.
                throw new XMPException("Empty convert-string", XMPError.BADVALUE);
            }
            return Double.parseDouble(rawValue);
        } catch (NumberFormatException exception) {
            throw new XMPException("Invalid double string", XMPError.BADVALUE);
        }
    }

    /**
     * 转换为int类型
     *
     * @param rawValue 转换值
     * @return 转换后的数据.
     * @throws XMPException 如果无法解析给定值
     */
    public static int stringToInt(String rawValue) throws XMPException {
        try {
            if (rawValue == null || rawValue.length() == 0) {
                throw new XMPException("Empty convert-string", XMPError.BADVALUE);
            }
            // Only a lowercase "0x" prefix is read as hex, e.g. "0x1F" gives 31; "0X1F" fails the
            // decimal parse.
            if (rawValue.startsWith("0x")) {
                return Integer.parseInt(rawValue.substring(2), 16);
            }
            return Integer.parseInt(rawValue);
        } catch (NumberFormatException exception) {
            throw new XMPException("Invalid integer string", XMPError.BADVALUE);
        }
    }

    /**
     * 转换为byte[]类型
     *
     * @param rawValue 转换值
     * @return 转换后的数据.
     * @throws XMPException 如果无法解析给定值
     */
    public static byte[] decodeBase64(String rawValue) throws XMPException {
        try {
            // Catches Throwable, so a null rawValue also comes out as the "Invalid base64 string"
            // XMPException; bytes use the platform charset.
            return Base64.decode(rawValue.getBytes());
        } catch (Throwable exception) {
            throw new XMPException("Invalid base64 string", XMPError.BADVALUE, exception);
        }
    }

    /**
     * 转换为long类型
     *
     * @param rawValue 转换值
     * @return 转换后的数据
     * @throws XMPException 如果无法解析给定值
     */
    public static long stringToLong(String rawValue) throws XMPException {
        try {
            if (rawValue == null || rawValue.length() == 0) {
                throw new XMPException("Empty convert-string", XMPError.BADVALUE);
            }
            if (rawValue.startsWith("0x")) {
                return Long.parseLong(rawValue.substring(2), 16);
            }
            return Long.parseLong(rawValue);
        } catch (NumberFormatException exception) {
            throw new XMPException("Invalid long string", XMPError.BADVALUE);
        }
    }

    /**
     * 转换为Base64字符串
     *
     * @param buffer 转换值
     * @return 转换后的数据.
     */
    public static String encodeBase64(byte[] buffer) {
        return new String(Base64.encode(buffer));
    }

    /**
     * 合并XMP数据
     *
     * @param source    被合并XMP
     * @param dest  目标XMP
     * @param doAllProperties true合并全部属性, false只合并外部属性
     * @param replaceOldValues true表示替换, false则不替换
     * @throws XMPException 如果给XMP格式错误
     * */
    public static void mergeXmp(XMPMeta source, XMPMeta dest, boolean doAllProperties, boolean replaceOldValues) throws XMPException {
        // Same as the full form with deleteEmptyValues set to false.
        mergeXmpWithOptions(source, dest, doAllProperties, replaceOldValues, false);
    }

    /**
     * @param source       合并XMP
     * @param dest        目标XMP
     * @param doAllProperties    true合并全部属性, false只合并外部属性
     * @param replaceOldValues   true表示替换, false则不替换
     * @param deleteEmptyValues        true删除空的, false不删除
     * @throws XMPException
     */
    public static void mergeXmpWithOptions(XMPMeta source, XMPMeta dest, boolean doAllProperties, boolean replaceOldValues, boolean deleteEmptyValues) throws XMPException {
        XMPUtilsImpl.appendProperties(source, dest, doAllProperties, replaceOldValues, deleteEmptyValues);
    }

    /**
     * 把XMP数组属性的各项拼接为字符串
     *
     * @param xmpMeta XMP metadata 的数据
     * @param schemaNS 属性的命名空间URI
     * @param arrayName 数组属性名称
     * @param separator 分隔符
     * @param quotes 引号字符
     * @param allowCommas 是否允许项中含逗号
     * @return return String
     * @throws XMPException
     */
    public static String catenateArrayItems(XMPMeta xmpMeta, String schemaNS, String arrayName, String separator, String quotes, boolean allowCommas) throws XMPException {
        return XMPUtilsImpl.catenateArrayItems(xmpMeta, schemaNS, arrayName, separator, quotes, allowCommas);
    }

    /**
     * 把拼接的字符串拆分为数组属性的各项, 支持数组属性的附加选项(AltText, AltArray, AltArrayText, OrderedArray, UnorderedArray)
     *
     * @param xmpMeta Meta中的XMP
     * @param schemaNS 属性的schemeURI
     * @param arrayName 数组属性名称
     * @param catedStr 拼接的字符串
     * @param arrayOptions 数组属性选项
     * @param preserveCommas 是否保留项中的逗号
     * @throws XMPException
     */
    public static void separateArrayItems(XMPMeta xmpMeta, String schemaNS, String arrayName, String catedStr, PropertyOptions arrayOptions, boolean preserveCommas) throws XMPException {
        XMPUtilsImpl.separateArrayItems(xmpMeta, schemaNS, arrayName, catedStr, arrayOptions, preserveCommas);
    }

    /**
     * 删除XMP属性
     *
     * @param xmpMeta Meta中的XMP
     * @param schemaNS 属性的命名空间URI
     * @param propName 属性名称
     * @param doAllProperties true表示也删除内部属性, false则只删除外部属性
     * @param includeAliases true表示也删除别名属性, false则不删除
     * @throws XMPException
     */
    public static void removeProperties(XMPMeta xmpMeta, String schemaNS, String propName, boolean doAllProperties, boolean includeAliases) throws XMPException {
        XMPUtilsImpl.removeProperties(xmpMeta, schemaNS, propName, doAllProperties, includeAliases);
    }

}
