/*
 * Checks job 1 under Robolectric along both of its paths. When HOME is registered with the shadow
 * package manager, launching HomeInstallCheckActivity starts HOME with the theme's package and
 * title as extras and then finishes. When HOME is absent, the activity runs a spinner and shows a
 * dialog whose positive button opens the home app's market page in a new task. HOME is shared with
 * HomeIconTap and HomeWidgetTest, which register it the same way.
 */
package jp.co.evbelio.android.plus_aliceto_polka_dot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * ジョブ1: ホームアプリでテーマを開く、またはインストールを促す。
 */
@RunWith(RobolectricTestRunner.class)
public class HomeInstallCheckActivityTest {
	/** ホームアプリのアクティビティー */
	static final ComponentName HOME = new ComponentName(
			"jp.co.evbelio.android.launcher", "jp.co.evbelio.android.launcher.Launcher");

	@Test
	public void opensThemeInHomeAppWhenInstalled() {
		// This must happen before setup, because the activity has already started HOME by the time
		// setup returns.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(HOME);
		final HomeInstallCheckActivity activity =
				Robolectric.buildActivity(HomeInstallCheckActivity.class).setup().get();

		// getNextStartedActivity hands back the oldest intent that has not yet been read, so the
		// first one started must be HOME's.
		final Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(HOME, started.getComponent());
		assertEquals(activity.getPackageName(), started.getStringExtra("OPEN_THEME_PACKAGE"));
		assertEquals(activity.getString(R.string.theme_title), started.getStringExtra("OPEN_THEME_TITLE"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void asksToInstallHomeAppWhenMissing() {
		// The window is given focus after setup, as on a device once the activity is shown, before
		// the spinner is inspected.
		final HomeInstallCheckActivity activity = Robolectric.buildActivity(HomeInstallCheckActivity.class)
				.setup().windowFocusChanged(true).get();
		final AnimationDrawable spinner =
				(AnimationDrawable) ((ImageView) activity.findViewById(R.id.loader)).getDrawable();
		assertEquals(8, spinner.getNumberOfFrames());
		assertTrue(spinner.isRunning());

		final AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.notfound_home_title), shadowOf(dialog).getTitle().toString());
		assertEquals(activity.getString(R.string.notfound_home), shadowOf(dialog).getMessage().toString());
		// The click only queues its work on the main looper, so the looper is idled before the
		// started intent is read.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		final Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Uri.parse("market://details?id=jp.co.evbelio.android.launcher"), started.getData());
		// An exact match means no flag other than FLAG_ACTIVITY_NEW_TASK may be set.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());
		assertTrue(activity.isFinishing());
	}
}
