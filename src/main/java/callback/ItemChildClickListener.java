package callback;

import android.view.View;

/**
 * Taps on a button inside a list row, with the row position.
 */
public interface ItemChildClickListener {
	/**
	 * Called with the tapped view and the adapter position of its row.
	 */
	void onItemChildClick(View view, int position);
}
