// Stands in for RxHttp's form request (RxHttpFormParam): add params, asClass parses the JSON answer with Gson.
package rxhttp.wrapper.param;

import com.google.gson.Gson;

import io.reactivex.rxjava3.core.Observable;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RxHttpFormParam {
    // OkHttp takes the JVM proxy settings (http.proxyHost / http.proxyPort) from the default ProxySelector.
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    private final String url;
    private final Map<String, Object> params = new LinkedHashMap<>();

    RxHttpFormParam(String url) {
        this.url = url;
    }

    /** Adds a form field; a null value is left out. */
    public RxHttpFormParam add(String key, Object value) {
        if (value != null) params.put(key, value);
        return this;
    }

    /** The request, sent on subscription on the subscribing thread, whose JSON answer becomes a type. */
    public <T> Observable<T> asClass(Class<T> type) {
        return Observable.fromCallable(() -> execute(type));
    }

    private <T> T execute(Class<T> type) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, Object> p : params.entrySet()) {
            form.add(p.getKey(), String.valueOf(p.getValue()));
        }
        Request req = new Request.Builder().url(url).post(form.build()).build();
        try (Response resp = CLIENT.newCall(req).execute()) {
            if (!resp.isSuccessful()) throw new IOException("HTTP " + resp.code() + " for " + url);
            T value = new Gson().fromJson(resp.body().string(), type);
            if (value == null) throw new IOException("empty answer from " + url);
            return value;
        } catch (RuntimeException bad) { // Gson's JsonParseException and the like
            throw new IOException("bad answer from " + url, bad);
        }
    }
}
