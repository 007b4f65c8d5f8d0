/*
 * A plain holder for one session as the server describes it: id, name, owner id, price, type and
 * date. The adapters and screens read the id, name, price and type; userID and date have setters
 * only.
 */
package ent;

/**
 * One session (course). The price is kept as the text the server sends.
 */
public class ent_session {
    int id;
    String name;
    int userID;
    /**
     * The price stays text, so adding a currency word appends to it and it travels as a String
     * extra.
     */
    String price;
    int type;
    String date;

    public ent_session() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
