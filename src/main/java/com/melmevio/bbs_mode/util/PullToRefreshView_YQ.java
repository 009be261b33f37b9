/*
 * Wraps a ListView or ScrollView in a vertical LinearLayout and adds a pull-down refresh header
 * above it plus a load-more row at the bottom of the list. The header is the first child. It stays
 * hidden behind a negative top margin equal to its measured height. Touch interception takes over
 * a downward drag when the content sits at its top and moves that margin by 30% of each step. On
 * release the header is either pinned at margin 0 with the header listener called, or hidden
 * again. Load-more is driven by the ListView scroll callbacks, and callers must call the matching
 * refresh-complete method to leave REFRESHING, because isRefreshViewScroll refuses every drag
 * while either state is REFRESHING.
 */
package com.melmevio.bbs_mode.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mine.activity.index.utils.IndexScrollTop;
import com.mocuz.zhangshangxiancheng.R;
import com.melmevio.mineviews.PullNoReflush_Auto;

/**
 * With the attribute constructor, children end up ordered as the header added in init, then the
 * XML children, then the zero-height footer that onFinishInflate appends last.
 */
public class PullToRefreshView_YQ extends LinearLayout implements AbsListView.OnScrollListener {
	//用于标识状态的常量
	private static final int PULL_DOWN_STATE = 1;
	private static final int PULL_UP_STATE = 0;
	private static final int PULL_TO_REFRESH = 2;
	private static final int RELEASE_TO_REFRESH = 3;
	private static final int REFRESHING = 4;
	//用于处理loadmore的
	private ListView mListView;
	/**
	 * Set by initContentAdapterView when a ScrollView is found among the children; it is null
	 * otherwise.
	 */
	public ScrollView mScrollView;
	private View mHeaderView;
	private View mFooterView;
	/**
	 * Row inflated in init and appended to the ListView by setChildView; its inner
	 * pull_to_refresh_header view stays hidden until footerRefreshing shows it.
	 */
	private View myListFooterView;
	/**
	 * Measured once in addHeaderView; the hidden position of the header is a top margin of minus
	 * this value.
	 */
	private int mHeaderViewHeight ;
	/**
	 * Set to 0 in addFooterView, so every threshold of the form mHeaderViewHeight +
	 * mFooterViewHeight reduces to the header height.
	 */
	private int mFooterViewHeight;
	private ImageView mHeaderImageView;
	private ImageView mFooterImageView;
	private ImageView myListFooterImageView;
	private ProgressBar mHeaderProgressBar;
	private ProgressBar mFooterProgressBar;
	private ProgressBar myListFooterProgressBar;
	private TextView mHeaderTextView;
	private TextView mFooterTextView;
	private TextView myListFooterTextView;
	private TextView mHeaderUpdateTextView;
	private int mHeaderState;

	private int mFooterState;
	/**
	 * Written only by isRefreshViewScroll; onTouchEvent and changingHeaderViewTopMargin read it to
	 * decide how a drag is handled.
	 */
	private int mPullState;
	/**
	 * Reset to 0 on each ACTION_DOWN and summed with every move delta in onTouchEvent; setDalta
	 * overwrites it.
	 */
	int dalta = 0;
	/**
	 * Both flips turn the arrow 180 degrees about its centre in 250 ms, and fillAfter keeps the
	 * final angle after the animation ends.
	 */
	private RotateAnimation mFlipAnimation;
	private  RotateAnimation mReverseFlipAnimation;

	private LinearLayout myListPull_to_refresh_header;

	private boolean enablePullTorefresh = true;

	private boolean enablePullLoadMoreDataStatus = true;
	private boolean isFooterViewVisable = false;
	/**
	 * When false, downward drags are still intercepted but the header is not moved, so a release
	 * always falls into the collapse branch.
	 */
	private boolean isHeaderViewVisable = true;
	private boolean isGroup = false;

	public void setFooterViewVisable(boolean isFooterViewVisable) {
		this.isFooterViewVisable = isFooterViewVisable;
	}

	/**
	 * Stores the flag that onTouchEvent checks before calling headerPrepareToRefresh.
	 */
	public void setHeaderView(boolean isHeaderViewVisable) {
		this.isHeaderViewVisable = isHeaderViewVisable;
	}

	public LinearLayout getMyListPull_to_refresh_header() {
		return myListPull_to_refresh_header;
	}

	public void setMyListPull_to_refresh_header(LinearLayout myListPull_to_refresh_header) {
		this.myListPull_to_refresh_header = myListPull_to_refresh_header;
	}

	public boolean isFooterViewVisable() {

		return isFooterViewVisable;
	}

	/**
	 * Needs init to have run first, because it uses myListFooterView. Adding the footer row makes
	 * the adapter count include it, which onScrollStateChanged relies on.
	 */
	public void setChildView(ListView listView){
		this.mListView = listView;
		mListView.setOnScrollListener(this);
		myListPull_to_refresh_header.setVisibility(View.GONE);
		mListView.addFooterView(myListFooterView);
	}
	
	private LayoutInflater mInflater;
	//头部刷新的时候使用
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	//底部刷新的时候使用
	private OnFooterRefreshListener mOnFooterRefreshListener;

	/**
	 * Y of the last handled event; set on ACTION_DOWN in onInterceptTouchEvent and advanced on
	 * each move in onTouchEvent.
	 */
	private int mLastMotionY;
	/**
	 * While true, onTouchEvent consumes every event without moving the header or starting a
	 * refresh.
	 */
	private boolean mLock;

	private AdapterView<?> mAdapterView;

	public PullToRefreshView_YQ(Context context){
		super(context);
		this.context = context;
		init();
	}

	private Context context;

	/**
	 * Only attributes actually present in the XML are visited; custom_isGroup is the one read,
	 * into isGroup.
	 */
	public PullToRefreshView_YQ(Context context,AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.custom);
		int count = a.getIndexCount();
		for (int i = 0; i < count; i++) {
			int attr = a.getIndex(i);
			switch (attr) {
				case R.styleable.custom_isGroup:
					isGroup = a.getBoolean(attr, false);
					break;
				default:
					break;
			}
		}
		a.recycle();
		init();
	}

	/**
	 * Builds the arrow animations, inflates the list footer row, then adds the header. mInflater
	 * must be set before addHeaderView, which uses it.
	 */
	private void init(){
		
		mFlipAnimation = new RotateAnimation(0, -180,
		RotateAnimation.RELATIVE_TO_SELF, 0.5f,
		RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mFlipAnimation.setInterpolator(new LinearInterpolator());
		mFlipAnimation.setDuration(250);
		mFlipAnimation.setFillAfter(true);
		mReverseFlipAnimation = new RotateAnimation(-180, 0,
		RotateAnimation.RELATIVE_TO_SELF, 0.5f,
		RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mReverseFlipAnimation.setInterpolator(new LinearInterpolator());
		mReverseFlipAnimation.setDuration(250);
		mReverseFlipAnimation.setFillAfter(true);
		mInflater = LayoutInflater.from(getContext());
		// Inflated without a parent so that the ListView supplies its own layout params when the
		// row is added as a footer.
		myListFooterView = mInflater.inflate(com.mocuz.Mocuz.R.layout.refresh_footer, null);
		myListFooterImageView = myListFooterView.findViewById(com.mocuz.Mocuz.R.id.pull_to_load_image);
		myListFooterTextView = myListFooterView.findViewById(com.mocuz.Mocuz.R.id.pull_to_load_text);
		myListFooterProgressBar = myListFooterView.findViewById(com.mocuz.Mocuz.R.id.pull_to_load_progress);
		myListPull_to_refresh_header = myListFooterView.findViewById(com.mocuz.Mocuz.R.id.pull_to_refresh_header);
		addHeaderView();
	}

	/**
	 * The header is measured before any layout pass so that its height is known. For example, a
	 * measured height of 60 px is added as an exact 60 px row, and onHeaderRefreshComplete then
	 * sets its top margin to -60 px, placing it fully above the visible area.
	 */
	private void addHeaderView() {
		mHeaderView = mInflater.inflate(com.mocuz.Mocuz.R.layout.refresh_footer, this, false);
		mHeaderImageView = mHeaderView.findViewById(com.mocuz.Mocuz.R.id.pull_to_load_image);
		mHeaderTextView = mHeaderView.findViewById(com.mocuz.Mocuz.R.id.pull_to_load_text);
		mHeaderProgressBar = mHeaderView.findViewById(com.mocuz.Mocuz.R.id.pull_to_load_progress);
		mHeaderUpdateTextView = mHeaderView.findViewById(com.mocuz.Mocuz.R.id.pull_to_refresh_updated_at);
		measureView(mHeaderView);
		mHeaderViewHeight = mHeaderView.getMeasuredHeight();
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				mHeaderViewHeight);
		addView(mHeaderView, params);
		onHeaderRefreshComplete();
	}

	/**
	 * Takes a colour resource id. mFooterView exists only after onFinishInflate, so this and the
	 * other footer setters need the view to have been inflated from XML.
	 */
	public void setAllViewBackgroud(int color){
		mHeaderView.setBackgroundColor(context.getResources().getColor(color));
		mFooterView.setBackgroundColor(context.getResources().getColor(color));
	}
	public void setHeaderViewBackgroud(int color){
		mHeaderView.setBackgroundColor(context.getResources().getColor(color));
	}
	public void setFooterViewBackgroud(int color){
		mFooterView.setBackgroundColor(context.getResources().getColor(color));
	}

	public void setAllTextViewColor(int color){
		mHeaderTextView.setTextColor(context.getResources().getColor(color));
		mFooterTextView.setTextColor(context.getResources().getColor(color));
	}
	public void setHeaderTextViewcolor(int color){
		mHeaderTextView.setTextColor(context.getResources().getColor(color));
	}
	public void setFooterTextViewcolor(int color){
		mFooterTextView.setTextColor(context.getResources().getColor(color));
	}

	/**
	 * Added with a height of 0, so the footer takes no space in this layout.
	 */
	private void addFooterView() {
		mFooterView = mInflater.inflate(com.mocuz.Mocuz.R.layout.refresh_footer, this, false);
		if (isGroup)
			mFooterView.setBackgroundColor(context.getResources().getColor(com.mocuz.Mocuz.R.color.white));
		else
			mFooterView.setBackgroundColor(context.getResources().getColor(com.mocuz.Mocuz.R.color.white));
		mFooterImageView = mFooterView.findViewById(com.mocuz.Mocuz.R.id.pull_to_load_image);
		mFooterTextView = mFooterView.findViewById(com.mocuz.Mocuz.R.id.pull_to_load_text);
		mFooterProgressBar = mFooterView.findViewById(com.mocuz.Mocuz.R.id.pull_to_load_progress);
		measureView(mFooterView);
		mFooterViewHeight = 0;
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				0);
		addView(mFooterView, params);
	}

	/**
	 * The footer is appended after the XML children so that it is the last child, which
	 * initContentAdapterView skips when scanning.
	 */
	@Override  
	protected void onFinishInflate() {  
		super.onFinishInflate();
		addFooterView();
		mFooterView.findViewById(com.mocuz.Mocuz.R.id.pull_to_refresh_header).setVisibility(View.GONE);
		initContentAdapterView();  
	}

	/** 
	 * @description 获取AdapterView 或 ScrollView 对象
	 * @return void
	 */  
	private void initContentAdapterView() {
		// Three children are required: the header, the content view and the footer.
		int count = getChildCount();
		if (count < 3) {
			throw new IllegalArgumentException("this layout must contain 3 child views,and AdapterView or ScrollView must in the second position!");
		}
		View view = null;
		// The loop stops before the last child, the footer. If several matching views exist, the
		// last one found wins.
		for (int i = 0; i < count - 1; ++i) {
			view = getChildAt(i);
			if (view instanceof AdapterView<?>) {
				mAdapterView = (AdapterView<?>)view;
			}
			if(view instanceof ScrollView){
				mScrollView = (ScrollView) view;
			}
		}
		if(mAdapterView == null && mScrollView == null){
			throw new IllegalArgumentException("must contain a AdapterView or ScrollView in this layout!");
		}
	}  
	//测量传入视图的尺寸
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}
	/**
	 * mLastMotionY is not advanced here, so deltaY is measured from the ACTION_DOWN point. For
	 * example, a down at y=100 and a move to y=120 give 20, which is above the list threshold of
	 * 15. Once this returns true, later events go to onTouchEvent.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean flag = false;
		int y = (int)event.getY();

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastMotionY = y;
				dalta = 0;
				break;

			case MotionEvent.ACTION_MOVE:
				int deltaY = y - mLastMotionY;
				if (isRefreshViewScroll(deltaY) ) {
					flag = true;
				}
				break;
			default:
				break;
		}
		return flag;
	}  



	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mLock) {
			int y = (int)event.getY();
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					dalta = 0;
					super.onTouchEvent(event);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:{
					// The listener is told 0 on every release before the pull state decides the
					// final position.
					if (indexListener != null) {
						indexListener.moveHeader(0);
					}

					int topMargin = getHeaderTopMargin();

					// In pull-down, a margin of at least 0 means the whole header was dragged into
					// view, so a refresh starts; otherwise the header slides back to minus its
					// height.
					switch (mPullState) {
						case PULL_DOWN_STATE:{
							if (topMargin >= 0) {
								if(noReflush != null){
									noReflush.yesReflush();
								}
								headerRefreshing();
							} else {
								if (indexListener != null) {
									indexListener.moveHeader(-1111);
								}
								setHeaderTopMargin(-mHeaderViewHeight);
							}
							break;
						}
						case PULL_UP_STATE:{
							// Because the footer height is 0, this compares the margin against the
							// header height and restores the hidden position when the margin is
							// above it.
							if (Math.abs(topMargin) < mHeaderViewHeight + mFooterViewHeight) {
								if (indexListener != null) {
									indexListener.moveHeader(-1111);
								}
								setHeaderTopMargin(-mHeaderViewHeight);
							}
							break;
						}
					}
					break;

				}
				// Only a pull-down moves the header; deltaY here is the step since the previous
				// event, not since the down point.
				case MotionEvent.ACTION_MOVE:
					int deltaY = y - mLastMotionY;
					dalta = dalta+deltaY;
					if (mPullState == PULL_DOWN_STATE) {
						if(noReflush != null){
							noReflush.noReflus();
						}
						if (isHeaderViewVisable) {
							headerPrepareToRefresh(deltaY);
						}
					} else if (mPullState == PULL_UP_STATE) {
					}
					mLastMotionY = y;
					break;
			}
			return super.onTouchEvent(event);
		}
		return  true;
	}
	//判断表格视图是否滚动.
	public boolean isRefreshViewScroll(int deltaY)
	{
		//正在刷新时不做处理
		if (mHeaderState == REFRESHING || mFooterState == REFRESHING) {
			return false;
		}
		//ListView中的处理过程
		if (mAdapterView != null) {
			//滑动距离大于15，出现下拉刷新
			if (deltaY > 15) {
				if (!enablePullTorefresh) {
					return false;
				}
				View childView = mAdapterView.getChildAt(0);
				if (childView == null) {
					return false;
				}
				//下拉刷新位置正确
				if (mAdapterView.getFirstVisiblePosition() == 0  && childView.getTop() == 0) {
					mPullState = PULL_DOWN_STATE;
					return true;
				}
				int top = childView.getTop();
				int padding = mAdapterView.getPaddingTop();
				//下拉刷新位置的误差处理


				if (mAdapterView.getFirstVisiblePosition() == 0 && Math.abs(top - padding) <= 11) {
					mPullState = PULL_DOWN_STATE;
					return true;
				}
				//滑动距离小于0  出现上拉刷新
			} else if (deltaY < 0) {
				//不允许上拉刷新
				if (!enablePullLoadMoreDataStatus) {
					return false;
				}
				View lastChildView = mAdapterView.getChildAt(mAdapterView.getChildCount() - 1);

				if (lastChildView == null ) {
					return false;
				}
			}
		}
		//ListView中的处理过程结束
		if(mScrollView != null){
			View childView = mScrollView.getChildAt(0);
			// The ScrollView is at its top when scrollY is 0. The bottom is reached when the
			// child's measured height is no more than this layout's height plus scrollY.
			if(deltaY > 0 && mScrollView.getScrollY() == 0) {
				mPullState = PULL_DOWN_STATE;
				return true;
			}
			else if(deltaY < 0 && !enablePullLoadMoreDataStatus) {
				return false;
			} else if(deltaY < 0 && childView.getMeasuredHeight() <= getHeight()+mScrollView.getScrollY())
			{
				mPullState = PULL_UP_STATE;
				return true;
			}

		}

		return false;
	}

	/**
	 * Crossing margin 0 flips the arrow and switches to the release label once, guarded by the
	 * state check. While the margin is between minus the height and 0, the arrow is turned back
	 * and the pull label is shown.
	 */
	public void headerPrepareToRefresh(int deltaY) {
		int newTopMargin = changingHeaderViewTopMargin(deltaY);
		if (indexListener != null) {
			indexListener.moveHeader(newTopMargin);
		}
		// 向下移动且过拐点向上移动未过拐点
		if (newTopMargin >= 0 && mHeaderState != RELEASE_TO_REFRESH) {
			mHeaderTextView.setText(com.mocuz.Mocuz.R.string.pull_to_refresh_footer_release_label);
			mHeaderImageView.clearAnimation();
			mHeaderImageView.startAnimation(mFlipAnimation);
			mHeaderState = RELEASE_TO_REFRESH;
		} else if (newTopMargin < 0 && newTopMargin > -mHeaderViewHeight) {
			mHeaderImageView.clearAnimation();
			mHeaderImageView.startAnimation(mReverseFlipAnimation);
			mHeaderTextView.setText(com.mocuz.Mocuz.R.string.pull_to_refresh_pull_label);
			mHeaderState = PULL_TO_REFRESH;
		}
	}
	/**
	 * Same pattern as headerPrepareToRefresh, but for the footer views and with the combined
	 * header plus footer height as the threshold.
	 */
	private void footerPrepareToRefresh(int deltaY) {
		int newTopMargin = changingHeaderViewTopMargin(deltaY);
		if (indexListener != null) {
			indexListener.moveHeader(newTopMargin);
		}
		// 拖动的距离足够才处理
		if (Math.abs(newTopMargin) >= (mHeaderViewHeight + mFooterViewHeight) && mFooterState != RELEASE_TO_REFRESH) {
			mFooterTextView.setText(com.mocuz.Mocuz.R.string.pull_to_refresh_footer_release_label);
			mFooterImageView.clearAnimation();
			mFooterImageView.startAnimation(mFlipAnimation);
			mFooterState = RELEASE_TO_REFRESH;
		} else if (Math.abs(newTopMargin) < (mHeaderViewHeight + mFooterViewHeight)) {
			mFooterImageView.clearAnimation();
			mFooterImageView.startAnimation(mFlipAnimation);
			mFooterTextView.setText(com.mocuz.Mocuz.R.string.pull_to_refresh_footer_pull_label);
			mFooterState = PULL_TO_REFRESH;
		}
	}
	/**
	 * Damps each step to 30%. For example, margin -60 and deltaY 20 give -54. The int cast
	 * truncates toward zero, so -60 + 0.9 becomes -59, while 5 + 0.9 stays 5.
	 */
	private int changingHeaderViewTopMargin(int deltaY) {
		LayoutParams params = (LayoutParams)mHeaderView.getLayoutParams();
		float newTopMargin = params.topMargin + deltaY * 0.3f;
		// During pull-up, a downward step does not move the margin while it is within the header
		// height.
		if (deltaY > 0 && mPullState == PULL_UP_STATE && Math.abs(params.topMargin) <= mHeaderViewHeight) {
			return params.topMargin;
		}
		// During pull-down, an upward step cannot push the header past its hidden position.
		if (deltaY < 0 && mPullState == PULL_DOWN_STATE && Math.abs(params.topMargin) >= mHeaderViewHeight) {
			return params.topMargin;
		}
		params.topMargin = (int) newTopMargin;
		mHeaderView.setLayoutParams(params);
		return params.topMargin;
	}

	private IndexScrollTop indexListener;


	public IndexScrollTop getIndexListener() {
		return indexListener;
	}

	public void setIndexListener(IndexScrollTop listener) {
		indexListener = listener;
	}

	/**
	 * Sets REFRESHING first, which blocks further drags, then pins the header fully in view and
	 * swaps the arrow for the progress bar before calling the listener.
	 */
	public void headerRefreshing() {
		mHeaderState = REFRESHING;
		setHeaderTopMargin(0);
		mHeaderImageView.setVisibility(View.GONE);
		mHeaderProgressBar.setVisibility(View.VISIBLE);
		mHeaderImageView.clearAnimation();
		// Clears the arrow drawable; onHeaderRefreshComplete sets it again.
		mHeaderImageView.setImageDrawable(null);
		mHeaderTextView.setText(com.mocuz.Mocuz.R.string.pull_to_refresh_footer_refreshing_label);
		if (mOnHeaderRefreshListener != null) {
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		}
	}
	/**
	 * With a footer height of 0, the margin set here equals the hidden header position. Progress
	 * is shown in the list's footer row, not in mFooterView.
	 */
	public void footerRefreshing() {
		mFooterState = REFRESHING;
		int top = mHeaderViewHeight + mFooterViewHeight;
		setHeaderTopMargin(-top);
		myListPull_to_refresh_header.setVisibility(View.VISIBLE);
		myListFooterImageView.setVisibility(View.GONE);
		myListFooterProgressBar.setVisibility(View.VISIBLE);
		myListFooterImageView.clearAnimation();
		myListFooterImageView.setImageDrawable(null);
		myListFooterTextView.setText(com.mocuz.Mocuz.R.string.pull_to_refresh_footer_refreshing_label);
		if (mOnFooterRefreshListener != null) {
			mOnFooterRefreshListener.onFooterRefresh(this);
		}
	}

	/**
	 * Changing the layout params triggers a new layout, which moves the header and everything
	 * below it.
	 */
	public void setHeaderTopMargin(int top) {
		LayoutParams params = (LayoutParams)mHeaderView.getLayoutParams();
		params.topMargin = top;
		mHeaderView.setLayoutParams(params);
		invalidate();
	}

	@SuppressLint("SimpleDateFormat")
	public void onHeaderRefreshComplete() {
		if (indexListener != null) {
			indexListener.moveHeader(-1111);
		}
		setHeaderTopMargin(-mHeaderViewHeight);
		mHeaderImageView.setVisibility(View.VISIBLE);
		mHeaderProgressBar.setVisibility(View.GONE);
		mHeaderImageView.setImageResource(com.mocuz.Mocuz.R.drawable.ic_pulltorefresh_arrow_up);
		mHeaderTextView.setText(com.mocuz.Mocuz.R.string.pull_to_refresh_pull_label);
		mHeaderState = PULL_TO_REFRESH;
	}
	/**
	 * A null value hides the last-updated text instead of showing an empty line.
	 */
	public void onHeaderRefreshComplete(CharSequence lastUpdated) {
		setLastUpdated(lastUpdated);
		onHeaderRefreshComplete();
	}
	//加载完成后的处理
	public void onFooterRefreshComplete() {
		if (indexListener != null) {
			indexListener.moveHeader(-1111);
		}
		setHeaderTopMargin(-mHeaderViewHeight);
		myListPull_to_refresh_header.setVisibility(View.VISIBLE);
		myListFooterImageView.setVisibility(View.GONE);
		myListFooterProgressBar.setVisibility(View.GONE);
		myListFooterTextView.setText("没有更多内容了");
		mFooterState = PULL_TO_REFRESH;
	}


	public void setLastUpdated(CharSequence lastUpdated) {
		mHeaderUpdateTextView.setText(lastUpdated);
		mHeaderUpdateTextView.setVisibility(lastUpdated == null ? View.GONE : View.VISIBLE);
	}

	public int getHeaderTopMargin() {
		LayoutParams params = (LayoutParams)mHeaderView.getLayoutParams();
		return params.topMargin;
	}
	public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerRefreshListener) {
		mOnHeaderRefreshListener = headerRefreshListener;
	}
	public void setOnFooterRefreshListener(OnFooterRefreshListener footerRefreshListener) {
		mOnFooterRefreshListener = footerRefreshListener;
	}
	
	public interface OnHeaderRefreshListener {
		public void onHeaderRefresh(PullToRefreshView_YQ view);
	}
	public interface OnFooterRefreshListener {
		public void onFooterRefresh(PullToRefreshView_YQ view);
	}

	public boolean isEnablePullTorefresh() {
		return enablePullTorefresh;
	}

	public void setEnablePullTorefresh(boolean enablePullTorefresh) {
		this.enablePullTorefresh = enablePullTorefresh;
	}

	public boolean isEnablePullLoadMoreDataStatus() {
		return enablePullLoadMoreDataStatus;
	}

	public void setEnablePullLoadMoreDataStatus(boolean enablePullLoadMoreDataStatus) {
		this.enablePullLoadMoreDataStatus = enablePullLoadMoreDataStatus;
	}

	public void setDalta(int dalta){
		this.dalta = dalta;
	}

	public PullNoReflush_Auto getNoReflush() {
		return noReflush;
	}

	public void setNoReflush(PullNoReflush_Auto noReflush) {
		this.noReflush = noReflush;
	}

	private PullNoReflush_Auto noReflush;

	/**
	 * Adapter position of the last visible row, counting the added footer row. For example, first
	 * 10 with 6 visible gives 15.
	 */
	private int lastItem;
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
						 int visibleItemCount, int totalItemCount) {
		lastItem = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The ListView adapter count includes the footer row added in setChildView, so this fires
		// when the list comes to rest with that row last, unless a load is still running.
		if(lastItem == mListView.getAdapter().getCount()-1 && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && mFooterState != REFRESHING){
			footerRefreshing();
		}
	}

	public int getmHeaderViewHeight() {
		return mHeaderViewHeight;
	}

	/**
	 * Changes the collapse margin and the release thresholds, but not the height the header view
	 * was added with.
	 */
	public void setmHeaderViewHeight(int mHeaderViewHeight) {
		this.mHeaderViewHeight = mHeaderViewHeight;
	}

}
