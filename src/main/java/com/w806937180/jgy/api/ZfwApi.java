/*
 * Retrofit declarations for the login, job, message, upload and payment endpoints. Most methods
 * return a Call that the caller executes or enqueues; upload and updateUserInfo return RxJava
 * Observables instead. Authenticated requests take the token as an authentication header argument,
 * so callers pass it on every call. Slash-prefixed paths resolve from the host root of the base
 * URL, while paths without one resolve relative to its path. The two styles reach the same place
 * only when that base has no path segment.
 */
package com.w806937180.jgy.api;

import com.w806937180.jgy.base.NewUserBean;
import com.w806937180.jgy.bean.AllJobBean;
import com.w806937180.jgy.bean.AssessCoreBean;
import com.w806937180.jgy.bean.BannerImageBean;
import com.w806937180.jgy.bean.BaseBean;
import com.w806937180.jgy.bean.CategoryParentBean;
import com.w806937180.jgy.bean.Codebean;
import com.w806937180.jgy.bean.CompanyBean;
import com.w806937180.jgy.bean.CompanyReversionRateBean;
import com.w806937180.jgy.bean.GoodCategoryBean;
import com.w806937180.jgy.bean.IMUserInfoBean;
import com.w806937180.jgy.bean.JobBean;
import com.w806937180.jgy.bean.JobDetailBean;
import com.w806937180.jgy.bean.JobDetailsBean;
import com.w806937180.jgy.bean.LoginBean;
import com.w806937180.jgy.bean.MessageCunt;
import com.w806937180.jgy.bean.ReadMsgBean;
import com.w806937180.jgy.bean.ReceivMsgBean;
import com.w806937180.jgy.bean.SystemMsgBean;
import com.w806937180.jgy.bean.UploadingBean;
import com.w806937180.jgy.bean.UserInfoBean;
import com.w806937180.jgy.bean.WXLoginBean;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * 网络请求Retrofit接口
 */
public interface ZfwApi {
    /**
     * Login fields go into the query string through the map; Retrofit rejects a null value in a
     * QueryMap.
     */
    @POST("/login.api")
    Call<NewUserBean> login(@QueryMap Map<String, Object> params);

    /**
     * No Content-Type is declared here, so the media type comes from the caller's RequestBody.
     */
    @POST("/personal/addrecruitAccountCategory.api")
    Call<BaseBean<List<String>>> addGoodCategory(@Body RequestBody requestBody, @Header("authentication") String authentication);

    /**
     * Registration posts a caller-built body that the fixed header labels as UTF-8 JSON.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/register.api")
    Call<LoginBean> regist(@Body RequestBody requestBody);

    /**
     * Login info is sent as query parameters from the map, and the response parses into a
     * Codebean.
     */
    @POST("/weixin/saveLoginInfo.api")
    Call<Codebean> getCode(@QueryMap Map<String, Object> params);

    /**
     * The relative path resolves under the base URL's path, unlike the slash-prefixed login path.
     */
    @POST("oauth.api")
    Call<BaseBean<String>> getOauth(@Query("token") String token);


    /**
     * Both values are passed per call: the account token as a header and the third-party login
     * token as a query parameter.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("weixin/binduser.api")
    Call<BaseBean<String>> wxBindUser(@Header("authentication") String authorization, @Query("thirdlogintoken") String thirdLoginToken);//第3方登陆绑定


    /**
     * Banner list filtered by regiontype, sent without an authentication header.
     */
    @GET("/banner/getList.api")
    Call<BannerImageBean> getBanner(@Query("regiontype") String regiontype);


    /**
     * Sends both the authentication header and a caller-built body.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("user/authentication.api")
    Call<BaseBean<String>> anthentication(@Header("authentication") String authentication, @Body RequestBody requestBody);

    /**
     * The int type is appended to the URL as decimal text.
     */
    @GET("/jobs/getArchivesCategory.api")
    Call<BaseBean<List<CategoryParentBean>>> getCategory(@Query("type") int type);

    /**
     * Same endpoint as getJob, but this variant takes any parameters through a map. Its path lacks
     * the leading slash, so the two resolve alike only when the base URL has no path.
     */
    @GET("jobs/filterJob.api")
    Call<JobBean> filterJob(@QueryMap Map<String, Object> params);

    /**
     * Method and header annotations may come in either order; Retrofit reads both.
     */
    @GET("message/getimtoken.api")
    @Headers("Content-type:application/json;charset=UTF-8")
    Call<BaseBean<String>> getIMToken(@Header("authentication") String authentication);

    /**
     * Looks up IM user info by userPk without an authentication header.
     */
    @GET("message/getuserinfo.api")
    Call<BaseBean<IMUserInfoBean>> getImUserInfo(@Query("userPk") String userPk);

    /**
     * Posts one multipart part to upload and parses the reply as UploadingBean through an
     * Observable.
     */
    @Multipart
    @POST("upload")
    Observable<UploadingBean> upload(@Header("authentication") String authentication, @Part MultipartBody.Part fileParts);

    /**
     * Same request as upload, returned as a Call whose body parses as BaseBean<String>.
     */
    @Multipart
    @POST("upload")
    Call<BaseBean<String>> uploads(@Header("authentication") String authentication, @Part MultipartBody.Part fileParts);

    /**
     * Sends resid as a query parameter alongside the authentication header.
     */
    @POST("/personal/updatePortrait.api")
    Observable<BaseBean<String>> updateUserInfo(@Header("authentication") String authentication, @Query("resid") String resid);

    /**
     * cancelCollect and jobCollect differ only in path; both identify the job by jobPublishPk.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("personal/cancelInterest.api")
    Call<BaseBean<String>> cancelCollect(@Header("authentication") String authentication, @Query("jobPublishPk") String jobPublishPk);

    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("personal/interest.api")
    Call<BaseBean<String>> jobCollect(@Header("authentication") String authentication, @Query("jobPublishPk") String jobPublishPk);

    /**
     * Delivery parameters travel in the query map, not in a request body.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("personal/delivere.api")
    Call<BaseBean<String>> delivere(@Header("authentication") String authentication, @QueryMap Map<String, Object> params);

    /**
     * validatePhoneOrEmail and bindPhoneOrEmail both take an authentication header plus a query
     * map and differ only in path.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("user/validatePhoneOrEmail.api")
    Call<BaseBean<String>> validatePhoneOrEmail(@Header("authentication") String authentication, @QueryMap Map<String, Object> params);

    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("personal/updatePhone.api")
    Call<BaseBean<String>> bindPhoneOrEmail(@Header("authentication") String authentication, @QueryMap Map<String, Object> params);

    /**
     * Sends phone and the int type as query parameters, with no authentication header.
     */
    @POST("sendsms.api")
    Call<BaseBean<String>> sendsms(@Query("phone") String phone, @Query("type") int type);


    /**
     * getJobByPK and getJobDetail hit the same path with the same arguments. They parse the
     * response into different beans: JobDetailsBean here and JobDetailBean there.
     */
    @GET("jobs/getJobPublishByPk.api")
    @Headers("Content-type:application/json;charset=UTF-8")
    Call<BaseBean<JobDetailsBean>> getJobByPK(@Header("authentication") String authentication, @Query("pk") String pk);


    /**
     * The response parses as a GoodCategoryBean directly, not wrapped in BaseBean.
     */
    @GET("/personal/queryrecruitAccountCategoryList.api")
    Call<GoodCategoryBean> getGoodCateGory(@Header("authentication") String authentication);

    @GET("jobs/getJobPublishByPk.api")
    @Headers("Content-type:application/json;charset=UTF-8")
    Call<BaseBean<JobDetailBean>> getJobDetail(@Header("authentication") String authentication, @Query("pk") String pk);

    /**
     * The query key is userPK with an uppercase K, while other methods send userPk; the key goes
     * out exactly as written.
     */
    @GET("user/getAssessCore.api")
    Call<BaseBean<AssessCoreBean>> getAssessCore(@Query("userPK") String pk);


    /**
     * Company detail keyed by userPk, returned as CompanyBean.
     */
    @GET("/platformCompany/getplatformCompanyDetail.api")
    Call<CompanyBean> getCompanyDetail(@Query("userPk") String userPk);

    /**
     * getCompanyReversionRate and getReversionRate both return CompanyReversionRateBean but use
     * different paths, /message/msgrate.api and msgrate.
     */
    @GET("/message/msgrate.api")
    Call<CompanyReversionRateBean> getCompanyReversionRate(@QueryMap Map<String, Object> params);


    /**
     * Personal base info keyed by userPk, with no authentication header.
     */
    @GET("personal/baseinfo.api")
    Call<UserInfoBean> getUserInfo(@Query("userPk") String userPk);

    @GET("msgrate")
    Call<CompanyReversionRateBean> getReversionRate(@QueryMap Map<String, Object> params);


    @GET("/personal/getUserDeliveres.api")
    Call<AllJobBean> getDeliveresJob(@Header("authentication") String authentication, @Query("pk_archives_employee_type") String pk_archives_employee_type, @Query("enablestate") String enablestate, @Query("lon") double lon, @Query("lat") double lat, @Query("page") int page);


    /**
     * The header argument sits between query arguments; Retrofit maps each argument by its
     * annotation, not its position.
     */
    @GET("/jobs/hotJobs.api")
    Call<JobBean> getHotJob(@Query("lon") double lon, @Query("lat") double lat, @Header("authentication") String authentication, @Query("page") int page);

    @GET("/jobs/filterJob.api")
    Call<JobBean> getJob(@Query("lon") double lon, @Query("lat") double lat, @Query("area_detail") String area_detail, @Query("page") int page, @Query("pk_archives_category") String pk_archives_category);


    /**
     * Message counts arrive as MessageCunt wrapped in BaseBean.
     */
    @GET("message/countMsg.api")
    @Headers("Content-type:application/json;charset=UTF-8")
    Call<BaseBean<MessageCunt>> getCountMsg(@Header("authentication") String authentication);

    /**
     * Shares its path with getPayList and getReceivMsgList. This one takes a free-form map and
     * parses into a list of SystemMsgBean.
     */
    @GET("message/ReceivMsgList.api")
    @Headers("Content-type:application/json;charset=UTF-8")
    Call<BaseBean<List<SystemMsgBean>>> getSystemMsg(@Header("authentication") String authentication, @QueryMap Map<String, Object> params);

    /**
     * remind and confirm both parse into WXLoginBean; remind keys on jobUserApplyPk and confirm on
     * userApplyPk.
     */
    @GET("/message/sendPayWagesToPublishUser.api")
    Call<WXLoginBean> remind(@Header("authentication") String authentication, @Query("jobUserApplyPk") String jobUserApplyPk);

    @GET("/personal/succpay.api")
    Call<WXLoginBean> confirm(@Header("authentication") String authentication, @Query("userApplyPk") String userApplyPk);

    /**
     * Marks the message identified by messagePk as read and returns a ReadMsgBean.
     */
    @GET("/message/readMessage.api")
    @Headers("Content-type:application/json;charset=UTF-8")
    Call<BaseBean<ReadMsgBean>> readMessage(@Header("authentication") String authentication, @Query("messagePk") String messagePk);

    // 支付收款
    @GET("message/ReceivMsgList.api")
    @Headers("Content-type:application/json;charset=UTF-8")
    Call<String> getPayList(@Header("authentication") String authentication, @Query("entablestate") int type, @Query("type") int pageType, @Query("page") int page);

    //查询收款支付消息列表
    @GET("message/ReceivMsgList.api")
    @Headers("Content-type:application/json;charset=UTF-8")
    Call<BaseBean<List<ReceivMsgBean>>> getReceivMsgList(@Header("authentication") String authentication, @Query("entablestate") int entablestate, @Query("type") int type, @Query("page") int page);

}
