package com.huawei.hmf.tasks;

import android.os.Handler;
import android.os.Looper;

/** Stand-in for the HMS task: work already done, whose result or error reaches its listeners on the main thread. */
public class Task<T> {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final T result;
    private final Exception error;

    public Task(T result, Exception error) {
        this.result = result;
        this.error = error;
    }

    public Task<T> addOnSuccessListener(final OnSuccessListener<T> listener) {
        if (error == null) {
            main.post(() -> listener.onSuccess(result));
        }
        return this;
    }

    public Task<T> addOnFailureListener(final OnFailureListener listener) {
        if (error != null) {
            main.post(() -> listener.onFailure(error));
        }
        return this;
    }
}
