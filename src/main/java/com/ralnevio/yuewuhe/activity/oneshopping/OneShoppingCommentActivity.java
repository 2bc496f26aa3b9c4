/*
 * Lists every winner's shared post in a pull-to-refresh list, paging through
 * OneShoppingRequestHelper.getOneShoppingCmtList. The `page` counter drives paging: it holds the
 * page the next request asks for. The response handler parses the "msg" array, replaces the list
 * on page 0 or appends to it otherwise, and advances `page` only when rows came back. Tapping a
 * row opens ShowImageActivity with that post's full pictures and thumbnails. The inner
 * CommentAdapter reads the shared commentList directly, so every change to the list is followed by
 * notifyDataSetChanged.
 */
package com.ralnevio.yuewuhe.activity.oneshopping;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.activity.ShowImageActivity;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.data.helper.OneShoppingRequestHelper;
import com.ralnevio.yuewuhe.data.oneshopping.OneShoppingCommentBean;
import com.ralnevio.yuewuhe.utils.PhoneValidator;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;
import com.ralnevio.yuewuhe.view.EmptyLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 晒单分享：所有中奖用户的晒单(最新在前)，下拉刷新、上拉更多；点一条查看它的图片
 */
public class OneShoppingCommentActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	@BindView(id = R.id.one_shopping_comment_listview)
	private PullToRefreshListView mPullToRefreshList;
	@BindView(id = R.id.empty_layout)
	private EmptyLayout emptyLayout;

	/**
	 * Shared by the response handler, the click handler and CommentAdapter; the adapter has no
	 * copy of its own.
	 */
	final List<OneShoppingCommentBean> commentList = new ArrayList<OneShoppingCommentBean>();
	/** 下一次请求的页号，第 0 页的应答替换列表 */
	int page = 0;
	private CommentAdapter adapter;

	@Override
	public void setRootView() {
		setContentView(R.layout.one_shopping_comment_activity);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		TitleBarFactory.createNamedBar(mActivity, "晒单分享");
		ListView listView = mPullToRefreshList.getRefreshableView();
		adapter = new CommentAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// BOTH enables pull-down and pull-up; the listener decides which page to fetch.
		mPullToRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshList.setOnRefreshListener(new OneShoppingCommentRefreshListener(this));
		emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
		// The first request uses page 0, so its answer replaces whatever the list holds.
		getEndListDatas();
	}

	/**
	 * 取第 page 页
	 */
	final void getEndListDatas() {
		OneShoppingRequestHelper.getOneShoppingCmtList(this, page);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions from the refreshable ListView count its header views, so they are subtracted
		// to index commentList; taps on headers or out of range are ignored.
		int index = position - ((ListView) parent).getHeaderViewsCount();
		if (index < 0 || index >= commentList.size()) {
			return;
		}
		OneShoppingCommentBean bean = commentList.get(index);
		// Posts without pictures open nothing.
		if (bean.getPictures() == null || bean.getPictures().isEmpty()) {
			return;
		}
		Intent intent = new Intent(this, ShowImageActivity.class);
		intent.putExtra("imageUrls", bean.getPictures().toArray(new String[bean.getPictures().size()]));
		// The viewer always starts at the first picture.
		intent.putExtra("image_position", 0);
		if (bean.getThb_pictures() != null) {
			intent.putExtra("show_small_img", bean.getThb_pictures().toArray(new String[bean.getThb_pictures().size()]));
		}
		startActivity(intent);
	}

	@Override
	protected void dispatchNetResponse(String code, int api, String json, Object data) {
		// Other api values are ignored, so the refresh spinner is only stopped for this one.
		if (api != 86040) {
			return;
		}
		mPullToRefreshList.onRefreshComplete();
		if ("500".equals(code)) {
			// Starts empty so a JSONException leaves nothing to add and `page` does not advance.
			List<OneShoppingCommentBean> list = new ArrayList<OneShoppingCommentBean>();
			try {
				String msg = new JSONObject(json).getJSONArray("msg").toString();
				list = new Gson().fromJson(msg, new TypeToken<List<OneShoppingCommentBean>>() {
				}.getType());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Page 0 clears the list even when the new answer is empty, so a pull-down on an
			// emptied feed shows NODATA.
			if (page == 0) {
				commentList.clear();
			}
			// An empty page means no more posts; `page` stays put so the next pull-up asks for the
			// same page again.
			if (!list.isEmpty()) {
				commentList.addAll(list);
				page++;
			}
			adapter.notifyDataSetChanged();
			emptyLayout.setErrorType(commentList.isEmpty() ? EmptyLayout.NODATA : EmptyLayout.HIDE_LAYOUT);
		} else {
			// Any code other than "500" shows the failure layout; the server's message, if any, is
			// toasted.
			emptyLayout.setErrorType(EmptyLayout.LOAD_FAILED);
			if (data != null) {
				ViewInject.toast(data.toString());
			}
		}
	}

	/**
	 * 晒单的行：晒单人、商品和期号、内容、最多三张缩略图、时间
	 */
	private final class CommentAdapter extends BaseAdapter {
		private final ImageLoader imageLoader = new ImageLoader();

		@Override
		public int getCount() {
			return commentList.size();
		}

		@Override
		public Object getItem(int position) {
			return commentList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.one_shopping_comment_item, parent, false);
			}
			OneShoppingCommentBean bean = commentList.get(position);
			imageLoader.displayImage((ImageView) convertView.findViewById(R.id.one_shopping_comment_head_iv),
					bean.getHeadimage(), R.drawable.forum_head_title_icon);
			((TextView) convertView.findViewById(R.id.one_shopping_comment_name_tv)).setText(PhoneValidator
					.maskPhone(bean.getNickname()));
			((TextView) convertView.findViewById(R.id.one_shopping_comment_prod_tv)).setText("第" + bean.getTerm_no()
					+ "期 " + bean.getProd_name());
			((TextView) convertView.findViewById(R.id.one_shopping_comment_content_tv)).setText(bean.getContent());
			((TextView) convertView.findViewById(R.id.one_shopping_comment_time_tv)).setText(bean.getTime());
			LinearLayout imagesLayout = (LinearLayout) convertView.findViewById(R.id.one_shopping_comment_imgs_ll);
			List<String> thumbs = bean.getThb_pictures();
			// Walks the image slots the row layout already contains: slot i shows thumbnail i if
			// there is one, otherwise it is hidden, so a recycled row never keeps pictures from an
			// earlier post. With 3 slots and 2 thumbnails, slots 0 and 1 show and slot 2 is GONE.
			for (int i = 0; i < imagesLayout.getChildCount(); i++) {
				ImageView imageView = (ImageView) imagesLayout.getChildAt(i);
				if (thumbs != null && i < thumbs.size()) {
					imageView.setVisibility(View.VISIBLE);
					imageLoader.displayImage(imageView, thumbs.get(i), R.drawable.cs_pub_default_pic);
				} else {
					imageView.setVisibility(View.GONE);
				}
			}
			return convertView;
		}
	}
}
