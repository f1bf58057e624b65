package com.evdanix.ssx.lib_common.http;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * Turns a server answer into its data, or into an error carrying the answer's message.
 */
public class ResultUnwrapFunction<T> implements Function<BaseHttpResult<T>, ObservableSource<T>> {

    @Override
    public ObservableSource<T> apply(BaseHttpResult<T> result) throws Exception {
        if ("code_success".equals(result.responseCode()) && result.getData() != null) {
            return Observable.just(result.getData());
        }
        return Observable.error(new Exception(result.getMsg()));
    }
}
