/*
 * Stand-in for the private kding COS log-upload SDK (not served). Nothing is uploaded: each request
 * is recorded and can be read back with getRequests().
 */
package com.kding.cos;

import android.app.Application;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class KdingCosManager {
    /** One upload request: which call was made and for which user. */
    public static final class Request {
        public final String kind;
        public final String userId;

        Request(String kind, String userId) {
            this.kind = kind;
            this.userId = userId;
        }

        @Override
        public String toString() {
            return kind + "(" + userId + ")";
        }
    }

    private static final List<Request> REQUESTS = Collections.synchronizedList(new ArrayList<>());

    /** Upload of the current log of the given user. */
    public static void uploadLog(Application application, String userId) {
        REQUESTS.add(new Request("uploadLog", userId));
    }

    /** Upload of all logs of the given user. */
    public static void uploadLogs(Application application, String userId) {
        REQUESTS.add(new Request("uploadLogs", userId));
    }

    /** The requests made so far, oldest first. */
    public static List<Request> getRequests() {
        synchronized (REQUESTS) {
            return new ArrayList<>(REQUESTS);
        }
    }
}
