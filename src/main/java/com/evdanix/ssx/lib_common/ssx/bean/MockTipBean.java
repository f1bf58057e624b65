/*
 * Pairs two MockTipDetail entries, estimate and mock, each with a popUpsUrl and an id, alongside
 * separate estimateId and mockId ints.
 */
package com.evdanix.ssx.lib_common.ssx.bean;

public class MockTipBean {
    private MockTipDetail estimate;

    public MockTipDetail getEstimate() {
        return estimate;
    }

    public void setEstimate(MockTipDetail estimate) {
        this.estimate = estimate;
    }

    public MockTipDetail getMock() {
        return mock;
    }

    public void setMock(MockTipDetail mock) {
        this.mock = mock;
    }

    public int getEstimateId() {
        return estimateId;
    }

    public void setEstimateId(int estimateId) {
        this.estimateId = estimateId;
    }

    public int getMockId() {
        return mockId;
    }

    public void setMockId(int mockId) {
        this.mockId = mockId;
    }

    private MockTipDetail mock;
    /**
     * These ids are separate from estimate.getId() and mock.getId(); nothing here keeps them
     * equal.
     */
    private int estimateId;
    private int mockId;

    /**
     * Non-static inner class: creating one with new needs an enclosing MockTipBean, as in bean.new
     * MockTipDetail().
     */
    public class MockTipDetail{
        private String popUpsUrl;
        private int id;

        public String getPopUpsUrl() {
            return popUpsUrl;
        }

        public void setPopUpsUrl(String popUpsUrl) {
            this.popUpsUrl = popUpsUrl;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
