package pay.webview;

/**
 * Sticky event: an operation on a pay page finished, pay pages reload.
 */
public class PayResultEvent {
}
