package pay.freelogin;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;

import pay.clientZfb.paypost.creater.PayCreater;
import pay.webview.PayWebActivity;

/**
 * Opens the shop web pages (goods, books, book shop, book orders) in PayWebActivity. source is
 * where the user came from; it goes to the page as its scene and is kept as the source position.
 */
public class WapJumpUtils {

    public static String getWapUrl(String urlType, WapLoginFree wapLoginFree) {
        return NewWapLoginUrlUtil.getWapUrl(urlType, wapLoginFree);
    }

    /**
     * As getWapUrl(urlType, wapLoginFree), with the given user in place of callBack's user.
     */
    public static String getWapUrl(String urlType, WapLoginFree wapLoginFree, WapLoginFreeUser user) {
        wapLoginFree.setUrlType(urlType);
        wapLoginFree.setOs(2);
        if (PayCreater.getInstance().appType == 0) {
            PayCreater.getInstance().appType = 1;
        }
        wapLoginFree.setAppType(PayCreater.getInstance().appType);
        if (PayCreater.getInstance().callBack.openCookie() && NewWapLoginUrlUtil.URL_TYPES.contains("," + urlType + ",")) {
            return NewWapLoginUrlUtil.getWapLoginUrl(wapLoginFree);
        }
        Gson gson = new Gson();
        return WapLoginFreeUtis.getWapLoginFreeUrl(gson.toJson(user), gson.toJson(wapLoginFree));
    }

    public static void jumpToGoodsDetail(Context context, String comId, String source) {
        WapLoginFree wapLoginFree = new WapLoginFree();
        wapLoginFree.setComId(comId);
        wapLoginFree.setVersion(CommonUtils.getVersionCode(context));
        open(context, "2", getWapUrl("2", wapLoginFree), source);
    }

    /**
     * appType and from tell who opened the page (a push, the video screen); background is true
     * when the app was not in the foreground. The page opens the same way.
     */
    public static void jumpToGoodsDetail(Context context, String comId, String source, int appType, String from, boolean background) {
        jumpToGoodsDetail(context, comId, source);
    }

    public static void jumpToGoodsList(Context context, int skuId, String source) {
        WapLoginFree wapLoginFree = new WapLoginFree();
        wapLoginFree.setSkuId(String.valueOf(skuId));
        wapLoginFree.setVersion(CommonUtils.getVersionCode(context));
        open(context, "1", getWapUrl("1", wapLoginFree), source);
    }

    public static void jumpToGoodsList(Context context, int skuId, String source, int appType, String from, boolean background) {
        jumpToGoodsList(context, skuId, source);
    }

    public static void jumpToBookDetail(Context context, String bookId, String source) {
        WapLoginFree wapLoginFree = new WapLoginFree();
        wapLoginFree.setComId(bookId);
        open(context, "43", getWapUrl("43", wapLoginFree), source);
    }

    /**
     * Book detail for the user just logged in (given by id, password and login token).
     */
    public static void jumpToBookDetail(Context context, int userId, String password, String token, String channel, String commodityId) {
        WapLoginFree wapLoginFree = new WapLoginFree();
        wapLoginFree.setComId(commodityId);
        wapLoginFree.setUid(String.valueOf(userId));
        wapLoginFree.setChannel(channel);
        WapLoginFreeUser user = new WapLoginFreeUser(userId, password, CommonUtils.getUniqueID(), token);
        open(context, "43", getWapUrl("43", wapLoginFree, user), "other");
    }

    public static void jumpToBookShop(Context context, String skuId, String source) {
        jumpToBookShop(context, skuId, 0, source);
    }

    public static void jumpToBookShop(Context context, String skuId, int tabType, String source) {
        WapLoginFree wapLoginFree = new WapLoginFree();
        wapLoginFree.setSkuId(skuId);
        wapLoginFree.setTabType(tabType);
        wapLoginFree.setVersion(CommonUtils.getVersionCode(context));
        open(context, "60", getWapUrl("60", wapLoginFree), source);
    }

    /**
     * Back to the book shop page (urlType: shop, flash sale, hot books, cart) a web login came from.
     */
    public static void jumpToBookShop(Context context, String skuId, String source, String urlType, String flashSaleId, int tabType, int bookShop) {
        WapLoginFree wapLoginFree = new WapLoginFree();
        wapLoginFree.setSkuId(skuId);
        wapLoginFree.setFlashSaleId(flashSaleId);
        wapLoginFree.setTabType(tabType);
        wapLoginFree.setBookShop(bookShop);
        wapLoginFree.setVersion(CommonUtils.getVersionCode(context));
        open(context, urlType, getWapUrl(urlType, wapLoginFree), source);
    }

    /**
     * The user's book orders; xnOpen tells whether the consult (xn) window is on.
     */
    public static void jumpToBookOrderListSSX(Context context, boolean xnOpen, int skuCode) {
        WapLoginFree wapLoginFree = new WapLoginFree();
        wapLoginFree.setSkuId(String.valueOf(skuCode));
        wapLoginFree.setXnSwitch(xnOpen ? 1 : 2);
        wapLoginFree.setVersion(CommonUtils.getVersionCode(context));
        open(context, "46", getWapUrl("46", wapLoginFree), "my_index");
    }

    private static void open(Context context, String urlType, String url, String source) {
        PayCreater.getInstance().setSourcePosition(source);
        Intent intent = new Intent(context, PayWebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("urlType", urlType);
        intent.putExtra("scene", source);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }
}
