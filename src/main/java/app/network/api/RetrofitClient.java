/*
 * Holds one lazily created RetrofitClient and builds ApiService implementations from it.
 * getInstance checks for null before and after taking the class lock, and only then creates the
 * instance. Each createApi call builds a fresh OkHttp client and a Retrofit with RxJava2 and Gson
 * support.
 */
package app.network.api;

import app.common.StringCipher;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    public static RetrofitClient instance;

    public ApiService createApi() {
        // the backend's address: the system property app.api.url, else the built-in one
        Retrofit.Builder retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("app.api.url", StringCipher.decrypt("")));

        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        //统一打印请求和响应日志拦截器
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // BODY level logs request and response lines, headers and bodies.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        httpClientBuilder.addInterceptor(loggingInterceptor);
        // Reads may wait up to three minutes before failing with a timeout; connect and write
        // timeouts keep OkHttp's defaults.
        httpClientBuilder.readTimeout(3, TimeUnit.MINUTES);

        return retrofit
                .client(httpClientBuilder.build())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);
    }

    public static RetrofitClient getInstance() {
        if (instance == null) {
            synchronized (RetrofitClient.class) {
                if (instance == null) {
                    instance = new RetrofitClient();
                }
            }
        }
        return instance;
    }
}
