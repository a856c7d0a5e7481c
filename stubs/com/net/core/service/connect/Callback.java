package com.net.core.service.connect;

import java.io.IOException;

import okhttp3.Call;

/**
 * Stand-in for the net.core network library: the answer to one request, given as the body text.
 * Both methods run on a network thread.
 */
public interface Callback {

    void onFailure(Call call, IOException e);

    void onResponse(Call call, String response) throws IOException;
}
