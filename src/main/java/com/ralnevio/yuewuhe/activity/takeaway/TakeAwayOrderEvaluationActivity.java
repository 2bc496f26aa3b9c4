/*
 * Lets the user rate a takeaway order with two star ratings, an on-time choice, a delivery time,
 * optional text and up to four photos from the album or camera, then submits it through
 * TakeAwayRequestHelper. The server reply arrives in dispatchNetResponse: with no photos the
 * screen finishes at once; with photos it saves a task row and one image row per photo, then
 * starts UploadImgService. imgItems is the shared list behind the photo grid, where an item with a
 * blank local path is the add-photo slot. The upload broadcast receiver is registered in initData
 * and unregistered in onDestroy.
 */
package com.ralnevio.yuewuhe.activity.takeaway;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.PaintDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.activity.LoginActivity;
import com.ralnevio.yuewuhe.activity.SelPicDictionaryActivity;
import com.ralnevio.yuewuhe.activity.ShowImagesActivity;
import com.ralnevio.yuewuhe.adapter.forum.ContentImgsGridAdapter;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.base.BaseApplication;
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
import com.ralnevio.yuewuhe.data.helper.TakeAwayRequestHelper;
import com.ralnevio.yuewuhe.data.takeaway.TakeawayOrderBean;
import com.ralnevio.yuewuhe.enums.TaskType;
import com.ralnevio.yuewuhe.service.UploadImgService;
import com.ralnevio.yuewuhe.storage.AppDirUtils;
import com.ralnevio.yuewuhe.storage.FilePathUtils;
import com.ralnevio.yuewuhe.storage.StorageManager;
import com.ralnevio.yuewuhe.utils.BitmapUtils;
import com.ralnevio.yuewuhe.utils.DateUtils;
import com.ralnevio.yuewuhe.utils.DialogUtils;
import com.ralnevio.yuewuhe.utils.FileUtils;
import com.ralnevio.yuewuhe.utils.MiscUtils;
import com.ralnevio.yuewuhe.utils.ImageSelection;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;
import com.ralnevio.yuewuhe.view.GradeStartLayout;
import com.ralnevio.yuewuhe.view.IGridView;
import com.ralnevio.yuewuhe.view.dialog.PostProcessDialog;
import com.ralnevio.yuewuhe.view.dialog.TimeSelectDialog;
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
 * 订单评价
 * 
 */
public class TakeAwayOrderEvaluationActivity extends BaseActivity {
	/**
	 * Result code set before finishing, both after a successful post and on a plain back press
	 * with nothing entered.
	 */
	public static final int EVALUATION_SUCCED = 1010;
	private static final int REQUEST_CODE_CAMERA = 1001;
	private static final int REQ_CUSTOM_IMAGES_CODE = 1002;
	/**
	 * Photo limit used by selectPhoto to work out how many more pictures may be picked; the
	 * trimming code uses the literal 4.
	 */
	private static final int MAXIMGSIZE = 4;
	public static final int REQ_SHOWIMG_CODE = 1003;

	private TakeawayOrderBean orderBean;
	private LoginBean loginBean;
	@BindView(id = R.id.takeaway_order_post_gridview)
	private GridView orderPostGridView;

	ContentImgsGridAdapter contentImgsGridAdapter;

	@BindView(id = R.id.quality_start_layout)
	private GradeStartLayout qualityStartLayout;
	@BindView(id = R.id.service_start_layout)
	private GradeStartLayout serviceStartLayout;

	@BindView(id = R.id.et_takeaway_order_discuss)
	private EditText orderDiscussEt;

	@BindView(id = R.id.takeaway_order_post_gridview)
	private IGridView ordePostGridview;
	/**
	 * Starts with one blank placeholder; photos are inserted at index 0 so the placeholder stays
	 * last, and a size above 1 means at least one photo is present.
	 */
	List<ForumPublishContentImgsItem> imgItems = new ArrayList<ForumPublishContentImgsItem>();
	int psize = 0;
	int ptcsize = 0;
	String curtaskId;

	// 是否准时送达
	@BindView(id = R.id.cb_ok_time)
	CheckBox okTimeCb;
	@BindView(id = R.id.cb_nook_time)
	CheckBox nookTimeCb;
	@BindView(id = R.id.llayout_cb_ok, click = true)
	private LinearLayout cbOkLayout;
	@BindView(id = R.id.llayot_no_send_check, click = true)
	private LinearLayout noSendCheckLayout;
	@BindView(id = R.id.tv_quality_score)
	TextView qualityScoreTv;
	@BindView(id = R.id.tv_service_score)
	TextView serviceScoreTv;
	@BindView(id = R.id.tv_send_time, click = true)
	TextView sendTimeTv;

	/**
	 * Score strings sent as-is by commitComment and requestCommit; this class only gives them
	 * their starting value of "0".
	 */
	public String qualitySoce = "0";
	public String sendScoe = "0";

	// 当前拍照照片
	private String cameraFile;
	private PopupWindow mPopupWindow;

	PostProcessDialog processDiaolog;

	private int gridItmeWidth;
	private int gridItmeHeight;
	Dialog dialog;

	Dialog postdialog = null;
	private String plannedTime;
	private String finishTime;
	TimeSelectDialog timeDialog;

	@BindView(id = R.id.rlayout_notime_send)
	private RelativeLayout notimeSendLayout;
	/**
	 * Set in onDestroy so that requestCommit stops submitting once the activity is gone.
	 */
	private boolean isfinish;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_takeaway_order_evaluation);
	}

	@Override
	public void initWidget() {
		TitleBar titleBar = TitleBarFactory.createOrderEvaluateTitleBar(this);
		titleBar.setActionListener(new ActivityLoadCallback(this));
		titleBar.setBackClickListener(new ActivityResultCallback(this));
		// The "entity" extra must be present, because its planned and finish times are read
		// straight away.
		orderBean = (TakeawayOrderBean) getIntent().getSerializableExtra(
				"entity");

		plannedTime = orderBean.planned_time;
		finishTime = orderBean.finish_time;

		// If the order finished before the planned time, the not-on-time section is hidden.
		if (DateUtils.isTimeBefore(finishTime, plannedTime)) {
			notimeSendLayout.setVisibility(View.GONE);
		}

		// Cell width is the value from DensityUtils.dpToPx(mContext), less 40 dp in pixels, split
		// over four columns; for example 1080 and 120 give 240 px cells.
		gridItmeWidth = (DensityUtils.dpToPx(mContext) - MiscUtils.dip2px(this,
				40)) / 4;

		gridItmeHeight = gridItmeWidth;

		// The blank item is the add-photo slot that the grid shows after any photos.
		ForumPublishContentImgsItem item = new ForumPublishContentImgsItem();
		imgItems.add(item);

		contentImgsGridAdapter = new ContentImgsGridAdapter(this, imgItems,
				new ImageSize(gridItmeWidth, gridItmeWidth));
		contentImgsGridAdapter.setCallback(this);
		orderPostGridView.setAdapter(contentImgsGridAdapter);

		orderPostGridView.setOnItemClickListener(new GridItemClickListener(this));

		// 准时送达切换
		nookTimeCb.setOnCheckedChangeListener(new NoTimeCheckListener(this));

		// 星级评价初始化
		qualityStartLayout.setStartStatusListener(new QualityStartStatusListener(this));
		serviceStartLayout.setStartStatusListener(new ServiceStartStatusListener(this));

		// Because both ratings start at five, isUpdateInfo is true from the start unless a rating
		// is brought back to zero.
		qualityStartLayout.setStartNumber(5);
		serviceStartLayout.setStartNumber(5);

		// 默认准时送达
		okTimeCb.setChecked(true);
		sendTimeDialog();

	}

	/**
	 * 送达时间选择
	 */
	private void sendTimeDialog() {
		// The choices are the range between planned and finish time; if either is empty or the
		// range is null, the list stays empty and the label keeps its layout text.
		List<String> timeList = new ArrayList<String>();
		if(!TextUtils.isEmpty(plannedTime) && !TextUtils.isEmpty(finishTime))
		{
			 List<String> timesList = DateUtils.getTimeRange(plannedTime, finishTime);
			 if(timesList != null){
				 timeList.addAll(timesList);
			 }
		}
		if (timeList.size() > 0) {
			// The first time in the range is shown as the default, matching the dialog's initial
			// index 0.
			sendTimeTv.setText(Html.fromHtml(MiscUtils.buildColoredText("送达时间: ", 
					timeList.get(0), getResources().getColor(R.color.order_price))));
		}
		
		timeDialog = new TimeSelectDialog(this, timeList, 0);
		timeDialog.setTimeSelectCallback(new TimeSelectCallback(this));
	}

	private final BroadcastReceiver msgReceiver = new OrderUploadReceiver(this);

	@Override
	public void initData() {
		// Only these two upload actions reach the receiver, and since it goes through
		// LocalBroadcastManager only in-process broadcasts are delivered.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.ralnevio.yuewuhe.UploadImgService.ACTION_UPLOAD_TASK");
		filter.addAction("com.ralnevio.yuewuhe.UploadImgService.ACTION_UPLOAD_IMG");
		LocalBroadcastManager.getInstance(mContext).registerReceiver(
				msgReceiver, filter);

	}

	@Override
	protected void dispatchNetResponse(String aStatus, int aRequestCode,
			String aResult, Object aAppendData) {
		super.dispatchNetResponse(aStatus, aRequestCode, aResult, aAppendData);
		switch (aRequestCode) {
		// Only request code 5649 is handled here; every other code is left to the base class.
		case 5649:
			// "500" is the only status treated as success here; any other status, or a reply
			// missing a required field, dismisses the progress dialog and shows the failure toast.
			if (aStatus.equals("500")) {
				try {
					JSONObject object = new JSONObject(aResult);
					// The "msg" field holds a second JSON string that is parsed again; add_jifen
					// and add_empiric are required by getInt, while a missing id gives an empty
					// string.
					String data = object.getString("msg");
					object = new JSONObject(data);
					int add_jifen = object.getInt("add_jifen");
					int add_empiric = object.getInt("add_empiric");
					String taskId = object.optString("id");
					StringBuilder sb = new StringBuilder();
					// For example add_jifen 10 and add_empiric 0 give "获得10积分"; both zero give
					// "评论成功!".
					if (add_jifen > 0 || add_empiric > 0) {
						sb.append("获得");
						if (add_jifen > 0) {
							sb.append(add_jifen + "积分");
						}
						if (add_empiric > 0) {
							sb.append(add_empiric + "经验");
						}
					} else {
						sb.append("评论成功!");
					}
					// With photos the message is not shown and the activity stays open while the
					// upload is queued.
					if (imgItems.size() > 1) {// 有图片才做队列处理
						pulishImgs(orderBean.orderid, taskId);
					} else {
						ViewInject.toast(sb.toString());
						setResult(EVALUATION_SUCCED);
						finish();
					}

				} catch (JSONException e) {
					dismissCustomProcessDialog();
					ViewInject.toast("评论失败");
				}

			} else {
				dismissCustomProcessDialog();
				ViewInject.toast("评论失败");

			}
			break;

		}
	}

	/**
	 * Needs processDiaolog from showCustomProcessDialog and loginBean from isLogined, both set on
	 * the commitComment path; the task row and all image rows are saved before the upload service
	 * is started.
	 */
	private void pulishImgs(String orderId, String taskId) {
		if (imgItems.size() > 1) {
			processDiaolog.showProgress();
			curtaskId = taskId;// 任务ID
			TaskInfoEntity tasInfo = new TaskInfoEntity();
			tasInfo.setStarttime(System.currentTimeMillis());
			tasInfo.setTaskId(taskId);
			tasInfo.setTaskSubId(orderId);
			tasInfo.setTaskInfo(orderDiscussEt.getText().toString());// 任务记录
			tasInfo.setStarttime(System.currentTimeMillis());
			tasInfo.setUserId(loginBean.id);
			tasInfo.setTasktype(TaskType.TAKEAWAY_ORDER.getValue());
			tasInfo.setTaskStatus(0);
			TaskInfoDB.getInstance(this).save(tasInfo);

			for (ForumPublishContentImgsItem it : imgItems) {
				// Skips the blank add-photo slot so only real photos become upload rows, each tied
				// to the task through taskId.
				if (!StringUtils.isBlank(it.getLocalPic())) {
					UploadImgEntity imgEntity = new UploadImgEntity();
					imgEntity.setLocalPic(it.getLocalPic());
					imgEntity.setLocalThumbPic(it.getLocalthbPic());
					imgEntity.setServerPicUrl(it.getPic());
					imgEntity.setServerThumbPicUrl(it.getThbpic());
					imgEntity.setPh(it.getPh());
					imgEntity.setPw(it.getPw());
					imgEntity.setTime(System.currentTimeMillis());
					imgEntity.setRecordeId(taskId);
					imgEntity.setUploadStatus(0);
					imgEntity.setRecordeType(TaskType.TAKEAWAY_ORDER.getValue());
					ImgUploadDB.getInstance(this).save(imgEntity);
				}
			}
			goupload(tasInfo);
		}

	}

	/**
	 * 上传图片
	 */
	final void goupload(TaskInfoEntity tasInfo) {
		// The whole task entity goes to UploadImgService as an intent extra under this key.
		Intent intent = new Intent(this, UploadImgService.class);
		intent.putExtra("com.ralnevio.yuewuhe.INTNET_PARAM_DATA_TASKID", tasInfo);
		this.startService(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled album or camera results are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQ_CUSTOM_IMAGES_CODE:
				// The picker's selection comes back through ImageSelection's static lists, which
				// selectPhoto clears before launching it.
				resultForImages(ImageSelection.selectedPaths,
						ImageSelection.selectedThumbPaths);
				break;
			case REQUEST_CODE_CAMERA:
				// A camera result with no recorded target path is dropped.
				if (cameraFile == null) {
					return;
				}

				// The capture is decoded for twice the cell size, for example 480 by 480 for 240
				// px cells.
				final ImageSize imageSize = new ImageSize();
				imageSize.setWidth(gridItmeWidth * 2);
				imageSize.setHeight(gridItmeHeight * 2);
				Bitmap bitmap = BitmapUtils.decodeSampledFile(cameraFile,
						imageSize);

				// A positive orientation angle read from the file is applied with a rotation
				// matrix so the stored copy is upright.
				int rotate = BitmapUtils.readPictureDegree(cameraFile);
				if (rotate > 0) {

					Matrix matrix = new Matrix();
					matrix.setRotate(rotate);
					bitmap = Bitmap.createBitmap(bitmap, 0, 0,
							bitmap.getWidth(), bitmap.getHeight(), matrix, true);
				}
				// The copy ends in ".png", so writeBitmapToFile writes it as PNG.
				String fileName = System.currentTimeMillis() + ".png";
				StorageManager storageManager = StorageManager
						.getInstance(this);
				String fullName = FilePathUtils.getFilePath(
						storageManager.getStorage().getPath(), fileName);

				try {
					// If writing throws, no grid item is added and the camera file is kept.
					writeBitmapToFile(bitmap, fullName);
					resultForImages(fullName);
					// The camera's temporary file is deleted only after the copy is written.
					FileUtils.deleteFile(new File(cameraFile));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					ViewInject.toast("图片保存失败");
				} catch (IOException e) {
					e.printStackTrace();
					ViewInject.toast("图片保存失败");
				}
				break;
			}
		}
	}

	private boolean writeBitmapToFile(Bitmap bmp, String filename)
			throws IOException {
		// A null bitmap yields false with no file written; the stream is closed in the finally
		// block even if compress throws.
		if (bmp == null) {
			return false;
		}

		boolean isSaveSuccess;
		OutputStream os = null;
		try {
			os = new BufferedOutputStream(new FileOutputStream(filename), 8192);
			// The format comes from the file name alone: "123.png" contains "PNG" once uppercased
			// and is written as PNG, anything else as JPEG, both at quality 100.
			isSaveSuccess = bmp.compress(
					filename.substring(filename.lastIndexOf("/") + 1)
							.toUpperCase().contains("PNG") ? Bitmap.CompressFormat.PNG
							: Bitmap.CompressFormat.JPEG, 100, os);
		} finally {
			if (os != null) {
				os.close();
			}
		}
		return isSaveSuccess;
	}

	/**
	 * 获取图片数据
	 * 
	 * @param paths
	 *            图片路径
	 * @param thbpaths
	 *            缩略图路径
	 */
	private void resultForImages(List<String> paths, List<String> thbpaths) {
		// Both lists must be non-null, and thbpaths needs at least as many entries as paths
		// because they are read by the same index.
		if (paths != null && thbpaths != null) {
			BitmapFactory.Options options;
			loginBean = (LoginBean) BaseApplication.getInstance()
					.getUserPreference(BaseApplication.getInstance())
					.getObject("APP_USER_KEY");
			for (int i = 0; i < paths.size(); i++) {
				String path = paths.get(i);
				String thbpath = thbpaths.get(i);
				options = new BitmapFactory.Options();
				// Bounds-only decoding fills outWidth and outHeight without loading pixels; these
				// become the item's stored size.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(path, options);
				ForumPublishContentImgsItem item = new ForumPublishContentImgsItem();
				item.setLocalPic(path);
				item.setLocalthbPic(thbpath);
				item.setPw(options.outWidth);
				item.setPh(options.outHeight);
				// Without a logged-in user the fixed id is used; any id must be numeric, or
				// Integer.valueOf throws.
				String userid = "1001";
				if (loginBean != null) {
					userid = loginBean.id;
				}
				String picname = MiscUtils.buildImageName(i,
						Integer.valueOf(userid));
				item.setPic(picname);
				item.setThbpic(MiscUtils.buildThumbName(picname));
				// Each pick goes to the front, so the last one picked shows first and the
				// placeholder stays last.
				imgItems.add(0, item);
			}
			// Trace: placeholder plus three photos is size 4; a fourth photo makes 5, and
			// remove(4) drops the placeholder, leaving four photos and no add slot.
			if (imgItems.size() > 4) {
				imgItems.remove(4);
			}
			// Setting the adapter again refreshes the grid from imgItems.
			orderPostGridView.setAdapter(contentImgsGridAdapter);
		}
	}

	/**
	 * Camera path: the same file serves as photo and thumbnail, and the name index is always 0.
	 */
	private void resultForImages(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);

		ForumPublishContentImgsItem item = new ForumPublishContentImgsItem();
		item.setLocalPic(path);
		item.setLocalthbPic(path);
		item.setPw(options.outWidth);
		item.setPh(options.outHeight);
		loginBean = (LoginBean) BaseApplication.getInstance()
				.getUserPreference(BaseApplication.getInstance())
				.getObject("APP_USER_KEY");
		String userid = "1001";
		if (loginBean != null) {
			userid = loginBean.id;
		}
		String picname = MiscUtils.buildImageName(0, Integer.valueOf(userid));
		item.setPic(picname);
		item.setThbpic(MiscUtils.buildThumbName(picname));
		imgItems.add(0, item);

		if (imgItems.size() > 4) {
			imgItems.remove(4);
		}
		orderPostGridView.setAdapter(contentImgsGridAdapter);
	}

	/**
	 * The -1 sizes make the popup match its parent; all four option views share
	 * popOnclickListener.
	 */
	final void showAddPicPop() {
		View v = LayoutInflater.from(this).inflate(
				R.layout.csl_publish_choose_pic_pop, null);
		mPopupWindow = new PopupWindow(v, -1, -1);
		LinearLayout ll_pop = (LinearLayout) v
				.findViewById(R.id.publish_choose_pic_ll);
		setPopupwindParams(mPopupWindow, ll_pop);
		v.findViewById(R.id.publish_choose_pic_dismiss_ll).setOnClickListener(
				popOnclickListener);
		v.findViewById(R.id.publish_choose_pic_cancel_ll).setOnClickListener(
				popOnclickListener);
		v.findViewById(R.id.publish_choose_pic_album).setOnClickListener(
				popOnclickListener);
		v.findViewById(R.id.publish_choose_pic_camera).setOnClickListener(
				popOnclickListener);

	}

	private void setPopupwindParams(PopupWindow popuWindow,
			LinearLayout ll_popup) {
		// The popup is focusable and outside-touchable, with a transparent PaintDrawable
		// background.
		popuWindow.setFocusable(true);
		popuWindow.setOutsideTouchable(true);
		PaintDrawable pr = new PaintDrawable(0);
		popuWindow.setBackgroundDrawable(pr);
		popuWindow.setAnimationStyle(R.style.multPopShowTheme);
		// The discussion field only anchors the window; the content then slides up from one full
		// height below its place to its final position over 300 ms, and fillAfter keeps it there.
		popuWindow.showAtLocation(orderDiscussEt, Gravity.BOTTOM, 0, 0);
		TranslateAnimation ta = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
		ta.setDuration(300);
		ta.setFillAfter(true);
		ll_popup.startAnimation(ta);
	}

	private View.OnClickListener popOnclickListener = new PopupClickListener(
			this);

	/**
	 * 从本地选择图片
	 */
	final void selectPhoto() {
		// The static selection lists are cleared first, so results from an earlier pick are never
		// merged in.
		ImageSelection.selectedImages.clear();
		ImageSelection.selectedPaths.clear();
		ImageSelection.selectedThumbPaths.clear();

		// Remaining slots are 4 minus the item count plus one for the placeholder; for example two
		// photos plus placeholder gives 4 - 3 + 1 = 2.
		StateFlags.state = MAXIMGSIZE
				- contentImgsGridAdapter.getItems().size() + 1;
		startActivityForResult(new Intent(this, SelPicDictionaryActivity.class),
				REQ_CUSTOM_IMAGES_CODE);
	}

	/**
	 * The placeholder is skipped, so position must index into the list of real photos only.
	 */
	final void gotoShowImgs(int position) {
		ArrayList<String> picList = new ArrayList<String>();
		for (ForumPublishContentImgsItem item : imgItems) {
			if (!StringUtils.isBlank(item.getLocalPic())) {
				picList.add(item.getLocalPic());
			}
		}

		Intent intent = new Intent(this, ShowImagesActivity.class);
		intent.putExtra("position", position);
		intent.putStringArrayListExtra("imgurllist", picList);
		startActivity(intent);
	}

	final void dismissPopupWindow() {
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
			// The reference is cleared so a later call does nothing until a new popup is built.
			mPopupWindow = null;
		}
	}

	/**
	 * The camera writes to a timestamped file in the app image directory; its path is kept in
	 * cameraFile for onActivityResult.
	 */
	final void camera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		final File file = AppDirUtils.getImageDir(TakeAwayOrderEvaluationActivity.this, false);
		String fileName = System.currentTimeMillis() + ".png";
		File tempFile = new File(file, fileName);
		cameraFile = tempFile.getPath();
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
		startActivityForResult(intent, REQUEST_CODE_CAMERA);
	}

	/**
	 * After a removal, if fewer than four items remain and none is blank, a placeholder is
	 * appended; for example removing one of four photos leaves three photos plus the add slot.
	 */
	private void removeItem(ForumPublishContentImgsItem item) {
		imgItems.remove(item);
		if (imgItems.size() < 4) {
			boolean needAdd = true;
			for (ForumPublishContentImgsItem publishItem : imgItems) {
				if (StringUtils.isBlank(publishItem.getLocalPic())) {
					needAdd = false;
					break;
				}
			}

			if (needAdd) {
				ForumPublishContentImgsItem contentImgsItem = new ForumPublishContentImgsItem();
				imgItems.add(contentImgsItem);
			}
		}

		orderPostGridView.setAdapter(contentImgsGridAdapter);
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.forum_grid_item_delete:
			// The delete button carries its grid item as the selected_view tag.
			ForumPublishContentImgsItem item = (ForumPublishContentImgsItem) v
					.getTag(R.id.selected_view);
			removeItem(item);
			break;
		case R.id.llayot_no_send_check:
			// Checking one box unchecks the other, so at most one stays checked; unchecking can
			// leave both clear, which commitComment rejects.
			if (nookTimeCb.isChecked()) {
				nookTimeCb.setChecked(false);
				if (okTimeCb.isChecked()) {
					okTimeCb.setChecked(true);
				}
			} else {
				nookTimeCb.setChecked(true);
				if (okTimeCb.isChecked()) {
					okTimeCb.setChecked(false);
				}
			}
			break;
		case R.id.llayout_cb_ok:
			if (okTimeCb.isChecked()) {
				okTimeCb.setChecked(false);
				if (nookTimeCb.isChecked()) {
					nookTimeCb.setChecked(true);
				}
			} else {
				okTimeCb.setChecked(true);
				if (nookTimeCb.isChecked()) {
					nookTimeCb.setChecked(false);
				}
			}
			break;
		case R.id.tv_send_time:
			// The dialog was built by sendTimeDialog during initWidget.
			timeDialog.show();
			break;
		}

	}

	@Override
	public void onBackPressed() {
		// Any rating or text asks for confirmation; otherwise back is ignored while the progress
		// or failure dialog is showing.
		if (isUpdateInfo()) {
			showDelDialog();
		} else {

			if ((processDiaolog != null && processDiaolog.isShowing())
					|| (postdialog != null && postdialog.isShowing())) {
				return;
			} else {
				setResult(EVALUATION_SUCCED);
				this.finish();
			}
		}
	}

	final void showDelDialog() {
		// Any dialog still showing is dismissed before a new one replaces it.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = DialogUtils.createDeleteDialog(mContext,
				new DeleteDialogConfirmListener(this),
				new DeleteDialogCancelListener(this));
	}

	final boolean isUpdateInfo() {
		// True when either rating is above zero or the trimmed text is not blank.
		String content = orderDiscussEt.getText().toString().trim();
		return qualityStartLayout.getStartNumber() > 0
				|| serviceStartLayout.getStartNumber() > 0
				|| !StringUtils.isBlank(content);
	}

	/**
	 * Checks run in order: network, login, forbid flag, quality rating, service rating, text or a
	 * photo, then an on-time choice; only after all pass is the progress dialog shown and the
	 * request sent.
	 */
	final void commitComment() {
		// 关闭软键盘
		closeKeyBoard();
		// 判断网络，判断登录
		if (isNetwork() && isLogined()) {
			if (loginBean.forbid == 1) {
				ViewInject.toast(getString(R.string.forbid_tip));
			} else if (qualityStartLayout.getStartNumber() == 0) {
				ViewInject.toast("请对商品质量做出评分!");
			} else if (serviceStartLayout.getStartNumber() == 0) {
				ViewInject.toast("请对配送服务做出评分!");
			} else {
				String discussContent = orderDiscussEt.getText().toString()
						.trim();
				// A size of 1 or less means only the placeholder, so a post needs text, a photo,
				// or both.
				if (StringUtils.isBlank(discussContent)
						&& imgItems.size() <= 1) {
					ViewInject.toast("请输入您的评论!");
				} else if (!okTimeCb.isChecked() && !nookTimeCb.isChecked()) {
					ViewInject.toast("请选择是否准时送达!");
				} else {
					showCustomProcessDialog();
					TakeAwayRequestHelper.outShopCmtSubmit(this,
							loginBean.id, orderBean.orderid, qualitySoce,
							sendScoe, discussContent, "0", imgItems);

				}
			}
		}
	}

	/*
	 * 获取登录用户信息
	 */
	private boolean isLogined() {
		// Also reloads loginBean from the user preferences and opens LoginActivity when no user is
		// stored.
		boolean isLogined = true;
		loginBean = (LoginBean) BaseApplication.getInstance()
				.getUserPreference(BaseApplication.getInstance())
				.getObject("APP_USER_KEY");

		if (loginBean == null) {
			isLogined = false;
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		}

		return isLogined;
	}

	/*
	 * 创建文件命名
	 */
	private String createFileName(int index, int totalCount) {
		// For example index 2 of 4 gives the current milliseconds followed by "_2_4.png".
		return System.currentTimeMillis() + "_" + index + "_" + totalCount
				+ ".png";
	}

	/**
	 * Thumbnail names are the file name with a "thb_" prefix.
	 */
	private String createThumbFileName(String fileName) {
		return "thb" + "_" + fileName;
	}

	/**
	 * 点击评论，需要先隐藏软键盘。
	 * 
	 */
	final void closeKeyBoard() {
		// When nothing has focus, getCurrentFocus returns null; the catch absorbs the exception
		// and the keyboard is left as it is.
		try {
			InputMethodManager im = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示自定义的进度对话框
	 */
	final void showCustomProcessDialog() {

		// A new dialog is made on each call and cannot be closed by touching outside it.
		processDiaolog = new PostProcessDialog(this);
		processDiaolog
				.setOnDismissListener(new ProcessDialogDismissListener(this));

		processDiaolog.setCanceledOnTouchOutside(false);
		processDiaolog.show();
	}

	/**
	 * 关闭自定义的进度对话框
	 */
	private void dismissCustomProcessDialog() {

		if (processDiaolog != null && processDiaolog.isShowing()) {
			processDiaolog.dismiss();

		}

	}

	private void requestCommit() {
		// Resubmits the current form with the same fields as commitComment, but only while the
		// activity has not been destroyed.
		if (!isfinish) {
			String discussContent = orderDiscussEt.getText().toString().trim();

			TakeAwayRequestHelper.outShopCmtSubmit(this, loginBean.id,
					orderBean.orderid, qualitySoce, sendScoe, discussContent,
					"0", imgItems);
		}

	}

	/**
	 * 外卖评论成功
	 * 
	 * @param data
	 */
	final void postSuccess(PublishSetBean data) {
		// Closes the progress dialog and leaves with EVALUATION_SUCCED.
		dismissCustomProcessDialog();
		setResult(EVALUATION_SUCCED);
		finish();
	}

	/**
	 * Replaces the progress dialog with a failure dialog whose retry action receives the failed
	 * item.
	 */
	final void postFailure(UploadItem item) {
		dismissCustomProcessDialog();
		showPostFailureDialog(item);
	}

	private void showPostFailureDialog(UploadItem item) {
		// Any failure dialog still showing is dismissed first; the key listener is attached to the
		// new one.
		if (postdialog != null && postdialog.isShowing()) {
			postdialog.dismiss();
		}
		postdialog = DialogUtils.createPostFailureDialog(mContext,
				new PostRetryListener(this, item), new PostCancelListener(this));
		postdialog.setOnKeyListener(new PostDialogKeyListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Marks the activity as finished and unregisters the receiver that initData registered.
		isfinish = true;
		LocalBroadcastManager.getInstance(mContext).unregisterReceiver(
				msgReceiver);
	}

}
