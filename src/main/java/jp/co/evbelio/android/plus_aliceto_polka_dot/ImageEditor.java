/*
 * Wraps bitmap decoding and transformed copying in a retry loop that treats running out of memory
 * as something that may pass. Each call tries up to three times. After an OutOfMemoryError it asks
 * for garbage collection, sleeps briefly and tries again, while any other error ends the loop at
 * once. Both methods return null when every attempt fails, so callers must check the result.
 */
package jp.co.evbelio.android.plus_aliceto_polka_dot;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;

/**
 * 画像編集クラス。
 */
public final class ImageEditor {
	/** ログ出力用タグ */
	private static final String TAG = "ImageEditor";
	/** リトライ回数 */
	private static final int RETRY_COUNT = 3;
	/** リトライ時のスリープ時間 */
	private static final long RETRY_SLEEP_TIME = 30L;

	//-----------------------------------------------------------------------
	// コンストラクタ
	//-----------------------------------------------------------------------

	/**
	 * コンストラクタ。
	 */
	private ImageEditor() {
	}

	//-----------------------------------------------------------------------
	// メソッド
	//-----------------------------------------------------------------------

	/**
	 * 指定のリソースをデコードする。
	 * @param  res リソース
	 * @param  id リソースID
	 * @param  options オプション情報
	 * @return ビットマップ
	 */
	public static Bitmap decodeResource(Resources res, int id, BitmapFactory.Options options) {
		Bitmap ret = null;
		// In the worst case there are three failed decodes with 30 ms of sleep after each, about
		// 90 ms plus decode time, and then null is returned.
		for (int i = 0; i < RETRY_COUNT; i++) {
			try {
				ret = BitmapFactory.decodeResource(res, id, options);
				break;
			} catch (OutOfMemoryError e) {
				sleep();
				Log.e(TAG, e.toString());
			} catch (Throwable ex) {
				Log.e(TAG, ex.toString());
				break;
			}
		}
		return ret;
	}

	/**
	 * 指定のビットマップを複製する。
	 * @param  source ビットマップ
	 * @param  x X座標
	 * @param  y Y座標
	 * @param  width 幅
	 * @param  height 高さ
	 * @param  m マトリックス
	 * @param  filter true:フィルタ
	 * @return ビットマップ
	 */
	public static Bitmap createBitmap(Bitmap source, int x, int y,
			int width, int height, Matrix m, boolean filter) {
		Bitmap ret = null;
		// A null source skips the loop and returns null, so the result of a failed decode can be
		// passed straight in.
		if (source != null) {
			for (int i = 0; i < RETRY_COUNT; i++) {
				try {
					ret = Bitmap.createBitmap(source, x, y, width, height, m, filter);
					break;
				} catch (OutOfMemoryError e) {
					sleep();
					Log.e(TAG, e.toString());
				} catch (Throwable ex) {
					Log.e(TAG, ex.toString());
					break;
				}
			}
		}
		return ret;
	}

	//-----------------------------------------------------------------------
	// プライベートメソッド
	//-----------------------------------------------------------------------

	/**
	 * GCを促した後、リトライ時のスリープ時間分スレッドを停止する。
	 */
	private static void sleep() {
		try {
			// System.gc is only a hint. The sleep gives the collector time before the next
			// attempt, and an interrupt only cuts the wait short.
			System.gc();
			Thread.sleep(RETRY_SLEEP_TIME);
		} catch (InterruptedException ex) {
			Log.e(TAG, ex.toString());
		}
	}

}
