/*
 * Runs a static live wallpaper: one bundled image is decoded, scaled to cover the whole screen,
 * and drawn shifted by the launcher's scroll offsets. The service measures the display once in
 * onCreate. Every HomeEngine reads those fields to scale its bitmap in the constructor and to work
 * out how far it can pan on each draw. Each engine owns its bitmap and recycles it in onDestroy. A
 * frame is drawn when the wallpaper becomes visible and whenever the offsets change.
 */
package jp.co.evbelio.android.plus_aliceto_polka_dot;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.SurfaceHolder;

/**
 * ホームの壁紙クラス。
 */
public class HomeWallpaperService extends WallpaperService {
	/** ログ出力用タグ */
	private static final String TAG = "HomeWallpaperService";
	/** 画面の幅 */
	private int mDisplayWidth;
	/** 画面の高さ */
	private int mDisplayHeight;

	//-----------------------------------------------------------------------
	// メソッド (WallpaperServiceのオーバライド)
	//-----------------------------------------------------------------------

	@Override
	public void onCreate() {
		Log.d(TAG, "onCreate");
		super.onCreate();

		// The size is stored here, before any engine is created, because the HomeEngine
		// constructor reads it.
		final Point displaySize = DisplayCompat.getSize(getApplicationContext());
		mDisplayWidth = displaySize.x;
		mDisplayHeight = displaySize.y;
	}

	@Override
	public void onDestroy() {
		Log.d(TAG, "onDestroy");
		super.onDestroy();
	}

	@Override
	public Engine onCreateEngine() {
		return new HomeEngine();
	}

	//-----------------------------------------------------------------------
	// 内部クラス
	//-----------------------------------------------------------------------

	/**
	 * ホームエンジンのクラスです。
	 */
	public class HomeEngine extends Engine {
		/** ビットマップ */
		private Bitmap mBitmap;
		/** X軸移動分の位置 */
		private float mOffsetX;
		/** Y軸移動分の位置 */
		private float mOffsetY;
		/** マトリックス */
		private Matrix mMatrix;

		//-------------------------------------------------------------------
		// コンストラクタ
		//-------------------------------------------------------------------

		/**
		 * コンストラクタ
		 */
		public HomeEngine() {
			Log.d(TAG, "init");

			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inDither = false;
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			options.inPurgeable = true;
			final Bitmap bmpTmp = ImageEditor.decodeResource(getResources(),
					R.drawable.wallpaper_1, options);
			// If decoding fails even after retries, mBitmap stays null and drawFrame draws
			// nothing.
			if (bmpTmp == null) {
				return;
			}

			final float widthScale = (float) mDisplayWidth / bmpTmp.getWidth();
			final float heightScale = (float) mDisplayHeight / bmpTmp.getHeight();
			// Taking the larger ratio makes the image cover both axes and crops the other one.
			// Example: a 960x800 image on a 480x800 screen gives widthScale 0.5, heightScale 1.0
			// and scale 1.0, so the bitmap stays 960x800 and can pan 480 pixels sideways.
			final float scale = Math.max(widthScale, heightScale);
			final Matrix matrix = new Matrix();
			matrix.postScale(scale, scale);
			mBitmap = ImageEditor.createBitmap(bmpTmp, 0, 0,
					bmpTmp.getWidth(), bmpTmp.getHeight(), matrix, true);
			// 拡縮なしの場合は同じビットマップが返るため、解放しない
			if (mBitmap != bmpTmp && !bmpTmp.isRecycled()) {
				bmpTmp.recycle();
			}
		}

		//-------------------------------------------------------------------
		// メソッド (Engineのオーバライド)
		//-------------------------------------------------------------------

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			Log.d(TAG, "onCreate");
			super.onCreate(surfaceHolder);
		}

		@Override
		public void onDestroy() {
			Log.d(TAG, "onDestroy");
			super.onDestroy();
			try {
				if (mBitmap != null && !mBitmap.isRecycled()) {
					mBitmap.recycle();
				}
			} catch (Throwable ex) {
				Log.e(TAG, ex.toString());
			}
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			Log.d(TAG, "onVisibilityChanged");
			super.onVisibilityChanged(visible);
			if (visible) {
				drawFrame();
			}
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			Log.d(TAG, "onSurfaceCreated");
			super.onSurfaceCreated(holder);
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			Log.d(TAG, "onSurfaceDestroyed");
			super.onSurfaceDestroyed(holder);
		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset,
				float xOffsetStep, float yOffsetStep,
				int xPixelOffset, int yPixelOffset) {
			super.onOffsetsChanged(xOffset, yOffset,
					xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
			// The offsets run from 0 to 1 across the home screens. They are kept for drawFrame,
			// which turns them into a pixel shift.
			mOffsetX = xOffset;
			mOffsetY = yOffset;
			drawFrame();
		}

		//-------------------------------------------------------------------
		// プライベートメソッド
		//-------------------------------------------------------------------

		/**
		 * フレームの描画を行う。
		 */
		private void drawFrame() {
			if (mBitmap == null || mBitmap.isRecycled()) {
				return;
			}

			final SurfaceHolder holder = getSurfaceHolder();
			Canvas c = null;
			try {
				c = holder.lockCanvas();
				if (c != null) {
					// 画面を真っ黒にする
					c.drawColor(Color.BLACK);

					// 位置算出を行う
					final float overhangWidth = mBitmap.getWidth() - mDisplayWidth;
					// These values are how far the scaled bitmap hangs past the screen, and the
					// covering scale keeps them at zero or above. Example: an overhang of 480 with
					// xOffset 0.5 shifts the bitmap by -240, which shows its middle.
					final float overhangHeight = mBitmap.getHeight() - mDisplayHeight;

					// マトリックスをセットする
					if (mMatrix == null) {
						// The Matrix is made once and reset on later frames, so each draw starts
						// from identity rather than adding to the last translation.
						mMatrix = new Matrix();
					} else {
						mMatrix.reset();
					}
					mMatrix.postTranslate((-overhangWidth * mOffsetX), (-overhangHeight * mOffsetY));

					// 描画する
					c.drawBitmap(mBitmap, mMatrix, null);
				}
			} finally {
				// 描画内容を実機に反映する。
				if (c != null) {
					// Posting is in finally so the canvas is released even if drawing throws. It
					// is skipped when lockCanvas returned null, because nothing was locked.
					holder.unlockCanvasAndPost(c);
				}
			}
		}

	}

}
