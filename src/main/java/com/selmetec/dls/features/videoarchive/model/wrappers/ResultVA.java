package com.selmetec.dls.features.videoarchive.model.wrappers;

/** A server reply whose result holds a single response value. */
public class ResultVA<T> {
    public Result<T> result;

    public static class Result<T> {
        public T response;
    }
}
