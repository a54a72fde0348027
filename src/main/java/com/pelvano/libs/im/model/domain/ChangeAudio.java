package com.pelvano.libs.im.model.domain;

/**
 * 课堂里切换的音频通道（UserInfo 保存当前这一个）
 */
public class ChangeAudio {
}
