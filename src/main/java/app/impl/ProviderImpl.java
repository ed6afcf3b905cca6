package app.impl;

import app.math.Provider;

/** The default {@link Provider}. */
public class ProviderImpl implements Provider {
}
