/*
 * Drives PullToRefreshView_YQ in Robolectric with faked touch streams and checks its header
 * margin, labels, listener calls and colours. Each test builds the view through inflate, which
 * wires both listeners into the shared calls list, so a test reads back in order the header
 * margins sent to moveHeader, and the view itself when a header refresh starts. pull and touch
 * feed MotionEvents with a clock that only moves forward, and the main looper is idled after
 * layout or a fling so that posted work has run before anything is asserted.
 */
package com.melmevio.bbs_mode.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mocuz.Mocuz.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshView_YQTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	/**
	 * Both listeners append here in call order: Integers from moveHeader and the view from the
	 * refresh listener, so one list checks the sequence of both.
	 */
	private final List<Object> calls = new ArrayList<>();
	/**
	 * Advanced by 50 before each event, so each event's time is later than the one before.
	 */
	private long time;

	/** Builds the view as LayoutInflater does and lays it out in the activity. */
	private PullToRefreshView_YQ inflate(View child) {
		PullToRefreshView_YQ view = new PullToRefreshView_YQ(activity, Robolectric.buildAttributeSet()
				.addAttribute(android.R.attr.orientation, "vertical").build());
		view.addView(child, new LinearLayout.LayoutParams(-1, -1));
		// Called by hand because no inflater runs; it must follow addView, since the test with a
		// TextView child shows this call rejects a child that is neither an AdapterView nor a
		// ScrollView.
		view.onFinishInflate();
		view.setOnHeaderRefreshListener(v -> calls.add(v));
		view.setIndexListener(calls::add);
		activity.setContentView(view);
		// Runs layout and posted work so header height and margins are set before the test reads
		// them.
		shadowOf(Looper.getMainLooper()).idle();
		return view;
	}

	private ListView list() {
		ListView list = new ListView(activity);
		list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[] {"a", "b", "c"}));
		return list;
	}

	private void touch(View view, int action, int y) {
		// Every event shares down time 0 and x 100; only y and the action vary.
		MotionEvent event = MotionEvent.obtain(0, time += 50, action, 100, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** Down at 100, a move of 20 that starts the pull, then a move to 120 + rest. */
	private void pull(View view, int rest, boolean release) {
		touch(view, MotionEvent.ACTION_DOWN, 100);
		touch(view, MotionEvent.ACTION_MOVE, 120);
		touch(view, MotionEvent.ACTION_MOVE, 120 + rest);
		if (release) {
			touch(view, MotionEvent.ACTION_UP, 120 + rest);
		}
	}

	private static CharSequence text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText();
	}

	private String string(int id) {
		return activity.getString(id);
	}

	/**
	 * Child 0 is the header and child 2 the footer around the content child; a bottom of 0 shows
	 * the header laid out just above the visible area.
	 */
	@Test
	public void inflateHidesHeaderFirstAndPutsFooterLast() {
		PullToRefreshView_YQ view = inflate(list());
		int height = view.getmHeaderViewHeight();
		assertTrue(height > 0);
		assertEquals(-height, view.getHeaderTopMargin());
		assertEquals(0, view.getChildAt(0).getBottom());
		assertEquals(0, view.getChildAt(2).getHeight());
		assertEquals(View.GONE, view.getChildAt(2).findViewById(R.id.pull_to_refresh_header).getVisibility());

		try {
			inflate(new TextView(activity));
			fail("no AdapterView or ScrollView");
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void pullDownOverListRefreshesOnceHeaderIsShown() {
		PullToRefreshView_YQ view = inflate(list());
		int height = view.getmHeaderViewHeight();
		View header = view.getChildAt(0);
		int[] auto = new int[2];
		view.setNoReflush(new com.melmevio.mineviews.PullNoReflush_Auto() {
			public void noReflus() { auto[0]++; }
			public void yesReflush() { auto[1]++; }
		});

		// A short pull follows 30% of the drag from the down point, then snaps back.
		pull(view, 10, false);
		assertEquals(-height + 9, view.getHeaderTopMargin());
		assertEquals(string(R.string.pull_to_refresh_pull_label), text(header, R.id.pull_to_load_text));
		touch(view, MotionEvent.ACTION_UP, 130);
		assertEquals(-height, view.getHeaderTopMargin());
		// The move reports its margin, the release reports 0 and the snap back reports -1111, with
		// no refresh call in between.
		assertEquals(List.of(-height + 9, 0, -1111), calls);

		// With pulling off, even a drag three headers deep leaves the header hidden; its calls are
		// cleared below.
		view.setEnablePullTorefresh(false);
		pull(view, 3 * height, true);
		assertEquals(-height, view.getHeaderTopMargin());
		view.setEnablePullTorefresh(true);

		calls.clear();
		// Chosen so 30% of the drag passes the header height: for a height of 60, drag is 210, the
		// last move lands at 310 and the margin is -60 + 63 = 3, above 0, so the release label
		// shows.
		int drag = (int) (height / 0.3f) + 10;
		pull(view, drag - 20, false);
		assertEquals(string(R.string.pull_to_refresh_footer_release_label), text(header, R.id.pull_to_load_text));
		// The up event's y is 0, yet the refresh still starts, so the decision rests on the state
		// left by the last move.
		touch(view, MotionEvent.ACTION_UP, 0);
		assertEquals(0, view.getHeaderTopMargin());
		assertEquals(View.VISIBLE, header.findViewById(R.id.pull_to_load_progress).getVisibility());
		assertEquals(string(R.string.pull_to_refresh_footer_refreshing_label), text(header, R.id.pull_to_load_text));
		// Again only the last move is reported, then 0 on release, then the view from the refresh
		// listener instead of -1111.
		assertEquals(List.of((int) (-height + drag * 0.3f), 0, view), calls);
		// One noReflus for each of the two pulls that moved the header and one yesReflush for the
		// single release that started a refresh; the disabled pull adds neither.
		assertEquals(2, auto[0]);
		assertEquals(1, auto[1]);
	}

	@Test
	public void pullDownOverScrollViewRefreshes() {
		ScrollView scroll = new ScrollView(activity);
		scroll.addView(new TextView(activity));
		PullToRefreshView_YQ view = inflate(scroll);
		pull(view, 4 * view.getmHeaderViewHeight(), true);
		assertEquals(0, view.getHeaderTopMargin());
		assertTrue(calls.contains(view));
	}

	@Test
	public void headerRefreshCompleteHidesHeaderAndShowsLastUpdated() {
		PullToRefreshView_YQ view = inflate(list());
		View header = view.getChildAt(0);
		TextView updated = header.findViewById(R.id.pull_to_refresh_updated_at);
		assertEquals(View.GONE, updated.getVisibility());
		// The view is put in its refreshing state first, so completion has something to undo.
		view.headerRefreshing();

		view.onHeaderRefreshComplete("今天 10:00");
		assertEquals(-view.getmHeaderViewHeight(), view.getHeaderTopMargin());
		assertEquals(View.VISIBLE, header.findViewById(R.id.pull_to_load_image).getVisibility());
		assertEquals(View.GONE, header.findViewById(R.id.pull_to_load_progress).getVisibility());
		assertEquals(string(R.string.pull_to_refresh_pull_label), text(header, R.id.pull_to_load_text));
		assertEquals("今天 10:00", updated.getText().toString());
		assertEquals(View.VISIBLE, updated.getVisibility());

		// A null time hides the updated-at line again instead of showing empty text.
		view.onHeaderRefreshComplete(null);
		assertEquals(View.GONE, updated.getVisibility());
	}

	@Test
	public void listComingToRestAtItsLastRowLoadsMore() {
		ListView list = list();
		PullToRefreshView_YQ view = inflate(list);
		// Hands the list to the view so it watches the scrolling, then idles so the footer row is
		// in place before touching.
		view.setChildView(list);
		view.setOnFooterRefreshListener(v -> calls.add("footer"));
		shadowOf(Looper.getMainLooper()).idle();

		// A short upward drag over a row: the three rows and the footer row all fit, so the list
		// comes to rest at once with the footer row last.
		touch(view, MotionEvent.ACTION_DOWN, 100);
		touch(view, MotionEvent.ACTION_MOVE, 50);
		touch(view, MotionEvent.ACTION_UP, 50);
		shadowOf(Looper.getMainLooper()).idle();
		LinearLayout row = view.getMyListPull_to_refresh_header();
		assertEquals(List.of("footer"), calls);
		assertEquals(View.VISIBLE, row.getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.pull_to_load_progress).getVisibility());
		assertEquals(string(R.string.pull_to_refresh_footer_refreshing_label), text(row, R.id.pull_to_load_text));

		// Coming to rest there again while the load still runs asks for no second load.
		touch(view, MotionEvent.ACTION_DOWN, 100);
		touch(view, MotionEvent.ACTION_MOVE, 50);
		touch(view, MotionEvent.ACTION_UP, 50);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("footer"), calls);

		// Completion swaps the loading text for the fixed end-of-list text and hides the spinner.
		view.onFooterRefreshComplete();
		assertEquals("没有更多内容了", text(row, R.id.pull_to_load_text).toString());
		assertEquals(View.GONE, row.findViewById(R.id.pull_to_load_progress).getVisibility());
	}

	private static int background(View view) {
		// The colour setters are checked through a ColorDrawable background, so this cast fails if
		// a setter sets any other drawable.
		return ((ColorDrawable) view.getBackground()).getColor();
	}

	private static int textColor(View row) {
		return ((TextView) row.findViewById(R.id.pull_to_load_text)).getCurrentTextColor();
	}

	@Test
	public void colourSettersApplyTheColourResource() {
		PullToRefreshView_YQ view = inflate(list());
		View header = view.getChildAt(0);
		View footer = view.getChildAt(2);
		// The setters take colour resource ids, not colour values; the assertions compare the
		// resolved colours.
		view.setAllViewBackgroud(android.R.color.black);
		view.setAllTextViewColor(android.R.color.black);
		assertEquals(Color.BLACK, background(header));
		assertEquals(Color.BLACK, background(footer));
		assertEquals(Color.BLACK, textColor(header));
		assertEquals(Color.BLACK, textColor(footer));
		view.setHeaderViewBackgroud(R.color.white);
		view.setHeaderTextViewcolor(R.color.white);
		assertEquals(Color.WHITE, background(header));
		assertEquals(Color.WHITE, textColor(header));
		// Header setters leave the footer's colour as it was.
		assertEquals(Color.BLACK, textColor(footer));
		view.setFooterViewBackgroud(R.color.white);
		view.setFooterTextViewcolor(R.color.white);
		assertEquals(Color.WHITE, background(footer));
		assertEquals(Color.WHITE, textColor(footer));

		// A view built in code has no footer, but its header setters work all the same.
		PullToRefreshView_YQ coded = new PullToRefreshView_YQ(activity);
		coded.setHeaderViewBackgroud(R.color.white);
		coded.setHeaderTextViewcolor(R.color.white);
		assertEquals(Color.WHITE, background(coded.getChildAt(0)));
		assertEquals(Color.WHITE, textColor(coded.getChildAt(0)));
	}
}
