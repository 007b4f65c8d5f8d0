package event;

/**
 * Carries the code the server sent by SMS and whether sending worked.
 */
public class event_sms {
    private String code;
    private boolean status;

    public event_sms(String code, boolean status) {
        this.code = code;
        this.status = status;
    }

    public String getCode() {
        return code;
    }

    public boolean isStatus() {
        return status;
    }
}
