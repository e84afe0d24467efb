package com.huawei.hmf.tasks;

/** Stand-in for the HMS task's success callback. */
public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
