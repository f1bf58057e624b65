package com.evdanix.qbank_transfer;

/**
 * 题库模块导出接口; implemented inside the question bank module and found by class name.
 */
public interface QbankExportApi {
}
