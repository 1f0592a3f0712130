// Stands in for RxHttp's form request (RxHttpFormParam): add params, asClass parses the JSON answer with Gson.
package h.f.i;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class r {
    // OkHttp takes the JVM proxy settings (http.proxyHost / http.proxyPort) from the default ProxySelector.
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    private final String url;
    private final Map<String, Object> params = new LinkedHashMap<>();

    r(String url) {
        this.url = url;
    }

    /** Adds a form field; a null value is left out. */
    public r q(String key, Object value) {
        if (value != null) params.put(key, value);
        return this;
    }

    /** The request whose JSON answer becomes a type (asClass). */
    public <T> Call<T> b(Class<T> type) {
        return new Call<>(this, type);
    }

    /** Stands for the Observable: g(converter) hands it to RxLife, execute() runs it on the calling thread. */
    public static final class Call<T> {
        private final r request;
        private final Class<T> type;

        Call(r request, Class<T> type) {
            this.request = request;
            this.type = type;
        }

        public <R> R g(Function<? super Call<T>, R> converter) {
            return converter.apply(this);
        }

        public T execute() throws IOException {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> p : request.params.entrySet()) {
                form.add(p.getKey(), String.valueOf(p.getValue()));
            }
            Request req = new Request.Builder().url(request.url).post(form.build()).build();
            try (Response resp = CLIENT.newCall(req).execute()) {
                if (!resp.isSuccessful()) throw new IOException("HTTP " + resp.code() + " for " + request.url);
                T value = new Gson().fromJson(resp.body().string(), type);
                if (value == null) throw new IOException("empty answer from " + request.url);
                return value;
            } catch (RuntimeException bad) { // Gson's JsonParseException and the like
                throw new IOException("bad answer from " + request.url, bad);
            }
        }
    }
}
