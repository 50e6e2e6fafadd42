/*
 * Base AppCompatActivity that adds slide transitions and window styling. On create it slides in
 * from the right, and on finish it slides out to the right; both happen only while
 * enableActivitySwitchAnim returns true. On Lollipop and later it tints the status bar with the
 * theme's colorPrimaryDark. manualFullScreen toggles the window's fullscreen flag and records the
 * state in mIsFullScreen. setSupportActionBar also makes the toolbar's navigation icon act as
 * back.
 */
package com.tellenix.ui.activity.base;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.sytatia.escode.R;

public class AnimatedBaseActivity extends AppCompatActivity {

  protected boolean mIsFullScreen;

  /**
   * Subclasses return false to turn off both the opening and the closing transition.
   */
  protected boolean enableActivitySwitchAnim() {
    return true;
  }

  @Override
  public void finish() {
    // overridePendingTransition acts on the transition this finish just requested, so it has to
    // run after super.finish().
    super.finish();
    if (enableActivitySwitchAnim()) {
      finishAnimCom();
    }
  }

  protected void finishAnimCom() {
    finishAnimSlide2Right();
  }

  protected void finishAnimSlide2Right() {
    overridePendingTransition(R.anim.left_2_right_in, R.anim.left_2_right_out);
  }


  /**
   * 全屏
   */
  public final void manualFullScreen(boolean isFullscreen) {
    mIsFullScreen = isFullscreen;
    if (isFullscreen) {
      WindowManager.LayoutParams attrs = getWindow().getAttributes();
      // OR-ing sets only the fullscreen bit and keeps the other window flags; the else branch
      // clears only that bit.
      attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
      getWindow().setAttributes(attrs);
    } else {
      WindowManager.LayoutParams attrs = getWindow().getAttributes();
      attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
      getWindow().setAttributes(attrs);
    }
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (enableActivitySwitchAnim()) {
      // Here the pending transition is the one that is opening this activity.
      openAnimCom();
    }

    //设置状态栏颜色
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      try {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        TypedValue tv = new TypedValue();
        // Passing true resolves references, so tv.data holds the color value itself. If any step
        // throws, the stack trace is printed and the status bar keeps its default color.
        getTheme().resolveAttribute(R.attr.colorPrimaryDark, tv, true);
        window.setStatusBarColor(tv.data);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public void openAnimCom() {
    openAnimSlideFromRight();
  }

  public void openAnimSlideFromRight() {
    overridePendingTransition(R.anim.right_2_left_in, R.anim.right_2_left_out);
  }

  @Override
  public void setSupportActionBar(@Nullable Toolbar toolbar) {
    super.setSupportActionBar(toolbar);
    // A null toolbar still reaches super, but no listener is attached to it.
    if (toolbar == null) {
      return;
    }
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });
  }


}
