package com.evdanix.tool_core.net;

/**
 * Result of one request handed from a model to its presenter.
 */
public interface MVPModelCallbacks<T> {

    void onSuccess(T data);

    void onException(BaseModel model);

    void onError(Throwable e);
}
