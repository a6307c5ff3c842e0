/*
 * Lets the user pick how many class hours to take in each course of a certificate, then submits
 * the choice as an order. initData reads the customer number from the stored login, then
 * loadCourseHours fetches the hour rows and appends them to the static GlobalState.classHoursList,
 * which the adapter shows. Changes to rows and select-all arrive as EventBus TaggedValue events;
 * onEvent updates the shared list, and on countAllEvent it recomputes the total hours and the
 * select-all icon. The commit button collects the selected rows and passes them to commitOrder,
 * which on response code "0" closes this screen and opens the payment screen. initView creates the
 * shared list if it is null and onDestroy sets it back to null, so the list lasts only as long as
 * this screen.
 */
package com.example.administrator.yiluxue.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.alipay.LoggingCallback;
import com.example.administrator.yiluxue.event.EventKeys;
import com.example.administrator.yiluxue.event.GlobalState;
import com.example.administrator.yiluxue.event.TaggedValue;
import com.example.administrator.yiluxue.ui.adapter.CourseTimeAllocationAdapter;
import com.example.administrator.yiluxue.ui.entity.CourseTimAllocationInfo;
import com.example.administrator.yiluxue.ui.entity.CourseTimeAllocationInfo;
import com.example.administrator.yiluxue.ui.entity.LoginInfo;
import com.example.administrator.yiluxue.utils.JsonUtils;
import com.example.administrator.yiluxue.utils.LogUtils2;
import com.example.administrator.yiluxue.utils.TitleBarHelper;
import com.m7.imkfsdk.utils.ToastUtils;

import java.net.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 课时分配
 */
@ContentView(R.layout.activity_coursetimeallocation)
public class MyCourseTimeAllocationActivity extends BaseActivity2 {
    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    @ViewInject(R.id.include_news_view)
    private LinearLayout includeView;

    /**
     * Created on the first successful load and wrapped around the shared list; later loads only
     * notify it of changes.
     */
    private CourseTimeAllocationAdapter adapter;
    private RecyclerView recyclerView;
    private TextView commitButton;
    private TextView priceText;

    /**
     * Reused on every commit: it is cleared and then refilled from the selected rows.
     */
    private JSONArray courseList;

    private LinearLayout selectAllLayout;

    private ImageView selectAllImage;

    private LoginInfo.DataBean loginInfo;
    /**
     * Stays empty, and is sent empty, when no stored login can be parsed.
     */
    private String customerNo="";
    /**
     * Read from the zsName, zsHours, zsPrice, zsType and zsId intent extras in initView;
     * courseType and certId go into the requests.
     */
    private String certName,certHours,certPrice,courseType,certId;
    /**
     * Recomputed from zero each time a countAllEvent is handled.
     */
    private int totalHours=0;
    private Boolean allSelected=true;

    /**
     * 获取证书课程的课时列表
     */
    private void loadCourseHours(){
        String entireDomain="https://credentialsapi.learnsite.example/Certification/GetCertCourseClassHours";
        org.xutils.http.RequestParams entity = new org.xutils.http.RequestParams(entireDomain);
        Map<String, Object> parameters = new HashMap<>();
        // Builds the JSON body; a second copy without the token is used only for logging.
        parameters.put("customerNo", customerNo);
        parameters.put("userId", prefs.getString("uid", ""));
        parameters.put("token",prefs.getString("token",""));
        parameters.put("courseType",courseType);
        parameters.put("device","android");
        String json = JsonUtils.toJson(parameters);
        // 日志中不输出token
        Map<String, Object> loggedParameters = new HashMap<>(parameters);
        loggedParameters.remove("token");
        LogUtils2.log("课时选择:"+JsonUtils.toJson(loggedParameters));
        entity.setBodyContent(json);//添加requestbody
        // Sends the request directly, ignoring any system proxy.
        entity.setProxy(Proxy.NO_PROXY);
        entity.setAsJsonContent(true);
        String auth = GlobalState.adminCredentials;
        // Builds an HTTP Basic header from the shared credentials; NO_WRAP keeps the header value on one line.
        String encodedCredentials = android.util.Base64.encodeToString(auth.getBytes(), Base64.NO_WRAP);
        entity.setHeader("Authorization", "Basic " + encodedCredentials);
        x.http().post(entity, new LoggingCallback<String>(){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                CourseTimAllocationInfo learnCloudCourseInfo =JsonUtils.fromJson(result, CourseTimAllocationInfo.class);
                // Starts each row with all of its remaining hours: a row with unUsedClassHours
                // "12" begins with usedClassHours "12".
                for (int i=0;i<learnCloudCourseInfo.getData().getCourseClassHours().size();i++){
                    learnCloudCourseInfo.getData().getCourseClassHours().get(i).setUsedClassHours(learnCloudCourseInfo.getData().getCourseClassHours().get(i).getUnUsedClassHours());
                }
                LogUtils2.log("time course values"+JSON.toJSONString(learnCloudCourseInfo));
                // If the screen was destroyed before the response arrived, onDestroy has nulled
                // the list and the result is dropped.
                if(GlobalState.classHoursList==null){
                    return;
                }
                // Appends to whatever the shared list already holds; the adapter reads this same
                // list object.
                GlobalState.classHoursList.addAll(learnCloudCourseInfo.getData().getCourseClassHours());
                if(adapter==null){
                    adapter = new CourseTimeAllocationAdapter(GlobalState.classHoursList);
                    recyclerView.setAdapter(adapter);
                }else{
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex,isOnCallback);
            }
        });
    }

    @Override
    protected void initStatusBar(){
        super.initStatusBar();
        TitleBarHelper.getInstance().setupTitleBar(this,includeView);
    }

    @Override
    protected void initView() {
        x.view().inject(this);
        // Created here so the commit handler can always clear and fill it.
        courseList=new JSONArray();
        certName=getIntent().getStringExtra("zsName");
        certHours=getIntent().getStringExtra("zsHours");
        certPrice=getIntent().getStringExtra("zsPrice");
        courseType=getIntent().getStringExtra("zsType");
        certId=getIntent().getStringExtra("zsId");

        tv_title.setText("课时选择");
        commitButton = findViewById(R.id.commit_order);
        priceText=findViewById(R.id.txt_price);
        // Creates the list only if it is null; onDestroy sets it back to null.
        if(GlobalState.classHoursList==null){
            GlobalState.classHoursList=new ArrayList<>();
        }
        selectAllImage=findViewById(R.id.image_select_all);
        selectAllLayout=findViewById(R.id.line_selectAll);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // 设置布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(courseList!=null){
                    // Cleared first so rows from an earlier tap are not sent again.
                    courseList.clear();
                }
                for(int i=0;i<GlobalState.classHoursList.size();i++){
                    // Only selected rows are sent, each as {"courseId": id, "classHours":
                    // usedClassHours}.
                    if(GlobalState.classHoursList.get(i).getSelect()){
                        JSONObject object =new JSONObject();
                        object.put("courseId",GlobalState.classHoursList.get(i).getCourseId());
                        object.put("classHours",GlobalState.classHoursList.get(i).getUsedClassHours());
                        courseList.add(object);
                    }
                }
                LogUtils2.log("打印提交的字符串："+String.valueOf(courseList));
                commitOrder(courseList);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        findViewById(R.id.left_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        selectAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks every row as selected; this handler never deselects rows.
                for(int i=0;i<GlobalState.classHoursList.size();i++){
                    GlobalState.classHoursList.get(i).setSelect(true);
                }
                if(adapter!=null){
                    adapter.notifyDataSetChanged();
                }
                // Asks the countAllEvent branch of onEvent to recompute the total and the
                // select-all icon for the new selection.
                EventBus.getDefault().post(new TaggedValue("", EventKeys.countAllEvent));
            }
        });
    }
    @Override
    public void onEvent(TaggedValue taggedValue) {
        super.onEvent(taggedValue);
        if(taggedValue.tag.equals(EventKeys.increaseCountEvent)){
            // The value has the form "position,count": for example "2,8" sets row 2's used hours
            // to "8". Integer.parseInt throws if either part is not an integer.
            String[] dataArr = taggedValue.value.toString().split(",");
            int position = Integer.parseInt(dataArr[0]);
            int count = Integer.parseInt(dataArr[1]);
            GlobalState.classHoursList.get(position).setUsedClassHours(String.valueOf(count));
            LogUtils2.log("此时的数组："+JSON.toJSONString(GlobalState.classHoursList));
            // A change in a row's hours also changes the total, so a recount is requested.
            EventBus.getDefault().post(new TaggedValue("", EventKeys.countAllEvent));
        }else if(taggedValue.tag.equals(EventKeys.decreaseCountEvent)){
            String[] dataArr = taggedValue.value.toString().split(",");
            int position = Integer.parseInt(dataArr[0]);
            int count = Integer.parseInt(dataArr[1]);
            // Handled the same way as an increase; the new count arrives already computed in the
            // event value.
            GlobalState.classHoursList.get(position).setUsedClassHours(String.valueOf(count));
            EventBus.getDefault().post(new TaggedValue("", EventKeys.countAllEvent));
            LogUtils2.log("此时的数组："+JSON.toJSONString(GlobalState.classHoursList));
        }else if(taggedValue.tag.equals(EventKeys.countAllEvent)){
            LogUtils2.log("此时的数组："+JSON.toJSONString(GlobalState.classHoursList));
            // Reset so that only the currently selected rows are summed.
            totalHours=0;
            for(int i=0;i<GlobalState.classHoursList.size();i++){
                if(GlobalState.classHoursList.get(i).getSelect()){
                    // Hours are parsed as a Double and truncated, so "7.5" adds 7; text that is
                    // not a number makes the Double constructor throw.
                    Double data=new Double(GlobalState.classHoursList.get(i).getUsedClassHours());
                    totalHours=totalHours+data.intValue();
                }
            }
            // Stops at the first unselected row, leaving allSelected false; if the list is empty
            // the loop does not run and allSelected keeps its previous value.
            for(int i=0;i<GlobalState.classHoursList.size();i++){
                LogUtils2.log("----:"+GlobalState.classHoursList.get(i).getSelect());
                if(!GlobalState.classHoursList.get(i).getSelect()){
                    allSelected=false;
                    break;
                }else{
                    allSelected=true;
                }
            }
            if(allSelected){
                selectAllImage.setBackgroundResource(R.mipmap.img_pay_select);
                LogUtils2.log("全选了");
            }else{
                selectAllImage.setBackgroundResource(R.mipmap.img_pay_noselect);
                LogUtils2.log("没有全选了");
            }
            LogUtils2.log("计算后总学时："+totalHours);
            // Shows the selected total in hours, not a price, even though the view is named
            // priceText.
            priceText.setText("已选："+totalHours+"学时");
        }
    }

    @Override
    protected void initData() {
        String loginStr = prefs.getString("loginStr", "");
        loginInfo=JsonUtils.fromJson(loginStr, LoginInfo.DataBean.class);
        if(loginInfo!=null){
            customerNo=loginInfo.getS_customerno();
        }
        // Runs after customerNo is set, because the request body includes it.
        loadCourseHours();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Releases the shared list so the next visit starts empty, and so a late response from
        // loadCourseHours is dropped.
        GlobalState.classHoursList=null;
    }
    private void commitOrder(JSONArray courseList) {
        String entireDomain="https://credentialsapi.learnsite.example/Certification/AddCertOrder";
        org.xutils.http.RequestParams entity = new org.xutils.http.RequestParams(entireDomain);
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("customerNo", customerNo);
        parameters.put("userId", prefs.getString("uid", ""));
        parameters.put("token", prefs.getString("token", ""));
        parameters.put("certTemplateId",certId);
        parameters.put("device","android");
        parameters.put("webSite","jsgc.learnsite.example");
        // The selected rows are sent as a nested JSON array inside the body.
        parameters.put("courseList",courseList);
        String json = JsonUtils.toJson(parameters);
        // 日志中不输出token
        Map<String, Object> loggedParameters = new HashMap<>(parameters);
        loggedParameters.remove("token");
        LogUtils2.log("commit json:"+JsonUtils.toJson(loggedParameters));
        entity.setBodyContent(json);//添加requestbody
        entity.setProxy(Proxy.NO_PROXY);
        entity.setAsJsonContent(true);
        String auth = GlobalState.adminCredentials;
        String encodedCredentials = android.util.Base64.encodeToString(auth.getBytes(), Base64.NO_WRAP);
        entity.setHeader("Authorization", "Basic " + encodedCredentials);
        x.http().post(entity, new LoggingCallback<String>(){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                CourseTimeAllocationInfo courseTimeAllocationInfo =JsonUtils.fromJson(result, CourseTimeAllocationInfo.class);
                LogUtils2.log("result values :"+JSON.toJSONString(courseTimeAllocationInfo));
                // Code "0" counts as success; any other code shows the server's msg in a toast and
                // keeps this screen open.
                if("0".equals(courseTimeAllocationInfo.getCode())){
                    finish();
                    Intent intent = new Intent(getApplicationContext(), BuyZsConfrimOderToPayActivity.class);
                    intent.putExtra("zsname",certName);
                    intent.putExtra("allprice",courseTimeAllocationInfo.getData().getOrderPrice());
                    intent.putExtra("orderCode",courseTimeAllocationInfo.getData().getOrderCode());
                    // The order id is turned into a string by concatenating an empty string.
                    intent.putExtra("orderId",courseTimeAllocationInfo.getData().getOrderId()+"");
                    navigator.startActivity(MyCourseTimeAllocationActivity.this, intent, true);
                    // Posted after navigation, so listeners of listRefreshEvent can reload their
                    // lists to include the new order.
                    EventBus.getDefault().post(new TaggedValue(
                            "",
                            EventKeys.listRefreshEvent));
                }else{
                    ToastUtils.showLong(getApplicationContext(), courseTimeAllocationInfo.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex,isOnCallback);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coursetimeallocation;
    }
}
