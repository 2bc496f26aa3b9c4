/*
 * Opens the forum detail screen for a tapped row of the fragment's collected entries. The entry's
 * id is passed under the "forumId" extra, and the screen is started from the fragment.
 */
package com.ralnevio.yuewuhe.activity.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralnevio.yuewuhe.activity.ForumDetailActivity;

class CollectBbsItemClickListener implements AdapterView.OnItemClickListener {

  final CollectBbsFragment fragment;

  CollectBbsItemClickListener(CollectBbsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    Intent intent = new Intent(fragment.mContext, ForumDetailActivity.class);
    // Row positions run one ahead of entityList indices, so tapping position 3 reads entry 2.
    intent.putExtra("forumId", fragment.entityList.get(position - 1).getId());
    fragment.startActivity(intent);
  }
}
