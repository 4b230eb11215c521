package com.pelmevo.gamesdk.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The server's envelope {"code", "msg", "data"}; code 0 is success.
 */
public class BaseResponse<T> {
    private int code;
    @SerializedName("msg")
    private String message;
    @SerializedName("data")
    private T result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public boolean isSuccess() {
        return code == 0;
    }
}
