/*
 * Wraps blocking HTTP calls from HttpUtil.sendRequest in RxJava Observables. One returns the raw
 * body string and the other returns it parsed by Gson into a BaseResponse. The request runs only
 * when someone subscribes, on whatever scheduler the caller picks. The bean variant reacts to
 * server result codes: an expired token triggers a token refresh and a resubscription, and a login
 * conflict notifies SdkManager and ends without a value. A lazily built TLS socket factory is kept
 * here and set on each HTTPS connection that sendRequest opens.
 */
package com.pelmevo.gamesdk.api;

import com.pelmevo.gamesdk.bean.BaseResponse;
import com.pelmevo.gamesdk.bean.LoginBean;
import com.pelmevo.gamesdk.presenter.SdkManager;
import com.pelmevo.gamesdk.utils.JsonUtils;
import com.pelmevo.gamesdk.utils.Logger;

import java.io.IOException;
import java.lang.reflect.Type;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public class ApiClient {
    private static ApiClient instance;
    /**
     * These are result codes inside the parsed body, not HTTP statuses. The value 100 is also used
     * as the error message so the retry handler in requestBean can recognise it.
     */
    private static final int TOKEN_EXPIRED_CODE = 100;
    private static final int LOGIN_CONFLICT_CODE = 101;
    private SSLSocketFactory socketFactory;

    private ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(6);

    /**
     * Builds the socket factory up front. On failure the exception is only printed and the field
     * stays null, so the next getSocketFactory call tries again.
     */
    private ApiClient() {
        try {
            getSocketFactory();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
    }

    public static ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /**
     * Nothing is sent until subscription, and each new subscription sends the request again.
     * Exceptions thrown inside subscribe, including the non-200 status exception from sendRequest,
     * reach the subscriber as onError.
     */
    public Observable<String> requestString(final String method, final String url, final Map<String, String> headers, final Map<String, String> params) {

        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws IOException, KeyManagementException, NoSuchAlgorithmException {
                String result = HttpUtil.sendRequest(method, url, headers, params);
                emitter.onNext(result);
                emitter.onComplete();
            }
        });
    }


    public <T> Observable<BaseResponse<T>> requestBean(final String method, final String url, final Map<String, String> headers, final Map<String, String> params, final Type type) {

        return Observable.create(new ObservableOnSubscribe<BaseResponse<T>>() {
            @Override
            public void subscribe(ObservableEmitter<BaseResponse<T>> emitter) throws IOException, KeyManagementException, NoSuchAlgorithmException {
                String result = HttpUtil.sendRequest(method, url, headers, params);
                BaseResponse<T> baseResponse = JsonUtils.gson.fromJson(result, type);
                // Skips emitting when the subscriber went away while the blocking request was
                // still running.
                if (emitter.isDisposed())
                    return;
                if (baseResponse.getCode() == TOKEN_EXPIRED_CODE) {
                    Logger.logError("Token過期，可刷新");
                    // An error whose message is "100" is exactly what the retryWhen handler below
                    // matches on.
                    emitter.onError(new Exception(String.valueOf(TOKEN_EXPIRED_CODE)));
                } else if (baseResponse.getCode() == LOGIN_CONFLICT_CODE) {
                    SdkManager.getInstance().onLoginConflict("您可能在其他設備登入過此賬號，導致登入已經失效，您需要重新登入");
                    // Completes without emitting, so subscribers get no response value for a login
                    // conflict.
                    emitter.onComplete();
                } else {
                    emitter.onNext(baseResponse);
                    emitter.onComplete();
                }
            }
        }).retryWhen(new Function<Observable<Throwable>, ObservableSource<BaseResponse<LoginBean>>>() {
            @Override
            public ObservableSource<BaseResponse<LoginBean>> apply(Observable<Throwable> errors) {
                return errors.flatMap(new Function<Throwable, ObservableSource<BaseResponse<LoginBean>>>() {
                    @Override
                    public ObservableSource<BaseResponse<LoginBean>> apply(Throwable throwable) {
                        if (String.valueOf(TOKEN_EXPIRED_CODE).equals(throwable.getMessage())) {
                            return AccountApi.getInstance().refreshToken(SdkManager.getInstance().getCurrentUser());
                        }
                        return Observable.error(throwable);
                    }
                });
            }
        });
    }


    /**
     * Lazily creates a TLS context using the platform's default key and trust managers (the null
     * arguments) and caches its factory for later calls.
     */
    public SSLSocketFactory getSocketFactory() throws KeyManagementException, NoSuchAlgorithmException {
        if (socketFactory == null) {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, null, new SecureRandom());
            socketFactory = sslContext.getSocketFactory();
        }
        return socketFactory;
    }
}
