package com.MelvaLor.Apollo;

import com.MelvaLor.Apollo.annotations.Keep;

/** Settings handed to ApolloSDK.setConfig; the SDK keeps none of them. */
@Keep
public class ApolloConfig {
}
