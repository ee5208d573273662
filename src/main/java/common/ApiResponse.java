package common;

import api.ApiEnvelope;

/** The server's envelope as the exam loaders name it: the payload in {@code data}. */
public class ApiResponse<T> extends ApiEnvelope<T> {
}
