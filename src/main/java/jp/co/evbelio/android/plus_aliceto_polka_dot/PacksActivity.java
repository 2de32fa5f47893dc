/*
 * Shows a grid of icons as a picker. Tapping a cell returns that cell's Bitmap to the caller under
 * the "icon" extra and closes the activity. The column width and the vertical gap both come from
 * the platform's launcher icon size.
 */
package jp.co.evbelio.android.plus_aliceto_polka_dot;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * アイコンを保持しているActivity
 */
public class PacksActivity extends Activity implements AdapterView.OnItemClickListener {

	private static final int VERTICAL_SPACING_SIZE_DENOMINATOR = 3;
	private static final String TAG = "PacksActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_iconpack);

		GridView grid = findViewById(R.id.icon_grid);
		grid.setNumColumns(GridView.AUTO_FIT);
		final int size = getResources().getDimensionPixelSize(android.R.dimen.app_icon_size);
		grid.setColumnWidth(size);
		grid.setStretchMode(GridView.STRETCH_SPACING_UNIFORM);
		// The gap is a third of the icon size, so a 48-pixel icon puts rows 16 pixels apart.
		// Integer division drops the remainder: 50 also gives 16.
		grid.setVerticalSpacing(size / VERTICAL_SPACING_SIZE_DENOMINATOR);
		grid.setOnItemClickListener(this);

		IconsAdapter iconsAdapter = new IconsAdapter(this, size);
		grid.setAdapter(iconsAdapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final Intent intent = new Intent();
		Bitmap item = null;
		try {
			// Any exception from the lookup or the cast is logged and leaves item null. The caller
			// then gets RESULT_CANCELED instead of a bitmap.
			item = (Bitmap) parent.getAdapter().getItem(position);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
		if (item == null) {
			setResult(RESULT_CANCELED, intent);
		} else {
			intent.putExtra("icon", item);
			setResult(RESULT_OK, intent);
		}

		finish();
	}
}
