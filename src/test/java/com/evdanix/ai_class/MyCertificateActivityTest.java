/*
 * Robolectric test that signs a student in, opens the certificate screen and checks that three
 * certificate titles are laid out. tearDown signs the student out again, so the login held in a
 * static does not carry into the next test.
 */
package com.evdanix.ai_class;

import com.evdanix.ai_class.ui.mycertificate.view.MyCertificateActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyCertificateActivityTest {

    @After
    public void tearDown() {
        SignedInStudent.signOut();
    }

    /** "My certificates" lists the certificates of the classes the student is in (the 精讲班's two, the 专题课's one). */
    @Test
    public void listsTheStudentsCertificates() {
        SignedInStudent.signIn();
        MyCertificateActivity activity = Robolectric.buildActivity(MyCertificateActivity.class).setup().get();

        // Waiting on one title runs the main looper until the server reply has been rendered. The
        // other two titles are then asserted with the full text list as the failure message.
        SignedInStudent.waitFor(() -> SignedInStudent.texts(activity).contains("经济法基础专题课结业证书"));
        List<String> texts = SignedInStudent.texts(activity);
        assertTrue(texts.toString(), texts.contains("初级会计实务精讲班结业证书"));
        assertTrue(texts.toString(), texts.contains("初级会计实务优秀学员证书"));
    }
}
