// Stand-in for the networking library's send-mail action (library not available here).
package tn.phoenix.api.actions;

import tn.network.core.models.data.Mail;

/** Sends a mail from the current user; answers the stored mail (id, time set). */
public class SendMailAction extends ServerAction<Mail> {
    private Mail mail;

    public SendMailAction() {
    }

    public SendMailAction(Mail mail) {
        this.mail = mail;
    }

    public Mail getMail() {
        return mail;
    }
}
