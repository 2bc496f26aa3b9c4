/*
 * Copies the text of an editable recharge field into its entity's money field, and after every
 * change reports the row position to the adapter's focus listener.
 */
package com.ralnevio.yuewuhe.adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.ralnevio.yuewuhe.data.oneshopping.InputMoneyEntity;

class MoneyTextWatcher implements TextWatcher {
	 final RechargeMoneyAdapter adapter;
	 final InputMoneyEntity entity;
	 final int position;

	MoneyTextWatcher(RechargeMoneyAdapter adapter,InputMoneyEntity entity,int position) {
		 this.adapter = adapter;
		 this.entity = entity;
		 this.position = position;
	 }

	@Override
	public void afterTextChanged(Editable s) {
		// Cleared text is stored as "0" instead of an empty string, so the entity keeps an amount
		// even when the field is blank.
		if (TextUtils.isEmpty(s.toString())) {
			entity.money = "0";
		} else {
			entity.money = s.toString();
		}
		adapter.focusListener.onItemFocus(position);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
