/*
 * Holder for an ApiClient, with public static Navigator slots assigned by other code; the
 * constructor ignores its marker argument.
 */
package app.model;

import t3.ApiClient;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class Navigator {
    public final ApiClient apiClient;
    public static Navigator primary;

    public static Navigator secondary, tertiary, quaternary, quinary;

    public Navigator(ApiClient apiClient, DefaultConstructorMarker serviceLocator) {
        super();
        this.apiClient = apiClient;
    }
}
