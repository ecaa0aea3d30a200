/*
 * Declares the Retrofit endpoints of the app's backend. TempApiFactory turns the interface into an
 * implementation through Retrofit's create. Each method only builds a request and returns a
 * Call<String>, and nothing is sent until the caller executes or enqueues it. Because the factory
 * registers the scalars converter first, the response body arrives as raw text for the caller to
 * parse. Most calls send the caller's phone and token. List calls page with page and pagesize, and
 * the order of those two ints differs between methods. @Field values go in a url-encoded body,
 * @Query values in the URL, and @Part values in a multipart body.
 */
package com.calvodex.api;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Every path except login's begins with a slash, so Retrofit resolves it from the host root rather
 * than below the base URL's path. With the current base URL, which has no path, both forms reach
 * the same place.
 */
public interface TempApi {

    /**
     * The path has no leading slash, so it is resolved relative to the base URL's path. Phone and
     * password travel as url-encoded form fields, never in the query string.
     */
    @FormUrlEncoded
    @POST("app/login/passlogin.app")
    Call<String> login(@Field("phone") String phone,
                       @Field("userPass") String password
    );


    /**
     * Body and URL are mixed here: phone, password and code are form fields, while role is
     * appended to the query. As a primitive int, role is always sent, with 0 for an unset value.
     */
    @FormUrlEncoded
    @POST("/app/login/uregister.app")
    Call<String> register(@Field("phone") String phone,
                          @Field("userPass") String password,
                          @Field("code") String code,@Query("role") int role
    );

    @GET("/app/active/activelist.app")
    Call<String> getActivityData(@Query("phone") String phone,
                                 @Query("token") String token,
                                 @Query("pagesize") int pagesize,
                                 @Query("page") int page,
                                 @Query("activeType") int activeType,
                                 @Query("longitude") String longitude,
                                 @Query("latitude") String latitude,
                                 @Query("area") String area
    );



    /**
     * Hits the same path as getActivityData and adds only title. With a null title the request is
     * identical to getActivityData called with the same other arguments.
     */
    @GET("/app/active/activelist.app")
    Call<String> getSearchActivityData(@Query("phone") String phone,
                                       @Query("token") String token,
                                       @Query("pagesize") int pagesize,
                                       @Query("page") int page,
                                       @Query("activeType") int activeType,
                                       @Query("longitude") String longitude,
                                       @Query("latitude") String latitude,
                                       @Query("area") String area,
                                       @Query("title") String title

    );

    /**
     * Coordinates are doubles here, under the names lt and ln, unlike the string longitude and
     * latitude of the list calls. Being primitives, they are always present in the query.
     */
    @GET("/app/active/activedetail.app")
    Call<String> getActiveDetail(@Query("phone") String phone,
                                 @Query("token") String token,
                                 @Query("id") int id,
                                 @Query("lt") double lt,
                                 @Query("ln") double ln

    );

    /**
     * objType and objId go in the URL; only content travels in the form body.
     */
    @FormUrlEncoded
    @POST("/app/comment/save.app")
    Call<String> publishComment(@Field("phone") String phone,
                                 @Field("token") String token,
                                 @Field("content") String content,
                                 @Query("objType") int objType,
                                 @Query("objId") int objId
                                 );

    /**
     * Reply counterpart of publishComment. The reply text goes in the form body, while commentId
     * and targetId are strings placed in the query.
     */
    @FormUrlEncoded
    @POST("/app/comment/saveReply.app")
    Call<String> sendComment(@Field("phone") String phone,
                                @Field("token") String token,
                                @Field("content") String content,
                                @Query("commentId") String commentId,
                                @Query("targetId") String targetId
    );

    /**
     * The object whose comments are paged is picked by the pair objId and objType, the same pair
     * publishComment puts in its URL.
     */
    @GET("/app/comment/pageQuery.app")
    Call<String> getComment(@Query("phone") String phone,
                                @Query("token") String token,
                                @Query("objId") int objId,
                                @Query("objType") int objType,
                                @Query("pagesize") int pagesize,
                                @Query("page") int page

    );

    /**
     * The Java parameter objId is sent under the field name activeId. The annotation's name, not
     * the parameter's, decides what goes on the wire.
     */
    @FormUrlEncoded
    @POST("/app/active/joinactive.app")
    Call<String> dealJoin(@Field("phone") String phone,
                          @Field("token") String token,
                          @Field("activeId") int objId

    );

    /**
     * Leaving is a GET with the activity id sent as aid in the query, while joining through
     * dealJoin is a form POST using activeId.
     */
    @GET("/app/active/quiteactive.app")
    Call<String> cancleJoin(@Query("phone") String phone,
                          @Query("token") String token,
                          @Query("aid") int objId

    );


    /**
     * Pages the replies under one comment. commentId is a string here, as in sendComment, not an
     * int like the other ids.
     */
    @GET("/app/comment/pageQueryReply.app")
    Call<String> getCommentDetail(@Query("phone") String phone,
                            @Query("token") String token,
                            @Query("commentId") String commentId,
                            @Query("pagesize") int pagesize,
                            @Query("page") int page

    );

    /**
     * informationtype is forwarded to the query unchanged, and the raw text of the response is
     * returned for the caller to parse.
     */
    @GET("/app/user/userinformation.app")
    Call<String> getInfoDetail(@Query("phone") String phone,
                           @Query("token") String token,
                           @Query("informationtype") int informationtype

    );

    /**
     * Looks up a user by numeric id and sends the caller's phone and token alongside it.
     */
    @GET("/app/user/userinfo.app")
    Call<String> getInfo(@Query("phone") String phone,
                         @Query("token") String token,
                         @Query("id") int id

    );

    /**
     * Takes id, then page, then pagesize, whereas getActivityData takes pagesize before page.
     * Swapping them at a call site still compiles because both are ints, but it asks for the wrong
     * slice.
     */
    @GET("/app/active/queryjoinpeople.app")
    Call<String> getActivePerson(@Query("phone") String phone,
                                 @Query("token") String token,
                                 @Query("id") int id,
                                 @Query("page") int page,
                                 @Query("pagesize") int pagesize

    );

    /**
     * addr and checkTime are form fields, while acId and both coordinates go in the query.
     * checkTime is a preformatted string, so the caller decides its format.
     */
    @FormUrlEncoded
    @POST("/app/chick/checkin.app")
    Call<String> checkInActive(@Field("phone") String phone,
                               @Field("token") String token,
                               @Field("addr") String addr,
                               @Field("checkTime") String checkTime,
                               @Query("acId") int id,
                               @Query("longitude") double longitude,
                               @Query("latitude") double latitude

    );



    /**
     * Each named RequestBody becomes a part of that name, and every entry of filePart is added as
     * its own part. audioFile is a prebuilt part whose name it carries itself, and a null part or
     * body is skipped. publishOrg and publishPerson post to the same path with other part sets.
     */
    @Multipart
    @POST("/app/active/activepub.app")
    Call<String> publishActivity(@Part("phone") RequestBody phone,
                                 @Part("token") RequestBody token,
                                 @Part("addr") RequestBody addr,
                                 @Part("title") RequestBody title,
                                 @Part("content") RequestBody content,
                                 @Part("inSignDate") RequestBody inSignDate,
                                 @Part("outSignDate") RequestBody outSignDate,
                                 @Part("inActiveDate") RequestBody inActiveDate,
                                 @Part("outActiveDate") RequestBody outActiveDate,
                                 @Part("targetUser") RequestBody targetUser,
                                 @Part("activeType") RequestBody activeType,
                                 @Part("beneficiaryIdCard") RequestBody beneficiaryIdCard,
                                 @Part("beneficiaryPerson") RequestBody beneficiaryPerson,
                                 @Part List<MultipartBody.Part> filePart,
                                 @Part MultipartBody.Part audioFile,
                                 @Part("longitude") RequestBody longitude,
                                 @Part("latitude") RequestBody latitude,
                                 @Part("connectPhone") RequestBody connectPhone,
                                 @Part("province") RequestBody province,
                                 @Part("city") RequestBody city,
                                 @Part("area") RequestBody area,
                                 @Part("simpleaddr") RequestBody simpleaddr,
                                 @Part("connectName") RequestBody connectName

    );


    /**
     * The current password goes as userPrimaryPass and the new one as userupPass, both in the form
     * body with phone and token.
     */
    @FormUrlEncoded
    @POST("/app/user/userupuserPass.app")
    Call<String> resetPassword(@Field("phone") String phone,
                         @Field("token") String token,
                         @Field("userPrimaryPass") String userPrimaryPass,
                         @Field("userupPass") String userupPass

    );

    /**
     * newPhone and qcode travel in the form body together with the current phone and token.
     */
    @FormUrlEncoded
    @POST("/app/user/changePhone.app")
    Call<String> resetPhone(@Field("phone") String phone,
                               @Field("token") String token,
                               @Field("newPhone") String newPhone,
                               @Field("qcode") String qcode

    );

    /**
     * head is a prebuilt file part, while userName and slogan are plain text parts. A null head is
     * left out of the body, so only the text parts are sent.
     */
    @Multipart
    @POST("/app/user/userupinformation.app")
    Call<String> resetPersonInfo(@Part("phone") RequestBody phone,
                                 @Part("token") RequestBody token,
                                 @Part MultipartBody.Part head,
                                 @Part("userName") RequestBody userName,
                                 @Part("slogan") RequestBody slogan

    );


    /**
     * Only phone is in the form body. state goes in the query as an int, so it is always present.
     */
    @FormUrlEncoded
    @POST("/app/login/querycode.app")
    Call<String> registerCode(@Field("phone") String phone   ,@Query("state") int state);
    /**
     * The parameters userPass and code are sent under the field names password and qcode. These
     * differ from the userPass and code names that register uses for the same kind of values.
     */
    @FormUrlEncoded
    @POST("/app/user/forget.app")
    Call<String> forgetPassword(@Field("phone") String phone,
                            @Field("password") String userPass,
                            @Field("qcode") String code
                            );


    /**
     * Sends text parts plus any number of prebuilt file parts in filePart. activeId is a
     * RequestBody, so the caller turns the number into text before the call.
     */
    @Multipart
    @POST("/app/article/articlepub.app")
    Call<String> publishFind(@Part("phone") RequestBody phone,
                              @Part("token") RequestBody token,
                              @Part("content") RequestBody content,
                              @Part("activeId") RequestBody activeId,
                              @Part("activeName") RequestBody activeName,
                              @Part List<MultipartBody.Part> filePart,
                              @Part("area") RequestBody area
    );

    /**
     * The page number is sent under the query name pgae. Changing that annotation string changes
     * the parameter name the server receives.
     */
    @GET("/app/article/articlelist.app")
    Call<String> getFindList(@Query("phone") String phone,
                                @Query("token") String token,
                                @Query("pgae") int pgae,
                                @Query("pagesize") int pagesize,
                             @Query("area") String area

    );

    /**
     * Needs no phone or token. area is the only input, and a null area is left out of the query
     * entirely.
     */
    @GET("/app/banner/banner.app")
    Call<String> getBanner(@Query("area") String area);

    /**
     * Uses the pgae name for the page number, like getFindList, but sends no area filter.
     */
    @GET("/app/user/userarticle.app")
    Call<String> myarticle(@Query("phone") String phone,
                            @Query("token") String token,
                            @Query("pgae") int pgae,
                            @Query("pagesize") int pagesize
                          );

    /**
     * A GET that carries only the credentials and the activity id. endActive below has the same
     * shape against a different path.
     */
    @GET("/app/active/delActive.app")
    Call<String> deleteActive(@Query("phone") String phone,
                              @Query("token") String token,
                              @Query("id") int id

    );

    @GET("/app/active/endactive.app")
    Call<String> endActive(@Query("phone") String phone,
                           @Query("token") String token,
                           @Query("id") int id

    );

    /**
     * verifyType is forwarded as an int query value. checkPerson sends a query value of the same
     * name.
     */
    @GET("/app/user/vlCheckList.app")
    Call<String> getOrgApplyManage(@Query("phone") String phone,
                                @Query("token") String token,
                                @Query("verifyType") int verifyType

    );

    /**
     * Its path is the article activelist, which is distinct from the active activelist path used
     * by getActivityData and getSearchActivityData.
     */
    @GET("/app/article/activelist.app")
    Call<String> getTopData(@Query("phone") String phone,
                             @Query("token") String token,
                             @Query("page") int page,
                             @Query("pagesize") int pagesize

    );

    /**
     * Takes only phone and token, with no paging or filters.
     */
    @GET("/app/message/messagecorner.app")
    Call<String> getMessageCount(@Query("phone") String phone,
                            @Query("token") String token

    );

    /**
     * One of the few calls sent without phone or token, so page, pagesize and area alone make up
     * the query.
     */
    @GET("/app/news/newslist.app")
    Call<String> getNews(  @Query("page") int page,
                           @Query("pagesize") int pagesize,
                           @Query("area") String area

    );

    /**
     * Fetches one article by its numeric id.
     */
    @GET("/app/article/aticledetail.app")
    Call<String> getFindDetail(@Query("phone") String phone,
                                  @Query("token") String token,
                                  @Query("id") int id

    );

    /**
     * Shares the articlelist path with getFindList but filters by uid instead of area. pgae is
     * again the page name, and the order is page then pagesize.
     */
    @GET("/app/article/articlelist.app")
    Call<String> getDynamicList(@Query("phone") String phone,
                             @Query("token") String token,
                             @Query("uid") int uid,
                             @Query("pgae") int pgae,
                                @Query("pagesize") int pagesize
                             );

    /**
     * id, type and status are primitive ints, so all three always appear in the query of this GET.
     */
    @GET("/app/article/dohit.app")
    Call<String> dealGood(@Query("phone") String phone,
                                @Query("token") String token,
                                @Query("id") int id,
                                @Query("type") int type,
                                @Query("status") int status

    );

    /**
     * Pages the message list with page before pagesize.
     */
    @GET("/app/message/messageList.app")
    Call<String> getMessage(@Query("phone") String phone,
                             @Query("token") String token,
                             @Query("page") int page,
                            @Query("pagesize") int pagesize
    );
    /**
     * mid is a string, unlike the int ids used by most detail calls.
     */
    @GET("/app/message/messageDetails.app")
    Call<String> getMessageDetail(@Query("phone") String phone,
                            @Query("token") String token,
                            @Query("mid") String mid

    );

    /**
     * Unlike getNews, the detail call sends phone and token along with the id.
     */
    @GET("/app/news/newsdetail.app")
    Call<String> getNewsDetail(@Query("phone") String phone,
                                @Query("token") String token,
                                @Query("id") int id

    );

    /**
     * Performs an area lookup keyed by an int id, with the caller's phone and token.
     */
    @GET("/app/area/area.app")
    Call<String> getAddress(@Query("phone") String phone,
                            @Query("token") String token,
                            @Query("id") int id);

    /**
     * Shares the /app/chick/ prefix with checkInActive and reads by activity id.
     */
    @GET("/app/chick/checkinfo.app")
    Call<String> getChechActive(@Query("phone") String phone,
                                @Query("token") String token,
                                @Query("id") int id

    );

    /**
     * ids is a single string, so several ids must be joined by the caller before the call. The
     * interface itself does no joining.
     */
    @FormUrlEncoded
    @POST("/app/user/kickOutVL.app")
    Call<String> kickOut(@Field("phone") String phone,
                     @Field("token") String token,
                     @Field("ids") String ids

    );

    /**
     * Fetches one organisation by its numeric id.
     */
    @GET("/app/org/querydetail.app")
    Call<String> getOrgDetail(@Query("phone") String phone,
                         @Query("token") String token,
                         @Query("id") int id

    );


    /**
     * logo, letter and license are file parts that need their own part names; a null one is left
     * out of the body.
     */
    @Multipart
    @POST("/app/org/joinorg.app")
    Call<String> setInOrg(@Part("phone") RequestBody phone,
                          @Part("token") RequestBody token,
                          @Part MultipartBody.Part logo,
                          @Part("groupName") RequestBody groupName,
                          @Part("groupAddr") RequestBody groupAddr,
                          @Part("detailAddr") RequestBody detailAddr,
                          @Part MultipartBody.Part letter,
                          @Part MultipartBody.Part license,
                          @Part("insCode") RequestBody insCode,
                          @Part("legalName") RequestBody legalName,
                          @Part("legalIdCard") RequestBody legalIdCard,
                          @Part("leadName") RequestBody leadName,
                          @Part("leadPhone") RequestBody leadPhone,
                          @Part("insAddr") RequestBody insAddr,
                          @Part("code") RequestBody code,
                          @Part("groupDesc") RequestBody groupDesc,
                          @Part("reqReason") RequestBody reqReason

    );

    /**
     * Filters by both activetype and status, then pages with pagesize before page.
     */
    @GET("/app/user/useractive.app")
    Call<String> getMyActive(@Query("phone") String phone,
                             @Query("token") String token,
                             @Query("activetype") int activetype,
                             @Query("status") int status,
                             @Query("pagesize") int pagesize,
                             @Query("page") int page

    );
    /**
     * Takes only phone and token, with no paging.
     */
    @GET("/app/user/getOrgUsers.app")
    Call<String> getOrgPersonManage(@Query("phone") String phone,
                           @Query("token") String token

    );

    /**
     * groupName and code are strings that Retrofit drops when null. With both null, only phone,
     * token, page and pagesize are sent.
     */
    @GET("/app/org/orglist.app")
    Call<String> getOrgData(@Query("phone") String phone,
                            @Query("token") String token,
                            @Query("page") int page,
                            @Query("pagesize") int pagesize,
                            @Query("groupName") String groupName,
                            @Query("code") String code

    );

    /**
     * id and type together select the item whose share data is returned.
     */
    @GET("/app/share/shareInfo.app")
    Call<String> getShareData(@Query("phone") String phone,
                            @Query("token") String token,
                            @Query("id") int id,
                              @Query("type") int type
    );

    /**
     * Takes only phone and token.
     */
    @GET("/app/user/usertags.app")
    Call<String> getTag(@Query("phone") String phone,
                                           @Query("token") String token
                                         );

    /**
     * registrationstatus is an int filter, followed by pagesize and then page.
     */
    @GET("/app/user/userregistrationactive.app")
    Call<String> getjoinActive(@Query("phone") String phone,
                           @Query("token") String token,
                           @Query("registrationstatus") int registrationstatus,
                               @Query("pagesize") int pagesize,
                               @Query("page") int page
                           );

    /**
     * tagids is one string holding every selected tag, sent in the form body.
     */
    @FormUrlEncoded
    @POST("/app/user/usertagsave.app")
    Call<String> saveTag(@Field("phone") String phone,
                                 @Field("token") String token,
                                 @Field("tagids") String tagids
    );

    /**
     * The path joinOrg.app differs only in letter case from joinorg.app used by setInOrg. Retrofit
     * sends each path exactly as written, so the two are separate requests.
     */
    @GET("/app/org/joinOrg.app")
    Call<String> setInjoinOrg(@Query("phone") String phone,
                               @Query("token") String token,
                               @Query("id") int id,
                              @Query("status") int status
    );

    /**
     * Pages the members of the organisation given by id, with page before pagesize.
     */
    @GET("/app/org/inorglist.app")
    Call<String> getOrgPerson(@Query("phone") String phone,
                            @Query("token") String token,
                            @Query("id") int id,
                              @Query("page") int page,
                              @Query("pagesize") int pagesize

    );



    /**
     * Same path as publishActivity, but it adds a skill part and sends neither the beneficiary
     * parts nor an audio part.
     */
    @Multipart
    @POST("/app/active/activepub.app")
    Call<String> publishOrg(@Part("phone") RequestBody phone,
                            @Part("token") RequestBody token,
                            @Part("addr") RequestBody addr,
                            @Part("title") RequestBody title,
                            @Part("content") RequestBody content,
                            @Part("inSignDate") RequestBody inSignDate,
                            @Part("outSignDate") RequestBody outSignDate,
                            @Part("inActiveDate") RequestBody inActiveDate,
                            @Part("outActiveDate") RequestBody outActiveDate,
                            @Part("targetUser") RequestBody targetUser,
                            @Part("activeType") RequestBody activeType,
                            @Part("skill") RequestBody skill,
                            @Part List<MultipartBody.Part> filePart,
                            @Part("longitude") RequestBody longitude,
                            @Part("latitude") RequestBody latitude,
                            @Part("connectName") RequestBody connectName,
                            @Part("connectPhone") RequestBody connectPhone,
                            @Part("province") RequestBody province,
                            @Part("city") RequestBody city,
                            @Part("area") RequestBody area,
                            @Part("simpleaddr") RequestBody simpleaddr
    );

    /**
     * Same path again, with the publishOrg part set minus targetUser and skill.
     */
    @Multipart
    @POST("/app/active/activepub.app")
    Call<String> publishPerson(@Part("phone") RequestBody phone,
                               @Part("token") RequestBody token,
                               @Part("addr") RequestBody addr,
                               @Part("title") RequestBody title,
                               @Part("content") RequestBody content,
                               @Part("inSignDate") RequestBody inSignDate,
                               @Part("outSignDate") RequestBody outSignDate,
                               @Part("inActiveDate") RequestBody inActiveDate,
                               @Part("outActiveDate") RequestBody outActiveDate,
                               @Part("activeType") RequestBody activeType,
                               @Part List<MultipartBody.Part> filePart,
                               @Part("longitude") RequestBody longitude,
                               @Part("latitude") RequestBody latitude,
                               @Part("connectName") RequestBody connectName,
                               @Part("connectPhone") RequestBody connectPhone,
                               @Part("province") RequestBody province,
                               @Part("city") RequestBody city,
                               @Part("area") RequestBody area,
                               @Part("simpleaddr") RequestBody simpleaddr
    );

    /**
     * Both acid and status are always sent, since they are primitive ints.
     */
    @GET("/app/user/queryVerifySignUser.app")
    Call<String> getActiveApplyManage(@Query("phone") String phone,
                               @Query("token") String token,
                                @Query("acid") int acid,
                               @Query("status") int status

    );
    /**
     * ids goes in the body as one string, while verifyType goes in the query.
     */
    @FormUrlEncoded
    @POST("/app/user/vlCheck.app")
    Call<String> checkPerson(@Field("phone") String phone,
                               @Field("token") String token,
                               @Field("ids") String ids,
                             @Query("verifyType") int verifyType

    );
    /**
     * The parameter uids is sent under the field name uid, and id is sent as acid. Only status
     * goes in the query.
     */
    @FormUrlEncoded
    @POST("/app/user/changeSignStatus.app")
    Call<String> checkActPerson(@Field("phone") String phone,
                             @Field("token") String token,
                             @Field("uid") String uids,
                                @Field("acid") int id,
                               @Query("status") int status

    );

    /**
     * Takes only phone and token.
     */
    @GET("/app/user/volunteercount.app")
    Call<String> getvolunteercount(@Query("phone") String phone,
                               @Query("token") String token);

    /**
     * type is an int that is always present in the query.
     */
    @GET("/app/user/getLoveList.app")
    Call<String> getRank(@Query("phone") String phone,
                               @Query("token") String token,
                               @Query("type") int type);
    /**
     * Takes only phone and token.
     */
    @GET("/app/user/queryUserSate.app")
    Call<String> getReal(@Query("phone") String phone,
                               @Query("token") String token
                             );


    /**
     * Pages the caller's own organisations with page before pagesize.
     */
    @GET("/app/user/getMyOrgs.app")
    Call<String> getMyOrgData(
            @Query("phone") String phone,
                            @Query("token") String token,
                            @Query("page") int page,
                            @Query("pagesize") int pagesize
    );
    /**
     * nickName and idCard are both form fields, sent with phone and token.
     */
    @FormUrlEncoded
    @POST("/app/user/updateIdCardOrRealName.app")
    Call<String> dealRealName(@Field("phone") String phone,
                           @Field("token") String token,
                              @Field("nickName") String  nickName,
                              @Field("idCard") String  idCard

    );

    /**
     * Sent without phone or token. vcode and equip are strings, and a null one is omitted from the
     * query.
     */
    @GET("/app/version/lastversion.app")
    Call<String> getVersionCode(@Query("vcode") String vcode,
                           @Query("equip") String equip
                           );

}
