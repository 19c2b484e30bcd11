package com.pd.sdk;

import com.netease.nimlib.mixpush.MixPushState;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands vendor tokens and payloads to the handler of their push type (HandlerFactory). Tokens are
 * taken only while it is ready: from start until suspend or stop.
 */
public class PushDispatcher {

    private static final Map<Integer, PushHandler> handlers = new HashMap<>();
    private static boolean ready;
    private static MixPushState state;

    /**
     * Null for a type outside 5 to 10.
     */
    public static synchronized PushHandler getHandler(int type) {
        // Null results are cached too, so an unknown type asks the factory only once.
        if (!handlers.containsKey(type)) {
            handlers.put(type, HandlerFactory.create(type));
        }
        return handlers.get(type);
    }

    public static boolean isReady() {
        return ready;
    }

    public static void start() {
        ready = true;
    }

    public static void suspend() {
        ready = false;
    }

    public static synchronized void stop() {
        ready = false;
        // Unlike suspend, this also drops cached handlers; the next getHandler builds new ones.
        handlers.clear();
    }

    public static void dispatchState(MixPushState pushState) {
        state = pushState;
    }

    public static void dispatch(PushEvent event) {
        // Does not check ready, so payloads are handled even while suspended.
        getHandler(event.type).handle(AppEnvironment.getContext(), event.data);
    }
}
