// Stand-in for XXPermissions' OnPermissionCallback, which no registry serves (XXPermissions is on JitPack
// only): the answer to XXPermissions.request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /** permissions: the granted ones; all: every requested permission was granted */
    void onGranted(List<String> permissions, boolean all);

    /** permissions: the denied ones; never: the user chose "don't ask again" for at least one */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
