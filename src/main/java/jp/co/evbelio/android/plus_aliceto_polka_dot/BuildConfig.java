package jp.co.evbelio.android.plus_aliceto_polka_dot;

/**
 * 自動生成されたビルドオプションクラス。
 */
public final class BuildConfig {
	/** デバッグ可否を返す。 */
	public final static boolean DEBUG = false;
}
