/*
 * Shows every yellow-page category except the entry with id 0, in a grid whose cells are a third
 * of the screen wide. The categories are copied from the application's cached home result into
 * categoryTypeList. The grid adapter and AllTypeItemClickListener both read that list, so tapped
 * positions line up with it. On destroy, the bitmaps of the grid's current cells are cleared.
 */
package com.ralnevio.yuewuhe.activity.yellowpage;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.adapter.CategoryAdapter;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.base.BaseApplication;
import com.ralnevio.yuewuhe.core.common.DensityUtils;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.data.HomeResultBean;
import com.ralnevio.yuewuhe.data.home.AppYellowPageCategoryEntity;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部分类视图界面
 */
public class YellowPageAllTypeActivity extends BaseActivity {

	@BindView(id = R.id.alltype_gv)
	private GridView alltypeGv;

	 /**
	  * Package-private so AllTypeItemClickListener can turn a tapped position into its category.
	  */
	 List<AppYellowPageCategoryEntity> categoryTypeList;

	@Override
	public void initWidget() {
		TitleBarFactory.createYellowAllTypeTitleBar(this);

		categoryTypeList = new ArrayList<AppYellowPageCategoryEntity>();
		HomeResultBean bean = mAppcation.getHomeResultBean();
		// Copying into a new list keeps the removal below from altering the cached home data.
		if (bean.getmYellowCategoryTypeList() != null&& bean.getmYellowCategoryTypeList().size()>0) {
			categoryTypeList.addAll(bean.getmYellowCategoryTypeList());
		}

		/* 处理掉一个全部分类 */
		for (int i = 0; i < categoryTypeList.size(); i++) {
			// Only the first entry with id 0 is removed. The break also stops the loop before it
			// can skip the element that shifts into slot i.
			if (categoryTypeList.get(i).getId() == 0) {// 是全部分类列表
				categoryTypeList.remove(i);
				break;
			}
		}

		CategoryAdapter categoryAdapter = new CategoryAdapter(alltypeGv,
				categoryTypeList);

		// 设置宽度为屏幕宽度的1/3
		categoryAdapter.setLayoutSize(BaseApplication.screenWidth / 3, true);

		categoryAdapter.setIconSize(DensityUtils.dpToPx(mContext, 50));

		alltypeGv.setAdapter(categoryAdapter);
		alltypeGv.setOnItemClickListener(new AllTypeItemClickListener(this));

	}

	@Override
	protected void onDestroy() {
		// 释放图集的图片
		if (alltypeGv != null) {
			// Only views currently attached to the grid are visited.
			for (int i = 0; i < alltypeGv.getChildCount(); i++) {
				View view = alltypeGv.getChildAt(i);
				ImageView categoryImgView = (ImageView) view
						.findViewById(R.id.category_gv_img);
				if (categoryImgView != null) {
					// 设置取消标记
					categoryImgView.setTag(R.id.imgview_cancel, true);
					categoryImgView.setImageBitmap(null);
				}

			}
		}
		super.onDestroy();
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.yellowpage_activity_alltype_main);
	}
}
