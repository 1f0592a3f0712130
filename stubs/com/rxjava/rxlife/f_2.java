// Stands in for RxLife's ObservableLife: runs the request off the main thread, delivers on it, drops it once the owner is destroyed.
package com.rxjava.rxlife;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import e.a.a.g.a;
import h.f.i.r;

public final class f_2<T> {
    private static final ExecutorService IO = Executors.newCachedThreadPool(job -> {
        Thread t = new Thread(job, "rxhttp-io");
        t.setDaemon(true);
        return t;
    });

    private final r.Call<T> call;
    private final LifecycleOwner owner;

    f_2(r.Call<T> call, LifecycleOwner owner) {
        this.call = call;
        this.owner = owner;
    }

    /** subscribe: c + onComplete on success, onError on any failure; nothing after the owner is destroyed. */
    public void a(a<T> observer) {
        if (destroyed()) return;
        Handler main = new Handler(Looper.getMainLooper());
        IO.execute(() -> {
            T value = null;
            Throwable error = null;
            try {
                value = call.execute();
            } catch (Throwable t) {
                error = t;
            }
            final T result = value;
            final Throwable failure = error;
            main.post(() -> {
                if (destroyed()) return;
                if (failure != null) {
                    observer.onError(failure);
                } else {
                    observer.c(result);
                    observer.onComplete();
                }
            });
        });
    }

    private boolean destroyed() {
        return owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED;
    }
}
