package com.evdanix.v2tongji.tracking

/**
 * 统计数据的发送端（ActivityViewingStatistics 持有，TrackingCache 实现）
 */
interface StatisticsSender
