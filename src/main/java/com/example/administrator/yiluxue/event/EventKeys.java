/*
 * Public static strings naming events exchanged between screens. A sender and a receiver must use
 * the same field so that the strings match. Every value in the class is distinct. The fields are
 * not final, so reassigning one at runtime changes the key for every later sender and receiver.
 */
package com.example.administrator.yiluxue.event;

public class EventKeys {
        ////////////////////////////////////////////////////////////////////////
    // event key
    public static String myCourseRefreshEvent = "myCourseListShouldRefresh";
    /**
     * Payment and refund keys are separate from the course refresh key, so each can trigger its
     * own list reload.
     */
    public static String wxPaySuccessEvent = "wxPaySuccessListShouldRefresh";
    public static String refundSuccessEvent = "refundOrdersuccessListShouldRefresh";
    public static String confirmOrderFinishEvent = "confirmOrderTopayFinish";

    /**
     * Order actions each get their own key, so one receiver can branch on which action fired.
     */
    public static String orderCancelEvent = "orderCancel";
    public static String orderRefundEvent = "orderRefund";
    public static String orderDialogEvent = "clickOrderShowDialogInfo";

    public static String dismissDialogEvent = "shouldDismissdialog";
    public static String indexRefreshEvent = "indexshouldRefresh";
    public static String itemSelectEvent = "itemSelectValues";

    /**
     * Year, Zc and Px selections have separate keys, and the Civi variants below are separate
     * again, so listeners can tell the pickers apart.
     */
    public static String yearSelectEvent = "itemSelectYears";
    public static String pxSelectEvent = "itemSelectPxValues";
    public static String zcSelectEvent = "itemSelectZcValues";

    public static String dialogTimeInputEvent = "dialogInputTimeValues";
    public static String civiYearSelectEvent = "itemSelectYearsCivi";
    public static String civiZcSelectEvent = "itemSelectZcValuesCivi";

    /**
     * Cart keys cover adding, deleting, counting and clearing, kept distinct from the search keys
     * that follow.
     */
    public static String addToCartEvent = "addProductToShopCar";
    public static String rightContentUpdateEvent = "updataRightContentAdapter";
    public static String cartDeleteEvent = "updataShopCarDeleteProduct";
    public static String cartCountEvent = "getShopCarProductNumber";
    public static String clearCartEvent = "shouldClearShopCar";
    public static String searchZyEvent = "searchValuesZy";
    public static String searchGxEvent = "searchValuesGx";

    public static String certificateValuesEvent = "getCertificateValues";

    /**
     * Increment and decrement keys are paired with a key that asks for the total to be recomputed.
     */
    public static String increaseCountEvent = "jiaCount";
    public static String decreaseCountEvent = "jianCount";
    public static String countAllEvent = "shouldCoutAllValues";

    public static String buyPageCloseEvent = "buyzsPageShouldClose";
    public static String inspectCertificateEvent = "inspectCertificateValues";

    public static String cancelCertificateEvent = "cancleOrderCertificateValues";
    public static String listRefreshEvent = "listRefreshValues";
    public static String fragmentAdapterEvent = "fragmentShouldSetAdapter";
    public static String homeViewEvent = "fragmenthomeShouldSetView";
    public static String courseTimeNotifyEvent = "courseTimeListShouldNotifiAdapter";
}
