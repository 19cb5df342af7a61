/*
 * Stand-in for the Umeng share/login SDK (served by no registry): the platforms the app names.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, SINA, EMAIL
}
