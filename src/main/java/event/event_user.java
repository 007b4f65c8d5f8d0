/*
 * EventBus message carrying a list of ent_user. The given list reference replaces the empty
 * initializer, so null passes through unchanged.
 */
package event;

import ent.ent_user;

import java.util.ArrayList;
import java.util.List;

public class event_user {
    private List<ent_user> users = new ArrayList<>();

    public event_user(List<ent_user> users) {
        this.users = users;
    }

    public List<ent_user> getUsers() {
        return users;
    }

    public void setUsers(List<ent_user> users) {
        this.users = users;
    }
}
