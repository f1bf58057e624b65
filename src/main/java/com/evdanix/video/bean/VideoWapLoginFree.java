package com.evdanix.video.bean;

import pay.freelogin.WapLoginFree;

/**
 * Parameters of the free-login address of the play screen's web tab (app type, sku, consult
 * number): the free-login page request of the pay module.
 */
public class VideoWapLoginFree extends WapLoginFree {
}
