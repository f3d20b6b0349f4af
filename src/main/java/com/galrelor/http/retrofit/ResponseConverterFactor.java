package com.galrelor.http.retrofit;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Converter factory that hands every response body to ResponseBodyConverter, with a Gson adapter
 * for the return type of the ApiService method. Request bodies are left to the other factories.
 */
public class ResponseConverterFactor extends Converter.Factory {

    private final Gson gson;

    private ResponseConverterFactor(Gson gson) {
        this.gson = gson;
    }

    public static ResponseConverterFactor create() {
        // Each create gets its own Gson with default settings.
        return new ResponseConverterFactor(new Gson());
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // A converter is returned for every type, so factories added after this one are never
        // asked for response bodies.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new ResponseBodyConverter<>(gson, adapter);
    }
}
