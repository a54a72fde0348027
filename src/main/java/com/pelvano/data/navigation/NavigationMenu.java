/*
 * Holds a shared, mutable list of menu items whose keys are the page numbers as strings.
 */
package com.pelvano.data.navigation;

import java.util.ArrayList;
import java.util.List;

/**
 * 左侧导航菜单：key 为右侧页面号（1 首页、2 我的老师、3 课程安排、4 答疑、5 设置）
 */
public class NavigationMenu {

    public static List<Item> items = new ArrayList<Item>();

    static {
        // Fills in keys "1" through "5" in order, so list position i holds page i+1.
        for (int page = 1; page <= 5; page++) {
            items.add(new Item(String.valueOf(page)));
        }
    }

    public static class Item {
        public String key;

        public Item(String key) {
            this.key = key;
        }
    }
}
