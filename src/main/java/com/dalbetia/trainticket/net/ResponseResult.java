/*
 * Carries a request's outcome, parsed JSON or an exception, from the background task to the UI
 * thread, where dispatch closes the dialog and notifies the callback.
 */
package com.dalbetia.trainticket.net;

import android.app.Dialog;

import org.json.JSONObject;

public class ResponseResult {
		private JSONObject json;

	    private Exception exception;

	    private ResponseCallback callback;

	    private Dialog dialog;

	    public ResponseResult(ResponseCallback callback, Dialog dialog, Exception exception) {
	        this(callback, null, dialog, exception);
	    }

	    public ResponseResult(ResponseCallback callback, JSONObject json, Dialog dialog) {
	        this(callback, json, dialog, null);
	    }
	    
	    public ResponseResult(ResponseCallback callback, JSONObject json, Dialog dialog, Exception exception) {
	        this.callback = callback;
	        this.json = json;
	        this.dialog = dialog;
	        this.exception = exception;
	    }

	    /**
	     * Cancels any dialog first, then calls onResponse if JSON is set and onError if an
	     * exception is set; the boolean from onResponse is ignored, and if both are set both run.
	     */
	    public void dispatch() {
	       if (getDialog() != null) {
	            getDialog().cancel();
	        }
	        if (this.getJson() != null) {
	            getCallback().onResponse(getJson());
	        }
	        if (this.getException() != null) {
	            getCallback().onError(this.getException());
	        }
	    }

	    public JSONObject getJson() {
	        return json;
	    }

	    public Exception getException() {
	        return exception;
	    }

	    public Dialog getDialog() {
	        return dialog;
	    }

	    public ResponseCallback getCallback() {
	        return callback;
	    }
	}
