/*
 * Shared Retrofit setup for the hub and ads clients. Every instance gets a Gson converter with the
 * entry node adapter that serializes only @Expose fields. Only in debug mode is a custom OkHttp
 * client attached, with body logging into the hub log, 15 s connect and 20 s read timeouts, the
 * platform's default trust manager and a hostname check; otherwise Retrofit uses its default
 * client.
 */
package com.braneren.bloodpressure.managers.network;

import androidx.annotation.NonNull;

import com.braneren.bloodpressure.factories.EntryNodeFactory;
import com.braneren.bloodpressure.toolkits.Debug;
import com.braneren.bloodpressure.toolkits.gson.GsonToolkit;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class NetworkClient {
    static Retrofit createRetrofit(String url) {
        Retrofit.Builder builder = new Retrofit.Builder();

        builder.baseUrl(url);
        builder.addConverterFactory(createConverterFactory());

        // Outside debug mode none of the logging, timeouts or host check configured below apply.
        if (Debug.isDebugMode()) {
            builder.client(createHttpClient(url));
        }

        return builder.build();
    }


    private static OkHttpClient createHttpClient(String url) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(Debug::saveHubLog);
        // BODY level writes headers and full request and response bodies to the hub log.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        builder.interceptors().add(interceptor);

        builder.connectTimeout(15000, TimeUnit.MILLISECONDS);
        builder.readTimeout(20000, TimeUnit.MILLISECONDS);

        configureSsl(builder, url);

        return builder.build();
    }

    @NonNull
    public static Gson createGson() {
        GsonBuilder builder = GsonToolkit.getBuilder();

        builder.registerTypeAdapterFactory(EntryNodeFactory.createTypeAdapterFactory());
        // Fields without @Expose are skipped in both directions, so model fields must be annotated
        // to be sent or read.
        builder.excludeFieldsWithoutExposeAnnotation();

        return builder.create();
    }

    @NonNull
    private static GsonConverterFactory createConverterFactory() {
        return GsonConverterFactory.create(createGson());
    }

    private static void configureSsl(OkHttpClient.Builder httpClientBuilder, String url) {
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default trusted certificates.
            trustManagerFactory.init((KeyStore) null);

            X509TrustManager trustManager = null;
            for (TrustManager manager : trustManagerFactory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    trustManager = (X509TrustManager) manager;
                    break;
                }
            }
            if (trustManager == null)
                throw new IllegalStateException("No X509TrustManager available");

            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());

            httpClientBuilder.sslSocketFactory(sslContext.getSocketFactory(), trustManager);
            // Only the host of the base URL is accepted
            httpClientBuilder.hostnameVerifier((hostname, session) -> url.startsWith("https://" + hostname)
                    && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session));

        } catch (Exception e) {
            // Setup failures are rethrown unchecked, so createRetrofit fails in debug mode instead
            // of falling back to a default client.
            throw new RuntimeException(e);
        }
    }
}
