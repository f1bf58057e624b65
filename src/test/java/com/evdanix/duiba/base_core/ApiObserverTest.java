/*
 * Checks how ApiObserver sorts the results of a request: a model with a wrong state, a model with
 * no info, a network error, a success and a cancel. Each call to observer() makes a new observer,
 * but every one writes into the same two fields, so the test resets failure before any case whose
 * outcome might leave it untouched. The causes are read back with the Kotlin extension functions
 * in ThrowableFunctionsKt.
 */
package com.evdanix.duiba.base_core;

import com.evdanix.duiba.base_core.global.config.ApplicationHelper;
import com.evdanix.duiba.base_core.http.ApiObserver;
import com.evdanix.duiba.base_core.http.BaseModle;
import com.evdanix.duiba.base_core.kt.ext.HttpApiWrongState;
import com.evdanix.duiba.base_core.kt.ext.ThrowableFunctionsKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.UnknownHostException;

import io.reactivex.disposables.Disposable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ApiObserverTest {

    /**
     * Shared by every observer made in a test; onFailure writes failure and onSuccess writes
     * success.
     */
    private Throwable failure;
    private Object success;

    private ApiObserver<BaseModle<String>> observer() {
        return new ApiObserver<BaseModle<String>>() {
            @Override
            public void onSuccess(BaseModle<String> baseModule) {
                success = baseModule;
            }

            @Override
            public void onFailure(BaseModle<String> baseModule, Throwable e) {
                failure = e;
            }

            // Subscription and completion are not checked, so these two callbacks do nothing.
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onComplete() {
            }
        };
    }

    /** The forum API answers are sorted into success, wrong state, no info and no network. */
    @Test
    public void answersAreSortedByCause() {
        // The application context is set before any onNext or onError call reaches ApiObserver.
        ApplicationHelper.Companion.setMAppContext(RuntimeEnvironment.getApplication());

        BaseModle<String> wrongState = new BaseModle<>();
        // State 1 is not treated as a success: the failure's cause is WRONGSTATE, and the failed
        // model can be read back from the throwable.
        wrongState.setState(1);
        observer().onNext(wrongState);
        assertEquals(HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE, ThrowableFunctionsKt.getHttpApiFailureCause(failure));
        assertEquals(wrongState, ThrowableFunctionsKt.getBaseModleNoInfo(failure));

        // A model with no fields set is reported as NO_INFO.
        observer().onNext(new BaseModle<String>());
        assertEquals(HttpApiWrongState.FAILURE_CAUSE_NO_INFO, ThrowableFunctionsKt.getHttpApiFailureCause(failure));

        // Cleared so that the next assertion reads the cause from this call, not the one left by
        // the previous call.
        failure = null;
        observer().onError(new UnknownHostException("Unable to resolve host: No address associated with hostname"));
        assertEquals(HttpApiWrongState.FAILURE_CAUSE_NO_NET, ThrowableFunctionsKt.getHttpApiFailureCause(failure));

        BaseModle<String> ok = new BaseModle<>();
        ok.setResInfo("x");
        // With resInfo set, the model goes to onSuccess, and success holds that same object.
        observer().onNext(ok);
        assertEquals(ok, success);
        failure = null;
        // A RuntimeException with the message "Canceled" is expected to reach neither callback, so
        // failure stays null.
        observer().onError(new RuntimeException("Canceled"));
        assertNull(failure);
    }
}
