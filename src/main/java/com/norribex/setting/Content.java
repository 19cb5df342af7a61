/*
 * Holds string keys, unit symbols and integer codes used across the app, grouped under the Chinese
 * headings above each block. Only the first five fields are final. The rest are plain static
 * fields, so they are not compile-time constants and cannot serve as switch case labels.
 */
package com.norribex.setting;

public class Content {

        public static final String BD_CHANNEL_ID = "bd_channel_id";
        public static final String LEYU_FAMILY = "leyu_family";
        public static final String PUSH_TEMPTURE_TYPE = "push_tempture_type";
        public static final String LOOP_MOMENT = "loop_moment";
        public static final String SHOW_BABY_MOMENT = "showbaby";

        public static String WEBVIEW_URL = "webview_url";
        //疾病自测
        public static String WEBVIEW_DISEASES = "diseases";
        //用药检测
        public static String WEBVIEW_MEDICINE = "medicine";
        //铂金守护
        public static String WEBVIEW_REMIND = "remind";
        //使用条款
        public static String WEBVIEW_PROTOCOL = "protocol";
        public static String WEBVIEW_FIRSTUSE = "firstuse";
        public static String WEBVIEW_RESERVATION = "reservation";
        //我的问诊
        public static String WEBVIEW_QUESTION = "question";
        //我的积分
        public static String WEBVIEW_INTEGRAL = "integral";

        //身高单位
        public static String CM = "cm";
        //体重单位
        public static String KG = "kg";
        //摄氏度
        public static String CENTIGRADE = "℃";
        //华氏度
        public static String FAHRENHEIT = "℉";

        //设备名称
        public static String FACE_SET_MILK = "milk";
        public static String FACE_SET_BATHWATER = "bathwater";
        public static String FACE_SET_BATHROOM = "bathroom";
        public static String FACE_SET_BED =  "bed";

        //从注册进入创建宝宝
        public static String AddBabySet = "addbabyset";
        public static String AddBabyReg = "addbabyreg";

        //邀请码
        public static String InviteFriend = "InviteFriend";
        public static String InviteFamily = "InviteFamily";
        public static String InputInviteCode = "InputInviteCode";
        public static String InputFamilyCode = "InputFamilyCode";
        public static String InputFriendCode = "InputFriendCode";

        //相机权限
        public static int CameraCode = 100;
        public static int DcimCode = 200;
        public static String Camera = "camera";
        public static String Dcim = "dcim";

        public static String MobilePhone = "mobilephone";
        public static String UserName = "username";
        public static String PassWord = "password";
        public static String BabyName = "babyname";
        public static String BabyName2 = "babyname2";
        public static String Sex = "sex";
        public static String Sex2 = "sex2";
        public static String Birthday2 = "birthday2";
        public static String Birthday = "birthday";

        //朋友圈编辑类型
        public static int text = 1100;
        public static int vaccine = 500;
        public static int heigh = 400;
        public static int photo = 1000;
        public static int temp = 300;
        public static int sick = 600;

        public static String BitMapSrc = "bitmapsrc";

        //额外的信息
        public static String BindEmail = "bindEmail";
        public static String BindMobile = "bindMobile";
        public static String AddFamily = "addFamily";
        public static String UpdatePassword = "updatePassword";
        public static int Identifying_Over = 0;

}
