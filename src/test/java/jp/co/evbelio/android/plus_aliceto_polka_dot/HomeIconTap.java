/*
 * The start, not a test: does the home screen's part for job 1 under Robolectric. It taps the
 * app's icon, that is, starts the package's launch intent, and prints what the app did. With
 * -Dhome.installed=true the home app's activity is added to the package manager first. It asserts
 * nothing, and surefire's default pattern passes it over.
 */
package jp.co.evbelio.android.plus_aliceto_polka_dot;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * アプリのアイコンをタップして起動する。
 */
@RunWith(RobolectricTestRunner.class)
public class HomeIconTap {

	@Test
	public void tap() {
		final Application app = RuntimeEnvironment.getApplication();
		if (Boolean.getBoolean("home.installed")) {
			shadowOf(app.getPackageManager()).addActivityIfNotPresent(HomeInstallCheckActivityTest.HOME);
		}
		final Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		System.out.println("tap: " + launch);
		Robolectric.buildActivity(HomeInstallCheckActivity.class, launch).setup();

		final Intent started = shadowOf(app).getNextStartedActivity();
		if (started != null) {
			System.out.println("started: " + started.getComponent().flattenToShortString());
			final Bundle extras = started.getExtras();
			for (String key : extras.keySet()) {
				System.out.println("  " + key + " = " + extras.get(key));
			}
		} else {
			final ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
			System.out.println("dialog: " + dialog.getTitle());
			System.out.println("  " + dialog.getMessage());
		}
	}
}
