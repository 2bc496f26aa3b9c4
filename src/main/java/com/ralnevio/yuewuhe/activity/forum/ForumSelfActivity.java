/*
 * Shows one user's forum profile: a list header with avatar, masked name, level, post count and
 * medals, above a paged pull-to-refresh list of that user's posts. launcher passes the user id and
 * name as extras, and initData reads them. initWidget builds the header and adapter, then requests
 * both the profile and page 0. Every reply comes through dispatchNetResponse, which switches on
 * the api id to fill the header, merge a page of posts, or drop a deleted post. A delete stores
 * its row in deletePosition, asks for confirmation in a dialog, and removes the row only when the
 * delete reply succeeds.
 */
package com.ralnevio.yuewuhe.activity.forum;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.activity.ForumDetailActivity;
import com.ralnevio.yuewuhe.adapter.ForumActionListener;
import com.ralnevio.yuewuhe.adapter.ForumPostAdapter;
import com.ralnevio.yuewuhe.adapter.forum.MedalsAdapter;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.callback.ActionCallback;
import com.ralnevio.yuewuhe.core.common.DensityUtils;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.forum.ForumBBsListBean;
import com.ralnevio.yuewuhe.data.forum.FourmUserInfoBean;
import com.ralnevio.yuewuhe.data.helper.ForumRequestHelper;
import com.ralnevio.yuewuhe.listener.DeleteClickListener;
import com.ralnevio.yuewuhe.utils.DialogUtils;
import com.ralnevio.yuewuhe.utils.PhoneValidator;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;
import com.ralnevio.yuewuhe.view.IGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户的论坛主页("use_id"、"use_name")：头像、昵称、等级、发帖数、勋章，和他发的帖子(下拉刷新、上拉更多)。
 * 看自己的主页时可删除自己的帖子。
 */
public class ForumSelfActivity extends BaseActivity implements ForumActionListener, DeleteClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {

	@BindView(id = R.id.forum_self_list)
	private PullToRefreshListView pullListView;

	String userId;
	String userName;
	/**
	 * The adapter holds this same instance, so it is changed in place and the adapter is then
	 * notified.
	 */
	final List<ForumBBsListBean> forumBBsList = new ArrayList<ForumBBsListBean>();
	/**
	 * Zero-based page to request next; it goes up only after a non-empty page.
	 */
	int mPage = 0;
	/**
	 * Row waiting to be deleted, or -1 for none. It is kept as a field because the result arrives
	 * later, in dispatchNetResponse.
	 */
	private int deletePosition = -1;
	private ForumPostAdapter adapter;
	/**
	 * Logged-in user, read once in initData. When it is null, delete requests are not sent.
	 */
	private LoginBean loginBean;
	private final ImageLoader imageLoader = new ImageLoader();

	private ImageView headIv;
	private TextView nameTv;
	private ImageView levelIv;
	private TextView levelTv;
	private TextView postCountTv;
	private IGridView medalGridView;

	/**
	 * Starts this screen with the two extras that initData reads back.
	 */
	public static void launcher(Context context, String userId, String userName) {
		Intent intent = new Intent(context, ForumSelfActivity.class);
		intent.putExtra("use_id", userId);
		intent.putExtra("use_name", userName);
		context.startActivity(intent);
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.forum_activity_self);
	}

	@Override
	public void initData() {
		super.initData();
		userId = getIntent().getStringExtra("use_id");
		userName = getIntent().getStringExtra("use_name");
		loginBean = mAppcation.getLoginBean();
	}

	@Override
	public void initWidget() {
		super.initWidget();
		TitleBarFactory.createNamedBar(mActivity, PhoneValidator.maskPhone(userName) + "的主页");
		ListView listView = pullListView.getRefreshableView();
		// Inflated without a parent and added as a list header, so the profile scrolls together
		// with the posts.
		View header = LayoutInflater.from(this).inflate(R.layout.forum_self_header, null);
		headIv = (ImageView) header.findViewById(R.id.forum_self_head_iv);
		nameTv = (TextView) header.findViewById(R.id.forum_self_name_tv);
		levelIv = (ImageView) header.findViewById(R.id.forum_self_level_iv);
		levelTv = (TextView) header.findViewById(R.id.forum_self_level_tv);
		postCountTv = (TextView) header.findViewById(R.id.forum_self_post_count_tv);
		medalGridView = (IGridView) header.findViewById(R.id.forum_self_medal_gv);
		nameTv.setText(PhoneValidator.maskPhone(userName));
		listView.addHeaderView(header);
		pullListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullListView.setOnRefreshListener(this);
		// Width for each image cell: screen width less 30dp, split three ways. For example, a
		// 1080px screen at density 3 gives (1080 - 90) / 3 = 330px.
		int width = (DensityUtils.getScreenWidth(this) - DensityUtils.dpToPx(this, 30)) / 3;
		adapter = new ForumPostAdapter(this, forumBBsList, width, listView);
		// 只有看自己的主页时显示删除
		adapter.setCurrentUserId(loginBean != null ? loginBean.id : "0");
		adapter.setActionListener(this);
		adapter.setItemClickListener(this);
		listView.setAdapter(adapter);
		// The two requests are independent, so their replies can arrive in either order.
		ForumRequestHelper.bbsUserInfo(this, userId);
		ForumRequestHelper.bbsUserForumList(this, userId, mPage);
	}

	@Override
	public void onPostItemClick(int position) {
		// position indexes forumBBsList directly, and the post id is passed on as a string.
		ForumBBsListBean bean = forumBBsList.get(position);
		ForumDetailActivity.launcher(this, bean.id + "", bean.type_id);
	}

	/**
	 * 删除自己的帖子
	 */
	@Override
	public void onDeleteClick(int position) {
		// Stored before the dialog opens, because the confirm callback runs later.
		deletePosition = position;
		DialogUtils.showDeleteDialog(mContext, new ActionCallback() {
			@Override
			public void onAction() {
				// The index is checked again on confirm, since a refresh can change the list while
				// the dialog is open.
				if (loginBean != null && deletePosition >= 0 && deletePosition < forumBBsList.size()) {
					showProgressDialog(getString(R.string.progress_public_delete));
					ForumRequestHelper.deleteMyForum(ForumSelfActivity.this, loginBean.id,
							forumBBsList.get(deletePosition).id + "", 1);
				}
			}
		});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resetting to page 0 makes the reply replace the list; the header is reloaded too.
		mPage = 0;
		ForumRequestHelper.bbsUserInfo(this, userId);
		ForumRequestHelper.bbsUserForumList(this, userId, mPage);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-up asks for mPage, the page after the last non-empty one.
		ForumRequestHelper.bbsUserForumList(this, userId, mPage);
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void dispatchNetResponse(String code, int api, String json, Object data) {
		// The refresh indicator and progress dialog are stopped for every reply, whichever request
		// it answers.
		pullListView.onRefreshComplete();
		cancelProgressDialog();
		switch (api) {
		case 16665:
			if ("500".equals(code)) {
				showUserInfo(json);
			} else if (data != null) {
				ViewInject.toast(data.toString());
			}
			break;
		case 16664:
			if ("500".equals(code)) {
				// Page 0 replaces the list and later pages append. A failed list reply changes
				// nothing and shows nothing.
				if (mPage == 0) {
					forumBBsList.clear();
				}
				List<ForumBBsListBean> list = (List<ForumBBsListBean>) data;
				if (list != null && !list.isEmpty()) {
					forumBBsList.addAll(list);
					mPage++;
				}
				adapter.notifyDataSetChanged();
			}
			break;
		case 16391:
			if ("500".equals(code)) {
				ViewInject.toast(getString(R.string.toast_delete_success));
				// The stored row is removed only if it is still in range, and the marker is then
				// cleared to -1.
				if (deletePosition >= 0 && deletePosition < forumBBsList.size()) {
					forumBBsList.remove(deletePosition);
				}
				deletePosition = -1;
				adapter.notifyDataSetChanged();
			} else if (data != null) {
				ViewInject.toast(data.toString());
			}
			break;
		default:
			break;
		}
	}

	private void showUserInfo(String json) {
		try {
			// Profile data sits under "msg". Gson maps it to the bean, and the level and
			// post-count fields are read with opt methods, which give "" or 0 when a field is
			// absent.
			JSONObject msg = new JSONObject(json).getJSONObject("msg");
			FourmUserInfoBean info = new Gson().fromJson(msg.toString(), FourmUserInfoBean.class);
			imageLoader.displayImage(headIv, info.headimage, R.drawable.forum_head_title_icon);
			// A blank nickname keeps the masked name that came from the intent.
			if (!StringUtils.isBlank(info.nickname)) {
				nameTv.setText(PhoneValidator.maskPhone(info.nickname));
			}
			imageLoader.displayImage(levelIv, msg.optString("level_pic"));
			levelTv.setText(msg.optString("level_name"));
			postCountTv.setText("发帖 " + msg.optInt("post_count"));
			List<FourmUserInfoBean.MedalsEntity> medals = info.medals;
			// With no medals, a single placeholder entry is built so the grid still shows
			// something.
			if (medals == null || medals.isEmpty()) {
				medals = new ArrayList<FourmUserInfoBean.MedalsEntity>();
				FourmUserInfoBean.MedalsEntity none = new FourmUserInfoBean.MedalsEntity();
				none.name = "暂无勋章";
				none.pic = "NULL";
				medals.add(none);
			}
			medalGridView.setAdapter(new MedalsAdapter(medals, DensityUtils.dpToPx(this, 30)));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
