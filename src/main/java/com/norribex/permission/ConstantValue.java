/*
 * String key names for passing permission-request data, such as the permission list, callback,
 * message, title and style, between components.
 */
package com.norribex.permission;

public interface ConstantValue {

    String DATA_FILTER_COLOR = "data_color_filter";
    String DATA_PERMISSIONS = "data_permissions";
    String DATA_PERMISSION_TYPE = "data_permission_type";
    String DATA_CALLBACK = "data_callback";
    String DATA_MSG = "data_msg";

    String DATA_TITLE = "data_title";
    String DATA_STYLE_ID = "data_style_id";
    String DATA_ANIM_STYLE = "data_anim_style";

}
