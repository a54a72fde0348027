package com.pelvano.api;

import com.pelvano.libs.business.models.ExpressionInfo;

import java.util.HashMap;
import java.util.List;

/**
 * 业务接口
 */
public interface ApiAction {

    /** 云服务器信息，回调原始响应内容 */
    void getCloudServerInfo(String apiVersion, ActionCallbackListener<String> listener);

    /** 进入课堂，回调原始响应内容 */
    void enterClass(HashMap<String, Object> params, ActionCallbackListener<String> listener);

    /** 上传错误信息 */
    void uploadErrorMessage(HashMap<String, Object> params, ActionCallbackListener<Void> listener);

    /** 表情列表 */
    void getEomjiData(HashMap<String, Object> params, ActionCallbackListener<List<ExpressionInfo>> listener);
}
