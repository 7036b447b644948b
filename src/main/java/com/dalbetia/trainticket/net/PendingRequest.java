/*
 * Holds one request together with the callback that receives its outcome and the loading dialog to
 * close afterwards; RequestTask reads all three. The dialog is null for requests sent without one.
 */
package com.dalbetia.trainticket.net;

import android.app.Dialog;

import org.apache.http.client.methods.HttpUriRequest;

public class PendingRequest {
    private ResponseCallback callback;   
    private HttpUriRequest request;
    private Dialog           dialog;
    
    /**
     * 对请求参数的封装
     * @param callback
     * @param request
     * @param dialog
     */
    public PendingRequest(ResponseCallback callback, HttpUriRequest request, Dialog dialog) {
        this.callback = callback;        
        this.request = request;
        this.dialog = dialog;
    }

    public HttpUriRequest getRequest() {
       return request;
    }  
    
    public Dialog getDialog() {
        return dialog;
     }  
 
    public ResponseCallback getCallback() {
        return callback;
    }
}
