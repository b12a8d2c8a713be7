/*
 * Shows a single chat screen whose conversation type and target id come from the launching
 * intent's URI, and keeps its title bar in step with the other side. The title starts as the URI's
 * title parameter or, when that is empty, a name fetched from the server. A typing listener posts
 * codes to mHandler, which swaps the title between that name and a typing notice on the main
 * thread. A separate lookup stores the peer's pk for the head-icon click, onStop deletes one
 * message whose id is kept in preferences, and getUserInfo fills the IM kit's user cache
 * asynchronously.
 */
package com.w806937180.jgy.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.jaeger.library.StatusBarUtil;
import com.w806937180.jgy.R;
import com.w806937180.jgy.api.RetrofitUtils;
import com.w806937180.jgy.bean.BaseBean;
import com.w806937180.jgy.bean.IMUserInfoBean;
import com.w806937180.jgy.bean.UserInfoBean;
import com.w806937180.jgy.utils.ConstantUtils;
import com.w806937180.jgy.utils.SPUtil;
import com.w806937180.jgy.utils.ToastUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.TypingMessage.TypingStatus;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 会话界面
 */

public class ConversationActivity extends BaseActivity implements RongIM.UserInfoProvider {

    private String mTargetId;
    /**
     * Name restored when typing stops; set from the URI parameter in initView and overwritten by
     * getUser when that fetch succeeds.
     */
    private String title;
    @BindView(R.id.tv_title)
    TextView mTitle;
    private final String TextTypingTitle = "对方正在输入...";
    private final String VoiceTypingTitle = "对方正在讲话...";

    /**
     * Message codes for mHandler: 0 restores the saved title, 1 shows the text-typing notice, 2
     * the voice notice.
     */
    public static final int SET_TARGET_ID_TITLE = 0;
    public static final int SET_TEXT_TYPING_TITLE = 1;
    public static final int SET_VOICE_TYPING_TITLE = 2;
    @BindView(R.id.iv_back)
    ImageView mBack;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    /**
     * Created while the activity is constructed on the main thread, so the typing listener can
     * post codes here and the TextView is only touched from the UI thread; codes other than the
     * three constants are ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SET_TARGET_ID_TITLE:
                    mTitle.setText(title);
                    break;
                case SET_TEXT_TYPING_TITLE:
                    mTitle.setText(TextTypingTitle);
                    break;
                case SET_VOICE_TYPING_TITLE:
                    mTitle.setText(VoiceTypingTitle);
                    break;
            }
        }
    };
    private Conversation.ConversationType mConversationType;
    /**
     * Server pk of the peer, null until getUserInfos succeeds; handed to the company card screen.
     */
    String pk_user;
    /**
     * Preferences file holding the targetId written in initView and the message_id read in onStop.
     */
    SPUtil spUtil;

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.status_bar_color), 40);
    }

    @Override
    protected void setMyContentView() {
        setContentView(R.layout.activity_conversation);
    }

    @Override
    protected void initView() {
        spUtil = new SPUtil(this, "app_date");
        // getData() must be non-null: the screen expects a URI carrying targetId and title query
        // parameters; the target id is also saved to preferences under targetId.
        String targetId = getIntent().getData().getQueryParameter("targetId");
        spUtil.putString("targetId", targetId);
        // The typing listener compares against the conversation this screen shows.
        mTargetId = targetId;
        // The last path segment names the conversation type, e.g. a URI ending in /private gives
        // PRIVATE; Locale.US keeps upper-casing independent of the device locale, and valueOf
        // throws IllegalArgumentException for a segment that matches no constant.
        mConversationType = Conversation.ConversationType.valueOf(getIntent().getData().getLastPathSegment().toUpperCase(Locale.US));
        Log.e("TAG", "targetId = " + targetId);
        String titles = getIntent().getData().getQueryParameter("title");
        title = titles;
        // Only the exact empty string triggers the server lookup; a missing parameter (null) takes
        // the first branch.
        if (!"".equals(titles)) {
            mTitle.setText(titles);
        } else {
            getUser(targetId);
        }
        // Listener registration and the pk lookup run on every initView, whichever title path was
        // taken.
        rongStatusChange();
        getUserInfos(targetId);
    }

    private void getUserInfos(String targetId) {
        Call<UserInfoBean> userInfo = RetrofitUtils.getInstance().getUserInfo(targetId);
        userInfo.enqueue(new Callback<UserInfoBean>() {
            @Override
            public void onResponse(Call<UserInfoBean> call, Response<UserInfoBean> response) {
                UserInfoBean userInfoBean = response.body();
                if (userInfoBean != null) {
                    int code = userInfoBean.getCode();
                    if (code == 0) {
                        UserInfoBean.DataBean data = userInfoBean.getData();
                        if (data != null) {
                            pk_user = data.getPk();
                        }
                    } else {
                        ToastUtil.tosi(ConversationActivity.this, userInfoBean.getErrmsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<UserInfoBean> call, Throwable t) {

            }
        });
    }

    @Override
    protected void initData() {
    }

    private void rongStatusChange() {
        RongIMClient.setTypingStatusListener(new RongIMClient.TypingStatusListener() {
            @Override
            public void onTypingStatusChanged(Conversation.ConversationType type, String targetId, Collection<TypingStatus> typingStatusSet) {
                Log.e("ConversationActivity", "onTypingStatusChanged ");
                // Events for other conversations are ignored, so a different chat's typing never
                // changes this title.
                if (type.equals(mConversationType) && targetId.equals(mTargetId)) {
                    // An empty set means the other side stopped typing, so the saved title is
                    // restored.
                    int count = typingStatusSet.size();
                    if (count > 0) {
                        Iterator iterator = typingStatusSet.iterator();
                        // Only the first status is inspected; its content type is the object name
                        // of the message being composed.
                        TypingStatus status = (TypingStatus) iterator.next();
                        String objectName = status.getTypingContentType();
                        // Each message class's MessageTag value is its object name, so comparing
                        // against it tells text from voice; any other content type leaves the
                        // title unchanged.
                        MessageTag textTag = TextMessage.class.getAnnotation(MessageTag.class);
                        MessageTag voiceTag = VoiceMessage.class.getAnnotation(MessageTag.class);
                        if (objectName.equals(textTag.value())) {
                            mHandler.sendEmptyMessage(SET_TEXT_TYPING_TITLE);
                        } else if (objectName.equals(voiceTag.value())) {
                            mHandler.sendEmptyMessage(SET_VOICE_TYPING_TITLE);
                        }
                    } else {
                        mHandler.sendEmptyMessage(SET_TARGET_ID_TITLE);
                    }
                }
            }
        });
    }


    private void getUser(final String targetId) {
        Call<BaseBean<IMUserInfoBean>> getImUserInfo = RetrofitUtils.getInstance().getImUserInfo(targetId);
        getImUserInfo.enqueue(new Callback<BaseBean<IMUserInfoBean>>() {
            @Override
            public void onResponse(Call<BaseBean<IMUserInfoBean>> call, Response<BaseBean<IMUserInfoBean>> response) {
                BaseBean<IMUserInfoBean> baseBean = response.body();
                if (baseBean != null && baseBean.getCode() == 0) {
                    // Stored in title as well, so the typing-stopped path restores this name
                    // rather than the empty URI value.
                    title = baseBean.getData().getName();
                    mTitle.setText(title);
                }
            }

            @Override
            public void onFailure(Call<BaseBean<IMUserInfoBean>> call, Throwable t) {

            }
        });
    }

    @OnClick({R.id.iv_back, R.id.iv_head})
    @Optional
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_head:
                companyDetaills();
                break;
        }
    }

    private void companyDetaills() {
        Intent intent = new Intent(this, CompanyCardActivity.class);
        // pk_user is still null if getUserInfos has not returned successfully yet.
        intent.putExtra("userPk", pk_user);
        startActivity(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A message_id of 0 means nothing is pending; any other value is deleted through the IM
        // kit each time the screen stops.
        int msgId = spUtil.getInt("message_id", 0);
        int[] msg = {msgId};
        Log.e("TAG", "msgid = " + msgId);
        if (msgId != 0) {
            RongIM.getInstance().deleteMessages(msg, new RongIMClient.ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    Log.e("TAG", "onSuccess");
                    // Reset only on success, so a failed deletion is tried again at the next
                    // onStop.
                    spUtil.putInt("message_id", 0);
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    Log.e("TAG", "onError = " + errorCode);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public UserInfo getUserInfo(String userId) {
        getUsers(userId);
        return null;
    }

    private void getUsers(String userId) {
        Call<BaseBean<IMUserInfoBean>> getImUserInfo = RetrofitUtils.getInstance().getImUserInfo(userId);
        getImUserInfo.enqueue(new Callback<BaseBean<IMUserInfoBean>>() {
            @Override
            public void onResponse(Call<BaseBean<IMUserInfoBean>> call, Response<BaseBean<IMUserInfoBean>> response) {
                BaseBean<IMUserInfoBean> baseBean = response.body();
                if (baseBean != null) {
                    int code = baseBean.getCode();
                    if (code == 0) {
                        Log.e("TAG", "baseBean = " + baseBean.toString());
                        String userId = baseBean.getData().getId();
                        String userName = baseBean.getData().getName();
                        // The avatar URL is RES_URL followed directly by the server's litpic
                        // value.
                        String headImgUrl = ConstantUtils.RES_URL + baseBean.getData().getLitpic();

                        UserInfo user = new UserInfo(userId, userName, Uri.parse(headImgUrl));
                        // Updates the IM kit's cached profile for this user id with the fetched
                        // name and avatar.
                        RongIM.getInstance().refreshUserInfoCache(user);
                    } else {
                        // Non-zero codes toast the server message; a missing body and a network
                        // failure toast a fixed message, the latter with the exception text
                        // appended.
                        com.sobot.chat.utils.ToastUtil.showLongToast(getApplicationContext(), baseBean.getErrmsg());
                    }
                } else {
                    com.sobot.chat.utils.ToastUtil.showLongToast(getApplicationContext(), "获取 IM 用户信息失败");
                }
            }

            @Override
            public void onFailure(Call<BaseBean<IMUserInfoBean>> call, Throwable t) {
                com.sobot.chat.utils.ToastUtil.showLongToast(getApplicationContext(), "获取 IM 用户信息失败：" + t.getMessage());
            }
        });
    }

}
