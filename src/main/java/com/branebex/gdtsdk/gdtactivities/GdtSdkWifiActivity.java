/*
 * Shows one native ad from the GDT SDK in a full-screen layout that stays hidden until the ad
 * image has loaded. onCreate binds the views, parses the "sdk_dgfly" intent extra in two formats
 * (AdConfig and BzyResponse), and requests one ad using whichever parse succeeded, with AdConfig
 * checked first throughout. The SDK answers through onADLoaded, onNoAD, onADError and
 * onADStatusChanged. A loaded ad sends a fill report, shows its image, reports exposure, schedules
 * finish after the configured duration and wires click handlers that report and forward clicks to
 * the SDK. Empty or failed data finishes the activity.
 */
package com.branebex.gdtsdk.gdtactivities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branebex.gdtsdk.BaseActivity;
import com.branebex.gdtsdk.R;
import com.branebex.gdtsdk.response.BzyResponse;
import com.branebex.gdtsdk.model.AdConfig;
import com.branebex.gdtsdk.report.EventReporter;
import com.branebex.gdtsdk.util.DisplayUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.comm.util.AdError;

import java.io.File;
import java.util.List;

public class GdtSdkWifiActivity extends BaseActivity implements
		NativeAD.NativeAdListener {// 广点通原生接入

	/**
	 * Set on the first status-4 callback so that the download-start branch runs once per activity
	 * instance.
	 */
	private boolean reported = false;// 是否已记录点击下载的上报

	private static int DEFAULT_INDEX = -1;

	private NativeAD nativeAd;

	private ImageView mainAdImg;
	private NativeADDataRef adData;
	private File apkDir;
	private File apkFile;
	/**
	 * Folder scanned after a status-8 callback for an .apk written within the last 6 seconds.
	 */
	private String downloadDir = Environment.getExternalStorageDirectory()
			+ "/GDTDOWNLOAD/apk";

	private TextView tipDesc,mainAdDesc, bottomText;
	private ImageView deleteImg;
	private RelativeLayout bottomContainer;
	private Context appContext2;
	private RelativeLayout totalContainer;
	/**
	 * When both parsed fields are non-null, every branch below tests this one first, so the
	 * AdConfig values win.
	 */
	private AdConfig dgflyV2Data;
	private BzyResponse dgflyV3Data;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sdk_wifi);

		// The application context is used for display metrics and for the PackageManager lookup of
		// downloaded archives.
		appContext2 = getApplicationContext();
		// initViews must run before loadAd because loadAd writes tipDesc, and parseIntent must run
		// before loadAd because loadAd reads the parsed data.
		initViews();
		parseIntent();
		loadAd();
	}

	private void loadAd() {
		if(dgflyV2Data != null){
			Log.e("sdkdebug", "GdtSdkWifiActivity handlerDgflyData: 2.0的老的数据结构");
			// The notice replaces the layout's default text only when it is non-empty.
			if (!TextUtils.isEmpty(dgflyV2Data.dayNotice.text)) {
				tipDesc.setText(dgflyV2Data.dayNotice.text);
			}
			Log.e("sdkdebug", "GdtSdkWifiActivity handlerDgflyData: 开始去load广点通sdk信息流广告, appId = "
					+ dgflyV2Data.appId + ",postId = " + dgflyV2Data.posId);
			nativeAd = new NativeAD(GdtSdkWifiActivity.this, dgflyV2Data.appId,
					dgflyV2Data.posId, GdtSdkWifiActivity.this);
			// Requests a single ad; the result arrives asynchronously through onADLoaded or
			// onNoAD.
			nativeAd.loadAD(1);
		}else if(dgflyV3Data != null){
			Log.e("sdkdebug", "GdtSdkWifiActivity handlerDgflyData: 3.0新的数据结构");
			// This guard keeps the adList.get(0) calls here and in onADLoaded and the click
			// handlers within range.
			if (dgflyV3Data.adList == null || dgflyV3Data.adList.size() == 0) {
				Log.e("sdkdebug",
						"GdtSdkWifiActivity handlerDgflyData: 空的广告数据");
				finish();
				return;
			}
			if (!TextUtils.isEmpty(dgflyV3Data.dayNotice.getNotice())) {
				tipDesc.setText(dgflyV3Data.dayNotice.getNotice());
			}
			Log.e("sdkdebug", "GdtSdkWifiActivity handlerDgflyData: 开始去load广点通sdk信息流广告, appId = "
					+ dgflyV3Data.adList.get(0).getSdkAppid() + ",postId = "
					+ dgflyV3Data.adList.get(0).getSdkPosId());
			nativeAd = new NativeAD(GdtSdkWifiActivity.this, dgflyV3Data.adList.get(0).getSdkAppid(),
					dgflyV3Data.adList.get(0).getSdkPosId(), GdtSdkWifiActivity.this);
			nativeAd.loadAD(1);
		}
	}

	private void parseIntent() {
		Intent intent = getIntent();
		if (intent == null) {
			Log.e("sdkdebug", "GdtSdkWifiActivity initIntent: intent传递为空");
			finish();
		}

		// The same string goes to both parsers; the check below finishes only when neither
		// produced a result.
		String dgfly = intent.getStringExtra("sdk_dgfly");
		//兼容dgfly2.0,解析数据
		dgflyV2Data = AdConfig.parse(dgfly);
		//dgfly3.0,解析数据
		dgflyV3Data = BzyResponse.fromJson(dgfly);

		if (dgflyV2Data == null && dgflyV3Data == null) {
			Log.e("sdkdebug", "GdtSdkWifiActivity initIntent: Dgfly解析出错");
			finish();
		}
	}

	private void initViews() {
		totalContainer = (RelativeLayout) findViewById(R.id.sdk_wifi_total_container);
		tipDesc = (TextView) findViewById(R.id.sdk_wifi_health_desc);
		mainAdDesc = (TextView) findViewById(R.id.sdk_wifi_main_ad_desc);
		mainAdImg = (ImageView) findViewById(R.id.sdk_wifi_main_ad_img);
		bottomText = (TextView) findViewById(R.id.pp_bottom_bottom_text);
		deleteImg = (ImageView) findViewById(R.id.sdk_wifi_delete_img);
		bottomContainer = (RelativeLayout) findViewById(R.id.sdk_wifi_bottom_bottom_rl_container);

		// Hidden until the ad image finishes loading, so an empty frame is never shown.
		totalContainer.setVisibility(View.GONE);
		deleteImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onADLoaded(List<NativeADDataRef> adList) {
		if (adList == null || adList.size() <= 0) {
			Log.e("sdkdebug", "GdtSdkWifiActivity onADLoaded: 请求到的广告数据为空");
			finish();
		} else {
			// Only the first ad is used; it is kept for the image callback, the click handlers and
			// later status callbacks.
			adData = adList.get(0);
			Log.e("sdkdebug", "GdtSdkWifiActivity onADLoaded: 广点通原生信息流广告填充成功");
			//填充上报
			if(dgflyV2Data != null){
				// The fill report is sent at once, before the image is loaded or shown.
				EventReporter.getInstance().report(dgflyV2Data.successReports);
			}else if(dgflyV3Data != null){
				EventReporter.getInstance().report(dgflyV3Data.adList.get(0).getSuccReport());
			}

			String logoImgUrl = adData.getIconUrl();
			String mainImgUrl = adData.getImgUrl();
			String mtitle = adData.getTitle();
			String mdesc = adData.getDesc();
			Log.e("sdkdebug", "GdtTestActivity onADLoaded: logoImgUrl = "
					+ logoImgUrl + ", mainImgUrl = " + mainImgUrl + ",标题 = "
					+ mtitle + ",描述= " + mdesc);

			mainAdDesc.setText(mdesc);
			// getButtonText depends on adData, so the assignment above has to come first.
			bottomText.setText(getButtonText());

			// 胶片区的图片使用UniversalImageLoader加载
			ImageLoader.getInstance().displayImage(mainImgUrl, mainAdImg,
					defaultOptions, new SimpleImageLoadingListener() {
						// Exposure is reported only after the image is visible, so an ad whose
						// image fails is never counted as shown.
						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							// 图片加载完毕后显示整个原生View
							totalContainer.setVisibility(View.VISIBLE);
							// 动态调整胶片的大小和比例
							adjustImageLayout();
							// 曝光广点通的view
							adData.onExposured(totalContainer);

							//曝光上报，并在设定的时长后关闭界面
							if (dgflyV2Data != null) {
								EventReporter.getInstance().report(dgflyV2Data.startReports);
								// postDelayed takes milliseconds, so showDuration is read as
								// milliseconds before the activity closes itself.
								mainHandler.postDelayed(new Runnable() {
									@Override
									public void run() {
										finish();
									}
								}, dgflyV2Data.showDuration);
							} else if (dgflyV3Data != null) {
								EventReporter.getInstance().report(dgflyV3Data.adList.get(0).getShowReport());
								mainHandler.postDelayed(new Runnable() {
									@Override
									public void run() {
										finish();
									}
								}, dgflyV3Data.adList.get(0).getDuration());
							}
						}

						// Without an image the container would stay hidden, so the activity simply
						// closes.
						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							// 图片加载失败，直接finish
							finish();
						}
					});

			// 为自定义原生View绑定点击事件，交由广点通处理
			if (dgflyV2Data != null) {
				// 大图是否可点击由下发的数据决定
				if (dgflyV2Data.bbArea) {
					// The large image becomes clickable only when the bbArea flag is set; the
					// bottom area below is wired in either case.
					Log.e("sdkdebug",
							"GdtSdkWifiActivity onADLoaded: 表示大图可点击");
					// 图片可点击
					mainAdImg.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// 点击上报
							EventReporter.getInstance().report(dgflyV2Data.clickReports);
							// 调用广点通的sdk点击函数
							adData.onClicked(v);
							// 点击后finish()
							finish();
						}
					});
				}
				// 底部这个区域可点击
				bottomContainer
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Log.e("sdkdebug", "GdtSdkWifiActivity onClick: 点击了底部按钮");
								// 点击上报
								EventReporter.getInstance().report(dgflyV2Data.clickReports);
								// 调用广点通的sdk点击函数
								adData.onClicked(v);
								// 点击跳转之后finish()整个界面
								finish();
							}
						});
			} else if (dgflyV3Data != null) {
				// 大图是否可点击由下发的数据决定
				if (dgflyV3Data.adList.get(0).getBbArea()) {
					Log.e("sdkdebug",
							"GdtSdkWifiActivity onADLoaded: 表示大图可点击");
					// 图片可点击
					mainAdImg.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// 点击上报
							EventReporter.getInstance().report(dgflyV3Data.adList.get(0).getClickReport());
							// 调用广点通的sdk点击函数
							adData.onClicked(v);
							// 点击后finish()
							finish();
						}
					});
				}
				// 底部这个区域可点击
				bottomContainer
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Log.e("sdkdebug", "GdtSdkWifiActivity onClick: 点击了底部按钮");
								// 点击上报
								EventReporter.getInstance().report(dgflyV3Data.adList.get(0).getClickReport());
								// 调用广点通的sdk点击函数
								adData.onClicked(v);
								// 点击跳转之后finish()整个界面
								finish();
							}
						});
			}


		}
	}

	/**
	 * 按屏幕宽度调整胶片的尺寸，高度取(屏幕宽度 - 边距)的0.56倍
	 */
	private void adjustImageLayout() {
		// For example, with a 1080 px wide screen and a density of 3, the margin is 36 px and the
		// height is (1080 - 36) * 0.56 = 584.64, truncated to 584. The width is the full screen
		// width.
		int margin = DisplayUtils.dp2px(appContext2, 12.0F);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				DisplayUtils.getScreenSize(appContext2)[0],
				(int) ((DisplayUtils.getScreenSize(appContext2)[0] - margin) * 0.56));
		mainAdImg.setLayoutParams(params);
		mainAdImg.setAdjustViewBounds(true);
		// FIT_XY stretches the bitmap to exactly these bounds, so the source aspect ratio is not
		// preserved.
		mainAdImg.setScaleType(ImageView.ScaleType.FIT_XY);
	}

	@Override
	public void onADStatusChanged(NativeADDataRef changedAd) {
		Log.e("sdkdebug", "GdtTestActivity onADStatusChanged: 设置按钮的文字");
		// The status is read from adData rather than the passed changedAd. The codes 0, 1, 2, 4
		// and 8 match the labels in getButtonText, but this method only logs and does not change
		// bottomText.
		if (adData.getAPPStatus() == 0) {
			Log.e("sdkdebug",
					"GdtSdkActivity onADStatusChanged: 此时按钮设置:点击下载");
		} else if (adData.getAPPStatus() == 1) {
			Log.e("sdkdebug",
					"GdtSdkActivity onADStatusChanged: 此时按钮设置：点击启动");
		} else if (adData.getAPPStatus() == 2) {
			Log.e("sdkdebug",
					"GdtSdkActivity onADStatusChanged: 此时按钮设置：点击更新");
		} else if (adData.getAPPStatus() == 4) {
			Log.e("sdkdebug",
					"GdtSdkActivity onADStatusChanged: 下载中："
							+ adData.getProgress() + "%");
			if (!reported) {
				reported = true;
				Log.e("sdkdebug",
						"GdtSdkWifiActivity onADStatusChanged: 点击下载的上报");
			}
		} else if (adData.getAPPStatus() == 8) {
			Log.e("sdkdebug",
					"GdtSdkActivity onADStatusChanged: 此时按钮设置：下载完成");
			Log.e("sdkdebug",
					"GdtSdkWifiActivity onADStatusChanged: 下载完成dc的上报");

			// 下载成功后查询下载的apk的路径
			Log.e("sdkdebug",
					"GdtSdkWifiActivity onADStatusChanged: 下载成功后查询apk的路径");
			// The download folder is scanned to locate the archive that just finished downloading.
			apkDir = new File(downloadDir);
			File[] files;
			long current;
			if ((files = apkDir.listFiles()) != null && files.length > 0) {
				Log.e("sdkdebug",
						"GdtSdkWifiActivity onADStatusChanged: GDTDOWNLOAD文件夹下包含的文件个数是："
								+ files.length);
				// Walks from the last index to the first and keeps the first .apk modified less
				// than 6000 ms ago. listFiles gives no ordering guarantee, so the match is not
				// necessarily the newest file.
				for (int i = files.length - 1; i >= 0; i--) {
					current = System.currentTimeMillis() - files[i].lastModified();
					if (files[i].getName().endsWith(".apk") && current < 6000) {
						apkFile = files[i];
						Log.e("sdkdebug",
								"GdtSdkWifiActivity onADStatusChanged: 查询到了的apk路径是："
										+ apkFile.getAbsolutePath());
						break;
					}
				}
			}
			// apkFile is never cleared, so a file found in an earlier callback is reused if a
			// later scan finds nothing.
			if (apkFile != null) {
				PackageManager pm = appContext2.getPackageManager();
				// getPackageArchiveInfo returns null when the file cannot be parsed as a package,
				// which the check below handles.
				PackageInfo pi = pm.getPackageArchiveInfo(
						apkFile.getAbsolutePath(), 0);
				if (pi != null) {
					Log.e("sdkdebug",
							"GdtSdkWifiActivity onADStatusChanged: 下载完成的包名是："
									+ pi.packageName);
				}
			}
		}
	}

	@Override
	public void onADError(NativeADDataRef arg0, AdError adError) {
		// Any ad error closes the activity, even after the ad has been shown.
		Log.e("sdkdebug", "GdtTestActivity onADError: code = "
				+ adError.getErrorCode() + ",msg = " + adError.getErrorMsg());
		finish();
	}

	@Override
	public void onNoAD(AdError adError) {
		// With no ad to show, the activity closes rather than leaving the hidden container on
		// screen.
		Log.e("sdkdebug", "GdtTestActivity onADError: code = "
				+ adError.getErrorCode() + ",msg = " + adError.getErrorMsg());
		finish();
	}

	// 此方法根据广告对应的推广类型，返回对应的按钮文字
	private String getButtonText() {
		// Examples: a non-app ad gives "查看详情"; an app at status 4 with progress 0 gives "下载中", and
		// with progress 37 gives "下载中37%". Status 16 asks for a retry, and unknown codes fall back
		// to "查看详情". When adData is null, the method returns "……" before any status is read.
		String text = "查看详情";
		if (adData == null) {
			return "……";
		}
		if (!adData.isAPP()) {// 非应用广告
			text = "查看详情";
		} else {
			switch (adData.getAPPStatus()) {
				case 0:
					text = "点击下载";
					break;
				case 1:
					text = "点击启动";
					break;
				case 2:
					text = "点击更新";
					break;
				case 4:
					text = "下载中"
							+ (adData.getProgress() > 0 ? adData.getProgress()
							+ "%" : "");
					break;
				case 8:
					text = "下载完成";
					break;
				case 16:
					text = "下载失败,点击重试";
					break;
				default:
					text = "查看详情";
					break;
			}
		}
		return text;
	}
}
