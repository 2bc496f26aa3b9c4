/*
 * Lets a user compose a forum thread with a title, a category, body text and up to nine pictures,
 * then publish it in two stages. The picture grid is backed by imgItems, where chosen pictures
 * come before one blank entry that acts as the add-picture cell, and addImages and removeItem keep
 * that shape. Publishing shows a progress dialog and posts ForumPublishCreateTask to the main
 * handler. dispatchNetResponse then reads the new post id and rewards, and either finishes at once
 * or records an upload task plus one row per picture in the local databases and starts
 * UploadImgService. Upload progress arrives as local broadcasts to a receiver registered in
 * initData and released in onDestroy.
 */
package com.ralnevio.yuewuhe.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.drawable.PaintDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.activity.forum.ForumPublishVoteActivity;
import com.ralnevio.yuewuhe.adapter.forum.CategoryAdapter;
import com.ralnevio.yuewuhe.adapter.forum.ContentImgsGridAdapter;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.config.AppSettings;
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
import com.ralnevio.yuewuhe.data.home.AppForumCategoryEntity;
import com.ralnevio.yuewuhe.enums.TaskType;
import com.ralnevio.yuewuhe.service.UploadImgService;
import com.ralnevio.yuewuhe.storage.AppDirUtils;
import com.ralnevio.yuewuhe.utils.DialogUtils;
import com.ralnevio.yuewuhe.utils.ImageSelection;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;
import com.ralnevio.yuewuhe.view.dialog.PostProcessDialog;
import com.ralnevio.yuewuhe.view.titlebar.TitleBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/********************************************************
 * 功能:论坛发帖模块,主题帖：标题、版块、内容和最多 9 张图片。
 * 带图片的帖子先建立上传任务，图片由 UploadImgService 上传完后帖子才显示
 *********************************************************/
public class ForumPublishPostActivity extends BaseActivity {

	/**
	 * Picture limit. imgItems holds at most this many entries, because the add cell is dropped
	 * once nine pictures fill the grid.
	 */
	private static final int MAXIMGSIZE = 9;
	/**
	 * Request codes that let onActivityResult tell a camera capture from a return of the album
	 * picker.
	 */
	private static final int REQUEST_CODE_CAMERA = 1001;
	private static final int REQ_CUSTOM_IMAGES_CODE = 1002;

	@BindView(id = R.id.forum_publish_post_title)
	EditText et_title;
	@BindView(id = R.id.forum_publish_post_content)
	EditText et_content;
	@BindView(id = R.id.forum_publish_post_sort_tv)
	TextView tv_sort;
	@BindView(id = R.id.forum_publish_post_sort_ly, click = true)
	private View sortLayout;
	@BindView(id = R.id.forum_publish_post_gridview)
	private GridView imgGridView;
	/** 服务条款 **/
	@BindView(id = R.id.check_iv)
	CheckBox mServiceCheckBox;
	@BindView(click = true, id = R.id.serve_info_tv)
	private TextView mServeInfoTv;

	/**
	 * Category passed in by the caller under ForumPublishVoteActivity.KEY_OBJ. It is null when
	 * none was passed, and then no category is preselected.
	 */
	AppForumCategoryEntity forumSort;
	/**
	 * Selectable categories, filled in initData from the home data with every id-0 entry left out.
	 */
	List<AppForumCategoryEntity> forumSorts = new ArrayList<AppForumCategoryEntity>();
	/**
	 * Index into forumSorts of the highlighted category, or -1 when there is none. It is handed to
	 * CategoryAdapter each time the popup opens.
	 */
	int selectedPos = -1;
	String title;
	String content;
	/**
	 * Set back to true on the paths that end a publish attempt: the post published without
	 * pictures, the upload finished, or the server refused the post.
	 */
	boolean isToPublish = true;
	LoginBean loginBean;
	/**
	 * Id of the upload task created by publishImgs, equal to the new post id.
	 */
	String curtaskId;
	/**
	 * Reward points and experience read from the publish response and shown by showPublishResult.
	 * Both stay 0 when the fields are absent, since optInt defaults to 0.
	 */
	private int addJifen;
	private int empiric;

	/**
	 * Grid data: chosen pictures first, then one blank item serving as the add cell, except when
	 * nine pictures leave no room for it.
	 */
	List<ForumPublishContentImgsItem> imgItems = new ArrayList<ForumPublishContentImgsItem>();
	private ContentImgsGridAdapter contentImgsGridAdapter;

	PostProcessDialog processDiaolog;
	Dialog dialog = null;
	/**
	 * Failure dialog built by postFailure. onBackPressed ignores back while it or the progress
	 * dialog is visible.
	 */
	Dialog postdialog = null;
	private PopupWindow mPopupWindow;
	/**
	 * Path the camera is asked to write to, checked when the capture result comes back.
	 */
	private String cameraFile;

	/**
	 * Receives the upload service's task and picture broadcasts; registered in initData and
	 * unregistered in onDestroy.
	 */
	private final BroadcastReceiver uploadReceiver = new ForumPublishUploadReceiver(this);

	@Override
	public void setRootView() {
		setContentView(R.layout.forum_activity_publish_post);
	}

	@Override
	public void initData() {
		super.initData();
		loginBean = mAppcation.getLoginBean();
		forumSort = (AppForumCategoryEntity) getIntent().getSerializableExtra(ForumPublishVoteActivity.KEY_OBJ);
		List<AppForumCategoryEntity> categories = mAppcation.getHomeResultBean().getmForumCategory();
		// Home data may carry no category list, in which case forumSorts stays empty.
		if (categories != null) {
			for (AppForumCategoryEntity category : categories) {
				// Entries with id 0 are excluded from the choices.
				if (category.getId() != 0) {
					forumSorts.add(category);
				}
			}
		}
		if (forumSort != null) {
			// The loop does not break, so if several entries shared the passed id the last index
			// would be kept.
			for (int i = 0; i < forumSorts.size(); i++) {
				if (forumSorts.get(i).getId() == forumSort.getId()) {
					selectedPos = i;
				}
			}
		}
		// Both upload actions go to one receiver, and LocalBroadcastManager keeps these broadcasts
		// inside this process.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.ralnevio.yuewuhe.UploadImgService.ACTION_UPLOAD_TASK");
		intentFilter.addAction("com.ralnevio.yuewuhe.UploadImgService.ACTION_UPLOAD_IMG");
		LocalBroadcastManager.getInstance(mContext).registerReceiver(uploadReceiver, intentFilter);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		TitleBar titleBar = TitleBarFactory.createPostContentTitleBar(mActivity);
		titleBar.setBackClickListener(new ForumPublishBackClickListener(this));
		titleBar.setActionListener(new ForumPublishSubmitListener(this));
		if (forumSort != null) {
			tv_sort.setText(forumSort.getTitle());
		}
		// Seeds the grid with the add cell, so a post with no pictures still offers a place to
		// tap.
		imgItems.add(new ForumPublishContentImgsItem());
		// Four columns after 40 dp of margins. For example, a 1080 px wide screen at density 3
		// gives (1080 - 120) / 4 = 240 px per square thumbnail.
		int width = (DensityUtils.getScreenWidth(this) - DensityUtils.dpToPx(this, 40)) / 4;
		contentImgsGridAdapter = new ContentImgsGridAdapter(this, imgItems, new ImageSize(width, width));
		// Delete taps reach this activity's click handling, where widgetClick takes the item from
		// the view tag stored under R.id.selected_view.
		contentImgsGridAdapter.setOnDeleteClickListener(this);
		imgGridView.setAdapter(contentImgsGridAdapter);
		imgGridView.setOnItemClickListener(new ForumPublishImageItemClickListener(this));
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		// Views bound with click = true arrive here, as do delete taps from the grid adapter.
		switch (v.getId()) {
		case R.id.forum_publish_post_sort_ly:
			// The keyboard is hidden first so it does not cover the category popup, which opens at
			// the bottom.
			closeKeyBoard();
			showSortPop();
			break;
		case R.id.serve_info_tv:
			Intent intent = new Intent(this, WebViewActivity.class);
			// The service terms page is built from the server base URL plus a fixed path and shown
			// in WebViewActivity.
			intent.putExtra("uri_key", ServerUrls.baseUrl + "wweb_8/contract.php?appid=YOUR_APP_ID");
			intent.putExtra("name", getString(R.string.title_webview_server_info));
			startActivity(intent);
			break;
		case R.id.forum_grid_item_delete:
			// The tag holds the grid item this delete button belongs to.
			removeItem((ForumPublishContentImgsItem) v.getTag(R.id.selected_view));
			break;
		default:
			break;
		}
	}

	/**
	 * Re-reads the login from the application on each call, so a login made since initData is
	 * picked up. When there is none it opens LoginActivity and returns false.
	 */
	final boolean isLogined() {
		loginBean = mAppcation.getLoginBean();
		if (loginBean == null) {
			startActivity(new Intent(this, LoginActivity.class));
			return false;
		}
		return true;
	}

	/**
	 * 有没有输入标题、内容或选图片(返回时提示放弃)
	 */
	final boolean isUpdateInfo() {
		// imgItems.size() > 1 means at least one picture, since a grid without pictures holds only
		// the add cell.
		return !StringUtils.isEmpty(et_title.getText().toString())
				|| !StringUtils.isEmpty(et_content.getText().toString()) || imgItems.size() > 1;
	}

	/**
	 * 提示是否放弃本次编辑
	 */
	final void showDelDialog() {
		// Closes an earlier copy first so repeated back presses never stack two confirmation
		// dialogs.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = DialogUtils.createDeleteConfirmDialog(mContext, new ForumPublishDialogConfirmCallback(this),
				new ForumPublishDialogCancelCallback(this));
	}

	@Override
	public void onBackPressed() {
		// Order matters. Unsaved input prompts first. Otherwise back is swallowed while the
		// progress or failure dialog is visible, so the publish flow is not left midway. Only an
		// untouched, idle screen closes.
		if (isUpdateInfo()) {
			showDelDialog();
		} else if ((processDiaolog != null && processDiaolog.isShowing())
				|| (postdialog != null && postdialog.isShowing())) {
			return;
		} else {
			finish();
		}
	}

	/**
	 * 发帖
	 */
	final void publishForumPost() {
		// The progress dialog is shown before the create task runs. The task is posted to the main
		// handler, so it runs on a later turn of the message loop rather than inside this call.
		showCustomProcessDialog();
		mMainLoopHandler.post(new ForumPublishCreateTask(this));
	}

	final void showCustomProcessDialog() {
		// A new dialog is built on each call. Touches outside do not cancel it, and
		// ForumPublishDismissListener is told when it closes.
		processDiaolog = new PostProcessDialog(this);
		processDiaolog.setOnDismissListener(new ForumPublishDismissListener(this));
		processDiaolog.setCanceledOnTouchOutside(false);
		processDiaolog.show();
	}

	private void dismissCustomProcessDialog() {
		// Does nothing when no dialog exists or it is already closed.
		if (processDiaolog != null && processDiaolog.isShowing()) {
			processDiaolog.dismiss();
		}
	}

	/**
	 * Returns true as soon as one item has a non-blank local path. The add cell has no path and
	 * never counts.
	 */
	private boolean hasImages() {
		for (ForumPublishContentImgsItem item : imgItems) {
			if (!StringUtils.isBlank(item.getLocalPic())) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected void dispatchNetResponse(String code, int api, String json, Object data) {
		// Only the publish call's api id is handled here; every other response is ignored.
		if (api != 16657) {
			return;
		}
		// Code "500" is the branch that reads the created post. Any other code counts as a failure
		// and is shown as a toast, using data's text when present.
		if ("500".equals(code)) {
			int postId = 0;
			// A missing or malformed msg leaves postId at 0, which sends the flow down the
			// no-upload branch below.
			try {
				JSONObject msg = new JSONObject(json).getJSONObject("msg");
				postId = msg.optInt("id");
				addJifen = msg.optInt("add_jifen");
				empiric = msg.optInt("add_empiric");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Pictures are uploaded only when there are some and a real post id came back. For
			// example, id 812 with two pictures creates task "812". Otherwise the result is shown
			// and the screen closes at once.
			if (hasImages() && postId > 0) {
				processDiaolog.showProgress();
				publishImgs(String.valueOf(postId));
			} else {
				isToPublish = true;
				dismissCustomProcessDialog();
				showPublishResult();
				finish();
			}
		} else {
			isToPublish = true;
			dismissCustomProcessDialog();
			ViewInject.toast(data != null ? data.toString() : "发帖失败");
		}
	}

	/**
	 * 提示发帖结果和奖励
	 */
	private void showPublishResult() {
		// Example: 5 points and 0 experience give the success text followed by ",获得了5", the points
		// label and a space. With neither reward, only the success text shows.
		StringBuilder builder = new StringBuilder(getString(R.string.toast_forum_publicpost_send_success));
		if (addJifen > 0 || empiric > 0) {
			builder.append(",获得了");
			if (addJifen > 0) {
				builder.append(addJifen).append(AppSettings.pointsLabel + " ");
			}
			if (empiric > 0) {
				builder.append(empiric).append(getString(R.string.public_empiric_flag));
			}
		}
		ViewInject.toast(builder.toString());
	}

	/**
	 * 建立上传任务：任务id为帖子id
	 */
	private void publishImgs(String taskId) {
		// Remembers which upload task belongs to this screen.
		curtaskId = taskId;
		// The task row and each picture row share the post id, as task id and as record id, which
		// ties the pictures to their post. Both kinds of row start with status 0.
		TaskInfoEntity task = new TaskInfoEntity();
		task.setTaskId(taskId);
		task.setTaskInfo(title);
		task.setTasktype(TaskType.BBS_POST.getValue());
		task.setStarttime(System.currentTimeMillis());
		task.setUserId(loginBean.id);
		task.setTaskStatus(0);
		// The task is saved before any picture row and before the service starts, so every row
		// exists when the service is launched.
		TaskInfoDB.getInstance(this).save(task);
		for (ForumPublishContentImgsItem item : imgItems) {
			// Only real pictures become upload rows; the add cell is skipped.
			if (!StringUtils.isBlank(item.getLocalPic())) {
				UploadImgEntity img = new UploadImgEntity();
				img.setLocalPic(item.getLocalPic());
				img.setLocalThumbPic(item.getLocalthbPic());
				// Server file names were fixed when the picture was added in addImages, so each
				// upload row carries its target names.
				img.setServerPicUrl(item.getPic());
				img.setServerThumbPicUrl(item.getThbpic());
				img.setPw(item.getPw());
				img.setPh(item.getPh());
				img.setTime(System.currentTimeMillis());
				img.setRecordeType(TaskType.BBS_POST.getValue());
				img.setRecordeId(taskId);
				img.setUploadStatus(0);
				ImgUploadDB.getInstance(this).save(img);
			}
		}
		// The service is started only after all rows are in the databases.
		goupload(task);
	}

	/**
	 * 启动后台图片上传
	 */
	final void goupload(TaskInfoEntity task) {
		Intent service = new Intent(this, UploadImgService.class);
		// The whole task entity goes into the intent as an extra, which requires TaskInfoEntity to
		// be Serializable or Parcelable.
		service.putExtra("com.ralnevio.yuewuhe.INTNET_PARAM_DATA_TASKID", task);
		startService(service);
	}

	/**
	 * Ends a publish whose upload completed. The bean argument is not read.
	 */
	final void postSuccess(PublishSetBean bean) {
		isToPublish = true;
		dismissCustomProcessDialog();
		finish();
	}

	/**
	 * 上传失败：可重试或放弃
	 */
	final void postFailure(UploadItem item) {
		// The progress dialog and any older failure dialog are closed first, so only the new one
		// remains. Retry receives the failed item, and the other choice finishes the screen.
		dismissCustomProcessDialog();
		if (postdialog != null && postdialog.isShowing()) {
			postdialog.dismiss();
		}
		postdialog = DialogUtils.createPostFailureDialog(mContext, new ForumPublishRetryCallback(this, item),
				new ForumPublishFinishCallback(this));
		postdialog.setOnKeyListener(new ForumPublishKeyListener(this));
	}

	// ---------------- 版块和图片 ----------------

	private void showSortPop() {
		View view = LayoutInflater.from(this).inflate(R.layout.forum_publish_choose_sort_pop, null);
		// Full-screen popup. The dim area and the cancel button share one listener, which closes
		// it.
		mPopupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		// A background drawable is set so the popup reacts to outside touches and the back key.
		// The transparent PaintDrawable keeps it invisible.
		mPopupWindow.setBackgroundDrawable(new PaintDrawable(0));
		ListView listView = (ListView) view.findViewById(R.id.forum_publish_choose_sort_lv);
		CategoryAdapter adapter = new CategoryAdapter(forumSorts);
		// Highlights the current choice; -1 leaves every row unmarked.
		adapter.setSelected(selectedPos);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ForumSortItemClickListener(this));
		View.OnClickListener listener = new ForumPublishPopupClickListener(this);
		view.findViewById(R.id.forum_publish_choose_sort_dismiss_ll).setOnClickListener(listener);
		view.findViewById(R.id.forum_publish_choose_sort_cancel).setOnClickListener(listener);
		// et_title only supplies the window to attach to, and Gravity.BOTTOM places the popup at
		// the bottom.
		mPopupWindow.showAtLocation(et_title, Gravity.BOTTOM, 0, 0);
	}

	final void closeKeyBoard() {
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// getCurrentFocus() is null when no view has focus, and the catch keeps that case from
			// crashing.
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same popup pattern as showSortPop: album and camera buttons plus two close targets, all
	 * sharing one listener.
	 */
	final void showAddPicPop() {
		View view = LayoutInflater.from(this).inflate(R.layout.csl_publish_choose_pic_pop, null);
		mPopupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new PaintDrawable(0));
		mPopupWindow.setAnimationStyle(R.style.multPopShowTheme);
		View.OnClickListener listener = new ForumPublishPopupClickListener(this);
		view.findViewById(R.id.publish_choose_pic_dismiss_ll).setOnClickListener(listener);
		view.findViewById(R.id.publish_choose_pic_cancel_ll).setOnClickListener(listener);
		view.findViewById(R.id.publish_choose_pic_album).setOnClickListener(listener);
		view.findViewById(R.id.publish_choose_pic_camera).setOnClickListener(listener);
		mPopupWindow.showAtLocation(et_title, Gravity.BOTTOM, 0, 0);
	}

	final void dismissPopupWindow() {
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
			// Cleared so later checks see no popup.
			mPopupWindow = null;
		}
	}

	final void selectPhoto() {
		// The shared selection lists are emptied so the picker's results hold only this round's
		// picks.
		ImageSelection.selectedImages.clear();
		ImageSelection.selectedPaths.clear();
		ImageSelection.selectedThumbPaths.clear();
		// Remaining slots, counting the add cell. For example, 3 pictures give size 4 and 9 - 4 +
		// 1 = 6.
		StateFlags.state = MAXIMGSIZE - imgItems.size() + 1;
		startActivityForResult(new Intent(this, SelPicDictionaryActivity.class), REQ_CUSTOM_IMAGES_CODE);
	}

	final void camera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The file is named with the current time in milliseconds, so each capture gets its own
		// file in the app directory.
		File out = new File(AppDirUtils.getAppDir(this, false), System.currentTimeMillis() + ".png");
		cameraFile = out.getPath();
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
		startActivityForResult(intent, REQUEST_CODE_CAMERA);
	}

	/**
	 * 查看已选的图片
	 */
	final void gotoShowImgs(int position) {
		// Only entries with a local path are collected. Because the add cell is always last, a
		// picture's grid position equals its index in this list.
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent result) {
		super.onActivityResult(requestCode, resultCode, result);
		// Cancelled or failed pickers leave the grid untouched.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == REQ_CUSTOM_IMAGES_CODE) {
			// The picker's results are read from the shared ImageSelection lists that selectPhoto
			// emptied.
			addImages(ImageSelection.selectedPaths, ImageSelection.selectedThumbPaths);
		} else if (requestCode == REQUEST_CODE_CAMERA && cameraFile != null && new File(cameraFile).isFile()) {
			List<String> paths = new ArrayList<String>();
			paths.add(cameraFile);
			// A camera shot also serves as its own thumbnail.
			addImages(paths, paths);
		}
	}

	/**
	 * 加入选的图片(排在"添加图片"格前面)，服务器文件名为 时间_序号_用户id.png，缩略图加前缀 thb_
	 */
	final void addImages(List<String> localPics, List<String> localThbPics) {
		// Without a login, the file name uses "0" as its user part.
		String userId = loginBean != null ? loginBean.id : "0";
		for (int i = 0; i < localPics.size(); i++) {
			String localPic = localPics.get(i);
			BitmapFactory.Options options = new BitmapFactory.Options();
			// inJustDecodeBounds reads only the image size, not its pixels. If decoding fails,
			// outWidth and outHeight are -1.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(localPic, options);
			ForumPublishContentImgsItem item = new ForumPublishContentImgsItem();
			item.setLocalPic(localPic);
			// Falls back to the full picture when the thumbnail list is shorter.
			item.setLocalthbPic(i < localThbPics.size() ? localThbPics.get(i) : localPic);
			item.setPw(options.outWidth);
			item.setPh(options.outHeight);
			// Names look like <millis>_0_42.png for the first picture of user 42. The index keeps
			// names distinct when several pictures get the same millisecond.
			String fileName = System.currentTimeMillis() + "_" + i + "_" + userId + ".png";
			item.setPic(fileName);
			item.setThbpic("thb_" + fileName);
			// Each picture is inserted just before the last entry, the add cell, so pictures keep
			// their order ahead of it.
			imgItems.add(imgItems.size() - 1, item);
		}
		// 满 9 张时去掉"添加图片"格
		if (imgItems.size() > MAXIMGSIZE) {
			// Example: 7 pictures plus the add cell make 8 entries; adding 2 makes 10, so the last
			// entry, the add cell, is removed, leaving 9 pictures.
			imgItems.remove(imgItems.size() - 1);
		}
		contentImgsGridAdapter.notifyDataSetChanged();
	}

	private void removeItem(ForumPublishContentImgsItem item) {
		// Removal goes through the list's equals on the tagged item.
		imgItems.remove(item);
		boolean hasAddItem = false;
		// Restores the add cell if it is absent. Deleting one of nine pictures leaves 8 and
		// appends a blank item, giving 9 entries again.
		for (ForumPublishContentImgsItem imgItem : imgItems) {
			if (StringUtils.isBlank(imgItem.getLocalPic())) {
				hasAddItem = true;
			}
		}
		if (!hasAddItem) {
			imgItems.add(new ForumPublishContentImgsItem());
		}
		contentImgsGridAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in initData. Without it, the broadcast manager would keep
		// referencing this finished activity.
		LocalBroadcastManager.getInstance(mContext).unregisterReceiver(uploadReceiver);
	}
}
