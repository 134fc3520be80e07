/*
 * Declares the backend REST endpoints as a Retrofit interface. Each call returns an RxJava
 * Observable, which RetrofitClient's call adapter and Gson converter turn into typed beans. Every
 * call sends an Authorization header, and all but login put the user token there. GET endpoints
 * take query parameters, while the HTTP-annotated POST endpoints carry a JsonObject body. Callers
 * subscribe and choose their own threads, as SearchPresenter does. getOnlineNum uses a raw
 * ResponseBean, so its data has no declared type.
 */
package app.network.api;

import com.dorvizo.wmylink.bean.AdmireBean;
import com.dorvizo.wmylink.bean.ChannelClassify;
import com.dorvizo.wmylink.bean.ChannelDetail;
import com.dorvizo.wmylink.bean.ChannelRecords;
import com.dorvizo.wmylink.bean.LiveBean;
import com.dorvizo.wmylink.bean.LoginResponse;
import com.dorvizo.wmylink.bean.LogoUrlBean;
import com.dorvizo.wmylink.bean.PublishBean;
import com.dorvizo.wmylink.bean.ResponseBean;
import com.dorvizo.wmylink.bean.VideoAuthBean;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit builds an implementation from these annotations when create is called. A path starting
 * with a slash resolves against the host root of the base URL and drops any path segment the base
 * URL has.
 */
public interface ApiService {
    // 获取频道分类列表
    @GET("/video/student/videoClassify/classify/list")
    Observable<ResponseBean<List<ChannelClassify>>> getChannelClassifyList(@Header("Authorization") String token);

    // 根据分类获取频道列表
    @GET("/video/student/videoClassify/channel/by/classify/list")
    Observable<ResponseBean<ChannelDetail>> getChannelsByClassify(
            @Header("Authorization") String token,
            @Query("id") long classifyId,
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize
    );

    /**
     * Returns a Boolean in ResponseBean's data for the accountId query parameter; the token still
     * goes in the Authorization header.
     */
    @GET("/common/student/commonForbbidenAccount/byAccountId/get")
    Observable<ResponseBean<Boolean>> isAccountForbidden(@Header("Authorization") String token, @Query("accountId") long accountId);

    // 获取用户发布权限
    @GET("/live/student/liveChannel/get")
    Observable<ResponseBean<PublishBean>> getLiveChannel(@Header("Authorization") String token);

    // 取消发布权限
    @HTTP(method = "POST", path = "/live/student/liveChannel/update/cancel", hasBody = true)
    Observable<ResponseBean<Object>> cancelLiveChannel(@Header("Authorization") String token, @Body JsonObject body);

    // 保存直播频道
    @HTTP(method = "POST", path = "/live/student/liveChannel/save", hasBody = true)
    Observable<ResponseBean<Object>> saveLiveChannel(@Header("Authorization") String token, @Body JsonObject body);

    // 获取兴趣频道记录
    @GET("/video/student/videoClassify/interested/channel/list")
    Observable<ResponseBean<List<ChannelRecords>>> getInterestedChannels(@Header("Authorization") String token, @Query("query") String query);

    /**
     * Unlike the other calls, login returns LoginResponse without the ResponseBean wrapper, and
     * its Authorization header carries basicAuth rather than a user token. Username, password,
     * grant type, login code, salt and sign all travel as query parameters of a POST with no body.
     */
    @POST("/auth/oauth/token")
    Observable<LoginResponse> login(
            @Header("Authorization") String basicAuth,
            @Query("username") String username,
            @Query("password") String password,
            @Query("grant_type") String grantType,
            @Query("loginCode") String loginCode,
            @Query("salt") String salt,
            @Query("sign") String sign
    );

    // 赞
    @HTTP(method = "POST", path = "/common/student/commonAdmire/save", hasBody = true)
    Observable<ResponseBean<AdmireBean>> saveAdmire(@Header("Authorization") String token, @Body JsonObject body);
    // 获取赞
    @HTTP(method = "POST", path = "/common/student/commonAdmire/get", hasBody = true)
    Observable<ResponseBean<AdmireBean>> getAdmire(@Header("Authorization") String token, @Body JsonObject body);
    // 取消赞
    @HTTP(method = "POST", path = "/common/student/commonAdmire/delete", hasBody = true)
    Observable<ResponseBean<AdmireBean>> deleteAdmire(@Header("Authorization") String token, @Body JsonObject body);


    /**
     * Takes only the token and returns LogoUrlBean, the same bean type that UploadObserver expects
     * as the second element of its pair.
     */
    @GET("/aliyun/student/image/address/auth/get")
    Observable<ResponseBean<LogoUrlBean>> getImageAuthAddress(@Header("Authorization") String token);


    /* 阿里云视频上传 */
    // 获取阿里云视频上传地址及凭证
    @GET("/aliyun/student/video/address/auth/get")
    Observable<ResponseBean<VideoAuthBean>> getVideoAuth(@Header("Authorization") String token, @Query("title") String title, @Query("fileName") String fileName);
    // 刷新阿里云视频上传地址及凭证
    @GET("/aliyun/student/video/address/auth/refresh/get")
    Observable<ResponseBean<VideoAuthBean>> refreshVideoAuth(@Header("Authorization") String token, @Query("videoId") String videoId);
    /* 保存视频信息到服务器 */
    @HTTP(method = "POST", path = "/video/student/video/save", hasBody = true)
    Observable<ResponseBean<Object>> saveVideo(@Header("Authorization") String token, @Body JsonObject body);

    // 获取在线人数
    @HTTP(method = "POST", path = "/live/student/liveActivity/get/onlineNum", hasBody = true)
    Observable<ResponseBean> getOnlineNum(@Header("Authorization") String token, @Body JsonObject body);
    // 保存直播
    @HTTP(method = "POST", path = "/live/student/liveActivity/save", hasBody = true)
    Observable<ResponseBean<LiveBean>> saveLiveActivity(@Header("Authorization") String token, @Body JsonObject body);
    // 修改直播
    @HTTP(method = "POST", path = "/live/student/liveActivity/update", hasBody = true)
    Observable<ResponseBean<LiveBean>> updateLiveActivity(@Header("Authorization") String token, @Body JsonObject body);
    // 取消直播
    @HTTP(method = "POST", path = "/live/student/liveActivity/update/cancel", hasBody = true)
    Observable<ResponseBean<Object>> cancelLiveActivity(@Header("Authorization") String token, @Body JsonObject body);

}
