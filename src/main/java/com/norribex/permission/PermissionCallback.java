/*
 * A serializable listener that reports each permission's grant or denial by position, and also
 * close and finish.
 */
package com.norribex.permission;

import java.io.Serializable;

public interface PermissionCallback extends Serializable {

    void onGuarantee(String permission, int position);
    void onDeny(String permission, int position);
    void onClose();
    void onFinish();
}
