/*
 * Turns an integer scheme type into an ACTION_VIEW intent whose URI is the app's package name,
 * then ://, then a path segment chosen by buildSchemeUrl. buildSchemeIntent returns the intent for
 * the caller to launch. startScheme launches it itself from the application context, first
 * checking that some activity can handle the URI. Both wrap an optional Bundle under the "scheme"
 * extra and set FLAG_ACTIVITY_NEW_TASK.
 */
package com.evdanix.tool_core.helper;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.mars.xlog.Log;

public class SchemeHelper {

    /**
     * 생성Intent
     */
    public static Intent buildSchemeIntent(int schemeType, Bundle bundle) {
        // The URI is built fresh on each call from the scheme type, so it always reflects the
        // current package name.
        Intent schemeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(buildSchemeUrl(schemeType)));
        if (bundle != null) {
            // The receiving activity must read its arguments as one Bundle under the "scheme"
            // extra, not as separate extras.
            schemeIntent.putExtra("scheme", bundle);
        }
        // NEW_TASK lets the caller start this intent from a non-Activity context, such as the
        // application context startScheme uses.
        schemeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return schemeIntent;
    }

    /**
     * 按scheme启动对应的activity，找不到时只记录日志
     */
    public static void startScheme(int schemeType, Bundle bundle) {
        // Repeats the building steps of buildSchemeIntent, so changes to extras or flags must be
        // made in both methods.
        Intent schemeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(buildSchemeUrl(schemeType)));
        if (bundle != null) {
            schemeIntent.putExtra("scheme", bundle);
        }
        schemeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // resolveActivity returns null when no installed activity matches the URI. Checking it
        // avoids an ActivityNotFoundException, and the URI is logged instead.
        if (schemeIntent.resolveActivity(AppContext.getApplication().getPackageManager()) != null) {
            AppContext.getApplication().startActivity(schemeIntent);
        } else {
            Log.e("SchemeHelper", "scheme启动activity失败没找到对应的activity--" + schemeIntent.getData());
        }
    }

    /**
     * 配置url
     */
    private static String buildSchemeUrl(int schemeType) {
        StringBuffer sb = new StringBuffer();
        // Because the scheme is the package name, each app id needs its own matching intent
        // filters.
        sb.append(AppContext.getApplication().getPackageName());
        sb.append("://");
        // Each case appends one path segment; for example, 61591 yields the package name followed
        // by ://login.
        switch (schemeType) {
            case 61573:
                sb.append("community_home");
                break;
            case 61555: //kostenlose Kurse
                sb.append("free_course_home");
                break;
            case 61553:
                sb.append("open_course_detail");
                break;
            case 61576://Mockprüfung
                sb.append("mock_exam");
                break;
            case 61575://Simulationsbestellung
                sb.append("mock_order");
                break;
            case 61568:
                sb.append("roll_card");
                break;
            case 61554: //Systemkurs
                sb.append("sys_course_home");
                break;
            case 61560: //KI
                sb.append("ai_admin");
                break;
            case 61572://alle Fragen
                sb.append("all_question");
                break;
            case 61559:
                sb.append("recent_notice");
                break;
            case 61569:
                sb.append("open_pdf");
                break;
            case 61558://Beitragsdetails
                sb.append("paste_detail");
                break;
            case 61557://Antworte auf mich
                sb.append("my_reply");
                break;
            case 61574://Cache
                sb.append("add_offline_cache");
                break;
            case 61556://herunterladen
                sb.append("offline_home");
                break;
            case 61561: //Anmeldung und Registrierung
                sb.append("login_register");
                break;
            case 61571:
                sb.append("begin_check");
                break;
            case 61577: //Empfohlene Jobs
                sb.append("job_recommend");
                break;
            case 61589:
                sb.append("resume");
                break;
            case 61591://bejelentkezés
                sb.append("login");
                break;
            case 61588: //Lebenslauf ausfüllen
                sb.append("tip_resume");
                break;
            case 61587: //Rekrutierungsaufzeichnungen
                sb.append("recruit_history");
                break;
            case 61586: //Rekrutierung h5 page
                sb.append("recruit_web");
                break;
            case 61585://서비스번호추가
                sb.append("wechatremind");
                break;
            case 61593://Hauptseite
                sb.append("main");
                break;
            case 61592:
                sb.append("choosesku");
                break;
            case 61590://录播课
                sb.append("videolist");
                break;
            // An unknown type appends nothing, so the URL is just the package name and ://, and no
            // error is raised here.
            default:
                break;
        }
        // Logs every built URL under tag LG before returning it.
        Log.i("LG", "scheme：" + sb.toString());
        return sb.toString();
    }

}
