/*
 * Shows one floor's comment as a list header with its replies below, and sends, reloads and
 * deletes those replies. launcher passes the comment and the post as serializable extras. initData
 * copies the comment's replies into subComments so they show at once, and initWidget then requests
 * the current reply list. Tapping the header or a reply changes reUserId and the input hint, and
 * sendReply posts to that target. isSending blocks a second send until the response arrives.
 * dispatchNetResponse replaces subComments on a reply-list response, resets the target and reloads
 * after a send, and removes deleteComment after a delete.
 */
package com.ralnevio.yuewuhe.activity.forum;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.activity.LoginActivity;
import com.ralnevio.yuewuhe.adapter.forum.CommentActionListener;
import com.ralnevio.yuewuhe.adapter.forum.CommentAdapter;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.core.common.NameFormatUtils;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.find.CommentEntity;
import com.ralnevio.yuewuhe.data.forum.ForumDetailEntity;
import com.ralnevio.yuewuhe.data.helper.ForumRequestHelper;
import com.ralnevio.yuewuhe.utils.DateUtils;
import com.ralnevio.yuewuhe.utils.DialogUtils;
import com.ralnevio.yuewuhe.utils.RelativeTimeFormatter;
import com.ralnevio.yuewuhe.utils.ResourceStringFormatter;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;
import com.ralnevio.yuewuhe.view.titlebar.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 一层楼的回复详情：该楼的回复和它下面的全部回复，底部输入框回复该楼或点中的一条回复。
 * 版主可删除下面的回复。
 */
public class ForumCommentDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		CommentActionListener {

	/**
	 * Extra keys shared by launcher and initData; both values are read back with
	 * getSerializableExtra.
	 */
	public static final String KEY_COMMENT = "comment";
	public static final String KEY_FORUM = "forumDetail";

	@BindView(id = R.id.forum_comment_detail_lv)
	private ListView listView;
	@BindView(id = R.id.forum_comment_detail_input)
	EditText inputEt;
	@BindView(id = R.id.forum_comment_detail_send, click = true)
	private TextView sendBtn;

	CommentEntity comment;
	ForumDetailEntity forumDetail;
	/**
	 * The adapter's backing list, cleared and refilled in place so the adapter always sees the
	 * same instance.
	 */
	private final List<CommentEntity> subComments = new ArrayList<CommentEntity>();
	private CommentAdapter commentAdapter;
	private final ImageLoader imageLoader = new ImageLoader();
	/** 当前回复的对象(点了下面的一条回复时为那条的作者，否则为该楼的作者) */
	private String reUserId;
	/**
	 * The reply chosen for deletion; it is kept until a delete response removes it from
	 * subComments by equality.
	 */
	private CommentEntity deleteComment;
	/**
	 * Set in sendReply and cleared only by the send response, so while a request is pending every
	 * further send is ignored.
	 */
	private boolean isSending;
	/**
	 * Kept so that a discard dialog already showing can be dismissed before a new one is created.
	 */
	Dialog dialog;

	public static void launcher(Activity activity, CommentEntity comment, ForumDetailEntity forumDetail) {
		Intent intent = new Intent(activity, ForumCommentDetailActivity.class);
		intent.putExtra(KEY_COMMENT, comment);
		intent.putExtra(KEY_FORUM, forumDetail);
		activity.startActivity(intent);
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.forum_activity_comment_detail);
	}

	@Override
	public void initData() {
		super.initData();
		comment = (CommentEntity) getIntent().getSerializableExtra(KEY_COMMENT);
		forumDetail = (ForumDetailEntity) getIntent().getSerializableExtra(KEY_FORUM);
		// comment is used without a null check, so launching without KEY_COMMENT fails here.
		if (comment.getComments() != null) {
			subComments.addAll(comment.getComments());
		}
		reUserId = comment.getUserid();
	}

	@Override
	public void initWidget() {
		super.initWidget();
		TitleBar titleBar = TitleBarFactory.createNamedBar(mActivity,
				ResourceStringFormatter.getFloorString(this, comment.getFloor()));
		titleBar.setBackClickListener(new CommentDetailBackCallback(this));
		// Added before setAdapter, which older Android versions require for header views.
		listView.addHeaderView(createHeader());
		commentAdapter = new CommentAdapter(this, subComments, forumDetail);
		commentAdapter.setCommentListener(this);
		listView.setAdapter(commentAdapter);
		listView.setOnItemClickListener(this);
		inputEt.setHint("回复 " + NameFormatUtils.format(comment.getNickname()));
		// The replies copied from the intent stay on screen until this response replaces them.
		ForumRequestHelper.bbsReplyDetail(this, comment.getId());
	}

	private View createHeader() {
		View header = LayoutInflater.from(this).inflate(R.layout.forum_comment_detail_header, null);
		imageLoader.displayImage((ImageView) header.findViewById(R.id.forum_comment_detail_head_iv),
				comment.getHeadimage(), R.drawable.forum_head_title_icon);
		((TextView) header.findViewById(R.id.forum_comment_detail_name_tv)).setText(NameFormatUtils.format(comment
				.getNickname()));
		((TextView) header.findViewById(R.id.forum_comment_detail_time_tv)).setText(RelativeTimeFormatter
				.formatRelativeTime(DateUtils.parseDate(comment.getTime(), "yyyy-MM-dd HH:mm:ss")));
		((TextView) header.findViewById(R.id.forum_comment_detail_content_tv)).setText(comment.getContent());
		header.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setReplyTarget(comment);
			}
		});
		return header;
	}

	/**
	 * 点下面的一条回复：改为回复它的作者
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions count the header, so the header count is subtracted; with one header,
		// position 3 maps to index 2. A negative or out-of-range index is ignored.
		int index = position - listView.getHeaderViewsCount();
		if (index >= 0 && index < subComments.size()) {
			setReplyTarget(subComments.get(index));
		}
	}

	private void setReplyTarget(CommentEntity target) {
		reUserId = target.getUserid();
		inputEt.setHint("回复 " + NameFormatUtils.format(target.getNickname()));
		inputEt.requestFocus();
	}

	/**
	 * 版主删除下面的一条回复
	 */
	@Override
	public void onDeleteReply(final CommentEntity reply) {
		if (reply == null) {
			return;
		}
		// Stored before confirmation. If the user cancels, it stays set but is only used when a
		// delete response arrives.
		deleteComment = reply;
		DialogUtils.showConfirm(mContext, new com.ralnevio.yuewuhe.callback.ActionCallback() {
			@Override
			public void onAction() {
				LoginBean loginBean = mAppcation.getLoginBean();
				// When not logged in, confirming does nothing and no request is sent.
				if (loginBean != null) {
					showProgressDialog(getString(R.string.progress_public_delete));
					ForumRequestHelper.forumAdminDelete(ForumCommentDetailActivity.this, reply.getId(),
							loginBean.id, 2);
				}
			}
		});
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		if (v.getId() == R.id.forum_comment_detail_send) {
			sendReply();
		}
	}

	/**
	 * 发出回复(该楼下面)
	 */
	final void sendReply() {
		LoginBean loginBean = mAppcation.getLoginBean();
		if (loginBean == null) {
			startActivity(new Intent(this, LoginActivity.class));
			return;
		}
		// A forbid flag of 1 on either the user or the post stops the send with the same tip.
		if (loginBean.forbid == 1 || (forumDetail != null && forumDetail.getForbid_flag() == 1)) {
			ViewInject.toast(getString(R.string.forbid_tip));
			return;
		}
		String content = inputEt.getText().toString().trim();
		if (StringUtils.isEmpty(content)) {
			ViewInject.toast(getString(R.string.toast_forum_publicpost_content_null));
			return;
		}
		// Checked after validation, so empty input still gets its toast even while a send is
		// pending.
		if (isSending) {
			return;
		}
		isSending = true;
		closeKeyBoard();
		showProgressDialog();
		// reUserId is whoever was picked last, and it defaults to the floor's author.
		ForumRequestHelper.bbsForumReply(this, comment.getForumId(), comment.getId(), reUserId, loginBean.id,
				content, null);
	}

	private void closeKeyBoard() {
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Exceptions from the input method service are logged and ignored, so the send still
			// goes ahead.
			imm.hideSoftInputFromWindow(inputEt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 输入了还没发出的回复
	 */
	final boolean isUpdateInfo() {
		// Whitespace-only input counts as empty, so back closes the page without asking.
		return !StringUtils.isEmpty(inputEt.getText().toString().trim());
	}

	/**
	 * 提示是否放弃输入的回复
	 */
	final void showDelDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// The second callback only dismisses the dialog and leaves the user on the page.
		dialog = DialogUtils.createDeleteConfirmDialog(mContext, new ForumCommentDetailDismissCallback(this),
				new com.ralnevio.yuewuhe.callback.ActionCallback() {
					@Override
					public void onAction() {
						dialog.dismiss();
					}
				});
	}

	@Override
	public void onBackPressed() {
		if (isUpdateInfo()) {
			showDelDialog();
		} else {
			finish();
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void dispatchNetResponse(String code, int api, String json, Object data) {
		cancelProgressDialog();
		switch (api) {
		case 16673:
			// The unchecked cast trusts data to be a list of comments. The rows are replaced only
			// when the first entry has a non-null reply list; otherwise the current rows stay.
			if ("500".equals(code) && data != null) {
				List<CommentEntity> list = (List<CommentEntity>) data;
				if (!list.isEmpty() && list.get(0).getComments() != null) {
					subComments.clear();
					subComments.addAll(list.get(0).getComments());
					commentAdapter.notifyDataSetChanged();
				}
			} else if (!"500".equals(code) && data != null) {
				ViewInject.toast(data.toString());
			}
			break;
		case 16660:
			// Cleared on success and failure alike so the user can try again.
			isSending = false;
			if ("500".equals(code)) {
				ViewInject.toast(getString(R.string.toast_comment_success));
				inputEt.setText("");
				// After a successful send the target goes back to the floor's author, and the
				// replies are reloaded from the server rather than appended locally.
				reUserId = comment.getUserid();
				inputEt.setHint("回复 " + NameFormatUtils.format(comment.getNickname()));
				ForumRequestHelper.bbsReplyDetail(this, comment.getId());
			} else {
				ViewInject.toast(data != null ? data.toString() : "回复失败");
			}
			break;
		case 262160:
			if ("500".equals(code)) {
				ViewInject.toast(getString(R.string.toast_delete_success));
				// Removal relies on CommentEntity equality; if deleteComment is not in the list,
				// nothing changes.
				subComments.remove(deleteComment);
				commentAdapter.notifyDataSetChanged();
			} else if (data != null) {
				ViewInject.toast(data.toString());
			}
			break;
		default:
			break;
		}
	}
}
