/*
 * Lazily builds one process-wide ImageLoader setup for the photo selector. On its first call,
 * getImageLoader initialises the library singleton with the configuration from getSmallConfig.
 * getOption4BbsList builds display options that callers pass when loading list images. All three
 * values live in static fields, so later calls return the first instances, built with the first
 * Context passed.
 */
package com.photoselector.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;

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
import com.photoselector.R;

import java.io.File;

public class ImageUtil {
	private static ImageLoader imageLoader;
	private static ImageLoaderConfiguration smallConfig = null;
	private static DisplayImageOptions smallOptions = null;
	/**
	 * The path is worked out once at class load from the external storage directory, and the disk
	 * cache in getSmallConfig writes to it.
	 */
	private static String cache_path = Environment
			.getExternalStorageDirectory() + "/image/cache";

	public static ImageLoader getImageLoader(Context context) {
		// Only the first call initialises the loader. Later calls ignore their Context and return
		// the same loader.
		if (imageLoader == null) {
			imageLoader = ImageLoader.getInstance();
			imageLoader.init(getSmallConfig(context));
		}

		return imageLoader;
	}

	public static ImageLoaderConfiguration getSmallConfig(Context context) {
		if (smallConfig == null) {
			// Decoded images kept in memory are capped at 480 x 800. Three loader threads run just
			// below normal priority, and LIFO ordering serves the most recently requested image
			// first. The LRU memory cache is given 2 * 1024 * 1024 = 2,097,152 bytes, and the disk
			// cache is sized at 50 * 1024 * 1024 = 52,428,800 bytes.
			smallConfig = new ImageLoaderConfiguration.Builder(context)
					.memoryCacheExtraOptions(480, 800)
					.diskCacheExtraOptions(480, 800, null)
					// 硬盘缓存的在线图片的最大宽度和高度
					.taskExecutor(null)
					.taskExecutorForCachedImages(null)
					// 定义图片下载的线程池 ---
					// DefaultConfigurationFactory#createExecutor
					// 缓存图片显示的线程池 ---
					// DefaultConfigurationFactory#createTaskDistributor
					.threadPoolSize(3)
					// 加载线程池队列数
					.threadPriority(Thread.NORM_PRIORITY - 1)
					// 线程优先级
					.tasksProcessingOrder(QueueProcessingType.LIFO)
					// 加载图片任务的队列排序
					.denyCacheImageMultipleSizesInMemory()
					// 只有缓存小的size，不缓存large
					.memoryCache(new LruMemoryCache(2 * 1024 * 1024))
					.memoryCacheSize(2 * 1024 * 1024)
					.memoryCacheSizePercentage(13)
					.diskCache(new UnlimitedDiscCache(new File(cache_path)))
					// 硬盘缓存的实现
					.diskCacheSize(50 * 1024 * 1024)
					// 硬盘缓存的最大值
					.diskCacheFileCount(100)
					// 硬盘缓存最大文件数量
					.diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
					// 设置文件名的Nameing规则
					.imageDownloader(new BaseImageDownloader(context))
					.imageDecoder(new BaseImageDecoder(false))
					.defaultDisplayImageOptions(
							DisplayImageOptions.createSimple()).writeDebugLogs() // Remove
																					// for
																					// release
																					// 版本
					.build();
		}
		return smallConfig;
	}
	public static DisplayImageOptions getOption4BbsList() {

		// new Handler() binds to the Looper of the thread that first reaches this point, so that
		// thread needs one, normally the main thread.
		if (smallOptions == null) {
			// All three placeholder slots use the same drawable. RGB_565 stores 2 bytes per pixel,
			// so a 480 x 800 bitmap takes 768,000 bytes instead of 1,536,000 in ARGB_8888. Images
			// are cached only on disk, so each display decodes them again from the cache file.
			smallOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.icon_empty_bbs) // 默认图片
					.showImageForEmptyUri(R.drawable.icon_empty_bbs)
					.showImageOnFail(R.drawable.icon_empty_bbs)
					.bitmapConfig(Bitmap.Config.RGB_565)
					// 设置图片的解码类型
					.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
					// 不使用exif
					.considerExifParams(false).cacheInMemory(false)
					.cacheOnDisk(true).displayer((new SimpleBitmapDisplayer()))
					.handler(new Handler()).build();
		}
		return smallOptions;
	}
}
