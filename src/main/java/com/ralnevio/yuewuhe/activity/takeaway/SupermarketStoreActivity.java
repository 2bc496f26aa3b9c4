/*
 * Shows a store's detail page from a TakeAwayOutShopBean that arrives in the launching Intent.
 * initWidget reads that bean once and then fills, in order, the header and info views, the row of
 * trait cells (delivery time, minimum order, delivery fee) and the stacked promotion rows. Every
 * later step reads the shared outShopBean. Clicks go through widgetClick, and isLogined gates the
 * ones that need a user while also caching loginBean for the request calls. A follow or unfollow
 * click disables the button and sends a request; dispatchNetResponse re-enables it and, on a "500"
 * result, flips collect_flag, restyles the button and moves collectCountNum by one.
 */
package com.ralnevio.yuewuhe.activity.takeaway;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.activity.BBGMapActivity;
import com.ralnevio.yuewuhe.activity.LoginActivity;
import com.ralnevio.yuewuhe.activity.MapActivity;
import com.ralnevio.yuewuhe.activity.ShowImageActivity;
import com.ralnevio.yuewuhe.activity.coupon.CouponGetActivity;
import com.ralnevio.yuewuhe.activity.im.ChatMsgWindowActivity;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.config.AppConfig;
import com.ralnevio.yuewuhe.config.LocationCoords;
import com.ralnevio.yuewuhe.core.common.DensityUtils;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.helper.CommonRequestHelper;
import com.ralnevio.yuewuhe.data.helper.MineRemoteRequestHelper;
import com.ralnevio.yuewuhe.data.im.ChatGroupMsgEntity;
import com.ralnevio.yuewuhe.data.takeaway.TakeAwayOutShopBean;
import com.ralnevio.yuewuhe.data.takeaway.TakeAwayOutShopBean.GiveEntity;
import com.ralnevio.yuewuhe.data.takeaway.TakeAwayOutShopBean.ReturnEntity;
import com.ralnevio.yuewuhe.enums.IMMsgFromType;
import com.ralnevio.yuewuhe.utils.DialogUtils;
import com.ralnevio.yuewuhe.utils.IntentUtils;
import com.ralnevio.yuewuhe.utils.MiscUtils;
import com.ralnevio.yuewuhe.utils.PriceUtils;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;
import com.ralnevio.yuewuhe.view.dialog.KeFuDialog;
import com.ralnevio.yuewuhe.view.dialog.WifiConnectDialog;

public class SupermarketStoreActivity extends BaseActivity {
	// 头部布局
	@BindView(id = R.id.iv_store_head)
	private ImageView storeHeadIv;
	@BindView(id = R.id.tv_store_name)
	private TextView storeNameTv;
	@BindView(id = R.id.ratbar_takeaway_level)
	private RatingBar takeawayLevelBar;
	@BindView(id = R.id.tv_sales_flag)
	private TextView salesFlag;
	@BindView(id = R.id.tv_opening_time)
	private TextView openingTimeTv;
	@BindView(id = R.id.tv_address)
	private TextView addressTv;
	@BindView(id = R.id.tv_distance)
	private TextView distanceTv;
	@BindView(click = true, id = R.id.tv_focus)
	private TextView focusTvBtn;
	/**
	 * Follower count shown in collectFlagTv. It is seeded from outShopBean.collect_count in
	 * initDataShow and then only changed by one on each successful follow or unfollow reply, so
	 * the label updates without reloading the bean.
	 */
	private int collectCountNum;
	@BindView(id = R.id.tv_collect_flag)
	private TextView collectFlagTv;
	/**
	 * 特色类型布局
	 */
	@BindView(id = R.id.llayout_trait_type)
	private LinearLayout traitTypeLayout;
	/**
	 * 标志类型布局
	 */
	@BindView(id = R.id.llayout_flag)
	private LinearLayout flagLayout;
	//优惠券布局
	@BindView(click = true, id = R.id.rlayout_store_coupon)
	private RelativeLayout storeCouponLayout;
	// 电话和地图
	@BindView(click = true, id = R.id.ll_callService)
	private LinearLayout callService;
	@BindView(click = true, id = R.id.rlayout_location)
	private RelativeLayout locationLayout;
	@BindView(click = true, id = R.id.iv_call_phone)
	private ImageView callPhoneIv;
	/**
	 * Holds the dialog returned by DialogUtils.showCallDialog from the wifi area. It is set only
	 * when the store has no wifi and a non-blank telephone.
	 */
	Dialog mCallDialog;
	// login bean
	private LoginBean loginBean;
	/**
	 * Store data taken from the Intent extras in initWidget. The builders and most click cases
	 * dereference it, so it must be assigned before any of them run.
	 */
	TakeAwayOutShopBean outShopBean;
	@BindView(click = true, id = R.id.ll_wifi)
	private LinearLayout callWifi;
	// 执照
	@BindView(click = true, id = R.id.tv_charter)
	private TextView charterTv;
	// 客服对话框
	private KeFuDialog dialog;
	/**
	 * Shows either a wifi icon or a phone icon with the no-wifi text, chosen by outShopBean.wifi
	 * in initDataShow; the ll_wifi click follows the same branch.
	 */
	@BindView(id=R.id.ll_wifi_txt)
	private TextView callwifiTxt;

	/**
	 * 如果没登录就跳到登录界面
	 */
	private boolean isLogined() {
		// The login bean is read again on every call, so a login completed in LoginActivity after
		// this screen opened counts. When it is null, the action is dropped and the user must tap
		// again after logging in.
		loginBean = mAppcation.getLoginBean();
		if (loginBean == null) {
			IntentUtils.startActivity(mContext, LoginActivity.class);
			return false;
		}
		return true;
	}

	@Override
	public void initWidget() {
		super.initWidget();

		TitleBarFactory.createCommentOrDetailBar(this, 2);

		// The launching Intent must carry extras with a serialized TakeAwayOutShopBean under the
		// key "marekt_data", spelled exactly as here.
		outShopBean = (TakeAwayOutShopBean) getIntent().getExtras()
				.getSerializable("marekt_data");
		// 初始化数据
		initDataShow();
		// 初始化特色类型
		iniTrainTypeLayout();
		// 初始化标志类型
		initTypeFlagLayout();
	}

	
	
	/**
	 * 获取标志类型布局
	 */
	private void initTypeFlagLayout() {
		// Vertical padding for each promotion row: 15dp is converted to pixels, then passed
		// through pxToSp. The result goes to setPadding, which takes pixels.
		int padding = DensityUtils.pxToSp(mContext,
				DensityUtils.dpToPx(mContext, 15));

		// All deduct rules are joined into one row as 满{cost}减{money}, with both amounts passed
		// through PriceUtils.formatPrice. For example, two rules give two segments with one ",\t"
		// between them.
		if (outShopBean.deduct != null && outShopBean.deduct.size() > 0) {
			TextView textView = new TextView(mContext);
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < outShopBean.deduct.size(); i++) {
				sb.append("满"
						+ PriceUtils.formatPrice("" + outShopBean.deduct.get(i).cost)
						+ "减"
						+ PriceUtils.formatPrice(""
								+ outShopBean.deduct.get(i).money));
				// The separator is skipped after the last rule, so the text never ends with a
				// comma.
				if (i < outShopBean.deduct.size() - 1) {
					sb.append(",\t");
				}
			}
			textView.setText(sb.toString());
			/**
			 * 设置左边图片
			 */
			Drawable drawable = mContext.getResources().getDrawable(
					R.drawable.takeaway_reduce_flag_ic);
			// setCompoundDrawables draws the drawable at its current bounds, so the bounds must be
			// set first or the icon has no size. The same step appears in every row builder below.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			textView.setCompoundDrawables(drawable, null, null, null);
			textView.setCompoundDrawablePadding(10);
			textView.setPadding(0, padding, 0, padding);
			textView.setTextSize(DensityUtils.pxToSp(mContext,
					DensityUtils.dpToPx(mContext, 13)));
			textView.setTextColor(mContext.getResources()
					.getColor(R.color.gray_8e));
			flagLayout.addView(textView);

			// The dotted divider is added only when a give or return row will follow, so no
			// divider trails the last row.
			if ((outShopBean.giveEntity != null && outShopBean.giveEntity.size() > 0)
					|| (outShopBean.returnEntity != null && outShopBean.returnEntity
							.size() > 0)) {

				View lineView = new View(mContext);
				lineView.setBackgroundResource(R.drawable.cs_dot_line);
				lineView.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, 2));
				flagLayout.addView(lineView);
			}
		}

		// Only the first give entity is shown, as 满{cost}赠送{name}{count}份; any further entries in
		// the list are not displayed.
		if (outShopBean.giveEntity != null && outShopBean.giveEntity.size() > 0) {
			//买就赠送
			GiveEntity giveEntity=outShopBean.giveEntity.get(0);
			TextView textView = new TextView(mContext);
			StringBuilder sb=new StringBuilder();
			sb.append("满"+PriceUtils.formatPrice(""+giveEntity.cost)).append("赠送"+giveEntity.name).append(giveEntity.count+"份");
			textView.setText(sb.toString());
			/**
			 * 设置左边图片
			 */
			Drawable drawable = mContext.getResources().getDrawable(
					R.drawable.takeaway_give_flag_ic);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			textView.setCompoundDrawables(drawable, null, null, null);
			textView.setCompoundDrawablePadding(10);
			textView.setPadding(0, padding, 0, padding);
			textView.setTextSize(DensityUtils.pxToSp(mContext,
					DensityUtils.dpToPx(mContext, 13)));
			textView.setTextColor(mContext.getResources()
					.getColor(R.color.gray_8e));
			flagLayout.addView(textView);

			// The divider goes in only when a return row comes next, which keeps the same
			// no-trailing-divider rule as above.
			if (outShopBean.returnEntity != null
					&& outShopBean.returnEntity.size() > 0) {

				View lineView = new View(mContext);
				lineView.setBackgroundResource(R.drawable.cs_dot_line);
				lineView.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, 2));
				flagLayout.addView(lineView);
			}
		}
		
		// Only the first return entity is shown. Its text reads 每满{cost}元返{money}元红包,
		// {max_money}元封顶, with each amount passed through formatPrice.
		if(outShopBean.returnEntity!=null&&outShopBean.returnEntity.size()>0){
			//返现红包
			ReturnEntity returnEntity=outShopBean.returnEntity.get(0);
			TextView textView = new TextView(mContext);
			StringBuilder sb=new StringBuilder();
			sb.append("每满"+PriceUtils.formatPrice(""+returnEntity.cost)).append("元返"+PriceUtils.formatPrice(""+returnEntity.money)).append("元红包, "+PriceUtils.formatPrice(""+returnEntity.max_money)+"元封顶");
			textView.setText(sb.toString());
			/**
			 * 设置左边图片
			 */
			Drawable drawable = mContext.getResources().getDrawable(
					R.drawable.takeaway_back_flag_ic);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			textView.setCompoundDrawables(drawable, null, null, null);
			textView.setCompoundDrawablePadding(10);
			textView.setPadding(0, padding, 0, padding);
			textView.setTextSize(DensityUtils.pxToSp(mContext,
					DensityUtils.dpToPx(mContext, 13)));
			textView.setTextColor(mContext.getResources()
					.getColor(R.color.gray_8e));
			flagLayout.addView(textView);
		}
		
	}

	/**
	 * 获取特色布局
	 */
	private void iniTrainTypeLayout() {

		// Uses the same padding conversion as the promotion rows. Each cell below gets weight 1
		// with wrap-content width, so the cells share the spare width of traitTypeLayout.
		int padding = DensityUtils.pxToSp(mContext,
				DensityUtils.dpToPx(mContext, 15));

		// The delivery-time cell appears only for a non-empty transit_time. For example,
		// transit_time "30" reads 30分钟送达.
		if (!TextUtils.isEmpty(outShopBean.transit_time)) {
			// 送达时间
			TextView time = new TextView(mContext);
			time.setText(outShopBean.transit_time + "分钟送达");
			/**
			 * 设置左边图片
			 */
			Drawable drawable = mContext.getResources().getDrawable(
					R.drawable.takeaway_time_ic);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			time.setCompoundDrawables(drawable, null, null, null);
			time.setCompoundDrawablePadding(5);
			time.setPadding(0, padding, 0, padding);
			time.setTextSize(DensityUtils.pxToSp(mContext,
					DensityUtils.dpToPx(mContext, 16)));
			time.setTextColor(mContext.getResources().getColor(
					R.color.takeaway_store_flag_text));
			time.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			traitTypeLayout.addView(time);
		}

		// A minimum-order cell is always added: the formatted least_money when it is non-zero,
		// otherwise the literal 0元起送.
		if (outShopBean.least_money != 0) {
			// 起送金额
			TextView startSend = new TextView(mContext);
			startSend.setText(PriceUtils.formatPrice("" + outShopBean.least_money)
					+ "元起送");
			/**
			 * 设置左边图片
			 */
			Drawable drawable = mContext.getResources().getDrawable(
					R.drawable.takeaway_moeny_ic);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			startSend.setCompoundDrawables(drawable, null, null, null);
			startSend.setCompoundDrawablePadding(5);
			startSend.setPadding(0, padding, 0, padding);
			startSend.setTextSize(DensityUtils.pxToSp(mContext,
					DensityUtils.dpToPx(mContext, 16)));
			startSend.setTextColor(mContext.getResources().getColor(
					R.color.takeaway_store_flag_text));
			startSend.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			traitTypeLayout.addView(startSend);
		} else {
			// 起送金额
			TextView startSend = new TextView(mContext);
			startSend.setText("0元起送");
			/**
			 * 设置左边图片
			 */
			Drawable drawable = mContext.getResources().getDrawable(
					R.drawable.takeaway_moeny_ic);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			startSend.setCompoundDrawables(drawable, null, null, null);
			startSend.setCompoundDrawablePadding(5);
			startSend.setPadding(0, padding, 0, padding);
			startSend.setTextSize(DensityUtils.pxToSp(mContext,
					DensityUtils.dpToPx(mContext, 16)));
			startSend.setTextColor(mContext.getResources().getColor(
					R.color.takeaway_store_flag_text));
			startSend.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			traitTypeLayout.addView(startSend);
		}

		// When a send_fee list exists, a linear scan keeps the smallest fee. For example, fees 8,
		// 5, 6 give 5, shown as 外送费5元起 after formatPrice. Without a list, the flat shipping_fee is
		// used instead.
		if (outShopBean.send_fee != null && outShopBean.send_fee.size() > 0) {
			// 外送费
			double least_send_fee = outShopBean.send_fee.get(0).fee;
			for (int i = 1; i < outShopBean.send_fee.size(); i++) {
				if (least_send_fee > outShopBean.send_fee.get(i).fee) {
					least_send_fee = outShopBean.send_fee.get(i).fee;
				}
			}
			setSendFeeView("外送费"
					+ PriceUtils.formatPrice("" + least_send_fee) + "元起", padding);
		} else if (outShopBean.shipping_fee != 0) {
			setSendFeeView(PriceUtils.formatPrice("" + outShopBean.shipping_fee)
					+ "元外送费", padding);
		} else if (outShopBean.shipping_fee == 0) {
			setSendFeeView("0元外送费", padding);
		} else {
			// 布局填充
			TextView textView = new TextView(mContext);
			textView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			traitTypeLayout.addView(textView);
		}

		// When least_money is 0 and shipping_fee is non-zero, an empty cell with width 0 and
		// weight 1 is appended. This adds one more share of the row's spare width. The check runs
		// even when the fee text came from the send_fee list.
		if(outShopBean.least_money == 0&&outShopBean.shipping_fee != 0){
			// 布局填充
			TextView textView = new TextView(mContext);
			textView.setLayoutParams(new LinearLayout.LayoutParams(
					0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			traitTypeLayout.addView(textView);
		}
	}

	/**
	 * Builds the delivery-fee cell with the given text. It uses the same size, color, padding and
	 * weight as the other trait cells, so all cells in the row line up.
	 */
	private void setSendFeeView(String text, int padding) {
		TextView startSend = new TextView(mContext);
		startSend.setText(text);
		/**
		 * 设置左边图片
		 */
		Drawable drawable = mContext.getResources().getDrawable(
				R.drawable.takeaway_outside_ic);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		startSend.setCompoundDrawables(drawable, null, null, null);
		startSend.setCompoundDrawablePadding(5);
		startSend.setPadding(0, padding, 0, padding);
		startSend.setTextSize(DensityUtils.pxToSp(mContext,
				DensityUtils.dpToPx(mContext, 16)));
		startSend.setTextColor(mContext.getResources().getColor(
				R.color.takeaway_store_flag_text));
		startSend.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		traitTypeLayout.addView(startSend);
	}

	/**
	 * 设置数据显示
	 */
	private void initDataShow() {
		// Fills the header and info views straight from outShopBean; nothing here calls the
		// network.
		new ImageLoader().display(storeHeadIv, outShopBean.picture);
		storeNameTv.setText(outShopBean.name);
		// 评分
		takeawayLevelBar.setRating(Math.round(outShopBean.score/2.0F));
		// 销量
		salesFlag.setText("销量　" + outShopBean.sale_count);
		// 营业时间
		if (!StringUtils.isBlank(outShopBean.rest_from)
				&& !StringUtils.isBlank(outShopBean.rest_to)) {
			String value = outShopBean.from_time + "-" + outShopBean.rest_from
					+ "  " + outShopBean.rest_to + "-" + outShopBean.to_time;
			openingTimeTv.setText(Html.fromHtml(MiscUtils.buildColoredText(
					"营业时间\t", value, getResources().getColor(R.color.gray_c6))));
		} else {
			openingTimeTv.setText(Html.fromHtml(MiscUtils.buildColoredText(
					"营业时间\t", outShopBean.from_time + "-" + outShopBean.to_time,
					getResources().getColor(R.color.gray_c6))));
		}

		// 地址
		addressTv.setText(outShopBean.address);
		// 距离
		if (!StringUtils.isBlank(outShopBean.longitude)
				&& !StringUtils.isBlank(outShopBean.latitude)) {
			distanceTv.setText(MiscUtils.formatDistance(
					LocationCoords.longitude,
					LocationCoords.latitude,
					Double.parseDouble(outShopBean.longitude),
					Double.parseDouble(outShopBean.latitude)));
		}
		// 关注
		if (outShopBean.collect_flag == 0) {
			focusTvBtn.setText("+关注");
			focusTvBtn.setTextColor(getResources().getColor(
					android.R.color.white));
			focusTvBtn.setPadding(DensityUtils.dpToPx(mContext, 10),
					DensityUtils.dpToPx(mContext, 5),
					DensityUtils.dpToPx(mContext, 10),
					DensityUtils.dpToPx(mContext, 5));
			// View.setBackground exists only from API 16 (JELLY_BEAN), so older devices use the
			// deprecated setBackgroundDrawable.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				focusTvBtn.setBackground(getResources().getDrawable(
						R.drawable.cs_find_prod_nowbuy_selector));
			} else {
				focusTvBtn.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.cs_find_prod_nowbuy_selector));
			}

		} else {
			focusTvBtn.setPadding(DensityUtils.dpToPx(mContext, 10),
					DensityUtils.dpToPx(mContext, 5),
					DensityUtils.dpToPx(mContext, 10),
					DensityUtils.dpToPx(mContext, 5));
			focusTvBtn.setTextColor(getResources().getColor(R.color.gray_4a));
			focusTvBtn.setText("取消关注");
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
				focusTvBtn.setBackground(getResources().getDrawable(
						R.drawable.cs_gray_round_normal));
			} else {
				focusTvBtn.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.cs_gray_round_normal));
			}

		}
		
		// A coupon value of 0 hides the coupon row; any other value shows it, which makes its
		// click reachable.
		if(outShopBean.coupon==0){
			storeCouponLayout.setVisibility(View.GONE);
		}else{
			storeCouponLayout.setVisibility(View.VISIBLE);
		}

		// 关注数量
		collectCountNum = outShopBean.collect_count;
		collectFlagTv.setText("关注　" + collectCountNum);
		
		
		if (outShopBean != null)
			if (outShopBean.wifi == 1) {
				Drawable drawable = getResources().getDrawable(
						R.drawable.find_business_wifi);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight());
				callwifiTxt.setCompoundDrawables(drawable,
						null, null, null);
			} else {
				Drawable drawable = getResources().getDrawable(
						R.drawable.phone_03);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight());
				callwifiTxt.setCompoundDrawables(drawable,
						null, null, null);
				callwifiTxt.setText(getString(R.string.find_no_wifi_callphone));
			}
	}

	@Override
	protected void dispatchNetResponse(String result, int callFlag,
			String detail, Object data) {
		// Per the existing labels, flag 1794 carries the unfollow reply and 1795 the follow reply.
		// For both, the button is re-enabled and the progress dialog dismissed whatever the
		// result, so a failed request leaves the state unchanged but the button usable again.
		switch (callFlag) {
		case 1794:
			// 取消关注
			focusTvBtn.setEnabled(true);
			cancelProgressDialog();
			// Only a "500" result switches to the follow style and decrements the count. For
			// example, 12 becomes 11.
			if ("500".equals(result)) {
				outShopBean.collect_flag = 0;
				focusTvBtn.setText("+关注");
				focusTvBtn.setTextColor(getResources().getColor(
						android.R.color.white));
				focusTvBtn.setPadding(DensityUtils.dpToPx(mContext, 10),
						DensityUtils.dpToPx(mContext, 5),
						DensityUtils.dpToPx(mContext, 10),
						DensityUtils.dpToPx(mContext, 5));
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					focusTvBtn.setBackground(getResources().getDrawable(
							R.drawable.cs_find_prod_nowbuy_selector));
				} else {
					focusTvBtn.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.cs_find_prod_nowbuy_selector));
				}
				collectCountNum--;
				collectFlagTv.setText("关注　" + collectCountNum);
			}
			break;
		case 1795:
			// 关注
			focusTvBtn.setEnabled(true);
			cancelProgressDialog();
			// Only a "500" result sets collect_flag to 1, switches to the unfollow style and
			// increments the count. For example, 12 becomes 13.
			if ("500".equals(result)) {
				outShopBean.collect_flag = 1;
				focusTvBtn.setPadding(DensityUtils.dpToPx(mContext, 10),
						DensityUtils.dpToPx(mContext, 5),
						DensityUtils.dpToPx(mContext, 10),
						DensityUtils.dpToPx(mContext, 5));
				focusTvBtn.setTextColor(getResources().getColor(R.color.gray_4a));
				focusTvBtn.setText("取消关注");
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
					focusTvBtn.setBackground(getResources().getDrawable(
							R.drawable.cs_gray_round_normal));
				} else {
					focusTvBtn.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.cs_gray_round_normal));
				}

				collectCountNum++;
				collectFlagTv.setText("关注　" + collectCountNum);
			}
			break;
		}
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.supermarket_activity_store);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		// collect_flag 1 sends the delete request with the id as a String; any other value sends
		// the collection request with the raw id. Both pass 4 and the cached loginBean.id. The
		// button stays disabled until dispatchNetResponse runs.
		case R.id.tv_focus:// 关注
			if (isLogined()) {
				if (outShopBean != null && outShopBean.collect_flag == 1) {
					focusTvBtn.setEnabled(false);
					// 取消关注
					MineRemoteRequestHelper.deteteCollectData(this, 4, ""
							+ outShopBean.id, loginBean.id);
				} else {
					focusTvBtn.setEnabled(false);
					// 添加关注
					CommonRequestHelper.collection(this, outShopBean.id, 4,
							loginBean.id);
				}
			}
			break;
		case R.id.ll_callService:
			// With clerk_cnt above 0, a KeFuDialog for the store id is created on first use and
			// reused after that. Otherwise a chat opens directly with the store's user, who is
			// marked as a person sender.
			if (isLogined()&&outShopBean!=null) {
				if (outShopBean.clerk_cnt > 0) {
					if(dialog==null){
						dialog = new KeFuDialog(mContext, outShopBean.id+"");
					}
					
					dialog.show();

				} else {
					Intent msgIntent = new Intent(mContext,
							ChatMsgWindowActivity.class);
					ChatGroupMsgEntity chatGroupMsgEntity = new ChatGroupMsgEntity();
					chatGroupMsgEntity.setSenderId(outShopBean.userid);
					chatGroupMsgEntity.setSenderIcon(outShopBean.headimage);
					chatGroupMsgEntity.setSenderName(outShopBean.nickname);
					chatGroupMsgEntity.setSenderType(IMMsgFromType.PERSON
							.getType());
					// ChatMsgWindowActivity is given the sender entity under this extra key.
					msgIntent.putExtra("KEY_CHATGROUPMSGENTITY", chatGroupMsgEntity);
					startActivity(msgIntent);
				}
			}
			break;
		case R.id.ll_wifi:
			if (outShopBean != null) {
				// wifi == 1 builds a new WifiConnectDialog from wifilist on each click, with a
				// dismiss listener. Otherwise the call dialog opens only for a non-blank
				// telephone; a blank one does nothing and gives no message.
				if (outShopBean.wifi == 1) {
					WifiConnectDialog dialog = new WifiConnectDialog(mContext,
							outShopBean.wifilist);
					dialog.setOnDismissListener(new SupermarketWifiDismissListener(this,
							dialog));
					dialog.show();
				} else {
					if (!StringUtils.isBlank(outShopBean.telephone)) {
						mCallDialog = DialogUtils.showCallDialog(mContext,
								outShopBean.telephone,
								new CallDialogListener(this));
					}
				}
			}
			break;
		case R.id.rlayout_store_coupon:// 优惠券
			// The coupon screen gets the store id as a String under "shop_id_coupons".
			Intent couponIntent=new Intent(mContext, CouponGetActivity.class);
			couponIntent.putExtra("shop_id_coupons", ""+outShopBean.id);
			mContext.startActivity(couponIntent);
			break;
		case R.id.rlayout_location:// 定位
			// goLBSMap takes latitude first and longitude second, the reverse of the order used
			// for the distance call.
			goLBSMap(outShopBean.latitude, outShopBean.longitude);
			break;
		case R.id.iv_call_phone: // 拨打电话
			// Shows the call dialog directly with outShopBean.telephone, without the blank check
			// used in the wifi case. The returned dialog is not kept.
			DialogUtils.showCallDialog(mContext, outShopBean.telephone,
					new CallPhoneListener(this));
			break;
		case R.id.tv_charter:// 营业执照
			// A non-empty certpicture opens ShowImageActivity with a one-element URL array and
			// image_position 1. Otherwise a toast says the store has no business licence.
			if (!TextUtils.isEmpty(outShopBean.certpicture)) {
				Intent intent = new Intent(mContext, ShowImageActivity.class);
				intent.putExtra("imageUrls", new String[] { outShopBean.certpicture });
				intent.putExtra("image_position", 1);
				mContext.startActivity(intent);
			} else {
				ViewInject.toast("该商家没有相关营业执照!");
			}

			break;
		}
	}

	/**
	 * Needs both coordinates non-blank, or it shows the GPS toast. Account ids 61 and 157 open
	 * BBGMapActivity and every other id opens MapActivity. Both screens get the same extras: lat
	 * and lng parsed with Double.valueOf, and csl.map.lbs set to false.
	 */
	private void goLBSMap(String latitude, String longitude) {
		// 地址经纬度
		if (!StringUtils.isBlank(latitude) && !StringUtils.isBlank(longitude)) {
			if (AppConfig.accountId == 61 || AppConfig.accountId == 157) {
				Intent intent = new Intent(mContext, BBGMapActivity.class);
				intent.putExtra("csl.map.lat",
						Double.valueOf(latitude));
				intent.putExtra("csl.map.lng",
						Double.valueOf(longitude));
				intent.putExtra("csl.map.lbs", false);
				startActivity(intent);
			} else {
				Intent intent = new Intent(mContext, MapActivity.class);
				intent.putExtra("csl.map.lat",
						Double.valueOf(latitude));
				intent.putExtra("csl.map.lng",
						Double.valueOf(longitude));
				intent.putExtra("csl.map.lbs", false);
				startActivity(intent);
			}
		} else {
			ViewInject.toast(getString(R.string.toast_gps_null));

		}
	}

}
