package com.evdanix.guide.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The onboarding guide screen; loginAllowed tells whether the guide may still ask for login.
 */
public class GuideActivity extends AppCompatActivity {

    public static boolean loginAllowed = true;
}
