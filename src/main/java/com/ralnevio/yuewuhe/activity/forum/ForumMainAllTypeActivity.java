/*
 * Lists forum categories from the application's cached home result, dropping any with id 0, and
 * hands item clicks to a listener given this activity. setRootView supplies the layout, then
 * initWidget calls the base setup first, builds the title bar and fills the list. setPutPost
 * attaches a selection listener to a dialog for a given list position.
 */
package com.ralnevio.yuewuhe.activity.forum;

import android.widget.ListView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.adapter.forum.ForumCategoryAdapter;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.data.HomeResultBean;
import com.ralnevio.yuewuhe.data.home.AppForumCategoryEntity;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;
import com.ralnevio.yuewuhe.view.dialog.ScreenTypeDialog;

import java.util.ArrayList;
import java.util.List;

public class ForumMainAllTypeActivity extends BaseActivity {

	@BindView(id = R.id.all_type_main_lv)
	private ListView allTypeLv;
	List<AppForumCategoryEntity> categoryList;
	
	@Override
	public void setRootView() {
		setContentView(R.layout.activity_forum_alltype_main);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		TitleBarFactory.createAllCategoriesTitleBar(this);
		// The cached result and its category list must be non-null here, since the loop
		// dereferences both directly.
		HomeResultBean resultBean = mAppcation.getHomeResultBean();
		categoryList = new ArrayList<AppForumCategoryEntity>();   

		// Skip the category with id 0
		for (int i = 0; i < resultBean.getmForumCategory().size(); i++) {
            if (resultBean.getmForumCategory().get(i).getId() != 0) {
            	categoryList.add(resultBean.getmForumCategory().get(i));
            }			
		}
		if (categoryList != null) {
			ForumCategoryAdapter adapter = new ForumCategoryAdapter(allTypeLv,categoryList);
			allTypeLv.setAdapter(adapter);
		}
		allTypeLv.setOnItemClickListener(new AllTypeItemClickListener(this));
	}

	final void setPutPost(ScreenTypeDialog dialog, int position) {
		// The listener is built from this activity, the dialog and the position.
		dialog.setOnItemSelectedListener(new PutPostSelectListener(this, dialog, position));
	}

}
