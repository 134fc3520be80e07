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

import f.h.b.r;

import g.b.l;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiService {
    // 获取频道分类列表
    @GET("/video/student/videoClassify/classify/list")
    l<ResponseBean<List<ChannelClassify>>> getChannelClassifyList(@Header("Authorization") String token);

    // 根据分类获取频道列表
    @GET("/video/student/videoClassify/channel/by/classify/list")
    l<ResponseBean<ChannelDetail>> getChannelsByClassify(
            @Header("Authorization") String token,
            @Query("id") long classifyId,
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize
    );

    @GET("/common/student/commonForbbidenAccount/byAccountId/get")
    l<ResponseBean<Boolean>> isAccountForbidden(@Header("Authorization") String token, @Query("accountId") long accountId);

    // 获取用户发布权限
    @GET("/live/student/liveChannel/get")
    l<ResponseBean<PublishBean>> getLiveChannel(@Header("Authorization") String token);

    // 取消发布权限
    @HTTP(method = "POST", path = "/live/student/liveChannel/update/cancel", hasBody = true)
    l<ResponseBean<Object>> cancelLiveChannel(@Header("Authorization") String token, @Body r body);

    // 保存直播频道
    @HTTP(method = "POST", path = "/live/student/liveChannel/save", hasBody = true)
    l<ResponseBean<Object>> saveLiveChannel(@Header("Authorization") String token, @Body r body);

    // 获取兴趣频道记录
    @GET("/video/student/videoClassify/interested/channel/list")
    l<ResponseBean<List<ChannelRecords>>> getInterestedChannels(@Header("Authorization") String token, @Query("query") String query);

    @POST("/auth/oauth/token")
    l<LoginResponse> login(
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
    l<ResponseBean<AdmireBean>> saveAdmire(@Header("Authorization") String token, @Body r body);
    // 获取赞
    @HTTP(method = "POST", path = "/common/student/commonAdmire/get", hasBody = true)
    l<ResponseBean<AdmireBean>> getAdmire(@Header("Authorization") String token, @Body r body);
    // 取消赞
    @HTTP(method = "POST", path = "/common/student/commonAdmire/delete", hasBody = true)
    l<ResponseBean<AdmireBean>> deleteAdmire(@Header("Authorization") String token, @Body r body);


    @GET("/aliyun/student/image/address/auth/get")
    l<ResponseBean<LogoUrlBean>> getImageAuthAddress(@Header("Authorization") String token);


    /* 阿里云视频上传 */
    // 获取阿里云视频上传地址及凭证
    @GET("/aliyun/student/video/address/auth/get")
    l<ResponseBean<VideoAuthBean>> getVideoAuth(@Header("Authorization") String token, @Query("title") String title, @Query("fileName") String fileName);
    // 刷新阿里云视频上传地址及凭证
    @GET("/aliyun/student/video/address/auth/refresh/get")
    l<ResponseBean<VideoAuthBean>> refreshVideoAuth(@Header("Authorization") String token, @Query("videoId") String videoId);
    /* 保存视频信息到服务器 */
    @HTTP(method = "POST", path = "/video/student/video/save", hasBody = true)
    l<ResponseBean<Object>> saveVideo(@Header("Authorization") String token, @Body r body);

    // 获取在线人数
    @HTTP(method = "POST", path = "/live/student/liveActivity/get/onlineNum", hasBody = true)
    l<ResponseBean> getOnlineNum(@Header("Authorization") String token, @Body r body);
    // 保存直播
    @HTTP(method = "POST", path = "/live/student/liveActivity/save", hasBody = true)
    l<ResponseBean<LiveBean>> saveLiveActivity(@Header("Authorization") String token, @Body r body);
    // 修改直播
    @HTTP(method = "POST", path = "/live/student/liveActivity/update", hasBody = true)
    l<ResponseBean<LiveBean>> updateLiveActivity(@Header("Authorization") String token, @Body r body);
    // 取消直播
    @HTTP(method = "POST", path = "/live/student/liveActivity/update/cancel", hasBody = true)
    l<ResponseBean<Object>> cancelLiveActivity(@Header("Authorization") String token, @Body r body);

}
