/*
 * Downloads URLs with Retrofit and RxJava and writes each response body into the DiskCacheHelper
 * held by its DownloadInfo. init must run first, since it creates the two shared collections:
 * downloadInfos records each info whose API was built, and downloadSubscribers maps a URL to its
 * active subscriber. download builds or reuses the API, requests the URL through the shared
 * transformer, maps the body to the cache write and delivers the info to the subscriber. stop and
 * pause drop the URL's subscriber but keep the info, so a later download reuses its API.
 */
package com.pd.sdk;

import android.content.Context;

import com.jakewharton.disklrucache.DiskLruCache.Editor;
import com.bridelia.common.download.downloadinfo.DownState;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.Exceptions;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class DownloadManager {

	/**
	 * Membership relies on DownloadInfo equality; filled by createApi, emptied by remove, stopAll,
	 * pauseAll or init.
	 */
	private Set<DownloadInfo> downloadInfos;
	private HashMap<String,DownloadSubscriber> downloadSubscribers;
	/**
	 * The holder class is initialized on the first getInstance call, so the single instance is
	 * created lazily and once, under the JVM's class initialization.
	 */
	public static class SingletonHolder{
		public static final DownloadManager INSTANCE = new DownloadManager();

		private SingletonHolder(){}
	}
	public static DownloadManager getInstance(){
		return SingletonHolder.INSTANCE;
	}
	private DownloadManager(){
				
	}
	  private final Observable.Transformer<ResponseBody, ResponseBody> transformer =
          new Observable.Transformer<ResponseBody, ResponseBody>() {
              @Override
              public Observable<ResponseBody> call(Observable<ResponseBody> observable) {
                  // Because map is applied after this transformer, the cache write in
                  // handleResponse runs after observeOn, on the Android main thread.
                  return observable.subscribeOn(Schedulers.io())//请求数据在IO线程
                          .unsubscribeOn(Schedulers.io())
                          .retryWhen(new RetryOnError())
                          .observeOn(AndroidSchedulers.mainThread());//返回主线程
              }
          };
	  private static DownloadInfo handleResponse(DownloadManager manager,ResponseBody response,DownloadInfo downloadInfo){
		  return manager.writeResponseToCache(response,downloadInfo);
	  }
	  //创建下载Api
	  private  DownloadApi createApi(DownloadInfo info,DownloadSubscriber subscriber){
		  DownloadApi downloadApi=null;
		  // A recorded info keeps its earlier API; otherwise a client is built with the info's
		  // connect timeout in seconds and an interceptor bound to this subscriber, and the info
		  // is marked START and recorded.
		  if(downloadInfos.contains(info)){
			  downloadApi=info.getApi();
		  }else{

			  DownloadInterceptor interceptor =new DownloadInterceptor(subscriber);
			  OkHttpClient client =new OkHttpClient.Builder().
					  connectTimeout(info.getConnectTimeout(), TimeUnit.SECONDS).
					  addInterceptor(interceptor).
					  build();
			  Retrofit retrofit=new Retrofit.Builder().
					  client(client).
					  addConverterFactory(GsonConverterFactory.create()).
					  addCallAdapterFactory(RxJavaCallAdapterFactory.create()).
					  baseUrl(UrlUtils.stripToHost(info.getUrl())).
					  build();
			  downloadApi=retrofit.create(DownloadApi.class);
			  info.setApi(downloadApi);
			  info.setState(DownState.START);
			  downloadInfos.add(info);
		  }
		  return  downloadApi;
	  }
	/**
	 * 将响应写入DownloadInfo的缓存
	 * @param body
	 * @param downloadInfo
	 * @return
	 */
	private DownloadInfo writeResponseToCache(ResponseBody body,DownloadInfo downloadInfo){
		DiskCacheHelper diskCacheHelper =downloadInfo.getCache();
		try {
			//更新缓存目录存储数据路径
			String uniqueKey =CacheKeyUtils.toCacheKey(downloadInfo.getUrl());
			// The name ends in key + ".0", the file DiskLruCache uses for the first value of an
			// entry, so the path points at the committed download.
			downloadInfo.setSavePath(downloadInfo.getCache().getCacheDir()+ File.separator+
					uniqueKey +".0");
			Editor editor =diskCacheHelper.getEditor(downloadInfo.getUrl());
			// With no editor nothing is written, yet the cache is still flushed and the info
			// returned.
			if(editor!=null){
				if(UrlUtils.copyResponse(body,editor.newOutputStream(0))){
					editor.commit();
				}else{
					editor.abort();
					throw new IOException("response not written to " + downloadInfo.getSavePath());
				}
			}
			diskCacheHelper.flush();
		} catch (Exception e) {
			e.printStackTrace();
			// Rethrows unchecked so the map step turns the failure into onError for the
			// subscriber.
			throw Exceptions.propagate(e);
		}
		return downloadInfo;
    }
	
	 
	/**
	 * 开始下载
	 * @param info
	 */
	public void download(final DownloadInfo info)
	{
		// A URL already downloading only gets its subscriber pointed at the new info; no second
		// request starts.
		DownloadSubscriber downloadSubscriber = downloadSubscribers.get(info.getUrl());
		if(downloadSubscriber!=null){
			downloadSubscriber.resetDownloadInfo(info);
			return;
		}else{
			downloadSubscriber=new DownloadSubscriber(info);
			downloadSubscribers.put(info.getUrl(),downloadSubscriber);

		}
		DownloadApi downloadApi=createApi(info,downloadSubscriber);
		downloadApi.
    		download(info.getUrl()).
    		compose(transformer).
    		map(new Func1<ResponseBody, DownloadInfo>(){
				@Override
				public DownloadInfo call(ResponseBody responseBody) {
					return handleResponse(DownloadManager.this,responseBody,info);
				}
    		}).
    		subscribe(downloadSubscriber);
		
	}
	//停止下载
	public void stop(DownloadInfo info){
		if(info==null){
			return;
		}
		// Runs the callback before the state change, the reverse of pause; the info stays in
		// downloadInfos.
		info.getCallback().onStop();
		info.setState(DownState.STOP);
		if(downloadSubscribers.containsKey(info.getUrl())){
			downloadSubscribers.get(info.getUrl()).unsubscribe();
			downloadSubscribers.remove(info.getUrl());
		}
		
	 }
     /**
      * Forgets the URL and info without unsubscribing, so a running request keeps delivering to
      * its subscriber.
      */
     public void remove(DownloadInfo downloadInfo){
    	 downloadSubscribers.remove(downloadInfo.getUrl());
		 downloadInfos.remove(downloadInfo);
	 }

    //停止所有下载
	public void stopAll(){
    	 // stop only touches the subscriber map, so iterating downloadInfos is undisturbed until
    	 // both collections are cleared.
    	 for(DownloadInfo info:downloadInfos){
    	 	stop(info);
		 }
		 downloadSubscribers.clear();
		 downloadInfos.clear();

	}
	//暂停下载
	public void pause(DownloadInfo info){
		if(info==null){
			return;
		}
		info.setState(DownState.PAUSE);
		info.getCallback().onPause();

		if(downloadSubscribers.containsKey(info.getUrl())){
			downloadSubscribers.get(info.getUrl()).unsubscribe();
			downloadSubscribers.remove(info.getUrl());
		}
 	 
	 }
	public void pauseAll(){
		for(DownloadInfo info:downloadInfos){
			pause(info);
		}
		downloadSubscribers.clear();
		downloadInfos.clear();
	}
	
	/**
	 * Replaces both collections, so calling it again forgets every tracked download.
	 */
	public DownloadManager init(Context context){
		downloadInfos=new HashSet<>();
		downloadSubscribers=new HashMap<>();
		return this;
	 }
    /**
     * Returns the live set, not a copy.
     */
    public Set<DownloadInfo> getDownloadInfos(){
    	return downloadInfos;
    }
	
	
}
