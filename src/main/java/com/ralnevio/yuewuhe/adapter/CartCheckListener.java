/*
 * Click handler for one cart item: each click flips the item's checked flag, then reports the
 * owning shop's id, the item's cart id and the new flag to the adapter's check listener.
 */
package com.ralnevio.yuewuhe.adapter;

import android.view.View;

import com.ralnevio.yuewuhe.data.CartOrderDetailBean;

class CartCheckListener implements View.OnClickListener {
		final CartOrderDetailBean detail;
		final int position;
		final CartAdapter owner;

		CartCheckListener(CartAdapter owner, CartOrderDetailBean detail,
				int position) {
			this.owner = owner;
			this.detail = detail;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if (detail.isCheck()) {
				detail.setCheck(false);
			} else {
				detail.setCheck(true);
			}
			owner.checkListener.childCheck(owner.orders.get(position)
					.getShopId(), detail.getCartid(),
					detail.isCheck());
		}

	}
