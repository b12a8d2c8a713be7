// Stand-in for RongCloud IMKit (not served): one conversation's messages, drawn by their providers, and the extension bar.
package io.rong.imkit.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

public class ConversationFragment extends Fragment {
    private Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
    private String targetId;
    private RongExtension extension;
    private final List<Message> messages = new ArrayList<>();
    private final BaseAdapter adapter = new MessageAdapter();
    private final Runnable refresher = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    /** The conversation is the hosting activity's rong://<package>/conversation/<type>?targetId=... */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Uri data = getActivity().getIntent().getData();
        if (data != null) {
            targetId = data.getQueryParameter("targetId");
            for (Conversation.ConversationType type : Conversation.ConversationType.values()) {
                if (type.getName().equals(data.getLastPathSegment())) {
                    conversationType = type;
                }
            }
        }
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        ListView list = new ListView(getActivity());
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        extension = new RongExtension(getActivity(), this, conversationType, targetId);
        root.addView(extension);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        RongIM.getInstance().addChangeListener(refresher);
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        RongIM.getInstance().removeChangeListener(refresher);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (IPluginModule plugin : extension.getPlugins()) {
            plugin.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** Showing the conversation marks its messages read. */
    private void refresh() {
        RongIM.getInstance().clearMessagesUnreadStatus(conversationType, targetId);
        messages.clear();
        messages.addAll(RongIM.getInstance().getMessages(conversationType, targetId));
        adapter.notifyDataSetChanged();
    }

    private class MessageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Message getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return getItem(position).getMessageId();
        }

        @Override
        @SuppressWarnings("unchecked")
        public View getView(final int position, View convertView, ViewGroup parent) {
            final Message message = getItem(position);
            final IContainerItemProvider.MessageProvider provider = RongIM.getInstance().getMessageProvider(message.getContent().getClass());
            LinearLayout row = new LinearLayout(getActivity());
            int pad = (int) (8 * getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);
            boolean outgoing = message.getMessageDirection() == Message.MessageDirection.SEND;
            row.setGravity(outgoing ? Gravity.END : Gravity.START);
            final View item;
            if (provider != null) {
                final UIMessage uiMessage = new UIMessage(message);
                item = provider.newView(getActivity(), row);
                provider.bindView(item, position, message.getContent(), uiMessage);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        provider.onItemClick(v, position, message.getContent(), uiMessage);
                    }
                });
                if (provider.getClass().getAnnotation(ProviderTag.class).centerInHorizontal()) {
                    row.setGravity(Gravity.CENTER_HORIZONTAL);
                }
            } else {
                // With no registered provider, this stub draws a plain text bubble itself, showing
                // the text or the bracketed tag value or class name. RongCloud IMKit draws such
                // messages with its unknown-message provider instead.
                TextView text = new TextView(getActivity());
                text.setTextColor(Color.BLACK);
                text.setBackgroundColor(outgoing ? Color.rgb(0xc8, 0xe6, 0xc9) : Color.WHITE);
                text.setPadding(pad, pad, pad, pad);
                MessageTag tag = message.getContent().getClass().getAnnotation(MessageTag.class);
                text.setText(message.getContent() instanceof TextMessage ? ((TextMessage) message.getContent()).getContent()
                        : "[" + (tag == null ? message.getContent().getClass().getSimpleName() : tag.value()) + "]");
                item = text;
            }
            row.addView(item);
            return row;
        }
    }
}
