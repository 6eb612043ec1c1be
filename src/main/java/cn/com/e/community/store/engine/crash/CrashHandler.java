/*
 * Singleton uncaught-exception handler. init stores the context and the previously installed
 * default handler, then installs itself. On a crash it logs the exception and writes the stack
 * trace to a timestamped file under the app's files/crash directory. It then hands the exception
 * to the saved handler so normal termination still happens. init must run before any crash,
 * because saveCrashInfo needs the context.
 */
package cn.com.e.community.store.engine.crash;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 程序崩溃处理：把未捕获的异常记入日志和crash目录下的文件，再交给系统默认的处理器
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "CrashHandler";

	private static final CrashHandler instance = new CrashHandler();

	private Thread.UncaughtExceptionHandler defaultHandler;

	private Context context;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return instance;
	}

	/**
	 * 注册为默认的未捕获异常处理器
	 */
	public void init(Context context) {
		this.context = context;
		// Call init only once. A second call would read this handler back here and make it its own
		// delegate.
		this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e(TAG, "uncaught exception in " + thread.getName(), ex);
		saveCrashInfo(ex);
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}

	private void saveCrashInfo(Throwable ex) {
		try {
			File dir = new File(context.getFilesDir(), "crash");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// File names have second resolution, so two crashes within the same second share a
			// file name.
			String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
			PrintWriter writer = new PrintWriter(new FileWriter(new File(dir, "crash-" + time + ".log")));
			ex.printStackTrace(writer);
			writer.close();
		} catch (Exception e) {
			// Any failure while writing is only logged, so the previous handler still runs
			// afterwards.
			Log.e(TAG, "save crash info failed", e);
		}
	}
}
