/*
 * Dispatches permission results for NewGoodsCuiActivity by request code. A grant for code 1005
 * calls the activity's pmsExternalStorageSuccess, and a grant for any other code is ignored.
 * Denial and rationale callbacks do nothing, and a rationale is never requested.
 */
package com.dorrivik.bianminchaxun.rong;

import com.zhy.m.permission.PermissionProxy;

public class NewGoodsCuiActivity$$PermissionProxy implements PermissionProxy<NewGoodsCuiActivity> {

    /**
     * Must equal NewGoodsCuiActivity.PMS_CAMERA, the code the activity requests its permissions
     * with; otherwise a grant falls to the default branch and the picker never opens.
     */
    private static final int PMS_CAMERA = 1005;

    @Override
    public void grant(NewGoodsCuiActivity source, int requestCode) {
        switch (requestCode) {
            case PMS_CAMERA:
                source.pmsExternalStorageSuccess();
                break;
            default:
                break;
        }

    }

    @Override
    public void denied(NewGoodsCuiActivity source, int requestCode) {
    }

    @Override
    public void rationale(NewGoodsCuiActivity source, int requestCode) {
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }
}
