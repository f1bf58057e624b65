/*
 * After each runtime permission result, records whether the user denied a permission and also
 * chose not to be asked again. It stores one boolean per permission name through SPUtils, then
 * lets the activity's own handler run.
 */
package duia.duiaapp.login.ui.userlogin.login.view;

import android.app.Activity;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SPUtils;

import me.ele.lancet.base.Origin;
import me.ele.lancet.base.Scope;
import me.ele.lancet.base.This;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

class PermissionHook {

    /**
     * Lancet inserts this body into onRequestPermissionsResult of Activity and, with Scope.ALL,
     * its subclasses; because mayCreateSuper is false, it is inserted only where that method
     * already exists.
     */
    @Insert(value = "onRequestPermissionsResult", mayCreateSuper = false)
    @TargetClass(value = "android.app.Activity", scope = Scope.ALL)
    static void hookOnRequestPermissionsResult(@NonNull int requestCode, @NonNull String[] permissions, int[] grantResults) {
        String TAG = "requestPermissionsProxy";
        Log.d(TAG, "onRequestPermissionsResultHook ");
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            Activity activity = (Activity) This.get();
            for (int i = 0, len = permissions.length; i < len; i++) {
                String permission = permissions[i];
                int grantResult = grantResults[i];
                // 是否应向用户说明申请该权限的理由
                boolean shouldShowRequestPermissionRationale = activity.shouldShowRequestPermissionRationale(permission);
                // 权限被拒绝，且勾选了不再询问
                boolean denyAndDontAskAgain = grantResult == -1 && !shouldShowRequestPermissionRationale;

                // -1 is PackageManager.PERMISSION_DENIED; for example, a denial with a rationale
                // still to show stores false, and a denial with no rationale stores true.
                SPUtils.getInstance("DUIA_PERMISSION_ASK").put(permission, denyAndDontAskAgain);
                Log.d(TAG, "permission = " + permission + ", grantResult = " + grantResult + ", shouldShowRequestPermissionRationale = " + shouldShowRequestPermissionRationale);
                Log.d(TAG, "denyAndDontAskAgain = " + denyAndDontAskAgain);
            }
        }
        // Runs the original handler after the loop, so the flags are already stored when the
        // activity's own code reacts to the result.
        Origin.callVoid();
    }
}
