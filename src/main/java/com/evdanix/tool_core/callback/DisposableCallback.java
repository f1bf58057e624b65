/*
 * Collects RxJava Disposables and turns a subscribing indicator on and off.
 */
package com.evdanix.tool_core.callback;

import io.reactivex.disposables.Disposable;

public interface DisposableCallback {
	void addDisposable(Disposable disposable);

	void showSubscribing();

	void hideSubscribing();
}
