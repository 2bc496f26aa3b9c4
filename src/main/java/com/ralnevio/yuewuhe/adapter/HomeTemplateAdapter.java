/*
 * Builds the rows of a home screen list from a list of template entries, one RecyclerView row per
 * entry, with the entry's index type used as the row's view type. onCreateViewHolder turns that
 * view type into a layout and a holder class, using TemplateType and the template number of the
 * entry indexed under that type. onBindViewHolder repeats the same choice to cast the holder, then
 * fills it from the shared HomeResultBean, from the entry's own data, or by refreshing an inner
 * adapter. Binding also stores the most recently bound holder of many kinds in fields, and
 * pauseMedia, resumeMedia, cancelImageLoading and resetImageTags act only on those fields. Holders
 * are built with this adapter and can reach its package-private helpers for forum titles, the
 * login check, the image viewer, service list padding and item sizes.
 */
package com.ralnevio.yuewuhe.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.activity.LoginActivity;
import com.ralnevio.yuewuhe.activity.ShowImageActivity;
import com.ralnevio.yuewuhe.base.BaseApplication;
import com.ralnevio.yuewuhe.core.image.ImageSize;
import com.ralnevio.yuewuhe.core.common.DensityUtils;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.data.AppHomeTemplatesEntity;
import com.ralnevio.yuewuhe.data.HomeResultBean;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.forum.ForumBBsImagsEntity;
import com.ralnevio.yuewuhe.data.forum.ForumBBsListBean;
import com.ralnevio.yuewuhe.data.home.AppRecommendProductEntity;
import com.ralnevio.yuewuhe.data.home.AppServiceEntity;
import com.ralnevio.yuewuhe.enums.TemplateType;
import com.ralnevio.yuewuhe.utils.DateUtils;
import com.ralnevio.yuewuhe.widget.DrawableSpan;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The template index, icon spans and sizes prepared in the constructor are computed once and are
 * not rebuilt if the templates list changes later.
 */
public class HomeTemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * Used to inflate rows, load drawables and start activities, and handed to most holders.
	 */
	Context context;
	private LayoutInflater inflater;
	/**
	 * Stored as passed in, not copied. Row count and view types are read from it at call time,
	 * while templateMap is a snapshot taken in the constructor.
	 */
	private List<AppHomeTemplatesEntity> templates;
	/**
	 * Used directly here only for the red packet and coupon images in onBindViewHolder.
	 */
	ImageLoader imageLoader = new ImageLoader();
	/**
	 * Shared data for the panic buying, shop, news, one-shopping, used, red packet and coupon
	 * rows. It is read on every bind, so it must already hold the matching lists or entities
	 * whenever such rows are present.
	 */
	HomeResultBean homeResult;
	private int lastPosition;
	private RecyclerView recyclerView;
	/**
	 * Maps an index type to the entry indexed for it. onCreateViewHolder relies on it to pick a
	 * template variant, because a view type alone carries no template number.
	 */
	private Map<Integer, AppHomeTemplatesEntity> templateMap;

	/**
	 * indexTemplates, initDrawables and initSizes all finish before the RecyclerView can ask for a
	 * holder. This matters because onCreateViewHolder reads templateMap and setCommunityTitle
	 * needs iconHeight already set.
	 */
	public HomeTemplateAdapter(Context context, RecyclerView recyclerView,
			HomeResultBean homeResult, List<AppHomeTemplatesEntity> templates) {
		this.context = context;
		this.templates = templates;
		this.inflater = LayoutInflater.from(this.context);
		this.homeResult = homeResult;
		this.recyclerView = recyclerView;
		// Always leaves a non-null map, even for a null list, so getTemplateEntity never meets a
		// null map.
		indexTemplates(templates);
		initDrawables(context);
		initSizes();
	}

	/**
	 * Acts only on the holders remembered by the last bind of an Ad row and of a CityNews row that
	 * uses NewsFlipHolder. Before any such bind both fields are null and the call does nothing.
	 */
	public void resumeMedia() {
		if (cityNewsHolder != null) {
			cityNewsHolder.startFlipping();
		}
		if (adHolder != null) {
			adHolder.restartBanner();
		}
	}

	/**
	 * Works on the same two remembered holders as resumeMedia. A CityNews row built with
	 * LocalNewsHolder is never stored, so it is not paused.
	 */
	public void pauseMedia() {
		if (cityNewsHolder != null) {
			cityNewsHolder.cancelTimers();
		}
		if (adHolder != null) {
			adHolder.stopBanner();
		}
	}

	public void setScrollPosition(int position) {
		lastPosition = position;
	}

	/**
	 * Returns null for an index type missing from templateMap. This includes the types of entries
	 * added to the list after construction.
	 */
	public AppHomeTemplatesEntity getTemplateEntity(int templateId) {
		if (templateMap.containsKey(templateId)) {
			return templateMap.get(templateId);
		}
		return null;
	}

	/**
	 * Keys by index type, so entries sharing a type collapse to the last one in list order. For
	 * example, two entries of one type with template 1 then 2 leave only the template 2 entry, and
	 * every row of that type is then created with the template 2 layout. Since onBindViewHolder
	 * casts by each row's own template number, all rows of one index type need the same template
	 * number.
	 */
	private void indexTemplates(List<AppHomeTemplatesEntity> templates) {
		templateMap = new HashMap<Integer, AppHomeTemplatesEntity>();
		if (templates != null) {
			for (AppHomeTemplatesEntity app : templates) {
				templateMap.put(app.getIndexType(), app);
			}
		}
	}

	// 查看大图
	void showImages(int position, List<ForumBBsImagsEntity> urls) {
		// Builds two arrays of equal length in list order, with full-size URLs from pic and
		// thumbnails from thbpic, so index i in both arrays refers to the same image. position is
		// the index the viewer opens at: three images with position 1 open on the second. urls
		// must be non-null; an empty list yields two empty arrays.
		Intent intent = new Intent(context, ShowImageActivity.class);
		String[] bigUrls = new String[urls.size()];
		String[] urlss = new String[urls.size()];
		for (int i = 0; i < urls.size(); i++) {
			bigUrls[i] = urls.get(i).pic;
			urlss[i] = urls.get(i).thbpic;
		}
		intent.putExtra("imageUrls", bigUrls);
		intent.putExtra("image_position", position);
		intent.putExtra("show_small_img", urlss);
		context.startActivity(intent);
	}

	private final String groupBuyTag = "[groupbuy]";
	private final String recommendTag = "[recommed]";
	private final String fastBuyTag = "[fastbuy]";
	private final String limitBuyTag = "[limitbuy]";
	/**
	 * Built once in initDrawables as square spans, all sized from the same 13 dp value passed to
	 * DensityUtils.dpToPx.
	 */
	DrawableSpan tagIcon03 = null;
	DrawableSpan tagIcon05 = null;
	DrawableSpan tagIcon13 = null;
	DrawableSpan tagIcon07 = null;
	StringBuilder builder = null;

	private void initDrawables(Context context) {
		builder = new StringBuilder();
		Drawable iconDrawable = context.getResources().getDrawable(
				R.drawable.commodity_03);
		int iconSize = DensityUtils.dpToPx(context, 13f);
		iconDrawable.setBounds(0, 0, iconSize, iconSize);
		tagIcon03 = new DrawableSpan(iconDrawable);

		iconDrawable = context.getResources().getDrawable(
				R.drawable.commodity_05);
		iconDrawable.setBounds(0, 0, iconSize, iconSize);
		tagIcon05 = new DrawableSpan(iconDrawable);

		iconDrawable = context.getResources().getDrawable(
				R.drawable.commodity_13);
		iconDrawable.setBounds(0, 0, iconSize, iconSize);
		tagIcon13 = new DrawableSpan(iconDrawable);

		iconDrawable = context.getResources().getDrawable(
				R.drawable.commodity_07);
		iconDrawable.setBounds(0, 0, iconSize, iconSize);
		tagIcon07 = new DrawableSpan(iconDrawable);
	}

	/**
	 * Set in initSizes from 15 dp. Every title icon gets this height, with a width scaled to its
	 * drawable's aspect ratio.
	 */
	private int iconHeight;
	/**
	 * This field and the three after it are scratch state shared by every setCommunityTitle call.
	 * Their values matter only within one call and are overwritten by the next.
	 */
	private StringBuilder titleBuilder = new StringBuilder();
	private SpannableString titleSpannable;
	private DrawableSpan iconSpan = null;
	private Drawable iconDrawable;

	// 标题前加置顶、推荐、体育、投票图标，标题后加投票类型和状态图标
	void setCommunityTitle(ForumBBsListBean mData, TextView titleView) {
		// Clears the shared builder first; without this, the previous post's placeholders and
		// title would remain in front of this one.
		titleBuilder.setLength(0);
		// Placeholders are two characters for top ("#D") and recommend ("#R"), and three for the
		// sport or vote type. Each icon span below covers exactly its placeholder's range, so the
		// offsets depend on which flags are set. For example, isTop 1, recommend 1, bbs_type 3 and
		// title "Hi" give "#D#R#SSHi", with spans over 0–2, 2–4 and 4–7, leaving "Hi" from index
		// 7.
		if (mData.isTop == 1) {
			titleBuilder.append("#D");
		}
		if (mData.recommend == 1) {
			titleBuilder.append("#R");
		}
		if (mData.bbs_type == 3) { // 体育帖
			titleBuilder.append("#SS");
		} else if (mData.bbs_type == 2) { // 投票帖
			titleBuilder.append("#VV");
		}
		titleBuilder.append(mData.title);
		// The four branches cover each combination of isTop and recommend being 0 or 1. Each one
		// builds the spannable from the full builder text and gives every appended placeholder its
		// icon.
		if (mData.isTop == 1 && mData.recommend == 1) {
			titleSpannable = new SpannableString(titleBuilder.toString());
			iconDrawable = context.getResources().getDrawable(
					R.drawable.forum_post_digest_icon);
			// Width is iconHeight times the minimum width divided by the minimum height, in
			// integer arithmetic. For example, iconHeight 30 and a 40×20 drawable give a 60×30
			// box. This needs a drawable with a nonzero minimum height.
			iconDrawable.setBounds(0, 0,
					iconHeight * iconDrawable.getMinimumWidth()
							/ iconDrawable.getMinimumHeight(), iconHeight);
			iconSpan = new DrawableSpan(iconDrawable);
			// The span draws the icon in place of its placeholder characters. EXCLUSIVE_EXCLUSIVE
			// keeps it from growing over text inserted at either edge.
			titleSpannable.setSpan(iconSpan, 0, 2,
					SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

			iconDrawable = context.getResources().getDrawable(
					R.drawable.forum_post_recommed_icon);
			iconDrawable.setBounds(0, 0,
					iconHeight * iconDrawable.getMinimumWidth()
							/ iconDrawable.getMinimumHeight(), iconHeight);
			iconSpan = new DrawableSpan(iconDrawable);
			titleSpannable.setSpan(iconSpan, 2, 4,
					SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
			if (mData.bbs_type == 3) { // 体育帖
				iconDrawable = context.getResources().getDrawable(
						R.drawable.forum_post_sport_icon);
				iconDrawable.setBounds(0, 0,
						iconHeight * iconDrawable.getMinimumWidth()
								/ iconDrawable.getMinimumHeight(), iconHeight);
				iconSpan = new DrawableSpan(iconDrawable);
				// Starts at 4 because both two-character flag placeholders come before the type
				// placeholder in this branch.
				titleSpannable.setSpan(iconSpan, 4, 7,
						SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else if (mData.bbs_type == 2) { // 投票帖
				iconDrawable = context.getResources().getDrawable(
						R.drawable.forum_post_vote_icon);
				iconDrawable.setBounds(0, 0,
						iconHeight * iconDrawable.getMinimumWidth()
								/ iconDrawable.getMinimumHeight(), iconHeight);
				iconSpan = new DrawableSpan(iconDrawable);
				titleSpannable.setSpan(iconSpan, 4, 7,
						SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

			titleView.setText(titleSpannable);
		} else if (mData.isTop == 1 && mData.recommend == 0) {
			titleSpannable = new SpannableString(titleBuilder.toString());
			iconDrawable = context.getResources().getDrawable(
					R.drawable.forum_post_digest_icon);
			iconDrawable.setBounds(0, 0,
					iconHeight * iconDrawable.getMinimumWidth()
							/ iconDrawable.getMinimumHeight(), iconHeight);
			iconSpan = new DrawableSpan(iconDrawable);
			titleSpannable.setSpan(iconSpan, 0, 2,
					SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

			if (mData.bbs_type == 3) { // 体育帖
				iconDrawable = context.getResources().getDrawable(
						R.drawable.forum_post_sport_icon);
				iconDrawable.setBounds(0, 0,
						iconHeight * iconDrawable.getMinimumWidth()
								/ iconDrawable.getMinimumHeight(), iconHeight);
				iconSpan = new DrawableSpan(iconDrawable);
				// Only one flag placeholder comes before the type here, so the three-character
				// type placeholder sits at 2–5.
				titleSpannable.setSpan(iconSpan, 2, 5,
						SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else if (mData.bbs_type == 2) { // 投票帖
				iconDrawable = context.getResources().getDrawable(
						R.drawable.forum_post_vote_icon);
				iconDrawable.setBounds(0, 0,
						iconHeight * iconDrawable.getMinimumWidth()
								/ iconDrawable.getMinimumHeight(), iconHeight);
				iconSpan = new DrawableSpan(iconDrawable);
				titleSpannable.setSpan(iconSpan, 2, 5,
						SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

			titleView.setText(titleSpannable);
		} else if (mData.isTop == 0 && mData.recommend == 1) {
			titleSpannable = new SpannableString(titleBuilder.toString());
			iconDrawable = context.getResources().getDrawable(
					R.drawable.forum_post_recommed_icon);
			iconDrawable.setBounds(0, 0,
					iconHeight * iconDrawable.getMinimumWidth()
							/ iconDrawable.getMinimumHeight(), iconHeight);
			iconSpan = new DrawableSpan(iconDrawable);
			titleSpannable.setSpan(iconSpan, 0, 2,
					SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

			if (mData.bbs_type == 3) { // 体育帖
				iconDrawable = context.getResources().getDrawable(
						R.drawable.forum_post_sport_icon);
				iconDrawable.setBounds(0, 0,
						iconHeight * iconDrawable.getMinimumWidth()
								/ iconDrawable.getMinimumHeight(), iconHeight);
				iconSpan = new DrawableSpan(iconDrawable);
				titleSpannable.setSpan(iconSpan, 2, 5,
						SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else if (mData.bbs_type == 2) { // 投票帖
				iconDrawable = context.getResources().getDrawable(
						R.drawable.forum_post_vote_icon);
				iconDrawable.setBounds(0, 0,
						iconHeight * iconDrawable.getMinimumWidth()
								/ iconDrawable.getMinimumHeight(), iconHeight);
				iconSpan = new DrawableSpan(iconDrawable);
				titleSpannable.setSpan(iconSpan, 2, 5,
						SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

			titleView.setText(titleSpannable);
		} else if (mData.isTop == 0 && mData.recommend == 0) {
			// 普通帖
			titleSpannable = new SpannableString(titleBuilder.toString());
			if (mData.bbs_type == 3) { // 体育帖
				iconDrawable = context.getResources().getDrawable(
						R.drawable.forum_post_sport_icon);
				iconDrawable.setBounds(0, 0,
						iconHeight * iconDrawable.getMinimumWidth()
								/ iconDrawable.getMinimumHeight(), iconHeight);
				iconSpan = new DrawableSpan(iconDrawable);
				// With no flag placeholders, the type placeholder takes the first three
				// characters.
				titleSpannable.setSpan(iconSpan, 0, 3,
						SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else if (mData.bbs_type == 2) { // 投票帖
				iconDrawable = context.getResources().getDrawable(
						R.drawable.forum_post_vote_icon);
				iconDrawable.setBounds(0, 0,
						iconHeight * iconDrawable.getMinimumWidth()
								/ iconDrawable.getMinimumHeight(), iconHeight);
				iconSpan = new DrawableSpan(iconDrawable);
				titleSpannable.setSpan(iconSpan, 0, 3,
						SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

			titleView.setText(titleSpannable);
		} else {
			// Reached only when isTop or recommend is neither 0 nor 1. The title is then set
			// without any prefix placeholders, though the suffix icons below are still appended.
			titleView.setText(mData.title);
		}

		// Suffix icons are appended after whichever text was set above, each as its own small
		// spannable whose whole placeholder carries the span. "#SPT" shows the ended icon when
		// DateUtils.isExpired(end_time) is true, and the ongoing icon otherwise.
		if (mData.bbs_type == 3) { // 体育帖
			// 已结束或进行中
			if (DateUtils.isExpired(mData.end_time)) {
				iconDrawable = context.getResources().getDrawable(
						R.drawable.forum_post_over_icon);
			} else {
				iconDrawable = context.getResources().getDrawable(
						R.drawable.forum_post_ing_icon);
			}
			iconDrawable.setBounds(0, 0, iconHeight
					* iconDrawable.getMinimumWidth()
					/ iconDrawable.getMinimumHeight(), iconHeight);
			iconSpan = new DrawableSpan(iconDrawable);
			// A new spannable is made for each appended icon, so after this point titleSpannable
			// no longer holds the title text.
			titleSpannable = new SpannableString("#SPT");
			titleSpannable.setSpan(iconSpan, 0, 4,
					SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
			titleView.append(titleSpannable);
		} else if (mData.bbs_type == 2) { // 投票帖
			// vote_type 0 gets the single-choice icon; any other value takes the else branch. Both
			// branches then append the same ended or ongoing status icon after the choice icon.
			if (mData.vote_type == 0) { // 单选投票
				iconDrawable = context.getResources().getDrawable(
						R.drawable.forum_post_radio_icon);
				iconDrawable.setBounds(0, 0,
						iconHeight * iconDrawable.getMinimumWidth()
								/ iconDrawable.getMinimumHeight(), iconHeight);
				iconSpan = new DrawableSpan(iconDrawable);
				titleSpannable = new SpannableString("#O");
				titleSpannable.setSpan(iconSpan, 0, 2,
						SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
				titleView.append(titleSpannable);
				if (DateUtils.isExpired(mData.end_time)) {
					iconDrawable = context.getResources().getDrawable(
							R.drawable.forum_post_over_icon);
				} else {
					iconDrawable = context.getResources().getDrawable(
							R.drawable.forum_post_ing_icon);
				}
				iconDrawable.setBounds(0, 0, iconHeight
						* iconDrawable.getMinimumWidth()
						/ iconDrawable.getMinimumHeight(), iconHeight);
				iconSpan = new DrawableSpan(iconDrawable);
				titleSpannable = new SpannableString("#SPT");
				titleSpannable.setSpan(iconSpan, 0, 4,
						SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
				titleView.append(titleSpannable);
			} else { // 多选投票
				iconDrawable = context.getResources().getDrawable(
						R.drawable.forum_post_multiple_icon);
				iconDrawable.setBounds(0, 0,
						iconHeight * iconDrawable.getMinimumWidth()
								/ iconDrawable.getMinimumHeight(), iconHeight);
				iconSpan = new DrawableSpan(iconDrawable);
				titleSpannable = new SpannableString("#T");
				titleSpannable.setSpan(iconSpan, 0, 2,
						SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
				titleView.append(titleSpannable);
				if (DateUtils.isExpired(mData.end_time)) {
					iconDrawable = context.getResources().getDrawable(
							R.drawable.forum_post_over_icon);
				} else {
					iconDrawable = context.getResources().getDrawable(
							R.drawable.forum_post_ing_icon);
				}
				iconDrawable.setBounds(0, 0, iconHeight
						* iconDrawable.getMinimumWidth()
						/ iconDrawable.getMinimumHeight(), iconHeight);
				iconSpan = new DrawableSpan(iconDrawable);
				titleSpannable = new SpannableString("#SPT");
				titleSpannable.setSpan(iconSpan, 0, 4,
						SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
				titleView.append(titleSpannable);
			}
		}
	}

	/**
	 * Reads the stored LoginBean under "APP_USER_KEY" from the application's user preferences, and
	 * treats a null result as logged out. On false, the login screen has already been started from
	 * the given context, not from the adapter's field.
	 */
	boolean isUserLogin(Context context) {
		LoginBean currentUser = (LoginBean) BaseApplication.getInstance()
				.getUserPreference(BaseApplication.getInstance())
				.readObject("APP_USER_KEY");
		if (currentUser == null) {
			context.startActivity(new Intent(context, LoginActivity.class));
			return false;
		}
		return true;
	}

	/**
	 * Created in initSizes with this adapter; one instance serves all rows.
	 */
	ProductClickListener viewHelper;
	/**
	 * Square size of one item in a two-column grid, computed once in initSizes.
	 */
	ImageSize itemSize;

	private void initSizes() {
		// iconHeight is set here, so setCommunityTitle depends on the constructor having run
		// initSizes.
		iconHeight = DensityUtils.dpToPx(this.context, 15f);
		viewHelper = new ProductClickListener(this);
		DisplayMetrics dm = DensityUtils.getDisplayMetrics(this.context);
		// Half of the screen width after removing 25 dp, using float division and then truncation.
		// For example, with widthPixels 1080 and 25 dp converting to 75 px, (1080 − 75) / 2 =
		// 502.5, which becomes 502.
		int width = (int) ((dm.widthPixels - DensityUtils.dpToPx(context, 25f)) / 2f);
		itemSize = new ImageSize(width, width);
	}

	@Override
	public int getItemCount() {
		// A null templates list is treated as an empty list rather than an error.
		return this.templates == null ? 0 : this.templates.size();
	}


	@Override
	public int getItemViewType(int position) {
		// Returning the raw index type makes RecyclerView pool holders per index type, so a holder
		// is only reused for rows of the same type. That is why rows of one type have to share a
		// template number.
		return this.templates.get(position).getIndexType();
	}

	/**
	 * 根据模板类型创建Holder
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The entry comes from templateMap rather than from a row, since only the view type is
		// known here.
		RecyclerView.ViewHolder holder = null;
		// Each branch inflates with a null parent, so the XML root's layout_ attributes are not
		// applied and the RecyclerView supplies default layout params.
		View v = null;
		// A view type that TemplateType does not recognise gets the empty layout with BaseHolder.
		TemplateType type = TemplateType.fromValue(viewType);
		AppHomeTemplatesEntity templateEntity = getTemplateEntity(viewType);
		if (type != null) {
			// For OS, PanicBuy, ShopRecommend, CityNews, House, ProductList and Recruit, a missing
			// entry leaves holder null and null is returned. These types therefore need an entry
			// in templateMap.
			switch (type) {
			case Ad:
				// 广告栏
				v = this.inflater.inflate(R.layout.csl_item_home_ad, null);
				holder = new BannerViewHolder(this, context, v);
				break;
			case ShortCut:
				// 导航按钮
				v = this.inflater.inflate(
						R.layout.csl_item_tab_home_short_pager, null);
				holder = new MenuGridViewHolder(this, context, templateEntity, v);
				break;
			case OS:
				// 服务
				if (templateEntity != null) {
					// All OS variants inflate the same layout and differ only in holder class.
					// Template numbers other than 1 to 4 fall back to ServiceHolder4, which is
					// also what the default case in onBindViewHolder expects.
					if (templateEntity.getTemplate() == 1) {
						v = this.inflater.inflate(
								R.layout.csl_home_os_service, null);
						holder = new ServiceHolder4(this, context, templateEntity, v);
					} else if (templateEntity.getTemplate() == 2) {
						v = this.inflater.inflate(
								R.layout.csl_home_os_service, null);
						holder = new ServiceTwoColumnHolder(this, context,
								templateEntity, v);

					} else if (templateEntity.getTemplate() == 3) {
						v = this.inflater.inflate(
								R.layout.csl_home_os_service, null);
						holder = new ServiceHolder12(this, context, templateEntity, v);
					} else if (templateEntity.getTemplate() == 4) {
						v = this.inflater.inflate(
								R.layout.csl_home_os_service, null);
						holder = new ServiceTwoColumnCompactHolder(this, context,
								templateEntity, v);
					} else {
						v = this.inflater.inflate(
								R.layout.csl_home_os_service, null);
						holder = new ServiceHolder4(this, context, templateEntity, v);
					}

				}

				break;

			case PanicBuy:
				// 限时特卖
				if (templateEntity != null) {
					// Layout suffixes do not follow the template numbers. Template 3 uses
					// panicbuying2 and template 2 uses panicbuying1, while template 1 and any
					// other number use the plain layout with PanicBuyingHolder.
					if (templateEntity.getTemplate() == 3) {

						v = this.inflater
								.inflate(
										R.layout.csl_item_tab_home_panicbuying2,
										null);
						holder = new PanicBuyingFiveHolder(this, context,
								templateEntity, v);

					} else if (templateEntity.getTemplate() == 2) {
						v = this.inflater
								.inflate(
										R.layout.csl_item_tab_home_panicbuying1,
										null);
						holder = new PanicBuyingDetailHolder(this, context,
								templateEntity, v);

					} else if (templateEntity.getTemplate() == 1) {

						v = this.inflater.inflate(
								R.layout.csl_item_tab_home_panicbuying, null);
						holder = new PanicBuyingHolder(this, context, templateEntity,
								v);

					} else {
						v = this.inflater.inflate(
								R.layout.csl_item_tab_home_panicbuying, null);
						holder = new PanicBuyingHolder(this, context, templateEntity,
								v);
					}
				}

				break;

			case ShopRecommend:
				// 推荐商家
				if (templateEntity != null) {
					if (templateEntity.getTemplate() == 2) {
						v = this.inflater.inflate(
								R.layout.csl_item_tab_home_br1, null);
						holder = new RecommendedShopsViewHolder(this, context, v);

					} else if (templateEntity.getTemplate() == 1) {
						v = this.inflater.inflate(
								R.layout.csl_item_tab_home_br, null);
						holder = new RecommendedShopViewHolder(this, context, v);

					} else {
						v = this.inflater.inflate(
								R.layout.csl_item_tab_home_br, null);
						holder = new RecommendedShopViewHolder(this, context, v);
					}
				}
				break;

			case CityNews:
				// 本地快报
				if (templateEntity != null) {
					// Only template 2 uses LocalNewsHolder. Templates 1, 3 and any other number
					// use NewsFlipHolder, with template 3 on its own layout; this is the holder
					// type onBindViewHolder remembers for pause and resume.
					if (templateEntity.getTemplate() == 2) {
						v = this.inflater
								.inflate(
										R.layout.csl_item_tab_home_citynews,
										null);

						holder = new LocalNewsHolder(this, context, v);
					} else if (templateEntity.getTemplate() == 1) {
						v = this.inflater.inflate(
								R.layout.csl_item_tab_home_citynews1, null);
						holder = new NewsFlipHolder(this, context, v);

					} else if (templateEntity.getTemplate() == 3) {
						v = this.inflater.inflate(
								R.layout.csl_item_tab_home_citynews3, null);
						holder = new NewsFlipHolder(this, context, v);
					} else {
						v = this.inflater.inflate(
								R.layout.csl_item_tab_home_citynews1, null);
						holder = new NewsFlipHolder(this, context, v);
					}
				}

				break;
			// This type and several others below skip the null check and pass the entry to the
			// holder even when it is null.
			case OneShopping:
				// 一元抢购
				v = this.inflater.inflate(
						R.layout.csl_item_tab_home_oneshop, null);
				holder = new OneShopHolder(this, context, templateEntity, v);
				break;
			case Used:
				// 二手
				v = this.inflater.inflate(R.layout.csl_item_tab_home_used, null);
				holder = new UsedGridViewHolder(this, context, templateEntity, v);
				break;
			case House:
				// 房源速递
				if (templateEntity != null) {
					if (templateEntity.getTemplate() == 2) {
						v = this.inflater.inflate(
								R.layout.csl_item_tab_home_house1, null);
						holder = new HouseListHolder(this, context, v);
					} else if (templateEntity.getTemplate() == 1) {
						v = this.inflater.inflate(
								R.layout.csl_item_tab_home_house, null);
						holder = new HouseGridHolder(this, context, v);

					} else {
						v = this.inflater.inflate(
								R.layout.csl_item_tab_home_house, null);
						holder = new HouseGridHolder(this, context, v);
					}
				}
				break;

			// The forum post holders get neither the context nor the entry; their content arrives
			// only at bind time.
			case BBS_HD:
				// 互动帖
				v = this.inflater.inflate(R.layout.item_forum_post_vote, null);
				holder = new VotePostViewHolder(this, v);
				break;
			case BBS_POST:
				// 主题帖
				v = this.inflater
						.inflate(R.layout.item_forum_post_theme, null);
				holder = new ThemePostViewHolder(this, v);
				break;
			case BBS:
				v = this.inflater
						.inflate(R.layout.csl_item_tab_home_forum, null);
				holder = new ForumListViewHolder(this, context, templateEntity, v);
				break;
			case BBS_HEADER:
				v = this.inflater.inflate(
						R.layout.csl_item_tab_home_forum_title, null);
				holder = new MoreViewHolder(this, v);
				break;
			case GroupBuy:
				// GroupBuy reads the template number without a null check, so it needs a
				// templateMap entry for its index type. Templates 1, 2 and other numbers share one
				// layout and holder; only 3 uses the pager.
				if (templateEntity.getTemplate() == 3) {
					// 团购
					v = this.inflater.inflate(
							R.layout.csl_item_tab_home_grouppurchase3, null);
					holder = new GroupPurchasePagerHolder(this, context,
							templateEntity, v);

				} else if (templateEntity.getTemplate() == 2) {
					// 团购
					v = this.inflater.inflate(
							R.layout.csl_item_tab_home_grouppurchase, null);
					holder = new GroupPurchaseHolder(this, context, templateEntity, v);

				} else if (templateEntity.getTemplate() == 1) {
					// 团购
					v = this.inflater.inflate(
							R.layout.csl_item_tab_home_grouppurchase, null);
					holder = new GroupPurchaseHolder(this, context, templateEntity, v);

				} else {
					// 团购
					v = this.inflater.inflate(
							R.layout.csl_item_tab_home_grouppurchase, null);
					holder = new GroupPurchaseHolder(this, context, templateEntity, v);
				}

				break;
			case JFBuy:
				// 积分换购
				v = this.inflater.inflate(
						R.layout.csl_item_tab_home_jfproduct, null);
				holder = new JfProductHolder(this, context, templateEntity, v);
				break;
			case ProductListHeader:
				v = this.inflater.inflate(
						R.layout.csl_item1_tab_home_surmise_fav_title, null);
				holder = new ProductListTitleViewHolder(this, v);
				break;
			case ProductList:
				if (templateEntity != null) {
					// Template 2 shows one product per row, while template 1 and any other number
					// use the pair holder. onBindViewHolder hands the first a single entity and
					// the second a list.
					if (templateEntity.getTemplate() == 2) {
						v = this.inflater.inflate(
								R.layout.csl_item2_tab_home_surmise_fav1, null);
						holder = new RecommendProductViewHolder(this, v);

					} else if (templateEntity.getTemplate() == 1) {
						v = this.inflater.inflate(
								R.layout.csl_item2_tab_home_surmise_fav2, null);
						holder = new RecommendProductPairViewHolder(this, v);

					} else {
						v = this.inflater.inflate(
								R.layout.csl_item2_tab_home_surmise_fav2, null);
						holder = new RecommendProductPairViewHolder(this, v);
					}
				}
				break;
			case RedPacket:
				// 每日一红包
				v = this.inflater.inflate(R.layout.csl_item_tab_home_redpacket,
						null);
				holder = new RedPacketViewHolder(this, context, v);
				break;
			case Limittime:
				// 限时提醒
				v = this.inflater.inflate(R.layout.csl_item_tab_home_limittime,
						null);
				holder = new LimitTimeHolder(this, context, templateEntity, v);
				break;
			case Coupon:
				// 优惠券
				v = this.inflater.inflate(R.layout.csl_item_tab_home_coupon,
						null);
				holder = new CouponHolder(this, context, v);
				break;
			case Recruit:
				if (templateEntity != null) {
					// Template 2 is the list variant and 3 the horizontal one; 1 or any other
					// number gives the grid.
					if (templateEntity.getTemplate() == 2) {
						v = this.inflater.inflate(
								R.layout.csl_item_tab_home_recruit1, null);
						holder = new RecruitListViewHolder(this, context, v);

					} else if (templateEntity.getTemplate() == 1) {
						v = this.inflater.inflate(
								R.layout.csl_item_tab_home_recruit, null);
						holder = new RecruitGridViewHolder(this, context, v);
					} else if (templateEntity.getTemplate() == 3) {
						v = this.inflater.inflate(
								R.layout.csl_item_tab_home_recruit3, null);
						holder = new RecruitHorizontalViewHolder(this, context, v);
					} else {
						v = this.inflater.inflate(
								R.layout.csl_item_tab_home_recruit, null);
						holder = new RecruitGridViewHolder(this, context, v);
					}
				}
				break;
			// Types that TemplateType recognises but this switch does not list also get the empty
			// layout.
			default:
				// 异常页面
				v = this.inflater
						.inflate(R.layout.csl_item_tab_home_empty, null);
				holder = new BaseHolder(this, context, v);
			}
		} else {
			// 异常页面
			v = this.inflater.inflate(R.layout.csl_item_tab_home_empty, null);
			holder = new BaseHolder(this, context, v);
		}
		return holder;
	}

	/**
	 * Last bound holders for the CityNews flip variants and the Ad row. Binding another row of the
	 * same kind replaces them.
	 */
	private NewsFlipHolder cityNewsHolder;
	private BannerViewHolder adHolder;

	/**
	 * Every cast below assumes the holder was made by the matching branch of onCreateViewHolder
	 * for the same index type and template number, so the two switches must be edited together.
	 * Each branch either binds data into the holder, refreshes an inner adapter that already holds
	 * its data, or only remembers the holder for later calls.
	 */
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		TemplateType type = TemplateType.fromValue(this.templates
				.get(position).getIndexType());
		// An unrecognised index type got the empty BaseHolder row, which has nothing to bind.
		if (type == null) {
			return;
		}
		// The template number and per-row data come from this row's own entry, unlike creation,
		// which used the entry from templateMap.
		AppHomeTemplatesEntity templateEntity = this.templates.get(position);
		switch (type) {
		case Ad:
			// No data is bound here. The holder is only remembered so pauseMedia and resumeMedia
			// can stop and restart its banner.
			adHolder = (BannerViewHolder) holder;

			break;
		case ShortCut:
			shortCutHolder = (MenuGridViewHolder) holder;
			shortCutHolder.menuAdapter.notifyDataSetChanged();
			break;
		case OS:
			// Each OS variant is stored in its own field, so the image methods can reach the grid
			// of whichever variant was bound last.
			switch (templateEntity.getTemplate()) {
			case 1:
				osHolder = (ServiceHolder4) holder;
				osHolder.adapter.notifyDataSetChanged();
				break;
			case 2:
				osTwoHolder = (ServiceTwoColumnHolder) holder;
				osTwoHolder.adapter.notifyDataSetChanged();
				break;
			case 3:
				osThreeHolder = (ServiceHolder12) holder;
				osThreeHolder.adapter.notifyDataSetChanged();
				break;
			case 4:
				osFourHolder = (ServiceTwoColumnCompactHolder) holder;
				osFourHolder.adapter.notifyDataSetChanged();
				break;

			default:
				osHolder = (ServiceHolder4) holder;
				osHolder.adapter.notifyDataSetChanged();
				break;
			}
			break;
		case PanicBuy:
			// All panic buying variants bind the same homeResult list; only the holder class
			// differs.
			switch (templateEntity.getTemplate()) {
			case 1:
				panicBuyHolder = (PanicBuyingHolder) holder;
				panicBuyHolder.bindProducts(homeResult
						.getmPanicProductList());
				break;
			case 2:
				panicBuyTwoHolder = (PanicBuyingDetailHolder) holder;
				panicBuyTwoHolder.bindProducts(homeResult
						.getmPanicProductList());
				break;
			case 3:
				panicBuyThreeHolder = (PanicBuyingFiveHolder) holder;
				panicBuyThreeHolder.bindProducts(homeResult
						.getmPanicProductList());
				break;

			default:
				panicBuyHolder = (PanicBuyingHolder) holder;
				panicBuyHolder.bindProducts(homeResult
						.getmPanicProductList());
				break;
			}
			break;
		case ShopRecommend:
			switch (templateEntity.getTemplate()) {
			case 1:
				shopRecommendHolder = (RecommendedShopViewHolder) holder;
				shopRecommendHolder.bind(homeResult
						.getmRecommendedShopLists());
				break;
			case 2:
				shopRecommendTwoHolder = (RecommendedShopsViewHolder) holder;
				shopRecommendTwoHolder.bindData(homeResult
						.getmRecommendedShopLists());
				break;

			default:
				shopRecommendHolder = (RecommendedShopViewHolder) holder;
				shopRecommendHolder.bind(homeResult
						.getmRecommendedShopLists());
				break;
			}
			break;
		case CityNews:
			switch (templateEntity.getTemplate()) {
			case 1:
				cityNewsHolder = (NewsFlipHolder) holder;
				break;
			// LocalNewsHolder is given its list directly and is not stored, unlike the flip
			// variants.
			case 2:
				((LocalNewsHolder) holder).setNewsList(homeResult.getmNewsList());
				break;
			case 3:
				cityNewsHolder = (NewsFlipHolder) holder;
				break;

			default:
				cityNewsHolder = (NewsFlipHolder) holder;
				break;
			}
			break;
		case OneShopping:
			oneShoppingHolder = (OneShopHolder) holder;
			oneShoppingHolder.adapter.setItems(homeResult
					.getmOneshoppingList());
			oneShoppingHolder.adapter.notifyDataSetChanged();
			break;
		case Used:
			// The used-goods holder is filled from homeResult but kept only in a local, so the
			// image methods do not cover it.
			UsedGridViewHolder usedHolder = (UsedGridViewHolder) holder;
			usedHolder.usedAdapter.setItems(homeResult
					.getmUsedList());
			usedHolder.usedAdapter.notifyDataSetChanged();
			break;
		case House:
			switch (templateEntity.getTemplate()) {
			case 1:
				houseHolder = (HouseGridHolder) holder;
				houseHolder.adapter.notifyDataSetChanged();
				break;
			case 2:
				houseTwoHolder = (HouseListHolder) holder;
				houseTwoHolder.adapter.notifyDataSetChanged();
				break;

			default:
				houseHolder = (HouseGridHolder) holder;
				houseHolder.adapter.notifyDataSetChanged();
				break;
			}
			break;
		// For both forum post types, the entry's data must be a ForumBBsListBean; any other object
		// fails the cast.
		case BBS_HD: // 投票帖
			((VotePostViewHolder) holder)
					.bindData((ForumBBsListBean) templateEntity
							.getTempleteData());
			break;
		case BBS_POST: // 主题帖
			((ThemePostViewHolder) holder)
					.bindData((ForumBBsListBean) templateEntity
							.getTempleteData());
			break;
		// Only the inner adapter is refreshed; no data from homeResult or the entry is passed
		// here.
		case BBS:
			((ForumListViewHolder) holder).listAdapter.notifyDataSetChanged();
			break;
		case BBS_HEADER:
			// Header rows are cast but nothing is bound to them.
			MoreViewHolder moreHolder = (MoreViewHolder) holder;
			break;
		case GroupBuy:
			// Templates 1, 2 and any other number all map to GroupPurchaseHolder, matching the
			// creation rule.
			if (templateEntity.getTemplate() == 3) {
				((GroupPurchasePagerHolder) holder).pagerAdapter
						.notifyDataSetChanged();
			} else if (templateEntity.getTemplate() == 2) {
				((GroupPurchaseHolder) holder).adapter.notifyDataSetChanged();
			} else if (templateEntity.getTemplate() == 1) {
				((GroupPurchaseHolder) holder).adapter.notifyDataSetChanged();
			} else {
				((GroupPurchaseHolder) holder).adapter.notifyDataSetChanged();
			}
			break;
		case JFBuy:
			jfBuyHolder = (JfProductHolder) holder;
			jfBuyHolder.adapter.notifyDataSetChanged();
			break;
		case ProductListHeader:
			ProductListTitleViewHolder productTitleHolder = (ProductListTitleViewHolder) holder;
			break;
		case ProductList:
			switch (templateEntity.getTemplate()) {
			case 1:
				surmiseFavHolder = (RecommendProductPairViewHolder) holder;
				// Template 1 and the default expect a List of AppRecommendProductEntity as entry
				// data, while template 2 expects a single entity. The unchecked list cast itself
				// checks only that the object is a List.
				List<AppRecommendProductEntity> productList=(List<AppRecommendProductEntity>) templateEntity
						.getTempleteData();
				surmiseFavHolder.bind(productList);
				break;
			case 2:
				surmiseFavTwoHolder = (RecommendProductViewHolder) holder;
				surmiseFavTwoHolder
						.bind((AppRecommendProductEntity) templateEntity
								.getTempleteData());
				break;

			default:
				surmiseFavHolder = (RecommendProductPairViewHolder) holder;
				List<AppRecommendProductEntity> productList2=
						(List<AppRecommendProductEntity>) templateEntity
						.getTempleteData();
				surmiseFavHolder.bind(productList2);
				break;
			}

			break;
		case RedPacket:
			redPacketHolder = (RedPacketViewHolder) holder;
			// Needs homeResult.getRedpacketEntity() to be non-null whenever a RedPacket row
			// exists. imageLoader.displayImage runs again on every bind.
			imageLoader.displayImage(redPacketHolder.redPacketImage,
					homeResult.getRedpacketEntity().getImageUrl());
			break;
		case Limittime:
			LimitTimeHolder limitHolder = (LimitTimeHolder) holder;
			// The null check lets a LimitTimeHolder without an inner adapter bind with no effect.
			if (limitHolder.adapter != null) {
				limitHolder.adapter.notifyDataSetChanged();
			}
			break;
		case Coupon:
			// Follows the same rule as the red packet row, with getCouponEntity() needing to be
			// non-null.
			couponHolder = (CouponHolder) holder;
			imageLoader.displayImage(couponHolder.couponImage,
					homeResult.getCouponEntity().getImageUrl());
			break;
		case Recruit:
			// Recruit variants only refresh their inner job adapters. The holder class cast for
			// each template number follows the creation rule.
			switch (templateEntity.getTemplate()) {
			case 1:
				((RecruitGridViewHolder) holder).jobAdapter
						.notifyDataSetChanged();
				break;
			case 2:
				((RecruitListViewHolder) holder).jobAdapter
						.notifyDataSetChanged();
				break;
			case 3:
				((RecruitHorizontalViewHolder) holder).jobAdapter
						.notifyDataSetChanged();
				break;

			default:
				((RecruitGridViewHolder) holder).jobAdapter
						.notifyDataSetChanged();
				break;
			}
			break;
		}
	}

	/**
	 * The holder fields below are set only in onBindViewHolder and point to the most recently
	 * bound holder of their kind. With two rows of one kind, only the later one is reachable here.
	 */
	private MenuGridViewHolder shortCutHolder;

	private ServiceTwoColumnHolder osTwoHolder;
	private ServiceHolder4 osHolder;
	private ServiceHolder12 osThreeHolder;
	private ServiceTwoColumnCompactHolder osFourHolder;

	// 用空服务项补足最后一行
	void padServiceList(List<AppServiceEntity> serviceList, int number) {
		// Modifies the list in place. For example, 10 services with number 4 leave 10 % 4 = 2, so
		// 2 empty entries are added, giving 12. A null or empty list is left alone, a second call
		// adds nothing, and number 0 with a non-empty list throws ArithmeticException from the
		// modulo.
		if (serviceList != null && !serviceList.isEmpty()) {
			int yu = serviceList.size() % number;
			if (yu > 0) {
				int bu = number - yu;
				for (int i = 0; i < bu; i++) {
					serviceList.add(new AppServiceEntity());
				}
			}
		}
	}

	private PanicBuyingHolder panicBuyHolder;

	private PanicBuyingDetailHolder panicBuyTwoHolder;
	private PanicBuyingFiveHolder panicBuyThreeHolder;

	private RecommendedShopViewHolder shopRecommendHolder;
	private RecommendedShopsViewHolder shopRecommendTwoHolder;
	private OneShopHolder oneShoppingHolder;
	private HouseGridHolder houseHolder;
	private HouseListHolder houseTwoHolder;
	private JfProductHolder jfBuyHolder;
	private RecommendProductPairViewHolder surmiseFavHolder;
	private RecommendProductViewHolder surmiseFavTwoHolder;
	private RedPacketViewHolder redPacketHolder;
	private CouponHolder couponHolder;

	/**
	 * Walks only the views of the remembered holders, setting R.id.imgview_cancel to true on each
	 * image and dropping its bitmap. Views found by id are cast to ImageView, so each must be one.
	 * Rows that are not stored in fields, such as used goods, group buy, recruit and product list
	 * rows, are not touched.
	 */
	public void cancelImageLoading() {
		if (shortCutHolder != null) {
			if (shortCutHolder.menuGrid != null) {
				// getChildCount counts the grid's current child views, not adapter items, so items
				// without a view at this moment are not marked.
				for (int i = 0; i < shortCutHolder.menuGrid.getChildCount(); i++) {
					ImageView image = (ImageView) shortCutHolder.menuGrid
							.getChildAt(i).findViewById(R.id.item_menu);
					if (image != null) {
						image.setTag(R.id.imgview_cancel, true);
						image.setImageBitmap(null);
					}
				}
			}
		}

		if (osHolder != null && osHolder.gridView != null) {
			for (int i = 0; i < osHolder.gridView.getChildCount(); i++) {
				ImageView image = (ImageView) osHolder.gridView.getChildAt(i)
						.findViewById(R.id.os_item_img);
				if (image != null) {
					image.setTag(R.id.imgview_cancel, true);
					image.setImageBitmap(null);
				}
			}
		}

		if (osThreeHolder != null && osThreeHolder.gridView != null) {
			for (int i = 0; i < osThreeHolder.gridView.getChildCount(); i++) {
				ImageView image = (ImageView) osThreeHolder.gridView
						.getChildAt(i).findViewById(R.id.os_item_img);
				if (image != null) {
					image.setTag(R.id.imgview_cancel, true);
					image.setImageBitmap(null);
				}
			}
		}

		if (osTwoHolder != null && osTwoHolder.gridView != null) {
			for (int i = 0; i < osTwoHolder.gridView.getChildCount(); i++) {
				ImageView image = (ImageView) osTwoHolder.gridView.getChildAt(i)
						.findViewById(R.id.os_item_img);
				if (image != null) {
					image.setTag(R.id.imgview_cancel, true);
					image.setImageBitmap(null);
				}
			}
		}
		if (osFourHolder != null && osFourHolder.gridView != null) {
			for (int i = 0; i < osFourHolder.gridView.getChildCount(); i++) {
				ImageView image = (ImageView) osFourHolder.gridView.getChildAt(
						i).findViewById(R.id.os_item_img);
				if (image != null) {
					image.setTag(R.id.imgview_cancel, true);
					image.setImageBitmap(null);
				}
			}
		}

		// Each fixed image field is checked for null on its own before it is marked.
		if (shopRecommendHolder != null) {
			if (shopRecommendHolder.firstShopImage != null) {
				shopRecommendHolder.firstShopImage.setTag(R.id.imgview_cancel,
						true);
				shopRecommendHolder.firstShopImage.setImageBitmap(null);
			}
			if (shopRecommendHolder.secondShopImage != null) {
				shopRecommendHolder.secondShopImage.setTag(R.id.imgview_cancel,
						true);
				shopRecommendHolder.secondShopImage.setImageBitmap(null);
			}
			if (shopRecommendHolder.thirdShopImage != null) {
				shopRecommendHolder.thirdShopImage.setTag(R.id.imgview_cancel,
						true);
				shopRecommendHolder.thirdShopImage.setImageBitmap(null);
			}
		}

		if (shopRecommendTwoHolder != null) {
			if (shopRecommendTwoHolder.businessImage1 != null) {
				shopRecommendTwoHolder.businessImage1.setTag(
						R.id.imgview_cancel, true);
				shopRecommendTwoHolder.businessImage1.setImageBitmap(null);
			}
			if (shopRecommendTwoHolder.businessImage2 != null) {
				shopRecommendTwoHolder.businessImage2.setTag(
						R.id.imgview_cancel, true);
				shopRecommendTwoHolder.businessImage2.setImageBitmap(null);
			}
			if (shopRecommendTwoHolder.businessImage3 != null) {
				shopRecommendTwoHolder.businessImage3.setTag(
						R.id.imgview_cancel, true);
				shopRecommendTwoHolder.businessImage3.setImageBitmap(null);
			}

			if (shopRecommendTwoHolder.businessImage4 != null) {
				shopRecommendTwoHolder.businessImage4.setTag(
						R.id.imgview_cancel, true);
				shopRecommendTwoHolder.businessImage4.setImageBitmap(null);
			}
			if (shopRecommendTwoHolder.businessImage5 != null) {
				shopRecommendTwoHolder.businessImage5.setTag(
						R.id.imgview_cancel, true);
				shopRecommendTwoHolder.businessImage5.setImageBitmap(null);
			}
		}

		if (oneShoppingHolder != null && oneShoppingHolder.gridView != null) {
			for (int i = 0; i < oneShoppingHolder.gridView.getChildCount(); i++) {
				ImageView image = (ImageView) oneShoppingHolder.gridView
						.getChildAt(i).findViewById(R.id.oneshop_product_img);
				if (image != null) {
					image.setTag(R.id.imgview_cancel, true);
					image.setImageBitmap(null);
				}
			}
		}

		if (houseHolder != null && houseHolder.gridView != null) {
			for (int i = 0; i < houseHolder.gridView.getChildCount(); i++) {
				ImageView image = (ImageView) houseHolder.gridView.getChildAt(i)
						.findViewById(R.id.house_item_img);
				if (image != null) {
					image.setTag(R.id.imgview_cancel, true);
					image.setImageBitmap(null);
				}
			}
		}
		if (houseTwoHolder != null && houseTwoHolder.listView != null) {
			for (int i = 0; i < houseTwoHolder.listView.getChildCount(); i++) {
				ImageView image = (ImageView) houseTwoHolder.listView
						.getChildAt(i).findViewById(R.id.house_item_img);
				if (image != null) {
					image.setTag(R.id.imgview_cancel, true);
					image.setImageBitmap(null);
				}
			}
		}

		if (jfBuyHolder != null && jfBuyHolder.gridView != null) {
			for (int i = 0; i < jfBuyHolder.gridView.getChildCount(); i++) {
				ImageView image = (ImageView) jfBuyHolder.gridView.getChildAt(i)
						.findViewById(R.id.jfproduct_img);
				if (image != null) {
					image.setTag(R.id.imgview_cancel, true);
					image.setImageBitmap(null);
				}
			}
		}

		if (redPacketHolder != null && redPacketHolder.redPacketImage != null) {
			redPacketHolder.redPacketImage.setTag(R.id.imgview_cancel, true);
			redPacketHolder.redPacketImage.setImageBitmap(null);
		}
		if (couponHolder != null && couponHolder.couponImage != null) {
			couponHolder.couponImage.setTag(R.id.imgview_cancel, true);
			couponHolder.couponImage.setImageBitmap(null);
		}

		// The five-image panic buying holder gets two more images than the other two variants.
		if (panicBuyHolder != null) {
			if (panicBuyHolder.itemImage1 != null) {
				panicBuyHolder.itemImage1.setTag(R.id.imgview_cancel, true);
				panicBuyHolder.itemImage1.setImageBitmap(null);
			}
			if (panicBuyHolder.itemImage2 != null) {
				panicBuyHolder.itemImage2.setTag(R.id.imgview_cancel, true);
				panicBuyHolder.itemImage2.setImageBitmap(null);
			}
			if (panicBuyHolder.itemImage3 != null) {
				panicBuyHolder.itemImage3.setTag(R.id.imgview_cancel, true);
				panicBuyHolder.itemImage3.setImageBitmap(null);
			}
		}

		if (panicBuyTwoHolder != null) {
			if (panicBuyTwoHolder.itemImage1 != null) {
				panicBuyTwoHolder.itemImage1.setTag(R.id.imgview_cancel, true);
				panicBuyTwoHolder.itemImage1.setImageBitmap(null);
			}
			if (panicBuyTwoHolder.itemImage2 != null) {
				panicBuyTwoHolder.itemImage2.setTag(R.id.imgview_cancel, true);
				panicBuyTwoHolder.itemImage2.setImageBitmap(null);
			}
			if (panicBuyTwoHolder.itemImage3 != null) {
				panicBuyTwoHolder.itemImage3.setTag(R.id.imgview_cancel, true);
				panicBuyTwoHolder.itemImage3.setImageBitmap(null);
			}
		}

		if (panicBuyThreeHolder != null) {
			if (panicBuyThreeHolder.itemImage1 != null) {
				panicBuyThreeHolder.itemImage1.setTag(R.id.imgview_cancel, true);
				panicBuyThreeHolder.itemImage1.setImageBitmap(null);
			}
			if (panicBuyThreeHolder.itemImage2 != null) {
				panicBuyThreeHolder.itemImage2.setTag(R.id.imgview_cancel, true);
				panicBuyThreeHolder.itemImage2.setImageBitmap(null);
			}
			if (panicBuyThreeHolder.itemImage3 != null) {
				panicBuyThreeHolder.itemImage3.setTag(R.id.imgview_cancel, true);
				panicBuyThreeHolder.itemImage3.setImageBitmap(null);
			}
			if (panicBuyThreeHolder.itemImage4 != null) {
				panicBuyThreeHolder.itemImage4.setTag(R.id.imgview_cancel, true);
				panicBuyThreeHolder.itemImage4.setImageBitmap(null);
			}
			if (panicBuyThreeHolder.itemImage5 != null) {
				panicBuyThreeHolder.itemImage5.setTag(R.id.imgview_cancel, true);
				panicBuyThreeHolder.itemImage5.setImageBitmap(null);
			}

		}

	}

	/**
	 * Visits exactly the same views as cancelImageLoading, so a holder added to one method must be
	 * added to the other. It clears the flag to null but restores no bitmaps.
	 */
	public void resetImageTags() {
		if (shortCutHolder != null) {
			if (shortCutHolder.menuGrid != null) {
				for (int i = 0; i < shortCutHolder.menuGrid.getChildCount(); i++) {
					ImageView image = (ImageView) shortCutHolder.menuGrid
							.getChildAt(i).findViewById(R.id.item_menu);
					if (image != null) {
						image.setTag(R.id.imgview_cancel, null);
					}
				}
			}
		}

		if (osHolder != null && osHolder.gridView != null) {
			for (int i = 0; i < osHolder.gridView.getChildCount(); i++) {
				ImageView image = (ImageView) osHolder.gridView.getChildAt(i)
						.findViewById(R.id.os_item_img);
				if (image != null) {
					image.setTag(R.id.imgview_cancel, null);
				}
			}
		}

		if (osThreeHolder != null && osThreeHolder.gridView != null) {
			for (int i = 0; i < osThreeHolder.gridView.getChildCount(); i++) {
				ImageView image = (ImageView) osThreeHolder.gridView
						.getChildAt(i).findViewById(R.id.os_item_img);
				if (image != null) {
					image.setTag(R.id.imgview_cancel, null);
				}
			}
		}

		if (osTwoHolder != null && osTwoHolder.gridView != null) {
			for (int i = 0; i < osTwoHolder.gridView.getChildCount(); i++) {
				ImageView image = (ImageView) osTwoHolder.gridView.getChildAt(i)
						.findViewById(R.id.os_item_img);
				if (image != null) {
					image.setTag(R.id.imgview_cancel, null);
				}
			}
		}
		if (osFourHolder != null && osFourHolder.gridView != null) {
			for (int i = 0; i < osFourHolder.gridView.getChildCount(); i++) {
				ImageView image = (ImageView) osFourHolder.gridView.getChildAt(
						i).findViewById(R.id.os_item_img);
				if (image != null) {
					image.setTag(R.id.imgview_cancel, null);
				}
			}
		}

		if (shopRecommendHolder != null) {
			if (shopRecommendHolder.firstShopImage != null) {
				shopRecommendHolder.firstShopImage
						.setTag(R.id.imgview_cancel, null);
			}
			if (shopRecommendHolder.secondShopImage != null) {
				shopRecommendHolder.secondShopImage.setTag(R.id.imgview_cancel,
						null);
			}
			if (shopRecommendHolder.thirdShopImage != null) {
				shopRecommendHolder.thirdShopImage.setTag(R.id.imgview_cancel,
						null);
			}
		}

		if (shopRecommendTwoHolder != null) {
			if (shopRecommendTwoHolder.businessImage1 != null) {
				shopRecommendTwoHolder.businessImage1.setTag(
						R.id.imgview_cancel, null);
			}
			if (shopRecommendTwoHolder.businessImage2 != null) {
				shopRecommendTwoHolder.businessImage2.setTag(
						R.id.imgview_cancel, null);
			}
			if (shopRecommendTwoHolder.businessImage3 != null) {
				shopRecommendTwoHolder.businessImage3.setTag(
						R.id.imgview_cancel, null);
			}

			if (shopRecommendTwoHolder.businessImage4 != null) {
				shopRecommendTwoHolder.businessImage4.setTag(
						R.id.imgview_cancel, null);
			}
			if (shopRecommendTwoHolder.businessImage5 != null) {
				shopRecommendTwoHolder.businessImage5.setTag(
						R.id.imgview_cancel, null);
			}
		}

		if (oneShoppingHolder != null && oneShoppingHolder.gridView != null) {
			for (int i = 0; i < oneShoppingHolder.gridView.getChildCount(); i++) {
				ImageView image = (ImageView) oneShoppingHolder.gridView
						.getChildAt(i).findViewById(R.id.oneshop_product_img);
				if (image != null) {
					image.setTag(R.id.imgview_cancel, null);
				}
			}
		}

		if (houseHolder != null && houseHolder.gridView != null) {
			for (int i = 0; i < houseHolder.gridView.getChildCount(); i++) {
				ImageView image = (ImageView) houseHolder.gridView.getChildAt(i)
						.findViewById(R.id.house_item_img);
				if (image != null) {
					image.setTag(R.id.imgview_cancel, null);
				}
			}
		}
		if (houseTwoHolder != null && houseTwoHolder.listView != null) {
			for (int i = 0; i < houseTwoHolder.listView.getChildCount(); i++) {
				ImageView image = (ImageView) houseTwoHolder.listView
						.getChildAt(i).findViewById(R.id.house_item_img);
				if (image != null) {
					image.setTag(R.id.imgview_cancel, null);
				}
			}
		}

		if (jfBuyHolder != null && jfBuyHolder.gridView != null) {
			for (int i = 0; i < jfBuyHolder.gridView.getChildCount(); i++) {
				ImageView image = (ImageView) jfBuyHolder.gridView.getChildAt(i)
						.findViewById(R.id.jfproduct_img);
				if (image != null) {
					image.setTag(R.id.imgview_cancel, null);
				}
			}
		}

		if (redPacketHolder != null && redPacketHolder.redPacketImage != null) {
			redPacketHolder.redPacketImage.setTag(R.id.imgview_cancel, null);
		}
		if (couponHolder != null && couponHolder.couponImage != null) {
			couponHolder.couponImage.setTag(R.id.imgview_cancel, null);
		}

		if (panicBuyHolder != null) {
			if (panicBuyHolder.itemImage1 != null) {
				panicBuyHolder.itemImage1.setTag(R.id.imgview_cancel, null);
			}
			if (panicBuyHolder.itemImage2 != null) {
				panicBuyHolder.itemImage2.setTag(R.id.imgview_cancel, null);
			}
			if (panicBuyHolder.itemImage3 != null) {
				panicBuyHolder.itemImage3.setTag(R.id.imgview_cancel, null);
			}
		}

		if (panicBuyTwoHolder != null) {
			if (panicBuyTwoHolder.itemImage1 != null) {
				panicBuyTwoHolder.itemImage1.setTag(R.id.imgview_cancel, null);
			}
			if (panicBuyTwoHolder.itemImage2 != null) {
				panicBuyTwoHolder.itemImage2.setTag(R.id.imgview_cancel, null);
			}
			if (panicBuyTwoHolder.itemImage3 != null) {
				panicBuyTwoHolder.itemImage3.setTag(R.id.imgview_cancel, null);
			}
		}

		if (panicBuyThreeHolder != null) {
			if (panicBuyThreeHolder.itemImage1 != null) {
				panicBuyThreeHolder.itemImage1.setTag(R.id.imgview_cancel, null);
			}
			if (panicBuyThreeHolder.itemImage2 != null) {
				panicBuyThreeHolder.itemImage2.setTag(R.id.imgview_cancel, null);
			}
			if (panicBuyThreeHolder.itemImage3 != null) {
				panicBuyThreeHolder.itemImage3.setTag(R.id.imgview_cancel, null);
			}
			if (panicBuyThreeHolder.itemImage4 != null) {
				panicBuyThreeHolder.itemImage4.setTag(R.id.imgview_cancel, null);
			}
			if (panicBuyThreeHolder.itemImage5 != null) {
				panicBuyThreeHolder.itemImage5.setTag(R.id.imgview_cancel, null);
			}

		}
		// Runs after the tags are cleared, so rebinding starts with no image marked. It rebinds
		// every row, which calls imageLoader.displayImage again for the red packet and coupon
		// images, refreshes the inner adapters, and reassigns the remembered holder fields.
		notifyDataSetChanged();
	}
}
