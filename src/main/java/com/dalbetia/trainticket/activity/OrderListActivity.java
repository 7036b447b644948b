/*
 * Shows the signed-in user's train-ticket orders in a pull-to-refresh list that can switch between
 * orders created in the last 30 days and all orders, using a popup menu opened from the title. The
 * title text is the shared mode flag: onResume and refreshOrderList branch on an exact match with
 * "最近订单" or "全部订单", so those strings must stay identical everywhere they appear. queryOrders
 * either shows a login prompt or sends an order request whose reply goes to queryCallback.
 * refreshOrderList then picks the list and adapter for the current mode and rebuilds the recent
 * list from allOrders when needed. initViews must run before any of this, because it creates the
 * list view, both adapters and the popup.
 */
package com.dalbetia.trainticket.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalbetia.trainticket.R;
import com.dalbetia.trainticket.TApplication;
import com.dalbetia.trainticket.Widget.DragListView;
import com.dalbetia.trainticket.Widget.OnRefreshListener;
import com.dalbetia.trainticket.adapter.GenericListAdapter;
import com.dalbetia.trainticket.adapter.ItemViewCallback;
import com.dalbetia.trainticket.common.AppConfig;
import com.dalbetia.trainticket.common.DateUtil;
import com.dalbetia.trainticket.common.DensityUtil;
import com.dalbetia.trainticket.dao.TrainUtils;
import com.dalbetia.trainticket.entity.AppOrderInfo;
import com.dalbetia.trainticket.entity.UserInfo;
import com.dalbetia.trainticket.net.ResponseCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 订单查询页面
 */
public class OrderListActivity extends BaseTitleActivity implements
        OnRefreshListener {
    /**
     * Matched in onActivityResult: a RESULT_OK result with this code triggers a fresh order query.
     */
    static int requestCodeLogin = 551;
    /**
     * Public so other classes can start screens with it; a RESULT_OK result with this code also
     * re-queries orders.
     */
    public static int requestCodeOrder = 552;
    DragListView ticketListView;
    GenericListAdapter<AppOrderInfo> allOrdersAdapter;
    GenericListAdapter<AppOrderInfo> recentOrdersAdapter;
    TextView orderCountIndicator;

    /**
     * allOrdersAdapter wraps this exact list instance, so the list must be changed in place and
     * never reassigned, or the adapter would keep showing the old list.
     */
    List<AppOrderInfo> allOrders = new ArrayList<AppOrderInfo>();
    /**
     * Rebuilt in place by filterRecentOrders for the same reason: recentOrdersAdapter holds this
     * instance.
     */
    List<AppOrderInfo> recentOrders = new ArrayList<AppOrderInfo>();
    String[] statusCodes = new String[] { "00", "11", "22", "33", "44", "45",
            "66", "67", "68", "77", "78", "79" };
    /**
     * Both callbacks are built once, at field initialisation, with this activity, and are reused
     * for every request and row.
     */
    ResponseCallback queryCallback = new OrderListCallback(this);
    ItemViewCallback adapterCallback = new OrderListBinder(this);
    /** 下拉菜单 */
    PopupWindow filterPopup;
    private TextView recentTextView, allTextView;

    /**
     * 显示登录对话框
     */
    private void showLoginPrompt() {
        // The confirm button is handled by LoginPromptListener and the cancel button by
        // DismissDialogListener, both given this activity.
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("您还未登录，暂时无法查看订单，是否登录？")
                .setPositiveButton("确定", new LoginPromptListener(this))
                .setNegativeButton("取消", new DismissDialogListener(this)).create()
                .show();
    }

    /**
     * Builds the list, both adapters, the title dropdown popup and the row entry animation, and
     * starts in "recent" mode to match the title set below.
     */
    private void initViews() {
        setTitleText("最近订单");
        hideLeftButton();
        hideRightButtons();
        orderCountIndicator = (TextView) findViewById(R.id.order_count_indicate);
        ticketListView = (DragListView) findViewById(R.id.ticket_list_query); // 获取到下拉列表的listview

        // Both adapters use the same row layout and binder and differ only in the backing list.
        allOrdersAdapter = new GenericListAdapter<AppOrderInfo>(OrderListActivity.this,
                allOrders, R.layout.ticketviewingadapter, adapterCallback);
        recentOrdersAdapter = new GenericListAdapter<AppOrderInfo>(OrderListActivity.this,
                recentOrders, R.layout.ticketviewingadapter, adapterCallback);
        ticketListView.setAdapter(recentOrdersAdapter);
        ticketListView.setOnRefreshListener(this);

        // 添加下拉菜单按钮
        Drawable titleDropdown = getResources().getDrawable(
                R.drawable.expand);
        setTitleDrawables(null, null, titleDropdown, null);

        // 将下拉菜单inflate出来备用
        View filterLayout = getLayoutInflater().inflate(R.layout.popwindow_order, null);
        recentTextView = (TextView) filterLayout.findViewById(R.id.popwindow_order_recent_txv);
        allTextView = (TextView) filterLayout.findViewById(R.id.popwindow_order_all_txv);

        // The popup is 200 by 120 dp, converted to pixels for the current screen density.
        int popupWidth = DensityUtil.dpToPx(this, 200.0F);
        int popupHeight = DensityUtil.dpToPx(this, 120.0F);
        filterPopup = new PopupWindow(filterLayout,
                popupWidth, popupHeight);
        // 设置窗体背景
        filterPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.popover_background));
        // 让窗体可点击外部，可获得焦点
        filterPopup.setOutsideTouchable(true);
        // Together with the background drawable set above, outside-touchable and focusable let a
        // tap outside the popup close it.
        filterPopup.setFocusable(true);

        filterPopup.setOnDismissListener(new DropdownDismissListener(this));

        // One listener instance is shared by both menu entries.
        DropdownItemClickListener itemListener = new DropdownItemClickListener(this);
        recentTextView.setOnClickListener(itemListener);
        allTextView.setOnClickListener(itemListener);
        // 给标题按钮设置下拉列表
        setTitleClickListener(new DropdownToggleListener(this));

        // 设置列表项出现时的动画
        AnimationSet set = new AnimationSet(true);

        // Each row fades in over 150 ms while sliding down from half its own height above its
        // final place over 120 ms.
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(150);
        set.addAnimation(animation);

        animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, -0.5f,
                Animation.RELATIVE_TO_SELF, 0.0f
        );
        animation.setDuration(120);
        set.addAnimation(animation);

        // The delay is a fraction of the animation set's duration. The set's duration comes from
        // its longest child, 150 ms, so each row starts about 75 ms after the previous one.
        LayoutAnimationController controller = new LayoutAnimationController(
                set, 0.5f);

        ticketListView.setLayoutAnimation(controller);

        ticketListView.setOnItemClickListener(new OrderItemClickListener(this));
    }

    /**
     * 查询订单
     */
    private void queryOrders() {
        // When logged out, no request is sent; only the login prompt appears.
        if (!TrainUtils.isLoggedIn(this)) {
            showLoginPrompt();
        } else {
            // A 14-digit local timestamp, to the second, sent as the request's time field.
            String timestamp = DateUtil.formatDateString(new Date(), "yyyyMMddHHmmss");
            UserInfo userInfo = ((TApplication) getApplication()).getUserInfo();
            // Falls back to an empty user id when the application holds no user info.
            String userId = "";
            if (userInfo != null) {
                userId = userInfo.getUserId();
            }
            // The array is positional, so its order must match what requestOrderInfo expects. The
            // reply is delivered to queryCallback.
            TrainUtils.requestOrderInfo(this,
                    new String[]{AppConfig.appType,
                            timestamp, "queryOrderInfo",
                            AppConfig.appVersion, userId,
                            ""}, queryCallback);
        }
    }

    /**
     * Clears recentOrders and refills it, in the same order, with the orders from allOrders whose
     * creation date plus 30 days is not earlier than now; it returns that same instance.
     * create_time is parsed to day precision, so the cut-off falls at midnight. For example, an
     * order created on day D is kept for all of day D+29, but at noon on D+30 its D+30 00:00 limit
     * is already past and it is dropped.
     */
    private List<AppOrderInfo> filterRecentOrders() {
        recentOrders.clear();
        for (int i = 0; i < allOrders.size(); i++) {
            AppOrderInfo orderInfo = allOrders.get(i);
            // 只筛选出30天内的订单
            String createTime = orderInfo.getCreate_time();
            Log.i("createTime", createTime);
            Date date = DateUtil.parseDate(
                    createTime, "yyyy-MM-dd");
            if (DateUtil.addDays(date, 30)
                    .compareTo(new Date()) >= 0) {
                recentOrders.add(orderInfo);
            }
        }
        return recentOrders;
    }

    /**
     * 将需要显示的订单列表及其他数据刷新
     */
    final void refreshOrderList() {
        // The list defaults to empty, so if the title matches neither mode the indicator is shown
        // with an empty message.
        List<AppOrderInfo> orderDataList = new ArrayList<AppOrderInfo>();
        String message = "";
        if (getTitleText().equals("最近订单")) {
            // 对allOrders过滤一下赋值给recentOrders
            orderDataList = filterRecentOrders();
            message = "最近无订单!";
            // The adapter is set again and the layout animation restarted so the rows animate in
            // after every refresh.
            ticketListView.setAdapter(recentOrdersAdapter);
            ticketListView.startLayoutAnimation();
        } else if (getTitleText().equals("全部订单")) {
            orderDataList = allOrders;
            message = "暂无订单!";
            ticketListView.setAdapter(allOrdersAdapter);
            ticketListView.startLayoutAnimation();
        }
        // The indicator text replaces the list only when the chosen list is empty; otherwise it is
        // hidden.
        if (orderDataList.size() == 0) {
            orderCountIndicator.setVisibility(View.VISIBLE);
            orderCountIndicator.setText(message);
        } else {
            orderCountIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Pull-to-refresh re-sends the order query.
     */
    @Override
    public void onRefresh() {
        queryOrders();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning successfully from login or from an order screen has the same effect: a new
        // order query.
        if (requestCode == requestCodeLogin
                && resultCode == RESULT_OK) {
            queryOrders();
        } else if (requestCode == requestCodeOrder
                && resultCode == RESULT_OK) {
            queryOrders();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ticketviewing);
        initViews();
    }

    /**
     * When logged out, only the current mode's list is cleared and shown empty, and the login
     * prompt appears. When logged in, orders are queried only if that list is empty, so coming
     * back to the screen keeps the orders already loaded.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!TrainUtils.isLoggedIn(this)) {
            if (getTitleText().equals("最近订单")) {
                recentOrders.clear();
                ticketListView.setAdapter(recentOrdersAdapter);
                ticketListView.startLayoutAnimation();
            } else if (getTitleText().equals("全部订单")) {
                allOrders.clear();
                ticketListView.setAdapter(allOrdersAdapter);
                ticketListView.startLayoutAnimation();
            }
            showLoginPrompt();
        } else {
            if (getTitleText().equals("最近订单") && recentOrders.size() == 0) {
                queryOrders();
            } else if (getTitleText().equals("全部订单") && allOrders.size() == 0) {
                queryOrders();
            }
        }
    }

    /**
     * The title's right button re-queries orders, just as pull-to-refresh does.
     */
    @Override
    public void rightBtnClick(View v) {
        queryOrders();
    }

}
