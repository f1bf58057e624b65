// Stand-in for the Xiaoneng (NTalker) customer-service SDK (vendor jar, not served).
package cn.xiaoneng.coreapi;

public class ChatParamsBody {
    public String startPageTitle;
    public String startPageUrl;
    public int clickurltoshow_type;
}
