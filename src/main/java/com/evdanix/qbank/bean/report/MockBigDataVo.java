package com.evdanix.qbank.bean.report;

/**
 * The mock-exam figures of the rank share card (missing class, written from MockRankShareView):
 * a = this score, b = time used in seconds, c = highest score, d = people who took the mock,
 * mockName = the mock's name.
 */
public class MockBigDataVo {
    private double a;
    private long b;
    private double c;
    private int d;
    private String mockName;

    public double getA() {
        return a;
    }

    public void setA(double a) {
        this.a = a;
    }

    public long getB() {
        return b;
    }

    public void setB(long b) {
        this.b = b;
    }

    public double getC() {
        return c;
    }

    public void setC(double c) {
        this.c = c;
    }

    public int getD() {
        return d;
    }

    public void setD(int d) {
        this.d = d;
    }

    public String getMockName() {
        return mockName;
    }

    public void setMockName(String mockName) {
        this.mockName = mockName;
    }
}
