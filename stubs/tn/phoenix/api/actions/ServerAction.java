// Stand-in for the networking library's server action base class (library not available here).
package tn.phoenix.api.actions;

/**
 * An action sent to the server and sent back with the outcome: success, an error text, or the
 * response data.
 */
public abstract class ServerAction<T> {
    protected boolean success;
    protected String error;
    protected Response<T> response;

    public boolean isSuccess() {
        return success;
    }

    public String getError() {
        return error;
    }

    public Response<T> getResponse() {
        return response;
    }

    /** Marks the action successful with the given data. */
    public void setData(T data) {
        success = true;
        error = null;
        response = new Response<>();
        response.data = data;
    }

    /** Marks the action failed. */
    public void setError(String error) {
        success = false;
        this.error = error;
        response = null;
    }

    public static class Response<T> {
        protected T data;

        public T getData() {
            return data;
        }
    }
}
