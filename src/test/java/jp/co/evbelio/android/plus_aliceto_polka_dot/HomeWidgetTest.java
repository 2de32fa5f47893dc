/*
 * Checks job 4's home-screen widget. The widget receiver must be declared with R.xml.widget.
 * Without the home app, clicking each widget's shortcut icon opens the home app's market page,
 * with one PendingIntent per widget id. Once HOME is registered and onUpdate is run again, clicks
 * open a plushome webopen URI that carries the URL-encoded widget_url.
 */
package jp.co.evbelio.android.plus_aliceto_polka_dot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.net.URLEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * ジョブ4: ホーム画面のウィジット。
 */
@RunWith(RobolectricTestRunner.class)
public class HomeWidgetTest {
	/**
	 * Both fields are built per test instance from the Robolectric application.
	 */
	private final Application mApp = RuntimeEnvironment.getApplication();
	private final AppWidgetManager mManager = AppWidgetManager.getInstance(mApp);

	@Test
	public void iconOpensMarketOrWebPageThroughHomeApp() throws Exception {
		final ResolveInfo declared = mApp.getPackageManager().queryBroadcastReceivers(
				new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE), PackageManager.GET_META_DATA).get(0);
		assertEquals(R.xml.widget, declared.activityInfo.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER));
		final ShadowAppWidgetManager widgets = shadowOf(mManager);
		// createWidgets builds the provider and lays out two widgets from R.layout.widget,
		// returning their ids.
		final int[] ids = widgets.createWidgets(HomeWidget.class, R.layout.widget, 2);
		final Uri market = Uri.parse("market://details?id=jp.co.evbelio.android.launcher");
		for (int id : ids) {
			assertEquals(market, click(widgets, id).getData());
			// With FLAG_NO_CREATE a PendingIntent is returned only if a matching one already
			// exists, which proves the widget used its own id as the request code.
			assertNotNull(PendingIntent.getActivity(mApp, id, new Intent(Intent.ACTION_VIEW, market),
					PendingIntent.FLAG_NO_CREATE));
		}

		shadowOf(mApp.getPackageManager()).addActivityIfNotPresent(HomeInstallCheckActivityTest.HOME);
		// The views built earlier still hold market intents, so onUpdate has to be rerun after
		// HOME is added for the clicks to change.
		widgets.getAppWidgetProviderFor(ids[0]).onUpdate(mApp, mManager, ids);
		// URLEncoder gives form encoding in UTF-8, and the widget is expected to build the query
		// the same way.
		final Uri web = Uri.parse("plushome://webopen?url="
				+ URLEncoder.encode(mApp.getString(R.string.widget_url), "UTF-8"));
		for (int id : ids) {
			assertEquals(web, click(widgets, id).getData());
		}
	}

	/** ウィジットのアイコンをクリックし、起動されたインテントを返す。 */
	private Intent click(ShadowAppWidgetManager widgets, int id) {
		// Clicking the view fires its PendingIntent, and the shadow application records the
		// activity that starts.
		widgets.getViewFor(id).findViewById(R.id.shortcut_icon).performClick();
		return shadowOf(mApp).getNextStartedActivity();
	}
}
