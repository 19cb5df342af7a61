/*
 * Holds, as compile-time constants, the server's string result codes and the full endpoint URLs
 * used by the networking code, plus one int constant. Each URL is built from the shared base
 * address, then a private module segment of the form name/v1, then a resource path. That way the
 * version, user, social and square, message, configure and business modules all hang off one host.
 * Result codes are "E_" plus a four-digit module field and, for most, a four-digit detail field.
 * The class has no state or methods; callers read the fields directly and compare response codes
 * against them.
 */
package com.norribex.babyfish.volley.vendor;

public class VolleyApi {
    /**
     * The only int constant in the class; it is not joined into any URL and has no counterpart
     * among the string result codes.
     */
    public static final int START_ADDBABYACTIVITY =110;
    /**
     * Base for every URL below. It ends with a slash, so each module segment starts without one
     * and each resource path starts with one, and editing this value moves every endpoint at once.
     * Since each URL is a constant expression, classes that read them hold the joined string and
     * see a new base only after they are rebuilt too.
     */
    public static final String LEYU_ADDRESS="https://api.vendor.example/";//地址



    // 系统返回码定义
    public static final String CODE_RESPONSE_SUCCESS = "E_0000";           //请求成功
    /**
     * The success code "E_0000" above is a prefix of every module-0 code, so responses must be
     * matched with equals rather than startsWith. The busy codes all end in detail 0100 and differ
     * only in the module field: 0000, 0010, 0030, 0040 and 0070.
     */
    public static final String CODE_SYSTEM_BUSY_ZERO = "E_0000_0100";      // 模块0系统繁忙，请稍候再试
    public static final String CODE_SYSTEM_BUSY_ONE = "E_0010_0100";       // 模块1系统繁忙，请稍候再试
    public static final String CODE_SYSTEM_BUSY_THREE = "E_0030_0100";     // 模块3系统繁忙，请稍候再试
    public static final String CODE_SYSTEM_BUSY_FOUR = "E_0040_0100";      // 模块4系统繁忙，请稍候再试
    public static final String CODE_SYSTEM_BUSY_SEVEN = "E_0070_0100";     // 模块7系统繁忙，请稍候再试

    /**
     * Across the blocks below, module-0 detail numbers run without gaps from 0001 to 0044 and none
     * repeats, so 0100 is the only other detail value this module uses.
     */
    public static final String CODE_INVALID_ACCOUNT = "E_0000_0001";             // 非法的帐号
    public static final String CODE_LOGIN_WRONG_PASSWORD = "E_0000_0002";        // 登录账号，密码错误
    public static final String CODE_WRONG_IDENTIFYING_CODE = "E_0000_0003";      // 验证码错误
    public static final String CODE_NO_REGISTER_ACCOUNT = "E_0000_0004";         // 该用户未注册
    public static final String CODE_NICKNAME_ISUSED = "E_0000_0005";             // 昵称已被使用
    public static final String CODE_UNABLE_PASER_RESULTS = "E_0000_0006";        // 未能正常的解析传回来的结果
    public static final String CODE_EMAIL_REGISTERED = "E_0000_0007";            // 邮箱已被注册,请登录
    public static final String CODE_MOBILE_REGISTERED = "E_0000_0008";           // 手机已被注册,请登录
    public static final String CODE_TEMPORARY_PASSWORD_INVALID = "E_0000_0009";  // 验证超时的错误码
    public static final String CODE_IDENTIFYING_SEND_ERROR = "E_0000_0010";      // 验证码发送错误
    public static final String CODE_ADDBABY_FAILED = "E_0000_0011";               //添加宝宝信息失败
    public static final String CODE_ICON_SAVE_FAILED = "E_0000_0012";           //服务器内部错误 图片保存错误

    public static final String CODE_BABY_NOT_EXIST = "E_0000_0013";            //该用户下宝宝信息不存在
    public static final String CODE_BABY_ONLY_TWO = "E_0000_0014";             //该宝宝仅限同一个家庭
    public static final String CODE_NOT_ONE_FAMILY = "E_0000_0015";

    public static final String CODE_EMAIL_FORMAT_ERROR = "E_0000_0016";           //邮箱格式错误
    public static final String CODE_MOBILE_FORMAT_ERROR = "E_0000_0017";          //手机格式错误
    public static final String CODE_QQ_HAS_BIND = "E_0000_0018";                 //QQ已经绑定过了
    public static final String CODE_SINA_HAS_BIND = "E_0000_0019";                //新浪微博已经绑定过了
    public static final String CODE_UNBIND_ERROR_QQ = "E_0000_0020";                //没有绑定过QQ
    public static final String CODE_UNBIND_ERROR = "E_0000_0021";                //新浪微博没有绑定过
    public static final String CODE_NOT_LOGGED_IN = "E_0000_0022";               //请根据该错误码删除本地缓存，重新登录
    public static final String CODE_EXIT = "E_0000_0023";                        //貌似你的账号在其他设备上登录了，请重新登录
    /**
     * CODE_NOT_LOGGED_ING differs from CODE_NOT_LOGGED_IN above only by its final letter, yet
     * carries a separate value (0024 versus 0022), so a caller choosing by name must check which
     * code it means.
     */
    public static final String CODE_NOT_LOGGED_ING = "E_0000_0024";              //再请登录中

    public static final String CODE_MOBILE_BIND_ERROR = "E_0000_0025";            //手机已经被其他账号绑定
    public static final String CODE_NOT_BIND_MOBILE = "E_0000_0026";               //该账户没有绑定过手机
    public static final String CODE_EMAIL_BIND_ERROR = "E_0000_0027";               //邮箱已经被其他账户绑定
    public static final String CODE_NOT_BIND_EMAIL = "E_0000_0028";               //该账户没有绑定过邮箱
    public static final String CODE_ILLEGAL_MOBILE_ERROR = "E_0000_0029";              //非法的手机号码
    public static final String CODE_ILLEGAL_EMAIL_ERROR = "E_0000_0030";               //非法的邮箱
    public static final String CODE_NICKNAME_FORMAT_ERROR = "E_0000_0031";                  //非法昵称
    public static final String CODE_NOBABY_LINK_FAMILY_ERROR = "E_0000_0032";

    public static final String CODE_NO_BIND_QQ="E_0000_0033";                //QQ没有绑定帐号
    public static final String CODE_NO_BIND_SINA="E_0000_0034";               //新浪微博没有绑定帐号
    public static final String CODE_HAS_ADD_BY_OTHER="E_0000_0035";              //私聊用户已经被其他账户绑定
    public static final String CODE_NO_BIND_SELF="E_0000_0036";               //自己无法添加自己的为联系人
    public static final String CODE_ACCOUNT_NOT_EXIST="E_0000_0037";               //用户没有注册账号
    public static final String CODE_HAS_ADD_FAMILY="E_0000_0038";                //您已经有该联系人
    /**
     * CODE_HAS_ADD_BY_OTHERS adds only a final S to CODE_HAS_ADD_BY_OTHER above, yet carries the
     * separate value 0039 instead of 0035.
     */
    public static final String CODE_HAS_ADD_BY_OTHERS="E_0000_0039";              //请求添加人已经被其他人绑定

    public static final String CODE_REQUEST_HAS_RECEIVE="E_0000_0040";              //已发送添加请求，请等待对方回复

    public static final String CODE_WECHAT_HAS_BIND="E_0000_0041";              //微信已经被其他帐号绑定
    public static final String CODE_NO_REGISTER_MOBILE="E_0000_0042";              //该手机号没有在平台注册过
    public static final String CODE_NO_BIND_LEYU_MOBILE="E_0000_0043";              //需要先绑定帐号，才可与其他方式登录
    /**
     * Highest module-0 detail code in use; the two codes that follow break the pattern, with a
     * single four-digit field and no module field.
     */
    public static final String CODE_INVALID_REQUEST="E_0000_0044";              //非法请求


    // 请求参数格式错误
    public static final String CODE_REQUEST_PARAM_ERROR = "E_4010";

    // 网络故障与超时
    public static final String CODE_NET_ERROR = "E_5101";                  // 网络故障

    /**
     * Module-3 codes are split: 0001, 0002 and 0008 to 0012 sit here, while 0003 to 0007 come
     * after the module-1 block. Checking which detail numbers are taken therefore means reading
     * both places; together they run from 0001 to 0012 with no repeats.
     */
    public static final String CODE_SHARE_FAIL = "E_0030_0001";     //分享失败
    public static final String CODE_SHARE_IMG_ERROR = "E_0030_0002";     //图片有问题

    public static final String CODE_HAS_COLLECTION_RECORD="E_0030_0008";           //已经收藏过的记录
    public static final String CODE_HAS_LOVE_RECORD="E_0030_0009";                //已经点过赞的记录
    public static final String CODE_COMMENT_NOT_EXIST="E_0030_0010";            //该条评论已经不存在
    public static final String CODE_NO_TEMP_DATA = "E_0030_0011";           //无相关体温测量数据
    public static final String CODE_NO_EXIST_PAGE = "E_0030_0012";             //该帖子已不存在

    /**
     * Module-1 codes share the field 0010 with CODE_SYSTEM_BUSY_ONE. Detail 0001 here differs from
     * module 0's CODE_INVALID_ACCOUNT only in its module field, so comparing just the trailing
     * four digits would confuse the two.
     */
    public static final String CODE_PARAM_ERROR = "E_0010_0001";               //参数错误
    public static final String CODE_IS_NEWEST_DATA = "E_0010_0002";            //没有新的声音数据可以同步给服务器
    public static final String CODE_NO_ADD_TYPE="E_0010_0003";                 //没有需要添加的体温枪或血压计

    /**
     * Resumes the module-3 sequence begun above at CODE_SHARE_FAIL.
     */
    public static final String CODE_IS_NEWEST_RECORD = "E_0030_0003";            //已经是最新的帖子了

    public static final String CODE_RECORD_NOT_EXIST = "E_0030_0004";            //该条记录已经不存在，快去别的地方转转吧
    public static final String CODE_NO_MORE_REPLY = "E_0030_0005";            //已经转到底了，没有更多的评论了


    public static final String CODE_NO_MORE_LOVE = "E_0030_0006";            //暂时还木有赞呢，更别提赞谁了

    public static final String CODE_NO_AUTHORITY_DELETE = "E_0030_0007";            //您没有权限删除别人的帖子


    /**
     * In module 7, detail 0002 is declared before 0001; declaration order has no effect, since
     * callers match on the string value alone.
     */
    public static final String CODE_IS_EXIST_VERSION = "E_0070_0002";            //这已经是最新的版本啦
    public static final String CODE_NO_NEW_VERSION = "E_0070_0001";             //木有新版本

    public static final String CODE_NO_EXIST_SHOP = "E_0070_0003";             //商品不存在

    /**
     * Segment used only by VERSION and PING. Like every segment constant here it is private, so
     * callers reach the modules solely through the finished URLs.
     */
    private static final String LEYU_VERSION = "mCloud/v1";

    /**
     * Example: the base, then "mCloud/v1", then "/version", gives the base followed by
     * mCloud/v1/version. LEYU_APP_UPDATE further down also ends in /version but sits under the
     * configure segment, so the two resolve to different URLs.
     */
    public static final String VERSION=LEYU_ADDRESS+LEYU_VERSION+"/version";

    private static final String LEYU_VERSION_USER = "mCloud_User/v1";      // 用户模块
    /**
     * PING is declared among the user endpoints but uses LEYU_VERSION, so it resolves beside
     * VERSION rather than under the user segment.
     */
    public static final String PING=LEYU_ADDRESS+LEYU_VERSION+"/ping";
    /**
     * Each user endpoint joins the base, "mCloud_User/v1" and a "/users/..." path; for login this
     * gives the base followed by mCloud_User/v1/users/login.
     */
    public static final String USER_REGISTER         = LEYU_ADDRESS+LEYU_VERSION_USER+"/users/register";                  //注册
    public static final String USER_LOGIN            = LEYU_ADDRESS+LEYU_VERSION_USER+"/users/login";                     //登录
    public static final String USER_CHANGE_PASSWORD  = LEYU_ADDRESS+LEYU_VERSION_USER+"/users/change_password";
    public static final String USER_LOGOUT           = LEYU_ADDRESS+LEYU_VERSION_USER+"/users/logout";                    //退出登录
    public static final String USER_FORGOT_PSW_BY_SMS= LEYU_ADDRESS+LEYU_VERSION_USER+"/users/forgotpswbysms";            //手机找回密码
    public static final String USER_FORGOT_PSW_BY_GETMAIL= LEYU_ADDRESS+LEYU_VERSION_USER+"/users/forgotpswbygetmail";    //邮箱找回密码
    public static final String USER_CHANGE_INFO      = LEYU_ADDRESS+LEYU_VERSION_USER+"/users/change_info";               //更改用户信息
    public static final String USER_CHANGE_BABY_ICON = LEYU_ADDRESS+LEYU_VERSION_USER+"/users/change_baby_icon";
    public static final String USER_ADD_BABY         = LEYU_ADDRESS+LEYU_VERSION_USER+"/users/add_baby";                  //添加新宝宝
    public static final String USER_UPDATE_BABY      = LEYU_ADDRESS+LEYU_VERSION_USER+"/users/update_baby";               //修改宝宝信息
    public static final String USER_VALID_EMAIL      = LEYU_ADDRESS+LEYU_VERSION_USER+"/users/valid_email";               //邮箱是否可用
    public static final String USER_VALID_NICKNAME   = LEYU_ADDRESS+LEYU_VERSION_USER+"/users/valid_nickname";            //昵称是否可用
    public static final String USER_VALID_MOBILE     = LEYU_ADDRESS+LEYU_VERSION_USER+"/users/valid_mobile";              //手机是否可用
    public static final String USER_BINDING_QQ       = LEYU_ADDRESS+LEYU_VERSION_USER+"/users/binding_qq";                 //绑定QQ
    public static final String USER_BINDING_WEIBO    = LEYU_ADDRESS+LEYU_VERSION_USER+"/users/binding_weibo";             //绑定微博
    public static final String USER_LOGIN_QQ         = LEYU_ADDRESS+LEYU_VERSION_USER+"/users/login_qq";                 //qq登录
    public static final String USER_LOGIN_WEIBO      = LEYU_ADDRESS+LEYU_VERSION_USER+"/users/login_weibo";             //微博登录
    public static final String USER_LOGIN_WX         = LEYU_ADDRESS+LEYU_VERSION_USER+"/users/login_wx";             //微信登录
    public static final String USER_GET_INFO         = LEYU_ADDRESS+LEYU_VERSION_USER+"/users/get_info";              //获取用户信息
    public static final String USER_CHANGE_USER_ICON = LEYU_ADDRESS+LEYU_VERSION_USER+"/users/change_user_icon";            //修改头像
    public static final String USER_ADD_FOLKS        = LEYU_ADDRESS+LEYU_VERSION_USER+"/users/add_folks";                        //添加联系人
    public static final String USER_REMOVE_FOLK      = LEYU_ADDRESS+LEYU_VERSION_USER+"/users/remove_folk";                       //删除联系人
    public static final String USER_ANSWER_FOLKS     = LEYU_ADDRESS+LEYU_VERSION_USER+"/users/answer_folks";                       //回复添加申请
    /**
     * USER_RETURN_FOLKS resolves to the very same URL as USER_ANSWER_FOLKS above, so requests sent
     * through either name reach one endpoint.
     */
    public static final String USER_RETURN_FOLKS     = LEYU_ADDRESS+LEYU_VERSION_USER+"/users/answer_folks";
    public static final String USER_MODIFY_TOKEN     = LEYU_ADDRESS+LEYU_VERSION_USER+"/users/modify_token";
    public static final String USER_BINGDING_LEYU    = LEYU_ADDRESS+LEYU_VERSION_USER+"/users/binding";               //绑定第三方
    public static final String USER_SOLUTION_QQ      = LEYU_ADDRESS+LEYU_VERSION_USER+"/users/solution_qq";                //解除QQ绑定
    public static final String USER_SOLUTION_WEIBO   = LEYU_ADDRESS+LEYU_VERSION_USER+"/users/solution_weibo";              //解除微博绑定
    public static final String USER_BINDING_WX       = LEYU_ADDRESS+LEYU_VERSION_USER+"/users/binding_wechat";             //绑定微信
    public static final String USER_LOCK_MOBILE      = LEYU_ADDRESS+LEYU_VERSION_USER+"/users/lock_mobile";              //锁定手机
    public static final String USER_LOCK_EMAIL       = LEYU_ADDRESS+LEYU_VERSION_USER+"/users/lock_email";              //锁定邮箱
    public static final String USER_GETSMS_VERIFY_CODE=LEYU_ADDRESS+LEYU_VERSION_USER+"/users/getsms_verify_code";       //获取短信验证码
    /**
     * DEVICE_RECORD stays in the user segment but uses a /device path instead of /users.
     */
    public static final String DEVICE_RECORD=LEYU_ADDRESS+LEYU_VERSION_USER+"/device/record";
    /**
     * Social segment; both the /moments paths and the /square paths further down hang off it.
     */
    private static final String LEYU_USER_MOMENTS = "mCloud_Social/v1";      // 社交模块

    public static final String MOMENTS_MOMENT_PICTURES_PUBISH = LEYU_ADDRESS + LEYU_USER_MOMENTS + "/moments/moment_pictures_publish";//多图片上传接口
    public static final String MOMENTS_MOMENT_ILLNESS_PUBISH = LEYU_ADDRESS + LEYU_USER_MOMENTS + "/moments/moment_illness_publish";//生病信息上传接口
    public static final String MOMENTS_MOMENT_TEMPERATURE_PUBISH = LEYU_ADDRESS + LEYU_USER_MOMENTS + "/moments/moment_temperature_publish";//体温信息上传接口
    public static final String MOMENTS_MOMENT_VACCINE_PUBISH = LEYU_ADDRESS + LEYU_USER_MOMENTS + "/moments/moment_vaccine_publish";//疫苗信息上传接口
    public static final String MOMENTS_MOMENT_BMI_PUBISH = LEYU_ADDRESS + LEYU_USER_MOMENTS + "/moments/moment_bmi_publish";//发育信息上传接口
    public static final String MOMENTS_MOMENT_WORDS_PUBISH = LEYU_ADDRESS + LEYU_USER_MOMENTS + "/moments/moment_words_publish";//说说信息上传接口
    public static final String MOMENTS_TIP_MOMENT = LEYU_ADDRESS + LEYU_USER_MOMENTS + "/moments/tip_moment"; //点赞接口

    public static final String MOMENTS_COMMENT_PUBLISH = LEYU_ADDRESS + LEYU_USER_MOMENTS + "/moments/comment_publish"; //评论接口

    public static final String MOMENTS_CARE = LEYU_ADDRESS + LEYU_USER_MOMENTS + "/moments/care"; //关注接口

    public static final String MOMENTS_GET_CARES = LEYU_ADDRESS + LEYU_USER_MOMENTS + "/moments/get_cares"; //获取粉丝接口
    public static final String MOMENTS_GET_MORE_COMMENTS = LEYU_ADDRESS + LEYU_USER_MOMENTS + "/moments/get_more_comments"; //获取更多评论接口
    public static final String MOMENTS_DELETE_COMMENT = LEYU_ADDRESS + LEYU_USER_MOMENTS + "/moments/delete_comment"; //删除评论接口
    public static final String MOMENTS_DELETE_FAVORITE = LEYU_ADDRESS + LEYU_USER_MOMENTS + "/moments/delete_favorite";  //关注数据删除接口


    public static final String MOMENTS_MY_LATEST_MOMENTS = LEYU_ADDRESS + LEYU_USER_MOMENTS + "/moments/my_latest_moments"; //获取最新消息

    public static final String MOMENTS_ALL_EARLIER_MOMENTS = LEYU_ADDRESS + LEYU_USER_MOMENTS + "/moments/all_earlier_moments"; //获取最老消息

    public static final String MOMENTS_MY_EARLIER_MOMENTS = LEYU_ADDRESS + LEYU_USER_MOMENTS + "/moments/my_earlier_moments";//获取以前信息
    public static final String MOMENTS_DELETE_MOMENT = LEYU_ADDRESS + LEYU_USER_MOMENTS + "/moments/delete_moment"; //首页删除帖子的行为
    public static final String MOMENTS_MOMENT_SHARE = LEYU_ADDRESS + LEYU_USER_MOMENTS + "/moments/share"; //分享帖子
    public static final String MOMENTS_COLLECT_MOMENT = LEYU_ADDRESS + LEYU_USER_MOMENTS + "/moments/collect_moment"; //帖子收藏

    public static final String MOMENTS_MYBABY_MOMENT_MODIFIES = LEYU_ADDRESS + LEYU_USER_MOMENTS + "/moments/mybaby_moment_modifies";
    public static final String MOMENTS_SET_PRIVACY = LEYU_ADDRESS + LEYU_USER_MOMENTS + "/moments/set_privacy"; //设置帖子的隐私模式

    public static final String MOMENTS_BMI_RANK = LEYU_ADDRESS + LEYU_USER_MOMENTS + "/moments/bmi_rank";              //BMI排行接口
    /**
     * Resolves to the same URL as MOMENTS_BMI_RANK on the line above; both end in
     * /moments/bmi_rank.
     */
    public static final String MOMENTS_MOMENT_BMI_RANK = LEYU_ADDRESS + LEYU_USER_MOMENTS + "/moments/bmi_rank";       //BMI排行接口

    /**
     * The square endpoints share the social segment but use /square paths; LEYU_BABY_RANK here is
     * a separate path from the BMI rank URLs above.
     */
    public static final String LEYU_PROJECT_LIST = LEYU_ADDRESS + LEYU_USER_MOMENTS + "/square/get_projects"; //获取项目列表

    public static final String LEYU_CIRCLE_LIST = LEYU_ADDRESS + LEYU_USER_MOMENTS + "/square/get_circles"; //获取圈子列表

    public static final String LEYU_PROJECR_ARTICLE= LEYU_ADDRESS + LEYU_USER_MOMENTS + "/square/get_projects_articles"; //获取项目list

    public static final String LEYU_BABY_RANK = LEYU_ADDRESS + LEYU_USER_MOMENTS + "/square/baby_rank"; //宝宝排行

    public static final String SELECT_CIRCLE_CONTENT = LEYU_ADDRESS + LEYU_USER_MOMENTS + "/square/get_circle_articles"; //获取圈子帖子

    public static final String PUBLISH_CIRCLE_CARD = LEYU_ADDRESS + LEYU_USER_MOMENTS + "/square/article_publish"; //发布圈子卡片

    /**
     * These three per-user queries return to /moments paths and differ only in the final
     * get_user_... step.
     */
    public static final String LEYU_USER_MOMENT_INFO  = LEYU_ADDRESS + LEYU_USER_MOMENTS + "/moments/get_user_moments";              //获取所有帖子

    public static final String LEYU_USER_FAVORITE_INFO  = LEYU_ADDRESS + LEYU_USER_MOMENTS + "/moments/get_user_favorites";              //获取点赞评论记录

    public static final String LEYU_USER_ARTICLE_INFO  = LEYU_ADDRESS + LEYU_USER_MOMENTS + "/moments/get_user_articles";              //获取以前分享

    /**
     * Unlike the mixed-case segments above, this segment is written in lower case; it is joined
     * exactly as written, so the case reaches the request URL unchanged.
     */
    private static final String LEYU_USER_MESSAGE = "mcloud_messages/v1";      // 消息模块
    public static final String LEYU_GET_MESSAGE  = LEYU_ADDRESS + LEYU_USER_MESSAGE + "/message";              //获取消息
    public static final String LEYU_REMOVE_MESSAGE  = LEYU_ADDRESS + LEYU_USER_MESSAGE + "/delete";              //消除消息
    public static final String LEYU_EARLIER_MESSAGE  = LEYU_ADDRESS + LEYU_USER_MESSAGE + "/dope";              //获取离线消息

    /**
     * Configure segment, used only by LEYU_APP_UPDATE.
     */
    private static final String LEYU_CONFIGURE = "mcloud_configure/v1";      // 配置模块
    public static final String LEYU_APP_UPDATE  = LEYU_ADDRESS + LEYU_CONFIGURE + "/version";              //应用更新

    /**
     * Business segment for the business_bbb paths. LEYU_DUCTOR_UPLOAD and LEYU_CHUNYU below hold
     * the same text, so all of their URLs share one prefix.
     */
    private static final String LEYU_BUSINESS = "mCloud_Business/v1";
    public static final String BUSINESS_TEMP_UPLOAD=LEYU_ADDRESS+LEYU_BUSINESS+"/business_bbb/temp_upload";
    public static final String BUSINESS_TEMP_EVENT_UP=LEYU_ADDRESS+LEYU_BUSINESS+"/business_bbb/temp_event_up";
    public static final String BUSINESS_TEMP_EVENTS_DELETEONE=LEYU_ADDRESS+LEYU_BUSINESS+"/business_bbb/temp_event_deleteone";
    public static final String BUSINESS_SIMPLE_SYNCS=LEYU_ADDRESS+LEYU_BUSINESS+"/business_bbb/simple_syncs";
    /**
     * LEYU_PUSH is declared in the business block yet built on the user segment, giving the base
     * followed by mCloud_User/v1/users/token_update.
     */
    public static final String LEYU_PUSH=LEYU_ADDRESS+LEYU_VERSION_USER+"/users/token_update";

    private static final String LEYU_DUCTOR_UPLOAD="mCloud_Business/v1";
    public static final String LEYU_DOCTOR_UPLOAD_DATA= LEYU_ADDRESS+LEYU_DUCTOR_UPLOAD+"/business_bbb/temdata_upload";//宝宝体温、身高、体重、疫苗等记忆数据上传接口

    private static final String LEYU_CHUNYU="mCloud_Business/v1";
    /**
     * Like LEYU_DOCTOR_UPLOAD_DATA, this resolves under the same business_bbb prefix as
     * BUSINESS_TEMP_UPLOAD and differs only in the last path step.
     */
    public static final String LEYU_DOCTOR_SERVICE= LEYU_ADDRESS+LEYU_CHUNYU+"/business_bbb/ask_chunyu_service";//连接春雨接口

}
