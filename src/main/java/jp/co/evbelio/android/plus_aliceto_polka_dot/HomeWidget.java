/*
 * Provides a home-screen widget whose icon tap is wired separately for each widget id. When the
 * launcher activity is installed, the tap opens a web page through the launcher's custom URI
 * scheme; otherwise it opens the launcher's store listing. The install check is borrowed from
 * HomeInstallCheckActivity.existActivity and runs again on every update, so the target follows the
 * current install state.
 */
package jp.co.evbelio.android.plus_aliceto_polka_dot;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.RemoteViews;

import java.net.URLEncoder;

/**
 * ホーム上に表示するウィジットクラス。
 */
public class HomeWidget extends AppWidgetProvider {
	/** ログ出力用タグ */
	private static final String TAG = "TestWidget";
	/** パッケージ名 */
	final String mPackageName = "jp.co.evbelio.android.launcher";
	/** クラス名 */
	final String mClassName = "jp.co.evbelio.android.launcher.Launcher";

	/**
	 * ウィジットの更新を行う。
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		final int n = appWidgetIds.length;
		for (int i = 0; i < n; i++) {
			final int appWidgetId = appWidgetIds[i];
			Log.d(TAG, "appWidgetId:" + appWidgetId);
			final RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget);

			final Intent intent;
			if (HomeInstallCheckActivity.existActivity(context, mPackageName, mClassName)) {
				// インストールされていればPlusHOME経由でWebページを開く
				final String url = context.getString(R.string.widget_url);
				intent = createWebBrowserIntent(context, url);
			} else {
				// マーケットを開く
				intent = createMarketIntent(mPackageName);
			}
			// Using appWidgetId as the request code keeps widgets from sharing one PendingIntent.
			// FLAG_UPDATE_CURRENT refreshes the extras of a matching one.
			final PendingIntent pendingIntent = PendingIntent.getActivity(
					context, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			remoteViews.setOnClickPendingIntent(R.id.shortcut_icon, pendingIntent);

			appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
		}
	}

	/**
	 * Webブラウザ起動用のインテントを作成する。
	 * @param  c コンテキスト
	 * @param  url URL
	 * @return インテント
	 */
	static private Intent createWebBrowserIntent(Context c, String url) {
		String encode;
		Intent webIntent = null;
		try {
			// The whole URL is percent-encoded so its own ? and & characters stay inside the url
			// parameter of the scheme URI. On any failure the method logs the error and returns
			// null.
			encode = URLEncoder.encode(url, "UTF-8");
			webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("plushome://webopen?url=" + encode));
			webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		} catch (Throwable ex) {
			Log.e(TAG, ex.getMessage());
			webIntent = null;
		}
		return webIntent;
	}

	/**
	 * マーケット起動用のインテントを作成する。
	 * @param  packageName パッケージ名
	 * @return インテント
	 */
	static private Intent createMarketIntent(String packageName) {
		final String marketPrefix = "market://details?id=";
		Intent marketIntent = null;
		try {
			final Uri uri = Uri.parse(marketPrefix + packageName);
			// This builds the same store URI as the dialog in HomeInstallCheckActivity and starts
			// it in a new task. The new task is needed because a widget click is started from
			// outside any activity.
			marketIntent = new Intent(Intent.ACTION_VIEW, uri);
			marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		} catch (Throwable ex) {
			Log.e(TAG, ex.getMessage());
			marketIntent = null;
		}
		return marketIntent;
	}

}
