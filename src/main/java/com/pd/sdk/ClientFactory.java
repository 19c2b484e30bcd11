package com.pd.sdk;

import okhttp3.OkHttpClient;

public class ClientFactory {

    /**
     * A client builder on the shared settings; RetrofitClient.RetrofitBuilder.setClient starts from it.
     */
    public static OkHttpClient.Builder createClient(ClientSettings settings) {
        // Sharing the pool and dispatcher means all these clients share connections and request
        // limits.
        return new OkHttpClient.Builder()
                .connectionPool(settings.connectionPool)
                .dispatcher(settings.dispatcher);
    }
}
