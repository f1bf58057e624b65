package pay.clientZfb.paypost;

import pay.clientZfb.net.BaseModel;

/**
 * Result of PayPresenter.findPayDetails: the way to pay the order (Alipay or WeChat) or the error.
 */
public interface PayDetailsCallBack {

    void successCallZfbPay(PayListEntity payListEntity);

    void faileCallZfbPay(PayListEntity payListEntity);

    void postException(BaseModel baseModel);

    void postErro(Throwable throwable);

    void callwxPay(String orderId);
}
