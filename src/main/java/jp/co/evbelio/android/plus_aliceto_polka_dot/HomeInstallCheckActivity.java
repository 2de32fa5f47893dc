/*
 * Shows a loading animation, then checks whether the launcher activity named by the constants is
 * installed. If it is, that activity is opened with this package's theme name and title; if not,
 * the user is asked to install it. existActivity is public and static, and HomeWidget reuses it
 * for the same check. This activity finishes itself once it has handed control to another app.
 */
package jp.co.evbelio.android.plus_aliceto_polka_dot;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * HOMEインストールチェックを行うアクティビティー。
 */
public class HomeInstallCheckActivity extends Activity {
	/** PlusHOMEのパッケージ名 */
	private static final String PACKAGE_NAME_PLUSHOME = "jp.co.evbelio.android.launcher";
	/** PlusHOMEのクラス名 */
	private static final String CLASS_NAME_PLUSHOME = "jp.co.evbelio.android.launcher.Launcher";
	/**
	 * Extra keys under which this package's name and theme title are sent to the launcher
	 * activity.
	 */
	private static final String OPEN_THEME_PACKAGE = "OPEN_THEME_PACKAGE";
	private static final String OPEN_THEME_TITLE = "OPEN_THEME_TITLE";

	//-----------------------------------------------------------------------
	// メソッド(Activityのオーバライド)
	//-----------------------------------------------------------------------

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.loader);

		showDressup();
	}

	/**
	 * The animation is started when focus changes rather than in onCreate. The cast assumes the
	 * ImageView in the loader layout holds an AnimationDrawable.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		ImageView img = findViewById(R.id.loader);
		// アニメーションドローアブルを取得
		AnimationDrawable frameAnimation = (AnimationDrawable) img.getDrawable();
		// アニメーションを開始
		frameAnimation.start();
	}

	//-----------------------------------------------------------------------
	// メソッド(その他のプライベートメソッド)
	//-----------------------------------------------------------------------

	/**
	 * 着せ替え画面を表示する。
	 */
	private void showDressup() {
		// PlusHomeがインストールされているかを確認する
		if (existActivity(this, PACKAGE_NAME_PLUSHOME, CLASS_NAME_PLUSHOME)) {
			// PlusHomeがインストールされている場合
			final Intent intent = new Intent(Intent.ACTION_MAIN);
			// An explicit component targets exactly the activity that existActivity just found.
			intent.setComponent(new ComponentName(PACKAGE_NAME_PLUSHOME, CLASS_NAME_PLUSHOME));
			intent.putExtra(OPEN_THEME_PACKAGE, getPackageName());
			intent.putExtra(OPEN_THEME_TITLE, getString(R.string.theme_title));
			startActivity(intent);
			// Finishing takes this loading screen off the back stack once the launcher has been
			// started.
			finish();
		} else {
			// PlusHOMEがインストールされていない場合
			showMarketDialog();
		}
	}

	/**
	 * アクティビティーが存在するかをチェックする。
	 *
	 * @param context コンテキスト
	 * @param packageName パッケージ名
	 * @param activityName アクティビティー名
	 * @return true:存在する
	 */
	public static boolean existActivity(Context context, final String packageName
			, final String activityName) {
		// Returns true only when getActivityInfo finds the component. The NameNotFoundException
		// thrown when the package or the activity is absent gives false.
		boolean result = false;
		// パッケージマネージャーを取得
		final PackageManager manager = context.getPackageManager();
		try {
			// コンポーネント名を指定して詳細情報を取得する
			manager.getActivityInfo(new ComponentName(packageName, activityName), 0);
			result = true;
		} catch (PackageManager.NameNotFoundException e) {
			// 取得失敗（存在しない）
			result = false;
		}
		return result;
	}

	/**
	 * マーケットのインストールボタンを持つダイアログを表示する。
	 */
	private void showMarketDialog() {
		// Tapping OK opens the store listing for the launcher package in a new task and finishes
		// this activity. The dialog offers no other button.
		final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				final Uri uri = Uri.parse("market://details?id=" + PACKAGE_NAME_PLUSHOME);
				final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				finish();
			}
		};
		new AlertDialog.Builder(this)
				.setTitle(R.string.notfound_home_title)
				.setIcon(R.drawable.theme_icon)
				.setMessage(R.string.notfound_home)
				.setPositiveButton(android.R.string.ok, listener)
				.create()
				.show();
	}

}
