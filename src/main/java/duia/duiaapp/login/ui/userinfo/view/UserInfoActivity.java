/*
 * Builds a vertical list of text lines in code, without a layout file, from the user
 * UserInfoHelper holds when the page is created; the lines are not updated if the user changes
 * later.
 */
package duia.duiaapp.login.ui.userinfo.view;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import duia.duiaapp.login.core.manager.UserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;

/**
 * Shows the signed-in user's info (name, mobile, email, student name) from UserInfoHelper.
 */
public class UserInfoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // 16 dp in pixels: at density 2.0 this gives 32, and fractional results are truncated
        // toward zero.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        UserInfoEntity user = UserInfoHelper.getInstance().getUserInfo();
        if (user == null) {
            // With no user, a single not-signed-in line is the whole page.
            addLine(root, "未登录");
        } else {
            addLine(root, "用户名：" + valueOf(user.getUsername()));
            addLine(root, "手机号：" + valueOf(user.getMobile()));
            addLine(root, "邮箱：" + valueOf(user.getEmail()));
            addLine(root, "学员：" + valueOf(user.getStudentName()));
        }
        setContentView(root);
    }

    private void addLine(LinearLayout root, String text) {
        TextView line = new TextView(this);
        line.setText(text);
        line.setTextSize(16);
        root.addView(line);
    }

    private static String valueOf(String value) {
        // A missing value shows as the bare label, not the text null.
        return value == null ? "" : value;
    }
}
