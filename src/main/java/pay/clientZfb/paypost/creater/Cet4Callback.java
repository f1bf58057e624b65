package pay.clientZfb.paypost.creater;

/**
 * CallBack with the extra steps of the Cet4 app: join the WeChat group, the title back button.
 */
public abstract class Cet4Callback extends CallBack {

    public void joinWechatGroup() {
    }

    public void onBackBtnClick() {
    }
}
