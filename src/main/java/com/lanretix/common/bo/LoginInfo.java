/*
 * A GenericResponse subtype that carries one User, which is null until set.
 */
package com.lanretix.common.bo;

public class LoginInfo extends GenericResponse {

	private User user;

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}
}
