/*
 * Hosts the app's four bottom tabs, each backed by one fragment in a single container, and
 * switches between them by hiding the visible fragment and then adding or showing the chosen one.
 * Only the home fragment is attached at start. The others are added the first time their tab is
 * tapped and are hidden afterwards rather than removed, so each keeps its views. Two header links
 * open the new-product and platform-message screens for a result. An EventBus subscription lets a
 * "kill" event close this screen, which is why registration in onCreate is paired with
 * unregistration in onDestroy.
 */
package com.dorrivik.bianminchaxun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.dorrivik.bianminchaxun.R;
import com.dorrivik.bianminchaxun.bean.MessageEvent;
import com.dorrivik.bianminchaxun.fragment.BaseFragment;
import com.dorrivik.bianminchaxun.fragment.HomePageFragment;
import com.dorrivik.bianminchaxun.fragment.InformationPlatformFragment;
import com.dorrivik.bianminchaxun.fragment.MyAttentionFragment;
import com.dorrivik.bianminchaxun.fragment.PersonCenterFragment;
import com.dorrivik.bianminchaxun.utils.AppManager;
import com.dorrivik.bianminchaxun.utils.Tool;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class ActivityMain extends BaseActivity {
    private FragmentManager fragmentManager = getSupportFragmentManager();

    /**
     * Fragment tags by position. Index i must match both tabs[i] in onCreate and fragments.get(i),
     * because translateFragment looks fragments up by tag but hides them by list index.
     */
    private String[] tag = {"home", "information", "attention", "me"};

    /**
     * Index of the visible tab. Its default of 0 matches the home fragment committed at the end of
     * onCreate.
     */
    private int currentPosition;

    private List<Fragment> fragments = new ArrayList<>();

    private Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        AppManager.addActivity(this);
        EventBus.getDefault().register(this);
        //首页、信息平台、我的关注、我的
        int[] tabs = {R.id.rb_home, R.id.rb_information, R.id.rb_attention, R.id.rb_me};
        for (int i = 0; i < tabs.length; i++) {
            // A final copy of the loop index, so each anonymous listener switches to its own tab.
            final int position = i;
            findViewById(tabs[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    translateFragment(position);
                }
            });
        }
        //新品（返回200）、平台消息（返回100）
        findViewById(R.id.tv_new_products).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 200 marks a return from the new-product screen; the
                // platform-message screen below uses 100.
                startActivityForResult(new Intent(ActivityMain.this, NewProductActivity.class), 200);
            }
        });
        findViewById(R.id.tv_platform_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(ActivityMain.this, PlatformMessageActivity.class), 100);
            }
        });
        fragments.add(new HomePageFragment());
        fragments.add(new InformationPlatformFragment());
        fragments.add(new MyAttentionFragment());
        fragments.add(new PersonCenterFragment());
        // Only the home fragment is committed now. The other three instances exist in the list but
        // are attached lazily by translateFragment.
        fragmentManager.beginTransaction().add(R.id.container, fragments.get(0), tag[0]).commit();
    }

    //退出登录
    @Subscribe
    public void kill(MessageEvent messageEvent) {
        // Any other message text is ignored, so only a "kill" event closes this screen.
        if ("kill".equals(messageEvent.getMessage())) finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void translateFragment(int position) {
        Tool.logE("切换Fragment"+position);
        // Tapping the tab that is already shown does nothing. Example: from home (0) to attention
        // (2), fragments.get(0) is hidden and nothing is tagged "attention" yet, so
        // fragments.get(2) is added. Going back to 0 hides it, finds "home" hidden, and shows it
        // again.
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
            // The position is updated before commit. The commit is scheduled on the main thread,
            // so the hide and the add or show take effect together.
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
