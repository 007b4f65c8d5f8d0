/*
 * Plain holder pairing an ent_session with a boolean access flag. The no-argument constructor
 * leaves the session null and the flag false.
 */
package ent;

public class ent_session_userID {
    ent_session ent_session;
    boolean access;

    public ent_session_userID() {
    }

    public ent_session_userID(ent_session ent_session, boolean access) {
        this.ent_session = ent_session;
        this.access = access;
    }

    public ent.ent_session getEnt_session() {
        return ent_session;
    }

    public void setEnt_session(ent.ent_session ent_session) {
        this.ent_session = ent_session;
    }

    public boolean isAccess() {
        return access;
    }

    public void setAccess(boolean access) {
        this.access = access;
    }
}
