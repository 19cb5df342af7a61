/*
 * Handles family invitations through one shared object that holds a Context and three listeners.
 * Each action forwards the context and its own listener to NetInfoHandle, so initInviteClass and
 * the matching setter need to run first.
 */
package com.norribex.login;

import android.content.Context;

import com.norribex.network.NetInfoHandle;
import com.norribex.network.NetInfoHandle.OnUserNetWorkListener;

public class LeyuInvite {
	private static LeyuInvite invite;
	private NetInfoHandle netclass;
	private Context context;
	private OnUserNetWorkListener inviteCallback;
	private OnUserNetWorkListener inviteCodeCallback;
	private OnUserNetWorkListener removeFolkCallback;



	public static LeyuInvite getInstance() {
		if (invite == null) {
			invite = new LeyuInvite();
		}
		return invite;
	}

	public LeyuInvite() {
		netclass = NetInfoHandle.getInstance();

	}

	public void initInviteClass(Context context) {
		this.context = context;

	}

	public void invite(String invitation_code) {
		// Sends no null check, so an unset inviteCallback still lets the request go out.
		netclass.addMember(context, invitation_code, inviteCallback);
	}

	public void setOnInviteListener(OnUserNetWorkListener callback) {
		this.inviteCallback = callback;
	}
	public void inviteFamilyFriend(int type){
		// type is forwarded unchanged, and the code arrives through inviteCodeCallback.
		netclass.getInvotationCode(context, type, inviteCodeCallback);
	}

	public void setInviteCodeCallback(OnUserNetWorkListener callback){
		this.inviteCodeCallback = callback;
	}

	public void removeFolk(){
		netclass.removeFolk(context, removeFolkCallback);
	}

	public void setRemoveFolkCallback(OnUserNetWorkListener callback){
		this.removeFolkCallback = callback;
	}




}
