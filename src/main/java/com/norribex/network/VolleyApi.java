/*
 * Collects the HTTP endpoint URLs the app calls and the string result codes its server returns,
 * plus one integer request code. Each URL is built by joining the base address, a service segment
 * such as "mCloud_User/", the version segment and then an endpoint path, so most endpoints hang
 * off one of a few shared prefix fields. Every field is a static final String or int built only
 * from literals and other constants, so Java inlines each value into the classes that use it at
 * compile time. An edit here only reaches callers that are recompiled against it. Nothing is
 * computed at run time and no field can change.
 */
package com.norribex.network;

/**
 * Holds no instance state and declares no methods, so callers only read its fields statically.
 * Because every value is a constant expression, a code string can also be matched with a switch
 * that uses these fields as case labels.
 */
public class VolleyApi {

    /**
     * The version segment carries its own trailing slash, and each join depends on that. The next
     * piece must not start with a slash, or the URL gets a double slash. For example,
     * LEYU_ADDRESS_USER is the base plus "mCloud_User/" plus "v1/", giving the base followed by
     * "mCloud_User/v1/". Changing this value moves every URL that is built from it. URLs that
     * spell the segment out as a literal, such as the points-mall autologin address, do not follow
     * the change.
     */
    private static final String version = "v1/";
    /** 服务器地址 */
    public static final String LEYU_ADDRESS = "https://api.service.example/";

    /**
     * Prefix for the user service, and most account, follow, family and login endpoints append to
     * it. As an example trace, LEYU_MY_INFO becomes the base, then "mCloud_User/v1/", then
     * "users/get_myinfo". An endpoint path added here needs no leading slash, because the prefix
     * already ends in one.
     */
    public static final String LEYU_ADDRESS_USER = LEYU_ADDRESS + "mCloud_User/" + version;

    /**
     * Prefix for the management service. In this class only LEYU_HOME_PAGE is built from it.
     */
    public static final String LEYU_ADDRESS_MANAGEMENT = LEYU_ADDRESS + "app_managements/" + version;
    /** 金币总数获取 */
    public static final String LEYU_GET_RECORD = LEYU_ADDRESS + "mCloud_Social/" + version + "gold/get_totalgold";
    /** 友盟注册 */
    public static final String LEYU_PUSH = LEYU_ADDRESS_USER + "users/token_update";
    /** 获取服务Id */
    public static final String LEYU_SERVICE_ID = LEYU_ADDRESS_USER + "device/record";
    /** 版本检查更新 */
    public static final String LEYU_APP_UPDATE = LEYU_ADDRESS + "mcloud_configure/" + version + "version";


    /**
     * Prefix for the social service that the moments, square, activity, check-record and
     * private-message endpoints build on. Java rejects a simple-name reference to a static field
     * from an initializer placed above that field's declaration. Any constant that uses this
     * prefix must therefore stay below this line. LEYU_GET_RECORD, declared earlier, repeats the
     * same segments inline instead, and so resolves to the same prefix.
     */
    public static final String LEYU_ADDRESS_SOCIAL = LEYU_ADDRESS + "mCloud_Social/" + version;
    /** 删除第三方账号 */
    public static final String LEYU_DELETE_THIRDUSER = LEYU_ADDRESS_USER + "users/detele_thirduser";
    /** 是否已关注 */
    public static final String LEYU_IS_FOLLOW = LEYU_ADDRESS_USER + "users/is_follow";
    /** 解除关注 */
    public static final String LEYU_CANCEL_FOLLOW = LEYU_ADDRESS_USER + "users/cancel_follow";
    /** 增加关注 */
    public static final String LEYU_ADD_FOLLOW = LEYU_ADDRESS_USER + "users/add_follow";
    /** 我的信息 */
    public static final String LEYU_MY_INFO = LEYU_ADDRESS_USER + "users/get_myinfo";
    /** 解除亲人关系 */
    public static final String LEYU_UNBIND_FAMILY = LEYU_ADDRESS_USER + "users/remove_folk";
    /** 筛选朋友圈 */
    public static final String LEYU_SELECT_MOMENT = LEYU_ADDRESS_SOCIAL + "moments/get_momentsbyselect";
    /** 获取邀请码 */
    public static final String LEYU_GET_INVOTATION = LEYU_ADDRESS_USER + "users/get_invitation_code";
    /** 好友朋友圈 */
    public static final String LEYU_GET_FRIEDNMOMENT = LEYU_ADDRESS_SOCIAL + "moments/get_momentsbyfirends";
    /** 热门宝宝排行 */
    public static final String LEYU_BABY_RANK = LEYU_ADDRESS_SOCIAL + "square/baby_rank";
    /** 我的活动 */
    public static final String LEYU_MY_ACTIVITY = LEYU_ADDRESS_SOCIAL + "activity/get_MyJoinactivity";
    /** 删除活动项 */
    public static final String LEYU_CANCEL_ACTIVITY = LEYU_ADDRESS_SOCIAL + "activity/delete_activityitem";

    /** 分享活动 */
    public static final String LEYU_SHARE_ACTIVITY = LEYU_ADDRESS_SOCIAL + "activity/share_activity";
    /** 参加活动 */
    public static final String LEYU_JOIN_ACTIVITY = LEYU_ADDRESS_SOCIAL + "activity/add_activityitem";
    /** 获取活动详情 */
    public static final String LEYU_GET_ACTIVITY_ITEM_LIST = LEYU_ADDRESS_SOCIAL + "activity/get_activity_itemlist";
    /** 赞活动项 */
    public static final String LEYU_PRAISE_ACTIVITY = LEYU_ADDRESS_SOCIAL + "activity/add_activitycare";
    /** 添加成员 */
    public static final String LEYU_ADD_MEMBER = LEYU_ADDRESS_USER + "users/add_Member";
    /** 获取活动列表 */
    public static final String LEYU_GET_ACTIVITY_LIST = LEYU_ADDRESS_SOCIAL + "activity/get_activity_list";
    /** 分享活动项 */
    public static final String LEYU_CARD_ACTIVITY = LEYU_ADDRESS_SOCIAL + "activity/share_activityitem";
    /** 意见建议 */
    public static final String SQUARE_SUGGESTION = LEYU_ADDRESS_SOCIAL + "square/suggestion";
    /** 获取广告 */
    public static final String LEYU_GET_BANNER = LEYU_ADDRESS_SOCIAL + "moments/get_advertisement";
    /** 获取用户提示 */
    public static final String LEYU_TIPS = LEYU_ADDRESS_SOCIAL + "square/get_tipsbyuser_id";
    /** 插入活动记录 */
    public static final String LEYU_ADD_CHECK_RECORD = LEYU_ADDRESS_SOCIAL + "checkrecord/add_checkrecord";
    /** 预检查活动记录 */
    public static final String LEYU__PRE_CHECK_RECORD = LEYU_ADDRESS_SOCIAL + "checkrecord/pre_checkrecord";
    /** 消息列表 */
    public static final String LEYU_UN_MESSAGE_LIST = LEYU_ADDRESS_SOCIAL + "square/message_list";
    /** 搜索昵称 */
    public static final String LEYU_SEARCH_NICKNAME = LEYU_ADDRESS_USER + "users/search_userlistBynickname";
    /** 获取关注列表 */
    public static final String LEYU_GET_FOLLOWLIST = LEYU_ADDRESS_USER + "users/get_followslist";
    /** 获取关注信息 */
    public static final String LEYU_GET_FOLLOWCOUNT = LEYU_ADDRESS_USER + "users/get_followscount";
    /** 获取项目下的文章列表 */
    public static final String LEYU_PROJECR_ARTICLE = LEYU_ADDRESS_SOCIAL + "square/get_projects_articles";
    /** 获取资源库项目下的文章 */
    public static final String LEYU_PROJECR_ARTICLE_NEW = LEYU_ADDRESS_SOCIAL + "moments/get_resourcelibrary_articles";
    /** 搜索功能 */
    public static final String LEYU_BLUR_SEARCH = LEYU_ADDRESS_SOCIAL + "square/seek_projects";
    /** 获取广场主题的。 */
    public static final String LEYU_CIRCLE_LIST = LEYU_ADDRESS_SOCIAL + "square/get_circles";
    /** 获取宝宝首页项目 */
    public static final String LEYU_PROJECT_LIST = LEYU_ADDRESS_SOCIAL + "square/get_projects";
    /** 获取宝宝首页资源库项目 */
    public static final String LEYU_PROJECT_LIST_NEW = LEYU_ADDRESS_SOCIAL + "moments/get_resourcelibrary";
    /** 宝宝首页搜索的热词 */
    public static final String LEYU_PROJECT_HOT_TOP = LEYU_ADDRESS_SOCIAL + "square/topsearch";
    /** 获取广场热门文章 */
    public static final String LEYU_SELECT_ARTICLE = LEYU_ADDRESS_SOCIAL + "square/get_circlearticlebyhotlist";
    /** 广场圈子文章 */
    public static final String SELECT_CIRCLE_CONTENT = LEYU_ADDRESS_SOCIAL + "square/get_circle_articles";
    /** 广场发布文章 */
    public static final String PUBLISH_CIRCLE_CARD = LEYU_ADDRESS_SOCIAL + "square/article_publish";


    /** 引导页 */
    public static final String LEYU_GUIDEPICTURE = LEYU_ADDRESS_SOCIAL + "moments/get_guidepicture";
    /** 轮播图 */
    public static final String LEYU_CAROUSELPICTURE = LEYU_ADDRESS_SOCIAL + "moments/get_carouselpicture";
    /** 关闭轮播图 */
    public static final String LEYU_CLOSE_CAROUSELPICTURE = LEYU_ADDRESS_SOCIAL + "moments/close_carouselpicture";
    /** 产品简介 */
    public static final String LEYU_PRODUCT = LEYU_ADDRESS_SOCIAL + "moments/get_theproduct";
    /** BMI排行榜 */
    public static final String MOMENTS_BMI_RANK = LEYU_ADDRESS_SOCIAL + "moments/bmi_rank";
    /** 获取赞 */
    public static final String MOMENTS_GET_CARES = LEYU_ADDRESS_SOCIAL + "moments/get_cares";
    /**
     * Resolves to the social prefix plus "moments/tip_moment". Like its neighbours, it is a full
     * URL ready to pass to a request.
     */
    public static final String MOMENTS_TIP_MOMENT = LEYU_ADDRESS_SOCIAL + "moments/tip_moment";
    /** 设置隐私 */
    public static final String MOMENTS_SET_PRIVACY = LEYU_ADDRESS_SOCIAL + "moments/set_privacy";
    /** 用户朋友圈列表 */
    public static final String LEYU_USER_MOMENT_INFO = LEYU_ADDRESS_SOCIAL + "moments/get_user_moments";
    /** 用户收藏列表 */
    public static final String LEYU_USER_FAVORITE_INFO = LEYU_ADDRESS_SOCIAL + "moments/get_user_favorites";
    /** 用户圈文列表 */
    public static final String LEYU_USER_ARTICLE_INFO = LEYU_ADDRESS_SOCIAL + "moments/get_user_articles";
    /** 私信会话列表 */
    public static final String LEYU_PRIVATE_MESSAGE_LIST = LEYU_ADDRESS_SOCIAL + "moments/private_message/conversation_list";
    /** 对话消息详情 */
    public static final String LEYU_PRIVATE_MESSAGE_DETAIL = LEYU_ADDRESS_SOCIAL + "moments/private_message/conversation_info";
    /** 删除对话 */
    public static final String LEYU_PRIVATE_MESSAGE_DELETE = LEYU_ADDRESS_SOCIAL + "moments/private_message/conversation_delete";
    /** 发送私信 */
    public static final String LEYU_PRIVATE_MESSAGE_SEND = LEYU_ADDRESS_SOCIAL + "moments/private_message/send";

    /** 消息服务地址 */
    public static final String LEYU_ADDRESS_MESSAGE = LEYU_ADDRESS + "mcloud_messages/" + version;
    /** 获取新消息 */
    public static final String LEYU_GET_MESSAGE_NEW = LEYU_ADDRESS + "mcloud_messages/" + version + "get_new_messages";
    /**
     * Built from the base, the "mcloud_messages/" segment and the version segment written out
     * again, rather than from LEYU_ADDRESS_MESSAGE. It resolves to the same prefix, but changing
     * only LEYU_ADDRESS_MESSAGE would not move this URL.
     */
    public static final String LEYU_EARLIER_MESSAGE = LEYU_ADDRESS + "mcloud_messages/" + version + "dope";
    /**
     * Shares the message-service prefix with the line above, spelled out the same way, and appends
     * "delete". The same rule holds: it does not follow edits to LEYU_ADDRESS_MESSAGE.
     */
    public static final String LEYU_REMOVE_MESSAGE = LEYU_ADDRESS + "mcloud_messages/" + version + "delete";

    /**
     * The only endpoint here under the management prefix. It resolves to that prefix plus
     * "message/get_hotmessage_first".
     */
    public static final String LEYU_HOME_PAGE = LEYU_ADDRESS_MANAGEMENT + "message/get_hotmessage_first";
    /** 获取热搜关键词 */
    public static final String LEYU_MESSGE_TAGLIST = LEYU_ADDRESS + "mcloud_messages/" + version + "message_tag_list";
    /** 根据热搜关键词获取信息 */
    public static final String LEYU_ONE_TAG = LEYU_ADDRESS + "mcloud_messages/" + version + "get_messages_bytag";

    /** 获取朋友信息 */
    public static final String LEYU_GET_FOLKS = LEYU_ADDRESS + "mcloud_messages/" + version + "get_folks";
    /** 删除朋友圈 */
    public static final String MOMENTS_DELETE_MOMENT = LEYU_ADDRESS_SOCIAL + "moments/delete_moment";
    /** 删除评论 */
    public static final String MOMENTS_DELETE_COMMENT = LEYU_ADDRESS_SOCIAL + "moments/delete_comment";
    /** 获取一个朋友圈 */
    public static final String LEYU_GET_MOMENT = LEYU_ADDRESS_SOCIAL + "moments/get_moment";
    /**
     * Social moments endpoint: the social prefix followed by "moments/my_latest_moments".
     */
    public static final String MOMENTS_MY_LATEST_MOMENTS = LEYU_ADDRESS_SOCIAL + "moments/my_latest_moments";
    /**
     * Social moments endpoint: the social prefix followed by "moments/mybaby_moment_modifies".
     */
    public static final String MOMENTS_MYBABY_MOMENT_MODIFIES = LEYU_ADDRESS_SOCIAL + "moments/mybaby_moment_modifies";
    /** 获取更早的全部朋友圈 */
    public static final String MOMENTS_ALL_EARLIER_MOMENTS = LEYU_ADDRESS_SOCIAL + "moments/all_earlier_moments";
    /**  get_earlier_momentsbymyself*/
    public static final String MOMENTS_MY_EARLIER_MOMENTS = LEYU_ADDRESS_SOCIAL + "moments/my_earlier_moments";
    /** get_more_comments */
    public static final String MOMENTS_GET_MORE_COMMENTS = LEYU_ADDRESS_SOCIAL + "moments/get_more_comments";
    /** addcomment */
    public static final String MOMENTS_COMMENT_PUBLISH = LEYU_ADDRESS_SOCIAL + "moments/comment_publish";
    /** addfavorite */
    public static final String MOMENTS_COLLECT_MOMENT = LEYU_ADDRESS_SOCIAL + "moments/collect_moment";
    /** addcare */
    public static final String MOMENTS_CARE = LEYU_ADDRESS_SOCIAL + "moments/care";
    /** delete/delete_favourite */
    public static final String MOMENTS_DELETE_FAVORITE = LEYU_ADDRESS_SOCIAL + "moments/delete_favorite";

    /** 插入第三方登录信息微信*/
    public static final String LEYU_NEW_LOGIN_WECHAT = LEYU_ADDRESS_USER + "users/new_login_wx";
    /** 插入第三方登录信息微博*/
    public static final String LEYU_NEW_LOGIN_SINA = LEYU_ADDRESS_USER + "users/new_login_twitter";
    /** 插入第三方登录信息QQ*/
    public static final String LEYU_NEW_LOGIN_QQ = LEYU_ADDRESS_USER + "users/new_login_qq";
    /** 插入第三方登录信息微信*/
    public static final String LEYU_SAVE_WECHAT_INFO = LEYU_ADDRESS_USER + "users/save_wechat_info";
    /** 插入第三方登录信息微博*/
    public static final String LEYU_SAVE_SINA_INFO = LEYU_ADDRESS_USER + "users/save_twitter_info";
    /** 插入第三方登录信息QQ*/
    public static final String LEYU_SAVE_QQ_INFO = LEYU_ADDRESS_USER + "users/save_qq_info";

    /** 第三方解绑-微信*/
    public static final String LEYU_SOLUTION_WX = LEYU_ADDRESS_USER + "users/solution_weixin";
    /** 第三方解绑-QQ*/
    public static final String LEYU_SOLUTION_QQ = LEYU_ADDRESS_USER + "users/solution_qq";
    /** 第三方解绑-微博*/
    public static final String LEYU_SOLUTION_WB = LEYU_ADDRESS_USER + "users/solution_weibo";


    /** 配置服务地址 */
    public static final String LEYU_ADDRESS_CONFIGURE = LEYU_ADDRESS + "mcloud_configure/" + version;
    /** 说明页面 */
    public static final String LEYU_ADVERTISE = LEYU_ADDRESS_CONFIGURE + "explain/page";

    /** 验证手机验证码 */
    public static final String LEYU_VALIDATE_PHONECODE = LEYU_ADDRESS_USER + "users/validate_phonecode";
    /** 宝宝一家 */
    public static final String LEYU_GET_SAMEBABY = LEYU_ADDRESS_USER + "users/getsamebaby";

    /** 客户端-服务器通信 */
    public static final String VERSION = LEYU_ADDRESS + "mCloud/" + version + "version";

    /** 心跳包 ping */
    public static final String PING = LEYU_ADDRESS + "mCloud/" + version + "ping";

    /**
     * ===================================================宝宝成长 ================================================================
     */

    public static final String LEYU_ADDRESS_BUSINISE = LEYU_ADDRESS + "mCloud_Business/" + version;

    /** 上传用户操作记录 */
    public static final String DEVICE_RECORD = LEYU_ADDRESS_USER + "device/record";
    /** 临时事件数据上传 */
    public static final String BUSINESS_TEMP_EVENT_UP = LEYU_ADDRESS_BUSINISE + "business_bbb/temp_event_up";
    /** 临时事件数据删除一个 */
    public static final String BUSINESS_TEMP_EVENTS_DELETEONE = LEYU_ADDRESS_BUSINISE + "business_bbb/temp_event_deleteone";
    /** 单条数据上传 */
    public static final String BUSINESS_TEMP_UPLOAD = LEYU_ADDRESS_BUSINISE + "business_bbb/temp_upload";
    /** 简单同步 */
    public static final String BUSINESS_SIMPLE_SYNCS = LEYU_ADDRESS_BUSINISE + "business_bbb/simple_syncs";
    /** 春雨医生服务 */
    public static final String LEYU_DOCTOR_SERVICE = LEYU_ADDRESS_BUSINISE + "business_bbb/ask_chunyu_service";
    /** 春雨医生临时数据上传 */
    public static final String LEYU_DOCTOR_UPLOAD_DATA = LEYU_ADDRESS_BUSINISE + "business_bbb/temdata_upload";

    /** 2.1 健康状态评分接口1 */
    public static final String MOMENTS_MOMENT_BMI_PUBISH = LEYU_ADDRESS_SOCIAL + "moments/moment_bmi_publish";
    /** 2.2 疾病易染疾病接口2 */
    public static final String MOMENTS_MOMENT_ILLNESS_PUBISH = LEYU_ADDRESS_SOCIAL + "moments/moment_illness_publish";
    /** 2.3 接种疫苗接口3 */
    public static final String MOMENTS_MOMENT_VACCINE_PUBISH = LEYU_ADDRESS_SOCIAL + "moments/moment_vaccine_publish";
    /** 2.4 室温检测接口4 */
    public static final String MOMENTS_MOMENT_TEMPERATURE_PUBISH = LEYU_ADDRESS_SOCIAL + "moments/moment_temperature_publish";
    /** 2.5 图片管理接口5 */
    public static final String MOMENTS_MOMENT_PICTURES_PUBISH = LEYU_ADDRESS_SOCIAL + "moments/moment_pictures_publish";
    /** 2.6 视频管理接口6 */
    public static final String MOMENTS_MOMENT_VIDEO_PUBISH = LEYU_ADDRESS_SOCIAL + "moments/moment_video_publish";
    /** 文字接口7 */
    public static final String MOMENTS_MOMENT_WORDS_PUBISH = LEYU_ADDRESS_SOCIAL + "moments/moment_words_publish";
    /** 2.11 宝宝分享页面处理接口11 */
    public static final String MOMENTS_MOMENT_SHARE = LEYU_ADDRESS_SOCIAL + "moments/share";

    /** 排行榜接口14 */
    public static final String MOMENTS_MOMENT_BMI_RANK = LEYU_ADDRESS_SOCIAL + "moments/bmi_rank";
    /** 修改用户信息 */
    public static final String USER_CHANGE_INFO = LEYU_ADDRESS_USER + "users/change_info";
    /** 更新宝宝信息 */
    public static final String USER_UPDATE_BABY = LEYU_ADDRESS_USER + "users/update_baby";
    /** 删除亲人关系 */
    public static final String USER_REMOVE_FOLK = LEYU_ADDRESS_USER + "users/remove_folk";

    /** 积分商城自动登录地址 */
    public static final String DUIBA_AUTOLOGIN_URL = LEYU_ADDRESS+"mCloud_Social/v1/duiba/autologin_url";

    /**
     * Account registration endpoint under the user prefix. It resolves to the base, then
     * "mCloud_User/v1/", then "users/register".
     */
    public static final String USER_REGISTER = LEYU_ADDRESS_USER + "users/register";

    /** 用户登录 */
    public static final String USER_LOGIN = LEYU_ADDRESS_USER + "users/login";
    /** 得到信息 */
    public static final String USER_GET_INFO = LEYU_ADDRESS_USER + "users/get_info";
    /** 用户注销 */
    public static final String USER_LOGOUT = LEYU_ADDRESS_USER + "users/logout";
    /** 添加宝宝 */
    public static final String USER_ADD_BABY = LEYU_ADDRESS_USER + "users/add_baby";
    /** 回应亲人请求 */
    public static final String USER_ANSWER_FOLKS = LEYU_ADDRESS_USER + "users/answer_folks";
    /** 回应亲人请求 */
    public static final String USER_RETURN_FOLKS = LEYU_ADDRESS_USER + "users/answer_folks";
    /** QQ登录 */
    public static final String USER_LOGIN_QQ = LEYU_ADDRESS_USER + "users/login_qq";
    /** 添加亲人 */
    public static final String USER_ADD_FOLKS = LEYU_ADDRESS_USER + "users/add_folks";
    /** 微博登录 */
    public static final String USER_LOGIN_WEIBO = LEYU_ADDRESS_USER + "users/login_weibo";
    /** 通过email确认密码 */
    public static final String USER_FORGOT_PSW_BY_GETMAIL = LEYU_ADDRESS_USER + "users/forgotpswbygetmail";
    /** 通过手机短信确认密码 */
    public static final String USER_FORGOT_PSW_BY_SMS = LEYU_ADDRESS_USER + "users/forgotpswbysms";
    /** 微信登录 */
    public static final String USER_LOGIN_WX = LEYU_ADDRESS_USER + "users/login_wx";
    /** 邮箱认证 */
    public static final String USER_VALID_EMAIL = LEYU_ADDRESS_USER + "users/valid_email";
    /** 修改用户头像 */
    public static final String USER_CHANGE_USER_ICON = LEYU_ADDRESS_USER + "users/change_user_icon";
    /** 修改宝宝头像 */
    public static final String USER_CHANGE_BABY_ICON = LEYU_ADDRESS_USER + "users/change_baby_icon";
    /** QQ绑定 */
    public static final String USER_BINDING_QQ = LEYU_ADDRESS_USER + "users/binding_qq";
    /** 微信绑定 */
    public static final String USER_BINDING_WX = LEYU_ADDRESS_USER + "users/binding_wechat";
    /** 微博绑定 */
    public static final String USER_BINDING_WEIBO = LEYU_ADDRESS_USER + "users/binding_weibo";
    /** 邮箱锁定，账号安全 */
    public static final String USER_LOCK_EMAIL = LEYU_ADDRESS_USER + "users/lock_email";
    /** 微博解绑 */
    public static final String USER_SOLUTION_WEIBO = LEYU_ADDRESS_USER + "users/solution_weibo";
    /** QQ解绑 */
    public static final String USER_SOLUTION_QQ = LEYU_ADDRESS_USER + "users/solution_qq";
    /** 修改密码 */
    public static final String USER_CHANGE_PASSWORD = LEYU_ADDRESS_USER + "users/change_password";
    /** 修改token */
    public static final String USER_MODIFY_TOKEN = LEYU_ADDRESS_USER + "users/modify_token";
    /** 保存或更新app的版本号 */
    public static final String LEYU_VERSION = LEYU_ADDRESS_USER + "users/saveorupdateappversions";
    /** 验证手机 */
    public static final String USER_VALID_MOBILE = LEYU_ADDRESS_USER + "users/valid_mobile";
    /** 验证昵称 */
    public static final String USER_VALID_NICKNAME = LEYU_ADDRESS_USER + "users/valid_nickname";
    /** 手机号码锁定，账号安全 */
    public static final String USER_LOCK_MOBILE = LEYU_ADDRESS_USER + "users/lock_mobile";
    /** 新的绑定 binding */
    public static final String USER_BINGDING_LEYU = LEYU_ADDRESS_USER + "users/binding";
    /** 修改绑定 */
    public static final String USER_CHANGE_BINGDING_LEYU = LEYU_ADDRESS_USER + "users/change_binding";
    /** 获取短信验证码 */
    public static final String USER_GETSMS_VERIFY_CODE = LEYU_ADDRESS_USER + "users/getsms_verify_code";
    /** 主界面数据跳转 */
    public static final int START_ADDBABYACTIVITY = 110;

    /** 无效账号 */
    public static final String CODE_INVALID_ACCOUNT = "E_0000_0001";
    /** 网络错误 */
    public static final String CODE_NET_ERROR = "E_5101";
    /** 成功返回 */
    public static final String CODE_RESPONSE_SUCCESS = "E_0000";
    /** 无网络 */
    public static final String CODE_NO_NETWORK = "E_500000";
    /** 登录密码错误 */
    public static final String CODE_LOGIN_WRONG_PASSWORD = "E_0000_0002";
    /** 验证码错误 */
    public static final String CODE_WRONG_IDENTIFYING_CODE = "E_0000_0003";
    /** 账号未注册 */
    public static final String CODE_NO_REGISTER_ACCOUNT = "E_0000_0004";
    /** 服务器繁忙 */
    public static final String CODE_SYSTEM_BUSY_ZERO = "E_0000_0100";
    /** 用户名被占用 */
    public static final String CODE_NICKNAME_ISUSED = "E_0000_0005";
    /** 服务器繁忙 */
    public static final String CODE_SYSTEM_BUSY_ONE = "E_0010_0100";
    /** 账号绑定错误 */
    public static final String CODE_UNBIND_ERROR = "E_0000_0021";
    /** 无法解析结果 */
    public static final String CODE_UNABLE_PASER_RESULTS = "E_0000_0006";
    /** 邮箱已被注册 */
    public static final String CODE_EMAIL_REGISTERED = "E_0000_0007";
    /** 手机已被注册 */
    public static final String CODE_MOBILE_REGISTERED = "E_0000_0008";
    /** 临时密码无效 */
    public static final String CODE_TEMPORARY_PASSWORD_INVALID = "E_0000_0009";
    /** 添加宝宝失败 */
    public static final String CODE_ADDBABY_FAILED = "E_0000_0011";
    /** 保存头像失败 */
    public static final String CODE_ICON_SAVE_FAILED = "E_0000_0012";
    /** 邮箱格式错误 */
    public static final String CODE_EMAIL_FORMAT_ERROR = "E_0000_0016";
    /** 昵称不符合规则 */
    public static final String CODE_NICKNAME_FORMAT_ERROR = "E_0000_0031";
    /**
     * The result codes from here on are plain strings. A response must be matched with equals or a
     * string switch, not ==, because a code read from a parsed response is a different String
     * object than this constant.
     */
    public static final String CODE_NOBABY_LINK_FAMILY_ERROR = "E_0000_0032";
    /**
     * Result code string, distinct from every other code in this class, including
     * CODE_BABY_NOT_EXIST and CODE_ADDBABY_FAILED.
     */
    public static final String CODE_BABY_ONLY_TWO = "E_0000_0014";
    /**
     * Matched only as this exact text.
     */
    public static final String CODE_NO_TEMP_DATA = "E_0030_0011";
    /**
     * Result code for the version check. It is compared as a whole string, so a prefix check would
     * also match its siblings that share the same leading text.
     */
    public static final String CODE_NO_NEW_VERSION = "E_0070_0001";
    /**
     * Result code string, distinct from CODE_NO_NEW_VERSION, which shares its leading text.
     */
    public static final String CODE_IS_EXIST_VERSION = "E_0070_0002";
    /**
     * Result code string sharing its leading text with the two version codes above. Only an exact
     * match separates them.
     */
    public static final String CODE_NO_EXIST_SHOP = "E_0070_0003";
    /**
     * Result code string, distinct from CODE_NO_BIND_SINA and CODE_UNBIND_ERROR_QQ, which a
     * handler must check separately.
     */
    public static final String CODE_NO_BIND_QQ = "E_0000_0033";
    /**
     * Result code string, the counterpart of CODE_NO_BIND_QQ, with its own value.
     */
    public static final String CODE_NO_BIND_SINA = "E_0000_0034";
    /**
     * Result code string with no counterpart elsewhere in this class.
     */
    public static final String CODE_EXIT = "E_0000_0023";
    /**
     * Differs in name from CODE_HAS_ADD_BY_OTHERS by a single letter but holds a different value,
     * so the two must not be swapped.
     */
    public static final String CODE_HAS_ADD_BY_OTHER = "E_0000_0035";
    /**
     * One of five server-busy codes: ZERO, ONE, THREE, FOUR and SEVEN each hold a different
     * string. A handler that treats every busy case alike has to list all five.
     */
    public static final String CODE_SYSTEM_BUSY_FOUR = "E_0040_0100";
    /**
     * Result code string, separate from CODE_NO_REGISTER_ACCOUNT, which carries its own value.
     */
    public static final String CODE_NO_REGISTER_MOBILE = "E_0000_0042";
    /**
     * Holds a different value from CODE_HAS_ADD_BY_OTHER, whose name differs by one letter.
     */
    public static final String CODE_HAS_ADD_BY_OTHERS = "E_0000_0039";
    /** 已收藏 */
    public static final String CODE_HAS_COLLECTION_RECORD = "E_0030_0008";
    /** 已赞 */
    public static final String CODE_HAS_LOVE_RECORD = "E_0030_0009";
    /** 宝宝不存在 */
    public static final String CODE_BABY_NOT_EXIST = "E_0000_0013";
    /** 没有该评论 */
    public static final String CODE_COMMENT_NOT_EXIST = "E_0030_0010";
    /** 没有更多回复 */
    public static final String CODE_NO_MORE_REPLY = "E_0030_0005";
    /** 没有更多赞 */
    public static final String CODE_NO_MORE_LOVE = "E_0030_0006";
    /** 已过期 */
    public static final String CODE_ISEXPRIE = "E_0000_0046";
    /** 邮箱验证错误 */
    public static final String CODE_EMAIL_FIND_ERROR = "E_0000_0027";
    /** 没有绑定手机 */
    public static final String CODE_NO_BIND_LEYU_MOBILE = "E_0000_0043";
    /** 没有记录 */
    public static final String CODE_RECORD_NOT_EXIST = "E_0030_0004";
    /** 不存在的页面 */
    public static final String CODE_NO_EXIST_PAGE = "E_0030_0012";
    /** QQ已绑定 */
    public static final String CODE_QQ_HAS_BIND = "E_0000_0018";
    /** 手机格式错误 */
    public static final String CODE_MOBILE_FORMAT_ERROR = "E_0000_0017";
    /** 请求错误 */
    public static final String CODE_INVALID_REQUEST = "E_0000_0044";
    /** 分享失败 */
    public static final String CODE_SHARE_FAIL = "E_0030_0001";
    /** 分享图片错误 */
    public static final String CODE_SHARE_IMG_ERROR = "E_0030_0002";
    /** 已是最新数据 */
    public static final String CODE_IS_NEWEST_DATA = "E_0010_0002";
    /**
     * The name differs from CODE_NOT_LOGGED_IN only in its ending, and the two hold different
     * values. Checking one of them does not cover the other.
     */
    public static final String CODE_NOT_LOGGED_ING = "E_0000_0024";
    /** 删除信息没有权限 */
    public static final String CODE_NO_AUTHORITY_DELETE = "E_0030_0007";
    /** 参数错误 */
    public static final String CODE_PARAM_ERROR = "E_0010_0001";
    /** 没有绑定邮箱 */
    public static final String CODE_NOT_BIND_EMAIL = "E_0000_0028";
    /** 没有登录 */
    public static final String CODE_NOT_LOGGED_IN = "E_0000_0022";
    /**
     * Result code string, separate from CODE_WRONG_IDENTIFYING_CODE, which has its own value.
     */
    public static final String CODE_IDENTIFYING_SEND_ERROR = "E_0000_0010";
    /**
     * Result code string with no counterpart elsewhere in this class.
     */
    public static final String CODE_NO_BIND_SELF = "E_0000_0036";
    /** 没有绑定手机 */
    public static final String CODE_NOT_BIND_MOBILE = "E_0000_0026";
    /**
     * Result code string, distinct from CODE_HAS_ADD_FAMILY and CODE_NOBABY_LINK_FAMILY_ERROR.
     */
    public static final String CODE_NOT_ONE_FAMILY = "E_0000_0015";
    /** 已是最新记录 */
    public static final String CODE_IS_NEWEST_RECORD = "E_0030_0003";
    /**
     * A further server-busy code alongside ZERO, ONE, FOUR and SEVEN, each with its own value.
     */
    public static final String CODE_SYSTEM_BUSY_THREE = "E_0030_0100";
    /** 邮箱不合法 */
    public static final String CODE_ILLEGAL_EMAIL_ERROR = "E_0000_0030";
    /** 已添加为家人 */
    public static final String CODE_HAS_ADD_FAMILY = "E_0000_0038";
    /** 微信绑定 */
    public static final String CODE_WECHAT_HAS_BIND = "E_0000_0041";
    /**
     * Result code string, distinct from CODE_QQ_HAS_BIND and CODE_WECHAT_HAS_BIND, so each binding
     * conflict is told apart by exact value.
     */
    public static final String CODE_SINA_HAS_BIND = "E_0000_0019";
    /**
     * The last of the five server-busy codes, with a value distinct from the other four.
     */
    public static final String CODE_SYSTEM_BUSY_SEVEN = "E_0070_0100";
    /** 数据请求传递错误 */
    public static final String CODE_REQUEST_PARAM_ERROR = "E_4010";
    /**
     * Result code string, separate from CODE_UNBIND_ERROR, which holds its own value.
     */
    public static final String CODE_UNBIND_ERROR_QQ = "E_0000_0020";
    /**
     * Result code string with no counterpart elsewhere in this class.
     */
    public static final String CODE_NO_ADD_TYPE = "E_0010_0003";
    /**
     * Result code string, distinct from CODE_MOBILE_FORMAT_ERROR, so a handler for mobile input
     * must test both.
     */
    public static final String CODE_ILLEGAL_MOBILE_ERROR = "E_0000_0029";
    /**
     * Result code string, distinct from CODE_INVALID_ACCOUNT and CODE_NO_REGISTER_ACCOUNT.
     */
    public static final String CODE_ACCOUNT_NOT_EXIST = "E_0000_0037";
    /**
     * Result code string with no counterpart elsewhere in this class.
     */
    public static final String CODE_REQUEST_HAS_RECEIVE = "E_0000_0040";
    /**
     * One of three separate codes for a missing phone binding, next to CODE_NO_BIND_LEYU_MOBILE
     * and CODE_NOT_BIND_MOBILE. All three hold different values.
     */
    public static final String CODE_NOBIND_PHONE = "E_0000_0062";
    /**
     * Shorter than the four-part codes. It is distinct from CODE_NET_ERROR and CODE_NO_NETWORK, so
     * each network-failure case is matched on its own.
     */
    public static final String CODE_NETWORK_FAIL = "E_60000";

    /**
     * Result code string, distinct from CODE_EMAIL_FIND_ERROR, which has its own value.
     */
    public static final String CODE_MOBILE_FIND_ERROR = "E_0000_0025";
}
