/*
 * Callback contract for an HTTP request: one method for the response text, one for a Volley error.
 */
package com.welranex.capp.interfaces;

import com.android.volley.VolleyError;

public interface IHttpRequest {

	void onSuccess(String result);

	void onError(VolleyError error);

}
