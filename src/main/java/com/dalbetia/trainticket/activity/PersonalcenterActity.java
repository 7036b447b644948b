/*
 * Personal centre screen: it shows login state and phone number, the app version and whether an
 * update exists, and a dot for unread messages, and it routes taps on its rows to other screens.
 * Every tap goes through onClick, which branches on the view id. The passenger, feedback and
 * system-message entries need login. The avatar opens LoginActivity with requestCodeLogin when
 * logged out, or a logout confirmation when logged in. onCreate sets the version status once from
 * the application's updateAvailable flag, while onResume refreshes the avatar, phone text and
 * unread dot each time the screen returns. The right title button opens the hotline screen.
 */
package com.dalbetia.trainticket.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbetia.trainticket.R;
import com.dalbetia.trainticket.TApplication;
import com.dalbetia.trainticket.dao.MessageDao;
import com.dalbetia.trainticket.dao.TrainUtils;
import com.dalbetia.trainticket.entity.UserInfo;

/**
 * 个人中心
 */
public class PersonalcenterActity extends BaseTitleActivity implements
        View.OnClickListener {
    /**
     * Matched in onActivityResult to update the avatar after a successful login.
     */
    private static int requestCodeLogin = 9001;

    TextView phoneText;
    ImageButton logoButton;

    private RelativeLayout sysMessageLayout, questionLayout, shareLayout,
            passengerLayout, feedbackLayout, aboutLayout, versionLayout;

    /** 需要显示当前系统版本 */
    private TextView currentVersionText;
    /** 是否有新版本，若有则显示的文字 */
    private TextView versionStatusText;

    /** 若有新的消息未读，则显示红点 */
    private ImageView newMessageDot;

    /**
     * Looks up all views and fills in the current version. It must run before bindClickListeners,
     * which uses the views found here.
     */
    public void initViews() {
        setTitleText("个人中心");
        hideLeftButton();
        setRightButtonImage(R.drawable.call);
        versionStatusText = (TextView) findViewById(R.id.personal_checkversion_status);
        logoButton = (ImageButton) findViewById(R.id.person_logo);
        logoButton.setOnClickListener(this);
        newMessageDot = (ImageView) findViewById(R.id.pc_msg_newdot);

        phoneText = (TextView) findViewById(R.id.person_logostate);
        questionLayout = (RelativeLayout) findViewById(R.id.person_question);
        sysMessageLayout = (RelativeLayout) findViewById(R.id.person_sys_message);
        shareLayout = (RelativeLayout) findViewById(R.id.sharesoft);
        passengerLayout = (RelativeLayout) findViewById(R.id.personpassenger);
        feedbackLayout = (RelativeLayout) findViewById(R.id.personfeedback);
        aboutLayout = (RelativeLayout) findViewById(R.id.aboutour);

        versionLayout = (RelativeLayout) findViewById(R.id.banben_number);
        currentVersionText = (TextView) findViewById(R.id.current_sys_version);
        // The version text comes from TrainUtils.readVersion and is set once, at creation.
        currentVersionText.setText(TrainUtils
                .readVersion(this));
    }

    /**
     * Routes every row, and the avatar, to this activity's onClick.
     */
    public void bindClickListeners() {
        logoButton.setOnClickListener(this);
        questionLayout.setOnClickListener(this);
        sysMessageLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        passengerLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        versionLayout.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK login result is handled, and the avatar follows the actual login state.
        // onResume runs right after this and sets the avatar and phone text again.
        if (requestCode == requestCodeLogin && resultCode == RESULT_OK) {
            if (TrainUtils.isLoggedIn(this)) {
                logoButton.setBackgroundResource(R.drawable.user_online_big);
            } else {
                logoButton.setBackgroundResource(R.drawable.user_offline_big);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // When logged out, this opens login for a result and returns. When logged in, it asks
            // before logging out; LogoutListener handles the confirm button.
            case R.id.person_logo: // 登录或注销
                if (!TrainUtils.isLoggedIn(this)) {
                    startActivityForResult(new Intent(this, LoginActivity.class),
                            requestCodeLogin);
                    return;
                }
                new AlertDialog.Builder(PersonalcenterActity.this)
                        .setTitle("提示")
                        .setMessage("是否注销登录")
                        .setPositiveButton("注销", new LogoutListener(this))
                        .setNegativeButton("取消", new CancelDialogListener(this)).create().show();
                break;
            case R.id.personpassenger: // 常用旅客
                if (!TrainUtils.isLoggedIn(this)) {
                    Toast.makeText(this, "您还未登录", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The target screen receives this activity's class name under the "FROM" extra.
                Intent passengerIntent = new Intent(PersonalcenterActity.this,
                        ChoosePassengerActivity.class);
                passengerIntent.putExtra("FROM", PersonalcenterActity.class.getName());
                startActivity(passengerIntent);
                break;
            case R.id.personfeedback: // 意见反馈
                if (!TrainUtils.isLoggedIn(this)) {
                    Toast.makeText(this, "您还未登录", Toast.LENGTH_SHORT).show();
                    return;
                }
                startActivity(new Intent(PersonalcenterActity.this, FeedbackActivity.class));
                break;

            case R.id.aboutour: // 关于我们
                startActivity(new Intent(PersonalcenterActity.this, AboutUsActivity.class));
                break;
            case R.id.person_question: // 常见问题
                startActivity(new Intent(PersonalcenterActity.this, CommonProblemsActivity.class));
                break;
            case R.id.sharesoft: // 分享软件
                // Shares plain text through the system chooser, whose title is this activity's
                // title.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");

                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "分享");

                String msg = "我在“高铁精灵”上成功买到火车票啦！购票享积分，推荐送好礼，还有机会免费购火车票，大家还不赶快试用。“高铁精灵”让你随时随地买火车票，享受轻松旅程！下载地址：http://www.ticketapp.example/default.html";

                shareIntent.putExtra(Intent.EXTRA_TEXT, msg);

                startActivity(Intent.createChooser(shareIntent, getTitle()));

                break;
            case R.id.person_sys_message: // 系统消息
                // Same login guard as the cases above, written with else instead of an early
                // return.
                if (!TrainUtils.isLoggedIn(this)) {
                    Toast.makeText(this, "您还未登录", Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(new Intent(PersonalcenterActity.this, SystemMessageActivity.class));
                }
                break;
            case R.id.banben_number: // 版本检测
                // updateAvailable drives both this dialog and the status text set in onCreate.
                if (((TApplication) getApplication()).updateAvailable) {
                    new AlertDialog.Builder(this)
                            .setTitle("版本提示!")
                            .setMessage("有新版本哦,是否下载更新?")
                            .setNegativeButton("以后再说", new NoOpDialogListener(this))
                            .setPositiveButton("立即更新", new UpdateAppListener(this)).create()
                            .show();
                } else {
                    Toast.makeText(this, "已是最新版本!", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personalcenter);
        initViews();
        bindClickListeners();
        // Read once per creation, so a change to updateAvailable while the screen is alive does
        // not show here until the activity is recreated.
        if (((TApplication) getApplication()).updateAvailable) {
            versionStatusText.setText("发现新版本");
        } else {
            versionStatusText.setText("已是最新版本");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The avatar and phone text reflect login state on every return to the screen.
        if (TrainUtils.isLoggedIn(this)) {
            logoButton.setBackgroundResource(R.drawable.user_online_big);
            UserInfo userInfo = ((TApplication) getApplication()).getUserInfo();
            phoneText.setText(userInfo.getUserPhone());
        } else {
            logoButton.setBackgroundResource(R.drawable.user_offline_big);
            phoneText.setText("未登录");
        }

        // User info is read again, whatever the login state; a missing user or a null phone
        // becomes an empty string before the unread query.
        UserInfo userInfo = ((TApplication) getApplication()).getUserInfo();
        String userPhone = "";
        if (userInfo != null) {
            userPhone = userInfo.getUserPhone();
        }
        // The dot is shown when the unread query returns at least one row; the cursor is only
        // counted and is closed right after.
        Cursor unread = MessageDao.getInstance(this).queryUnread(userPhone == null ? "" : userPhone);
        if (unread.getCount() > 0) {
            newMessageDot.setVisibility(View.VISIBLE);
        } else {
            newMessageDot.setVisibility(View.GONE);
        }
        unread.close();
    }

    /**
     * The right title button, set to a call icon in initViews, opens the hotline screen.
     */
    @Override
    public void rightBtnClick(View v) {
        startActivity(new Intent(PersonalcenterActity.this, HotLineActivity.class));
    }
}
