package com.norribex.leyubaby;

/**
 * 消息类界面（消息中心、消息详情、评论列表）的基础界面：带自定义标题栏，
 * 并沿用 BaseActivity 的家人请求对话框（mFamilyDialog）与 setmHandleListener。
 */
public class BaseNetActivity extends Base_Bar_Activity {
}
