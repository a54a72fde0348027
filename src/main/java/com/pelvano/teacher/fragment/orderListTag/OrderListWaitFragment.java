/*
 * Shows the logged-in teacher's work orders of type WAIT as a list that refreshes on pull-down and
 * pages on pull-up. loadOrders builds the query from the shared page field and status, and
 * LessonService.getWorkOrders answers through a success or an error callback. Both callbacks
 * switch to the UI thread, skip work once the fragment is detached, and end the refresh animation.
 * The success callback then replaces or extends orders, and the error callback steps page back.
 * Clicking an order saves its id and WAIT in PreferenceStore before the PageSwitcher is asked for
 * the detail page.
 */
package com.pelvano.teacher.fragment.orderListTag;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvano.library.common.AppConfig;
import com.pelvano.library.common.AppLogger;
import com.pelvano.libs.android.ResultCallback;
import com.pelvano.libs.business.ErrorResponse;
import com.pelvano.libs.business.LessonService;
import com.pelvano.libs.business.models.teacherModel.UserInfo;
import com.pelvano.libs.business.models.teacherModel.WorkOrder;
import com.pelvano.libs.ucpaas.util.PreferenceStore;
import com.pelvano.teacher.R;
import com.pelvano.teacher.activity.TeacherMainActivity;
import com.pelvano.teacher.adapter.WorkOrderAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 等待中的工单
 *
 */
public class OrderListWaitFragment extends Fragment {
    /**
     * These key strings match those of the other order-list fragments, so all of them write to the
     * same two preference entries.
     */
    public static String orderIdKey = "order_id";
    public static String orderStatusKey = "order_status";
    PullToRefreshListView listView;
    ImageView emptyView;
    boolean loadingMore;
    ProgressDialog progressDialog;


    /**
     * The adapter keeps this instance, so every update mutates it and then calls
     * notifyDataSetChanged.
     */
    List<WorkOrder> orders = new ArrayList<>();
    WorkOrderAdapter adapter;
    /**
     * Doubles as the request's type and the status saved on click.
     */
    String status = "WAIT";
    /**
     * Index of the page being shown or loaded: 0 after a pull-down, one more per pull-up, one less
     * after a failure, with a floor of 0.
     */
    int page = 0;
    /**
     * Reused across requests and cleared before each one.
     */
    HashMap<String, Object> params = new HashMap<>();

    /**
     * Only the callback constructor assigns this; after a framework re-creation it is null and
     * clicks just store the order.
     */
    private TeacherMainActivity.PageSwitcher callback;

    public OrderListWaitFragment() {
    }

    /**
     * The ValidFragment warning is suppressed for this constructor, whose argument is lost when
     * the framework recreates the fragment through the empty constructor.
     */
    @SuppressLint("ValidFragment")
    public OrderListWaitFragment(TeacherMainActivity.PageSwitcher callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_item_order_tag, container, false);
        // Logs lifecycle steps under the fragmentShow tag; onActivityCreated and onDestroyView do
        // the same.
        AppLogger.d("fragmentShow", "onCreateView");
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        AppLogger.d("fragmentShow", "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Builds the list, its listeners and the pull labels, then runs the first load with the dialog
     * visible.
     */
    private void initView(View view) {
        emptyView = (ImageView) view.findViewById(R.id.iv_blank);
        listView = (PullToRefreshListView) view.findViewById(R.id.linear_order);
        adapter = new WorkOrderAdapter(getActivity(), orders);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are offset by one from orders, so the row at position 1 is
                // orders.get(0). The id and status are written before the detail page is
                // requested.
                PreferenceStore.getInstance(AppConfig.context, null).putLong(orderIdKey, orders.get(position - 1).getOrderId());
                PreferenceStore.getInstance(AppConfig.context, null).putString(orderStatusKey,status);
                if (callback != null)
                    callback.showPage(TeacherMainActivity.PAGE_ORDER_DETAIL);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });

        // In BOTH mode the list can be pulled at either end; the header proxy is (true, false) and
        // the footer proxy is (false, true).
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setBackgroundColor(getActivity().getResources().getColor(R.color.coursefragment_list_bg));
        ILoadingLayout proxy = listView.getLoadingLayoutProxy(true, false);
        proxy.setPullLabel("向下拉刷新...");
        proxy.setRefreshingLabel("正在刷新...");
        proxy.setReleaseLabel("松开更新...");
        proxy = listView.getLoadingLayoutProxy(false, true);
        proxy.setPullLabel("向上拉加载...");
        proxy.setRefreshingLabel("正在加载...");
        proxy.setReleaseLabel("松开加载...");
        listView.getLoadingLayoutProxy(true, false);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                final String label = formatRefreshTime();
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Going back to page 0 tells the success handler to drop the old rows.
                page = 0;
                loadOrders(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadingMore = true;
                final String label = formatRefreshTime();
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Example: from page 0, a pull-up loads page 1 and appends it. On error, page is
                // decremented back to 0.
                page++;
                loadOrders(false);
            }
        });
        loadOrders(true);
    }

    private String formatRefreshTime() {
        // Current time as an abbreviated date and time, shown as the last-updated text.
        return DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
    }

    // 刷新工单列表
    private void loadOrders(boolean showDialog) {
        AppLogger.d("wOrder", "getOrders");
        if (showDialog)
            showProgress("正在获取工单...");
        // The request carries the user's id, the WAIT type, the page and 20 rows.
        params.clear();
        params.put("loginUserId", UserInfo.getUser().getId());
        params.put("type", status);
        params.put("page", page);
        params.put("rows", 20);
        try {
            LessonService.getWorkOrders(params, new ResultCallback<ArrayList<WorkOrder>>() {
                @Override
                public void onResult(final ArrayList<WorkOrder> workOrders) {
                    // If the fragment has been detached, the response is discarded, since there is
                    // no activity to run on and no views to update.
                    if (getActivity() == null)
                        return;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The page value read when the response is handled decides the update:
                            // at 0 the list is replaced, otherwise the rows are appended.
                            if (page == 0) {
                                orders.clear();
                            }
                            listView.onRefreshComplete();

                            orders.addAll(workOrders);
                            AppLogger.d("wOrder", "callback success");
                            dismissProgress();
                            // With zero orders the blank image is shown and the list is hidden;
                            // otherwise the reverse.
                            if (orders.size() == 0) {
                                emptyView.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                            } else {
                                emptyView.setVisibility(View.GONE);
                                listView.setVisibility(View.VISIBLE);
                            }

                            adapter.notifyDataSetChanged();
                        }
                    });

                }
            }, new ResultCallback<ErrorResponse>() {
                @Override
                public void onResult(ErrorResponse err) {
                    AppLogger.d("wOrder", "callback WebQueryError = " + err.message);
                    if (getActivity() == null)
                        return;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Clears both loading indicators and rewinds the page step. Example: a
                            // failed pull-up to page 2 goes back to 1, and a failure at 0 yields
                            // -1, which is clamped to 0.
                            dismissProgress();
                            listView.onRefreshComplete();

                            page--;
                            page = page < 0 ? 0 : page;
                        }
                    });
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Keeps a single non-cancelable dialog; an existing one is dismissed, given the new message
     * and shown again.
     */
    private void showProgress(String msg) {

        if (progressDialog == null)
            progressDialog = new ProgressDialog(getActivity());
        else {
            progressDialog.dismiss();
        }

        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    private void dismissProgress() {
        // Does nothing when no dialog has been created yet.
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppLogger.d("fragmentShow", "onDestroyView");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any activity result, whatever its request or result code, reloads page 0 with the dialog
        // shown.
        super.onActivityResult(requestCode, resultCode, data);
        page = 0;
        loadOrders(true);
    }
}
