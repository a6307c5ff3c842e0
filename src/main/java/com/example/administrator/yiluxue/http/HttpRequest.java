/*
 * Maps each named API call onto one shared sender by fixing three things: the HTTP method (or
 * taking the caller's), the type the response is read as, and the way the result is picked out of
 * the body. Every public method ends in execute, which sends through xUtils and passes the body to
 * deliver. deliver decodes the body and answers the caller's callback once, with either
 * onRequestSuccess or onRequestDone. Transport failures take a separate path through errorMessage
 * to onRequestDone. The static helpers at the bottom read the parsed JSON tree and keep no state,
 * and an instance holds only its Context, so a new instance per request is enough.
 */
package com.example.administrator.yiluxue.http;

import android.content.Context;

import com.example.administrator.yiluxue.alipay.ResultCallback;
import com.example.administrator.yiluxue.ui.entity.AddressInfo;
import com.example.administrator.yiluxue.ui.entity.AliPayNewInfo;
import com.example.administrator.yiluxue.ui.entity.BaseEntitys;
import com.example.administrator.yiluxue.ui.entity.CertificateInfo;
import com.example.administrator.yiluxue.ui.entity.CheckClassListInfo;
import com.example.administrator.yiluxue.ui.entity.ClassExamSettingInfo;
import com.example.administrator.yiluxue.ui.entity.ClassInfoExamInfo;
import com.example.administrator.yiluxue.ui.entity.ClassOfExamInfo;
import com.example.administrator.yiluxue.ui.entity.ClassRecommendInfo;
import com.example.administrator.yiluxue.ui.entity.ClassResourceInfo;
import com.example.administrator.yiluxue.ui.entity.CodeEntity;
import com.example.administrator.yiluxue.ui.entity.DaiFuInfo;
import com.example.administrator.yiluxue.ui.entity.FaceDetectionInfo;
import com.example.administrator.yiluxue.ui.entity.ForumDetailInfo;
import com.example.administrator.yiluxue.ui.entity.HelpInfo;
import com.example.administrator.yiluxue.ui.entity.CodeEntity2;
import com.example.administrator.yiluxue.ui.entity.LearningRecordInfo;
import com.example.administrator.yiluxue.ui.entity.MajorEntity;
import com.example.administrator.yiluxue.ui.entity.MenuItemEntity;
import com.example.administrator.yiluxue.ui.entity.MessageInfo;
import com.example.administrator.yiluxue.ui.entity.MyBalanceInfo;
import com.example.administrator.yiluxue.ui.entity.MyClassInfo;
import com.example.administrator.yiluxue.ui.entity.MyCollectionInfo;
import com.example.administrator.yiluxue.ui.entity.NoticeListInfo;
import com.example.administrator.yiluxue.ui.entity.OrderDetailsInfo;
import com.example.administrator.yiluxue.ui.entity.OrderListNewInfo;
import com.example.administrator.yiluxue.ui.entity.ShoppingCarInfo;
import com.example.administrator.yiluxue.ui.entity.StudyCenterDetailInfo;
import com.example.administrator.yiluxue.ui.entity.StudyCenterInfo;
import com.example.administrator.yiluxue.ui.entity.TestListInfo;
import com.example.administrator.yiluxue.ui.entity.TestListInfoNew;
import com.example.administrator.yiluxue.ui.entity.TiXianListInfo;
import com.example.administrator.yiluxue.ui.entity.VersionUpdateInfo;
import com.example.administrator.yiluxue.ui.entity.WechatNewInfo;
import com.example.administrator.yiluxue.utils.LogUtils2;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 网络请求：所有接口经 {@link #execute} 用 xUtils 发送，结果在主线程回调
 * {@link ResultCallback#onRequestSuccess(String, Object)} / {@link ResultCallback#onRequestDone(String, Object)}。
 * <p>
 * 结果有三种取法（见各方法的最后一个参数）：
 * <ul>
 * <li>WHOLE：整个返回体按实体类解析后交给成功回调，业务状态码由调用方自己判断；</li>
 * <li>DATA：先看返回体的业务状态（IsSuccess / StatusCode / Code / status），失败时把服务器的提示
 * （Info / Msg / mes / ErrorMessage / Detail）交给失败回调；成功时取出 Data 按目标类型解析，
 * 目标为 String 时给出 Data 的文本（如订单号、或 JSON 列表文本）。返回体不是这种外层结构时按整体解析；</li>
 * <li>MESSAGE：同 DATA 判断业务状态，成功时给出服务器的提示文字（调用方用来弹提示）。</li>
 * <li>CHECKED：同 DATA 判断业务状态，成功时同 WHOLE 把整个返回体交给成功回调。</li>
 * </ul>
 * 网络错误、解析失败都走失败回调，结果是可直接提示给用户的文字。
 */
public class HttpRequest {

    // 请求方式（同一含义的多个名字都保留，调用方按各自的名字使用）
    public static final HttpMethod POST = HttpMethod.POST;
    /**
     * GET is the only alias here that is not POST, and the three-argument get is the only method
     * that sends with it.
     */
    public static final HttpMethod GET = HttpMethod.GET;
    public static final HttpMethod METHOD_POST = HttpMethod.POST;
    /**
     * execute falls back to this value whenever a caller passes a null method, so changing it
     * changes every method-taking call made with null.
     */
    public static final HttpMethod DEFAULT_METHOD = HttpMethod.POST;
    public static final HttpMethod DEFAULT_TYPE = HttpMethod.POST;
    public static final HttpMethod REQUEST_MODE = HttpMethod.POST;
    public static final HttpMethod requestMethod = HttpMethod.POST;
    /** ClassResourceActivity 在请求方式的位置使用此名（课程详情，JSON 请求体），即 POST */
    public static final HttpMethod loadingDialog = HttpMethod.POST;

    /** 结果取法，见类注释 */
    private enum Kind { WHOLE, DATA, MESSAGE, CHECKED }

    /**
     * These aliases let the method bodies name a kind without the enum prefix; deliver compares
     * them by identity, which holds for enum constants.
     */
    private static final Kind WHOLE = Kind.WHOLE;
    private static final Kind DATA = Kind.DATA;
    private static final Kind MESSAGE = Kind.MESSAGE;
    private static final Kind CHECKED = Kind.CHECKED;

    /**
     * These texts go straight to onRequestDone and are shown as they are; EMPTY_RESULT is used
     * whenever decoding yields null, for example a missing Data, or an empty Data array read as a
     * single object.
     */
    private static final String NETWORK_ERROR = "网络连接失败，请检查网络后重试";
    private static final String PARSE_ERROR = "数据解析失败，请稍后重试";
    private static final String EMPTY_RESULT = "暂无数据";
    private static final String REQUEST_FAILED = "请求失败，请稍后重试";

    /** 发起请求的界面（Activity 或 Fragment 所在的 Context） */
    private final Context context;

    public HttpRequest(Context context) {
        this.context = context;
    }

    // ---------------------------------------------------------------- 3 个参数的接口（POST）

    public void send(ResultCallback cb, String tag, RequestParams params) {
        // Always POST, with the Data text as the result; the overload taking an HttpMethod does
        // the same but lets the caller pick the method.
        execute(POST, cb, tag, params, String.class, DATA);
    }

    public void load(ResultCallback cb, String tag, RequestParams params) {
        // WHOLE never looks at the business status, so a body such as {"Code":500} still reaches
        // onRequestSuccess as an AddressInfo and the caller has to check it.
        execute(POST, cb, tag, params, AddressInfo.class, WHOLE);
    }

    public void applyPayment(ResultCallback cb, String tag, RequestParams params) {
        // With MESSAGE a body {"Code":0,"Msg":"done"} succeeds with the text "done", and Data is
        // used only when no prompt field is present.
        execute(POST, cb, tag, params, String.class, MESSAGE);
    }

    public void findUsers(ResultCallback cb, String tag, RequestParams params) {
        // With CHECKED a body {"IsSuccess":false,"Info":"x"} goes to onRequestDone with "x" and no
        // DaiFuInfo is built; on success the whole body is parsed as in WHOLE.
        execute(POST, cb, tag, params, DaiFuInfo.class, CHECKED);
    }

    public void getLoginUser(ResultCallback cb, String tag, RequestParams params) {
        execute(POST, cb, tag, params, String.class, DATA);
    }

    public void getDeliveryList(ResultCallback cb, String tag, RequestParams params) {
        execute(POST, cb, tag, params, AddressInfo.class, WHOLE);
    }

    public void payWechatOrder(ResultCallback cb, String tag, RequestParams params) {
        execute(POST, cb, tag, params, WechatNewInfo.class, WHOLE);
    }

    public void payAliOrder(ResultCallback cb, String tag, RequestParams params) {
        execute(POST, cb, tag, params, AliPayNewInfo.class, WHOLE);
    }

    public void postTokenRequest(ResultCallback cb, String tag, RequestParams params) {
        execute(POST, cb, tag, params, FaceDetectionInfo.class, WHOLE);
    }

    public void postFaceQualify(ResultCallback cb, String tag, RequestParams params) {
        execute(POST, cb, tag, params, FaceDetectionInfo.class, WHOLE);
    }

    public void postFaceCompare(ResultCallback cb, String tag, RequestParams params) {
        execute(POST, cb, tag, params, FaceDetectionInfo.class, WHOLE);
    }

    public void postCaptureRequest(ResultCallback cb, String tag, RequestParams params) {
        execute(POST, cb, tag, params, FaceDetectionInfo.class, WHOLE);
    }

    public void createCertificate(ResultCallback cb, String tag, RequestParams params) {
        execute(POST, cb, tag, params, CertificateInfo.class, CHECKED);
    }

    public void requestString(ResultCallback cb, String tag, RequestParams params) {
        execute(POST, cb, tag, params, String.class, DATA);
    }

    public void requestExamCourse(ResultCallback cb, String tag, RequestParams params) {
        execute(POST, cb, tag, params, ClassOfExamInfo.class, WHOLE);
    }

    public void requestExamSetting(ResultCallback cb, String tag, RequestParams params) {
        execute(POST, cb, tag, params, ClassExamSettingInfo.class, WHOLE);
    }

    public void getLearningToken(ResultCallback cb, String tag, RequestParams params) {
        execute(POST, cb, tag, params, CodeEntity2.class, WHOLE);
    }

    public void saveLearningRecord(ResultCallback cb, String tag, RequestParams params) {
        execute(POST, cb, tag, params, String.class, DATA);
    }

    /** 订单详情（ordersService.aspx）返回 OrderDetailsInfo；其他（如提交发票）只看成功与否 */
    public void request(ResultCallback cb, String tag, RequestParams params) {
        // The choice is a plain substring test on the URI, so any address containing
        // ordersService.aspx, even in its query, takes the OrderDetailsInfo branch.
        if (isEndpoint(params, "ordersService.aspx")) execute(POST, cb, tag, params, OrderDetailsInfo.class, WHOLE); else execute(POST, cb, tag, params, String.class, DATA);
    }

    public void postAliPayOrder(ResultCallback cb, String tag, RequestParams params) {
        execute(POST, cb, tag, params, AliPayNewInfo.class, WHOLE);
    }

    public void postWechatOrder(ResultCallback cb, String tag, RequestParams params) {
        execute(POST, cb, tag, params, WechatNewInfo.class, WHOLE);
    }

    public void getFaceToken(ResultCallback cb, String tag, RequestParams params) {
        execute(POST, cb, tag, params, FaceDetectionInfo.class, WHOLE);
    }

    public void validateFaceAndMonitorRecord(ResultCallback cb, String tag, RequestParams params) {
        execute(POST, cb, tag, params, FaceDetectionInfo.class, WHOLE);
    }

    public void faceCompare(ResultCallback cb, String tag, RequestParams params) {
        execute(POST, cb, tag, params, FaceDetectionInfo.class, WHOLE);
    }

    public void faceValidateIsQualified(ResultCallback cb, String tag, RequestParams params) {
        execute(POST, cb, tag, params, FaceDetectionInfo.class, WHOLE);
    }

    public void saveLearnRecord(ResultCallback cb, String tag, RequestParams params) {
        execute(POST, cb, tag, params, String.class, DATA);
    }

    /** 考试记录（exam_detail） */
    public void getExamRecord(ResultCallback cb, String tag, RequestParams params) {
        execute(POST, cb, tag, params, ClassInfoExamInfo.class, WHOLE);
    }

    /** 考试试题（test_list） */
    public void getTestList(ResultCallback cb, String tag, RequestParams params) {
        execute(POST, cb, tag, params, TestListInfo.class, WHOLE);
    }

    /** 提交试卷（commit_list） */
    public void commitTestPaper(ResultCallback cb, String tag, RequestParams params) {
        execute(POST, cb, tag, params, BaseEntitys.class, WHOLE);
    }

    public void get(ResultCallback cb, String tag, RequestParams params) {
        // Even here, execute switches to POST if the params were set up with JSON content.
        execute(GET, cb, tag, params, CodeEntity2.class, WHOLE);
    }

    public void saveExam(ResultCallback cb, String tag, RequestParams params) {
        execute(POST, cb, tag, params, CodeEntity2.class, WHOLE);
    }

    /** 考试试题（TrainingPlatform/GetQuestions）返回 TestListInfoNew；其他（下单取订单号、发表评论）返回 Data 文本 */
    public void post(ResultCallback cb, String tag, RequestParams params) {
        // Any other URI, for example one placing an order, gets the Data text, such as an order
        // number, as a String.
        if (isEndpoint(params, "/TrainingPlatform/GetQuestions")) execute(POST, cb, tag, params, TestListInfoNew.class, WHOLE); else execute(POST, cb, tag, params, String.class, DATA);
    }

    public void requestHelpList(ResultCallback cb, String tag, RequestParams params) {
        execute(POST, cb, tag, params, HelpInfo.class, WHOLE);
    }

    public void getRecordToken(ResultCallback cb, String tag, RequestParams params) {
        execute(POST, cb, tag, params, CodeEntity2.class, WHOLE);
    }

    public void getUserLearningPage(ResultCallback cb, String tag, RequestParams params) {
        execute(POST, cb, tag, params, LearningRecordInfo.class, WHOLE);
    }

    public void getMessageList(ResultCallback cb, String tag, RequestParams params) {
        execute(POST, cb, tag, params, MessageInfo.class, WHOLE);
    }

    public void getBalance(ResultCallback cb, String tag, RequestParams params) {
        execute(POST, cb, tag, params, MyBalanceInfo.class, WHOLE);
    }

    public void getPurchasedCourses(ResultCallback cb, String tag, RequestParams params) {
        execute(POST, cb, tag, params, MyClassInfo.class, WHOLE);
    }

    public void applyInvoice(ResultCallback cb, String tag, RequestParams params) {
        execute(POST, cb, tag, params, BaseEntitys.class, WHOLE);
    }

    public void balancePay(ResultCallback cb, String tag, RequestParams params) {
        execute(POST, cb, tag, params, String.class, DATA);
    }

    public void addPost(ResultCallback cb, String tag, RequestParams params) {
        execute(POST, cb, tag, params, String.class, DATA);
    }

    public void getUserInfo(ResultCallback cb, String tag, RequestParams params) {
        execute(POST, cb, tag, params, DaiFuInfo.class, WHOLE);
    }

    public void getWithdrawList(ResultCallback cb, String tag, RequestParams params) {
        execute(POST, cb, tag, params, TiXianListInfo.class, WHOLE);
    }

    public void postPay(ResultCallback cb, String tag, RequestParams params) {
        execute(POST, cb, tag, params, AliPayNewInfo.class, WHOLE);
    }

    public void postWechat(ResultCallback cb, String tag, RequestParams params) {
        execute(POST, cb, tag, params, WechatNewInfo.class, WHOLE);
    }

    public void postBalance(ResultCallback cb, String tag, RequestParams params) {
        execute(POST, cb, tag, params, BaseEntitys.class, WHOLE);
    }

    public void payByWechat(ResultCallback cb, String tag, RequestParams params) {
        execute(POST, cb, tag, params, WechatNewInfo.class, WHOLE);
    }

    public void payByAlipay(ResultCallback cb, String tag, RequestParams params) {
        execute(POST, cb, tag, params, AliPayNewInfo.class, WHOLE);
    }

    public void payByBalance(ResultCallback cb, String tag, RequestParams params) {
        execute(POST, cb, tag, params, BaseEntitys.class, WHOLE);
    }

    public void getCourseChooseList(ResultCallback cb, String tag, RequestParams params) {
        execute(POST, cb, tag, params, CheckClassListInfo.class, WHOLE);
    }

    public void payOrderByBalance(ResultCallback cb, String tag, RequestParams params) {
        execute(POST, cb, tag, params, String.class, DATA);
    }

    public void addOrders(ResultCallback cb, String tag, RequestParams params) {
        execute(POST, cb, tag, params, BaseEntitys.class, WHOLE);
    }

    /** 学习中心课程列表（list_checkClass2） */
    public void getStudyCenterCourses(ResultCallback cb, String tag, RequestParams params) {
        execute(POST, cb, tag, params, StudyCenterDetailInfo.class, WHOLE);
    }

    /** 提现申请（tixian），成功时给出服务器提示 */
    public void applyWithdrawal(ResultCallback cb, String tag, RequestParams params) {
        execute(POST, cb, tag, params, String.class, MESSAGE);
    }

    public void getOrderList(ResultCallback cb, String tag, RequestParams params) {
        execute(POST, cb, tag, params, OrderListNewInfo.class, WHOLE);
    }

    // ---------------------------------------------------------------- 指定请求方式的接口（method 为 null 时用 POST）

    /** 通知公告列表（Notice/...）返回 NoticeListInfo；其他（如添加收货地址）只看成功与否 */
    public void request(HttpMethod method, ResultCallback cb, String tag, RequestParams params) {
        // The test is case-sensitive, so a path segment "/notice/" falls to the String branch.
        if (isEndpoint(params, "/Notice/")) execute(method, cb, tag, params, NoticeListInfo.class, WHOLE); else execute(method, cb, tag, params, String.class, DATA);
    }

    public void createOrder(HttpMethod method, ResultCallback cb, String tag, RequestParams params) {
        execute(method, cb, tag, params, String.class, DATA);
    }

    public void resetLoginPassword(HttpMethod method, ResultCallback cb, String tag, RequestParams params) {
        execute(method, cb, tag, params, String.class, MESSAGE);
    }

    public void requestWithMethod(HttpMethod method, ResultCallback cb, String tag, RequestParams params) {
        execute(method, cb, tag, params, String.class, DATA);
    }

    public void requestCode(HttpMethod method, ResultCallback cb, String tag, RequestParams params) {
        execute(method, cb, tag, params, CodeEntity.class, WHOLE);
    }

    public void getCourseResource(HttpMethod method, ResultCallback cb, String tag, RequestParams params) {
        execute(method, cb, tag, params, ClassResourceInfo.class, WHOLE);
    }

    public void addShoppingCart(HttpMethod method, ResultCallback cb, String tag, RequestParams params) {
        execute(method, cb, tag, params, String.class, MESSAGE);
    }

    public void sendRequest(HttpMethod method, ResultCallback cb, String tag, RequestParams params) {
        execute(method, cb, tag, params, String.class, DATA);
    }

    public void sendDefault(HttpMethod method, ResultCallback cb, String tag, RequestParams params) {
        execute(method, cb, tag, params, String.class, DATA);
    }

    public void sendAsync(HttpMethod method, ResultCallback cb, String tag, RequestParams params) {
        execute(method, cb, tag, params, String.class, DATA);
    }

    public void sendPlain(HttpMethod method, ResultCallback cb, String tag, RequestParams params) {
        execute(method, cb, tag, params, String.class, DATA);
    }

    public void sendTagged(HttpMethod method, ResultCallback cb, String tag, RequestParams params) {
        execute(method, cb, tag, params, String.class, DATA);
    }

    public void send(HttpMethod method, ResultCallback cb, String tag, RequestParams params) {
        execute(method, cb, tag, params, String.class, DATA);
    }

    public void changeUserInfo(HttpMethod method, ResultCallback cb, String tag, RequestParams params) {
        execute(method, cb, tag, params, String.class, DATA);
    }

    public void checkMobile(HttpMethod method, ResultCallback cb, String tag, RequestParams params) {
        execute(method, cb, tag, params, String.class, DATA);
    }

    public void sendMobileCode(HttpMethod method, ResultCallback cb, String tag, RequestParams params) {
        execute(method, cb, tag, params, CodeEntity.class, WHOLE);
    }

    public void getMajorList(HttpMethod method, ResultCallback cb, String tag, RequestParams params) {
        execute(method, cb, tag, params, MajorEntity.class, WHOLE);
    }

    public void changeMajor(HttpMethod method, ResultCallback cb, String tag, RequestParams params) {
        execute(method, cb, tag, params, String.class, MESSAGE);
    }

    public void getUnitList(HttpMethod method, ResultCallback cb, String tag, RequestParams params) {
        // The TypeToken keeps List<MenuItemEntity> as a parameterized type, so isCollection sees a
        // List and fromData parses the whole Data array instead of only its first element.
        execute(method, cb, tag, params, new TypeToken<List<MenuItemEntity>>() {}.getType(), DATA);
    }

    public void get(HttpMethod method, ResultCallback cb, String tag, RequestParams params) {
        execute(method, cb, tag, params, ForumDetailInfo.class, WHOLE);
    }

    public void getStudyList(HttpMethod method, ResultCallback cb, String tag, RequestParams params) {
        execute(method, cb, tag, params, StudyCenterInfo.class, WHOLE);
    }

    public void getCollectList(HttpMethod method, ResultCallback cb, String tag, RequestParams params) {
        execute(method, cb, tag, params, MyCollectionInfo.class, WHOLE);
    }

    public void postRechargeOrder(HttpMethod method, ResultCallback cb, String tag, RequestParams params) {
        execute(method, cb, tag, params, String.class, DATA);
    }

    public void postActivateCode(HttpMethod method, ResultCallback cb, String tag, RequestParams params) {
        execute(method, cb, tag, params, String.class, MESSAGE);
    }

    public void loadShoppingCar(HttpMethod method, ResultCallback cb, String tag, RequestParams params) {
        execute(method, cb, tag, params, new TypeToken<List<ShoppingCarInfo.DataBean>>() {}.getType(), DATA);
    }

    public void deleteShoppingCarItem(HttpMethod method, ResultCallback cb, String tag, RequestParams params) {
        execute(method, cb, tag, params, String.class, DATA);
    }

    public void loadClassRecommend(HttpMethod method, ResultCallback cb, String tag, RequestParams params) {
        execute(method, cb, tag, params, new TypeToken<List<ClassRecommendInfo.DataBean>>() {}.getType(), DATA);
    }

    public void checkVersionUpdate(HttpMethod method, ResultCallback cb, String tag, RequestParams params) {
        // The target is a single object, so if Data is an array only its first element is parsed,
        // and an empty array ends in EMPTY_RESULT.
        execute(method, cb, tag, params, VersionUpdateInfo.DataBean.class, DATA);
    }

    // ---------------------------------------------------------------- 核心

    /**
     * 发送请求并把结果按 kind / type 交给回调。
     */
    private void execute(HttpMethod method, final ResultCallback cb, final String tag, final RequestParams params,
                         final Type type, final Kind kind) {
        // params must not be null: it is read before sending and again inside the callbacks.
        HttpMethod sendMethod = method == null ? DEFAULT_METHOD : method;
        // GET 不带请求体，xUtils 会直接丢掉 JSON 内容；调用方组好了 JSON 请求体时改用 POST 发送
        if (!HttpMethod.permitsRequestBody(sendMethod) && params.isAsJsonContent()) {
            LogUtils2.log("请求 " + tag + " 带有 JSON 请求体，改用 POST 发送");
            sendMethod = HttpMethod.POST;
        }
        // The request and the formatted body are logged only while LogSwitch.enabled is set, so
        // the formatting work is skipped otherwise.
        if (LogSwitch.enabled) {
            LogUtils2.log("请求 [" + tag + "] " + sendMethod + " " + params);
        }
        // The anonymous callback captures cb, tag, type and kind, so each answer carries the tag
        // it was sent with, and callers tell concurrent requests apart only by that tag.
        x.http().request(sendMethod, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String body) {
                if (LogSwitch.enabled) {
                    LogUtils2.log("返回 [" + tag + "] " + params.getUri() + "\n" + JsonFormatter.format(body));
                }
                // Decoding errors are handled inside deliver; any other exception from deliver or
                // from the caller's onRequestSuccess escapes here and returns through onError with
                // isOnCallback set.
                deliver(cb, tag, body, type, kind);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (isOnCallback) {
                    // 异常出在调用方自己的成功回调里，不是请求失败
                    LogUtils2.log("处理 [" + tag + "] 返回结果时出错：" + ex);
                    ex.printStackTrace();
                    // Returning here means the caller gets no onRequestDone, so a crash in its own
                    // success handler does not become a second, failure answer for the same
                    // request.
                    return;
                }
                LogUtils2.log("请求失败 [" + tag + "] " + params.getUri() + "：" + ex);
                // This is the only place transport failures reach the caller, always as
                // user-facing text.
                cb.onRequestDone(tag, errorMessage(ex));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // Neither callback method is called on cancellation, so the caller hears nothing
                // more for this tag.
                LogUtils2.log("请求取消 [" + tag + "]");
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 解析返回体并回调；解析出错时走失败回调。
     */
    private void deliver(ResultCallback cb, String tag, String body, Type type, Kind kind) {
        Object result;
        try {
            // WHOLE reads the body straight into the target type, with no envelope or status
            // check.
            if (kind == WHOLE) {
                result = GsonHelper.getInstance().fromJson(body, type);
                if (result == null) {
                    cb.onRequestDone(tag, EMPTY_RESULT);
                    return;
                }
            } else {
                // A body that is not JSON gives null here and is treated as a plain, non-envelope
                // result.
                JsonElement root = parseOrNull(body);
                JsonObject envelope = root != null && root.isJsonObject() && isEnvelope(root.getAsJsonObject())
                        ? root.getAsJsonObject() : null;
                if (envelope == null) {
                    // 不是 {状态, 提示, Data} 结构：整体即结果
                    result = type == String.class ? plainText(root, body) : GsonHelper.getInstance().fromJson(body, type);
                } else if (!isSuccess(envelope)) {
                    String message = messageOf(envelope);
                    // For example {"StatusCode":500,"Msg":"busy"} gives "busy", and
                    // {"StatusCode":500} gives REQUEST_FAILED.
                    cb.onRequestDone(tag, message != null ? message : REQUEST_FAILED);
                    return;
                } else if (kind == MESSAGE) {
                    String message = messageOf(envelope);
                    // If neither a prompt nor Data is present, the result is the empty string,
                    // which is not null and so still counts as success.
                    result = message != null ? message : plainText(dataOf(envelope), "");
                } else if (kind == CHECKED) {
                    // The whole body is parsed again from the text, so envelope fields stay
                    // available to the caller in the target type.
                    result = GsonHelper.getInstance().fromJson(body, type);
                } else {
                    result = fromData(dataOf(envelope), type, envelope);
                }
                // A null from any branch is reported as EMPTY_RESULT rather than passed on as a
                // successful null.
                if (result == null) {
                    cb.onRequestDone(tag, EMPTY_RESULT);
                    return;
                }
            }
        } catch (JsonParseException | IllegalStateException e) {
            LogUtils2.log("解析 [" + tag + "] 失败：" + e);
            cb.onRequestDone(tag, PARSE_ERROR);
            return;
        }
        // This call is outside the try, so an exception in the caller's handler is never
        // misreported as PARSE_ERROR.
        cb.onRequestSuccess(tag, result);
    }

    /**
     * 把 Data 转成目标类型：String 给文本；单个对象遇到数组时取第一项；没有 Data 时 String 结果用提示文字。
     */
    private Object fromData(JsonElement data, Type type, JsonObject envelope) {
        if (type == String.class) {
            // For example {"Code":0,"Msg":"ok"} with no Data gives "ok", and with no prompt either
            // it gives "".
            if (data == null || data.isJsonNull()) {
                String message = messageOf(envelope);
                return message != null ? message : "";
            }
            return plainText(data, "");
        }
        // A non-String target with no Data returns null, which deliver turns into EMPTY_RESULT.
        if (data == null || data.isJsonNull()) {
            return null;
        }
        // For example Data [{"a":1},{"a":2}] read as a single bean keeps only {"a":1}, and later
        // items are dropped.
        if (data.isJsonArray() && !isCollection(type)) {
            JsonArray array = data.getAsJsonArray();
            if (array.size() == 0) {
                return null;
            }
            data = array.get(0);
        }
        // The element is written back to JSON text before Gson reads it into the target type.
        return GsonHelper.getInstance().fromJson(data.toString(), type);
    }

    /** 是否为带业务状态的外层结构 */
    private static boolean isEnvelope(JsonObject object) {
        // Only the presence of a key counts, so {"Code":null} is an envelope, and isSuccess then
        // treats it as failed.
        return object.has("IsSuccess") || object.has("StatusCode") || object.has("Code") || object.has("status");
    }

    /**
     * 业务状态是否成功：IsSuccess 为 true；StatusCode / Code 为 0 或 200；status 为 1、200、success、ok、true。
     */
    private static boolean isSuccess(JsonObject object) {
        // The first key present decides and the rest are ignored: {"IsSuccess":true,"Code":500} is
        // a success.
        if (object.has("IsSuccess")) {
            // The string "TRUE" and the boolean true both give text that matches here.
            return "true".equalsIgnoreCase(text(object.get("IsSuccess")));
        }
        if (object.has("StatusCode")) {
            String code = text(object.get("StatusCode"));
            // text turns a number 200.0 into "200", so float-typed codes still match.
            return "0".equals(code) || "200".equals(code);
        }
        if (object.has("Code")) {
            String code = text(object.get("Code"));
            return "0".equals(code) || "200".equals(code);
        }
        // isEnvelope guarantees that one of the four keys exists, so status is the only one left
        // here. A null status gives null text and counts as failure.
        String status = text(object.get("status"));
        return "1".equals(status) || "200".equals(status) || "success".equalsIgnoreCase(status)
                || "ok".equalsIgnoreCase(status) || "true".equalsIgnoreCase(status);
    }

    /** 服务器的提示文字，没有时为 null */
    private static String messageOf(JsonObject object) {
        // Keys are tried in this order and the first non-blank value wins: {"Info":" ","Msg":"x"}
        // gives "x".
        String[] keys = {"Info", "Msg", "mes", "ErrorMessage", "Detail", "message"};
        for (String key : keys) {
            String value = text(object.get(key));
            if (value != null && !value.trim().isEmpty()) {
                return value;
            }
        }
        return null;
    }

    private static JsonElement dataOf(JsonObject object) {
        // Data wins whenever the key exists, even when it holds null: {"Data":null,"data":[1]}
        // yields JSON null and the lowercase value is ignored.
        return object.has("Data") ? object.get("Data") : object.get("data");
    }

    /** 基本值的文本（去掉 JSON 引号），其他结构给 JSON 文本；null 时为 null */
    private static String text(JsonElement element) {
        // Both a missing key and JSON null give null, so callers can treat the two cases alike.
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (element.isJsonPrimitive()) {
            JsonPrimitive primitive = element.getAsJsonPrimitive();
            if (primitive.isNumber()) {
                // 200.0 这类数字按整数比较
                double value = primitive.getAsDouble();
                // An integral value such as 200.0 becomes "200", while 1.5 falls through to
                // getAsString and stays "1.5".
                if (value == Math.rint(value)) {
                    return String.valueOf((long) value);
                }
            }
            return primitive.getAsString();
        }
        // Objects and arrays come back as compact JSON text, which is how a DATA call with a
        // String target returns a list as JSON text.
        return element.toString();
    }

    private static String plainText(JsonElement element, String fallback) {
        String text = text(element);
        // Only a null text is replaced by the fallback; an empty string is kept.
        return text != null ? text : fallback;
    }

    private static JsonElement parseOrNull(String body) {
        // A null body and an unparseable body both give null, which deliver and errorMessage treat
        // as "no JSON".
        if (body == null) {
            return null;
        }
        try {
            return new JsonParser().parse(body);
        } catch (JsonParseException e) {
            return null;
        }
    }

    private static boolean isCollection(Type type) {
        // Plain classes are checked directly, and parameterized types by their raw type, so
        // List<X> counts as a collection and String does not.
        Type raw = type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type;
        return raw instanceof Class && Collection.class.isAssignableFrom((Class<?>) raw);
    }

    private static boolean isEndpoint(RequestParams params, String part) {
        String uri = params.getUri();
        // A null URI never matches, so that request takes the default branch of the method
        // dispatching on it.
        return uri != null && uri.contains(part);
    }

    /** 网络错误的提示：服务器在错误返回体里给了提示就用它 */
    private static String errorMessage(Throwable ex) {
        // For an HttpException, a prompt found in the error body wins: {"Msg":"token expired"}
        // gives that text. Otherwise the HTTP code is appended, as in REQUEST_FAILED followed by
        // "（401）".
        if (ex instanceof HttpException) {
            HttpException httpEx = (HttpException) ex;
            JsonElement root = parseOrNull(httpEx.getResult());
            if (root != null && root.isJsonObject()) {
                String message = messageOf(root.getAsJsonObject());
                if (message != null) {
                    return message;
                }
            }
            return REQUEST_FAILED + "（" + httpEx.getCode() + "）";
        }
        // Every other failure gets the same network text, whatever its cause.
        return NETWORK_ERROR;
    }
}
