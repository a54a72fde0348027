/*
 * Holds the fixed home page message categories as pairs of string and drawable resource ids, added
 * in display order when the class loads.
 */
package com.pelvano.teacther.dummy;

import com.pelvano.teacher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页的消息分类（第 0 项为易米信使）
 */
public class MessageListContent {

    public static List<MessageItem> ITEMS = new ArrayList<MessageItem>();

    static {
        // List order is insertion order, so this entry stays at index 0.
        ITEMS.add(new MessageItem(R.string.home_page_yimi_messenger, R.drawable.home_page_yimi_messenger));
        ITEMS.add(new MessageItem(R.string.home_page_lesson_about_consulting, R.drawable.home_page_lessin_about_consulting));
        ITEMS.add(new MessageItem(R.string.home_page_complaints_suggestions, R.drawable.home_page_complaints_suggestion));
    }

    public static class MessageItem {
        /** 名称的字符串资源 */
        public int content;
        /** 图标的图片资源 */
        public int image;

        public MessageItem(int content, int image) {
            this.content = content;
            this.image = image;
        }
    }
}
