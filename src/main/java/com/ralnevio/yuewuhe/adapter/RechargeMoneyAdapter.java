/*
 * Shows a list of recharge amounts as text fields. Rows with status 0 display a fixed amount that
 * cannot be typed into. Other rows are numeric inputs that show the amount as a hint, and
 * MoneyTextWatcher writes their typed text back into the entity. Focus and edit events from every
 * row go to one OnItemFocusListener along with the row position.
 */
package com.ralnevio.yuewuhe.adapter;

import android.content.Context;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.data.oneshopping.InputMoneyEntity;
import com.ralnevio.yuewuhe.utils.ViewHolderUtils;

import java.util.List;

public class RechargeMoneyAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	List<InputMoneyEntity> items;
	Context context;
	/**
	 * Row listeners call this without a null check, so it must be set before any row can gain
	 * focus or be edited.
	 */
	OnItemFocusListener focusListener;
	
	public RechargeMoneyAdapter(Context context, List<InputMoneyEntity> items) {
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(this.context);
	}
	
	public void setFocusListener(OnItemFocusListener focusListener) {
		this.focusListener = focusListener;
	}

	@Override
	public int getCount() {
		return items.size();
	}
	
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.my_money_recharge_item,
					parent, false);
		}
		
		EditText editText = ViewHolderUtils.findCachedView(convertView,
				R.id.input_money_et);
		final InputMoneyEntity entity = items.get(position);
		if (entity.status == 0) {
			editText.setText(entity.money);
			// TYPE_NULL turns off keyboard input for a fixed amount.
			editText.setInputType(InputType.TYPE_NULL);
		} else {
			editText.setHint(entity.money);
			editText.setInputType(InputType.TYPE_CLASS_NUMBER);
			editText.addTextChangedListener(new MoneyTextWatcher(this,entity,position));
		}
		
		editText.setOnFocusChangeListener(new EditFocusListener(this,position));
		
		
		return convertView;
	}
	
}
