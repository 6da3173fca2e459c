/*
 * Tests the loading layer that BaseActivity, BaseFragment and LazyFragment place over a main view
 * through wrapWithProgress, using one small subclass of each. Parts are found by id:
 * progress_container for the spinner, content_container for the retry part, refresh_llayout as its
 * click target, and progress_empty for the empty text. Their visibility is checked as loads fail,
 * succeed or come back empty.
 */
package com.renranor.ykl.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import com.renranor.ykl.R;
import com.renranor.ykl.YklTestRunner;

/** The spinner / retry / empty layer the base classes put over a screen's main view. */
@RunWith(YklTestRunner.class)
public class ProgressLayerTest {

	/** A screen whose first load fails and whose later loads bring data, answered through messageHandler. */
	public static class LoadActivity extends BaseActivity {
		/**
		 * main is the view being wrapped, and loads counts calls to loadData.
		 */
		View main;
		int loads;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			FrameLayout root = new FrameLayout(this);
			main = new TextView(this);
			root.addView(main);
			setContentView(root);
			wrapWithProgress(main); // layoutInflater left unset, as in several screens
			loadData();
		}

		@Override
		protected void loadData() {
			loads++;
			// The first load sends 1, which leads to showContent and the retry part; later loads
			// send 1001, which lead to showOriginalView and the main view. Because these are sent
			// as messages, nothing changes until the test idles the main looper, so the spinner is
			// still visible right after create.
			messageHandler.sendEmptyMessage(loads == 1 ? 1 : 1001);
		}

		@Override
		protected void onMessageReceived(Message message) {
			if (message.what == 1) showContent(); else showOriginalView();
		}
	}

	public static class ListFragment extends BaseFragment {
		View main;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			FrameLayout root = new FrameLayout(getActivity());
			main = new TextView(getActivity());
			root.addView(main);
			// The fragment sets the inflater before wrapping, unlike LoadActivity.
			layoutInflater = inflater;
			wrapWithProgress(main);
			return root;
		}

		@Override
		protected void loadData() {
		}
	}

	public static class TabFragment extends LazyFragment {
		int reloads;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			FrameLayout root = new FrameLayout(getActivity());
			View main = new TextView(getActivity());
			root.addView(main);
			wrapWithProgress(main);
			return root;
		}

		@Override
		protected void loadData() {
		}

		@Override
		protected void reloadData() {
			// Counts reloads: the tab test expects a retry click on a LazyFragment to call
			// reloadData, not loadData.
			reloads++;
		}
	}

	private static FragmentActivity host(android.support.v4.app.Fragment f) {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// Running the pending transaction right away creates the fragment's view, so the layer can
		// be found as soon as this returns.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		return host;
	}

	private static int shown(View v) {
		return v.getVisibility();
	}

	@Test
	public void failedLoadShowsRetryAndRetryLoadsAgain() {
		// create is enough here, because loadData is already called from onCreate.
		LoadActivity a = Robolectric.buildActivity(LoadActivity.class).create().get();
		View spinner = a.findViewById(R.id.progress_container);
		View retry = a.findViewById(R.id.content_container);
		assertEquals(View.VISIBLE, shown(spinner));
		assertEquals(View.GONE, shown(a.main));

		shadowOf(Looper.getMainLooper()).idle(); // the failure arrives
		assertEquals(View.VISIBLE, shown(retry));
		assertEquals(View.GONE, shown(spinner));
		assertEquals(View.GONE, shown(a.main));

		// A retry click calls loadData again, which is load 2, and brings the spinner back.
		a.findViewById(R.id.refresh_llayout).performClick();
		assertEquals(2, a.loads);
		assertEquals(View.VISIBLE, shown(spinner));
		assertEquals(View.GONE, shown(retry));

		shadowOf(Looper.getMainLooper()).idle(); // the data arrives
		assertEquals(View.VISIBLE, shown(a.main));
		assertEquals(View.GONE, shown(spinner));
		assertEquals(View.GONE, shown(retry));
	}

	@Test
	public void emptyTextGoesAwayWhenDataArrives() {
		ListFragment f = new ListFragment();
		FragmentActivity host = host(f);
		TextView empty = (TextView) host.findViewById(R.id.progress_empty);

		// The empty text replaces the spinner, and showOriginalView hides the text again and shows
		// the main view.
		f.showEmptyMessage("购物车为空");
		assertEquals(View.VISIBLE, shown(empty));
		assertEquals("购物车为空", empty.getText().toString());
		assertEquals(View.GONE, shown(host.findViewById(R.id.progress_container)));

		f.showOriginalView();
		assertEquals(View.GONE, shown(empty));
		assertEquals(View.VISIBLE, shown(f.main));
	}

	@Test
	public void tabRetryReloadsAndEmptyShowsTheEmptyText() {
		TabFragment f = new TabFragment();
		FragmentActivity host = host(f);
		// showContent shows the retry part; a click on it calls reloadData once and brings the
		// spinner back.
		f.showContent();
		host.findViewById(R.id.refresh_llayout).performClick();
		assertEquals(1, f.reloads);
		assertEquals(View.VISIBLE, shown(host.findViewById(R.id.progress_container)));

		// showEmpty shows the empty text and hides the spinner.
		f.showEmpty();
		assertEquals(View.VISIBLE, shown(host.findViewById(R.id.progress_empty)));
		assertEquals(View.GONE, shown(host.findViewById(R.id.progress_container)));
	}
}
