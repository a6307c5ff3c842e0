/*
 * Hosts the main screen, with a drawer fragment and a content fragment, and runs checks on every
 * resume. onResume stores the uid in GlobalState and calls loadPlatformSettings. That method
 * copies the customer's platform flags into GlobalState, notifies subscribers through EventBus,
 * fetches course-mode config when the train mode is 2, and may ask for a professional grade
 * through a dialog. onResume then starts uploadNextPendingRecord, which sends locally stored
 * progress records one at a time: syncLearningRecord fetches a token and posts the record as
 * "learn_record", and onRequestSuccess marks it uploaded and calls uploadNextPendingRecord again.
 * customerNo, read in initData from the stored login data, feeds the settings, course-mode and
 * token requests. Back closes the drawer, or exits after a second press.
 */
package com.example.administrator.yiluxue.ui;

import android.content.Intent;
import android.content.ServiceConnection;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.administrator.yiluxue.MyApplication;
import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.alipay.LoggingCallback;
import com.example.administrator.yiluxue.alipay.ResultCallback;
import com.example.administrator.yiluxue.event.EventKeys;
import com.example.administrator.yiluxue.event.GlobalState;
import com.example.administrator.yiluxue.event.TaggedValue;
import com.example.administrator.yiluxue.manager.AppActivityManager;
import com.example.administrator.yiluxue.http.HttpRequest;
import com.example.administrator.yiluxue.ui.entity.CourseModeInfo1;
import com.example.administrator.yiluxue.ui.entity.LoginInfo;
import com.example.administrator.yiluxue.ui.entity.MajorValuesBean;
import com.example.administrator.yiluxue.ui.entity.MediarList;
import com.example.administrator.yiluxue.ui.entity.CodeEntity2;
import com.example.administrator.yiluxue.ui.fragment.ContentFragment;
import com.example.administrator.yiluxue.ui.fragment.DrawerFragment;
import com.example.administrator.yiluxue.utils.AesUtils;
import com.example.administrator.yiluxue.utils.AgreementDialog;
import com.example.administrator.yiluxue.utils.CertificateValidator;
import com.example.administrator.yiluxue.utils.EncryptUtils;
import com.example.administrator.yiluxue.utils.FileUtils;
import com.example.administrator.yiluxue.utils.JsonUtils;
import com.example.administrator.yiluxue.utils.LogUtils2;
import com.example.administrator.yiluxue.utils.PrivacyUtils;
import com.example.administrator.yiluxue.utils.ToastUtils2;
import com.example.administrator.yiluxue.view.dialog.CustomDialog;
import com.hjq.permissions.XXPermissions;

import java.net.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.ex.DbException;
import org.xutils.x;

@ContentView(R.layout.activity_home)
public class HomeActivity extends BaseActivity2 {
    private DrawerFragment drawerFragment;
    private ContentFragment contentFragment;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private DrawerLayout drawerLayout;
    /**
     * Time of the last back press that showed the exit toast; at 0 the next press always shows it.
     */
    private long lastBackPressTime = 0;
    /**
     * Database handle opened in uploadNextPendingRecord and reused by onRequestSuccess to mark the
     * uploaded record; it stays null if opening fails.
     */
    private org.xutils.DbManager database;
    /**
     * Record currently being uploaded: reset at each upload round, assigned in
     * syncLearningRecord's token callback, and updated by the learn_record success handler.
     */
    private MediarList mediarList;
    private String customerNo;
    /**
     * Grade dialog kept in a field so a later settings response can dismiss it once a grade is
     * present.
     */
    CustomDialog dialog;

    @Override
    protected void initData() {
        // Parses the stored login JSON; the customerNo taken from it is used by the later
        // settings, course-mode and token requests.
        LoginInfo.DataBean data = JsonUtils.fromJson(prefs.getString("loginStr", ""), LoginInfo.DataBean.class);
        customerNo = data.getS_customerno();
        drawerFragment = new DrawerFragment();
        contentFragment = new ContentFragment();
        fragmentManager = getSupportFragmentManager();
        // Two separate transactions, one per container: the slide container gets the drawer
        // fragment and the content container gets the content fragment.
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_slide, drawerFragment);
        fragmentTransaction.commit();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_content, contentFragment);
        fragmentTransaction.commit();
    }

    /**
     * 按课程模式获取客户配置
     */
    private void loadCourseModeConfig() {

        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams("https://newapi.studyportal.example/api/CustomerManage/GetConfigsByCustomerCodeInCourseMode");
        params.addBodyParameter("customerNo", customerNo);
        x.http().get(params,
                new LoggingCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        // Stores the parsed course-mode config in GlobalState, replacing any
                        // earlier value.
                        GlobalState.courseMode = JsonUtils.fromJson(s, CourseModeInfo1.class);
                        LogUtils2.log("" + JSON.toJSONString(GlobalState.courseMode));
                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {
                        super.onError(throwable, b);
                    }
                });
    }

    private void loadPlatformSettings() {
        LogUtils2.log("");
        String loginInfo = prefs.getString("loginStr", "");
        LoginInfo.DataBean userInfo = JsonUtils.fromJson(loginInfo, LoginInfo.DataBean.class);
        // Read before the request, so the callback tests the grade as stored when the call
        // started; 1, 2 and 3 count as set.
        int majorGrade = userInfo.getI_majorgrade();
        // 请求元数据
        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams("https://api.account.studyportal.example/Metadata/GetPlatformSetting");
        params.addBodyParameter("customerNo", customerNo);
        x.http().get(params,
                new LoggingCallback<MajorValuesBean>() {
                    @Override
                    public void onSuccess(MajorValuesBean s) {
                        super.onSuccess(s);
                        LogUtils2.log(JSON.toJSONString(s));
                        // Each platform setting goes into a GlobalState field whose name differs
                        // from it; the log lines below give the meanings, e.g. selectedPxIndex
                        // holds the train-group flag and pageIndex the pay model.
                        GlobalState.selectedYearIndex = s.getData().getIsUpdateMajorgrade();
                        GlobalState.selectedZcIndex = s.getData().getReceiptType();
                        GlobalState.selectedPxIndex = s.getData().getIsTrainGroup();
                        GlobalState.pageIndex = s.getData().getPayModel();
                        GlobalState.currentPage = s.getData().getTrainMode();
                        GlobalState.selectedTabIndex = s.getData().getI_openComments(); // 在线评语处理

                        // Posted only after all flags are stored, so any homeViewEvent subscriber
                        // reads the new values.
                        EventBus.getDefault().post(new TaggedValue("", EventKeys.homeViewEvent));
                        // A train mode of 2 also needs the course-mode config, fetched in a second
                        // request.
                        if (GlobalState.currentPage == 2) {
                            loadCourseModeConfig();
                        }

                        LogUtils2.log("" + GlobalState.currentPage);
                        LogUtils2.log("是否属于分组建班：" + GlobalState.selectedPxIndex);
                        LogUtils2.log("是否可以修改职称：" + GlobalState.selectedYearIndex);
                        LogUtils2.log("是否是需要客户支付：" + GlobalState.selectedZcIndex);
                        LogUtils2.log("是否线下支付方式：" + GlobalState.pageIndex);
                        // When the customer requires a grade, isLoading is set and the stored
                        // grade decides: 1 to 3 dismisses any open grade dialog, while any other
                        // value, such as 0, opens it. Otherwise isLoading is cleared.
                        if (s != null && s.getData().getIsMajorGrade() == 1) {
                            GlobalState.isLoading = true;
                            LogUtils2.log("需要显示职称等级");
                            if (majorGrade == 1 || majorGrade == 2 || majorGrade == 3) {
                                LogUtils2.log("已设置等级：" + majorGrade);
                                if (null != dialog && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            } else {
                                LogUtils2.log("");
                                showMajorGradeDialog();
                            }
                        } else {
                            GlobalState.isLoading = false;
                            LogUtils2.log("不需要显示职称等级");
                        }
                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {
                        super.onError(throwable, b);
                    }
                });
    }

    private void showAgreementDialogIfNeeded() {
        // The dialog appears only while PrivacyUtils reports that agreement is still needed;
        // confirming calls saveAgreement.
        if (PrivacyUtils.needsAgreementDialog(this)) {
            AgreementDialog.Builder builder = new AgreementDialog.Builder(this);
            //  设置监听协议和确定、取消按钮
            builder.setListener(new AgreementDialog.OnAgreementClickListener() {
                @Override
                public void onClick(int ini, String tag) {
                    LogUtils2.log(ini + "\n" + "tag：" + tag);
                    // Tags are the visible link and button labels: the two links open the protocol
                    // screen with type 1 or 2, confirm records agreement, and cancel only logs.
                    switch (tag) {
                        case "《用户协议》":
                            openPrivacyProtocol(1, "");
                            break;
                        case "《隐私政策》":
                            openPrivacyProtocol(2, "");
                            break;
                        case "确定按钮":
                            LogUtils2.log("" + tag);
                            PrivacyUtils.saveAgreement(HomeActivity.this);
                            break;
                        case "取消按钮":
                            LogUtils2.log("" + tag);
                            break;
                    }

                }
            });
            builder.create().show();
        }
    }

    private void openPrivacyProtocol(int type, String title) {
        PrivacyProtocolActivity.start(HomeActivity.this, type, title);
    }

    private void initDrawer() {
        // Locked closed so a swipe cannot open the drawer; only openDrawer unlocks it, and
        // onDrawerClosed locks it again.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START);
        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {
                LogUtils2.log("onDrawerClosed：关闭");
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }

    /**
     * Set only on the confirmed second back press, so onDestroy exits the whole app for that exit
     * and not whenever the activity is destroyed.
     */
    private boolean exiting;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (exiting) {
            AppActivityManager.getInstance().exitApp();
        }
    }

    public void exitOnSecondBackPress() {

        // 2-second window: a press at t shows the toast. A second press at t+1500 exits, while one
        // at t+2500 shows the toast again and restarts the window.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            ToastUtils2.show(this, "再按一次退出程序");
            lastBackPressTime = System.currentTimeMillis();

        } else {
            MyApplication application = (MyApplication) getApplication();
            MyService myservice = application.downloadService;
            // Cancels any running download task before the service is unbound and stopped.
            if (null != myservice && null != myservice.downloadTask) {
                myservice.downloadTask.cancel();
            }
            ServiceConnection conn = application.downloadServiceConnection;
            LogUtils2.log("服务 downloadServiceConnection:" + conn);
            if (null != conn) {
                // unbindService throws when the connection is not registered; the exception is
                // caught and logged so the exit still goes ahead.
                try {
                    unbindService(conn);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils2.log("" + e.toString());
                }
            }
            Intent intent = application.downloadIntent;
            LogUtils2.log("" + intent);

            if (null != intent) {
                stopService(intent);
            }
            // Set before finish so onDestroy sees it and calls exitApp.
            exiting = true;
            finish();
        }
    }

    @Override
    protected void initView() {
        org.xutils.x.view().inject(this);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerlayout);
        initDrawer();
        showAgreementDialogIfNeeded();
        // Channel name from manifest meta-data; only a channel containing newYlxApp reaches the
        // permission log below, and nothing is requested here.
        String mChannelName = CertificateValidator.getMetaValue(this, "UMENG_CHANNEL");
        LogUtils2.log("mChannelName：" + mChannelName);
        if (FileUtils.isAndroidR() && !XXPermissions.isGranted(this, "android.permission.MANAGE_EXTERNAL_STORAGE") && mChannelName.contains("newYlxApp")) {
            LogUtils2.log("权限获取失败,没有该权限无法使用此功能");
        }
    }

    /**
     * 打开侧边栏并解除锁定
     */
    public void openDrawer() {
        // Opens the drawer and then unlocks it so the user can swipe it shut; onDrawerClosed
        // restores the lock.
        drawerLayout.openDrawer(Gravity.LEFT);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.START);
    }

    public void uploadNextPendingRecord() {
        // Placeholder until syncLearningRecord's token callback assigns the record actually being
        // sent.
        mediarList = new MediarList();
        MyApplication application = (MyApplication) getApplication();
        try {
            database = org.xutils.x.getDb(application.getDaoConfig());
        } catch (SQLiteCantOpenDatabaseException e) {
            e.printStackTrace();
            LogUtils2.log("数据库打开异常：" + e.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<MediarList> mediarLists = null;
        try {
            String uid = prefs.getString("uid", "");
            // Without a database nothing is uploaded, and the chain stops until the next resume.
            if (null == database) {
                return;
            }
            org.xutils.db.Selector selector = database.selector(MediarList.class);
            // isupdate 2 marks records not yet on the server; the idTag filter limits them to the
            // current user, whose uid is matched in encrypted form.
            selector.where("isupdate", "=", 2);
            selector.and("idTag", "=", EncryptUtils.encrypt(uid));

            mediarLists = selector.findAll();
            LogUtils2.log("未上传到服务端的进度记录-mediarLists:" + mediarLists);
            // Only the first match is sent, and the rest follow one by one through the
            // learn_record success handler, e.g. three pending records take three token-and-save
            // round trips.
            if (mediarLists != null && mediarLists.size() > 0) {
                syncLearningRecord(uid, mediarLists.get(0));
            }
        } catch (DbException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only with the drawer closed does it count toward
        // exiting.
        if (null != drawerLayout && drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            exitOnSecondBackPress();

        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed from prefs on each resume so GlobalState follows the current uid.
        GlobalState.searchKeyword = prefs.getString("uid", "");
        loadPlatformSettings();
        //安卓11权限适配
        if (FileUtils.isAndroidR() && !XXPermissions.isGranted(this, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
            LogUtils2.log("权限获取失败,没有该权限无法使用此功能");
        } else {
            uploadNextPendingRecord();
        }
    }

    @Override
    public void onRequestSuccess(String actionName, Object result) {
        // For post_header the returned string is saved as headpic in prefs, and the loading dialog
        // is shown and then dismissed at once.
        if (actionName.equals("post_header")) {
            String json = (String) result;
            LogUtils2.log("修改成功数据 ：" + json);
            prefs.putString("headpic", json);
            ToastUtils2.showLoading(this, "");
            if (ToastUtils2.getLoadingDialog().isShowing()) {
                ToastUtils2.getLoadingDialog().dismiss();
            }
        } else if (actionName.equals("learn_record")) {
            try {
                // Setting isUpdate to 1 takes the record out of the isupdate = 2 query, so the
                // next round picks a different record.
                mediarList.isUpdate = 1;
                database.update(mediarList, "isupdate");
                LogUtils2.log("上传成功-进入finally执行下次数据");
            } catch (DbException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                //更新下一条数据信息
                LogUtils2.log("更新下一条未上传数据信息");
                // Runs in finally so the next pending record is sent whether or not the update
                // succeeded.
                uploadNextPendingRecord();
            }
        }
    }


    /**
     * Two-step upload. The token request carries operateDevice, UserId and CustomerNo, and its
     * callback posts the record with the returned token. The record parameter is copied into the
     * activity field only inside that callback, so onRequestSuccess updates the record that was
     * actually sent.
     */
    private void syncLearningRecord(String uid, MediarList mediarList) {
        // 1. 获取Token的请求参数
        org.xutils.http.RequestParams tokenParams = new org.xutils.http.RequestParams("https://learn.studyportal.example/api/ClassesLearningRecord/GetEncryptExtToken");
        Map<String, Object> map = new HashMap<>();
        map.put("operateDevice", "android");
        map.put("AppName", "");
        map.put("UserId", uid);
        map.put("CustomerNo", customerNo);
        String json = JsonUtils.toJson(map);
        tokenParams.setAsJsonContent(true);
        tokenParams.setBodyContent(json);
        tokenParams.setProxy(Proxy.NO_PROXY);
        LogUtils2.log(tokenParams + " json :" + json);

        ResultCallback callbackRecordToken = new ResultCallback() {
            @Override
            public void onRequestDone(String type, Object error) {
                // A token failure is only logged; the record keeps isupdate 2 and is picked up
                // again on the next resume.
                LogUtils2.log("" + error);
            }

            @Override
            public void onRequestSuccess(String type, Object result) {
                CodeEntity2 tokenResponse = (CodeEntity2) result;
                String token = null;
                try {
                    // If decryption throws, the exception is logged and token stays null, and that
                    // null is still put in the save request.
                    token = AesUtils.decrypt("", "", tokenResponse.getData());
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils2.log("" + e.toString());
                }
                // 2. 学习进度请求
                HomeActivity.this.mediarList = mediarList;
                // isFirst is 1 only when the record's isComplete is 1, and only then is createTime
                // added to the body.
                int is = 0;
                if (HomeActivity.this.mediarList.isComplete == 1) {
                    is = 1;
                }
                org.xutils.http.RequestParams params = new org.xutils.http.RequestParams("https://app.learn.studyportal.example/api/ClassesLearningRecord/SaveLearningRecordByToken");
                Map<String, Object> map = new HashMap<>();
                map.put("operateDevice", "android");
                map.put("Token", token);
                map.put("uid", uid);
                map.put("", mediarList.tid);
                map.put("", mediarList.cid);
                map.put("classid", mediarList.classesid);
                // Negative positions are sent as 0, e.g. -5 becomes 0 while 120 stays 120.
                map.put("lasttime", Math.max(mediarList.lasttime, 0L)); // 不能为负数
                map.put("isFirst", is);
                if (is == 1) {
                    map.put("createTime", mediarList.createTime);
                    LogUtils2.log("首页更新进度需要提交时间戳：" + mediarList.createTime);
                } else {
                    LogUtils2.log("首页更新进度无需提交时间戳" + mediarList.createTime);
                }
                String recordJson = JsonUtils.toJson(map);
                params.setAsJsonContent(true);
                params.setBodyContent(recordJson);
                params.setProxy(Proxy.NO_PROXY);
                LogUtils2.log("更新学习进度 ： " + params + " json :" + recordJson);
                // The response comes back to this activity's onRequestSuccess under
                // "learn_record", which continues the chain.
                new HttpRequest(HomeActivity.this).saveLearningRecord(HomeActivity.this, "learn_record", params);
            }
        };
        LogUtils2.log("callbackRecordToken:" + callbackRecordToken);
        // Refreshes GlobalState with the current uid before the token call.
        GlobalState.searchKeyword = prefs.getString("uid", "");
        new HttpRequest(this).getRecordToken(callbackRecordToken, "https://learn.studyportal.example/api/ClassesLearningRecord/GetEncryptExtToken", tokenParams);
    }


    private void showMajorGradeDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        // Stored in the field so loadPlatformSettings can dismiss it later; back cannot cancel it,
        // but a touch outside can.
        dialog = builder.setLayout(R.layout.dialog_confirm_view)
                .setCancelable(false)
                .setCanceledOnTouchOutside(true)
                .setSize(300, -2).create();

        TextView btnAgree = (TextView) dialog.findViewById(R.id.text_cancle);
        TextView btnDisagree = (TextView) dialog.findViewById(R.id.text_confirm);
        TextView dialogContent = (TextView) dialog.findViewById(R.id.dialog_content);
        dialogContent.setText("您的基本信息中缺少职称级别，请先完善后再进行后续操作！");
        btnDisagree.setText("");
        if (null != dialog && !dialog.isShowing()) {
            dialog.show();
        }

        // Confirm opens the grade editor with majorGrad 0 and leaves the dialog open. The dialog
        // closes on cancel, or on a later settings response once loginStr holds a grade of 1 to 3.
        dialog.setClickListener(R.id.text_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this, EditMajorGradActivity.class);
                intent.putExtra("majorGrad", 0);
                startActivity(intent);
            }
        });

        dialog.setClickListener(R.id.text_cancle, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }
}
