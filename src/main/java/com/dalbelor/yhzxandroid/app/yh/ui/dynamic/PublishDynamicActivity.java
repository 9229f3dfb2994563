/*
 * Lets the user write a post, attach photos and send it to the server. Attached photos live in the
 * shared PhotoSelection.selectedPhotos list: the grid adapter shows it, a camera or gallery result
 * adds to it, and onRestart reloads it. publish turns each photo into a compressed Base64 JPEG,
 * joins them and sends them with the user's ids and text through ActivityReleaseRequest. The
 * outcome comes back through onDataChanged into onPublishResult, or through onErrorHappened.
 * Leaving with text or photos asks for confirmation first.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.dynamic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callalia.request.ResponseListener;
import com.app.request.ActivityReleaseRequest;
import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.common.LoginManager;
import com.dalbelor.yhzxandroid.app.yh.model.Account;
import com.dalbelor.yhzxandroid.app.yh.photo.util.PhotoItem;
import com.dalbelor.yhzxandroid.app.yh.photo.util.PhotoSelection;
import com.dalbelor.yhzxandroid.app.yh.ui.BaseActivity;
import com.dalbelor.yhzxandroid.app.yh.ui.adapter.PublishedPhotoAdapter;
import com.dalbelor.yhzxandroid.app.yh.util.StringUtils;
import com.dalbelor.yhzxandroid.app.yh.util.BitmapUtils;
import com.dalbelor.yhzxandroid.app.yh.util.ImageChooser;
import com.dalbelor.yhzxandroid.app.yh.util.InputValidator;
import com.dalbelor.yhzxandroid.app.yh.view.MultiGridView;
import com.dalbelor.yhzxandroid.app.yh.view.ReminderDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 普通动态发布
 */
public class PublishDynamicActivity extends BaseActivity implements ResponseListener {
	/**
	 * Request code used by launchForResult. The caller gets RESULT_PUBLISHED back after a
	 * successful post.
	 */
	public static int ALBUM_REQUEST_CODE = 10001;
	public static int RESULT_PUBLISHED = 10002;
	public static int DEFAULT_MODE = 1;
	public static Bitmap defaultBitmap;
	
	private MultiGridView photoGrid;
	private PublishedPhotoAdapter photoAdapter;
	
	private LinearLayout morningLayout;
	private LinearLayout breakExerciseLayout;
	private LinearLayout habitLayout;
	private LinearLayout mealLayout;
	private TextView publishText;
	private EditText contentEdit;
	LinearLayout selectPicLayout;
	private ImageView addPicImage;
	
	
	
	private View popupView = null;
	
	Dialog pictureDialog = null;
	
	private LayoutInflater inflater = null;
	
	private Button takePhotoButton = null;
	private Button localPhotoButton = null;
	private Button cancelButton = null;
	
	private Window dialogWindow = null;
	private WindowManager.LayoutParams dialogParams = null;
	
	ImageChooser imageChooser = null;
	
	/**
	 * Read from the "LAUNCHERTAG" extra. A value of 1 makes a successful post open the class feed
	 * instead of returning a result. launchForResult sets no extra, so the value stays 0 on that
	 * path.
	 */
	private int launchTag = 0;
	
	@Override
	public void onDataChanged(Object data) {
		this.onPublishResult((Boolean)data);
	}
	
	public static void launchForResult(Activity activity) {
		Intent intent = new Intent(activity,PublishDynamicActivity.class);
		activity.startActivityForResult(intent, ALBUM_REQUEST_CODE);
	}
	
	public static void launch(Activity activity,int launchTag) {
		Intent intent = new Intent(activity,PublishDynamicActivity.class);
		intent.putExtra("LAUNCHERTAG", launchTag);
		activity.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publish_dynamic);
		launchTag = getIntent().getIntExtra("LAUNCHERTAG", 0);
		defaultBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.bg_addpic_selector);
		this.initViews();
	}
	
	private void initViews() {
		setHeaderTitle("发布动态");
		setRightVisibility(View.VISIBLE, View.GONE);
		setHeaderRight("发布");
		publishText = (TextView)this.findViewById(R.id.tv_publish);
		
		morningLayout = (LinearLayout)this.findViewById(R.id.lay_zaodu);
		breakExerciseLayout = (LinearLayout)this.findViewById(R.id.lay_kejiancao);
		habitLayout = (LinearLayout)this.findViewById(R.id.lay_xihui);
		mealLayout = (LinearLayout)this.findViewById(R.id.lay_jiucan);
		
		photoGrid = (MultiGridView)this.findViewById(R.id.photo_gridview);
		// A color int of 0 is fully transparent, which hides the grid's pressed-item highlight.
		photoGrid.setSelector(new ColorDrawable(0));
		contentEdit = (EditText)this.findViewById(R.id.edit_dynamic);
		selectPicLayout = (LinearLayout)this.findViewById(R.id.lay_selectPic);
		addPicImage = (ImageView)this.findViewById(R.id.item_grida_image);
		
		
		// The separate add-picture block shows only while nothing is selected; once photos exist
		// the grid takes over.
		if(PhotoSelection.selectedPhotos.size() > 0){
			selectPicLayout.setVisibility(View.GONE);
		} else {
			selectPicLayout.setVisibility(View.VISIBLE);
		}
		
		photoAdapter = new PublishedPhotoAdapter(this);
		// The adapter is handed the shared selection here, and onRestart hands it over again after
		// other screens change it.
		photoAdapter.setPhotos(PhotoSelection.selectedPhotos);
		photoGrid.setAdapter(photoAdapter);
		photoGrid.setOnItemClickListener(new PhotoItemClickListener(this));
		
		addPicImage.setOnClickListener(new PhotoPickerOpenListener(this));
		photoAdapter.setCallback(new PhotoGridChangeListener(this));
		
		// One listener instance serves the four category blocks and the publish text, and through
		// initPictureDialog also the dialog's three buttons.
		morningLayout.setOnClickListener(clickListener);
		breakExerciseLayout.setOnClickListener(clickListener);
		habitLayout.setOnClickListener(clickListener);
		mealLayout.setOnClickListener(clickListener);
		publishText.setOnClickListener(clickListener);
		
		imageChooser = new ImageChooser(getApplicationContext(), 
				"_dynamic", false, 200, 200);
		
		initPictureDialog();
	}
	
	public void initPictureDialog() {
		inflater = LayoutInflater.from(this);
		popupView = inflater.inflate(R.layout.menu_dialog_item, null);
		takePhotoButton = (Button)popupView.findViewById(R.id.btnTakePhoto);
		takePhotoButton.setOnClickListener(clickListener);
		
		localPhotoButton = (Button)popupView.findViewById(R.id.btnPhotoFromLocal);
		localPhotoButton.setOnClickListener(clickListener);
		
		cancelButton = (Button)popupView.findViewById(R.id.btnPhotoCancel);
		cancelButton.setOnClickListener(clickListener);
		
		pictureDialog = createPictureDialog();
	}
	
	/**
	 * Initialised when the instance is constructed, before onCreate runs, so initViews and
	 * initPictureDialog can already register it.
	 */
	private View.OnClickListener clickListener = new PublishButtonListener(this);
	
	public void setContent(String content) {
		contentEdit.setText(content);
		contentEdit.setSelection(content.length());
	}
	/**
	 * 发布动态
	 */
	
	public void publish() {
		// Builds the upload string. Each photo is decoded from its path by BitmapUtils, compressed
		// to JPEG at quality 60 and Base64-encoded, and the pieces are joined with '-'. Base64
		// output never contains '-', so the separator cannot clash, and three photos give A-B-C
		// with no trailing dash.
		String images = "";
		
		for(int i = 0; i < PhotoSelection.selectedPhotos.size(); i++){
			String imgPath = PhotoSelection.selectedPhotos.get(i).getPath();
			Log.i("---imgPath--",imgPath);
			Bitmap bitmap = BitmapUtils.decodeBitmap(imgPath, 1280*720);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);
			String content = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
			if(i < PhotoSelection.selectedPhotos.size() - 1) {
				images = images + content + "-";
			} else {
				images = images + content;
			}
		}
		
		// The logged-in account supplies both the parent id and the class id sent with the post.
		Account user = LoginManager.getInstance(this).getUser();
		String parentId = user.getId();
		String classId = user.getClassId();
		String text = contentEdit.getText().toString();
		ActivityReleaseRequest request = new ActivityReleaseRequest(this,parentId,classId,text,images);
		// This activity receives the outcome through its ResponseListener methods onDataChanged
		// and onErrorHappened.
		request.setCallback(this);
		request.setShowDialog(true);
		request.setLoadingMessage("正在提交,请稍等...");
		request.releaseActivity();
	}
	
	public String encodeFile(File file) {
		// This initial value is returned when the file cannot be opened or read. Otherwise the
		// file is read into a buffer sized from file.length() and Base64-encoded.
		String photoBase64 = "";
		
		InputStream inputStream = null;
		try {
			inputStream = new FileInputStream(file);
			byte[] buffer = new byte[(int)file.length()];
			inputStream.read(buffer);
			inputStream.close();
			photoBase64 = Base64.encodeToString(buffer, Base64.DEFAULT);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return photoBase64;
		
	}
	
	public Boolean checkContent() {
		// Returns InputValidator's verdict for the text field, labelled 动态内容.
		return InputValidator.validate(contentEdit, "动态内容");
	}
	
	/**
	 * Needs popupView already inflated, which initPictureDialog does first. The dialog spans the
	 * screen width, wraps its height, sits at the bottom on a transparent background and uses the
	 * menuDialog animations.
	 */
	private Dialog createPictureDialog(){
		pictureDialog = new Dialog(this,R.style.dialog);
		pictureDialog.setContentView(popupView);
		
        dialogWindow = pictureDialog.getWindow(); 
        dialogParams = dialogWindow.getAttributes();
        //设置对话框的显示位置和对话框的大小
        dialogParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(dialogParams);
        
		dialogWindow.setBackgroundDrawableResource(R.color.transparent);
		dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.menuDialog);
        
        return pictureDialog;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only successful image picks count; other results and a null Uri leave the selection
		// unchanged.
		if (resultCode == RESULT_OK) {
            if (ImageChooser.isImageRequest(requestCode)) {
                Uri uri = imageChooser.getResultUri(requestCode, data,this);
                if (uri != null) {
                    String filePath = uri.getPath();
                    // The name is the text after the last '/', so /sdcard/DCIM/a.jpg gives a.jpg.
                    String imgName = filePath.substring(filePath.lastIndexOf("/")+1, filePath.length());
                    Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                    PhotoItem item = new PhotoItem();
                    item.setBitmap(bitmap);
                    item.setPath(filePath);
                    item.setName(imgName);
                    // The grid is not touched here; onRestart reloads the adapter from the shared
                    // list when this screen comes back.
                    PhotoSelection.selectedPhotos.add(item);
                }
            }
        }
	}
	
	@Override
	protected void onRestart() {
		// Reapplies the initViews visibility rule, because photos may have been added or removed
		// while this screen was stopped.
		if(PhotoSelection.selectedPhotos.size() > 0){
			selectPicLayout.setVisibility(View.GONE);
		} else {
			selectPicLayout.setVisibility(View.VISIBLE);
		}
		photoAdapter.setPhotos(PhotoSelection.selectedPhotos);
		super.onRestart();
	}
	
	public void onPublishResult(Boolean result) {
		// A false result does nothing, so the text and photos stay in place.
		if (result) {
			showShortToast("发布成功!");
			// The selection is cleared before leaving, so the next publish screen starts with no
			// photos.
			PhotoSelection.selectedPhotos.clear();
			// Tag 1 comes from launch(activity, 1) and starts the class feed directly; otherwise
			// the caller gets RESULT_PUBLISHED.
			if(launchTag == 1){
				ClassDynamicActivity.start(this);
			} else {
				setResult(RESULT_PUBLISHED);
			}
			finish();
		}
	}
	
	@Override
	public void onErrorHappened(String methodName, String message) {
		showShortToast(message);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Only the first back event asks for confirmation. Held-key repeats with a nonzero repeat
		// count fall through to the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
			confirmExit();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
	@Override
	public void back(View view) {
		confirmExit();
	}
	
	public void confirmExit() {
		
		// Closes at once only when the text is empty and no photo is attached. Otherwise it shows
		// a reminder dialog that is given a FinishClickListener for this activity.
		if (StringUtils.isEmpty(contentEdit.getText().toString())
				&& (PhotoSelection.selectedPhotos == null || PhotoSelection.selectedPhotos
						.size() <= 0)) {
			finish();
		} else {
			ReminderDialog dialog = new ReminderDialog(this);
			dialog.showReminderWithListener("退出此次编辑？", new FinishClickListener(this));
		}
	}
}
