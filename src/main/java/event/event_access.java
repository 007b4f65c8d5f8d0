/*
 * EventBus message carrying a list of ent_access. AccessActivity keeps the whole instance as its
 * current list. The constructor stores the given list reference without copying it, replacing the
 * empty initial list.
 */
package event;

import ent.ent_access;

import java.util.ArrayList;
import java.util.List;

public class event_access {
    private List<ent_access> accesses = new ArrayList<>();

    public event_access(List<ent_access> accesses) {
        this.accesses = accesses;
    }

    public List<ent_access> getAccesses() {
        return accesses;
    }

    public void setAccesses(List<ent_access> accesses) {
        this.accesses = accesses;
    }
}
