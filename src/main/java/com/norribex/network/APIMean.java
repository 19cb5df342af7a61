/*
 * Declares, as abstract no-argument void methods, the operations a concrete subclass must supply:
 * registration and login, third-party binding, baby and family information, profile updates,
 * community moments and comments, messages, rankings, doctor service, diaries, courses and
 * uploading data to a doctor. No signature takes arguments or returns a result, so each
 * implementation must get its inputs and deliver its outputs some other way.
 */
package com.norribex.network;

/**
 * Every member is abstract, so a subclass cannot be instantiated until it implements them all;
 * adding a method here breaks each concrete subclass until it adds that method too.
 */
public abstract class APIMean {

	// 注册/登陆 模块
	public abstract void checkEmail();    // 检查邮箱

	public abstract void checkMobile(); // 检查手机

	public abstract void thirdBindEmail(); // 第三方绑定邮箱

	public abstract void thirdBindMobile();  // 第三方绑定手机

	public abstract void checkPhoneCode(); // 检查验证码

	public abstract void changePassword(); // 通过修改密码

	public abstract void findPassword(); // 找回密码

	public abstract void logOut(); // 退出登录

	public abstract void registerAccount(); // 手机注册

	public abstract void login(); // 登陆

	public abstract void bindMobile(); // 绑定手机

	public abstract void bindEmail(); // 绑定邮箱

	public abstract void loginByThird(); // 第三方登陆

	public abstract void deleteThirdUser(); // 删除第三方登陆用户

	// 宝宝信息模块

	public abstract void getAllInfo(); // 获取用户和宝宝的信息

	// 家庭成员
	public abstract void addFamily(); //设置家庭成员

	// 个人中心模块

	public abstract void updateUserIcon();  // 更新用户头像

	public abstract void addBabyRequest();  // 添加宝宝

	public abstract void unThirdBind(); //解绑第三方登陆

	public abstract void thirdBind(); // 绑定第三方登陆

	public abstract void updatePushToken();

	// 官方社区模块
	public abstract void collectMoment();

	public abstract void getBabyMoment(); //获取宝宝圈动态

	public abstract void getAllBabyMoment(); // 获取宝宝圈  精选/最新

	public abstract void deleteBabyMoment(); // 删除宝宝圈信息

	public abstract void getMomentCareOrComment(); //获取关注和评论列表

	public abstract void publishMoment(); //发表宝宝圈动态

	public abstract void publishComment(); //发表评论

	public abstract void sendCareComment(); // 发送关注信息、

	public abstract void publishCard();

	// 消息
	public abstract void getMessage();

	public abstract void deleteMessage();

	public abstract void getEarlierMessage(); //获取消息列表

	// 排行

	public abstract void selectBabyRank();

	public abstract void selectHeighRank();

	// 其他
	public abstract void reportMoment(); //举报消息

	public abstract void thirdShare(); //第三方分享

	public abstract void getSmsInfo(); // 获取短信码

	public abstract void checkUpdateApp(); //检查更新

	public abstract void updateBabyInfo();

	public abstract void updateBabyIcon();

	public abstract void updateUserInfo();

	//乐语社区请求
	public abstract void getLeyuCircleList();

	public abstract void selectLeyuCircleContent();

	//消息分类
	public abstract void getMessageTagList();

	public abstract void getMesagesByTag();

	//约见
	public abstract void requestDoctorService();

	//日记
	public abstract void selectUserArticleInfo();

	public abstract void selectUserMomentInfo();

	public abstract void selectUserFavoriteInfo();

	public abstract void setPublicOrPrivacy();

	//宝妈课堂
	public abstract void selectAllProject();

	public abstract void selectOneProjectArticles();

	//上传数据给医生
	public abstract void uploadDataToDoctor();
}
