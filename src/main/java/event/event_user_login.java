/*
 * Carries a login result as a boolean together with an ent_user. Nothing in the class ties the two
 * fields together, so ent_user is stored as given whatever the login value is.
 */
package event;

import ent.ent_user;

public class event_user_login {
    private boolean login;
    private ent_user ent_user;

    public event_user_login(boolean login, ent.ent_user ent_user) {
        this.login = login;
        this.ent_user = ent_user;
    }

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public ent.ent_user getEnt_user() {
        return ent_user;
    }

    public void setEnt_user(ent.ent_user ent_user) {
        this.ent_user = ent_user;
    }
}
