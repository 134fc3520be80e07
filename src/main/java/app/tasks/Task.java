/*
 * Abstract task API: callers register outcome listeners together with an executor, and query state
 * and result. Every subclass must supply success and failure listeners. Complete and cancel
 * listeners throw UnsupportedOperationException unless overridden, as TaskImpl does. Each add
 * method returns the task so calls can be chained.
 */
package app.tasks;

import java.util.concurrent.Executor;

import app.common.StringCipher;

public abstract class Task<TResult> {

    public abstract Task<TResult> addOnSuccessListener(Executor executor, OnSuccessListener<? super TResult> onSuccessListener);

    public abstract Task<TResult> addOnFailureListener(Executor executor, OnFailureListener onFailureListener);

    public Task<TResult> addOnCompleteListener(Executor executor, OnCompleteListener<TResult> onCompleteListener) {
        throw new UnsupportedOperationException(StringCipher.decrypt(""));
    }

    public Task<TResult> addOnCanceledListener(Executor executor, OnCanceledListener onCanceledListener) {
        throw new UnsupportedOperationException(StringCipher.decrypt(""));
    }

    public abstract boolean isComplete();

    public abstract boolean isSuccessful();

    public abstract TResult getResult();

    public abstract Exception getException();
}
