/*
 * Routes permission results for NewGoodsCuiActivity: a grant with PMS_CAMERA calls
 * pmsExternalStorageSuccess, other codes and denials do nothing, and no rationale is ever
 * requested.
 */
package com.dorrivik.bianminchaxun.activity;

import com.zhy.m.permission.PermissionProxy;

public class NewGoodsCuiActivity$$PermissionProxy implements PermissionProxy<NewGoodsCuiActivity> {


    @Override
    public void grant(NewGoodsCuiActivity source, int requestCode) {
        switch (requestCode) {
            case NewGoodsCuiActivity.PMS_CAMERA:
                source.pmsExternalStorageSuccess();//相机
                break;
        }
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }

    @Override
    public void denied(NewGoodsCuiActivity source, int requestCode) {
    }

    @Override
    public void rationale(NewGoodsCuiActivity source, int requestCode) {
    }

}
