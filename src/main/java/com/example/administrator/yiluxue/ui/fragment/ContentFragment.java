/*
 * Runs the home screen's middle content: it builds the view, sends each entry tile to its
 * activity, loads a list of recommended courses and checks for a newer app version. onCreateView
 * sets up the status bar, finds the views, then sends the course request; onResume sends the
 * version check each time the screen returns. Network results come back through onRequestSuccess,
 * chosen by tag string: the course list fills the list adapter, and the version result may open
 * the update dialog. Accepting an update checks permission and free space on a worker thread, then
 * binds UpdateApkService on the main thread. The service reports through onProgress, which drives
 * the same dialog and unbinds when the download ends or fails.
 */
package com.example.administrator.yiluxue.ui.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.administrator.yiluxue.MyApplication;
import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.alipay.ProgressListener;
import com.example.administrator.yiluxue.event.EventKeys;
import com.example.administrator.yiluxue.event.GlobalState;
import com.example.administrator.yiluxue.event.TaggedValue;
import com.example.administrator.yiluxue.http.HttpRequest;
import com.example.administrator.yiluxue.manager.ActivityStackManager;
import com.example.administrator.yiluxue.ui.BooksActivity;
import com.example.administrator.yiluxue.ui.ClassResourceActivity;
import com.example.administrator.yiluxue.ui.ForumActivity;
import com.example.administrator.yiluxue.ui.HomeActivity;
import com.example.administrator.yiluxue.ui.MessageActivity;
import com.example.administrator.yiluxue.ui.MyCourseActivity;
import com.example.administrator.yiluxue.ui.NewClassResourceActivity;
import com.example.administrator.yiluxue.ui.NewClassResourceShopCarActivity;
import com.example.administrator.yiluxue.ui.NewsActivity;
import com.example.administrator.yiluxue.ui.NoticeActivity;
import com.example.administrator.yiluxue.ui.ProfessionalActivity;
import com.example.administrator.yiluxue.ui.QserviceActivity;
import com.example.administrator.yiluxue.ui.SearchActivity;
import com.example.administrator.yiluxue.ui.StudyCenterActivity;
import com.example.administrator.yiluxue.ui.UpdateApkService;
import com.example.administrator.yiluxue.ui.adapter.ContentFragmentAdapter;
import com.example.administrator.yiluxue.ui.entity.ClassRecommendInfo;
import com.example.administrator.yiluxue.ui.entity.VersionUpdateInfo;
import com.example.administrator.yiluxue.utils.AlertDialogBuilder;
import com.example.administrator.yiluxue.utils.AppUtils;
import com.example.administrator.yiluxue.utils.DensityUtils;
import com.example.administrator.yiluxue.utils.FileUtils;
import com.example.administrator.yiluxue.utils.JsonUtils;
import com.example.administrator.yiluxue.utils.LogUtils2;
import com.example.administrator.yiluxue.utils.MoneyUtils;
import com.example.administrator.yiluxue.utils.NetworkUtils;
import com.example.administrator.yiluxue.utils.PreferenceUtils;
import com.example.administrator.yiluxue.utils.ToastUtils2;
import com.example.administrator.yiluxue.view.MyListView;
import com.gyf.immersionbar.ImmersionBar;

import java.net.Proxy;
import java.util.ArrayList;
import java.util.HashMap;

import org.xutils.http.RequestParams;

/**
 *  首页中间内容碎片
 */
public class ContentFragment extends BaseFragment implements View.OnClickListener
		, AdapterView.OnItemClickListener, ProgressListener {

	/**
	 * Created lazily in showUpdateDialog and then reused; onPause and onProgress both check it for
	 * null because it stays null until the first update prompt.
	 */
	private AlertDialogBuilder dialog;
	private Intent apkIntent = null;
	/**
	 * Cleared to null after onProgress unbinds, and downloadApk rebuilds it when null, so each
	 * download binds with a fresh connection.
	 */
	private ServiceConnection serviceConnection = null; // 下载新版本的服务连接
	/**
	 * Set only in onServiceConnected, and only when the binder is a DownloadBinder.
	 */
	private UpdateApkService apkService = null;
	/**
	 * Set true just before downloadApk runs; onProgress writes the percentage text only while it
	 * is true.
	 */
	private boolean isDownloading = false; // 是否点击了下载按钮
	/**
	 * Compared with "0" in showUpdateDialog: "0" shows an ignore button, and any other value hides
	 * it so the user can only update.
	 */
	private String forceUpdate = "0";  // 是否强制更新 （0-为不强制更新，1为强制更新）
	/**
	 * Parsed from the server reply and used both in the version comparison and as the value saved
	 * when the user ignores this version.
	 */
	private int remoteVersionCode = 0;  // 获取到的服务器版本号
	private String updateContent = "";  // 更新内容

	/**
	 * Copied from GlobalState.currentPage in refreshStudyEntry; 1 or 2 choose the target of the
	 * study and course-resource tiles, and any other value makes those tiles do nothing.
	 */
	private int userRole = 1;  // 用户角色
	private ImageView qserviceImage; // Q服务
	// 界面成员
	private View rootView;
	private EditText searchLayout;
	private MyListView listView;
	private ImageView drawerImage, studyImage, courseImage, indexImage;
	private RelativeLayout notifyLayout;
	private TextView bottomTitle, emptyButton, studyCenterText;
	private LinearLayout classResourceLayout, studyCenterLayout, bbsLayout,
			professionalLayout, newCenterLayout, notifyCenterLayout, booksLayout;

	/**
	 * Replaced by the list in the course reply; onItemClick indexes it by row position, so it must
	 * be the same list the adapter shows.
	 */
	private ArrayList<ClassRecommendInfo.DataBean> recommendList;
	private ContentFragmentAdapter adapter;

	/**
	 * 获取首页轮播图信息
	 */
	private void loadBanner(){
		// Builds a query for the first page of five items with filter type=1, but the parameters
		// are only logged and never handed to HttpRequest; the matching "loop_list" branch in
		// onRequestSuccess is empty as well.
		RequestParams params = new RequestParams("https://newapi.learning.example/api/carouselService.aspx");
		params.addBodyParameter("type", "app");
		params.addBodyParameter("action", "findcarouselall");
		params.addBodyParameter("guid", prefs.getString("guid", ""));
		params.addBodyParameter("uid", prefs.getString("uid", ""));
		params.addBodyParameter("pagesize", "5"); // 一次请求数量
		params.addBodyParameter("currentpage", "1");
		params.addBodyParameter("filter", "type=1");  // 过滤
		params.addBodyParameter("order", "");
		LogUtils2.info("*****网络请求banner数据params = " + params);
		try {
			LogUtils2.debug("不使用动态banner");
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 *  获取该课堂推荐课程列表信息
	 */
	private void loadRecommendCourses() {
		// Posts a JSON body built from the pair num=15 and asks HttpRequest to send it. The
		// btn_empty retry calls this method again.
		String url = "https://newapi.learning.example/api/Course/GetCenterList";
		RequestParams params = new RequestParams(url);
		String jsonParam = JsonUtils.pairToJson("num", "15");
		params.setAsJsonContent(true);
		params.setBodyContent(jsonParam);
		// 设置不走代理
		params.setProxy(Proxy.NO_PROXY);
		Log.e("jl", "推荐课程数据 ： " + params + " , json : " + jsonParam);
		// The tag "classRecommend_list" must match the branch in onRequestSuccess, or the reply is
		// dropped.
		new HttpRequest(getActivity()).loadClassRecommend(HttpRequest.requestMethod, this, "classRecommend_list", params);
	}

	/**
	 * On connect, passes this fragment to getService as the ProgressListener, so download progress
	 * reaches onProgress, then gives the service the host activity.
	 */
	private void createServiceConnection() {
		serviceConnection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
				// A binder of any other type leaves apkService unchanged.
				if (iBinder instanceof UpdateApkService.DownloadBinder) {
					apkService = ((UpdateApkService.DownloadBinder) iBinder).getService(ContentFragment.this);
					apkService.attachActivity(getActivity());
				}
			}

			@Override
			public void onServiceDisconnected(ComponentName componentName) {}
		};
	}

	/**
	 * Gets prefs first because loadBanner reads guid and uid from it.
	 */
	protected void initData() {
		prefs = PreferenceUtils.getInstance(MyApplication.getAppContext());

		createServiceConnection();

		// 获取轮播图信息
		loadBanner();

		// 获取推荐课程列表
		recommendList = new ArrayList<>();
		// recommendList already holds an empty list before the request is sent, so onItemClick
		// never sees null while the reply is pending.
		loadRecommendCourses();
	}

	/**
	 * Needs rootView to be inflated already. It looks up every view and registers this fragment as
	 * the click and item listener.
	 */
	private void initViews() {
		listView = rootView.findViewById(R.id.listview);
		drawerImage = rootView.findViewById(R.id.img_showdrawer);
		searchLayout = rootView.findViewById(R.id.search_layout);
		notifyLayout = rootView.findViewById(R.id.notify_layout);
		emptyButton = rootView.findViewById(R.id.btn_empty);
		bottomTitle = rootView.findViewById(R.id.tv_bottom_title);
		// 底部课程-banner
		indexImage = rootView.findViewById(R.id.image_index);
		RequestOptions
		options = new RequestOptions();  // 设置图片变换
		// Rounds the image corners by 5dp, converted to pixels for the current screen density.
		options = options.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.RoundedCorners(DensityUtils.dp2px(context, 5)));
		Glide.with(context).load(R.mipmap.banner4).apply(options).into(indexImage);
		// Banner-end
		classResourceLayout = rootView.findViewById(R.id.classResource_layout);
		studyCenterLayout = rootView.findViewById(R.id.studyCenter_layout);
		LinearLayout testCenterLayout = rootView.findViewById(R.id.testCenter_layout);
		studyImage = rootView.findViewById(R.id.image_study);
		courseImage = rootView.findViewById(R.id.image_course);
		studyCenterText = rootView.findViewById(R.id.text_studycenter);
		booksLayout = rootView.findViewById(R.id.books_layout);
		bbsLayout = rootView.findViewById(R.id.BBS_layout);
		professionalLayout = rootView.findViewById(R.id.professional_layout);
		newCenterLayout = rootView.findViewById(R.id.newCenter_layout);
		notifyCenterLayout = rootView.findViewById(R.id.notifyCenter_layout);
		qserviceImage = rootView.findViewById(R.id.home_qservice_img);


		notifyCenterLayout.setOnClickListener(this);
		newCenterLayout.setOnClickListener(this);
		professionalLayout.setOnClickListener(this);
		bbsLayout.setOnClickListener(this);
		studyCenterLayout.setOnClickListener(this);
		classResourceLayout.setOnClickListener(this);
		booksLayout.setOnClickListener(this);
		notifyLayout.setOnClickListener(this);
		drawerImage.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		// Makes the search box non-focusable, so a tap reaches onClick and opens SearchActivity
		// instead of the keyboard.
		searchLayout.setFocusable(false);
		searchLayout.setOnClickListener(this);
		emptyButton.setOnClickListener(this);
		qserviceImage.setOnClickListener(this);
	}

	/**
	 *  学习入口
	 */
	private void refreshStudyEntry() {
		// 1-学习中心，2-我的课程
		userRole = GlobalState.currentPage;
		// Role 1 shows the study image with the label 学习中心, and role 2 shows the course image with
		// the label 我的课程. Neither branch hides the other image.
		if (userRole == 1) {
			LogUtils2.log("学习中心");
			studyImage.setVisibility(View.VISIBLE);
			studyCenterText.setText("学习中心");
		} else if (userRole == 2) {
			LogUtils2.log("我的课程");
			courseImage.setVisibility(View.VISIBLE);
			studyCenterText.setText("我的课程");
		}
		// The label is made visible for any role, even when neither branch set its text.
		studyCenterText.setVisibility(View.VISIBLE);
	}

	/**
	 * 版本更新请求
	 */
	private void checkVersion() {
		String url =  "https://newapi.learning.example/api/APPVersions/GetListByWhere";
		RequestParams params = new RequestParams(url);

		HashMap<String, Object> map = new HashMap<>();
		// Sends the fixed customer number and the local version code as strings in a JSON map; the
		// reply returns under the tag "version_flag".
		map.put("CustomerNo", "cust0000001");
		map.put("VersionCode", String.valueOf(AppUtils.getVersionCode(getActivity())));
		String paramsJson = JsonUtils.mapToJson(map);

		params.setAsJsonContent(true);
		params.setBodyContent(paramsJson);
		// 设置不走代理
		params.setProxy(Proxy.NO_PROXY);

		LogUtils2.debug("版本更新  url : " + params + "\n paramsJson:" + paramsJson);
		HttpRequest rq = new HttpRequest(getContext());
		// Passes null as the first argument, where loadRecommendCourses passes
		// HttpRequest.requestMethod.
		rq.checkVersionUpdate(null, this, "version_flag", params);
	}

	// 点击事件
	@Override
	public void onClick(View view) {
		// btn_empty retries the course request. The drawer icon casts the host to HomeActivity, so
		// this fragment must be hosted by it. Every other id starts its activity through
		// ActivityStackManager with the flag true.
		Intent intent = new Intent();
		if (view.getId() == R.id.btn_empty) {
			loadRecommendCourses();
		} else if (view.getId() == R.id.img_showdrawer) {
			((HomeActivity) getActivity()).openDrawer();
		} else {
			switch (view.getId()) {
				case R.id.home_qservice_img:
					intent.setClass(getContext(), QserviceActivity.class);  // Q服务
					ActivityStackManager.getInstance().startActivity(getActivity(), intent, true);
					break;
				case R.id.search_layout: // 搜索
					intent.setClass(getContext(), SearchActivity.class);
					ActivityStackManager.getInstance().startActivity(getActivity(), intent, true);
					break;
				case R.id.notify_layout: // 消息中心
					intent.setClass(getContext(), MessageActivity.class);
					ActivityStackManager.getInstance().startActivity(getActivity(), intent, true);
					break;
				case R.id.header_imageview:
					LogUtils2.debug("首页点击轮播?");
					break;
				case R.id.studyCenter_layout:
					// Role 1 opens StudyCenterActivity and role 2 opens MyCourseActivity.
					if (userRole == 1) {
						intent.setClass(getContext(), StudyCenterActivity.class);
						ActivityStackManager.getInstance().startActivity(getActivity(), intent, true);
					} else if (userRole == 2) {
						intent.setClass(getContext(), MyCourseActivity.class);
						ActivityStackManager.getInstance().startActivity(getActivity(), intent, true);
					}
					break;
				case R.id.classResource_layout:
					// Role 1 opens NewClassResourceActivity and role 2 opens
					// NewClassResourceShopCarActivity.
					if (userRole == 1) {
						intent.setClass(getContext(), NewClassResourceActivity.class);
						ActivityStackManager.getInstance().startActivity(getActivity(), intent, true);
					} else if (userRole == 2) {
						intent.setClass(getContext(), NewClassResourceShopCarActivity.class);
						ActivityStackManager.getInstance().startActivity(getActivity(), intent, true);
					}
					break;
				case R.id.books_layout:  // 电子教材
					intent.setClass(getContext(), BooksActivity.class);
					ActivityStackManager.getInstance().startActivity(getActivity(), intent, true);
					break;
				case R.id.professional_layout:  // 职业测评
					intent.setClass(getContext(), ProfessionalActivity.class);
					ActivityStackManager.getInstance().startActivity(getActivity(), intent, true);
					break;
				case R.id.BBS_layout: // BBS
					intent.setClass(getContext(), ForumActivity.class);
					ActivityStackManager.getInstance().startActivity(getActivity(), intent, true);
					break;
				case R.id.newCenter_layout: // 新闻中心
					intent.setClass(getContext(), NewsActivity.class);
					ActivityStackManager.getInstance().startActivity(getActivity(), intent, true);
					break;
				case R.id.notifyCenter_layout: // 通知公告
					intent.setClass(getContext(), NoticeActivity.class);
					ActivityStackManager.getInstance().startActivity(getActivity(), intent, true);
					break;
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflates with a null parent, so the root's layout parameters are not resolved against
		// the container.
		rootView = inflater.inflate(R.layout.fragment_content_home, null);
		ImmersionBar immersionBar = ImmersionBar.with(getActivity());
		// Pads the search header below a transparent status bar with light icons; none of these
		// settings apply until init() runs.
		immersionBar.titleBar(rootView.findViewById(R.id.include_home_search));
		immersionBar.transparentStatusBar();
		immersionBar.statusBarDarkFont(false);
		immersionBar.statusBarAlpha(0.01f);
		immersionBar.init();

		// Views are found before any request is sent, because the reply callbacks write to
		// emptyButton, bottomTitle and listView.
		initViews();
		initData();
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onEvent(TaggedValue event) {
		super.onEvent(event);
		// Only homeViewEvent is handled: it refreshes the study tile from GlobalState.currentPage.
		if (event.tag.equals(EventKeys.homeViewEvent)) {
			refreshStudyEntry();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		Intent intent = new Intent(getContext(), ClassResourceActivity.class);
		// Sends the course id as a string through + "", plus a source marker. For example, tapping
		// row 2 sends recommendList.get(2).getI_id().
		intent.putExtra("id", recommendList.get(i).getI_id() + "");
		intent.putExtra("clickSoure", "isClassRecommend");
		ActivityStackManager.getInstance().startActivity(getActivity(), intent, true);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Dismisses any open update dialog when the fragment pauses.
		if (dialog != null)
			dialog.dismiss();
	}

	@Override
	public void onProgress(int percent) {
		if (dialog != null) {
			// A negative value means an error. For -404 the text becomes "更新异常-404", a toast
			// reports a bad address, the service is unbound and the buttons show again.
			if (percent < 0) {
				dialog.setProgressText("更新异常" + percent);
				if (Math.abs(percent) == 404) {  // 更新链接地址有错
					ToastUtils2.showToast(getContext(), "更新地址有误");
				}
				// Sets serviceConnection to null after unbinding, so the next downloadApk builds a
				// new connection.
				activity.unbindService(serviceConnection);
				serviceConnection = null;
				dialog.setButtonVisibility(View.VISIBLE);
				return;
			}
			dialog.setProgress(percent);
			if (isDownloading)
				dialog.setProgressText("正在更新 " + percent + " % ......");

			// At 100 the dialog closes and the service is unbound in the same way as on error.
			if (percent == 100) {
				dialog.dismiss();
				activity.unbindService(serviceConnection);
				serviceConnection = null;
				dialog.setButtonVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// 版本更新
		checkVersion();
	}

	/**
	 * 请求成功回调
	 *
	 * @param tag 请求标签
	 * @param msg 返回对象
	 */
	@Override
	public void onRequestSuccess(String tag, Object msg) {
		super.onRequestSuccess(tag, msg);
		if (tag.equals("loop_list")) {
			// 不使用动态banner
		} else if (tag.equals("classRecommend_list")) {
			emptyButton.setVisibility(View.GONE);
			bottomTitle.setVisibility(View.VISIBLE);
			// Unchecked cast: the course request must deliver an ArrayList of DataBean.
			recommendList = (ArrayList<ClassRecommendInfo.DataBean>) msg;
			adapter = new ContentFragmentAdapter(getContext(), recommendList);
			listView.setAdapter(adapter);
		} else if (tag.equals("version_flag")) {

			VersionUpdateInfo.DataBean bean = (VersionUpdateInfo.DataBean) msg;
			LogUtils2.debug("版本更新数据  msg : " + bean.toString());
			// Integer.parseInt throws NumberFormatException if the server's version code is not
			// numeric.
			remoteVersionCode = Integer.parseInt(bean.getVersionCode());
			String downFilePath = bean.getDownloadUrl();
			forceUpdate = bean.getIsForceUpdates();
			updateContent = bean.getUpdateContent();

			LogUtils2.debug("服务器 versionName ： " + bean.getVersionName());
			// 是否 忽略升级
			String abortUpdateVersion = prefs.getString(GlobalState.ignoreVersionCodeKey, "");
			LogUtils2.log("忽略升级的版本号：" + abortUpdateVersion);
			// For example, with local 12 and remote 13, a stored ignore value of "13" skips the
			// dialog, while "" or "12" shows it. A remote version of 12 or lower never shows it.
			int localVersionCode = AppUtils.getVersionCode(getActivity());
			// 有可用新版本，并且没有忽略更新，则更新
			if (localVersionCode < remoteVersionCode
					&& !abortUpdateVersion.equals(String.valueOf(remoteVersionCode))) {
				showUpdateDialog(downFilePath);
			} else {
				LogUtils2.log("该版本已忽略升级");
			}
		}
	}

	/**
	 * 开启app下载
	 * @param downFilePath 地址
	 */
	private void downloadApk(String downFilePath) {
		// 没有服务连接时重新创建
		if (serviceConnection == null) {
			// Needed after a finished or failed download, because onProgress set the connection to
			// null.
			createServiceConnection();
		}
		LogUtils2.debug("downLoadApk  msg : " + downFilePath);
		// 开启apk下载
		apkIntent = new Intent(getActivity(), UpdateApkService.class); // 后台服务更新
		apkIntent.putExtra("url", downFilePath);
		// BIND_AUTO_CREATE creates the service if it is not running; progress then arrives through
		// onServiceConnected and getService(this).
		getActivity().bindService(apkIntent, serviceConnection, Context.BIND_AUTO_CREATE);
		// Hides the cancel and action buttons while downloading; onProgress shows them again at
		// 100 or on error.
		dialog.setCancelHidden(true);  // 设置不显示取消按钮

		dialog.setButtonVisibility(View.INVISIBLE);
		dialog.setUpdatingTitle("正在更新");
	}

	/**
	 * 请求完成回调
	 *
	 * @param tag 请求标签
	 * @param msg 数据对象
	 */
	@Override
	public void onRequestDone(String tag, Object msg) {
		super.onRequestDone(tag, msg);
		// For the version request, only logs whatever object the request layer hands back.
		if (tag.equals("version_flag")) {
			LogUtils2.debug(msg.toString());
		}
	}


	/**
	 * 版本更新提示
	 *
	 * @param downFilePath apk下载地址
	 */
	private void showUpdateDialog(String downFilePath) {
		// A network type of -1 leads to the no-network message instead of the update offer.
		int networkType = NetworkUtils.getNetworkType(getContext());  // 网络类型
		final String url = downFilePath;
		LogUtils2.debug("dilogUtils == null:" + dialog);
		// 如果不为null 则不能再new
		if (dialog == null) {
			// Because one dialog is reused, each call overwrites the title, texts and listeners
			// set by earlier calls.
			dialog = new AlertDialogBuilder(getContext());
		}
		dialog.setTitle("发 现 更 新");
		// 有网络 提示升级
		if (networkType != -1) {
			dialog.setMessage(updateContent);
			dialog.setPositiveText("更新");

			if ("0".equals(forceUpdate)) {
				// Optional updates offer "忽略"; tapping it saves remoteVersionCode in prefs, so
				// later checks skip that version.
				dialog.setNegativeText("忽略");
				// 点击取消按钮 时写入忽略更强的版本号
				dialog.setNegativeListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.dismiss();
						// Saved as a string because the check in onRequestSuccess compares against
						// String.valueOf(remoteVersionCode).
						prefs.putString(GlobalState.ignoreVersionCodeKey, String.valueOf(remoteVersionCode));
						LogUtils2.log("忽略该版本升级：" + remoteVersionCode);
					}
				});
			} else {
				dialog.hideNegativeButton();
			}
			dialog.setPositiveListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// 判断是否具有这个权限
					if (!MoneyUtils.checkPermission(activity)) {
						LogUtils2.debug("没有该权限无法使用此功能");
						return;
					}

					// 检查存储空间是否足够
					new Thread(() -> {
						// 可用空间大小
						long currentAvailableSize_byte = FileUtils.getAvailableSize();
						// 目标文件大小
						long destinationFileSize_byte = FileUtils.getRemoteFileSize(url);
						// Integer division rounds down; for example, 52,428,800 B logs as 50 MB.
						LogUtils2.debug("链接文件内容大小：" + destinationFileSize_byte + " B\n转换后：" + destinationFileSize_byte / 1024 / 1024 + "MB");
						// Runs on a worker thread, so both outcomes are posted with runOnUiThread,
						// because they touch the dialog and bind the service.
						if (destinationFileSize_byte > currentAvailableSize_byte) { // 目标文件大小 > 可用内存
							// When the file is larger than the free space, only a tip is shown and
							// no download starts.
							activity.runOnUiThread(new OversizeTipRunnable(this));
						} else {
							LogUtils2.debug("thread 0000：" + Thread.currentThread());
							// 在主线程操作
							activity.runOnUiThread(() -> {
								LogUtils2.debug("thread 1111：" + Thread.currentThread());
								// Set before downloadApk so the first progress callback already
								// shows the percentage text.
								isDownloading = true;
								downloadApk(url);
							});
						}
					}).start();
				}
			});
		} else {
			// Without a network, the only button closes the dialog.
			dialog.setMessage("当前为无网络状态，如需更新，请连接网络继续操作。");
			dialog.setPositiveText("好的");
			dialog.setPositiveListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
				}
			});
		}
		dialog.create().show();
		// Called after show, it stops the back key and outside taps from closing the dialog.
		dialog.setCancelable(false);
	}


}
