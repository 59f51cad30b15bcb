package com.valneria.vkan.api;

import android.text.TextUtils;

import com.valneria.vkan.business.html.HttpConfig;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.common.tool.SharePresHelper;
import com.valneria.vkan.config.Constants;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit factory of the api interfaces (Gson bodies, RxJava 2 Observables). Every request
 * carries the same Token and X-Device-Info headers as HttpService's.
 * <p>
 * The base URL is one of the HttpConfig hosts, picked by the pref switch_server_beta
 * (Constants.SWITCH_SERVER, index written by AboutActivity.changeService; none = release).
 * When the Java system property vkan.server is set (e.g. http://127.0.0.1:8080/index.php/),
 * it replaces the base URL.
 */
public class RxService {

    /** Java system property that, when set, replaces the base URL. */
    public static final String SERVER_PROPERTY = "vkan.server";

    /* in the order of AboutActivity.changeService's list */
    private static final String[] HOSTS = {
            HttpConfig.HOST_RELEASE,
            HttpConfig.HOST_DEBUG,
            HttpConfig.HOST_DEBUG_BEAT,
            HttpConfig.HOST_RELEASE_NEWS,
            HttpConfig.HOST_DEBUG_NEWS,
            HttpConfig.HOST_DEBUG_BEAT_NEWS,
    };
    private static final String[] TAGS = {"正式服", "测试服", "beta服", "新正式服", "新测试服", "新beat服"};

    private static final long TIMEOUT = 120000L;

    private static Retrofit sRetrofit;
    private static OkHttpClient sClient;

    public static <T> T createApi(Class<T> clazz) {
        return getRetrofit().create(clazz);
    }

    /**
     * The base URL, ending with "/" (for the app's own hosts: ".../index.php/").
     */
    public static String getDefaultServer() {
        String server = System.getProperty(SERVER_PROPERTY);
        if (!TextUtils.isEmpty(server)) {
            return server.endsWith("/") ? server : server + "/";
        }
        return HOSTS[serverIndex()];
    }

    /**
     * Name of the server in use, shown by AboutActivity.
     */
    public static String getTag() {
        String server = System.getProperty(SERVER_PROPERTY);
        if (!TextUtils.isEmpty(server)) {
            return SERVER_PROPERTY + "=" + server;
        }
        return TAGS[serverIndex()];
    }

    private static int serverIndex() {
        String value = SharePresHelper.getSharedPreferences(Constants.SWITCH_SERVER, "");
        try {
            int index = Integer.parseInt(value);
            if (index >= 0 && index < HOSTS.length) {
                return index;
            }
        } catch (NumberFormatException ignored) {
        }
        return HttpConfig.FORMAL ? 0 : 1;
    }

    /* rebuilt when the base URL changes */
    private static synchronized Retrofit getRetrofit() {
        String baseUrl = getDefaultServer();
        if (sRetrofit == null || !sRetrofit.baseUrl().toString().equals(baseUrl)) {
            sRetrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(getClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return sRetrofit;
    }

    private static OkHttpClient getClient() {
        if (sClient == null) {
            sClient = new OkHttpClient.Builder()
                    .connectTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
                    .readTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
                    .addInterceptor(new HeaderInterceptor())
                    .build();
        }
        return sClient;
    }

    /**
     * Adds HttpService.getHeader(): Token (the stored token, "" before the first getToken) and
     * X-Device-Info (DeviceInfoManager's JSON), read anew for each request.
     */
    private static class HeaderInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request.Builder builder = chain.request().newBuilder();
            for (Map.Entry<String, String> entry : HttpService.getHeader().entrySet()) {
                String value = entry.getValue();
                builder.header(entry.getKey(), value == null ? "" : value);
            }
            return chain.proceed(builder.build());
        }
    }
}
