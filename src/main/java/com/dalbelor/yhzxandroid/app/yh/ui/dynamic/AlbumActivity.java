/*
 * Runs the photo picker screen. onCreate registers the broadcast receiver, loads the album folders
 * and merges all their photos into one grid. The selection counter and the buttons are refreshed
 * on create and again on restart. Tapping the back area opens ImageFile for a result, and
 * onActivityResult swaps the grid to the chosen folder. Preview opens GalleryActivity, OK just
 * finishes, and cancel also empties the shared selection before finishing.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.dynamic;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.yh.photo.util.PhotoFolder;
import com.dalbelor.yhzxandroid.app.yh.photo.util.AlbumHelper;
import com.dalbelor.yhzxandroid.app.yh.photo.util.PhotoItem;
import com.dalbelor.yhzxandroid.app.yh.photo.util.PhotoSelection;
import com.dalbelor.yhzxandroid.app.yh.ui.BaseActivity;
import com.dalbelor.yhzxandroid.app.yh.ui.adapter.ImageGridAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Photo picker grid. It starts by showing every image from all album folders, and selections are
 * kept in the shared PhotoSelection.selectedPhotos.
 */
public class AlbumActivity extends BaseActivity {
	private Intent intent;
	ImageGridAdapter gridAdapter;
	private GridView gridView;
	private TextView titleView;
	private TextView cancelView;
	private TextView previewView;
	private TextView emptyView;
	private LinearLayout backLayout;
	Button okButton;
	/**
	 * Request code sent to ImageFile; onActivityResult acts only when it comes back paired with
	 * RESULT_CODE.
	 */
	public static final int REQUEST_CODE = 1;
	public static final int RESULT_CODE = 2;
	private AlbumHelper albumManager;
	/**
	 * Static and reassigned in every initViews, so it holds the folders of the most recently
	 * created instance.
	 */
	public static List<PhotoFolder> folders = null;
	ArrayList<PhotoItem> currentImages;
	private Context context;
	/**
	 * The receiver gets this activity; it listens for "data.broadcast.action" between onCreate and
	 * onDestroy.
	 */
	BroadcastReceiver receiver = new AlbumReceiver(this);
	
	public static void start(Activity activity) {
		Intent intent = new Intent(activity, AlbumActivity.class);
		activity.startActivity(intent);
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_ablum);
		context = this;
		// The receiver is registered here and unregistered in onDestroy.
		IntentFilter filter = new IntentFilter("data.broadcast.action");
		registerReceiver(receiver, filter);
		// The static emptyBitmap is decoded again on each onCreate, replacing any earlier one.
		emptyBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.plugin_camera_no_pictures);
		initViews();
		initListeners();
		updateButtons();
	}
	
	private void initViews() {

		this.albumManager = AlbumHelper.getInstance();
		// init must run before getFolders, because the helper needs the application context first.
		this.albumManager.init(getApplicationContext());
		folders = albumManager.getFolders(false);
		this.backLayout = (LinearLayout) findViewById(R.id.lay_back);
		this.titleView = (TextView) findViewById(R.id.title);
		this.cancelView = (TextView) findViewById(R.id.cancel);
		this.cancelView.setOnClickListener(new ClearAndFinishListener());
		this.backLayout.setOnClickListener(new OpenFileClickListener());
		this.previewView = (TextView) findViewById(R.id.preview);


		currentImages = new ArrayList();
		// Photos are appended folder by folder in list order, so the grid shows the first folder's
		// photos first.
		for(int i = 0; i < folders.size(); ++i) {
			//统计相册内的图片
			currentImages.addAll(folders.get(i).photos);
		}
		
		this.titleView.setText("全部图片");
		this.previewView.setOnClickListener(new PreviewClickListener());

		this.intent = getIntent();
		this.gridView = ((GridView) findViewById(R.id.myGrid));
		// The adapter gets the shared selection list itself, so selections made in the grid go
		// straight into PhotoSelection.selectedPhotos.
		this.gridAdapter = new ImageGridAdapter(this, currentImages, PhotoSelection.selectedPhotos);
		this.gridView.setAdapter(this.gridAdapter);
		this.emptyView = ((TextView) findViewById(R.id.myText));
		this.gridView.setEmptyView(this.emptyView);
		this.okButton = ((Button) findViewById(R.id.ok_button));
		// The label carries the live count; with 3 photos selected it reads 完成(3).
		this.okButton.setText("完成(" + PhotoSelection.selectedPhotos.size() + ")");
	}

	private void initListeners() {
		this.gridAdapter.setOnItemSelectListener(new AlbumSelectListener(this));
		this.okButton.setOnClickListener(new FinishClickListener());
	}

	/**
	 * Returns true only if the photo was selected. It updates only the counter label, so the
	 * pressed and clickable states wait for updateButtons.
	 */
	boolean deselectImage(PhotoItem photoItem) {
		boolean isExist;
		if(PhotoSelection.selectedPhotos.contains(photoItem)) {
			PhotoSelection.selectedPhotos.remove(photoItem);
			this.okButton.setText("完成(" + PhotoSelection.selectedPhotos.size() + ")");
			isExist = true;
		} else {
			isExist = false;
		}

		return isExist;
	}


	/**
	 * Sets one of two states: with at least one photo selected, preview and OK are clickable and
	 * white. With none, both are unclickable and grey (#E1E0DE), and the label reads 完成(0).
	 */
	public void updateButtons() {
		if (PhotoSelection.selectedPhotos.size() > 0) {
			this.okButton.setText("完成(" + PhotoSelection.selectedPhotos.size() + ")");
			this.previewView.setPressed(true);
			this.okButton.setPressed(true);
			this.previewView.setClickable(true);
			this.okButton.setClickable(true);
			this.okButton.setTextColor(Color.WHITE);
			this.previewView.setTextColor(Color.WHITE);
		} else {
			this.okButton.setText("完成(" + PhotoSelection.selectedPhotos.size() + ")");
			this.previewView.setPressed(false);
			this.previewView.setClickable(false);
			this.okButton.setPressed(false);
			this.okButton.setClickable(false);
			this.okButton.setTextColor(Color.parseColor("#E1E0DE"));
			this.previewView.setTextColor(Color.parseColor("#E1E0DE"));
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isFinish;
		// Only the first back event (repeat count 0) finishes the screen; held-key repeats and
		// other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			AlbumActivity.this.finish();
			isFinish = true;
		} else {
			isFinish = super.onKeyDown(keyCode, event);
		}
		return isFinish;
	}

	private class FinishClickListener implements View.OnClickListener {
		public void onClick(View v) {
			AlbumActivity.this.finish();
		}
	}

	private class PreviewClickListener implements View.OnClickListener {
		public void onClick(View v) {
			if (PhotoSelection.selectedPhotos.size() > 0) {
				// The extra is the string "1", and it is set on the activity's own launching
				// intent, which OpenFileClickListener also reuses.
				AlbumActivity.this.intent.putExtra("position", "1");
				AlbumActivity.this.intent.setClass(AlbumActivity.this, GalleryActivity.class);
				AlbumActivity.this.startActivity(AlbumActivity.this.intent);
			}
		}
	}

	protected void onRestart() {
		this.updateButtons();
		super.onRestart();
	}

	private class OpenFileClickListener implements View.OnClickListener {
		public void onClick(View v) {
			// The same launching intent is redirected here, so any extras added earlier, such as
			// position, travel with it.
			AlbumActivity.this.intent.setClass(AlbumActivity.this, ImageFile.class);
			AlbumActivity.this.startActivityForResult(AlbumActivity.this.intent, REQUEST_CODE);
		}
	}

	private class ClearAndFinishListener implements View.OnClickListener {
		public void onClick(View v) {
			PhotoSelection.selectedPhotos.clear();
			AlbumActivity.this.finish();
		}
	}

	protected void onDestroy() {
		// Pairs with registerReceiver in onCreate; each created instance registers exactly once.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == REQUEST_CODE && resultCode == RESULT_CODE) {
			// Index 0 means the synthetic all-images entry inserted below, and index n means
			// folders.get(n - 1). For example, 2 selects the second real folder.
			int position = data.getIntExtra("position", 0);
			List<PhotoFolder> folderList = new ArrayList<PhotoFolder>(this.folders);
			ArrayList allImages = new ArrayList();

			for(int i = 0; i < this.folders.size(); ++i) {
				allImages.addAll(this.folders.get(i).photos);
			}

			PhotoFolder allFolder = new PhotoFolder();
			allFolder.name = "全部图片";
			allFolder.count = allImages.size();
			allFolder.photos = allImages;
			// The "all images" entry goes at the front of a copy, so the static folders list keeps
			// only the real folders.
			folderList.add(0, allFolder);
			// The grid now shows that folder's own photo list, and the title is set to its name.
			this.currentImages = (ArrayList)folderList.get(position).photos;
			this.titleView.setText(folderList.get(position).name);
			this.gridAdapter.updateImages(this.currentImages);
		}

	}
	
	public static Bitmap emptyBitmap = null;

}
