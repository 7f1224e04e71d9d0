/*
 * Stand-in for the Telnolor XMPP Server core's user accounts, which are kept in the server's
 * database and are not part of this project: an in-memory store, emptied on every start.
 */
package telnolor.auth;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import telnolor.xmpp.jid.BareJID;

public class AccountStore {

	private record Account(String password, String email, boolean active) {}

	private final Map<BareJID, Account> accounts = new ConcurrentHashMap<>();

	/** Adds an account; a pending one (active false) cannot sign in until it is activated. */
	public void create(BareJID jid, String password, String email, boolean active) {
		accounts.put(jid, new Account(password, email, active));
	}

	public boolean exists(BareJID jid) {
		return accounts.containsKey(jid);
	}

	/** Whether the account exists, is active and has this password. */
	public boolean checkPassword(BareJID jid, String password) {
		Account account = accounts.get(jid);
		return account != null && account.active() && account.password().equals(password);
	}

	public String getEmail(BareJID jid) {
		Account account = accounts.get(jid);
		return account == null ? null : account.email();
	}

	public void activate(BareJID jid) {
		accounts.computeIfPresent(jid, (key, account) -> new Account(account.password(), account.email(), true));
	}

	public void changePassword(BareJID jid, String password) {
		accounts.computeIfPresent(jid, (key, account) -> new Account(password, account.email(), account.active()));
	}
}
