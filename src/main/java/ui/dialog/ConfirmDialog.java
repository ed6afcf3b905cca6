/*
 * Confirmation dialog with an optional title, one scrolling content area and up to two styled
 * buttons, built on the full-screen base dialog. The constructor inflates a fixed layout and
 * routes both buttons to a single click listener. After ClickFilter allows a click, that listener
 * calls the caller's listener with -1 for positive or -2 for negative, or falls back to a listener
 * that dismisses the dialog. A message and custom content each replace whatever the scroll view
 * held. The nested Builder stores settings and applies them in create().
 */
package ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bririlin.clouddrive.watch.components.button.StyledButton;

import java.util.Objects;

import app.log.ClickFilter;
import res.R;

public class ConfirmDialog extends FullScreenBaseDialog {

  private final ScrollView contentScrollView;
  private final LinearLayout buttonContainer;
  private final TextView titleView;
  private final StyledButton positiveButton;
  private final StyledButton negativeButton;
  /**
   * Used as the fallback for either button when no listener was given; it only dismisses this
   * dialog.
   */
  private final DialogInterface.OnClickListener dismissListener = new DismissClickListener(this);

  /**
   * Stays null until setPositiveButton runs, and a null value makes the button fall back to
   * dismissListener.
   */
  private DialogInterface.OnClickListener positiveListener;
  private DialogInterface.OnClickListener negativeListener;

  public ConfirmDialog(Context context) {
    super(context);
    // This calls super directly because this class overrides setContentView to fill the scroll
    // view. The override would dereference contentScrollView, which is still null here.
    super.setContentView(R.layout.dialog_confirm);
    titleView = (TextView) findViewById(R.id.tv_title);
    contentScrollView = (ScrollView) findViewById(R.id.sv_content);
    buttonContainer = (LinearLayout) findViewById(R.id.ll_button);
    positiveButton = (StyledButton) findViewById(R.id.btn_ok);
    negativeButton = (StyledButton) findViewById(R.id.btn_cancel);
    // Both buttons share one listener, which tells them apart by object identity.
    positiveButton.setOnClickListener(buttonClickListener);
    negativeButton.setOnClickListener(buttonClickListener);
  }

  /**
   * These static accessors let the anonymous click listener read this dialog's private fields.
   */
  static StyledButton getNegativeButton(ConfirmDialog dialog) {
    return dialog.negativeButton;
  }

  static StyledButton getPositiveButton(ConfirmDialog dialog) {
    return dialog.positiveButton;
  }

  static DialogInterface.OnClickListener getDismissListener(ConfirmDialog dialog) {
    return dialog.dismissListener;
  }

  static DialogInterface.OnClickListener getNegativeListener(ConfirmDialog dialog) {
    return dialog.negativeListener;
  }

  static DialogInterface.OnClickListener getPositiveListener(ConfirmDialog dialog) {
    return dialog.positiveListener;
  }

  /**
   * Builds a fresh message view on each setMessage call. It uses 13sp text (unit 1 is
   * TypedValue.COMPLEX_UNIT_SP) in the primaryText colour.
   */
  private TextView createMessageView() {
    TextView messageView = new TextView(getContext());
    messageView.setTextSize(1, 13.0F);
    messageView.setTextColor(getContext().getResources().getColor(R.color.primaryText));
    return messageView;
  }

  /**
   * Sets text, style and visibility on the negative button and makes the shared button row
   * visible. A null listener makes a click simply dismiss the dialog. Calling it again overwrites
   * the earlier text, style and listener.
   */
  public void setNegativeButton(
      CharSequence cs, int i, DialogInterface.OnClickListener dialogInterface) {
    buttonContainer.setVisibility(View.VISIBLE);
    StyledButton button = negativeButton;
    button.setText(cs);
    button.setBtnStyle(i);
    button.setVisibility(View.VISIBLE);
    this.negativeListener = dialogInterface;
  }

  /**
   * Replaces anything in the scroll view with a new message view that fills the width and wraps
   * its height (-1 is MATCH_PARENT, -2 is WRAP_CONTENT).
   */
  public void setMessage(int i) {
    ScrollView scrollView = contentScrollView;
    scrollView.removeAllViews();
    TextView msg = createMessageView();
    msg.setText(i);
    scrollView.addView(msg, new ViewGroup.LayoutParams(-1, -2));
  }

  public void setMessage(CharSequence cs) {
    ScrollView scrollView = contentScrollView;
    scrollView.removeAllViews();
    TextView msg = createMessageView();
    msg.setText(cs);
    scrollView.addView(msg, new ViewGroup.LayoutParams(-1, -2));
  }

  public void setPositiveButton(
      CharSequence cs, int i, DialogInterface.OnClickListener dialogInterface) {
    buttonContainer.setVisibility(View.VISIBLE);
    StyledButton button = positiveButton;
    button.setText(cs);
    button.setBtnStyle(i);
    button.setVisibility(View.VISIBLE);
    this.positiveListener = dialogInterface;
  }

  /**
   * Inflates the layout with no parent, so the XML root's layout params are dropped and the
   * one-argument overload below applies match-width, wrap-height params.
   */
  @Override
  public void setContentView(int i) {
    setContentView(getLayoutInflater().inflate(i, null));
  }

  @Override
  public void setContentView(View view) {
    setContentView(view, new ViewGroup.LayoutParams(-1, -2));
  }

  /**
   * A ScrollView holds at most one child, so the old message or content must be removed first.
   * Custom content and a message therefore cannot coexist; whichever is set last wins.
   */
  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    ScrollView scrollView = contentScrollView;
    scrollView.removeAllViews();
    scrollView.addView(view, params);
  }

  /**
   * The title is made visible only when set, so a dialog without a title keeps the layout's own
   * visibility for tv_title.
   */
  @Override
  public void setTitle(int i) {
    TextView title = titleView;
    title.setText(i);
    title.setVisibility(View.VISIBLE);
  }

  @Override
  public void setTitle(CharSequence cs) {
    TextView title = titleView;
    title.setText(cs);
    title.setVisibility(View.VISIBLE);
  }

  /**
   * Collects title, message and button settings and builds a new dialog on each create() call. The
   * style defaults are 0 for positive and 1 for negative, and these are passed to setBtnStyle when
   * the caller gives no style.
   */
  public static class Builder {

    private final Context context;
    private CharSequence title;
    private int titleResId;
    private CharSequence message;
    private int messageResId;
    private int positiveStyle = 0;
    private CharSequence positiveText;
    private DialogInterface.OnClickListener positiveListener;
    private int negativeStyle = 1;
    private CharSequence negativeText;
    private DialogInterface.OnClickListener negativeListener;

    public Builder(Context context) {
      this.context = context;
    }

    /**
     * A non-zero resource ID wins over text for both title and message. For example,
     * setTitle(someResId) followed by setTitle("Hi") still shows the resource string. A button is
     * configured only when its text is non-null; otherwise it keeps the layout's own state, and a
     * null listener leaves the dismiss fallback in place.
     */
    public ConfirmDialog create() {
      ConfirmDialog dialog = new ConfirmDialog(context);
      int resTitle = this.titleResId;
      if (resTitle != 0) {
        dialog.setTitle(resTitle);
      } else {
        CharSequence cs = this.title;
        if (cs != null) {
          dialog.setTitle(cs);
        }
      }
      int resMessage = this.messageResId;
      if (resMessage != 0) {
        dialog.setMessage(resMessage);
      } else {
        CharSequence msg = this.message;
        if (msg != null) {
          dialog.setMessage(msg);
        }
      }
      CharSequence posText = this.positiveText;
      if (posText != null) {
        dialog.setPositiveButton(posText, this.positiveStyle, this.positiveListener);
      }
      CharSequence negText = this.negativeText;
      if (negText != null) {
        dialog.setNegativeButton(negText, this.negativeStyle, this.negativeListener);
      }
      return dialog;
    }

    public Builder setNegativeButton(
        CharSequence text, int style, DialogInterface.OnClickListener listener) {
      this.negativeText = text;
      this.negativeStyle = style;
      this.negativeListener = listener;
      return this;
    }

    public Builder setMessage(int resId) {
      this.messageResId = resId;
      return this;
    }

    public Builder setMessage(CharSequence text) {
      this.message = text;
      return this;
    }

    public Builder setPositiveButton(
        CharSequence text, int style, DialogInterface.OnClickListener listener) {
      this.positiveText = text;
      this.positiveStyle = style;
      this.positiveListener = listener;
      return this;
    }

    public Builder setTitle(int resId) {
      this.titleResId = resId;
      return this;
    }

    public Builder setTitle(CharSequence text) {
      this.title = text;
      return this;
    }
  }

  /**
   * Although it appears after the constructor, this instance field initializer runs before the
   * constructor body, so it is already non-null when the buttons receive it.
   */
  private View.OnClickListener buttonClickListener =
      new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // When ClickFilter rejects the click, the method returns early and neither the caller's
          // listener nor the dismiss fallback runs.
          if (!ClickFilter.isClickAllowed(view)) {
            return;
          }
          ConfirmDialog dialog = ConfirmDialog.this;
          DialogInterface.OnClickListener onClickListener;
          int i;
          if (view == getPositiveButton(dialog)) {
            onClickListener = getPositiveListener(dialog);
            DialogInterface.OnClickListener dismissL = getDismissListener(dialog);
            // Without a caller listener the final dismissListener is used, and it is set at
            // construction, so requireNonNull does not fail here.
            if (onClickListener == null) {
              onClickListener = Objects.requireNonNull(dismissL, "defaultObj");
            }
            // -1 equals DialogInterface.BUTTON_POSITIVE and -2 below equals BUTTON_NEGATIVE; this
            // value is passed as the which argument.
            i = -1;
          } else {
            // Clicks from any view other than the two buttons are ignored.
            if (view != getNegativeButton(dialog)) {
              return;
            }
            onClickListener = getNegativeListener(dialog);
            DialogInterface.OnClickListener dismissL = getDismissListener(dialog);
            if (onClickListener == null) {
              onClickListener = Objects.requireNonNull(dismissL, "defaultObj");
            }
            i = -2;
          }
          onClickListener.onClick(dialog, i);
        }
      };
}
