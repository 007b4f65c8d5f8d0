/*
 * A plain holder for one user, filled from the server's JSON by ControlUser. SplashActivity saves
 * the id, name, family and admin flag, and uses the flag to choose the admin or user home screen.
 */
package ent;

/**
 * One user of the app; admin users are sent to the admin side.
 */
public class ent_user {
    int id;
    String name;
    String family;
    String phone;
    /**
     * True sends the user to AdminActivity at sign-in and on every later launch.
     */
    boolean admin;

    public ent_user() {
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

    public String getFamily() {
        return family;
    }

    public void setFamily(String family) {
        this.family = family;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }
}
