package com.evdanix.ssx.lib_common.ui.state;

/**
 * A state page (empty or network error) of a StateLayout, with the retry callback its tap calls.
 */
public class StatusHolder {

    /** Called with the state shown (1 empty, 2 network error) when its page is tapped. */
    public interface StateRetryListener {
        void onRetry(int state);
    }
}
