package com.draneren.happykids;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Tests have no network: a GET is recorded here, and a test answers it as the server would.
 */
@Implements(AsyncHttpClient.class)
public class ShadowAsyncHttpClient {

    public static String lastUrl;
    public static ResponseHandlerInterface lastHandler;

    @Implementation
    protected RequestHandle get(String url, ResponseHandlerInterface responseHandler) {
        lastUrl = url;
        lastHandler = responseHandler;
        return null;
    }
}
