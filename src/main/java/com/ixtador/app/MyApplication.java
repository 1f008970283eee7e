/*
 * Sets up process-wide services when the application starts, and hands out shared image-loading
 * objects through static getters. onCreate stores the instance, initializes the Baidu map SDK and
 * location client, creates the image-cache and log directories when external storage is mounted,
 * and registers push message and notification-click handlers. A clicked notification's custom JSON
 * is parsed into a PushCustomBean and opens LaunchActivity. The ImageLoader, its two
 * configurations and most display options are built lazily on first request, then reused.
 * isBackground reports whether this app's process is ranked as background.
 */
package com.ixtador.app;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.ixtador.R;
import com.ixtador.activity.setting.LaunchActivity;
import com.ixtador.bean.PushCustomBean;
import com.ixtador.utils.Finals;
import com.ixtador.utils.LogUtils;
import com.ixtador.view.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.io.File;
import java.util.List;

public class MyApplication extends Application {
	/**
	 * Assigned in onCreate, so getApplication returns the running instance once the app has
	 * started.
	 */
	private static MyApplication application;
	/**
	 * Created on the first getLocationClient call, and shared afterwards.
	 */
	public static LocationClient mLocationClient;
	/**
	 * Initialized once in getImageLoader with either the large or the small configuration.
	 */
	private static ImageLoader imageLoader;// 图片加载者
	private static ImageLoaderConfiguration largeConfig = null;
	private static ImageLoaderConfiguration smallConfig = null;

	public static String mLatitude = "";
	public static String mLontitude = "";
	/**
	 * Receives the static imageLoader value as it stands when this instance is created; the two
	 * true flags pause loading both while scrolling and while flinging.
	 */
	public PauseOnScrollListener pauseListener = new PauseOnScrollListener(imageLoader, true, true);

	/**
	 * Read only on the first getImageLoader call, to choose the FIFO large configuration or the
	 * LIFO small one.
	 */
	private static boolean isWifi = true;
	/** 是否处于wifi状态，决定图片加载配置 **/

	/** 应用全局变量 **/
	public static boolean Is_Test = true;
	/** 是否走测试环境 **/
	public static boolean has_Modified = false;
	/**
	 * true:我要说后台修改了数据，自动刷新（搜索）， false:不自动刷新（默认,给个性化用，来回切换自动刷新的话性能消耗，而且无法区分数据来源）
	 **/
	public static boolean has_CreatedTopic = false;
	/** 刚发表新话题，刷新话题列表 **/
	public static boolean has_CreatedBbs = false;
	/** 刚发表新评论，刷新评论列表 （只在个性化刷）**/
	public static boolean has_CreatedStatus = false;
	/** 刚发表新状态，刷新主页 （只在个性化刷）**/
	public static boolean has_CreatedDream = false;

	public static boolean Is_find_Selected = false;
	public static boolean Is_Experience_Selected = false;

	/**
	 * Holds the main page's header tab position as a shared static.
	 */
	public static int Main_Index = 0;
	/** 主页头页卡位置 **/

	/** 通用图片配置 **/
	private static DisplayImageOptions options4GridView = null;// 网格列表
	private static DisplayImageOptions options4Adver = null;// 广告banner
	private static DisplayImageOptions optionsBigList = null;// 发现
	private static DisplayImageOptions options4Head = null;// 生活体头像
	private static DisplayImageOptions options4Detail = null;// 一生树详情
	private static DisplayImageOptions options4BBSList = null;//评论列表
	

	/**
	 * Before onCreate has run, this creates a bare instance with new rather than returning the
	 * running one.
	 */
	public static Application getApplication() {
		if (application == null) {
			application = new MyApplication();
		}
		return application;
	}

	/**
	 * The context passed on the first call builds the client; contexts passed later are ignored.
	 */
	public static LocationClient getLocationClient(Context context) {
		if (mLocationClient == null) {
			mLocationClient = new LocationClient(context);
		}

		return mLocationClient;
	}

	private PushAgent mPushAgent;

	@Override
	public void onCreate() {

		super.onCreate();
		// Stored first so that static callers reach this instance during the rest of startup.
		application = this;

		/** 百度地图SDK-保存上下文 **/
		try {
			// Failures here are caught and printed, so cache setup and push registration still
			// run.
			SDKInitializer.initialize(getApplicationContext());
			mLocationClient = getLocationClient(getApplicationContext());
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		/** 检测图片缓存目录是否存在 **/
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
		/** 判断sd卡是否存在 **/
		if (sdCardExist) {
			// File.mkdir creates only the last path segment, so the parent directory has to exist
			// already. A failure is logged, and startup goes on.
			File file = new File(Finals.imageCachePath);
			if (!file.exists()) {
				boolean success = file.mkdir();// 创建文件夹
				if (!success) {
					LogUtils.info("缓存目录创建失败");
				}
			}
			// The log directory path is the base file path with the log sub-path appended.
			File file2 = new File(Finals.filePath + Finals.logPath);
			if (!file2.exists()) {
				boolean success = file2.mkdir();// 创建文件夹
				if (!success) {
					LogUtils.info("日志目录创建失败");
				}
			}
		} else {
			LogUtils.info("未获取到sd卡");
		}

		/** 开启推送并设置注册的回调处理 **/
		mPushAgent = PushAgent.getInstance(this);
		// 关闭友盟调试模式
		mPushAgent.setDebugMode(false);
		// Turns on push delivery; the message and notification handlers are registered right after
		// it.
		mPushAgent.enable();

		/** 友盟消息处理 **/
		UmengMessageHandler messageHandler = new UmengMessageHandler() {

			/**
			 * 自定义消息的回调方法
			 * */
			@Override
			public void dealWithCustomMessage(final Context context,
					final UMessage msg) {
				// new Handler() binds to the Looper of the thread running this callback, and the
				// posted task does the tracking and shows the toast later on that thread.
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						// 对自定义消息的处理方式，点击或者忽略
						boolean isClickOrDismissed = true;
						if (isClickOrDismissed) {
							// 自定义消息的点击统计
							UTrack.getInstance(MyApplication.this.getApplicationContext())
									.trackMsgClick(msg);
						} else {
							// 自定义消息的忽略统计
							UTrack.getInstance(MyApplication.this.getApplicationContext())
									.trackMsgDismissed(msg);
						}
						// Shows the message's custom payload text to the user as a long toast.
						Toast.makeText(context, msg.custom, Toast.LENGTH_LONG)
								.show();
					}
				});
			}
		};
		mPushAgent.setMessageHandler(messageHandler);

		/** 友盟通知处理 **/
		UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
			@Override
			public void dealWithCustomAction(Context context, UMessage msg) {
				String custom = msg.custom;
				LogUtils.info("custom = " + custom.toString());

				// fastjson maps the custom JSON into a PushCustomBean; pushClick does nothing when
				// the result is null.
				PushCustomBean model = JSON.parseObject(custom, PushCustomBean.class);
				
				pushClick(model);
			}
		};
		mPushAgent.setNotificationClickHandler(notificationClickHandler);
		
	}

	/**
	 * Opens LaunchActivity only when the bean and its type are both present, and passes the whole
	 * bean as the "pushBean" extra.
	 */
	protected void pushClick(PushCustomBean pushBean) {
		if (pushBean != null){
			String type = pushBean.getType();
			
			Intent intent = new Intent();
			
			if (!TextUtils.isEmpty(type)) {
				intent.setClass(getApplicationContext(), LaunchActivity.class);
				
				// Needed because the activity is started from the application context, which has
				// no task of its own.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("pushBean", pushBean);
				startActivity(intent);
				
			}
		}
	}

	private void wsOpen() {
	}


	/** 获取图片加载器，按wifi状态选择配置 **/
	public static ImageLoader getImageLoader(Context context) {
		if (imageLoader == null) {
			imageLoader = ImageLoader.getInstance();
			if (isWifi) {
				imageLoader.init(getLargeConfig(context));
			} else {
				imageLoader.init(getSmallConfig(context));
			}
		}
		return imageLoader;
	}

	/**
	 * 非wifi状态下使用的图片加载配置 *
	 */
	public static ImageLoaderConfiguration getSmallConfig(Context context) {
		// Matches the large configuration except for LIFO ordering, which serves the newest
		// requests first. The memory cache is 2*1024*1024 = 2,097,152 bytes; the disk cache is
		// 50*1024*1024 = 52,428,800 bytes with at most 100 files.
		if (smallConfig == null) {
			smallConfig = new ImageLoaderConfiguration.Builder(context)
					.memoryCacheExtraOptions(480, 800) // 设置缓存图片的宽度和高度
					.diskCacheExtraOptions(480, 800, null) // 设定应用程序磁盘中图片缓存的宽度和高度,以及压缩的格式和质量
					.taskExecutor(null).taskExecutorForCachedImages(null)
					.threadPoolSize(3) // 配置线程池的大小
					.threadPriority(Thread.NORM_PRIORITY - 1)
					// 设置线程的优先级
					.tasksProcessingOrder(QueueProcessingType.LIFO)
					// 设置任务处理的顺序
					.denyCacheImageMultipleSizesInMemory()
					.memoryCache(new LruMemoryCache(2 * 1024 * 1024))
					.memoryCacheSize(2 * 1024 * 1024)
					// 设定最大的缓存（以字节为单位）
					.memoryCacheSizePercentage(13)
					.diskCache(
							new UnlimitedDiscCache(new File(
									Finals.imageCachePath)))
					// 设定磁盘缓存的大小（以字节为单位）
					.diskCacheSize(50 * 1024 * 1024).diskCacheFileCount(100)
					// 设定应用磁盘缓存可驻留的最大的文件数量
					.diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
					// 图片名称生成器
					.imageDownloader(new BaseImageDownloader(context))
					.imageDecoder(new BaseImageDecoder(false))
					.defaultDisplayImageOptions(
							DisplayImageOptions.createSimple())
					.writeDebugLogs() // 写入debug日志
					.build();
		}
		return smallConfig;
	}

	/**
	 * wifi状态下使用的图片加载配置 *
	 */
	public static ImageLoaderConfiguration getLargeConfig(Context context) {
		// FIFO ordering serves image requests in the order they were made; every other setting is
		// the same as in the small configuration.
		if (largeConfig == null) {
			largeConfig = new ImageLoaderConfiguration.Builder(context)
					.memoryCacheExtraOptions(480, 800) // 设置缓存图片的宽度和高度
					.diskCacheExtraOptions(480, 800, null) // 设定应用程序磁盘中图片缓存的宽度和高度,以及压缩的格式和质量
					.taskExecutor(null).taskExecutorForCachedImages(null)
					.threadPoolSize(3) // 配置线程池的大小
					.threadPriority(Thread.NORM_PRIORITY - 1)
					// 设置线程的优先级
					.tasksProcessingOrder(QueueProcessingType.FIFO)
					// 设置任务处理的顺序
					.denyCacheImageMultipleSizesInMemory()
					.memoryCache(new LruMemoryCache(2 * 1024 * 1024))
					.memoryCacheSize(2 * 1024 * 1024)
					// 设定最大的缓存（以字节为单位）
					.memoryCacheSizePercentage(13)
					.diskCache(
							new UnlimitedDiscCache(new File(
									Finals.imageCachePath)))
					// 设定磁盘缓存的大小（以字节为单位）
					.diskCacheSize(50 * 1024 * 1024).diskCacheFileCount(100)
					// 设定应用磁盘缓存可驻留的最大的文件数量
					.diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
					// 图片名称生成器
					.imageDownloader(new BaseImageDownloader(context))
					.imageDecoder(new BaseImageDecoder(false))
					.defaultDisplayImageOptions(
							DisplayImageOptions.createSimple())
					.writeDebugLogs() // 写入debug日志
					.build();
		}
		return largeConfig;
	}

	/** 头像图片配置，圆形显示 **/
	public static DisplayImageOptions getOption4Head() {
		// Shows one empty-head placeholder while loading, for an empty URI and on failure, and
		// draws the bitmap as a circle.
		if (options4Head == null) {
			options4Head = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.icon_empty_head)
					.showStubImage(R.drawable.icon_empty_head)
					.showImageForEmptyUri(R.drawable.icon_empty_head)
					.showImageOnFail(R.drawable.icon_empty_head)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
					.considerExifParams(false).cacheInMemory(true)
					.cacheOnDisk(true).displayer(new CircleBitmapDisplayer())
					.build();
		}
		return options4Head;
	}
	/** 圆角图片配置，radius为圆角半径(px) **/
	public static DisplayImageOptions getOption4Round(int radius) {
		// Builds new options on every call and does not cache them: it copies the head options but
		// draws rounded corners instead, so a radius of 10 gives 10 px corners.
		return new DisplayImageOptions.Builder().cloneFrom(getOption4Head())
				.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(radius)).build();
	}
	public static DisplayImageOptions getOption4Adver() {
		// Transparent placeholders leave the banner area blank until its image arrives.
		if (options4Adver == null) {
			options4Adver = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.color.transparent)
			.showImageForEmptyUri(R.color.transparent)
			.showImageOnFail(R.color.transparent)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
			.considerExifParams(false)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.displayer(new SimpleBitmapDisplayer())
			.build();
		}
		return options4Adver;
	}
	public static DisplayImageOptions getOption4Gridview() {
		// The adapters use these grid options. new Handler() binds to the Looper of whichever
		// thread first calls this getter.
		if (options4GridView == null) {
			options4GridView = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.icon_empty_head)
			.showStubImage(R.drawable.icon_empty_head)
			.showImageForEmptyUri(R.drawable.icon_empty_head)
			.showImageOnFail(R.drawable.icon_empty_head)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
			.considerExifParams(false)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.displayer(new SimpleBitmapDisplayer())
			.handler(new Handler())
			.build();
		}
		return options4GridView;
	}

	public static DisplayImageOptions getOption4BigList() {
		// Like the grid options, but with the empty-image placeholder instead of the empty-head
		// one.
		if (optionsBigList == null) {
			optionsBigList = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.icon_empty_img)
					.showStubImage(R.drawable.icon_empty_img)
					.showImageForEmptyUri(R.drawable.icon_empty_img)
					.showImageOnFail(R.drawable.icon_empty_img)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.considerExifParams(false)
					.displayer(new SimpleBitmapDisplayer())
					.handler(new Handler())
					.build();
		}
		return optionsBigList;
	}

	/**
	 * 一生树详情图片配置
	 * @return
	 */
	public static DisplayImageOptions getOption4Detail() {
		// Uses ImageScaleType.EXACTLY rather than power-of-two sampling, and sets no handler.
		if (options4Detail == null) {
			options4Detail = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.icon_empty_detail)
					.showStubImage(R.drawable.icon_empty_detail)
					.showImageForEmptyUri(R.drawable.icon_empty_detail)
					.showImageOnFail(R.drawable.icon_empty_detail)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.imageScaleType(ImageScaleType.EXACTLY)
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.considerExifParams(false)
					.displayer(new SimpleBitmapDisplayer())
					.build();
		}
		return options4Detail;
	}
	
	public static DisplayImageOptions getOption4BbsList() {
		// Caches on disk only and not in memory, unlike the other options.
		if (options4BBSList == null) {
			options4BBSList = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.icon_empty_bbs)
					.showStubImage(R.drawable.icon_empty_bbs)
					.showImageForEmptyUri(R.drawable.icon_empty_bbs)
					.showImageOnFail(R.drawable.icon_empty_bbs)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
					.considerExifParams(false)
					.cacheInMemory(false)
					.cacheOnDisk(true)
					.displayer(new SimpleBitmapDisplayer())
					.handler(new Handler())
					.build();
		}
		return options4BBSList;
	}


	/**
	 * The first process whose name matches the package name decides the result. It returns true
	 * only for IMPORTANCE_BACKGROUND, so foreground, visible or service importance all give false.
	 * It also returns false when no process matches.
	 */
	public static boolean isBackground(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = am
				.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(context.getPackageName())) {
				if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
					LogUtils.info(String.format("Background App:%s",appProcess.processName));
					return true;
				} else {
					LogUtils.info(String.format("Foreground App:%s",appProcess.processName));
					return false;
				}
			}
		}
		return false;
	}

}
