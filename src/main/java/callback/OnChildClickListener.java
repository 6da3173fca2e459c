package callback;

import android.view.View;

/**
 * Cart row taps (minus, plus, delete_btn) with the row position and its count.
 */
public interface OnChildClickListener {
	/**
	 * count is the row's quantity as text, not as a number.
	 */
	void onChildClick(View v, int position, String count);
}
