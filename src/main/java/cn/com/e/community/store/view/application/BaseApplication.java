/*
 * Application subclass that sets up process-wide services in onCreate: the static instance for
 * getInstance, a service connector, a crash handler, the Universal Image Loader with shared
 * display options, and a DAO. It also keeps a list of open activities that callers maintain with
 * addActivity and removeActivity. The finish helpers walk that list to close every page, pages
 * whose component name holds a keyword, or every page except a main page with a visible bottom
 * bar. formatMoney turns a numeric string into the app's money text.
 */
package cn.com.e.community.store.view.application;

import android.app.Activity;
import android.graphics.Bitmap;

import cn.com.e.community.store.engine.crash.CrashHandler;
import cn.com.e.community.store.engine.provider.DbDao;
import cn.com.e.community.store.engine.provider.DbDaoImpl;
import cn.com.e.community.store.engine.service.ServiceConnector;
import cn.com.e.community.store.engine.utils.CommonUtil;
import cn.com.e.community.store.view.activity.MainActivity;
import cn.brivavex.home.R;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class BaseApplication extends cn.brivavex.c.sdj.application.BaseApplication {
	/**
	 * 全局的Applicaton
	 */
	private static BaseApplication instance;

	/**
	 * 异步加载图片的公共参数
	 */
	private DisplayImageOptions imageOptions;

	/**
	 * 程序DAO操作实例
	 */
	private DbDao dataProvider;

	/**
	 * 已打开的Activity列表
	 */
	private List<Activity> activityStack;

	/**
	 * 后台服务连接者
	 */
	private ServiceConnector appService;

	public boolean debugMode = false;

	public boolean flagB = false;

	public boolean backToHome = false;

	public boolean backFromCity = false;

	/**
	 * 取得全局的Application的实例
	 * 
	 * @return 全局的Application
	 */
	public static BaseApplication getInstance() {
		// Returns null until onCreate has run, because instance is assigned only there.
		return instance;
	}

	/**
	 * 获取DAO操作实例
	 * 
	 * @return DAO操作实例
	 */
	public final DbDao getDataProvider() {
		return dataProvider;
	}

	/**
	 * 添加Activity到容器中
	 * 
	 * @param activity
	 *            Activity
	 */
	public final void addActivity(Activity activity) {
		try {
			// onCreate normally creates a LinkedList, so this ArrayList is built only if add is
			// called while the list is still null, for example when onCreate failed before that
			// assignment.
			if (this.activityStack == null) {
				this.activityStack = new ArrayList<Activity>();
			}
			this.activityStack.add(activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 关闭包含指定关键字的Activity
	 * 
	 * @param keyWords
	 *            关键词
	 */
	public final void finishActivitiesContaining(String[] keyWords) {
		// Throws NullPointerException if no list exists yet. The match runs on
		// ComponentName.toString(), which has the form ComponentInfo{package/class}, so a keyword
		// can match package or class text. An activity that matches several keywords gets finish
		// called once per match.
		for (Activity activity : this.activityStack) {
			for (String item : keyWords) {
				if (activity.getComponentName().toString().contains(item)) {
					activity.finish();
				}
			}
		}
	}

	/**
	 * 判断是否包含指定关键字
	 * 
	 * @param keyWord
	 *            关键词
	 * @return 包含关键字=ture、否则=false
	 */
	public final boolean hasActivityContaining(String keyWord) {
		// Returns on the first match. Like the method above, it needs a non-null list.
		for (Activity activity : this.activityStack) {
			if (activity.getComponentName().toString().contains(keyWord)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 格式化金额，并套用金额格式字符串
	 * 
	 * @param money
	 *            金额
	 * @return 格式化的金额
	 */
	public final String formatMoney(String money) {
		// 处理金额的格式，格式化失败时保留原值
		try {
			// A formatted value that begins with a dot gets a leading zero, so ".5" becomes "0.5".
			// If money is null or not numeric, parsing throws and the catch keeps the caller's
			// text unchanged.
			String formatted = CommonUtil.formatDecimal(Double.parseDouble(money));
			if (formatted.startsWith(".")) {
				money = "0" + formatted;
			} else {
				money = formatted;
			}
		} catch (Exception exception) {
		}
		// Even unparsed input is wrapped in the money format string, so callers always get
		// formatted text back.
		return String.format(this.getResources().getString(R.string.money),
				money);
	}

	/**
	 * 回到主页：关闭主页以外的Activity
	 */
	public final void refreshMain() {
		finishActivitiesExceptMain();
	}

	/**
	 * 关闭所有Activity(底部栏可见的首页除外)
	 */
	public final void finishActivitiesExceptMain() {
		for (Activity activity : this.activityStack) {
			if (activity instanceof MainActivity) {
				// A main page with a visible bottom bar is the one kept; a MainActivity without it
				// is finished like any other page.
				if (((MainActivity) activity).isBottomVisible()) {
					continue;
				} else {
					// Each finish has its own try, so one failure does not stop the loop. The list
					// itself is not cleared here.
					try {
						// 关闭后台首页
						activity.finish();
					} catch (Exception e) {
					}
				}
			} else {
				try {
					activity.finish();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * 两代页面共用同一个Activity列表
	 */
	@Override
	public List<Activity> getActivities() {
		// Returns the live list, not a copy, so the parent class and every caller share and change
		// the same list.
		return activityStack;
	}

	/**
	 * 从管理器去除一个Activity
	 * 
	 * @param activity
	 *            Activity
	 */
	public final void removeActivity(Activity activity) {
		try {
			if (this.activityStack != null) {
				this.activityStack.remove(activity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 关闭所有Activity
	 */
	public final void finishAllActivities() {
		try {
			// The clear runs only after every page has been finished. A null list or any exception
			// mid-loop skips the clear, and finished activities stay listed.
			for (Activity activity : this.activityStack) {
				activity.finish();
			}
			this.activityStack.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取后台服务连接者
	 * 
	 * @return 后台服务连接者
	 */
	public final ServiceConnector getAppService() {
		return appService;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// instance is set first so CrashHandler.init receives it. This try is separate, so a
		// failure here is logged and the image setup below still runs.
		try {
			// 全局唯一的实例
			instance = this;
			appService = new ServiceConnector();
			// 为关闭全部的Activity做准备
			this.activityStack = new LinkedList<Activity>();
			// 程序崩溃处理
			CrashHandler crashHandler = CrashHandler.getInstance();
			// 注册CrashHandler
			crashHandler.init(instance);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		try {
			// Built before the loader config because it becomes the default display options. The
			// same failure drawable shows while loading, on error and for empty URIs, and RGB_565
			// uses 2 bytes per pixel instead of 4.
			this.imageOptions = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.asy_img_fail)
					.showImageOnFail(R.drawable.asy_img_fail)
					.showImageOnLoading(R.drawable.asy_img_fail)
					.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
					.cacheInMemory(true).cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			// Thread priority is Thread.NORM_PRIORITY (5) minus 2, which is 3, with 5 threads. The
			// disk cache is capped at 10*1024*1024 = 10,485,760 bytes or 500 files, and the memory
			// size setting is 50*1024 = 51,200 bytes. Timeouts are 5,000 ms to connect and 10,000
			// ms to read. LIFO loads the most recently requested image first.
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
					instance)
					/* 设置线程的优先级 */
					.threadPriority(Thread.NORM_PRIORITY - 2)
					.threadPoolSize(5)
					.denyCacheImageMultipleSizesInMemory()
					/* 设置磁盘缓存文件名称 */
					.diskCacheFileNameGenerator(new Md5FileNameGenerator())
					/* 设置磁盘缓存大小 */
					.diskCacheSize(10 * 1024 * 1024)
					/* 设置最多可以缓存的本地文件数量 */
					.diskCacheFileCount(500)
					/* 设置图片内存缓存大小 */
					.memoryCacheSize(50 * 1024)
					/* 连接超时、读取时间超时 */
					.imageDownloader(
							new BaseImageDownloader(this, 5 * 1000, 10 * 1000))
					/* 设置为弱引用，缓存图片 */
					.memoryCache(new WeakMemoryCache())
					/* 设置任务处理顺序 */
					.tasksProcessingOrder(QueueProcessingType.LIFO)
					/* 输出debug日志 */
					.writeDebugLogs().defaultDisplayImageOptions(imageOptions)
					.build();
			/* 全局初始化此配置 */
			ImageLoader.getInstance().init(config);
		} catch (Exception E) {
			E.printStackTrace();
		}
		// This line is outside both try blocks, so an exception from the DAO constructor leaves
		// onCreate, and getDataProvider returns null.
		this.dataProvider = new DbDaoImpl(this.getApplicationContext());
	}

	@Override
	public void onLowMemory() {
		// Only the in-memory image cache is dropped; the disk cache is kept.
		super.onLowMemory();
		// 清理图片缓存
		ImageLoader.getInstance().clearMemoryCache();
		System.gc();
	}

	@Override
	public void onTerminate() {
		// Android calls onTerminate only in emulated processes, so this cleanup does not run on
		// real devices.
		super.onTerminate();
		// 清理图片缓存
		ImageLoader.getInstance().clearMemoryCache();
		System.gc();
	}
}
