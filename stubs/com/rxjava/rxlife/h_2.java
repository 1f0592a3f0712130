// Stands in for RxLife (RxLife.toMain): ties a request to a LifecycleOwner, results on the main thread.
package com.rxjava.rxlife;

import androidx.lifecycle.LifecycleOwner;

import java.util.function.Function;

import h.f.i.r;

public final class h_2 {
    private h_2() {
    }

    public static <T> Function<r.Call<T>, f_2<T>> c(LifecycleOwner owner) {
        return call -> new f_2<>(call, owner);
    }
}
