package account;

/** Stand-in for the UC account SDK: detail of a rejected gateway call. */
public class ErrorDetail {
    public final int code;
    public final String message;

    public ErrorDetail(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
