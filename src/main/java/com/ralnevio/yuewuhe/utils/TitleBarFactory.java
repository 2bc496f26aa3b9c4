/*
 * Builds the title bars used across the app's screens. Each factory method picks a title and,
 * where needed, a right-hand text or icon, then hands off to a few core builders:
 * createNamedTitleBar, createTwoButtonColorBar, createTitleBarWithIcon, createSimpleLayoutBar,
 * createTitledActionBar and createTitledEditBar. Those core builders chain TitleBar setters and
 * finish with build(), while the ActionBarBuilder and SearchBarBuilder methods configure their
 * builders directly and return them already built. Styling hinges on the shared static
 * AppSettings.displayMode: value 2 adds the top_return back icon, a gray_40 title, a white bar and
 * mode-specific icons, and any other value sets only the title and the action. A few titles also
 * switch on the global AppConfig.accountId, and no method keeps state, so each call returns a new
 * bar.
 */
package com.ralnevio.yuewuhe.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.widget.RelativeLayout;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.config.AppConfig;
import com.ralnevio.yuewuhe.config.AppSettings;
import com.ralnevio.yuewuhe.view.titlebar.ActionBarBuilder;
import com.ralnevio.yuewuhe.view.titlebar.SearchBarBuilder;
import com.ralnevio.yuewuhe.view.titlebar.TitleBar;

/**
 * <p>
 * Description: 标题工厂
 * </p>
 * 
 */
@SuppressLint("ResourceAsColor")
public class TitleBarFactory {

	/**
	 * 创建小区标题栏
	 * 
	 * @return
	 */
	public static TitleBar createCommunityTitleBar(Activity activity) {
		// Like most fixed-title screens here, this delegates entirely to createNamedTitleBar, so
		// all display-mode styling comes from there and this method only supplies the literal
		// title.
		return createNamedTitleBar(activity, "小区");
	}

	/**
	 * 创建朝向标题栏
	 * 
	 * @return
	 */
	public static TitleBar createOrientationTitleBar(Activity activity) {
		// Fixed literal title, so it is not resolved through string resources and does not follow
		// the device language.
		return createNamedTitleBar(activity, "朝向");
	}

	/**
	 * 创建装修类型标题栏
	 * 
	 * @return
	 */
	public static TitleBar createDecorationTypeTitleBar(Activity activity) {
		return createNamedTitleBar(activity, "装修类型");
	}

	/**
	 * 创建发帖内容栏
	 * 
	 * @return
	 */
	public static TitleBar createPostContentTitleBar(Activity activity) {
		// The outer displayMode test chooses only the colour for the right-hand text, and
		// createTwoButtonColorBar tests displayMode again to decide the back icon and bar colour.
		// Mode 2 passes android.R.color.white and any other mode passes
		// csc_public_title_operator_text_selector.
		if (AppSettings.displayMode == 2) {
			return createTwoButtonColorBar(activity, "发帖内容", "确定",
					android.R.color.white);
		} else {
			return createTwoButtonColorBar(activity, "发帖内容", "确定",
					R.color.csc_public_title_operator_text_selector);
		}
	}

	/**
	 * 创建选择日期标题栏
	 * 
	 * @return
	 */
	public static TitleBar createDatePickerTitleBar(Activity activity) {
		// Same shape as createPostContentTitleBar: only the title differs, and 确定 is the
		// right-hand text in both modes.
		if (AppSettings.displayMode == 2) {
			return createTwoButtonColorBar(activity, "选择日期", "确定",
					android.R.color.white);
		} else {
			return createTwoButtonColorBar(activity, "选择日期", "确定",
					R.color.csc_public_title_operator_text_selector);
		}
	}

	/**
	 * 创建回复楼主标题栏
	 * 
	 * @return
	 */
	public static TitleBar createReplyToOwnerTitleBar(Activity activity) {
		// Same two-level display-mode branching as the other confirm bars, with a literal title
		// and 确定 as the action.
		if (AppSettings.displayMode == 2) {
			return createTwoButtonColorBar(activity, "回复楼主", "确定",
					android.R.color.white);
		} else {
			return createTwoButtonColorBar(activity, "回复楼主", "确定",
					R.color.csc_public_title_operator_text_selector);
		}
	}
	
	/**
	 * Returns an ActionBarBuilder instead of a TitleBar, with build() already called. The title is
	 * read from string resources on every call. In mode 2 the builder also gets the back and more
	 * icons, a gray_40 title and a white bar. Any other mode sets only the title before building.
	 */
	public static ActionBarBuilder createForumPostDetailsBar(Activity activity){
		
		String titleText = activity.getResources().getString(R.string.forum_post_details_title);
		ActionBarBuilder actionBar = new ActionBarBuilder(activity);
		if(AppSettings.displayMode==2){
			actionBar.setTitle(titleText).setBackIcon(R.drawable.top_return).setMoreIcon(R.drawable.top_more).setTitleColor(R.color.gray_40)
			.setBarColor(android.R.color.white).build();
		}else{
			actionBar.setTitle(titleText).build();
		}
		return actionBar;
	}

	/**
	 * 晒单发表标题栏
	 * 
	 * @param activity
	 * @return
	 */
	public static TitleBar createShowOrderPublishTitleBar(Activity activity) {
		// Literal title with 确定 as the action, and the same colour rule as the other two-button
		// bars.
		if (AppSettings.displayMode == 2) {
			return createTwoButtonColorBar(activity, "晒单发表", "确定",
					android.R.color.white);
		} else {
			return createTwoButtonColorBar(activity, "晒单发表", "确定",
					R.color.csc_public_title_operator_text_selector);
		}
	}

	/**
	 * This bar does not branch on displayMode, so even in mode 2 the right-hand text gets
	 * csc_forum_text_selector instead of white. The back icon and bar colour still switch inside
	 * createTwoButtonColorBar.
	 */
	public static TitleBar createForumApplyTitleBar(Activity activity) {
		return createTwoButtonColorBar(activity,
				activity.getString(R.string.title_forum_apply),
				activity.getString(R.string.opeartor_save),
				R.color.csc_forum_text_selector);
	}

	/**
	 * The title comes from a string resource through activity.getString, so it is resolved against
	 * the activity's current configuration each time the bar is built.
	 */
	public static TitleBar createMyForumIndexTitleBar(Activity activity) {
		return createNamedTitleBar(activity,
				activity.getString(R.string.title_my_forum_index));
	}

	/**
	 * The fixed titles in this group are Java literals rather than resources. Changing their
	 * wording means editing this class, not the strings file.
	 */
	public static TitleBar createPostListTitleBar(Activity activity) {
		return createNamedTitleBar(activity, "帖子列表");
	}

	public static TitleBar createMyVoteTitleBar(Activity activity) {
		return createNamedTitleBar(activity, "我的投票");
	}

	public static TitleBar createMerchantTitleBar(Activity activity) {
		return createNamedTitleBar(activity, "商家");
	}

	public static TitleBar createProductTitleBar(Activity activity) {
		return createNamedTitleBar(activity, "商品");
	}

	public static TitleBar createMyActivityTitleBar(Activity activity) {
		return createNamedTitleBar(activity, "我的活动");
	}

	/**
	 * 创建论坛收藏标题栏
	 * 
	 * @return
	 */
	public static TitleBar createMyForumCollectTitleBar(Activity activity) {

		// The resource title is resolved at call time and then styled by createNamedTitleBar.
		return createNamedTitleBar(activity,
				activity.getString(R.string.title_my_forum_collect));
	}

	/**
	 * The title and the right-hand text both come from string resources. Only the colour handed to
	 * createTwoButtonColorBar depends on displayMode.
	 */
	public static TitleBar createLoginTitleBar(Activity activity) {
		if (AppSettings.displayMode == 2) {
			return createTwoButtonColorBar(activity,
					activity.getString(R.string.title_login),
					activity.getString(R.string.opeartor_register),
					android.R.color.white);
		} else {
			return createTwoButtonColorBar(activity,
					activity.getString(R.string.title_login),
					activity.getString(R.string.opeartor_register),
					R.color.csc_public_title_operator_text_selector);
		}
	}

	/**
	 * Plain named bar with no right-hand action, titled from R.string.title_register.
	 */
	public static TitleBar createRegisterTitleBar(Activity activity) {
		return createNamedTitleBar(activity,
				activity.getString(R.string.title_register));
	}

	/**
	 * 创建修改手机号标题
	 * 
	 * @return
	 */
	public static TitleBar createChangePhoneTitleBar(Activity activity) {
		// Literal title, with no action on the right.
		return createNamedTitleBar(activity, "修改手机号");
	}

	/**
	 * Same pattern as createLoginTitleBar: the title and action both come from resources, and the
	 * colour is chosen by display mode.
	 */
	public static TitleBar createForgetChangeTitleBar(Activity activity) {
		if (AppSettings.displayMode == 2) {
			return createTwoButtonColorBar(activity,
					activity.getString(R.string.title_forget_change),
					activity.getString(R.string.opeartor_ok),
					android.R.color.white);
		} else {
			return createTwoButtonColorBar(activity,
					activity.getString(R.string.title_forget_change),
					activity.getString(R.string.opeartor_ok),
					R.color.csc_public_title_operator_text_selector);
		}
	}

	/**
	 * The title and action text are separate resources, title_forget and opeartor_forget. Only the
	 * action colour varies with display mode.
	 */
	public static TitleBar createForgetTitleBar(Activity activity) {
		if (AppSettings.displayMode == 2) {
			return createTwoButtonColorBar(activity,
					activity.getString(R.string.title_forget),
					activity.getString(R.string.opeartor_forget),
					android.R.color.white);
		} else {
			return createTwoButtonColorBar(activity,
					activity.getString(R.string.title_forget),
					activity.getString(R.string.opeartor_forget),
					R.color.csc_public_title_operator_text_selector);
		}
	}

	public static TitleBar createMoreTitleBar(Activity activity) {
		return createNamedTitleBar(activity,
				activity.getString(R.string.title_more));
	}

	/**
	 * The title is a string resource but the right-hand text is the literal 编辑, so only the title
	 * follows resource localisation.
	 */
	public static TitleBar createMineCollectTitleBar(Activity activity) {
		if (AppSettings.displayMode == 2) {
			return createTwoButtonColorBar(activity,
					activity.getString(R.string.title_mine_collect), "编辑",
					android.R.color.white);
		} else {
			return createTwoButtonColorBar(activity,
					activity.getString(R.string.title_mine_collect), "编辑",
					R.color.csc_public_title_operator_text_selector);
		}
	}

	/**
	 * Plain named bar with a resource title, sharing the back-icon and colour behaviour of
	 * createNamedTitleBar.
	 */
	public static TitleBar createOrderRecordTitleBar(Activity activity) {
		return createNamedTitleBar(activity,
				activity.getString(R.string.oneshop_order_record_title));
	}

	/**
	 * Icon variant: the right-hand resource is a drawable instead of text. Mode 2 uses top_map and
	 * any other mode uses cs_about_intent. The bar is built by createTitleBarWithIcon without a
	 * root layout.
	 */
	public static TitleBar createLocationMapTitleBar(Activity activity) {
		if (AppSettings.displayMode == 2) {
			return createTitleBarWithIcon(activity,
					activity.getString(R.string.title_location),
					R.drawable.top_map);
		} else {
			return createTitleBarWithIcon(activity,
					activity.getString(R.string.title_location),
					R.drawable.cs_about_intent);
		}
	}

	/**
	 * 创建定位标题
	 * 
	 * @return
	 */
	public static TitleBar createLocationTitleBar(Activity activity) {
		// Both branches call createNamedTitleBar with the same title, so the result is the same in
		// either display mode.
		if (AppSettings.displayMode == 2) {
			return createNamedTitleBar(activity,
					activity.getString(R.string.title_location));
		} else {
			return createNamedTitleBar(activity,
					activity.getString(R.string.title_location));
		}
	}

	/**
	 * 创建搜索和标签标题栏
	 * 
	 * @param activity
	 * @return
	 */
	public static SearchBarBuilder createSearchTabBar(Activity activity,
			RelativeLayout root, int accountId) {
		// The accountId argument goes to setType in every branch. In mode 2 it also picks the
		// icons: 1 gives top_code on the left and top_news on the right, and any other value gives
		// top_news on the left and top_add_1 on the right. For example, accountId 3 in mode 2
		// yields top_news on the left and top_add_1 on the right. Outside mode 2 only the type is
		// set before build().
		SearchBarBuilder searchBar = new SearchBarBuilder(activity, root);
		if (AppSettings.displayMode == 2) {
			if (accountId == 1) {
				searchBar.setType(accountId).setTextColor(R.color.gray_40)
						.setSearchBackground(R.drawable.forum_search_post_shape)
						.setSearchIcon(R.drawable.top_search_2).setBarColor(R.color.white)
						.setLeftIcon(R.drawable.top_code).setRightIcon(R.drawable.top_news).build();
			} else {
				searchBar.setType(accountId).setTextColor(R.color.gray_40)
						.setSearchBackground(R.drawable.forum_search_post_shape)
						.setSearchIcon(R.drawable.top_search_2).setBarColor(R.color.white)
						.setLeftIcon(R.drawable.top_news).setRightIcon(R.drawable.top_add_1).build();
			}
		} else {
			searchBar.setType(accountId).build();
		}
		return searchBar;
	}

	/**
	 * 菜单列表标题栏
	 * 
	 * @return
	 */
	public static TitleBar createMenuListBar(Activity activity) {
		// activity.getResources().getString and activity.getString resolve the same resource, so
		// the two styles mixed through this class give the same text.
		return createNamedTitleBar(activity, activity.getResources()
				.getString(R.string.title_menu_list));
	}

	/**
	 * 房屋售租标题
	 * 
	 * @return
	 */
	public static TitleBar createHouseRentSaleBar(Activity activity,
			int accountId) {
		// The title depends on the global AppConfig.accountId, not on the accountId parameter,
		// which only decides whether an icon appears. Trace: a global value of 88, a parameter of
		// 1 and mode 2 give 房屋租售 with top_edit. A global value of 7 and a parameter of 2 give a
		// plain 租房信息 bar.
		String titleText;
		if (AppConfig.accountId == 88) {
			titleText = "房屋租售";
		} else {
			titleText = "租房信息";
		}

		// Only a parameter value of exactly 1 adds the right-hand edit icon. Every other value
		// falls through to a plain named bar with the same title.
		if (accountId == 1) {
			if (AppSettings.displayMode == 2) {
				return createTitleBarWithIcon(activity, titleText,
						R.drawable.top_edit);
			} else {
				return createTitleBarWithIcon(activity, titleText,
						R.drawable.cs_forum_sort_publish);
			}
		} else {
			return createNamedTitleBar(activity, titleText);
		}

	}

	/**
	 * 商家商品搜索栏
	 * 
	 * @param activity
	 * @return
	 */
	public static TitleBar createSearchBar(Activity activity, RelativeLayout root) {
		// Constructed with the caller's root layout and finished with buildSearch() instead of
		// build(), after setSearchMode(true). Mode 2 styles the field with forum_search_post_shape
		// and top_search_2 and puts top_more on the right. Any other mode uses
		// cs_home_item_ec_back, forum_detail_more and public_center_edit_titlebar_shape, and sets
		// no search icon. Both modes use the title 搜索商品.
		TitleBar titleBar = new TitleBar(activity, root);
		if (AppSettings.displayMode == 2) {
			titleBar.setBackIcon(R.drawable.top_return).setRightResource(R.drawable.top_more)
					.setSearchMode(true).setBarColor(R.color.white)
					.setSearchIcon(R.drawable.top_search_2).setTitle("搜索商品")
					.setSearchBackground(R.drawable.forum_search_post_shape)
					.setTitleColor(R.color.gray_40).buildSearch();
		} else {
			titleBar.setBackIcon(R.drawable.cs_home_item_ec_back)
					.setRightResource(R.drawable.forum_detail_more).setSearchMode(true)
					.setTitle("搜索商品")
					.setSearchBackground(R.drawable.public_center_edit_titlebar_shape).buildSearch();
		}
		return titleBar;
	}

	/**
	 * 带编辑按钮的标题栏
	 * 
	 * @param activity
	 * @param title
	 * @return
	 */
	public static TitleBar createEditBar(Activity activity,
			RelativeLayout root, String title) {
		// Forwards to createTitledActionBar with the literal 编辑. Outside mode 2 the action colour
		// is gray_61 rather than the operator selector that most text actions use.
		if (AppSettings.displayMode == 2) {
			return createTitledActionBar(activity, root, title, "编辑",
					android.R.color.white);
		} else {
			return createTitledActionBar(
					activity,
					root,
					title,
					"编辑",
					R.color.gray_61);
		}
	}

	/**
	 * 创建带有视图布局的带有标题和图标的标题栏
	 * 
	 * @param activity
	 * @param root
	 * @param title
	 * @param resourceID
	 * @return
	 */
	public static TitleBar createTitledEditBar(Activity activity,
			RelativeLayout root, String title, int resourceID) {
		// Root-layout counterpart of createTitleBarWithIcon, with the same setter chains. The
		// TitleBar is constructed with the caller's RelativeLayout, resourceID goes straight to
		// setRightResource, and no right-hand text is enabled.
		TitleBar titleBar = new TitleBar(activity, root);
		if (AppSettings.displayMode == 2) {
			titleBar.setTitle(title).setBackIcon(R.drawable.top_return)
					.setTitleColor(R.color.gray_40).setBarColor(android.R.color.white)
					.setRightResource(resourceID).build();
		} else {
			titleBar.setTitle(title).setRightResource(resourceID).build();
		}
		return titleBar;
	}

	/**
	 * 创建带有标题和操作按钮的标题栏，标题为空时创建选择图片的标题
	 * 
	 * @param activity
	 * @param root
	 * @param title
	 *            标题名称
	 * @param buttonName
	 *            按钮的名称
	 * @return
	 */
	public static TitleBar createPicSelectBar(Activity activity,
			RelativeLayout root, String title, String buttonName) {
		// Both display modes make the same choice. When StringUtils.isEmpty reports the title
		// empty, buttonName is ignored and a back-only bar titled R.string.title_pic_select is
		// built. Otherwise buttonName becomes the right-hand action. Only the action colour
		// differs between modes.
		if (AppSettings.displayMode == 2) {
			if (StringUtils.isEmpty(title)) {
				return createSimpleLayoutBar(activity, root,
						activity.getString(R.string.title_pic_select));
			} else {
				return createTitledActionBar(activity, root, title,
						buttonName, android.R.color.white);
			}
		} else {
			if (StringUtils.isEmpty(title)) {
				return createSimpleLayoutBar(activity, root,
						activity.getString(R.string.title_pic_select));
			} else {
				return createTitledActionBar(activity, root, title,
						buttonName,
						R.color.csc_public_title_operator_text_selector);
			}
		}
	}

	/**
	 * 创建带有视图布局、标题和操作按钮的标题栏
	 * 
	 * @param activity
	 * @param root
	 * @param title
	 * @param buttonName
	 * @param resourceID
	 * @return
	 */
	public static TitleBar createTitledActionBar(Activity activity,
			RelativeLayout root, String title, String buttonName, int resourceID) {
		// Same chains as createTwoButtonColorBar, but constructed with root. Here resourceID is
		// the text colour, passed to the same setRightResource that createTitledEditBar feeds with
		// drawables. setShowRightText(true) is set in both branches.
		TitleBar titleBar = new TitleBar(activity, root);
		if (AppSettings.displayMode == 2) {
			titleBar.setTitle(title).setBackIcon(R.drawable.top_return)
					.setTitleColor(R.color.gray_40).setBarColor(android.R.color.white).setShowRightText(true)
					.setRightText(buttonName).setRightResource(resourceID).build();
		} else {
			titleBar.setTitle(title).setShowRightText(true).setRightText(buttonName).setRightResource(resourceID)
					.build();
		}
		return titleBar;
	}

	/**
	 * 带有标题的标题
	 * 
	 * @return
	 */
	public static TitleBar createNamedBar(Activity activity, String title) {
		// Pure alias of createNamedTitleBar. createTitleBarFromText, createTitleBarWithText,
		// createTitleBarForText, createTextTitleBar, createHeadedTitleBar, createTextBar and
		// createLabelTitleBar forward the same way, so a change to createNamedTitleBar changes
		// every one of them.
		return createNamedTitleBar(activity, title);
	}

	/**
	 * Core icon builder behind the map, search, edit, scan and more bars. resourceId is a drawable
	 * id supplied by the caller. Mode 2 sets the back icon, gray_40 title and white bar before the
	 * right resource. Any other mode sets only the title and the right resource. Unlike
	 * createTitledEditBar, the bar is constructed from the activity alone.
	 */
	public static TitleBar createTitleBarWithIcon(Activity activity,
			String title, int resourceId) {
		TitleBar titleBar = new TitleBar(activity);
		if (AppSettings.displayMode == 2) {
			titleBar.setTitle(title).setBackIcon(R.drawable.top_return)
					.setTitleColor(R.color.gray_40).setBarColor(android.R.color.white)
					.setRightResource(resourceId).build();
		} else {
			titleBar.setTitle(title).setRightResource(resourceId).build();
		}
		return titleBar;
	}

	/**
	 * 创建带有标题和操作按钮的标题栏
	 * 
	 * @param activity
	 * @param title
	 * @param buttonName
	 * @return
	 */
	public static TitleBar createTwoButtonBar(Activity activity, String title,
			String buttonName) {
		// Convenience wrapper over createTwoButtonColorBar that applies the default colour rule:
		// white in mode 2, csc_public_title_operator_text_selector otherwise. Many fixed
		// two-button bars in this class repeat the same branch inline instead of calling this
		// method.
		if (AppSettings.displayMode == 2) {
			return createTwoButtonColorBar(activity, title, buttonName,
					android.R.color.white);
		} else {
			return createTwoButtonColorBar(activity, title, buttonName,
					R.color.csc_public_title_operator_text_selector);
		}
	}

	/**
	 * 创建带有标题和操作按钮的标题栏，文本颜色根据参数颜色资源而定
	 * 
	 * @param activity
	 * @param title
	 * @param buttonName
	 * @param resourceID
	 *            资源的颜色id
	 * @return
	 */
	public static TitleBar createTwoButtonColorBar(Activity activity,
			String title, String buttonName, int resourceID) {
		// Core text-action builder behind most two-button bars. resourceID is the colour for the
		// right-hand text, and setShowRightText(true) and setRightText(buttonName) are set in both
		// modes. Mode 2 also adds the top_return back icon, a gray_40 title and a white bar.
		// build() runs before the bar is returned, so callers that disable the action, such as
		// createPersonSignTitleBar, do it on an already built bar.
		TitleBar titleBar = new TitleBar(activity);
		if (AppSettings.displayMode == 2) {
			titleBar.setTitle(title).setBackIcon(R.drawable.top_return)
					.setTitleColor(R.color.gray_40).setBarColor(android.R.color.white).setShowRightText(true)
					.setRightText(buttonName).setRightResource(resourceID).build();
		} else {
			titleBar.setTitle(title).setShowRightText(true).setRightText(buttonName).setRightResource(resourceID)
					.build();
		}
		return titleBar;
	}

	/**
	 * 全部评论标题栏
	 * 
	 * @return
	 */
	public static TitleBar createAllCommentsTitleBar(Activity activity) {
		// Plain literal title routed through createNamedTitleBar.
		return createNamedTitleBar(activity, "全部评论");
	}

	public static TitleBar createMallTitleBar(Activity activity) {
		// The title is built by string concatenation with the shared AppSettings.pointsLabel, read
		// at call time. If the label is null, Java concatenation shows the text null before 商城.
		return createNamedTitleBar(activity, AppSettings.pointsLabel + "商城");
	}

	/**
	 * Same title and builder as createOrderListTitleBar, so the two return equivalent bars.
	 */
	public static TitleBar createOrderPageTitleBar(Activity activity) {
		return createNamedTitleBar(activity, "订单");
	}

	/**
	 * 充值标题栏
	 * 
	 * @param activity
	 * @return
	 */
	public static TitleBar createRechargeTitleBar(Activity activity) {
		// The recharge title uses R.string.my_money_tite_chongzhi, the same resource that
		// createMoneyTitleBar uses for its right-hand text.
		return createNamedTitleBar(activity,
				activity.getString(R.string.my_money_tite_chongzhi));
	}

	/**
	 * 提现标题栏
	 * 
	 * @param activity
	 * @return
	 */
	public static TitleBar createExchangeTitleBar(Activity activity) {
		// Both the title and the right-hand text come from string resources. The branch changes
		// only the colour passed on.
		if (AppSettings.displayMode == 2) {
			return createTwoButtonColorBar(activity, activity.getResources()
					.getString(R.string.my_money_exchange_title), activity
					.getResources().getString(R.string.my_money_exchange_record),
					android.R.color.white);
		} else {
			return createTwoButtonColorBar(
					activity,
					activity.getResources().getString(
							R.string.my_money_exchange_title),
					activity.getResources().getString(
							R.string.my_money_exchange_record),
					R.color.csc_public_title_operator_text_selector);
		}
	}

	/**
	 * Plain named bar with a resource title.
	 */
	public static TitleBar createOneshopMineTitleBar(Activity activity) {
		return createNamedTitleBar(activity,
				activity.getString(R.string.oneshop_in_mine_title_bart));
	}

	/**
	 * Plain named bar with a resource title and no right-hand action.
	 */
	public static TitleBar createIssuedTitleBar(Activity activity) {
		return createNamedTitleBar(activity,
				activity.getString(R.string.fragment_mine_issuce_str));
	}

	/**
	 * 兑换记录标题
	 * 
	 * @return
	 */
	public static TitleBar createExchangeRecordTitleBar(Activity activity) {
		// Literal title with no action.
		return createNamedTitleBar(activity, "兑换记录");
	}

	/**
	 * 外卖首页标题
	 * 
	 * @param activity
	 * @return
	 */
	public static TitleBar createTakeawayHomeTitleBar(Activity activity) {
		// The right-hand resource is a search drawable: top_search in mode 2 and cs_btn_search
		// otherwise. No text action is shown.
		if (AppSettings.displayMode == 2) {
			return createTitleBarWithIcon(activity,
					activity.getString(R.string.takeaway_title_home),
					R.drawable.top_search);
		} else {
			return createTitleBarWithIcon(activity,
					activity.getString(R.string.takeaway_title_home),
					R.drawable.cs_btn_search);
		}
	}

	/**
	 * Identical to createOrderPageTitleBar.
	 */
	public static TitleBar createOrderListTitleBar(Activity activity) {
		return createNamedTitleBar(activity, "订单");
	}

	/**
	 * 配送地址标题
	 * 
	 * @param activity
	 * @return
	 */
	public static TitleBar createDeliveryAddressTitleBar(Activity activity) {
		// The right-hand text 保存 is a literal, while the colour follows the usual display-mode
		// rule.
		if (AppSettings.displayMode == 2) {
			return createTwoButtonColorBar(activity, "配送地址", "保存",
					android.R.color.white);
		} else {
			return createTwoButtonColorBar(activity, "配送地址", "保存",
					R.color.csc_public_title_operator_text_selector);
		}
	}

	public static TitleBar createOrderEvaluateTitleBar(Activity activity) {
		// The title comes from a resource and the action 发表 is a literal.
		if (AppSettings.displayMode == 2) {
			return createTwoButtonColorBar(
					activity,
					activity.getString(R.string.my_order_evaluate_titel_bar),
					"发表", android.R.color.white);
		} else {
			return createTwoButtonColorBar(
					activity,
					activity.getString(R.string.my_order_evaluate_titel_bar),
					"发表", R.color.csc_public_title_operator_text_selector);
		}
	}

	/**
	 * 搜索结果标题
	 * 
	 * @return
	 */
	public static TitleBar createSearchResultTitleBar(Activity activity) {
		// Duplicate of createSearchResultBar: both build a plain 搜索结果 bar.
		return createNamedTitleBar(activity, "搜索结果");
	}

	public static TitleBar createTakeawayOrderTitleBar(Activity activity) {
		return createNamedTitleBar(activity, "外卖订单");
	}

	/**
	 * 全部分类标题
	 * 
	 * @return
	 */
	public static TitleBar createAllCategoriesTitleBar(Activity activity) {
		// Literal title routed through createNamedTitleBar.
		return createNamedTitleBar(activity, "全部分类");
	}

	/**
	 * 活动标题
	 * 
	 * @param activity
	 * @return
	 */
	public static TitleBar createActivityTitleBar(Activity activity) {
		// Uses the edit-icon pair top_edit and cs_forum_sort_publish. createHouseRentSaleBar,
		// createEditActionBar, createActionTitleBar and createUsedTitleBar use the same pair.
		if (AppSettings.displayMode == 2) {
			return createTitleBarWithIcon(activity, "活动", R.drawable.top_edit);
		} else {
			return createTitleBarWithIcon(activity, "活动",
					R.drawable.cs_forum_sort_publish);
		}
	}

	/**
	 * 禁言列表标题栏
	 * 
	 * @return
	 */
	public static TitleBar createMutedListTitleBar(Activity activity) {
		// Literal title with no action.
		return createNamedTitleBar(activity, "禁言列表");
	}

	/**
	 * 资金标题栏
	 * 
	 * @param activity
	 * @return
	 */
	public static TitleBar createMoneyTitleBar(Activity activity) {
		// The right-hand text reuses the recharge string that createRechargeTitleBar shows as its
		// title.
		if (AppSettings.displayMode == 2) {
			return createTwoButtonColorBar(activity, activity.getResources()
					.getString(R.string.my_money_titebar), activity
					.getResources().getString(R.string.my_money_tite_chongzhi),
					android.R.color.white);
		} else {
			return createTwoButtonColorBar(
					activity,
					activity.getResources().getString(
							R.string.my_money_titebar),
					activity.getResources().getString(
							R.string.my_money_tite_chongzhi),
					R.color.csc_public_title_operator_text_selector);
		}
	}

	/**
	 * 订单详情标题
	 * 
	 * @param activity
	 * @return
	 */
	public static TitleBar createOrderDetailsCancelBar(Activity activity) {
		// Right-hand action 取消订单. Compare createOrderDetailsTitleBar, which builds the same title
		// without any action.
		if (AppSettings.displayMode == 2) {
			return createTwoButtonColorBar(activity, "订单详情", "取消订单",
					android.R.color.white);
		} else {
			return createTwoButtonColorBar(activity, "订单详情", "取消订单",
					R.color.csc_public_title_operator_text_selector);
		}
	}

	/**
	 * 订单详情标题
	 * 
	 * @param activity
	 * @return
	 */
	public static TitleBar createOrderDetailsTitleBar(Activity activity) {
		// Plain version of the order details bar, with no right-hand button.
		return createNamedTitleBar(activity, "订单详情");
	}

	/**
	 * 关于我们标题
	 * 
	 * @return
	 */
	public static TitleBar createAboutUsPageBar(Activity activity) {
		// Same resource and builder as createAboutUsTitleBar.
		return createNamedTitleBar(activity,
				activity.getString(R.string.title_about_us));
	}

	/**
	 * 扫码标题
	 * 
	 * @return
	 */
	public static TitleBar createScanTitleBar(Activity activity) {
		// Icon variant: top_information in mode 2 and oneshop_main_gz otherwise, placed as the
		// right resource.
		if (AppSettings.displayMode == 2) {
			return createTitleBarWithIcon(activity, "扫描", R.drawable.top_information);
		} else {
			return createTitleBarWithIcon(activity, "扫描", R.drawable.oneshop_main_gz);
		}
	}

	/**
	 * 商品首页标题栏
	 * 
	 * @return
	 */
	public static ActionBarBuilder createHomeTitleBar(Activity activity) {
		// The title depends on the global AppConfig.accountId: 93 gives 商城首页 and any other id
		// gives 商品首页. build() runs in both branches before the builder is returned, and mode 2
		// adds the back and more icons, title colour and bar colour.
		ActionBarBuilder actionBar = new ActionBarBuilder(activity);
		String titleName;
		if (AppConfig.accountId == 93) {
			titleName = "商城首页";
		} else {
			titleName = "商品首页";
		}
		if (AppSettings.displayMode == 2) {
			actionBar.setTitle(titleName).setBackIcon(R.drawable.top_return)
					.setMoreIcon(R.drawable.top_more).setTitleColor(R.color.gray_40)
					.setBarColor(android.R.color.white).build();
		} else {
			actionBar.setTitle(titleName).build();
		}
		return actionBar;
	}

	/**
	 * Same title resource as createLocationTitleBar and built the same way, so the two are
	 * interchangeable.
	 */
	public static TitleBar createLocationPlainTitleBar(Activity activity) {
		return createNamedTitleBar(activity,
				activity.getString(R.string.title_location));
	}

	/**
	 * 创建选择位置标题
	 * 
	 * @return
	 */
	public static TitleBar createSellLocationTitleBar(Activity activity) {
		// Plain named bar titled from R.string.title_sellocation.
		return createNamedTitleBar(activity,
				activity.getString(R.string.title_sellocation));

	}

	/**
	 * 创建消息通知
	 * 
	 * @return
	 */
	public static TitleBar createNotificationTitleBar(Activity activity) {
		// Plain named bar titled from R.string.title_more_notification.
		return createNamedTitleBar(activity,
				activity.getString(R.string.title_more_notification));
	}

	/**
	 * 创建资讯列表标题
	 * 
	 * @param activity
	 * @return
	 */
	public static TitleBar createNewsIndexTitleBar(Activity activity) {
		// Early return: account 85 uses its own string resource. Every other account falls through
		// to R.string.title_news_index.
		if (AppConfig.accountId == 85) {
			return createNamedTitleBar(activity,
					activity.getString(R.string.title_news_index_zaijiangshan));
		}
		return createNamedTitleBar(activity,
				activity.getString(R.string.title_news_index));
	}

	/**
	 * 创建About标题
	 * 
	 * @return
	 */
	public static TitleBar createAboutUsTitleBar(Activity activity) {
		// Same resource and builder as createAboutUsPageBar, so both return equivalent bars.
		return createNamedTitleBar(activity,
				activity.getString(R.string.title_about_us));

	}

	/**
	 * 创建疯狂购买商品标题
	 * 
	 * @param activity
	 * @return
	 */
	public static TitleBar createPanicBuyTitleBar(Activity activity) {
		// Plain named bar with a resource title.
		return createNamedTitleBar(activity,
				activity.getString(R.string.title_panic_byuy_product));
	}

	/**
	 * 创建推荐标题
	 * 
	 * @return
	 */
	public static TitleBar createRecommendShopTitleBar(Activity activity) {
		return createNamedTitleBar(activity,
				activity.getString(R.string.title_recommend_shop));

	}

	/**
	 * 创建地址管理标题
	 * 
	 * @return
	 */
	public static TitleBar createAddressManagerTitleBar(Activity activity) {
		// Plain named bar with no action, titled from a resource.
		return createNamedTitleBar(activity,
				activity.getString(R.string.title_address_manager));
	}

	/**
	 * 创建举报标题
	 * 
	 * @return
	 */
	public static TitleBar createReportTitleBar(Activity activity) {
		// The title comes from a resource and the action 提交 is a literal. Only the action colour
		// differs by display mode.
		if (AppSettings.displayMode == 2) {
			return createTwoButtonColorBar(activity,
					activity.getString(R.string.title_report), "提交",
					android.R.color.white);
		} else {
			return createTwoButtonColorBar(activity,
					activity.getString(R.string.title_report), "提交",
					R.color.csc_public_title_operator_text_selector);
		}
	}

	/**
	 * 创建反馈标题
	 * 
	 * @return
	 */
	public static TitleBar createFeedbackTitleBar(Activity activity) {
		// Same layout as createReportTitleBar, with the feedback title resource.
		if (AppSettings.displayMode == 2) {
			return createTwoButtonColorBar(activity,
					activity.getString(R.string.title_feedback), "提交",
					android.R.color.white);
		} else {
			return createTwoButtonColorBar(activity,
					activity.getString(R.string.title_feedback), "提交",
					R.color.csc_public_title_operator_text_selector);
		}
	}

	public static TitleBar createImageCropTitleBar(Activity activity) {
		// Literal title and literal 保存 action, with the usual white or selector colour.
		if (AppSettings.displayMode == 2) {
			return createTwoButtonColorBar(activity, "图片裁剪", "保存",
					android.R.color.white);
		} else {
			return createTwoButtonColorBar(activity, "图片裁剪", "保存",
					R.color.csc_public_title_operator_text_selector);
		}

	}

	/**
	 * 创建个人信息标题
	 * 
	 * @return
	 */
	public static TitleBar createPersonInfoTitleBar(Activity activity) {
		// The title and the 保存-style action both come from string resources, with the colour
		// chosen by display mode.
		if (AppSettings.displayMode == 2) {
			return createTwoButtonColorBar(activity,
					activity.getString(R.string.title_person_info),
					activity.getString(R.string.opeartor_save),
					android.R.color.white);
		} else {
			return createTwoButtonColorBar(activity,
					activity.getString(R.string.title_person_info),
					activity.getString(R.string.opeartor_save),
					R.color.csc_public_title_operator_text_selector);
		}

	}

	public static TitleBar createAddressAddTitleBar(Activity activity) {
		// No displayMode branch here, so the selector colour is passed in both modes. The back
		// icon and bar colour still switch inside createTwoButtonColorBar.
		return createTwoButtonColorBar(activity,
				activity.getString(R.string.title_address_add),
				activity.getString(R.string.opeartor_save),
				R.color.csc_public_title_operator_text_selector);
	}

	public static TitleBar createPersonSexTitleBar(Activity activity) {

		return createNamedTitleBar(activity,
				activity.getString(R.string.title_person_sex));
	}

	public static TitleBar createPersonSignTitleBar(Activity activity) {
		TitleBar title;
		if (AppSettings.displayMode == 2) {
			title = createTwoButtonColorBar(activity,
					activity.getString(R.string.title_person_sign),
					activity.getString(R.string.opeartor_ok),
					android.R.color.white);
		} else {
			title = createTwoButtonColorBar(activity,
					activity.getString(R.string.title_person_sign),
					activity.getString(R.string.opeartor_ok),
					R.color.csc_public_title_operator_text_selector);
		}
		// This call runs after build() inside createTwoButtonColorBar, so the returned bar starts
		// with its right action disabled. Nothing in this class enables it again.
		title.setRightEnabled(false);
		return title;
	}

	public static TitleBar createPersonBirthdayTitleBar(Activity activity) {
		return createNamedTitleBar(activity,
				activity.getString(R.string.title_person_birthday));
	}

	public static TitleBar createPwdUpdateTitleBar(Activity activity) {
		return createNamedTitleBar(activity,
				activity.getString(R.string.title_person_pwd_update));
	}

	/**
	 * 创建优惠劵标题
	 * 
	 * @return
	 */
	public static TitleBar createMineCouponTitleBar(Activity activity) {
		return createNamedTitleBar(activity,
				activity.getString(R.string.title_mine_coupon));
	}

	/*
	 * 创建黄页主页标题
	 */

	public static TitleBar createYellowPageIndexTitleBar(Activity activity) {
		// The title is picked by the global account id: 85 and 134 each have their own resource,
		// and every other id uses R.string.title_yellow_page_index.
		String titleText;
		if (AppConfig.accountId == 85) {
			titleText = activity.getResources().getString(
					R.string.title_yellow_page_index_zaijiangshan);
		} else if (AppConfig.accountId == 134) {
			titleText = activity.getResources().getString(
					R.string.title_yellow_page_index_taoxuancheng);
		} else {
			titleText = activity.getResources().getString(
					R.string.title_yellow_page_index);
		}
		// Mode 2 passes the app's own R.color.white rather than the android.R.color.white used by
		// most other bars. The right-hand text is the call-history string.
		if (AppSettings.displayMode == 2) {
			return createTwoButtonColorBar(activity, titleText,
					activity.getString(R.string.opeartor_call_history),
					R.color.white);
		} else {
			return createTwoButtonColorBar(activity, titleText,
					activity.getString(R.string.opeartor_call_history),
					R.color.csc_public_title_operator_text_selector);
		}
	}

	/**
	 * 最近拨打记录标题
	 * 
	 * @return
	 */
	public static TitleBar createRecentCallsTitleBar(Activity activity) {
		// Like the yellow-page index bar, mode 2 passes R.color.white, and the right-hand action
		// text is 清除历史记录.
		if (AppSettings.displayMode == 2) {
			return createTwoButtonColorBar(activity, "最近拨打", "清除历史记录",
					R.color.white);
		} else {
			return createTwoButtonColorBar(activity, "最近拨打", "清除历史记录",
					R.color.csc_public_title_operator_text_selector);
		}
	}

	/**
	 * 黄页全部分类标题
	 * 
	 * @return
	 */
	public static TitleBar createYellowAllTypeTitleBar(Activity activity) {
		return createNamedTitleBar(activity,
				activity.getString(R.string.yellow_alltype_title));
	}

	/**
	 * 纠错提交标题
	 * 
	 * @return
	 */
	public static TitleBar createErrorReportTitleBar(Activity activity) {
		// Outside mode 2 the action colour is gray_61 instead of the operator selector.
		if (AppSettings.displayMode == 2) {
			return createTwoButtonColorBar(activity, "纠错", "提交",
					android.R.color.white);
		} else {
			return createTwoButtonColorBar(activity, "纠错", "提交",
					R.color.gray_61);
		}
	}

	/**
	 * 创建所有评论标题
	 * 
	 * @return
	 */
	public static TitleBar createYellowAllCommentsTitleBar(Activity activity) {
		// Plain named bar with a resource title.
		return createNamedTitleBar(activity,
				activity.getString(R.string.title_yellow_page_all_comments));
	}

	/**
	 * 购物车标题
	 * 
	 * @return
	 */
	public static TitleBar createShopCartTitleBar(Activity activity) {
		// The action is the literal 编辑. Outside mode 2 its colour is gray_61, matching
		// createEditBar.
		if (AppSettings.displayMode == 2) {
			return createTwoButtonColorBar(activity,
					activity.getString(R.string.title_shop_cart), "编辑",
					android.R.color.white);
		} else {
			return createTwoButtonColorBar(
					activity,
					activity.getString(R.string.title_shop_cart),
					"编辑",
					R.color.gray_61);
		}
	}

	/**
	 * 二维码标题
	 * 
	 * @return
	 */
	public static TitleBar createQrCodeTitleBar(Activity activity) {
		// Plain named bar titled from R.string.title_qrcord_bar.
		return createNamedTitleBar(activity,
				activity.getString(R.string.title_qrcord_bar));
	}

	/**
	 * 创建商品详情里面的图片详情标题
	 * 
	 * @return
	 */
	public static TitleBar createProdGraphicDetailsTitleBar(Activity activity) {
		return createNamedTitleBar(activity,
				activity.getString(R.string.title_prod_graphic_details));
	}

	/**
	 * 创建服务菜单标题
	 * 
	 * @return
	 */
	public static TitleBar createServiceMenuTitleBar(Activity activity) {
		// Plain named bar; the title is resolved through getResources().getString.
		return createNamedTitleBar(activity,
				activity.getResources().getString(R.string.title_osservice_menu_list));
	}

	/**
	 * 创建评论或商家详情标题
	 * 
	 * @return
	 */
	public static TitleBar createCommentOrDetailBar(Activity activity,
			int position) {

		// Only position 0 selects 评论. Any other value, negative ones included, gives 商家详情.
		if (position == 0) {
			return createNamedTitleBar(activity, "评论");
		} else {
			return createNamedTitleBar(activity, "商家详情");
		}
	}

	/**
	 * 创建档次设置标题
	 * 
	 * @return
	 */
	public static TitleBar createDetailSettingBar(Activity activity,
			RelativeLayout root) {
		// Passes root through to createTitledActionBar with a literal title and 确定 as the action.
		if (AppSettings.displayMode == 2) {
			return createTitledActionBar(activity, root, "档次设置", "确定",
					android.R.color.white);

		} else {
			return createTitledActionBar(activity, root, "档次设置", "确定",
					R.color.csc_public_title_operator_text_selector);
		}
	}

	/**
	 * 创建带有视图布局的标题
	 * 
	 * @param activity
	 * @param root
	 * @param title
	 * @return
	 */
	public static TitleBar createLayoutTitleBar(Activity activity,
			RelativeLayout root, String title) {
		// Alias of createSimpleLayoutBar that forwards root and title unchanged.
		return createSimpleLayoutBar(activity, root, title);

	}

	/**
	 * 创建确定标题栏
	 * 
	 * @param activity
	 * @param title
	 * @return
	 */
	public static TitleBar createConfirmBar(Activity activity, String title) {
		TitleBar title2;
		if (AppSettings.displayMode == 2) {
			title2 = createTwoButtonColorBar(activity, title,
					activity.getString(R.string.opeartor_ok), R.color.white);
		} else {
			title2 = createTwoButtonColorBar(activity, title,
					activity.getString(R.string.opeartor_ok),
					R.color.csc_public_title_operator_text_selector);
		}

		// Like createPersonSignTitleBar, the right action is disabled after building. Mode 2 uses
		// R.color.white, as the yellow-page bars do.
		title2.setRightEnabled(false);
		return title2;
	}

	public static TitleBar createCustomerServiceTitleBar(Activity activity) {
		// Literal title with no action.
		return createNamedTitleBar(activity, "客服");
	}

	/**
	 * 带有视图的地图图标标题栏
	 * 
	 * @param activity
	 * @param root
	 * @return
	 */
	public static TitleBar createLocationLayoutBar(Activity activity,
			RelativeLayout root) {
		// Root-layout form of createLocationMapTitleBar, with the same top_map and cs_about_intent
		// choice made through createTitledEditBar.
		if (AppSettings.displayMode == 2) {
			return createTitledEditBar(activity, root,
					activity.getString(R.string.title_location),
					R.drawable.top_map);

		} else {
			return createTitledEditBar(activity, root,
					activity.getString(R.string.title_location),
					R.drawable.cs_about_intent);
		}
	}

	/**
	 * 带有视图的纯标题栏，里面还带有后退按钮
	 * 
	 * @param activity
	 * @param root
	 * @param title
	 * @return
	 */
	public static TitleBar createSimpleLayoutBar(Activity activity,
			RelativeLayout root, String title) {
		// Core root-layout builder with no right-hand action. Mode 2 adds the back icon, a gray_40
		// title and a white bar. createLayoutTitleBar, createPaymentDetailBar,
		// createStoreTitleBar, createTakeawayDetailsLayoutBar, createSubmitOrderBar and the
		// empty-title path of createPicSelectBar all end here.
		TitleBar titleBar = new TitleBar(activity, root);
		if (AppSettings.displayMode == 2) {
			titleBar.setTitle(title).setBackIcon(R.drawable.top_return)
					.setTitleColor(R.color.gray_40).setBarColor(android.R.color.white).build();
		} else {
			titleBar.setTitle(title).build();
		}
		return titleBar;
	}

	/**
	 * 根据标题的名称来创建相应的标题栏
	 * 
	 * @param activity
	 * @param titleName
	 * @return
	 */
	public static TitleBar createTitleBarFromText(Activity activity,
			String titleName) {
		return createNamedTitleBar(activity, titleName);
	}

	/**
	 * 最新揭晓
	 * 
	 * @return
	 */
	public static TitleBar createLatestRevealTitleBar(Activity activity) {
		return createNamedTitleBar(activity, "最新揭晓");
	}

	/**
	 * 支付详情标题栏
	 * 
	 * @param activity
	 * @param root
	 * @return
	 */
	public static TitleBar createPaymentDetailBar(Activity activity,
			RelativeLayout root) {
		// Literal title on a root-layout bar with no action.
		return createSimpleLayoutBar(activity, root, "支付详情");
	}

	/**
	 * 根据标题名称来创建标题
	 * 
	 * @param activity
	 * @param titleName
	 * @return
	 */
	public static TitleBar createTitleBarWithText(Activity activity,
			String titleName) {
		return createNamedTitleBar(activity, titleName);
	}

	/**
	 * 往期揭晓
	 * 
	 * @return
	 */
	public static TitleBar createPastRevealTitleBar(Activity activity) {
		return createNamedTitleBar(activity, "往期揭晓");
	}

	public static TitleBar createStoreTitleBar(Activity activity,
			RelativeLayout root) {
		// Root-layout bar titled from R.string.my_order_to_store_titel_bar.
		return createSimpleLayoutBar(activity, root, activity.getResources()
				.getString(R.string.my_order_to_store_titel_bar));
	}

	/**
	 * 根据标题文本用以创建标题栏
	 * 
	 * @param activity
	 * @param text
	 * @return
	 */
	public static TitleBar createTitleBarForText(Activity activity, String text) {
		return createNamedTitleBar(activity, text);
	}

	/**
	 * 中奖记录
	 * 
	 * @return
	 */
	public static TitleBar createWinningRecordTitleBar(Activity activity) {
		return createNamedTitleBar(activity, "中奖记录");
	}

	/**
	 * 外卖详情标题栏
	 * 
	 * @param activity
	 * @param root
	 * @return
	 */
	public static TitleBar createTakeawayDetailsLayoutBar(Activity activity,
														  RelativeLayout root) {
		// Root-layout bar titled from the takeaway order details string, which
		// createCancelOrderBar also uses.
		return createSimpleLayoutBar(activity, root,
				activity.getString(R.string.takeaway_order_details_title));
	}

	/**
	 * 根据标题的文本内容用来创建标题栏
	 * 
	 * @param activity
	 * @param text
	 * @return
	 */
	public static TitleBar createTextTitleBar(Activity activity, String text) {
		return createNamedTitleBar(activity, text);
	}

	/**
	 * 根据标题创建带有更多按钮的标题栏
	 * 
	 * @param activity
	 * @param title
	 * @return
	 */
	public static ActionBarBuilder createDetailActionBar(Activity activity,
														 String title) {

		// Same builder setup as the other detail bars, but the title comes from the caller instead
		// of a resource.
		ActionBarBuilder actionBar = new ActionBarBuilder(activity);
		if (AppSettings.displayMode == 2) {
			actionBar.setTitle(title).setBackIcon(R.drawable.top_return)
					.setMoreIcon(R.drawable.top_more).setTitleColor(R.color.gray_40)
					.setBarColor(android.R.color.white).build();
		} else {
			actionBar.setTitle(title).build();
		}
		return actionBar;
	}

	/**
	 * 搜索结果标题栏
	 * 
	 * @param activity
	 * @return
	 */
	public static TitleBar createSearchResultBar(Activity activity) {
		return createNamedTitleBar(activity, "搜索结果");
	}

	/**
	 * 取消订单标题栏
	 * 
	 * @param activity
	 * @param root
	 * @return
	 */
	public static TitleBar createCancelOrderBar(Activity activity,
			RelativeLayout root) {
		// The title reuses takeaway_order_details_title. Outside mode 2 the 取消订单 action is
		// gray_61.
		if (AppSettings.displayMode == 2) {
			return createTitledActionBar(activity, root,
					activity.getString(R.string.takeaway_order_details_title),
					"取消订单", android.R.color.white);
		} else {
			return createTitledActionBar(activity, root,
					activity.getString(R.string.takeaway_order_details_title),
					"取消订单", R.color.gray_61);
		}
	}

	/**
	 * 依靠字符串来创建标题
	 * 
	 * @param headerText
	 * @return
	 */
	public static TitleBar createHeadedTitleBar(Activity context,
			String headerText) {
		return createNamedTitleBar(context, headerText);
	}

	/**
	 * 往期晒单标题栏
	 * 
	 * @param context
	 * @return
	 */
	public static TitleBar createPastShowOrderTitleBar(Activity context) {
		// Literal title with no action.
		return createNamedTitleBar(context, "往期晒单");
	}

	/**
	 * 提交订单标题栏
	 * 
	 * @param activity
	 * @param root
	 * @return
	 */
	public static TitleBar createSubmitOrderBar(Activity activity,
			RelativeLayout root) {
		// Literal title on a root-layout bar.
		return createSimpleLayoutBar(activity, root, "提交订单");
	}

	/**
	 * 创建带有编辑图标的标题栏
	 * 
	 * @param activity
	 * @param titleName
	 * @return
	 */
	public static TitleBar createEditActionBar(Activity activity,
			String titleName) {
		// Edit-icon bar with a caller-supplied title; createActionTitleBar produces the same
		// result.
		if (AppSettings.displayMode == 2) {
			return createTitleBarWithIcon(activity, titleName,
					R.drawable.top_edit);
		} else {
			return createTitleBarWithIcon(activity, titleName,
					R.drawable.cs_forum_sort_publish);
		}
	}

	/**
	 * 创建带有视图布局的黄页详情标题栏
	 * 
	 * @param activity
	 * @param root
	 * @return
	 */
	public static ActionBarBuilder createYellowDetailTitleBar(Activity activity,
			RelativeLayout root) {
		String titleText;
		if (AppConfig.accountId == 85) {
			titleText = activity.getResources().getString(
					R.string.yellow_detail_title_str_zaijiangshan);
		} else if (AppConfig.accountId == 134) {
			titleText = activity.getResources().getString(
					R.string.yellow_detail_title_str_taoxuancheng);
		} else {
			titleText = activity.getResources().getString(
					R.string.yellow_detail_title_str);
		}
		// This ActionBarBuilder also receives root, unlike the activity-only detail builders in
		// this class.
		ActionBarBuilder actionBar = new ActionBarBuilder(activity, root);
		if (AppSettings.displayMode == 2) {
			actionBar.setTitle(titleText).setBackIcon(R.drawable.top_return)
					.setMoreIcon(R.drawable.top_more).setTitleColor(R.color.gray_40)
					.setBarColor(android.R.color.white).build();
		} else {
			actionBar.setTitle(titleText).build();
		}
		return actionBar;
	}

	/**
	 * 创建晒单记录标题栏
	 * 
	 * @param activity
	 * @return
	 */
	public static TitleBar createShowOrderRecordTitleBar(Activity activity) {
		return createNamedTitleBar(activity, "晒单记录");
	}

	/**
	 * 带有分类名称的标题栏，名称经转换后作为标题
	 * 
	 * @param activity
	 * @param name
	 * @return
	 */
	public static TitleBar createResolvedTitleBar(Activity activity,
			String name) {
		// TextConverter.convert runs first and its return value becomes the title unchanged.
		return createNamedTitleBar(activity, TextConverter.convert(name));
	}

	/**
	 * 大奖详情标题栏
	 * 
	 * @param activity
	 * @return
	 */
	public static ActionBarBuilder createAwardDetailsBar(Activity activity) {
		String titleText = activity.getResources().getString(
				R.string.oneshop_award_details_title);
		ActionBarBuilder actionBar = new ActionBarBuilder(activity);
		if (AppSettings.displayMode == 2) {
			// setShowCart(true) applies in both modes, but only mode 2 sets a cart icon,
			// top_shopping.
			actionBar.setTitle(titleText).setBackIcon(R.drawable.top_return)
					.setMoreIcon(R.drawable.top_more).setTitleColor(R.color.gray_40)
					.setShowCart(true).setCartIcon(R.drawable.top_shopping)
					.setBarColor(android.R.color.white).build();
		} else {
			actionBar.setTitle(titleText).setShowCart(true).build();
		}
		return actionBar;
	}

	/**
	 * 创建带有文本的标题栏
	 * 
	 * @param titleText
	 * @return
	 */
	public static TitleBar createTextBar(Activity activity, String titleText) {
		return createNamedTitleBar(activity, titleText);
	}

	/**
	 * 晒单详情标题栏
	 * 
	 * @param activity
	 * @return
	 */
	public static ActionBarBuilder createShowOrderDetailsBar(Activity activity) {
		String titleText = activity.getResources().getString(
				R.string.oneshop_show_order_details_title);
		// Same detail-bar pattern, with the title from R.string.oneshop_show_order_details_title.
		ActionBarBuilder actionBar = new ActionBarBuilder(activity);
		if (AppSettings.displayMode == 2) {
			actionBar.setTitle(titleText).setBackIcon(R.drawable.top_return)
					.setMoreIcon(R.drawable.top_more).setTitleColor(R.color.gray_40)
					.setBarColor(android.R.color.white).build();
		} else {
			actionBar.setTitle(titleText).build();
		}
		return actionBar;
	}

	/**
	 * 根据对应的标题标签来创建标题
	 * 
	 * @param title
	 * @return
	 */
	public static TitleBar createLabelTitleBar(Activity activity, String title) {
		return createNamedTitleBar(activity, title);
	}

	/**
	 * 二手标题栏
	 * 
	 * @return
	 */
	public static TitleBar createUsedTitleBar(Activity activity) {
		// Account 61 changes only the title resource, to used_title_name_bbg. The edit-icon choice
		// follows the same display-mode rule in both account branches.
		if (AppConfig.accountId == 61) {
			if (AppSettings.displayMode == 2) {
				return createTitleBarWithIcon(activity,
						activity.getString(R.string.used_title_name_bbg),
						R.drawable.top_edit);
			} else {
				return createTitleBarWithIcon(activity,
						activity.getString(R.string.used_title_name_bbg),
						R.drawable.cs_forum_sort_publish);
			}
		} else {
			if (AppSettings.displayMode == 2) {
				return createTitleBarWithIcon(activity,
						activity.getString(R.string.used_title_name),
						R.drawable.top_edit);
			} else {
				return createTitleBarWithIcon(activity,
						activity.getString(R.string.used_title_name),
						R.drawable.cs_forum_sort_publish);
			}
		}

	}

	/**
	 * 根据标题字符串来创建标题
	 * 
	 * @return
	 */
	public static TitleBar createActionTitleBar(Activity activity, String title) {
		// Behaves the same as createEditActionBar, with the same icon pair and builder.
		if (AppSettings.displayMode == 2) {
			return createTitleBarWithIcon(activity, title, R.drawable.top_edit);
		} else {
			return createTitleBarWithIcon(activity, title,
					R.drawable.cs_forum_sort_publish);
		}

	}

	/**
	 * 房屋详情标题栏
	 * 
	 * @param activity
	 * @return
	 */
	public static ActionBarBuilder createHouseDetailBar(Activity activity) {
		String titleText = activity.getResources().getString(
				R.string.house_detail_title);
		// Detail ActionBarBuilder titled from R.string.house_detail_title. build() runs in both
		// branches before it is returned.
		ActionBarBuilder actionBar = new ActionBarBuilder(activity);
		if (AppSettings.displayMode == 2) {
			actionBar.setTitle(titleText).setBackIcon(R.drawable.top_return)
					.setMoreIcon(R.drawable.top_more).setTitleColor(R.color.gray_40)
					.setBarColor(android.R.color.white).build();
		} else {
			actionBar.setTitle(titleText).build();
		}
		return actionBar;
	}

	/**
	 * 创建视图和图标
	 * 
	 * @param activity
	 * @param title
	 * @return
	 */
	public static TitleBar createMoreActionBar(Activity activity, String title) {

		// More-icon bar: top_more in mode 2 and forum_detail_more otherwise, placed through
		// createTitleBarWithIcon.
		if (AppSettings.displayMode == 2) {
			return createTitleBarWithIcon(activity, title, R.drawable.top_more);
		} else {
			return createTitleBarWithIcon(activity, title,
					R.drawable.forum_detail_more);
		}
	}

	/**
	 * 二手标题栏
	 * 
	 * @param activity
	 * @return
	 */
	public static ActionBarBuilder createUsedDetailBar(Activity activity) {
		String titleText = activity.getResources().getString(
				R.string.used_detail_title);
		// Same detail-bar pattern, titled from R.string.used_detail_title.
		ActionBarBuilder actionBar = new ActionBarBuilder(activity);
		if (AppSettings.displayMode == 2) {
			actionBar.setTitle(titleText).setBackIcon(R.drawable.top_return)
					.setMoreIcon(R.drawable.top_more).setTitleColor(R.color.gray_40)
					.setBarColor(android.R.color.white).build();
		} else {
			actionBar.setTitle(titleText).build();
		}
		return actionBar;
	}

	/**
	 * 根据标题名称创建标题栏
	 * 
	 * @param activity
	 * @param title
	 * @return
	 */
	public static TitleBar createNamedTitleBar(Activity activity, String title) {
		// Central builder that most methods in this class funnel into. Each call constructs a new
		// TitleBar from the activity alone, with no root layout. Mode 2 chains the title, the
		// top_return back icon, a gray_40 title colour and a white bar colour before build(). Any
		// other mode sets only the title and then builds.
		TitleBar titleBar = new TitleBar(activity);
		if (AppSettings.displayMode == 2) {
			titleBar.setTitle(title).setBackIcon(R.drawable.top_return)
					.setTitleColor(R.color.gray_40).setBarColor(android.R.color.white).build();
		} else {
			titleBar.setTitle(title).build();
		}
		return titleBar;
	}

	/*
	 * 区县选择
	 */

	public static TitleBar createDistrictSelectBar(Activity activity) {
		// The selection and list bars from here on are plain bars built through
		// createNamedTitleBar. All of them use literal titles except createRecruitListBar.
		return createNamedTitleBar(activity, "区县选择");
	}

	/*
	 * 创建新旧程度标题
	 */

	public static TitleBar createConditionSelectBar(Activity activity) {
		return createNamedTitleBar(activity, "新旧程度");
	}

	/*
	 * 创建类型选择标题
	 */

	public static TitleBar createTypeSelectBar(Activity activity) {
		return createNamedTitleBar(activity, "类型选择");
	}

	/*
	 * 创建结构类型标题
	 */
	public static TitleBar createStructureTypeBar(Activity activity) {
		return createNamedTitleBar(activity, "结构类型");
	}

	/*
	 * 创建分类选择标题
	 */
	public static TitleBar createCategorySelectBar(Activity activity) {
		return createNamedTitleBar(activity, "分类选择");
	}

	/*
	 * 创建任务列表标题
	 */
	public static TitleBar createTaskListBar(Activity activity) {
		return createNamedTitleBar(activity, "任务列表");
	}

	/*
	 * 创建招聘列表标题
	 */

	public static TitleBar createRecruitListBar(Activity activity) {
		// The only bar in this closing group whose title comes from a string resource.
		return createNamedTitleBar(activity,
				activity.getString(R.string.recruit_list_title));
	}

	/*
	 * 创建信息发布
	 */

	public static TitleBar createInfoPublishBar(Activity activity) {
		// Literal title with the action 发布, using the usual colour rule.
		if (AppSettings.displayMode == 2) {
			return createTwoButtonColorBar(activity, "信息发布", "发布",
					android.R.color.white);

		} else {
			return createTwoButtonColorBar(activity, "信息发布", "发布",
					R.color.csc_public_title_operator_text_selector);
		}
	}

	/*
	 * 创建配送专区
	 */

	public static TitleBar createDeliveryZoneBar(Activity activity) {
		// Literal title with the action 统计, using the same colour rule as createInfoPublishBar.
		if (AppSettings.displayMode == 2) {
			return createTwoButtonColorBar(activity, "配送专区", "统计",
					android.R.color.white);

		} else {
			return createTwoButtonColorBar(activity, "配送专区", "统计",
					R.color.csc_public_title_operator_text_selector);

		}
	}

	/**
	 * 创建取消订单标题
	 * 
	 * @return
	 */
	public static TitleBar createDeliveryCancelBar(Activity activity) {
		// Plain literal title with no action.
		return createNamedTitleBar(activity, "配送取消订单");
	}

	public static TitleBar createOrderAcceptDetailsBar(Activity activity) {
		return createNamedTitleBar(activity, "接单详情");
	}

	/*
	 * 个人信息标题栏
	 */
	public static TitleBar createPersonalInfoBar(Activity activity) {
		return createNamedTitleBar(activity, "个人信息");
	}

}
