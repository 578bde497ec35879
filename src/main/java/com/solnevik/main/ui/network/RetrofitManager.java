package com.solnevik.main.ui.network;

import android.content.Context;
import android.text.TextUtils;

import com.solnevik.main.ui.MainActivity;
import com.solnevik.main.ui.UniApplication;
import com.solnevik.main.ui.service.ZtkService;
import com.solnevik.main.ui.utils.SpUtils;
import com.sydaren.UbbApplication;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import cn.solnevik.net.URLConfigure;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit of the new JSON API. The base URL is the app's one server setting
 * (URLConfigure.LOGIN_SERVER_URL, from the system property "solnevik.server") plus "/"; the
 * paths of HttpService and ZtkService are relative to it ("c/v1/...").
 * Every request carries the header "token": UniApplication.token, or the stored SpUtils token when
 * that is empty. It also carries the old channel's basic header (userid, userkey, ...), so a user
 * who signed in through the old login screen is known to the server as well. A reply with code
 * 1110002 (session gone) sends the user back to login through MainActivity's RETROFITMANAGER route.
 */
public class RetrofitManager {

    public static final String TOKEN_HEADER = "token";
    private static final int SESSION_GONE = 1110002;

    private static volatile RetrofitManager instance;

    private final String mBaseUrl;
    private final HttpService mService;
    private final ZtkService mZtkService;

    private RetrofitManager() {
        mBaseUrl = URLConfigure.LOGIN_SERVER_URL + "/";
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(new SessionInterceptor())
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(mBaseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        mService = retrofit.create(HttpService.class);
        mZtkService = retrofit.create(ZtkService.class);
    }

    public static RetrofitManager getInstance() {
        if (instance == null) {
            synchronized (RetrofitManager.class) {
                if (instance == null) {
                    instance = new RetrofitManager();
                }
            }
        }
        return instance;
    }

    public HttpService getService() {
        return mService;
    }

    public ZtkService getZtkService() {
        return mZtkService;
    }

    /** The server base, ending with "/". */
    public String getBaseUrl() {
        return mBaseUrl;
    }

    /** The token the next request will carry, "" when the user has none. */
    public static String currentToken() {
        String token = UniApplication.token;
        if (TextUtils.isEmpty(token) && UbbApplication.getContext() != null) {
            token = SpUtils.getToken();
        }
        return token == null ? "" : token;
    }

    /** Adds the session headers to every request. */
    private static class SessionInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request.Builder builder = chain.request().newBuilder();
            builder.header(TOKEN_HEADER, currentToken());
            Context context = UbbApplication.getContext();
            if (context != null) {
                for (Map.Entry<String, String> entry : URLConfigure.getInstance(context).getBasicHeader().entrySet()) {
                    if (entry.getValue() != null) {
                        builder.header(entry.getKey(), entry.getValue());
                    }
                }
            }
            Response response = chain.proceed(builder.build());
            // 1110002: the session is gone (logged in elsewhere); MainActivity takes the user to login
            if (context != null && response.peekBody(4096).string().contains("\"code\":" + SESSION_GONE)) {
                MainActivity.newIntent(context, MainActivity.RETROFITMANAGER);
            }
            return response;
        }
    }
}
