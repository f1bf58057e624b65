/*
 * Overlay screen for choosing the current subject over a blurred snapshot of the screen that
 * opened it. start() captures the caller's window into a static bitmap. initView blurs that bitmap
 * into the window background and registers with EventBus. The subject list arrives as a sticky
 * SubjectListHolder and is rendered as radio tags in a FlowLayout. Picking a tag posts a
 * TextualItem holding its index and text, then closes the overlay with a top-out animation. The
 * static bitmap is the only state shared between the static entry point and the instance, so it
 * must be set before the activity starts.
 */
package com.evdanix.ssx.app_ssx.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.IntRange;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evdanix.ssx.app_ssx.AppResources;
import com.evdanix.ssx.lib_common.ssx.bean.SubjectVo;
import com.evdanix.ssx.lib_common.ssx.holder.SubjectListHolder;
import com.evdanix.ssx.lib_common.ssx.holder.TextualItem;
import com.evdanix.ssx.lib_common.ui.base.BaseActivity;
import com.evdanix.ssx.lib_common.ui.widget.FlowLayout;
import com.evdanix.ssx.lib_common.utils.DensityUtils;
import com.evdanix.ssx.lib_common.utils.SsxPreferences;

import java.lang.reflect.Field;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SwitchSubjectActivity extends BaseActivity implements View.OnClickListener {

  private FlowLayout flowLayout;
  private ImageView closeButton;
  private ConstraintLayout subjectsLayout;

  private static Bitmap blurredBackground;

  @Override
  public void initView() {
    super.initView();
    flowLayout = findViewById(AppResources.Ids.ssx_fl_subjects);
    closeButton = findViewById(AppResources.Ids.ssx_iv_subject_close);
    subjectsLayout = findViewById(AppResources.Ids.cl_ssx_subjects);
    closeButton.setOnClickListener(this);
    setStatusBarColor(AppResources.ColorIds.white);
    // Radius 25 is the top of blurBitmap's allowed range of 1 to 25.
    Drawable drawable = blurBitmap(blurredBackground, 25);
    SwitchSubjectActivity.this.getWindow().setBackgroundDrawable(drawable);
    // Registering triggers delivery of any pending sticky SubjectListHolder to onData.
    EventBus.getDefault().register(this);
  }

  /**
   * Sticky delivery means a holder posted before this activity registered is still received.
   */
  @Subscribe(sticky = true)
  public void onData(SubjectListHolder subjectListHolder) {
    subjects = subjectListHolder.getSubjects();
    renderSubjects(subjects);
    // Removes every sticky event of every type, not only the holder, so a later registration does
    // not render a stale list.
    EventBus.getDefault().removeAllStickyEvents();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Re-renders a list already received. renderSubjects clears the layout first, so tags are not
    // duplicated.
    if (subjects != null) {
      renderSubjects(subjects);
    }
  }

  /**
   * Filled by onData and kept so onResume can re-render it.
   */
  List<SubjectVo> subjects;

  private void renderSubjects(List<SubjectVo> subjects) {
    flowLayout.removeAllViews();
    for (SubjectVo vo : subjects) {
      RadioButton radioButton = new RadioButton(this);
      radioButton.setText(vo.getSubjectTypeName());
      styleTagButton(radioButton);
      // Checks the tag whose subject id equals the stored current subject. Subject ids that do not
      // match leave every tag unchecked.
      if (vo.getSubjectId().equals(SsxPreferences.getCurrentSubject(SwitchSubjectActivity.this))) {
        radioButton.setChecked(true);
      }
      flowLayout.addView(radioButton);
    }
    // The listener is set after the tags are added, so on the first render the pre-checked tag
    // does not trigger a selection.
    flowLayout.setOnCheckedChangeListener(
        new RadioGroup.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(RadioGroup group, int checkedId) {
            try {
              // The index is the tag's position among the group's children, which follows the
              // order of the subjects list.
              int index = group.indexOfChild(group.findViewById(checkedId));

              EventBus.getDefault().post(
                  new TextualItem(index, ((RadioButton) group.findViewById(checkedId)).getText().toString())
              );
              finish();
              overridePendingTransition(0, AppResources.AnimIds.ani_activity_top_out);
            } catch (NullPointerException e) {
              e.printStackTrace();
            }
          }
        });
  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (blurredBackground != null && !blurredBackground.isRecycled()) {
      // Only drops the static reference so the next start() supplies a fresh capture.
      blurredBackground = null;
    }
    // Pairs with the register() call in initView.
    EventBus.getDefault().unregister(this);
  }

  private void styleTagButton(RadioButton tagButton) {
    // On API 19 and below, the private mButtonDrawable field of the superclass is cleared by
    // reflection. Newer versions use setButtonDrawable(null). Either way, the radio circle is
    // removed and only the tag background shows.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
      try {
        // android 4.4
        Field field = tagButton.getClass().getSuperclass().getDeclaredField("mButtonDrawable");
        field.setAccessible(true);
        field.set(tagButton, null);
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      tagButton.setButtonDrawable(null);
    }
    tagButton.setTypeface(Typeface.DEFAULT);
    // Each tag is 40dp tall and as wide as its text, plus 20dp of horizontal padding on each side.
    tagButton.setLayoutParams(new RadioGroup.LayoutParams(
        RadioGroup.LayoutParams.WRAP_CONTENT,
        DensityUtils.dpToPx(40.0F)
    ));
    tagButton.setBackgroundResource(AppResources.DrawableIds.ssx_switch_subject_tag);
    // With no unit given, setTextSize treats 17 as scaled pixels.
    tagButton.setTextSize(17);
    tagButton.setTextColor(getResources().getColorStateList(AppResources.ColorIds.ssx_subject_tag_selector));
    tagButton.setPadding(DensityUtils.dpToPx(20.0F), 0, DensityUtils.dpToPx(20.0F), 0);
  }


  @Override
  public void onClick(View view) {
    if (view.getId() == AppResources.Ids.ssx_iv_subject_close) {
      finish();
      overridePendingTransition(0, AppResources.AnimIds.ani_activity_top_out);
    }
  }

  @Override
  protected int getLayoutId() {
    return AppResources.LayoutIds.ssx_activity_switch_subject;
  }

  /**
   * context must be an Activity, because captureBackground casts it. The snapshot is taken before
   * the new activity covers the screen.
   */
  public static void start(Context context) {
    Bitmap bgBitmap = captureBackground(context);
    blurredBackground = bgBitmap;
    Intent intent = new Intent(context, SwitchSubjectActivity.class);
    context.startActivity(intent);
  }

  public static Bitmap captureBackground(Context context) {
    Activity activity = (Activity) context;
    View decorView = activity.getWindow().getDecorView();
    decorView.setDrawingCacheEnabled(true);
    decorView.buildDrawingCache();
    WindowManager windowManager = activity.getWindow().getWindowManager();
    DisplayMetrics displayMetrics = new DisplayMetrics();
    windowManager.getDefaultDisplay().getMetrics(displayMetrics);
    // 压缩bitmap的宽高
    int compressedWidth = displayMetrics.widthPixels / 4;
    int compressedHeight = displayMetrics.heightPixels / 4;
    // Reads the decor view's drawing cache, which is built just above and released just below.
    Bitmap bitmap = Bitmap.createScaledBitmap(decorView.getDrawingCache(), compressedWidth, compressedHeight, true);
    decorView.destroyDrawingCache();
    decorView.setDrawingCacheEnabled(false);
    return bitmap;
  }

  private Drawable blurBitmap(Bitmap image, @IntRange(from = 1, to = 25) int radius) {
    if (image == null) {
      // With no snapshot, a fully transparent background is used instead.
      return (new ColorDrawable(0x00FFFFFF));
    }
    RenderScript rs = RenderScript.create(this);
    final Allocation input = Allocation.createFromBitmap(rs, image);
    if (Build.VERSION.SDK_INT >= 17) {
      ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, input.getElement());
      script.setInput(input);
      script.setRadius(radius);
      // The same allocation is both source and target, and copyTo writes the result back into the
      // passed bitmap. The returned drawable therefore wraps the original bitmap, now blurred.
      script.forEach(input);
      input.copyTo(image);
      input.destroy();
      rs.destroy();
      return new BitmapDrawable(image);
    } else {
      input.destroy();
      rs.destroy();
      return new BitmapDrawable(image);
    }
  }
}
