package com.evdanix.mock.entity;

/**
 * What is sent when a mock exam PDF is uploaded.
 */
public class MockPdfUploadEntity {
}
