/*
 * Stand-in for the Telnolor XMPP Server core's e-mail sender, which is not part of this project:
 * each message is written to standard output instead of being sent.
 */
package telnolor.mail;

public class Mailer {

	public void send(String to, String subject, String body) {
		System.out.println("Mail to: " + to + "\nSubject: " + subject + "\n\n" + body + "\n");
	}
}
