package app.sync.device;

/**
 * The {@code msg.obj} of an install-handler message: the caller's listener, the data (a wake-up Uri)
 * and the seconds to wait.
 */
public class MessagePayload {

    public Object listener;

    public Object data;

    public long timeout;

    public MessagePayload(Object listener, Object data, long timeout) {
        this.listener = listener;
        this.data = data;
        this.timeout = timeout;
    }
}
