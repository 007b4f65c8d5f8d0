/*
 * EventBus message carrying ent_session_userID pairs of session and access flag. The constructor
 * stores the given list reference, replacing the empty initial list.
 */
package event;

import ent.ent_session_userID;

import java.util.ArrayList;
import java.util.List;

public class event_session_userID {
    private List<ent_session_userID> sessions = new ArrayList<>();

    public event_session_userID(List<ent_session_userID> sessions) {
        this.sessions = sessions;
    }

    public List<ent_session_userID> getSessions() {
        return sessions;
    }

    public void setSessions(List<ent_session_userID> sessions) {
        this.sessions = sessions;
    }
}
