package com.norribex.leyuobject;

/**
 * Body of users/get_info: the user with the babies and folks at top level.
 */
public class AccountBean {

	private UserBean user;
	private BabyBean[] babies;
	private FolkBean[] folks;

	public UserBean getUser() {
		return user;
	}

	public BabyBean[] getBabies() {
		return babies;
	}

	public FolkBean[] getFolks() {
		return folks;
	}
}
