/*
 * Builds the addresses of web pages that the pay module opens without a separate login, one per
 * numeric page type, and can open them in PayWebActivity. getWapUrl stamps the type, os and app
 * type on the request. It then either composes the address locally through getWapLoginUrl or hands
 * Gson JSON of the user info and the request to WapLoginFreeUtis. getWapLoginUrl takes a host from
 * getBaseUrl, which reads the environment from the PayCreater singleton, adds the page path and
 * query fields from the WapLoginFree object, and ends with appType and os. Building an address
 * also resets and sets the singleton's book-pay and book-shop flags, so it changes shared state.
 */
package pay.freelogin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.Gson;

import pay.clientZfb.paypost.creater.PayCreater;
import pay.webview.PayWebActivity;

/**
 * All members are static; the class reads and writes the PayCreater singleton instead of holding
 * state of its own.
 */
public class NewWapLoginUrlUtil {

    /**
     * 免密登录页面类型
     */
    private static final String M1 = "1";
    /**
     * Like M1, each constant is a page-type code for the switch in getWapLoginUrl; the string
     * value is what gets compared, so a new page needs a constant, a case and, for getWapUrl to
     * build it locally, an entry in URL_TYPES.
     */
    private static final String M2 = "2";
    private static final String M4 = "4";
    private static final String M8 = "8";
    private static final String M9 = "9";
    private static final String M10 = "10";
    private static final String M11 = "11";
    private static final String M12 = "12";
    private static final String M13 = "13";
    private static final String M16 = "16";
    private static final String M17 = "17";
    private static final String M18 = "18";
    private static final String M22 = "22";
    private static final String M23 = "23";
    private static final String M30 = "30";
    private static final String M31 = "31";
    private static final String M33 = "33";
    private static final String M43 = "43";
    private static final String M44 = "44";
    private static final String M45 = "45";
    private static final String M46 = "46";
    private static final String M47 = "47";
    private static final String M51 = "51";
    private static final String M53 = "53";
    private static final String M54 = "54";
    private static final String M55 = "55";
    private static final String M56 = "56";
    private static final String M58 = "58";
    private static final String M60 = "60";
    private static final String M61 = "61";
    private static final String M62 = "62";
    private static final String M63 = "63";
    private static final String M64 = "64";
    private static final String M66 = "66";
    private static final String M67 = "67";
    private static final String M68 = "68";
    private static final String M69 = "69";
    private static final String M70 = "70";
    private static final String M71 = "71";
    private static final String M72 = "72";
    private static final String M73 = "73";
    private static final String M74 = "74";
    private static final String M75 = "75";

    //查看默认的支持的类型
    public static String URL_TYPES = ",1,10,11,12,13,16,17,18,2,22,23,30,31,33,4,43,46,47,51,53,54,55,56,58,60,61,62,63,64,66,67,68,69,70,71,72,73,74,75,8,9,";

    //线上环境
    public static String MUC_RELEASE = "https://muc.learnsite.example/";
    /**
     * Each base address ends in a slash, because getWapLoginUrl appends paths such as order/list
     * directly after it; these fields are public and not final, so they can be replaced at run
     * time.
     */
    public static String M_LIST_RELEASE = "https://mlist.learnsite.example/";
    public static String ITEM_RELEASE = "https://item.learnsite.example/";
    public static String M_BOOK_RELEASE = "https://mbook.learnsite.example/";
    public static String SHARE_RELEASE = "https://share.learnsite.example/";

    //测试环境
    public static String MUC_TEST = "http://muc.test.learnsite.example/";
    /**
     * Test hosts use plain http, unlike the release and rd hosts, and are picked when api_env
     * equals test, ignoring case.
     */
    public static String M_LIST_TEST = "http://mlist.test.learnsite.example/";
    public static String ITEM_TEST = "http://item.test.learnsite.example/";
    public static String M_BOOK_TEST = "http://mbook.test.learnsite.example/";
    public static String SHARE_TEST = "http://share.test.learnsite.example/";

    //仿真环境
    public static String MUC_RD = "https://muc.rd.learnsite.example/";
    /**
     * Picked by getBaseUrl when api_env equals rdtest, ignoring case.
     */
    public static String M_LIST_RD = "https://mlist.rd.learnsite.example/";
    public static String ITEM_RD = "https://item.rd.learnsite.example/";
    public static String M_BOOK_RD = "https://mbook.rd.learnsite.example/";
    public static String SHARE_RD = "https://share.rd.learnsite.example/";

    /**
     * Entry point that fills in the request and chooses how the address is built; the passed
     * object is modified in place, so callers see the new urlType, os and appType afterwards.
     */
    public static String getWapUrl(String urlType, WapLoginFree wapLoginFree) {
        wapLoginFree.setUrlType(urlType);
        wapLoginFree.setOs(2);
        // An appType of 0 is replaced by 1 and written back to the singleton, so this call, later
        // calls and the appType query parameter all use 1.
        if (PayCreater.getInstance().appType == 0) {
            PayCreater.getInstance().appType = 1;
        }
        wapLoginFree.setAppType(PayCreater.getInstance().appType);
        // URL_TYPES starts and ends with a comma, so ",4," matches type 4 but not inside ",43,";
        // types 44 and 45 have switch cases but are not listed, so here they take the else branch
        // even when openCookie() is true.
        if (PayCreater.getInstance().callBack.openCookie() && URL_TYPES.contains("," + urlType + ",")) {
            return getWapLoginUrl(wapLoginFree);
        } else {
            Gson gson = new Gson();
            // The address is whatever WapLoginFreeUtis returns for the two JSON strings, with no
            // further change here.
            String wapUrl = WapLoginFreeUtis.getWapLoginFreeUrl(gson.toJson(PayCreater.getInstance().callBack.getWapUserInfo()), gson.toJson(wapLoginFree));
            return wapUrl;
        }
    }

    //根据urlType直接拼接页面地址
    public static String getWapLoginUrl(WapLoginFree wapLoginFree) {
        // Both flags are cleared first so that only the case chosen below can leave one set:
        // bookPay for types 43, 46, 66 and 67, bookShop for type 60.
        PayCreater.getInstance().setBookPay(false);
        PayCreater.getInstance().setBookShop(false);
        // Stays empty for an unknown type, which the default case leaves alone.
        String result = "";
        //sku与skuId、uid与userId互相补全
        if (CommonUtils.checkString(wapLoginFree.getSku())) {
            // sku takes precedence: when both sku and skuId pass checkString, skuId is overwritten
            // with sku, so cases that read either name get the same value.
            wapLoginFree.setSkuId(wapLoginFree.getSku());
        } else if (CommonUtils.checkString(wapLoginFree.getSkuId())) {
            wapLoginFree.setSku(wapLoginFree.getSkuId());
        }
        if (CommonUtils.checkString(wapLoginFree.getUid())) {
            // Same rule for the user id: uid wins over userId; type 55 reads uid while types 68 to
            // 71 read userId.
            wapLoginFree.setUserId(wapLoginFree.getUid());
        } else if (CommonUtils.checkString(wapLoginFree.getUserId())) {
            wapLoginFree.setUid(wapLoginFree.getUserId());
        }
        // The type must not be null, since a switch on a null String throws NullPointerException;
        // getWapUrl always sets it, jumpToWebView relies on the caller.
        switch (wapLoginFree.getUrlType()) {
            case M1://mlist
                // Example: skuId "123" gives the mlist host plus live/123; the first getUrlConnect
                // then adds "?xn_key=..." and every later one adds "&...".
                String mlistUrl = getBaseUrl("mlist") + "live/" + wapLoginFree.getSkuId();
                if (CommonUtils.checkString(wapLoginFree.getXn_key())) {
                    mlistUrl += getUrlConnect(mlistUrl, "xn_key", wapLoginFree.getXn_key());
                }
                // An xnSwitch of 2 is sent as 0 and any other value as 1, as for type 2 pages.
                if (wapLoginFree.getXnSwitch() != 2) {
                    mlistUrl += getUrlConnect(mlistUrl, "xnSwitch", 1 + "");
                } else if (wapLoginFree.getXnSwitch() == 2) {
                    mlistUrl += getUrlConnect(mlistUrl, "xnSwitch", 0 + "");
                }
                if (CommonUtils.checkString(wapLoginFree.getVersion())) {
                    mlistUrl += getUrlConnect(mlistUrl, "version", wapLoginFree.getVersion());
                }
                if (CommonUtils.checkString(wapLoginFree.getHalfScreen())) {
                    mlistUrl += getUrlConnect(mlistUrl, "halfScreen", wapLoginFree.getHalfScreen());
                }
                // A dayNightChange of 1 is left out of the address; any other number is sent as
                // its decimal text.
                if (wapLoginFree.getDayNightChange() != 1) {
                    mlistUrl += getUrlConnect(mlistUrl, "dayNightChange", wapLoginFree.getDayNightChange() + "");
                }
                result = mlistUrl;
                break;
            case M2://item
                // For comId "88" the path is c/88.html, and the optional xn_key, version and
                // xnSwitch parameters follow in that order.
                String baseUrl = getBaseUrl("item") + "c/" + wapLoginFree.getComId() + ".html";
                if (CommonUtils.checkString(wapLoginFree.getXn_key())) {
                    baseUrl += getUrlConnect(baseUrl, "xn_key", wapLoginFree.getXn_key());
                }
                if (CommonUtils.checkString(wapLoginFree.getVersion())) {
                    baseUrl += getUrlConnect(baseUrl, "version", wapLoginFree.getVersion());
                }
                if (wapLoginFree.getXnSwitch() != 2) {
                    baseUrl += getUrlConnect(baseUrl, "xnSwitch", 1 + "");
                } else if (wapLoginFree.getXnSwitch() == 2) {
                    baseUrl += getUrlConnect(baseUrl, "xnSwitch", 0 + "");
                }
                result = baseUrl;
                break;
            case M4://muc
                result = getBaseUrl("muc") + "order/list";
                break;
            case M8://muc
                // Fields are joined as path segments without encoding, so a null id appears as the
                // text "null".
                result = getBaseUrl("muc") + "classupdate/" + wapLoginFree.getClassId() + "/" + wapLoginFree.getChapterId() + "/" + wapLoginFree.getClass_studentId();
                break;
            case M9://muc
                result = getBaseUrl("muc") + "classchange/" + wapLoginFree.getClassId() + "/" + wapLoginFree.getClass_studentId();
                break;
            case M10://muc
                result = getBaseUrl("muc") + "classrebuild/" + wapLoginFree.getClassId() + "/" + wapLoginFree.getClass_studentId();
                break;
            case M11://muc
                result = getBaseUrl("muc") + "classdropout/" + wapLoginFree.getClassId() + "/" + wapLoginFree.getClass_studentId();
                break;
            case M12://muc
                // Types 12, 13, 22 and 23 send the same classId, orderId and classStudentId query,
                // differing only in path.
                result = getBaseUrl("muc") + "insurance?classId=" + wapLoginFree.getClassId() + "&orderId=" + wapLoginFree.getOrderId() + "&classStudentId=" + wapLoginFree.getClass_studentId();
                break;
            case M13://muc
                result = getBaseUrl("muc") + "agreement?classId=" + wapLoginFree.getClassId() + "&orderId=" + wapLoginFree.getOrderId() + "&classStudentId=" + wapLoginFree.getClass_studentId();
                break;
            case M16://muc
                result = getBaseUrl("muc") + "burse?classTypeId=" + wapLoginFree.getClassTypeId() + "&classStudentId=" + wapLoginFree.getClass_studentId();
                break;
            case M17://muc
                result = getBaseUrl("muc") + "evaluate?classId=" + wapLoginFree.getClassId() + "&classTypeId=" + wapLoginFree.getClassTypeId() + "&classStudentId=" + wapLoginFree.getClass_studentId();
                break;
            case M18://muc
                result = getBaseUrl("muc") + "uselist";
                break;
            case M22://muc
                result = getBaseUrl("muc") + "upinsurance?classId=" + wapLoginFree.getClassId() + "&orderId=" + wapLoginFree.getOrderId() + "&classStudentId=" + wapLoginFree.getClass_studentId();
                break;
            case M23://muc
                result = getBaseUrl("muc") + "upagreement?classId=" + wapLoginFree.getClassId() + "&orderId=" + wapLoginFree.getOrderId() + "&classStudentId=" + wapLoginFree.getClass_studentId();
                break;
            case M30://muc
                result = getBaseUrl("muc") + "appointmentlist?classStudentId=" + wapLoginFree.getClass_studentId();
                break;
            case M31://muc
                result = getBaseUrl("muc") + "appointmentshow?classStudentId=" + wapLoginFree.getClass_studentId();
                break;
            case M33://muc
                result = getBaseUrl("muc") + "authority";
                break;
            case M43://item
                PayCreater.getInstance().setBookPay(true);
                // Same item host as type 2, but under b/ instead of c/, and with the book-pay flag
                // set.
                result = getBaseUrl("item") + "b/" + wapLoginFree.getComId() + ".html";
                break;
            case M44://mbook
                result = getBaseUrl("mbook") + "paySuccess?orderNum=" + wapLoginFree.getOrderId() + "&payNum=" + wapLoginFree.getPayNum();
                break;
            case M45://mbook
                result = getBaseUrl("mbook") + "payFail?&payNum=" + wapLoginFree.getPayNum();
                break;
            case M46://muc
                result = getBaseUrl("muc") + "bookorder";
                PayCreater.getInstance().setBookPay(true);
                // Because this string now holds "?", the optional xn_key and version fragments
                // below are joined with "&".
                result += "?bookShop=" + wapLoginFree.getBookShop() + "&closePay=" + wapLoginFree.getClosePay();
                if (CommonUtils.checkString(wapLoginFree.getXn_key())) {
                    result += getUrlConnect(result, "xn_key", wapLoginFree.getXn_key());
                }
                if (CommonUtils.checkString(wapLoginFree.getVersion())) {
                    result += getUrlConnect(result, "version", wapLoginFree.getVersion());
                }
                break;
            case M47://muc
                result = getBaseUrl("muc") + "coupon";
                break;
            case M51://mlist
                // deviceId is fetched from CommonUtils.getUniqueID() on each call, and version is
                // sent even when unset.
                result = getBaseUrl("mlist") + "complaint?classId=" + wapLoginFree.getClassId() + "&version=" + wapLoginFree.getVersion() + "&deviceId=" + CommonUtils.getUniqueID();
                break;
            case M53://share
                //组队有奖
                result = getBaseUrl("share") + "people";
                break;
            case M54://share
                result = getBaseUrl("share") + "record";
                break;
            case M55://mlist
                String rankingUrl = getBaseUrl("mlist") + "mockranking/rankinglist";
                // Only mockName is encoded; null fields appear as the text "null".
                rankingUrl += "?skuId=" + wapLoginFree.getSkuId() + "&uid=" + wapLoginFree.getUid() + "&userPaperId=" + wapLoginFree.getUserPaperId()
                        + "&contestId=" + wapLoginFree.getContestId() + "&paperId=" + wapLoginFree.getPaperId() + "&mockName=" + Uri.encode(wapLoginFree.getMockName());
                result = rankingUrl;
                break;
            case M56://muc
                result = getBaseUrl("muc") + "card/mode";
                break;
            case M58://muc
                //课程试题回答情况
                result = getBaseUrl("muc") + "testsquery/" + wapLoginFree.getSkuId();
                break;
            case M60://书城mlist
                // The only case that sets bookShop.
                PayCreater.getInstance().setBookShop(true);
                // xnSwitch is sent as its raw number here, unlike types 1 and 2, which map it to 0
                // or 1.
                result = getBaseUrl("mlist") + "bookshop?tabType=" + wapLoginFree.getTabType() + "&version=" + wapLoginFree.getVersion() + "&xnSwitch=" + wapLoginFree.getXnSwitch() + "&skuId=" + wapLoginFree.getSkuId();
                break;
            case M61://新.活动分享id
                // The promotion id forms the page name, for example p/5.html, and share, version,
                // groupId and channel are all sent unencoded.
                result = getBaseUrl("mlist") + "p/" + wapLoginFree.getPromotionId() + ".html?share=" + wapLoginFree.getShare() + "&version=" + wapLoginFree.getVersion() + "&groupId=" + wapLoginFree.getGroupId() + "&channel=" + wapLoginFree.getChannel();
                break;
            case M62://muc
                result = getBaseUrl("muc") + "score/explain/sign";
                break;
            case M63://muc
                result = getBaseUrl("muc") + "score/explain/task";
                break;
            case M64://muc
                result = getBaseUrl("muc") + "score/invite";
                break;
            case M66://mbook
                result = getBaseUrl("mbook") + "PayOrder?payNum=" + wapLoginFree.getPayNum();
                PayCreater.getInstance().setBookPay(true);
                break;
            case M67://mbook
                result = getBaseUrl("mbook") + "coupon";
                PayCreater.getInstance().setBookPay(true);
                break;
            case M68: //muc
                result = getBaseUrl("muc") + "learnrank?userId=" + wapLoginFree.getUserId() + "&classId=" + wapLoginFree.getClassId();
                break;
            case M69: // muc
                // The page's type field becomes a path segment, with the user, commodity, activity
                // and get-type fields in the query.
                result = getBaseUrl("muc") + "score/convert/details/" + wapLoginFree.getType() + "?userId=" + wapLoginFree.getUserId() + "&comId=" + wapLoginFree.getComId() + "&actId=" + wapLoginFree.getActId() + "&getType=" + wapLoginFree.getGetType() + "&getTypeValue=" + wapLoginFree.getGetTypeValue();
                break;
            case M70: // muc
                result = getBaseUrl("muc") + "score/prizedraw?userId=" + wapLoginFree.getUserId();
                break;
            case M71: // muc
                result = getBaseUrl("muc") + "score/feedback?userId=" + wapLoginFree.getUserId();
                break;
            case M72: // muc
                result = getBaseUrl("muc") + "score/convert/books?skuId=" + wapLoginFree.getSkuId();
                break;
            case M73://书城mlist
                // Types 73, 74 and 75 send the same six query fields; only the host and path
                // differ.
                result = getBaseUrl("mlist") + "flashsale?skuId=" + wapLoginFree.getSkuId() + "&xnSwitch=" + wapLoginFree.getXnSwitch() + "&version=" + wapLoginFree.getVersion() + "&tabType=" + wapLoginFree.getTabType() + "&flashSaleId=" + wapLoginFree.getFlashSaleId() + "&xnNum=" + wapLoginFree.getXnNum();
                break;
            case M74://书城mlist
                result = getBaseUrl("mlist") + "bookhot?skuId=" + wapLoginFree.getSkuId() + "&xnSwitch=" + wapLoginFree.getXnSwitch() + "&version=" + wapLoginFree.getVersion() + "&tabType=" + wapLoginFree.getTabType() + "&flashSaleId=" + wapLoginFree.getFlashSaleId() + "&xnNum=" + wapLoginFree.getXnNum();
                break;
            case M75://书城mbook
                result = getBaseUrl("mbook") + "shopcart?skuId=" + wapLoginFree.getSkuId() + "&xnSwitch=" + wapLoginFree.getXnSwitch() + "&version=" + wapLoginFree.getVersion() + "&tabType=" + wapLoginFree.getTabType() + "&flashSaleId=" + wapLoginFree.getFlashSaleId() + "&xnNum=" + wapLoginFree.getXnNum();
                break;
            default:
                // An unmatched type leaves result empty, so the returned address is just
                // "?appType=1&os=2" with no host.
                break;
        }
        // Joins the trailing parameters correctly in every case: ".../order/list" gets "?", an
        // address with a query gets "&", and one ending in "/" has that slash swapped for "?".
        if (result.contains("?")) {
            result += "&";
        } else if (result.endsWith("/")) {
            result = result.substring(0, result.length() - 1) + "?";
        } else {
            result += "?";
        }

        // appType is read from the singleton, not from the request object; os is always 2.
        result += "appType=" + PayCreater.getInstance().appType + "&os=2";
        return result;
    }

    //返回要追加到url后面的参数片段
    public static String getUrlConnect(String url, String tag, String value) {
        // Chooses the separator from whether url already has a query, and returns only the
        // fragment for the caller to append; for "a/b" and tag "v" with value "3" it gives "?v=3",
        // for "a/b?x=1" it gives "&v=3"; the value is not encoded.
        if (url.contains("?")) {
            return "&" + tag + "=" + value;
        }
        return "?" + tag + "=" + value;
    }

    /**
     * Maps a host tag (mlist, muc, item, share or mbook) to the base address of the current
     * environment; api_env must be non-null, and an unknown environment or tag gives an empty
     * string.
     */
    public static String getBaseUrl(String tag) {
        String urlUnit = "";
        // Matching ignores case, so "TEST" and "test" pick the same hosts.
        if (PayCreater.getInstance().api_env.equalsIgnoreCase("test")) {
            if ("mlist".equals(tag)) {
                urlUnit = M_LIST_TEST;
            } else if ("muc".equals(tag)) {
                urlUnit = MUC_TEST;
            } else if ("item".equals(tag)) {
                urlUnit = ITEM_TEST;
            } else if ("share".equals(tag)) {
                urlUnit = SHARE_TEST;
            } else if ("mbook".equals(tag)) {
                urlUnit = M_BOOK_TEST;
            }
        } else if (PayCreater.getInstance().api_env.equalsIgnoreCase("rdtest")) {
            if ("mlist".equals(tag)) {
                urlUnit = M_LIST_RD;
            } else if ("muc".equals(tag)) {
                urlUnit = MUC_RD;
            } else if ("item".equals(tag)) {
                urlUnit = ITEM_RD;
            } else if ("share".equals(tag)) {
                urlUnit = SHARE_RD;
            } else if ("mbook".equals(tag)) {
                urlUnit = M_BOOK_RD;
            }
        } else if (PayCreater.getInstance().api_env.equalsIgnoreCase("release")) {
            if ("mlist".equals(tag)) {
                urlUnit = M_LIST_RELEASE;
            } else if ("muc".equals(tag)) {
                urlUnit = MUC_RELEASE;
            } else if ("item".equals(tag)) {
                urlUnit = ITEM_RELEASE;
            } else if ("share".equals(tag)) {
                urlUnit = SHARE_RELEASE;
            } else if ("mbook".equals(tag)) {
                urlUnit = M_BOOK_RELEASE;
            }
        }
        return urlUnit;
    }

    /**
     * Opens PayWebActivity on the composed address, passing the page type, the title as "scene"
     * and the address as "url".
     */
    public static void jumpToWebView(Context context, WapLoginFree mWapLoginFree, String title) {
        Intent intent = new Intent(context, PayWebActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets the activity start from a context that is not itself an
        // activity, such as the application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("urlType", mWapLoginFree.getUrlType());
        intent.putExtra("scene", title);
        // Calls getWapLoginUrl directly, skipping getWapUrl, so the request's urlType must already
        // be set and the address uses the singleton's appType unchanged, which can be 0 if
        // getWapUrl never ran.
        intent.putExtra("url", getWapLoginUrl(mWapLoginFree));
        context.startActivity(intent);
    }
}
