/*
 * Process-wide mutable state kept in public static fields: view mode, tab views, loaded course and
 * cart lists, picker indices, paging counters, search and payment flags, and the WeChat app id.
 * Any class can read or write these fields directly. Values persist across screens until they are
 * overwritten, and they are lost when the process ends.
 */
package com.example.administrator.yiluxue.event;

import android.widget.TextView;

import com.example.administrator.yiluxue.ui.entity.CourseModeInfo1;
import com.example.administrator.yiluxue.ui.entity.CourseTimAllocationInfo;
import com.example.administrator.yiluxue.ui.entity.ShopCarListInfo;

import java.util.List;

public class GlobalState {
    public static int viewMode = 1;

    public static String  adminCredentials = "admin:YOUR_PASSWORD";



    //////////////////////////////////////////////////////////////////////
    // preference
    public static String ignoreVersionCodeKey = "ignoreVersionCode";

    ////////////////////////////////////////////////////////////////////////
    // component
    public static List<TextView> tabViews;
    ////////////////////////////////////////////////////////////////////////
    // application data
    public static CourseModeInfo1 courseMode;
    /**
     * Null until assigned, like the other list fields here; readers must check before iterating.
     */
    public static List<CourseTimAllocationInfo.DataBean.CourseClassHoursBean> classHoursList;

    public static List<ShopCarListInfo.DataBean.CourseShoppingCartBean> cartItems;
    public static List<ShopCarListInfo.DataBean.CourseShoppingCartBean> checkedCartItems;

    ////////////////////////////////////////////////////////////////////////
    // runtime state
    public static Boolean isLoading  = false;
    public static List<String> selectedYears;
    public static int selectedYearIndex = 0;
    public static int selectedZcIndex   = 0;
    public static int selectedPxIndex   = 0;

    /**
     * pageIndex starts at 0 while currentPage starts at 1, so check which base a caller expects
     * before mixing them.
     */
    public static int pageIndex  = 0;
    public static int currentPage  = 1;

    public static int selectedTabIndex  = 0;

    public static String searchKeyword = "";
    /**
     * These flags are boxed Booleans that start false; unboxing one that was set to null throws
     * NullPointerException.
     */
    public static Boolean isRefreshing = false;
    //购物车编辑状态
    public static Boolean isCartEditing = false;
    //搜索
    public static Boolean isSearching = false;
    public static Boolean isPaymentPending = false;
    /**
     * Starts as an empty string, not null.
     */
    public static String currentOrderNo = "";

    /**
     * Plain int counters starting at zero.
     */
    public static int  itemCount = 0;
    public static int totalCount = 0;
    public static int  checkedCount = 0;

    /** 最近一次微信支付返回的 appid，微信结果页（wxapi.WXPayEntryActivity）用它创建 IWXAPI */
    public static String wxAppId;

}
