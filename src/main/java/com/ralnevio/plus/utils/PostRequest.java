/*
 * Builds Volley form POSTs whose body is the caller's parameters plus the stored apiToken and
 * format=json. The constructor settles that map once, and getParams hands it to Volley when the
 * body is encoded. submit wraps a request with a listener that parses the JSON reply, toasts its
 * status and clears the given fields when statuscode is SUCCESS.
 */
package com.ralnevio.plus.utils;

import android.util.Log;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralnevio.plus.activity.MyApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A form POST to one of Apiclass's URLs with the given parameters, the stored apiToken and
 * format=json, as the screens send them.
 */
public class PostRequest extends StringRequest {

    private final Map<String, String> params;

    public PostRequest(String url, Map<String, String> params, Response.Listener<String> listener) {
        // Failures only reach the log under the err_post tag, and no caller is told about them.
        super(Method.POST, url, listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("err_post", String.valueOf(error));
            }
        });
        // Because the map is copied, the two puts below leave the caller's map unchanged, and
        // later edits to it do not reach this request.
        this.params = new HashMap<>(params);
        // These keys go in after the copy, so they replace any apiToken or format the caller
        // passed.
        this.params.put("apiToken", MyApplication.getInstance().getFromPrefs("apiToken"));
        this.params.put("format", "json");
    }

    /**
     * A form's submission: the reply's status is shown, and a SUCCESS clears the given fields.
     */
    public static PostRequest submit(String url, Map<String, String> params, final TextView... clearedOnSuccess) {
        return new PostRequest(url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // A reply that is not a JSON object throws here and lands in the catch, so no
                    // toast is shown and the fields keep their text.
                    JSONObject jsonObject = new JSONObject(response);
                    // optString gives an empty string for a missing key, so a reply without status
                    // still shows a toast, an empty one.
                    MyApplication.getInstance().showToast(jsonObject.optString("status"));
                    // The match ignores case, so Success also clears the fields; a missing
                    // statuscode gives an empty string and clears nothing.
                    if (jsonObject.optString("statuscode").equalsIgnoreCase("SUCCESS")) {
                        for (TextView field : clearedOnSuccess) {
                            field.setText("");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }
}
