/*
 * Caches the number TextView of a BuyNoAdapter row as its tag.
 */
package com.ralnevio.yuewuhe.adapter;

import android.widget.TextView;

class DuobaoNumberHolder {
	TextView numberText;
}
