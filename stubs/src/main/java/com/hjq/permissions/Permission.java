// Stand-in for XXPermissions' Permission constants, which no registry serves (XXPermissions is on JitPack
// only): the permission names the app uses.
package com.hjq.permissions;

public final class Permission {

    public static final String CAMERA = "android.permission.CAMERA";
    /** 所有文件访问权限（Android 11+）；更低版本按 WRITE_EXTERNAL_STORAGE 处理 */
    public static final String MANAGE_EXTERNAL_STORAGE = "android.permission.MANAGE_EXTERNAL_STORAGE";

    private Permission() {
    }
}
