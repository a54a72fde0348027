/*
 * Builds a static map of five page items keyed by their id, the strings "1" to "5", filled once
 * when the class loads.
 */
package com.pelvano.teacther.dummy;

import java.util.HashMap;
import java.util.Map;

/**
 * 主界面右侧的页面：id 为页面号（1 首页、2 我的老师、3 课程安排、4 答疑、5 设置）
 */
public class DummyContent {

    public static Map<String, DummyItem> ITEM_MAP = new HashMap<String, DummyItem>();

    static {
        for (int page = 1; page <= 5; page++) {
            DummyItem item = new DummyItem(String.valueOf(page));
            ITEM_MAP.put(item.id, item);
        }
    }

    public static class DummyItem {
        public String id;

        public DummyItem(String id) {
            this.id = id;
        }
    }
}
