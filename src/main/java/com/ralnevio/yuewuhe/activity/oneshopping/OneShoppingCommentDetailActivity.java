/*
 * Shows one shared post handed over as the "KEY_OBJ" extra: the poster, term and product, the
 * open-number line and the text, then one tall image per picture. Images are tagged with their
 * index and share the activity's click handler with the "go" button. widgetClick tells them apart
 * by id first and by Integer tag second, and either opens the picture viewer at that index or the
 * product's detail page.
 */
package com.ralnevio.yuewuhe.activity.oneshopping;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.activity.ShowImageActivity;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.data.oneshopping.OneShoppingCommentBean;
import com.ralnevio.yuewuhe.utils.PhoneValidator;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;

import java.util.List;

/**
 * 晒单详情(extra "KEY_OBJ" 为 OneShoppingCommentBean)：晒单人、期号和商品、幸运号码、参与人次、
 * 揭晓时间、内容和全部图片；点图片看大图，点“去夺宝”打开该商品当前一期。
 */
public class OneShoppingCommentDetailActivity extends BaseActivity {

	@BindView(id = R.id.one_shopping_comment_head_iv)
	private ImageView mHeadIv;
	@BindView(id = R.id.one_shopping_comment_name_tv)
	private TextView mNameTv;
	@BindView(id = R.id.one_shopping_comment_time_tv)
	private TextView mTimeTv;
	@BindView(id = R.id.one_shopping_comment_prod_tv)
	private TextView mProdTv;
	@BindView(id = R.id.comment_detail_open_tv)
	private TextView mOpenTv;
	@BindView(id = R.id.one_shopping_comment_content_tv)
	private TextView mContentTv;
	@BindView(id = R.id.one_shopping_comment_imgs_ll)
	private LinearLayout mImagesLayout;
	/**
	 * click = true routes taps to widgetClick.
	 */
	@BindView(id = R.id.oneshop_mycomment_bottom_sq, click = true)
	private TextView mGoTv;

	private OneShoppingCommentBean mBean;

	@Override
	public void setRootView() {
		setContentView(R.layout.oneshop_comment_detail_activity);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		TitleBarFactory.createNamedBar(mActivity, getString(R.string.oneshop_comment_detail_title));
		mBean = (OneShoppingCommentBean) getIntent().getSerializableExtra("KEY_OBJ");
		// Without a bean the page keeps only its title; no views are filled and no pictures are
		// added.
		if (mBean == null) {
			return;
		}
		ImageLoader imageLoader = new ImageLoader();
		imageLoader.display(mHeadIv, mBean.getHeadimage());
		mNameTv.setText(PhoneValidator.maskPhone(mBean.getNickname()));
		mTimeTv.setText(mBean.getTime());
		mProdTv.setText("第" + mBean.getTerm_no() + "期 " + mBean.getProd_name());
		// The open number, buy count and end time fill the format string's three placeholders in
		// that order.
		mOpenTv.setText(getString(R.string.oneshop_comment_detail_open, mBean.getOpen_number(), mBean.getBuy_count(),
				mBean.getEnd_time()));
		mContentTv.setText(mBean.getContent());
		List<String> pictures = mBean.getPictures();
		if (pictures != null) {
			for (int i = 0; i < pictures.size(); i++) {
				// Pictures are added in list order, each 600 px high and full width and cropped to
				// fill; the tag i is what widgetClick uses as the viewer's start position.
				ImageView imageView = new ImageView(mContext);
				imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 600));
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setTag(i);
				imageView.setOnClickListener(this);
				imageLoader.display(imageView, pictures.get(i));
				mImagesLayout.addView(imageView);
			}
		}
	}

	@Override
	public void widgetClick(View v) {
		// The go button is checked first by id; any other view with an Integer tag is one of the
		// pictures.
		if (v.getId() == R.id.oneshop_mycomment_bottom_sq) {
			Intent intent = new Intent(mContext, OneShoppingDetailActivity.class);
			intent.putExtra("id", mBean.getProd_id());
			// Opens the product's detail with term_id "0" rather than the term of this post.
			intent.putExtra("term_id", "0");
			startActivity(intent);
		} else if (v.getTag() instanceof Integer) {
			Intent intent = new Intent(mContext, ShowImageActivity.class);
			intent.putExtra("imageUrls", mBean.getPictures().toArray(new String[mBean.getPictures().size()]));
			// The tapped picture's index, for example 2 for the third image, becomes the viewer's
			// start position.
			intent.putExtra("image_position", (Integer) v.getTag());
			startActivity(intent);
		}
	}
}
