package resource;

import android.content.Context;

import com.selmetec.internetacademy.R;

/** The outcome of a background load: data, an error, nothing, or still loading. */
public abstract class Resource<T> {

    private Resource() {
    }

    public static final class Success<T> extends Resource<T> {
        public final T data;

        public Success(T data) {
            this.data = data;
        }
    }

    public static final class Error<T> extends Resource<T> {
        public final Throwable error;

        public Error(Throwable error) {
            this.error = error;
        }

        /** The server's own text where it gave one, else the connection error. */
        public String getMessage(Context context) {
            if (error instanceof ApiException) {
                return error.getMessage();
            }
            return context.getString(R.string.error_message_internet_connection);
        }
    }

    public static final class Empty extends Resource<Object> {
        public static final Empty INSTANCE = new Empty();
    }

    public static final class Loading extends Resource<Object> {
        public static final Loading INSTANCE = new Loading();
    }
}
