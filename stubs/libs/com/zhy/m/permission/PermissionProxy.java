/* Part of the MPermissions replacement: the per-activity router (<Activity>$$PermissionProxy) that MPermissions calls. */
package com.zhy.m.permission;

public interface PermissionProxy<T> {
    void grant(T source, int requestCode);

    void denied(T source, int requestCode);

    void rationale(T source, int requestCode);

    boolean needShowRationale(int requestCode);
}
