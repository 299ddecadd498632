package com.galbeto.sdk.event;

/** The answer to a runtime permission request, posted by the activity that received it. */
public class PermissionResultEvent {

    private final int requestCode;
    private final int[] grantResults;

    public PermissionResultEvent(int requestCode, String[] permissions, int[] grantResults) {
        this.requestCode = requestCode;
        this.grantResults = grantResults;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int[] getGrantResults() {
        return grantResults;
    }
}
