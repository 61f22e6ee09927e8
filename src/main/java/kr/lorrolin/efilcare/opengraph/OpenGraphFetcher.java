/*
 * Downloads a page's HTML and hands its Open Graph tags to a caller. fetch builds a Retrofit
 * service on a fresh OkHttp client and runs the request on the io scheduler. It delivers the body
 * on the Android main thread to SuccessConsumer, which parses it, and any failure to ErrorConsumer
 * as a message. The returned Disposable is the caller's handle for cancelling the request.
 */
package kr.lorrolin.efilcare.opengraph;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Open Graph Meta Data Fetcher
 */
public final class OpenGraphFetcher {
    public static final OpenGraphFetcherCompanion Companion = new OpenGraphFetcherCompanion(null);

    public static final class OpenGraphFetcherCompanion {
        private OpenGraphFetcherCompanion() {
        }

        public final Disposable fetch(String url, Function1<? super OpenGraphTagData, Unit> callback, Function1<? super String, Unit> errorCallBack) {
            // A new client and service are built on every call. Because fetchHtml takes its
            // address through @Url, an absolute url replaces the base URL given here.
            Disposable subscribe = createService("https://test/").fetchHtml(url)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SuccessConsumer(callback),
                            new ErrorConsumer(errorCallBack));

            return subscribe;
        }

        public OpenGraphFetcherCompanion(DefaultConstructorMarker marker) {
            this();
        }

        private final OpenGraphService createService(String baseUrl) {
            Object service = new Retrofit.Builder().baseUrl(baseUrl).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).client(createHttpClient()).build().create(OpenGraphService.class);
            return (OpenGraphService) service;
        }


        private final OkHttpClient createHttpClient() {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            new HttpLoggingInterceptor();

            // A connect, read or write timeout ends the stream with an error, which reaches
            // errorCallBack through ErrorConsumer.
            builder.connectTimeout(1L, TimeUnit.SECONDS);
            builder.readTimeout(10L, TimeUnit.SECONDS);
            builder.writeTimeout(10L, TimeUnit.SECONDS);

            return builder.build();
        }


    }
}
