/*
 * When an EditText loses focus, writes its current text as the cost of the ForumCostItem in its
 * tag. Text in a field that never loses focus is not written back.
 */
package com.ralnevio.yuewuhe.adapter.forum;

import android.view.View;
import android.widget.EditText;

import com.ralnevio.yuewuhe.data.forum.ForumCostItem;

class CostFocusListener implements android.view.View.OnFocusChangeListener
	{
		final ForumCostAdapter adapter;

		CostFocusListener(ForumCostAdapter adapter)
		{
			this.adapter = adapter;
		}

		public void onFocusChange(View v, boolean hasFocus)
		{

			if (!hasFocus)
			{
				EditText editText = (EditText) v;
				String name = editText.getText().toString();
				ForumCostItem localitem = (ForumCostItem) v.getTag();
				localitem.setCost(name);
			}
		}
	}
