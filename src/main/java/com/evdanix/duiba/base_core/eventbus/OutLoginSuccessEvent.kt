package com.evdanix.duiba.base_core.eventbus

/** EventBus event. */
class OutLoginSuccessEvent
