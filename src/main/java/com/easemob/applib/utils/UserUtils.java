/*
 * Resolves display names and avatars for chat users from the local user store and the logged-in
 * account. Identifiers longer than 23 characters are treated as a 23-character base user plus a
 * suffix. A final "01" or "02" picks a father or mother label, and anything else a guardian label,
 * appended to the nickname. All three nickname helpers share that rule.
 */
package com.easemob.applib.utils;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.easemob.chatuidemo.domain.User;
import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.common.LoginManager;
import com.dalbelor.yhzxandroid.app.database.UserStore;
import com.dalbelor.yhzxandroid.app.yh.model.Account;

import java.util.Map;

/**
 * 用户信息工具类
 */
public class UserUtils {
	/**
	 * 根据username从本地数据库获取相应user，没有则返回null
	 */
	public static User getUserInfo(Context context, String username) {
		// A new store is created and the whole user map is loaded on every call. getLocalNickName
		// instead takes a map that is already loaded.
		UserStore userStore = new UserStore(context);
		Map<String, User> users = userStore.loadUsers();

		User user = null;
		if (users != null) {
			user = users.get(username);
		}
		return user;
	}

	/**
	 * 获取用户昵称，超过23位的用户名按结尾附加称谓
	 */
	public static String  getUserNick(Context context, String username) {
		// Example: a 25-character name ending in "02" is looked up by its first 23 characters. If
		// that user's header is "T", the result is "T" plus the mother label. With no stored user
		// it is the full 25-character name plus that label.
		User user = getUserInfo(context, username.length()>23?username.substring(0, 23):username);
		String nick = username;		
		if (user != null) {
			nick = user.getHeader();
			if(nick==null||nick.equals("")){
				nick = username;
			}
		}
		if(username.length()>23){
			if(username.endsWith("01")){
				nick = nick+"(父亲)";
			}else if(username.endsWith("02")){
				nick = nick+"(母亲)";
			}else{
				nick  = nick+"(监护人)";
			}
		}
		return nick;
	}
	/**
	 * Applies the same suffix rule to a nickname the caller supplies, with no store lookup. Names
	 * of 23 characters or fewer return nick unchanged.
	 */
	public static String getUserNick(Context context, String username,String nick) {
		if(username.length()>23){
			if(username.endsWith("01")){
				nick = nick+"(父亲)";
			}else if(username.endsWith("02")){
				nick = nick+"(母亲)";
			}else{
				nick  = nick+"(监护人)";
			}
		}
		return nick;
	}

	public static void setUserSelfAvatar(Context context,
			ImageView imageView) {
		Account user = LoginManager.getInstance(context).getUser();
		if(user!=null){
			String  imageUrl = user.getImageUrl();
			// The account's stored image path is appended to a fixed server base, and the default
			// avatar shows while loading.
			Picasso.with(context).load("http://203.0.113.10:8080/mobile/"+imageUrl)
				.placeholder(R.drawable.default_avatar)
				.into(imageView);
		}else{
			Picasso.with(context).load(R.drawable.default_avatar)
				.into(imageView);
		}
	}
	
	/**
	 * 设置用户头像
	 */
	public static void setUserAvatar(Context context, String username,
			ImageView imageView) {
		User user = getUserInfo(context, username);
		if(user!=null){
			String  imageUrl = user.getAvatar();
			// A null or empty avatar URL falls back to the default image, just as an unknown user
			// does.
			if(imageUrl!=null&&!imageUrl.equals("")){
				Picasso.with(context).load(imageUrl)
					.placeholder(R.drawable.default_avatar)
					.into(imageView);
			}else{
				Picasso.with(context).load(R.drawable.default_avatar)
					.into(imageView);
			}
		}else{
			Picasso.with(context).load(R.drawable.default_avatar)
				.into(imageView);
		}

	}
	public static  String getParentsEasemobname(String gzEasemobname){
		// Prepends a fixed prefix to the given name; a null argument is appended as the text
		// "null".
		return new StringBuffer().append("yhzx_").append(gzEasemobname).toString();
	}
	
	/**
	 * When no stored header is found, this returns the original id without any relation label,
	 * unlike getUserNick. A null id looks up the empty string and, if nothing matches, returns
	 * null.
	 */
	public static String getLocalNickName(String id,Map<String, User> localUsers){	
		
		User user = null;
		String relation = "";
		String localUid = "";
		if(id!=null){
			if(id.length()>23){
				if(id.endsWith("01")){
					relation = "(父亲)";
				}else if(id.endsWith("02")){
					relation = "(母亲)";
				}else{
					relation = "(监护人)";
				}
				localUid = id.substring(0, 23);
			}else{
				localUid = id;
			}
		}
		if(localUsers!=null){
			user = localUsers.get(localUid);
		}
		String nickName = null;
		if(user!=null){
			nickName = user.getHeader();
		}
		if(nickName!=null){
			return nickName+relation;
		}else{
			return id;
		}
	}
}
