/*
 * EventBus message carrying a list of ent_session. Both ItemActivity and SessionActivity subscribe
 * to it, so one post updates whichever of them is registered.
 */
package event;

import ent.ent_session;

import java.util.ArrayList;
import java.util.List;

public class event_session {
    private List<ent_session> sessions = new ArrayList<>();

    public event_session(List<ent_session> sessions) {
        this.sessions = sessions;
    }

    public List<ent_session> getSessions() {
        return sessions;
    }

    public void setSessions(List<ent_session> sessions) {
        this.sessions = sessions;
    }
}
