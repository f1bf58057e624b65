package pay.webview;

/**
 * Asks the open pay page to load the given url and then close on back.
 */
public class FinishPayWebEvent {
    private String url;

    public FinishPayWebEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
