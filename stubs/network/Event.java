package network;

/**
 * Stand-in for the UC account SDK's gateway response: the result code, message and raw JSON body
 * of one account-gateway call. Codes 20000..39999 mean success.
 */
public class Event {
    public int code;
    public String msg;
    public String content;

    public Event(int code, String msg, String content) {
        this.code = code;
        this.msg = msg;
        this.content = content;
    }

    public int getResultCode() {
        return code;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return msg;
    }

    public String getDebugInfo() {
        return "code=" + code + " msg=" + msg;
    }

    @Override
    public String toString() {
        return "Event{code=" + code + ", msg=" + msg + ", content=" + content + "}";
    }
}
