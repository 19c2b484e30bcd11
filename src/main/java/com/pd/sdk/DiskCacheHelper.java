/*
 * Wraps a DiskLruCache opened under an app cache directory and stores one value per key, read or
 * written as raw bytes, strings or JSON. Every key passes through CacheKeyUtils.toCacheKey before
 * reaching the cache, so callers use their own keys. JSON calls go through the string methods, and
 * string and byte reads share getInputStream, which opens value 0 of a snapshot. If opening fails
 * the cache field stays null; getCacheDir, getInputStream and getEditor then return null, so reads
 * yield null and the put methods write nothing.
 */
package com.pd.sdk;

import android.content.Context;

import com.solneria.util.fileUtil.DiskFileUtil;
import com.jakewharton.disklrucache.DiskLruCache;
import com.jakewharton.disklrucache.DiskLruCache.Editor;
import com.jakewharton.disklrucache.DiskLruCache.Snapshot;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

/**
 * 磁盘缓存辅助类
 */
 public class DiskCacheHelper {
	public static final String TAG = "DiskLruCacheHelper";
	public static final int APP_VERSION = 1;
	
	/** 缓存目录的大小，默认10M*/
	public static final int DEFAULT_MAX_SIZE = 1024 * 1024 *10;
	/**
	 * Null when openCache failed; set only in the constructor.
	 */
	private DiskLruCache cache;
	/**
	 * 获取缓存目录
	 */
	public File getCacheDir(){
		if(cache==null){
			return null;
		}
		return cache.getDirectory();
	}
	public DiskCacheHelper(Context context,String cachedDirName){
		this(context,cachedDirName,DEFAULT_MAX_SIZE);
	}
	/**
	 * 
	 * @param context
	 * @param uniqueName 缓存文件夹名称
	 * @param diskCacheSize 缓存目录大小(字节)
	 */
	public DiskCacheHelper(Context context,String uniqueName,int diskCacheSize){
		cache  =openCache(context,uniqueName,diskCacheSize);
	}
	
	
	/**
	 * Creates the directory if needed and opens the cache with one value per entry. The app's
	 * version code is passed as the cache version, so DiskLruCache discards existing entries after
	 * it changes. Any exception is printed and null is returned.
	 */
	private DiskLruCache openCache(Context context ,String uniqueName ,int maxSize){
		DiskLruCache diskLruCache =null;
		try {
			File cacheDir =DiskFileUtil.getAppCacheDir(context, uniqueName);
			if(!cacheDir.exists()){
				cacheDir.mkdirs();
			}
			int appVersion =ApkInstaller.getVersionCode(context);
			diskLruCache =DiskLruCache.open(cacheDir, appVersion, 1, maxSize);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return diskLruCache;
	}
	
	/**
	 * 刷新  将缓存数据与日志同步
	 */
	public void flush(){
		try {
			cache.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 删除缓存
	 * @throws Exception
	 */
	public void delete() throws Exception{
		cache.delete();
	}
	/**
	 * 关闭缓存
	 * @throws Exception
	 */
	public void close() throws Exception{
		cache.close();
	}
	/**
	 * 获取json对象
	 * @param key
	 * @return
	 */
	public org.json.JSONObject getJSONObject(String key){
		// Null when the key is absent or the stored text is not a valid JSON object.
		String json =getString(key);
		org.json.JSONObject obj =null;
		if(json!=null){
			try {
				obj =new org.json.JSONObject(json);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return obj;
	}
	
	/**
	 * 获取json数组
	 * @param key
	 * @return
	 */
	public org.json.JSONArray getJSONArray(String key){
		String json =getString(key);
		org.json.JSONArray arr =null;
		
		try {
			arr =new org.json.JSONArray(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return arr;
	}
	
	/**
	 * 将key对应的缓存内容读成byte[] 
	 * @param key
	 * @return
	 */
	public byte[] getBytes(String key){
		// Null when the key is absent or the cache is not open; a read error also yields null,
		// because bytes is set only after the whole stream is copied.
		InputStream inputStream =getInputStream(key);
		if(inputStream==null){
			return  null;
		}
		byte[] bytes =null;
		ByteArrayOutputStream output =new ByteArrayOutputStream();
		try {
			byte[] buf =new byte[1024];
			int length =0;
			// Copies in 1024-byte chunks until read returns -1, e.g. a 2500-byte value takes reads
			// of 1024, 1024 and 452 bytes.
			while((length=inputStream.read(buf))!=-1){
				output.write(buf, 0, length);
			}
			bytes =output.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			try {
				inputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bytes;
	}
	
	
	
	 /**
     * 通过键获取对应值的输入流
     * @param key
     * @return
     */
	public InputStream getInputStream(String key){
		if(cache==null){
			return null;
		}
		Snapshot snapshot =null;
		InputStream inputStream =null;
		try {
			// The snapshot is null when the key has no committed value. The returned stream stays
			// open, so the caller must close it, as getBytes and getString do.
			snapshot =cache.get(CacheKeyUtils.toCacheKey(key));
			if(snapshot==null){
				return null;
			}
			inputStream =snapshot.getInputStream(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return inputStream;
	}
	
	 /**
     * 通过键key获取一个Editor
     * @param key
     * @return
     */
	public Editor getEditor(String key){
		if(cache==null){
			return null;
		}
		Editor editor =null;
		try {
			// DiskLruCache also returns no editor while another edit of the same entry is in
			// progress.
			editor =cache.edit(CacheKeyUtils.toCacheKey(key));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return editor;
	}
	/**
	 * 通过key获取缓存的字符串
	 * @param key
	 * @return
	 */
	public String getString(String key){
		String cacheStr =null;
		InputStream inputStream =getInputStream(key);
		if(inputStream==null){
			return null;
		}
		try {
			// Decoded with StreamUtils.CHARSET; a read failure leaves cacheStr null.
			cacheStr =StreamUtils.readToString(new InputStreamReader(inputStream,StreamUtils.CHARSET));
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			try {
				inputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return cacheStr;
	}
	/**
	 * 缓存是否已关闭
	 * @return
	 */
	public boolean isClosed(){
		return cache.isClosed();
	}
	public void putJSONObject(String key,org.json.JSONObject jsonObj){
		putString(key,jsonObj.toString());
	}
	public void putJSONArray(String key,org.json.JSONArray jsonArray){
		putString(key,jsonArray.toString());
	}
	
	public void putBytes(String key ,byte[] bytes){
		OutputStream out =null;
		Editor editor =null;
		try {
			editor =getEditor(key);
			if(editor==null){
				return  ;
			}
			// Index 0 because the cache holds one value per entry. The value becomes visible to
			// readers only after commit; on any exception abort discards the partial write.
			out =editor.newOutputStream(0);
			out.write(bytes);
			out.flush();
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
			
			if(editor!=null){
				try{
					editor.abort();
				}catch(Exception e2){
					e2.printStackTrace();
				}
			}
			
		}finally {
			if(out!=null){
				try {
					out.close();
				}catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}

	}
	/**
	 * 将给的value值cache到cache中
	 * @param key 唯一标识此次存储的value值
	 * @param value 要缓存的数据
	 */
	public void putString(String key,String value){
		Editor editor =null;
		OutputStream outputStream =null;
		BufferedWriter writer =null;
		try {
			editor =getEditor(key);
			if(editor==null){
				return  ;
			}
			outputStream =editor.newOutputStream(0);
			// OutputStreamWriter here encodes with the platform default charset.
			writer =new BufferedWriter(
					new OutputStreamWriter(outputStream));
			writer.write(value);
			writer.flush();
			editor.commit();
			
		} catch (Exception e) {
			e.printStackTrace();
			
			//出现异常，提交失败，利用Editor回退以前对缓存数据的修改，退出
			if(editor!=null){
				try{
					editor.abort();
				}catch(Exception e2){
					e2.printStackTrace();
				}
			}

		}finally {
			if(writer!=null){
				try {
					writer.close();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
			
			try {
				if(outputStream!=null){
					outputStream.close();
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}

	}
	/**
	 * 当前缓存大小
	 * @return
	 */
	public long size(){
		return  cache.size();
	}
	/**
	 * 通过key移除缓存
	 * @param key
	 * @return
	 */
	public boolean remove(String key){
		boolean state =false;
		try {
			// Uses the same key transformation as reads and edits; false when DiskLruCache removed
			// nothing or removal threw.
			String uniqueKey=CacheKeyUtils.toCacheKey(key);
			state = cache.remove(uniqueKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return state;
	}
}
