package com.MelvaLor.Apollo;

import android.os.Parcel;
import android.os.Parcelable;

import com.MelvaLor.Apollo.annotations.Keep;

/**
 * 与 ApolloAction 几乎相似， 但是限定{@link ApolloAction#execute(Object, Object, Object)}的第一个入参为 {@link MediaPlayer}
 *
 * @param <In>  Type of {@link ApolloAction#execute(Object, Object, Object)}'s second Parameter.
 * @param <Out> Type of {@link ApolloAction#execute(Object, Object, Object)}'s third Parameter.
 */
@Keep
public abstract class ApolloPlayAction<In, Out> extends ApolloAction<MediaPlayer, In, Out> {

  @SuppressWarnings("unchecked")
  public static final Creator<ApolloPlayAction> CREATOR = new Creator<ApolloPlayAction>() {
    @Override
    public ApolloPlayAction createFromParcel(Parcel in) {
      // Delegates to ApolloAction's factory with this class's loader; the concrete class comes
      // from the parcel, so the result is not checked to be an ApolloPlayAction.
      return ApolloAction.createFromParcel(ApolloPlayAction.class.getClassLoader(), in);
    }

    @Override
    public ApolloPlayAction[] newArray(int size) {
      return new ApolloPlayAction[size];
    }
  };
}
