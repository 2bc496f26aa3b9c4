/*
 * Drives the forum side menu. It shows the logged-in user's avatar, name, level and moderator
 * state, sends menu taps to the matching screens, and refreshes the moderator state from the
 * server. The login is read again from mUserPreference under "APP_USER_KEY" in initWidget,
 * onResume and every click, so changes made by other screens show up. A local receiver is
 * registered for the apply action. The status response writes the new moderator fields back to the
 * preference and the application, then redraws through setApplyAdminInfo. relaseResours and
 * reloadResours clear and reload the avatar bitmap.
 */
package com.ralnevio.yuewuhe.activity.forum;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.activity.LoginActivity;
import com.ralnevio.yuewuhe.activity.MyForumItemActivity;
import com.ralnevio.yuewuhe.activity.TaskListActivity;
import com.ralnevio.yuewuhe.base.BaseApplication;
import com.ralnevio.yuewuhe.base.BaseFragment;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.database.ChatGroupMsgDB;
import com.ralnevio.yuewuhe.data.helper.ForumRequestHelper;
import com.ralnevio.yuewuhe.data.home.AppForumCategoryEntity;
import com.ralnevio.yuewuhe.view.CircleImageView;
import com.ralnevio.yuewuhe.view.dialog.ScreenTypeDialog;

import net.simonvt.menudrawer.MenuDrawer;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 论坛侧滑菜单：我的头像和等级、我的主页、我的论坛、我要发帖、同城活动、上传任务、版主信息
 * (版主可看所管版块的禁言列表；普通用户看版主申请状态)
 */
public class ForumMainMenuFragment extends BaseFragment {

	@BindView(id = R.id.forum_menu_head_iv, click = true)
	private CircleImageView headIv;
	@BindView(id = R.id.forum_menu_name_tv, click = true)
	private TextView nameTv;
	@BindView(id = R.id.forum_menu_level_iv)
	private ImageView levelIv;
	@BindView(id = R.id.forum_menu_level_tv)
	private TextView levelTv;
	@BindView(id = R.id.forum_menu_my_forum, click = true)
	private LinearLayout myForumLy;
	@BindView(id = R.id.forum_menu_publish, click = true)
	private LinearLayout publishLy;
	@BindView(id = R.id.forum_menu_sport, click = true)
	private LinearLayout sportLy;
	@BindView(id = R.id.forum_menu_upload, click = true)
	private LinearLayout uploadLy;
	@BindView(id = R.id.forum_menu_message_number_tv)
	private TextView messageNumberTv;
	@BindView(id = R.id.forum_menu_admin, click = true)
	private LinearLayout adminLy;
	@BindView(id = R.id.forum_menu_admin_tv)
	private TextView adminTv;

	/**
	 * Set by the host; while it is null, taps never close the menu.
	 */
	private MenuDrawer menuDrawer;
	LoginBean mLoginBean;
	private ImageLoader imageLoader = new ImageLoader();
	/**
	 * The same instance is registered and unregistered, which unregisterReceiver needs in order to
	 * find it.
	 */
	private final BroadcastReceiver applyAdminReceiver = new ApplyAdminReceiver(this);

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.forum_fragment_menu, container, false);
	}

	public void setMenuDrawer(MenuDrawer menuDrawer) {
		this.menuDrawer = menuDrawer;
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
		if (mLoginBean != null) {
			setApplyAdminInfo();
		}
	}

	@Override
	protected void registerBroadcast() {
		LocalBroadcastManager.getInstance(mContext).registerReceiver(applyAdminReceiver,
				new IntentFilter("csl.apply.forumbbs.action"));
	}

	@Override
	protected void unRegisterBroadcast() {
		LocalBroadcastManager.getInstance(mContext).unregisterReceiver(applyAdminReceiver);
	}

	/**
	 * 显示登录用户的头像、昵称、等级和版主信息
	 */
	final void setApplyAdminInfo() {
		// A null getView means there is no layout yet, so the bound views are left alone.
		if (mLoginBean == null || getView() == null) {
			return;
		}
		imageLoader.displayImage(headIv, mLoginBean.headimage, R.drawable.forum_head_title_icon);
		nameTv.setText(mLoginBean.nickname);
		imageLoader.displayImage(levelIv, mLoginBean.level_pic);
		levelTv.setText(mLoginBean.level_name);
		// Only an approved moderator of type 1 gets the board title and banned-list label.
		// Statuses 2 and 3 are checked whatever the type, and anything else counts as not applied;
		// for example, status 1 with type 0 shows the not-applied text.
		if (mLoginBean.moderator_type == 1 && mLoginBean.moderator_status == 1) {
			adminTv.setText("版主:" + typeTitle(mLoginBean.bbs_type_id) + " 禁言列表");
		} else if (mLoginBean.moderator_status == 2) {
			adminTv.setText("版主申请未通过");
		} else if (mLoginBean.moderator_status == 3) {
			adminTv.setText("版主申请审核中");
		} else {
			adminTv.setText("暂未申请版主");
		}
	}

	/**
	 * Searches the cached home categories in order; an unknown id or a null list gives an empty
	 * title.
	 */
	private static String typeTitle(int typeId) {
		List<AppForumCategoryEntity> categories = BaseApplication.getInstance().getHomeResultBean()
				.getmForumCategory();
		if (categories != null) {
			for (AppForumCategoryEntity category : categories) {
				if (category.getId() == typeId) {
					return category.getTitle();
				}
			}
		}
		return "";
	}

	/**
	 * 向服务器查询版主状态(申请可能已被处理)
	 */
	final void queryApplyAdminThread() {
		// The result is handled in dispatchNetResponse, which updates the stored login and the
		// label.
		if (mLoginBean != null) {
			ForumRequestHelper.bbsAdminStatus(this, mLoginBean.id);
		}
	}

	/**
	 * 侧滑菜单上的未读消息数
	 */
	final void initNumberView() {
		if (messageNumberTv == null) {
			return;
		}
		// Adds unread chat messages for the login to the stored push count; for example, 95 plus
		// 10 gives 105, which shows as "99+".
		int count = 0;
		LoginBean loginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
		if (loginBean != null) {
			count = ChatGroupMsgDB.getInstance(mContext).queryAllUnreadCount(loginBean.id);
		}
		Object push = mSplashPreference.getValue("com.ralnevio.yuewuhe.KEY_PUSH_MSGCOUNT", Integer.class);
		// The instanceof check skips a missing or non-integer value, and zero or negative counts
		// are not added.
		if (push instanceof Integer && (Integer) push > 0) {
			count += (Integer) push;
		}
		if (count > 0) {
			messageNumberTv.setVisibility(View.VISIBLE);
			messageNumberTv.setText(count > 99 ? "99+" : String.valueOf(count));
		} else {
			messageNumberTv.setVisibility(View.GONE);
		}
	}

	@Override
	protected void widgetClick(View v) {
		// Read again on every tap, so a login or logout elsewhere takes effect; when logged out,
		// any item opens the login screen.
		mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
		if (mLoginBean == null) {
			startActivity(new Intent(mContext, LoginActivity.class));
			return;
		}
		switch (v.getId()) {
		case R.id.forum_menu_head_iv:
		case R.id.forum_menu_name_tv:
			ForumSelfActivity.launcher(mContext, mLoginBean.id, mLoginBean.nickname);
			break;
		case R.id.forum_menu_my_forum:
			startActivity(new Intent(mContext, MyForumItemActivity.class));
			break;
		case R.id.forum_menu_publish:
			// A user with forbid 1 gets the tip and no dialog, and the menu still closes below.
			if (mLoginBean.forbid == 1) {
				ViewInject.toast(getString(R.string.forbid_tip));
				break;
			}
			// The post-type dialog opens only when the parent is IndexForumNewFragment, which
			// receives it through setPutPost before show.
			if (getParentFragment() instanceof IndexForumNewFragment) {
				ScreenTypeDialog dialog = new ScreenTypeDialog(mContext);
				((IndexForumNewFragment) getParentFragment()).setPutPost(dialog);
				dialog.show();
			}
			break;
		case R.id.forum_menu_sport:
			startActivity(new Intent(mContext, ForumSportActivity.class));
			break;
		case R.id.forum_menu_upload:
			startActivity(new Intent(mContext, TaskListActivity.class));
			break;
		case R.id.forum_menu_admin:
			// An approved moderator opens the banned list for their board; anyone else triggers a
			// status query, and its response updates the label.
			if (mLoginBean.moderator_type == 1 && mLoginBean.moderator_status == 1) {
				Intent intent = new Intent(mContext, ForumBannedListActivity.class);
				intent.putExtra("banned_type", mLoginBean.bbs_type_id);
				startActivity(intent);
			} else {
				queryApplyAdminThread();
			}
			break;
		default:
			break;
		}
		// The admin item keeps the menu open so the refreshed label stays in view; every other tap
		// closes it.
		if (menuDrawer != null && v.getId() != R.id.forum_menu_admin) {
			menuDrawer.closeMenu();
		}
	}

	@Override
	protected void dispatchNetResponse(String code, int requestCode, String json, Object data) {
		// Only the status response is handled here.
		if (requestCode != 16670) {
			return;
		}
		if (!"500".equals(code)) {
			if (data != null) {
				ViewInject.toast(data.toString());
			}
			return;
		}
		try {
			JSONObject msg = new JSONObject(json).getJSONObject("msg");
			// The stored login is the one updated, not mLoginBean; a missing login or a blank id
			// leaves everything unchanged.
			LoginBean loginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
			if (loginBean == null || StringUtils.isBlank(loginBean.id)) {
				return;
			}
			// optInt turns a missing field into 0, which setApplyAdminInfo shows as not applied.
			loginBean.moderator_type = msg.optInt("moderator_type");
			loginBean.moderator_status = msg.optInt("moderator_status");
			loginBean.bbs_type_id = msg.optInt("bbs_type_id");
			// Saved to both the preference and the application, so later reads from either see the
			// new moderator state.
			mUserPreference.saveObject(loginBean, "APP_USER_KEY");
			mAppcation.setLoginBean(loginBean);
			mLoginBean = loginBean;
			setApplyAdminInfo();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
		if (mLoginBean != null) {
			setApplyAdminInfo();
		}
	}

	@Override
	public void relaseResours() {
		super.relaseResours();
		if (headIv != null) {
			// The cancel tag is set before the bitmap is cleared, and reloadResours removes it
			// before loading the avatar again.
			headIv.setTag(R.id.imgview_cancel, true);
			headIv.setImageBitmap(null);
		}
	}

	@Override
	public void reloadResours() {
		super.reloadResours();
		if (headIv != null) {
			headIv.setTag(R.id.imgview_cancel, null);
			if (mLoginBean != null) {
				imageLoader.displayImage(headIv, mLoginBean.headimage, R.drawable.forum_head_title_icon);
			}
		}
	}
}
