/*
 * Collects a second-hand item listing and publishes it in two stages: a create request, then a
 * background image upload. District, category, condition, title and description come back from
 * chooser activities, while prices and contact details are typed in. Pictures come from the camera
 * or a gallery picker and go into imgItems, whose last entry is an empty placeholder cell while
 * free slots remain. publishused validates the form and sends the create request;
 * dispatchNetResponse takes the returned id, pulishImgs stores a task row plus one row per picture
 * and starts UploadImgService, and msgReceiver finishes the activity when a broadcast for that
 * task id arrives. curtaskId, the progress dialog and the trimmed form fields are the state these
 * steps share.
 */
package com.ralnevio.yuewuhe.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Matrix;
import android.graphics.drawable.PaintDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.adapter.forum.ContentImgsGridAdapter;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.config.ServerUrls;
import com.ralnevio.yuewuhe.config.StateFlags;
import com.ralnevio.yuewuhe.core.common.DensityUtils;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.core.image.ImageSize;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.PublishSetBean;
import com.ralnevio.yuewuhe.data.database.ImgUploadDB;
import com.ralnevio.yuewuhe.data.database.TaskInfoDB;
import com.ralnevio.yuewuhe.data.entity.TaskInfoEntity;
import com.ralnevio.yuewuhe.data.entity.UploadImgEntity;
import com.ralnevio.yuewuhe.data.entity.UploadItem;
import com.ralnevio.yuewuhe.data.forum.ForumPublishContentImgsItem;
import com.ralnevio.yuewuhe.data.helper.UsedRequestHelper;
import com.ralnevio.yuewuhe.data.home.AppUsedDistrictEntity;
import com.ralnevio.yuewuhe.data.home.AppUsedSortEntity;
import com.ralnevio.yuewuhe.data.used.UsedSecondSortEntity;
import com.ralnevio.yuewuhe.enums.TaskType;
import com.ralnevio.yuewuhe.service.UploadImgService;
import com.ralnevio.yuewuhe.storage.AppDirUtils;
import com.ralnevio.yuewuhe.storage.FilePathUtils;
import com.ralnevio.yuewuhe.storage.StorageManager;
import com.ralnevio.yuewuhe.utils.BitmapUtils;
import com.ralnevio.yuewuhe.utils.DialogUtils;
import com.ralnevio.yuewuhe.utils.FileUtils;
import com.ralnevio.yuewuhe.utils.MiscUtils;
import com.ralnevio.yuewuhe.utils.ImageSelection;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;
import com.ralnevio.yuewuhe.utils.ToastUtils;
import com.ralnevio.yuewuhe.view.IGridView;
import com.ralnevio.yuewuhe.view.dialog.PostProcessDialog;
import com.ralnevio.yuewuhe.view.titlebar.TitleBar;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the listener of the source radio group, where onCheckedChanged maps the two buttons
 * to the from code sent with the listing.
 */
public class UsedPublishActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

	/** 类型ids */
	private int[] ids;
	/**
	 * Tapping this row opens UsedpublishChooseActivity; the chosen district comes back under
	 * result code 500 and is shown in address_tv.
	 */
	@BindView(click = true, id = R.id.used_publish_address_ll)
	private LinearLayout used_publish_address_ll;
	@BindView(id = R.id.used_publish_address_tv)
	private TextView address_tv;
	@BindView(click = true, id = R.id.used_publish_type_ll)
	private LinearLayout used_publish_type_ll;
	@BindView(id = R.id.used_publish_type_tv)
	private TextView type_tv;
	@BindView(id = R.id.used_publish_price_et)
	private EditText price_et;
	/** 转售价 */
	@BindView(id = R.id.used_publish_pre_price_et)
	private EditText pre_price_et;
	@BindView(click = true, id = R.id.used_publish_new_or_old_ll)
	private LinearLayout used_publish_new_or_old_ll;
	@BindView(id = R.id.used_publish_new_or_old_tv)
	private TextView new_or_old_tv;
	@BindView(click = true, id = R.id.used_publish_title_ll)
	private LinearLayout used_publish_title_ll;
	@BindView(id = R.id.used_publish_title_tv)
	private TextView title_tv;
	@BindView(click = true, id = R.id.used_publish_description_ll)
	private LinearLayout used_publish_description_ll;
	@BindView(id = R.id.used_publish_description_tv)
	private TextView description_tv;
	@BindView(id = R.id.used_publish_link_man_et)
	private EditText link_man_et;
	@BindView(id = R.id.used_publish_mobile_et)
	private EditText mobile_et;
	@BindView(id = R.id.used_publish_from_rg)
	private RadioGroup from_rg;
	@BindView(click = true, id = R.id.used_publish_upload_img)
	private ImageView upload_img;

	/**
	 * Text colour given to a row once it holds a real choice; onActivityResult and showTypeData
	 * switch rows to it.
	 */
	private int selColor;

	/**
	 * Chosen category as {first-level id, second-level id}; isUpdateInfo and publishused only
	 * count a choice when the array has at least two elements.
	 */
	private int[] publish_ids;

	/**
	 * Condition text returned by the new-or-old chooser; null means nothing has been chosen, and
	 * publishing is blocked.
	 */
	private String old;

	private AppUsedDistrictEntity districtEntity;

	/**
	 * These fields are filled with trimmed input only while publishused validates, so the retry in
	 * showPostFailureDialog resends exactly what the first request sent.
	 */
	private String price;
	private String pre_price;
	private String title;
	private String description;
	private String link_man;
	private String mobile;
	/**
	 * Listing source sent to the server: "0" for the person button and "1" for the middle button,
	 * "0" before any change.
	 */
	private String from = "0";

	@BindView(click = true, id = R.id.serve_info_tv)
	private TextView mServeInfoTv;

	/**
	 * Terms checkbox; publishing stops with a toast unless it is checked.
	 */
	@BindView(id=R.id.check_iv)
	private CheckBox mServiceCheckBox;



	/** 1. 照相机 */
	private static final int REQUEST_CODE_CAMERA = 1001;
	/** 2. 相册 */
	private static final int REQ_CUSTOM_IMAGES_CODE = 1002;
	/** 相机保存地址 */
	private String cameraFile;

	/**
	 * 展示预览
	 */
	public static final int REQ_SHOWIMG_CODE = 1003;

	@BindView(id = R.id.used_publish_img_gridview)
	private IGridView imgGridView;
	/**
	 * Grid cell size in pixels, set in initViews; camera photos are decoded for twice this size.
	 */
	private int gridItmeWidth;
	private int gridItmeHeight;
	ContentImgsGridAdapter contentImgsGridAdapter;

	/**
	 * Picture cells in grid order. Picked pictures are inserted at index 0 and the empty
	 * placeholder is only ever appended, so the placeholder, when present, is the last entry, and
	 * size() > 1 means at least one real picture.
	 */
	List<ForumPublishContentImgsItem> imgItems = new ArrayList<ForumPublishContentImgsItem>();

	/**
	 * 用户上传时用
	 */
	PostProcessDialog processDiaolog;
	/**
	 * Shared by the discard confirmation and the post-publish dialog; each of their listeners
	 * dismisses whichever dialog is stored here at that moment.
	 */
	Dialog dialog;
	/**
	 * Cleared when the create request is sent and set again when its response is handled.
	 */
	boolean isToPublish = true;
	LoginBean mLoginBean;

	private PopupWindow mPopupWindow;
	private LinearLayout ll_pop;

	/**
	 * Upload failure dialog; while it is showing, onBackPressed does not close an activity whose
	 * form is empty.
	 */
	Dialog postdialog = null;
	/**
	 * Id returned by the create request; msgReceiver only reacts to task broadcasts that carry
	 * this id.
	 */
	String curtaskId;

	/**
	 * Cap on imgItems entries with the placeholder included: five pictures fill it and leave no
	 * placeholder.
	 */
	private static final int MAXIMGSIZE = 5;

	@Override
	public void setRootView() {
		setContentView(R.layout.csl_activity_used_publish);
	}

	private void initTitleBar() {
		// The right-hand text publishes, and the back button goes through onBackPressed, so the
		// discard check also applies to the title bar.
		TitleBar titleBar = TitleBarFactory.createInfoPublishBar(mActivity);
		titleBar.setBackClickListener(new TitleBarLeftListener());
		titleBar.setRightTextClickListener(new TitleBarRightListener());
	}

	@Override
	public void widgetClick(View v) {
		// Each chooser is started with a request code, but onActivityResult tells the answers
		// apart by the result code the chooser returns (500, 200, 102, 607, 300), so those
		// children must return those codes.
		switch (v.getId()) {
		case R.id.used_publish_address_ll:
			Intent intent = new Intent(this, UsedpublishChooseActivity.class);
			startActivityForResult(intent, 500);
			break;
		case R.id.used_publish_type_ll:
			Intent intent_type = new Intent(this, UsedFirstSortListActivity.class);
			startActivityForResult(intent_type, 200);
			break;
		case R.id.used_publish_new_or_old_ll: {
			Intent intent_lou = new Intent(this, HouseChooseActivity.class);
			// HouseChooseActivity receives choose_flag 102, and its answer is read from choose_obj
			// under result code 102.
			intent_lou.putExtra("choose_flag", 102);
			startActivityForResult(intent_lou, 102);
		}
			break;
		case R.id.used_publish_title_ll: {
			Intent phonesetInent = new Intent(this, PhoneSettingActivity.class);
			phonesetInent.putExtra("flag", 607);
			String string_tile = title_tv.getText().toString();
			// The current title is passed in for editing only when it differs from the placeholder
			// string, so the editor starts empty the first time.
			if (!string_tile.equals(getString(R.string.house_publish_title))) {
				phonesetInent.putExtra("content", string_tile);
			}
			startActivityForResult(phonesetInent, 607);
		}
			break;
		case R.id.used_publish_description_ll: {
			Intent describIntent = new Intent(this, DescriptionActivity.class);
			describIntent.putExtra("content", description_tv.getText().toString());
			startActivityForResult(describIntent, 300);
		}
			break;
		case R.id.used_publish_upload_img:
			// The keyboard is hidden before the picker popup slides in from the bottom.
			closeKeyborad();
			showAddPicPop();
			break;
		case R.id.serve_info_tv:
			Intent intent2 = new Intent(this, WebViewActivity.class);
			intent2.putExtra("uri_key", ServerUrls.baseUrl + "wweb_8/contract.php?appid=APP_ID");
			intent2.putExtra("name", getString(R.string.title_webview_server_info));
			startActivity(intent2);
			break;
		case R.id.forum_grid_item_delete:
			// Delete buttons in the grid carry their item in the R.id.selected_view tag;
			// initImgGridView gave the adapter this activity as its delete listener.
			ForumPublishContentImgsItem item = (ForumPublishContentImgsItem) v.getTag(R.id.selected_view);
			removeItem(item);
			break;

		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.used_publish_from_person:
			from = "0";
			break;
		case R.id.used_publish_from_middle:
			from = "1";
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// RESULT_OK only carries the image results; the chooser answers arrive under their own
		// result codes, handled further down.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {

			case REQ_CUSTOM_IMAGES_CODE:
				// The gallery picker leaves its choices in the static ImageSelection lists, which
				// selectPhoto clears before launch, rather than in the intent.
				resultForImages(ImageSelection.selectedPaths, ImageSelection.selectedThumbPaths);
				break;

			case REQUEST_CODE_CAMERA:
				// cameraFile is set by camera(); returning here also skips the grid visibility
				// update below.
				if (cameraFile == null) {
					return;
				}
				ImageSize imageSize = new ImageSize();
				// BitmapUtils.decodeSampledFile is given twice the cell size, e.g. 610×610 for
				// 305-pixel cells, instead of the full photo size.
				imageSize.setWidth(gridItmeWidth * 2);
				imageSize.setHeight(gridItmeHeight * 2);
				Bitmap bitMap = BitmapUtils.decodeSampledFile(cameraFile, imageSize);
				int degree = BitmapUtils.readPictureDegree(cameraFile);
				// When readPictureDegree reports a positive angle, the bitmap is redrawn rotated
				// by that angle, with filtering, before it is saved.
				if (degree > 0) {
					Matrix m = new Matrix();
					m.setRotate(degree);
					bitMap = Bitmap.createBitmap(bitMap, 0, 0, bitMap.getWidth(), bitMap.getHeight(), m, true);
				}

				// The copy goes to the app image directory under a millisecond timestamp name; the
				// .png suffix makes writeBitmapToFile write PNG.
				String fileName = System.currentTimeMillis() + ".png";
				String fullPath = FilePathUtils.buildPath(StorageManager.getInstance(this).getDirs().getImageDir(), fileName);
				try {
					if (writeBitmapToFile(bitMap, fullPath)) {
						resultForImages(fullPath);
						// The original camera file is deleted only once the copy is written.
						FileUtils.deleteFile(new File(cameraFile));
					}

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
			}

			// A count of 1 means only the placeholder, so the large upload image is shown instead
			// of the grid; any picture switches to the grid.
			if (contentImgsGridAdapter.getCount() > 1) {
				upload_img.setVisibility(View.GONE);
				imgGridView.setVisibility(View.VISIBLE);
			} else {
				upload_img.setVisibility(View.VISIBLE);
				imgGridView.setVisibility(View.GONE);
			}
			break;

		case 200:
			/** 类型选择后 */
			publish_ids = data.getIntArrayExtra("sortEntityIDs");
			showTypeData(publish_ids);
			break;

		case 102:
			/** 全新或者二手选择后 */
			old = data.getExtras().getString("choose_obj");
			// The displayed text adds a fixed suffix, while old keeps the bare returned text that
			// is sent to the server.
			new_or_old_tv.setText(old + getString(R.string.used_publish_new_or_old_str));
			new_or_old_tv.setTextColor(selColor);
			break;

		case 300:
			/** 描述 */
			String stringExtra = data.getExtras().getString("content");

			description_tv.setText(stringExtra);
			description_tv.setTextColor(selColor);
			break;

		case 500:
			/** 区域 */
			districtEntity = (AppUsedDistrictEntity) data.getSerializableExtra("districtEntity");
			// A null entity leaves the row as it was, but districtEntity has already been
			// overwritten with null, which clears an earlier choice.
			if (districtEntity != null) {
				address_tv.setText(districtEntity.getName());
				address_tv.setTextColor(selColor);
			}
			break;

		case 607:
			String stringTitle = data.getExtras().getString("house_publish_title");

			title_tv.setText(stringTitle);
			title_tv.setTextColor(selColor);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in initData.
		LocalBroadcastManager.getInstance(mContext).unregisterReceiver(msgReceiver);
	}

	@Override
	public void initWidget() {
		initTitleBar();
		initViews();
	}

	@Override
	public void onBackPressed() {
		// Entered data triggers the discard confirmation first, even during an upload; with an
		// empty form, back is ignored while the progress or failure dialog is showing.
		if (isUpdateInfo()) {
			showDelDialog();
		} else {
			if (processDiaolog != null && processDiaolog.isShowing()) {
				return;
			}

			if (postdialog != null && postdialog.isShowing()) {
				return;
			}
			this.finish();
		}
	}

	@Override
	public void initData() {
		// Optional preset category pair from the caller; initViews shows it through showTypeData,
		// which also adopts it as publish_ids.
		ids = getIntent().getIntArrayExtra("intent.parentId");
		IntentFilter filter = new IntentFilter();
		// Both upload actions go through the local broadcast manager, and onDestroy unregisters
		// the receiver.
		filter.addAction("com.ralnevio.yuewuhe.UploadImgService.ACTION_UPLOAD_TASK");
		filter.addAction("com.ralnevio.yuewuhe.UploadImgService.ACTION_UPLOAD_IMG");
		LocalBroadcastManager.getInstance(mContext).registerReceiver(msgReceiver, filter);
	}

	private final BroadcastReceiver msgReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action == null) {
				return;
			}
			switch (action) {
			case "com.ralnevio.yuewuhe.UploadImgService.ACTION_UPLOAD_TASK":
				UploadItem item = (UploadItem) intent.getSerializableExtra("com.ralnevio.yuewuhe.UploadImgService.ACTION_UPLOAD_TASK_DATA");
				final String taskId = item == null ? null : item.getTaskId();
				// Finishing happens only for the matching task and only when
				// mAppcation.activityManager reports this activity as the top one.
				if (taskId != null && mAppcation.activityManager.isTopAct(mActivity)) {
					if (taskId.equals(curtaskId)) {
						dismissCustomProcessDialog();
						finish();
					}
				}
				break;

			case "com.ralnevio.yuewuhe.UploadImgService.ACTION_UPLOAD_IMG":
				// Per-image broadcasts are received but change nothing here.
				break;
			}

		}
	};

	private void initViews() {
		// The stored login supplies a default mobile number; isLogined reloads mLoginBean again
		// before publishing.
		mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
		if (mLoginBean != null) {
			if (mLoginBean.mobile != null) {
				mobile_et.setText(mLoginBean.mobile);
			}

		}

		int screenWidth = DensityUtils.dpToPx(mContext);
		int imgHeight = 0;
		// The upload banner keeps a 640:288 ratio, e.g. a width of 1080 gives 1080 * 288 / 640 =
		// 486 pixels of height.
		imgHeight = screenWidth * 288 / 640;

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth, imgHeight);
		upload_img.setLayoutParams(layoutParams);
		from_rg.setOnCheckedChangeListener(this);

		// Three square cells share the width left after 55dp of spacing: if 55dp is 165px, (1080 -
		// 165) / 3 = 305 pixels.
		gridItmeWidth = (screenWidth - MiscUtils.dip2px(this, 55.0F)) / 3;
		gridItmeHeight = gridItmeWidth;

		initImgGridView();
		// selColor has to be set before showTypeData colours the preset type text.
		selColor = getResources().getColor(R.color.gray_23);
		showTypeData(ids);
	}

	private void showTypeData(int[] ids) {
		// Only a pair is shown; null or any other length leaves the type row and publish_ids
		// unchanged.
		if (ids != null && ids.length == 2) {
			String string = "";
			for (AppUsedSortEntity sortEntity : mAppcation.getHomeResultBean().getUsedSortList()) {
				// The text becomes the first-level title, then "/", then the matching second-level
				// title, e.g. "A/B"; if no first-level id matches, the row is set to an empty
				// string.
				if (ids[0] == Integer.valueOf(sortEntity.getId())) {
					string = sortEntity.getTitle() + "/";
					for (UsedSecondSortEntity secondSortEntity : sortEntity.getSub()) {
						if (ids[1] == Integer.valueOf(secondSortEntity.getId())) {
							string += secondSortEntity.getTitle();
						}
					}
				}
			}

			type_tv.setText(string);
			type_tv.setTextColor(selColor);
			publish_ids = ids;
		}
	}

	private void initImgGridView() {
		ForumPublishContentImgsItem item = new ForumPublishContentImgsItem();
		// The grid starts with one empty placeholder item, which shows as the add cell.
		imgItems.add(item);

		contentImgsGridAdapter = new ContentImgsGridAdapter(this, imgItems, new ImageSize(gridItmeWidth, gridItmeHeight));
		contentImgsGridAdapter.setOnDeleteClickListener(this);

		imgGridView.setAdapter(contentImgsGridAdapter);
		imgGridView.setOnItemClickListener(new ImgItemClickListener());
	}

	private final class ImgItemClickListener implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (contentImgsGridAdapter.getCount() <= 1) {
				closeKeyborad();
				showAddPicPop();
				return;
			}

			// Taps on the empty add cell open the picker; other cells open the preview.
			if (StringUtils.isEmpty(imgItems.get(position).getLocalPic())) {
				closeKeyborad();
				showAddPicPop();

			} else {
				gotoShowImgs(position);
			}
		}
	}

	final void gotoShowImgs(int position) {
		// Only real pictures are collected; because the placeholder is always last, the tapped
		// grid position is also the index into this list.
		ArrayList<String> imgs = new ArrayList<String>();
		for (ForumPublishContentImgsItem item : imgItems) {
			if (!StringUtils.isEmpty(item.getLocalPic())) {
				imgs.add(item.getLocalPic());
			}
		}
		Intent intent = new Intent(this, ShowImagesActivity.class);
		intent.putExtra("position", position);
		intent.putStringArrayListExtra("imgurllist", imgs);
		startActivity(intent);
	}

	final boolean isLogined() {
		// Rereads the stored login on every call, so a login completed after the form opened is
		// picked up; with none stored, LoginActivity is opened and the caller has to stop.
		mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
		if (mLoginBean != null) {
			return true;
		} else {
			showActivity(this, LoginActivity.class);
		}
		return false;
	}

	final boolean isUpdateInfo() {
		// Changes are measured against empty input and against the placeholder strings that the
		// title and description rows start with; the mobile number is not part of the test.
		String price = price_et.getText().toString().trim();
		String pre_price = pre_price_et.getText().toString().trim();
		String title = title_tv.getText().toString().trim();
		String description = description_tv.getText().toString().trim();
		String link_man = link_man_et.getText().toString().trim();
		mobile_et.getText().toString().trim();

		// imgItems.size() > 1 means a picture was added; publish_ids counts too, so a category
		// preset by the caller makes back ask for confirmation.
		if (imgItems.size() > 1 || districtEntity != null || old != null || (publish_ids != null && publish_ids.length >= 2)
				|| !StringUtils.isEmpty(price) || !StringUtils.isEmpty(pre_price) || (!StringUtils.isEmpty(title) && !title.equals(getString(R.string.house_publish_title)))
				|| (!StringUtils.isEmpty(description) && !description.equals(getString(R.string.house_publish_description))) || !StringUtils.isEmpty(link_man)) {
			return true;
		}
		return false;
	}

	final void dismissPopupWindow() {
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
			mPopupWindow = null;
		}
	}

	final void showAddPicPop() {
		View popview_choose = LayoutInflater.from(this).inflate(R.layout.csl_publish_choose_pic_pop, null);
		// A new full-screen window is inflated on every call; its dismiss and cancel areas and its
		// album and camera entries all share popOnclickListener.
		mPopupWindow = new PopupWindow(popview_choose, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		ll_pop = (LinearLayout) popview_choose.findViewById(R.id.publish_choose_pic_ll);
		setPopupwindParams();
		popview_choose.findViewById(R.id.publish_choose_pic_dismiss_ll).setOnClickListener(popOnclickListener);
		popview_choose.findViewById(R.id.publish_choose_pic_cancel_ll).setOnClickListener(popOnclickListener);
		popview_choose.findViewById(R.id.publish_choose_pic_album).setOnClickListener(popOnclickListener);
		popview_choose.findViewById(R.id.publish_choose_pic_camera).setOnClickListener(popOnclickListener);
	}

	private void setPopupwindParams() {
		// Being focusable and outside-touchable with a background drawable lets outside touches
		// and the back key dismiss the window; PaintDrawable(0) is a fully transparent colour.
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		PaintDrawable drawable = new PaintDrawable(0);
		mPopupWindow.setBackgroundDrawable(drawable);
		mPopupWindow.setAnimationStyle(R.style.multPopShowTheme);
		mPopupWindow.showAtLocation(address_tv, Gravity.BOTTOM, 0, 0);
		// The sheet slides from one of its own heights below its final place up into it over 300
		// ms, and setFillAfter keeps it there.
		TranslateAnimation pop = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		pop.setDuration(300);
		pop.setFillAfter(true);
		ll_pop.startAnimation(pop);
	}

	private View.OnClickListener popOnclickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Every choice closes the popup before the camera or gallery is launched.
			switch (v.getId()) {
			case R.id.publish_choose_pic_dismiss_ll:
			case R.id.publish_choose_pic_cancel_ll:
				dismissPopupWindow();
				break;

			case R.id.publish_choose_pic_camera:
				dismissPopupWindow();
				camera();
				break;

			case R.id.publish_choose_pic_album:
				dismissPopupWindow();
				selectPhoto();
				break;
			}
		}
	};

	private final class TitleBarRightListener implements TitleBar.OnRightTextClickListener {

		@Override
		public void onClick() {

			publishused();
		}

	}

	private final class TitleBarLeftListener implements TitleBar.OnBackClickImpl {

		@Override
		public void onClick() {
			onBackPressed();
		}

	}

	// // ---------------------------------------上传图片---------------------------------

	/**
	 * 拍照
	 */
	final void camera() {
		// The output file is named before launch and kept in cameraFile, because onActivityResult
		// reads the photo back from that path.
		Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File dir = AppDirUtils.getCameraDir(this, false);
		String fileName = System.currentTimeMillis() + ".png";
		File out = new File(dir, fileName);
		cameraFile = out.getPath();
		Uri uri = Uri.fromFile(out);
		intent1.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(intent1, REQUEST_CODE_CAMERA);
	}

	private String createFileName(int position, int user_id) {
		// Names take the form millis_position_userId.png, e.g. position 2 for user 17 gives
		// "<millis>_2_17.png"; the position keeps names from one batch apart within the same
		// millisecond.
		return System.currentTimeMillis() + "_" + position + "_" + user_id + ".png";
	}

	private String createThumbFileName(String fileName) {
		// The thumbnail server name is the picture name with a thb_ prefix.
		return "thb_" + fileName;
	}

	private boolean writeBitmapToFile(Bitmap bitmap, String filePath) throws IOException {
		// A null bitmap, such as a failed decode, writes nothing and returns false, so the caller
		// keeps the camera file.
		if (null == bitmap) {
			return false;
		} else {
			boolean result = false;
			OutputStream os = null;
			try {
				os = new BufferedOutputStream(new FileOutputStream(filePath), 8192);
				// The format is chosen from the name after the last slash: a name containing "PNG"
				// in any case is written as PNG and every other name as JPEG, both at quality 100.
				boolean isJpg = filePath.substring(filePath.lastIndexOf("/") + 1).toUpperCase().contains("PNG") ? false : true;
				result = bitmap.compress(isJpg ? CompressFormat.JPEG : CompressFormat.PNG, 100, os);
				return result;

			} finally {
				// The stream is closed even when compress throws, and an error from close
				// propagates as IOException.
				if (os != null) {
					os.close();
				}
			}
		}
	}

	/**
	 * 照片结果
	 *
	 * @param filePath
	 */
	private void resultForImages(String filePath) {
		ForumPublishContentImgsItem forumPublishContentImgsItem = new ForumPublishContentImgsItem();
		// A camera copy has no separate thumbnail, so the same path serves as both the local
		// picture and the thumbnail.
		forumPublishContentImgsItem.setLocalPic(filePath);
		forumPublishContentImgsItem.setLocalthbPic(filePath);
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A bounds-only decode fills outWidth and outHeight without allocating pixels; the size is
		// kept for the upload.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		forumPublishContentImgsItem.setPw(options.outWidth);
		forumPublishContentImgsItem.setPh(options.outHeight);

		// Without a login the literal "1001" is used; either way the id must parse as an int for
		// createFileName.
		String user_id = "1001";
		if (mLoginBean != null) {
			user_id = mLoginBean.id;
		}

		String filename = createFileName(0, Integer.valueOf(user_id));
		forumPublishContentImgsItem.setPic(filename);
		forumPublishContentImgsItem.setThbpic(createThumbFileName(filename));

		// New pictures go in front; e.g. four pictures plus the placeholder become six entries,
		// and removing index 5 drops the placeholder.
		imgItems.add(0, forumPublishContentImgsItem);
		if (imgItems.size() > MAXIMGSIZE) {
			imgItems.remove(MAXIMGSIZE);
		}

		// Setting the adapter again is how the grid is refreshed after imgItems changes.
		imgGridView.setAdapter(contentImgsGridAdapter);
	}

	private void resultForImages(List<String> localPics, List<String> localThbPics) {
		// The two lists are parallel, with entry i of each belonging to the same picture, so the
		// thumbnail list must be at least as long.
		if (localPics == null || localThbPics == null) {
			return;
		}

		for (int i = 0; i < localPics.size(); i++) {
			String localPic = localPics.get(i);
			String localThbPic = localThbPics.get(i);

			Options options = new Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(localPic, options);

			ForumPublishContentImgsItem item = new ForumPublishContentImgsItem();
			item.setLocalPic(localPic);
			item.setLocalthbPic(localThbPic);
			item.setPw(options.outWidth);
			item.setPh(options.outHeight);
			String user_id = "1001";
			if (mLoginBean != null) {
				user_id = mLoginBean.id;
			}
			String filename = createFileName(i, Integer.valueOf(user_id));
			item.setPic(filename);
			item.setThbpic(createThumbFileName(filename));

			// Inserting each picture at index 0 reverses the order, e.g. picks A, B, C end up as
			// C, B, A followed by the placeholder.
			imgItems.add(0, item);
		}

		// Only one entry is trimmed. With the limit set in selectPhoto, one picture plus the
		// placeholder gives a limit of 4; four picks then make six entries, and index 5 is the
		// placeholder.
		if (imgItems.size() > MAXIMGSIZE) {
			imgItems.remove(MAXIMGSIZE);
		}

		imgGridView.setAdapter(contentImgsGridAdapter);
	}

	/**
	 * 相册
	 */
	final void selectPhoto() {
		// The picker reports through these static lists, so they are emptied before each launch to
		// drop an earlier selection.
		ImageSelection.selectedImages.clear();
		ImageSelection.selectedPaths.clear();
		ImageSelection.selectedThumbPaths.clear();
		// StateFlags.state receives the free picture slots, 5 - size + 1, where the +1 makes up
		// for the placeholder: the placeholder alone gives 5, and two pictures plus the
		// placeholder give 3.
		StateFlags.state = MAXIMGSIZE - contentImgsGridAdapter.getItems().size() + 1;
		Intent intent = new Intent(this, SelPicDictionaryActivity.class);
		startActivityForResult(intent, REQ_CUSTOM_IMAGES_CODE);
	}

	// ----------------------------发布-----------------------------

	final void publishused() {
		// Checks run in a fixed order, and the first failure shows its toast and stops; the
		// assignments inside the conditions store trimmed values in the fields that the request
		// and the retry dialog reuse.
		if (imgItems.size() <= 1) {
			ViewInject.toast(getString(R.string.toast_house_publish_add_img));
		} else if (districtEntity == null) {
			ViewInject.toast(getString(R.string.toast_used_publish_district));
		} else if (old == null) {
			ViewInject.toast(getString(R.string.toast_used_publish_new_or_old));
		} else if (publish_ids == null || publish_ids.length < 2) {
			ViewInject.toast(getString(R.string.toast_used_publish_type));
		} else if (StringUtils.isEmpty(price = price_et.getText().toString().trim())) {
			ToastUtils.showToast(mContext, R.string.toast_used_publish_price);
		} else if (StringUtils.isEmpty(pre_price = pre_price_et.getText().toString().trim())) {
			ToastUtils.showToast(mContext, R.string.toast_used_publish_pre_price);
		} else if (StringUtils.isEmpty(title = title_tv.getText().toString().trim())
				|| title.equals(getString(R.string.house_publish_title))) {
			ToastUtils.showToast(mContext, R.string.toast_house_publish_title);
		} else if (StringUtils.isEmpty(description = description_tv.getText().toString().trim())
				|| description.equals(getString(R.string.house_publish_description))) {
			ToastUtils.showToast(mContext, R.string.toast_house_publish_description);
		} else if (StringUtils.isEmpty(link_man = link_man_et.getText().toString().trim())) {
			ToastUtils.showToast(mContext, R.string.toast_house_publish_link_man);
		} else if (StringUtils.isEmpty(mobile = mobile_et.getText().toString().trim())) {
			ToastUtils.showToast(mContext, R.string.toast_house_publish_mobile);
		} else if (!StringUtils.isMobile((CharSequence) mobile)) {
			ToastUtils.showToast(mContext, R.string.toast_house_publish_mobile_onsure);
		} else {
			// The terms checkbox and the login are checked only after every field is valid; a
			// missing login opens LoginActivity, and the user must tap publish again.
			if (!mServiceCheckBox.isChecked()) {
				ViewInject.toast("未同意同城服务条款,不能发布");
				return;
			}
			if (!isLogined()) {
				return;
			}

			isToPublish = false;
			// The progress dialog stays up through the create request and the image upload; a
			// failed response, a matching task broadcast, postFailure or postSuccess dismisses it.
			showCustomProcessDialog();
			// publish_ids[0] and publish_ids[1] are sent as the first-level and second-level
			// category ids; imgItems is passed as it is, including any placeholder.
			UsedRequestHelper.UsedCreate(this, mLoginBean.id, title, imgItems, districtEntity.getId(), price, pre_price, old,
					String.valueOf(publish_ids[0]), String.valueOf(publish_ids[1]), description, link_man, mobile, from);
		}
	}

	@Override
	protected void dispatchNetResponse(String errOccur, int responseCode, String baseResponse, Object responseObj) {
		// Only response code 589828 is handled here; other codes fall through with no effect.
		switch (responseCode) {
		case 589828:
			isToPublish = true;
			// When errOccur is "500", the result is read: the "msg" field of baseResponse is
			// itself a JSON string, and its "id" becomes the upload task id.
			if ("500".equals(errOccur)) {
				try {
					JSONObject json = new JSONObject(baseResponse);
					String msgStr = json.optString("msg");
					JSONObject json_msg = new JSONObject(msgStr);
					/** 积分 */
					json_msg.optInt("add_jifen");
					json_msg.optInt("add_empiric");

					String id = json_msg.optString("id");
					pulishImgs(id);

				} catch (JSONException e) {
					// A body that fails to parse closes the progress dialog and shows a failure
					// toast, and nothing is uploaded.
					e.printStackTrace();
					dismissCustomProcessDialog();
					ViewInject.toast("提交失败");
				}
			} else {
				// Any other errOccur ends the attempt and shows the text of responseObj when there
				// is one.
				dismissCustomProcessDialog();
				if (responseObj != null) {
					ViewInject.toast(responseObj.toString());
				} else {
					ViewInject.toast("提交失败");
				}
			}
			break;
		}
	}

	private void pulishImgs(String curtaskId) {
		// Runs only when at least one real picture exists.
		if (imgItems.size() > 1) {
			processDiaolog.showProgress();
			// curtaskId has to be set before the service starts so that msgReceiver can match the
			// task broadcast.
			this.curtaskId = curtaskId;

			// The task row is saved with status 0 and type USED, carrying the title and user id,
			// before the image rows that point to it.
			TaskInfoEntity taskInfo = new TaskInfoEntity();
			taskInfo.setStarttime(System.currentTimeMillis());
			taskInfo.setTaskId(curtaskId);
			taskInfo.setTaskInfo(title);
			taskInfo.setStarttime(System.currentTimeMillis());
			taskInfo.setUserId(mLoginBean.id);
			taskInfo.setTasktype(TaskType.USED.getValue());
			taskInfo.setTaskStatus(0);
			TaskInfoDB.getInstance(this).save(taskInfo);

			// Each item that is not the placeholder becomes one upload row keyed by the task id,
			// holding its local paths, its generated server names, its size and status 0.
			for (ForumPublishContentImgsItem item : imgItems) {
				if (!StringUtils.isEmpty(item.getLocalPic())) {
					UploadImgEntity uploadImgEntity = new UploadImgEntity();
					uploadImgEntity.setLocalPic(item.getLocalPic());
					uploadImgEntity.setLocalThumbPic(item.getLocalthbPic());

					uploadImgEntity.setServerPicUrl(item.getPic());
					uploadImgEntity.setServerThumbPicUrl(item.getThbpic());
					uploadImgEntity.setPh(item.getPh());
					uploadImgEntity.setPw(item.getPw());
					uploadImgEntity.setTime(System.currentTimeMillis());
					uploadImgEntity.setRecordeId(curtaskId);
					uploadImgEntity.setUploadStatus(0);
					uploadImgEntity.setRecordeType(TaskType.USED.getValue());
					ImgUploadDB.getInstance(this).save(uploadImgEntity);
				}
			}

			// All rows are stored before the service is started with the task entity.
			goupload(taskInfo);
		}
	}

	final void showCustomProcessDialog() {
		// A new dialog is built on each publish, and touching outside it does not close it.
		processDiaolog = new PostProcessDialog(this);
		// Any dismissal of this dialog, dismissCustomProcessDialog included, runs
		// ProcessDismissListener, which opens the publish dialog.
		processDiaolog.setOnDismissListener(new ProcessDismissListener());
		processDiaolog.setCanceledOnTouchOutside(false);
		processDiaolog.show();
	}

	private void dismissCustomProcessDialog() {
		if (processDiaolog != null && processDiaolog.isShowing()) {
			processDiaolog.dismiss();
		}
	}

	final void showDelDialog() {
		// A confirmation still on screen is dismissed before the new one replaces the reference.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}

		dialog = DialogUtils.createDeleteDialog(mContext, new DeleteConfirmListener(), new DeleteCancelListener());
	}

	private final class DeleteConfirmListener implements DialogUtils.ConfirmListener {
		@Override
		public void onClick() {
			// Confirming discards the form and finishes with RESULT_OK and no data.
			dialog.dismiss();
			setResult(RESULT_OK);
			finish();
		}
	}

	private final class DeleteCancelListener implements DialogUtils.CancelListener {
		@Override
		public void onClick() {
			dialog.dismiss();
		}
	}

	/**
	 * 上传框取消监听
	 *
	 */
	private final class ProcessDismissListener implements OnDismissListener {

		@Override
		public void onDismiss(DialogInterface dialog) {
			if (processDiaolog != null && processDiaolog.isShowing()) {
				processDiaolog.dismiss();
			}

			// The follow-up dialog goes into the shared dialog field so that its two listeners can
			// dismiss it.
			UsedPublishActivity.this.dialog = PublishUtils.showPublishDialog(mContext, false, true, new PublishDialogDetermineListener(),
					new PublishDialogCancelListener());
		}
	}

	private final class PublishDialogCancelListener implements DialogUtils.CancelListener {

		@Override
		public void onClick() {
			// Cancel closes the activity without setting a result.
			dialog.dismiss();
			finish();
		}
	}

	private final class PublishDialogDetermineListener implements DialogUtils.ConfirmListener {

		@Override
		public void onClick() {
			dialog.dismiss();
			Intent intent = new Intent();
			// Confirm returns RESULT_OK to the caller with isToUsedFirst set to true.
			intent.putExtra("isToUsedFirst", true);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	private void showPostFailureDialog(final UploadItem item) {
		if (postdialog != null && postdialog.isShowing()) {
			postdialog.dismiss();
		}
		postdialog = DialogUtils.createPostFailureDialog(mContext, new DialogUtils.ConfirmListener() {

			@Override
			public void onClick() {
				postdialog.dismiss();
				// A failure that needs a repost resends the whole create request from the fields
				// saved in publishused; otherwise only the upload restarts, with a fresh start
				// time written to TaskInfoDB and to the item, which goupload accepts as a
				// TaskInfoEntity.
				if (item.needsRepost()) {
					UsedRequestHelper.UsedCreate(UsedPublishActivity.this, mLoginBean.id, title, imgItems, districtEntity.getId(),
							price, pre_price, old, String.valueOf(publish_ids[0]), String.valueOf(publish_ids[1]), description,
							link_man, mobile, from);
				} else {
					long starttime = System.currentTimeMillis();
					TaskInfoDB.getInstance(UsedPublishActivity.this).updateStartTime(item.getTaskId(), String.valueOf(starttime));
					item.setStarttime(starttime);
					goupload(item);
				}
			}
		}, new DialogUtils.CancelListener() {
			@Override
			public void onClick() {
				postdialog.dismiss();
			}
		});
		// Back on the failure dialog closes only the dialog and consumes the key.
		postdialog.setOnKeyListener(new PostDialogKeyListener());
	}

	final void postFailure(UploadItem item) {
		// The progress dialog is closed before the retry dialog appears.
		dismissCustomProcessDialog();
		showPostFailureDialog(item);
	}

	final void postSuccess(PublishSetBean setbean) {
		dismissCustomProcessDialog();
		finish();
	}

	final void goupload(TaskInfoEntity taskInfo) {
		Intent sevice = new Intent(this, UploadImgService.class);
		// The service receives the whole task entity under the TASKID key; startService also
		// reaches a service that is already running.
		sevice.putExtra("com.ralnevio.yuewuhe.INTNET_PARAM_DATA_TASKID", taskInfo);
		startService(sevice);
	}

	private final class PostDialogKeyListener implements OnKeyListener {

		@Override
		public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				postdialog.dismiss();
				return true;
			default:
				return false;
			}
		}
	}

	private void removeItem(ForumPublishContentImgsItem item) {
		imgItems.remove(item);

		// Below five entries, a placeholder is appended when none is left, e.g. deleting one of
		// five pictures leaves four and adds the add cell at the end, so it stays last.
		if (imgItems.size() < MAXIMGSIZE) {
			// add an empty "add picture" slot only if none is left
			boolean flag = true;
			for (ForumPublishContentImgsItem imgItem : imgItems) {
				if (StringUtils.isEmpty(imgItem.getLocalPic())) {
					flag = false;
				}
			}

			if (flag) {
				ForumPublishContentImgsItem emptyItem = new ForumPublishContentImgsItem();
				imgItems.add(emptyItem);
			}
		}
		imgGridView.setAdapter(contentImgsGridAdapter);
	}

	public void closeKeyborad() {
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// getCurrentFocus() is null when no view has focus; the broad catch then only logs the
			// exception instead of crashing.
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
