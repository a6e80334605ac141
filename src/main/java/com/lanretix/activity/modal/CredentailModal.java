/*
 * An immutable username and password pair, both set once in the constructor, with no setters.
 */
package com.lanretix.activity.modal;

public class CredentailModal {

	private String username;
	private String password;

	public CredentailModal(String username, String password) {
		this.username = username;
		this.password = password;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}
}
