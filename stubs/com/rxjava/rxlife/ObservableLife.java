// Stands in for RxLife's ObservableLife: runs the request off the main thread, delivers on it, drops it once the owner is destroyed.
package com.rxjava.rxlife;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public final class ObservableLife<T> {
    private final Observable<T> upstream;
    private final LifecycleOwner owner;

    ObservableLife(Observable<T> upstream, LifecycleOwner owner) {
        this.upstream = upstream;
        this.owner = owner;
    }

    /** onNext + onComplete on success, onError on any failure; nothing after the owner is destroyed. */
    public void subscribe(Observer<? super T> observer) {
        if (destroyed()) return;
        upstream.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.from(new Handler(Looper.getMainLooper())::post))
                .subscribe(new Observer<T>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        observer.onSubscribe(d);
                    }

                    @Override
                    public void onNext(T value) {
                        if (!destroyed()) observer.onNext(value);
                    }

                    @Override
                    public void onError(Throwable error) {
                        if (!destroyed()) observer.onError(error);
                    }

                    @Override
                    public void onComplete() {
                        if (!destroyed()) observer.onComplete();
                    }
                });
    }

    private boolean destroyed() {
        return owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED;
    }
}
