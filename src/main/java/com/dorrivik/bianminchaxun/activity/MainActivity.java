package com.dorrivik.bianminchaxun.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.dorrivik.bianminchaxun.R;
import com.dorrivik.bianminchaxun.fragment.BaseFragment;
import com.dorrivik.bianminchaxun.utils.Tool;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {
    private FragmentManager fragmentManager = getSupportFragmentManager();

    private String[] tag = {""};

    private int currentPosition;

    private List<Fragment> fragments = new ArrayList<>();

    private Fragment currentFragment;




    public void translateFragment(int position) {
        Tool.logE("切换Fragment"+position);
        if (currentPosition != position) {
            Fragment fragment = fragmentManager.findFragmentByTag(tag[position]);
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            Fragment hiddenFragment = fragments.get(currentPosition);
            fragmentTransaction.hide(hiddenFragment);
            if (fragment == null) {
                fragmentTransaction.add(R.id.container, fragments.get(position), tag[position]);
            } else {
                if (fragment.isHidden()) {
                    fragmentTransaction.show(fragment);
                }
            }
            currentPosition = position;
            fragmentTransaction.commit();
        }
    }


    private void switchFragment(BaseFragment currentFragment
            , BaseFragment anotherFragment, String tag) {
        if (this.currentFragment != anotherFragment) {
            this.currentFragment = anotherFragment;
            if (anotherFragment != null) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                if (!anotherFragment.isAdded()) {
                    if (currentFragment != null) {
                        Tool.logE("目标fragment未添加且当前fragment不为空，隐藏当前");
                        transaction.hide(currentFragment);
                    }
                    Tool.logE("目标fragment未添加且当前fragment为空，添加目标不隐藏当前");
                    transaction.add(R.id.container, anotherFragment, tag).commit();
                } else {
                    if (currentFragment != null) {
                        Tool.logE("目标fragment已被添加且当前fragment不为空，需要隐藏当前fragment");
                        transaction.hide(currentFragment);
                    }
                    Tool.logE("目标fragment已被添加且当前fragment为空，需要添加目标fragment");
                    transaction
                            .show(anotherFragment)
                            .commit();
                }
            }
        }
    }
}
