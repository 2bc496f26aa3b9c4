package com.ralnevio.yuewuhe.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Holds the image, texts, left-count container and progress bar of one cell.
 */
class OneShoppingViewHolder {
	ImageView image;
	TextView name;
	TextView account;
	TextView leftCount;
	View leftCountLayout;
	ProgressBar progressBar;
}
