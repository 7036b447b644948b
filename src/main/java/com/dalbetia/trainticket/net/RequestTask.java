package com.dalbetia.trainticket.net;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs one request off the main thread. Only the first PendingRequest given to execute is used.
 */
class RequestTask extends AsyncTask<PendingRequest, Void, ResponseResult> {
    final HttpService owner;

    RequestTask(HttpService owner) {
        this.owner = owner;
    }

    @Override
    protected ResponseResult doInBackground(PendingRequest... params) {
    	ResponseResult result = null;
    	// Locking the shared client runs requests one at a time across all tasks.
    	synchronized (owner.client){
            try {
    			HttpResponse response = owner.client.execute(params[0].getRequest());
    			int httpStatusCode = response.getStatusLine().getStatusCode();
    			System.out.println("httpStatusCode -"+httpStatusCode);
    			// Only status 200 is parsed, and its body must be a JSON object or onError gets a
    			// JSONException. Any other status becomes a generic Exception.
    			if (response != null && httpStatusCode == HttpStatus.SC_OK) {
    				String  jsonStr = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
    				System.out.println("josn -jsonStr"+jsonStr);
    				JSONObject jsonResult = new JSONObject(jsonStr);
    				System.out.println("josn -结果"+jsonResult);
    	            result = new ResponseResult(params[0].getCallback(), jsonResult, params[0].getDialog());
    			}else{
    				// The unread body is consumed so the client gets its connection back.
    				EntityUtils.consume(response.getEntity());
    	            result = new ResponseResult(params[0].getCallback(), params[0].getDialog(), new Exception("请求服务异常!"));
    			}     
    		} catch (ClientProtocolException e) {
    			 result = new ResponseResult(params[0].getCallback(), params[0].getDialog(), e);
      		   
    		} catch (IOException e) {
    			 result = new ResponseResult(params[0].getCallback(), params[0].getDialog(), e);
    		} catch (JSONException e) {
    			 result = new ResponseResult(params[0].getCallback(), params[0].getDialog(), e);
    		} catch (Exception e) {
    			 result = new ResponseResult(params[0].getCallback(), params[0].getDialog(), e);
    		}
            return result;
        }
    }

    /**
     * Every path in doInBackground sets a result, so it is never null here. Only ParseException is
     * caught; other exceptions thrown by callbacks propagate on the UI thread.
     */
    @Override
    protected void onPostExecute(ResponseResult result) {
        super.onPostExecute(result);
        try {
            result.dispatch();

        } catch (ParseException ex) {
            Log.e("HttpService", ex.getMessage(), ex);
        }
    }
}
