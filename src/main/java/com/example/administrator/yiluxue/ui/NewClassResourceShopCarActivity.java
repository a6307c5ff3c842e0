/*
 * Runs a course shopping screen with two pages, professional courses and civil courses, held in a
 * ViewPager. It also has a search box, a pop-up filter dialog and a cart badge. The activity does
 * not load course lists itself. Each user choice (keyword, year, plan, level, price range) is
 * posted on EventBus as a TaggedValue. In turn it handles add-to-cart, cart-count and clear-cart
 * events by calling the cart HTTP endpoints through xUtils. The static currentCourseType (1 for
 * the first page, 2 for the second) is switched by page changes. It picks which event keys are
 * posted and which dialog sections appear, and onDestroy sets it back to 1.
 */
package com.example.administrator.yiluxue.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.alipay.LoggingCallback;
import com.example.administrator.yiluxue.event.EventKeys;
import com.example.administrator.yiluxue.event.TaggedValue;
import com.example.administrator.yiluxue.listener.DebouncedClickListener;
import com.example.administrator.yiluxue.ui.adapter.MyFragmentViewPagerAdapter;
import com.example.administrator.yiluxue.ui.entity.AddProductToShopCarInfo;
import com.example.administrator.yiluxue.ui.entity.ClearShopCarInfo;
import com.example.administrator.yiluxue.ui.entity.LoginInfo;
import com.example.administrator.yiluxue.ui.entity.ShopCarProductNumberInfo;
import com.example.administrator.yiluxue.ui.entity.StudyCenterTrainYearsInfo;
import com.example.administrator.yiluxue.ui.fragment.ShopCarCivilFragment;
import com.example.administrator.yiluxue.ui.fragment.ShopCarProfessionalFragment;
import com.example.administrator.yiluxue.utils.DensityUtils;
import com.example.administrator.yiluxue.utils.JsonUtils;
import com.example.administrator.yiluxue.utils.LogUtils2;
import com.example.administrator.yiluxue.utils.TitleBarHelper;
import com.example.administrator.yiluxue.view.dialog.CustomDialog;
import com.google.android.flexbox.FlexboxLayout;
import com.m7.imkfsdk.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_shopcar_classresource)
public class NewClassResourceShopCarActivity extends BaseActivity2 {
    /**
     * Read from preferences in initData and sent with each cart request: add, count and clear.
     */
    private String token;
    private LoginInfo.DataBean loginData;
    /**
     * Set from the stored login in initData. It stays null when no login parses, and
     * loadTrainYears falls back to it.
     */
    private String customerNo;
    private EditText searchEdit; //搜索
    private LinearLayoutCompat yearsContentContainer;            /// 选择年份---内容容器
    private LinearLayoutCompat planContentContainer;            /// 选择计划---内容容器
    private LinearLayoutCompat timeContentContainer;            /// 选择时间---内容容器
    private LinearLayoutCompat levelContentContainer;           /// 选择职称---内容容器
    private LinearLayoutCompat filterContainer;                 /// 筛选
    private RelativeLayout shopCartLayout; //购物车
    private TextView cartCountView;
    /// 专业课控件
    private LinearLayoutCompat specializedTabContainer;
    private LinearLayoutCompat yearsFilterContainer;            /// 选择年份---整个线框
    private LinearLayoutCompat planFilterContainer;             /// 选择计划---整个线框
    private LinearLayoutCompat timeFilterContainer;             /// 选择时间---整个线框
    private LinearLayoutCompat levelFilterContainer;            /// 选择职称---整个线框

    /// 公共课控件
    private LinearLayoutCompat commonTabContainer;
    @ViewInject(R.id.class_viewPager)
    private ViewPager class_viewPager;
    @ViewInject(R.id.include_new_classresource_view)private LinearLayout includeView;//引入标题栏
    /**
     * Starts empty in initView and is filled only by the loadTrainYears callback, in reverse order
     * of the server's comma list.
     */
    List<String> trainYears;   //培训年份
    List<String> planNames;     //培训计划：岗前、在岗、转岗
    List<String> levelNames;     //课程难度：初级 中级 副高 正高

    /**
     * Tag views built by the latest showFilterDialog call. The lists are cleared and refilled each
     * time the dialog opens, so the reset and highlight helpers only touch the current dialog's
     * tags.
     */
    List<TextView> yearViews;   //培训年份
    List<TextView> planViews;     //培训计划
    List<TextView> levelViews;    //难易程度

        /// choose控件
    private String selectedYear = ""; //选择的年份
    /**
     * The selections outlive the dialog, so reopening it lets the highlight helpers mark the
     * earlier choice again. The empty string matches no tag, so nothing is marked.
     */
    private String selectedPlan = ""; //选择的计划
    private String selectedLevel = ""; //选择的难易程度
    private String selectedTime = "";
    /**
     * Pre-fills the dialog's price inputs and is posted together with maxPrice as one "min,max"
     * string.
     */
    private String minPrice = ""; //最小值
    private String maxPrice = ""; //最大值
    /**
     * A new dialog is created on every showFilterDialog call; this field only keeps the latest
     * one.
     */
    CustomDialog filterDialog;
    /**
     * Shared slot that buildSearchTagParams or buildCourseTagParams replaces with a new instance
     * before each tag, so every tag view gets its own params object.
     */
    LinearLayout.LayoutParams tagLayoutParams;
    private MyFragmentViewPagerAdapter pagerAdapter;
    private TextView specializedTabText;
    private TextView commonTabText;
    private View specializedTabLine;
    private View commonTabLine;
    /**
     * Static, so these values outlive the activity instance; 1 means the first page
     * (professional), 2 the second (civil).
     */
    public static int currentPageIndex = 1;
    public static int currentCourseType = 1;
    @Event(value = {R.id.btn_left})
    private void onClick(View v) {
        if (v.getId() == R.id.btn_left) {
            finish();
        }
    }

    /// 高亮专业课
    private  void  highlightProfessionalTab(){
        specializedTabText.setTextColor(getColor(R.color.view_line));
        specializedTabLine.setBackground(getDrawable(R.drawable.bg_view_line));
    }

    /**
     * Builds a fresh dialog and shows it, then fills its three flexbox groups with tag views from
     * trainYears, planNames and levelNames. Each tag, when clicked, stores its text and posts it
     * on EventBus. The plan and time sections appear only when currentCourseType is not 2.
     */
    private void showFilterDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(NewClassResourceShopCarActivity.this);
        builder.setContentView(R.layout.dialog_select_view);
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(true);
        builder.setWidthHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        filterDialog = builder.create();
        FlexboxLayout mdiag_searchgroup = (FlexboxLayout) filterDialog.getView(R.id.flexbox_gridview);
        TextView tv_px = (TextView) filterDialog.getView(R.id.tv_px);
        FlexboxLayout mdiag_pxgroup = (FlexboxLayout) filterDialog.getView(R.id.flexbox_px);
        FlexboxLayout mdiag_zcgroup = (FlexboxLayout) filterDialog.getView(R.id.flexbox_zc);
        TextView tv_time = (TextView) filterDialog.getView(R.id.tv_time);
        TextView tv_seach = (TextView) filterDialog.getView(R.id.tv_pop_search);
        LinearLayoutCompat line_time = (LinearLayoutCompat) filterDialog.getView(R.id.lineview_time);
        EditText edit_min=(EditText) filterDialog.getView(R.id.edit_min);
        EditText edit_max=(EditText) filterDialog.getView(R.id.edit_max);
        edit_min.setText(minPrice);
        edit_max.setText(maxPrice);
        // The search button reads both price bounds, closes the dialog and posts them joined by a
        // comma. For example, min "10" and an empty max give "10,". The keyword box is cleared so
        // an old keyword is not shown next to the price filter.
        tv_seach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                minPrice=edit_min.getText().toString().trim();
                maxPrice=edit_max.getText().toString().trim();

                filterDialog.dismiss();
                if(minPrice.length()==0){
                    minPrice="";
                }
                if(maxPrice.length()==0){
                    maxPrice="";
                }
                String strData=minPrice+","+maxPrice;
                searchEdit.setText("");
                EventBus.getDefault().post(new TaggedValue(strData, EventKeys.dialogTimeInputEvent));
            }
        });
        // Civil mode (type 2) hides the plan group and the time row, so only the year and level
        // groups are filled for it.
        if(currentCourseType!=2){
            tv_px.setVisibility(View.VISIBLE);
            mdiag_pxgroup.setVisibility(View.VISIBLE);
            tv_time.setVisibility(View.VISIBLE);
            line_time.setVisibility(View.VISIBLE);
        }else{
            tv_px.setVisibility(View.GONE);
            mdiag_pxgroup.setVisibility(View.GONE);
            tv_time.setVisibility(View.GONE);
            line_time.setVisibility(View.GONE);
        }
        // The dialog is shown before the tags are added; they are added straight into its live
        // flexbox views.
        if (filterDialog != null && !filterDialog.isShowing()) {
            filterDialog.show();
        }
        //填充数据

        if(yearViews==null){
            yearViews=new ArrayList<>();
        }else{
            yearViews.clear();
        }
        if(levelViews==null){
            levelViews=new ArrayList<>();
        }else{
            levelViews.clear();
        }
        if(currentCourseType!=2){
            if(planViews==null){
                planViews=new ArrayList<>();
            }else{
                planViews.clear();
            }
        }


        // trainYears fills in asynchronously from loadTrainYears, so if the dialog opens
        // before that reply arrives, the year group is empty.
        for(int i=0;i<trainYears.size();i++){
            // A year tag styled as a chip: black text, background drawable, 15dp by 8dp padding,
            // and fresh margin params from buildSearchTagParams.
            final TextView tagView = new TextView(getApplicationContext());
            buildSearchTagParams();
            tagView.setText(trainYears.get(i).toString());
            tagView.setTextColor(getApplicationContext().getColor(R.color.black_33));
            tagView.setBackgroundColor(getApplicationContext().getColor(R.color.white_press));
            tagView.setTextSize(12);
            tagView.setBackground( getApplicationContext().getDrawable(R.drawable.search_textview_backgroud));
            tagView.setLayoutParams(tagLayoutParams);
            tagView.setPadding(DensityUtils.dip2px(getApplicationContext(), 15), DensityUtils.dip2px(getApplicationContext(), 8), DensityUtils.dip2px(getApplicationContext(), 15), DensityUtils.dip2px(getApplicationContext(), 8));
            mdiag_searchgroup.addView(tagView);
            yearViews.add(tagView);
            tagView.setOnClickListener(new DebouncedClickListener() {
                @Override
                protected void onDebouncedClick(View v) {
                    resetYearColors();
                    tagView.setTextColor(getApplicationContext().getColor(R.color.btn_blue));
                    selectedYear = tagView.getText().toString();
                    searchEdit.setText("");
                    if(currentCourseType==1){//专业课
                        EventBus.getDefault().post(new TaggedValue(selectedYear, EventKeys.yearSelectEvent));
                    }else{//公共课
                        EventBus.getDefault().post(new TaggedValue(selectedYear, EventKeys.civiYearSelectEvent));
                    }

                }
            });

        }

        // Re-marks the year chosen in an earlier dialog. If trainYears was empty when the dialog
        // opened, there is nothing to mark.
        highlightSelectedYear();

        if(currentCourseType!=2) {
            // Plan tags follow the same pattern as years, but they post one key only, since this
            // block runs only outside civil mode.
            for (int i = 0; i < planNames.size(); i++) {
                final TextView tagView = new TextView(getApplicationContext());
                buildSearchTagParams();
                tagView.setText(planNames.get(i).toString());
                tagView.setTextColor(getApplicationContext().getColor(R.color.black_33));
                tagView.setBackgroundColor(getApplicationContext().getColor(R.color.white_press));
                tagView.setTextSize(12);
                tagView.setBackground(getApplicationContext().getDrawable(R.drawable.search_textview_backgroud));
                tagView.setLayoutParams(tagLayoutParams);
                tagView.setPadding(DensityUtils.dip2px(getApplicationContext(), 15), DensityUtils.dip2px(getApplicationContext(), 8), DensityUtils.dip2px(getApplicationContext(), 15), DensityUtils.dip2px(getApplicationContext(), 8));
                mdiag_pxgroup.addView(tagView);
                planViews.add(tagView);
                tagView.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    protected void onDebouncedClick(View v) {
                        resetPlanColors();
                        tagView.setTextColor(getApplicationContext().getColor(R.color.btn_blue));
                        selectedPlan = tagView.getText().toString();
                        searchEdit.setText("");
                        EventBus.getDefault().post(new TaggedValue(selectedPlan, EventKeys.pxSelectEvent));
                    }
                });

            }
            highlightSelectedPlan();
        }

        // Level tags use buildCourseTagParams and wider 20dp side padding. They post under the
        // professional or civil level key, depending on the current course type.
        for (int i = 0; i < levelNames.size(); i++) {
            final TextView tagView = new TextView(getApplicationContext());
            buildCourseTagParams();
            tagView.setText(levelNames.get(i).toString());
            tagView.setTextColor(getApplicationContext().getColor(R.color.black_33));
            tagView.setBackgroundColor(getApplicationContext().getColor(R.color.white_press));
            tagView.setTextSize(12);
            tagView.setBackground(getApplicationContext().getDrawable(R.drawable.search_textview_backgroud));
            tagView.setLayoutParams(tagLayoutParams);
            tagView.setPadding(DensityUtils.dip2px(getApplicationContext(), 20), DensityUtils.dip2px(getApplicationContext(), 8), DensityUtils.dip2px(getApplicationContext(), 20), DensityUtils.dip2px(getApplicationContext(), 8));
            mdiag_zcgroup.addView(tagView);
            levelViews.add(tagView);
            tagView.setOnClickListener(new DebouncedClickListener() {
                @Override
                protected void onDebouncedClick(View v) {
                    resetLevelColors();
                    tagView.setTextColor(getApplicationContext().getColor(R.color.btn_blue));
                    selectedLevel = tagView.getText().toString();
                    searchEdit.setText("");
                    if(currentCourseType==1){//专业课
                        EventBus.getDefault().post(new TaggedValue(selectedLevel, EventKeys.zcSelectEvent));
                    }else{//公共课
                        EventBus.getDefault().post(new TaggedValue(selectedLevel, EventKeys.civiZcSelectEvent));
                    }

                }
            });

        }
        highlightSelectedLevel();
    }
    @Override
    protected void initView() {
        // Fills the @ViewInject fields (class_viewPager, includeView) that the listeners below
        // use. The other views are looked up by hand with findViewById.
        x.view().inject(this);
        searchEdit=findViewById(R.id.edit_search);
        searchEdit.setHint("请输入专业课名称");
        specializedTabText=findViewById(R.id.tv_mycourse_specialized);
        specializedTabLine =findViewById(R.id.tv_mycourse_specialized_line);
        commonTabText=findViewById(R.id.tv_mycourse_common);
        commonTabLine =findViewById(R.id.tv_mycourse_common_line);
        specializedTabContainer =findViewById(R.id.lineView_specialized); //专业课
        commonTabContainer =findViewById(R.id.lineView_common); //公共课
        yearsFilterContainer =findViewById(R.id.line_pxyears);
        planFilterContainer =findViewById(R.id.line_pxplan);
        timeFilterContainer =findViewById(R.id.line_pxtime);
        levelFilterContainer =findViewById(R.id.line_pxzhicheng); ///职称
        yearsContentContainer   =findViewById(R.id.content_years);
        planContentContainer=findViewById(R.id.content_plan);
        timeContentContainer =findViewById(R.id.content_time);
        levelContentContainer =findViewById(R.id.content_zhicheng); ///职称
        filterContainer =findViewById(R.id.lineview_select); ///筛选
        shopCartLayout =findViewById(R.id.right_layout); ///购物车
        cartCountView=findViewById(R.id.text_shopcarnumber); //购物车数量
        // Created before the request starts, so the async callback has a list to append to.
        trainYears=new ArrayList<>();//培训年份
        loadTrainYears();

        // Fixed option lists built here. Each starts with "全部" and is shown as tags in the filter
        // dialog.
        planNames=new ArrayList<>(); //培训计划
        planNames.add("全部");
        planNames.add("岗前培训");
        planNames.add("在岗培训");
        planNames.add("转岗培训");

        levelNames=new ArrayList<>();//难易程度
        levelNames.add("全部");
        levelNames.add("初级");
        levelNames.add("中级");
        levelNames.add("副高");
        levelNames.add("正高");

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Reacts to the keyboard's send action or an Enter key. For key events only
                // ACTION_UP goes on; the down event is consumed with true, so one press posts the
                // search once.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (keyEvent != null && keyEvent.getAction() != KeyEvent.ACTION_UP) {
                        return true;
                    }
                    String search = textView.getText().toString();
                    // A non-empty keyword is posted under the key for the current course type.
                    // Empty text shows a toast instead, and both cases consume the action.
                    if (search.length() > 0) {
                        if(currentCourseType==1){//专业课
                            EventBus.getDefault().post(new TaggedValue(search, EventKeys.searchZyEvent));
                        }else{//公共课
                            EventBus.getDefault().post(new TaggedValue(search, EventKeys.searchGxEvent));
                        }

                    } else {
                        ToastUtils.showLong(getApplicationContext(), "请输入关键字");
                    }
                    return true;
                }
                return false;
            }
        });

        shopCartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cart opens only when the badge holds a positive count. For example, "3"
                // starts ShopCarActivity, "0" shows a toast, and empty text does nothing.
                String cartCountStr = cartCountView.getText().toString().trim();
                if (cartCountStr.length() > 0) {
                    int carProductNumber = Integer.parseInt(cartCountStr);
                    if (carProductNumber > 0) {
                        Intent intent = new Intent(getApplicationContext(), ShopCarActivity.class);
                        navigator.startActivity(NewClassResourceShopCarActivity.this, intent, true);
                    } else {
                        ToastUtils.showLong(getApplicationContext(), "请输入课程资源");
                    }
                }
            }
        });
        filterContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFilterDialog();
            }
        });
        // 点击事件
        specializedTabContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                class_viewPager.setCurrentItem(0);
            }
        });
        //公共课
        commonTabContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                class_viewPager.setCurrentItem(1);
            }
        });
        //培训年份
        yearsFilterContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles this panel: a visible panel is set to GONE. Otherwise hideContentPanels
                // makes all four INVISIBLE before this one is shown, so at most one panel is
                // visible at a time.
                if (yearsContentContainer.getVisibility() == View.VISIBLE) {
                    yearsContentContainer.setVisibility(View.GONE);
                } else {
                    hideContentPanels();
                    yearsContentContainer.setVisibility(View.VISIBLE);
                }

            }
        });
        //培训计划
        planFilterContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same toggle for the plan panel.
                if (planContentContainer.getVisibility() == View.VISIBLE) {
                    planContentContainer.setVisibility(View.GONE);
                } else {
                    hideContentPanels();
                    planContentContainer.setVisibility(View.VISIBLE);
                }

            }
        });
        //时间
        timeFilterContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same toggle for the time panel.
                if (timeContentContainer.getVisibility() == View.VISIBLE) {
                    timeContentContainer.setVisibility(View.GONE);
                } else {
                    hideContentPanels();
                    timeContentContainer.setVisibility(View.VISIBLE);
                }

            }
        });
        ///选择职称
        levelFilterContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same toggle for the level panel.
                if (levelContentContainer.getVisibility() == View.VISIBLE) {
                    levelContentContainer.setVisibility(View.GONE);
                } else {
                    hideContentPanels();
                    levelContentContainer.setVisibility(View.VISIBLE);
                }
            }
        });

        //滑动事件
        class_viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Page 0 maps to course type 1 and page 1 to type 2. clearTabHighlights first greys out
                // both tabs, then the selected tab is highlighted.
                if (i == 0) {
                    clearTabHighlights();
                    highlightProfessionalTab();
                    // currentPageIndex and currentCourseType always change together here. Setting
                    // them on page change is what lets later dialog and search posts use the civil
                    // or professional keys.
                    currentPageIndex = 1;
                    currentCourseType = 1;
                    searchEdit.setHint("请输入专业课名称");
                } else if (i == 1) {
                    clearTabHighlights();
                    highlightCivilTab();
                    currentPageIndex = 2;
                    currentCourseType = 2;
                    searchEdit.setHint("请输入公需课名称");
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });




    }

    @Override
    protected void onDestroy() {
        // Resetting the statics makes the next launch start in professional mode, matching the
        // pager's first page.
        super.onDestroy();
        currentPageIndex = 1;
        currentCourseType = 1;
    }

    @Override
    public void onEvent(TaggedValue event) {
        super.onEvent(event);
        if (event.tag.equals(EventKeys.addToCartEvent)) {
            addCourseToCart(event.value.toString());
        } else if (event.tag.equals(EventKeys.cartCountEvent)) {
            loadCartCount();
        } else if (event.tag.equals(EventKeys.clearCartEvent)) {
            clearCart();
        }
    }

    /**
     * 全部删除
     */
    private void clearCart() {
        RequestParams loadParams = new RequestParams("https://apimarketing.coursesite.example/CourseShoppingCart/ClearCourseCart");
        Map<String, Object> loadMap = new HashMap<>();
        loadMap.put("userId", prefs.getString("uid", ""));
        loadMap.put("customerNo", customerNo);
        loadMap.put("token", token);
        String json = JsonUtils.toJson(loadMap);
        loadParams.setBodyContent(json);
        loadParams.setAsJsonContent(true);
        x.http().post(loadParams, new LoggingCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                LogUtils2.log("clear  result：" + result);
                ClearShopCarInfo clearShopCarInfo = JsonUtils.fromJson(result, ClearShopCarInfo.class);
                // Comparing "0".equals(...) rather than calling equals on the code avoids a
                // NullPointerException when the response has no code.
                if ("0".equals(clearShopCarInfo.getCode())) {
                    loadCartCount();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });

    }

    /**
     * GETs the cart count with the same three identifiers as query parameters. Non-null data is
     * shown as badge text; null data hides the badge.
     */
    private void loadCartCount() {
        RequestParams cartCountParams = new RequestParams("https://apimarketing.coursesite.example/CourseShoppingCart/GetShoppingCartItemsCount");
        cartCountParams.addQueryStringParameter("userId", prefs.getString("uid", ""));
        cartCountParams.addQueryStringParameter("customerNo", customerNo);
        cartCountParams.addQueryStringParameter("token", token);
        x.http().get(cartCountParams, new LoggingCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                ShopCarProductNumberInfo shopCarProductNumberInfo = JsonUtils.fromJson(result, ShopCarProductNumberInfo.class);
                if (shopCarProductNumberInfo.getData() != null) {
                    cartCountView.setVisibility(View.VISIBLE);
                    // The badge text is what the cart click later parses to decide whether to open
                    // the cart.
                    cartCountView.setText(shopCarProductNumberInfo.getData());
                } else {
                    cartCountView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    /**
     * Fetches the customer's training years and appends them to trainYears for the filter dialog.
     * xUtils parses the reply into StudyCenterTrainYearsInfo before onSuccess runs.
     */
    private void loadTrainYears() {
        RequestParams commitParams = new RequestParams("https://newapi.coursesite.example/api/CustomerManage/GetTrainYearsByNo");
        // This request reads the customer number from the stored login data.
        LoginInfo.DataBean storedLogin = JsonUtils.fromJson(prefs.getString("loginStr", ""), LoginInfo.DataBean.class);
        // When the stored login does not parse, the customerNo field is used, which is null until
        // initData sets it.
        commitParams.addQueryStringParameter("customerNo", storedLogin != null ? storedLogin.getS_customerno() : customerNo);
        x.http().get(commitParams, new LoggingCallback<StudyCenterTrainYearsInfo>() {
            @Override
            public void onSuccess(StudyCenterTrainYearsInfo trainYearsInfo) {
                super.onSuccess(trainYearsInfo);
                // Only the first data entry is read. Its Train_years string is split on commas and
                // appended in reverse, so "2019,2020,2021" becomes "2021", "2020", "2019".
                String trainYearsStr = trainYearsInfo.getData().get(0).getTrain_years();
                String[] trainYearsArr = trainYearsStr.split(",");
                for (int i = trainYearsArr.length - 1; i >= 0; i--) {
                    // The years are appended, not replaced, so the list only grows over the
                    // activity's life.
                    trainYears.add(trainYearsArr[i]);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                super.onError(ex, isOnCallback);
            }

        });
    }

    /**
     * Sets both tab titles to the plain color and makes both underlines transparent. The highlight
     * helpers then restyle the selected tab.
     */
    private void clearTabHighlights() {
            specializedTabText.setTextColor(getColor(R.color.black63)); //黑色63
            commonTabText.setTextColor(getColor(R.color.black63));
            specializedTabLine.setBackgroundColor(getColor(R.color.transparent));
            commonTabLine.setBackgroundColor(getColor(R.color.transparent));
    }

    /**
     * Sets every plan tag back to default black before a new one is marked blue.
     */
    private void resetPlanColors(){ //培训计划
        for(int i=0;i<planViews.size();i++){
            planViews.get(i).setTextColor(getApplicationContext().getColor(R.color.black_33));
        }
    }

    //培训年份
    private void resetYearColors(){
        // Same reset for the year tags of the current dialog.
        for(int i=0;i<yearViews.size();i++){
            yearViews.get(i).setTextColor(getApplicationContext().getColor(R.color.black_33));
        }
    }

    //课程难度
    private void resetLevelColors(){
        // Same reset for the level tags of the current dialog.
        for(int i=0;i<levelViews.size();i++){
            levelViews.get(i).setTextColor(getApplicationContext().getColor(R.color.black_33));
        }
    }

    /**
     * Uses INVISIBLE, so the panels keep their layout space. The toggles treat INVISIBLE as not
     * visible, so the next click on a header shows its panel.
     */
    private void hideContentPanels(){
        yearsContentContainer.setVisibility(View.INVISIBLE);
        planContentContainer.setVisibility(View.INVISIBLE);
        timeContentContainer.setVisibility(View.INVISIBLE);
        levelContentContainer.setVisibility(View.INVISIBLE);
    }
    /**
     * 高亮培训计划
     * */
    private void highlightSelectedPlan(){
        // Matches by exact text, so the tag whose text equals selectedPlan turns blue. An empty
        // selection marks none.
        for(int i=0;i<planViews.size();i++){
            if(planViews.get(i).getText().toString().equals(selectedPlan)){
                planViews.get(i).setTextColor(getApplicationContext().getColor(R.color.btn_blue));
            }
        }
    }
    /**
     *高亮年份
     * */
    private void highlightSelectedYear(){
        // The year matching the stored selection turns blue. A year no longer in trainYears leaves
        // all tags black.
        for(int i=0;i<yearViews.size();i++){
            if(yearViews.get(i).getText().toString().equals(selectedYear)){
                yearViews.get(i).setTextColor(getApplicationContext().getColor(R.color.btn_blue));
            }
        }
    }
    /**
     * 高亮课程等级
     * */
    private void highlightSelectedLevel(){
        // Same exact-text match for the stored level.
        for(int i=0;i<levelViews.size();i++){
            if(levelViews.get(i).getText().toString().equals(selectedLevel)){
                levelViews.get(i).setTextColor(getApplicationContext().getColor(R.color.btn_blue));
            }
        }
    }
    private void buildSearchTagParams() {
        // A new instance each call, so tags never share a params object. It wraps content, with
        // 4dp side margins and 10dp top and bottom margins.
        tagLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tagLayoutParams.rightMargin = DensityUtils.dip2px(getApplicationContext(), 4);
        tagLayoutParams.leftMargin = DensityUtils.dip2px(getApplicationContext(), 4);
        tagLayoutParams.topMargin = DensityUtils.dip2px(getApplicationContext(), 10);
        tagLayoutParams.bottomMargin = DensityUtils.dip2px(getApplicationContext(), 10);
    }
    private void buildCourseTagParams() {
        // Same margins as buildSearchTagParams. It is used for the level tags and gives them their
        // own new instance.
        tagLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tagLayoutParams.rightMargin = DensityUtils.dip2px(getApplicationContext(), 4);
        tagLayoutParams.leftMargin = DensityUtils.dip2px(getApplicationContext(), 4);
        tagLayoutParams.topMargin = DensityUtils.dip2px(getApplicationContext(), 10);
        tagLayoutParams.bottomMargin = DensityUtils.dip2px(getApplicationContext(), 10);
    }

    /// 高亮公共课
    private  void  highlightCivilTab(){
        // Like highlightProfessionalTab, this only styles the civil tab and relies on
        // clearTabHighlights having greyed out the other one.
        commonTabText.setTextColor(getColor(R.color.view_line));
        commonTabLine.setBackground(getDrawable(R.drawable.bg_view_line));
    }
    @Override
    protected void initData() {
        // If no login JSON is stored, loginData can be null and customerNo stays null; it is
        // then sent as-is in the cart requests.
        loginData = JsonUtils.fromJson(prefs.getString("loginStr", ""), LoginInfo.DataBean.class);
        // The token falls back to an empty string, unlike customerNo, which can stay null.
        token = prefs.getString("token", "");
        if (loginData != null) {
            customerNo = loginData.getS_customerno();
        }

        // The list order sets the page index: professional at 0 and civil at 1. This matches the
        // mapping in onPageSelected and the tab click handlers.
        ArrayList<Fragment> fragments = new ArrayList<>();
        ShopCarProfessionalFragment professionalFragment = new ShopCarProfessionalFragment();
        ShopCarCivilFragment shopCarCivilFragment = new ShopCarCivilFragment();
        fragments.add(professionalFragment);
        fragments.add(shopCarCivilFragment);
        pagerAdapter = new MyFragmentViewPagerAdapter(getSupportFragmentManager(), fragments);
        class_viewPager.setAdapter(pagerAdapter);
        // Fills the cart badge once at start. Later refreshes come from the cart events and the
        // add and clear callbacks.
        loadCartCount();


    }

    @Override
    protected void initStatusBar() {
        // After the base status bar setup, TitleBarHelper is given the injected title bar view,
        // includeView.
        super.initStatusBar();
        TitleBarHelper.getInstance()
                .init(this,includeView);
    }

    /**
     * POSTs the course code with the user identifiers as JSON. On code "0" it shows a success
     * toast and reloads the badge; otherwise it shows the server's message.
     */
    private void addCourseToCart(String courseCode) {
        RequestParams addCartParams = new RequestParams("https://apimarketing.coursesite.example/CourseShoppingCart/AddCourseToCart");
        Map<String, Object> addCartMap = new HashMap<>();
        addCartMap.put("userId", prefs.getString("uid", ""));
        addCartMap.put("customerNo", customerNo);
        addCartMap.put("token", token);
        addCartMap.put("courseCode", courseCode);
        String json = JsonUtils.toJson(addCartMap);
        addCartParams.setBodyContent(json);
        addCartParams.setAsJsonContent(true);
        x.http().post(addCartParams, new LoggingCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                LogUtils2.log("add car result：" + result);
                AddProductToShopCarInfo addProductToShopCarInfo = JsonUtils.fromJson(result, AddProductToShopCarInfo.class);
                String code = addProductToShopCarInfo.getCode();
                if ("0".equals(code)) { //成功
                    ToastUtils.showLong(getApplicationContext(), "加入成功");
                    loadCartCount();
                } else {
                    ToastUtils.showLong(getApplicationContext(), addProductToShopCarInfo.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        // Returns the same layout that @ContentView names on the class.
        return R.layout.activity_shopcar_classresource;
    }
}
