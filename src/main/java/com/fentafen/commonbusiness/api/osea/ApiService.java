/*
 * Declares the Retrofit endpoints of the main API, grouped by feature, as paths relative to the
 * base URL that ApiClient supplies. The return type decides how a reply is read. A Flowable of an
 * envelope is parsed by Gson and suits RxHelp or RxSchedulers unwrapping, while a
 * Flowable<ResponseBody> hands the raw bytes to the caller. Call results run through execute or
 * enqueue, and enqueue answers on the main thread through ApiClient's callback executor. Body
 * parameters typed Map travel as JSON objects, and @FormUrlEncoded methods send form fields
 * instead.
 */
package com.fentafen.commonbusiness.api.osea;

import com.fentafen.commonbusiness.api.ApiResponse;
import com.fentafen.commonbusiness.api.ServerDataResult;
import com.fentafen.commonbusiness.api.ServerDataSimpleResult;
import com.fentafen.commonbusiness.deliver.StatisticData;
import com.fentafen.commonbusiness.model.BundleVideoInfoWrapper;
import com.fentafen.commonbusiness.model.CommentAddDataWrapper;
import com.fentafen.commonbusiness.model.CommentDataWrapper;
import com.fentafen.commonbusiness.model.GlobalBean;
import com.fentafen.commonbusiness.model.GossipDetailDataWrapper;
import com.fentafen.commonbusiness.model.MessageDataWrapper;
import com.fentafen.commonbusiness.model.MessageDetailDataWrapper;
import com.fentafen.commonbusiness.model.MineDataWrapper;
import com.fentafen.commonbusiness.model.NotificationConfigListPost;
import com.fentafen.commonbusiness.model.NotificationsConfigDataWrapper;
import com.fentafen.commonbusiness.model.NotificationsConfigStatusWrapper;
import com.fentafen.commonbusiness.model.OseaVideoItemWrapper;
import com.fentafen.commonbusiness.model.RelativeVideoDataWrapper;
import com.fentafen.commonbusiness.model.ResultDataWrapper;
import com.fentafen.commonbusiness.model.RewardConfigurationWrapper;
import com.fentafen.commonbusiness.model.SearchUser;
import com.fentafen.commonbusiness.model.TopicGroupWrapper;
import com.fentafen.commonbusiness.model.TopicOperationBean;
import com.fentafen.commonbusiness.model.UploadFileConfigDataWrapper;
import com.fentafen.commonbusiness.model.UserFavVideoDataWrapper;
import com.fentafen.commonbusiness.model.UserFriendDataWrapper;
import com.fentafen.commonbusiness.model.UserListDataWrapper;
import com.fentafen.commonbusiness.model.UserVideoDataWrapper;
import com.fentafen.commonbusiness.model.VideoDataWrapper;
import com.fentafen.commonbusiness.model.pay.CardBean;
import com.fentafen.commonbusiness.model.pay.OrderListBean;
import com.fentafen.commonbusiness.model.pay.PayBean;
import com.fentafen.commonbusiness.model.pay.PayVipBean;
import com.fentafen.commonbusiness.model.v1.CommmonStrTypeNavDataWrap;
import com.fentafen.commonbusiness.model.v1.HomeNavDataWrap;
import com.fentafen.commonbusiness.model.v1.ModuleListItem;
import com.fentafen.commonbusiness.model.v1.PopupConfigBean;
import com.fentafen.commonbusiness.model.v1.RegionWrap;
import com.fentafen.commonbusiness.model.v1.SearchHotKeyWrap;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;

import java.util.List;
import java.util.Map;

import io.reactivex.Flowable;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * The app's main API (ApiClient.getApiService()). Maps are sent as JSON bodies; replies are the
 * ServerDataResult envelope unless the caller parses the raw body itself.
 */
public interface ApiService {

    // config

    @POST("config/global")
    Flowable<ApiResponse<GlobalBean>> getGlobalConfig(@Body Map params);

    /**
     * Paths carry no leading slash, so Retrofit appends them to the base URL's path; a leading
     * slash would replace that path with the host root.
     */
    @POST("config/popups")
    Flowable<ServerDataResult<List<PopupConfigBean>>> getPopupList(@Body Map params);

    /**
     * GET endpoints take no body; their only inputs are the token and userId headers that every
     * request carries.
     */
    @GET("config/home-navs")
    Flowable<ServerDataResult<List<HomeNavDataWrap>>> getHomeNavs();

    @GET("config/group-navs")
    Flowable<ServerDataResult<List<CommmonStrTypeNavDataWrap>>> getGroupTab();

    @GET("config/search-navs")
    Flowable<ServerDataResult<List<CommmonStrTypeNavDataWrap>>> getSearchNavs();

    @POST("config/region")
    Flowable<ServerDataResult<RegionWrap>> getRegionInfo(@Body Map params);

    @GET("reward/config")
    Flowable<ServerDataResult<RewardConfigurationWrapper>> getRewardConfiguration();

    @POST("upload/file-config")
    Flowable<ServerDataResult<UploadFileConfigDataWrapper>> getUploadFileConfigParameters(@Body Map params);

    /**
     * StatisticData is not a Map, so the Map converter passes it on and Gson serializes it with
     * the models' Gson from ApiClientCreator.
     */
    @POST("stat/report")
    Flowable<ServerDataResult<ServerDataSimpleResult>> reportPlayEvent(@Body StatisticData statisticData);

    // feeds and videos

    @POST("feed/recommend")
    Flowable<ResponseBody> getRecommendVideo(@Body Map params);

    /**
     * Retrofit returns ResponseBody unconverted and Gson never touches it; the caller must read
     * and close the body and parse the feed itself.
     */
    @POST("feed/follow")
    Flowable<ResponseBody> getFollowUserVideoList(@Body Map params);

    @POST("search/videos")
    Flowable<ResponseBody> getSearchResult(@Body Map params);

    @POST("module/list")
    Flowable<ServerDataResult<List<ModuleListItem>>> getModuleList(@Body Map params);

    /**
     * A Flowable from RxJava2CallAdapterFactory.create() runs the request on the thread that
     * subscribes and emits the single parsed reply, so callers add a subscribeOn such as
     * RxHelp.applySchedulers_io2main_flowable.
     */
    @POST("video/details")
    Flowable<ServerDataResult<OseaVideoItemWrapper>> getVideoDetails(@Body Map params);

    @POST("video/bundle")
    Flowable<ServerDataResult<BundleVideoInfoWrapper>> getBundleVideoDetails(@Body Map params);

    @POST("video/relative")
    Flowable<ServerDataResult<RelativeVideoDataWrapper>> getVideoRelativeVideo(@Body Map params);

    /**
     * A non-2xx HTTP status ends these streams with Retrofit's HttpException before any envelope
     * check; a 2xx reply with a failing code reaches the unwrapping transformer instead.
     */
    @POST("video/dislike")
    Flowable<ServerDataResult<ServerDataSimpleResult>> reduceVideoRecommend(@Body Map params);

    @FormUrlEncoded
    @POST("video/delete")
    Flowable<ServerDataResult<ServerDataSimpleResult>> deleteMineVideo(@Field("videoId") String videoId);

    @POST("music/videos")
    Flowable<ServerDataResult<VideoDataWrapper>> getMusicVideoList(@Body Map params);

    // favourites

    @POST("favorite/add")
    Flowable<ServerDataResult<ServerDataSimpleResult>> favoriteAdd(@Body Map params);

    /**
     * The data of these replies is ServerDataSimpleResult, where ret 1 means done; the envelope
     * code and ret are separate checks.
     */
    @POST("favorite/del")
    Flowable<ServerDataResult<ServerDataSimpleResult>> favoriteDel(@Body Map params);

    // comments

    @POST("comment/list")
    Flowable<ServerDataResult<CommentDataWrapper>> getCommentList(@Body Map params);

    @POST("comment/details")
    Flowable<ServerDataResult<CommentDataWrapper>> getCommentDetails(@Body Map params);

    @POST("comment/barrage")
    Flowable<ServerDataResult<CommentDataWrapper>> getCommentBarrage(@Body Map params);

    /**
     * Unlike the other comment calls, adding a comment replies with CommentAddDataWrapper rather
     * than a bare outcome.
     */
    @POST("comment/add")
    Flowable<ServerDataResult<CommentAddDataWrapper>> addComment(@Body Map params);

    @POST("comment/delete")
    Flowable<ServerDataResult<ServerDataSimpleResult>> deleteComment(@Body Map params);

    @POST("comment/opt")
    Flowable<ServerDataResult<ServerDataSimpleResult>> optComment(@Body Map params);

    // follow and friends

    @FormUrlEncoded
    @POST("follow/add")
    Flowable<ServerDataResult<ResultDataWrapper>> addFollowForUserId(@Field("userId") String userId);

    @FormUrlEncoded
    @POST("follow/del")
    Flowable<ServerDataResult<ResultDataWrapper>> delFollowForUserId(@Field("userId") String userId);

    /**
     * Besides the token header, this call also sends the token as a form field named "token".
     */
    @FormUrlEncoded
    @POST("follow/update-num")
    Flowable<ServerDataResult<ResultDataWrapper>> getFollowUserUpdateNum(@Field("token") String token);

    @POST("follow/list")
    Flowable<ServerDataResult<UserListDataWrapper>> getFollowUserList(@Body Map params);

    @POST("follow/fans")
    Flowable<ServerDataResult<UserListDataWrapper>> getFollowFansList(@Body Map params);

    @POST("follow/recommend")
    Flowable<ServerDataResult<UserListDataWrapper>> getFollowRecommendUserList(@Body Map params);

    @POST("friend/recommend")
    Flowable<ServerDataResult<UserFriendDataWrapper>> getFriendRecommendList(@Body Map params);

    @POST("friend/contacts")
    Flowable<ServerDataResult<UserFriendDataWrapper>> syncFriendContacts(@Body Map params);

    // users

    @POST("search/users")
    Flowable<ServerDataResult<List<SearchUser>>> searchUsers(@Body Map params);

    /**
     * Results come as a list, so an empty list is a valid success, while a missing data field
     * fails RxHelp's unwrapping as "no data".
     */
    @POST("search/hot")
    Flowable<ServerDataResult<List<SearchHotKeyWrap>>> getHotSearch(@Body Map params);

    @POST("user/info")
    Flowable<ServerDataResult<MineDataWrapper>> getUserInfo(@Body Map params);

    @POST("user/videos")
    Flowable<ServerDataResult<UserVideoDataWrapper>> getUserVideos(@Body Map params);

    @POST("user/favorites")
    Flowable<ServerDataResult<UserFavVideoDataWrapper>> getUserFavoriteVideo(@Body Map params);

    @POST("user/update")
    Flowable<ServerDataResult<ServerDataSimpleResult>> updateMineAccountInfo(@Body Map params);

    /**
     * The reply is a bare ResultDataWrapper, not a ServerDataResult envelope, so neither RxHelp
     * nor RxSchedulers can unwrap it.
     */
    @FormUrlEncoded
    @POST("feedback")
    Flowable<ResultDataWrapper> submitFeedback(@Field("content") String content, @Field("contact") String contact);

    // login

    @FormUrlEncoded
    @POST("login/verify-code")
    Flowable<ServerDataResult<ServerDataSimpleResult>> getVerificationCode(@Field("account") String phone);

    /**
     * type "20" sends the code to a phone, "21" to an email address.
     */
    @FormUrlEncoded
    @POST("login/send-code")
    Flowable<ServerDataResult<ServerDataSimpleResult>> sendLoginCode(@Field("account") String account, @Field("captcha") String captcha, @Field("type") String type);

    /**
     * Signs in: source "20"/"21" with "account" and "code" from sendLoginCode; other sources are
     * third-party accounts.
     */
    @POST("login")
    Flowable<ServerDataResult<MineDataWrapper>> getLoginInfoByThirdWay(@Body Map params);

    // messages

    @POST("message/all")
    Flowable<ServerDataResult<MessageDetailDataWrapper>> getAllMessage(@Body Map params);

    @POST("message/gossip")
    Flowable<ServerDataResult<GossipDetailDataWrapper>> getAllGossip(@Body Map params);

    @POST("message/users")
    Flowable<ServerDataResult<UserListDataWrapper>> getMessageRelUsers(@Body Map params);

    @POST("message/delete")
    Flowable<ServerDataResult<ServerDataSimpleResult>> deleteMessage(@Body Map params);

    @POST("message/num")
    Flowable<ServerDataResult<MessageDataWrapper>> getMessageNum(@Body Map params);

    // notifications

    @GET("notify/config")
    Flowable<ServerDataResult<NotificationsConfigStatusWrapper>> getNotificationConfig();

    @GET("notify/items")
    Flowable<ServerDataResult<NotificationsConfigDataWrapper>> getNotificationItemList();

    /**
     * The same notify/config path answers a GET with the current settings and takes a POST that
     * stores them, so only the HTTP method tells them apart; NotificationConfigListPost is not a
     * Map and goes through Gson.
     */
    @POST("notify/config")
    Flowable<ServerDataResult<ServerDataSimpleResult>> setNotificationConfig(@Body NotificationConfigListPost post);

    // groups

    @POST("group/mine")
    Flowable<ServerDataResult<List<OseaVideoItem>>> myGroupList(@Body Map params);

    @POST("group/videos")
    Flowable<ServerDataResult<List<OseaVideoItem>>> getGroupMediaData(@Body Map params);

    /**
     * A Retrofit Call can be run only once; running the same request again needs clone().
     */
    @POST("group/recommend")
    Call<ServerDataResult<VideoDataWrapper>> getRecommendGroupList(@Body Map params);

    /**
     * This reply is parsed straight into TopicGroupWrapper with no envelope, so there is no code
     * or msg for the usual unwrapping to check.
     */
    @POST("search/groups")
    Call<TopicGroupWrapper> getSearchResultForTopicGroup(@Body Map params);

    @POST("group/create")
    Call<ServerDataResult<TopicOperationBean>> createTopicGroup(@Body Map params);

    /**
     * Joining and leaving are Flowables, unlike the Call-based group calls above, so they take the
     * Rx thread transformers.
     */
    @POST("group/join")
    Flowable<ServerDataResult<ServerDataSimpleResult>> joinGroup(@Body Map params);

    @POST("group/exit")
    Flowable<ServerDataResult<ServerDataSimpleResult>> exitGroup(@Body Map params);

    // pay (the server answers unpaid)

    @GET("pay/vips")
    Flowable<ServerDataResult<List<PayVipBean>>> getVipList();

    @POST("pay/orders")
    Flowable<ServerDataResult<OrderListBean>> getOrderList(@Body Map params);

    @POST("pay/order")
    Flowable<ServerDataResult<PayBean>> changeOrder(@Body Map params);

    @POST("pay/cards")
    Flowable<ServerDataResult<List<CardBean>>> getMyCardList(@Body Map params);

    /**
     * The data here is a plain String, which Gson reads from a JSON string value.
     */
    @POST("pay/bind-card")
    Flowable<ServerDataResult<String>> bindCard(@Body Map params);

    /**
     * Card payment sends the package id and the card number as form fields rather than as a JSON
     * map.
     */
    @FormUrlEncoded
    @POST("pay/card")
    Flowable<ServerDataResult<ServerDataSimpleResult>> payInCard(@Field("cardPackageId") String cardPackageId, @Field("cardNum") String cardNum);
}
