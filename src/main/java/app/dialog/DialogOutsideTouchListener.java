/*
 * Checks whether a touch on a dialog's window lands outside its content and, if so, hands the
 * dialog a rewritten copy. The constructor stores the inset offsets and the scaled window touch
 * slop. onTouch rebuilds the content rectangle on every event. It returns false for touches inside
 * it, and for touches outside it performs a click and returns the dialog's onTouchEvent result.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 对话框外部触摸监听器
 *
 * 处理对话框外部区域的触摸事件，把落在内容区域外的事件转发给对话框。
 * 通过检测触摸点是否在对话框内容区域外来判断。
 */
public class DialogOutsideTouchListener implements View.OnTouchListener {
  /** 对话框实例 */
  private final Dialog dialog;
  /** 左边距偏移量 */
  private final int insetLeft;
  /** 上边距偏移量 */
  private final int insetTop;
  /** 窗口触摸容差（用于把事件位置移到窗口外） */
  private final int touchSlop;

  /**
   * 构造方法
   *
   * @param dialog 对话框实例
   * @param inset  窗口边距偏移
   */
  public DialogOutsideTouchListener(final Dialog dialog, final Rect inset) {

    this.dialog = dialog;
    this.insetLeft = inset.left;
    this.insetTop = inset.top;
    this.touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
  }

  /**
   * 触摸事件处理
   *
   * 判断触摸点是否在对话框内容区域外，如果是则把修改后的事件转发给对话框。
   *
   * @param view  触摸的视图
   * @param event 触摸事件
   * @return 是否消费了该事件
   */
  @Override
  public boolean onTouch(View view, MotionEvent event) {
    // 获取对话框内容视图的边界
    final View content = view.findViewById(android.R.id.content);

    // Example: content at left 0 with insetLeft 16 and width 200 spans x from 16 to 216.
    int left = content.getLeft() + this.insetLeft;
    int right = left + content.getWidth();
    int top = content.getTop() + this.insetTop;
    int bottom = top + content.getHeight();

    // 创建内容区域矩形
    RectF contentBoundingBox = new RectF(left, top, right, bottom);

    // 如果触摸点在内容区域内，放行事件
    if (contentBoundingBox.contains(event.getX(), event.getY())) {
      return false;
    }

    // 复制事件，抬起事件改为窗口外类型
    MotionEvent copy = MotionEvent.obtain(event);
    if (event.getAction() == MotionEvent.ACTION_UP) {
      copy.setAction(MotionEvent.ACTION_OUTSIDE);
    }
    // Android 9.0 以下改为窗口外位置的按下事件
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
      // This overrides the OUTSIDE action set above. The location lands more than the slop beyond
      // the top-left corner.
      copy.setAction(MotionEvent.ACTION_DOWN);
      copy.setLocation(-this.touchSlop - 1, -this.touchSlop - 1);
    }
    // 执行点击回调并转发修改后的事件给对话框
    view.performClick();
    return this.dialog.onTouchEvent(copy);
  }
}
