// Stands in for RxHttp's request factory (RxHttp.postForm): a form POST relative to ApiConfig.baseUrl.
package rxhttp.wrapper.param;

import jzfd.fyzmsjjis.kbdwry.entity.ApiConfig;

public final class RxHttp {
    private RxHttp() {
    }

    /** A form POST to url; a relative url is taken from ApiConfig.baseUrl. */
    public static RxHttpFormParam postForm(String url) {
        return new RxHttpFormParam(url.startsWith("http://") || url.startsWith("https://") ? url : ApiConfig.baseUrl + url);
    }
}
