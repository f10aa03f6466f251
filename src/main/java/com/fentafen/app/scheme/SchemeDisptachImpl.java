/*
 * Turns an in-app deep link into a navigation action. A link is handled only when its scheme is
 * one of the flavor's schemes and its authority is "web". The path then picks the target: an exact
 * home path with no query opens the main activity, and otherwise the lowercased path is tested
 * with contains against the user, video, news, topic, article, link, search and web markers in
 * that order. Paths that match none of these go to Router. The returned SchemeJumpInfo has flag
 * set to true whenever the link was claimed, including the Router fallback. The video target
 * launches DispatchActivity with a PushMsg, the same path a notification click takes.
 */
package com.fentafen.app.scheme;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Patterns;

import com.fentafen.app.MainActivity;
import com.fentafen.app.push.DispatchActivity;
import com.fentafen.app.push.PushClientProxy;
import com.fentafen.app.ui.PGCHomeActivityV1;
import com.fentafen.app.ui.UiNavDispatchImpl;
import com.fentafen.commonbusiness.flavors.FlavorsManager;
import com.fentafen.commonbusiness.global.Toaster;
import com.fentafen.commonbusiness.user.LoginStrategy;
import com.fentafen.commonbusiness.user.PvUserInfo;
import com.fentafen.commonbusiness.user.UserImpl;
import com.fentafen.player.module.PlayerModuleCooperation;
import com.fentafen.player.webview.PvWebViewActivity;
import com.fentafen.utils.logger.DebugLog;

public class SchemeDisptachImpl extends UiNavDispatchImpl {

	public static final String GroupPath = "/t";

	private static final String VideoPath = "/v";

	private static final String UserPath = "/u";

	public static final String NewPath = "/n";

	public final static String Home = "/h";

	public static String WebPath = "/w";

	public static String SearchPath = "/s";

	public static String linkPath = "/l";

	public static String AticlePath = "/a";

	public final static String CommentPath = "/cmt";


	public final static String Authority = "web";

	public static boolean isExpectScheme(String scheme) {
		// The accepted schemes come from the current build flavor; a null scheme matches only a
		// null entry.
		String[] schems = FlavorsManager.getInstance().getSchemes();
		for (String s : schems) {
			if (TextUtils.equals(s, scheme)) {
				return true;
			}
		}
		return false;
	}

	public static SchemeJumpInfo schemeJumpInfo(Activity activity, String webUrl, int schemeFromPageName) {
		SchemeJumpInfo schemeJumpInfo = new SchemeJumpInfo();
		// An empty URL or a null activity gives an info with flag left false, so the caller treats
		// the link as unhandled.
		if (TextUtils.isEmpty(webUrl) || activity == null) {
			return schemeJumpInfo;
		}

		final Uri uri = Uri.parse(webUrl);
		final String schemed = uri.getScheme();
		final String authority = uri.getAuthority();
		final String path = uri.getPath();
		final String query = uri.getQuery();

		if (DebugLog.isDebug()) {
			DebugLog.i("intent", "schemed = " + schemed);
			DebugLog.i("intent", "authority = " + authority);
			DebugLog.i("intent", "path = " + path);
			DebugLog.i("intent", "query = " + query);
		}
		if (isExpectScheme(schemed) && TextUtils.equals(Authority, authority)) {
			// Home needs an exact path and no query, so a link like "/h?x=1" skips this branch. It
			// then matches none of the markers below and goes to Router.
			if (TextUtils.isEmpty(query) && TextUtils.equals(Home, path)) {
				schemeJumpInfo.flag = true;

				Intent mainIntent = new Intent(activity, MainActivity.class);
				mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(mainIntent);

				return schemeJumpInfo;
			}

			// 跳转到用户主页
			if (path.toLowerCase().contains(UserPath)) {
				schemeJumpInfo.flag = true;
				final String uid = uri.getQueryParameter("uid");
				// Without a uid the link is still claimed, but no page opens.
				if(!TextUtils.isEmpty(uid)){
					PGCHomeActivityV1.openPGCHomeUi(activity,uid,null,null,6);
				}
				return schemeJumpInfo;
			}

			// 跳转到视频详情页
			if (path.toLowerCase().contains(VideoPath)) {
				schemeJumpInfo.flag = true;
				final String vid = uri.getQueryParameter("vid");
				final String type = uri.getQueryParameter("type");
				final String navId = uri.getQueryParameter("navid");

				startVideoDetailAsClickPush(activity, vid, type, navId);

				return schemeJumpInfo;
			}

			//跳转到资讯详情
			if (path.toLowerCase().contains(NewPath)) {
				schemeJumpInfo.flag = true;
				final String nid = uri.getQueryParameter("nid");

				enterNewsDetails(activity ,nid);
				return schemeJumpInfo;
			}

			// 跳转到话题详情
			if (path.toLowerCase().contains(GroupPath)) {
				schemeJumpInfo.flag = true;
				final String tid = uri.getQueryParameter("tid");
				enterGroupDetails(activity, tid, schemeFromPageName);
				return schemeJumpInfo;
			}

			// 跳转到文章详情
			if (path.toLowerCase().contains(AticlePath)) {
				schemeJumpInfo.flag = true;
				final String aid = uri.getQueryParameter("aid");
				// Article and external-link paths go to the same details screen; only the query
				// key differs (aid versus lid).
				enterFriendDetails(activity, aid, schemeFromPageName);
				return schemeJumpInfo;
			}

			//跳转到外链详情
			if (path.toLowerCase().contains(linkPath)) {
				schemeJumpInfo.flag = true;
				final String lid = uri.getQueryParameter("lid");
				enterFriendDetails(activity, lid, schemeFromPageName);
				return schemeJumpInfo;
			}

			//跳转到搜索
			if (path.toLowerCase().contains(SearchPath)) {
				schemeJumpInfo.flag = true;
				final String sid = uri.getQueryParameter("sid");
				final String type = uri.getQueryParameter("type");

				PlayerModuleCooperation.getInstance().showSearchActivity(activity,sid,type);
				return schemeJumpInfo;
			}

			// webview 跳转
			if (path.toLowerCase().contains(WebPath)) {
				schemeJumpInfo.flag = true;
				final String url = uri.getQueryParameter("url");
				final String type = uri.getQueryParameter("type");
				// type selects the opener: empty or "in" uses the in-app web view, "out2" and
				// "pay" require login, and any other value opens the system browser without extra
				// parameters.
				if (TextUtils.isEmpty(type)) {
					PvWebViewActivity.startSimple(activity, url);
				} else if (type.toLowerCase().equals("in")) {
					PvWebViewActivity.startSimple(activity, url);
				} else if (type.toLowerCase().equals("out2")) {
					if (!PvUserInfo.getInstance().isLogin()) {
						// When the user is not logged in, only the login screen opens; the link
						// itself is not opened by this call.
						UserImpl.getInstance().login(activity, "", LoginStrategy.MINE_TAB);
					} else {
						if (url != null && Patterns.WEB_URL.matcher(url).matches()) {

							// the user's id and session token go only to the app's own hosts
							webUrl = url + "&from=android" + (PvWebViewActivity.isAppHost(url) ? "&userid=" + PvUserInfo.getInstance().getUserId()
									+ "&token=" + PvUserInfo.getInstance().getToken() : "");
							Uri WebUri = Uri.parse(webUrl);
							Intent intent = new Intent(Intent.ACTION_VIEW , WebUri);

							activity.startActivity(intent);
						} else {
							Toaster.toast("URL INVALID");
						}
					}

				} else if (type.toLowerCase().equals("pay")) {
					if (!PvUserInfo.getInstance().isLogin()) {
						UserImpl.getInstance().login(activity, "", LoginStrategy.MINE_TAB);
					} else {
						if (url != null && Patterns.WEB_URL.matcher(url).matches()) {
							// Same login and parameter rules as "out2", but the page opens inside
							// the app's web view instead of an external browser.
							PvWebViewActivity.startSimple(activity, url + "&from=android" + (PvWebViewActivity.isAppHost(url) ? "&userid=" + PvUserInfo.getInstance().getUserId()
									+ "&token=" + PvUserInfo.getInstance().getToken() : ""));
						} else {
							Toaster.toast("URL INVALID");
						}
					}

				} else {
					// URLs that fail Patterns.WEB_URL, or a missing url, produce a toast instead
					// of an intent.
					if (url != null && Patterns.WEB_URL.matcher(url).matches()) {
						Uri Weburi = Uri.parse(url);
						Intent intent = new Intent(Intent.ACTION_VIEW , Weburi);

						activity.startActivity(intent);
					} else {
						Toaster.toast("URL INVALID");
					}
				}
				return schemeJumpInfo;
			}

			if(DebugLog.isDebug()){
				DebugLog.i("intent","schemeFromPageName = " + schemeJumpInfo.schemeFromPageName);
			}
			// Any other path under the accepted scheme and authority is passed to Router, which
			// opens the native screen; for example, "/cmt" contains none of the markers tested
			// above.
			Router.schemeJumpToNativeActivity(activity, schemeJumpInfo);

			// Set after Router returns, so the link counts as claimed whatever Router did with it.
			schemeJumpInfo.flag = true;
			return schemeJumpInfo;
		}
		return schemeJumpInfo;
	}

	public static void startVideoDetailAsClickPush(Activity activity, String vid, String type, String navid) {
		// With an empty vid nothing is launched, though schemeJumpInfo has already marked the link
		// as handled.
		if (TextUtils.isEmpty(vid)) {
			return;
		}

		//创建一个Intent
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		// DispatchActivity receives the PushMsg under "key1", the same way a notification click
		// would hand it over.
		intent.setClass(activity, DispatchActivity.class);
		PushClientProxy.PushMsg pushMsg = new PushClientProxy.PushMsg();
		pushMsg.videoId = vid;
		// An empty type or "0" maps to showType 1, and any other value maps to showType 9 with
		// informType "9".
		if (TextUtils.isEmpty(type)) {
			pushMsg.showType = 1;
		} else if (type.equals("0")) {
			pushMsg.showType = 1;
		} else {
			pushMsg.showType = 9;
			pushMsg.informType = "9";
		}

		// navId is added only when present, so the receiver must allow it to be missing.
		if (!TextUtils.isEmpty(navid)) {
			intent.putExtra("navId", navid);
		}
		intent.putExtra("key1", pushMsg);
		activity.startActivity(intent);
	}
}
