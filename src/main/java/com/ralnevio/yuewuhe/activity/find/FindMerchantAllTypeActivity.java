/*
 * Splits the category list passed in the intent into the single "all" entry (parent id and id both
 * 0) and the first-level categories, then shows the first-level ones in an ExpandableListView with
 * every group expanded. Each group has at most one child row, which holds a grid of that
 * category's second-level entries through MenuTypeAdapter. Grid taps and the "all" row both go to
 * one FindMerchantAllTypeSelectListener created in initData, so initData must run before
 * initWidget, which builds the adapter from mTypeList and that listener.
 */
package com.ralnevio.yuewuhe.activity.find;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.adapter.find.MenuTypeAdapter;
import com.ralnevio.yuewuhe.adapter.find.OnMerchantTypeSelectedListener;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.data.find.MearchShopType;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;
import com.ralnevio.yuewuhe.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家主页-商品-全部分类
 * <p>
 * 打开时带 "type_data"(商家的商品分类 List&lt;MearchShopType&gt;，第一项是“全部”)。
 * 顶部一行“全部分类”，下面每个一级分类一组，组里是它的二级分类表格(超过9个时先显示8个和“更多”)。
 * 选中后以结果码 2010 带回 "parent"(一级分类)和 "child"(二级分类)并关闭。
 */
public class FindMerchantAllTypeActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout mTitleBarLayout;
	private ExpandableListView mTypeListView;
	/** 一级分类(不含“全部”) */
	private final List<MearchShopType> mTypeList = new ArrayList<MearchShopType>();
	/** “全部”项 */
	private MearchShopType mAllType;
	OnMerchantTypeSelectedListener mSelectListener;

	@Override
	public void setRootView() {
		setContentView(R.layout.find_activity_merchant_alltype);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void initData() {
		super.initData();
		// When the extra is null, mAllType stays null and mTypeList stays empty; the screen then
		// shows only the title bar and an empty list with the "all" row hidden.
		List<MearchShopType> data = (List<MearchShopType>) getIntent().getSerializableExtra("type_data");
		if (data != null) {
			for (MearchShopType type : data) {
				// If several entries have both ids at 0, the last one becomes mAllType; only the
				// first-level categories go on to mTypeList.
				if (type.getParent_id() == 0 && type.getId() == 0) {
					mAllType = type;
				} else {
					// 二级分类超过9个时第9格先显示“更多”(isMore 为 false)，其余的点了就选中
					List<MearchShopType.MearchShopChildType> sub = type.getSub();
					if (sub != null) {
						for (int j = 0; j < sub.size(); j++) {
							// The flag is false only for index 8 when there are more than 9
							// entries. For example, with 12 entries index 8 is false and the other
							// 11 are true; with exactly 9 entries all of them are true.
							sub.get(j).setIsMore(!(j == 8 && sub.size() > 9));
						}
					}
					mTypeList.add(type);
				}
			}
		}
		// The same listener instance is shared by widgetClick and every grid adapter the list
		// creates.
		mSelectListener = new FindMerchantAllTypeSelectListener(this);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		mTitleBarLayout = (RelativeLayout) findViewById(R.id.rl_title_bar);
		TitleBarFactory.createSimpleLayoutBar(this, mTitleBarLayout, "全部分类");
		mTypeListView = (ExpandableListView) findViewById(R.id.explv_type);
		View allTypeLayout = findViewById(R.id.rl_all_type);
		ImageView allTypeIv = (ImageView) findViewById(R.id.iv_all_type);
		// The "all" row is shown and clickable only when the "all" entry has at least one child,
		// because widgetClick reads its first child; otherwise the row is removed from the layout.
		if (mAllType == null || mAllType.getSub() == null || mAllType.getSub().isEmpty()) {
			allTypeLayout.setVisibility(View.GONE);
		} else {
			allTypeIv.setVisibility(View.VISIBLE);
			allTypeLayout.setOnClickListener(this);
		}
		MerchantTypeExpandableAdapter adapter = new MerchantTypeExpandableAdapter(this);
		// A null indicator removes the default expand arrow from the group rows.
		mTypeListView.setGroupIndicator(null);
		mTypeListView.setAdapter(adapter);
		// Every group is expanded right after the adapter is set, so all grids are visible when
		// the screen opens.
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			mTypeListView.expandGroup(i);
		}
	}

	@Override
	public void widgetClick(View v) {
		// This branch is reached only when the row was given this listener, which happens only if
		// mAllType has a non-empty sub list, so get(0) has an element.
		if (v.getId() == R.id.rl_all_type) {
			// 全部：一级和二级都是“全部”
			mSelectListener.onTypeSelected(mAllType, mAllType.getSub().get(0));
		}
	}

	/**
	 * 每个一级分类一组，组里只有一项：二级分类的表格
	 */
	static class MerchantTypeExpandableAdapter extends BaseExpandableListAdapter {

		final FindMerchantAllTypeActivity activity;
		private final LayoutInflater inflater;

		MerchantTypeExpandableAdapter(FindMerchantAllTypeActivity activity) {
			this.activity = activity;
			this.inflater = LayoutInflater.from((Context) activity);
		}

		@Override
		public int getGroupCount() {
			// The group count follows mTypeList, which never contains the "all" entry.
			return activity.mTypeList.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			List<MearchShopType.MearchShopChildType> sub = activity.mTypeList.get(groupPosition).getSub();
			// At most one child: a single row holding the grid of all second-level entries, or no
			// row when the category has none.
			return sub == null || sub.isEmpty() ? 0 : 1;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return activity.mTypeList.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// The child data is the whole first-level category, because the grid in the child row
			// shows its sub list.
			return activity.mTypeList.get(groupPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Ids are positions; they stay stable because mTypeList is only filled in initData.
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.find_item_merchant_type, parent, false);
				// The image is hidden once, when the row is inflated; recycled group rows already
				// have it hidden.
				convertView.findViewById(R.id.iv_type_img).setVisibility(View.GONE);
			}
			TextView nameTv = (TextView) convertView.findViewById(R.id.tv_type_name);
			nameTv.setText(activity.mTypeList.get(groupPosition).getTitle());
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.find_item_menu_grid_type, parent, false);
			}
			MyGridView gridView = (MyGridView) convertView.findViewById(R.id.gv_type_menu);
			// A new MenuTypeAdapter is set on every bind, even for recycled rows, so the grid
			// always shows the category at this group position.
			gridView.setAdapter(new MenuTypeAdapter(activity.mSelectListener, activity.mTypeList.get(groupPosition)));
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}
}
