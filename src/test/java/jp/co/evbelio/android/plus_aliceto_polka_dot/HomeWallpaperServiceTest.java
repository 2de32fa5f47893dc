/*
 * Checks job 3's live wallpaper and job 5's helpers with native graphics, so pixels are really
 * drawn. The first test confirms that the declared wallpaper service points at R.xml.wallpaper. It
 * then has a HomeEngine draw into a display-sized bitmap through a proxy SurfaceHolder and probes
 * pixels before and after an offset change. The second test checks that DisplayCompat reports
 * Robolectric's display and that ImageEditor gives null for bad input.
 */
package jp.co.evbelio.android.plus_aliceto_polka_dot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * ジョブ3: ライブ壁紙。ジョブ5: 壁紙が使う補助クラス。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeWallpaperServiceTest {
	/** wallpaper_1 の地の色 */
	private static final int GROUND = Color.rgb(252, 228, 236);
	/** wallpaper_1 の水玉の色 */
	private static final int DOT = Color.rgb(176, 0, 48);

	@Test
	public void engineCoversDisplayAndPansWithOffsets() {
		final HomeWallpaperService service = Robolectric.setupService(HomeWallpaperService.class);
		final ResolveInfo picked = service.getPackageManager().queryIntentServices(
				new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA).get(0);
		assertEquals(R.xml.wallpaper, picked.serviceInfo.metaData.getInt(WallpaperService.SERVICE_META_DATA));
		final Point display = DisplayCompat.getSize(service);
		// The frame is sized to the display, so its pixel coordinates are screen coordinates.
		final Bitmap frame = Bitmap.createBitmap(display.x, display.y, Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(frame);
		// The surface is the device's part: this one hands the engine a canvas on a bitmap.
		final SurfaceHolder surface = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {SurfaceHolder.class},
				(proxy, method, args) -> method.getName().equals("lockCanvas") ? canvas : null);
		// Overriding getSurfaceHolder routes drawing to the proxy, which returns the canvas for
		// lockCanvas and null for every other call.
		final HomeWallpaperService.HomeEngine engine = service.new HomeEngine() {
			@Override
			public SurfaceHolder getSurfaceHolder() {
				return surface;
			}
		};

		// Robolectric's display is 320x470: wallpaper_1 (192x160, a dot of radius 32 at 48,80) is
		// scaled by max(320/192, 470/160) = 2.9375 to 564x470, which leaves 244 pixels to pan.
		engine.onVisibilityChanged(true);
		// The dot's centre scales to 48*2.9375=141 and 80*2.9375=235, and at offset 0 the image's
		// left edge sits at x=0.
		assertEquals(DOT, frame.getPixel(141, 235));
		// The corner is about 178 and 234 pixels from the dot's centre, well outside its scaled
		// radius of 94.
		assertEquals(GROUND, frame.getPixel(319, 469));
		// An xOffset of 0.5 pans 0.5*244=122 pixels left, which moves the dot's centre from x=141
		// to 19.
		engine.onOffsetsChanged(0.5f, 0f, 0f, 0f, 0, 0);
		assertEquals(DOT, frame.getPixel(19, 235));
		// The old centre is now 122 pixels from the dot, more than its radius of 94, so it shows
		// ground.
		assertEquals(GROUND, frame.getPixel(141, 235));
	}

	@Test
	public void helpersMeasureTheDisplayAndGiveNullOnFailure() {
		assertEquals(new Point(320, 470), DisplayCompat.getSize(RuntimeEnvironment.getApplication()));

		// Resource id 0 is never a valid id, so this checks that decoding yields null rather than
		// throwing.
		assertNull(ImageEditor.decodeResource(RuntimeEnvironment.getApplication().getResources(), 0, null));
		assertNull(ImageEditor.createBitmap(null, 0, 0, 1, 1, new Matrix(), true));
	}
}
