// Stands in for RxHttp's request factory (RxHttp.postForm): a form POST relative to ApiConfig.baseUrl.
package h.f.i;

import jzfd.fyzmsjjis.kbdwry.entity.ApiConfig;

public final class p {
    private p() {
    }

    /** A form POST to url; a relative url is taken from ApiConfig.baseUrl. */
    public static r n(String url) {
        return new r(url.startsWith("http://") || url.startsWith("https://") ? url : ApiConfig.baseUrl + url);
    }
}
