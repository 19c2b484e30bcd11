/*
 * Supplies an InterceptorProvider that returns an immutable empty set on every call.
 */
package com.pd.sdk;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.Set;

public final class EmptyInterceptorProvider implements InterceptorProvider {
    @Override
    @NonNull
    public Set<Interceptor> getInterceptors() {
        return Collections.emptySet();
    }
}
