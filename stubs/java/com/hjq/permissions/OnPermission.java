// Plain stand-in for XXPermissions 9.x (com.hjq.permissions), written for this project: the result listener.
package com.hjq.permissions;

import java.util.List;

public interface OnPermission {

    void hasPermission(List<String> granted, boolean isAll);

    void noPermission(List<String> denied, boolean quick);
}
