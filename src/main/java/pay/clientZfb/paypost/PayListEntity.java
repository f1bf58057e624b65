package pay.clientZfb.paypost;

/**
 * Pay details of an order: its pay number and the pay way (1 Alipay, 2 WeChat).
 */
public class PayListEntity {
    private String payNum;
    private int payType;

    public String getPayNum() {
        return payNum;
    }

    public int getPayType() {
        return payType;
    }
}
