package event;

/**
 * Carries the server's newest message; status is false when there is nothing new.
 */
public class event_update {
    private String title;
    private String content;
    private boolean status;

    public event_update(String title, String content, boolean status) {
        this.title = title;
        this.content = content;
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public boolean isStatus() {
        return status;
    }
}
