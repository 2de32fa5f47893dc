/*
 * Reports the display size in pixels and releases a cached wallpaper. Each method picks the newer
 * platform call when the running API level has it, and otherwise falls back to older calls.
 * getSize(Context) only finds the default display and passes it to getSize(Display). No state is
 * kept between calls.
 */
package jp.co.evbelio.android.plus_aliceto_polka_dot;

import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

/**
 * ディスプレイ操作クラス。
 */
public final class DisplayCompat {
	/** ログ出力用タグ */
	private static final String TAG = "DisplayCompat";

	//-----------------------------------------------------------------------
	// コンストラクタ
	//-----------------------------------------------------------------------

	/**
	 * コンストラクタ。
	 */
	private DisplayCompat() {
	}

	//-----------------------------------------------------------------------
	// メソッド
	//-----------------------------------------------------------------------

	/**
	 * ディスプレイのサイズを取得する。
	 * @param  context
	 * @return ディスプレイのサイズ
	 */
	public static Point getSize(Context context) {
		final WindowManager windowManager =
				(WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		final Display display = windowManager.getDefaultDisplay();
		return getSize(display);
	}

	/**
	 * ディスプレイのサイズを取得する。
	 * @param  display
	 * @return ディスプレイのサイズ
	 */
	@SuppressLint("NewApi")
	public static Point getSize(Display display) {
		final Point size = new Point();
		// Display.getSize exists only from API 13 on. If it still fails on such a device, the
		// error is logged and the fields are filled from getWidth and getHeight, so the caller
		// always gets a filled Point.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			try {
				display.getSize(size);
			} catch (NoSuchMethodError ex) {
				Log.e(TAG, ex.toString());
				size.x = display.getWidth();
				size.y = display.getHeight();
			} catch (Throwable ex) {
				Log.e(TAG, ex.toString());
				size.x = display.getWidth();
				size.y = display.getHeight();
			}
		} else {
			size.x = display.getWidth();
			size.y = display.getHeight();
		}
		return size;
	}

	/**
	 * 読み込み済みの壁紙画像を破棄する。
	 * @param  manager
	 */
	@SuppressLint("NewApi")
	public static void forgetLoadedWallpaper(WallpaperManager manager) {
		// forgetLoadedWallpaper exists only from API 15 on. On older levels this method does
		// nothing, and any error from the call is logged and swallowed.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			try {
				manager.forgetLoadedWallpaper();
			} catch (Throwable ex) {
				Log.e(TAG, ex.toString());
			}
		}
	}

}
