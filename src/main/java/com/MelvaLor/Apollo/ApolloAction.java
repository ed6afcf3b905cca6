package com.MelvaLor.Apollo;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.MelvaLor.Apollo.annotations.Keep;
import com.MelvaLor.Apollo.util.ApolloLog;

import java.lang.reflect.Constructor;

/**
 * 一个可执行的操作，同时是一个{@link Parcelable}数据，可以在不同进程间传递。
 * <p/>
 * 注意：子类必须有一个 public 的无参数构造函数。
 *
 * @param <Ctx> Type of the context object passed to {@link #execute(Object, Object, Object)}
 * @param <In>  Type of {@link #execute(Object, Object, Object)} input parameter
 * @param <Out> Type of {@link #execute(Object, Object, Object)} output parameter
 */
@Keep
public abstract class ApolloAction<Ctx, In, Out> implements Parcelable {

  private static final String TAG = "ApolloAction";

  /** 通知更新字幕  */
  public static final String ACTION_TYPE_NOTIFY_SUBTITLE = "NOTIFY_SUBTITLE";
  /** 更新视频头信息 */
  public static final String ACTION_TYPE_UPDATE_HEADER = "UPDATE_HEADER";
  /** 预览窗口的 action */
  public static final String APOLLO_ACTION_TYPE_PREVIEW = "NOTIFY_PREVIEW";
  /** 拖动的时候，缩略图的action  */
  public static final String APOLLO_ACTION_TYPE_SEEK_THUMBNAIL = "NOTIFY_SEEK_THUMBNAIL";

  /**
   * Execute this action
   *
   * @param ctx         An object which can do actual works.
   * @param in          Only in parameter for this operation.
   * @param outResponse A reference used to save return values.
   * @return true if this operation success, false if not.
   */
  public abstract boolean execute(Ctx ctx, In in, Out outResponse);

  private String mType;
  private String mActionClassName;
  private Bundle mArgs;

  /** Action类必须要是staic类，否则无法 getConstructor() ，@see ApolloAction#cloneAsLocalApolloAction */
  public ApolloAction() {
    mActionClassName = getClass().getName();
  }

  /**
   * Constructs an instance of this class from {@link Parcel}.
   * @param parcel {@link Parcel}
   */
  protected ApolloAction(Parcel parcel) {
    // Field order here must match writeToParcel exactly: class name, then type, then args; any
    // reorder on one side corrupts every later read.
    mActionClassName = parcel.readString();
    mType = parcel.readString();
    mArgs = parcel.readBundle(this.getClass().getClassLoader());
  }

  /**
   * Clone a new instance of in current process
   *
   * @param actionName Action's class name
   * @param type       See {@link #getType()}
   * @param args       See {@link #getArgs()}
   * @param <T>        Type of current class
   * @return Cloned instance of current class or null if any error occurred.
   */
  private static <T extends ApolloAction> T cloneAsLocalApolloAction(String actionName, String type, Bundle args) {

    T action = null;
    Class cls = null;
    try {
      // Passing false for initialize means the class is only loaded, so its static initializers do
      // not run if it turns out not to be an ApolloAction.
      cls = Class.forName(actionName, false, ApolloAction.class.getClassLoader());
      if (!ApolloAction.class.isAssignableFrom(cls)) {
        ApolloLog.e(TAG, "Not an ApolloAction class: " + actionName);
        return null;
      }
      // 获取默认的构造函数，如何没有就抛出异常
      Constructor constructor = cls.getConstructor();
      constructor.setAccessible(true);
      action = (T) constructor.newInstance();
      // setType throws IllegalArgumentException on a blank type; the catch below turns that into a
      // null result as well.
      action.setType(type);
      action.setArgs(args);
    } catch (Exception e) {
      ApolloLog.e(TAG, "Must provide a default constructor for the action");
      e.printStackTrace();
    }

    // 这是个sub class，如果sub class是非静态类，那么无法获取空构造函数
    if (action == null && cls != null) {
      Class enclosingEntityClass = cls.getEnclosingClass();
      if (enclosingEntityClass != null) {
        ApolloLog.e(TAG, "!!! SERIOUS WARNING: If ApolloAction is declared as an enclosed class, it must be static!");
      }
    }

    return action;
  }

  /**
   * 从{@link Parcel}中依次读取类名、type 和参数，然后通过
   * {@link ApolloAction#cloneAsLocalApolloAction(String, String, Bundle)}
   * 在当前进程中重新创建该类的实例。
   *
   * @param loader to set in the {@link Bundle}
   * @param parcel {@link Parcel}
   * @param <T>    Sub class Type
   * @return A newly created sub class instance
   */
  public static <T extends ApolloAction> T createFromParcel(ClassLoader loader, Parcel parcel) {
    // Reads the same three fields, in the same order, that writeToParcel writes; the loader is
    // used only for the Bundle contents.
    String actionClsName = parcel.readString();
    String type = parcel.readString();
    Bundle args = parcel.readBundle(loader);

    T action = cloneAsLocalApolloAction(actionClsName, type, args);

    return action;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public boolean equals(Object otherAction) {
    if (!(otherAction instanceof ApolloAction)) {
      return false;
    }

    // Equality and hashCode depend only on type, so two different action classes with the same
    // type compare equal.
    String otherType = ((ApolloAction) otherAction).mType;
    if (otherType == null) {
      // A null type on the other side throws rather than returning false; hashCode likewise throws
      // NullPointerException when this type is null.
      throw new IllegalArgumentException("ApolloAction is invalid, type is null");
    }

    return otherType.equals(mType);
  }

  /**
   * @return Param for this operation
   */
  public Bundle getArgs() {
    return mArgs;
  }

  /**
   * 返回一个 Bundle对象。
   * <p>
   * 如果 args 已经有值，会直接返回，否则会 new Bundle() 后返回，保证返回值永远不为 null。
   */
  public Bundle getArgsSafe() {
    if (mArgs == null) {
      mArgs = new Bundle();
    }
    return mArgs;
  }

  /**
   * Get type of this action
   */
  public String getType() {
    return mType;
  }

  @Override
  public int hashCode() {
    return mType.hashCode();
  }

  /**
   * @param args bundle
   */
  public void setArgs(Bundle args) {
    mArgs = args;
  }

  /**
   * set type of this action.
   *
   * @param type type of action
   */
  public void setType(String type) {
    if (StringUtil.isBlank(type)) {
      throw new IllegalArgumentException("type cannot be empty");
    }

    mType = type;
  }

  @Override
  public String toString() {
    return "ApolloAction={"
            + "type=" + mType
            + ", className=" + mActionClassName
            + " }";
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    // Instances built through the Parcel constructor may carry a null or blank class name; falling
    // back to the runtime class keeps the reader able to instantiate it.
    if (StringUtil.isBlank(mActionClassName)) {
      mActionClassName = getClass().getName();
    }
    out.writeString(mActionClassName);
    out.writeString(mType);
    out.writeBundle(mArgs);
  }

  public static final Creator<ApolloAction> CREATOR = new Creator<ApolloAction>() {
    @Override
    public ApolloAction<?, ?, ?> createFromParcel(Parcel in) {
      // Resolves through this class's loader, so the subclass named in the parcel must be visible
      // to that loader.
      return ApolloAction.createFromParcel(ApolloAction.class.getClassLoader(), in);
    }

    @Override
    public ApolloAction<?, ?, ?>[] newArray(int size) {
      return new ApolloAction[size];
    }
  };
}
