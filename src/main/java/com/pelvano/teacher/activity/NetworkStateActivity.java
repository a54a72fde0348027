/*
 * Shows a network-quality page that pings the socket server addresses and recolours itself as
 * good, fine or bad from the latency results. The addresses come from the cached "socketIP"
 * preference. When that is empty, initViews first asks ApiClient for server info, resolves its
 * domain through ServerUrlResolver, fetches the address list over HTTP and caches it before
 * pinging. PingManager reports back through onPingResult, which maps latency and spread to a level
 * kept in networkLevel and drawn by updateNetworkLevel. The network button passes that level to a
 * NetworkChangeDialog and caches the server list as JSON, while the change-line link toggles a
 * contact line whose last four characters dial a number.
 */
package com.pelvano.teacher.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pelvano.api.ApiCallback;
import com.pelvano.api.ApiClient;
import com.pelvano.comp.dialog.NetworkChangeDialog;
import com.pelvano.core.PingManager;
import com.pelvano.library.common.AppConfig;
import com.pelvano.library.common.AppLogger;
import com.pelvano.library.common.ServerUrlResolver;
import com.pelvano.library.model.domain.ServerInfo;
import com.pelvano.libs.business.AppConstants;
import com.pelvano.libs.business.models.teacherModel.UserInfo;
import com.pelvano.libs.ucpaas.utils.PreferenceStore;
import com.pelvano.libs.ucpaas.common.HttpUtils;
import com.pelvano.libs.ucpaas.common.JsonParseHelper;
import com.pelvano.teacher.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for the back, network and change-line views, and its own
 * listener for the network dialog and for ping results.
 */
public class NetworkStateActivity extends Activity implements View.OnClickListener, NetworkChangeDialog.Listener, PingManager.Listener {
    private ImageView backImage;
    private TextView titleText;
    private LinearLayout networkStateLayout;
    private TextView lineStateText;
    private TextView lineContentText;
    private ImageView changeNetworkImage;
    private TextView changeLineText;
    private TextView contactUsText;
    /**
     * Whether the contact line under the change-line link is shown; it starts false and each tap
     * on that link flips it.
     */
    private boolean lineExpanded;

    /**
     * Level codes shared by onPingResult, updateNetworkLevel and the dialog, where 1 is best and 3
     * is worst.
     */
    private final int levelGood = 1;
    private final int levelFine = 2;
    private final int levelBad = 3;
    /**
     * Stays 0 until the first ping result arrives, so a dialog opened before then receives 0, a
     * value updateNetworkLevel does not draw.
     */
    private int networkLevel = 0;
    /**
     * Address string handed to PingManager.start; it is filled from the cached preference or,
     * after a lookup, from the HTTP result, and the refresh button of the change-line dialog
     * reuses it.
     */
    private String socketIp = "";
    /**
     * Built inside the server-info callback and read again in the nested HTTP callback, so it is
     * only set once a lookup has run.
     */
    private ServerUrlResolver dnsResolver;
    private HttpUtils httpClient;
    PingManager pingManager;//网络检测

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.network_state);

        // initViews must run before initContactLink, because initContactLink reads contactUsText,
        // which initViews looks up.
        initViews();
        initContactLink();
    }

    private void initViews() {
        httpClient = HttpUtils.getInstance();
        backImage = (ImageView) findViewById(R.id.image_back);
        titleText = (TextView) findViewById(R.id.text_title);
        networkStateLayout = (LinearLayout) findViewById(R.id.linear_network_state);

        lineStateText = (TextView) findViewById(R.id.line_state);
        lineContentText = (TextView) findViewById(R.id.line_content);
        changeNetworkImage = (ImageView) findViewById(R.id.change_network_image);
        changeLineText = (TextView) findViewById(R.id.change_line);
        contactUsText = (TextView) findViewById(R.id.contact_us);

        // Draws the change-line text underlined so it reads as a link; anti-aliasing smooths the
        // text and underline.
        changeLineText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        changeLineText.getPaint().setAntiAlias(true);

        titleText.setText("网络检测");
        backImage.setOnClickListener(this);
        changeNetworkImage.setOnClickListener(this);
        changeLineText.setOnClickListener(this);

        // Reads the address list cached by an earlier lookup; an empty value means no lookup has
        // succeeded yet and starts the two-step fetch below.
        socketIp = PreferenceStore.getInstance(AppConfig.context, null).getString("socketIP", "");
        if (socketIp.equals("")) {
            AppLogger.debug("SSSS", "ip为空");
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("apiVersion", AppConstants.API_VERSION);
            params.put("userId", UserInfo.getUser().getId());
            ApiClient client = new ApiClient(NetworkStateActivity.this);
            // Server info arrives asynchronously, and its data.domain field seeds a
            // ServerUrlResolver whose resolved URL is then requested for the address list. A
            // failure of either request is ignored, so no ping starts and the page keeps its
            // layout defaults.
            client.getServerInfo(params, new ApiCallback<String>() {
                @Override
                public void onSuccess(String json) {
                    if (json != null) {
                        String domain = JsonParseHelper.getJsonMap(json).getJsonMap("data").getStr("domain");
                        dnsResolver = new ServerUrlResolver(domain);
                        String url = dnsResolver.resolveUrl(domain);

                        httpClient.get(url, null, new AsyncHttpResponseHandler() {
                            @TargetApi(Build.VERSION_CODES.GINGERBREAD)
                            @Override
                            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                                // Decodes the response with the platform default charset before
                                // handing it to the resolver.
                                String result = new String(bytes);
                                String urls = dnsResolver.extractIps(result);
                                AppLogger.debug("SSSS", "urls==" + urls);
                                // Only a non-empty address list is cached, so an empty reply
                                // leaves "socketIP" blank and the next visit repeats the lookup.
                                if (!urls.isEmpty()) {
                                    PreferenceStore.getInstance(AppConfig.context, null).putString("socketIP", urls);
                                    socketIp = urls;
                                    // A fresh list clears the "selectIp" flag in the same store as
                                    // the new addresses.
                                    PreferenceStore.getInstance(AppConfig.context, null).putBoolean("selectIp", false);
                                    //检测网络延迟
                                    pingManager = PingManager.getInstance();
                                    // The listener is attached right after start, and later
                                    // results reach onPingResult on this activity.
                                    pingManager.start(NetworkStateActivity.this, urls);
                                    pingManager.setListener(NetworkStateActivity.this);
                                }
                            }

                            @Override
                            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

                            }
                        });
                    }
                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {

                }
            });
        } else {
            //检测网络延迟
            pingManager = PingManager.getInstance();
            // On the cached path the stored addresses are pinged straight away, with no network
            // lookup.
            pingManager.start(NetworkStateActivity.this, socketIp);
            pingManager.setListener(this);
        }
    }

    /**
     * Precondition: the layout's contact text must be at least four characters long, because the
     * span starts at length minus 4. A shorter text gives a negative start and setSpan throws. For
     * example, a 10-character text gets a span over characters 6 to 10.
     */
    private void initContactLink() {
        SpannableString tipsStr = new SpannableString(contactUsText.getText());
        tipsStr.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                //启动拨号
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:4000000000"));
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Recolours the clickable part after super has applied the default link styling,
                // so the underline stays.
                ds.setColor(Color.parseColor("#ff5000"));
            }

        }, contactUsText.getText().length() - 4, contactUsText.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the ClickableSpan would be drawn but would not receive taps.
        contactUsText.setMovementMethod(LinkMovementMethod.getInstance());
        contactUsText.setText(tipsStr, TextView.BufferType.SPANNABLE);
    }

    /**
     * 更新网络等级
     * 1：优秀
     * 2：良好
     * 3：较差
     *
     * @param level
     */
    private void updateNetworkLevel(int level) {
        // Each branch sets the same six things: background, title colour, message text and colour,
        // network button image and the right-hand status icon, so a new level needs all of them.
        // Any other value, including the initial 0, leaves the views unchanged.
        if (level == levelGood) {
            networkStateLayout.setBackgroundResource(R.drawable.network_good_bg);
            lineStateText.setTextColor(getResources().getColor(R.color.net_good_title));
            lineContentText.setText(R.string.net_excellent);
            lineContentText.setTextColor(getResources().getColor(R.color.net_good_content));
            changeNetworkImage.setImageResource(R.drawable.button_network);
            Drawable drawable = getResources().getDrawable(R.drawable.icon_good);
            // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
            // first set to its minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            lineStateText.setCompoundDrawables(null, null, drawable, null);
        } else if (level == levelFine) {
            networkStateLayout.setBackgroundResource(R.drawable.network_fine_bg);
            lineStateText.setTextColor(getResources().getColor(R.color.net_fine_title));
            lineContentText.setText(R.string.net_well);
            lineContentText.setTextColor(getResources().getColor(R.color.net_fine_content));
            changeNetworkImage.setImageResource(R.drawable.buttton_network_yellow);
            Drawable drawable = getResources().getDrawable(R.drawable.icon_fine);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            lineStateText.setCompoundDrawables(null, null, drawable, null);
        } else if (level == levelBad) {
            networkStateLayout.setBackgroundResource(R.drawable.network_bad_bg);
            lineStateText.setTextColor(getResources().getColor(R.color.net_bad_title));
            lineContentText.setText(R.string.net_bad);
            lineContentText.setTextColor(getResources().getColor(R.color.net_bad_content));
            changeNetworkImage.setImageResource(R.drawable.buttton_network_red);
            Drawable drawable = getResources().getDrawable(R.drawable.icon_bad);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            lineStateText.setCompoundDrawables(null, null, drawable, null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.change_line:
                // Toggles the contact line and swaps the trailing icon to match; the first tap
                // shows the line because lineExpanded starts false.
                if (lineExpanded) {
                    lineExpanded = false;
                    contactUsText.setVisibility(View.GONE);
                    Drawable drawable = getResources().getDrawable(R.drawable.underline_unfold_no);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    changeLineText.setCompoundDrawables(null, null, drawable, null);
                } else {
                    lineExpanded = true;
                    contactUsText.setVisibility(View.VISIBLE);
                    Drawable drawable = getResources().getDrawable(R.drawable.underline_unfold);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    changeLineText.setCompoundDrawables(null, null, drawable, null);
                }
                break;
            case R.id.change_network_image:
                //网络提示框
                ApiClient client = new ApiClient(NetworkStateActivity.this);
                // The server list is fetched asynchronously while the dialog opens at once without
                // waiting. On success the serverList array is stored as a JSON string under
                // "pingInfo" in the "PingNetInfo" preferences; malformed JSON leaves the previous
                // value in place.
                client.getServerList(new ApiCallback<String>() {
                    @Override
                    public void onSuccess(String json) {
                        JSONArray array = null;
                        try {
                            array = new JSONObject(json).getJSONObject("data").getJSONArray("serverList");
                            //取得SharedPreferences对象
                            SharedPreferences preferences = getSharedPreferences("PingNetInfo", MODE_PRIVATE);
                            String pingNet = array.toString();
                            preferences.edit().putString("pingInfo", pingNet).apply();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {

                    }

                });
                NetworkChangeDialog dialog = new NetworkChangeDialog(this);
                // Hands over the level from the latest ping, or 0 if none has arrived yet.
                dialog.setNetworkLevel(networkLevel);
                dialog.show();
                // Touches outside the dialog no longer dismiss it; the back key is not affected by
                // this setting.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setListener(this);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a custom dialog with its own contact link, a close button and a refresh button that
     * reruns the ping.
     */
    private void showChangeLineDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.change_line_dialog, null);
        ImageView dismissImage = (ImageView) dialogView.findViewById(R.id.image_dismiss);
        ImageView refreshImage = (ImageView) dialogView.findViewById(R.id.image_refresh);
        TextView contactText = (TextView) dialogView.findViewById(R.id.text_contact_us);
        final Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(dialogView);
        dialog.show();

        // Uses the same last-four-characters span as initContactLink, so the dialog's contact text
        // has the same minimum-length precondition.
        SpannableString tipsStr = new SpannableString(contactText.getText());
        tipsStr.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                //启动拨号
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:4000000000"));
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#ff5000"));
            }

        }, contactText.getText().length() - 4, contactText.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contactText.setMovementMethod(LinkMovementMethod.getInstance());
        contactText.setText(tipsStr, TextView.BufferType.SPANNABLE);

        dismissImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        refreshImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重新检测网络
                dialog.dismiss();
                // Restarts pinging with socketIp as it currently stands, which is still the empty
                // string if no lookup has succeeded.
                pingManager = PingManager.getInstance();
                pingManager.start(NetworkStateActivity.this, socketIp);
                pingManager.setListener(NetworkStateActivity.this);
            }
        });
        dialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onServerList(List<ServerInfo> serverList) {//ping 的ip地址
    }

    /**
     * Called for each result from PingManager; each call overwrites networkLevel and repaints the
     * page.
     */
    @Override
    public void onPingResult(float pingNumber, float diffs) {//网络检测
        // Good needs pingNumber at most 30 and diffs under 10, bad needs pingNumber over 40 and
        // diffs over 21, and everything else is fine. For example, 25 and 5 give good; 30 and 10
        // give fine because diffs is not under 10; 50 and 15 give fine; 50 and 30 give bad.
        if (pingNumber <= 30 && diffs < 10) {
            networkLevel = levelGood;
            updateNetworkLevel(networkLevel);
        } else if (pingNumber > 40 && diffs > 21) {
            networkLevel = levelBad;
            updateNetworkLevel(networkLevel);
        } else {
            networkLevel = levelFine;
            updateNetworkLevel(networkLevel);
        }
    }

    /**
     * The dialog's confirmation callback has an empty body, so confirming neither changes lines
     * nor starts a new ping here.
     */
    @Override
    public void onLineChangeConfirmed() {
    }
}
