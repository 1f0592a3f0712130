// Stands in for RxJava's DefaultObserver: c = onNext, then onComplete, or onError.
package e.a.a.g;

public abstract class a<T> {
    public abstract void c(T value);

    public abstract void onError(Throwable error);

    public abstract void onComplete();
}
