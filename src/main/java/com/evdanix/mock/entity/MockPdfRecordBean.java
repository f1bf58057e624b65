package com.evdanix.mock.entity;

/**
 * A mock exam paper saved as PDF on the device.
 */
public class MockPdfRecordBean {
}
