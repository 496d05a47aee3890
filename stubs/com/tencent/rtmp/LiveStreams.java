/*
 * Stand-in only (LiteAV has no such class): the in-process registry of live streams that takes the place
 * of the streaming cloud behind the LiteAV stand-in. A TXLivePusher marks its stream live on startPusher and
 * not live on stopPusher; a TXLivePlayer watches it to know whether the stream it plays is there. The
 * backend's replacement (package server) and tests read it (isLive) and may push or cut a stream themselves;
 * a pusher whose stream is cut from outside reports a network disconnect.
 * A stream is named by the last path segment of its URL, without query and without a .flv/.m3u8 suffix, so
 * rtmp://push.host/live/abc?txSecret=x and http://play.host/live/abc.flv are the same stream "abc".
 */
package com.tencent.rtmp;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LiveStreams {

    /** Told of every change; called on the thread that made it. */
    interface Watcher {
        void onLiveChanged(String stream, boolean live);
    }

    private static final Set<String> LIVE = new TreeSet<>();
    private static final List<Watcher> WATCHERS = new CopyOnWriteArrayList<>();

    private LiveStreams() {
    }

    /** The stream name of a push or play URL; a bare name is returned as it is, null gives "". */
    public static String streamName(String urlOrName) {
        if (urlOrName == null) {
            return "";
        }
        String name = urlOrName.trim();
        int end = name.length();
        for (char c : new char[]{'?', '#'}) {
            int at = name.indexOf(c);
            if (at >= 0 && at < end) {
                end = at;
            }
        }
        name = name.substring(0, end);
        while (name.endsWith("/")) {
            name = name.substring(0, name.length() - 1);
        }
        name = name.substring(name.lastIndexOf('/') + 1);
        for (String suffix : new String[]{".flv", ".m3u8"}) {
            if (name.endsWith(suffix)) {
                name = name.substring(0, name.length() - suffix.length());
            }
        }
        return name;
    }

    public static synchronized boolean isLive(String urlOrName) {
        return LIVE.contains(streamName(urlOrName));
    }

    /** The names of the streams live now, sorted. */
    public static synchronized Set<String> liveStreams() {
        return new TreeSet<>(LIVE);
    }

    /** Marks the stream live, as a pusher does when it starts. */
    public static void push(String urlOrName) {
        set(urlOrName, true);
    }

    /** Marks the stream not live: a pusher stopping, or the stream cut from outside (its pusher then disconnects). */
    public static void stop(String urlOrName) {
        set(urlOrName, false);
    }

    /** Cuts every live stream. */
    public static void clear() {
        for (String name : liveStreams()) {
            stop(name);
        }
    }

    static void watch(Watcher watcher) {
        if (!WATCHERS.contains(watcher)) {
            WATCHERS.add(watcher);
        }
    }

    static void unwatch(Watcher watcher) {
        WATCHERS.remove(watcher);
    }

    private static void set(String urlOrName, boolean live) {
        String name = streamName(urlOrName);
        if (name.isEmpty()) {
            return;
        }
        synchronized (LiveStreams.class) {
            if (!(live ? LIVE.add(name) : LIVE.remove(name))) {
                return;
            }
        }
        for (Watcher watcher : WATCHERS) {
            watcher.onLiveChanged(name, live);
        }
    }
}
