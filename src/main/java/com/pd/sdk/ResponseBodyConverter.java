/*
 * Retrofit converter that reads the whole response body as text and first checks it as an
 * HttpStatus envelope, throwing ApiException with the envelope's code and message when the status
 * is invalid. Otherwise it parses the same text into T with the supplied Gson adapter.
 */
package com.pd.sdk;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.bridelia.httpclient.exception.ApiException;
import com.bridelia.httpclient.response.HttpStatus;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import retrofit2.Converter;

public class ResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    public ResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override public T convert(ResponseBody value) throws IOException {
        // string() consumes the body, so the text is kept here and re-read from memory for the
        // second parse.
        String response = value.string();
        HttpStatus httpStatus = gson.fromJson(response, HttpStatus.class);
        if(httpStatus.isCodeInvalid()) {
            value.close();
            throw new ApiException(response, httpStatus.getMessageBean().getCode(), httpStatus.getMessageBean().getMessage());
        }

        MediaType contentType = value.contentType();
        // The charset comes from the Content-Type header and falls back to UTF-8 when either the
        // header or its charset parameter is missing.
        Charset charset = contentType != null ? contentType.charset(Charset.forName("UTF-8")) : Charset.forName("UTF-8");
        ByteArrayInputStream bis = new ByteArrayInputStream(response.getBytes(charset));
        InputStreamReader isr = new InputStreamReader(bis, charset);
        JsonReader jsonReader = gson.newJsonReader(isr);
        try {
            return adapter.read(jsonReader);
        } finally {
            value.close();
        }
    }
}
