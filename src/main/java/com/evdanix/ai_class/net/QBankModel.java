/*
 * Generic reply holder with getters and setters for status, message and a typed payload.
 */
package com.evdanix.ai_class.net;

/**
 * Reply envelope of the AI question-bank service: status (200 = success), message and data.
 */
public class QBankModel<T> {

    private int status;
    private String message;
    private T data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Builds the text by string concatenation, so a null message or data prints as null and
        // data uses its own toString.
        return "QBankModel{status=" + status + ", message='" + message + "', data=" + data + "}";
    }
}
