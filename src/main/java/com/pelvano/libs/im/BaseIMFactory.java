/*
 * Keeps one process-wide messaging factory, created as a YimiFactory on the first getInstance
 * call. The concrete factory supplies the messager and the steps to initialise and reconnect it.
 */
package com.pelvano.libs.im;

import android.content.Context;

import com.umeng.socialize.utils.Log;
import com.pelvano.libs.android.ICallback;

/**
 * 即时通信的工厂方法,这里使用了简单工厂模式
 *
 *
 */
public abstract class BaseIMFactory {
    private static BaseIMFactory instance;

    /**
     * The first call creates the factory; every later call returns that same object.
     */
    public static BaseIMFactory getInstance() {
        if (instance == null) {
            Log.i("BaseIMFactory------>", "BaseIMFactory-------------->:");
            instance = new YimiFactory();
        }
        return instance;
    }

    /**
     * 返回一个消息发送器
     *
     * @return
     */
    public abstract BaseMessager getMessager();

    public abstract void initMessager(Context context, ICallback<String> onSucc, ICallback<String> onFail, String ucUserName, String ucPassword, int lessonId, boolean isReconnect);

    public abstract void reconnectYiMiMessage(String ucUserName, String ucPassword, int lessonId);

}
