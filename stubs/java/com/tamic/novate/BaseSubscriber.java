// Stand-in for Novate (not served): a subscriber that receives errors as com.tamic.novate.Throwable.
package com.tamic.novate;

import rx.Subscriber;

public abstract class BaseSubscriber<T> extends Subscriber<T> {

    public abstract void onError(com.tamic.novate.Throwable e);

    @Override
    public void onError(java.lang.Throwable e) {
        if (e instanceof com.tamic.novate.Throwable) {
            onError((com.tamic.novate.Throwable) e);
        } else {
            String message = e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName();
            // No error code is derived here, unlike Novate's classified errors.
            onError(new com.tamic.novate.Throwable(message, e));
        }
    }

    @Override
    public void onCompleted() {
    }
}
