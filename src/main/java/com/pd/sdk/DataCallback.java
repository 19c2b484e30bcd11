package com.pd.sdk;

/**
 * 封装数据回调接口
 */

public interface DataCallback {
		/**
		 * 
		 * @param data 返回的数据
		 */
		public void onSuccess(byte[] data);
		
		/**
		 * 
		 * @param result 可能成功或者失败的文本提示
		 */
		public void onFailure(String result);
	}
