/*
 * Feeds the icon picker's grid. The names in the string array icon_pack are looked up as drawables
 * of this package and decoded once, in the constructor, with ImageEditor. An icon that could not
 * be decoded stays in its place as null, so its cell is empty and PacksActivity cancels when it is
 * tapped. Each cell is an ImageView of the icon size that the caller passes in.
 */
package jp.co.evbelio.android.plus_aliceto_polka_dot;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * アイコンパックのアイコンを提供するアダプター。
 */
public class IconsAdapter extends BaseAdapter {
	/** コンテキスト */
	private final Context mContext;
	/** アイコンのサイズ */
	private final int mIconSize;
	/** アイコンのビットマップ */
	private final Bitmap[] mIcons;

	//-----------------------------------------------------------------------
	// コンストラクタ
	//-----------------------------------------------------------------------

	/**
	 * コンストラクタ。
	 * @param  context コンテキスト
	 * @param  iconSize アイコンのサイズ
	 */
	public IconsAdapter(Context context, int iconSize) {
		mContext = context;
		mIconSize = iconSize;
		final Resources res = context.getResources();
		final String[] names = res.getStringArray(R.array.icon_pack);
		mIcons = new Bitmap[names.length];
		for (int i = 0; i < names.length; i++) {
			final int id = res.getIdentifier(names[i], "drawable", context.getPackageName());
			mIcons[i] = ImageEditor.decodeResource(res, id, null);
		}
	}

	//-----------------------------------------------------------------------
	// メソッド (BaseAdapterのオーバライド)
	//-----------------------------------------------------------------------

	@Override
	public int getCount() {
		return mIcons.length;
	}

	@Override
	public Object getItem(int position) {
		return mIcons[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView view = (ImageView) convertView;
		if (view == null) {
			view = new ImageView(mContext);
			view.setLayoutParams(new AbsListView.LayoutParams(mIconSize, mIconSize));
		}
		view.setImageBitmap(mIcons[position]);
		return view;
	}

}
