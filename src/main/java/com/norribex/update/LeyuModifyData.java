/*
 * Keeps one shared instance that forwards profile edits for the user and for babies to the
 * NetInfoHandle singleton. Each request kind is paired with a listener stored by its setter. Each
 * modify method sends whatever the context and listener fields hold at that moment, so
 * initModifyClass and the matching setter must run first or null is passed.
 */
package com.norribex.update;

import android.content.Context;
import android.graphics.Bitmap;

import com.norribex.network.NetInfoHandle;
import com.norribex.setting.GlobalUserInfo;

public class LeyuModifyData {
	private static LeyuModifyData modifyData;
	private NetInfoHandle netclass = NetInfoHandle.getInstance();
	private NetInfoHandle.OnUserNetWorkListener modifyUserName;
	private NetInfoHandle.OnUserNetWorkListener modifyBabyData;
	private NetInfoHandle.OnUserNetWorkListener modifyUserIcon;
	private NetInfoHandle.OnUserNetWorkListener modifyBabyOneIcon;
	private NetInfoHandle.OnUserNetWorkListener modifyBabyTwoIcon;
	private Context context;
	
	/**
	 * The first call creates the instance and later calls return the same one, so the context and
	 * registered listeners stay shared across callers.
	 */
	public static LeyuModifyData getInstance() {
		if (modifyData == null) {
			modifyData = new LeyuModifyData();
		}

		return modifyData;
	}
	
	public void initModifyClass(Context context) {
		this.context = context;
	}
	
	/**
	 * 自己修改自己的名字 
	 * @param modifyUserName
	 */
	public void setModifyUserName(
			NetInfoHandle.OnUserNetWorkListener modifyUserName) {
		this.modifyUserName = modifyUserName;
	}
	
	/**
	 * 修改用户名，超过25个字符时截断
	 * @param userName
	 */
	public void modifyUserData(String userName) {
		// A null name sends no request at all. Names over 25 characters are cut, so a 30-character
		// name sends only its first 25.
		if (userName!=null) {
			if (userName.length()>25) {
				netclass.updateUserInfo(context, userName.substring(0, 25), modifyUserName);
			}
			else {
				netclass.updateUserInfo(context, userName, modifyUserName);
			}
		}
	}
	
	
	/**
	 * 设置修改宝宝的信息
	 * @param modifyBabyData
	 */
	public void setModifyBabyData(
			NetInfoHandle.OnUserNetWorkListener modifyBabyData) {
		this.modifyBabyData = modifyBabyData;
	}
	
	
	/**
	 * 更新宝宝的基本信息
	 * @param baby_id
	 * @param birth
	 * @param gender
	 * @param name
	 */
	public void modifyBabyData(String baby_id, String birth,int gender,String name) {
		// Unlike the user-name path, a null or empty baby name still sends the update, with null
		// in place of the name. The other fields pass through unchanged.
		String myname=null;
		if (name!=null && name.length()>0) {
			if (name.length() > 25) {
				myname=name.substring(0, 25);
			}
			else {
				myname=name;
			}
		}
		netclass.updateBabyInfo(context, baby_id, birth, gender, myname, modifyBabyData);
	}
	
	/************************用户头像*******************************************/
	public void setModifyUserIcon(
			NetInfoHandle.OnUserNetWorkListener modifyUserIcon) {
		this.modifyUserIcon = modifyUserIcon;
	}
	
	public void modifyUserIcon(String bmpPath,Bitmap bitmap) {
		netclass.updateUserIcon(context, bmpPath, bitmap, modifyUserIcon);
	}
	
	/************************宝宝头像********************************************/	
	public void setModifyBabyOneIcon(
			NetInfoHandle.OnUserNetWorkListener modifyBabyIcon) {
		this.modifyBabyOneIcon = modifyBabyIcon;
	}
	
	/**
	 * Both baby icon methods make the same network call and differ only in which stored listener
	 * receives the result.
	 */
	public void modifyBabyOneIcon(String baby_id, String bmpPath,Bitmap bitmap) {
		netclass.updateBabyIcon(context, baby_id, bmpPath, bitmap, modifyBabyOneIcon);
	}
	
	public void setModifyBabyTwoIcon(
			NetInfoHandle.OnUserNetWorkListener modifyBabyIcon) {
		this.modifyBabyTwoIcon = modifyBabyIcon;
	}
	
	public void modifyBabyTwoIcon(String baby_id, String bmpPath,Bitmap bitmap) {
		netclass.updateBabyIcon(context, baby_id, bmpPath, bitmap, modifyBabyTwoIcon);
	}
	
	public GlobalUserInfo getUserInfo() {
		return GlobalUserInfo.getInstance();
	}
}
