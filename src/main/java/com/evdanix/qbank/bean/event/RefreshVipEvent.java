package com.evdanix.qbank.bean.event;

/** EventBus event: the user's VIP state may have changed, the home page checks it again (missing class, written from its subscriber). */
public class RefreshVipEvent {
}
