/*
 * Maps a push type number to a PushHandler, using the same numbers 5 to 10 that
 * ChannelCheckerFactory uses for its checkers.
 */
package com.pd.sdk;

public class HandlerFactory {

    /**
     * A new handler is built on every call, and any type outside 5 to 10 returns null, so callers
     * must check the result before use.
     */
    public static PushHandler create(int pushType) {
        PushHandler handler = null;
        switch (pushType) {
            case 5:
                handler = new XiaomiPushHandler();
                break;

            case 6:
                handler = new HuaweiPushHandler();
                break;
            // mz
            case 7:
                handler = new MeizuPushHandler();
                break;

            case 8:
                handler = new FcmPushHandler();
                break;

            case 9:
                handler = new VivoPushHandler();
                break;
            // oppo
            case 10:
                handler = new OppoPushHandler();
                break;
            default:

                break;
        }
        return handler;
    }

}
