package app.json3;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * A {@linkplain Converter.Factory converter} which uses Gson to serialize instances of Java objects
 * to and from JSON.
 *
 * <p>This converter returns a converter for every type. If you are mixing JSON serialization with
 * something else, {@linkplain Retrofit.Builder#addConverterFactory(Converter.Factory) add this
 * instance} last to allow the other converters a chance to see their types.
 */
public final class JsonConverterFactory extends Converter.Factory {

    private final Gson gson;

    /**
     * Private so that every instance goes through create and its null check.
     */
    private JsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    /**
     * Create an instance using {@code gson} for conversion. Encoding to JSON will use UTF-8.
     */
    public static JsonConverterFactory create( Gson gson) {
        // Fails at setup time, so a null Gson never reaches conversion.
        if (gson == null) throw new NullPointerException("gson == null");
        return new JsonConverterFactory(gson);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(
            Type type,
            Annotation[] parameterAnnotations,
            Annotation[] methodAnnotations,
           Retrofit retrofit) {
        // The parameter and method annotations are ignored. Every type gets a converter, which is
        // why this factory should be added last.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new JsonRequestBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(
            Type type, Annotation[] annotations,
            Retrofit retrofit) {

        // A type Gson cannot adapt fails here, when Retrofit builds the converter, rather than on
        // the first response.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new JsonResponseBodyConverter<>(gson, adapter);
    }
}
