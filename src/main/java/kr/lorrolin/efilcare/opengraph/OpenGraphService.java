package kr.lorrolin.efilcare.opengraph;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * 임시 엔드포인트를 만들어서 por하고 url 콜 함
 */
public interface OpenGraphService {
    /**
     * Issues a plain GET to the absolute URL given and returns the raw HTML body.
     */
    @GET
    Observable<ResponseBody> fetchHtml(@Url String str);
}
