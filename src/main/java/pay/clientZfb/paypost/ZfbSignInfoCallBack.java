package pay.clientZfb.paypost;

/**
 * The signed Alipay order info from the pay server.
 */
public interface ZfbSignInfoCallBack {
    void success(String zfbSignInfo);
}
