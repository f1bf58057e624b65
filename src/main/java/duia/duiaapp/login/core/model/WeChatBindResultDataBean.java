package duia.duiaapp.login.core.model;

import java.io.Serializable;

/**
 * The account that already holds a WeChat binding: its nickname and login account.
 */
public class WeChatBindResultDataBean implements Serializable {

    private String nickName;
    private String account;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
