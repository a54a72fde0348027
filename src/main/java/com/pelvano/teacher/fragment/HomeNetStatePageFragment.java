/*
 * Shows the network-quality page and keeps it up to date from NetTester results. When no socket IP
 * is stored, setup chains three asynchronous steps. It fetches server info from the API, resolves
 * its domain to a URL, then GETs that URL and parses the body into an address string. That string
 * is saved and passed to a new NetTester. Each test result reaches onSpeedResult, which maps speed
 * and loss to one of three states and restyles the page through updateNetState. Tapping the
 * network image uses currentState either to offer a retest dialog or to open NetLineDialog, whose
 * onChangeLine callback navigates to the line-change page. The static isAlive and instance fields
 * expose the latest instance's lifecycle to other code.
 */
package com.pelvano.teacher.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pelvano.api.ApiCallback;
import com.pelvano.api.ApiClient;
import com.pelvano.comp.dialog.NetLineDialog;
import com.pelvano.core.NetTester;
import com.pelvano.library.util.AppConfig;
import com.pelvano.library.util.AppLogger;
import com.pelvano.library.util.ServerUrlResolver;
import com.pelvano.library.model.domain.ServerInfo;
import com.pelvano.libs.business.AppConstants;
import com.pelvano.libs.business.models.teacherModel.UserInfo;
import com.pelvano.libs.ucpaas.storage.PreferenceStore;
import com.pelvano.libs.ucpaas.common.JsonUtils;
import com.pelvano.libs.ucpaas.common.HttpRequestClient;
import com.pelvano.teacher.BaseFragment;
import com.pelvano.teacher.R;
import com.pelvano.teacher.activity.TeacherMainActivity;

import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class HomeNetStatePageFragment extends BaseFragment implements View.OnClickListener, NetLineDialog.Callback, NetTester.Listener {
    /**
     * Set true in onCreate and false in onDestroyView, so it reflects whether the most recently
     * created instance still has its view.
     */
    public static boolean isAlive = false;
    public static Fragment instance;

    private final String className = this.getClass().getSimpleName();
    private TeacherMainActivity.PageNavigator callback;

    public HomeNetStatePageFragment() {
    }

    /**
     * Supplies the navigator used by the back button and onChangeLine; with the no-argument
     * constructor it stays null and both calls are skipped.
     */
    @SuppressLint("ValidFragment")
    public HomeNetStatePageFragment(TeacherMainActivity.PageNavigator callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        isAlive = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_item_net_test, container, false);
        initViews(rootView);
        // Must run after initViews, which assigns contactText.
        setupContactLink(rootView);
        return rootView;
    }

    ImageView backButton;
    BroadcastReceiver networkReceiver;
    private LinearLayout stateLayout;
    private TextView stateText;
    private TextView contentText;
    private ImageView networkImage;
    private TextView lineButton;
    private TextView contactText;
    private boolean linesExpanded;
    private HttpRequestClient requestClient;

    private void initViews(View rootView) {
        backButton = (ImageView) rootView.findViewById(R.id.btn_back);
        requestClient = HttpRequestClient.getInstance();
        stateLayout = (LinearLayout) rootView.findViewById(R.id.linear_network_state);
        stateText = (TextView) rootView.findViewById(R.id.line_state);
        contentText = (TextView) rootView.findViewById(R.id.line_content);
        networkImage = (ImageView) rootView.findViewById(R.id.change_network_image);
        lineButton = (TextView) rootView.findViewById(R.id.change_line);
        contactText = (TextView) rootView.findViewById(R.id.contact_us);
        // Underlines the line-toggle label by setting the paint flags directly instead of using a
        // span.
        lineButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        lineButton.getPaint().setAntiAlias(true);
        backButton.setOnClickListener(this);
        networkImage.setOnClickListener(this);
        lineButton.setOnClickListener(this);
        // An empty stored socketIP starts the server lookup; otherwise testing begins at once
        // against the stored value.
        socketIp = PreferenceStore.of(AppConfig.context, null).getString("socketIP", "");
        if (socketIp.equals("")) {
            HashMap<String, Object> apiParams = new HashMap<>();
            apiParams.put("apiVersion", AppConstants.API_VERSION);
            apiParams.put("userId", UserInfo.getUser().getId());
            ApiClient client = new ApiClient(getActivity());
            client.getServerInfo(apiParams, new ApiCallback<String>() {

                @Override
                public void onSuccess(String response) {
                    // A null response ends the chain here, so no test runs and the page keeps its
                    // initial look.
                    if (response != null)//response不为空
                    {
                        String domain = JsonUtils.parse(response).getJsonMap("data").getStr("domain");//解析json
                        // Kept in a field so the nested HTTP callback below can reuse the same
                        // resolver to parse the body.
                        urlHelper = new ServerUrlResolver(domain);
                        final String path = urlHelper.resolve(domain);
                        requestClient.get(path, null, new AsyncHttpResponseHandler() {

                            @TargetApi(Build.VERSION_CODES.GINGERBREAD)
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                // Decodes the body with the platform default charset before
                                // handing it to the resolver.
                                String body = new String(responseBody);
                                String urls = urlHelper.parse(body);
                                AppLogger.info("SSSS", "urls==" + urls);
                                // An empty parse result stops here: nothing is stored and no
                                // tester starts.
                                if (!urls.isEmpty()) {
                                    // The parsed address string is saved under dnspodIp with
                                    // selectIp set to false, and kept in socketIp so a later
                                    // retest from the change-line dialog uses it.
                                    PreferenceStore.of(AppConfig.context, null).putString("dnspodIp", urls);
                                    PreferenceStore.of(AppConfig.context, null).putBoolean("selectIp", false);
                                    socketIp = urls;
                                    netTester = NetTester.create();
                                    // Each test run makes a new NetTester and registers this
                                    // fragment as its listener, so its results reach
                                    // onSpeedResult.
                                    netTester.start(getActivity(), urls);
                                    netTester.setListener(HomeNetStatePageFragment.this);
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                            }
                        });
                    }
                }

                @Override
                public void onFailure(String error, String message) {

                }
            });
        } else {
            netTester = NetTester.create();
            netTester.start(getActivity(), socketIp);
            netTester.setListener(this);
        }
    }

    private void setupContactLink(View rootView) {
        // The span covers the last four characters of the text. The text must be at least four
        // characters long, or the negative start index makes setSpan throw.
        SpannableString contactSpan = new SpannableString(contactText.getText());
        contactSpan.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                // Opens the dialer through an ACTION_VIEW tel: URI rather than placing the call
                // directly.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:5550100100"));
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Keeps the default link styling, such as underline, and only replaces the colour.
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#ff5000"));
            }
        }, contactText.getText().length() - 4, contactText.getText().length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what lets touches on the text reach the ClickableSpan; without it
        // the span would not respond.
        contactText.setMovementMethod(LinkMovementMethod.getInstance());
        contactText.setText(contactSpan, TextView.BufferType.SPANNABLE);
    }

    private final int STATE_GOOD = 1;
    private final int STATE_FINE = 2;
    private final int STATE_BAD = 3;
    /**
     * Stays 0 until the first speed result arrives; onClick compares it with STATE_BAD and passes
     * it to NetLineDialog.
     */
    private int currentState = 0;//0无状态、1状态好、2状态良好、3状态差
    private String socketIp = "";

    /**
     * 根据状态更新UI
     *
     * @param state
     */
    private void updateNetState(int state) {
        // Each branch restyles the same six elements: background, title colour, content text and
        // colour, button image and the title's trailing icon. Any state other than 1, 2 or 3
        // leaves the page unchanged.
        if (state == STATE_GOOD) {
            stateLayout.setBackgroundResource(R.drawable.network_good_bg);
            stateText.setTextColor(getResources().getColor(R.color.net_good_title));
            contentText.setText(R.string.net_excellent);
            contentText.setTextColor(getResources().getColor(R.color.net_good_content));
            networkImage.setImageResource(R.drawable.button_network);
            Drawable drawable = getResources().getDrawable(R.drawable.icon_good);
            // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
            // minimum size first; unbounded drawables would not appear.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            stateText.setCompoundDrawables(null, null, drawable, null);
        } else if (state == STATE_FINE) {
            stateLayout.setBackgroundResource(R.drawable.network_fine_bg);
            stateText.setTextColor(getResources().getColor(R.color.net_fine_title));
            contentText.setText(R.string.net_well);
            contentText.setTextColor(getResources().getColor(R.color.net_fine_content));
            networkImage.setImageResource(R.drawable.buttton_network_yellow);
            Drawable drawable = getResources().getDrawable(R.drawable.icon_fine);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            stateText.setCompoundDrawables(null, null, drawable, null);
        } else if (state == STATE_BAD) {
            stateLayout.setBackgroundResource(R.drawable.network_bad_bg);
            stateText.setTextColor(getResources().getColor(R.color.net_bad_title));
            contentText.setText(R.string.net_bad);
            contentText.setTextColor(getResources().getColor(R.color.net_bad_content));
            networkImage.setImageResource(R.drawable.buttton_network_red);
            Drawable drawable = getResources().getDrawable(R.drawable.icon_bad);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            stateText.setCompoundDrawables(null, null, drawable, null);
        }
    }

    NetTester netTester;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                if (callback != null) {
                    callback.navigate(TeacherMainActivity.PAGE_PERSONAL_CENTER);
                }
                break;
            case R.id.change_network_image:
                // A bad connection offers a retest dialog instead of the line picker.
                if (currentState == STATE_BAD) {
                    showChangeLineDialog();
                } else {
                    ApiClient client = new ApiClient(getActivity());
                    // Refreshes the stored server list in the background; the line dialog below is
                    // shown at once without waiting for this response.
                    client.getServerList(new ApiCallback<String>() {
                        @Override
                        public void onSuccess(String response) {
                            // The response may arrive after the fragment is detached, when
                            // getActivity() is null and the preferences could not be reached.
                            if (getActivity() == null) {
                                return;
                            }
                            try {
                                JSONObject object = new JSONObject(response);
                                JSONObject jsonObject = object.getJSONObject("data");
                                JSONArray serverList = jsonObject.getJSONArray("serverList");
                                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("PingNetInfo", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                // Stores the whole serverList JSON array as one string under
                                // pingUrl in the PingNetInfo preferences file.
                                editor.putString("pingUrl", serverList.toString());
                                editor.apply();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(String error, String message) {

                        }
                    });
                    NetLineDialog dialog = new NetLineDialog(getActivity());
                    dialog.setNetState(currentState);
                    dialog.show();
                    dialog.setCanceledOnTouchOutside(false);
                    // The dialog reports a line-change request back through onChangeLine.
                    dialog.setCallback(this);
                }
                break;
            case R.id.change_line:
                // Toggles the contact line's visibility and swaps the toggle arrow, so each tap
                // flips linesExpanded between the two states.
                if (linesExpanded) {
                    linesExpanded = false;
                    contactText.setVisibility(View.GONE);
                    Drawable drawable = getResources().getDrawable(
                            R.drawable.underline_unfold_no);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    lineButton.setCompoundDrawables(null, null, drawable, null);
                } else {
                    linesExpanded = true;
                    contactText.setVisibility(View.VISIBLE);
                    Drawable drawable = getResources().getDrawable(
                            R.drawable.underline_unfold);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    lineButton.setCompoundDrawables(null, null, drawable, null);
                }
                break;
        }

    }

    private void showChangeLineDialog() {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated with no parent because the view becomes a Dialog's content, not part of this
        // fragment's layout.
        View view = inflater.inflate(R.layout.change_line_dialog, null);
        ImageView dismissImage = (ImageView) view.findViewById(R.id.image_dismiss);
        ImageView refreshImage = (ImageView) view.findViewById(R.id.image_refresh);
        // This local contactText is the dialog's own text view and hides the field of the same
        // name.
        TextView contactText = (TextView) view.findViewById(R.id.text_contact_us);
        final Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        dialog.setContentView(view);
        dialog.show();
        // Repeats the link setup from setupContactLink on the dialog's text, under the same
        // four-character length requirement.
        SpannableString contactSpan = new SpannableString(contactText.getText());
        contactSpan.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:5550100100"));
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#ff5000"));
            }
        }, contactText.getText().length() - 4, contactText.getText().length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contactText.setMovementMethod(LinkMovementMethod.getInstance());
        contactText.setText(contactSpan, TextView.BufferType.SPANNABLE);
        dismissImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        refreshImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Retesting reuses socketIp as it stands, which is still an empty string if the
                // startup lookup has not stored an address.
                dialog.dismiss();
                netTester = NetTester.create();
                netTester.start(getActivity(), socketIp);
                netTester.setListener(HomeNetStatePageFragment.this);

            }
        });
        dialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onChangeLine() {
        if (callback != null) {
            callback.navigate(TeacherMainActivity.PAGE_CHANGE_LINE);
        }
    }

    /**
     * 根据速率设置网络状态
     *
     * @param downSpeed 下载速率
     * @param loss      丢包率
     */
    @Override
    public void onSpeedResult(float downSpeed, float loss) {
        // A result counts as good only when speed is at most 30 and loss below 10, and as bad only
        // when speed exceeds 40 and loss exceeds 21; everything else is fine. For example, (25, 5)
        // is good, (50, 30) is bad, and (35, 5) or (25, 15) are fine.
        if (downSpeed <= 30 && loss < 10) {
            currentState = STATE_GOOD;
            updateNetState(currentState);
        } else if (downSpeed > 40 && loss > 21) {
            currentState = STATE_BAD;
            updateNetState(currentState);
        } else {
            currentState = STATE_FINE;
            updateNetState(currentState);
        }
    }

    @Override
    public void onServerList(List<ServerInfo> list) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onDestroyView() {
        AppLogger.debug("netstate", "onDestroyView");
        // Only the flag is cleared here; the static instance field still points to this fragment.
        isAlive = false;
        super.onDestroyView();
    }


    /**
     * Assigned in the server-info callback and read later by the nested HTTP callback that parses
     * the response body.
     */
    private ServerUrlResolver urlHelper;

}
