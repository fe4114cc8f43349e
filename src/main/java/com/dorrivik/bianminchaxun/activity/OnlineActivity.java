/*
 * Opens a RongIM private conversation with the user id "kefu" titled 在线客服, then finishes at once,
 * so this activity does not stay in the back stack.
 */
package com.dorrivik.bianminchaxun.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

/**
 * 在线客服：打开与平台客服的会话
 */
public class OnlineActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RongIM.getInstance().startConversation(this, Conversation.ConversationType.PRIVATE, "kefu", "在线客服");
        finish();
    }
}
