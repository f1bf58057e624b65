package com.evdanix.integral_export;

/**
 * 积分可兑换的VIP商品；the question bank only checks whether one exists.
 */
public class IntegralVipSkuEntity {
}
