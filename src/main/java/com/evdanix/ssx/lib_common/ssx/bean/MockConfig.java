/*
 * Holds three int settings, mockLimit, estimate and mock, reached through
 * FunCenterBean.getMockConfig. Each is 0 until its setter runs.
 */
package com.evdanix.ssx.lib_common.ssx.bean;

public class MockConfig {
    private int mockLimit;
    private int estimate;
    private int mock;

    public int getMockLimit() {
        return mockLimit;
    }

    public void setMockLimit(int mockLimit) {
        this.mockLimit = mockLimit;
    }

    public int getEstimate() {
        return estimate;
    }

    public void setEstimate(int estimate) {
        this.estimate = estimate;
    }

    public int getMock() {
        return mock;
    }

    public void setMock(int mock) {
        this.mock = mock;
    }
}
