/*
 * EventBus message carrying a list of ent_item, which ItemActivity binds to its list. The
 * constructor overwrites the initializer, so passing null leaves the field null.
 */
package event;

import ent.ent_item;

import java.util.ArrayList;
import java.util.List;

public class event_items {
    private List<ent_item> items = new ArrayList<>();

    public event_items(List<ent_item> items) {
        this.items = items;
    }

    public List<ent_item> getItems() {
        return items;
    }

    public void setItems(List<ent_item> items) {
        this.items = items;
    }
}
