/*
 * Sends two replies through one BaseObserver and records which callback each reply reaches. The
 * recorded order shows that a reply with the default state reaches onSuccess with its payload and
 * that a reply with state -4 reaches onException.
 */
package com.evdanix.tool_core;

import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BaseObserverTest {

    /** A reply with state 0 hands its payload on; any other state goes to onException. */
    @Test
    public void stateDecidesSuccessOrException() {
        // Each callback appends a tagged entry, so a single string holds both the order of the
        // calls and what each call received.
        final StringBuilder seen = new StringBuilder();
        BaseObserver<String> observer = new BaseObserver<String>() {
            @Override
            protected void onSuccess(String data) {
                seen.append("ok:").append(data).append(';');
            }

            @Override
            protected void onException(BaseModel model) {
                seen.append("ex:").append(model.getState()).append(';');
            }
        };
        // No state is set on this reply; the test relies on its default state being 0, the success
        // state.
        BaseModel<String> ok = new BaseModel<>();
        ok.setResInfo("payload");
        BaseModel<String> failed = new BaseModel<>();
        failed.setState(-4);
        observer.onNext(ok);
        observer.onNext(failed);
        // A wrong route or order gives a different string, for example ex:0;ok:null;.
        assertEquals("ok:payload;ex:-4;", seen.toString());
    }
}
