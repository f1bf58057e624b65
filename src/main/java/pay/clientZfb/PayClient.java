package pay.clientZfb;

/**
 * Names of the pay client; SourceType is where the user opened a shop page from (sent to the page
 * as its scene).
 */
public class PayClient {

    public enum SourceType {
        home_page, goods_list, my_index, notice_index, bbs_index, video_index, study_index, other;

        public String getType() {
            return name();
        }
    }
}
