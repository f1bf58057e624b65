package pay.freelogin;

/**
 * What a web page hands over (as JSON) when it asks for a login: the page to return to.
 */
public class WapLoginFeedback {
    private String flashsaleid;
    private int tabType;
    private String skuid;
    private String urlType;
    private int bookShop;

    public String getFlashsaleid() {
        return flashsaleid;
    }

    public int getTabType() {
        return tabType;
    }

    public String getSkuid() {
        return skuid;
    }

    public String getUrlType() {
        return urlType;
    }

    public int getBookShop() {
        return bookShop;
    }
}
