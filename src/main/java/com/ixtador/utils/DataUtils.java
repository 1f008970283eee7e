/*
 * Builds the parameter maps for the app's POST requests, sends them with Volley, and parses the
 * JSON replies the server returns. Each build method starts from NetUtil.getCommonParams, adds an
 * "ac" action and its own fields, and the result goes to volleyPostRequest as a form-encoded body.
 * Replies wrap their payload in "responseData" beside "errorCode" and "errorMsg", and the reader
 * methods dig into that envelope. volleyStartData must run before getSelectConditionData,
 * getAllCityList, getAllProvinceList and getAllCityMap give results, because those read the
 * replies it stored in SpUtil. The remaining helpers read raw resources, make a video thumbnail
 * and format the current time.
 */
package com.ixtador.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.ixtador.R;
import com.ixtador.bean.SelectDataBean;
import com.ixtador.bean.TouxianZoneBean;
import com.ixtador.bean.UserAreaBean;
import com.ixtador.bean.UserAreaLevelBean;
import com.ixtador.bean.UserThirdBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class DataUtils
{


    /**
     * Returns a scaled frame of the video at url, or null when the source can't be opened or no
     * frame is decoded. Errors are printed and swallowed, so a caller only sees failure as a null
     * result.
     */
    public static Bitmap createVideoThumbnail(String url, int width, int height)
    {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        int kind = MediaStore.Video.Thumbnails.MICRO_KIND;
        try
        {
            // From API 14 the overload that takes a header map is used, here with an empty map;
            // older levels use the single-argument form.
            if (Build.VERSION.SDK_INT >= 14)
            {
                retriever.setDataSource(url, new HashMap<String, String>());
            } else
            {
                retriever.setDataSource(url);
            }
            // No time is passed, so the retriever picks the frame itself rather than one at a
            // requested position.
            bitmap = retriever.getFrameAtTime();
        } catch (Exception ex)
        {
            ex.printStackTrace();
        } finally
        {
            // Release runs in finally so the retriever is freed even when setDataSource throws; a
            // failure while releasing is only printed and the frame already read is kept.
            try
            {
                retriever.release();
            } catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }

        // extractThumbnail scales and centre-crops to width by height, for example a 1920x1080
        // frame with 200x200 gives a 200x200 bitmap cut from the middle. OPTIONS_RECYCLE_INPUT
        // recycles the full-size frame, so only the returned bitmap may be used afterwards.
        if (kind == MediaStore.Images.Thumbnails.MICRO_KIND && bitmap != null)
        {
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
        return bitmap;
    }

    /**
     * Identity comes from SpUtil rather than from the caller, so this only makes sense once a uid
     * and dz_token are stored.
     */
    public static Map<String, String> buildUpdateCountParams(Context context, String type)
    {
        Map<String, String> map = NetUtil.getCommonParams(context);
        map.put("ac", "update_read_by_type");
        map.put("uid", SpUtil.getUid(context));
        map.put("dz_token", SpUtil.getDz_token(context));
        map.put("type", type);
        return map;
    }

    /**
     * Copies the third-party account fields one for one; no "ac" is added here, so the action
     * comes only from whatever the common parameters or the endpoint supply.
     */
    public static Map<String, String> buildLoginParams4Third(Context context,
                                                             UserThirdBean thirdBean)
    {
        Map<String, String> map = NetUtil.getCommonParams(context);
        map.put("open_id", thirdBean.getOpen_id());
        map.put("access_token", thirdBean.getAccess_token());
        map.put("expires_in", thirdBean.getExpires_in());
        map.put("nickname", thirdBean.getNickname());
        map.put("gender", thirdBean.getGender());
        map.put("avatar", thirdBean.getAvatar());
        map.put("key", thirdBean.getKey());
        return map;
    }

    /**
     * Joins the items with no separator, so ["a", "b", "c"] becomes "abc"; null or empty input
     * gives an empty string.
     */
    public static String Array2String(List<String> list)
    {
        String result = "";
        if (null == list || list.isEmpty())
        {
            return "";
        }
        for (String str : list)
        {
            result += str;
        }
        return result;
    }

    /**
     * Request for the unread counts of the stored user (ac=myUreadCount).
     */
    public static Map<String, String> buildMineHomeParams(Context context)
    {
        Map<String, String> map = NetUtil.getCommonParams(context);
        map.put("ac", "myUreadCount");
        map.put("uid", SpUtil.getUid(context));
        return map;
    }

    /**
     * Expects a reply shaped like {"responseData": {"list": [...]}}. org.json getString returns a
     * nested object as its JSON text, so each level is parsed again. On any parse failure the
     * empty list created first is returned instead of null.
     */
    public static List<TouxianZoneBean> getTouxianZoneList(Context context, String value)
    {
        List<TouxianZoneBean> list = new ArrayList<TouxianZoneBean>();
        try
        {
            String responseData = new JSONObject(value).getString("responseData");
            String listStr = new JSONObject(responseData).getString("list");
            list = JSON.parseArray(listStr, TouxianZoneBean.class);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Reads the raw zone resource line by line, appending "\n" after each line, so a two-line file
     * "a", "b" yields "a\nb\n". On any error the text read so far is returned, which may be empty;
     * the error is only logged.
     */
    public static String getTouxianZoneByRaw(Context context)
    {

        Resources res = context.getResources();
        InputStream in = null;
        BufferedReader br = null;
        StringBuffer sb = new StringBuffer();
        sb.append("");
        try
        {
            in = res.openRawResource(R.raw.zone);
            // The resource is decoded as GBK; any other charset would garble its non-ASCII text.
            br = new BufferedReader(new InputStreamReader(in, "GBK"));
            String str;
            while ((str = br.readLine()) != null)
            {
                sb.append(str).append("\n");
            }
        } catch (Resources.NotFoundException e)
        {
            LogUtils.info("文本文件不存在");
            e.printStackTrace();
        } catch (UnsupportedEncodingException e)
        {
            LogUtils.info("文本编码出现异常");
            e.printStackTrace();
        } catch (IOException e)
        {
            LogUtils.info("文件读取错误");
            e.printStackTrace();
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            try
            {
                // Both the stream and the reader are closed; one IOException stops the rest of
                // this block, but it is caught and printed.
                if (in != null)
                {
                    in.close();
                }
                if (br != null)
                {
                    br.close();
                }
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * Formats the current moment with date and time in abbreviated form, following the device's
     * locale and 12/24-hour setting.
     */
    public static String getTimeStr(Context context)
    {
        String update = DateUtils.formatDateTime(context, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL
                        | DateUtils.FORMAT_SHOW_DATE);
        return update;
    }

    /**
     * Returns the value's toString() with surrounding whitespace removed, or an empty string when
     * the key is absent.
     */
    public static String getValue4Map(Map<String, Object> map, String key)
    {
        Set<String> keys = map.keySet();
        if (keys.contains(key))
        {
            return map.get(key).toString().trim();
        } else
        {
            return "";
        }
    }

    /**
     * org.json getString coerces numbers to text, so both {"errorCode":0} and {"errorCode":"0"}
     * count as success. A missing code or a malformed reply gives false, never an exception.
     */
    public static boolean returnOK(String response)
    {
        boolean result = false;

        try
        {
            JSONObject jsonObject = new JSONObject(response);
            String errorCode = jsonObject.getString("errorCode");
            if ("0".equals(errorCode))
            {
                result = true;
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The "total" test is a substring check on the raw responseData text, so a reply whose text
     * merely mentions "total" still tries the parse; a missing key or non-object data throws
     * inside the try and leaves the default "0".
     */
    public static String getTotalCount(String returnStr)
    {
        String total = "0";
        try
        {
            JSONObject jsonObject = new JSONObject(returnStr);
            String responseData = jsonObject.getString("responseData");
            if (responseData.contains("total"))
            {
                total = new JSONObject(responseData).getString("total");
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return total;
    }

    /**
     * Returns null when the reply or its responseData can't be parsed, but an empty string when
     * responseData parses and simply lacks "pagecnt", since optString is used.
     */
    public static String getReturnPagecnt(String returnStr)
    {
        String pagecnt = null;
        try
        {
            JSONObject jsonObject = new JSONObject(returnStr);
            String responceData = jsonObject.getString("responseData");
            JSONObject jsonObject2 = new JSONObject(responceData);
            pagecnt = jsonObject2.optString("pagecnt");
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return pagecnt;
    }

    /**
     * getString throws when "curpage" is missing, which returns null; only a present but empty
     * value is replaced by "0".
     */
    public static String getReturnCurpage(String returnStr)
    {
        String curpage = null;
        try
        {
            JSONObject jsonObject = new JSONObject(returnStr);
            String responceData = jsonObject.getString("responseData");
            JSONObject jsonObject2 = new JSONObject(responceData);
            curpage = jsonObject2.getString("curpage");
            if (TextUtils.isEmpty(curpage))
            {
                curpage = "0";
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return curpage;
    }

    /**
     * Returns the errorCode text, or null when the reply isn't JSON or has no errorCode, so
     * callers must check for null before comparing.
     */
    public static String returnErrorCode(String returnStr)
    {
        String errorCode = null;
        try
        {
            JSONObject jsonObject = new JSONObject(returnStr);
            errorCode = jsonObject.getString("errorCode");
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return errorCode;
    }

    /**
     * Falls back to the fixed default message whenever errorMsg can't be read, so the caller
     * always gets text to show.
     */
    public static String returnMsg(String response)
    {
        String result = "返回信息错误";

        try
        {
            JSONObject jsonObject = new JSONObject(response);
            result = jsonObject.getString("errorMsg");
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Zone request (ac=txzone); volleyStartData stores its reply under "zoneValue".
     */
    public static Map<String, String> buildTouxianAreaParams(Context context)
    {
        Map<String, String> map = NetUtil.getCommonParams(context);
        map.put("ac", "txzone");
        return map;
    }

    /**
     * The tag id itself is sent as the "ac" action, and page is turned into text, so page 2 is
     * sent as "2".
     */
    public static Map<String, String> buildFindTagByIdParams(Context context, String tagId, int page)
    {
        Map<String, String> map = NetUtil.getCommonParams(context);
        map.put("ac", tagId);
        map.put("page", page + "");
        return map;
    }

    public static Map<String, String> buildManlvDetailParams(Context context,
                                                             String experience_id, String uid)
    {
        Map<String, String> map = NetUtil.getCommonParams(context);
        map.put("ac", "detail");
        map.put("experience_id", experience_id);
        map.put("uid", uid);
        return map;
    }

    /**
     * Keyword search across all content (ac=all), paged and filtered by type_id.
     */
    public static Map<String, String> buildSearchByKeyParams(Context context, String uid,
                                                             String keywords, int page, String type_id)
    {
        Map<String, String> map = NetUtil.getCommonParams(context);
        map.put("ac", "all");
        map.put("k", keywords);
        map.put("page", page + "");
        map.put("type_id", type_id);
        map.put("uid", uid);
        return map;
    }

    /**
     * Adds a comment (ac=add); comment_fid and comment_type are passed through unchanged, so their
     * meaning is fixed by the caller and the server.
     */
    public static Map<String, String> buildSendCommentParams(Context context, String uid,
                                                             String content, String comment_fid, String comment_type,
                                                             String dz_token, String relate_id)
    {
        Map<String, String> map = NetUtil.getCommonParams(context);
        map.put("ac", "add");
        map.put("uid", uid);
        map.put("content", content);
        map.put("comment_fid", comment_fid);
        map.put("comment_type", comment_type);
        map.put("dz_token", dz_token);
        map.put("relate_id", relate_id);
        return map;

    }

    /**
     * Paged comment list for one related item; page is passed as text, unlike the int pages of
     * other builders.
     */
    public static Map<String, String> buildCommentListParams(Context context, String uid,
                                                             String comment_type, String relate_id, String page)
    {
        Map<String, String> map = NetUtil.getCommonParams(context);
        map.put("ac", "list");
        map.put("uid", uid);
        map.put("comment_type", comment_type);
        map.put("relate_id", relate_id);
        map.put("page", page);
        return map;
    }

    public static Map<String, String> buildFindExpByUidParams(Context context, String uid)
    {
        Map<String, String> map = NetUtil.getCommonParams(context);
        map.put("ac", "share");
        map.put("touid", uid);
        return map;
    }

    public static Map<String, String> buildBindUserParams(Context context, String uid)
    {
        Map<String, String> map = NetUtil.getCommonParams(context);
        map.put("ac", "binduser");
        map.put("uid", uid);
        return map;
    }

    /**
     * Push setting request carrying the permission flag and the device push token.
     */
    public static Map<String, String> buildSetPushParams(Context context, String allow_yn,
                                                         String push_token)
    {
        Map<String, String> map = NetUtil.getCommonParams(context);
        map.put("ac", "setpush");
        map.put("allow_yn", allow_yn);
        map.put("push_token", push_token);
        return map;
    }

    public static Map<String, String> buildBbsImagesParams(Context context)
    {
        Map<String, String> map = NetUtil.getCommonParams(context);
        map.put("ac", "carousel");
        return map;
    }

    /**
     * Paged list; current_date is supplied by the caller here, whereas buildStatusListParams
     * stamps it from the clock.
     */
    public static Map<String, String> buildBbsListParams(Context context, int page, String order,
                                                         String type, String sub, String experience_id, String currentDate)
    {
        Map<String, String> map = NetUtil.getCommonParams(context);
        map.put("ac", "list");
        map.put("page", page + "");
        map.put("order", order);
        map.put("type", type);
        map.put("sub", sub);
        map.put("experience_id", experience_id);
        map.put("current_date", currentDate);
        return map;
    }

    /**
     * The caller picks the action, so one builder serves several profile requests about touid.
     */
    public static Map<String, String> buildPersonalParams(Context context, String ac, String touid)
    {
        Map<String, String> map = NetUtil.getCommonParams(context);
        map.put("ac", ac);
        map.put("touid", touid);
        return map;
    }

    public static Map<String, String> buildFollowParams(Context context, String uid, String touid)
    {
        Map<String, String> map = NetUtil.getCommonParams(context);
        map.put("uid", uid);
        map.put("touid", touid);
        map.put("ac", "create");
        return map;
    }

    public static Map<String, String> buildDelContactsParams(Context context, String uid,
                                                             String touid)
    {
        Map<String, String> map = NetUtil.getCommonParams(context);
        map.put("uid", uid);
        map.put("touid", touid);
        map.put("ac", "del");
        return map;
    }

    /**
     * Creates a post (ac=add) with a single photo field, photo1.
     */
    public static Map<String, String> buildCreateBbsParams(Context context, String content,
                                                           String uid, String experience_id, String photo1)
    {
        Map<String, String> map = NetUtil.getCommonParams(context);
        map.put("ac", "add");
        map.put("uid", uid);
        map.put("content", content);
        map.put("experience_id", experience_id);
        map.put("photo1", photo1);
        return map;
    }

    /**
     * Adds no "ac" entry itself; the action must come from the common parameters or be implied by
     * the endpoint.
     */
    public static Map<String, String> buildStatusFeedParams(Context context, String uid,
                                                            String touid, String page, String current_date)
    {
        Map<String, String> map = NetUtil.getCommonParams(context);
        map.put("uid", uid);
        map.put("touid", touid);
        map.put("page", page);
        map.put("current_date", current_date);
        return map;
    }

    public static Map<String, String> buildBbsDetailParams(Context context, String uid,
                                                           String share_id, String dz_token, String draft)
    {
        Map<String, String> map = NetUtil.getCommonParams(context);
        map.put("ac", "detail");
        map.put("uid", uid);
        map.put("share_id", share_id);
        map.put("dz_token", dz_token);
        map.put("draft", draft);
        return map;
    }

    /**
     * Deletion of the user's own content, action chosen by the caller, with uid and dz_token read
     * from SpUtil.
     */
    public static Map<String, String> buildUGCdelParams(Context context, String ac, String id)
    {
        Map<String, String> map = NetUtil.getCommonParams(context);
        map.put("ac", ac);
        map.put("uid", SpUtil.getUid(context));
        map.put("id", id);
        map.put("dz_token", SpUtil.getDz_token(context));
        return map;
    }

    /**
     * Sends a form-encoded POST to the fixed base address plus url_tail; Volley delivers
     * okListener or errorListener on the main thread once the reply arrives. The map is returned
     * as is when the body is built, so changes made to it after this call still reach the request.
     */
    public static void volleyPostRequest(RequestQueue mQueue, String url_tail, final Map<String, String> map, Response.Listener<String> okListener, Response.ErrorListener errorListener)
    {
        LogUtils.i("IxtaDor", "请求地址：" + "https://api.travelapp.example/" + url_tail);
        // only the parameter names are logged, values may hold tokens
        LogUtils.i("IxtaDor", "请求参数：" + map.keySet().toString());
        // StringRequest turns getParams into the body, and the overridden getHeaders adds the form
        // Content-Type header.
        final StringRequest request = new StringRequest(Request.Method.POST, "https://api.travelapp.example/"
                + url_tail, okListener, errorListener)
        {
            @Override
            protected Map<String, String> getParams()
            {
                return map;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError
            {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };
        // Only queues the request; this method returns before any network work is done.
        mQueue.add(request);

    }

    /**
     * Called once at start (MainActivity). Caches the whole replies that screens read later:
     * "zoneValue" (ac=txzone), "usre_area" (ac=user_area) and theme_manlv, theme_touxian,
     * theme_shiwu, theme_dujia (ac=list_experience, experience_type 1 to 4). A failed request
     * keeps the value cached before.
     */
    public static void volleyStartData(Context context)
    {
        // Each call makes a new queue on the application context, so the Activity passed in is not
        // held by the pending requests.
        RequestQueue mQueue = com.android.volley.toolbox.Volley.newRequestQueue(context.getApplicationContext());
        volleyCacheData(context, mQueue, "v3/experience/", buildTouxianAreaParams(context), "zoneValue");
        volleyCacheData(context, mQueue, "v3/profile/", buildUserAreaParams(context), "usre_area");
        // Index i maps to experience_type i + 1, so "theme_manlv" is type "1" through
        // "theme_dujia" as type "4", matching the keys getSelectConditionData reads.
        String[] themeKeys = {"theme_manlv", "theme_touxian", "theme_shiwu", "theme_dujia"};
        for (int i = 0; i < themeKeys.length; i++)
        {
            volleyCacheData(context, mQueue, "v3/experience/", buildThemesParams(context, (i + 1) + ""), themeKeys[i]);
        }
    }

    /**
     * Stores the whole reply text under key only when returnOK accepts it; readers therefore parse
     * "responseData" again each time they load it.
     */
    private static void volleyCacheData(final Context context, RequestQueue mQueue, String url_tail,
                                        Map<String, String> map, final String key)
    {
        volleyPostRequest(mQueue, url_tail, map, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                // A reply with a non-zero errorCode is dropped, leaving the previously stored
                // value in place.
                if (returnOK(response))
                {
                    SpUtil.save(context, key, response);
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error)
            {
                // Network failures are only logged, with the cache key naming which startup
                // request failed.
                LogUtils.i("IxtaDor", key + "请求失败" + error);
            }
        });
    }

    public static Map<String, String> buildExperienceDetailParams(Context context, String uid, String experience_id)
    {
        Map<String, String> mMap = NetUtil.getCommonParams(context);
        mMap.put("ac", "detail");
        mMap.put("experience_id", experience_id);
        mMap.put("uid", uid);
        return mMap;
    }

    /**
     * Same as buildExperienceDetailParams plus a "type" field.
     */
    public static Map<String, String> buildExperienceOfficerParams(Context context, String uid, String experience_id, String type)
    {
        Map<String, String> mMap = NetUtil.getCommonParams(context);
        mMap.put("ac", "detail");
        mMap.put("experience_id", experience_id);
        mMap.put("uid", uid);
        mMap.put("type", type);
        return mMap;
    }

    /**
     * current_date is the current time in milliseconds as text, for example 1700000000000 becomes
     * "1700000000000".
     */
    public static Map<String, String> buildStatusListParams(Context context, String order, String uid, String dz_token, String experience_id, String touid, String page)
    {
        Map<String, String> map = NetUtil.getCommonParams(context);
        map.put("ac", "list");
        map.put("uid", uid);
        map.put("order", order);
        map.put("dz_token", dz_token);
        map.put("experience_id", experience_id);
        map.put("touid", touid);
        map.put("page", page);
        map.put("current_date", System.currentTimeMillis() + "");
        return map;
    }

    public static Map<String, String> buildUserInfoParams(
            Context context, String touid, String uid)
    {
        Map<String, String> map = NetUtil.getCommonParams(context);
        map.put("ac", "userinfo");
        map.put("touid", touid);
        map.put("uid", uid);
        return map;
    }

    public static Map<String, String> buildContactsListParams(
            Context context, String page, String uid, String dz_token)
    {
        Map<String, String> map = NetUtil.getCommonParams(context);
        map.put("ac", "list");
        map.put("uid", uid);
        map.put("page", page);
        map.put("dz_token", dz_token);
        return map;
    }

    /**
     * Favourites of touid filtered by favorite_type, with uid identifying the viewer.
     */
    public static Map<String, String> buildFavorListParams(
            Context context, String page, String uid, String touid,
            String favorite_type)
    {
        Map<String, String> map = NetUtil.getCommonParams(context);
        map.put("ac", "user_favlist");
        map.put("page", page);
        map.put("touid", touid);
        map.put("uid", uid);
        map.put("favorite_type", favorite_type);
        return map;
    }

    /**
     * Same fields as buildFavorListParams but with action favlist_new.
     */
    public static Map<String, String> buildMineExpListParams(
            Context context, String page, String uid, String touid,
            String favorite_type)
    {
        Map<String, String> map = NetUtil.getCommonParams(context);
        map.put("ac", "favlist_new");
        map.put("page", page);
        map.put("touid", touid);
        map.put("uid", uid);
        map.put("favorite_type", favorite_type);
        return map;
    }

    public static Map<String, String> buildUserBbsListParams(
            Context context, String touid, String page)
    {
        Map<String, String> map = NetUtil.getCommonParams(context);
        map.put("ac", "share");
        map.put("touid", touid);
        map.put("page", page);
        return map;
    }

    /**
     * Area request (ac=user_area); volleyStartData stores its reply under "usre_area", which the
     * area readers below load.
     */
    public static Map<String, String> buildUserAreaParams(Context context)
    {
        Map<String, String> map = NetUtil.getCommonParams(context);
        map.put("ac", "user_area");
        return map;
    }

    public static Map<String, String> buildPupopParams(Context context)
    {
        Map<String, String> map = NetUtil.getCommonParams(context);
        map.put("ac", "guanggao");
        return map;
    }

    /**
     * Theme list request; type_id "1" to "4" selects the theme cached by volleyStartData.
     */
    public static Map<String, String> buildThemesParams(Context context,
                                                        String type_id)
    {
        Map<String, String> map = NetUtil.getCommonParams(context);
        map.put("ac", "list_experience");
        map.put("experience_type", type_id);
        return map;
    }

    public static Map<String, String> buildInitApplyInfoParams(Context context, String uid,
                                                               String experience_id)
    {
        Map<String, String> map = NetUtil.getCommonParams(context);
        map.put("ac", "getApplyInfo");
        map.put("uid", uid);
        map.put("experience_id", experience_id);
        return map;
    }

    public static Map<String, String> buildSaveApplyInfoParams(Context context, String uid,
                                                               String experience_id)
    {
        Map<String, String> map = NetUtil.getCommonParams(context);
        map.put("ac", "save");
        map.put("uid", uid);
        map.put("experience_id", experience_id);
        return map;
    }

    /**
     * Generic form-field update: the caller chooses the action and sends one key/value pair for
     * the given experience.
     */
    public static Map<String, String> buildApplyInfoParams(Context context, String ac,
                                                           String uid, String experience_id, String key, String value)
    {
        Map<String, String> map = NetUtil.getCommonParams(context);
        map.put("ac", ac);
        map.put("uid", uid);
        map.put("experience_id", experience_id);
        map.put("key", key);
        map.put("value", value);
        return map;
    }

    /**
     * Edits one user field, with the action naming which field data_value is for.
     */
    public static Map<String, String> buildEditUserInfoParams(Context context, String ac,
                                                              String uid, String data_value)
    {
        Map<String, String> map = NetUtil.getCommonParams(context);
        map.put("ac", ac);
        map.put("uid", uid);
        map.put("data_value", data_value);
        return map;
    }

    /**
     * Lists experiences the stored user applied to, reading uid and dz_token from SpUtil.
     */
    public static Map<String, String> buildLinkExperListParams(Context context)
    {
        Map<String, String> map = NetUtil.getCommonParams(context);
        map.put("ac", "experienceApplied");
        map.put("uid", SpUtil.getUid(context));
        map.put("dz_token", SpUtil.getDz_token(context));
        return map;
    }

    public static Map<String, String> buildUserDetailInfoParams(Context context, String ac, String uid, String dz_token)
    {
        Map<String, String> map = NetUtil.getCommonParams(context);
        map.put("ac", ac);
        map.put("uid", uid);
        map.put("dz_token", dz_token);
        return map;
    }

    /**
     * Maps type_id "1" to "4" onto the theme keys saved by volleyStartData and parses that reply's
     * responseData into a SelectDataBean. type_id must be non-null since equals is called on it
     * before the try. Any other id matches no theme key, and a missing or unparsable cached reply
     * returns null.
     */
    public static SelectDataBean getSelectConditionData(Context context, String type_id)
    {
        String sp_name = "";
        if (type_id.equals("1"))
        {
            sp_name = "theme_manlv";
        } else if (type_id.equals("2"))
        {
            sp_name = "theme_touxian";
        } else if (type_id.equals("3"))
        {
            sp_name = "theme_shiwu";
        } else if (type_id.equals("4"))
        {
            sp_name = "theme_dujia";
        }
        String dataStr = SpUtil.getData(context, sp_name);
        SelectDataBean dataBean = null;
        try
        {
            String responseData = new JSONObject(dataStr).getString("responseData");
            dataBean = JSON.parseObject(responseData, SelectDataBean.class);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return dataBean;
    }

    /**
     * Returns areaList2 from the cached "usre_area" reply, or null when nothing valid is stored
     * yet.
     */
    public static List<UserAreaBean> getAllCityList(Context context)
    {
        List<UserAreaBean> areaList = null;
        String areaStr = SpUtil.getData(context, "usre_area");
        try
        {
            String responseData = new JSONObject(areaStr).getString("responseData");
            String list = new JSONObject(responseData).getString("list");
            UserAreaLevelBean areaLevelBean = JSON.parseObject(list, UserAreaLevelBean.class);
            areaList = areaLevelBean.getAreaList2();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return areaList;
    }

    /**
     * Returns areaList1 from the same cached reply, or null when it can't be parsed.
     */
    public static List<UserAreaBean> getAllProvinceList(Context context)
    {
        List<UserAreaBean> areaList = null;
        String areaStr = SpUtil.getData(context, "usre_area");
        try
        {
            String responseData = new JSONObject(areaStr).getString("responseData");
            String list = new JSONObject(responseData).getString("list");
            UserAreaLevelBean areaLevelBean = JSON.parseObject(list, UserAreaLevelBean.class);
            areaList = areaLevelBean.getAreaList1();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return areaList;
    }

    /**
     * Groups cities under their province: each entry of areaList1 keys a list of the areaList2
     * items whose pca_fid equals its pca_id, so province "10" collects every city with pca_fid
     * "10". A province with no cities maps to an empty list. If parsing fails partway, the
     * provinces already added stay in the returned map.
     */
    public static Map<String, List<UserAreaBean>> getAllCityMap(Context context)
    {
        String areaStr = SpUtil.getData(context, "usre_area");
        Map<String, List<UserAreaBean>> cityAllMap = new HashMap<String, List<UserAreaBean>>();
        try
        {
            String responseData = new JSONObject(areaStr).getString("responseData");
            String list = new JSONObject(responseData).getString("list");
            UserAreaLevelBean areaLevelBean = JSON.parseObject(list, UserAreaLevelBean.class);
            List<UserAreaBean> areaList1 = areaLevelBean.getAreaList1();
            List<UserAreaBean> areaList2 = areaLevelBean.getAreaList2();
            List<UserAreaBean> provinceAllList = areaList1;
            for (int i = 0; i < provinceAllList.size(); i++)
            {
                UserAreaBean areaBean = provinceAllList.get(i);
                String pid = areaBean.getPca_id();
                List<UserAreaBean> tempCitys = new ArrayList<UserAreaBean>();
                for (UserAreaBean cityBean : areaList2)
                {
                    // getPca_fid is called on each city, so a city without a parent id throws here
                    // and ends the grouping.
                    if (cityBean.getPca_fid().equals(pid))
                    {
                        tempCitys.add(cityBean);
                    }
                }
                cityAllMap.put(pid, tempCitys);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return cityAllMap;
    }

    /**
     * The stored uid is the viewer and touid the user whose joined experiences are listed.
     */
    public static Map<String, String> buildJoinedExperParams(
            Context context, String touid, String page)
    {
        Map<String, String> map = NetUtil.getCommonParams(context);
        map.put("ac", "apply");
        map.put("uid", SpUtil.getUid(context));
        map.put("touid", touid);
        map.put("page", page + "");
        return map;
    }

    /**
     * Same as getTotalCount but reads "cnt"; the substring check and the "0" fallback behave the
     * same way.
     */
    public static String getTotalCntByCnt(String response)
    {
        String total = "0";
        try
        {
            JSONObject jsonObject = new JSONObject(response);
            String responseData = jsonObject.getString("responseData");
            if (responseData.contains("cnt"))
            {
                total = new JSONObject(responseData).getString("cnt");
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return total;
    }

    public static Map<String, String> buildBgpicParams(Context context)
    {
        Map<String, String> map = NetUtil.getCommonParams(context);
        map.put("ac", "userDefaultBg");
        return map;
    }

    public static Map<String, String> buildBindParams(Context context)
    {
        Map<String, String> map = NetUtil.getCommonParams(context);
        map.put("ac", "binduser");
        map.put("uid", SpUtil.getUid(context));
        return map;
    }

    /**
     * Device check request (ac=check); each listed field, uid included, is filled from
     * SpUtil.getUid.
     */
    public static Map<String, String> buildUpdateDeviceParams(Context context)
    {
        Map<String, String> map = NetUtil.getCommonParams(context);
        map.put("ac", "check");
        map.put("name", SpUtil.getUid(context));
        map.put("model", SpUtil.getUid(context));
        map.put("version", SpUtil.getUid(context));
        map.put("operator", SpUtil.getUid(context));
        map.put("ver", SpUtil.getUid(context));
        map.put("uuid", SpUtil.getUid(context));
        map.put("udid", SpUtil.getUid(context));
        map.put("guide", SpUtil.getUid(context));
        map.put("uid", SpUtil.getUid(context));
        return map;
    }

    /**
     * The caller passes the whole action name; only the common parameters are added.
     */
    public static Map<String, String> buildRefundItemsParams(Context context, String acName)
    {
        Map<String, String> map = NetUtil.getCommonParams(context);
        map.put("ac", acName);
        return map;
    }

    /**
     * Reads a raw resource with the platform default charset and joins its lines with no
     * separator, so lines "a" and "b" give "ab". openRawResource runs before the try, so a missing
     * rawId throws to the caller, while read errors return an empty string.
     */
    public static String getRawString(Context context, int rawId)
    {
        String result = "";
        InputStream inputStream = context.getResources().openRawResource(rawId);
        try
        {
            if (inputStream != null)
            {
                BufferedReader tBufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuffer tStringBuffer = new StringBuffer();
                String sTempOneLine = new String("");
                while ((sTempOneLine = tBufferedReader.readLine()) != null)
                {
                    tStringBuffer.append(sTempOneLine);
                }
                result = tStringBuffer.toString();
            }

        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }
}
