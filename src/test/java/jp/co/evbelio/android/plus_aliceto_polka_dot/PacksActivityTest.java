/*
 * Checks job 2, the icon picker. PacksActivity's grid must show one cell per name in icon_pack.
 * Tapping a cell returns that cell's bitmap as the "icon" extra with RESULT_OK and finishes.
 * Tapping a position that has no bitmap cancels and finishes.
 */
package jp.co.evbelio.android.plus_aliceto_polka_dot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * ジョブ2: アイコンパックからアイコンを選ぶ。
 */
@RunWith(RobolectricTestRunner.class)
public class PacksActivityTest {

	@Test
	public void tapOnIconReturnsItsBitmap() {
		final PacksActivity activity = Robolectric.buildActivity(PacksActivity.class).setup().get();
		final GridView grid = activity.findViewById(R.id.icon_grid);
		assertEquals(activity.getResources().getStringArray(R.array.icon_pack).length, grid.getCount());
		// Position 2 is the third name in icon_pack, so its bitmap must have been created from
		// that drawable.
		final Bitmap icon = (Bitmap) grid.getItemAtPosition(2);
		assertEquals(R.drawable.com_google_android_gm_conversationlistactivitygmail,
				shadowOf(icon).getCreatedFromResId());

		// The id passed is 2 because IconsAdapter uses the position as the item id.
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		final ShadowActivity result = shadowOf(activity);
		assertEquals(Activity.RESULT_OK, result.getResultCode());
		// assertSame requires the very instance the adapter holds, not an equal copy.
		assertSame(icon, result.getResultIntent().getParcelableExtra("icon"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void noBitmapCancels() {
		final PacksActivity activity = Robolectric.buildActivity(PacksActivity.class).setup().get();
		final GridView grid = activity.findViewById(R.id.icon_grid);
		// grid.getCount() is one past the last cell, so no bitmap exists there, which gives the
		// same outcome as a cell whose icon failed to decode.
		activity.onItemClick(grid, null, grid.getCount(), 0);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
	}
}
