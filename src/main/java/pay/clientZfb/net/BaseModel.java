package pay.clientZfb.net;

/**
 * Answer of the pay server: state 0 is success, stateInfo the message, resInfo the data.
 */
public class BaseModel<T> {
    private int state;
    private String stateInfo;
    private T resInfo;

    public int getState() {
        return state;
    }

    public String getStateInfo() {
        return stateInfo;
    }

    public T getResInfo() {
        return resInfo;
    }
}
