/*
 * Shows the user's courses as two swipeable pages, specialized and common, with a year filter
 * panel above them. In initView, tapping a tab turns the ViewPager, and onPageSelected then sets
 * the tab highlight, so a tap and a swipe end in the same state. loadTrainYears fetches the
 * training years in the background, and on success showYearTags turns them into tappable tags.
 * Tapping a tag stores the year in the public static selectedYear, shows it in the header and
 * posts a refresh event on EventBus. Because selectedYear is static, it outlives this screen until
 * onDestroy resets it.
 */
package com.example.administrator.yiluxue.ui;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.alipay.LoggingCallback;
import com.example.administrator.yiluxue.event.EventKeys;
import com.example.administrator.yiluxue.event.TaggedValue;
import com.example.administrator.yiluxue.listener.DebouncedClickListener;
import com.example.administrator.yiluxue.ui.adapter.MyFragmentViewPagerAdapter;
import com.example.administrator.yiluxue.ui.entity.LoginInfo;
import com.example.administrator.yiluxue.ui.entity.StudyCenterTrainYearsInfo;
import com.example.administrator.yiluxue.ui.fragment.SpecializedCourseFragment;
import com.example.administrator.yiluxue.ui.fragment.SpecializedCourseFragment2;
import com.example.administrator.yiluxue.utils.DensityUtils;
import com.example.administrator.yiluxue.utils.JsonUtils;
import com.example.administrator.yiluxue.utils.LogUtils2;
import com.example.administrator.yiluxue.utils.TitleBarHelper;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 我的课程页：专用课程、通用课程列表
 */
@ContentView(R.layout.activity_mycourse)
public class MyCourseActivity extends BaseActivity2 {
    private TextView specializedTab,commonTab,yearText;
    // 定义静态变量来存储选中的选项
    public static String selectedYear = "2025";
    private View specializedLine,commonLine;
    private List<String> years;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    @ViewInject(R.id.include_news_view)
    private LinearLayout includeView;

    @ViewInject(R.id.news_viewPager)
    private ViewPager news_viewPager;
    private LinearLayoutCompat yearsView,specializedLayout,commonLayout;
    private RelativeLayout rightPanel;
    private TextView popSearch;
    /**
     * Holds the year tags in creation order, so resetYearTagColors can recolour them; it is filled
     * only after the years request succeeds.
     */
    List<TextView> yearViews;
    FlexboxLayout flexboxGrid;
    /**
     * One shared LayoutParams object is given to every year tag; createTagLayoutParams replaces it before
     * each tag, so each tag gets its own instance.
     */
    LinearLayout.LayoutParams tagLayoutParams;

    /**
     * 将专用课程、通用课程两个标签的文字颜色和下划线恢复为未选中状态
     */
    private void clearTabHighlights() {
        // Both tabs are reset before one is highlighted, so only the tab of the current page stays
        // coloured.
        specializedTab.setTextColor(getColor(R.color.black63));
        commonTab.setTextColor(getColor(R.color.black63));
        specializedLine.setBackgroundColor(getColor(R.color.transparent));
        commonLine.setBackgroundColor(getColor(R.color.transparent));
    }

    /**
     * 将所有年份标签的文字颜色恢复为默认颜色
     */
    private void resetYearTagColors() {
        // 遍历所有年份标签，恢复默认文字颜色
        for (int i = 0; i < yearViews.size(); i++) {
            // Every tag is reset first, so after a click only the clicked tag is shown in blue.
            yearViews.get(i).setTextColor(getApplicationContext().getColor(R.color.black_33));
        }
    }
    // 创建年份标签的布局参数
    private void createTagLayoutParams(){
        // A new instance on each call, with 4dp left and right margins and 10dp top and bottom
        // margins, converted to pixels by DensityUtils.
        tagLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        tagLayoutParams.rightMargin=DensityUtils.dip2px(getApplicationContext(),4f);
        tagLayoutParams.leftMargin=DensityUtils.dip2px(getApplicationContext(),4f);
        tagLayoutParams.topMargin=DensityUtils.dip2px(getApplicationContext(),10f);
        tagLayoutParams.bottomMargin=DensityUtils.dip2px(getApplicationContext(),10f);
    }
    /**
     * 高亮通用课程标签及其下划线
     */
    private void highlightCommonTab() {
        commonTab.setTextColor(getColor(R.color.view_line));
        // clearTabHighlights later replaces this drawable with a transparent colour background.
        commonLine.setBackground(getDrawable(R.drawable.bg_view_line));
    }

    /**
     * 高亮专用课程标签及其下划线
     */
    private void highlightSpecializedTab() {
        specializedTab.setTextColor(getColor(R.color.view_line));
        specializedLine.setBackground(getDrawable(R.drawable.bg_view_line));
    }

    /**
     * 初始化视图
     * 设置视图元素的初始状态，包括标题、年份选择、标签点击监听器和ViewPager的页面切换监听器
     */
    @Override
    protected void initView() {
        // Injects the @ViewInject fields, which must happen before tv_title and news_viewPager are
        // used below.
        x.view().inject(this);

        tv_title.setText("我的课程");
        specializedTab=findViewById(R.id.tv_mycourse_specialized);
        specializedLine=findViewById(R.id.tv_mycourse_specialized_line);
        commonTab=findViewById(R.id.tv_mycourse_common);
        commonLine=findViewById(R.id.tv_mycourse_common_line);

        yearsView=findViewById(R.id.view_years);
        rightPanel=findViewById(R.id.line_right);
        popSearch=findViewById(R.id.tv_pop_search);
        specializedLayout=findViewById(R.id.lineView_specialized);
        commonLayout=findViewById(R.id.lineView_common);

        flexboxGrid = findViewById(R.id.flexbox_gridview);
        yearText=findViewById(R.id.text_years);
        // The header shows the current static value, which is the default unless a year was picked
        // since the last onDestroy.
        yearText.setText(selectedYear);

        // Starts the asynchronous years request; the tags appear only when its success callback
        // runs.
        loadTrainYears();

        years=new ArrayList<>();

        specializedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Index 0 is the first fragment added in initData; the tab highlight changes in
                // onPageSelected, not here.
                news_viewPager.setCurrentItem(0, true);
            }
        });
        commonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                news_viewPager.setCurrentItem(1, true);
            }
        });

        yearsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the year panel: a tap shows it when hidden and hides it when shown.
                if(rightPanel.getVisibility()==View.VISIBLE){
                    rightPanel.setVisibility(View.GONE);
                }else{
                    rightPanel.setVisibility(View.VISIBLE);
                }
            }
        });
        popSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only hides the panel; the chosen year has already taken effect when its tag was
                // tapped.
                rightPanel.setVisibility(View.GONE);
            }
        });
        findViewById(R.id.left_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // This listener runs for both swipes and tab taps, so it is the single place where tab
        // highlights change.
        news_viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Positions 0 and 1 match the fragment order in initData; any other position
                // leaves the tabs as they are.
                if (position == 0) {
                    // 更新标签选中状态
                    clearTabHighlights();
                    highlightSpecializedTab();
                } else if (position == 1) {
                    clearTabHighlights();
                    highlightCommonTab();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
    @Override
    protected void onDestroy(){
        // Restores the default year so the next time this screen opens it does not start from a
        // year picked earlier.
        super.onDestroy();
        //重置选项
        selectedYear = "2025";
    }
    // 获取培训年份列表
    private void loadTrainYears() {
        String url = "https://newapi.learnsite.example/api/CustomerManage/GetTrainYearsByNo";
        org.xutils.http.RequestParams entity = new org.xutils.http.RequestParams(url);
        // The stored login JSON supplies the customer number; if parsing yields null, a fixed
        // fallback number is sent instead.
        LoginInfo.DataBean storedLogin = JsonUtils.fromJson(prefs.getString("loginStr", ""), LoginInfo.DataBean.class);
        entity.addQueryStringParameter("customerNo", storedLogin != null ? storedLogin.getS_customerno() : "demo0000001");
        x.http().get(entity, new LoggingCallback<StudyCenterTrainYearsInfo>() {
            @Override
            public void onSuccess(StudyCenterTrainYearsInfo result) {
                super.onSuccess(result);
                LogUtils2.log("---:" + JSON.toJSONString(result));
                // Only the first data element is read; its train_years field is a comma-separated
                // string.
                StudyCenterTrainYearsInfo.DataBean dataBean = result.getData().get(0);
                String[] str = dataBean.getTrain_years().split(",");
                // Walks the split array backwards, so "2023,2024,2025" gives years =
                // ["2025","2024","2023"] and the tags show in reverse server order.
                for (int i = str.length - 1; i >= 0; i--) {
                    years.add(str[i]);
                }
                showYearTags(years);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }
    /**
     * 初始化数据
     * 创建专用课程和通用课程的Fragment，并设置到ViewPager中
     */
    @Override
    protected void initData() {
        // The order of adding sets the page indices, 0 for specialized and 1 for common, that the
        // tab listeners and onPageSelected rely on.
        ArrayList<Fragment> fragments = new ArrayList<>();
        //初始化fragment
        fragments.add(new SpecializedCourseFragment());
        fragments.add(new SpecializedCourseFragment2());
        //初始化adapter
        MyFragmentViewPagerAdapter myFragmentPagerAdapter = new MyFragmentViewPagerAdapter(getSupportFragmentManager(), fragments);
        news_viewPager.setAdapter(myFragmentPagerAdapter);
    }
    @Override
    protected void initStatusBar(){
        super.initStatusBar();
        TitleBarHelper.getInstance().setupTitleBar(this,includeView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mycourse;
    }

    private void showYearTags(List<String> list) {
        // The tag list is rebuilt each time this runs; the tags are added to flexboxGrid as new
        // views.
        yearViews=new ArrayList<>();
        if (yearViews == null) {
            yearViews = new ArrayList<>();
        } else {
            yearViews.clear();
        }

        for (int i = 0; i < list.size(); i++) {
            final TextView yearTag = new TextView(getApplicationContext());
            // Called before each tag, so each tag gets its own LayoutParams rather than one object
            // shared by all of them.
            createTagLayoutParams();
            yearTag.setText(list.get(i).toString());
            yearTag.setTextColor(getApplicationContext().getColor(R.color.black_33));
            yearTag.setBackgroundColor(getApplicationContext().getColor(R.color.white_press));
            yearTag.setTextSize(12);
            yearTag.setBackground(getApplicationContext().getDrawable(R.drawable.search_textview_backgroud));
            yearTag.setLayoutParams(tagLayoutParams);
            // Gives each tag 15dp of horizontal padding and 8dp of vertical padding, converted to
            // pixels.
            yearTag.setPadding(DensityUtils.dip2px(getApplicationContext(), 15),
                    DensityUtils.dip2px(getApplicationContext(), 8),
                    DensityUtils.dip2px(getApplicationContext(), 15),
                    DensityUtils.dip2px(getApplicationContext(), 8));

            flexboxGrid.addView(yearTag);
            yearViews.add(yearTag);
            // Each listener captures its own final yearTag, so a click acts on the tag that was
            // tapped.
            yearTag.setOnClickListener(new DebouncedClickListener() {
                @Override
                protected void onDebouncedClick(View view) {
                    //将其他标签恢复为默认样式
                    resetYearTagColors();
                    LogUtils2.log("当前选择的年份：" + yearTag.getText().toString());
                    // The static year is set before the event is posted, so any handler that reads
                    // MyCourseActivity.selectedYear on that event sees the new year.
                    selectedYear=yearTag.getText().toString();
                    yearTag.setTextColor(getApplicationContext().getColor(R.color.btn_blue));
                    yearText.setText(selectedYear);
                    // The event has an empty value; receivers tell it apart only by the
                    // myCourseRefreshEvent tag.
                    EventBus.getDefault().post(new TaggedValue(
                            "",
                            EventKeys.myCourseRefreshEvent));
                }
            });
        }
    }
}
