// Stand-in for the networking library's log-in action (library not available here).
package tn.phoenix.api.actions;

import tn.network.core.models.data.profile.Profile;

/** Logs the connection in; answers the user's own profile. */
public class LoginAction extends ServerAction<Profile> {
    private String email;
    private String password;

    public LoginAction() {
    }

    public LoginAction(String email, String password) {
        this.email = email;
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }
}
