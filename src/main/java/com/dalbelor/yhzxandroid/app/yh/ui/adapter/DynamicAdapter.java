/*
 * Binds ClassDynamic posts into list rows and drives their deletion. getView fills in the author
 * avatar, name, class, formatted time and text. It then shows no picture, one sized picture or a
 * nine-grid, depending on how many images the post has. Only posts whose author id equals the
 * logged-in user's id get a visible delete button. A tap goes through DynamicDeleteClickListener,
 * which records deletingId and opens deleteDialog, then through DynamicDeleteConfirmListener,
 * which sends the request with this adapter as callback. The result comes back here, which removes
 * the post or shows a failure toast, and closes the dialog.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.callalia.request.ResponseListener;
import com.duowan.mobile.netroid.toolbox.ImageLoader;
import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.common.LoginManager;
import com.dalbelor.yhzxandroid.app.yh.model.CampusPhoto;
import com.dalbelor.yhzxandroid.app.yh.model.ClassDynamic;
import com.dalbelor.yhzxandroid.app.yh.ui.BaseActivity;
import com.dalbelor.yhzxandroid.app.yh.util.DateUtils;
import com.dalbelor.yhzxandroid.app.yh.util.ScreenHelper;
import com.dalbelor.yhzxandroid.app.yh.view.CircleImageView;
import com.dalbelor.yhzxandroid.app.yh.view.CustomImageView;
import com.dalbelor.yhzxandroid.app.yh.view.NineGridlayout;
import com.dalbelor.yhzxandroid.app.yh.view.ReminderDialog;

import java.util.List;

public class DynamicAdapter extends BaseItemAdapter<ClassDynamic> implements ResponseListener<Boolean>{

	private com.duowan.mobile.netroid.toolbox.ImageLoader imageLoader;
	BaseActivity activity;
	/**
	 * Read once in the constructor and compared with each post's author id to decide whether the
	 * delete button shows.
	 */
	private String currentUserId = "";
	Context context;
	/**
	 * DynamicDeleteClickListener writes this field and deletingId before the request goes out. The
	 * result callbacks read them, so they rely on a click having come first.
	 */
	ReminderDialog deleteDialog;
	String deletingId;
	
	public DynamicAdapter(Context context,ImageLoader imageLoader){
		super(context);
		this.context=context;
		// The cast requires the context to be a BaseActivity, which is used for toasts and as the
		// owner of the dialog and the delete request.
		activity=(BaseActivity) context;
		this.imageLoader =imageLoader;
		this.currentUserId = LoginManager.getInstance(context).getUser().getId();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DynamicViewHolder  holder ;
		if(null==convertView){
			holder=new DynamicViewHolder();
			convertView=View.inflate(context, R.layout.item_dynamic, null);
			holder.avatar=(CircleImageView) convertView.findViewById(R.id.userAvatar);
			holder.teacherName=(TextView) convertView.findViewById(R.id.teacherName);
			holder.className=(TextView) convertView.findViewById(R.id.tv_className);
			holder.sendTime=(TextView) convertView.findViewById(R.id.tv_sendTime);
			holder.deleteButton=(ImageView) convertView.findViewById(R.id.btn_delete);
			holder.content=(TextView) convertView.findViewById(R.id.tv_content);
			holder.picture=(CustomImageView) convertView.findViewById(R.id.img_dynamic_pic);
			holder.gridLayout=(NineGridlayout) convertView.findViewById(R.id.gridview);
			convertView.setTag(holder);
		}else{
			holder = (DynamicViewHolder) convertView.getTag();
		}
		
		ClassDynamic dData=getItem(position);
		String id=dData.getId();
		// The delete button carries the post id in its tag, which DynamicDeleteClickListener reads back
		// when it is tapped.
		holder.deleteButton.setTag(id);
		String avatarUrl=dData.getAccount().getImageUrl();
		com.dalbelor.yhzxandroid.app.yh.model.Account account = dData.getAccount();
		String userId = account.getId();
		String username= account.getName();
		String time = dData.getCreateDate();
		String content=dData.getContent();
		List<CampusPhoto> photos=dData.getImages();
		// count stays 0 for a null image list, so the branch below treats null and empty alike.
		int count=0;
		if(photos!=null){
			count=photos.size();
		}
		holder.avatar.setDefaultImageResId(R.drawable.defult_head_img);
		holder.avatar.setImageUrl("http://203.0.113.10:8080/mobile/"+avatarUrl, imageLoader);
		holder.teacherName.setText(username);
		holder.className.setText(dData.getClassroom().getName());
		holder.sendTime.setText(DateUtils.formatTime(time));
		holder.content.setText(content);
		
		// Three layouts: 0 images hides both the picture and the grid, 1 image shows only the
		// picture sized by bindSingleImage, and 2 or more show only the grid. Every branch sets
		// both visibilities so a recycled row never keeps the previous post's layout.
		if(photos==null || count==0){
			holder.gridLayout.setVisibility(View.GONE);
			holder.picture.setVisibility(View.GONE);
		}
		else if(count==1){
			holder.gridLayout.setVisibility(View.GONE);
			holder.picture.setVisibility(View.VISIBLE);
			bindSingleImage(holder, photos.get(0));
		}else{
			holder.gridLayout.setVisibility(View.VISIBLE);
			holder.picture.setVisibility(View.GONE);
			holder.gridLayout.setImagesData(photos);
		}
		// The listener is attached whatever the count. With 0 images or 2 or more, the picture
		// view is GONE and cannot be tapped.
		holder.picture.setOnClickListener(new PhotoClickListener(this, photos));
		// The button must be hidden for other authors even on recycled rows, because a listener
		// set for an earlier own post stays attached.
		if(userId.equals(currentUserId)){
			holder.deleteButton.setVisibility(View.VISIBLE);
			holder.deleteButton.setOnClickListener(new DynamicDeleteClickListener(this));
		}else{
			holder.deleteButton.setVisibility(View.GONE);
		}
		return convertView;
	}
	/**
	 * Sizes the single picture as a square of 400dp per side, capped at the screen height minus
	 * 200dp. Width and height start equal, so the first branch always runs. If 400dp comes to
	 * 1200px and the cap to 1000px, both sides become 1000; if the cap is larger, 1200x1200 stays.
	 */
	private void bindSingleImage(DynamicViewHolder holder,CampusPhoto cPhoto) {
		ScreenHelper screenHelper=new ScreenHelper(context);
        int displayHeight=screenHelper.getScreenHeight()-screenHelper.dpToPx(200);
        int imgresWidth=screenHelper.dpToPx(400);
        int imgresHeight=screenHelper.dpToPx(400);
        int width=imgresWidth;
        int height=imgresHeight;
        //格式化图片显示大小
        if (width<=height) {
        	if(height> displayHeight){	
        		height = displayHeight;
        		// Multiplying by 400/400 keeps the square, so the width equals the capped height.
        		width = height*400/400;
        	}
        }else {
        	if(width> displayHeight){
        		width = displayHeight;
        		height =  width*400/400;
        	}
        }
        // Writes the size into the view's existing layout params, and FIT_XY then stretches the
        // loaded image to that square whatever its own aspect.
        ViewGroup.LayoutParams params=holder.picture.getLayoutParams();
        params.height=height;
        params.width=width;
        holder.picture.setLayoutParams(params);
        holder.picture.setClickable(true);
        holder.picture.setScaleType(ImageView.ScaleType.FIT_XY);
        String path=cPhoto.getImageUrl();
        holder.picture.setImageUrl("http://203.0.113.10:8080/mobile/"+path);
	}
	
	public static class DynamicViewHolder{
		com.dalbelor.yhzxandroid.app.yh.view.CircleImageView avatar;
		TextView teacherName;
		TextView className;
		TextView sendTime;
		ImageView deleteButton;
		TextView content;
		CustomImageView picture;
		NineGridlayout gridLayout;
	}

	/**
	 * Called as the delete request's result callback and forwards the result to onDeleteResult.
	 */
	@Override
	public void onDataChanged(Boolean result) {
		onDeleteResult(result);
	}
	
	/**
	 * On success, removes the first post whose id equals deletingId and hands the list back
	 * through setData to refresh the rows. On failure it only shows a toast. Either way, the
	 * dialog opened by the click is closed.
	 */
	public void onDeleteResult(Boolean isSuccess){
		if(isSuccess){
			List<ClassDynamic> list = getData();
			for(ClassDynamic dResult:list){
				if(dResult.getId().equals(deletingId)){
					list.remove(dResult);
					// Breaking right after remove stops the for-each loop before its iterator
					// moves on over the changed list, and only the first match is removed.
					break;
				}
			}
			setData(list);
		}else{
			activity.showShortToast("删除失败！");
		}
		deleteDialog.dismissDialog();
	}

	/**
	 * A request error is reported like a failed delete and closes the dialog; the list stays as it
	 * was.
	 */
	@Override
	public void onErrorHappened(String errorCode, String message) {
		activity.showShortToast("删除失败！");
		deleteDialog.dismissDialog();
	}
	
}
