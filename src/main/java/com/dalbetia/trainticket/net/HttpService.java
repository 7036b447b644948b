/*
 * Sends signed form POSTs to a configured endpoint and delivers the JSON replies to a
 * ResponseCallback. A single lazily created instance owns one HttpClient. sendPost and
 * sendPostWithoutDialog build the request body and signature, then hand it to sendRequest or
 * sendRequestWithoutDialog. Those wrap it with the callback and an optional loading dialog in a
 * PendingRequest and start a new RequestTask. The task performs the HTTP call on a background
 * thread and dispatches the ResponseResult on the UI thread.
 */
package com.dalbetia.trainticket.net;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.dalbetia.trainticket.common.AppConfig;
import com.dalbetia.trainticket.common.LoadingDialogs;
import com.dalbetia.trainticket.common.SignUtil;
import com.dalbetia.trainticket.dao.TrainUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class HttpService {
	private static HttpService instance = null;
    
    /**
     * Shared by every RequestTask, which each lock on it, so requests from this instance run one
     * at a time.
     */
    HttpClient client;
    
    private String url;
    
    /**
     * Refers only to the most recently started task; each send replaces it.
     */
    RequestTask task = null;

    protected HttpService() {
        // Defaults to the endpoint in AppConfig.interfaceUrl.
        this(AppConfig.interfaceUrl);
    }

    protected HttpService(String url) {
        this.url = url;
        client = createClient();
    }
    
    /**
     * Creates the instance on first call; later calls return the same object and therefore the
     * same client.
     */
    public static HttpService getInstance() {
        if (instance == null) {
            instance = new HttpService();
        }
        return instance;
    }
    
    public void sendRequest(Context context, HttpUriRequest request, ResponseCallback callback){
    	if(!TrainUtils.isNetworkConnected(context)){
        	Toast.makeText(context, "请检查您的网络后重试!", Toast.LENGTH_SHORT).show();
        }
    	// The dialog is shown before the task starts and cancelled by ResponseResult.dispatch once
    	// the result reaches the UI thread.
    	Dialog dialog = LoadingDialogs.createLoadingDialog(context, null);
        dialog.show();
    	task = new RequestTask(this);
        task.execute(new PendingRequest[] {new PendingRequest(callback, request, dialog)});
    }
    

    public void sendPostWithoutDialog(Context context,String[] key ,String[] keyValue, ResponseCallback callback) {    	
		HttpPost httpRequest = new HttpPost(this.url);
		UrlEncodedFormEntity formEntity = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
        StringBuffer bufferHmac = new StringBuffer();
        // Null or mismatched arrays return silently, before any request or callback.
        if(key==null || keyValue==null || keyValue.length != key.length) return;
        
        for (int i=0;i<key.length;i++){

        //创建请求参数集合
        params.add(new BasicNameValuePair(key[i], keyValue[i]));
        
        // Only the values go into the signed string, in key order and without separators; e.g.
        // values "1" and "2" sign "12" followed by the app key.
        bufferHmac.append(keyValue[i]);
        }     
        
      //签名请求参数
        String hmac = SignUtil.sign(bufferHmac.toString() + AppConfig.appKey);
        // The hmac pair is added after the loop, so it is sent but is not part of its own
        // signature.
        params.add(new BasicNameValuePair("hmac", hmac));
        
        Log.i("请求参数串：", params.toString());
         try {
        	 formEntity = new UrlEncodedFormEntity(params,"UTF-8");
         }					
         catch (UnsupportedEncodingException e) {			
             e.printStackTrace();
         }
         
        httpRequest.setEntity(formEntity);
        
        sendRequestWithoutDialog(context,httpRequest, callback);
	}

	/**
	 * Builds a client speaking HTTP/1.1 with utf-8 content, an 8-second connect timeout and a
	 * 60-second socket timeout, pooled through a thread-safe connection manager. Any exception
	 * during setup falls back to a DefaultHttpClient with library defaults.
	 */
	public HttpClient createClient() {
        HttpClient client;
        try {

            HttpParams params = new BasicHttpParams();

            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "utf-8");

            HttpConnectionParams.setConnectionTimeout(params,8000);
			HttpConnectionParams.setSoTimeout(params, 60000);

            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http", PlainSocketFactory
                    .getSocketFactory(), 4000));
           
            ClientConnectionManager manager = new ThreadSafeClientConnManager(params,
                    schemeRegistry);

            client = new DefaultHttpClient(manager, params);
        } catch (Exception e) {
            client = new DefaultHttpClient();
        }
        return client;
    }

	
    public void sendRequestWithoutDialog(Context context, HttpUriRequest request, ResponseCallback callback){
    	// When offline this only shows a toast: no task runs and the callback is never called.
    	if(!TrainUtils.isNetworkConnected(context)){
        	Toast.makeText(context, "网络不可用,请打开后重试!", Toast.LENGTH_SHORT).show();
        }else{
        	task = new RequestTask(this);
            task.execute(new PendingRequest[] {new PendingRequest(callback, request, null)});            
        }
    }

    /**
     * Signs the same way as sendPostWithoutDialog, but hands off to sendRequest, which shows a
     * loading dialog.
     */
    public void sendPost(Context context,String[] key ,String[] keyValue, ResponseCallback callback) {    	
		HttpPost httpRequest = new HttpPost(this.url);
		UrlEncodedFormEntity formEntity = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
        StringBuffer bufferHmac = new StringBuffer();
        // Same check as sendPostWithoutDialog: a mismatch returns before any dialog is shown.
        if(key==null || keyValue==null || keyValue.length != key.length) return;
        
        for (int i=0;i<key.length;i++){

        //创建请求参数集合
        params.add(new BasicNameValuePair(key[i], keyValue[i]));
        
        bufferHmac.append(keyValue[i]);
        }     
        
      //签名请求参数
        String hmac = SignUtil.sign(bufferHmac.toString() + AppConfig.appKey);
        params.add(new BasicNameValuePair("hmac", hmac));
        
        Log.i("请求参数串：", params.toString());
         try {
        	 formEntity = new UrlEncodedFormEntity(params,"UTF-8");
         }					
         catch (UnsupportedEncodingException e) {			
             e.printStackTrace();
         }
         
        httpRequest.setEntity(formEntity);
        
        sendRequest(context,httpRequest, callback);
	}
}
