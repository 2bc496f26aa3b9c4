/*
 * Shows the support people linked to targetId in a grid. onCreate sets the width and starts the
 * list request, and KeFuHandler sets the height, the adapter and the click handling once the reply
 * arrives.
 */
package com.ralnevio.yuewuhe.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.adapter.KeFuAdapter;
import com.ralnevio.yuewuhe.core.common.DensityUtils;
import com.ralnevio.yuewuhe.data.KeFuBean;
import com.ralnevio.yuewuhe.data.helper.MineRemoteRequestHelper;

import java.util.List;

/**
 * 客服列表
 */

public class KeFuDialog extends Dialog{

	Context context;
	List<KeFuBean> keFuList ;
	KeFuAdapter adapter;
	GridView gridView;
	/**
	 * Passed as given to the support-list request.
	 */
	private String targetId = "";
	LinearLayout rootLayout;
	public KeFuDialog(Context context,String targetId) {
		super(context, R.style.red_dialog);
		this.context = context;
		this.targetId = targetId;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_kefu);
		rootLayout = (LinearLayout)findViewById(R.id.root_layout);
		gridView = (GridView)findViewById(R.id.kefu_gv);
		// Four fifths of the screen width, for example 1000 px gives 800 px; the height is chosen
		// later by KeFuHandler.
		int width = (int) (DensityUtils.getScreenWidth(context) * 4f/5f);
		this.rootLayout.getLayoutParams().width = width;
		// The grid stays empty until KeFuHandler gets a reply.
		MineRemoteRequestHelper.supportlistThread(context, targetId, handler);
 	}
	/**
	 * Created with the dialog, so it exists before onCreate passes it to the request.
	 */
	private Handler handler = new KeFuHandler(this);
}
