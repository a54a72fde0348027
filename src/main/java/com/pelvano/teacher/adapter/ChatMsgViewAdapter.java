/*
 * Feeds a list with chat messages, using a left-hand row layout for messages whose getIsCome is
 * TRUE and a right-hand one for all others. getItemViewType picks the side, and getView relies on
 * that choice. Because getViewTypeCount reports two types, the list only hands back a recycled row
 * of the same side. Each row caches its four child views in a ViewHolder tag. getView fills in the
 * save time, the text, the peer's name on incoming rows and an avatar loaded through
 * ImageManager2.
 */
package com.pelvano.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvano.teacher.R;
import com.pelvano.teacher.model.Message;
import com.pelvano.teacher.utils.ImageManager2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 聊天记录：收到的消息在左，发出的在右
 */
public class ChatMsgViewAdapter extends BaseAdapter {

    /**
     * These must stay 0 and 1, because BaseAdapter requires view types from 0 to
     * getViewTypeCount() - 1.
     */
    private static final int TYPE_COME = 0, TYPE_TO = 1;

    private final Context context;
    private final List<Message> msgs;
    private final String nameCn;
    private final LayoutInflater inflater;

    public ChatMsgViewAdapter(Context context, List<Message> msgs, String nameCn) {
        this.context = context;
        this.msgs = msgs;
        this.nameCn = nameCn;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return msgs.size();
    }

    @Override
    public Object getItem(int position) {
        return msgs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // A null getIsCome counts as sent and goes to the right-hand layout, so it does not throw
        // on unboxing.
        return Boolean.TRUE.equals(msgs.get(position).getIsCome()) ? TYPE_COME : TYPE_TO;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Message msg = msgs.get(position);
        boolean isCome = getItemViewType(position) == TYPE_COME;
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(isCome ? R.layout.chatting_item_msg_text_left
                    : R.layout.chatting_item_msg_text_right, null);
            holder = new ViewHolder();
            holder.tvSendTime = (TextView) convertView.findViewById(R.id.tv_sendtime);
            holder.ivUserHead = (ImageView) convertView.findViewById(R.id.iv_userhead);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_chatcontent);
            holder.tvUserName = (TextView) convertView.findViewById(R.id.tv_username);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Long saveTime = msg.getSaveTime();
        // A message without a save time shows an empty time line. A new formatter is built for
        // each row and uses the device's default locale and time zone.
        holder.tvSendTime.setText(saveTime == null ? ""
                : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(saveTime)));
        holder.tvContent.setText(msg.getMsgDetail());
        holder.tvUserName.setText(isCome ? nameCn : "");
        // home_page_user_icon shows while loading, when the URL is null or empty, and when loading
        // fails.
        ImageManager2.from(context).displayImage(holder.ivUserHead, msg.getImgUrl(),
                R.drawable.home_page_user_icon, 100, 100);
        return convertView;
    }

    static class ViewHolder {
        TextView tvSendTime;
        ImageView ivUserHead;
        TextView tvContent;
        TextView tvUserName;
    }
}
