/*
 * Screen for changing the logged-in user's password. Clicking OK checks the three fields in order
 * and stops at the first problem with a toast. When all pass, it posts the login name with the MD5
 * hex of the old and new passwords and disables the button until a reply arrives. On result 1 it
 * updates the stored password and closes; otherwise it shows the server's reason.
 */
package com.pelvano.teacher.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pelvano.libs.business.TeacherVisitPath;
import com.pelvano.libs.ucpaas.common.JsonMap;
import com.pelvano.libs.ucpaas.common.JsonParseHelper;
import com.pelvano.libs.ucpaas.utils.Md5Util;
import com.pelvano.teacher.BaseActivity;
import com.pelvano.teacher.R;
import com.pelvano.teacher.utils.MyToast;

import java.util.HashMap;

import org.apache.http.Header;

/**
 * 修改密码
 */
public class ChangePassWordActivity extends BaseActivity {

    @ViewInject(R.id.change_pwd_edit_old_pwd)
    private EditText edit_old_pwd;
    @ViewInject(R.id.change_pwd_edit_new_pwd)
    private EditText edit_new_pwd;
    @ViewInject(R.id.change_pwd_edit_confirm_pwd)
    private EditText edit_confirm_pwd;
    @ViewInject(R.id.change_pwd_btn_ok)
    private Button btn_ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_pwd_activity);
        // Injection must follow setContentView so the annotated views are found in the layout.
        ViewUtils.inject(this);
    }

    @OnClick(R.id.change_pwd_btn_ok)
    public void submit(View v) {
        String oldPwd = edit_old_pwd.getText().toString();
        // final so the response handler can read it later.
        final String newPwd = edit_new_pwd.getText().toString();
        String confirmPwd = edit_confirm_pwd.getText().toString();
        if (isTextEmpty(oldPwd)) {
            MyToast.showToast(this, R.string.changepwd_toast_oldpwd_null);
        } else if (isTextEmpty(newPwd)) {
            MyToast.showToast(this, R.string.changepwd_toast_newpwd_null);
        } else if (isTextEmpty(confirmPwd)) {
            MyToast.showToast(this, R.string.changepwd_toast_confirmpwd_null);
        } else if (!newPwd.equals(confirmPwd)) {
            MyToast.showToast(this, R.string.changepwd_toast_confirmpwd_error);
        } else {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("apiVersion", "2.0");
            params.put("loginName", getMyApplication().getUserName());
            // Passwords are sent as 32-character lowercase MD5 hex, not as typed.
            params.put("oldPwd", Md5Util.makeMd5Sum(oldPwd.getBytes()));
            params.put("newPwd", Md5Util.makeMd5Sum(newPwd.getBytes()));
            // Disabled to block a second submit while the request is in flight; both callbacks
            // enable it again.
            btn_ok.setEnabled(false);
            myAsyncHttpClient.asyHttp_POST(TeacherVisitPath.CHANGE_PASSWORE, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    btn_ok.setEnabled(true);
                    // An empty or non-JSON body parses to an empty map whose result reads as 0, so
                    // it takes the failure branch with an empty reason.
                    JsonMap<String, Object> result = JsonParseHelper.getJsonMap(
                            responseBody == null ? "" : new String(responseBody));
                    if (result.getInt("result") == 1) {
                        // 新密码用于之后进教室；记住了密码时一并更新
                        getMyApplication().setUserPwd(newPwd);
                        // Only an already stored password is rewritten, so nothing new is saved
                        // for users who had none stored.
                        if (!isTextEmpty(getSp("sp_userpwd", ""))) {
                            saveSp("sp_userpwd", newPwd);
                        }
                        MyToast.showToast(ChangePassWordActivity.this, "密码修改成功");
                        finish();
                    } else {
                        MyToast.showToast(ChangePassWordActivity.this, result.getString("reason"));
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    btn_ok.setEnabled(true);
                    // AsyncHttpResponseHandler also sends non-2xx statuses here, not only network
                    // errors.
                    MyToast.showToast(ChangePassWordActivity.this, "密码修改失败，请检查网络");
                }
            }, "changePwd");
        }
    }
}
