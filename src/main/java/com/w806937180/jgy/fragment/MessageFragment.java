package com.w806937180.jgy.fragment;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.w806937180.jgy.R;
import com.w806937180.jgy.activity.ZWFApplication;
import com.w806937180.jgy.adapter.ConversationListAdapterEx;
import com.w806937180.jgy.adapter.SystemMsgAdapter;
import com.w806937180.jgy.api.RetrofitUtils;
import com.w806937180.jgy.bean.BaseBean;
import com.w806937180.jgy.bean.SystemMsgBean;
import com.w806937180.jgy.event.LoginEvent;
import com.w806937180.jgy.event.MessageNumsEvent;
import com.w806937180.jgy.message.RongUtils;
import com.w806937180.jgy.message.ShowMoreMsgActivity;
import com.w806937180.jgy.message.TextMsgActivity;
import com.w806937180.jgy.utils.SPUtil;
import com.w806937180.jgy.utils.ToastUtil;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen with the instant-messaging conversation list above a short list of system messages. It is
 * also the user info provider for RongIM, so it answers lookups for user ids.
 */
public class MessageFragment extends BaseFragment implements RongIM.UserInfoProvider {

    @BindView(R.id.fl_conversation_list)
    FrameLayout flConversationList;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.tv_is_login)
    TextView tvIsLogin;

    SPUtil spUtil;
    private String mToken;

    /**
     * Values of SystemMsgBean.getMsgLable(). Only TEXT_MSG and JOB_MSG are handled when an item is
     * clicked.
     */
    private final int TEXT_MSG = 1;
    private final int JOB_MSG = 2;
    private final int DEAL_MSG = 3;
    private final int JOB_PUSH_MSG = 4;
    private final int WORKER_PUSH_MSG = 5;

    private List<SystemMsgBean> mSystemMsgs = new ArrayList<>();
    private SystemMsgAdapter mAdapter;

    private SystemMsgAdapter.OnSystemMsgItemClickListener msgItemClickListener = new SystemMsgAdapter.OnSystemMsgItemClickListener() {
        @Override
        public void onItemClickListener(int position) {
            // The item is set to state 3 and redrawn before the switch. Every clicked message gets
            // marked, even those whose label opens no screen.
            int msglable = mSystemMsgs.get(position).getMsgLable();
            mSystemMsgs.get(position).setState(3);
            mAdapter.notifyItemChanged(position);

            switch (msglable) {
                case TEXT_MSG://文本消息
                case JOB_MSG://雇工消息
                    Intent intent = new Intent(mContext, TextMsgActivity.class);
                    // The detail screen gets only the message PK and loads the rest itself.
                    intent.putExtra("message_pk", mSystemMsgs.get(position).getPK());
                    startActivity(intent);
                    break;
            }

        }
    };

    @Override
    public void initPresenter() {

    }

    @Override
    public View initRootView(LayoutInflater inflater, ViewGroup container) {
        mRootView = inflater.inflate(R.layout.fragment_message, container, false);
        return mRootView;
    }

    @Override
    public void initView() {
        // Registration here pairs with the unregister in onDestroy. The fragment must stay
        // registered while hidden so it still receives LoginEvent.
        EventBus.getDefault().register(this);

        spUtil = new SPUtil(mContext, "app_date");
        // An empty token means logged out. The token is read once here, and onLogin reads it
        // again.
        mToken = spUtil.getString("token", "");
        // Returns the cached child fragment if one exists, so the conversation list is built only
        // once.
        mConversationListFragment = initConversationList();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.fl_conversation_list, mConversationListFragment).commit();

        RongUtils.setMyExtensionModule(mContext);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvContent.setLayoutManager(manager);
        mAdapter = new SystemMsgAdapter(mContext, mSystemMsgs, msgItemClickListener);
        rvContent.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        super.initData();
        // Provider, unread observer and visible lists are set up only for a logged-in user.
        // Otherwise the login prompt layout stays as inflated.
        if (!TextUtils.isEmpty(mToken)) {

            RongIM.setUserInfoProvider(this, true);
            RongIM.getInstance().addUnReadMessageCountChangedObserver(mUnReadObserver = new IUnReadMessageObserver() {
                @Override
                public void onCountChanged(int i) {
                    mRongMessageNums = i;
                    // The badge count is chat unread plus system messages. For example, 3 unread
                    // chats and 2 system messages post 5.
                    EventBus.getDefault().post(new MessageNumsEvent(mRongMessageNums + mSystemMessageNums));
                }
            }, Conversation.ConversationType.PRIVATE);

            flConversationList.setVisibility(View.VISIBLE);
            rvContent.setVisibility(View.VISIBLE);
            tvIsLogin.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // System messages are fetched again on every resume, so the list reflects messages read
        // elsewhere.
        if (!TextUtils.isEmpty(mToken)) {
            getSystemMessageNums();
        }
    }

    @Optional
    @OnClick(R.id.tv_show_more)
    public void onClicked(View v) {
        if (fastClick()) {
            Intent intent = new Intent(mContext, ShowMoreMsgActivity.class);
            startActivity(intent);
        }
    }

    private String mIMToken = "";
    private boolean mIMTokenRefetched;

    private void getSystemMessageNums() {
        Map<String, Object> params = new HashMap<>();
        params.put("entablestate", 2);
        params.put("type", 0);
        params.put("rows", 2);
        Call<BaseBean<List<SystemMsgBean>>> systemMsg = RetrofitUtils.getInstance().getSystemMsg(mToken, params);
        systemMsg.enqueue(new Callback<BaseBean<List<SystemMsgBean>>>() {
            @Override
            public void onResponse(Call<BaseBean<List<SystemMsgBean>>> call, Response<BaseBean<List<SystemMsgBean>>> response) {
                BaseBean<List<SystemMsgBean>> body = response.body();
                if (body != null) {
                    int code = body.getCode();
                    Log.e(TAG, "systemMsg code = " + code);
                    if (code == 0) {
                        // A code 0 response replaces the list rather than appending to it.
                        mSystemMsgs.clear();
                        List<SystemMsgBean> datas = body.getData();
                        // The unread system messages join the chat unread count on the badge.
                        mSystemMessageNums = body.getPage() != null ? body.getPage().getTotal() : (datas == null ? 0 : datas.size());
                        EventBus.getDefault().post(new MessageNumsEvent(mRongMessageNums + mSystemMessageNums));
                        if (datas != null && datas.size() != 0) {
                            Log.e(TAG, "systemMsg size = " + datas.size());
                            for (SystemMsgBean data : datas) {
                                mSystemMsgs.add(data);
                            }
                            Log.e(TAG, "resonposen dizhi = " + mSystemMsgs.toString());
                        }
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // On a non-zero code the server's message is shown and the current list is
                        // kept.
                        ToastUtil.tosi(mContext, body.getErrmsg());
                    }

                }
            }

            // Network failures are silent; the list keeps its last contents.
            @Override
            public void onFailure(Call<BaseBean<List<SystemMsgBean>>> call, Throwable t) {

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(LoginEvent event) {
        // Login rereads the token, refreshes system messages, and hooks up RongIM again. It then
        // fetches a fresh IM token and connects.
        if (event.isLogin()) {
            mToken = spUtil.getString("token", "");
            getSystemMessageNums();
            RongIM.setUserInfoProvider(this, true);
            // The observer of an earlier login is replaced, not joined by a second one.
            RongIM.getInstance().removeUnReadMessageCountChangedObserver(mUnReadObserver);
            RongIM.getInstance().addUnReadMessageCountChangedObserver(mUnReadObserver = new IUnReadMessageObserver() {
                @Override
                public void onCountChanged(int i) {
                    mRongMessageNums = i;
                    EventBus.getDefault().post(new MessageNumsEvent(mRongMessageNums + mSystemMessageNums));
                }
            }, Conversation.ConversationType.PRIVATE);

            flConversationList.setVisibility(View.VISIBLE);
            rvContent.setVisibility(View.VISIBLE);
            tvIsLogin.setVisibility(View.GONE);
            reGetIMToken();
        } else {
            // Logout only swaps visibility back to the login prompt.
            flConversationList.setVisibility(View.GONE);
            rvContent.setVisibility(View.GONE);
            tvIsLogin.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing when there is no login token, so no connect is attempted.
     */
    private void reGetIMToken() {
        mToken = spUtil.getString("token", "");
        if (!TextUtils.isEmpty(mToken)) {
            Call<BaseBean<String>> getIMToken = RetrofitUtils.getInstance().getIMToken(mToken);

            getIMToken.enqueue(new Callback<BaseBean<String>>() {
                @Override
                public void onResponse(Call<BaseBean<String>> call, Response<BaseBean<String>> response) {
                    BaseBean<String> baseBean = response.body();
                    if (baseBean != null) {
                        int code = baseBean.getCode();
                        if (code == 0) {
                            mIMToken = baseBean.getData();
                        }
                    }
                    // Connect runs whatever the response was. If the fetch did not return code 0,
                    // mIMToken still holds its previous value, which starts as an empty string.
                    connectRong();
                }

                @Override
                public void onFailure(Call<BaseBean<String>> call, Throwable t) {
                    // Failure also connects with whatever token is already held.
                    connectRong();
                }
            });
        }
    }

    private void connectRong() {
        // Connects only from the main process, whose name equals the package name. Other processes
        // of the app skip the connect.
        if (mContext.getApplicationInfo().packageName.equals(ZWFApplication.getCurProcessName(mContext.getApplicationContext()))) {
            // Turns a null token into an empty string before it is passed to connect.
            if (TextUtils.isEmpty(mIMToken)) {
                mIMToken = "";
            }
            RongIM.connect(mIMToken, new RongIMClient.ConnectCallback() {
                @Override
                public void onTokenIncorrect() {
                    // A rejected token triggers one new fetch, which connects again. A token
                    // rejected right after that (or none fetched) stops here.
                    if (!mIMTokenRefetched) {
                        mIMTokenRefetched = true;
                        reGetIMToken();
                    }
                }

                @Override
                public void onSuccess(String s) {
                    Log.e("TAG", "onSuccess ########");
                    mIMTokenRefetched = false;
                    RongIM.getInstance().enableNewComingMessageIcon(true);//显示新消息提醒
                    RongIM.getInstance().enableUnreadMessageIcon(true);//显示未读消息数目
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    Log.e("TAG", "onError ########");
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        RongIM.getInstance().removeUnReadMessageCountChangedObserver(mUnReadObserver);
    }

    @Override
    public UserInfo getUserInfo(String s) {
        RongUtils.getUser(s, mContext);
        return null;
    }

    private Fragment mConversationListFragment = null;
    private Conversation.ConversationType[] mConversationsTypes = null;
    private int mRongMessageNums;
    private int mSystemMessageNums;
    private IUnReadMessageObserver mUnReadObserver;

    /**
     * Lazy and idempotent: later calls return the same instance. The URI lists only private
     * conversations, with the value "false".
     */
    private Fragment initConversationList() {
        if (mConversationListFragment == null) {
            ConversationListFragment listFragment = new ConversationListFragment();
            listFragment.setAdapter(new ConversationListAdapterEx(RongContext.getInstance()));
            Uri uri = Uri.parse("rong://" + mContext.getApplicationInfo().packageName).buildUpon()
                    .appendPath("conversationlist")
                    .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false").build();
            mConversationsTypes = new Conversation.ConversationType[]{Conversation.ConversationType.PRIVATE,
                    Conversation.ConversationType.GROUP, Conversation.ConversationType.PUBLIC_SERVICE,
                    Conversation.ConversationType.APP_PUBLIC_SERVICE, Conversation.ConversationType.SYSTEM};

            listFragment.setUri(uri);
            mConversationListFragment = listFragment;
            return listFragment;
        } else {
            return mConversationListFragment;
        }
    }
}
