/*
 * Keys under which user data is stored locally.
 */
package com.pelvano.library.model.enums;

/**
 * 本地保存的键
 */
public enum StorageKey {
    USER,
    ROOM_USER
}
