/*
 * Builds signed request URLs: buildSignedUrl splits an existing query into a map, addCommonParams
 * adds appkey and timestamp, signParams adds a signcode hashed over the sorted parameters and
 * secret, and appendParams writes the map back as a query. md5 gives the lowercase hex digest used
 * for signing; md5Upper is its uppercase form. maskRange and toStringMap are standalone string
 * helpers.
 */
package com.pd.sdk;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public  class SignCodeUtils {
		/**
		 * 返回字符串MD5值的大写形式
		 * @param str 原始字符串，为空时返回null
		 * @return
		 */
		public static  String  md5Upper(String str) {
		    
			// Null for null or blank input, otherwise the 32-character digest in uppercase.
			if(isEmpty(str)){
				return null;
			}
			String md5Str=md5(str); 
			
		    return  md5Str.toUpperCase();
		}
		
		/**
		 * 把参数按key=value拼接到URL后面
		 * 1.URL中后面拼接的参数之间应该用“&”符连接，形如“key=value&key=value等形式
		 * @param url
		 * @param params
		 * @return
		 */
		public static String appendParams(String url ,Map<String,String> params){
			StringBuilder sb = new StringBuilder(url);
			if(params!=null&&!params.isEmpty()){
				if(sb.indexOf("?")<0){
					sb.append("?");
				}
				for(String key : params.keySet()){
					if(sb.charAt(sb.length()-1)!='?')sb.append("&");
					sb.append(key).append("=").append(params.get(key));
				}
			}
			return sb.toString();
		}
		/**
		 * 签名
		 * 1.把所有参数按照参数名的字典序排序
		 * 2.按排序后的顺序依次拼接参数名和参数值
		 * 3.在首尾各拼接secretKey
		 * 4.转成大写后进行md5，结果作为signcode放入参数
		 * @param secretKey
		 * @param params
		 * @return
		 */
		public static Map<String,String> signParams(String secretKey,Map<String,String> params){
			
			//map 参数排序
			List<Map.Entry<String, String>> list=new ArrayList<Map.Entry<String,String>>(params.entrySet());
	          
	          // Sorting keys with String.compareTo, which puts uppercase before lowercase, makes
	          // the signature independent of map order.
	          Collections.sort(list,new Comparator<Map.Entry<String, String>>() {  
	               //升序排序  
	              public int compare(Map.Entry<String, String> o1,  
	                        Map.Entry<String, String> o2) {  
	                return o1.getKey().compareTo(o2.getKey());  
	                }           
	                });  
	         StringBuilder sb = new StringBuilder();
	           for(Map.Entry<String,String> mapping:list){  
	               String key=mapping.getKey();  
	               String value=mapping.getValue();  
	               sb.append(key).append(value);
	             }
	           // E.g. secret K with {b=2, a=1}: sorting gives "a1b2", wrapping gives "Ka1b2K", and
	           // the whole string, secret included, is uppercased to "KA1B2K" before hashing. The
	           // lowercase hex digest is stored as signcode in the same map, which is changed in
	           // place and returned.
	           sb.append(secretKey);
	           sb.insert(0,secretKey);
			
				String sign = md5(sb.toString().toUpperCase());
				
				params.put("signcode",sign);
			return params;
		}
		
	
	
	/**
	 * 掩盖敏感数据
	 * @param str 原始字符串
	 * @param beginIndex 掩盖起始索引
	 * @param endIndex 掩盖结束索引
	 * @param maskLength 掩码长度，小于等于0时为endIndex-beginIndex
	 * @return 被掩盖后String
	 */
	public static String maskRange(String str,int beginIndex,int endIndex,int maskLength){
		String tempStr=str;
		try {
			// Masks only when str passes StringUtils.isNotEmpty, both indexes are within its
			// length and endIndex >= beginIndex; otherwise, or when substring throws on a negative
			// index, str is returned unchanged. E.g. "13812345678" with 3, 7 and maskLength 0
			// gives "138****5678"; maskLength 2 gives "138**5678".
			if(StringUtils.isNotEmpty(str)&&str.length()>=beginIndex&&str.length()>=endIndex
			&&endIndex>=beginIndex){
				StringBuffer sb=new StringBuffer();
				int lg=maskLength>0?maskLength:endIndex-beginIndex;
				for (int i = 0; i < lg; i++) {
					sb.append("*");
				}
				tempStr=new StringBuffer().append(str.substring(0,beginIndex)).append(sb.toString()).append(str.substring(endIndex)).toString();
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
		return tempStr;
	}


	/**
	 * 返回true代表 参数无效
	 * @param params
	 * @return
	 */
	public static   boolean isEmpty(String params){
		// True for null or whitespace-only strings, since the value is trimmed before comparing
		// with "".
		boolean flag=params==null||"".equals(params.trim())?true:false;

		return flag;
	}
	
    public static String buildSignedUrl(String appkey,String secretKey,String timeStamp,String url){

        if(SignCodeUtils.isEmpty(url)){
                return "";
        }
        int split_str=url.indexOf("?");
        Map<String,String> originParams=new HashMap<String,String>();
        if(split_str>0){
                String tmp_url=url.substring(0,split_str);
                String params=url.substring(split_str+1);
                String[] ps=params.split("&");
                for(int i=0;i<ps.length;i++){
                        int tmp=ps[i].indexOf("=");
                        if(tmp>0){
                                originParams.put(ps[i].substring(0, tmp), ps[i].substring(tmp+1));
                        }
                }
                url=tmp_url;
        }
        Map<String, String> mapParams=SignCodeUtils.addCommonParams(appkey,secretKey,timeStamp, originParams);
        return SignCodeUtils.appendParams(url, mapParams);
    }
    /**
     * 将Map<String, Object>转化成Map<String,String>
     */
    public static HashMap<String, String> toStringMap(Map<String, Object> map) {
        HashMap<String, String> linkedHashMap = new HashMap<String, String>();
        if (map!=null&&!map.isEmpty()) {
        for(String key : map.keySet()) {
            // Concatenation turns a null value into the text "null".
            linkedHashMap.put(key, "" + map.get(key));
        }
        }
        return linkedHashMap;
    }
        /**
         * 添加全局参数
         * @param appkey
         * @param secretKey
         * @param timeStamp
         * @param mapParams
         * @return
         */
        public static Map<String,String> addCommonParams( String appkey,String secretKey,String timeStamp,Map<String,String>mapParams){
                if(mapParams==null) {
                    mapParams=new HashMap<String,String>();
            }
                // Null values become "" so signing and the query both see an empty value;
                // replacing values of existing keys leaves the key set unchanged during iteration.
                // appkey and timestamp then overwrite any same-named parameters before signing.
                if(!mapParams.isEmpty()){
                for(String key : mapParams.keySet()) {
                        if(mapParams.get(key)==null){
                            mapParams.put(key,"");
                        }
                 }
               }                
            mapParams.put("appkey", appkey);
            mapParams.put("timestamp", timeStamp);
            mapParams=SignCodeUtils.signParams(secretKey,mapParams);
            return mapParams;
    }
	
	public static String md5(String str) {
	    
		if(isEmpty(str)){
			return null;
		}

		MessageDigest md;
		String md5Str = "";
		try {
			md = MessageDigest.getInstance("MD5");

			md.update(str.getBytes());

			byte[] byteDigest = md.digest();

			int i;

			StringBuffer buf = new StringBuffer("");

			// Each byte is made unsigned by adding 256 when negative and padded to two hex digits,
			// e.g. -1 gives 255, "ff", and 10 gives "0a", so 16 bytes become 32 lowercase
			// characters. Input bytes use the platform default charset; without MD5 the result is
			// "".
			for (int offset = 0; offset < byteDigest.length; offset++) {
				i = byteDigest[offset];
				if (i < 0)
					i += 256;
				if (i < 16)
					buf.append("0");
				buf.append(Integer.toHexString(i));
			}
			md5Str = buf.toString();

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

	    return md5Str;
	}
	
	

}
